/*
 * Builds a product structure for the process-all-items mode. A pre-completion step always turns
 * the seed list into a structure. Only when processallitems is "true" do further steps run on that
 * structure: dependency completion (only if an expand relationship classifies as
 * CAD-document-like), then post-completion, then EC completion. All the steps share one
 * processed-object instance. Any exception inside the sequence goes to createManagedException with
 * the expand-failed message key.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFDepCompletionStepAllItems;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFECCompletionStepAllItems;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFPostCompletionStepAllItems;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFPreCompletionStepAllItems;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * The Class ENOIEFExpanderAllItems.
 */
public class ENOIEFExpanderAllItems extends ENOIEFExpanderAbs{
	
	//the basic seeding-list of objects
	List<ENOIEFObjectItf> finalDecObjects  = null;
	
	/**
	 * Instantiates a new ENOI EF expander all items.
	 *
	 * @param integSessionData the integ session data
	 * @param criteriaObject the criteria object
	 * @param finalDecObjects the final dec objects
	 * @throws Exception the exception
	 */
	public ENOIEFExpanderAllItems(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject, List<ENOIEFObjectItf> finalDecObjects) throws Exception {
		super(integSessionData,criteriaObject);
		// Unlike ENOIEFExpander, expand here never reassigns the seed list, so it stays as passed
		// in.
		this.finalDecObjects = finalDecObjects;
	}
	
	/* (non-Javadoc)
	 * @see com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFExapnderItf#expand(com.matrixone.MCADIntegration.server.beans.IEFXContext)
	 */
	@Override
	public ENOIEFProductStructureItf expand(IEFXContext context) throws MCADServerException {
	
		ENOIEFProductStructureItf structureFromPreStep = null;
		ENOIEFGlobalConfigObjectItf enoiefGlobalConfigObject = null;
		
		// The registry is null when no profiling is active, so every profiler use below is
		// guarded.
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        
        if (profilerRegistry != null) {
        	profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
        }

        // This is read before the try, so a failure while reading it is not routed through the
        // managed-exception handling below.
        String processallitems = this.criteriaObject.getCommandObject().getProcessallitems();
        
		try
		{
			String cse = this.criteriaObject.getCommandObject().getCse();
			enoiefGlobalConfigObject = this.integSessionData.getENOIEFGlobalConfigObject(this.integSessionData.getContext(), cse);

			// Each step constructed below receives this same instance, so state it keeps carries
			// over between the steps.
			ENOIEFProcessedObject pObj = new ENOIEFProcessedObject();
			ENOIEFPreCompletionStepAllItems preExecutor = new ENOIEFPreCompletionStepAllItems(this.criteriaObject, this.checkoutService, pObj);
			// When processallitems is not "true", this pre-step output is returned as is.
			structureFromPreStep = preExecutor.execute(context, this.finalDecObjects, enoiefGlobalConfigObject);
			
			// The check ignores case, so "TRUE" runs the completions. A value of null or "false"
			// skips them and leaves only the pre-step result.
			if(null != processallitems && "true".equalsIgnoreCase(processallitems)){
				ENOIEFDepCompletionStepAllItems depCompletionExecutor;
				
				// Dependency completion is skipped entirely unless at least one requested expand
				// relationship is CAD-document-like.
				if(isDepRelExistsInExpandRelAttrib(enoiefGlobalConfigObject, this.criteriaObject)) {
					if (profiler != null) {
						profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);
					}
					depCompletionExecutor = new ENOIEFDepCompletionStepAllItems(this.criteriaObject, this.checkoutService, pObj);
					structureFromPreStep = depCompletionExecutor.execute(context, structureFromPreStep, enoiefGlobalConfigObject);
				}
				
				//Post-Completion step
				ENOIEFPostCompletionStepAllItems postCompletionStep = new ENOIEFPostCompletionStepAllItems(this.criteriaObject, this.checkoutService, pObj);
				// Post-completion runs whether or not dependency completion ran, taking whichever
				// structure is current.
				structureFromPreStep = postCompletionStep.execute(context, structureFromPreStep, enoiefGlobalConfigObject);

				ENOIEFECCompletionStepAllItems ecCompletionStepAllItems = new ENOIEFECCompletionStepAllItems(this.criteriaObject, this.checkoutService, pObj);
				if (profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEPALLITEMS_EXECUTE);
				}
				// The return value is discarded, and the structure from post-completion is what
				// gets returned.
				ecCompletionStepAllItems.execute(context, structureFromPreStep, enoiefGlobalConfigObject);
				
			}
			
		} catch (Exception ex) {
			// Unlike ENOIEFExpander, even MCADServerException is not rethrown directly. Every
			// exception goes through this call.
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, ex);
		}
		
		return structureFromPreStep;
	}

	/**
	 * Checks if is dep rel exists in expand rel attrib.
	 *
	 * @param enoiefGlobalConfigObject the enoief global config object
	 * @param criteriaObject2 the criteria object2
	 * @return true, if is dep rel exists in expand rel attrib
	 * @throws Exception the exception
	 */
	private boolean isDepRelExistsInExpandRelAttrib(ENOIEFGlobalConfigObjectItf enoiefGlobalConfigObject, ENOIEFCheckoutCriteriaObjectItf criteriaObject2) throws Exception {
		ENOIEFClassificationFactoryItf enoiefClassifier = ENOIEFClassificationSerFactory.getENOIEFClassifier();
		// A raw cast turns the command object's relation list into strings. It is assumed to hold
		// relationship names.
		List<String> expandrelList = (List<String>) (List) criteriaObject2.getCommandObject().getExpandrelList();
	
		for (String rel : expandrelList){
			// A fresh map is built for each relationship, carrying only its name under the "type"
			// key for the classifier.
			Map<String,String> objDetailsToClassifyRel = new HashMap<String,String>();
			objDetailsToClassifyRel.put("type", rel);
			// For example, with expand relationships [A, B], if A's classification contains
			// "REL_CAD_DOCUMENT_LIKE" the method returns true without checking B.
			if(enoiefClassifier.classifyRel(enoiefGlobalConfigObject, objDetailsToClassifyRel).contains("REL_CAD_DOCUMENT_LIKE")){
				return true;
			}
		}
		// Also reached when the list is empty, so no requested relationships means no dependency
		// completion.
		return false;
	}
	
	
}
