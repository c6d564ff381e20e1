/*
 * Runs a CAD lock or unlock request over a list of objects and reports a status per object, keyed
 * by physical id. execute starts profiling and calls processObjects, which first flags stale
 * objects. It does this either through the concurrent-engineering checks or through the
 * updated-nodes helper, and records each flagged object as an error with code OBSOLETE. The
 * remaining objects are classified, split by action and document-likeness, and passed to the
 * lock/unlock service. The caller-supplied errorCodeMap is filled during execute and read later by
 * getLockUnlockResponse, so the response should be built after execute has run.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFLockUnlockResp;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLockUnlockDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProcessUpdatedNodesHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFLockUnlockItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFcheckConcurrentEngItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Holds per-request state: the database contexts, the global config object, the two criteria
 * objects and the shared error-code map.
 */
public class ENOIEFLockUnlockHandler {

	private MCADServerLogger logger					= null;
	private Context context 						= null;
	private MCADIntegrationSessionData integSessionData 	= null;
	private IEFXContext enocontext 					= null;
	private MCADServerResourceBundle serverResourceBundle 		= null;
	private ENOIEFGlobalConfigObjectItf gco 		= null;
	private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;
	private ENOIEFLockUnlockDetailsCriteriaObjectItf criteriaObject = null;
	/**
	 * Owned by the caller and written here: each flagged physical id is put in with the value
	 * OBSOLETE, and the map is later read when the response is built.
	 */
	private Map<String, String> errorCodeMap 		= null;
	ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObjectItf = null;
	private String integrationName   				= ""; 
	
	/**
	 * The four constants below are the keys of the maps returned by checkObjectsList and
	 * checkObjectsListForV6Objects, and of the concurrent-engineering status map.
	 */
	private final String PS_OBJECTS="PsObjects";
	private final String NONPSANDV6_OBJECTS="NonPsAndV6Objects";
	private final String V6_OBJECTS="V6Objects";
	private final String INCONSISTENTCADIDS ="InconsistentCadIds";
	
	/**
	 * Profiling and activity-monitoring loggers shared by every instance; the monitoring logger
	 * records one line per processObjects call when debug is enabled.
	 */
	static XLogger loggerProfiling = XLoggerFactory.getXLogger("IEF_Profiling");
	static XLogger loggerMonitoring = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");
	
	/**
	 * Reads the logger, resource bundle and global config object from the session data, so
	 * integSessionData must not be null.
	 */
	public ENOIEFLockUnlockHandler(Context context, IEFXContext enocontext, 
			MCADIntegrationSessionData integSessionData, 
			String integrationName, 
			ENOIEFLockUnlockDetailsCriteriaObjectItf criteriaObject, 
			ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObjectItf,
			Map<String, String> errorCodeMap) throws Exception {
		
		this.enocontext = 							enocontext;
		this.logger =								integSessionData.getLogger();
		this.integSessionData =                     integSessionData;
		this.serverResourceBundle = 				integSessionData.getResourceBundle();
		this.context = 								context;
		this.integrationName = 						integrationName;
		this.enoIEFSrvResourceBundle = 				ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
		this.criteriaObject = 						criteriaObject;
		this.cadobjDetailsCriteriaObjectItf = 		cadobjDetailsCriteriaObjectItf;
		// The global config object is resolved for integrationName from the session's own context,
		// not from the context argument.
		this.gco = 									integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
		this.errorCodeMap = 						errorCodeMap;

	}
	
	/**
	 * Takes the global config object directly instead of resolving it through session data; the
	 * logger, session data and server resource bundle fields stay null.
	 */
	public ENOIEFLockUnlockHandler(Context context, IEFXContext enocontext, 
			ENOIEFGlobalConfigObjectItf gco, String integrationName, ENOIEFLockUnlockDetailsCriteriaObjectItf criteriaObject, ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObjectItf, Map<String, String> errorCodeMap) throws Exception {
	
		this.enocontext = 						enocontext;
		this.context = 							context;
		this.integrationName = 					integrationName;
		this.enoIEFSrvResourceBundle = 			ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
		this.criteriaObject = 					criteriaObject;
		this.cadobjDetailsCriteriaObjectItf = 	cadobjDetailsCriteriaObjectItf;
		this.gco = 								gco;
		this.errorCodeMap = 					errorCodeMap;
		
	}

	/**
	 * Method is used to process input object list and adds to error map if lock/unlock operation is successful or failed.
	 * @param objectList
	 * @return
	 * @throws MCADServerException
	 */
	public Map<String, String> execute(List<ENOIEFObjectItf> objectList) throws Exception {

		Profiler processObjectProf = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

		// The profiler registry is thread-local and may be absent, so each profiler step is
		// guarded and profiling stays optional.
		if (profilerRegistry!=null) {
			processObjectProf = profilerRegistry.get(ENOIEFConstants.PROFILING_LOCKUNLOCK_EXECUTE);
		}

		if (processObjectProf!=null) {
			processObjectProf.startNested(ENOIEFConstants.PROFILING_PROCESSOBJECTS);
		}
        
        // processObjects looks up the nested profiler by the same PROFILING_PROCESSOBJECTS name
        // that is started here.
        return processObjects( objectList);
    }

	/**
	 * @param objectList : Original request list
	 * @return
	 * @throws MCADServerException
	 */
	private Map<String, String> processObjects(List<ENOIEFObjectItf> objectList) throws Exception {
    	
		// errorObjectsMap holds only objects flagged as stale; localMap gathers those errors
		// together with the results of the lock/unlock service and is what gets returned.
		Map<String,String> errorObjectsMap = new HashMap<String, String>();
		Map<String,String> localMap = new HashMap<String, String>();
		List<ENOIEFObjectItf> classifiedList = new ArrayList<ENOIEFObjectItf>();

		// All three flags come from the request's command object: checkconcurrenteng picks the
		// staleness check, fullFailure turns any error into a whole-request failure, and xssStamp
		// selects the XS-stamp variant.
		boolean checkconcurrenteng = criteriaObject.getCommandObject().isCheckconcurrenteng();
    	boolean fullFailure = criteriaObject.getCommandObject().isFullFailure();
    	boolean xssStamp = criteriaObject.getCommandObject().isXssStamp();
		String error = null;
    	Date startDate = new Date();
        // Example: a list of 3 objects gives the workflow id LOCK_UNLOCK_3, and a null list gives
        // LOCK_UNLOCK_0; the id is used only in the monitoring log.
        String workflowID = "LOCK_UNLOCK_";

    	try {
			Profiler processObjectProf = null;
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			
			if (profilerRegistry!=null) {
				processObjectProf = profilerRegistry.get(ENOIEFConstants.PROFILING_PROCESSOBJECTS);
			}
			
        	if(objectList!=null){
                workflowID += objectList.size();
        	}
        	else{
                workflowID += "0";        		
        	}

    		// Concurrent-engineering path: classify the request objects and build a structure,
    		// update stamps, expand product-structure objects one level, then ask the service
    		// which CAD ids are inconsistent.
    		if(checkconcurrenteng){
		    	
    			ENOIEFExistingObjectItf enoiefExistingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();
    			ENOIEFObjectServicesItf objectServices = ENOIEFAppSerFactory.getENOIEFObjectServices();
    			ENOIEFcheckConcurrentEngItf checkConcurrentEngObj = ENOIEFAppSerFactory.getENOIEFcheckConcurrentEngServices("default");
    			// The objects used from here on are those taken from the returned structure's
    			// request objects, not from the raw objectList.
    			ENOIEFProductStructureItf structureObject = checkConcurrentEngObj.setClassificationAndUpdateStructure(enoiefExistingObject, enocontext, gco, objectList);
    			// Splits the objects into product-structure objects and objects whose
    			// classification includes a type supporting CEStamp.
    			Map<String,List<ENOIEFObjectItf>> mapSupportingObjectList = checkObjectsList(structureObject.getRequestObjects());
    			
    			List<ENOIEFObjectItf>psObjects =mapSupportingObjectList.get(PS_OBJECTS);
    			List<ENOIEFObjectItf>nonPsAndV6Objects =  mapSupportingObjectList.get(NONPSANDV6_OBJECTS);
    			ENOIEFProductStructureItf  expandedStructure = null;
    			Map<String, ?> ceStatusMap = null;
    			
    			if(xssStamp){
    				// With XS-stamp checking enabled, the CEStamp-only update covers
    				// 3DEXPERIENCE-like objects instead of the non-PS group found above.
    				List<ENOIEFObjectItf> v6Objects = checkObjectsListForV6Objects(structureObject.getRequestObjects()).get(V6_OBJECTS);
			    	
			    	/** update xsstamp */
		    		checkConcurrentEngObj.updateXsstampAndMD5(enocontext, enoiefExistingObject, structureObject.getRequestObjects());

			    	// The one-level expansion runs only when there are product-structure objects;
			    	// otherwise expandedStructure stays null when passed to
			    	// checkConcurrentEngineering.
			    	if(null != psObjects && !psObjects.isEmpty()){			    	
				    	expandedStructure = checkConcurrentEngObj.expandStructureOneLevel( objectServices, enocontext, gco, psObjects);
			    	}
			    	if(null != v6Objects && !v6Objects.isEmpty()){
				    	checkConcurrentEngObj.updateOnlyCestamp(enocontext, enoiefExistingObject, v6Objects);
			    	}
		    		/** Check Concurrent Engineering  */
		    		ceStatusMap = checkConcurrentEngObj.checkConcurrentEngineering(objectServices, enocontext, expandedStructure, structureObject.getRequestObjects(), xssStamp);
			    	
    			}else{
    				
		    		// Same sequence as the XS-stamp branch, except that no XS stamp or MD5 is
		    		// written and the CEStamp update covers the objects of CEStamp-supporting
		    		// types.
		    		if(null != psObjects && !psObjects.isEmpty()){		    	
				    	expandedStructure = checkConcurrentEngObj.expandStructureOneLevel( objectServices, enocontext, gco, psObjects);
		    		}
		    		if(null != nonPsAndV6Objects && !nonPsAndV6Objects.isEmpty()){
		    			checkConcurrentEngObj.updateOnlyCestamp(enocontext, enoiefExistingObject, nonPsAndV6Objects);
		    		}
		    		/** Check Concurrent Engineering  */
		    		ceStatusMap = checkConcurrentEngObj.checkConcurrentEngineering(objectServices, enocontext, expandedStructure, structureObject.getRequestObjects(), xssStamp);	    		
		    		
    			}
    			
    			// The status map is read under the InconsistentCadIds key, and the value is cast
    			// to a list of CAD id strings.
    			List<String> inconsistentCadIds = (List<String>) ceStatusMap.get(INCONSISTENTCADIDS);
					
					// Request objects whose CAD id is in the inconsistent list become the flagged
					// list; the comparison is by exact string match.
					if(null != inconsistentCadIds && !inconsistentCadIds.isEmpty()){
					// GET THE CADOBJECT LIST MATCHING THE IDS
					for(ENOIEFObjectItf res:structureObject.getRequestObjects()){
						
						if(inconsistentCadIds.contains(res.getCadId()))
							classifiedList.add(res);						
					}
					
			    }
				
				// This message is set whenever the concurrent-engineering path runs, but it is
				// used only for objects that were flagged.
				error = "Concurrent modification detected";
    		}
			    	    	
		    // Updated-nodes path: the helper returns the unmatched nodes, or null when the command
		    // does not ask to process updated nodes.
		    if(!checkconcurrenteng){
			    /** Process updated nodes*/
		    	classifiedList = processUpdatedNodes(enocontext, objectList);
		    	error = "CEStamp comparision failed";
		    }	

			/** For unorganized node, put status in errorObjectsMap */	
			if (classifiedList != null && !classifiedList.isEmpty()) {
	
				for (ENOIEFObjectItf obj : classifiedList) {
					// An embedded-component-like or virtual-part-like node aggregated under a
					// flagged object gets the same error message, but no OBSOLETE error code.
					if (obj.getAggregatedNodes() != null) {
						for (ENOIEFObjectItf aggObj : obj.getAggregatedNodes()) {								
							Set<String> aggrClassification = aggObj.getClassification();
							if ( aggrClassification.contains("TYPE_EMBEDDED_COMPONENT_LIKE") || aggrClassification.contains("TYPE_VIRTUAL_PART_LIKE")){	
								errorObjectsMap.put((String)aggObj.getPhid(), error);									
							}
						}
					}
					String phid = (String)obj.getPhid();
					// The key is the physical id; duplicate ids simply overwrite the same entry.
					errorObjectsMap.put(phid, error);	
					// Copies the growing error map into the result on each pass, so localMap ends
					// up holding every flagged id, aggregated children included.
					localMap.putAll(errorObjectsMap);		
					// Only top-level flagged objects get an error code here.
					errorCodeMap.put(phid, "OBSOLETE");
				}
			}
			
			// First full-failure check, made before any lock or unlock is attempted, so under
			// fullFailure a single stale object stops the whole request.
			checkFullFailure( fullFailure, localMap);	
			
	    		// Drops flagged ids from the request so that only unflagged objects reach the
	    		// lock/unlock service. Example: request P1, P2, P3 with P2 flagged leaves P1 and
	    		// P3.
	    		if(!errorObjectsMap.isEmpty()){
					List<ENOIEFObjectItf> outList = new ArrayList<ENOIEFObjectItf>();
					for(ENOIEFObjectItf obj:objectList){							
						if(!errorObjectsMap.containsKey((String)obj.getPhid())){
							outList.add(obj);
							}
					}
					objectList = outList;
				}
			
			// Service results are merged over the error entries; if the same physical id appears
			// in both, the service result wins.
			localMap.putAll(segregateObjectsAndProcess(enocontext, objectList));
			
			// Second check, made on the merged map, so under fullFailure any entry returned by the
			// service also turns into a whole-request failure.
			checkFullFailure( fullFailure, localMap);
			
		/* MCADServerException class has a list which contains list of errors. We need to catch each of them and handle it further */
		}catch(ENOIEFServerException e) {
			// Normalises the cadid value in each row of the exception's error list in place before
			// the same exception is rethrown.
			updateErrorInfoList(e);
			throw e;
		}catch (Exception e) {
			// Any other exception is passed as the cause under the generic LockUnlockFailed
			// message key.
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.LockUnlockFailed", "mcadIntegration.Server.ErrorMessage.LockUnlockFailed", null, e);
		} finally{
	    	// Runs on success and on failure, so each call logs one operation with its start and
	    	// end times and its workflow id.
	    	Date endDate = new Date();

	        if (loggerMonitoring.isDebugEnabled()) {
	        	loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(enocontext.getDBContext(), startDate, endDate, workflowID, integrationName));
	        }
		}

		return localMap;
	}

	/**
	 * Builds one error row per entry only when fullFailure is set and the map is non-empty, then
	 * hands those rows to ENOIEFServerException.createException; with no rows it does nothing.
	 */
	private void checkFullFailure(boolean fullFailure, Map<String, String>errorObjectsMap) throws MCADServerException {

		List<Map<String,Object>> errorMapList = new ArrayList<Map<String,Object>>();
		
		/** In case of full Failure, prepare a full failure response */
		if (null != errorObjectsMap && !errorObjectsMap.isEmpty() && fullFailure){
			
			// The map keys are physical ids, but each one is stored under the cadid key of its
			// error row.
			errorMapList.addAll(createErrorListObject(errorObjectsMap, "cadid"));
			
		}
		if (!errorMapList.isEmpty()){
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.LockUnlockFailed", "mcadIntegration.Server.ErrorMessage.LockUnlockFailed", errorMapList, null);
		}		
				
	}

	/**
	 * Walks the exception's extra-information rows and rewrites each row's cadid and shortmsg
	 * values in the same map objects the exception holds.
	 */
	private void updateErrorInfoList(ENOIEFServerException mcadSvrExp)
	{
		List<Map<String, Object>> errorList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> existingErrorList = mcadSvrExp.getExtraInformationList();
		Map<String, Object> rowData;
		try
		{
			// A null or empty error list leaves the exception unchanged.
			if (existingErrorList != null && !existingErrorList.isEmpty()) {
                /* Get the error data one by one from the exception list.
                 * Convert CADID to String if it is of List type,
                 * then copy the short message through a StringBuffer.
                 */
				for (int i = 0; i < existingErrorList.size(); i++) {
					rowData = existingErrorList.get(i);
					// Turns a list-valued cadid into a single string before the message is copied;
					// an exception thrown here is printed and stops the remaining rows.
					updateErrorType(rowData);
					String message = (String) rowData.get("shortmsg");
					if(message!=null && !message.isEmpty())
					{
						StringBuffer newMsg = new StringBuffer();
						newMsg.append(message);
						rowData.put("shortmsg",newMsg.toString());
					}
					
					errorList.add(rowData);

				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * Replaces a list-valued cadid with its first element, for example cadid [C1, C2] becomes C1;
	 * a string value is left as it is.
	 */
	private void updateErrorType(Map<String, Object> errorInfoTable) throws Exception
	{
		Object obj;
		String cadId="";
		obj = errorInfoTable.get("cadid");
		if(obj != null)
		{
			// Any other value type throws, which the caller's catch only prints.
			if(obj instanceof List)
				cadId = (String)((List)obj).get(0);
			else if(obj instanceof String)
				cadId = (String) obj;
			else
				throw new Exception("devloper exception, errorInfoTable does not contain String nor List");
		}
		// The three-argument replace swaps the value only when it still equals the current value,
		// which holds here because the old value is read from the same map.
		if(cadId != null && !cadId.isEmpty())
			errorInfoTable.replace("cadid", errorInfoTable.get("cadid"), cadId);
		
	}
	
	/**
	 * Creates one error entry per map entry, storing the map key under keyName.
	 * @param inputMap
	 * @param keyName
	 */
	public List<Map<String,Object>> createErrorListObject(Map<String, String> inputMap, String keyName) {
		
		String errorMsg;
		String obj_key;
		
		List<Map<String, Object>> errorList = new ArrayList<Map<String, Object>>();
    	// Example: entry P1 with message Concurrent modification detected, and key name cadid,
    	// gives the row message empty, errorcode OBSOLETE, parameter an empty list, shortmsg
    	// Concurrent modification detected, cadid P1.
    	for (Map.Entry<String, String> entry : inputMap.entrySet()) {
    		
			Map<String, Object> temp = new HashMap <String,Object>();
			errorMsg = entry.getValue();
			obj_key = entry.getKey();
			
		    ArrayList<String> arraylist = new ArrayList<String>();
			// adding mandatory parameters of the structure data
		    temp.put("message", "");
			// Every row gets the same OBSOLETE code whatever its message says.
			temp.put("errorcode", "OBSOLETE");
			temp.put("parameter", arraylist);
			temp.put("shortmsg", errorMsg);		
			// Adding the object key
			temp.put(keyName, obj_key);
			// Adding data to ErrorList
			errorList.add(temp);
		}
    	return errorList;
	
	}
	
    /**
	 *  Segregate objects based on lock/unlock action and forward to lock/unlock handler
	 * @param context
	 * @param classifiedList
	 * @throws MCADServerException
	 */

	public Map<String, String> segregateObjectsAndProcess(IEFXContext context, List<ENOIEFObjectItf> classifiedList) throws Exception {
				
		// Splits the objects four ways: lock or unlock, each divided again into document-like and
		// other objects, because the service takes the two kinds as separate lists.
		Map<String,String> localMap = new HashMap<String, String>();
		List<String> lockPHIDs = new ArrayList<String>();
		List<String> unlockPHIDs = new ArrayList<String>();
		List<String> lockDocPHIDs = new ArrayList<String>();
		List<String> unlockDocPHIDs = new ArrayList<String>();
				
		ENOIEFClassificationFactoryItf enoiefClassifierItf = ENOIEFClassificationSerFactory.getENOIEFClassifier();
				
		List<ENOIEFRelItf> localNonAggregatedEntryList = new ArrayList<ENOIEFRelItf>();
		// Wraps the objects in a product structure with no relationships, so the classifier can
		// set each object's classification before the split reads it.
		ENOIEFProductStructure lockUnlockPs = new ENOIEFProductStructure(classifiedList, localNonAggregatedEntryList);
		enoiefClassifierItf.classify(gco, lockUnlockPs);

		ENOIEFDataModelHelperItf helper = ENOIEFClassificationSerFactory.getENOIEFDataModelHelper();
		// Updates and then validates the data model on the same structure before classification is
		// read below.
		helper.updateDataModel(lockUnlockPs);
		helper.validateDataModel(lockUnlockPs, gco);
		
		for(ENOIEFObjectItf obj : classifiedList){
			
			String phid = (String)obj.getPhid();
			Set <String>classification = obj.getClassification();
			String lockUnlock = (String)obj.getLockUnlockAction();
			
			// The action is compared without regard to case; an object whose action is neither
			// lock nor unlock goes into no list and is not processed.
			if(lockUnlock.equalsIgnoreCase("Lock")){
				if (classification.contains("TYPE_BPS_DOCUMENT_LIKE"))
					lockDocPHIDs.add(phid);	
				else
					lockPHIDs.add(phid);
			}	
			
			if(lockUnlock.equalsIgnoreCase("Unlock")){						
				if (classification.contains("TYPE_BPS_DOCUMENT_LIKE"))
					unlockDocPHIDs.add(phid);
				else
					unlockPHIDs.add(phid);
			}
		}
		
		// The lock batch is sent before the unlock batch, and each service call is made only when
		// one of its two lists is non-empty.
		if((null != lockPHIDs && !lockPHIDs.isEmpty()) || (null != lockDocPHIDs && !lockDocPHIDs.isEmpty()))
			localMap.putAll(processObjectsActions(context, Boolean.TRUE, lockPHIDs, lockDocPHIDs));
					
		// Unlock results are merged after the lock results, so a physical id present in both keeps
		// its unlock result.
		if((null != unlockPHIDs && !unlockPHIDs.isEmpty()) || (null != unlockDocPHIDs && !unlockDocPHIDs.isEmpty()))
			localMap.putAll(processObjectsActions(context, Boolean.FALSE, unlockPHIDs, unlockDocPHIDs));

		return(localMap);
	}
		
	/**
	 * Function that will generate the LockUnlock Response in Xml formate.
	 * @param context
	 * @param errorObjectsMap
	 * @param phidToCadIdMap
	 * @throws MCADServerException
	 */

	public IEFXmlNode getLockUnlockResponse(IEFXContext context,Map<String, String> errorObjectsMap, HashMap<String, String> phidToCadIdMap) 
			throws Exception, MCADServerException {

		// Builds the XML response from the status map, the error codes filled in during execute,
		// and the physical-id to CAD-id map.
		ENOIEFLockUnlockItf enoiefLockUnlockItf = ENOIEFAppSerFactory.getENOIEFLockUnlockServices();			
		List<ENOIEFObjectItf> objectList = null;
		// Only the single intent resolved under IntentLockUnlockDefault is passed, as the
		// IntentInternalAttributes entry.
		String intentVal = this.criteriaObject.getIntent("IntentLockUnlockDefault");
		List<String> permissibleIntents = new ArrayList<String>();
		permissibleIntents.add(intentVal);
		
		Map<String, List<String>> intentToAttributesMap = new HashMap<String, List<String>>();
		intentToAttributesMap.put("IntentInternalAttributes", permissibleIntents);	
		
		objectList = enoiefLockUnlockItf.prepareResObjects(errorObjectsMap, errorCodeMap, context, phidToCadIdMap, this.gco, intentToAttributesMap);
		ENOIEFLockUnlockResp lockunlockresp = new ENOIEFLockUnlockResp(objectList);
        
		return (IEFXmlNode)lockunlockresp.getResponse();
		
	}

    /**
	 * It initiates the lock/unlock operation 
	 * @param context
	 * @param isLock
	 * @param PHIDs
	 * @param DocumentPHIDs
	 * @throws Exception
	 */
	
	public  Map<String, String> processObjectsActions(IEFXContext context,boolean isLock, List<String> PHIDs, List<String> DocumentPHIDs) throws Exception {
		
		// Stays empty if the service call fails and the exception is passed to createException.
		Map<String,String> localMap = new HashMap<String, String>();
		
		Profiler processObjectActionProf = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		
		// Call to perform Lock/Unlock from Custom Lock/Unlock services
		try {
			//profiling
			if (profilerRegistry!=null) {
				// The profiler started as nested under PROFILING_PROCESSOBJECTS times the service
				// call.
				processObjectActionProf = profilerRegistry.get(ENOIEFConstants.PROFILING_PROCESSOBJECTS);
			}
			
			ENOIEFLockUnlockItf enoiefLockUnlockItf = ENOIEFAppSerFactory.getENOIEFLockUnlockServices();	
			
			//profiling
			if (processObjectActionProf!=null) {
				processObjectActionProf.startNested(ENOIEFConstants.PROFILING_ENOIEFLOCKUNLOCKITF_PERFORMLOCKUNLOCK);
			}
			
			// Passes both the database context held by this handler and the IEF context given as
			// an argument; isLock picks the direction for both lists.
			localMap = enoiefLockUnlockItf.performlockUnlock(this.context, context, isLock, PHIDs, DocumentPHIDs, this.gco);
		} catch (Exception exp) {
			// Service failures are passed as the cause under the generic LockUnlockFailed key.
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.LockUnlockFailed", "mcadIntegration.Server.ErrorMessage.LockUnlockFailed",null,exp);
		}

		return(localMap);
	}

	/**
	 * Returns the nodes reported as unmatched by the updated-nodes helper, or null when the
	 * command does not request updated-node processing.
	 */
	public List<ENOIEFObjectItf> processUpdatedNodes(IEFXContext context, List<ENOIEFObjectItf> objectListItr) throws Exception {
		
		ENOIEFProcessUpdatedNodesHelper processUpdatedNodes = null;
		List<ENOIEFObjectItf> unmatchedList = null;
		Profiler processObjectProf = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		
		if (this.criteriaObject.getCommandObject().isProcessUpdatedNodes()) {
			try {
				if (profilerRegistry!=null) {
					processObjectProf = profilerRegistry.get(ENOIEFConstants.PROFILING_PROCESSOBJECTS);
				}
				
				// Copies the lock/unlock intent into the object-details criteria before the helper
				// is built, so that the helper's delta query uses it.
				String delta_Intent = this.criteriaObject.getIntent("IntentLockUnlockProcessUpdatedNodesDefault");
				this.cadobjDetailsCriteriaObjectItf.setIntent("IntentGetDeltaNodesDefault", delta_Intent);
				
				if (processObjectProf!=null) {
					processObjectProf.startNested(ENOIEFConstants.PROFILING_PROCESSUPDATEDNODESHELPER);
					}
				processUpdatedNodes = new ENOIEFProcessUpdatedNodesHelper(integSessionData, integrationName, this.cadobjDetailsCriteriaObjectItf);
				// An exception from the helper is passed to createException; unmatchedList then
				// stays null.
				unmatchedList = processUpdatedNodes.getUnMatchedNodes(context, objectListItr);
				
			} catch(Exception exp){
				ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.LockUnlockFailed", "mcadIntegration.Server.ErrorMessage.LockUnlockFailed", null, exp);
			}
		}
		return unmatchedList;
	}
	
	/**
	 * Puts an object in the non-PS group if its classification shares at least one type with
	 * TYPE_SUPPORTING_CESTAMP, and in the PS group otherwise; both keys are always present, even
	 * when a list is empty.
	 */
	private Map<String,List<ENOIEFObjectItf>> checkObjectsList(List<ENOIEFObjectItf> classifiedList) throws Exception {

		ENOIEFLogger.logDebug("[ENOIEFLockUnlockHandler.checkObjectsList] To check Object List on basis of classification");
		Map<String, List<ENOIEFObjectItf>> mapSupportingObjectList = new HashMap<String,List<ENOIEFObjectItf>>();
		List<ENOIEFObjectItf> psObjects = new ArrayList<ENOIEFObjectItf>();
		List<ENOIEFObjectItf> nicsToTheEntity = new ArrayList<ENOIEFObjectItf>(); 
		List<ENOIEFObjectItf> nonPsAndV6Objects =  new ArrayList<ENOIEFObjectItf>(); 
		List<String> types = ENOIEFConstants.TYPE_SUPPORTING_CESTAMP;
				
		// Each object lands in exactly one of the two groups, so the groups together hold the
		// whole input.
		for(ENOIEFObjectItf nt: classifiedList){
			Set<String>classification  = nt.getClassification();
			
			/** Objects of a type supporting CEStamp are not product structure objects */
			if (!Collections.disjoint(classification, types)){
				nonPsAndV6Objects.add(nt);					
			} else {
				psObjects.add(nt);
			}
		}
		mapSupportingObjectList.put(NONPSANDV6_OBJECTS, nonPsAndV6Objects);
		// Put PS objects in map
		mapSupportingObjectList.put(PS_OBJECTS, psObjects);

		return mapSupportingObjectList;
	}
	    

    
	/**
	 * Splits objects into 3DEXPERIENCE-like objects under V6_OBJECTS and every other object under
	 * PS_OBJECTS; both keys are always present.
	 */
	private Map<String,List<ENOIEFObjectItf>> checkObjectsListForV6Objects(List<ENOIEFObjectItf> classifiedList) throws Exception {

		ENOIEFLogger.logDebug("[ENOIEFLockUnlockHandler.checkObjectsList] To check Object List on basis of classification");
		Map<String, List<ENOIEFObjectItf>> mapSupportingObjectList = new HashMap<String,List<ENOIEFObjectItf>>();
		List<ENOIEFObjectItf> psObjects = new ArrayList<ENOIEFObjectItf>();
		List<ENOIEFObjectItf> nicsToTheEntity = new ArrayList<ENOIEFObjectItf>(); 
		List<ENOIEFObjectItf> v6Objects =  new ArrayList<ENOIEFObjectItf>(); 
		List<String> types = ENOIEFConstants.TYPE_SUPPORTING_CESTAMP;
		
		for(ENOIEFObjectItf nt: classifiedList){
			// Only the TYPE_3DEXPERIENCE_LIKE classification decides the group here; the CEStamp
			// type list is not consulted.
			if (nt.getClassification().contains("TYPE_3DEXPERIENCE_LIKE")){
				v6Objects.add(nt);					
			} else {
				psObjects.add(nt);
			}
		}
		mapSupportingObjectList.put(V6_OBJECTS, v6Objects);
		// Put PS objects in map
		mapSupportingObjectList.put(PS_OBJECTS, psObjects);

		return mapSupportingObjectList;
	}	

}
