/*
 * Asks the checkout service which of the given objects belong to the modeler, then has the
 * validation service check the result for data that cannot be opened, and returns the service's
 * product structure. The thread's profiler registry is consulted first so the service call can be
 * timed under a nested profiler.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFGenericModelerIdentifierStep extends ENOIEFBaseStep{
	

	public ENOIEFGenericModelerIdentifierStep(ENOIEFCheckoutCriteriaObjectItf p_objCriteria,ENOIEFObjectCheckoutServicesItf objectCheckoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
		super(p_objCriteria,objectCheckoutService,processedObjects);
		}

	/**
	 * Method to identify the GenericModeler objects and update the list.
	 * @param context The matrix context
	 * @param configObject ENOIEFGlobalConfigObjectInf: Reference of Configuration object.
	 * @param objectList List of ENOIEFObjectItf: List of ENOIEFObjectItf belongs to type and its class.
	 *
	 * @return ENOIEFProductStructureItf: product structure holding the objects identified for the modeler.
	 */
	@SuppressWarnings("unchecked")
	public ENOIEFProductStructureItf identify(IEFXContext context, List<ENOIEFObjectItf> objectList,ENOIEFGlobalConfigObjectItf configObject) throws Exception {
		// getThreadContextInstance gives the registry bound to the current thread; when there is
		// none, profiling is skipped.
		ProfilerRegistry profilerRegMain = ProfilerRegistry.getThreadContextInstance();
		Profiler genericModelerIdeProfiler = null ;
		if(profilerRegMain != null) {
			// get returns the profiler registered under this name, or null if none was registered,
			// which the next check allows for.
			genericModelerIdeProfiler = profilerRegMain.get(ENOIEFConstants.PROFILING_ENOIEFGENERICMODELERIDENTIFIERSTEP_IDENTIFY);	
		}
		if (genericModelerIdeProfiler !=null) {
			// The nested profiler is started just before the service call so that call's time is
			// recorded under its own name.
			genericModelerIdeProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_IDENTIFYOBJECTSFORMODELER);
		}
		
		// The shared criteriaObject from the base step is passed along with the list and
		// configuration, so identification follows the current checkout criteria.
		ENOIEFProductStructureItf productStructureItf = checkoutService.identifyObjectsForModeler(context, criteriaObject, objectList,configObject);
		
		List<ENOIEFObjectItf> allObjects = productStructureItf.getAllObjects();
		// The check covers every object in the returned structure, not only the input list; any
		// exception it throws leaves this method uncaught.
		ENOIEFAppSerFactory.getENOIEFValidationServices().checkForUnSupportedDataForOpen(allObjects);
		

		return productStructureItf;
	}
}
