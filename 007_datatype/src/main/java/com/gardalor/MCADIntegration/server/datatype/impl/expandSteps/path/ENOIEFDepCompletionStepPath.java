/*
 * Completes the dependencies of a product structure along a given list of relationship names, then
 * recurses through the primary-dependency step. execute gathers dependency objects with
 * getDependency and passes them to the path dependency filter step. It feeds the filtered
 * structure to ENOIEFPrimaryDependencyStepPath, which builds a new instance of this class limited
 * to primary-dependency-like relationships, and merges whatever that nested chain returns into the
 * caller's structure. The criteria object, checkout service and processed-object registry are
 * handed to every step it creates, so all nested steps share one processed-object state.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.path;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFDepCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFDepCompletionStepPath extends ENOIEFDepCompletionStep {

	/**
	 * Relationship names passed to getDependency. The constructor sets this field and does not
	 * check it for null.
	 */
	List<String>	lRequestedRel	= null;

	public ENOIEFDepCompletionStepPath(ENOIEFCheckoutCriteriaObjectItf oCriteriaObj, ENOIEFObjectCheckoutServicesItf oCheckoutSer, ENOIEFProcessedObject oProcesedObj, List<String> lRequestedRel) throws MCADServerException {
		super(oCriteriaObj, oCheckoutSer, oProcesedObj, 0);
		this.lRequestedRel = lRequestedRel;
	}

	@Override
	public ENOIEFProductStructureItf execute(IEFXContext oContext, ENOIEFProductStructureItf oProductStructure,
			ENOIEFGlobalConfigObjectItf oGlobalConfigObject) throws MCADServerException {
		try {
			// Profiling is optional. When the thread has no registry, or the registry has no
			// profiler under this key, every startNested call below is skipped.
			ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
			Profiler nestedProfiler = null;
			
			if(pr != null) {
				nestedProfiler = pr.get(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);				
			}
			
			// getDependency fills this list as an out parameter. The list is then both the input
			// to the filter step and the list whose paths updatePath refreshes afterwards.
			List<ENOIEFObjectItf> lExpandableNonDocPartObjectList = new ArrayList<>();
			if (nestedProfiler != null){
				nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_GETDEPENDENCY);
			}
			// collects the dependencies over the requested relationships
			getDependency(oContext, oGlobalConfigObject, oProductStructure, lExpandableNonDocPartObjectList, this.lRequestedRel);

			// When nothing was collected, no nested step runs and the structure comes back as
			// given, after resetLevel.
			if (!lExpandableNonDocPartObjectList.isEmpty()) {
				ENOIEFDependencyFilterStepPath objDependencyFilterStep = new ENOIEFDependencyFilterStepPath(this.criteriaObject,
						this.checkoutService, this.processedObjects);
				 
				if (nestedProfiler != null){
					nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPENDENCYFILTERSTEP_EXECUTE);
				}	
				ENOIEFProductStructureItf oDepFilterProdStruct = objDependencyFilterStep.execute(oContext, lExpandableNonDocPartObjectList, oGlobalConfigObject);
				
				// A null filter result skips the primary-dependency pass, but updatePath still
				// runs for the collected objects.
				if (null != oDepFilterProdStruct) {
					ENOIEFPrimaryDependencyStepPath oPPS = new ENOIEFPrimaryDependencyStepPath(this.criteriaObject,
							this.checkoutService, this.processedObjects);
					if (nestedProfiler != null){
						nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFPRIMARYDEPENDENCYSTEP_EXECUTE);
					}
					ENOIEFProductStructureItf oTempProductStructure = oPPS.execute(oContext, oDepFilterProdStruct,
							oGlobalConfigObject);
					if (null != oTempProductStructure) {
						// Both the objects and their synchronization status are merged, so the
						// nested pass's result ends up in the same structure instance that this
						// method returns.
						oProductStructure.merge(oTempProductStructure);
						oProductStructure.mergeSynchronizationStatus(oTempProductStructure);
					}
				}
				
				updatePath(lExpandableNonDocPartObjectList, oProductStructure, oGlobalConfigObject);
			}

			// resetLevel runs on both the empty and the non-empty path, but not when an exception
			// leaves the try block.
			this.resetLevel();

		} catch (MCADServerException e) {
			// Server exceptions are passed on unchanged, so callers keep their original error key.
			throw e;
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed",
					null, e);
		}

		return oProductStructure;
	}
}
