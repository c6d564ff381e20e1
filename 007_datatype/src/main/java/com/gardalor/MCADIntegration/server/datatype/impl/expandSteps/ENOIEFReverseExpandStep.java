/*
 * Finds the objects that use the objects already chosen for download, through the single
 * reverse-expand relationship named in the command, and builds a structure for them. Starting from
 * objects whose download flag is "true", plus the mapped objects whose key cvid is among them, it
 * asks the checkout service for reverse dependencies. It then expands the returned request objects
 * one level, merges that in, gathers their dependencies, resets the selection and download flags,
 * and adds a path for each dependent object. It returns null when no relationship is named, no
 * object qualifies, or no request objects come back.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFReverseExpandStep extends ENOIEFBaseStep {

    public ENOIEFReverseExpandStep(ENOIEFCheckoutCriteriaObjectItf criteriaObject,
            ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
        super(criteriaObject, checkoutService, processedObjects);
    }

    public ENOIEFProductStructureItf execute(IEFXContext context, ENOIEFProductStructureItf expandedPS,
            ENOIEFGlobalConfigObjectItf globalCfg, Map<String, ENOIEFObjectItf> mapOfWhatCanBeApplied) throws Exception {
        ENOIEFProductStructureItf ps = null;

        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (profilerRegistry != null) {
            profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFREVERSEEXPANDSTEP_EXECUTE);
        }

        // A null or empty relationship name returns before any service call; ps is still null at
        // this point.
        String reverseExpand = criteriaObject.getCommandObject().getReverseexpandrel();
        if (null == reverseExpand || "".equalsIgnoreCase(reverseExpand))
            return ps;
        // Only objects whose isDownload is "true", ignoring case, are used as the starting set.
        List<ENOIEFObjectItf> expandedObjects = getSelectedObjects(expandedPS.getAllObjectsExcept3DExp());
        List<String> expandedCvid = new ArrayList<String>();
        for (ENOIEFObjectItf curObj : expandedObjects) {
            expandedCvid.add(curObj.getCvid());
        }
        // Keys are matched against cvids collected before any values are appended, so an added
        // value never causes a further key to match.
        Set cantBeExpandedSet = mapOfWhatCanBeApplied.keySet();
        for (Iterator iterator = cantBeExpandedSet.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            if (expandedCvid.contains(key)) {
                ENOIEFObjectItf val = mapOfWhatCanBeApplied.get(key);
                expandedObjects.add(val);
            }
        }
        // With no starting objects, no service call is made and null is returned.
        if (!expandedObjects.isEmpty()) {
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETREVERSEDEPENDENCIES);
            }
            List<String> reverseExpandRel = Arrays.asList(new String[] { reverseExpand });
            ps = checkoutService.getReverseDependencies(context, globalCfg, expandedObjects, reverseExpandRel);
            List<ENOIEFObjectItf> requestObjects = ps.getRequestObjects();
            if (!requestObjects.isEmpty()) {
                if (profiler != null) {
                    profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_EXPANDPRODUCTSTRUCTURE);
                }
                // The string "1" is passed as the expand level, so each request object is expanded
                // one level.
                final String applyPartsFilter = "1";
                ENOIEFProductStructureItf expandPS = checkoutService.expandProductStructure(context, requestObjects,
                        applyPartsFilter, globalCfg);
                // The expansion is merged into the reverse-dependency structure so that the
                // dependency lookup and the child scan below see both.
                ps.merge(expandPS);

                List<ENOIEFObjectItf> dependentObjects = null;
                List<ENOIEFObjectItf> requestObjectsWithout3DEXP = requestObjects;
                if (profiler != null) {
                    profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIES);
                }
                dependentObjects = checkoutService.getDependencies(context, globalCfg, requestObjectsWithout3DEXP, ps, null);

                // Request objects are marked unselected but downloaded. The next step runs
                // afterwards, so a request object that is also a child of another object in ps
                // ends with download "false".
                setSelectedDownloadFlag(requestObjectsWithout3DEXP, false, true);
                // ps now contains the Objects to be process
                List<ENOIEFObjectItf> secondLevelobjects = getPointedObjects(ps.getAllObjectsExcept3DExp());
                setSelectedDownloadFlag(secondLevelobjects, false, false);
                updatePath(dependentObjects, ps);
            } else {
                // Even though the reverse lookup returned a structure, the caller gets null when
                // it holds no request objects.
                ps = null;
            }
        }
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

    /**
     * An object that is the child of several objects appears once per relationship, because
     * nothing removes duplicates.
     */
    private List<ENOIEFObjectItf> getPointedObjects(List<ENOIEFObjectItf> objects) {
        List<ENOIEFObjectItf> output = new ArrayList<ENOIEFObjectItf>();
        for (ENOIEFObjectItf curObject : objects) {
            Set<ENOIEFRelItf> relSet = curObject.getChildRelationshipList();
            for (ENOIEFRelItf curRel : relSet) {
                output.add(curRel.getToConnectObject());
            }
        }

        return output;
    }

    /**
     * The flags are stored as the strings "true" and "false".
     */
    private void setSelectedDownloadFlag(List<ENOIEFObjectItf> objects, boolean isSelected, boolean isDownload) {
        for (ENOIEFObjectItf curObject : objects) {

            if (isSelected) {
                curObject.setIsSelected("true");
            } else {
                curObject.setIsSelected("false");
            }
            if (isDownload) {
                curObject.setIsDownload("true");
            } else {
                curObject.setIsDownload("false");
            }
        }
    }

    private List<ENOIEFObjectItf> getSelectedObjects(List<ENOIEFObjectItf> objects) {
        List<ENOIEFObjectItf> output = new ArrayList<ENOIEFObjectItf>();
        for (ENOIEFObjectItf curObject : objects) {
            if ("true".equalsIgnoreCase(curObject.isDownload())) {
                output.add(curObject);
            }
        }
        return output;
    }

}
