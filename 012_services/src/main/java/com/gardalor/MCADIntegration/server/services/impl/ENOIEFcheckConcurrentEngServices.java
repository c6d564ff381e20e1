/*
 * Detects concurrent-engineering conflicts by comparing stamps sent in a request with those stored
 * in the database. updateOnlyCestamp and updateXsstampAndMD5 fetch stored stamps and MD5 values
 * through the existing-object service and set them on the objects. checkConcurrentEngineering then
 * splits existing objects into an MCES group and a CE-stamp group, compares each, adds objects and
 * relationships whose DB status is "NOT_EXISTS", and returns the failure lists under fixed keys; a
 * key is absent when its list is empty. Subclasses can override getObjectsToBeCompared and
 * checkConcurrencyForV6Structure, and the check-in variant overrides the latter.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckConcurrentEnggNodeItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFcheckConcurrentEngItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFcheckConcurrentEngServices implements ENOIEFcheckConcurrentEngItf {

	/**
	 * Internal keys of the maps returned by getObjectsToBeCompared and checkNodeExistence; they
	 * never reach the caller.
	 */
	private final String OBJECTS_MCESCOMPARISON = "ObjectsForMCESComparison";
	private final String OBJECTS_CESTAMPCOMPARISON = "ObjectsForCEStampComparison";
	private final String OBJECTS_INEXISTENTCADIDS = "InexistentObjects";
	private final String INSTANCES_INEXISTENTRIDS = "InexistentInstrances";

	/**
	 * Keys of the map returned by checkConcurrentEngineering; each is put only when its list is
	 * non-empty.
	 */
	private final String INEXISTENTCADIDS="InExistentCadIds";
	private final String INNEXISTENTRIDS = "InExistentRIds";
	private final String INCONSISTENTCADIDS = "InconsistentCadIds";
	private final String INCONSISTENTRIDS = "InConsistentRIds";

	public ENOIEFProductStructureItf setClassificationAndUpdateStructure(ENOIEFExistingObjectItf existingObjService,
			IEFXContext iefctx, ENOIEFGlobalConfigObjectItf gco, List<ENOIEFObjectItf> objList) throws Exception {
		// Access attributes are set on the objects before the structure is built and classified.
		existingObjService.updateAccessAttributes(objList,
				existingObjService.getObjectAccessInformation(iefctx, objList));

		ArrayList<ENOIEFRelItf> expandedRelList = new ArrayList<ENOIEFRelItf>();
		// The structure starts with an empty relationship list; classify, updateDataModel and
		// validateDataModel then work on it in that order.
		ENOIEFProductStructureItf prodStr = new ENOIEFProductStructure(objList, expandedRelList);
		ENOIEFClassificationSerFactory.getENOIEFClassifier().classify(gco, prodStr);

		ENOIEFDataModelHelperItf modelHelper = ENOIEFClassificationSerFactory.getENOIEFDataModelHelper();
		modelHelper.updateDataModel(prodStr);
		modelHelper.validateDataModel(prodStr, gco);

		return prodStr;
	}

	public ENOIEFProductStructureItf expandStructureOneLevel(ENOIEFObjectServicesItf l_objectSrvIntf, IEFXContext iefctx,
			ENOIEFGlobalConfigObjectItf gco, List<ENOIEFObjectItf> objectList) throws Exception {
		ENOIEFProductStructureItf existingStructure = new ENOIEFProductStructure();

		// With no objects the service is not called and an empty structure is returned.
		if (!objectList.isEmpty()) {

			existingStructure = l_objectSrvIntf.getPathsForExistingObjects(iefctx, objectList, gco, existingStructure);
		}

		return existingStructure;
	}

	/**
	 * Reads CE stamp, XCAD synchro stamp and MD5 of the objects from the database and sets them on the objects.
	 */
	public void updateOnlyCestamp(IEFXContext iefctx,
			ENOIEFExistingObjectItf existingObjService, List<ENOIEFObjectItf> objList) throws Exception {
		// The map is new, so getOrDefault always returns the fresh list; the request carries a
		// single intent naming which internal attributes to fetch.
		Map<String, List<String>> inputParam = new HashMap<String, List<String>>();
		List<String> attrMap = (List<String>) inputParam.getOrDefault("IntentInternalAttributes",
				new ArrayList<String>());
		attrMap.add("IntentCEStampSupportedNodes");
		inputParam.put("IntentInternalAttributes", attrMap);
		Map<String, Map<String, Map<String, Object>>> attrMapFrObj = existingObjService.getXCADAttributes(iefctx, objList, null, null, inputParam);

		for(ENOIEFObjectItf xcadObj : objList) 
		{
			// Results are keyed by cvid; an object with no entry or no internal attributes keeps
			// its current stamps.
			Map<String, Map<String, Object>> xcadAttr = attrMapFrObj.get(xcadObj.getCvid());
			if(null != xcadAttr)
			{
				if(xcadAttr.containsKey(ENOXIEFConstants.sInternalAttributes))
				{
					Map<String, Object> internalMap = xcadAttr.get(ENOXIEFConstants.sInternalAttributes);

					if(null != internalMap)
					{
						// The casts require every object in the list to be an ENOIEFObject; any
						// other implementation throws ClassCastException.
						String cesStamp =  (String)(internalMap.get(ENOXIEFConstants.sIndividualStamp));
						((ENOIEFObject)xcadObj).setCEStampFromObject(cesStamp);
						
						String xcadSynchroStamp =  (String)(internalMap.get(ENOXIEFConstants.sIndividualXCADSynchroStamp));
						((ENOIEFObject)xcadObj).setXCADSynchroStampFromObject(xcadSynchroStamp);
						
						String hashCode =  (String)(internalMap.get(ENOXIEFConstants.sTemporaryMD5));
						((ENOIEFObject)xcadObj).sethashcodeOnObject(hashCode);
					}
				}
			}
		}
	}
	
	public void updateXsstampAndMD5(IEFXContext iefctx,
			ENOIEFExistingObjectItf existingObjService, List<ENOIEFObjectItf> objList) throws Exception
	{
	
		Map<String, List<String>> inputParam = new HashMap<String, List<String>>();
		List<String> attrMap = (List<String>) inputParam.getOrDefault("IntentInternalAttributes",
				new ArrayList<String>());
		attrMap.add("IntentXsstampAndMD5");
		inputParam.put("IntentInternalAttributes", attrMap);
		// Same request as updateOnlyCestamp with a different intent; only the MD5 and XCAD synchro
		// stamp are set, and the CE stamp is left as it was.
		Map<String, Map<String, Map<String, Object>>> attrMapFrObj = existingObjService.getXCADAttributes(iefctx, objList, null, null, inputParam);

		for(ENOIEFObjectItf xcadObj : objList) 
		{
			Map<String, Map<String, Object>> xcadAttr = attrMapFrObj.get(xcadObj.getCvid());
			if(null != xcadAttr)
			{
				if(xcadAttr.containsKey(ENOXIEFConstants.sInternalAttributes))
				{
					Map<String, Object> internalMap = xcadAttr.get(ENOXIEFConstants.sInternalAttributes);

					if(null != internalMap)
					{						
						String hashCode =  (String)(internalMap.get(ENOXIEFConstants.sTemporaryMD5));
						((ENOIEFObject)xcadObj).sethashcodeOnObject(hashCode);
						
						String xcadSynchroStamp =  (String)(internalMap.get(ENOXIEFConstants.sIndividualXCADSynchroStamp));
						((ENOIEFObject)xcadObj).setXCADSynchroStampFromObject(xcadSynchroStamp);
					}
				}
			}
		}
	}

	/**
	 * @param l_objectSrvIntf  Object operations utility.
	 * @param iefctx           Ctx
	 * @param structure        Structure used for the MCES stamp comparison.
	 * @param objectListArg1   List of objects for CE check.
	 * @param isCIOperationArg Operation triggered from CI flow.
	 * @return Failure keys mapped to the failing ids.
	 */
	@SuppressWarnings("serial")
	public Map<String, List<String>> checkConcurrentEngineering(ENOIEFObjectServicesItf l_objectSrvIntf,
			IEFXContext iefctx, ENOIEFProductStructureItf structure, List<ENOIEFObjectItf> objectListArg1,
			boolean isCIOperationArg) throws Exception{
		// Example: for object A (EXISTS, in the CE-stamp group, request CE stamp "s1", stored
		// "s2") and object B (status "NOT_EXISTS", CAD id "b"), a non-check-in call returns
		// {"InconsistentCadIds": [A's CAD id], "InExistentCadIds": ["b"]}; with no conflicts the
		// map is empty.
		Map<String, List<String>> concurrentEngFailureMap = new HashMap<String, List<String>>();
		List<String> tempFailures = new ArrayList<String>();
		
		// The returned lists are mutable and hold only objects whose DB status is "EXISTS"; the
		// check-in branch below removes items from the MCES list.
		Map<String, List<ENOIEFObjectItf>> tempObjectLists = getObjectsToBeCompared(objectListArg1);
		List<ENOIEFObjectItf> mcesObjectsListToCompare = tempObjectLists.get(OBJECTS_MCESCOMPARISON);
		List<ENOIEFObjectItf> cestampObjectsListToCompare = tempObjectLists.get(OBJECTS_CESTAMPCOMPARISON);
		
		// In a check-in, CE stamps are compared only for 3DEXPERIENCE-like objects; every other
		// input object, including non-existing and MCES ones, is first tested on its XCAD synchro
		// stamp and MD5.
		if(isCIOperationArg)
		{
			List<ENOIEFObjectItf> objectForCestampCompare = new ArrayList<ENOIEFObjectItf>();
			// only 3DEXPERIENCE-like objects are compared by CE stamp
			for(ENOIEFObjectItf node : cestampObjectsListToCompare) {
				if(node.getClassification().contains("TYPE_3DEXPERIENCE_LIKE")) {
					objectForCestampCompare.add(node);
				}
			}
	
			//Compare XCAD synchro stamp and MD5 for the objects not compared by CE stamp.
			for(ENOIEFObjectItf dbObject : objectListArg1) {
				// Synchro stamps are compared, ignoring case, only when both are present; for
				// example, request "A1" and stored "a1" match, while "A1" and "B2" fail.
				if(! objectForCestampCompare.contains(dbObject)) {
					String xcadSynchroOfObject =  dbObject.getXCADSynchroStampFromRequest();
					String xcadSynchroFromLRD =  dbObject.getXCADSynchroStampFromObject();
					String hashCodeFromLRD = dbObject.getHashcodeFromLRD();
					String hashCodeOfObject = dbObject.gethashcodeOnObject();
					// After this swap, a stored MD5 against an object with no MD5 counts as a
					// mismatch, while no stored MD5 skips the hash test.
					if(hashCodeOfObject==null) {
						hashCodeOfObject = ""; // MD5 may not be set on the object
					}
					//xcadSynchroOfObject can be null
					if((null != xcadSynchroOfObject && null != xcadSynchroFromLRD 
							&& !xcadSynchroOfObject.equalsIgnoreCase(xcadSynchroFromLRD)) || (null != hashCodeFromLRD && !hashCodeFromLRD.equalsIgnoreCase(hashCodeOfObject)))
					 {
						// Failures are recorded by cvid, which the final lookup matches.
						tempFailures.add(dbObject.getCvid());
						// Removing the object from the shared MCES list keeps
						// compareConsolidatedStamps from rechecking an object already recorded as
						// failing.
						if(mcesObjectsListToCompare.contains(dbObject)) {
							//Object already failed, no MCES comparison needed
							mcesObjectsListToCompare.remove(dbObject);
						}
					}
				}
			}
			
			// Both comparisons run only on non-empty lists, and the MCES one also needs a
			// structure; a null structure skips it.
			if(!mcesObjectsListToCompare.isEmpty() && null != structure) {
				List<String> tempMCESUnmatched = l_objectSrvIntf.compareConsolidatedStamps(iefctx, mcesObjectsListToCompare,
						cestampObjectsListToCompare, structure, isCIOperationArg);
				tempFailures.addAll(tempMCESUnmatched);
					ENOIEFLogger.logDebug(":Input in unmatched MCES physical ids:"+tempMCESUnmatched);
			}
			if(!objectForCestampCompare.isEmpty()) {
				List<String> tempCestampUnmatched = compareCEStamp(objectForCestampCompare);
				tempFailures.addAll(tempCestampUnmatched);
					ENOIEFLogger.logDebug(":Input in unmatched ceStamp physical ids:"+tempCestampUnmatched);
			}
		}else {
			// Outside check-in the whole CE-stamp group is compared, with no 3DEXPERIENCE-like
			// filter and no synchro or MD5 test.
			if(!mcesObjectsListToCompare.isEmpty() && null != structure) {
				List<String> tempMCESUnmatched = l_objectSrvIntf.compareConsolidatedStamps(iefctx, mcesObjectsListToCompare,
						cestampObjectsListToCompare, structure,isCIOperationArg);
				tempFailures.addAll(tempMCESUnmatched);
					ENOIEFLogger.logDebug(":Input in unmatched MCES physical ids:"+tempMCESUnmatched);
			}
			if(!cestampObjectsListToCompare.isEmpty()) {
				List<String> tempCestampUnmatched = compareCEStamp(cestampObjectsListToCompare);
				tempFailures.addAll(tempCestampUnmatched);
					ENOIEFLogger.logDebug(":Input in unmatched ceStamp physical ids:"+tempCestampUnmatched);
			}
		}
		// Existence is checked on every input object, not only on the existing ones compared
		// above.
		Map<String, List<String>> objNotExistFailure = checkNodeExistence(objectListArg1);
		List<String> existentObjs = objNotExistFailure.get(OBJECTS_INEXISTENTCADIDS);
		if(!existentObjs.isEmpty()) {
			concurrentEngFailureMap.put(INEXISTENTCADIDS, existentObjs);
		}
		List<String> relNotExistFailure = objNotExistFailure.get(INSTANCES_INEXISTENTRIDS);
		if(!relNotExistFailure.isEmpty()) {
			concurrentEngFailureMap.put(INNEXISTENTRIDS, relNotExistFailure);
		}
		
		// tempFailures may hold an id more than once; the loop maps each input object whose cvid
		// is listed to its CAD id once, so ids from compareConsolidatedStamps count only where
		// they equal an input cvid.
		if(!tempFailures.isEmpty()) {
			ENOIEFLogger.logDebug(":Input in unmatched ceStamp & MCES physical ids:"+tempFailures);
			List<String> failureCADIds = new ArrayList<String>();
			for(ENOIEFObjectItf obj : objectListArg1) {
				if(tempFailures.contains(obj.getCvid())) {
					failureCADIds.add(obj.getCadId());
				}
			}
			concurrentEngFailureMap.put(INCONSISTENTCADIDS, failureCADIds);
		}
		
		// Relationship-level CE stamp check for 3DEXPERIENCE-like structures
		List<String> conCurrentEngFailureRelIds = checkConcurrencyForV6Structure(objectListArg1);

		if(!conCurrentEngFailureRelIds.isEmpty()){
			concurrentEngFailureMap.put(INCONSISTENTRIDS, conCurrentEngFailureRelIds);
		}

		return concurrentEngFailureMap;
	}


	private Map<String, List<String>> checkNodeExistence(List<ENOIEFObjectItf> objectListArg1)
	{
		Map<String, List<String>> returnNodes = new HashMap<String, List<String>>();
		List<String> objItfFails = new ArrayList<String>();

		for(ENOIEFObjectItf objNode :  objectListArg1) 	
		{
			// DB status is compared with equals, so each object and relationship needs a non-null
			// status.
			if(objNode.getDBStatus().equals("NOT_EXISTS"))
			{		
				objItfFails.add(objNode.getCadId());		 
			} 
		}

		List<String> relItfFails = new ArrayList<String>();
		for(ENOIEFObjectItf objNode : objectListArg1) 	
		{

			if (objNode.isClassOf("TYPE_3DEXPERIENCE_LIKE"))
			{
				//only child relationships of 3dx-like objects are checked
				Set<ENOIEFRelItf> childRelnList = objNode.getChildRelationshipList();

				for (ENOIEFRelItf childRel : childRelnList) 
				{

					if(childRel.getDBStatus().equals("NOT_EXISTS"))

					{
						relItfFails.add(childRel.getRId());
					}				
				}
			}
		}
		// Both keys are put even when their lists are empty, so checkConcurrentEngineering calls
		// isEmpty on them without a null check.
		returnNodes.put(OBJECTS_INEXISTENTCADIDS, objItfFails);
		returnNodes.put(INSTANCES_INEXISTENTRIDS, relItfFails);
		return returnNodes;
	}


	/**
	 * Segregate existing input objects for MCES & CE stamp comparison.
	 */
	protected Map<String, List<ENOIEFObjectItf>> getObjectsToBeCompared(
			List<ENOIEFObjectItf> objectListArg) {
		Map<String, List<ENOIEFObjectItf>> result = new HashMap<String, List<ENOIEFObjectItf>>();

		List<ENOIEFObjectItf> mcesObjectsList = new ArrayList<ENOIEFObjectItf>();
		List<ENOIEFObjectItf> ceStampObjectsList = new ArrayList<ENOIEFObjectItf>();

		List<String> supportedTypeForCestamp =ENOIEFConstants.TYPE_SUPPORTING_CESTAMP;

		for (ENOIEFObjectItf objectItf : objectListArg) 
		{
			if(objectItf.getDBStatus().equals("EXISTS") )
			{
				// An object joins the MCES group only when none of its classifications is in
				// TYPE_SUPPORTING_CESTAMP and doesBelongToDifferentXCAD is not "true"; an object
				// from a different XCAD is CE-stamp compared even without a supported type.
				if(Collections.disjoint(objectItf.getClassification(), supportedTypeForCestamp) && !objectItf.doesBelongToDifferentXCAD().equals("true")) 
				{
					mcesObjectsList.add(objectItf);	

				}
				else
				{
					ceStampObjectsList.add(objectItf);						
				}			
			}
		}
		result.put(OBJECTS_MCESCOMPARISON, mcesObjectsList);
		result.put(OBJECTS_CESTAMPCOMPARISON, ceStampObjectsList);
		return result;
	}

	/**
	 * @param selectedObjectList
	 * @return rIds of existing child relationships of 3dx-like objects whose CE stamp does not match
	 */
	protected List<String> checkConcurrencyForV6Structure(List<ENOIEFObjectItf> selectedObjectList) {

		List<String> inconsistentRIDList = new ArrayList<String>();

		for(ENOIEFObjectItf topObject : selectedObjectList) 
		{
			//top object is 3dx item
			if(topObject.isClassOf("TYPE_3DEXPERIENCE_LIKE"))
			{
				// The base check reports every existing child relationship with a CE stamp
				// mismatch, whatever its action.
				Set<ENOIEFRelItf> childRelnList = topObject.getChildRelationshipList();

				for (ENOIEFRelItf childRel : childRelnList) 
				{					

					//concurrent eng applicable only if child object is existing in 3dx

					if(childRel.getDBStatus().equals("EXISTS") 

							&& !(isCEStampMatches(childRel)))

					{
						inconsistentRIDList.add(childRel.getRId());				
					}				
				}					
			}
		}
		return inconsistentRIDList;
	}


	/**
	 * Return CE stamp mismatched Physical IDs.
	 * @param objectList
	 */
	private List<String> compareCEStamp(List<ENOIEFObjectItf> objectList) {
		List<String> result = new ArrayList<String>();
		for (ENOIEFObjectItf nodeObject : objectList) {
			if (!isCEStampMatches(nodeObject))
			{
				// Failures are reported by cvid, matching the lookup at the end of
				// checkConcurrentEngineering.
				result.add(nodeObject.getCvid());
			}
		}
		return result;
	}

	protected boolean isCEStampMatches(ENOIEFCheckConcurrentEnggNodeItf node)
	{
		boolean returnValue = false;
		String stampFromRequest = node.getCEStampFromRequest();
		String stampFromObject = node.getCEStampFromObject();
		// Without a stamp in the request the object is assumed unchanged.
		if(!(MCADStringUtils.isNullOrEmpty(stampFromRequest)))
		{
			// A case-sensitive equals, unlike the synchro stamp test; for example, request "s1"
			// against a stored null or "S1" gives false.
			if (stampFromRequest.equals(stampFromObject)) 
			{
				returnValue = true;
			}
		}
		else
		{
			returnValue = true;
		}

		return returnValue;
	}
	
}
