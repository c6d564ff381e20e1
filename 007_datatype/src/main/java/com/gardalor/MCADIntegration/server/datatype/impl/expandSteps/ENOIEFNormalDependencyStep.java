/*
 * Expands the given objects one level through the checkout service and marks their dependencies
 * for download. The input list is then recorded as expanded in the shared processed-objects
 * tracker, so later steps can see which objects have already been expanded.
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

import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFNormalDependencyStep extends ENOIEFBaseStep{

	/**
	 * Depth passed to the service expand; fixed at one level by the constructor and never changed
	 * afterwards.
	 */
	private String expandLevel;
	
	public ENOIEFNormalDependencyStep(ENOIEFCheckoutCriteriaObjectItf p_objCriteria,	ENOIEFObjectCheckoutServicesItf objectCheckoutService,ENOIEFProcessedObject processedObjects) throws MCADServerException {
		super(p_objCriteria,objectCheckoutService,processedObjects);
		expandLevel = "1";
	}

	public ENOIEFProductStructureItf execute(IEFXContext context,List<ENOIEFObjectItf> p_objList, ENOIEFGlobalConfigObjectItf p_objGlobalConfigObject) throws MCADServerException {
		ProfilerRegistry profilerRegMain = ProfilerRegistry.getThreadContextInstance();
		Profiler ENOIEFNormalDependencyStepProfiler = null ;
		if(profilerRegMain != null) {
			ENOIEFNormalDependencyStepProfiler = profilerRegMain.get(ENOIEFConstants.PROFILING_ENOIEFNORMALDEPENDENCYSTEP_EXECUTE);	
		}
		if (ENOIEFNormalDependencyStepProfiler !=null) {
			ENOIEFNormalDependencyStepProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_EXPANDPRODUCTSTRUCTURE);
		}
		
		// The service builds the product structure from p_objList; the level string is passed on
		// unchanged.
		ENOIEFProductStructureItf productStructureiTF = checkoutService.expandProductStructure(context, p_objList, expandLevel, p_objGlobalConfigObject);
		List<ENOIEFObjectItf> allObjects = productStructureiTF.getAllObjectsExcept3DExp();
		
		// The base-step overload takes both the expanded objects and the input list, so the flags
		// may depend on which objects were requested.
		setDownloadFlag(allObjects, p_objList);
		
		// Recorded only after a successful expand and flag update, because an exception from the
		// service skips this line.
		processedObjects.setObjectProcessedExpand(p_objList);
		 		
		return productStructureiTF;
	}
}
