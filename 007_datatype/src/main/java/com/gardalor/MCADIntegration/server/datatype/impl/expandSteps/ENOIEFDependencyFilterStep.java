/*
 * Narrows a checkout expansion to the relationships chosen in the command object, then expands the
 * chosen child objects in two different ways. execute first calls filterRelationships, which
 * rewrites the selected and download flags on each child relationship. The two list builders read
 * those download flags, so they must run after it. Children reached through an expand-pointed
 * relationship are expanded to every level by ENOIEFExpandPointedStep, and the remaining
 * downloadable children go through ENOIEFNormalDependencyStep. Both sub-steps share the criteria,
 * checkout service and processedObjects tracker given to the constructor, and their two product
 * structures are merged into one result.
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
import java.util.List;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFDependencyFilterStep extends ENOIEFBaseStep {

    public ENOIEFDependencyFilterStep(ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {

        super(criteriaObject, checkoutService, processedObjects);
    }

    /**
     * Returns null when both lists turn out empty, because neither sub-step then produces a
     * structure.
     */
    public ENOIEFProductStructureItf execute(IEFXContext iefContext, List<ENOIEFObjectItf> filterObjectList, ENOIEFGlobalConfigObjectItf gblCOAttrObj) throws MCADServerException {

        // Profiling is optional: nested timers start only when a profiler registry is bound to the
        // current thread and holds an entry for this step.
        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFDEPENDENCYFILTERSTEP_EXECUTE);
        }
        ENOIEFProductStructureItf productStructure = null;

        filterRelationships(filterObjectList);

        List<ENOIEFObjectItf> selectedExpandPointedObjects = getSelectedExpandPointedObjects(filterObjectList);

        // Built after the expand-pointed list because it excludes every object already placed
        // there, so no child is handed to both sub-steps.
        List<ENOIEFObjectItf> otherSelectedPointedObjects = getOtherSelectedPointedObjects(filterObjectList, selectedExpandPointedObjects);

        // This list was fixed before this call, so objects that this expansion records as
        // processed are not taken out of the other list afterwards.
        productStructure = expandPointedStep(iefContext, selectedExpandPointedObjects, gblCOAttrObj);

        if (!otherSelectedPointedObjects.isEmpty()) {
            ENOIEFNormalDependencyStep normalDependencyStep = new ENOIEFNormalDependencyStep(criteriaObject, checkoutService, processedObjects);
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFNORMALDEPENDENCYSTEP_EXECUTE);
            }
            ENOIEFProductStructureItf normalDepProductStructure = normalDependencyStep.execute(iefContext, otherSelectedPointedObjects, gblCOAttrObj);
            // With no expand-pointed objects the first result is null, so the normal dependency
            // structure is used directly instead of being merged into null.
            if (productStructure == null) {
                productStructure = normalDepProductStructure;
            } else {
                // Structure content and synchronization status are merged by separate calls, so
                // both calls are needed to carry over the normal dependency result.
                productStructure.merge(normalDepProductStructure);
                productStructure.mergeSynchronizationStatus(normalDepProductStructure);
            }
        }

        return productStructure;
    }

    /**
     * Returns null for an empty list without creating a sub-step; otherwise it delegates to
     * ENOIEFExpandPointedStep.
     */
    protected ENOIEFProductStructureItf expandPointedStep(IEFXContext iefContext, List<ENOIEFObjectItf> filterObjectList, ENOIEFGlobalConfigObjectItf gblCOAttrObj) throws MCADServerException {
        ENOIEFProductStructureItf productStructure = null;
        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (null != registry) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFDEPENDENCYFILTERSTEP_EXECUTE);
        }
        if (!filterObjectList.isEmpty()) {
            ENOIEFExpandPointedStep expandPointedStep = new ENOIEFExpandPointedStep(criteriaObject, checkoutService, processedObjects);
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDPOINTEDSTEP_EXECUTE);
            }
            productStructure = expandPointedStep.execute(iefContext, filterObjectList, gblCOAttrObj);
        }


        return productStructure;
    }

    /**
     * Mutates the child relationships of every input object in place: a relationship whose CAD
     * name is not in the command's expand-rel list is deselected, and the child's download flag is
     * normalised.
     */
    protected void filterRelationships(List<ENOIEFObjectItf> filterObjectList) {

        // Relationships to be expanded
        List<String> expandPointedTypes = criteriaObject.getCommandObject().getExpandrelList();

        for (ENOIEFObjectItf object : filterObjectList) {

            Set<ENOIEFRelItf> relSet = object.getChildRelationshipList();

            for (ENOIEFRelItf relObj : relSet) {
                String relName = relObj.getCADRelationshipName();
                ENOIEFObjectItf objItf = relObj.getToConnectObject();
                if (!expandPointedTypes.contains(relName)) { //filter only Pointed relation objects
                    relObj.setbSelected(false);
                }

                // Worked cases: a listed relationship whose child has download "" becomes "true";
                // a listed one with "false" keeps "false"; an unlisted one with "true" is
                // deselected but keeps download "true"; an unlisted one with "" or "false" ends
                // with "false".
                if (expandPointedTypes.contains(relName) || "true".equalsIgnoreCase(objItf.isDownload())) {
                    if ("".equalsIgnoreCase(objItf.isDownload())) {
                        objItf.setIsDownload("true");
                    }
                } else {
                    objItf.setIsDownload("false");
                }
            }
        }
    }

    /**
     * Collects children whose download flag is "true" in any case, that are not already in the
     * expand-pointed list, and that processedObjects reports as processed neither for expand nor
     * for expand-all. A child reached through several relationships is added once per
     * relationship, since nothing checks this list for duplicates.
     */
    private List<ENOIEFObjectItf> getOtherSelectedPointedObjects(List<ENOIEFObjectItf> filterObjectList, List<ENOIEFObjectItf> selectedExpandPointedObjects) {
        List<ENOIEFObjectItf> otherSelectedPointedObjects = new ArrayList<ENOIEFObjectItf>();
        for (ENOIEFObjectItf object : filterObjectList) {

            Set<ENOIEFRelItf> relSet = object.getChildRelationshipList();
            for (ENOIEFRelItf relObj : relSet) {
                ENOIEFObjectItf objItf = relObj.getToConnectObject();
                if ("true".equalsIgnoreCase(objItf.isDownload()) && !selectedExpandPointedObjects.contains(objItf) && !processedObjects.isObjectProcessedForExpand(objItf.getCvid()) && !processedObjects.isObjectProcessedForExpandAll(objItf.getCvid())) {
                    otherSelectedPointedObjects.add(objItf);
                }
            }
        }
        return otherSelectedPointedObjects;
    }

    protected List<ENOIEFObjectItf> getSelectedExpandPointedObjects(List<ENOIEFObjectItf> filterObjectList) {
        // This reads the command's expand-pointed list, not the expand-rel list used by
        // filterRelationships. It keeps downloadable children reached through one of those
        // relationships unless processedObjects reports them as processed for expand-all, and it
        // keeps duplicates as well.
        List<String> expandPointedTypes = criteriaObject.getCommandObject().getExpandPointedList();
        List<ENOIEFObjectItf> selectedExpandPointedObjects = new ArrayList<ENOIEFObjectItf>();
        for (ENOIEFObjectItf object : filterObjectList) {
            Set<ENOIEFRelItf> relSet = object.getChildRelationshipList();
            for (ENOIEFRelItf relObj : relSet) {
                String relName = relObj.getCADRelationshipName();
                ENOIEFObjectItf objItf = relObj.getToConnectObject();
                if ("true".equalsIgnoreCase(objItf.isDownload()) && expandPointedTypes.contains(relName) && !processedObjects.isObjectProcessedForExpandAll(objItf.getCvid())) {
                    selectedExpandPointedObjects.add(objItf);
                }
            }
        }

        return selectedExpandPointedObjects;
    }
}
