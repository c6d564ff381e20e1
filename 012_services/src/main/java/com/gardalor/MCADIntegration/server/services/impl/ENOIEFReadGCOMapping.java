/*
 * Fetches attribute values for the objects of an expanded product structure through the checkout
 * service and writes them back into that structure, using the mappings held by the global config
 * object (gco). readGCOMappings collects structure paths, a type-to-attribute request list, an
 * iParameters map and an intents map. It then calls getXCADAttributes, renames returned user
 * attributes to CAD attribute names, updates the structure, optionally reads folder info, and
 * finally runs classification and data model propagation. readGCOMappingsForObjectIdentification
 * is a shorter path that asks only for identification attributes per phid. All methods share the
 * fields set in the constructor; fProtocolVersion gates several optional features and stays 0 when
 * no criteria object is given.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFolderServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFTableInformationServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Class holds the GCO execution logic iteration
 */

public class ENOIEFReadGCOMapping {
	ENOIEFProductStructureItf expandStructure = null;
	ENOIEFGlobalConfigObjectItf gco = null;
	private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;
	/**
	 * Version key passed to the services provider factory when the navigation adapter is looked up
	 * in the constructor.
	 */
	private static final String sVersionImpl ="v1";

	IEFXContext context = null;

	ENOIEFCheckoutCriteriaObjectItf criteriaObject = null;


	ENOIEFFolderServicesItf folderServices = null;

	ENOIEFObjectCheckoutServicesItf checkoutService = null;
	/**
	 * Copied once from criteriaObject in the constructor. It stays 0 when criteriaObject is null,
	 * which turns off every feature gated on a version of 1 or more (CAD extension attributes,
	 * non-mapped attributes, generic representation extension).
	 */
	private float fProtocolVersion;

	/**
	 * Constructor
	 * 
	 * @throws MCADServerException  Server internal exception
	 */
	public ENOIEFReadGCOMapping(IEFXContext context, ENOIEFProductStructureItf expandStructure,
			ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFGlobalConfigObjectItf gco) throws MCADServerException {
		try {
			
			this.expandStructure = expandStructure;
			this.gco = gco;
			psuObjectNavigationAdapter 		= ENOXIEFServicesProviderFactory.getENOXIEFObjectNavigationAdapterServices(sVersionImpl,ENOXDeclarations.sENOPSUModelName);
			folderServices = ENOIEFAppSerFactory.getENOIEFFolderServices();
			this.context = context;
			this.criteriaObject = criteriaObject;
			checkoutService = ENOIEFAppSerFactory.getENOIEFObjectCheckoutServices();
            if(criteriaObject!=null){
            	fProtocolVersion = criteriaObject.getProtocalVersion(); // protocol version from criteriaObject
            }
			
		} catch (MCADServerException e) {
			// Server exceptions are rethrown unchanged, so only other exceptions reach the
			// managed-exception wrapper below.
			throw e;
		} 
		catch (Exception e) {
			// Any other failure from the factory lookups is handed to createManagedException with
			// the adapter-handler error key.
			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed", null, e);
		}
	}

	/**
	 * Gateway for GCO execution iteration flows
	 * 
	 * @throws MCADServerException
	 *             Server internal exception
	 */
	public void readGCOMappings() throws MCADServerException {

		try {

			// Performance profiling
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			// The profiler is optional, so each startNested call below is guarded by a null check.
			Profiler profiler = null;
			if (profilerRegistry != null) {
				profiler = (Profiler) profilerRegistry.get(
						ENOIEFConstants.PROFILING_ENOIEFREADGCOMAPPING_READGCOMAPPINGS);
			}

			// Get paths/Expanded models
			List productStructurePaths = expandStructure.getProductStructurePaths();

			// get user attribute list
			Map userAttributeList = getUserAttributeList();


			// populateiParameters builds the base map (synchro, stamp, file size, multi-CAD, CAD
			// extension); the two update calls then only add keys to that same map.
			Map iParameters = populateiParameters();
			updateParameterForGenericModeler(iParameters);
			updateParameterForIPClassification(iParameters);

			// The same flag decides whether the file document attribute list is requested and is
			// passed on to updateProductStructure.
			boolean bpsDocuments = criteriaObject.getCommandObject().getBPSDocuments();
			if (bpsDocuments)
			{
				// Four attributes (displayed name, external identifier, revision, exposed type)
				// are requested for file documents.
				List bpsFileAttributes = new ArrayList();
				bpsFileAttributes.add(ENOXIEFConstants.sDisplayedName);
				bpsFileAttributes.add(ENOXIEFConstants.sExternalIdentifier);
				bpsFileAttributes.add(ENOXIEFConstants.sRevision);
				bpsFileAttributes.add(ENOXIEFConstants.sExposedType);
				iParameters.put(ENOXIEFConstants.sFileDocumentAttributes,bpsFileAttributes);
			}

			Map mIntents = null;


			// When intents are deactivated (the constant equals "true" in any case), mIntents
			// stays null; the code after this handles null by using empty collections.
			if (!"true".equalsIgnoreCase(ENOIEFConstants.IS_INTENT_DEACTIVATED))
				mIntents = populateIntent();

			// Must run after populateIntent, because it reads the AdditionalUserAttributes list
			// that updateIntent fills from the table definition.
			updateParameterForGetTableInformation(mIntents,iParameters);

			// Call adapter service to retrieve the XCAD attributes
			ENOIEFLogger.logDebug("Input to retriving XCADAttributes: productStructurePaths==> "+productStructurePaths+"userAttributes -->"+userAttributeList+ " iParameters-->"+iParameters+ " mIntents -->"+mIntents);

			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETXCADATTRIBUTES);
			}

			// The result is keyed by cvid; each value holds an internal-attribute map and a
			// user-attribute map, which filterAndUpdateUserAttributes then reads.
			Map cvIdAttributesMap = checkoutService.getXCADAttributes(context, productStructurePaths, userAttributeList, iParameters, mIntents);
			ENOIEFLogger.logDebug("cvIdAttributesMap1-------->" + cvIdAttributesMap);

			/* Get mapped intent */
			ENOIEFUpdateObject obj = new ENOIEFUpdateObject();
			// With intents deactivated, the mapped intent set is empty rather than null, so
			// updateProductStructure always receives a set.
			Set mappedIntent = mIntents == null ? new HashSet<String>() : obj.getMappedIntent(mIntents);

			// On a null or empty result, only the structure update is skipped; the folder,
			// classification and data-model steps still run.
			if (cvIdAttributesMap != null && !cvIdAttributesMap.isEmpty()) {

				/* Filter and update user attributes */
				filterAndUpdateUserAttributes(cvIdAttributesMap);

				/* Update product structure based on GCO executions */
				expandStructure.updateProductStructure(cvIdAttributesMap, gco, mappedIntent,bpsDocuments);

			} else {
				ENOIEFLogger.logError("Warning in retriving XCADAttributes :  return map is null or empty ", null);
			}


			/* Invoke Folder information */
			if (criteriaObject.getCommandObject().isGetFolderInfo()) {

				if (profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_GETXCADFOLDERINFO);
				}

				// Folder info is read only for the objects returned by getAllObjectsExcept3DExp,
				// the same list populateiParameters works over.
				folderServices.getXCADFolderInfo(context, expandStructure.getAllObjectsExcept3DExp());
			}

			/* Classification before Data model propagation */
			ENOIEFClassificationSerFactory.getENOIEFClassifier().classifyTypeAndRel(gco, expandStructure.getAllObjects());

			/* Data model propagation */
			ENOIEFClassificationSerFactory.getENOIEFDataModelHelper().updateDataModel(expandStructure);

		} catch (MCADServerException serverException) {
			// Server exceptions propagate as they are; anything else is wrapped with the GCO read
			// error key.
			throw serverException;
		}

		catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ErrorWhileReadingGCO", null,
					e);
		}
	}

	/**
	 * Runs only when table attributes are requested. It passes on the AdditionalUserAttributes
	 * list built by updateIntent, or an empty list when intents are null or the key is missing.
	 * Example: table columns Title and Weight give ["Weight"], because Title maps to an internal
	 * attribute instead.
	 */
	private void updateParameterForGetTableInformation(Map<String,List<String> > mIntents, Map<String,Object> iParameters) {
		if(criteriaObject.getCommandObject().getTableAttributesValue()){
			List<String> atr= mIntents == null ? new ArrayList<String>() : mIntents.getOrDefault("AdditionalUserAttributes",new ArrayList<String>());
			iParameters.put("AdditionalUserAttributes",atr);
		}
	}

	/**
	 * Adds the requested filter classes as a set, so duplicate class names collapse to one entry.
	 * This runs only under the same condition that adds IntentIPClassification in updateIntent.
	 */
	private void updateParameterForIPClassification(Map<String,Object> iParameters) 
	{	
		if(readClassificationAttributes())
		{
			List<String> filterClasses = criteriaObject.getCommandObject().getFilterClasses();
			HashSet<String> setClasses = new HashSet<String>(filterClasses);
			iParameters.put(ENOXIEFConstants.sClassificationAttributesParameter, setClasses);
		}
	}


	/**
	 * True only when the retrieve-class-attributes setting equals "TRUE" in any case; null or any
	 * other value gives false. It drives both the classification parameter and the classification
	 * intent.
	 */
	private boolean readClassificationAttributes()
	{
		boolean readClassification= false;
		if("TRUE".equalsIgnoreCase(criteriaObject.getCommandObject().getRetrieveClassAttributes()))
		{
			readClassification = true;
		}

		return readClassification;
	}

	/**
	 * Util method to update I parameters for Generic Modeler object
	 * 
	 * @param iParameters  Input params for expand call
	 * @throws Exception  Server internal exception
	 */
	private void updateParameterForGenericModeler(Map<String, Object> iParameters) throws Exception {
		
		/*
		 * Pass the DB type to classification mapping when an expand relationship
		 * is not supported by IEF
		 */				
		if (isGenericExpand()) {
			
			// Gives the adapter the mapping from database type to a set of classifications, so it
			// can classify generic modeler objects from their persistency type.
			Map<String, Set<String>> GCODBTypeToClassification = gco.getDBTypeToClassification();
			iParameters.put(ENOXIEFConstants.sDetermineGenericModelerClassificationFromPersistencyType,
					GCODBTypeToClassification);
		}
	}

	/**
	 * Checks if any expand relationship has a class not supported by IEF
	 * 
	 * @return boolean
	 * @throws Exception
	 *             Server internal exception
	 */
	private boolean isGenericExpand() 
			throws Exception {

		// Returns true at the first expand relationship whose GCO relationship class is non-empty
		// and not supported by IEF. Relationships with no class mapping are ignored, and an empty
		// expand list gives false.
		ENOIEFClassificationFactoryItf clsService = ENOIEFClassificationSerFactory.getENOIEFClassifier();
		boolean isSupportedByIEF;
		List<String> expandrelList = criteriaObject.getCommandObject().getExpandrelList();
		for (String persistenceType : expandrelList) {
			String relClsPersistenceType = gco.getRelationshipClass(persistenceType);
			// The support check is made even for a null class; its result only counts when the
			// class is non-empty.
			isSupportedByIEF  = clsService.isSupportedByIEF(relClsPersistenceType);
			if ((null != relClsPersistenceType && !relClsPersistenceType.isEmpty()) // Here checking for relationships
					&& isSupportedByIEF == false) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Populate Intent for further navigation services
	 * 
	 * @return Map<String, List<String>>
	 */
	protected Map<String, List<String>> populateIntent() {
		// The expand intent read from the criteria becomes the first element of the
		// internal-attribute intent list; updateIntent then appends to that same list.
		String sExpandIntent = criteriaObject.getIntent("IntentCheckoutExRegularDefault");

		List<String> lIntentList = new ArrayList<String>();
		lIntentList.add(sExpandIntent);

		
		Map<String, List<String>> mIntents = new HashMap<String, List<String>>();
		mIntents.put("IntentInternalAttributes", lIntentList);
		
		mIntents = updateIntent(mIntents);

		return mIntents;
	}

	private Map<String, List<String>> updateIntent(Map<String, List<String>> mIntents) {

		// Read cad to 3dexp mapping exclusive for Multi-CAD.
		Map<String, List<String>> htCADMxAttribMap = gco.getCadToExtensionMap();
		Map<String, List<String>> htRelExtAttribMap = gco.getCadToRelExtensionMap();
		if (ENOIEFLogger.isDebugTraceEnabled()) {
			ENOIEFLogger.logDebug("\n*********** htCADMxAttribMap : " + htCADMxAttribMap);
			ENOIEFLogger.logDebug("\n*********** htRelExtAttribMap : " + htRelExtAttribMap);
		}

		// The list is taken from the map by reference, so the adds below change the map entry
		// directly; the later put calls store that same list again.
		List<String> lIntentList = mIntents.getOrDefault("IntentInternalAttributes", new ArrayList<>());

		// Populate intent for CAD extension mappings
		if (null != htCADMxAttribMap && !htCADMxAttribMap.isEmpty()) {
			// Both this block and the relationship block can add IntentCheckoutExAfterProcessing,
			// so it can appear twice; the list is never deduplicated.
			lIntentList.add("IntentCheckoutExAfterProcessing");
			mIntents.put("IntentInternalAttributes", lIntentList);
		}

		if (null != htRelExtAttribMap && !htRelExtAttribMap.isEmpty()) {
			lIntentList.add("IntentCheckoutExAfterProcessing");
			mIntents.put("IntentInternalAttributes", lIntentList);
		}

		// Intent for cadExtensionatributes
		if(fProtocolVersion >= 1)
		{
			if(criteriaObject.getCommandObject().isIsCadExtensionAttributesRequested())
			{
				lIntentList.add("IntentCadExtensionFor3DEXPERIENCEAttributes");
				mIntents.put("IntentInternalAttributes", lIntentList);
			}
		}			

		// Intent for Class Attributes
		if(readClassificationAttributes())
		{
			lIntentList.add("IntentIPClassification");
			mIntents.put("IntentInternalAttributes", lIntentList);
		}

		// The v1 non-mapped intent is added in addition to the base one, never instead of it.
		// Example: protocol 5 in expand mode with the flag set adds both; protocol 3 adds only the
		// base intent.
		if (readGetNonMappedAttributes()) {
			lIntentList.add("lIntentNonMapAttributes");
			if (fProtocolVersion >= 5) {
				lIntentList.add("lIntentNonMapAttributesv1");
			}
			mIntents.put("IntentInternalAttributes", lIntentList);
		}
		if (fProtocolVersion >= 4 && criteriaObject.getCommandObject().isSupportCADVersion()) {
			lIntentList.add("IntentXcadGenericRepExtension");
			mIntents.put("IntentInternalAttributes", lIntentList);
		}
		
		// The manufacturable intent is added only when the getManufacturableAttribute setting is
		// the string "true" in any case; missing settings or a missing key skip it.
		Map htqueryObjects = criteriaObject.getCommandObject().getSettingParameters();
		if (htqueryObjects != null) {
			String strTemp = (String) htqueryObjects.get("getManufacturableAttribute");
			if ((strTemp != null) && strTemp.equalsIgnoreCase("true")) {
				lIntentList.add("IntentManufacturable");
				mIntents.put("IntentInternalAttributes", lIntentList);
				
			}
		}
	
		// Each column of the named table is matched case-insensitively to an internal attribute
		// constant, and unmatched names go to AdditionalUserAttributes. Example: columns Title,
		// Owner and Weight add sDisplayedName and sOwner to the intent list and add Weight to the
		// additional list.
		if (criteriaObject.getCommandObject().getTableAttributesValue()) {
			List<String> additional_list=mIntents.getOrDefault("AdditionalUserAttributes",new ArrayList<>());
			String TableName= criteriaObject.getCommandObject().getTableName(); 
			ENOIEFTableInformationServicesItf obj_TableInformation_Service= ENOIEFAppSerFactory.getENOIEFTableInformationServices();
			List<String> result=null;
			try {
				// Exceptions from the table lookup are printed and not rethrown.
				result=obj_TableInformation_Service.attributesList(context.getDBContext(),TableName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			for(String str:result) {
				if(str.equalsIgnoreCase("Title")){
					lIntentList.add(ENOIEFConstants.sDisplayedName);
				}
				else if(str.equalsIgnoreCase("Revision")){
					lIntentList.add(ENOIEFConstants.sRevision);
				}
				else if(str.equalsIgnoreCase("Type")){
					lIntentList.add(ENOIEFConstants.sExposedType);
				}
				else if(str.equalsIgnoreCase("EnterpriseItemNumber")){
					lIntentList.add(ENOIEFConstants.sPartNumber);
				}
				else if(str.equalsIgnoreCase("Name")){
					lIntentList.add(ENOIEFConstants.sInternalIdentifier);
				}
				else if(str.equalsIgnoreCase("Description")){
					// Description is requested under its literal name rather than a constant.
					lIntentList.add("Description");
				}
				else if(str.equalsIgnoreCase("CollaborativeSpace")){
					lIntentList.add(ENOIEFConstants.sProjectTitle);
				}
				else if(str.equalsIgnoreCase("MaturityState")){
					lIntentList.add(ENOIEFConstants.sMaturityState);
				}
				else if(str.equalsIgnoreCase("Lock")){
					lIntentList.add(ENOIEFConstants.sReserved);
				}
				else if(str.equalsIgnoreCase("LockedBy")){
					lIntentList.add(ENOIEFConstants.sReservedByFullName);
				}
				else if(str.equalsIgnoreCase("Filename")){
					lIntentList.add(ENOIEFConstants.sProjectionFileName);
				}
				else if(str.equalsIgnoreCase("Owner")){
					lIntentList.add(ENOIEFConstants.sOwner);
				}
				else if(str.equalsIgnoreCase("Organization")){
					lIntentList.add(ENOIEFConstants.sOrganizationTitle);
				}
				else {	
					additional_list.add(str);
				}
			}
			// Both lists are stored back, so updateParameterForGetTableInformation can later read
			// the additional list from mIntents.
			mIntents.put("IntentInternalAttributes", lIntentList);
			mIntents.put("AdditionalUserAttributes", additional_list);
		}

		return mIntents;
	}

	/**
	 * True only when non-mapped attributes are requested and either the mode is expand with
	 * protocol 3 or more, or the mode is path with protocol 2 or more. Example: protocol 2 gives
	 * true in path mode and false in expand mode. getMode must not be null here.
	 */
	private boolean readGetNonMappedAttributes() {
		boolean isNonMappedAttributes = false;
		boolean isAttributesRequested = criteriaObject.getCommandObject().getGetNonMappedAttributes();
		boolean isExpand =  criteriaObject.getCommandObject().getMode().equalsIgnoreCase("expand");
		boolean isPath =  criteriaObject.getCommandObject().getMode().equalsIgnoreCase("path");
		if (isAttributesRequested && ((fProtocolVersion >= 3 && isExpand) || (fProtocolVersion >= 2 && isPath)))
			isNonMappedAttributes = true;
		return isNonMappedAttributes;
	}

	/**
	 * Util class to filter out and update user attributes from GCO execution
	 * 
	 * @param cvIdAttributesMap
	 *            Attributes map for all objects
	 */
	public void filterAndUpdateUserAttributes(Map<String, Map<String, Map<String, Object>>> cvIdAttributesMap) {

		ENOIEFLogger.logDebug("Input in the  filterAndUpdateUserAttributes :cvIdAttributesMap " + cvIdAttributesMap);

		// A null or empty map only logs a warning, and no entry is changed.
		if (cvIdAttributesMap != null && !cvIdAttributesMap.isEmpty()) {
			/* Iterate over cvId,attributeMap in the Map */
			Iterator<String> it = cvIdAttributesMap.keySet().iterator();
			String sCVId = "";

			while (it.hasNext()) {
				sCVId = it.next();
				// A fresh map replaces each object's user attributes, so any attribute with no GCO
				// mapping is dropped from the result.
				Map<String, Object> updatedAttrMap = new HashMap<String, Object>();
				Map<String, Map<String, Object>> cvIdAttrMap = cvIdAttributesMap.get(sCVId);

				Map<String, Object> internalAttrMap = cvIdAttrMap.get(ENOXIEFConstants.sInternalAttributes);
				Map<String, String> userAttrMap = (Map) cvIdAttrMap.get(ENOXIEFConstants.sUserAttributes);
				// The CAD type in the internal attributes is updated first, because it is read
				// back below to look up the CAD attribute mapping.
				ENOIEFGCOServices gcoServices = new ENOIEFGCOServices(context, criteriaObject, gco,	expandStructure);
				gcoServices.updateCadTypeFromGCO(internalAttrMap);

				if (null != userAttrMap) {
					/*
					 * Filter related user attributes identified using cad type + 3DX type + user
					 * attribute name
					 */

					String sExposedtype = (String) internalAttrMap.get(ENOXIEFConstants.sExposedType);
					String sCadType = (String) internalAttrMap.get(ENOXIEFConstants.sCADType);

					Set<String> userAttrKeys = userAttrMap.keySet();
					for (String sAttrName : userAttrKeys) {
						Vector vtMappedCADAttrs = new Vector();
						// One 3DEXPERIENCE attribute can map to several CAD attribute names, and
						// each of them gets the same value. Example: {Weight:"NULL"} with Weight
						// mapped to [mass, m] yields {mass:"", m:""}.
						vtMappedCADAttrs.addAll(gco.getCADAttribute(sExposedtype, sAttrName, sCadType));
						if (!vtMappedCADAttrs.isEmpty()) {
							for (int iMappedIndex = 0; iMappedIndex < vtMappedCADAttrs.size(); iMappedIndex++) {
								String l_sCADAttrName = (String) vtMappedCADAttrs.elementAt(iMappedIndex);
								if (!MCADStringUtils.isNullOrEmpty(l_sCADAttrName)) {
									String strAttrValue = userAttrMap.get(sAttrName);
									// The literal value "NULL", in any case, is stored as an empty
									// string.
									if (strAttrValue.equalsIgnoreCase("NULL")) {
										strAttrValue = "";
									}
									updatedAttrMap.put(l_sCADAttrName, strAttrValue);
								}
							}
						} else {
							// If no object attribute mapping exists, the relationship attribute
							// mapping for the same type, name and CAD type is tried instead.
							String sCADAttrName = gco.getCADRelAttribute(sExposedtype, sAttrName, sCadType);
							if (!MCADStringUtils.isNullOrEmpty(sCADAttrName)) {
								String strAttrValue = userAttrMap.get(sAttrName);
								if (strAttrValue.equalsIgnoreCase("NULL")) {
									strAttrValue = "";
								}
								updatedAttrMap.put(sCADAttrName, strAttrValue);
							}
						}
					}

				}

				// This put runs even when the object had no user attributes, so every entry ends
				// with a map, possibly empty.
				cvIdAttrMap.put(ENOXIEFConstants.sUserAttributes, updatedAttrMap);
			}

		} else {
			ENOIEFLogger.logError("Warning in getting user attribute :  return map is null or empty ", null);
		}

	}

	/**
	 * Util method to populate i parameters required for getXCADATtribute adapter
	 * service
	 * 
	 * @return Map
	 */
	protected Map<String, Object> populateiParameters() {

		// iParameters
		Map<String, Object> iParameters = new HashMap<String, Object>();
		// Map holidng information for StructuresynchMode
		Map<String, Object> mStructureSynchInfo = new HashMap<String, Object>();
		// List holding Skipped identifiers
		List<String> lSkippedIdentifiers = new ArrayList<String>();
		// Map holidng information for ConsolidatedStampInfo
		Map<String, Object> mConsolidatedStampInfo = new HashMap<String, Object>();
		// List holding Skipped identifiers
		List<String> lConsolidatedSkippedIdentifiers = new ArrayList<String>();

		// Map holidng information for FileSize Info
			Map<String, Object> mFileSizeInfo = new HashMap<>();
			 // List holding Skipped identifiers
			List<String> lFileSizekippedIdentifiers =new ArrayList<>();

		// Mapping Category for StructSynchMode
		String l_ProcessallItems = criteriaObject.getCommandObject().getProcessallitems();
		// Mapping Category for xcadstampconsolidation
		String l_mceson3dexp = criteriaObject.getCommandObject().getMceson3dexp();

		String sMode					= criteriaObject.getCommandObject().getMode();
		String sNoCompletion			= criteriaObject.getCommandObject().getNoCompletion();

		// All three skip lists below are built from this same list, and their sizes are compared
		// with its size.
		List lObjects = expandStructure.getAllObjectsExcept3DExp();
		Iterator<ENOIEFObjectItf> iter = lObjects.iterator();
		ENOIEFObjectItf l_Object = null;
		while (iter.hasNext()) {
			l_Object = iter.next();
			// An EC object is always left out of the consolidated stamp, and it is left out of
			// structure synchro only when its aggregator node is not downloaded. A non-EC object
			// is left out of both only when it is not downloaded itself.
			if (l_Object.isEC()) {
				if (l_Object.getAggregatorNode().isDownload().equalsIgnoreCase("false")) {
					lSkippedIdentifiers.add(l_Object.getCvid());
				}
				lConsolidatedSkippedIdentifiers.add(l_Object.getCvid());
			} else {
				if (l_Object.isDownload().equalsIgnoreCase("false")) {
					lSkippedIdentifiers.add(l_Object.getCvid());
					lConsolidatedSkippedIdentifiers.add(l_Object.getCvid());
				}
			}
		}
		// Each mode follows the same rule: no skips gives All, all objects skipped gives None, and
		// some skipped gives Partial plus the skipped cvids. Example: four objects with one
		// skipped gives Partial with one cvid. An empty object list gives All.
		if (lSkippedIdentifiers.isEmpty())
		{
			mStructureSynchInfo.put(ENOXIEFConstants.sStructureSynchroMode,
					ENOXIEFConstants.sStructureSynchroAll);
		} else if (lSkippedIdentifiers.size() == lObjects.size()) {
			mStructureSynchInfo.put(ENOXIEFConstants.sStructureSynchroMode,
					ENOXIEFConstants.sStructureSynchroNone);
		} else if (lSkippedIdentifiers.size() < lObjects.size()) {
			mStructureSynchInfo.put(ENOXIEFConstants.sStructureSynchroMode,
					ENOXIEFConstants.sStructureSynchroPartial);
			mStructureSynchInfo.put(ENOXIEFConstants.sStructureSynchroSkippedIdentifiers,
					lSkippedIdentifiers);
		}

		if (lConsolidatedSkippedIdentifiers.isEmpty()) {
			mConsolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampMode,
					ENOXIEFConstants.sConsolidatedStampAll);
		} else if (lConsolidatedSkippedIdentifiers.size() == lObjects.size()) {
			mConsolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampMode,
					ENOXIEFConstants.sConsolidatedStampNone);
		} else if (lConsolidatedSkippedIdentifiers.size() < lObjects.size()) {
			mConsolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampMode,
					ENOXIEFConstants.sConsolidatedStampPartial);
			mConsolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampSkippedIdentifiers,
					lConsolidatedSkippedIdentifiers);
		}

		// File-size skips use each object's own download flag, EC objects included, unlike the EC
		// rule above.
		for (ENOIEFObjectItf l_Object1 : (List<ENOIEFObjectItf>) lObjects) {
			if (l_Object1.isDownload().equalsIgnoreCase("false")) {
				lFileSizekippedIdentifiers.add(l_Object1.getCvid());
			}
		}

		if (lFileSizekippedIdentifiers.isEmpty()) {
			mFileSizeInfo.put(ENOXIEFConstants.sMode, ENOXIEFConstants.sAll);
		} else if (lFileSizekippedIdentifiers.size() == lObjects.size()) {
			mFileSizeInfo.put(ENOXIEFConstants.sMode, ENOXIEFConstants.sNone);
		} else if (lFileSizekippedIdentifiers.size() < lObjects.size()) {
			mFileSizeInfo.put(ENOXIEFConstants.sMode, ENOXIEFConstants.sPartial);
			mFileSizeInfo.put(ENOXIEFConstants.sSkippedIdentifiers, lFileSizekippedIdentifiers);
		}
		iParameters.put(ENOXIEFConstants.sFileSizeInfo, mFileSizeInfo);

		// Any explicit processallitems value of "true" or "false" forces structure synchro and
		// consolidated stamp to None. Only the synchro skip list is removed; a consolidated skip
		// list put earlier stays in the map.
		if ("true".equalsIgnoreCase(l_ProcessallItems) || "false".equalsIgnoreCase(l_ProcessallItems)) {
			mStructureSynchInfo.put(ENOXIEFConstants.sStructureSynchroMode, ENOXIEFConstants.sStructureSynchroNone);
			mStructureSynchInfo.remove(ENOXIEFConstants.sStructureSynchroSkippedIdentifiers);
			mConsolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampMode,
					ENOXIEFConstants.sConsolidatedStampNone);

		}
		
		// In path mode with no-completion set, both modes are forced to None. These two
		// comparisons are case-sensitive, unlike the processallitems check.
		if (sMode != null && sMode.equals("path") && null != sNoCompletion && sNoCompletion.equals("true")) {
			mStructureSynchInfo.put(ENOXIEFConstants.sStructureSynchroMode, ENOXIEFConstants.sStructureSynchroNone);
			mConsolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampMode, ENOXIEFConstants.sConsolidatedStampNone);
		}
		

		// The 3DEXPERIENCE stamp flag is added on top of whatever consolidated mode was chosen
		// above.
		if ("true".equalsIgnoreCase(l_mceson3dexp)) {
			mConsolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampFor3DExp, true);
		}

		iParameters.put(ENOXIEFConstants.sConsolidatedStampInfo, mConsolidatedStampInfo);
		iParameters.put(ENOXIEFConstants.sStructureSynchroInfo, mStructureSynchInfo);
		// These two calls add the multi-CAD and CAD extension parameters to the same map before it
		// is returned.
		populateMulticadSupportParam(criteriaObject,iParameters);		
		updateParameterForCadExtensionAttributes(iParameters);

		return iParameters;
	}

	/**
	 * The bypass flag is true only when the multicadfileinfo setting is exactly "false". Missing
	 * settings, a missing key or any other value give false. The map passed in is returned after
	 * the put.
	 */
	private Map<String, Object> populateMulticadSupportParam(ENOIEFCheckoutCriteriaObjectItf criteriaObjectItf, Map<String, Object> iParameters) {

		Map settingParameters = criteriaObjectItf.getCommandObject().getSettingParameters();
		String multicadfileinfo = null;
		Map<String,Boolean> multiCADInfo = new HashMap<>();

		if(settingParameters != null) {
			multicadfileinfo = (String) settingParameters.get("multicadfileinfo");
		}

		if(multicadfileinfo != null && multicadfileinfo.equals("false")){
			multiCADInfo.put(ENOXIEFConstants.sBypassHashcodeAndFilename, true);
		} else {
			multiCADInfo.put(ENOXIEFConstants.sBypassHashcodeAndFilename, false);
		}

		iParameters.put(ENOXIEFConstants.sMultiCADInfo, multiCADInfo);

		return iParameters;
	}

	/**
	 * Adds the requested CAD extension attribute set only for protocol version 1 or more with the
	 * request flag set.
	 */
	private void updateParameterForCadExtensionAttributes(Map<String,Object> iParameters)
	{
		if(fProtocolVersion >= 1)
		{
			if(criteriaObject.getCommandObject().isIsCadExtensionAttributesRequested())
			{
				Set<String> setCADExtensionFor3DExpAttributes = criteriaObject.getCommandObject().getRequestedCadExtensionAttributes();
				iParameters.put(ENOXIEFConstants.sCADExtensionFor3DExpAttributesParameter, setCADExtensionFor3DExpAttributes);
			}	
		}
	}

	/**
	 * Get the list of attributes which needs to be considered for mapped to 3DX
	 * executions
	 * 
	 * @return Map<String, List<String>>
	 */
	@SuppressWarnings("unchecked")
	public Map<String, List<String>> getUserAttributeList() {

		// Builds a map from each exposed type or relationship type to the attribute names to
		// request, collecting object and relationship mappings into the same map.
		Map<String, List<String>> userAttributeList = new HashMap<String, List<String>>();
		Hashtable attributesMapCopy = new Hashtable();
		attributesMapCopy.putAll(gco.getMxCADAttributesMap());

		Set<String> completeTypeList = new HashSet<String>();
		// When every object has a business type, only keys whose type appears in the structure are
		// kept. If any object lacks one, nothing is filtered, and an empty structure filters out
		// every key.
		boolean filteredTypesMissing = populateExposedTypeListAndGetFilterCheckSkip(completeTypeList);

		if (attributesMapCopy != null && attributesMapCopy.size() > 0) {
			Enumeration<String> keys = attributesMapCopy.keys();

			while (keys.hasMoreElements()) {

				String key = keys.nextElement();

				// Object keys have the form "type,attribute|rest". Example: "Part,Weight|x" adds
				// Weight under Part. Each name is added once per type.
				String index1 = key.substring(0, key.indexOf(","));
				if(filteredTypesMissing==false && completeTypeList.contains(index1)==false)
					continue;
				String index2 = key.substring(key.indexOf(",") + 1, key.indexOf("|"));
				List<String> lAttrs = null;
				if (userAttributeList.containsKey(index1)) {
					lAttrs = (List<String>) userAttributeList.get(index1);
				} else {
					lAttrs = new ArrayList<String>();
					userAttributeList.put(index1, lAttrs);
				}
				if (!lAttrs.contains(index2)) {
					lAttrs.add(index2);
				}
			}
		}

		// read Relationship Attributes
		attributesMapCopy = new Hashtable();
		// Relationship keys have no "|" part; the attribute is everything after the first comma.
		attributesMapCopy.putAll(gco.getMxCADRelAttributesMap());

		completeTypeList = new HashSet<String>();
		filteredTypesMissing = populateExposedRelListAndGetFilterCheckSkip(completeTypeList);
		
		if (attributesMapCopy != null && attributesMapCopy.size() > 0) {
			Enumeration<String> keys = attributesMapCopy.keys();

			while (keys.hasMoreElements()) {

				String key = (String) keys.nextElement();

				String index1 = key.substring(0, key.indexOf(","));
				if(filteredTypesMissing==false && completeTypeList.contains(index1)==false)
					continue;
				
				String index2 = key.substring(key.indexOf(",") + 1, key.length());
				// The key whose type and attribute are both Internal is skipped.
				if ("Internal".equalsIgnoreCase(index2)
						&& "Internal".equalsIgnoreCase(index1))
					continue;

				List<String> lAttrs = null;

				if (userAttributeList.containsKey(index1)) {

					lAttrs = (List<String>) userAttributeList.get(index1);
				} else {

					lAttrs = new ArrayList<String>();
					userAttributeList.put(index1, lAttrs);
				}
				if (!lAttrs.contains(index2)) {

					lAttrs.add(index2);
				}
			}
		}

		return userAttributeList;
	}
	
	/**
	 * Stops at the first object with an empty business type and returns true; the set may then be
	 * partial, but callers ignore it in that case.
	 */
	private boolean populateExposedTypeListAndGetFilterCheckSkip(Set<String> completeTypeList)
	{
		boolean filteredTypesMissing =false;
		List<ENOIEFObjectItf> lObjects = expandStructure.getAllObjects();
		
		for (ENOIEFObjectItf objectItf : lObjects)
		{
			if(MCADStringUtils.isNullOrEmpty(objectItf.getBustype()))
			{
				filteredTypesMissing = true;
				break;
			}
			
			completeTypeList.add(objectItf.getBustype());
			
		}
		
		return filteredTypesMissing;
	}
	
	/**
	 * Same rule as the type version, applied to relationship connection types.
	 */
	private boolean populateExposedRelListAndGetFilterCheckSkip(Set<String> completeRelTypeList)
	{
		boolean filteredRelTypesMissing =false;
		List<ENOIEFRelItf> lRel = expandStructure.getAllRelationships();
		
		for (ENOIEFRelItf relationship : lRel)
		{
			if(MCADStringUtils.isNullOrEmpty(relationship.getConnectionType()))
			{
				filteredRelTypesMissing = true;
				break;
			}
			
			completeRelTypeList.add(relationship.getConnectionType());
		}
		
		return filteredRelTypesMissing;
	}
	
	/**
	 * Sends each object's phid as its own one-element path and asks only for the identifier, CAD
	 * classification and exposed type under IntentObjectIdentification, with no user attributes.
	 * Unlike readGCOMappings, the returned map is passed to the structure update without a null
	 * check, and exceptions are not wrapped.
	 */
	public void readGCOMappingsForObjectIdentification() throws MCADServerException, Exception{

		// Performance profiling
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;
		if (profilerRegistry != null) {
			profiler = (Profiler) profilerRegistry.get(
		ENOIEFConstants.PROFILING_ENOIEFREADGCOMAPPING_READGCOMAPPINGSFOROBJECTIDENTIFICATION);
		}
		// Getting phid's for each object and making it to list of list of phid's>
		List<ENOIEFObjectItf> gcoObjects = expandStructure.getAllObjects();
		List<List<String>> oPhidList = new ArrayList<List<String>>();
		List<String> phidList;
		for(ENOIEFObjectItf objectItf : gcoObjects) {
			phidList = new ArrayList<String>();
			phidList.add(objectItf.getPhid());
			oPhidList.add(phidList);
		}
		
		Map<String,Object> iParameters = new HashMap<String, Object>();
		List<String> internalIntentAttributes = new ArrayList<String>();
		internalIntentAttributes.add(ENOXIEFConstants.sInternalIdentifier);
		internalIntentAttributes.add(ENOXIEFConstants.sCADClassification);
		internalIntentAttributes.add(ENOXIEFConstants.sExposedType);
		iParameters.put(ENOXIEFConstants.sIntentedInternalAttributes, internalIntentAttributes);	
		// The generic modeler parameter is added here too, so generic expand relationships are
		// handled the same way as in the full path.
		updateParameterForGenericModeler(iParameters);
		
		Map<String, List<String>> mIntents = new HashMap<>();
		List<String> intentList = new ArrayList<String>();
		intentList.add("IntentObjectIdentification");
		mIntents.put("IntentInternalAttributes", intentList);			

		if (profiler != null) {
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETXCADATTRIBUTES);
		}

		/* Get Attributes and its values for given phids and intent */
		Map inputAttributesMap = new HashMap<>();
		
		// The empty attribute map means no user attributes are requested, so only internal
		// attributes come back.
		Map<String, Map<String,Map<String,Object>> > cvIdAttributesMap = checkoutService.getXCADAttributes(context,oPhidList,inputAttributesMap,iParameters,mIntents);

		/* Get mapped intent */
		ENOIEFUpdateObject obj = new ENOIEFUpdateObject();
		// The intents map here is never null, so getMappedIntent is called directly.
		Set mappedIntent = obj.getMappedIntent(mIntents);
		
		/* Update product structure based on GCO executions */
		expandStructure.updateProductStructure(cvIdAttributesMap,gco,mappedIntent);
	}
}
