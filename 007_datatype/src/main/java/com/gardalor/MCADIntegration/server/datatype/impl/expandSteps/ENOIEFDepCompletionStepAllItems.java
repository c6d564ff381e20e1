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

/**
 * Dependency completion variant that re-expands the same product structure at each level instead
 * of a filtered one.
 */
public class ENOIEFDepCompletionStepAllItems extends ENOIEFBaseStep {

    /**
     * Nesting depth of this instance: 1 for the step the expander builds, and one more for each
     * nested step built inside execute.
     */
    private int level = 0;

    /**
     * 
     * @param criteriaObject
     * @param checkoutService
     * @param processedObjects
     * @throws MCADServerException
     */
    public ENOIEFDepCompletionStepAllItems(ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {

        super(criteriaObject, checkoutService, processedObjects);
        // A nested step built inside execute is set one level deeper, so the primary dependency
        // check applies from the second nesting onward.
        level++;
    }

    /**
     * 
     * @param context
     * @param productStructure
     * @param globalConfig: Config object
     * @return
     * @throws MCADServerException
     */
    public ENOIEFProductStructureItf execute(IEFXContext context, ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf globalConfig) throws MCADServerException {

        // Below code related to profiling purpose start
        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();

        Profiler profiler = null;

        if (registry != null) {
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);
        }

        // If no objects are selected, this stays empty and neither branch below runs.
        List<ENOIEFObjectItf> lDependencies = new ArrayList<ENOIEFObjectItf>();	
        List<ENOIEFObjectItf> objects = getSelectedObjects(productStructure.getAllObjectsExcept3DExp());

        if (!objects.isEmpty()) {

            // Below code related to profiling purpose start
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIES);
            }
            lDependencies = checkoutService.getDependencies(context, globalConfig, objects, productStructure, null);
            // Objects are marked as processed so the recursive call on the same structure does not
            // select them again. That is what ends the recursion.
            processedObjects.setObjectProcessedForDependency(objects);
        }

        // The check compares against this instance's depth.
        if(!lDependencies.isEmpty() && level > 1){

            ENOIEFPrimaryDependencyStep primaryDependencyStep = new ENOIEFPrimaryDependencyStep(criteriaObject, checkoutService, processedObjects);

            //Below method call related to profiling purpose start
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFPRIMARYDEPENDENCYSTEP_EXECUTE);
            }
            //Below method call related to profiling purpose end
            boolean isSuccess = primaryDependencyStep.execute(lDependencies, level);

            if(!isSuccess){

                // On failure, the dependencies are recorded as paths only.
                updatePath(lDependencies, productStructure);
                return productStructure;						
            }
        }

        if(!lDependencies.isEmpty()){

            // Must run before recursion. It drops children reached by relationships outside the
            // expand list, and sets empty download flags to "true" on the children that remain.
            filterRelationships(lDependencies);
            ENOIEFDepCompletionStepAllItems dependencyStep = new ENOIEFDepCompletionStepAllItems(criteriaObject, checkoutService, processedObjects);
            dependencyStep.level = level + 1;

            // Below code related to profiling purpose start
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);
            }
            // Recurses on the whole structure. getSelectedObjects then picks up only the newly
            // flagged objects that have not been processed.
            ENOIEFProductStructureItf nestedStructure = dependencyStep.execute(context, productStructure, globalConfig);

            if(null != nestedStructure){					

                productStructure.merge( nestedStructure );
                productStructure.mergeSynchronizationStatus(nestedStructure);
            }

            // Uses the base version, which adds every child as a path regardless of its download
            // flag.
            updatePath(lDependencies, productStructure);	
        }
        resetLevel();		
        return productStructure;
    }

    /**
     * 
     */
    private void resetLevel(){
        level = 0;
    }

    /**
     * 
     * @param objects
     * @return
     */
    private List<ENOIEFObjectItf> getSelectedObjects(List<ENOIEFObjectItf> objects){

        List<ENOIEFObjectItf> list = new ArrayList<ENOIEFObjectItf>();

        for(ENOIEFObjectItf obj: objects){

            //Avoid getting dependency for the object which is already processed.
            if("true".equalsIgnoreCase(obj.isDownload()) && !processedObjects.isDependecyProcessed(obj.getCvid())){
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * 
     * @param objects
     */
    private void filterRelationships(List<ENOIEFObjectItf> objects){

        List<String> expandrelList = criteriaObject.getCommandObject().getExpandrelList();
        List<ENOIEFObjectItf> removeList = new ArrayList<ENOIEFObjectItf>();

        for(ENOIEFObjectItf object: objects){

            Set<ENOIEFRelItf> relationshipList = object.getChildRelationshipList();

            for(ENOIEFRelItf relationship: relationshipList){

                String relName = relationship.getCADRelationshipName();
                ENOIEFObjectItf connectedObject = relationship.getToConnectObject();

                // Removes the connected object, not the dependency that owns the relationship,
                // from the list the caller passed in.
                if(!expandrelList.contains(relName)){

                    removeList.add(connectedObject);
                } else if("".equalsIgnoreCase(connectedObject.isDownload())){
                    connectedObject.setIsDownload("true");
                }
            }		
        }
        // Changes the caller's list in place, and removeAll drops every equal occurrence of each
        // object.
        objects.removeAll(removeList);
    }
}
