/*
 * Expands a product structure during checkout to pull in BPS documents, and records single-object
 * paths. execute takes every object except the 3DEXP ones and, only when the command object's
 * BPS-documents flag is set, passes them to the checkout service with the command's expand level
 * and expand relationship. It returns the structure the service gives back. The last object list
 * is kept in a field between calls. updatePath adds a root-only path for each entity it is given.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFBaseStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFBPSDocumentStep extends ENOIEFBaseStep{
	/**
	 * Holds the non-3DEXP objects from the most recent execute call and stays null until execute
	 * runs.
	 */
	List<ENOIEFObjectItf> finalDecObjects =	 null;
	public ENOIEFBPSDocumentStep(ENOIEFCheckoutCriteriaObjectItf criteria, ENOIEFObjectCheckoutServicesItf services, ENOIEFProcessedObject processedObject) throws MCADServerException {
		super(criteria, services, processedObject);
	}

	public ENOIEFProductStructureItf execute(IEFXContext context, ENOIEFProductStructureItf structure, ENOIEFGlobalConfigObjectItf gco) throws Exception {
		ProfilerRegistry profilingRegistry=null;
		Profiler nestedProfiler=null;		
		profilingRegistry = ProfilerRegistry.getThreadContextInstance();
		if (profilingRegistry!=null){
			nestedProfiler = profilingRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
		}
		
		// This is read before the flag check, so the field is refreshed even when no expansion
		// follows.
		finalDecObjects = structure.getAllObjectsExcept3DExp();
		boolean bBPSDocuments = criteriaObject.getCommandObject().getBPSDocuments();
		// If there are no candidate objects or the flag is false, the input structure is returned
		// unchanged.
		if(null!= finalDecObjects && !finalDecObjects.isEmpty() && bBPSDocuments){
			
			String expandlevel       = criteriaObject.getCommandObject().getExpandlevel();
            String expandrel	     = criteriaObject.getCommandObject().getExpandrel();
            if (nestedProfiler!=null){
                nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETREVERSEDEPENDENCIES);
            }
            // The single expand relationship is wrapped in a one-element list, and the structure
            // variable is replaced by the service's result.
            structure = checkoutService.expandForBPSDoc(context,structure,expandlevel,finalDecObjects,gco,Arrays.asList(expandrel));
            
            structure.getAllObjects(); 
            
		}		
		return structure;
	}
	
	@Override
	protected void updatePath(List<ENOIEFObjectItf> entities, ENOIEFProductStructureItf structure)
			throws MCADServerException
	{
		// Each entity adds its own one-path list, so cvid A gives [[A]]; an empty entity list adds
		// nothing.
		for(ENOIEFObjectItf entity : entities){
			List<List<String>> paths = new ArrayList<List<String>>(1);
			List<String> path = new ArrayList<String>(1);
			path.add(entity.getCvid());
			paths.add(path);
			structure.addProductStructurePaths(paths);
			
			
		}
	}

}
