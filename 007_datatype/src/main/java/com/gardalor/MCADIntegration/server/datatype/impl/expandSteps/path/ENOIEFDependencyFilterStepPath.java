/*
 * Filters relationships out of the given objects, then expands the objects that the base class
 * selects as expand-pointed and returns that expansion as a product structure.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.path;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFDependencyFilterStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFDependencyFilterStepPath extends ENOIEFDependencyFilterStep {

	public ENOIEFDependencyFilterStepPath(ENOIEFCheckoutCriteriaObjectItf oCriteriaObj, ENOIEFObjectCheckoutServicesItf oCheckoutSer,  ENOIEFProcessedObject oProcesedObj) throws MCADServerException {
		super(oCriteriaObj, oCheckoutSer, oProcesedObj);
	}
	
	@Override
	public ENOIEFProductStructureItf execute(IEFXContext oContext, List<ENOIEFObjectItf> lObjectsList,
			ENOIEFGlobalConfigObjectItf oGlobalConfigObject) throws MCADServerException {		
		ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
		
		if(pr != null) {
			 pr.get(ENOIEFConstants.PROFILING_ENOIEFDEPENDENCYFILTERSTEP_EXECUTE);				
		}
		
		// Filtering happens before selection, so getSelectedExpandPointedObjects works on the
		// objects as filterRelationships left them.
		filterRelationships(lObjectsList);
		
		// ENOIEFDepCompletionStepPath treats a null result here as nothing to complete further and
		// then skips its primary-dependency pass.
		return super.expandPointedStep(oContext, super.getSelectedExpandPointedObjects(lObjectsList),
				oGlobalConfigObject);
	}

}
