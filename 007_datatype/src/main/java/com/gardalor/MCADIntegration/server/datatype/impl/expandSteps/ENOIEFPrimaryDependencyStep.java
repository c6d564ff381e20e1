package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;

import java.util.List;
import java.util.Set;

/**
 * This class discovers the primary dependency for the data which has either
 * been expand or has primary dependency.
 */
public class ENOIEFPrimaryDependencyStep extends ENOIEFBaseStep {

    public ENOIEFPrimaryDependencyStep(ENOIEFCheckoutCriteriaObjectItf criteriaObject,
            ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
        super(criteriaObject, checkoutService, processedObjects);
    }

    /**
     * Step which is having logic for discovering dependencies
     * 
     * @param input
     *            input object for which primary Dependency is to be found
     * @return Indicates presence of primary dependency
     */
    public boolean execute(List<ENOIEFObjectItf> input, int expandLevel) {
        // The flag is set only when at least one child relationship matches, so an input list that
        // is empty, or whose objects have no qualifying children, returns false.
        boolean primaryDependencyProcessingRequired = false;
        List<String> primaryDepRels = criteriaObject.getCommandObject().getExpandrelList();
        for (ENOIEFObjectItf curObject : input) {
            Set<ENOIEFRelItf> childRels = curObject.getChildRelationshipList();
            for (ENOIEFRelItf curChildRel : childRels) {
                String relName = curChildRel.getCADRelationshipName();
                boolean isPrimaryDependency = curChildRel.isClassOf("REL_PRIMARY_DEPENDENCY_LIKE");
                ENOIEFObjectItf to = curChildRel.getToConnectObject();
                // A child is marked for download only when the relationship is
                // primary-dependency-like and its CAD name is in the command's expand relationship
                // list; both conditions are needed.
                if (isPrimaryDependency && primaryDepRels.contains(relName)) {
                    primaryDependencyProcessingRequired = true;
                    to.setIsDownload("true");
                } else if (!"true".equalsIgnoreCase(to.isDownload())) {
                    to.setIsDownload("false");
                }
            }
        }
        return primaryDependencyProcessingRequired;
    }

}
