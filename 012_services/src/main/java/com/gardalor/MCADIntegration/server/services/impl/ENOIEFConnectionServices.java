/*
 * Turns in-memory CAD connections (ENOIEFRelItf between ENOIEFObjectItf nodes) into map-shaped
 * inputs for one IENOXIEFObjectAuthoringAdapterServices instance and sends them in bulk. Most
 * public methods walk their relationship list and drop entries by action, selection, status or
 * classification. They then build maps keyed by relationship id (rId) for relation types, internal
 * attributes and user attributes, and make one adapter call. Many feed the returned rId-to-id map
 * back into the relationships through ENOIEFUpdateObject.updateENOIEFRelWithId, and the delete
 * paths prune the product structure only after the adapter call returns. The adapter reference is
 * obtained once in the constructor and shared by every call; slf4j profiling runs only when the
 * thread has a ProfilerRegistry.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFRelationType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFConnectionServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Keeps no per-call state: every method builds fresh maps, so the adapter reference is the only
 * field that calls share.
 */
public class ENOIEFConnectionServices implements ENOIEFConnectionServicesItf {
 
	// Private Member Variables
	//********/
	private static final String sVersionImpl = "v1"; //$NON-NLS-1$;
	
	//The reference to an object of interface IENOXIEFObjectAuthoringAdapterServices.
	private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;
	
	//Default constructor
	public ENOIEFConnectionServices() throws MCADServerException
	{		
		// get reference on ENOXIEFObjectAuthoringAdapterServices itf
		try
		{			
			// Requests the adapter for the version above and the model named by
			// ENOXDeclarations.sENOPSUModelName.
			psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);	
		}
		catch (MCADServerException me) {
			// An MCADServerException from the factory is passed up unchanged, so its message is
			// not wrapped a second time.
			throw me;
		}
		catch (Exception e)
		{
			// Any other failure goes with its cause to createManagedException under the
			// adapter-handler message key.
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed", null, e); //$NON-NLS-1$
		}
		
	}
	
	/**
	 * Builds one updateLocalStructure call for every object in the map. Instances marked ignore,
	 * delete or add are taken out of each relationship list and sent as separate parameters. The
	 * remaining selected relationships with a target object become instance attributes keyed by
	 * relationship id.
	 */
	public void updateStructureBulk(IEFXContext context,
			Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> _objectRelMap,
			ENOIEFProductStructureItf _productStructure,
			ENOIEFProductStructureItf _checkinStructure,
			ENOIEFCheckinCriteriaObjectItf _ifcheckinCriteria) throws Exception {
		
		//determine the time spent between relId registration and addInstances
		try
		{
			// The profiler comes from the calling thread's registry; with no registry it stays
			// null and every profiling step below is skipped.
			ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profileRegistry != null)
			{
				profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_UPDATESTRUCTURE_2);
			}
			// Used only after the adapter call, to copy the returned ids onto relsToUpdate.
			ENOIEFUpdateObject Obj_uO = new ENOIEFUpdateObject();
			// Keyed by rId of each selected relationship, in step with relTypeMap and userAttrs,
			// so the adapter can match type, internal attributes and user attributes of one
			// instance.
			Map<String,Map<String,Object>> instancesAttrs=new HashMap<String,Map<String,Object>>();
			Map<String,IENOXIEFRelationType> relTypeMap=new HashMap<String,IENOXIEFRelationType>();
			// Keyed by the cvid of each processed object; its key set also decides whether
			// updateLocalStructure is called at all.
			Map<String,String> objIdAggIdMap=new HashMap<String,String>();
			
			//declare a list of the selected relationships; their ids are updated from the result of updateLocalStructure
			List <ENOIEFRelItf> relsToUpdate = new ArrayList<ENOIEFRelItf>();

			// Keyed by the relationship id from getRId; each value holds the instance phid and the
			// cvid of the relationship's from object.
			Map<String, Map<String, String>> deletedInstances = new HashMap<String, Map<String, String>>();
			List <ENOIEFRelItf> relsToDelete = new ArrayList<ENOIEFRelItf>();
			List <ENOIEFRelItf> instancesToAdd = new ArrayList<ENOIEFRelItf>();
			// Phids of relationships with action ignore, sent as one of the three common
			// parameters.
			List <String> ignoredPhids = new ArrayList<String>();
			Map<String, Object> parameters = new HashMap<String, Object>();
			
			// Per rId, the CAD-to-Mx attribute mapping of the selected relationship.
			Map<String,Map<String,String>> userAttrs=new HashMap<String,Map<String,String>>();
			// Per object cvid, the stamp sent to the adapter; entries are added only when the
			// command does not update relationships.
			Map<String,String> consolidatedStamps=new HashMap<String, String>();
			// Created lazily, so it stays null when every processed object is handled while
			// isUpdateRelationship is true.
			Map<String, List<List<String>>> parentPaths=null;
			
			// Collects the from-object cvid of each add relationship taken out of the lists below.
			List<String> addedParentIds = new ArrayList<String>();

			Set<ENOIEFObjectItf> objArray = _objectRelMap.keySet();
			// Each object of the map is visited once; its relationships are grouped under string
			// keys in the inner map.
			for(ENOIEFObjectItf currentObject:objArray) {
				// Skip objects whose classification supports the CE stamp
				List<String> objTypeList = ENOIEFConstants.TYPE_SUPPORTING_CESTAMP;
				// An object whose classification shares any entry with TYPE_SUPPORTING_CESTAMP is
				// skipped entirely: it gets no objIdAggIdMap entry, no stamp and no paths, and its
				// relationship lists stay untouched.
				if (!Collections.disjoint(currentObject.getClassification(), objTypeList)) {
					continue; // So we won't process further for this object
				}
				String source = currentObject.getSource();
				String iObjectCvidArg = currentObject.getCvid();
				String sUserCheckinAction=currentObject.getCheckinAction();
				String sourcePhid=currentObject.getSourcePhid();
				List<String> lUserActionToMaintainOldPhid=ENOIEFConstants.CHECKIN_USERACTION_MAINTAIN_OLDPHID;
				ENOIEFObjectItf agg = null;
				String  agg_ObjectCvidArg=null;
				// A null aggregator leaves agg_ObjectCvidArg null.
				agg = currentObject.getAggregatorNode();
				if(agg == null){
					agg_ObjectCvidArg=null;
				}else{
					agg_ObjectCvidArg=agg.getCvid();	
				}
				// Only embedded-component-like objects send their aggregator cvid; e.g. embedded
				// object C5 under aggregator A1 gives C5 -> A1, while a plain part P2 gives P2 ->
				// null. Both still register the object for updateLocalStructure.
				if(currentObject.getClassification().contains("TYPE_EMBEDDED_COMPONENT_LIKE")){
					objIdAggIdMap.put(iObjectCvidArg, agg_ObjectCvidArg);
				}else{
					objIdAggIdMap.put(iObjectCvidArg, null);					
				}
				// Process Added Children also
				Map<String, List<ENOIEFRelItf>> childRelMap = _objectRelMap.get(currentObject);
				// Groups with a null or empty key are skipped, so their relationships are neither
				// pruned nor sent.
				Set<String> key = childRelMap.keySet();
				for (String current : key) {
					if(current==null||current.isEmpty())
						continue;
					List <ENOIEFRelItf> relList = childRelMap.get(current);
					// An explicit iterator is needed because the loop removes elements; relList is
					// the list stored inside _objectRelMap, so the caller sees the pruned lists
					// after this method returns.
					Iterator<ENOIEFRelItf> lRelationsIterator = relList.iterator();
					while (lRelationsIterator.hasNext()) {
						ENOIEFRelItf element = lRelationsIterator.next();
						String action = element.getAction();
						String phid = element.getPhid();
						// Pruning happens for a parent whose isSelected is "true", or "false" with
						// a relationship-updating command, compared ignoring case; any other
						// value, null included, leaves ignore, delete and add entries in the list
						// for the instance pass.
						if ("true".equalsIgnoreCase(currentObject.isSelected()) || ("false".equalsIgnoreCase(currentObject.isSelected()) && _ifcheckinCriteria.getCommandObject().isUpdateRelationship()==true)) {
							// Ignore cases where the structure needs to be ignored by adding its phid to the list of ignored phids and removing the relationship from the list of relationships to process

							if (null != action && action.equalsIgnoreCase("ignore") && (null != phid && !"".equalsIgnoreCase(phid))) {
								// Ignore, delete and add all require a non-empty phid; such an
								// entry without a phid stays in the list.
								ignoredPhids.add(phid);
								lRelationsIterator.remove(); // do not process the new instances for these
							}

							// Handle the deleted instances here using the same iterator
							if (null != action && action.equalsIgnoreCase("delete") && (null != phid && !"".equalsIgnoreCase(phid))) {
								// Each of the three checks compares a different action word, so at
								// most one removal happens per element and iterator.remove is
								// never called twice for it.
								Map<String,String> lDeletedInstance = new HashMap<String,String>();
								lDeletedInstance.put(ENOXIEFConstants.sInternalIdentifier, phid); // phid
								// The root object identifier here is the cvid of the
								// relationship's from object.
								lDeletedInstance.put(ENOXIEFConstants.sRootObjectIdentifier, element.getFromConnectObject().getCvid()); // root object id
								deletedInstances.put(element.getRId(), lDeletedInstance); // relation id, instance info
								// Kept so the relationship is removed from _productStructure only
								// after the adapter call has gone through without recorded errors.
								relsToDelete.add(element);
								lRelationsIterator.remove();
							}

							if (null != action && action.equalsIgnoreCase("add") && (null != phid && !"".equalsIgnoreCase(phid))) {
								// The from-object cvid is recorded for every add relationship,
								// whatever the protocol version.
								addedParentIds.add(element.getFromConnectObject().getCvid());
								// passed to updateLocalStructure as added instances
								if (_ifcheckinCriteria.getProtocalVersion() >=7.0)
								{
									// Added instances are passed only from protocol version 7.0
									// upward (7.0 passes, 6.5 does not), but the relationship is
									// removed from the list in both cases, so it never becomes an
									// ordinary instance.
									instancesToAdd.add(element);
								}
								lRelationsIterator.remove(); // do not process the new instances for these
							}
						}
					}

					// Second pass over the pruned list: builds one instance entry for each
					// remaining relationship that has a target object.
					for (ENOIEFRelItf element : relList) {
						ENOIEFObjectItf child = element.getToConnectObject();

						//skip BPS relationships
						if (element.getClassification().contains("REL_BPS_DOCUMENT_LIKE")) {
							// BPS document relationships are not sent to updateLocalStructure;
							// connectToBPSDocument builds its own call for them.
							continue; // Ignore the case of BPS Relationship
						}
						
						if (null != child) {
							// A target with status NEW and selection false is skipped unless the
							// command updates relationships; both comparisons ignore case, so
							// "new" and "FALSE" also match.
							String childStatus = child.getStatus();
							String childSelected = child.isSelected();
							// Skip NEW and unselected ones if this is not UpdateStructure
							if ("NEW".equalsIgnoreCase(childStatus) && "false".equalsIgnoreCase(childSelected) && _ifcheckinCriteria.getCommandObject().isUpdateRelationship()==false)
							{
								continue;
							}
						}
						else {
							continue; // a deletion or ignore the action step did not take has no child and no instance
						}
						// Despite its name, lChildObj is the from (aggregating) object, while
						// child is the to object.
						ENOIEFObjectItf lChildObj = element.getFromConnectObject();
						String relName = element.getName();
						String iCadRelName = element.getCADRelationshipName();
						String iTreeOrder = element.getTreeOrder();
						
						Hashtable<String, String> iAttrNameValueTable = element.getAttrNameValueTable();
		
						// relativeXform holds comma-separated values; e.g. "1,0,5" becomes
						// {"1","0","5"} and is sent as sPosition, while a missing attribute sends
						// no position at all.
						String iRelXForm = iAttrNameValueTable.get("relativeXform");
						String iCompName = iAttrNameValueTable.get(ENOIEFConstants.COMPONENT_ID);
						String iRId = element.getrId();
						String iReluuid = element.getReluuid();
						String iPhId = element.getBusId();
						String iChildDocId = element.getChilddocid();
						String[] iRelXformArray = null;
						if (null != iRelXForm) {
							iRelXformArray = iRelXForm.split(",");
						}
		
						// Prepare the map of instance and attributes
						Map<String,Object> instanceAttr  = new HashMap<String,Object>();
						if (null != iRelXformArray) {
							instanceAttr.put(ENOXIEFConstants.sPosition, iRelXformArray);
						}
		
						// getNonMappedAttributes() will have all the extension attributes except the ones explicitly mapped to 3DX attr in LRD file.
						HashMap<String, Object> nonMappedAttributes = element.getNonMappedAttributes();
		
						// If balloon number exists, take that as 3dxcads extension attribute.
						if(nonMappedAttributes.containsKey("balloonnumber")){
							// The value is cast to String, and it is sent as the ballooning
							// extension only when it is non-null and non-empty.
							String balloonNumberExtn = (String) nonMappedAttributes.get("balloonnumber");
							if(balloonNumberExtn != null && !"".equals(balloonNumberExtn)){
								instanceAttr.put(ENOXIEFConstants.sXCADGenericInstExtensionBallooning, balloonNumberExtn);
							}
						}
		
						// sAggregatingObjectIdentifier is the from cvid and
						// sIsInstanceOfObjectIdentifier the to cvid, so each instance entry names
						// both ends of the relationship.
						instanceAttr.put(ENOXIEFConstants.sCADUUID, iReluuid);
						instanceAttr.put(ENOXIEFConstants.sAggregatingObjectIdentifier, lChildObj.getCvid());
						instanceAttr.put(ENOXIEFConstants.sIsInstanceOfObjectIdentifier, child.getCvid());
						// For an embedded-component-like from object with an aggregator, the root
						// is the aggregator's cvid instead of the from cvid.
						instanceAttr.put(ENOXIEFConstants.sRootObjectIdentifier,computeRootNodeIdentifier(lChildObj, child));
						// The internal identifier is taken from the bus id, not from getPhid.
						instanceAttr.put(ENOXIEFConstants.sInternalIdentifier, iPhId);
						// COMPONENT_ID serves as both the external identifier and the displayed
						// name.
						instanceAttr.put(ENOXIEFConstants.sExternalIdentifier, iCompName);
						instanceAttr.put(ENOXIEFConstants.sDisplayedName, iCompName);
						instanceAttr.put(ENOXIEFConstants.sDocId, iChildDocId);
						instanceAttr.put(ENOXIEFConstants.sTreeOrder, iTreeOrder);
		
						IENOXIEFRelationType relType = null;
						Set<String> extensionList = null;
						// Both sets come from the same extension mapping; a null typingextensions
						// entry selects the four-argument factory call below.
						Set<String> possibleExtensionList = element.getCADToRelExtensionsMapping().get("possibleextensions");
						Set<String> typingExtensionList = element.getCADToRelExtensionsMapping().get("typingextensions");
						String typingExtensionName = "";
						if (null != typingExtensionList){
							Iterator<String> i = typingExtensionList.iterator();
							// Only the first element returned by the set's iterator is used, so
							// with several typing extensions the choice follows the set's
							// iteration order; an empty set leaves the name "".
							while(i.hasNext()) { // only the first item is used
								typingExtensionName = i.next();
								break;
							}
							// The seven-argument form also receives the possible-extensions set
							// and the typing extension name.
							relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(iCadRelName, relName, source, element.getClassification(),extensionList,typingExtensionName,possibleExtensionList);
						}else {
							// Without typing extensions only CAD name, relationship name, source
							// and classification define the type.
							relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(iCadRelName, relName, source, element.getClassification());
						}
						//only selected relationships should be processed
						if(element.getbSelected()){
		
							//collect the remaining data to be passed to the updateLocalStructure call
		
							instancesAttrs.put(iRId, instanceAttr);
							// Only selected relationships reach the adapter and get ids back; for
							// unselected ones the attributes and type built above are discarded.
							relTypeMap.put(iRId, relType);
							//add the relationship to the list of relationships whose ids are updated afterwards
							relsToUpdate.add(element);
							
							Map<String,String> userAttrToTypeMap = element.getCADToMxRelAttrMapping();
							// Stored under the same rId as the instance attributes and relation
							// type.
							userAttrs.put(iRId, userAttrToTypeMap);
						}
					}
					
				}
				
				// Stamps and paths are computed only when the command does not update
				// relationships; otherwise this object adds nothing to consolidatedStamps or
				// parentPaths.
				if(!_ifcheckinCriteria.getCommandObject().isUpdateRelationship()){
					String usercheckinMacroCEStamp=	currentObject.getMacroCEStampFromRequest();
					// Maintain-old-phid actions take precedence and send an empty stamp; the macro
					// CE stamp from the request is used only when non-empty and the LRD feature
					// list contains SupportForDeleteFromWebUsingMCES. Any other case adds no stamp
					// entry.
					if(lUserActionToMaintainOldPhid.contains(sUserCheckinAction)){
						consolidatedStamps.put(iObjectCvidArg, "");
					}
					
					else if(!MCADStringUtils.isNullOrEmpty(usercheckinMacroCEStamp)&& currentObject.getFeatureListFromLRD().contains("SupportForDeleteFromWebUsingMCES"))
					{
						consolidatedStamps.put(iObjectCvidArg, usercheckinMacroCEStamp);
					}
					
					// The map is created by the first object that needs paths, so it remains null
					// when none does.
					if(parentPaths == null) {
						parentPaths = new HashMap<String, List<List<String>>>();
					}
					// Starts empty, so an object whose lookup key is empty still sends an empty
					// path list.
					List<List<String>> lTEmpPaths = new ArrayList<List<String>>();
					
					List<String> lUserCheckinActions=ENOIEFConstants.CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN;
					ENOIEFLogger.logDebug("***********sUserCheckinAction-"+sUserCheckinAction+"--id--"+iObjectCvidArg+"--ear--"+sourcePhid);
					if(lUserCheckinActions.contains(sUserCheckinAction)){
						// Subsequent-checkin actions look the object up in _checkinStructure by
						// its cvid, or by its source phid when the action also keeps the old phid.
						String sKeyForLookupIn_ProdStrDBObj=iObjectCvidArg;
						if (lUserActionToMaintainOldPhid.contains(sUserCheckinAction)) {
							sKeyForLookupIn_ProdStrDBObj=sourcePhid;	
						}
						ENOIEFLogger.logDebug("***********sKeyForLookupIn_ProdStrDBObj-"+sKeyForLookupIn_ProdStrDBObj);
						// A null or empty key skips the lookup and keeps the empty path list.
						if(sKeyForLookupIn_ProdStrDBObj!=null&&!"".equals(sKeyForLookupIn_ProdStrDBObj)){
						ENOIEFProductStructureItf productStrDSDB=_checkinStructure;
						ENOIEFObjectItf objectDB=productStrDSDB.getObject(sKeyForLookupIn_ProdStrDBObj);	
						// Paths are built from the structure's copy of the object, not from
						// currentObject itself.
						lTEmpPaths=getDBPathsForCheckinUpdateLocalStructure(objectDB);	
						}
						ENOIEFLogger.logDebug("***********in lTEmpPaths-"+lTEmpPaths);
						}if(!lUserCheckinActions.contains(sUserCheckinAction))
						{
							// Actions outside the subsequent-checkin list take the object's own
							// paths within _checkinStructure.
							lTEmpPaths=currentObject.getPSPaths(_checkinStructure);
							ENOIEFLogger.logDebug("***********else lTEmpPaths-"+lTEmpPaths);
							ENOIEFLogger.logDebug("***********this code should not be reached**********incorrect input to updateLocalStructure API.*************************");
						}
						// Each object reaching this point gets a paths entry, even when its list
						// is empty.
						parentPaths.put(iObjectCvidArg,lTEmpPaths);
				}
			}
			// Collate all the common parameters
			parameters.put(ENOXIEFConstants.sIgnoredInstancesForIdentifiedOperationsInfo,  ignoredPhids);
			// Ignored phids, deleted instances and added instances are collected across all
			// objects and sent once as common parameters.
			parameters.put(ENOXIEFConstants.sDeletedXCADInstancesFromCAD,  deletedInstances);
			parameters.put(ENOXIEFConstants.sAdded3DXInstanceFromCAD, instancesToAdd); 

			Map<String, String> mpResult = new HashMap<String, String>();
			// The nested section times the adapter call that follows.
			if(profiler != null)
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_UPDATELOCALSTRUCTURE_ENOXIEFTYPE_USERATTRIBUTES);
			ENOIEFLogger.logDebug(":Input to updateLocalStructure API:<-objIdAggIdMap->"+objIdAggIdMap+"<-iMappingIdWithConsolidatedStamp->"+consolidatedStamps+
					"<-relIdRelType->"+relTypeMap+"<-iInstancesAttrs->"+instancesAttrs+"<-userAttrs->"+userAttrs+"<-iParentWithPaths->"+parentPaths
					+ "<-iParameters->" + parameters +"<-lInstancesToBeAdded ->: "+ instancesToAdd + "<-mDeletedInstance->: " + deletedInstances);
			// With every object skipped or an empty input map, no adapter call is made and
			// mpResult stays empty, so no ids are updated below.
			if (!objIdAggIdMap.isEmpty())
			{
				// One call carries every processed object: aggregator map, stamps, relation types,
				// instance attributes, user attributes, paths and the ignore/delete/add
				// parameters.
				mpResult = psuObjectAuthoringAdapter.updateLocalStructure(context.getPSUContext(), objIdAggIdMap, consolidatedStamps, 
					relTypeMap, instancesAttrs, userAttrs, parentPaths, parameters);
			}
			
			ENOIEFLogger.logDebug(":Result of updateLocalStructure API:<-mpResult->"+mpResult);
			// Errors the adapter records on the context are turned into an exception, so the catch
			// block reports them; in that case no ids are copied and no relationships are removed.
			if(context.hasErrors())
				throw new Exception();
			// Copies the rId-keyed result onto the selected relationships collected in the second
			// pass.
			Obj_uO.updateENOIEFRelWithId(context, relsToUpdate, mpResult);

			// remove the deleted relationships from the product structure
			for (ENOIEFRelItf element : relsToDelete) {
				// Deleted relationships leave the product structure only after an adapter call
				// that recorded no errors.
				_productStructure.removeRelationshipAndUpdateProductStructure(element);
			}

		} catch(Exception e){
			// Error messages recorded on the context are gathered with "rid" as key and passed
			// with the original exception to ENOIEFServerException.createException; if gathering
			// them fails, the list stays null.
			List<Map<String, Object>> errorList = null;
			try {
				e.printStackTrace();
				errorList = ENOIEFExceptionService.getErrorMessagesList(context, "rid", null, null); //$NON-NLS-1$ 
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ENOIEFServerException
					.createException(
							"mcadIntegration.Server.ErrorMessage.UpdateStructureFailed", //$NON-NLS-1$
							"mcadIntegration.Server.ErrorMessage.UpdateStructureFailed", //$NON-NLS-1$
							errorList, e);
		}		
	} 
	/**
	 * Builds the paths sent for a subsequent checkin: one [node cvid, relationship cvid, target
	 * id] triple per child relationship with a target, or a single [node cvid] entry when there is
	 * none. The target id becomes the target's source phid when the target is COPIED, REVISED or
	 * BRANCHED and the node is either not in one of these states or in a different one. E.g. node
	 * REVISED with target COPIED gives the source phid, node REVISED with target REVISED keeps the
	 * cvid, node NEW with target BRANCHED gives the source phid.
	 */
	private List<List<String>> getDBPathsForCheckinUpdateLocalStructure(ENOIEFObjectItf node) {
		String sSrcNodeId=node.getCvid();
		ENOIEFLogger.logDebug(":calling getDBPathsForCheckinUpdateLocalStructure() for "+sSrcNodeId);
	    List<String> status = new ArrayList<String>();
	    status.add("COPIED");
	    status.add("REVISED");
	    status.add("BRANCHED");
	    // Set to 1 when the node itself is COPIED, REVISED or BRANCHED; a null node status counts
	    // as not derivative.
	    int flag=0;
	    List<String> finalString=null;
	    String selnodeparentstatus=null;
	    String db_status=null;
	    List<List<String>> lResultList = new ArrayList<List<String>>();
	    List<ENOIEFRelItf> childRel=null;
	    // Iterates over a copy, so the node's own child list is never changed here.
	    childRel = new ArrayList<ENOIEFRelItf>(node.getChildRelationshipList());
	    db_status=node.getStatus();
	    if(status.contains(db_status)){//determine root node status
	    	flag=1;
	    }
		if(!childRel.isEmpty()){
			Iterator<ENOIEFRelItf> relItr=childRel.iterator();
			while(relItr.hasNext()){
				ENOIEFRelItf dbrel=relItr.next();
				String sDBRelId=dbrel.getCvid();
				ENOIEFObjectItf dbObjItf=dbrel.getToConnectObject();  
				String sDBObjId;
				// Relationships without a target object contribute no triple.
				if (null != dbObjItf) {
					sDBObjId=dbObjItf.getCvid();
				
			    
			     // flag is 1 only for a non-null node status, so the equals call below always has
			     // a status to compare.
			     selnodeparentstatus=dbObjItf.getStatus(); //get status of this object 
			     if(flag!=0&&status.contains(selnodeparentstatus))
			     {
			    	 //derivative root node and derivative child node
			    	if(!db_status.equals(selnodeparentstatus))
			    	{//root node and child node have different status
			    		// Node and target are derivatives in different states, so the target is
			    		// identified by its source phid.
			    		sDBObjId=dbObjItf.getSourcePhid();
			    	}
			    		
				}else if(flag==0&&status.contains(selnodeparentstatus)){
					//base to derivative so we substitute source PhId in place of external id		
					sDBObjId=dbObjItf.getSourcePhid();
				  }
			    // Each triple is a fresh list, in the order node, relationship, target.
			    finalString=new ArrayList<String>();
			    finalString.add(sSrcNodeId);
				finalString.add(sDBRelId);
			    finalString.add(sDBObjId);
			    lResultList.add(finalString);
			    
				}
				}
		}
		// A node without usable children still sends one path holding only its own cvid.
		if(lResultList.isEmpty())
	    {
			finalString=new ArrayList<String>();
			finalString.add(sSrcNodeId);
			lResultList.add(finalString);
	    }
	    ENOIEFLogger.logDebug(":output of getDBPathsForCheckinUpdateLocalStructure() for "+sSrcNodeId+" :"+lResultList);
		return lResultList;
	}
	/**
	 * Sends the selected relationships of relList to addXCADInstances as new instances and copies
	 * the returned ids onto the whole list. Skipped are BPS document relationships, NEW unselected
	 * targets outside relationship updates, and drawing targets added through representation
	 * relationships. A missing target is accepted only for action "delete" and raises an exception
	 * otherwise. A null context or a null or empty list only prints a message, and other failures
	 * go to ENOIEFServerException.createException with the errors recorded on the context.
	 */
	public void connectBulk(IEFXContext context, List<ENOIEFRelItf> relList,
			String source, ENOIEFCheckinCriteriaObjectItf _ifcheckinCriteria)
			throws Exception {
		
		//determine the time spent between relId registration and addInstances
		try{
			ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			ENOIEFUpdateObject Obj_uO = new ENOIEFUpdateObject();
			if (profileRegistry != null)
			{
				profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTBULK);
			}
			// Everything below runs only for a non-null context and a non-empty list.
			if (context != null && relList != null && !relList.isEmpty()) {
				//map of internal identification attributes containing relid, attr map
				Map<String, Map<String, Object>> instancesAttrs = new LinkedHashMap<String,Map<String,Object>>(); 
				
				//map of CAD to ENOX attributes per relid
				Map<String, Map<String, String>> userAttrs = new HashMap<String, Map<String,String>>();
				
				//map of the relationship type per relid
				Map<String,IENOXIEFRelationType> relTypeMap=new HashMap<String,IENOXIEFRelationType>();				
				
				// Unlike updateStructureBulk, no relationship is removed from the caller's list
				// here; skipped entries are only left out of the maps.
				for (ENOIEFRelItf element : relList) {
					ENOIEFObjectItf child = element.getToConnectObject();  
					
					Set<String> relClassification = element.getClassification();
					
					//skip BPS Document Relationships
					if (relClassification.contains("REL_BPS_DOCUMENT_LIKE")) {
						continue; // Ignore the case of BPS Relationship
					}
					
					// Action comparisons in this method are case-sensitive, unlike the ones in
					// updateStructureBulk.
					String action = element.getAction();
					if (null != child) {
						String childStatus = child.getStatus();
						String childSelected = child.isSelected();	
					
						// Skip NEW and unselected ones if this is not UpdateStructure
						if ("NEW".equalsIgnoreCase(childStatus) && "false".equalsIgnoreCase(childSelected) && _ifcheckinCriteria.getCommandObject().isUpdateRelationship()==false)
						{
							continue;
						}						
						
						// Needed only for the drawing check below.
						Set<String> objClassification = child.getClassification();
						
						// Skip TYPE_DRAWING for drawing connector
						if (relClassification.contains("REL_REPRESENTATION_LIKE")&& 
								objClassification.contains("TYPE_DRAWING_LIKE") && 
								"add".equals(action)) 
						{
							// A representation-like relationship with action exactly "add" to a
							// drawing-like target is not sent as an instance.
							continue;
						}
					}
					// A missing child is only accepted for deletions, which have no instance to add
					else if(!"delete".equals(action) && null == child){
						// The exception reaches the catch block, so one missing target stops the
						// whole batch before any adapter call.
						throw new Exception("childnode is missing!");
					}
					else {
						// Reached only for a null target with action "delete", which has no
						// instance to add.
						continue;
					}
					
					// Built for every remaining relationship, but kept only when the relationship
					// is selected.
					Map<String, Object> instanceAttr = new HashMap<String, Object>();

					ENOIEFObjectItf fromObject = element.getFromConnectObject();
					String iRId = element.getrId();
					String iReluuid = element.getReluuid();
					String iChildDocId = element.getChilddocid();
					String iTreeOrder = element.getTreeOrder();
					Hashtable<String, String> iAttrNameValueTable = element.getAttrNameValueTable();
	
					// relativeXform is split on commas, e.g. "1,0,5" into three strings; it is
					// used only for selected relationships.
					String iRelXForm = iAttrNameValueTable.get("relativeXform");
					String iCompName = iAttrNameValueTable.get(ENOIEFConstants.COMPONENT_ID);
					String iCadRelName = element.getCADRelationshipName(); 
					String relName = element.getName();
					String[] iRelXformArray = null;
	
					if (null != iRelXForm) {
						iRelXformArray = iRelXForm.split(",");
					}
	
					instanceAttr.put(ENOXIEFConstants.sCADUUID, iReluuid);
					// From cvid is the aggregating object and to cvid the instantiated one.
					instanceAttr.put(ENOXIEFConstants.sAggregatingObjectIdentifier, fromObject.getCvid());
					instanceAttr.put(ENOXIEFConstants.sIsInstanceOfObjectIdentifier, child.getCvid());
					// Embedded-component-like from objects with an aggregator use the aggregator's
					// cvid as root.
					instanceAttr.put(ENOXIEFConstants.sRootObjectIdentifier,computeRootNodeIdentifier(fromObject, child));
					
					IENOXIEFRelationType relType = null;
					Set<String> extensionList = null;
					Set<String> possibleExtensionList = element.getCADToRelExtensionsMapping().get("possibleextensions");
					Set<String> typingExtensionList = element.getCADToRelExtensionsMapping().get("typingextensions");
					String typingExtensionName = "";

					if (null != typingExtensionList){
						Iterator<String> i = typingExtensionList.iterator();
						// Only the first typing extension the set's iterator returns is used; an
						// empty set leaves the name "".
						while(i.hasNext()) { // only the first item is used
							typingExtensionName = i.next();
							break;
						}
						relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(iCadRelName, relName, source, element.getClassification(),extensionList,typingExtensionName,possibleExtensionList);
					}else {
						relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(iCadRelName, relName, source, element.getClassification());
					}
					//add only if selected
					if(element.getbSelected()){
						// Unselected relationships get no relation type and no attributes, so the
						// adapter never sees them.
						relTypeMap.put(iRId, relType); 
						
						if (null != iRelXformArray) {
							instanceAttr.put(ENOXIEFConstants.sPosition, iRelXformArray);
						}
		
						// getNonMappedAttributes() will have all the extension attributes except the ones explicitly mapped to 3DX attr in LRD file.
						HashMap<String, Object> nonMappedAttributes = element.getNonMappedAttributes();
		
						// If balloon number exists, take that as 3dxcads extension attribute.
						if(nonMappedAttributes.containsKey("balloonnumber")){
							String balloonNumberExtn = (String) nonMappedAttributes.get("balloonnumber");
							if(balloonNumberExtn != null && !"".equals(balloonNumberExtn)){
								instanceAttr.put(ENOXIEFConstants.sXCADGenericInstExtensionBallooning, balloonNumberExtn);
							}
						}
						
						instanceAttr.put(ENOXIEFConstants.sExternalIdentifier, iCompName);
						instanceAttr.put(ENOXIEFConstants.sDisplayedName, iCompName);
						instanceAttr.put(ENOXIEFConstants.sDocId, iChildDocId);
						instanceAttr.put(ENOXIEFConstants.sTreeOrder, iTreeOrder);
						// The LinkedHashMap keeps attribute entries in relList order.
						instancesAttrs.put(iRId, instanceAttr);
						Map<String, String> userAttrsMap = element.getCADToMxRelAttrMapping();
						
						userAttrs.put(iRId, userAttrsMap);
	
						Set<String> associatedIdSet = new HashSet<String>();
						associatedIdSet.add("REL_EXTERNAL_REFERENCE_LIKE");
					}
				}
				if(profiler != null)
					profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_ADDXCADINSTANCE_ENOXIEFRELTYPE_USERATTRIBUTES);
				Map<String, String> mpResult = new HashMap<String, String>();
				ENOIEFLogger.logDebug(":Input to addInstances API:<-lIntAttr->"+instancesAttrs+"<-userAttrs->"+userAttrs+"<-relTypeAttribute->"+relTypeMap);
				// Single bulk call; the result is read as a map keyed by rId.
				mpResult = psuObjectAuthoringAdapter.addXCADInstances(context.getPSUContext(), relTypeMap, instancesAttrs, userAttrs);
				ENOIEFLogger.logDebug(":Result of addInstances API:<-mpResult->"+mpResult);
				// Errors recorded on the context are turned into an exception, so no ids are
				// copied after a failed call.
				if(context.hasErrors())
					throw new Exception();
				// The full relList is passed here, not only the selected relationships.
				Obj_uO.updateENOIEFRelWithId(context, relList, mpResult);
			}
			else{
				// Invalid input is only reported on standard output and no exception is raised.
				System.out.println("[ENOIEFConnectionServices:connect] Error!!! Either context or relList is not valid!!!"); //$NON-NLS-1$
			}		
		} catch(Exception e){ 
			List<Map<String, Object>> errorList = null;
			try {
				e.printStackTrace();
				errorList = ENOIEFExceptionService.getErrorMessagesList(context, "rid", null, null); //$NON-NLS-1$ 
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ENOIEFServerException
					.createException(
							"mcadIntegration.Server.ErrorMessage.CreateRelOrAddInstanceFailed", //$NON-NLS-1$
							"mcadIntegration.Server.ErrorMessage.CreateRelOrAddInstanceFailed", //$NON-NLS-1$
							errorList, e);
		}
	}
	
	/**
	 * Links BPS documents: for each selected relationship classified REL_BPS_DOCUMENT_LIKE whose
	 * target is TYPE_BPS_DOCUMENT_LIKE, sends the from cvid and the document cvid under its rId to
	 * connectBPSDocuments, then copies the returned ids onto the whole list. NEW unselected
	 * targets are skipped outside relationship updates, and other relationships are ignored. A
	 * null context or an empty list only prints a message; failures go to
	 * ENOIEFServerException.createException with the context's error messages.
	 */
	public void connectToBPSDocument(IEFXContext context, List<ENOIEFRelItf> relList, String source, 
			ENOIEFCheckinCriteriaObjectItf _ifcheckinCriteria) throws Exception {

		//determine the time spent between relId registration and addInstances
		try{
			ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			ENOIEFUpdateObject Obj_uO = new ENOIEFUpdateObject();
			if (profileRegistry != null)
			{
				profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTBULK);
			}
			// Work is done only for a non-null context and a non-empty list.
			if (context != null && relList != null && !relList.isEmpty()) {

				//map of BPS connection attributes (aggregating object and document) per relid
				Map<String, Map<String, String>> mBPSRelAttrs = new HashMap<String,Map<String,String>>();

				// Relationships that fail the BPS checks add nothing but do not stop the loop.
				for (ENOIEFRelItf element : relList) {
					ENOIEFObjectItf child = element.getToConnectObject();  
					ENOIEFObjectItf lParent = element.getFromConnectObject();
					if (null != child) {
						String childStatus = child.getStatus();
						String childSelected = child.isSelected();	

						// Skip NEW and unselected ones if this is not UpdateStructure
						if ("NEW".equalsIgnoreCase(childStatus) && "false".equalsIgnoreCase(childSelected) && _ifcheckinCriteria.getCommandObject().isUpdateRelationship()==false)
						{
							continue;
						}						

						Set<String> objClassification = child.getClassification();
						
						Set<String> relClassification = element.getClassification();
						// Collect selected BPS document relationships pointing to a BPS document
						if (element.getbSelected() && relClassification.contains("REL_BPS_DOCUMENT_LIKE") && objClassification.contains("TYPE_BPS_DOCUMENT_LIKE")) 
						{
							// Each entry pairs the aggregating object with the document object for
							// one rId.
							Map<String, String> mBPSAttribute = new HashMap<String,String>();
							mBPSAttribute.put(ENOXIEFConstants.sBPSAggregatingObjectIdentifier, lParent.getCvid());
							mBPSAttribute.put(ENOXIEFConstants.sBPSDocObjectIdentifier, child.getCvid());
							mBPSRelAttrs.put(element.getrId(), mBPSAttribute);
						}
					}
					// A missing child is an error
					else if(null == child){
						// Unlike connectBulk, a missing target fails whatever the action is.
						throw new Exception("childnode is missing!");
					}

				}
				if(profiler != null)
					profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_ADDXCADINSTANCE_ENOXIEFRELTYPE_USERATTRIBUTES);
				Map<String, String> mpResult = new HashMap<String, String>();
				ENOIEFLogger.logDebug(":Input to connectBPSDocuments API:<-iInternalAttributesPerConnection->"+mBPSRelAttrs);
				// Called whenever the list was non-empty, even if no relationship qualified and
				// the map is empty.
				mpResult = psuObjectAuthoringAdapter.connectBPSDocuments(context.getPSUContext(), mBPSRelAttrs);
				ENOIEFLogger.logDebug(":Result of connectBPSDocuments API:<-mpResult->"+mpResult);
				if(context.hasErrors())
					throw new Exception();
				
				// Ids are applied to the whole relList once the context shows no errors.
				Obj_uO.updateENOIEFRelWithId(context, relList, mpResult);
			}
			else{
				// Invalid input is only reported on standard output.
				System.out.println("[ENOIEFConnectionServices:connect] Error!!! Either context or relList is not valid!!!"); //$NON-NLS-1$
			}		
		} catch(Exception e){ 
			List<Map<String, Object>> errorList = null;
			try {
				e.printStackTrace();
				errorList = ENOIEFExceptionService.getErrorMessagesList(context, "rid", null, null); //$NON-NLS-1$ 
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ENOIEFServerException
			.createException(
					"mcadIntegration.Server.ErrorMessage.CreateRelOrAddInstanceFailed", //$NON-NLS-1$
					"mcadIntegration.Server.ErrorMessage.CreateRelOrAddInstanceFailed", //$NON-NLS-1$
					errorList, e);
		}
	}

	/**
	 * Returns the cvid that serves as root for an instance: normally pathNode's own cvid, but for
	 * an embedded-component-like pathNode with an aggregator, the aggregator's cvid. E.g. embedded
	 * E1 under A1 gives "A1"; a plain part P1, or an embedded one with no aggregator, gives its
	 * own cvid.
	 */
	private String computeRootNodeIdentifier(ENOIEFObjectItf pathNode,
			ENOIEFObjectItf agg) {
		String root;
		root = pathNode.getCvid();
		// Only this classification makes the aggregator replace the node as root.
		if (pathNode.getClassification().contains("TYPE_EMBEDDED_COMPONENT_LIKE")) {
			ENOIEFObjectItf aggregator = pathNode.getAggregatorNode();
			if (aggregator != null) {
				root = aggregator.getCvid();
			}
		}
		return root;
	}

	/**
	 * Replaces every dependency link of fromNode: first deletes all XCAD dependency links starting
	 * at its cvid, then adds the current ones through connectNonPSRel. Deleting first matters,
	 * since deleting after the add would also remove the new links. Any failure is passed to
	 * createManagedException under the UpdateNonPSStructureFailed key.
	 */
	@Override
	public void updateNonPSStructureBulk(IEFXContext context,
			ENOIEFObjectItf fromNode, List<ENOIEFRelItf> relList, ENOIEFCheckinCriteriaObjectItf _ifcheckinCriteria) throws MCADServerException {
		try 
		{
			ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profileRegistry != null)
			{
				profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_UPDATENONPSSTRUCTUREBULK);
			}
			String iFromObjectId = fromNode.getCvid();
			
			if(profiler != null)
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_DELETEXCADDEPENDENCYLINKS);
			
			ENOIEFLogger.logDebug(":Input to delete dependency links API:<-iFromObjectId->"+iFromObjectId);
			// This overload takes the from cvid and clears all of that object's dependency links
			// at once.
			psuObjectAuthoringAdapter.deleteXCADDependencyLinks(context.getPSUContext(), iFromObjectId);
			
			if(profiler != null)
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTNONPSREL);
			
			// Re-adds only the selected links whose targets pass the NEW-and-unselected check.
			connectNonPSRel(context, fromNode, relList, _ifcheckinCriteria);
		}
		catch (Exception e){
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.UpdateNonPSStructureFailed", null, e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Builds the attributes shared by the 3DEXP and generic instance calls: sPosition from the
	 * comma-separated relativeXform (e.g. "1,0,5" becomes three strings), COMPONENT_ID as external
	 * identifier and displayed name, plus doc id and tree order. Aggregating and instance-of
	 * identifiers are left to the callers.
	 */
	private Map<String,Object> computeInternalAttributesFor3DEXPData(ENOIEFRelItf _element){
		
		Map<String,Object> lInstanceAttr = new HashMap<String, Object>();
		
		//get relevant data from the connection object
		String iChildDocId = _element.getChilddocid();
		String iTreeOrder = _element.getTreeOrder();
		Hashtable<String, String> iAttrNameValueTable = _element.getAttrNameValueTable();
		// Without relativeXform no sPosition key is written.
		String relXForm = iAttrNameValueTable.get("relativeXform");
		String compName = iAttrNameValueTable.get(ENOIEFConstants.COMPONENT_ID);
		String[] relXformArray = null;
		if (null != relXForm) {
			relXformArray = relXForm.split(",");
		}
		
		if (null != relXformArray) {
			lInstanceAttr.put(ENOXIEFConstants.sPosition, relXformArray);
		}
				
		// Null values are stored as they are, so a missing COMPONENT_ID still writes both keys.
		lInstanceAttr.put(ENOXIEFConstants.sExternalIdentifier, compName);
		lInstanceAttr.put(ENOXIEFConstants.sDisplayedName, compName);
		lInstanceAttr.put(ENOXIEFConstants.sDocId, iChildDocId);
		lInstanceAttr.put(ENOXIEFConstants.sTreeOrder, iTreeOrder);
		
		return lInstanceAttr;
	}
	
	/**
	 * Adds one 3DEXP instance per relationship in relList, with no filtering by selection, status
	 * or classification, then copies the returned ids onto the list. Every relationship needs
	 * non-null from and to objects. Relation types, internal attributes and user attributes all go
	 * into maps keyed by rId and are sent in one add3DExpInstances call; exceptions leave the
	 * method unchanged.
	 */
	public void add3DEXPInstances(IEFXContext context, List<ENOIEFRelItf> relList, String source) throws Exception {
		
		ENOIEFUpdateObject Obj_uO = new ENOIEFUpdateObject();
		// Map of relid, IENOXIEFRelationType
		Map<String,IENOXIEFRelationType> relTypeMap = new HashMap<String,IENOXIEFRelationType>();
		// Map of relid, attributes (attr name, attr value) 
		//internal identification attributes - containing rel specific attributes like aggregatingId
		Map<String, Map<String, Object>> instancesAttrs = new HashMap<String, Map<String,Object>>();
		// User attributes map
		Map<String,Map<String, String>> userAttrs = new HashMap<String, Map<String,String>>();

		
		
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;

		if (profileRegistry != null)
		{
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
		}

		if(profiler != null)
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICES_IEFADD3DEXPERIENCEINSTANCE);

		//Populate the parameters for the call
		for (ENOIEFRelItf currentRelation : relList) {		
			
			// Every entry of relList is sent; duplicate rIds would keep only the last
			// relationship's data.
			String iRId = currentRelation.getrId();
			String iCadRelName = currentRelation.getCADRelationshipName();
			String relName = currentRelation.getName();
			ENOIEFObjectItf fromObject = currentRelation.getFromConnectObject();
			ENOIEFObjectItf child = currentRelation.getToConnectObject();			
						
			//compute the entries for RelationshipWithTypePerNewInstance			
			Set<String> extensionList = null;
			IENOXIEFRelationType relType = null;
			Set<String> possibleExtensionList = currentRelation.getCADToRelExtensionsMapping().get("possibleextensions");
			Set<String> typingExtensionList = currentRelation.getCADToRelExtensionsMapping().get("typingextensions");
			String typingExtensionName = "";

			if (null != typingExtensionList){
				Iterator<String> i = typingExtensionList.iterator();
				while(i.hasNext()) { // only the first item is used
					typingExtensionName = i.next();
					break;
				}
				relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(iCadRelName, relName, source, currentRelation.getClassification(),extensionList,typingExtensionName,possibleExtensionList);
			}else {
				relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(iCadRelName, relName, source, currentRelation.getClassification());
			}			
			// Only the first typing extension the iterator returns shapes the type, as in
			// connectBulk.
			relTypeMap.put(iRId, relType);

			//gather and compute internal attributes
			Map<String, Object> currentRelAttr = new HashMap<String, Object>();
			currentRelAttr.put(ENOXIEFConstants.sAggregatingObjectIdentifier, fromObject.getCvid());
			// The instance-of identifier is the target's cvid; no root identifier is sent in this
			// call.
			currentRelAttr.put(ENOXIEFConstants.sIsInstanceOfObjectIdentifier, child.getCvid());
			
			// The helper's keys differ from the two set above, so putAll replaces neither
			// identifier.
			currentRelAttr.putAll(computeInternalAttributesFor3DEXPData(currentRelation));
			
			instancesAttrs.put(iRId, currentRelAttr);
			
			//gather user attributes
			Map<String,String> userAttrToTypeMap = currentRelation.getCADToMxRelAttrMapping();
			userAttrs.put(iRId, userAttrToTypeMap);
		}
		ENOIEFLogger.logDebug(":Input to add3DEXPInstances API:<-iTypePerInstance->"+relTypeMap+"<-iInternalAttr->"+instancesAttrs+"<-iUserAttr->"+userAttrs);
		// Single bulk call; the result is read as rId-keyed ids.
		Map<String, String> lResults = psuObjectAuthoringAdapter.add3DExpInstances(context.getPSUContext(), relTypeMap, instancesAttrs, userAttrs);
		ENOIEFLogger.logDebug(":Result of add3DEXPInstances API:<-mpResults->"+lResults);
		// No context error check happens here, unlike connectBulk.
		Obj_uO.updateENOIEFRelWithId(context, relList, lResults);
	}

	/**
	 * Repoints existing 3DEXP instances to new targets: each rId maps to the current instance phid
	 * and to an attribute map holding only the target's cvid as instance-of identifier. One
	 * replace3DExpInstances call covers the whole list, and the returned rId-keyed ids are copied
	 * onto the relationships. Every relationship needs a non-null target.
	 */
	public void replace3DEXPInstances(IEFXContext context, List<ENOIEFRelItf> relList) throws Exception {
		// Map of relid, instances to replace
		Map<String,String> lIdentifiersMap = new HashMap<String,String>();

		//Map of relid, attributes (attr name, attr value) 
		Map<String,Map<String,Object>> lInstanceAttr = new HashMap<String,Map<String,Object>>();
		ENOIEFUpdateObject Obj_uO = new ENOIEFUpdateObject();

		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;

		if (profileRegistry != null)
		{
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
		}

		if(profiler != null)
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICES_IEFREPLACE3DEXPERIENCEINSTANCE);

		//Populate the parameters for the call
		for (ENOIEFRelItf currentRelation : relList) {		
			
			String iRId = currentRelation.getrId();
			// The phid identifies the existing instance that the adapter replaces.
			lIdentifiersMap.put(iRId, currentRelation.getPhid());
			
			ENOIEFObjectItf child = currentRelation.getToConnectObject();
			
			Map<String, Object> currentRelAttr = new HashMap<String, Object>();
			// Only the instance-of identifier changes; position and other attributes are not sent.
			currentRelAttr.put(ENOXIEFConstants.sIsInstanceOfObjectIdentifier, child.getCvid());
			lInstanceAttr.put(iRId, currentRelAttr);
		}
		ENOIEFLogger.logDebug(":Input to replace3DEXPInstances API:<-iInstanceIdentifiersRep->"+lIdentifiersMap+"<-iInternalAttr->"+lInstanceAttr);
		// Single bulk call for the whole list.
		Map<String, String> lResults = psuObjectAuthoringAdapter.replace3DExpInstances(context.getPSUContext(), lIdentifiersMap, lInstanceAttr);
		ENOIEFLogger.logDebug(":Result of replace3DEXPInstances API:<-mpResults->"+lResults);
		// The returned ids are applied to every relationship in relList.
		Obj_uO.updateENOIEFRelWithId(context, relList, lResults);
	}
	
	/**
	 * Modifies or moves existing 3DEXP instances: for each rId it sends the instance phid, the
	 * aggregating from cvid, the adapter action, the shared internal attributes and the user
	 * attributes in one updateOrSplit3DExpInstances call. It then sets the returned phids as bus
	 * ids. The action "modify" maps to sModifyAction and "move" to sMoveAction, both matched
	 * case-sensitively; any other value, null included, is passed as it is.
	 */
	public void modifyOrMove3DEXPInstances(IEFXContext context, List<ENOIEFRelItf> relList, String action) throws Exception {
		//Map of relid, attributes (attr name, attr value) 
		Map<String,Map<String,Object>> lInstanceAttr = new LinkedHashMap<String,Map<String,Object>>();
		// User attributes map
		Map<String,Map<String, String>> userAttrs = new HashMap<String,Map<String, String>>();
		// Each rId maps to the phid of the instance to change.
		Map<String,String> lIdentifiersMap = new HashMap<String,String>();
		
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;

		if (profileRegistry != null)
		{
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
		}
	
		if(profiler != null)
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICES_IEFMODIFY3DEXPERIENCEINSTANCE);
		
		//Populate the parameters for the call
		for (ENOIEFRelItf currentRelation : relList) {		
			String iRId = currentRelation.getrId();
			String phid = currentRelation.getPhid();
			ENOIEFObjectItf fromObject = currentRelation.getFromConnectObject();
			// A later relationship with the same rId replaces the earlier phid.
			lIdentifiersMap.put(iRId, phid);
			
			Map<String, Object> currentRelAttr = new HashMap<String, Object>();
			currentRelAttr.put(ENOXIEFConstants.sAggregatingObjectIdentifier, fromObject.getCvid());
			
			String actionName = action;
			// The same action applies to every relationship; e.g. "Move" does not match and is
			// sent unchanged.
			if(action != null){
				if(action.compareTo("modify")==0)
					actionName = ENOXIEFConstants.sModifyAction;
				else if (action.compareTo("move")==0)
					actionName = ENOXIEFConstants.sMoveAction;
			}
			
			currentRelAttr.put(ENOXIEFConstants.sAction, actionName);
			
			// Position, names, doc id and tree order are added after the action entry and do not
			// overwrite it.
			currentRelAttr.putAll(computeInternalAttributesFor3DEXPData(currentRelation));
			
			lInstanceAttr.put(iRId, currentRelAttr);
			
			//gather user attributes
			Map<String,String> userAttrToTypeMap = currentRelation.getCADToMxRelAttrMapping();
			userAttrs.put(iRId, userAttrToTypeMap);
		}
		
		ENOIEFLogger.logDebug(":Input to updateOrSplit3DExpInstances API:<-iInstanceIdentifiersMod->"+lIdentifiersMap+"<-iInternalAttr->"+lInstanceAttr+"<-iUserAttr->"+userAttrs);
		// The result maps rId to the phid of the instance after the update or split.
		Map<String, String> lResults = psuObjectAuthoringAdapter.updateOrSplit3DExpInstances(context.getPSUContext(), lIdentifiersMap, lInstanceAttr, userAttrs);
		ENOIEFLogger.logDebug(":Output of updateOrSplit3DExpInstances API:"+lResults);
		// The result is read back separately, since relationships get a new bus id here instead of
		// going through updateENOIEFRelWithId.
		for (ENOIEFRelItf currentRelation : relList) {		
			String iRId = currentRelation.getrId();
			if(null != lResults){
				String phid = lResults.get(iRId);
				// A missing or empty phid leaves the relationship's current bus id as it is.
				if(phid != null && !phid.isEmpty()){
					currentRelation.setBusId(phid);
				}
			}
		}
	}

	/**
	 * Sends new tree orders for existing instances: each rId maps to its instance phid and to an
	 * attribute map with the aggregating from cvid and the tree order, in relList order. No result
	 * is read back, and exceptions leave the method unchanged.
	 */
	public void reorderInstances(IEFXContext context, List<ENOIEFRelItf> relList) throws Exception {
		//Map of relid, attributes (attr name, attr value) 
		Map<String,Map<String,Object>> lInstanceAttr = new LinkedHashMap<String,Map<String,Object>>();

		Map<String,String> lIdentifiersMap = new HashMap<String,String>();
		
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;

		if (profileRegistry != null)
		{
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
		}

		if(profiler != null)
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICES_IEFMODIFY3DEXPERIENCEINSTANCE);
		
		//Populate the parameters for the call
		for (ENOIEFRelItf currentRelation : relList) {		
			String iRId = currentRelation.getrId();
			String phid = currentRelation.getPhid();
			ENOIEFObjectItf fromObject = currentRelation.getFromConnectObject();
			// The phid tells the adapter which instance to reorder.
			lIdentifiersMap.put(iRId, phid);

			Map<String, Object> currentRelAttr = new HashMap<String, Object>();
			currentRelAttr.put(ENOXIEFConstants.sAggregatingObjectIdentifier, fromObject.getCvid());
			
			String iTreeOrder = currentRelation.getTreeOrder();
			// Only the tree order and the aggregating object are sent; position and names stay
			// unchanged.
			currentRelAttr.put(ENOXIEFConstants.sTreeOrder, iTreeOrder);
			
			lInstanceAttr.put(iRId, currentRelAttr);
		}

		ENOIEFLogger.logDebug(":Input to reorderInstances API:<-iInstanceIdentifiersMod->"+lIdentifiersMap+"<-iInternalAttr->"+lInstanceAttr);
		// Uses the modify profiling key and returns nothing to update.
		psuObjectAuthoringAdapter.reorderInstances(context.getPSUContext(), lIdentifiersMap, lInstanceAttr);
	}
	
	/**
	 * Deletes the 3DEXP instances of relList in one call, keyed by rId with the instance phid as
	 * value, then removes each relationship from _productStructure. If the adapter call throws,
	 * the structure keeps all of them.
	 */
	public void delete3DEXPInstances(IEFXContext context, List<ENOIEFRelItf> relList, ENOIEFProductStructureItf _productStructure) throws Exception {
		// Map of relid, instances to delete
		Map<String,String> lIdentifiers = new HashMap<String,String>();
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;

		if (profileRegistry != null)
		{
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
		}

		if(profiler != null)
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICES_IEFDELETE3DEXPERIENCEINSTANCE);
		
		//Populate the parameters for the call
		for (ENOIEFRelItf currentRelation : relList) {		
			String iRId = currentRelation.getrId();
			// Duplicate rIds keep only the last phid.
			lIdentifiers.put(iRId, currentRelation.getPhid());
		}
		ENOIEFLogger.logDebug(":Input to delete3DEXPInstances API:<-iInstanceIdentifiersDel->"+lIdentifiers);
		// The structure is changed only after this call returns normally.
		psuObjectAuthoringAdapter.delete3DExpInstances(context.getPSUContext(), lIdentifiers);
		
		// Every relationship in relList is removed, whatever the adapter did with it.
		for (ENOIEFRelItf currentRelation : relList) {
			//Delete relation from _productStructure
			_productStructure.removeRelationshipAndUpdateProductStructure(currentRelation);
		}
	}

	/**
	 * Adds dependency (non-PS) links from _fromNode to the targets of its selected relationships
	 * in one addXCADDependencyLinks call. Results come back keyed by target cvid and relation
	 * type, so they are mapped back to rIds by matching the CAD type. Null targets and NEW
	 * unselected targets outside relationship updates are skipped. Failures go to
	 * createManagedException under the CreateNonPSRelFailed key.
	 */
	@Override
	public void connectNonPSRel(IEFXContext context, ENOIEFObjectItf _fromNode,
			List<ENOIEFRelItf> _relList, ENOIEFCheckinCriteriaObjectItf _ifcheckinCriteria)
					throws MCADServerException {
		try {
			ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profileRegistry != null)
			{
				profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTNONPSREL);
			}
			ENOIEFUpdateObject Obj_uO = new ENOIEFUpdateObject();
			// Target cvid -> (relation type -> link attributes); relationships to the same target
			// with equal relation types share one entry, the later one winning.
			Map<String, Map<IENOXIEFRelationType, Map<String, String>>> iIdToLinksMap = new HashMap<String, Map<IENOXIEFRelationType, Map<String, String>>>();

			// Per rId, the target cvid and CAD type needed to find that relationship's link in the
			// adapter result.
			Map<String,Map<String, String>> mRIdToMxAttr = new HashMap<String,Map<String, String>>(); 

			// The fromId will be the same for all the devedges
			String iFromId = _fromNode.getCvid();
			
			// Populate the relevant details for non PS relation
			for(ENOIEFRelItf element : _relList) {
				
				ENOIEFObjectItf childNode = element.getToConnectObject();
				if (null != childNode) {
					String childStatus = childNode.getStatus();
					String childSelected = childNode.isSelected();		
					// Skip NEW and unselected ones if this is not UpdateStructure
					if ("NEW".equalsIgnoreCase(childStatus) && "false".equalsIgnoreCase(childSelected) && _ifcheckinCriteria.getCommandObject().isUpdateRelationship()==false)
					{
						continue;
					}
				}
				else {
					continue; // a deletion or ignore without a target has no link to add
				}
				
				// Every link starts at the same from cvid, so only the target differs per
				// relationship.
				String iToId = childNode.getCvid();
				
				String relName = element.getName();
				String iCadRelName = element.getCADRelationshipName();
				String iReluuid = element.getReluuid();
				String iChildDocId = element.getChilddocid();
				
				//proceed only if selected
				if(element.getbSelected())
				{				
					//gather non PS relation attributes
					Map<String, String> iDepLinksAttr  = new HashMap<String, String>();
					// Link attributes are the CAD uuid, the CAD link type and the target document
					// id.
					iDepLinksAttr.put(ENOXIEFConstants.sCADUUID, iReluuid);
					iDepLinksAttr.put(ENOXIEFConstants.sCADLinkType, iCadRelName);
					iDepLinksAttr.put(ENOXIEFConstants.sDocId, iChildDocId);
					
					//prepare the data to be sent for call
					//relationship type
					IENOXIEFRelationType relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(iCadRelName, relName,element.getClassification());
					// A second link to a known target is added to the existing inner map.
					if (iIdToLinksMap.containsKey(iToId)) {
						iIdToLinksMap.get(iToId).put(relType, iDepLinksAttr);
					}
					else {
						Map<IENOXIEFRelationType, Map<String, String>> relTypeToAttrMap = new HashMap<IENOXIEFRelationType, Map<String, String>>();
						relTypeToAttrMap.put(relType, iDepLinksAttr);
						iIdToLinksMap.put(iToId, relTypeToAttrMap);
					}
					
					// Remembers how to find this rId's link again in the result.
					Map<String, String> objMap = new HashMap<String, String>();
					objMap.put("tocvid", iToId);
					// The CAD type string of the relation type is used to match result entries
					// below.
					objMap.put("reltype", relType.getCADType());
					mRIdToMxAttr.put(element.getrId(), objMap);					
				}
			}
			
			if(profiler != null)
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_ADDXCADDEPENDENCYLINKS);
			//call the adapter if there were any non ps relations present
			if (_relList.size()>0)
			{		
				// Called whenever the list is non-empty, even if no relationship was selected and
				// the link map is empty.
				ENOIEFLogger.logDebug(":Input to addDependencyLinks API:<-fromId->"+iFromId+"<-idToLinksMap->"+iIdToLinksMap);
				
				// The result is keyed by target cvid and then by relation type, not by rId.
				Map<String, Map<IENOXIEFRelationType, String>> lResults = psuObjectAuthoringAdapter.addXCADDependencyLinks(context.getPSUContext(), iFromId, iIdToLinksMap);
				ENOIEFLogger.logDebug(":Result of addDependencyLinks API:<-mpResults->"+lResults);
				Map<String, String> finalResult = new HashMap<String, String>();
				Set<Entry<String, Map<String, String>>> rIdToObject = mRIdToMxAttr.entrySet();
				for (Entry<String, Map<String, String>> rIdToObjElm : rIdToObject) {
					String rId = rIdToObjElm.getKey().toString();
					Map<String, String> objMap = rIdToObjElm.getValue();
					String toId = objMap.get("tocvid");
					String relType = objMap.get("reltype");
					// Each selected rId is looked up through its target cvid.
					Map<IENOXIEFRelationType, String> typeToIdMap = lResults.get(toId);
					Set<Entry<IENOXIEFRelationType, String>> valueSet = typeToIdMap.entrySet();
					for (Entry<IENOXIEFRelationType, String> typeToIdElm : valueSet) {
						// The CAD type is compared ignoring case; if several types match, the last
						// one iterated wins. E.g. R1 -> (T1, "Ref") with result {T1: {Ref -> L9}}
						// gives R1 -> L9.
						if (typeToIdElm.getKey().getCADType().equalsIgnoreCase(relType)) {
							finalResult.put(rId, typeToIdElm.getValue());
						}
					}
				} 
				
				// Ids are applied across the whole input list using the rId-keyed map built above.
				Obj_uO.updateENOIEFRelWithId(context, _relList, finalResult);
			}
		}
		catch (Exception e){
			// Any failure, including one from the adapter, is reported under the
			// CreateNonPSRelFailed key.
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateNonPSRelFailed", null, e); //$NON-NLS-1$
		}		
	}
	
	/**
	 * Adds generic XCAD links grouped by relation type: each rId joins the id set of its type, and
	 * from cvid, to cvid, internal attributes and user attributes go into maps keyed by rId. One
	 * addXCADGenericLinksPerType call covers the list, and the returned ids are copied onto the
	 * relationships. Every relationship needs non-null from and to objects.
	 */
	public void addGenericInstances(IEFXContext context, List<ENOIEFRelItf> relList) throws Exception {
		
		ENOIEFUpdateObject Obj_uO = new ENOIEFUpdateObject();

		// Input parameter for add bulk connection APIs. 
		// Map< relationshipType, List of Ids of connection which has this relationship type >.
		Map<IENOXIEFRelationType, Set<String>> typeToIdsMap = new HashMap<IENOXIEFRelationType, Set<String>>(); 
		// Map<connection id, Map<attribute name, attribute value> 
		//internal attributes - position, external identifier, doc id, tree order
		Map<String, Map<String, Object>> instanceInternalAttrsMap = new HashMap<String, Map<String,Object>>(); 
		// Map<connection id, Map<attribute name, attribute value> - user attributes
		Map<String, Map<String, String>> instanceUserAttrsMap = new HashMap<String, Map<String,String>>();
		// Map<connectionId, fromCVID>
		Map<String, String> connectionToFromId = new HashMap<String, String>(); 
		// Map<connectionId, toCVID>
		Map<String, String> connectionToToId = new HashMap<String, String>(); 
		
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;

		if (profileRegistry != null)
		{
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
		}

		if(profiler != null)
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICES_IEFADD3DEXPERIENCEINSTANCE);
		
		//Populate parameters for the call
		Map<String, IENOXIEFRelationType> relationshipTypeCache = new HashMap<String, IENOXIEFRelationType>();
		// All relationships are sent, with no filtering by selection or status.
		for (ENOIEFRelItf currentRelation : relList) {		
			
			String iRId = currentRelation.getrId();
			String relName = currentRelation.getCADRelationshipName();
			String relAdminName = currentRelation.getName();		
			ENOIEFObjectItf fromConnectObject = currentRelation.getFromConnectObject();
			ENOIEFObjectItf toConnectObject = currentRelation.getToConnectObject();
						
			//compute the entries for RelationshipWithTypePerNewInstance			
			IENOXIEFRelationType relType = relationshipTypeCache.get(relName);
			// Types are cached by CAD relationship name, so the first relationship with a given
			// name fixes admin name and classification for all later ones; e.g. R1 and R2 both
			// named X share one type and give {type(X) -> {R1, R2}}.
			if (null == relType) {
				relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(relName, relAdminName, currentRelation.getClassification());
				relationshipTypeCache.put (relName, relType);
			}
			
			// If ids hasn't been added yet
			Set<String> ids = typeToIdsMap.get(relType);
			// A type not seen yet starts a new id set; the put below is then needed to store it.
			if (null == ids) {
				ids = new HashSet<String>();
			}
			ids.add(iRId);
			typeToIdsMap.put(relType, ids);
			
			// The from and to cvids travel separately from the type grouping, keyed by the same
			// rId.
			connectionToFromId.put(iRId, fromConnectObject.getCvid());
			connectionToToId.put(iRId, toConnectObject.getCvid());
			
			// Compute InternalAttributes for 3DEXP data
			Map<String, Object> currentRelAttr = new HashMap<String, Object>();
			// Only the shared internal attributes are sent; no aggregating or instance-of
			// identifier is added here.
			currentRelAttr.putAll(computeInternalAttributesFor3DEXPData(currentRelation));
			instanceInternalAttrsMap.put(iRId, currentRelAttr);
			
			//gather user attributes
			Map<String,String> userAttrToTypeMap = currentRelation.getCADToMxRelAttrMapping();
			instanceUserAttrsMap.put(iRId, userAttrToTypeMap);
		}
		
		ENOIEFLogger.logDebug(":Input to addGenericInstances API:<-iTypePerInstance->"+typeToIdsMap+"<-iInternalAttr->"+instanceInternalAttrsMap+"<-iUserAttr->"+instanceUserAttrsMap);
		Map<String, String> lResults = null;
		// Single bulk call; the result is read as rId-keyed ids.
		lResults = psuObjectAuthoringAdapter.addXCADGenericLinksPerType(context.getPSUContext(), typeToIdsMap, 
				connectionToFromId, connectionToToId, instanceInternalAttrsMap, instanceUserAttrsMap);
		
		ENOIEFLogger.logDebug(":Result of addGenericInstances API:<-mpResults->"+lResults);
		// Ids are applied to every relationship in relList.
		Obj_uO.updateENOIEFRelWithId(context, relList, lResults);
	}

	/**
	 * Replaces generic XCAD links with the same inputs as addGenericInstances: ids grouped per
	 * relation type, from and to cvids, internal attributes and user attributes keyed by rId. One
	 * replaceXCADGenericLinksPerType call covers the list, and the returned ids are copied onto
	 * the relationships.
	 */
	public void replaceGenericInstances(IEFXContext context, List<ENOIEFRelItf> relList) throws Exception {

		// Input parameter for replace bulk connection APIs. 
		// Map< relationshipType, List of Ids of connection which has this relationship type >.
		Map<IENOXIEFRelationType, Set<String>>relationshipTypePerInstance = new HashMap<IENOXIEFRelationType, Set<String>>(); 
		// Map<connection id, Map<attribute name, attribute value> 
		//internal attributes - position, external identifier, doc id, tree order
		Map<String, Map<String, Object>> instanceInternalAttrsMap = new HashMap<String, Map<String,Object>>(); 
		// Map<connection id, Map<attribute name, attribute value> - user attributes
		Map<String, Map<String, String>> instanceUserAttrsMap = new HashMap<String, Map<String,String>>();
		// Map<connectionId, fromCVID>
		Map<String, String> connectionToFromId = new HashMap<String, String>(); 
		// Map<connectionId, toCVID>
		Map<String, String> connectionToToId = new HashMap<String, String>(); 
				
		ENOIEFUpdateObject Obj_uO = new ENOIEFUpdateObject();
			
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;

		if (profileRegistry != null)
		{
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
		}
	
		if(profiler != null)
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICES_IEFREPLACE3DEXPERIENCEINSTANCE);
		
		//Populate parameters for the call
		Map<String, IENOXIEFRelationType> relationshipTypeCache = new HashMap<String, IENOXIEFRelationType>();
		
		for (ENOIEFRelItf currentRelation : relList) {		
									
			String iRId = currentRelation.getrId();
			String relName = currentRelation.getCADRelationshipName();
			String relAdminName = currentRelation.getName();		
			ENOIEFObjectItf fromConnectObject = currentRelation.getFromConnectObject();
			ENOIEFObjectItf toConnectObject = currentRelation.getToConnectObject();
			
			//compute the entries for RelationshipWithTypePerNewInstance			
			IENOXIEFRelationType relType = relationshipTypeCache.get(relName);
			// As in addGenericInstances, the first relationship with a given CAD name fixes the
			// cached type.
			if (null == relType) {
				relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(relName, relAdminName, currentRelation.getClassification());
				relationshipTypeCache.put (relName, relType);
			}
			
			// If ids hasn't been added yet
			Set<String> ids = relationshipTypePerInstance.get(relType);
			if (null == ids) {
				ids = new HashSet<String>();
			}
			ids.add(iRId);
			relationshipTypePerInstance.put(relType, ids);
			
			connectionToFromId.put(iRId, fromConnectObject.getCvid());
			connectionToToId.put(iRId, toConnectObject.getCvid());
			
			// Compute InternalAttributes for 3DEXP data
			Map<String, Object> currentRelAttr = new HashMap<String, Object>();
			currentRelAttr.putAll(computeInternalAttributesFor3DEXPData(currentRelation));
			instanceInternalAttrsMap.put(iRId, currentRelAttr);
			
			//gather user attributes
			Map<String,String> userAttrToTypeMap = currentRelation.getCADToMxRelAttrMapping();
			instanceUserAttrsMap.put(iRId, userAttrToTypeMap);
		}
		
		ENOIEFLogger.logDebug(":Input to replace3DEXPInstances API:<-rIdPointingId->"+connectionToFromId+"<-rIdPointedId->"+connectionToToId+"<-iInternalAttributesPerInstance->"+instanceInternalAttrsMap+"<-iUserAttributesPerInstance->"+instanceUserAttrsMap);
		// Single bulk call over all relationships in relList.
		Map<String, String> lResults = psuObjectAuthoringAdapter.replaceXCADGenericLinksPerType(context.getPSUContext(), relationshipTypePerInstance,
				connectionToFromId, connectionToToId, instanceInternalAttrsMap, instanceUserAttrsMap);
		ENOIEFLogger.logDebug(":Result of replace3DEXPInstances API:<-mpResults->"+lResults);
		
		// Returned ids are applied to every relationship in relList.
		Obj_uO.updateENOIEFRelWithId(context, relList, lResults);
		
	}
	/**
	 * Updates generic XCAD links in place: ids grouped per relation type plus internal and user
	 * attributes keyed by rId, with no from or to cvids, are sent in one
	 * updateXCADGenericLinksPerType call. No result is read back, so the relationships keep their
	 * current ids.
	 */
	public void updateGenericInstances(IEFXContext context,
			List<ENOIEFRelItf> relList) throws Exception{
	// Input parameter for update bulk connection APIs. 
					// Map< relationshipType, List of Ids of connection which has this relationship type >.
					Map<IENOXIEFRelationType, Set<String>>relationshipTypePerInstance = new HashMap<IENOXIEFRelationType, Set<String>>(); 
					// Map<connection id, Map<attribute name, attribute value> 
					//internal attributes - position, external identifier, doc id, tree order
					Map<String, Map<String, Object>> instanceInternalAttrsMap = new HashMap<String, Map<String,Object>>(); 
					// Map<connection id, Map<attribute name, attribute value> - user attributes
					Map<String, Map<String, String>> instanceUserAttrsMap = new HashMap<String, Map<String,String>>();
			
					ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
					Profiler profiler = null;

					if (profileRegistry != null)
					{
						profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
					}
				
					if(profiler != null)
						profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICES_IEFREPLACE3DEXPERIENCEINSTANCE);
					
					//Populate parameters for the call
					Map<String, IENOXIEFRelationType> relationshipTypeCache = new HashMap<String, IENOXIEFRelationType>();
					
					for (ENOIEFRelItf currentRelation : relList) {		
												
						String iRId = currentRelation.getrId();
						String relName = currentRelation.getCADRelationshipName();
						String relAdminName = currentRelation.getName();		
						
						
						//compute the entries for RelationshipWithTypePerNewInstance			
						IENOXIEFRelationType relType = relationshipTypeCache.get(relName);
						// Types are cached by CAD relationship name, so the first relationship
						// with a name fixes its admin name and classification.
						if (null == relType) {
							relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(relName, relAdminName, currentRelation.getClassification());
							relationshipTypeCache.put (relName, relType);
						}
						
						// If ids hasn't been added yet
						Set<String> ids = relationshipTypePerInstance.get(relType);
						if (null == ids) {
							ids = new HashSet<String>();
						}
						ids.add(iRId);
						relationshipTypePerInstance.put(relType, ids);
						
						
						
						// Compute InternalAttributes for 3DEXP data
						Map<String, Object> currentRelAttr = new HashMap<String, Object>();
						currentRelAttr.putAll(computeInternalAttributesFor3DEXPData(currentRelation));
						instanceInternalAttrsMap.put(iRId, currentRelAttr);
						
						//gather user attributes
						Map<String,String> userAttrToTypeMap = currentRelation.getCADToMxRelAttrMapping();
						instanceUserAttrsMap.put(iRId, userAttrToTypeMap);
					}
					
					ENOIEFLogger.logDebug(":Input to replace3DEXPInstances API:<-iInternalAttributesPerInstance->"+instanceInternalAttrsMap+"<-iUserAttributesPerInstance->"+instanceUserAttrsMap);
					// The call returns nothing that is used; exceptions leave the method
					// unchanged.
					psuObjectAuthoringAdapter.updateXCADGenericLinksPerType(context.getPSUContext(), relationshipTypePerInstance,
							 instanceInternalAttrsMap, instanceUserAttrsMap);
	}
	
	/**
	 * Deletes generic XCAD links: each rId maps to its instance phid and joins the id set of its
	 * relation type, and one deleteXCADGenericLinksPerType call carries both maps. Each
	 * relationship is then removed from _productStructure; a throwing adapter call leaves the
	 * structure unchanged.
	 */
	public void deleteGenericInstances(IEFXContext context, List<ENOIEFRelItf> relList, ENOIEFProductStructureItf _productStructure) throws Exception{
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;

		if (profileRegistry != null)
		{
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
		}

		if(profiler != null)
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICES_IEFDELETE3DEXPERIENCEINSTANCE);

		// Map of relid, instances to delete
		Map<String, String>lIdentifiers = new HashMap<String,String>();
		Map<IENOXIEFRelationType, Set<String>> typeToIdsMap = new HashMap<IENOXIEFRelationType, Set<String>>();
		Map<String, IENOXIEFRelationType> relationshipTypeCache = new HashMap<String, IENOXIEFRelationType>();
		//Populate the parameters for the call
		for (ENOIEFRelItf currentRelation : relList) {
			String iRId = currentRelation.getrId();
			
			// The phid identifies the link instance to delete for this rId.
			lIdentifiers.put(iRId, currentRelation.getPhid());
			
			String relName = currentRelation.getCADRelationshipName();
			String relAdminName = currentRelation.getName();	
			//compute the entries for RelationshipWithTypePerNewInstance			
			IENOXIEFRelationType relType = relationshipTypeCache.get(relName);
			// First relationship with a CAD name fixes the cached type for later ones with that
			// name.
			if (null == relType) {
				relType = ENOXIEFServicesProviderFactory.createENOXIEFRelationType(relName, relAdminName, currentRelation.getClassification());
				relationshipTypeCache.put (relName, relType);
			}
			
			// If ids hasn't been added yet
			Set<String> ids = typeToIdsMap.get(relType);
			if (null == ids) {
				ids = new HashSet<String>();
			}
			ids.add(iRId);
			typeToIdsMap.put(relType, ids);
		}

		ENOIEFLogger.logDebug(":Input to delete3DEXPInstances API:<-iInstanceIdentifiersDel->"+lIdentifiers);
		// Type grouping and phids are sent together in one call.
		psuObjectAuthoringAdapter.deleteXCADGenericLinksPerType(context.getPSUContext(), typeToIdsMap, lIdentifiers);
		
		// Removal runs for every relationship once the adapter call has returned.
		for (ENOIEFRelItf currentRelation : relList) {
			//Delete relation from _productStructure
			_productStructure.removeRelationshipAndUpdateProductStructure(currentRelation);
		}
		
	
	}
	/**
	 * Deletes the dependency links whose ids are in relIds through the list form of
	 * deleteXCADDependencyLinks. A null or empty list makes no adapter call, and exceptions leave
	 * the method unchanged.
	 */
	public void deleteNonPSLinks(IEFXContext context, List<String> relIds) throws Exception{
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;
		if (profileRegistry != null)
		{
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_DELETENONPSREL);
		}
		// Only a non-empty list reaches the adapter.
		if(relIds != null && relIds.isEmpty() == false )
		{
			if(profileRegistry != null){
				// Replaces the method-level profiler reference with the adapter-level entry when a
				// registry exists.
				profiler = profileRegistry.get(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_DELETEXCADDEPENDENCYLINKS);
			}
			ENOIEFLogger.logDebug(":Input to deleteNonPSLinks API:<-lRelListToDelete->"+relIds);
			// This overload takes link ids, unlike the from-cvid form used in
			// updateNonPSStructureBulk.
			psuObjectAuthoringAdapter.deleteXCADDependencyLinks(context.getPSUContext(), relIds);
			ENOIEFLogger.logDebug(":Output from deleteNonPSLinks API: Sucess");
		}
	}
}
