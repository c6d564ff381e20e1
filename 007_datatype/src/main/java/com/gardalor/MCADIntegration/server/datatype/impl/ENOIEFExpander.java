/*
 * Builds a product structure from a seed list of objects by running a fixed chain of step objects.
 * All the steps share one processed-object instance. Family-item and filter completion first
 * rewrite the seed list, and primary expand then builds the main structure from it. Reverse expand
 * builds a second structure from that result. Dependency, family and EC completion then refine the
 * main structure, and selection flags are set partway through. If reverse expand produced a
 * structure, the main one is merged into it, and a BPS document step runs last on the result. A
 * map of non-hierarchical objects is shared between the family-item step and the reverse step.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFDepCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFECCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFFamilyCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFFamilyItemCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFFilterCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFPrimaryExpandStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFReverseExpandStep;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * The Class ENOIEFExpander.
 */
public class ENOIEFExpander extends ENOIEFExpanderAbs{

	//the basic seeding-list of objects
	List<ENOIEFObjectItf> finalDecObjects  = null;
	
	/**
	 * Instantiates a new ENOIEF expander.
	 *
	 * @param integSessionData the integ session data
	 * @param criteriaObject the criteria object
	 * @param finalDecObjects the final dec objects
	 * @throws Exception the exception
	 */
	public ENOIEFExpander(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject, List<ENOIEFObjectItf> finalDecObjects) throws Exception 
	{
		super(integSessionData,criteriaObject);
		// The seed list is reassigned inside expand by the first two steps, so after a call it
		// holds the filtered list and no longer the list passed in here.
		this.finalDecObjects = finalDecObjects;
	}
	
	/* (non-Javadoc)
	 * @see com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFExapnderItf#expand(com.matrixone.MCADIntegration.server.beans.IEFXContext)
	 */
	@Override
	public ENOIEFProductStructureItf expand(IEFXContext context)throws Exception 
	{
	
		ENOIEFProductStructureItf structureFromExpandStep = null;
		ENOIEFProductStructureItf structureFromReverseStep = null;
		ENOIEFGlobalConfigObjectItf enoiefGlobalConfigObject = null;
		
		// The registry is per thread and is null when no profiling is set up, which is why every
		// profiler call below is guarded.
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        
        if (profilerRegistry != null) {
        	profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
        }
		
		List<ENOIEFObjectItf> allObjects = null;
		List<ENOIEFObjectItf> expandFilteredObjects = null;
		ENOIEFPrimaryExpandStep primaryExpandStep  = null;
		ENOIEFReverseExpandStep reverseExpandStep = null;
		ENOIEFFamilyItemCompletionStep familyItemCompletionStep = null;
		ENOIEFDepCompletionStep depCompletion = null;
		ENOIEFFamilyCompletionStep familyCompletionStep = null;
		ENOIEFFilterCompletionStep filterCompletionStep = null;
		ENOIEFBPSDocumentStep bpsCompletion = null;
		ENOIEFECCompletionStep ecCompletionStep = null;
		List<String> completelySelectedObjectIds = null;
		// This one map instance is handed to both the family-item completion step and the reverse
		// expand step, so anything the first records in it is visible to the second.
		Map<String,ENOIEFObjectItf> nonHierarchicalObjectsIds = new HashMap<String,ENOIEFObjectItf>();
		try {
			String cse = this.criteriaObject.getCommandObject().getCse();
			enoiefGlobalConfigObject = this.integSessionData.getENOIEFGlobalConfigObject(this.integSessionData.getContext(), cse);
			
			// Every step constructed below receives this same instance, so any state it keeps
			// carries over from one step to the next.
			ENOIEFProcessedObject pObj = new ENOIEFProcessedObject();
         
            familyItemCompletionStep = new ENOIEFFamilyItemCompletionStep(this.criteriaObject, this.checkoutService,pObj);
            // The returned list replaces the seed list, so the filter step and the primary expand
            // step only see objects that survived this step.
            this.finalDecObjects = familyItemCompletionStep.execute(context, this.finalDecObjects, enoiefGlobalConfigObject,nonHierarchicalObjectsIds);
            
            filterCompletionStep = new ENOIEFFilterCompletionStep(this.criteriaObject, this.checkoutService,pObj);
            this.finalDecObjects = filterCompletionStep.execute(context, this.finalDecObjects, enoiefGlobalConfigObject);
            
			primaryExpandStep = new ENOIEFPrimaryExpandStep(this.criteriaObject, this.checkoutService,pObj);
			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFPRIMARYEXPANDSTEP_EXECUTE);
			}
			// This structure is the one the completion steps keep reworking. The reverse step
			// below only reads it.
			structureFromExpandStep = primaryExpandStep.execute(context, this.finalDecObjects, enoiefGlobalConfigObject);
			if (profiler != null) {
				// This nested timer is started before the reverse step is built, so the reverse
				// step's timing starts here.
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFREVERSEEXPANDSTEP_EXECUTE);
			}
			reverseExpandStep = new ENOIEFReverseExpandStep(this.criteriaObject, this.checkoutService, pObj);
			// The result may be null, which is checked before merging further down.
			structureFromReverseStep = reverseExpandStep.execute(context, structureFromExpandStep, enoiefGlobalConfigObject,nonHierarchicalObjectsIds);
		    allObjects = structureFromExpandStep.getAllObjects();
		    // For example, a requested level of "all" is forced down to "1" as soon as any object
		    // in the primary structure is a filter object.
		    String expandLevel = this.criteriaObject.getCommandObject().getExpandlevel();
		    // a filter object in the structure limits the completion to the requested objects
		    for(ENOIEFObjectItf object : allObjects) {
		    	if(object.isFilterObject()) {
		    		expandLevel = "1";
		    		break;
		    	}
		    }

		    // The comparison ignores case, so "ALL" also marks every primary-structure object as
		    // selected. Any other level, including the forced "1", marks only the filtered seed
		    // list.
		    if("all".equalsIgnoreCase(expandLevel)){
		    	expandFilteredObjects = allObjects;
		    }else {
		    	expandFilteredObjects = this.finalDecObjects;//this way, only final dec objects can be sent for completion steps
		    }    
			// The CVIDs are captured before dependency completion runs, so objects that completion
			// adds are not in this list and later get selected "false".
			completelySelectedObjectIds = this.getCVIDList(expandFilteredObjects);				/* CVIDs of all selected objects */
			int completionLevel=0;
			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);
			}
			depCompletion = new ENOIEFDepCompletionStep(this.criteriaObject, this.checkoutService, pObj, completionLevel);
			structureFromExpandStep = depCompletion.execute(context, structureFromExpandStep, enoiefGlobalConfigObject);
			// For example, with selected CVIDs [A, B] and a completed structure holding A, B, C
			// and RefInstOf_X, objects A and B get selected and download "true". C and RefInstOf_X
			// get selected "false", and their download flag is left as it was.
			this.setSelctedFlag(completelySelectedObjectIds, structureFromExpandStep.getAllObjects(), "true");
			familyCompletionStep = new ENOIEFFamilyCompletionStep(this.criteriaObject, this.checkoutService, pObj);
			structureFromExpandStep = familyCompletionStep.execute(context, structureFromExpandStep, enoiefGlobalConfigObject);
			ecCompletionStep = new ENOIEFECCompletionStep(this.criteriaObject, this.checkoutService,pObj);
			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_EXECUTE);
			}
			// The return value is discarded, so the structure from family completion carries on
			// unchanged as the reference.
			ecCompletionStep.execute(context, structureFromExpandStep, enoiefGlobalConfigObject);
            
			// When reverse expand returned nothing, the expanded structure goes on as is.
			// Otherwise it is merged into the reverse structure, which becomes the result.
			if(structureFromReverseStep!=null)
			  {
				structureFromReverseStep.mergeWithRequestObjects(structureFromExpandStep); //merging the Reverse Expand structure with the newly created structure
				structureFromExpandStep=structureFromReverseStep;
			  }
			bpsCompletion = new ENOIEFBPSDocumentStep(this.criteriaObject, this.checkoutService,pObj);
			// The BPS document step always runs last, on whichever structure was chosen above.
			structureFromExpandStep = bpsCompletion.execute(context, structureFromExpandStep, enoiefGlobalConfigObject);
		} catch(ENOIEFServerException ex){
			// Server exceptions of both known kinds are rethrown unchanged. Any other exception is
			// passed to createManagedException with the expand-failed message key.
			throw ex;
			
		} catch(MCADServerException ex){
			throw ex;
			
		} catch (Exception ex) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, ex);
		}
		return structureFromExpandStep;
	}

	
}
