/*
 * Completes a product structure with the dependencies of its downloadable objects, nesting new
 * steps until no new dependencies come back. execute gathers the dependencies of objects flagged
 * "true" that the shared tracker does not report as processed, then marks those objects processed.
 * From the second level on, it first runs a primary dependency check, and a failure there stops
 * the nesting with only paths recorded. Otherwise the dependencies are filtered into a new
 * structure, which a deeper step completes. The result is merged back, then paths are added and
 * generic-like relationships not listed for expansion are pruned.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFDepCompletionStep extends ENOIEFBaseStep {

    /**
     * Depth of this step: 1 when built with parentLevel 0, and one more than its creator's level
     * for each nested step.
     */
    private int level = 0;

    /**
     * 
     * @param criteriaObject
     * @param checkoutService
     * @param processedObjects
     * @param parentLevel
     * @throws MCADServerException
     */
    public ENOIEFDepCompletionStep(ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects, int parentLevel) throws MCADServerException {

        super(criteriaObject, checkoutService, processedObjects);
        // For example, a step built with parentLevel 0 gets level 1 and skips the primary
        // dependency check, while the step it nests gets level 2 and runs it.
        level = parentLevel + 1;
    }

    /**
     * 
     * @param context
     * @param productStructure
     * @param globalConfig: Config object
     * @return
     * @throws MCADServerException
     */
    public ENOIEFProductStructureItf execute(IEFXContext context, ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf globalConfig ) throws MCADServerException {

        // Below code related to profiling purpose start
        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;

        if (registry != null) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);
        }

        // Filled by getDependency. It stays empty when no object is selectable, and then execute
        // only resets the level and returns the structure unchanged.
        List<ENOIEFObjectItf>lDependencies = new ArrayList<ENOIEFObjectItf>();

        if(profiler != null){
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_GETDEPENDENCY);
        }
        // Below code related to profiling purpose end

        getDependency(context, globalConfig, productStructure, lDependencies, null);

        // Both conditions are needed: the check runs only in nested steps (level 2 and up) that
        // found dependencies.
        if(!lDependencies.isEmpty() && level > 1){

            ENOIEFPrimaryDependencyStep primaryDependencyStep = new ENOIEFPrimaryDependencyStep(criteriaObject, checkoutService, processedObjects);

            //Below method call related to profiling purpose start
            if(profiler != null){
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFPRIMARYDEPENDENCYSTEP_EXECUTE);
            }
            //Below method call related to profiling purpose end

            boolean isSuccess = primaryDependencyStep.execute(lDependencies, level);

            // On failure the dependencies are not filtered or expanded. Their children are only
            // added as one-element paths, and the structure is returned at once.
            if(!isSuccess){

                updatePath(lDependencies, productStructure);
                return productStructure;	
            }
        }	

        if(!lDependencies.isEmpty()){	

            ENOIEFDependencyFilterStep filterStep = new ENOIEFDependencyFilterStep(criteriaObject, checkoutService, processedObjects);

            //Below method call related to profiling purpose start
            if(profiler != null){
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPENDENCYFILTERSTEP_EXECUTE);		 
            }
            //Below method call related to profiling purpose end

            ENOIEFProductStructureItf filteredProductStructure = filterStep.execute(context, lDependencies, globalConfig);

            // A null filtered structure skips the nested completion, but the path update below
            // still runs.
            if(null != filteredProductStructure){

                // Passing this level makes the nested step one deeper, so under a level-1 step it
                // gets 2 and runs the primary check.
                ENOIEFDepCompletionStep depCompletionStep = new ENOIEFDepCompletionStep(criteriaObject, checkoutService, processedObjects, level);


                //Below method call related to profiling purpose start
                if(profiler != null){
                    profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);	 		
                }
                //Below method call related to profiling purpose end

                ENOIEFProductStructureItf nestedDependencyStructure = depCompletionStep.execute(context, filteredProductStructure, globalConfig);

                if(null != nestedDependencyStructure){

                    // The nested execute returns the structure it was given, so this merge brings
                    // the filtered dependencies, and whatever was found below them, into this
                    // structure. The synchronization status is merged after the objects.
                    productStructure.merge( nestedDependencyStructure );
                    productStructure.mergeSynchronizationStatus(nestedDependencyStructure);
                }	
            }

            // This overload differs from the base one: it adds paths only for children flagged
            // "false", and it prunes generic-like relationships.
            updatePath(lDependencies, productStructure, globalConfig);	
        }

        //reset level before returning
        resetLevel();	 
        return productStructure;
    }

    /**
     * 
     * @param context
     * @param globalConfig  configuration object
     * @param productStructure
     * @param updatedDependencyCVIDList
     *          list to store updated dependencies
     * @param classificationList
     * @throws MCADServerException
     */
    protected void getDependency(IEFXContext context, ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFProductStructureItf productStructure, List<ENOIEFObjectItf> updatedDependencyCVIDList, List<String> classificationList)
            throws MCADServerException {


        // Selection starts from getAllObjectsExcept3DExp and keeps only downloadable objects that
        // are not yet processed.
        List<ENOIEFObjectItf> lcheckoutedObject = getSelectedObjects(productStructure.getAllObjectsExcept3DExp());

        if(!lcheckoutedObject.isEmpty()){

            // Below code related to profiling purpose start
            ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler = null;

            if (registry != null) {
                profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_GETDEPENDENCY);
            }
            if(profiler != null){
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIES);
            }
            // Below code related to profiling purpose end

            List<ENOIEFObjectItf> lUpdatedDependencies = checkoutService.getDependencies(context, globalConfig, lcheckoutedObject, productStructure, classificationList);			


            // Appends to the caller's list rather than replacing it. The selected objects are
            // marked processed only after the service call returns, so an exception from the
            // service leaves them unmarked.
            updatedDependencyCVIDList.addAll(lUpdatedDependencies);
            processedObjects.setObjectProcessedForDependency(lcheckoutedObject);		
        }
    }

    /**
     * 
     * @param objects
     * @param productStructure
     * @param configurationObject: Config object
     * @throws MCADServerException
     */
    protected void updatePath(List<ENOIEFObjectItf> objects, ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf configurationObject) throws MCADServerException{


        List<String> expandrelList = criteriaObject.getCommandObject().getExpandrelList();

        // Relationships are collected in a set and removed after both loops, so the structure is
        // not changed while its relationship sets are being iterated.
        Set<ENOIEFRelItf> removerelSet = new HashSet<ENOIEFRelItf>();

        for(ENOIEFObjectItf object: objects){

            Set<ENOIEFRelItf> relationshipList = object.getChildRelationshipList();

            for(ENOIEFRelItf relationship: relationshipList){

                String relName = relationship.getCADRelationshipName();
                ENOIEFObjectItf connectedObject = relationship.getToConnectObject();

                // Only children already flagged "false" get a path entry; the comparison ignores
                // case, and a null flag gets no entry.
                if("false".equalsIgnoreCase(connectedObject.isDownload())){

                    List<List<String>> paths = new ArrayList<List<String>>(1);

                    List<String> path = new ArrayList<String>(1);

                    path.add(connectedObject.getCvid());
                    paths.add(path);

                    productStructure.addProductStructurePaths(paths);
                }

                // A relationship is removed only when all of these hold: its classification is
                // non-null and contains REL_GENERIC_LIKE, its CAD relationship name is not in the
                // expand list, and its child is flagged "true". For example, a REL_GENERIC_LIKE
                // link named X, with X absent from the list and a "true" child, is removed with
                // the structure below it.
                if((null != relationship.getClassification()) && (relationship.getClassification().contains("REL_GENERIC_LIKE") && !expandrelList.contains(relName)) && "true".equalsIgnoreCase(connectedObject.isDownload())){

                    removerelSet.add(relationship);
                }	
            }		
        }

        // remove the relationships which we have decided not to expand in product structure, and
        // a child they leave without parent
        for(ENOIEFRelItf relationshipToBeRemoved: removerelSet){

            productStructure.removeRelationshipAndStructureBelowIt(relationshipToBeRemoved);
        }	
    }

    /**
     * 
     */
    protected void resetLevel(){
        level = 0;
    }

    /**
     * 
     * @param objects
     * @return
     */
    private List<ENOIEFObjectItf> getSelectedObjects(List<ENOIEFObjectItf> objects){

        // Builds a new list and leaves the input unchanged; an empty input gives an empty list.
        List<ENOIEFObjectItf> list = new ArrayList<ENOIEFObjectItf>();

        for(ENOIEFObjectItf obj: objects){

            //Avoid getting dependency for the object which is already processed.
            if("true".equalsIgnoreCase(obj.isDownload()) && !processedObjects.isDependecyProcessed(obj.getCvid())){

                // For example, objects flagged "TRUE", "false" and "true", where the last is
                // already processed, yield only the first.
                list.add(obj);
            }
        }
        return list;
    }
}
