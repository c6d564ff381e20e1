/*
 * Returns the structure of objects that use the given objects through the single reverse-expand
 * relationship named in the command. It does no further expansion and changes no download or
 * selection flags. When no relationship is named or the input list is empty it returns null.
 * Otherwise every object in the returned structure gets a path made of its own cvid.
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
import java.util.Arrays;
import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFWhereUsed extends ENOIEFBaseStep {

    public ENOIEFWhereUsed(ENOIEFCheckoutCriteriaObjectItf criteriaObject,
            ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
        super(criteriaObject, checkoutService, processedObjects);
    }

    public ENOIEFProductStructureItf execute(IEFXContext context, List<ENOIEFObjectItf> expandedObjects,
            ENOIEFGlobalConfigObjectItf globalCfg) throws Exception {
        ENOIEFProductStructureItf ps = null;
        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

        Profiler profiler = null;
        if (profilerRegistry != null) {
            profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFWHEREUSED_EXECUTE);
        }
        String reverseExpand = criteriaObject.getCommandObject().getReverseexpandrel();
        // All three checks run before any profiling or service call, so an empty input never
        // reaches getReverseDependencies.
        if (null == reverseExpand || "".equalsIgnoreCase(reverseExpand) || expandedObjects.isEmpty())
            return ps;
        if (profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETREVERSEDEPENDENCIES);
        }
        // The service takes a list of relationship names, so the single configured name is wrapped
        // in a one-element list.
        List<String> reverseExpandRel = Arrays.asList(new String[] { reverseExpand });
        ps = checkoutService.getReverseDependencies(context, globalCfg, expandedObjects, reverseExpandRel);
        // getAllObjects is used here, not the variant that leaves out 3DExp objects, so every
        // object in the result gets a path.
        updatePath(ps.getAllObjects(), ps);
        return ps;
    }

    @Override
    protected void updatePath(List<ENOIEFObjectItf> objects, ENOIEFProductStructureItf ps) throws MCADServerException {
        for (ENOIEFObjectItf curObject : objects) {
            List<List<String>> pathList = new ArrayList<List<String>>(1);
            List<String> path = new ArrayList<String>(1);
            path.add(curObject.getCvid());
            pathList.add(path);
            ps.addProductStructurePaths(pathList);
        }
    }

}
