/*
 * Assigns and unassigns objects to folders through the object authoring adapter, and fetches
 * folder information for objects through the object navigation adapter. manageFolderConnections
 * drives the write path: it stores the check-in criteria object, lets prepareFolderContentInfo
 * group physical ids by folder name through updateFolderMap and fill a physical-id-to-CAD-id
 * table, then calls assignFolders before unassignFolders. Both adapter-calling steps read the
 * stored criteria object to decide whether errors left on the context become collected warnings or
 * a failure; the warnings are kept in a field exposed by getWarningInfoList. getXCADFolderInfo is
 * a separate read path that copies adapter folder data onto the objects.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFolderServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFFolderServices implements ENOIEFFolderServicesItf {

	/**
	 * member references.
	 */
	private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;
	private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;

	/**
	 * Version of the adapter services requested from the provider factory.
	 */
	private static final String sVersionImpl = "v1"; 

	/**
	 * member references.
	 */
	private ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx = null;
	
	/**  List that contains warnings */
    private List errorInfoList = null;

	/**
	 * Obtains both adapters for version v1 of the PSU model; any factory exception propagates
	 * unchanged to the caller.
	 */
	public ENOIEFFolderServices() throws Exception {
		psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory
				.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
		psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory
				.getENOXIEFObjectNavigationAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
	}

	/**
	 * To handle the folder assignment and unassignment
	 * 
	 * @param dbContext
	 * @param context
	 * @param list
	 * @param toLatestRev
	 * @param criteriaObjectCheckinEx
	 * @throws Exception
	 */
	public void manageFolderConnections(Context dbContext, IEFXContext context, List<ENOIEFObjectItf> list,
			boolean toLatestRev, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx) throws Exception {

		Profiler profiler = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if (null != profilerRegistry) {
			profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_MANAGEFOLDERCONNECTIONS);
		}

		if (profiler != null) {
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_PREPAREFOLDERCONTENTINFO);
		}
		
		// Stored in the field before assignFolders and unassignFolders run, because both read it
		// right after their adapter call.
		this.criteriaObjectCheckinEx = criteriaObjectCheckinEx;
		// Filled by prepareFolderContentInfo with physical id to CAD id for every object in the
		// list, then passed to both steps so the error and warning builders can map physical ids
		// back to CAD ids.
		Hashtable<String, String> hCadIdCvid = new Hashtable<String, String>();
		Hashtable<String, Map<String, List<String>>> mpFolderContentsToConnectAndUnassign = prepareFolderContentInfo(
				dbContext, context, list, toLatestRev, hCadIdCvid);

		Map<String, List<String>> foldersToConnect = mpFolderContentsToConnectAndUnassign.get("PHIDToConnectFolders");
		Map<String, List<String>> foldersToDisconnect = mpFolderContentsToConnectAndUnassign
				.get("PHIDToDisConnectFolders");

		if (profiler != null) {
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_ASSIGNFOLDERS);
		}
		// Assignment runs before unassignment, and each step does nothing when its map is empty.
		assignFolders(context, foldersToConnect, hCadIdCvid);
		if (profiler != null) {
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_UNASSIGNFOLDERS);
		}
		unassignFolders(context, foldersToDisconnect, hCadIdCvid);
	}

	/**
	 * To assign the objects to the folders
	 * 
	 * @param context
	 * @param foldersToConnect
	 * @param hCadIdCvid
	 * @throws Exception
	 */
	private void assignFolders(IEFXContext context, Map<String, List<String>> foldersToConnect, Hashtable<String, String> hCadIdCvid)
			throws Exception {
		Profiler profiler = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if (null != profilerRegistry) {
			profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_ASSIGNFOLDERS);
		}

		try {
			// When the map is null or empty nothing is sent to the adapter and no context errors
			// are examined.
			if (foldersToConnect != null && foldersToConnect.keySet().size() > 0) {
				ENOIEFLogger.logDebug(":Input to connectToFolder API:<-folderToConnectObjectMap->" + foldersToConnect); //$NON-NLS-1$
				if (profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_CONNECTTOFOLDER);
				}
				psuObjectAuthoringAdapter.connectToFolder(context.getPSUContext(), foldersToConnect);
				ENOIEFLogger.logDebug(":Execution of connectToFolder API completed"); //$NON-NLS-1$
				// When the command allows lenient save for "bookmark", errors left on the context
				// become warnings stored in errorInfoList and the method returns normally;
				// otherwise any context error throws a plain Exception so the catch below builds
				// the failure report.
				if(this.criteriaObjectCheckinEx.getCommandObject().getLenientSaveSupportedList().contains("bookmark") && context.hasErrors())
                {
                	errorInfoList = ENOIEFExceptionService.getWarningMessagesList(context, foldersToConnect, hCadIdCvid, this.criteriaObjectCheckinEx);                    
                } else {
                	if (context.hasErrors()) {
                		throw new Exception();
                	}
                }
			}
		} catch (Exception e) {
			// Builds the per-object error list from the context, keyed by "cadid" and resolved
			// through hCadIdCvid; if building it fails, that failure is printed and the exception
			// is created with a null error list.
			List<Map<String, Object>> listErrorSource = null;
			try {
				e.printStackTrace();
				listErrorSource = ENOIEFExceptionService.getErrorMessagesList(context, "cadid",
						foldersToConnect, hCadIdCvid);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.ConnectToFolderFailed", //$NON-NLS-1$
					"mcadIntegration.Server.ErrorMessage.ConnectToFolderFailed", listErrorSource, e); //$NON-NLS-1$
		}
	}

	/**
	 * To unassign the objects from the unassignment folder list
	 * 
	 * @param context
	 * @param foldersToDisconnect
	 * @param hCadIdCvid
	 * @throws Exception
	 */
	private void unassignFolders(IEFXContext context, Map<String, List<String>> foldersToDisconnect, Hashtable<String, String> hCadIdCvid)
			throws Exception {
		Profiler profiler = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if (null != profilerRegistry) {
			profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_UNASSIGNFOLDERS);
		}
		try {
			// Mirrors assignFolders for the disconnect call; its lenient branch assigns
			// errorInfoList again, so getWarningInfoList returns the list from whichever step
			// stored one last.
			if (foldersToDisconnect != null && foldersToDisconnect.keySet().size() > 0) {
				ENOIEFLogger.logDebug(":Input to disconnectFromFolder API:<-folderToConnectObjectMap->" + foldersToDisconnect); //$NON-NLS-1$
				if (profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_DISCONNECTFROMFOLDER);
				}
				psuObjectAuthoringAdapter.disconnectFromFolder(context.getPSUContext(), foldersToDisconnect);
				ENOIEFLogger.logDebug(":Execution of disconnectFromFolder API completed"); //$NON-NLS-1$
				if(this.criteriaObjectCheckinEx.getCommandObject().getLenientSaveSupportedList().contains("bookmark") && context.hasErrors())
                {
                	errorInfoList = ENOIEFExceptionService.getWarningMessagesList(context, foldersToDisconnect, hCadIdCvid, this.criteriaObjectCheckinEx);                    
                } else {
                	if (context.hasErrors()) {
                		throw new Exception();
                	}
                }
			}
		} catch (Exception e) {
			List<Map<String, Object>> listErrorSource = null;
			try {
				e.printStackTrace();
				listErrorSource = ENOIEFExceptionService.getErrorMessagesList(context, "cadid",
						foldersToDisconnect, hCadIdCvid);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.DisconnectFromFolderFailed", //$NON-NLS-1$
					"mcadIntegration.Server.ErrorMessage.DisconnectFromFolderFailed", listErrorSource, e); //$NON-NLS-1$
		}
	}

	/**
	 * To create the input map for folder assignment and unassignment
	 * 
	 * @param dbContext
	 * @param context
	 * @param list
	 * @param toLatestRev
	 * @param hCadIdCvid
	 * @return
	 */
	private Hashtable<String, Map<String, List<String>>> prepareFolderContentInfo(Context dbContext, IEFXContext context,
			List<ENOIEFObjectItf> list, boolean toLatestRev, Hashtable<String, String> hCadIdCvid) {
		Profiler profiler = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if (null != profilerRegistry) {
			profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_PREPAREFOLDERCONTENTINFO);
		}
		// The two folder maps are returned under the fixed keys PHIDToConnectFolders and
		// PHIDToDisConnectFolders, which manageFolderConnections reads by the same strings; both
		// maps are always present, possibly empty.
		Hashtable<String, Map<String, List<String>>> mpFolderContentsToConnectAndUnassign = new Hashtable<String, Map<String, List<String>>>();
		Map<String, List<String>> foldersToConnect = new HashMap<String, List<String>>();
		Map<String, List<String>> foldersToDisconnect = new HashMap<String, List<String>>();
		for (ENOIEFObjectItf sObject : list) {
			String sPHID = sObject.getCvid();
			String sFolder = sObject.getFolderToAssign();
			String isSelected = sObject.isSelected();
			String sFolderToUnassign = sObject.getFoldersToUnassign();
			Set<String> setXCADType = sObject.getClassification();
			// Recorded before the skip test, so objects that are skipped still appear in the
			// table; being a Hashtable, it throws NullPointerException for a null physical id or
			// CAD id.
			hCadIdCvid.put(sPHID, sObject.getCadId());

			// Skips an object when it is not selected and the call is not for the latest revision,
			// when it has no physical id, or when its classification contains
			// TYPE_SECONDARY_OUTPUT_LIKE. isSelected is compared as the string "true", so a null
			// value throws here.
			if ((!isSelected.equals("true") && !toLatestRev) || sPHID.isEmpty()
					|| setXCADType.contains("TYPE_SECONDARY_OUTPUT_LIKE")) {
				continue;
			}

			// Folders to connect
			if (!MCADStringUtils.isNullOrEmpty(sFolder)) {
				if (profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_UPDATEFOLDERMAP);
				}
				// The folder fields may hold several names separated by "|"; updateFolderMap adds
				// this physical id under each of them.
				foldersToConnect = updateFolderMap(sFolder, sPHID, foldersToConnect);
			}
			// Folders to disconnect
			if (!MCADStringUtils.isNullOrEmpty(sFolderToUnassign)) {
				if (profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_UPDATEFOLDERMAP);
				}
				foldersToDisconnect = updateFolderMap(sFolderToUnassign, sPHID, foldersToDisconnect);
			}
		}
		mpFolderContentsToConnectAndUnassign.put("PHIDToConnectFolders", foldersToConnect);
		mpFolderContentsToConnectAndUnassign.put("PHIDToDisConnectFolders", foldersToDisconnect);
		return mpFolderContentsToConnectAndUnassign;
	}

	/**
	 * Fetches the folder information for the given objects and sets it on each of them.
	 * 
	 * @param context
	 * @param list
	 */
	@Override
	public void getXCADFolderInfo(IEFXContext context, List<ENOIEFObjectItf> list) throws Exception {
		// Sends all physical ids in one adapter call, then matches the returned map back to the
		// objects by physical id; objects absent from the result keep their current folder info,
		// and a null or empty list makes no call.
		List<String> listPHID = new ArrayList<String>();
		Profiler profiler_getXCADFolderInfo = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if (null != profilerRegistry) {
			profiler_getXCADFolderInfo = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_GETXCADFOLDERINFO);
		}
		if(null != list && !list.isEmpty()) {
            for (ENOIEFObjectItf objItf : list) {
                // Collect the physical ID for the objects
                listPHID.add(objItf.getCvid());
            }
            if (profiler_getXCADFolderInfo != null) {
    			profiler_getXCADFolderInfo.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_GETXCADFOLDERINFO);
    		}
            ENOIEFLogger.logDebug(":Input to getXCADFolderInfo API:<-phid'sList->" + listPHID); //$NON-NLS-1$
    		//Get the folder info using adapter API
    		Map<String, List<Map<String, String>>> mpResult = psuObjectNavigationAdapter.getXCADFolderInfo(context.getPSUContext(), listPHID);
            ENOIEFLogger.logDebug(":Result of getXCADFolderInfo API:<-mpResult->" + mpResult); //$NON-NLS-1$
            //Get the keys
            Set<String> setPHID = mpResult.keySet();
            // Set the folder info on each object found in the result
            for (ENOIEFObjectItf objItf : list) {
                // Each element is cast to ENOIEFObject to reach setFolderInfo, so any other
                // implementation of ENOIEFObjectItf throws ClassCastException.
                ENOIEFObject object = (ENOIEFObject) objItf;
                String sPHID = object.getCvid();
    
                if (null != setPHID && setPHID.contains(sPHID)) {
                    object.setFolderInfo(mpResult.get(sPHID));
                }
            }
        }
	}

	/**
	 * Method to prepare object data for folder assignment and unassignment
	 * 
	 * @param sFolderNames
	 * @param sPHID
	 * @param folderMap
	 * @return
	 */
	private Map<String, List<String>> updateFolderMap(String sFolderNames, String sPHID,
			Map<String, List<String>> folderMap) {
		// StringTokenizer drops empty tokens, so "F1||F2" yields two folder names, and each name
		// is trimmed. Example: "F1 | F2" with P on an empty map gives {F1=[P], F2=[P]}; a later
		// call with "F1" and Q makes F1=[P, Q], and repeating P adds nothing.
		StringTokenizer sFolderNamesToken = new StringTokenizer(sFolderNames, "|");
		Profiler profiler_updateFolderContent = null;
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if (null != profilerRegistry) {
			profiler_updateFolderContent = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_UPDATEFOLDERMAP);
		}
		while (sFolderNamesToken.hasMoreTokens()) {
			String sFolderName = sFolderNamesToken.nextToken().trim();
			List<String> existingPHID = new ArrayList<String>();
			if (folderMap.containsKey(sFolderName)) {
				existingPHID = folderMap.get(sFolderName);
			}
			if (!existingPHID.contains(sPHID)) {
				existingPHID.add(sPHID);
			}
			// The put matters only for a new folder name; for an existing name the list is the one
			// already in the map, which is changed in place, and the same map is returned.
			folderMap.put(sFolderName, existingPHID);
		}
		return folderMap;
	}
	
	/**
	 * @return the errorInfoList
	 */
	public List<Map<String, Object>> getWarningInfoList() {
		// Null until a lenient bookmark branch has stored warnings; the list is returned as held,
		// not copied.
		return errorInfoList;
	}
}
