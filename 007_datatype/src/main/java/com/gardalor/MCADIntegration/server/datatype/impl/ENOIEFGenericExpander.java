/*
 * Expands a list of selected objects by treating generic-modeler objects and the rest in separate
 * ways. ENOIEFGenericModelerIdentifierStep builds a structure from the selection. Every object of
 * that structure goes through ENOIEFGenericExpandStep, while the objects from
 * getAllObjectsExceptGeneric are handed to an expander made by ENOIEFExpanderFactory. The second
 * result is merged into the first, and objects whose CVIDs match the original selection are
 * flagged selected.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFGenericExpandStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFGenericModelerIdentifierStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFExapnderItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFGenericExpander extends ENOIEFExpanderAbs
{
	// objects to expand
	List<ENOIEFObjectItf> finalDecObjects = null;

	/**
	 * The list is kept by reference; it feeds identification and later supplies the CVIDs used to
	 * flag selection.
	 */
	public ENOIEFGenericExpander(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject, List<ENOIEFObjectItf> listofFinalDecObjects) throws Exception
	{
		super(integSessionData, criteriaObject);
		finalDecObjects = listofFinalDecObjects;
	}

	@Override
	public ENOIEFProductStructureItf expand(IEFXContext context) throws Exception
	{
		// Profiling is optional: without a thread registry or a profiler under the expand key,
		// every startNested call is skipped.
		ProfilerRegistry pReg = ProfilerRegistry.getThreadContextInstance();
		Profiler downloadCheckProfiler = null;
		if (pReg != null)
		{
			downloadCheckProfiler = pReg.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
		}		
		List requestedObjList = finalDecObjects;
		String cse = criteriaObject.getCommandObject().getCse();
		// The global config is looked up on every call from the command's CSE rather than stored
		// in a field.
		ENOIEFGlobalConfigObjectItf gco = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), cse);

		// Generic Modeler Identifier Step
		ENOIEFGenericModelerIdentifierStep identifierStep = new ENOIEFGenericModelerIdentifierStep(criteriaObject, checkoutService, null);		
		if (downloadCheckProfiler != null)
			downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGENERICMODELERIDENTIFIERSTEP_IDENTIFY);
			
		// identify genericObjects from selected ENO objects
		ENOIEFProductStructureItf genericObjectStructure = identifierStep.identify(context, finalDecObjects, gco);

		// Identification was given null instead of a tracker, so only the expand step below shares
		// this fresh ENOIEFProcessedObject.
		ENOIEFProcessedObject processedObject = new ENOIEFProcessedObject();

		// Every object of the identified structure is passed to the generic expand step.
		List genericObjectList = genericObjectStructure.getAllObjects();

		// Generic Expand Step Init
		ENOIEFGenericExpandStep expandStep = new ENOIEFGenericExpandStep(criteriaObject, checkoutService, processedObject);
		if (downloadCheckProfiler != null)
			downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGENERICEXPANDSTEP_EXECUTE);
			
		// expand generic Objects
		ENOIEFProductStructureItf resultStructure = expandStep.execute(context, genericObjectList, gco);

		// Expand non-generic Objects
		List nonGenericObjectStructure = genericObjectStructure.getAllObjectsExceptGeneric();

		ENOIEFProductStructureItf nonGenericobjexpandStructure = null;

		// The factory expander runs only when non-generic objects exist, and it gets a null
		// structure. If the list is null or empty, the generic result is returned with no merge.
		if (null != nonGenericObjectStructure && !nonGenericObjectStructure.isEmpty())
		{
			// create an expander of interface type
			ENOIEFExapnderItf expander = ENOIEFExpanderFactory.getCreateClassInstance(integSessionData, criteriaObject, nonGenericObjectStructure, null, "expand");

			if (downloadCheckProfiler != null)
				downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
				
			// call expand of it
			nonGenericobjexpandStructure = expander.expand(context);
		}

		// Merges into the generic step's structure, so that object, not a new one, is what gets
		// flagged and returned.
		if (null != nonGenericobjexpandStructure)
		{
			// merge results from generic and non generic structure
			resultStructure.merge(nonGenericobjexpandStructure);
		}

		// get the CVIDs of the requested objects
		List cvidList = this.getCVIDList(requestedObjList);

		// set the selected flag true for the requested CVIDs
		this.setSelctedFlag(cvidList, resultStructure.getAllObjects(), "true");

		// CVIDs come from the original selection, not the expanded result, so objects added by
		// either expansion are not flagged selected.
		return resultStructure;
	}

	/**
	 * Overrides the superclass hook so no graphical-property handling runs for structures built by
	 * this expander.
	 */
	@Override
	public void manageGraphicalProperties(IEFXContext context, ENOIEFProductStructureItf productStructure) throws Exception
	{
		// intentionally does nothing for the generic expander
	}
}
