/*
 * Runs the follow-up steps of a check-in after the main save: folder connections, graphical
 * properties, IP classification and flexible positions, each handed to a service from
 * ENOIEFAppSerFactory. The constructor stores the session contexts, the request product structure
 * and the check-in criteria, and execute then calls the private steps in a fixed order. Each step
 * reads the command object or protocol version in the criteria to decide whether it runs. Timing
 * uses an slf4j Profiler registered in the thread's ProfilerRegistry, and three of the steps look
 * up by name the nested profiler that execute starts just before calling them.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFolderServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFGraphicalPropertiesServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFManagePMRIft;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFPostCheckinUpdates{
	
	private Context context = null;

	private IEFXContext enoxcontext = null;
 
	/**
	 * Supplies the command object and protocol version that decide which of the four steps run.
	 */
	ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx = null;

	ENOIEFProductStructureItf productStructureDB = null;

	ENOIEFProductStructureItf productStructureRequest = null;
	
	/**
	 * Names of the nested profilers: execute starts them and the step methods look them up by the
	 * same string, so both sides must change together.
	 */
	private static final String PROFILING_MANAGEPMR = "ENOIEFPostCheckinUpdates::managePMR";
	private static final String PROFILING_GRAPHICALPROPERTIES = "ENOIEFPostCheckinUpdates::manageGraphicalProperties";
	private static final String PROFILING_FOLDERCONNECTIONS = "ENOIEFPostCheckinUpdates::manageFolderConnections";
	
	static XLogger loggerProfiling = XLoggerFactory.getXLogger("IEF_Profiling");
	static XLogger loggerMonitoring = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");
	ProfilerRegistry profilerRegistry =  ProfilerRegistry.getThreadContextInstance();


	public ENOIEFPostCheckinUpdates(Context iContext , IEFXContext iEFXContext, ENOIEFProductStructureItf requestObj ,ENOIEFCheckinCriteriaObjectItf iCriteriaObjectCheckinEx,ENOIEFProductStructureItf dbInstance) throws Exception
	{
		criteriaObjectCheckinEx = iCriteriaObjectCheckinEx;
		productStructureRequest = requestObj;
		productStructureDB = dbInstance;
		context = iContext;		
		enoxcontext = iEFXContext;
	}
	
	/**
	 * Runs the steps in this order: folder connections, graphical properties, classification, then
	 * PMR flexible positions. The main profiler is registered in the thread's registry first, so
	 * the name lookups inside the step methods can find the nested profilers started here.
	 */
	public void execute() throws Exception
	{

		Profiler profiler = null;
		Profiler innerProfiler = null;

		try {


			/*Profiler Functionality  : Start*/
			ProfilerRegistry profileRegistry =  ProfilerRegistry.getThreadContextInstance();
			profiler = new Profiler(ENOIEFPostCheckinUpdates.class.toString() + " ["
					+ Thread.currentThread().getName() + "]");
			if(null != profiler) {
				profiler.setLogger(loggerProfiling);
				profiler.registerWith(profileRegistry);
			}
			/*Profiler functionality : End*/		

			if(!criteriaObjectCheckinEx.getCommandObject().getLenientSaveSupportedList().contains("bookmark"))	{

				if(null != profiler) {
					innerProfiler = profiler.startNested(ENOIEFPostCheckinUpdates.PROFILING_FOLDERCONNECTIONS);
				}
				manageFolderConnections();
			}
			
			// Classification has no nested profiler of its own, so its time is counted under the
			// graphical-properties entry until the PMR entry is started.
			if(null != profiler) {
				innerProfiler = profiler.startNested(ENOIEFPostCheckinUpdates.PROFILING_GRAPHICALPROPERTIES);
			}
			manageGraphicalProperties();
			manageClassification();
			
			if(null != profiler) {
				innerProfiler = profiler.startNested(ENOIEFPostCheckinUpdates.PROFILING_MANAGEPMR);
			}
			managePMR();

		}
		catch(ENOIEFServerException e)
		{
			throw e;
		}
		catch(MCADServerException e)
		{
			throw e;
		}
		catch(Exception e){
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CommandHandlerExecutionFailed", null, e);
		}

	}
	
	/**
	 * Applies IP classification to the request structure only when the command says it is
	 * supported.
	 */
	private void manageClassification() throws Exception{
		if(criteriaObjectCheckinEx.getCommandObject().isIPClassificationSupported()){
			ENOIEFAppSerFactory.getENOIEFIpClassificationService().applyClassification(enoxcontext, productStructureRequest);
		}
		
	}

	/**
	 * Updates flexible positions only when the command is a PMR save, and the protocol version
	 * decides which operations run. Example: at version 14.0 the positions are deleted and then
	 * added or updated; at 10.0 only the add-or-update runs; below 6.0 nothing runs.
	 */
	private void managePMR() throws Exception{
			
		Profiler profiler = null;

		try
		{

            // If nothing is registered under the PMR name, the profiler stays null and the nested
            // timing is skipped.
            ProfilerRegistry profilerRegistry =  ProfilerRegistry.getThreadContextInstance();
            if(null != profilerRegistry) {
            	profiler = profilerRegistry.get(ENOIEFPostCheckinUpdates.PROFILING_MANAGEPMR);
            }

			// The delete must come before the add-or-update block below, so that at version 14 and
			// above the positions are rebuilt from the request rather than merged with the old
			// ones.
			if(criteriaObjectCheckinEx.getProtocalVersion() >= 14.0 && criteriaObjectCheckinEx.getCommandObject().isPMRSave()) {

				ENOIEFManagePMRIft enoiefManagePMRServices = ENOIEFAppSerFactory.getENOIEFManagePMRServices();
				
				if(null != profiler) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFMANAGEPMRITF_RESETFLEXIBLEPOSITIONS);
				}
				//Reset Flexible Positions
				enoiefManagePMRServices.deleteFlexiablePositions(enoxcontext, criteriaObjectCheckinEx, productStructureRequest);
			}

			if(criteriaObjectCheckinEx.getProtocalVersion() >= 6.0 && criteriaObjectCheckinEx.getCommandObject().isPMRSave()) {
				

				ENOIEFManagePMRIft enoiefManagePMRServices = ENOIEFAppSerFactory.getENOIEFManagePMRServices();
				
				if(null != profiler) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFMANAGEPMRITF_ADDORUPDATEFLEXIBLEPOSITIONS);
				}
				
				enoiefManagePMRServices.addOrUpdateFlexiblePositions(enoxcontext, criteriaObjectCheckinEx, productStructureRequest);
			}
		}

		catch(Exception e)
		{
			// The stack trace is printed and the same exception is rethrown, so execute still sees
			// its original type.
			e.printStackTrace();
			throw e;
		}

	}


	/**
	 * Sends the request objects, without the PLM connection objects, to the folder service
	 * together with the flag for folder operations without a save.
	 */
	private void manageFolderConnections() throws Exception{

		Profiler profiler = null;

		ProfilerRegistry profilerRegistry =  ProfilerRegistry.getThreadContextInstance();
		if(null != profilerRegistry) {
			profiler = profilerRegistry.get(ENOIEFPostCheckinUpdates.PROFILING_FOLDERCONNECTIONS);
		}
		
		List requestObjects = productStructureRequest.getRequestObjectsExceptPLMConnections();
		ENOIEFFolderServicesItf enoiefFolderServices = ENOIEFAppSerFactory.getENOIEFFolderServices();

		if(null != profiler) {
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_MANAGEFOLDERCONNECTIONS);
		}
		
		boolean isLenientBookmarkChanged = criteriaObjectCheckinEx.getCommandObject().isSupportedFolderOperationWithoutSave();
		enoiefFolderServices.manageFolderConnections(context, enoxcontext, requestObjects, isLenientBookmarkChanged, this.criteriaObjectCheckinEx);
	}

	/**
	 * Sets graphical properties on the request structure only when the command supports them;
	 * otherwise the method only looks up its profiler.
	 */
	private void manageGraphicalProperties() throws Exception {
		Profiler profiler = null;
		
		ProfilerRegistry profilerRegistry =  ProfilerRegistry.getThreadContextInstance();
		if(null != profilerRegistry) {
			profiler = profilerRegistry.get(ENOIEFPostCheckinUpdates.PROFILING_GRAPHICALPROPERTIES);
		}
		
		if(criteriaObjectCheckinEx.getCommandObject().isGraphicalPropertiesSupported()) { 
		
			ENOIEFGraphicalPropertiesServicesItf graphicalPropertiesService = ENOIEFAppSerFactory.getENOIEFGraphicalPropertiesService();
			
			if(null != profiler) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_SETGRAPHICALPROPERTIES);
			}
			graphicalPropertiesService.setGraphicalProperties(enoxcontext, productStructureRequest, criteriaObjectCheckinEx);
		}
	}

}
