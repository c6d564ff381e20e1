/*
 * Locks or unlocks objects through the PSU object authoring adapter and turns the adapter's result
 * into response objects. performlockUnlock sends the PHID list and the layout BPS document PHID
 * list in one bulk lockUnlockObjects call and returns its map. prepareResObjects reads that map as
 * failures keyed by PHID. Requested objects with an entry are marked failed with the reason and,
 * if present, a maturity error code. The rest are refreshed in one bulk attribute read to set
 * their revision and CAD type. Both methods report failures as a LockUnlockFailed server exception
 * and start a nested profiler step when the thread has a profiler registry.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFLockUnlockItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFLockUnlockServices implements ENOIEFLockUnlockItf {
	private static final String sVersionImpl = "v1";
	
	private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;
	public ENOIEFLockUnlockServices() throws Exception{
		psuObjectAuthoringAdapter= ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
	}

	/***
	 * Locks or unlocks the given objects through the authoring adapter.
	 * @param context
	 * @param iefxContext
	 * @param bIsLock true to lock, false to unlock
	 * @param phidList
	 * @param layoutBPSDocPHIDList
	 * @param objGCO
	 * @return result map of the lockUnlockObjects call
	 * @throws Exception
	 */
	@Override
	public Map<String,String> performlockUnlock(Context context,IEFXContext iefxContext,boolean bIsLock,
			  List<String> phidList, List<String> layoutBPSDocPHIDList,ENOIEFGlobalConfigObjectItf objGCO) throws Exception {

		// Starts as an empty map, so the return after the catch gives an empty map rather than
		// null.
		Map<String,String> mpResult = new HashMap<>();
		try {
			// Profiling is optional: both the registry and the named profiler may be absent, and
			// each step is guarded so that the adapter call runs either way.
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler ENOIEFLockUnlockItf010 = null;
			if (null != profilerRegistry) {
				ENOIEFLockUnlockItf010 = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFLOCKUNLOCKITF_PROCESSOBJECTACTIONS);
			}
			if (null != ENOIEFLockUnlockItf010) {
				ENOIEFLockUnlockItf010.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_LOCKUNLOCKOBJECTS);
			}
			ENOIEFLogger.logDebug(":Input to lockUnlockObjects bulk API:"+ "<-Lockaction->"+bIsLock+"<-phidList->"+phidList+"<-phidBPSDocumentList->"+layoutBPSDocPHIDList);
			// bIsLock selects lock or unlock for the whole batch; both PHID lists go to the
			// adapter in a single call.
			mpResult = psuObjectAuthoringAdapter.lockUnlockObjects(iefxContext.getPSUContext(),
								bIsLock, phidList,layoutBPSDocPHIDList);
			ENOIEFLogger.logDebug(":Result of lockUnlockObjects API:"+ "<-mpResult->"+mpResult );
		
			return mpResult;
		} catch (Exception e) {
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.LockUnlockFailed", "mcadIntegration.Server.ErrorMessage.LockUnlockFailed", null, e);
			}
		return mpResult;
	}

	@Override
	public List<ENOIEFObjectItf> prepareResObjects(
			Map<String, String> mpResult,
			Map<String, String> mpMaturityInfo, IEFXContext iefxContext,
			HashMap<String, String> hmpCVIDRequestedPHIDRequested,
			ENOIEFGlobalConfigObjectItf  objGCO,Map<String,List<String>> mapPrefVsAttributeListForBulkUpdate ) throws Exception{
		// lResObjects receives every requested object in key-set order, while allObjectList
		// receives only those not reported as failed, which are the ones refreshed below.
		List<ENOIEFObjectItf> lResObjects = new ArrayList<>();
		List<ENOIEFObjectItf> allObjectList = new ArrayList<>();
		try {
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler ENOIEFLockUnlockITf010 = null;
			if (null != profilerRegistry) {
				ENOIEFLockUnlockITf010 = profilerRegistry.get(ENOIEFConstants.PROFILING_PREPARERESOBJECTS);
			}
			ENOIEFObject objIEFObject = null;
			for (String objCvid : hmpCVIDRequestedPHIDRequested.keySet()) {
				String objPhid = hmpCVIDRequestedPHIDRequested.get(objCvid);
				objIEFObject = new ENOIEFObject(objCvid, objPhid);

				// A PHID present in mpResult means the action failed for that object and the value
				// is the reason. For example, with requests C1→P1 and C2→P2 and mpResult {P2:
				// "reason"}, C2 is marked failed and C1 goes to allObjectList, and both are
				// returned.
				if(mpResult.containsKey(objPhid)) {
					String lockUnlockFailReason = mpResult.get(objPhid);
					objIEFObject.setLockUnlockStatus(false);
					objIEFObject.setLockUnlockFailReason(lockUnlockFailReason);
					// A maturity error code is attached only to objects that failed, and only when
					// the maturity map has an entry for their PHID.
					if(mpMaturityInfo!= null && !mpMaturityInfo.isEmpty() && mpMaturityInfo.containsKey(objPhid)) {
						objIEFObject.setErrorCode(mpMaturityInfo.get(objPhid));
					}
				}else {
					allObjectList.add(objIEFObject);
				}
				// The same instance is placed in both lists, so the revision and CAD type set
				// later on successful objects also appear in the returned list.
				lResObjects.add(objIEFObject);
			}
			ENOIEFLogger.logDebug("Calling intent based getXCADAttributes for lockunlock response...");	
			ENOIEFUpdateObject objUpdateObject = new ENOIEFUpdateObject() ;
			if (null != ENOIEFLockUnlockITf010) {
				ENOIEFLockUnlockITf010.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_UPDATEENOIEFOBJECT);
			}
			// One bulk call fetches attributes for all successful objects, keyed by CVID, with
			// null passed as the third argument.
			Map<String,Map<String, Object>> cvid_Vs_Attibutes = objUpdateObject.updateENOIEFObjectWithAllAttributes( iefxContext, allObjectList, null, mapPrefVsAttributeListForBulkUpdate);
			for(ENOIEFObjectItf objEnoifObject:allObjectList) {
				ENOIEFObject objObject=(ENOIEFObject)objEnoifObject;
				Map<String, Object> mpAttributes= cvid_Vs_Attibutes.get(objObject.getCvid());
				String revision = (String) mpAttributes.get(ENOXIEFConstants.sRevision);
				String cadType = (String) mpAttributes.get(ENOXIEFConstants.sCADType);
				// Map the CAD type through the type list and then the relationship list of the class
				if (cadType != null && !cadType.isEmpty()) {
					// The CAD type is replaced by the first type mapped to its class, and then by
					// the first relationship of that type's class. For example, if "X" maps to
					// types [A, B] and A maps to relationships [R], "X" becomes "A" and then "R";
					// an empty or missing list leaves the current value.
					List<String> lStypes = objGCO.getTypeListForClass(cadType);
					if(lStypes != null && !lStypes.isEmpty()) {
							cadType =  lStypes.get(0);
					}	
					List<String> lSRels = objGCO.getRelListOfClass(cadType);
					if(lSRels != null && !lSRels.isEmpty()) {
							cadType =  lSRels.get(0);
					}	
				}
				// A null or empty CAD type skips the mapping and is stored as it is.
				objObject.setCadType(cadType);	
				objObject.setRevision(revision);
			}
			return lResObjects ;
		} catch (Exception e) {
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.LockUnlockFailed", "mcadIntegration.Server.ErrorMessage.LockUnlockFailed", null, e);
		}
		return lResObjects ;
	}


}
