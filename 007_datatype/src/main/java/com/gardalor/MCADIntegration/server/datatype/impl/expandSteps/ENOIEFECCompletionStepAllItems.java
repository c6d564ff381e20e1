/*
 * Runs a reduced embedded-component pass that treats every object in the structure as a parent.
 * Its execute override skips the base step's type-list check, identifyECs and leaf completion. It
 * only sends the cvids of all non-3DExp objects to the checkout service through getAllECs,
 * discards the returned EC map, and returns the same structure object.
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

import java.util.ArrayList;
import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFECCompletionStepAllItems extends ENOIEFECCompletionStep {

    public ENOIEFECCompletionStepAllItems(ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {

        super(criteriaObject, checkoutService, processedObjects);
    }

    @Override
    public ENOIEFProductStructureItf execute(IEFXContext iefContext, ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf gblCOAttrObj) throws MCADServerException {

        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEPALLITEMS_EXECUTE);
        }

        List<ENOIEFObjectItf> productStructureList = productStructure.getAllObjectsExcept3DExp();

        // This resolves to the override below, so no object is excluded by the hasEC check or by
        // expandLevelAllObjects.
        List<String> parentObjectList = getParentObjectList(productStructureList);

        if (profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_GETALLECS);
        }
        getAllECs(iefContext, productStructure, parentObjectList);

        return productStructure;
    }

    @Override
    protected List<String> getParentObjectList(List<ENOIEFObjectItf> productStructure) {
        List<String> cvids = new ArrayList<String>();
        for (ENOIEFObjectItf object : productStructure) {
            cvids.add(object.getCvid());
        }

        return cvids;
    }
}
