/*
 * Builds an export structure by reverse-expanding the given structure and then running the
 * dependency, family and EC completion steps over it, all sharing one ENOIEFProcessedObject. The
 * reverse step returns a separate behind structure. Once the completion steps have grown the
 * expand structure, its request objects are merged into the behind structure, which replaces the
 * field and becomes the result. completeMappingAndValidationCheck is a separate pass that hands a
 * structure to the checkout service's completeMapping.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFDepCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFECCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFFamilyCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFReverseExpandStep;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.HashMap;
import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/*

	Export expander: reverse expand followed by the completion steps

*/
public class ENOIEFExportExpander extends ENOIEFExpanderAbs
{
	/**
	 * Global config given by the caller and passed unchanged to every step; the constructor gives
	 * the superclass only the criteria, with no session data.
	 */
	private ENOIEFGlobalConfigObjectItf gco = null;
	/**
	 * Starts as the caller's structure; expand reassigns it to each step's returned structure and
	 * finally, if present, to the behind structure, so a second expand call starts from the
	 * previous result.
	 */
	private ENOIEFProductStructureItf expandStructure = null;

	public ENOIEFExportExpander(ENOIEFGlobalConfigObjectItf gco, ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFProductStructureItf expandStructure) throws Exception
	{

		super(criteriaObject);
		this.gco = gco;
		this.expandStructure = expandStructure;
	}

	@Override
	public ENOIEFProductStructureItf expand(IEFXContext context) throws MCADServerException
	{
		ProfilerRegistry pReg = ProfilerRegistry.getThreadContextInstance();
		Profiler downloadCheckProfiler = null;
		if (pReg != null)
		{
			downloadCheckProfiler = pReg.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
		}
		ENOIEFProcessedObject processedObject = null;
		try
		{
			// create the common objects to be passed in
			// all the completion steps
			processedObject = new ENOIEFProcessedObject();

			// Shared context map, handed only to the reverse expand step here.
			HashMap contextInfo = new HashMap();

			ENOIEFProductStructureItf behindStructure = null;

			if (downloadCheckProfiler != null)
				downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFREVERSEEXPANDSTEP_EXECUTE);
			// do reverse expand to get the behind structure
			ENOIEFReverseExpandStep reverseExpand = new ENOIEFReverseExpandStep(criteriaObject, checkoutService, processedObject);
			// Runs before any completion step, so it sees the expand structure exactly as the
			// caller gave it.
			behindStructure = reverseExpand.execute(context, expandStructure, gco, contextInfo);

			// get the CVIDS of request objects for marking them selected
			List requestObjects = expandStructure.getAllObjects();
			// CVIDs are captured before completion, so after the dependency step adds objects,
			// only the objects originally given get selected flag true.
			List cvidList = this.getCVIDList(requestObjects);

			if (downloadCheckProfiler != null)
				downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);
			// execute other completion steps
			ENOIEFDepCompletionStep depCompletionStep = new ENOIEFDepCompletionStep(criteriaObject, checkoutService, processedObject, 0);
			expandStructure = depCompletionStep.execute(context, expandStructure, gco);

			// set the selected flag after completion

			this.setSelctedFlag(cvidList, expandStructure.getAllObjects(), "true");

			// Family completion runs after selection is marked and consumes the dependency step's
			// returned structure.
			ENOIEFFamilyCompletionStep famCompStep = new ENOIEFFamilyCompletionStep(criteriaObject, checkoutService, processedObject);

			expandStructure = famCompStep.execute(context, expandStructure, gco);

			if (downloadCheckProfiler != null)
				downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_EXECUTE);

			ENOIEFECCompletionStep ecCompStep = new ENOIEFECCompletionStep(criteriaObject, checkoutService, processedObject);

			// The EC step's return value is discarded, so only changes it makes in place on
			// expandStructure reach the result.
			ecCompStep.execute(context, expandStructure, gco);

			// merge the request objects from ahead and behind structure

			if (behindStructure != null)
			{
				// When reverse expand returns null, the completed expand structure itself is
				// returned. Otherwise the behind structure absorbs its request objects and becomes
				// the result.
				behindStructure.mergeWithRequestObjects(expandStructure);
				// set the expand structure field to the behind structure
				expandStructure = behindStructure;
			}

		} catch (ENOIEFServerException de)
		{
			throw de;
		} catch (MCADServerException de)
		{
			throw de;
		} catch (Exception ex)
		{
			// for all other exceptions create a managed exception with
			// relavent error message.
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, ex);
		}
		return expandStructure;
	}

	/**
	 * Does only the mapping completion. The checkout service gets the structure and config passed
	 * in here, not the fields set in the constructor.
	 */
	@Override
	public void completeMappingAndValidationCheck(IEFXContext context, ENOIEFProductStructureItf productStructureitf, ENOIEFGlobalConfigObjectItf gcoItf) throws MCADServerException
	{
		ProfilerRegistry pReg = ProfilerRegistry.getThreadContextInstance();
		Profiler downloadCheckProfiler = null;
		if (pReg != null)
		{
			downloadCheckProfiler = pReg.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_COMPLETEMAPPINGANDCHECKLICENSE);
		}
		try
		{
			// complete the mapping
			if (downloadCheckProfiler != null)
				downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_COMPLETEMAPPING);
			checkoutService.completeMapping(context, productStructureitf, criteriaObject, gcoItf);

		} catch (ENOIEFServerException de)
		{
			throw de;
		} catch (MCADServerException de)
		{
			throw de;
		} catch (Exception ex)
		{
			// for all other exceptions create a managed exception with
			// relavent error message.
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, ex);
		}
	}
}
