/*
 * Prepares objects and instances that do not yet exist on the server. It resets their client flags
 * and identifiers to new-object values, marks them NEW, and fills in names and first-revision data
 * from the PSU adapters. The constructor fetches the navigation and authoring adapters once.
 * genrateAutoNameRev uses both: it first reserves auto names in a single authoring call, then asks
 * navigation for each object type's first revision label. The methods change the passed objects in
 * place and cast each item to the concrete ENOIEFObject or ENOIEFRel class.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRevisionObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFNewObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFNewObject implements ENOIEFNewObjectItf {

	private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;

	private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;
	private static final String sVersionImpl = "v1";

	/**
	 * A factory MCADServerException passes through unchanged; any other exception goes to
	 * createManagedException with the adapter-handler message key.
	 */
	public ENOIEFNewObject() throws MCADServerException {

		try {
			psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory
					.getENOXIEFObjectNavigationAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
			psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory
					.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
		} catch (MCADServerException e) {

			throw e;
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed", null, e);
		}
	}
	/**
	 * A null or empty list does nothing. Each item must be an ENOIEFObject, and a failed cast
	 * lands in the catch below.
	 */
	public void getObjectsInfoBulk(List<ENOIEFObjectItf> objectList) throws Exception {
		try {

			if (objectList != null && !objectList.isEmpty()) {
				ENOIEFLogger.logDebug("Entering ENOIEFNewObject.getObjectsInfoBulk()");
				for (ENOIEFObjectItf lEachObject : objectList) {

					
					ENOIEFObject currentObject = (ENOIEFObject)lEachObject;

					// Indicates whether the object is selected in CATIA.
					String strIsSelected = ((ENOIEFObjectItf) currentObject).isSelected();
					currentObject.setIsSelected(strIsSelected);

					// This flag indicates whether the design object or occurrence object is
					// tagged as modified in the assembly in CATIA.
					strIsSelected = "false";
					currentObject.setObjectModifiedDate(strIsSelected);

					// Indicates whether the object node modified in the CATIA session.
					strIsSelected = "false";
					currentObject.setModified(strIsSelected);

					strIsSelected = "false";
					currentObject.setUuidconflict(strIsSelected);

					strIsSelected = "false";
					currentObject.setIsmodifiedobsolete(strIsSelected);

					// Indicates whether object is locked in CATIA session.
					strIsSelected = "";
					// The locker is cleared to an empty string, and the lock flag is set to
					// "false" just below.
					currentObject.setLocker(strIsSelected);

					strIsSelected = "false";
					currentObject.setIsLocked(strIsSelected);

					// get the object target revision.
					strIsSelected = currentObject.getTargetrev();
					currentObject.setTargetrev(strIsSelected);

					// Indicates whether, in the case of a check out/check in operation, the object
					// file content has
					// been modified in the CATIA session.
					strIsSelected = "false";
					currentObject.setFilemodified(strIsSelected);

					// Status and server status are both "NEW", and the server-side ids are
					// emptied.
					currentObject.setStatus("NEW");
					currentObject.setServerStatus("NEW");
					// CV id cannot be present in case of new object.
					currentObject.setCvid("");
					// Physical ID will not be present in case of new object.
					currentObject.setPhid("");
					currentObject.setBusId("");
					
					currentObject.setIsUpdatedNode(true);

				}
				ENOIEFLogger.logDebug("Exit ENOIEFNewObject.getObjectsInfoBulk()");
			}

		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetObjectInfoFailed", null, e);
		}
	}
	/**
	 * Counts auto-named objects per type, reserves that many external identifiers in one call, and
	 * hands them out in input order. Then each object with a type gets its first revision label,
	 * and each object gets a default revision object.
	 */
	@Override
	public void genrateAutoNameRev(IEFXContext context, List<ENOIEFObjectItf> inputObjList,
			ENOIEFCadobjDetailsCriteriaObjectItf aCriteriaObject) throws MCADServerException
	{

		try {
			Profiler aProfiler = null;

			ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
			if (registry != null) {
				aProfiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFNEWOBJECTITF_GETOBJECTSINFO);
			}

			Map<String, Long> typeToCount = new Hashtable<String, Long>();
			Map<String, List<String>> xcadAutoNames = null;

			
			// Auto naming runs when the command asks for it or when the command version is below
			// 1; in the latter case every line counts as auto-named regardless of its own flag.
			boolean autoName = aCriteriaObject.getCommandObject().getComputeAutoname() || aCriteriaObject.getCommandObject().getVersion() < 1  ;
			if(autoName) {					
				for (ENOIEFObjectItf line : inputObjList) {
	
					autoName = line.getAutoName() || aCriteriaObject.getCommandObject().getVersion() < 1  ;
					if(autoName) {
						
						String lineType = line.getType();					
						// Lines whose type is null or empty are not counted.
						if ((lineType != null) && (!"".equals(lineType))) {					    
						   if (typeToCount.containsKey(lineType))
						    {
						        // For example, types Part, Part and Drawing give {Part=2,
						        // Drawing=1}.
						        long count = typeToCount.get(lineType);
						        typeToCount.put(lineType, count + 1);
						    }
						    else
						    {
						        typeToCount.put(lineType, 1L);
						    }
						}
					}
				}
			}
			if (!typeToCount.isEmpty()) {
				if (aProfiler != null) {
					aProfiler.startNested(
							ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_RESERVEXCADIDENTIFIER);
				}
				ENOIEFLogger.logDebug(":Input to reserve-autonames API:<-typeToCount->" + typeToCount);
				
				// Returns a list of reserved names per type; when nothing was counted this call is
				// skipped and xcadAutoNames stays null.
				xcadAutoNames = psuObjectAuthoringAdapter.reserveXCADExternalIdentifiers(context.getPSUContext(),
						typeToCount);
				ENOIEFLogger.logDebug(":Result of reserve-autonames API:<-mpResults->" + xcadAutoNames);
	
			}
			
			for (ENOIEFObjectItf lEachObject : inputObjList) {
				ENOIEFObject object = (ENOIEFObject)lEachObject;

				//Add default revision object
		        ENOIEFRevisionObject aRevObj = new ENOIEFRevisionObject("---");
		        // NextRev stays "" for an object without a type, so its revision object gets label
		        // "" and next version ".0".
		        String NextRev = "";
		        String type = object.getType();
		        
				if ((type != null) && (!"".equals(type))) {
					String autoname = "";
					autoName = lEachObject.getAutoName() || aCriteriaObject.getCommandObject().getVersion() < 1  ;
					if (autoName) {						
						// Names are taken from the front of each list with remove(0), which
						// changes the returned lists in place, so the nth auto-named object of a
						// type gets the nth name. When no name is available for the type, the
						// object's name becomes "".
						if (xcadAutoNames != null && xcadAutoNames.containsKey(type) && !xcadAutoNames.get(type).isEmpty()) {
							autoname = xcadAutoNames.get(type).remove(0);
						}
											
						object.setName(autoname);
					}
					
					if (aProfiler != null) {
						aProfiler.startNested(
								ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_GETXCADOBJECTFIRSTREVISIONLABEL);
					}
					// One navigation call is made per typed object, even when types repeat.
					NextRev = psuObjectNavigationAdapter.getXCADObjectFirstRevisionLabel(context.getPSUContext(), type);
	                object.setRevision(NextRev);	            
				}
	
				aRevObj.setLocker("");
				aRevObj.setLockStatus("unlocked");
				aRevObj.setVersionAccess("true");
				aRevObj.setOverwriteAccess("true");
				aRevObj.setRevision("Next");
				// For example, a first revision label of A gives a next version of "A.0".
				aRevObj.setNextVersion(NextRev + ".0");
				aRevObj.setCurrentVersion("");
				aRevObj.setRevAcess("true");

				aRevObj.setLabel(NextRev);
	
				object.addRevisionObject(aRevObj);
				
				
			}
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetObjectInfoFailed", null, e);
		}
	
	}
	/**
	 * Marks each relationship NEW with an empty busId; a null or empty list does nothing, and each
	 * item must be an ENOIEFRel.
	 */
	public void getInstanceInfoBulk(List<ENOIEFRelItf> instanceList) throws Exception {
		try {
			if (instanceList != null && !instanceList.isEmpty()) {
				ENOIEFLogger.logDebug("Entering ENOIEFNewObject.getInstanceInfoBulk()");
				for (ENOIEFRelItf lEachInstance : instanceList) {
					ENOIEFRel lEachRel = (ENOIEFRel) lEachInstance;
					lEachRel.setServerStatus("NEW");
					lEachRel.setBusId("");
				}
				ENOIEFLogger.logDebug("Exit ENOIEFNewObject.getInstanceInfoBulk()");
			}
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetObjectInfoFailed", null, e);
		}
	}

}
