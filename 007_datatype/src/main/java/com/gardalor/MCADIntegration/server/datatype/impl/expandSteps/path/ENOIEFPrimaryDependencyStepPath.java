/*
 * Runs the dependency completion step restricted to relationships classified as
 * primary-dependency-like. execute filters the command's expand relationship list through the
 * classification service. It hands the result, with the shared criteria, checkout service and
 * processed-object registry, to a new ENOIEFDepCompletionStepPath and returns that step's result.
 * That step creates this one again for its filtered output, so the two classes form a recursion
 * that alternates between them.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.path;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFBaseStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFPrimaryDependencyStepPath extends ENOIEFBaseStep{

	public ENOIEFPrimaryDependencyStepPath(ENOIEFCheckoutCriteriaObjectItf oCriteriaObj, ENOIEFObjectCheckoutServicesItf oCheckoutSer,
			ENOIEFProcessedObject oProcesedObj) throws MCADServerException {
		super(oCriteriaObj, oCheckoutSer, oProcesedObj);
	}

	public ENOIEFProductStructureItf execute(IEFXContext oContext, ENOIEFProductStructureItf oProductStructure, ENOIEFGlobalConfigObjectItf oGlobalConfigObject) throws MCADServerException {
		List<String> lGetRelationshipPrimaryLike = getlPrimaryDependencyLikeRelationships(oGlobalConfigObject);
		// The step is built before profiling starts, and an MCADServerException from its
		// constructor propagates to the caller.
		ENOIEFDepCompletionStepPath oDepCompletionStepBLB = new ENOIEFDepCompletionStepPath(this.criteriaObject, this.checkoutService, this.processedObjects, lGetRelationshipPrimaryLike);
		ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
		Profiler nestedProfiler = null;
		
		if(pr != null) {
			nestedProfiler = pr.get(ENOIEFConstants.PROFILING_ENOIEFPRIMARYDEPENDENCYSTEP_EXECUTE);
		}
		
		if (nestedProfiler != null){
			nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);
		}
		return oDepCompletionStepBLB.execute(oContext, oProductStructure, oGlobalConfigObject);
		
	}
	/**
	 * Each relationship name is classified on its own by wrapping it in a one-entry map under the
	 * key type. Only names whose classification set contains REL_PRIMARY_DEPENDENCY_LIKE are kept,
	 * in their original order. An empty expand list gives an empty result, which is still passed
	 * on to the dependency step.
	 */
	private List<String> getlPrimaryDependencyLikeRelationships(ENOIEFGlobalConfigObjectItf oGlobalConfigObjectItf) {
		List<String> lValidRel = new ArrayList<>();
		List<String> lAllRel = this.criteriaObject.getCommandObject().getExpandrelList();
			for (String sRel : lAllRel) {
				Map<String, String> dMapRel = new HashMap<>();
				dMapRel.put("type", sRel);
				Set<String> lRelClassification = this.classificationSer.classifyRel(oGlobalConfigObjectItf, dMapRel);
				if(lRelClassification.contains("REL_PRIMARY_DEPENDENCY_LIKE"))
					lValidRel.add(sRel);
			}
		return lValidRel;
	}
}
