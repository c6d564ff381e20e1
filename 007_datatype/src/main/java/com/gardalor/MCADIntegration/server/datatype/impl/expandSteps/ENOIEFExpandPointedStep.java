/*
 * Expands a list of objects through the checkout service to every level and marks the result for
 * download. execute expands with the fixed level "all" and sets the download flag to "true" on
 * every non-3DExp object of the returned structure. It then records those objects through
 * processedObjects.setObjectProcessedForExpandAll, the tracker that ENOIEFDependencyFilterStep
 * checks with isObjectProcessedForExpandAll, and returns the structure without further change.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFExpandPointedStep extends ENOIEFBaseStep {

    /**
     * Never reassigned in the shown code, so every expansion here uses level "all", whereas
     * ENOIEFECCompletionStep expands with "1".
     */
    private String expandLevel = "all";

    public ENOIEFExpandPointedStep (ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {

        super(criteriaObject, checkoutService, processedObjects);
    }

    public ENOIEFProductStructureItf execute(IEFXContext iefContext, List<ENOIEFObjectItf> filterObjectList, ENOIEFGlobalConfigObjectItf gblCOAttrObj) throws MCADServerException {

        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDPOINTEDSTEP_EXECUTE);
        }
        if (profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_EXPANDPRODUCTSTRUCTURE);
        }
        ENOIEFProductStructureItf filterObjectStructure = checkoutService.expandProductStructure(iefContext, filterObjectList, expandLevel, gblCOAttrObj);
        List<ENOIEFObjectItf> filteredObjectList = filterObjectStructure.getAllObjectsExcept3DExp();
        setDownloadFlag(filteredObjectList, "true");
        // Recording happens after the download flag is set and covers the same object list.
        processedObjects.setObjectProcessedForExpandAll(filteredObjectList);

        return filterObjectStructure;
    }
}
