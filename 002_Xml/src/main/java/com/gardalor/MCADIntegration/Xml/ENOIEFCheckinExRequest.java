/*
 * Turns a check-in request XML node into a product structure of CAD objects and relationships, and
 * copies request-level settings into the checkin criteria object. createStructure drives the flow:
 * it resolves the global configuration object unless running in service mode, reads cad objects
 * into the inherited cadidDecObject map, reads relationships into relIdRelObject, prepares the
 * active and family structure, attaches extension mappings, and builds an ENOIEFProductStructure.
 * Derived-output-like objects and composite BPS-document objects are held aside while reading and
 * are attached to their parent objects after every cad object is read, so a parent may appear
 * after its children in the XML. Several optional sections are read only when the criteria
 * object's protocol version reaches a given threshold.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCheckinCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCommonProperties;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFGraphicalProperties;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFPMRObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFPathEntity;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFGraphicalPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFPMRObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.IENOIEFPathEntity;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.datatype.classify.ENOIEFClassifier;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.ENOIEFLRDVersionUtil;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class is used for the CheckinEx request. It builds the CAD data model
 * structure from the request xml and creates the criteria object holding the
 * command information for the checkin request.
 *
 */
public class ENOIEFCheckinExRequest extends ENOIEFStructureRequestAbs {
	/**
	 * Criteria object shared with the caller. It supplies the protocol version, the request CAD
	 * origin and the command object flags, and it receives the request mode, import source and
	 * stable logical id read from the list node.
	 */
	ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx = null;
	/**
	 * Captured once at construction. The thresholds checked against it are 1.0 for paths, 2.0 for
	 * extension attributes, 6.0 for PMR, 8.0 for DO details and 14.0 for BPS documents.
	 */
	private float fProtocolVersion;
	/**
	 * When true, gco comes from the constructor and the session lookups for the GCO and for GCO
	 * comparison are skipped. The session-based constructor leaves it false.
	 */
	private Boolean iefServiceFlag=false;

	/*
	 * @param integSessionData
	 *            this object contains the session information.
	 * @param criteriaObjectCheckinEx
	 *            command object( update or create) for the request.
	 */
	public ENOIEFCheckinExRequest(MCADIntegrationSessionData integSessionData, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx) {
		// This constructor does not set gco, so createStructure fetches it from the session
		// because iefServiceFlag stays false.
		this.integSessionData = integSessionData;
		this.criteriaObjectCheckinEx = criteriaObjectCheckinEx;
		this.fProtocolVersion = criteriaObjectCheckinEx.getProtocalVersion();

	}
	/**
	 * Service-mode constructor: gco is given directly and integSessionData is not assigned here.
	 * With iefService true, createStructure and readCadObjNode never touch the session.
	 */
	public ENOIEFCheckinExRequest(ENOIEFGlobalConfigObjectItf gco, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx, Boolean iefService) {
		this.criteriaObjectCheckinEx=criteriaObjectCheckinEx;
		fProtocolVersion = criteriaObjectCheckinEx.getProtocalVersion();
		this.gco=gco;
		this.iefServiceFlag=iefService;
	}

	/*
	 * This method creates the structure from input parameter. It updates the
	 * request data model instance variable with the new structure.
	 * 
	 * @param cadobjectListNode Xml node containing the list of CAD object.
	 * 
	 */
	@Override
	public ENOIEFProductStructureItf createStructure(IEFXmlNode cadobjectListNode) throws MCADServerException {
		ENOIEFProductStructure productStructure = null;
		try {
			  // The cse attribute names the integration. It selects the GCO and is stored on each
			  // object as its integration name.
			  String cseName = cadobjectListNode.getAttribute("cse");
			  if(!iefServiceFlag) {
			   // gco must be set before reading because readCadObjNode and
			   // readRelashionshipListNode both query it for types, formats and relationship
			   // classes.
			   gco = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(),cseName);
			  }
			  // Objects are read first so cadidDecObject is filled before the structure is
			  // prepared and before processRelObjectsWithAction looks up relationship parents.
			  readCadObjNode(cadobjectListNode);
			  readRelashionshipListNode(cadobjectListNode);
			  prepareStrucure(cadobjectListNode);

			  // Only objects stored in cadidDecObject enter the structure directly. Derived
			  // outputs and composite BPS files reach it only through their parents.
			  ArrayList<ENOIEFObjectItf> inputObjects = new ArrayList<>(cadidDecObject.values());
			  ArrayList<ENOIEFRelItf> inputRels = new ArrayList<>(relIdRelObject.values());
			  updateInputObjects(inputObjects);
			  updateRelInputObjects(inputRels);
			  productStructure = new ENOIEFProductStructure(inputObjects,inputRels);
			// this block will find the delete/ignore action type of rel and update the cadobject.
			  processRelObjectsWithAction(productStructure);
		}
		 catch (MCADServerException e) {
			// Rethrown unchanged so its own message key is kept. Any other exception is passed to
			// createManagedException under the CreateOrUpdateStructureFailed key.
			throw e;
		} catch (Exception e) {
			StringBuffer occuredMsg = new StringBuffer(21);
			occuredMsg.append(" CheckinEx Request ");
			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.CreateOrUpdateStructureFailed", occuredMsg.toString(), e);
		}
		return productStructure;
	}

	/*
	 * This method provides, for each object, a map holding the possible extension list
	 * and the typing extension list for its CAD type. Both lists are computed from the GCO.
	 * */
	private void updateInputObjects(List<ENOIEFObjectItf> inputObjects) throws Exception {
		// The mapping tables are computed once, before the loop, so each object costs only two
		// lookups.
		ENOIEFGCOMapping gcoMap = new ENOIEFGCOMapping(gco);
		gcoMap.computeExtensions();

		for(ENOIEFObjectItf object : inputObjects) {
			String cadType = object.getCadType();
			String matrixType = object.getType();

			// Example: cadType "Part" with matrix type "Doc" gives the key "Part|Doc", while a
			// null or blank matrix type gives "Part". Possible extensions use this combined key,
			// but typing extensions are looked up by the CAD type alone.
			String gcoKey = cadType;
			if(null != matrixType && !matrixType.trim().isEmpty()) {
				gcoKey =cadType   +"|"+matrixType;
			}

			// The two fixed keys, "possibleextensions" and "typingextensions", are what the object
			// receives through setCADToExtensionsMapping.
			Map<String, Set<String>> inputs = new HashMap<>();
			inputs.put("possibleextensions", gcoMap.getPossibleExtensions(gcoKey));
			inputs.put("typingextensions", gcoMap.getTypingExtensions(cadType));
			object.setCADToExtensionsMapping(inputs);
		}
	}

	/**
	 * Relationship counterpart of updateInputObjects. Both lookups are keyed by the CAD
	 * relationship name only, because relationships carry no matrix type here.
	 */
	private void updateRelInputObjects(List<ENOIEFRelItf> inputRels) throws Exception {
		ENOIEFGCOMapping gcoMap = new ENOIEFGCOMapping(gco);
		gcoMap.computeRelExtensions();

		for(ENOIEFRelItf relObject : inputRels) {
			String cadRel = relObject.getCADRelationshipName();

			Map<String, Set<String>> inputs = new HashMap<>();
			inputs.put("possibleextensions", gcoMap.getPossibleRelExtensions(cadRel));
			inputs.put("typingextensions", gcoMap.getTypingRelExtensions(cadRel));
			relObject.setCADToRelExtensionsMapping(inputs);
		}
	}

	/*
	 * This method will find the rel objects with delete or ignore action and attach them to their parent object.
	 * */
	private void processRelObjectsWithAction(ENOIEFProductStructureItf productStructure) {
		// The double cast through a raw List views the relationships as ENOIEFRel. The
		// relationships put into relIdRelObject by readRelashionshipListNode are all ENOIEFRel
		// instances.
		List<ENOIEFRel> relObjectList = (List<ENOIEFRel>) (List) productStructure.getRequestRelationships();
		for(ENOIEFRel relObject : relObjectList) {
		 String action =relObject.getAction();
		 // Only actions "delete" and "ignore", compared case-insensitively, are attached to a
		 // parent. Every other action is left as it is.
		 if(!"delete".equalsIgnoreCase(action) &&  !"ignore".equalsIgnoreCase(action)){
		  continue;
		 }

		 String relParentId = relObject.getRelParentId();
		 // A relationship with a null or empty parent id cannot be attached and is skipped.
		 if(null == relParentId || "".equals(relParentId)){
		  continue;
		 }

		 // The parent is looked up among top-level objects only. The relationship is bound to the
		 // parent through fromConnectObject and is also appended to the parent's child
		 // relationship list.
		 ENOIEFObjectItf parentObj = cadidDecObject.get(relParentId);
		 relObject.fromConnectObject(parentObj);
		 parentObj.getChildRelationshipList().add(relObject);
		 }
	}

	/**
	 * Called with the request list node, so the single properties object it returns is shared by
	 * every cad object. Returns null when there is no commonattributes node.
	 */
	private ENOIEFCommonProperties readCommonAttributes(IEFXmlNode cadObjNode) throws Exception {
		ENOIEFCommonProperties commonProperties = null;
		IEFXmlNode commonatrs = cadObjNode.getChildByName("commonattributes");
		if (null != commonatrs) {
			commonProperties = new ENOIEFCommonProperties();
			// Each child of commonattributes is scanned for attribute nodes. Only a name equal to
			// "Revisioncomment", with exact case, is kept, and a later match overwrites an earlier
			// one.
			Enumeration e = commonatrs.elements();
			IEFXmlNode commonatr = null;
			while (e.hasMoreElements()) {
				commonatr = (IEFXmlNode) e.nextElement();
				Enumeration attributeNodes = commonatr.getChildrenByName("attribute");
				IEFXmlNode attribute = null;
				while (attributeNodes.hasMoreElements()) {
					attribute = (IEFXmlNode) attributeNodes.nextElement();
					String name = ((IEFXmlNode) attribute.getChildByName("name")).getFirstChild().getContent();
					if ("Revisioncomment".equals(name)) {
						commonProperties.setRevisionComment(
								MCADXMLUtils.getChildNodeWithName(attribute, "value").getFirstChild().getContent());
					}
				}
			}
		}
		return commonProperties;
	}

	/**
	 * Builds one ENOIEFObject per child of cadobjectlist, normalising missing attributes along the
	 * way. It sorts each object into top-level objects, derived outputs or composite BPS files,
	 * then links the held-aside groups to their parents.
	 */
	private void readCadObjNode(IEFXmlNode cadObjListNode) throws Exception {
		String cseName = cadObjListNode.getAttribute("cse");
		// Request-level CAD origin, compared later against each object's stored origin to decide
		// whether the object holds data from a different XCAD.
		String xsCadOrigin = criteriaObjectCheckinEx.getCadOriginfromXCADIntegrationName();
		ENOIEFCommonProperties commonProperties = readCommonAttributes(cadObjListNode);
		String mode = cadObjListNode.getAttribute("mode");
		String importSource = cadObjListNode.getAttribute("importsource");
		String stableLogicalId = cadObjListNode.getAttribute("stablelogicalid");
		// These three settings belong to the whole request, so they go to the criteria object
		// rather than to individual objects.
		criteriaObjectCheckinEx.setMode(mode);
		criteriaObjectCheckinEx.setImportSource(importSource);
		criteriaObjectCheckinEx.setStableLogicalId(stableLogicalId);
		IEFXmlNode cadobjects = null;
		// A cadobjectlist child is expected here. Its direct children are the cad object nodes.
		Enumeration e = ((IEFXmlNode) cadObjListNode.getChildByName("cadobjectlist")).elements();
		// Both maps are keyed by the parentid attribute and are resolved only after the loop, when
		// every possible parent is known.
		Map<String,List<ENOIEFObjectItf>> mapDerivedOutputs = new HashMap<>();
		Map<String,List<ENOIEFObjectItf>> mapbpscompositedaocument = new HashMap<>();
		while (e.hasMoreElements()) {
			cadobjects = (IEFXmlNode) e.nextElement();
			String curstatus = cadobjects.getAttribute("status");
			String type = cadobjects.getAttribute("type");
			String cadid = cadobjects.getAttribute("cadid");
			String title = cadobjects.getAttribute("title");
			String filename = cadobjects.getAttribute("filename");
			String mxFileName = cadobjects.getAttribute("mxfilename");
			String name = cadobjects.getAttribute("name");
			String dirName = cadobjects.getAttribute("dirname");
			String hashcode = cadobjects.getAttribute("hashcode");
			String targetrev = cadobjects.getAttribute("targetrev");
			String busrevision = cadobjects.getAttribute("busrevision");
			String parentid = cadobjects.getAttribute("parentid");
			String uuid = cadobjects.getAttribute("uuid");
			String chgid = cadobjects.getAttribute("chgid");
			String selected = cadobjects.getAttribute("selected");
			String familyid = cadobjects.getAttribute("familyid");
			String composerid = cadobjects.getAttribute("composerid");
			String familymode = cadobjects.getAttribute("familymode");
			String isactiveinstance = cadobjects.getAttribute("isactiveinstance");
			String originState = cadobjects.getAttribute("OriginState");
			String phid = cadobjects.getAttribute("phid");
			String ceStamp = cadobjects.getAttribute("ceStamp");
			String xsStamp = cadobjects.getAttribute("xsStamp");
			String hashcodefromlrd = cadobjects.getAttribute("hashcodefromlrd");
			String foldertoassign = cadobjects.getAttribute("folderassign");
			String itemid = cadobjects.getAttribute("itemid");
			String itemname = cadobjects.getAttribute("itemname");
			String familyname = cadobjects.getAttribute("familyname");
			String busType = cadobjects.getAttribute("bustype");
			String modelSynchroStatus = cadobjects.getAttribute("modelsynchrostatus");
			String mxTypeFromCATIA = cadobjects.getAttribute("mx_type");
			String upToLatestVersion = cadobjects.getAttribute("fileupload");
			String cadFileVersion = cadobjects.getAttribute("cadfileversion");
			String cadversion = cadobjects.getAttribute("cadversion");
			String cadorgin = cadobjects.getAttribute("cadorigin");
			String macroCEStamp=cadobjects.getAttribute("macroceStamp");
			String lrdVersion = cadobjects.getAttribute("lrdversion");
			String backgroundseldepdoc= cadobjects.getAttribute("backgroundseldepdoc");
			String copy=cadobjects.getAttribute("copy");
			// The LRD version string is turned into the list of features it adds, which is stored
			// on the object.
			List<String> addedFeatureListFromLRD = ENOIEFLRDVersionUtil.getFeatureList(lrdVersion);
			String folderunassign= cadobjects.getAttribute("folderunassign");
			String action= cadobjects.getAttribute("action");
			String targetType= cadobjects.getAttribute("targettype");
			String replaceDO = cadobjects.getAttribute("replacedo");
			String derivedOuputAction =  cadobjects.getAttribute("doaction");
			String checkconcurrenteng = cadobjects.getAttribute("checkconcurrenteng");
			String aggregatedBy = cadobjects.getAttribute("aggregatedby");
			String jobType = cadobjects.getAttribute("jobtype");
			String levelMapping = cadobjects.getAttribute("levelmapping");
			String importid = cadobjects.getAttribute("importid");
			String importstamp = cadobjects.getAttribute("importstamp");
			String keepasprivateEnabled = cadobjects.getAttribute("keepasprivate");
			String settings = cadobjects.getAttribute("settings");
			String templateState = cadobjects.getAttribute("templatestate");
			String isCompositeFile = cadobjects.getAttribute("compositefile");

			// Comma-separated settings become a list. For example "a,b" gives [a, b], and a
			// missing attribute gives an empty list.
			List<String> settingParams = new ArrayList<>();
			if(settings != null){
				settingParams = Arrays.asList(settings.split(","));
			}

			// The composite file flag defaults to false when it is not provided.
			if(isCompositeFile == null || isCompositeFile.trim().length() == 0) {
				isCompositeFile = "false";
			}

			// A non-empty doaction together with replacedo "true" (any case) is reported as an
			// invalid request. An absent doaction becomes "".
			if (derivedOuputAction != null && derivedOuputAction.length() != 0) {
				if (replaceDO != null && "true".equalsIgnoreCase(replaceDO)) {
					MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CommandExecutionFailed", "Invalid request", null);
				}
			} else {
				derivedOuputAction = "";
			}
			// replacedo is normalised to "" so the object never receives null for it.
			if(replaceDO == null || replaceDO.length() == 0 ) {
				replaceDO = "";
			}
			// One entry per graphical path, logged at debug level for tracing.
			Map<List<String>, List<ENOIEFGraphicalPropertiesItf>>mpGraphicalProperties = getGraphicalPropertiesMap(cadobjects);
			ENOIEFLogger.logDebug("[ENOIEFCheckinExRequest : readcadobjnode ] mpGraphicalProperties: ");
			mpGraphicalProperties.forEach((k, v) -> ENOIEFLogger.logDebug("[" + k + " " + v + "]"));

			/*---------Code for nonmappedattributes node---------------*/
			HashMap<String, Object> mpNonMappedAttributes = null;
			// Categories map to attribute maps. Uncategorised attributes fall under
			// "nonmappedattributes" and classification data falls under "CLASS_ATTRIBUTE".
			Map<String, Map<String, Object>> mappedAttributesMap =getNonMappedAttribute(cadobjects);
			// The cast holds because getNonMappedAttribute creates every inner map as a HashMap.
			// The result is null when the node has no uncategorised attribute.
			mpNonMappedAttributes = (HashMap<String, Object>) mappedAttributesMap.get("nonmappedattributes");
			Map<String, Object> mpClsAttributes  =mappedAttributesMap.get("CLASS_ATTRIBUTE");
			if (null == chgid) {
				chgid = "";
			}
			// When bustype is missing, take the matrix type from the mx_type attribute.
			if(busType == null && (mxTypeFromCATIA != null && !"".equalsIgnoreCase(mxTypeFromCATIA))){
				// Bus type precedence: the bustype attribute, then a non-empty mx_type, then the
				// first matrix type the GCO maps to the CAD type. If none is found,
				// BusTypeNotDefinedForCADType is reported with the CAD type in the message.
				busType = mxTypeFromCATIA;
			}
			if (busType == null) {
				// If matrix type has not been resolved from the request, find the same from GCO.
				List<String> mxTypeList = gco.getMatrixTypeForCADType(type);
				if (null != mxTypeList && !mxTypeList.isEmpty())
					busType = mxTypeList.get(0);
				else {
					// If no mapped type is found, throw an error.
					StringBuffer msg = new StringBuffer();
					msg.append(" : ").append(type);

					MCADServerException.createManagedException(
							"mcadIntegration.Server.ErrorMessage.BusTypeNotDefinedForCADType", msg.toString(), null);
				}
			}

			// Only an empty, not a missing, targetrev is defaulted. With status "NEW" or "unknown"
			// (any case) it becomes "next", and a missing targetrev stays null. The status
			// attribute must be present when targetrev is empty.
			if (targetrev != null && targetrev.isEmpty()) {
				if (curstatus.equalsIgnoreCase("NEW") || curstatus.equalsIgnoreCase("unknown"))
					targetrev = "next";
			}

			ENOIEFObject object = new ENOIEFObject(busType, name, cadid, title, filename, dirName);
			// The classification map is changed in place here: its classList entry is taken out
			// before the remaining entries are added as attributes.
			addClassificationAttributes(object,mpClsAttributes);
			object.setHashcode(hashcode);
			object.setTargetrev(targetrev);
			object.setRevision(busrevision);
			object.setCadType(type);
			object.setIntegrationName(cseName);
			object.setUuid(uuid);
			object.setChangeId(chgid);
			object.setIsSelected(selected);
			object.setOriginState(originState);
			object.setStatus(curstatus);
			object.setServerStatus(curstatus);
			// The phid attribute feeds both the cvid and the phid of the object.
			object.setCvid(phid);
			object.setPhid(phid);
			object.setCEStampFromRequest(ceStamp);
			object.setXCADSynchroStampFromRequest(xsStamp);
			object.setHashcodefromLRD(hashcodefromlrd);
			object.setFolderToAssign(foldertoassign);
			// getStringValue turns these optional attributes into "" when absent.
			object.setFamilyMode(getStringValue(familymode));
			object.setIsActiveInstance(getStringValue(isactiveinstance));
			object.setItemid(getStringValue(itemid));
			object.setItemName(getStringValue(itemname));
			object.setFamilyName(getStringValue(familyname));
			object.setFormat(gco.getFormatsForType(busType, type));
			object.setMxFilename(mxFileName);
			object.setCreateCopy(copy);
			object.setFoldersToUnassign(folderunassign);
			object.setGraphicalProperties(mpGraphicalProperties);
			object.setCommonProperties(commonProperties);
			object.setAction(action);
			object.setTargetType(targetType);
			object.setReplaceDO(replaceDO);
			object.setDerivedOuputAction(derivedOuputAction);
			object.setCheckconcurrenteng(checkconcurrenteng);
			object.setAggregatedBy(aggregatedBy);
			object.setJobType(jobType);
			object.setLevelMapping(levelMapping);
			object.setImportId(importid);
			object.setImportStamp(importstamp);
			object.setFileUpload(upToLatestVersion);
			// Boolean.valueOf is true only for "true". For example " TRUE " is trimmed and
			// lowercased and gives true, while "yes" gives false.
			object.setIsCompositeFile(Boolean.valueOf(isCompositeFile.trim().toLowerCase()));
			object.setCadFileVersion(cadFileVersion);
			object.setCadVersion(cadversion);
			object.setSettingParameters(settingParams);
			object.setCustomState(templateState);
			String oldCadOrigin = "";
			// Origin handling runs only when the object carries a cadorigin attribute. The old
			// origin is the first entry of getAllCadOrigin after the new origin is set, or "" if
			// that list is empty.
			if(cadorgin != null){
				object.setCadOrigin(cadorgin);
				List<String> cadOrgin= object.getAllCadOrigin();
				if(!cadOrgin.isEmpty() && cadOrgin!= null){
					oldCadOrigin=cadOrgin.get(0);
				}
				boolean isSameGCO = false;
				// The GCO comparison is asked only outside service mode and when the request's CAD
				// origin differs from the object's first stored origin. Otherwise isSameGCO stays false.
				if(!iefServiceFlag && !xsCadOrigin.equalsIgnoreCase(oldCadOrigin)){
					// The cast to ENOIEFIntegrationSessionData is needed because isSameGCO is
					// called on that type, not on the general session data.
					isSameGCO = ((ENOIEFIntegrationSessionData) integSessionData).isSameGCO(xsCadOrigin, oldCadOrigin);
				}
				object.setIsSameGCO(isSameGCO);
				// Example: request origin "A", object origin "B" and isSameGCO false mark the
				// object as different XCAD data. Matching origins in any case, an empty old
				// origin, or the same GCO leave the flag unset.
				if(!oldCadOrigin.equals("") && xsCadOrigin != null && !oldCadOrigin.equalsIgnoreCase(xsCadOrigin) && ! isSameGCO) {
					object.setAsDifferentXCADData("true");
				}

			}

			object.setMacroCEStampFromRequest(macroCEStamp);
			object.setFeatureListFromLRD(addedFeatureListFromLRD);
			if(backgroundseldepdoc != null)
			{
				object.setBgDerivedOutputs(backgroundseldepdoc);
			}

			String parentId = "";
			// The aggregator id prefers a non-empty familyid, then falls back to composerid, which
			// becomes "" if also absent.
			String cadFamilyId = (familyid != null && !"".equalsIgnoreCase(familyid)) ?  familyid : composerid;
			object.setAggregatorCadid(getStringValue(cadFamilyId));
			// A missing or empty model synchro status defaults to "0".
			if(null == modelSynchroStatus || "".equalsIgnoreCase(modelSynchroStatus)) {
				modelSynchroStatus = "0";
			}
			object.setModelSynchroStatus(modelSynchroStatus);
			// The parent id prefers a non-empty familyid, otherwise the parentid attribute. With
			// neither present, setParentId is not called.
			if (null != familyid && !"".equalsIgnoreCase(familyid)) {
				parentId = familyid;
				object.setParentId(parentId);
			} else if (null != parentid) {
				parentId = parentid;
				object.setParentId(parentId);
			}

			if (null != mpNonMappedAttributes && !mpNonMappedAttributes.isEmpty()){
				object.setMappedAttributesforCheckin(mpNonMappedAttributes);
			}
			// Only the value "true", in any case, marks the object as private. Any other value
			// leaves the object's default.
			if(keepasprivateEnabled != null && !keepasprivateEnabled.isEmpty()) {
				if(keepasprivateEnabled.equalsIgnoreCase("true")){
					object.setObjectKeepAsPrivate(true);
				}
			}
			// Composite BPS files and the four derived-output-like kinds are grouped by their
			// parentid attribute and kept out of cadidDecObject. All other objects are stored by
			// cadid, and a repeated cadid replaces the earlier object.
			if( gco.isTypeOfClass(type, "TYPE_BPS_DOCUMENT_LIKE") && object.getIsCompositeFile()) {
				List<ENOIEFObjectItf> bpsCompositeFilesList;
				if(mapbpscompositedaocument.containsKey(parentid))
					bpsCompositeFilesList = mapbpscompositedaocument.get(parentid);
				else
					bpsCompositeFilesList = new ArrayList<>();
				bpsCompositeFilesList.add(object);
				mapbpscompositedaocument.put(parentid,bpsCompositeFilesList);
			} 
			else if(gco.isTypeOfClass(type, "TYPE_DERIVED_OUTPUT_LIKE")
                    || gco.isTypeOfClass(type, "TYPE_DO_DOCUMENT_LIKE")
					|| gco.isTypeOfClass(type, "TYPE_VISUALIZATION_LIKE")
					|| gco.isTypeOfClass(type, "TYPE_BREP_LIKE")){
			  // Derived Output
			  List<ENOIEFObjectItf> derivedOutputList;
			  if(mapDerivedOutputs.containsKey(parentid))
			   derivedOutputList = mapDerivedOutputs.get(parentid);
			  else
			   derivedOutputList = new ArrayList<>();
			  derivedOutputList.add(object);
			  mapDerivedOutputs.put(parentid,derivedOutputList);
			 } else {
                cadidDecObject.put(cadid, object);
			}

			// GCO mapping runs for every object, including those held aside as derived outputs or
			// composite files.
			ENOIEFGCOMapping gcoMapping = new ENOIEFGCOMapping(object,cadobjects,gco);
			gcoMapping.execute();
			
			// Connection-like objects need protocol version 1.0 or more. Below that the request is
			// reported as incomplete, otherwise their path list is read.
			if (gco.isTypeOfClass(type, "TYPE_PLMCONNECTION_LIKE")) {
				if(fProtocolVersion<1.0) {
					String errSPecific = "Request is incomplete :  check protocol version.";
					MCADServerException.createManagedException(errSPecific,null, new Exception());
				}
				else {
					readPath(cadobjects,object);
				}
			}
			
            // BPS-document-like objects need protocol version 14.0 or more. Below that the request
            // is reported as incomplete.
            if (gco.isTypeOfClass(type, "TYPE_BPS_DOCUMENT_LIKE") && fProtocolVersion<14.0){
                    String errSPecific = "Request is incomplete :  check protocol version.";
                    MCADServerException.createManagedException(errSPecific,null, new Exception());                
            }

			// Each of these three readers checks its own protocol threshold and returns without
			// change when the request is older.
			setExtensionAttributes(cadobjects,object);
			setPMRAttributes(cadobjects,object);
			setDoDetailsList(cadobjects,object);

          // Post-process data is read only when the command object enables it. A missing
          // postprocessaction attribute or postprocessinput node leaves the object's value
          // untouched.
          if (criteriaObjectCheckinEx.getCommandObject()
				  .getPostProcessValue()) {
				String postProcessAction = cadobjects.getAttribute("postprocessaction");
				if (null != postProcessAction) {
					object.setPostProcessAction(postProcessAction);
				}
				IEFXmlNode postProcessactionInputNode = cadobjects.getChildByName("postprocessinput");
				if (null != postProcessactionInputNode ) {
					object.setPostProcessInput(postProcessactionInputNode.getFirstChild().getContent());
				}
			}

		}
		// Run after the loop so a parent listed after its children is still found. A group whose
		// parent is not a top-level object is reported with that parent id.
		addDerivedOutputsIntoObjects(mapDerivedOutputs);
		addBPSChildIntoObjects(mapbpscompositedaocument);
	}

	/**
	 * classList is removed from the caller's map so that only real classification attribute values
	 * remain when the map is passed to addIPClassificationAttr.
	 */
	private void addClassificationAttributes(ENOIEFObject object, Map<String, Object> mpClsAttributes) {
		if (null != mpClsAttributes) {
			if (mpClsAttributes.containsKey("classList")) {
				object.setIPClassification((List<String>) mpClsAttributes.get("classList"));
				mpClsAttributes.remove("classList");
			}
			object.addIPClassificationAttr(mpClsAttributes);
		}
	}

	/**
	 * This method will set the attributes mentioned in the cadextattributes node
	 * to the cad extensions.
	 * 
	 * @param cadobjects
	 *            Xml node containing structure elements.
	 * @param object
	 *            business object corresponding to the newly created CAD objects.
	 */
	private void setExtensionAttributes(IEFXmlNode cadobjects, ENOIEFObject object) {

		// Extension attributes exist only from protocol version 2.0. Older requests leave the
		// object's extension map unchanged.
		if (fProtocolVersion >= 2.0) {
			IEFXmlNode extAttrNode = cadobjects.getChildByName("cadextattributes");
			if (null != extAttrNode) {

				for (Enumeration eachExtAttr = extAttrNode.getChildrenByName("attribute"); eachExtAttr
						.hasMoreElements();) {

					IEFXmlNode eachAttr = (IEFXmlNode) eachExtAttr.nextElement();

					String name = eachAttr.getChildByName("name").getFirstChild().getContent().trim();
					// The name is expected as extension.attribute. For example "MyExt.Weight"
					// gives extension "MyExt" and attribute "Weight", and any parts after a second
					// dot are ignored.
					String[] splittedName = name.split("\\.");

					String cadExt = splittedName[0];
					String attrName = splittedName[1];
					String attrvalue = eachAttr.getChildByName("value").getFirstChild().getContent();
					// A value node with null content is stored as "".
					if(null == attrvalue) {
						attrvalue = "";
					}
					Map<String, Map<String, String>> cadExt2ValuesMap = object.getCadExtensionAttributes();
					Map<String, String> extAttributes = null;
					// Attributes of the same extension share one inner map. A new inner map is put
					// into the object's map only the first time an extension appears.
					if (cadExt2ValuesMap.containsKey(cadExt)) {
						extAttributes = (Map<String, String>) cadExt2ValuesMap.get(cadExt);
					} else {
						extAttributes = new HashMap<>();
						cadExt2ValuesMap.put(cadExt, extAttributes);
					}
					extAttributes.put(attrName, attrvalue);
					
				}
			}
		}

	}
	/**
	 * PMR data is read only from protocol version 6.0 and when the command object asks for PMR
	 * saving. Failures are logged, then rethrown unchanged.
	 */
	private void setPMRAttributes(IEFXmlNode cadobjects, ENOIEFObject object) throws Exception {
		try {
			if ( fProtocolVersion >= 6.0
					&& criteriaObjectCheckinEx.getCommandObject().isPMRSave()) {
				Enumeration pmrList = cadobjects.getChildrenByName("pmr");
				if (null != pmrList) {
					while (pmrList.hasMoreElements()) {
						IEFXmlNode perNode = (IEFXmlNode) pmrList.nextElement();
						String path = perNode.getAttribute("path");
						Enumeration perEle = perNode.getChildrenByName("attribute");
						ENOIEFPMRObjectItf pmrObject = null;
						while (perEle.hasMoreElements()) {
							IEFXmlNode attributeNode = (IEFXmlNode) perEle.nextElement();
							String name = attributeNode.getChildByName("name").getFirstChild().getContent().trim();

							Object value = attributeNode.getChildByName("value").getFirstChild().getContent();
							if ("relativeXform".equals(name)) {
								// The delimiter string holds a backslash and a comma, so either
								// character splits the value. For example "1,0,0" becomes
								// ["1","0","0"], and empty tokens are dropped.
								StringTokenizer st = new StringTokenizer((String) value, "\\,");
								String[] values = new String[st.countTokens()];
								int cp = 0;
								while (st.hasMoreTokens()) {
									values[cp] = st.nextToken();
									++cp;
								}
								value = values;
							}
							if (null == value) {
								value = "";
							}

							// One PMR object per pmr node, made at its first attribute and holding
							// all of the node's attributes.
							if (null == pmrObject) {
								pmrObject = ENOIEFObjectFactory.createENOIEFPMRObjectInstance(false, path );
								object.addPMRObject(pmrObject);
							}
							((ENOIEFPMRObject) pmrObject).addAttribute(name, value);
						}
					}
				}
				// Each pmrrepositionable node adds one PMR object created with the flag true and
				// its path, carrying no attributes.
				Enumeration pmrrepositionableList = cadobjects.getChildrenByName("pmrrepositionable");
				if (null != pmrrepositionableList) {
					while (pmrrepositionableList.hasMoreElements()) {
						IEFXmlNode perNode = (IEFXmlNode) pmrrepositionableList.nextElement();
						String path = perNode.getAttribute("path");
						object.addPMRObject(ENOIEFObjectFactory.createENOIEFPMRObjectInstance(true, path));
					}
				}
			}
		} catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * DO details are read only from protocol version 8.0 and when the command object enables the
	 * DO rule list. Failures are logged, then rethrown.
	 */
	private void setDoDetailsList(IEFXmlNode cadobjects, ENOIEFObject object) throws Exception {
		try {
			if ( fProtocolVersion >= 8.0
					&& criteriaObjectCheckinEx.getCommandObject().isDoRuleList()) {
				Enumeration doRuleList = cadobjects.getChildrenByName("dodetailslist");
				if (null != doRuleList) {
					while (doRuleList.hasMoreElements()) {
						Enumeration doRuleNodeList = ((IEFXmlNode)doRuleList.nextElement()).getChildrenByName("do");
						while (doRuleNodeList.hasMoreElements()) {
							IEFXmlNode eachdoRuleNode = (IEFXmlNode) doRuleNodeList.nextElement();
							// Each do node passes its type, and its ruleid paired with its
							// postprocessing value, to the object.
							String doType = eachdoRuleNode.getAttribute("type");
							String ruleId = eachdoRuleNode.getAttribute("ruleid");
							String postProcessing = eachdoRuleNode.getAttribute("postprocessing");
							object.setDOType(doType);
							object.setRuleIDPostProcessingMap(ruleId, postProcessing);
						}
					}
				}
			}
		} catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
			throw e;
		}
	}
	/**
	 * This method reads the paths listed in the pathlist node and sets them
	 * as path entities on the object.
	 * 
	 * @param cadobjects
	 *            Xml node containing structure elements.
	 * @param object
	 *            business object corresponding to the newly created CAD objects.
	 */
	private void readPath(IEFXmlNode cadobjects, ENOIEFObject object) {
		// Each child of pathlist becomes one path entity holding its value attribute. Without a
		// pathlist node, nothing is set on the object.
		IEFXmlNode pathsNode = null;
		pathsNode = cadobjects.getChildByName("pathlist");

		if (pathsNode != null) {
			Enumeration epaths = pathsNode.elements();
			List<IENOIEFPathEntity> pathEntityList = new ArrayList<>();
			while (epaths.hasMoreElements()) {
				IEFXmlNode path = (IEFXmlNode) epaths.nextElement();
				String pathvalue = path.getAttribute("value");
				ENOIEFPathEntity pathobj = new ENOIEFPathEntity();
				pathobj.setPathValue(pathvalue);
				pathEntityList.add(pathobj);
			}
			object.setPathEntities(pathEntityList);
		}
	}

	/**
	 * Turns null into "" so the setters never receive null. Non-null values, including empty
	 * strings, pass through unchanged.
	 */
	private String getStringValue(String value) {
		if (value == null) {
			value = "";
		}
		return value;
	}
	/**
	 * A parent is found only among top-level objects, so a derived output whose parent is itself
	 * held aside is reported under DerivedOpObjFoundWithoutParent.
	 */
	private void addDerivedOutputsIntoObjects(Map<String, List<ENOIEFObjectItf>> mapDerivedOutputs) throws MCADServerException{
		for(Map.Entry<String, List<ENOIEFObjectItf>> iter: mapDerivedOutputs.entrySet()) {
			String parentCADId = iter.getKey();
			List<ENOIEFObjectItf> derivedOutputList = iter.getValue();
			if(cadidDecObject.containsKey(parentCADId)) {
				ENOIEFObjectItf parentObject =  cadidDecObject.get(parentCADId);
				parentObject.addDerivedOutput(derivedOutputList);
			}else {
				StringBuffer msg = new StringBuffer(41);
				msg.append(", Parent CAD ID: ").append(parentCADId);
				MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.DerivedOpObjFoundWithoutParent", msg.toString(), null);
			}
		}
	}
	/**
	 * Same linking for composite BPS files. A parent missing from cadidDecObject is reported under
	 * BPSDocumentwithoutparent.
	 */
	private void addBPSChildIntoObjects(Map<String, List<ENOIEFObjectItf>> mapbpscompositedocument) throws MCADServerException{
		for(Map.Entry<String, List<ENOIEFObjectItf>> iter: mapbpscompositedocument.entrySet()) {
			String parentCADId = iter.getKey();
			List<ENOIEFObjectItf> bpscompositedocumentList = iter.getValue();
			if(cadidDecObject.containsKey(parentCADId)) {
				ENOIEFObjectItf parentObject =  cadidDecObject.get(parentCADId);
				parentObject.addBpsDocumentCompositeFiles(bpscompositedocumentList);
			}else {
				StringBuffer msg = new StringBuffer(41);
				msg.append(", Parent CAD ID: ").append(parentCADId);
				MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.BPSDocumentwithoutparent", msg.toString(), null);
			}
		}	
	}

	/**
	 * This method creates the relationship objects from the relationshiplist node of request,
	 * including a hash table with name value pair of the relationship attributes.
	 * 
	 * @param cadObjListNode
	 *            Xml node containing the relationship list.
	 */

	private void readRelashionshipListNode(IEFXmlNode cadObjListNode) throws Exception {
		ENOIEFRel relObject;
		Enumeration relationshipListNodes;
		// With no relationshiplist node, no relationships are read and relIdRelObject stays as it
		// was.
		IEFXmlNode relationshipListNode = MCADXMLUtils.getChildNodeWithName(cadObjListNode, "relationshiplist");
		if (relationshipListNode != null) {
			relationshipListNodes = relationshipListNode.elements();
			while (relationshipListNodes.hasMoreElements()) {

				IEFXmlNode relNode = (IEFXmlNode) relationshipListNodes.nextElement();
				String rid = relNode.getAttribute("rid");
				String cadrel = relNode.getAttribute("cadrelationship");
				String mustInStructure = relNode.getAttribute("mustinstructure");
				String topNode = relNode.getAttribute("topnode");
				String reluuid = relNode.getAttribute("reluuid");
				String mxrelid = relNode.getAttribute("mxid");
				// The alternate name passed to the relationship is always "".
				String alternateName = "";
				String childDocId = relNode.getAttribute("childdocid");
				String treeOrder = relNode.getAttribute("treeorder");
				String busid = relNode.getAttribute("phid");
				String action = relNode.getAttribute("action");
				String relParentid = relNode.getAttribute("parentid");
				String cestamp = relNode.getAttribute("ceStamp");
				String selected = relNode.getAttribute("selected");

				relObject = new ENOIEFRel(rid, alternateName);
				// mxid, treeorder and childdocid are normalised to "" so later checks and setters
				// never see null.
				if (null == mxrelid) {
					mxrelid = "";
				}
				
				if(null == treeOrder) {
					treeOrder = "";
				}
				if(null == childDocId) {
					childDocId = "";
				}

				// The relationship class and name come from the GCO, keyed by the CAD relationship
				// name.
				String relClass = gco.getRelationshipClass(cadrel);
				String relName = gco.getRelationshipName(cadrel);
				
				Map<String,String> typesMap = new HashMap<>();
				typesMap.put("type", cadrel);
				Set<String> relTypes = new ENOIEFClassifier().classifyRel(gco,typesMap);

				// A relationship is kept only if its class is non-empty and it is not
				// secondary-output, XCAD-composition or family-item like. Others never reach
				// relIdRelObject and so are left out of the structure.
				if (null != relClass && !"".equalsIgnoreCase(relClass) && !relTypes.contains("REL_SECONDARY_OUTPUT_LIKE") && !relTypes.contains("REL_XCAD_COMPOSITION_LIKE") && !relTypes.contains("REL_FAMILY_ITEM_LIKE")) {
					String name = null;
					String value = null;
					HashMap<String, Object> relAttrMap = null;
					
					Map<String, Map<String, Object>> mappedAttributesMap =getNonMappedAttribute(relNode);
					relAttrMap = (HashMap<String, Object>) mappedAttributesMap.get("nonmappedattributes");

					Enumeration attributes = relNode.getChildrenByName("attribute");
					// Direct attribute children form a name-to-value table. Nameless attributes
					// are skipped, a missing or empty value is stored as "", and a repeated name
					// keeps the last value.
					Hashtable<String, String> attributeTable = new Hashtable<>();
					while (attributes.hasMoreElements()) {
						IEFXmlNode attributeNode = (IEFXmlNode) attributes.nextElement();
						name = ((IEFXmlNode) attributeNode.getChildByName("name")).getFirstChild().getContent();
						if (null != name && !name.isEmpty()) {
							IEFXmlNode valueChild = MCADXMLUtils.getChildNodeWithName(attributeNode, "value").getFirstChild();
							value = null == valueChild ? "" : valueChild.getContent();
							if (null == value || value.isEmpty()) {
								value = "";
							}
							attributeTable.put(name, value);
						}
					}
					relObject.setAttrNameValueTable(attributeTable);
					if (null != relAttrMap && !relAttrMap.isEmpty()) {
						relObject.setNonMappedAttributes(relAttrMap);
					}

					relObject.setRid(rid);
					relObject.setCADRelationshipName(cadrel);
					relObject.setMustinstructure(mustInStructure);
					relObject.setTopnode(topNode);
					relObject.setReluuid(reluuid);
					relObject.setRelationshipClass(relClass);
					relObject.setName(relName);
					relObject.setChilddocid(childDocId);
					relObject.setTreeOrder(treeOrder);
					relObject.setBusId(busid);
					relObject.setAction(action);
					relObject.setRelParentId(relParentid);
					relObject.setCEStampFromRequest(cestamp);
					// selected "true" (any case) sets the flag, any other non-empty value clears
					// it, and an absent or empty attribute leaves the default.
					if (selected != null && !selected.isEmpty()) {
						if ("true".equalsIgnoreCase(selected)) {
							relObject.setbSelected(true);
						} else {
							relObject.setbSelected(false);
						}
					}

					// Because && binds tighter than ||, the bus id becomes the mxid when phid is
					// missing, or when phid is empty and mxid is non-empty.
					if (null == busid || busid.isEmpty() && !mxrelid.isEmpty()) {
						relObject.setBusId(mxrelid);
					}
					// Keyed by rid, so a repeated rid replaces the earlier relationship.
					relIdRelObject.put(rid, relObject);
				}
				// GCO mapping runs for every relationship node, including those filtered out
				// above.
				ENOIEFGCOMapping relGcoMapping = new ENOIEFGCOMapping(relObject,relNode,gco);
				relGcoMapping.executeForRel();
			}
		}
	}

	/**
	 * This method creates graphical property object of the instances defined in
	 * the graphical properties node of request. It updates the
	 * graphicalproperties hash table
	 * 
	 * @param node
	 *            Xml node containing geometry property.
	 * @return Hash table of path and corresponding Geometry property .
	 */

	private Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> getGraphicalPropertiesMap(IEFXmlNode node) {
		Enumeration propertyNodes;
		List<String> pathVector = null;
		Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> mapGraphicalProperties = new HashMap<>();

		IEFXmlNode graphicalProperties = node.getChildByName("graphicalproperties");
		// Without a non-empty graphicalproperties node, the result is an empty map.
		if (graphicalProperties != null && !graphicalProperties.isEmpty()) {
			Enumeration pathNodes = graphicalProperties.getChildrenByName("path");

			while (pathNodes.hasMoreElements()) {

				IEFXmlNode pathNode = (IEFXmlNode) pathNodes.nextElement();
				String pathString = pathNode.getAttribute("value");
				// Each path's comma-separated cad ids become the map key. For example "a, b ,c"
				// gives [a, b, c].
				pathVector = getCADIdPath(pathString);
				propertyNodes = pathNode.getChildrenByName("attribute");
				List<ENOIEFGraphicalPropertiesItf> listGraphicalProperty = new ArrayList<>();
				if (false == propertyNodes.hasMoreElements()) {
					mapGraphicalProperties.put(pathVector, null);
				}
				while (propertyNodes.hasMoreElements()) {
					IEFXmlNode propertyNode = (IEFXmlNode) propertyNodes.nextElement();
					String propName = propertyNode.getChildByName("name").getFirstChild().getContent().trim();
					String propValue = "";
					// Null content in the value node is stored as "".
					if (null == propertyNode.getChildByName("value").getFirstChild().getContent()) {
						propValue = "";
					} else {
						propValue = propertyNode.getChildByName("value").getFirstChild().getContent();
					}
					ENOIEFGraphicalPropertiesItf grphProp = null;
					String inheritance = null;
					if (null != propertyNode.getChildByName("inheritance")) {
						inheritance = propertyNode.getChildByName("inheritance").getFirstChild().getContent();
					}
					// The three-argument constructor is used only when an inheritance child
					// exists.
					if (null != inheritance) {
						grphProp = new ENOIEFGraphicalProperties(propName, propValue, inheritance);
					} else {
						grphProp = new ENOIEFGraphicalProperties(propName, propValue);
					}
					listGraphicalProperty.add(grphProp);
				}
				// The entry for each path holds its property list. A repeated path replaces the
				// earlier entry because the lists compare equal.
				mapGraphicalProperties.put(pathVector, listGraphicalProperty);

			}
		}
		return mapGraphicalProperties;
	}

	/**
	 * Tokens are trimmed and empty tokens are dropped. For example "a,,b" gives [a, b].
	 */
	private List<String> getCADIdPath(String cadIdJunction) {
		List<String> cadIdPath = new ArrayList<>();
		StringTokenizer strjuncTokens = new StringTokenizer(cadIdJunction, ",");
		while (strjuncTokens.hasMoreTokens()) {
			cadIdPath.add((strjuncTokens.nextToken()).trim());
		}
		return cadIdPath;
	}

	/*
	 * This method creates the structure and updates with structure node
	 *
	 * @param cadObjListNode Xml node containing the structure node.
	 *
	 */
	private void prepareStrucure(IEFXmlNode cadObjListNode) throws MCADServerException {
		// The active node is handled before the family node, each through the two-argument
		// overload. A failure in either is reported under
		// XMLPrepareStructureForCheckinExRequestFailed.
		IEFXmlNode strucNode = null;
		strucNode = MCADXMLUtils.getChildNodeWithName(cadObjListNode, "structure");
		if (strucNode != null) {
			IEFXmlNode activeNode = MCADXMLUtils.getChildNodeWithName(strucNode, "active");
			IEFXmlNode familyNode = MCADXMLUtils.getChildNodeWithName(strucNode, "family");
			try {
				prepareStrucure(activeNode, cadObjListNode);
				prepareStrucure(familyNode, cadObjListNode);
			} catch (Exception ex) {
				MCADServerException.createManagedException(
						"mcadIntegration.Server.ErrorMessage.XMLPrepareStructureForCheckinExRequestFailed", null, ex);
			}
		}

	}

	/**
	 * This method creates the command object. An instance of command object is
	 * used to create or update Matrix object when request is processed.
	 * 
	 *
	 * @param cadObjListNode
	 *            Xml node of the request
	 * @return criteria object (either create or update)
	 */

	public static ENOIEFCheckinCriteriaObjectItf getCheckinCriteriaObject( IEFXmlNode cadObjListNode)
			throws MCADServerException {
		// Static factory: the criteria object is built from the request node before any request
		// instance exists. Failures are reported under CreatingCommandObjectFailed.
		ENOIEFCheckinCriteriaObjectItf criteriaObject = null;
		try {
			criteriaObject = new ENOIEFCheckinCriteriaObjectImpl(cadObjListNode);
		} catch (Exception e) {
			StringBuffer occuredMsg = new StringBuffer(22);
			occuredMsg.append(": CheckinEx Request.");
			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.CreatingCommandObjectFailed", occuredMsg.toString(), e);
		}
		return criteriaObject;
	}

	/**
	 * Returns a new structure built with the no-argument constructor, not one filled from a
	 * request.
	 */
	public ENOIEFProductStructureItf getNewProductStructure() {
		return new ENOIEFProductStructure();
	}
	/**
	 * This method creates a map, per category, with name value pair of the
	 * attributes defined in the nonmappedattributes node of request, and the
	 * class ids of the classification node.
	 * 
	 * @param cadObjectNode
	 *            Xml node containing cadobject.
	 * @return map of category name to its attribute name value map.
	 */

	private Map<String, Map<String, Object>> getNonMappedAttribute(IEFXmlNode cadObjectNode) throws MCADServerException {
		// Returns an empty map when the nonmappedattributes node is missing or empty.
		Map<String, Map<String, Object>> mappedAttributesMap = new HashMap<>();
		String categoryName = null;
		try {
			IEFXmlNode nonmappedattributesNode = cadObjectNode.getChildByName("nonmappedattributes");
			if (nonmappedattributesNode != null && !nonmappedattributesNode.isEmpty()) {
				Enumeration attributes = nonmappedattributesNode.getChildrenByName("attribute");
				while (attributes.hasMoreElements()) {
					IEFXmlNode attributeNode = (IEFXmlNode) attributes.nextElement();
					IEFXmlNode categoryNode = attributeNode.getChildByName("category");
					// The category resets to "nonmappedattributes" for each attribute. A category
					// child overrides it with its trimmed content.
					categoryName ="nonmappedattributes";
					if (null != categoryNode) {
						categoryName = categoryNode.getFirstChild().getContent().trim();
					}

					String attributeName = attributeNode.getChildByName("name").getFirstChild().getContent().trim();

					Enumeration values = attributeNode.getChildrenByName("value");

					List<Object> attributeValues = new ArrayList<>();
					while (null != values && values.hasMoreElements()) {
						attributeValues.add(((IEFXmlNode) values.nextElement()).getFirstChild().getContent());
					}

					Map<String, Object> categoryNameMap = null;
					if (mappedAttributesMap.containsKey(categoryName)) {
						categoryNameMap = (Map<String, Object>) mappedAttributesMap.get(categoryName);
					} else {
						categoryNameMap = new HashMap<>();
						mappedAttributesMap.put(categoryName, categoryNameMap);
					}
					Object attributeValue = null;
					// One value is stored as itself, several as a list, and none as "". For
					// example two value nodes "x" and "y" give the list [x, y].
					if(attributeValues.size() == 1){
						attributeValue = attributeValues.get(0);
					}else if(attributeValues.size() > 1){
						attributeValue = attributeValues;
					}else{
						attributeValue = "";
					}

					// A repeated attribute name in the same category replaces the earlier value.
					categoryNameMap.put(attributeName, attributeValue);
				}

				// Classification is read once, after the attributes. Its classid values are stored
				// as classList inside the CLASS_ATTRIBUTE category, sharing it with any attribute
				// that names that category.
				IEFXmlNode classificationNode = nonmappedattributesNode.getChildByName("classification");
				if (null != classificationNode) {
					Map<String, Object> categoryNameMap = null;
					if (mappedAttributesMap.containsKey("CLASS_ATTRIBUTE")) {
						categoryNameMap = (Map<String, Object>) mappedAttributesMap.get("CLASS_ATTRIBUTE");
					} else {
						categoryNameMap = new HashMap<>();
						mappedAttributesMap.put("CLASS_ATTRIBUTE", categoryNameMap);
					}
					Enumeration<IEFXmlNode> values = classificationNode.getChildrenByName("classid");
					List<String> attributeValues = new ArrayList<>();
					while (null != values && values.hasMoreElements()) {
						attributeValues.add(values.nextElement().getFirstChild().getContent());
					}
					categoryNameMap.put("classList", attributeValues);
				}
			}
		} catch (Exception ex) {
			// Any failure while walking the node is passed on under GetAttrbMappingFrmGCOFailed
			// with the original exception attached.
			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.GetAttrbMappingFrmGCOFailed", null, ex);
		}

		return mappedAttributesMap;
	}
}
