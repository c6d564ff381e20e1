/*
 * Runs a local-recognition sync over a product structure. Objects are marked selected unless their
 * cvid contains "RefInstOf_". They are then split by whether their classification overlaps the
 * shared PS object list, and paths are resolved only for the overlapping ones. The structure and
 * the cvids of the rest go to the sync service's updateObject, and the XML response is returned.
 * The constructor captures session, context and structure before fetchLRDInfo drives these steps
 * in order, and lListCvid carries state from checkObjectsList into updateObject.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFSyncLocalRecognitionResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSyncLocalRecognitionObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFSyncLocalRecognitionHandler 
{
	private ENOIEFGlobalConfigObjectItf globalConfigObject				= null;
	private String integrationName										= null;
	private MCADServerLogger logger 									= null;
	private ENOIEFObjectServicesItf objectServices 						= null;
	MCADIntegrationSessionData integSessionData 						= null;
	IEFXContext enocontext 												= null;
	ENOIEFSyncLocalRecognitionObjectItf criteriaObject					= null;
	List<ENOIEFObjectItf> decObjectList 								= null;
	ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject 	= null;
	ENOIEFProductStructureItf productStructure 							= null;
	/**
	 * Cvids of objects whose classification shares nothing with PS_OBJECT_LIST; it starts empty
	 * per handler, is only appended to, and is handed to updateObject.
	 */
	List<String> lListCvid 												= null;
	static XLogger loggerMonitoring					= XLoggerFactory.getXLogger("IEF_ActivityMonitoring");
	
	public ENOIEFSyncLocalRecognitionHandler(MCADIntegrationSessionData integSessionData, IEFXContext enocontext, ENOIEFSyncLocalRecognitionObjectItf criteriaObject, ENOIEFProductStructureItf productStructure ) throws MCADServerException
	{
		try
		{
			this.enocontext = enocontext;
			this.criteriaObject = criteriaObject;
			this.integSessionData = integSessionData;
			// The object list is read once here, so later reassignments of productStructure in
			// fetchLRDInfo do not change which objects are flagged or filtered.
			this.decObjectList = productStructure.getAllObjects(); 
			this.logger 	= integSessionData.getLogger();
			integrationName = criteriaObject.getCommandObject().getCse();
			this.productStructure = productStructure;
			globalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
			objectServices = ENOIEFAppSerFactory.getENOIEFObjectServices();
			lListCvid = new ArrayList<String>();
		}
		catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandHandlerFailed", null, e);
		}
	}
	
	/**
	 * Builds the response table by flagging, filtering, resolving paths, updating and serialising,
	 * in that order; each step reads state left by the one before.
	 */
	public Hashtable<String,Serializable> fetchLRDInfo() throws Exception
	{
		Date dnow = new Date();
		// A count is appended below, e.g. three objects to resolve give "SYNC_LRD_3" and none give
		// "SYNC_LRD_0".
		String syncLrdPrefix = "SYNC_LRD_";
		Hashtable<String, Serializable> hashTable = new Hashtable<String, Serializable>();
		try
		{
			Profiler profiler  = null;
			// Profiling happens only when this thread has a profiler registered under the LRD-info
			// key; otherwise every profiler step is skipped.
			ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
			if(pr != null)
			{
				profiler = pr.get(ENOIEFConstants.PROFILING_ENOIEFSYNCLOCALRECOGNITION_LRDINFO);
			}
			if(profiler != null)
			{
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSYNCLOCALRECOGNITION_SELECTEDFLAG);
			}
		
			// Selection flags are set before filtering, so every object, including those later
			// excluded from path resolution, carries a flag in the response.
			setSelctedFlag(decObjectList,"true");
				
			if(profiler != null)
			{
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSYNCLOCALRECOGNITION_OBJECTSLIST);
			}
			List<ENOIEFObjectItf> objectsToResolve = checkObjectsList();
			
			// Path resolution is skipped when no object qualifies, leaving productStructure as
			// built.
			if (!objectsToResolve.isEmpty()) {
				if(profiler != null)
				{
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_PATHSFOREXISTINGOBJECTS);
				}
				productStructure = objectServices.getPathsForExistingObjects(enocontext, objectsToResolve, globalConfigObject, productStructure);
				syncLrdPrefix += objectsToResolve.size();
			}
			else {
				syncLrdPrefix += "0";
			}
			if(profiler != null)
			{
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSYNCLOCALRENOGNITIONITF_UPDATEOBJECT);
			}
			// The update receives lListCvid, which must already hold the excluded cvids from
			// checkObjectsList.
			productStructure = ENOIEFAppSerFactory.getENOIEFSyncLocalRecognitionServices().updateObject(enocontext,productStructure, criteriaObject, globalConfigObject,lListCvid);
			if(profiler != null)
			{
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSYNCLOCALRECOGNITION_RESPONSE);
			}
			Serializable strResponse = new ENOIEFSyncLocalRecognitionResponse(integSessionData, productStructure).getResponse();
			// The serialised response is stored under the key "xmlresponse".
			hashTable.put("xmlresponse", strResponse);
			
		}
		catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, e);
		}
		return hashTable;
	}

	/**
	 * Sets every object's selected flag to val, except objects whose cvid contains "RefInstOf_",
	 * which are forced to "false"; getCvid must not return null here.
	 */
	private void setSelctedFlag(List<ENOIEFObjectItf> list, String val) 
	{
		for(ENOIEFObjectItf decObject:list)
		{
			String cvid = decObject.getCvid();
			if(cvid.contains("RefInstOf_"))
			{
				decObject.setIsSelected("false");
			}
			else
			{
				decObject.setIsSelected(val);
			}
		}
	}

	
	/**
	 * Splits decObjectList by classification: an object with at least one class in PS_OBJECT_LIST
	 * is returned for path resolution, and any other has its cvid recorded in lListCvid.
	 */
	private List<ENOIEFObjectItf> checkObjectsList() throws Exception 
	{	
		if(ENOIEFLogger.isDebugTraceEnabled())
		{
			ENOIEFLogger.logDebug("[ENOIEFSyncLocalRecognitionHandler.checkObjectsList] To check Object List on basis of classification");
		}
		
		List<ENOIEFObjectItf> validObjectsList = new ArrayList<ENOIEFObjectItf>();
		List<String> psObjectList=ENOIEFConstants.PS_OBJECT_LIST;
		
		for(ENOIEFObjectItf decObject : decObjectList)
		{
			String cvid = decObject.getCvid();			
			// Collections.disjoint returns false when the lists share an element, e.g.
			// classification [A, B] against list [B, C] shares B, so the object is kept.
			if(!Collections.disjoint(decObject.getClassification(), psObjectList))
			{
				validObjectsList.add(decObject);
			}
			else 
			{
				lListCvid.add(cvid);
			}
		}
		return validObjectsList;
	}

	
}
