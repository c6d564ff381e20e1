/*
 * Completes embedded components (objects whose isEC flag is set) in an expanded product structure.
 * execute has the checkout service identify embedded components, gathers the cvids of objects that
 * have them, and fetches an EC map from the service. It then expands only the leaf embedded
 * components, one level each, through completeECStructure. That expansion is filtered against the
 * processedObjects tracker and has dependencies resolved for components not yet
 * dependency-processed. Its EC, download and selected flags are then set from the existing
 * structure before it is merged back. Finally every embedded component in the merged structure has
 * its download flag cleared.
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
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFECCompletionStep extends ENOIEFBaseStep {

    public ENOIEFECCompletionStep(ENOIEFCheckoutCriteriaObjectItf criteriaObject,
                                  ENOIEFObjectCheckoutServicesItf checkoutService,
                                  ENOIEFProcessedObject processedObjects) throws MCADServerException {

        super(criteriaObject, checkoutService, processedObjects);
    }

    public ENOIEFProductStructureItf execute(IEFXContext iefContext,
                                             ENOIEFProductStructureItf productStructure,
                                             ENOIEFGlobalConfigObjectItf gblCOAttrObj) throws Exception {

        // A null or empty type list for this class skips the whole step, before any service call,
        // and returns the input structure untouched.
        List<String> embeddedComponentTypes = gblCOAttrObj.getTypeListForClass("TYPE_EMBEDDED_COMPONENT_LIKE");

        // No embedded component types defined, nothing to complete
        if (null == embeddedComponentTypes || embeddedComponentTypes.isEmpty()) {
            return productStructure;
        }

        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_EXECUTE);
        }

        // This snapshot is taken before completion and is later passed to completeECStructure as
        // the objects already in the structure.
        List<ENOIEFObjectItf> productStructureList = productStructure.getAllObjectsExcept3DExp();

        // The returned list of objects flagged as embedded components is discarded here; execute
        // relies only on the service call and the flags it leaves.
        identifyECs(iefContext, productStructureList);

        List<String> parentObjectList = getParentObjectList(productStructureList);

        if (profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_GETALLECS);
        }
        // The map's values are cvid lists that setIsECFlag later flattens to mark objects of the
        // expansion as embedded components.
        Map<String, List<String>> ecMap = getAllECs(iefContext, productStructure, parentObjectList);

        // Fetched again after getAllECs instead of reusing the snapshot, so leaf detection sees
        // the structure as it stands after that service call.
        List<ENOIEFObjectItf> parentObjects = productStructure.getAllObjectsExcept3DExp();

        List<ENOIEFObjectItf> leafECs = getLeafECs(parentObjects);

        // We need to complete ec only for leaf ec
        if (!leafECs.isEmpty()) {
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_COMPLETEECSTRUCTURE);
            }
            completeECStructure(iefContext, productStructure, gblCOAttrObj, ecMap, leafECs, productStructureList);
        }

        parentObjects = productStructure.getAllObjectsExcept3DExp();
        // Clears the download flag on every embedded component in the structure after completion,
        // including components that were just merged in.
        setDownloadFlagForEC(parentObjects);

        return productStructure;
    }

    /**
     * Order matters here. Flags are set on the one-level expansion before mergeEC, so the merged
     * objects carry them. Dangling components are removed from the expansion and the dependency
     * list first, and from productStructure only after the merge.
     */
    private void completeECStructure(IEFXContext iefContext, ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf gblCOAttrObj, Map<String, List<String>> ecMap, List<ENOIEFObjectItf> leafECs, List<ENOIEFObjectItf> parentObjects) throws Exception {

        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_COMPLETEECSTRUCTURE);
        }
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_EXPANDPRODUCTSTRUCTUREFORECS);
        }
        // Each leaf embedded component is expanded one level only ("1"), unlike the "all" level
        // used by ENOIEFExpandPointedStep.
        ENOIEFProductStructureItf objectEC = expandProductStructureForECs(iefContext, leafECs, gblCOAttrObj);

        // The result holds objects from objectEC, not from leafECs, because filterECsForDependency
        // looks them up in objectEC by cvid.
        List<ENOIEFObjectItf> dependencyECs = filterECsForDependency(objectEC, leafECs);

        // Only components whose cvids are absent from the pre-completion snapshot are passed on as
        // dangling candidates; the same list cleans productStructure after the merge.
        List<ENOIEFObjectItf> removeECList = getNewECsFromGetAllECs(objectEC, dependencyECs, parentObjects);
        List<ENOIEFObjectItf> danglingECList = objectEC.removeDanglingEC(removeECList);

        // Dangling components removed from the expansion are also dropped from the dependency
        // list, so no dependencies are fetched or recorded for them.
        removeObjectsForDependency(dependencyECs, danglingECList);

        // Every leaf component is marked as processed for expand, including any that were filtered
        // out of the dependency list.
        processedObjects.setObjectProcessedExpand(leafECs);

        if (null != dependencyECs && !dependencyECs.isEmpty()) {
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIES);
            }
            // Dependencies are resolved only when some component is left, and the last argument is
            // passed as null.
            List<ENOIEFObjectItf> dependencyObjects = checkoutService.getDependencies(iefContext, gblCOAttrObj, dependencyECs, objectEC, null);
            updatePath(dependencyObjects, objectEC);
        }

        // Records the list as it stands after dangling removal; this runs even when the list is
        // empty.
        processedObjects.setObjectProcessedForDependency(dependencyECs);
        // The three flag setters each take a fresh object list from the expansion and read state
        // from productStructure by cvid, before any merge.
        setIsECFlag(objectEC.getAllObjectsExcept3DExp(), ecMap);
        setDownloadFlag(objectEC.getAllObjectsExcept3DExp(), productStructure.getAllObjectsExcept3DExp());
        setSelectedFlag(objectEC.getAllObjectsExcept3DExp(), productStructure.getAllObjectsExcept3DExp());

        productStructure.mergeEC(objectEC);
        productStructure.removeDanglingEC(removeECList);
    }

    protected ENOIEFProductStructureItf expandProductStructureForECs(IEFXContext iefContext,
                                                                     List<ENOIEFObjectItf> ecObjects,
                                                                     ENOIEFGlobalConfigObjectItf gblCOAttrObj) throws MCADServerException {

        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_EXPANDPRODUCTSTRUCTUREFORECS);
        }
        if (profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_EXPANDPRODUCTSTRUCTURE);
        }
        return checkoutService.expandProductStructure(iefContext, ecObjects, "1", gblCOAttrObj);
    }

    protected Map<String, List<String>> getAllECs(IEFXContext iefContext,
                                                  ENOIEFProductStructureItf productStructure,
                                                  List<String> parentCvids) throws MCADServerException {

        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_GETALLECS);
        }
        if (profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETALLECS);
        }

        Map<String, List<String>> ecMap = checkoutService.getAllECs(iefContext, parentCvids, productStructure);

        return ecMap;
    }

    protected List<ENOIEFObjectItf> identifyECs(IEFXContext iefContext,
                                                List<ENOIEFObjectItf> productStructure) throws Exception {
        List<ENOIEFObjectItf> objectList = new ArrayList<ENOIEFObjectItf>();

        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_EXECUTE);
        }
        if (profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_IDENTIFYECS);
        }

        checkoutService.identifyECs(iefContext, productStructure);

        objectList = getECsFromIdentifyECs(productStructure);

        return objectList;
    }

    /**
     * Edits objectList in place. List.remove drops only the first equal occurrence of each
     * dangling component, so a duplicate entry would remain.
     */
    private void removeObjectsForDependency(List<ENOIEFObjectItf> objectList, List<ENOIEFObjectItf> danglingECList) {
        for (ENOIEFObjectItf ecObject : danglingECList) {
            if (objectList.contains(ecObject)) {
                objectList.remove(ecObject);
            }
        }
    }

    /**
     * Example: parent objects with cvids {A, B} and ecList cvids {B, C} give the set {C}, which is
     * resolved to objects of objectStructure. Components whose cvids are already among the parents
     * are never returned.
     */
    protected List<ENOIEFObjectItf> getNewECsFromGetAllECs(ENOIEFProductStructureItf objectStructure, List<ENOIEFObjectItf> ecList, List<ENOIEFObjectItf> parentObjectList) throws Exception {
        Set<String> ecCvids = new HashSet<String>();
        Set<String> parentCvids = new HashSet<String>();
        for (ENOIEFObjectItf object : parentObjectList) {
            parentCvids.add(object.getCvid());
        }

        for (ENOIEFObjectItf object : ecList) {
            String cvId = object.getCvid();
            if (parentCvids.contains(cvId)) {
                continue;
            }
            ecCvids.add(cvId);
        }

        List<ENOIEFObjectItf> ecObjectList = objectStructure.getObjectList(ecCvids);

        return ecObjectList;
    }

    /**
     * Copies each object's selected flag from objectList by cvid. Example: a cvid mapped to "TRUE"
     * becomes "true"; a cvid that is missing, or mapped to null or "false", becomes "false". If
     * objectList repeats a cvid, the last entry wins.
     */
    protected void setSelectedFlag(List<ENOIEFObjectItf> ecObjectList, List<ENOIEFObjectItf> objectList) {

        Map<String, String> ecCVMap = new HashMap<String, String>();

        for (ENOIEFObjectItf object : objectList) {
            ecCVMap.put(object.getCvid(), object.isSelected());
        }

        for (ENOIEFObjectItf object : ecObjectList) {
            String cvid = object.getCvid();
            if ("true".equalsIgnoreCase(ecCVMap.get(cvid))) {
                object.setIsSelected("true");
            } else {
                object.setIsSelected("false");
            }
        }
    }

    /**
     * Only clears flags: objects that are not embedded components keep their download flag.
     */
    protected void setDownloadFlagForEC(List<ENOIEFObjectItf> ecObjectList) {

        for (ENOIEFObjectItf object : ecObjectList) {
            if (object.isEC()) {
                object.setIsDownload("false");
            }
        }
    }

    /**
     * Flattens every cvid list in the map, then sets isEC to true on matching objects; it never
     * sets false, so an object already flagged stays flagged. Example: a map {P1: [X, Y], P2: [Z]}
     * marks objects X, Y and Z.
     */
    protected void setIsECFlag(List<ENOIEFObjectItf> ecObjectList, Map<String, List<String>> ecMap) {

        Collection<List<String>> values = ecMap.values();
        List<String> cvidsOfECs = new ArrayList<String>();

        for (List<String> list : values) {
            cvidsOfECs.addAll(list);
        }
        for (ENOIEFObjectItf object : ecObjectList) {
            String cvid = object.getCvid();
            if (cvidsOfECs.contains(cvid)) {
                object.setIsEC(true);
            }
        }

    }

    /**
     * Keeps cvids not yet in the tracker's dependency-processed set, deduplicated through a
     * HashSet, and returns the matching objects of objectEC instead of the input objects.
     */
    private List<ENOIEFObjectItf> filterECsForDependency(ENOIEFProductStructureItf objectEC, List<ENOIEFObjectItf> ecList) throws Exception {
        Set<String> cvidToProcess = new HashSet<String>();
        for (ENOIEFObjectItf object : ecList) {
            String cvid = object.getCvid();
            if (!processedObjects.dependecyProcessedObjects.contains(cvid)) {
                cvidToProcess.add(cvid);
            }
        }

        List<ENOIEFObjectItf> itfObjectList = objectEC.getObjectList(cvidToProcess);

        return itfObjectList;
    }

    /**
     * Skips objects whose cvid is in the tracker's expandLevelAllObjects set; the others qualify
     * only when they are both embedded components and leaf objects.
     */
    private List<ENOIEFObjectItf> getLeafECs(List<ENOIEFObjectItf> parentObjects) {
        List<ENOIEFObjectItf> ecList = new ArrayList<ENOIEFObjectItf>();

        for (ENOIEFObjectItf object : parentObjects) {
            boolean isEC = object.isEC();
            boolean leafObject = object.isLeafObject();
            String cvid = object.getCvid();

            if (processedObjects.expandLevelAllObjects.contains(cvid)) {
                continue;
            }

            if (isEC && leafObject) {
                ecList.add(object);
            }

        }

        return ecList;
    }

    /**
     * Collects the cvids of objects that report hasEC, skipping any in expandLevelAllObjects; the
     * order follows the input list and duplicates are kept.
     */
    protected List<String> getParentObjectList(List<ENOIEFObjectItf> productStructure) {
        List<String> cvids = new ArrayList<String>();
        for (ENOIEFObjectItf object : productStructure) {
            boolean hasEC = object.hasEC();
            String cvid = object.getCvid();

            if (processedObjects.expandLevelAllObjects.contains(cvid)) {
                continue;
            }

            if (hasEC) {
                cvids.add(cvid);
            }
        }

        return cvids;
    }

    /**
     * Reads back the isEC flag on each object after the service call, keeping the input order.
     */
    private List<ENOIEFObjectItf> getECsFromIdentifyECs(List<ENOIEFObjectItf> productStructure) {
        List<ENOIEFObjectItf> ecObjects = new ArrayList<ENOIEFObjectItf>();

        for (ENOIEFObjectItf object : productStructure) {
            if (object.isEC()) {
                ecObjects.add(object);
            }
        }

        return ecObjects;
    }
}
