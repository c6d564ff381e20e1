package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.dassault_systemes.standard.parameterization.mgmt.StandardPageMgt;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFInternalAttributesMaps;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCommonPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateNewCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFInternalAttributesMapsItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.ENOIEFCreoUtil;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.MCADUtil;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.PersonUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.MQLCommand;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * ENOIEFObjectServices Implementation for v1
 *
 */
public class ENOIEFObjectServices implements ENOIEFObjectServicesItf {

	private static final String			sVersionImpl				= "v1";
	private IENOXIEFObjectAuthoringAdapterServices	psuObjectAuthoringAdapter	= null;
	private IENOXIEFObjectNavigationAdapterServices	psuObjectNavigationAdapter	= null;
	private boolean					isContainCompositeIDFor3dshape		= false;

	/**
	 * Constructor for ENOIEFObjectServices
	 */
	public ENOIEFObjectServices() throws MCADServerException {
		try {
			psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);

			psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectNavigationAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
		} catch (MCADServerException ex) {
			throw ex;
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed", null, e);
		}
	}

	public void createObjectsBulk(Context context, IEFXContext iefContxt, List<ENOIEFObjectItf> objects, ENOIEFCheckinCriteriaObjectItf checkinCrit, ENOIEFGlobalConfigObjectItf objGCO, ENOIEFProductStructureItf productStructure) throws Exception {
		Map<IENOXIEFType, Set<String>> iENOXIEFTypeWithObjects = new HashMap<IENOXIEFType, Set<String>>();
		Map<String, Map<String, Object>> iInternalAttr = new HashMap<String, Map<String, Object>>();
		Map<String, Map<String, String>> iUserAttr = new HashMap<String, Map<String, String>>();
		Map<String, Set<String>> iAggItems = new HashMap<String, Set<String>>();
		Map<String, ENOIEFObjectItf> objectPerCadId = new HashMap<String, ENOIEFObjectItf>();
		Map<String, String> mutatedObjectsIdMap = new HashMap<String, String>();
		try {

			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profilerRegistry != null) {
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_CREATEOBJECTSBULK);
			}

			validatePartSupplyPrereq(context, checkinCrit);
			String initialCVid;

			for (ENOIEFObjectItf obj : objects) {
				String sSource = obj.getSource();
				String cadid = obj.getCadId();
				objectPerCadId.put(cadid, obj);
				Map<String, Object> internalAttibutePerObject = getInternalAttributePerObject(obj, iInternalAttr, checkinCrit);
				iENOXIEFTypeWithObjects = computeENOXIEFType(iENOXIEFTypeWithObjects, obj, sSource);
				getUserAttributePerObject(obj, iUserAttr);

				if (profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICES_POPULATEMAPSFORAGGREGATORANDAGGREGATEDOBJECTS);
				}
				populateMapsForAggregatorAndAggregatedObjects(iefContxt, obj, sSource, cadid, internalAttibutePerObject, iENOXIEFTypeWithObjects, objectPerCadId, iInternalAttr, iUserAttr, iAggItems, mutatedObjectsIdMap, checkinCrit, objGCO);
			}

			if (profiler != null) {
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_CREATEINITIALXCADOBJECT_ENOXIEFTYPE_USERATTRIBUTES);
			}

			Map<String, Object> ioParamsAndOutputs = null;
			Map<String, String> mCadIdCvId = new HashMap<String, String>();

			if (isContainCompositeIDFor3dshape) {
				ioParamsAndOutputs = new HashMap<String, Object>();
			}
			ENOIEFLogger.logDebug("Input to create bulk API:<-iENOXIEFTypeWithObjects->" + iENOXIEFTypeWithObjects + "<-iInternalAttr->" + iInternalAttr + "<-iUserAttr->" + iUserAttr + "<-iAggItems->" + iAggItems + "<-ioParamsAndOutputs->" + ioParamsAndOutputs);

			mCadIdCvId = psuObjectAuthoringAdapter.createInitialObjectsPerType(iefContxt.getPSUContext(), iENOXIEFTypeWithObjects, iInternalAttr, iUserAttr, iAggItems, mutatedObjectsIdMap, ioParamsAndOutputs);
			ENOIEFLogger.logDebug(":Result of create bulk API:<-mCadIdCvId->" + mCadIdCvId + "<-ioParamsAndOutputs->" + ioParamsAndOutputs);

			if (ioParamsAndOutputs != null && !ioParamsAndOutputs.isEmpty())
				updatePathsFor3DShapeObjects(ioParamsAndOutputs, productStructure);

			if (iefContxt.hasErrors()) {
				throw new Exception();
			}

			ENOIEFUpdateObject updateObj = new ENOIEFUpdateObject();

			if (!mCadIdCvId.isEmpty()) {
				for (Map.Entry<String, String> set : mCadIdCvId.entrySet()) {
					ENOIEFObjectItf objectItf = objectPerCadId.get(set.getKey());
					initialCVid = set.getValue();
					objectItf.setCvid(initialCVid);
					objectItf.setStatus("NEW");
					objectItf.setServerStatus("NEW");
				}
			}
		} catch (MCADServerException mcadEx) {
			mcadEx.printStackTrace();
			throw mcadEx;
		} catch (Exception e) {
			List errorMessage = null;
			try {
				e.printStackTrace();
				errorMessage = ENOIEFExceptionService.getErrorMessagesList(iefContxt, "cadid", null, null);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}

			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", "mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", errorMessage, e);
		}
	}

	public void createObjectsBulkFromTemplate(IEFXContext iefContxt, List<ENOIEFObjectItf> objects, ENOIEFCreateNewCriteriaObjectItf createNewCrit) throws Exception {
		Map<IENOXIEFType, Set<String>> iENOXIEFTypeWithObjects = null;
		Map<String, Map<String, Object>> iInternalAttr = new HashMap<String, Map<String, Object>>();
		Map<String, Map<String, String>> iUserAttr = new HashMap<String, Map<String, String>>();
		Map<String, ENOIEFObjectItf> objectPerCadId = new HashMap<String, ENOIEFObjectItf>();
		Map<String, Map<IENOXIEFType, Set<String>>> iTemplateIDWithiENOXIEFTypeWithObjects = new HashMap<String, Map<IENOXIEFType, Set<String>>>();
		try {
			for (ENOIEFObjectItf obj : objects) {
				String cadid = obj.getCadId();
				objectPerCadId.put(cadid, obj);
				Map<String, Object> internalAttrPerObject = new HashMap<String, Object>();
				internalAttrPerObject.put(ENOXIEFConstants.sDisplayedName, obj.getTitle());
				iInternalAttr.put(obj.getCadId(), internalAttrPerObject);
				if (null == iTemplateIDWithiENOXIEFTypeWithObjects.get(obj.getPhysicalId())) {
					iENOXIEFTypeWithObjects = new HashMap<IENOXIEFType, Set<String>>();
					IENOXIEFType ienoxiefType = getIENOXIEFType(obj);
					Set<String> cadIdSet = new HashSet<String>();
					cadIdSet.add(cadid);
					iENOXIEFTypeWithObjects.put(ienoxiefType, cadIdSet);
					iTemplateIDWithiENOXIEFTypeWithObjects.put(obj.getPhysicalId(), iENOXIEFTypeWithObjects);
				} else {
					iENOXIEFTypeWithObjects = iTemplateIDWithiENOXIEFTypeWithObjects.get(obj.getPhysicalId());
					IENOXIEFType ienoxiefType = getIENOXIEFType(obj);
					Set<String> cadIdSet = new HashSet<String>();
					if (!iENOXIEFTypeWithObjects.containsKey(ienoxiefType)) {
						cadIdSet.add(cadid);
						iENOXIEFTypeWithObjects.put(ienoxiefType, cadIdSet);
					} else {
						cadIdSet = iENOXIEFTypeWithObjects.get(ienoxiefType);
						cadIdSet.add(cadid);
						iENOXIEFTypeWithObjects.put(ienoxiefType, cadIdSet);
					}
					iTemplateIDWithiENOXIEFTypeWithObjects.put(obj.getPhysicalId(), iENOXIEFTypeWithObjects);
				}
				getUserAttributePerObject(obj, iUserAttr);
			}

			ENOIEFLogger.logDebug("Input to create bulk API: <-iTemplateIDWithiENOXIEFTypeWithObjects-> " + iTemplateIDWithiENOXIEFTypeWithObjects + " <-iInternalAttr-> " + iInternalAttr + " <-iUserAttr-> " + iUserAttr);
			Map<String, String> mCadIdCvId = new HashMap<String, String>();
			mCadIdCvId = psuObjectAuthoringAdapter.createInitialObjectsFromTemplate(iefContxt.getPSUContext(), iTemplateIDWithiENOXIEFTypeWithObjects, iInternalAttr, iUserAttr);
			ENOIEFLogger.logDebug("ENOIEFObjectServices::createObjectsBulkFromTemplate: Result of create bulk API:<-mCadIdCvId->" + mCadIdCvId);
			if (iefContxt.hasErrors()) {
				throw new Exception();
			}

			if (!mCadIdCvId.isEmpty()) {
				for (Map.Entry<String, String> setObj : mCadIdCvId.entrySet()) {
					objectPerCadId.get(setObj.getKey()).setCvid(setObj.getValue());
				}
			}

			List<List<String>> iCvids = new ArrayList<List<String>>();
			for (ENOIEFObjectItf obj : objects) {
				List<String> iCvid = new ArrayList<String>();
				iCvid.add(obj.getCvid());
				iCvids.add(iCvid);
			}

			ENOIEFUpdateObject updateObject = new ENOIEFUpdateObject();
			Map<String, List<String>> qualifier = new HashMap<String, List<String>>();
			List<String> qualifierValue = new ArrayList<String>();
			qualifierValue.add(createNewCrit.getIntent("IntentCreateNewDefault"));
			qualifier.put("IntentInternalAttributes", qualifierValue);
			Map<String, Map<String, Map<String, Object>>> attributeMap = updateObject.getXCADAttributes(iefContxt, iCvids, null, new HashMap<String, Object>(), qualifier);
			for (ENOIEFObjectItf obj : objects) {
				Map<String, Map<String, Object>> cvidMap = attributeMap.get(obj.getCvid());
				if (null != cvidMap && cvidMap.containsKey(ENOXIEFConstants.sInternalAttributes)) {
					Map<String, Object> internalAttr = (Map<String, Object>) cvidMap.get(ENOXIEFConstants.sInternalAttributes);
					if (null != internalAttr) {
						String name = (String) internalAttr.get(ENOXIEFConstants.sExternalIdentifier);
						((ENOIEFObject) obj).setName(name);
						String revision = (String) internalAttr.get(ENOXIEFConstants.sRevision);
						((ENOIEFObject) obj).setRevision(revision);
					}
				}
			}
		} catch (MCADServerException mcadEx) {
			mcadEx.printStackTrace();
			throw mcadEx;
		} catch (Exception e) {
			List errorMessage = null;
			try {
				e.printStackTrace();
				errorMessage = ENOIEFExceptionService.getErrorMessagesList(iefContxt, "cadid", null, null);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}

			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", "mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", errorMessage, e);
		}
	}

	/**
	 * Replace the delimiter character value
	 * @param map
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void replaceDelimiter(Map<String, String> map) {
		for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
			if (entry.getValue().contains("\u0007")) {
				String replacedValue = entry.getValue().replace("\u0007", "\u0007");
				map.replace(entry.getKey(), replacedValue);
			}
		}

	}

	/**
	 * Method to validate part supply access before performing creation operations
	 * @param context
	 * @param checkinCrit
	 */
	private void validatePartSupplyPrereq(Context context, ENOIEFCheckinCriteriaObjectItf checkinCrit) throws Exception {
		String sMode = checkinCrit.getMode();
		if (checkinCrit.getProtocalVersion() >= 5.0 && "import".equalsIgnoreCase(sMode)) {
			String csInfo;
			boolean hasCSAccess = false;
			Vector assignments = PersonUtil.getSecurityContextAssignments(context);
			csInfo = getCSFromStandardPageMgt(context, checkinCrit);

			for (int i = 0; i < assignments.size(); i++) {
				String roleCS = (String) assignments.get(i);
				int lastDot = roleCS.lastIndexOf(".");
				String CSName = roleCS.substring(lastDot + 1);
				if (csInfo.equalsIgnoreCase(CSName)) {
					hasCSAccess = true;
					break;
				}
			}

			if (!hasCSAccess) {
				ENOIEFServerException.createException("TargetSpaceNotAssigned", "mcadIntegration.Server.ErrorMessage.TargetSpaceNotAssigned", null, null);
			}
		}
	}

	/**
	 * Method to compute the IENOXIEFType for the Object
	 * @param iENOXIEFTypeWithObjects
	 * @param obj
	 * @param sSource
	 * @return
	 * @throws Exception
	 */
	private Map<IENOXIEFType, Set<String>> computeENOXIEFType(Map<IENOXIEFType, Set<String>> iENOXIEFTypeWithObjects, ENOIEFObjectItf obj, String sSource) throws Exception {
		String cadid = obj.getCadId();
		IENOXIEFType ienoxiefType = getIENOXIEFType(obj);
		Set<String> cadIdSet = new HashSet<String>();
		if (!iENOXIEFTypeWithObjects.containsKey(ienoxiefType)) {
			cadIdSet.add(cadid);
			iENOXIEFTypeWithObjects.put(ienoxiefType, cadIdSet);
		} else {
			cadIdSet = iENOXIEFTypeWithObjects.get(ienoxiefType);
			cadIdSet.add(cadid);
			iENOXIEFTypeWithObjects.put(ienoxiefType, cadIdSet);
		}

		return iENOXIEFTypeWithObjects;
	}

	/**
	 * <br>
	 * Method to build the internal attribute table of the object
	 * @param object
	 * @return HashMap<String, Object>
	 */
	private Map<String, Object> getAttributeTable(ENOIEFObjectItf object, ENOIEFCheckinCriteriaObjectItf checkinCrit) {
		Map<String, Object> attributeTable = new HashMap<String, Object>();
		ENOIEFInternalAttributesMapsItf mappingTable = new ENOIEFInternalAttributesMaps();
		String configType = object.getCadType();
		attributeTable.put(ENOXIEFConstants.sCADType, configType);
		attributeTable.put(ENOXIEFConstants.sCADUUID, object.getUuid());

		String compatibleCADOrigin = object.getCompatibleCADOrigin();
		if (null != compatibleCADOrigin && !compatibleCADOrigin.isEmpty())
			attributeTable.put(ENOXIEFConstants.sCompatibleCADOrigin, compatibleCADOrigin);

		if (object.getTitle() != null) {
			attributeTable.put(ENOXIEFConstants.sDisplayedName, object.getTitle());
		}

		if (null != object.getItemName() && !object.getItemName().isEmpty())
			attributeTable.put(ENOXIEFConstants.sItemName, object.getItemName());

		if (null != object.getItemid() && !object.getItemid().isEmpty())
			attributeTable.put(ENOXIEFConstants.sItemInternalId, object.getItemid());

		// Internal Table
		HashMap<String, Object> internalTable = object.getInternalAttributes();
		for (Object AttributeName : internalTable.keySet()) {
			// Populate weight and balance attributes into attribute table
			if (checkinCrit.getProtocalVersion() >= 2.0 && AttributeName.equals("weightbalanceproperties")) {
				String weightAndBalanceString = (String) internalTable.get(AttributeName);
				String[] WeightAndBalSplitterArray = null;
				if (null != weightAndBalanceString)
					WeightAndBalSplitterArray = weightAndBalanceString.split(",");

				attributeTable.put(ENOXIEFConstants.sWeightAndBalance, WeightAndBalSplitterArray);
			} else if (checkinCrit.getProtocalVersion() >= 16.0 && AttributeName.equals("geolocationproperties")) {
				String geolocationString = (String) internalTable.get(AttributeName);
				if (null != geolocationString && !geolocationString.isEmpty()) {
					JsonReader jsonReader = Json.createReader(new StringReader(geolocationString));
					JsonArray geolocationArray = jsonReader.readArray();
					attributeTable.put(ENOXIEFConstants.sGeolocation, geolocationArray);
					jsonReader.close();
				}
			} else {
				HashMap<String, String> attributeMap = mappingTable.getMapOfInternalAttriConnectorAttriToAdapterAttri();
				if (attributeMap.get(AttributeName) != null)
					attributeTable.put(attributeMap.get(AttributeName), (String) internalTable.get(AttributeName));
			}
		}

		HashMap<String, Object> imappedAttributesforCheckin = object.getMappedAttributesforCheckin();
		Set<String> attrSet = imappedAttributesforCheckin.keySet();

		// Adding mapped attributes as internal attributes
		HashMap<String, String> attributeMap_NonPS = mappingTable.getMapOfInternalAttriConnectorAttriToAdapterAttriForNonPS();
		for (String attrName : attrSet) {

			if (checkinCrit.getProtocalVersion() >= 3.0 && attrName != null && !attrName.isEmpty()) {
				if (object.getClassification().contains("TYPE_TEMPLATE_LIKE")) {
					if (checkinCrit.getProtocalVersion() >= 4.0 && attributeMap_NonPS.get(attrName) != null)
						attributeTable.put(attributeMap_NonPS.get(attrName), (String) imappedAttributesforCheckin.get(attrName));
				} else {
					if (attributeMap_NonPS.get(attrName) != null)
						attributeTable.put(attributeMap_NonPS.get(attrName), (String) imappedAttributesforCheckin.get(attrName));
				}
			}
		}

		if (checkinCrit.getProtocalVersion() >= 5.0 && null != imappedAttributesforCheckin && !imappedAttributesforCheckin.isEmpty() && imappedAttributesforCheckin.containsKey("exposedplmparameters")) {
			String sPLMParams = (String) imappedAttributesforCheckin.get("exposedplmparameters");
			if (sPLMParams == null)
				sPLMParams = "";
			attributeTable.put(ENOXIEFConstants.sXCADExposedPLMParameterSetDefinition, sPLMParams);
		}

		if (checkinCrit.getProtocalVersion() >= 7.0 && null != imappedAttributesforCheckin && !imappedAttributesforCheckin.isEmpty()) {
			String sScale = "";
			if (imappedAttributesforCheckin.containsKey("scale")) {
				String sCheckinAction = object.getCheckinAction();
				if (null != sCheckinAction && !sCheckinAction.isEmpty() && sCheckinAction.equalsIgnoreCase("CheckinAction::New")) {
					sScale = (String) imappedAttributesforCheckin.get("scale");
					if (sScale != null && !"".equals(sScale))
						attributeTable.put(ENOXIEFConstants.sScale, sScale);
				}
			}

		}

		if (checkinCrit.getProtocalVersion() >= 10.0 && null != imappedAttributesforCheckin && !imappedAttributesforCheckin.isEmpty()) {
			String sIsManufacturable = "true";
			if (imappedAttributesforCheckin.containsKey("ismanufacturable")) {
				sIsManufacturable = (String) imappedAttributesforCheckin.get("ismanufacturable");
				if (sIsManufacturable != null && !"".equals(sIsManufacturable))
					attributeTable.put(ENOXIEFConstants.sManufacturable, sIsManufacturable);
			}

		}

		if (checkinCrit.getCommandObject().getCustomRevisionValue() && "CheckinAction::New".equalsIgnoreCase(object.getCheckinAction()) && !object.getTargetrev().equalsIgnoreCase("NEXT")) {
			attributeTable.put(ENOXIEFConstants.sRevision, object.getTargetrev());
		}


		ENOIEFCommonPropertiesItf commonProperties = object.getCommonProperties();
		if(null!= commonProperties) {
			String revisionComment = commonProperties.getRevisionComment();
			if (null != revisionComment) {
				attributeTable.put(ENOXIEFConstants.sVersionComment, revisionComment);
			}

		} 
		
		if (null != imappedAttributesforCheckin && !imappedAttributesforCheckin.isEmpty() ) {

			if(imappedAttributesforCheckin.containsKey("Revisioncomment")) {
				String revisionComment = (String) imappedAttributesforCheckin.get("Revisioncomment");
				if (null != revisionComment) {
					attributeTable.put(ENOXIEFConstants.sVersionComment, revisionComment);
				}
			}

		}



		if ("CheckinAction::Iterate".equalsIgnoreCase(object.getCheckinAction())) {
			attributeTable.put(ENOXIEFConstants.sCreateIteration, "true");
		}

		if (checkinCrit.getProtocalVersion() >= 2.0) {
			Map<String, Map<String, String>> cadExtensionAttrs = object.getCadExtensionAttributes();
			if (!cadExtensionAttrs.isEmpty()) {
				Map<String, String> combinedCadExtAttrs = new HashMap<String, String>();
				for (Map.Entry<String, Map<String, String>> cadextprefix : cadExtensionAttrs.entrySet()) {
					String sPrefix = cadextprefix.getKey();
					for (Map.Entry<String, String> attr : cadextprefix.getValue().entrySet()) {
						String cadExtAttrName = attr.getKey();
						String cadExtAttrValue = attr.getValue();
						String combinedAttrName = sPrefix + "." + cadExtAttrName;
						combinedCadExtAttrs.put(combinedAttrName, cadExtAttrValue);
					}
				}
				attributeTable.put(ENOXIEFConstants.sCADExtensionFor3DExpAttributes, combinedCadExtAttrs);
			}
		}

		String sMode = checkinCrit.getMode();
		if (checkinCrit.getProtocalVersion() >= 5.0 && sMode.equalsIgnoreCase("import")) {
			if (null != object.getImportId())
				attributeTable.put(ENOXIEFConstants.sImportId, object.getImportId());
			if (null != object.getImportStamp())
				attributeTable.put(ENOXIEFConstants.sImportStamp, object.getImportStamp());
		}

		if (checkinCrit.getProtocalVersion() >= 8.0 && checkinCrit.getCommandObject().isSupportCADVersion()) {
			String sFileVersion = object.getCadFileVersion();
			String sCadVersion = object.getCadVersion();
			if (null != sFileVersion && !sFileVersion.isEmpty())
				attributeTable.put(ENOXIEFConstants.sXCADFileVersion, sFileVersion);

			if (null != sCadVersion && !sCadVersion.isEmpty())
				attributeTable.put(ENOXIEFConstants.sXCADVersion, sCadVersion);
		}
		return attributeTable;
	}

	/**
	 * Method call to populate the maps for aggregator and aggregated nodes during the object creation
	 * @param iefContext
	 * @param object
	 * @param xcadIntegrationName
	 * @param cadid
	 * @param internalAttibutePerObject
	 *            - to update internal aatributes for embedded components
	 * @param iENOXIEFTypeWithObjects
	 * @param objectPerCadid
	 * @param iInternalAttr
	 * @param iUserAttr
	 * @param iAggItems
	 * @param mutatedobjectsPhysicalIdMap
	 * @param objGCO
	 * @throws Exception
	 * @throws MCADServerException
	 */
	private void populateMapsForAggregatorAndAggregatedObjects(IEFXContext iefContext, ENOIEFObjectItf object, String xcadIntegrationName, String cadid, Map<String, Object> internalAttibutePerObject, Map<IENOXIEFType, Set<String>> iENOXIEFTypeWithObjects, Map<String, ENOIEFObjectItf> objectPerCadid, Map<String, Map<String, Object>> iInternalAttr, Map<String, Map<String, String>> iUserAttr, Map<String, Set<String>> iAggItems, Map<String, String> mutatedobjectsPhysicalIdMap, ENOIEFCheckinCriteriaObjectItf checkinCrit, ENOIEFGlobalConfigObjectItf objGCO) throws Exception, MCADServerException {

		List children = object.getAggregatedNodes();
		String childCadId;

		Set<String> childs = new HashSet<String>();
		for (Object obj : children) {
			ENOIEFObject childObject = (ENOIEFObject) obj;
			// Skip inactive family items (other than assembly instances) when stable logical IDs are active
			List lTypes = objGCO.getTypeListForClass("TYPE_FAMILY_ITEM_LIKE");
			if (null != childObject.getIsActiveInstance() && !(childObject.getIsActiveInstance()).equalsIgnoreCase("true") && checkinCrit.isStableLogicalIDActive() && !(childObject.getCadType()).equalsIgnoreCase("assemblyInstance") && lTypes != null && !lTypes.isEmpty() && lTypes.contains(childObject.getCadType()))
				continue;

			childCadId = childObject.getCadId();
			if (childObject.getClassification().contains("TYPE_AGGREGATED_REPRESENTATION_LIKE"))
				isContainCompositeIDFor3dshape = true;

			childs.add(childCadId);
			objectPerCadid.put(childCadId, childObject);
			Map<String, String> mapOfUserAttributes = childObject.getCADToMxAttrMapping();
			if (object.isMultiValue()) {
				replaceDelimiter(mapOfUserAttributes);
			}
			iUserAttr.put(childCadId, mapOfUserAttributes);
			Map<String, Object> childInternalAttribute = new HashMap<String, Object>();
			computeInternalAttributesForAggregatedObjects(iefContext, childObject, iInternalAttr, checkinCrit);
            if("CheckinAction::Mutate".equalsIgnoreCase(childObject.getCheckinAction()))
            {
				mutatedobjectsPhysicalIdMap.put(childObject.getCadId(), childObject.getCvid());
				internalAttibutePerObject.put(ENOXIEFConstants.sRevision,childObject.getTargetrev() );
            }
			else
			{
				iENOXIEFTypeWithObjects = computeENOXIEFType(iENOXIEFTypeWithObjects, childObject, xcadIntegrationName);
			}
				
			populateMapsForAggregatorAndAggregatedObjects(iefContext, childObject, xcadIntegrationName, childCadId, childInternalAttribute, iENOXIEFTypeWithObjects, objectPerCadid, iInternalAttr, iUserAttr, iAggItems, mutatedobjectsPhysicalIdMap, checkinCrit, objGCO);
		}
		computeInternalAttributesForAggregatorObj(object, internalAttibutePerObject, iInternalAttr, checkinCrit);
		if (null != childs && !childs.isEmpty())
			iAggItems.put(cadid, childs);
	}

	/**
	 * Method to compute Internal Attributes for Aggregator Object
	 * @param object
	 * @param internalAttibutePerObjectFromAttrTable
	 * @param iInternalAttr
	 * @param checkinCrit
	 */
	private void computeInternalAttributesForAggregatorObj(ENOIEFObjectItf object, Map<String, Object> internalAttibutePerObjectFromAttrTable, Map<String, Map<String, Object>> iInternalAttr, ENOIEFCheckinCriteriaObjectItf checkinCrit) {

		if (object.getClassification().contains("TYPE_FAMILY_LIKE")) {
			String containerName = object.getFileName();
			if (object.getSource().equals("CREO")) {
				containerName = new ENOIEFCreoUtil().filenameWithoutVersion(containerName);
			}

			String modelFileName = "";
			String fileExtn = "";
			if (null != containerName) {
				int index = containerName.lastIndexOf(".");
				if (index != -1) {
					fileExtn = containerName.substring(index + 1);
					modelFileName = containerName.substring(0, index);
				}
			}
			String fileDisplayName = "";
			if (checkinCrit.getProtocalVersion() >= 4.0) {
				HashMap<String, Object> attributesOnPLMSideForNonPS = new HashMap<String, Object>();
				attributesOnPLMSideForNonPS = object.getMappedAttributesforCheckin();
				if (null != attributesOnPLMSideForNonPS && !attributesOnPLMSideForNonPS.isEmpty()) {
					if (attributesOnPLMSideForNonPS.containsKey("filedisplayname")) {
						fileDisplayName = (String) attributesOnPLMSideForNonPS.get("filedisplayname");
					}
				}
			}

			// Prefer the file display name as model file name when it is given
			if (fileDisplayName != null && !"".equals(fileDisplayName)) {
				internalAttibutePerObjectFromAttrTable.put(ENOXIEFConstants.sModelFilename, fileDisplayName);
			} else {
				internalAttibutePerObjectFromAttrTable.put(ENOXIEFConstants.sModelFilename, modelFileName);
			}

			// Fall back to the file name as CAD UUID when no UUID is given
			String sCADUUID = object.getUuid();
			if (sCADUUID == null || "".equals(sCADUUID)) {
				internalAttibutePerObjectFromAttrTable.put(ENOXIEFConstants.sCADUUID, containerName);
			}

			internalAttibutePerObjectFromAttrTable.put(ENOXIEFConstants.sModelFiletype, object.getCadType());
			internalAttibutePerObjectFromAttrTable.put(ENOXIEFConstants.sModelSynchroStatus, object.getModelSynchroStatus());
			String cadId = object.getCadId();
			iInternalAttr.put(cadId, internalAttibutePerObjectFromAttrTable);
		}
	}

	/**
	 * Method to compute internal attributes for aggregated node in case of create operation
	 * @param iefContext
	 * @param childObject
	 * @param iInternalAttr
	 * @param checkinCrit
	 * @throws Exception
	 */
	private void computeInternalAttributesForAggregatedObjects(IEFXContext iefContext, ENOIEFObject childObject, Map<String, Map<String, Object>> iInternalAttr, ENOIEFCheckinCriteriaObjectItf checkinCrit) throws Exception {
		Map<String, Object> childInternalAttributePerObject = getAttributeTable(childObject, checkinCrit);
		String phid = childObject.getPhid();
		Set<String> classification = childObject.getClassification();

		// The external identifier is only added when the object has no physical id yet
		if (null == phid || "".equalsIgnoreCase(phid)) {
			String extId = childObject.getName();
			if (null != extId && !extId.isEmpty())
				childInternalAttributePerObject.put(ENOXIEFConstants.sExternalIdentifier, extId);
		}
		if (classification.contains("TYPE_FAMILY_ITEM_LIKE")) {
			childInternalAttributePerObject.put(ENOXIEFConstants.sItemIsActive, childObject.getIsActiveInstance());
			childInternalAttributePerObject.put(ENOXIEFConstants.sModelName, childObject.getFamilyName());
			childInternalAttributePerObject.put(ENOXIEFConstants.sItemName, childObject.getItemName());
			childInternalAttributePerObject.put(ENOXIEFConstants.sItemInternalId, childObject.getItemid());
		}

		iInternalAttr.put(childObject.getCadId(), childInternalAttributePerObject);
	}

	public void updateObjectsBulk(Context context, IEFXContext iefContxt, List<ENOIEFObjectItf> objects, List<String> deletedPhids, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCrit, ENOIEFProductStructureItf productStructureReqObjects) throws Exception {

		Map<String, ENOIEFObjectItf> objectPerCadid = new HashMap<String, ENOIEFObjectItf>();
		Map<String, IENOXIEFType> iENOXIEFTypePerObject = new HashMap<String, IENOXIEFType>();
		Map<String, String> iIdPerObj = new HashMap<String, String>();
		Map<String, Map<String, Object>> iIntAttr = new HashMap<String, Map<String, Object>>();
		Map<String, Map<String, String>> iUserAttr = new HashMap<String, Map<String, String>>();
		Map<String, Set<String>> iAggItems = new HashMap<String, Set<String>>();
		Map<String, Set<String>> iExistingEmbeddedComponentPerRootXCADProduct = new HashMap<String, Set<String>>();
		Map<String, Object> ioParamsAndOutputs = null;

		try {

			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profilerRegistry != null) {
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_UPDATEOBJECTSBULK);
			}

			for (ENOIEFObjectItf objItf : objects) {
				String objttype = objItf.getCadType();
				String cadid = objItf.getCadId();
				String phid = objItf.getCvid();
				String xcadIntegrationName = objItf.getSource();
				String action = objItf.getAction();
				Set<String> objttypeclass = objItf.getClassification();
				Set<String> sTypeClass = new HashSet<String>();
				sTypeClass.addAll(objttypeclass);

				objectPerCadid.put(cadid, objItf);
				iIdPerObj.put(cadid, phid);

				if (objItf.doesBelongToDifferentXCAD().equals("true")) {
					sTypeClass.add("TYPE_3DEXPERIENCE_LIKE");
				}

				String type = objItf.getType();

				ENOIEFLogger.logDebug("IEF-Save-:update-obj:cadType-" + objttype + "-type-" + type + "-integrationName-" + xcadIntegrationName + "-sTypeClass-" + sTypeClass + "-fmt-" + objItf.getFormat());
				Set<String> tempsetPE = null;
				Set<String> tempsetTE = null;
				String typingExtensions = "";

				if ("setextension".equalsIgnoreCase(action)) {
					tempsetPE = (Set<String>) objItf.getCADToExtensionsMapping().get("possibleextensions");
					tempsetTE = (Set<String>) objItf.getCADToExtensionsMapping().get("typingextensions");
					if (null != tempsetTE) {
						for (String Text : tempsetTE) {
							typingExtensions = Text;
						}
					}
				}

				IENOXIEFType ottype1 = ENOXIEFServicesProviderFactory.createENOXIEFType(objttype, type, xcadIntegrationName, sTypeClass, objItf.getFormat(), typingExtensions, tempsetPE);

				iENOXIEFTypePerObject.put(cadid, ottype1);
				Map<String, Object> objectAttrFromAttrTable = getAttributeTable(objItf, checkinCrit);
				iIntAttr.put(cadid, objectAttrFromAttrTable);

				Map<String, String> map = objItf.getCADToMxAttrMapping();
				if (objItf.isMultiValue()) {
					replaceDelimiter(map);
				}
				iUserAttr.put(cadid, map);

				if (!sTypeClass.contains("TYPE_3DEXPERIENCE_LIKE"))
					populateRootToECMap(productStructure, iExistingEmbeddedComponentPerRootXCADProduct, objItf);

				if (!objItf.getAggregatedNodes().isEmpty())
					updateMapsForAggregatorAndAggregatedObjs(iefContxt, objItf, objectAttrFromAttrTable, sTypeClass, objectPerCadid, iENOXIEFTypePerObject, iIntAttr, iUserAttr, iAggItems, iExistingEmbeddedComponentPerRootXCADProduct, productStructure, checkinCrit);

			}

			if (profiler != null) {
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_UPDATEXCADOBJECT);
			}

			Map<String, Map<String, String>> oResult = new HashMap<String, Map<String, String>>();

			if (isContainCompositeIDFor3dshape)
				ioParamsAndOutputs = new HashMap<String, Object>();

			ENOIEFLogger.logDebug(":Input to update bulk API:<-iIdPerObj->" + iIdPerObj + "<-iENOXIEFTypePerObject->" + iENOXIEFTypePerObject + "<-iIntAttr->" + iIntAttr + "<-iUserAttr->" + iUserAttr + "<-iAggItems->" + iAggItems + "<-iExistingEmbeddedComponentPerRootXCADProduct->" + iExistingEmbeddedComponentPerRootXCADProduct + "<-ioParamsAndOutputs->" + ioParamsAndOutputs);
			oResult = psuObjectAuthoringAdapter.updateObjects(iefContxt.getPSUContext(), iIdPerObj, iENOXIEFTypePerObject, iIntAttr, iUserAttr, iAggItems, iExistingEmbeddedComponentPerRootXCADProduct, ioParamsAndOutputs);
			ENOIEFLogger.logDebug(":Result of update bulk API:<-mpResult->" + oResult + "<-ioParamsAndOutputs->" + ioParamsAndOutputs);

			if (ioParamsAndOutputs != null && !ioParamsAndOutputs.isEmpty())
            	updatePathsFor3DShapeObjects(ioParamsAndOutputs, productStructureReqObjects);

			if (iefContxt.hasErrors()) {
				throw new Exception();
			}
			Map<String, String> oResultobjEntry = oResult.get(ENOXIEFConstants.sStatusNewValue);

			if (null != oResultobjEntry && !oResultobjEntry.isEmpty()) {
				for (Map.Entry<String, String> outputObj : oResultobjEntry.entrySet()) {
					ENOIEFObjectItf objectItf = (ENOIEFObjectItf) (objectPerCadid.get(outputObj.getKey()));
					String cvid = (String) outputObj.getValue();
					objectItf.setCvid(cvid);
					objectItf.setPhid(cvid);
					objectItf.setStatus("NEW");
				}
			}

			oResultobjEntry = oResult.get(ENOXIEFConstants.sStatusExistValue);
			if (null != oResultobjEntry && !oResultobjEntry.isEmpty()) {
				for (Map.Entry<String, String> outputObj : oResultobjEntry.entrySet()) {
					ENOIEFObjectItf objectItf = (ENOIEFObjectItf) objectPerCadid.get(outputObj.getKey());
					String cvid = (String) outputObj.getValue();
					objectItf.setCvid(cvid);
				}
			}

			oResultobjEntry = oResult.get(ENOXIEFConstants.sStatusToDeleteValue);
			if (null != oResultobjEntry && !oResultobjEntry.isEmpty()) {
				for (Map.Entry<String, String> outputObj : oResultobjEntry.entrySet()) {
					deletedPhids.add(outputObj.getValue());
				}
			}

		} catch (MCADServerException mcadEx) {
			mcadEx.printStackTrace();
			throw mcadEx;
		} catch (Exception e) {
			List errorMessage = null;
			try {
				e.printStackTrace();
				errorMessage = ENOIEFExceptionService.getErrorMessagesList(iefContxt, "cadid", null, null);

			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed", "mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed", errorMessage, e);
		}
	}

	/**
	 * Method to prepare root by embedded component map
	 * @param productStructure
	 * @param iExistingEmbeddedComponentPerRootXCADProduct
	 * @param objItf
	 * @throws Exception
	 */
    private void populateRootToECMap(ENOIEFProductStructureItf productStructure, Map<String, Set<String>> iExistingEmbeddedComponentPerRootXCADProduct, ENOIEFObjectItf objItf) throws Exception {
		String cadId = objItf.getCadId();
		String cvid = objItf.getCvid();
		String checkinAction = objItf.getCheckinAction();
		String sourcePhid = objItf.getSourcePhid();
		ENOIEFLogger.logDebug("******iExistingEmbeddedComponentPerRootXCADProduct entering********" + iExistingEmbeddedComponentPerRootXCADProduct);
		List<String> checkinUserActions = ENOIEFConstants.CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN;
		List<String> checkinUserActionsWithOldPhid = ENOIEFConstants.CHECKIN_USERACTION_MAINTAIN_OLDPHID;
		List<String> sTypeNotSupportingCEStamp = ENOIEFConstants.TYPE_SUPPORTING_CESTAMP;

		Set<String> classification = objItf.getClassification();
		if (checkinUserActions.contains(checkinAction) && Collections.disjoint(classification, sTypeNotSupportingCEStamp)) {
			List<ENOIEFObjectItf> embeddedCompList;
			ENOIEFObjectItf objectItf = objItf;
			String cvidToConsider = cvid;
			if (checkinUserActionsWithOldPhid.contains(checkinAction)) {
				cvidToConsider = sourcePhid;
			}

			if (cvidToConsider != null && !"".equals(cvidToConsider))
				objectItf = productStructure.getObject(cvidToConsider);

			embeddedCompList = objectItf.getAggregatedNodes();
			Set<String> embeddedCompPhysicalIdSet = new HashSet<String>();
			for (ENOIEFObjectItf child : embeddedCompList) {
				embeddedCompPhysicalIdSet.add(child.getCvid());
			}
			if (!embeddedCompPhysicalIdSet.isEmpty())
				iExistingEmbeddedComponentPerRootXCADProduct.put(cadId, embeddedCompPhysicalIdSet);
		}
		ENOIEFLogger.logDebug("******iExistingEmbeddedComponentPerRootXCADProduct exiting********" + iExistingEmbeddedComponentPerRootXCADProduct);
	}

	private void updateMapsForAggregatorAndAggregatedObjs(IEFXContext iefContxt, ENOIEFObjectItf objItf, Map<String, Object> objectAttrFromAttrTable, Set<String> objttypeclass, Map<String, ENOIEFObjectItf> objectPerCadid, Map<String, IENOXIEFType> iENOXIEFTypePerObject, Map<String, Map<String, Object>> iIntAttr, Map<String, Map<String, String>> iUserAttr, Map<String, Set<String>> iAggItems, Map<String, Set<String>> iExistingEmbeddedComponentPerRootXCADProduct, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCrit) throws Exception {

		String cadId = objItf.getCadId();
		// Get aggregated nodes
		List children = objItf.getAggregatedNodes();
		ENOIEFObject child;
		String childCadId;
		String xcadIntegrationName = objItf.getSource();
		Set<String> childs = new HashSet<String>();

		for (Object obj : children) {
			child = (ENOIEFObject) obj;
			childCadId = child.getCadId();
			String type = child.getType();
			Set<String> sTypeClass = child.getClassification();
			String cadType = child.getCadType();
			String action = child.getAction();
			Set<String> tempsetPE = null;
			Set<String> tempsetTE = null;
			String typingExtensions = "";

			if (objItf.doesBelongToDifferentXCAD().equals("true")) {
				sTypeClass.add("TYPE_3DEXPERIENCE_LIKE");
			}

			if (child.getClassification().contains("TYPE_AGGREGATED_REPRESENTATION_LIKE"))
				isContainCompositeIDFor3dshape = true;

			if ("setextension".equalsIgnoreCase(action)) {
				tempsetPE = (Set<String>) child.getCADToExtensionsMapping().get("possibleextensions");
				tempsetTE = (Set<String>) child.getCADToExtensionsMapping().get("typingextensions");
				if (null != tempsetTE) {
					for (String Text : tempsetTE) {
						typingExtensions = Text;
					}
				}
			}

			IENOXIEFType iAggOttType = ENOXIEFServicesProviderFactory.createENOXIEFType(cadType, type, xcadIntegrationName, sTypeClass, child.getFormat(), typingExtensions, tempsetPE);
			Map<String, Object> childObjectAttrFromAttrTable = new HashMap<String, Object>();

			iENOXIEFTypePerObject.put(childCadId, iAggOttType);
			childs.add(childCadId);
			objectPerCadid.put(childCadId, child);
			computeInternalAttributesForAggregatedObjects(iefContxt, child, iIntAttr, checkinCrit);

			Map<String, String> mapOfUserAttributes = child.getCADToMxAttrMapping();
			if (objItf.isMultiValue()) {
				replaceDelimiter(mapOfUserAttributes);
			}
			iUserAttr.put(childCadId, mapOfUserAttributes);
			populateRootToECMap(productStructure, iExistingEmbeddedComponentPerRootXCADProduct, child);
			updateMapsForAggregatorAndAggregatedObjs(iefContxt, child, childObjectAttrFromAttrTable, sTypeClass, objectPerCadid, iENOXIEFTypePerObject, iIntAttr, iUserAttr, iAggItems, iExistingEmbeddedComponentPerRootXCADProduct, productStructure, checkinCrit);
		}
		// Set the display name into attribute table
		objectAttrFromAttrTable.put(ENOXIEFConstants.sDisplayedName, objItf.getTitle());

		// Compute internal attributes for aggregator object
		computeInternalAttributesForAggregatorObj(objItf, objectAttrFromAttrTable, iIntAttr, checkinCrit);

		if (null != childs && !childs.isEmpty())
			iAggItems.put(cadId, childs);

	}

	public void mutate3DExpObjectsToXCAD(IEFXContext iefContxt, List<ENOIEFObjectItf> objects) throws Exception {
		Map<String, String> mpPhysicalIdsWithUuids = new HashMap<String, String>();

		try {

			for (ENOIEFObjectItf objItf : objects) {

				String phidToBeMutated = objItf.getCvid();
				String xcadUuid = objItf.getUuid();

				if (objItf.isIEF3DEXPERIENCEObject())
					mpPhysicalIdsWithUuids.put(phidToBeMutated, xcadUuid);
			}

			if (!mpPhysicalIdsWithUuids.isEmpty()) {
				ENOIEFLogger.logDebug(":Input to mutate API:<-iPhysicalIdsWithUuids->" + mpPhysicalIdsWithUuids);
				psuObjectAuthoringAdapter.mutate3DExpObjectsToXCAD(iefContxt.getPSUContext(), mpPhysicalIdsWithUuids);
				ENOIEFLogger.logDebug(":Result : mutate3DExpObjectsToXCAD API successful ");
			}
		} catch (Exception e) {
			List errorMessage = null;
			try {
				e.printStackTrace();
				errorMessage = ENOIEFExceptionService.getErrorMessagesList(iefContxt, "cadid", null, null);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}

			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.MutateObjectsFailed", "mcadIntegration.Server.ErrorMessage.MutateObjectsFailed", errorMessage, e);
		}
	}

	public void reviseBulk(Context context, IEFXContext iefContxt, List<ENOIEFObjectItf> objects, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCrit) throws MCADServerException {

		Map<String, Object> iOptionalParams = null;
		try {
			List<String> iObjectIdentifiers = new ArrayList<String>();
			for (ENOIEFObjectItf objItf : objects) {

				String phidToBeRevised = objItf.getCvid();
				iObjectIdentifiers.add(phidToBeRevised);

			}

			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profilerRegistry != null) {
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_REVISEOBJECTSBULK);
			}

			if (profiler != null) {
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_REVISEXCADOBJECTBULK);
			}

			ENOIEFLogger.logDebug(":Input to revise bulk API:<-iObjIdentifiers->" + iObjectIdentifiers);

			Map<String, Map<String, String>> mpResult = psuObjectAuthoringAdapter.reviseObjectsBulk(iefContxt.getPSUContext(), iObjectIdentifiers);

			ENOIEFLogger.logDebug(":Result of revise bulk API:<-mpResult->" + mpResult);
			Map<String, String> mpNewOldIds = mpResult.get(ENOXIEFConstants.sReviseObjReturnMap);
			Map<String, String> mpNewOldBusIds = mpResult.get(ENOXIEFConstants.sReviseRelReturnMap);

			updateObjectsInProdStrReqObject(objects, mpNewOldIds, mpNewOldBusIds, "REVISED");
			updateObjectsInProdStrDBObject(productStructure, mpNewOldIds, mpNewOldBusIds, "REVISED");

		} catch (MCADServerException mcadEx) {
			mcadEx.printStackTrace();
			throw mcadEx;
		} catch (Exception e) {
			List errorMessage = null;
			try {
				e.printStackTrace();
				errorMessage = ENOIEFExceptionService.getErrorMessagesList(iefContxt, "cadid", null, null);

			} catch (Exception ex2) {
				ex2.printStackTrace();
			}

			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.ReviseObjectsFailed", "mcadIntegration.Server.ErrorMessage.ReviseObjectsFailed", errorMessage, e);
		}

	}

	private void updateObjectsInProdStrReqObject(List<ENOIEFObjectItf> requestObjects, Map<String, String> mpNewOldIds, Map<String, String> mpNewOldBusIds, String sStatus) throws Exception {

		for (ENOIEFObjectItf objItf : requestObjects) {

			String cvid = objItf.getCvid();
			String newcvid = mpNewOldIds.get(cvid);

			if (null != newcvid && !newcvid.isEmpty()) {
				objItf.setSourcePhid(cvid);
				objItf.setCvid(newcvid);
				objItf.setStatus(sStatus);
			}

			if (null != mpNewOldBusIds && !mpNewOldBusIds.isEmpty()) {
				Set<ENOIEFRelItf> rels = (Set<ENOIEFRelItf>) (Set) objItf.getChildRelationshipList();
				for (ENOIEFRelItf rel : rels) {
					String newBusId = mpNewOldBusIds.get(rel.getBusId());
					if (null != newBusId && !newBusId.isEmpty()) {
						((ENOIEFRel) rel).setBusId(newBusId);
					}

				}
			}

			updateObjectsInProdStrReqObject(objItf.getAggregatedNodes(), mpNewOldIds, mpNewOldBusIds, sStatus);
			updateObjectsInProdStrReqObject(objItf.getPLMConnectionNodes(), mpNewOldIds, mpNewOldBusIds, sStatus);
		}
	}

	private void updateObjectsInProdStrDBObject(ENOIEFProductStructureItf productStructure, Map<String, String> mpNewOldIds, Map<String, String> mpNewOldBusIds, String sStatus) throws Exception {
		List<ENOIEFObjectItf> allObjects = productStructure.getAllObjects();
		ENOIEFLogger.logDebug("IEF Save: revise/copy: lAllObjectsWithDBInfo->" + allObjects);
		for (ENOIEFObjectItf decObject : allObjects) {
			ENOIEFLogger.logDebug("IEF Save: revise/copy: decObject->" + decObject);
			String cvid = decObject.getCvid();
			String newcvid = mpNewOldIds.get(cvid);

			if (null != newcvid && !newcvid.isEmpty()) {
				decObject.setSourcePhid(cvid);
				decObject.setCvid(newcvid);
				decObject.setStatus(sStatus);
			}
			ENOIEFLogger.logDebug("IEF Save:: revise/copy-after updt: decObject->" + decObject);
			if (null != mpNewOldBusIds && !mpNewOldBusIds.isEmpty()) {
				Set<ENOIEFRelItf> rels = (Set<ENOIEFRelItf>) (Set) decObject.getChildRelationshipList();
				ENOIEFLogger.logDebug("IEF Save:: revise/copy-: rels->" + rels);
				for (ENOIEFRelItf rel : rels) {
					ENOIEFLogger.logDebug("IEF Save:: revise/copy: rel->" + rel);
					String newBusId = mpNewOldBusIds.get(rel.getCvid());
					if (null != newBusId && !newBusId.isEmpty()) {
						((ENOIEFRel) rel).setBusId(newBusId);
					}
					ENOIEFLogger.logDebug("IEF Save:: revise/copy-after updt: rel->" + rel);
				}
			}
		}
	}

	public void copyBulk(Context context, IEFXContext iefContxt, List<ENOIEFObjectItf> objects, ENOIEFProductStructureItf productStructure) throws Exception {

		Map<String, Object> iOptionalParams = new HashMap<String, Object>();

		try {
			List<String> iObjectIdentifiers = new ArrayList<String>();
			for (ENOIEFObjectItf objItf : objects) {
				String phidToBeRevised = objItf.getCvid();
				iObjectIdentifiers.add(phidToBeRevised);

			}

			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profilerRegistry != null) {
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_COPYBULK);
			}
			ENOIEFLogger.logDebug(":Input to copy bulk API:<-iObjIdentifiers->" + iObjectIdentifiers);

			Map<String, Map<String, String>> mpResult = psuObjectAuthoringAdapter.duplicateObjectsBulk(iefContxt.getPSUContext(), iObjectIdentifiers);

			ENOIEFLogger.logDebug(":Result of copy bulk API:<-mpResult->" + mpResult);
			Map<String, String> mpNewOldIds = mpResult.get(ENOXIEFConstants.sReviseObjReturnMap);
			Map<String, String> mpNewOldBusIds = mpResult.get(ENOXIEFConstants.sReviseRelReturnMap);

			updateObjectsInProdStrReqObject(objects, mpNewOldIds, mpNewOldBusIds, "COPIED");
			updateObjectsInProdStrDBObject(productStructure, mpNewOldIds, mpNewOldBusIds, "COPIED");

		} catch (Exception e) {
			List errorMessage = null;
			try {
				e.printStackTrace();
				errorMessage = ENOIEFExceptionService.getErrorMessagesList(iefContxt, "cadid", null, null);

			} catch (Exception ex2) {
				ex2.printStackTrace();
			}

			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CopyObjectsFailed", "mcadIntegration.Server.ErrorMessage.CopyObjectsFailed", errorMessage, e);
		}
	}

	public List<ENOIEFObjectItf> updateAfterCommit(IEFXContext iefContxt, ENOIEFProductStructureItf iProdStr, Map<String, Object> iUpdateInfo, Map<String, List<String>> iAttributeLists, ENOIEFCadobjDetailsCriteriaObjectItf cadObjCrit, ENOIEFGlobalConfigObjectItf objGCO, ENOIEFCheckinCriteriaObjectItf checkinCrit) throws Exception {
		// Initialize
		List<String> cvidsToBeConsolidated = null;
		List<ENOIEFObjectItf> objects = null;
		Map<String, List<String>> user_attributes = null;
		List<List<String>> listPaths = null;
		List<String> cvidsList = null;
		Map<String, Map<String, Map<String, Object>>> attrMap = null;
		String sMCESon3dexp = cadObjCrit.getCommandObject().getMceson3dexp();
		objects = iProdStr.getRequestObjects();

		try {

			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profilerRegistry != null) {
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_UPDATEAFTERCOMMIT);
			}

			// 1. Attributes Update
			// 1. a- getAllPaths

			cvidsToBeConsolidated = new ArrayList<String>();
			listPaths = iProdStr.getProductStructurePaths();
			ENOIEFLogger.logDebug("Result of lListPaths" + listPaths);

			List<String> listPathA = null;
			processMCESon3dexp(iefContxt, iProdStr, objGCO, sMCESon3dexp, cvidsToBeConsolidated, listPaths);
			Set<String> sP;
			List<String> sTypeNotSupportingCEStamp = ENOIEFConstants.TYPE_SUPPORTING_CESTAMP;

			for (ENOIEFObjectItf objItf2 : objects) {
				sP = objItf2.getClassification();

				if (!objItf2.getCvid().isEmpty()) {
					if ("false".equalsIgnoreCase(objItf2.isSelected()) || (!Collections.disjoint(sP, sTypeNotSupportingCEStamp)) || objItf2.isEC() || objItf2.isClassOf("TYPE_VIRTUAL_PART_LIKE")) {
						if (("true".equalsIgnoreCase(sMCESon3dexp) && objItf2.isIEF3DEXPERIENCEObject()))
							continue;

						cvidsToBeConsolidated.add(objItf2.getCvid());
						continue;
					}

				}
			}

			cvidsList = getCvids(objects);
			for (List<String> path : listPaths) {
				if (!path.isEmpty()) {
					listPathA = path;
					String cvid = listPathA.get(listPathA.size() - 1);
					if (!cvidsList.contains(cvid)) {
						cvidsToBeConsolidated.add(cvid);
					}
				}
			}

			if (null == iUpdateInfo) {
				iUpdateInfo = new HashMap<String, Object>();
			}

			// 1.b-Update structure sync
			Map<String, Object> structSyncInfo = new HashMap<String, Object>();
			Map<String, Object> consolidatedStampInfo = new HashMap<String, Object>();
			structSyncInfo.put(ENOXIEFConstants.sStructureSynchroMode, ENOXIEFConstants.sStructureSynchroNone);

			// 1.c Update Consoldiated stamp skip identifiers
			if (cvidsToBeConsolidated.isEmpty()) {
				consolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampMode, ENOXIEFConstants.sConsolidatedStampAll);
			} else if (cvidsToBeConsolidated.size() == objects.size()) {
				consolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampMode, ENOXIEFConstants.sConsolidatedStampNone);
			} else {
				consolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampMode, ENOXIEFConstants.sConsolidatedStampPartial);
				consolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampSkippedIdentifiers, cvidsToBeConsolidated);
			}

			// 1.d-Set it to override options
			iUpdateInfo.put(ENOXIEFConstants.sStructureSynchroInfo, structSyncInfo);
			iUpdateInfo.put(ENOXIEFConstants.sConsolidatedStampInfo, consolidatedStampInfo);
			if ("true".equalsIgnoreCase(sMCESon3dexp))
			consolidatedStampInfo.put(ENOXIEFConstants.sConsolidatedStampFor3DExp, true);

			// 1.e-Get user attributes
			ENOIEFExistingObject obj = new ENOIEFExistingObject();
			if (checkinCrit.getCommandObject().fetchUserAttributes())
				user_attributes = obj.computeUserAttributes(iefContxt, iProdStr, objGCO);

			// Check whether Table Information enabled
			if (checkinCrit.getCommandObject().getTableAttributesValue()) {
				List<String> qualifierKeyPalletteAttributes = iAttributeLists.getOrDefault("IntentInternalAttributes", new ArrayList<String>());
				List<String> qualifierKeyUserAttribute = iAttributeLists.getOrDefault("AdditionalUserAttributes", new ArrayList<String>());

				String tableName = checkinCrit.getCommandObject().getTableName();
				List<String> tableOptionList = (List<String>) (List) ENOIEFAppSerFactory.getENOIEFTableInformationServices().attributesList(iefContxt.getDBContext(), tableName);

				for (String tableAttribute : tableOptionList) {
					if (tableAttribute.equalsIgnoreCase("Title")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sDisplayedName);
					} else if (tableAttribute.equalsIgnoreCase("Revision")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sRevision);
					} else if (tableAttribute.equalsIgnoreCase("Type")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sExposedType);
					} else if (tableAttribute.equalsIgnoreCase("EnterpriseItemNumber")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sPartNumber);
					} else if (tableAttribute.equalsIgnoreCase("Name")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sInternalIdentifier);
					} else if (tableAttribute.equalsIgnoreCase("Description")) {
						qualifierKeyPalletteAttributes.add("Description");
					} else if (tableAttribute.equalsIgnoreCase("CollaborativeSpace")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sProjectTitle);
					} else if (tableAttribute.equalsIgnoreCase("MaturityState")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sMaturityState);
					} else if (tableAttribute.equalsIgnoreCase("Lock")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sReserved);
					} else if (tableAttribute.equalsIgnoreCase("LockedBy")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sReservedByFullName);
					} else if (tableAttribute.equalsIgnoreCase("Filename")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sProjectionFileName);
					} else if (tableAttribute.equalsIgnoreCase("Owner")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sOwner);
					} // organization
					else if (tableAttribute.equalsIgnoreCase("Organization")) {
						qualifierKeyPalletteAttributes.add(ENOIEFConstants.sOrganizationTitle);
					} else {
						qualifierKeyUserAttribute.add(tableAttribute);
					}
				}
				iAttributeLists.put("IntentInternalAttributes", qualifierKeyPalletteAttributes);
				iAttributeLists.put("AdditionalUserAttributes", qualifierKeyUserAttribute);

				updateParameterForGetTableInformation(checkinCrit, iAttributeLists, iUpdateInfo);
			}

			ENOIEFUpdateObject upd = new ENOIEFUpdateObject();
			attrMap = upd.getXCADAttributes(iefContxt, listPaths, user_attributes, iUpdateInfo, iAttributeLists);

			// 2. Update Object

			if (null != attrMap && !attrMap.isEmpty()) {
				obj.filterAndUpdateUserAttributes(attrMap, objects);
			} else {
				ENOIEFLogger.logError("Warning in getting user attribute :  return map is null or empty ", null);
			}

			if (checkinCrit.getCommandObject().getTableAttributesValue()) {
				obj.updateTableAttributes(objects, attrMap);
			}

			// Updating Type, PDMType, Macro CE Stamp and Internal Identifier
			upd.updateAttrributesIncludingMacroCestamp(objects, attrMap);

			return objects;
		} catch (Exception e) {
			throw e;
		}
	}

	private void updateParameterForGetTableInformation(ENOIEFCheckinCriteriaObjectItf checkinCrit, Map<String, List<String>> attributeLists, Map<String, Object> iUpdateInfo) {
		if (checkinCrit.getCommandObject().getTableAttributesValue()) {

			List<String> additionaluserattribute = attributeLists.getOrDefault("AdditionalUserAttributes", new ArrayList<String>());
			iUpdateInfo.put("AdditionalUserAttributes", additionaluserattribute);
		}
	}

	private void processMCESon3dexp(IEFXContext iefContxt, ENOIEFProductStructureItf iProdStr, ENOIEFGlobalConfigObjectItf objGCO, String sMCESon3dexp, List<String> cvidsToBeConsolidated, List<List<String>> listPaths) throws Exception {

		if ("true".equalsIgnoreCase(sMCESon3dexp)) {
			ENOIEFProductStructureItf psPathsProdStr = new ENOIEFProductStructure();
			List<ENOIEFObjectItf> lobjsFromProdStr = iProdStr.get3DExpObjectsFromAllObjects();
			List<ENOIEFObjectItf> allObjects = iProdStr.getAllObjects();
			getPathsForExistingObjects(iefContxt, lobjsFromProdStr, objGCO, psPathsProdStr);
			ENOIEFObjectItf decObj;
			ENOIEFObjectItf connectedObjectOfrel;
			String revisionPhid = null;
			String remotePhid;
			List<String> path;
			List<List<String>> listPathsNew = new ArrayList<List<String>>();
			for (ENOIEFObjectItf o : lobjsFromProdStr) {

				revisionPhid = o.getCvid();
				decObj = psPathsProdStr.getObject(revisionPhid);
				if (null != decObj) {
					Set<ENOIEFRelItf> rels = (Set<ENOIEFRelItf>) (Set) decObj.getChildRelationshipList();
					for (ENOIEFRelItf rel : rels) {
						path = new ArrayList<String>();
						connectedObjectOfrel = rel.getToConnectObject();
						boolean remotePhidinPaths = false;
						if (connectedObjectOfrel != null) {
							remotePhid = connectedObjectOfrel.getCvid();
							for (ENOIEFObjectItf decObject : allObjects) {
								if (remotePhid.equals(decObject.getCvid())) {
									remotePhidinPaths = true;
									break;
								}
							}
							if (!remotePhidinPaths) {
								cvidsToBeConsolidated.add(remotePhid);
								path.add(revisionPhid);
								path.add(rel.getCvid());
								path.add(remotePhid);
								listPathsNew.add(path);
							}
						}
					}
				}
			}
			listPaths.addAll(listPathsNew);
		}
	}

	@Override
	public ENOIEFProductStructureItf getPathsForExistingObjects(IEFXContext iefContext, List<ENOIEFObjectItf> objects, ENOIEFGlobalConfigObjectItf objGCoItf, ENOIEFProductStructureItf productStructure) throws Exception {
		List<String> lObjectsIdentifiersForGetAllECs = new ArrayList<String>();
		Set<String> iObjectIdentifiersForExpand = new HashSet<String>();
		Map<String, List<String>> mParentAllECs = new HashMap<String, List<String>>();

		try {

			for (ENOIEFObjectItf decObject : objects)
				lObjectsIdentifiersForGetAllECs.add(decObject.getCvid());

			List availableTypes = objGCoItf.getTypeListForClass("TYPE_EMBEDDED_COMPONENT_LIKE");
			if (availableTypes != null && !availableTypes.isEmpty()) {
				ENOIEFLogger.logDebug(":Input to getXCADECs API:<-lObjectsIdentifiersForGetAllECs->" + lObjectsIdentifiersForGetAllECs);
				mParentAllECs = psuObjectNavigationAdapter.getXCADECs(iefContext.getPSUContext(), lObjectsIdentifiersForGetAllECs);
				ENOIEFLogger.logDebug(":Result of getXCADECs API:<-mParentAllECs->" + mParentAllECs);
			}

			iObjectIdentifiersForExpand.addAll(lObjectsIdentifiersForGetAllECs);

			if (!mParentAllECs.isEmpty()) {
				List<String> lNewECsToGetPaths = null;
				for (ENOIEFObjectItf decobjectt : objects) {
					lNewECsToGetPaths = mParentAllECs.get(decobjectt.getCvid());
					if (lNewECsToGetPaths != null && !lNewECsToGetPaths.isEmpty())
						iObjectIdentifiersForExpand.addAll(lNewECsToGetPaths);
				}
			}

			int expandLevel = 1;
			ENOIEFLogger.logDebug(":Input to expandXCADStructure API:<-iObjectIdentifiersForExpand->" + iObjectIdentifiersForExpand + "<-expandLevel->" + expandLevel);
			Map<String, Object> results = psuObjectNavigationAdapter.expandXCADStructure(iefContext.getPSUContext(), iObjectIdentifiersForExpand, expandLevel);
			ENOIEFLogger.logDebug(":Result of expandXCADStructure API:<-expandResult->" + results);

			if (iefContext.hasErrors()) {
				ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.ErrorRetrieveObject", "mcadIntegration.Server.ErrorMessage.ErrorRetrieveObject", null, null);
			}

			productStructure.addProductStructurePaths((List<List<String>>) results.get("Paths"));
			productStructure.populateProductStructure(results, false, objGCoItf);

			if (!mParentAllECs.isEmpty()) {
				productStructure.populateProductStructureWithECs(mParentAllECs);
			}
		} catch (ENOIEFServerException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
		return productStructure;
	}

	@Override
	public List<String> compareConsolidatedStamps(IEFXContext iefContext, List<ENOIEFObjectItf> objects, List<ENOIEFObjectItf> explodeObjects, ENOIEFProductStructureItf productStructure, boolean isDiffInfoRequired) throws Exception {
		List<String> lInConsistentIds = new ArrayList<String>();

		try {
			Map<String, List<List<String>>> iParentWithPaths = new HashMap<String, List<List<String>>>();
			Map<String, String> iParentWithRootObjectIdentifiers = new HashMap<String, String>();
			Map<String, String> iRootObjectIdentifierWithConsolidatedStampToBeCompared = new HashMap<String, String>();

			ENOIEFLogger.logDebug(":Input to Objects for ceStamp comparison" + getCvids(explodeObjects));

			List<String> objectsForMCESComparison = getCvids(objects);
			ENOIEFLogger.logDebug(":Input to Objects for MCES comparison" + objectsForMCESComparison);

			String revisionPhid;
			String consolidatedStamp;
			String rootPhid;
			ENOIEFObjectItf requestObject;
			for (Object searchObject : objects) {
				requestObject = (ENOIEFObjectItf) searchObject;
				revisionPhid = requestObject.getCvid();
				consolidatedStamp = requestObject.getMacroCEStampFromRequest();

				if ((requestObject.isEC()) || requestObject.isClassOf("TYPE_VIRTUAL_PART_LIKE")) {
					// EC and virtual part objects are not compared
				} else if (MCADStringUtils.isNullOrEmpty(consolidatedStamp)) {

					lInConsistentIds.add(revisionPhid);
					continue;
				} else {
					iRootObjectIdentifierWithConsolidatedStampToBeCompared.put(revisionPhid, consolidatedStamp);
				}
				ENOIEFObjectItf dsObject = productStructure.getObject(revisionPhid);
				// For same level objects
				iParentWithPaths.put(revisionPhid, dsObject.getAllPaths());

				ENOIEFObjectItf ecRoot = dsObject.getAggregatorNode();
				String rootIdentifier = ecRoot == null ? null : ecRoot.getCvid();
				if (null != rootIdentifier)
					iParentWithRootObjectIdentifiers.put(revisionPhid, rootIdentifier);
				else
					iParentWithRootObjectIdentifiers.put(revisionPhid, revisionPhid);

				// Aggregated Contents
				ENOIEFObjectItf ecNode;
				List<ENOIEFObjectItf> children = dsObject.getAggregatedNodes();
				if (!children.isEmpty()) {
					for (Object child : children) {
						ecNode = (ENOIEFObjectItf) child;
						rootPhid = ecNode.getCvid();
						if (!objectsForMCESComparison.contains(rootPhid)) {
							iParentWithPaths.put(rootPhid, ecNode.getAllPaths());
							iParentWithRootObjectIdentifiers.put(rootPhid, revisionPhid);
						}
					}
				}

			}

			ENOIEFLogger.logDebug(":Input to compareConsolidatedStampWithPaths API:<-iParentWithPaths->" + iParentWithPaths + "<-iParentWithRootObjectIdentifiers->" + iParentWithRootObjectIdentifiers + "<-iRootObjectIdentifierWithConsolidatedStampToBeCompared->" + iRootObjectIdentifierWithConsolidatedStampToBeCompared);
			List<String> lTempInConsistentIds = null;
			if (!iRootObjectIdentifierWithConsolidatedStampToBeCompared.isEmpty()) {
				if (isDiffInfoRequired) {
					Map<String, Boolean> mappedLtempInConsistentIds = psuObjectNavigationAdapter.compareConsolidatedStampWithPathsAndReturnDiffInfo(iefContext.getPSUContext(), iParentWithPaths, iParentWithRootObjectIdentifiers, iRootObjectIdentifierWithConsolidatedStampToBeCompared);
					ENOIEFLogger.logDebug(":Result of compareConsolidatedStampWithPaths API:<-lTempInConsistentIds->" + mappedLtempInConsistentIds);
					lTempInConsistentIds = new ArrayList<String>();
					for (Object cvidMapped : mappedLtempInConsistentIds.keySet()) {
						// Returning consolidated stamp mismatch cvidlist
						if (mappedLtempInConsistentIds.get(cvidMapped).toString().equalsIgnoreCase("false")) {
							lTempInConsistentIds.add((String) cvidMapped);
						}
					}
					lInConsistentIds.addAll(lTempInConsistentIds);
				} else {
					lTempInConsistentIds = psuObjectNavigationAdapter.compareConsolidatedStampWithPaths(iefContext.getPSUContext(), iParentWithPaths, iParentWithRootObjectIdentifiers, iRootObjectIdentifierWithConsolidatedStampToBeCompared);
					ENOIEFLogger.logDebug(":Result of compareConsolidatedStampWithPaths API:<-lTempInConsistentIds->" + lTempInConsistentIds);
					lInConsistentIds.addAll(lTempInConsistentIds);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			throw e;
		}

		return lInConsistentIds;
	}

	private List<String> getCvids(List<ENOIEFObjectItf> objects) {
		List<String> lListOfCVIDs = new ArrayList<String>();
		for (ENOIEFObjectItf decObject : objects)
			lListOfCVIDs.add(decObject.getCvid());

		return lListOfCVIDs;
	}

	public void getXCADRelationsStamp(IEFXContext iefContext, List<ENOIEFRelItf> relations) throws Exception {
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;
		if (profilerRegistry != null) {
			profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETRELATIONSHIPSTAMP);
		}
		if (profiler != null) {
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_GETRELATIONSHIPSTAMP);
		}
		ENOIEFUpdateObject upd = new ENOIEFUpdateObject();
		upd.getXCADRelationsStamp(iefContext, relations);
	}

	public void createBranchBulk(Context context, IEFXContext iefContxt, List<ENOIEFObjectItf> objects, ENOIEFProductStructureItf productStructure) throws MCADServerException {

		Map<String, Object> iOptionalParams = new HashMap<String, Object>();

		try {
			List<String> iObjectIdentifiers = new ArrayList<String>();
			for (ENOIEFObjectItf objItf : objects) {

				String phidToBeRevised = objItf.getCvid();
				iObjectIdentifiers.add(phidToBeRevised);

			}

			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profilerRegistry != null) {
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_CREATEBRANCHBULK);
			}
			ENOIEFLogger.logDebug(":Input to create branch bulk API:<-iObjIdentifiers->" + iObjectIdentifiers);

			if (profiler != null) {
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_CREATENEWBRANCHFOROBJECTS);
			}

			Map<String, Map<String, String>> mpResult = psuObjectAuthoringAdapter.createNewBranchForObjects(iefContxt.getPSUContext(), iObjectIdentifiers);
			Map<String, String> mpNewOldIds = mpResult.get(ENOXIEFConstants.sReviseObjReturnMap);
			Map<String, String> mpNewOldBusIds = mpResult.get(ENOXIEFConstants.sReviseRelReturnMap);
			ENOIEFLogger.logDebug(":Result of create branch bulk API:<-mpResult->" + mpResult);

			updateObjectsInProdStrReqObject(objects, mpNewOldIds, mpNewOldBusIds, "BRANCHED");
			updateObjectsInProdStrDBObject(productStructure, mpNewOldIds, mpNewOldBusIds, "BRANCHED");

		} catch (Exception e) {
			List errorMessage = null;
			try {
				e.printStackTrace();
				errorMessage = ENOIEFExceptionService.getErrorMessagesList(iefContxt, "cadid", null, null);

			} catch (Exception ex2) {
				ex2.printStackTrace();
			}

			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateBranchObjectsFailed", "mcadIntegration.Server.ErrorMessage.CreateBranchObjectsFailed", errorMessage, e);
		}
	}

	public void killSession(IEFXContext iefContxt) throws Exception {
		String sessionToKill = iefContxt.getSecondaryContext().getSession().getSessionId();
		Context killer = iefContxt.getSecondaryContext().getFrameContext();
		MQLCommand mqlcmd = null;
		try {
			System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + " [ENOIEFObjectServices.killSession] within try iefContxt is " + iefContxt + " sessionToKill is " + sessionToKill + " killer is " + killer);
			// kill the transaction of the secondary session
			mqlcmd = new MQLCommand();
			ContextUtil.pushContext(killer);
			mqlcmd.executeCommand(killer, "kill $1 session $2 true", new String[] { "transaction", sessionToKill });
			System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + " [ENOIEFObjectServices.killSession] Kill transaction is successful ");
		} catch (Exception ex) {
			System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + " [ENOIEFObjectServices.killSession] Error while killing transaction for iefContxt " + iefContxt + " with exception " + ex);
			return;
		} finally {
			ContextUtil.popContext(killer);
			mqlcmd = null;
			sessionToKill = null;
			killer = null;
		}

	}

	public Map<String, String> createInactiveObjectsBulk(ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCrit, IEFXContext iefContxt) throws Exception {
		Map<String, String> iActiveItemIdentifierPerFamilyIdentifier = new HashMap<String, String>();
		Map<String, Set<String>> iItemsToCreatePerFamilyIdentifier = new HashMap<String, Set<String>>();
		Map<String, IENOXIEFType> iTypePerObject = new HashMap<String, IENOXIEFType>();
		Map<String, Map<String, String>> iUserAttributesPerObject = new HashMap<String, Map<String, String>>();
		Map<String, Map<String, Object>> iInternalAttributesPerObject = new HashMap<String, Map<String, Object>>();
		for (ENOIEFObjectItf decObject : (List<ENOIEFObjectItf>) (List) productStructure.getRequestObjects()) {

			if (decObject.getClassification().contains("TYPE_FAMILY_LIKE")) {
				for (ENOIEFObjectItf child : (List<ENOIEFObjectItf>) (List) decObject.getAggregatedNodes()) {

					if (null != child.getIsActiveInstance() && !(child.getIsActiveInstance()).equalsIgnoreCase("true") && !(child.getCadType()).equalsIgnoreCase("assemblyInstance") && decObject.getCheckinAction().equals("CheckinAction::New")) {
						// decItem not active
						Map<String, Object> objectAttrFromAttrTable = getInternalAttributePerObject(child, iInternalAttributesPerObject, checkinCrit);
						getUserAttributePerObject(child, iUserAttributesPerObject);
						IENOXIEFType ottInactiveItem = getIENOXIEFType(child);
						iTypePerObject.put(child.getCadId(), ottInactiveItem);
						if (iItemsToCreatePerFamilyIdentifier.containsKey(decObject.getPhid())) {
							iItemsToCreatePerFamilyIdentifier.get(decObject.getPhid()).add(child.getCadId());
						} else {
							Set<String> inactiveItem = new HashSet<String>();
							inactiveItem.add(child.getCadId());
							iItemsToCreatePerFamilyIdentifier.put(decObject.getPhid(), inactiveItem);
						}

					} else {
						// decItem Active
						iActiveItemIdentifierPerFamilyIdentifier.put(decObject.getPhid(), child.getPhid());

					}
				}
			}
		}

		IENOXIEFObjectAuthoringAdapterServices object = ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
		ENOIEFLogger.logDebug("Input to createFamilyItemsFromActiveItem API:<-iItemsToCreatePerFamilyIdentifier->" + iItemsToCreatePerFamilyIdentifier + "<-iActiveItemIdentifierPerFamilyIdentifier->" + iActiveItemIdentifierPerFamilyIdentifier + "<-iTypePerObject->" + iTypePerObject + "<-iInternalAttributesPerObject->" + iInternalAttributesPerObject + "<-iUserAttributesPerObject->" + iUserAttributesPerObject);
		Map<String, String> returnMap = object.createFamilyItemsFromActiveItem(iefContxt.getPSUContext(), iItemsToCreatePerFamilyIdentifier, iActiveItemIdentifierPerFamilyIdentifier, iTypePerObject, iInternalAttributesPerObject, iUserAttributesPerObject);
		ENOIEFLogger.logDebug("output of createFamilyItemsFromActiveItem API:<-returnMap->" + returnMap);

		return returnMap;
	}

	/**
	 * Get User attribute for the Object
	 * @param obj
	 * @param iUserAttributesPerObject
	 */
	private void getUserAttributePerObject(ENOIEFObjectItf obj, Map<String, Map<String, String>> iUserAttributesPerObject) {
		Map<String, String> map = obj.getCADToMxAttrMapping();
		if (obj.isMultiValue()) {
			replaceDelimiter(map);
		}
		iUserAttributesPerObject.put(obj.getCadId(), map);
	}

	/**
	 * Get Internal Attribute for the Object Using the Adapter
	 * @param obj
	 * @param iInternalAttributesPerObject
	 * @param checkinCrit
	 * @return
	 */
	private Map<String, Object> getInternalAttributePerObject(ENOIEFObjectItf obj, Map<String, Map<String, Object>> iInternalAttributesPerObject, ENOIEFCheckinCriteriaObjectItf checkinCrit) {
		String extId = obj.getName();
		Map<String, Object> objectAttrFromAttrTable = new HashMap<String, Object>();
		objectAttrFromAttrTable = getAttributeTable(obj, checkinCrit);
		if (null != extId && !extId.isEmpty())
			objectAttrFromAttrTable.put(ENOXIEFConstants.sExternalIdentifier, extId);
		iInternalAttributesPerObject.put(obj.getCadId(), objectAttrFromAttrTable);
		return objectAttrFromAttrTable;
	}

	/**
	 * Creates the IENOXIEFType for the Object
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	private IENOXIEFType getIENOXIEFType(ENOIEFObjectItf obj) throws Exception {
		Set<String> tempsetPE;
		Set<String> tempsetTE;
		String typingExtensions = "";
		String objttype = obj.getCadType();
		String type = obj.getType();
		String xcadIntegrationName = obj.getSource();
		Set<String> objttypeclass = obj.getClassification();
		tempsetPE = (Set<String>) obj.getCADToExtensionsMapping().get("possibleextensions");
		tempsetTE = (Set<String>) obj.getCADToExtensionsMapping().get("typingextensions");
		if (null != tempsetTE) {
			for (String Text : tempsetTE) {
				typingExtensions = Text;
			}
		}
		ENOIEFLogger.logDebug("IEF-Save-:createENOXIEFType :cadType-" + objttype + "-type-" + type + "-integrationName-" + xcadIntegrationName + "-sTypeClass-" + objttypeclass + "-fmt-" + obj.getFormat() + "-iTypingExtension-" + typingExtensions + "-iPotentialExtensions-" + tempsetPE);
		IENOXIEFType ottype = ENOXIEFServicesProviderFactory.createENOXIEFType(objttype, type, xcadIntegrationName, objttypeclass, obj.getFormat(), typingExtensions, tempsetPE);
		return ottype;

	}

	private String getCSFromStandardPageMgt(Context context, ENOIEFCheckinCriteriaObjectItf checkinCrit) {
		String csInfo = ENOXDeclarations.sCommonSpaceProject;
		Map pmCSInfo = StandardPageMgt.getPageInfoContent(context);
		ENOIEFLogger.logDebug(":Execution completed of StandardPageMgt.getPageInfoContent API:-->" + pmCSInfo);
		if (null != pmCSInfo && pmCSInfo.containsKey(checkinCrit.getImportSource().toUpperCase())) {
			Map lCSIdName = ((Map) pmCSInfo.get(checkinCrit.getImportSource().toUpperCase()));
			csInfo = (String) lCSIdName.get(StandardPageMgt.collabSpace);
			ENOIEFLogger.logDebug(":Execution completed of StandardPageMgt.getPageInfoContent API for sCSInfo -->" + csInfo);
			if (null == csInfo || csInfo.isEmpty()) {
				csInfo = ENOXDeclarations.sCommonSpaceProject;
			}
		}
		return csInfo;
	}
	
    private void updatePathsFor3DShapeObjects(Map<String, Object> ioParamsAndOutputs, ENOIEFProductStructureItf productStructure) {
        productStructure.addProductStructurePaths((List<List<String>>) ioParamsAndOutputs.get("AggregationPaths"));
    }

}
