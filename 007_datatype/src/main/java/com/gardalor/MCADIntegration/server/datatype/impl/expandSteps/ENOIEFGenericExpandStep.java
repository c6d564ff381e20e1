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

/**
 * Expands generic modeler objects with their dependencies and marks everything found for download.
 */
public class ENOIEFGenericExpandStep extends ENOIEFBaseStep {
	
	public ENOIEFGenericExpandStep(ENOIEFCheckoutCriteriaObjectItf p_objCriteria,ENOIEFObjectCheckoutServicesItf objectCheckoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
		super(p_objCriteria,objectCheckoutService,processedObjects);
		}

	/**
	 * Method to get generic modeler object and its dependency.
	 * @param context The matrix context
	 * @param globalconfigObj ENOIEFGlobalConfigObjectInf: Reference of Configuration object.
	 * @param objectList List of ENOIEFObjectItf: List of ENOIEFObjectItf belongs to type and its class.
	 *
	 * @return ENOIEFProductStructureItf: product structure holding the generic modeler objects and their dependencies.
	 */
	public ENOIEFProductStructureItf execute(IEFXContext context, List<ENOIEFObjectItf> objectList,ENOIEFGlobalConfigObjectItf globalconfigObj) throws Exception {
		ProfilerRegistry profilerRegMain = ProfilerRegistry.getThreadContextInstance();
		Profiler genericExpandStepProfiler = null ;
		// Profiling is optional: with no registry on this thread, or no profiler under this name,
		// timing is skipped.
		if(profilerRegMain != null) {
			genericExpandStepProfiler = profilerRegMain.get(ENOIEFConstants.PROFILING_ENOIEFGENERICEXPANDSTEP_EXECUTE);	
		}
		if (genericExpandStepProfiler !=null) {
			genericExpandStepProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETGENERICMODELERDEPENDENCIES);
		}
				
		// The criteria object from the base step is passed to the service so the expansion follows
		// the checkout criteria.
		ENOIEFProductStructureItf productStructure = checkoutService.getGenericModelerDependencies(context, criteriaObject,objectList,globalconfigObj);
		List<ENOIEFObjectItf> listOfObjects = productStructure.getAllObjects();
		
		//Setting isDownload as true
		setDownloadFlag(listOfObjects, "true");
		
		return productStructure;
	}
}
