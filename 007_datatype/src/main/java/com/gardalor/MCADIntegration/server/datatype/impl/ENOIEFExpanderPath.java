package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFFamilyCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFFamilyItemCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.path.ENOIEFDepCompletionStepPath;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.path.ENOIEFECCompletionStepPath;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.HashMap;
import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Expands a path checkout: marks the requested objects selected, then runs the completion steps
 * only when the command's no-completion value is exactly "false".
 */
public class ENOIEFExpanderPath extends ENOIEFExpanderAbs
{

	ENOIEFProductStructureItf productStructure = null;

	public ENOIEFExpanderPath(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFProductStructureItf productStructure)
			throws Exception
	{
		super(integSessionData, criteriaObject);
		this.productStructure = productStructure;
	}

	@Override
	public ENOIEFProductStructureItf expand(IEFXContext context) throws MCADServerException
	{
		logger.logDebug(this, "Entering.....ENOIEFExpanderPath.expand()");
		// Any text other than "false", or null, skips every completion step, and all objects are
		// then marked not for download.
		List requestObjects = null;
		List cvidList = null;
		boolean applyDownloadFlag = false;
		ENOIEFProcessedObject processedObject = null;

		ProfilerRegistry pReg = ProfilerRegistry.getThreadContextInstance();
		Profiler downloadCheckProfiler = null;
		if (pReg != null)
		{
			downloadCheckProfiler = pReg.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_PATH);
		}

		try
		{
			/*
			 * get the global config object for the command's CSE
			 */
			String cse = criteriaObject.getCommandObject().getCse();
			ENOIEFGlobalConfigObjectItf gco = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), cse);
			// set the selected flag
			requestObjects = productStructure.getRequestObjects();
			setSelctedFlag(requestObjects, "true");
			// keep a note of the request list for persisting selection
			cvidList = getCVIDList(requestObjects);

			String noCompletion = criteriaObject.getCommandObject().getNoCompletion();
			// The comparison is case sensitive, so "False" counts as no completion.
			if (null != noCompletion && noCompletion.equals("false"))
			{
				//get all objects from the structure except 3DPLM
				List collectObjects = productStructure.getAllObjectsExcept3DExp();
				// create a Map and pass it to the Completion Steps
				HashMap completionStepsInContextMap = new HashMap();
				//service to selected family item and inform all the steps
				processedObject = new ENOIEFProcessedObject();
				// All steps share one processed object, so an object handled by an earlier step is
				// known to the later ones.
				ENOIEFFamilyItemCompletionStep familyItemcompletionStepObject = new ENOIEFFamilyItemCompletionStep(criteriaObject, checkoutService, processedObject);

				/*
				 * Execute the Family Item Completion Step. This Completion Step is responsible for Expanding all the selected objects's Family Members onto which the configurable BT relationship is added
				 */
				familyItemcompletionStepObject.execute(context, collectObjects, gco, completionStepsInContextMap);


				ENOIEFDepCompletionStepPath depCompletionStepObject = null;
				// relationships to expand for this command
				List expandrelList = criteriaObject.getCommandObject().getExpandrelList();

				// startNested stops the running nested stopwatch before starting the named one, so
				// each step's timing ends when the next starts.
				if (downloadCheckProfiler != null)
					downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE);

				depCompletionStepObject = new ENOIEFDepCompletionStepPath(criteriaObject, checkoutService, processedObject, expandrelList);

				/*
				 * Execute Dependency Step. This Completion Step is responsible for applying all the specified Completion Modes and Related information along with Structure information
				 */
				productStructure = depCompletionStepObject.execute(context, productStructure, gco);


				// set the selected flag on the request objects within the completed structure
				setSelctedFlag(cvidList, productStructure.getAllObjects(), "true");

				// Family Completion Step
				ENOIEFFamilyCompletionStep famCompStep = new ENOIEFFamilyCompletionStep(criteriaObject, checkoutService, processedObject);
				/*
				 * Execute Family Completion Step. This Completion Step is responsible for completing all the related AND Dependency Info of Family Members added by Family Item Completion Step.
				 */
				productStructure = famCompStep.execute(context, productStructure, gco);

				if (downloadCheckProfiler != null)
					downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_EXECUTE);

				// EC Completion Step
				ENOIEFECCompletionStepPath ecCompStep = new ENOIEFECCompletionStepPath(criteriaObject, checkoutService, processedObject);
				/*
				 * Execute EC Completion Step. This Completion Step is responsible for completing related ECO with it's other extension info.
				 */
				ecCompStep.execute(context, productStructure, gco);

				// This is only reached after every completion step has succeeded.
				applyDownloadFlag = true;
			}


			if (applyDownloadFlag)
			{
				// mark all objects for download
				setDownloadFlag(productStructure.getAllObjects(), "true");

			} else
			{
				// no completion case
				setDownloadFlag(productStructure.getAllObjects(), "false");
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
		return productStructure;
	}
}
