/*
 * Turns a CAD command XML node into a product structure. createStructure first sets the inherited
 * gco from the node's "cse" attribute. It then calls readCadObjNode, which fills cadidDecObject
 * with ENOIEFObject entries keyed by cadid, and readRelashionshipListNode, which fills
 * relIdRelObject with ENOIEFRel entries keyed by rid. Next it calls prepareStrucure, which hands
 * the "active" and "family" children of the "structure" node to its two-argument overload. Finally
 * it wraps both maps' values in an ENOIEFProductStructure. gco must be set before the readers run,
 * because both readers ask it for type and relationship classes.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCadobjDetailsCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.ENOIEFLRDVersionUtil;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class ENOIEFCadObjectRequest extends ENOIEFStructureRequestAbs {

	MCADIntegrationSessionData integSessionData = null;
	String integrationName = "";
	MCADServerResourceBundle serverResourceBundle = null;
	MCADServerLogger logger = null;
	ENOIEFCadobjDetailsCriteriaObjectItf criteriaObject = null;

	/**
	 * The resource bundle and logger are read from the session at construction, so session must
	 * not be null.
	 */
	public ENOIEFCadObjectRequest(MCADIntegrationSessionData session, String integrationName,
			ENOIEFCadobjDetailsCriteriaObjectItf criteriaObject) {
		this.integSessionData = session;
		this.integrationName = integrationName;
		this.serverResourceBundle = session.getResourceBundle();
		this.logger = session.getLogger();
		this.criteriaObject = criteriaObject;

	}

	@Override
	public ENOIEFProductStructureItf createStructure(IEFXmlNode commandNode) throws MCADServerException {

		ENOIEFProductStructure prdStructure = null;

		try {
			// The "cse" attribute selects the config stored in gco. readCadObjNode also looks up a
			// second config by integrationName for the CAD type mapping.
			String cseName = commandNode.getAttribute("cse");

			gco = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), cseName);

			// --------------------------------------------------------------------------------
			// Create Objects from the command xml
			// --------------------------------------------------------------------------------
			readCadObjNode(commandNode);
			// Relationships are read after objects, and the structure is prepared after both, so
			// the object and relationship maps are filled before prepareStrucure runs.
			readRelashionshipListNode(commandNode);

			// --------------------------------------------------------------------------------
			// create Structure tree for the codobjects
			// --------------------------------------------------------------------------------
			prepareStrucure(commandNode);

			// create the object for interface xml referred commands.
			ArrayList cadIdList = new ArrayList<>(cadidDecObject.values());
			// The lists take the maps' values in the maps' own iteration order. Keys are dropped,
			// so each object and relationship is expected to carry its own id.
			ArrayList readList = new ArrayList<>(relIdRelObject.values());

			prdStructure = new ENOIEFProductStructure(cadIdList, readList);
		} catch (MCADServerException e) {
			// An MCADServerException is rethrown unchanged so its own message survives. Any other
			// exception is handed to createManagedException with a generic structure-failure key.
			throw e;
		} catch (Exception e) {
			StringBuffer msg = new StringBuffer(39);
			msg.append(" ENOIEFCheckoutExPathRequest Request ");

			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.CreateOrUpdateStructureFailed", msg.toString(), e);
		}

		// prdStructure stays null if an exception was caught before the structure was built.
		return prdStructure;

	}

	/*
	 * Creates the ENOIEFObject from the xml elements of the cadobjectlist xml
	 * element
	 */
	private void readCadObjNode(IEFXmlNode commandNode) throws MCADServerException {
		logger.logDebug(this, "Entering.....");
		IEFXmlNode cadObjNode = commandNode.getChildByName("cadobjectlist");
		Enumeration clidNode = cadObjNode.elements();

		IEFXmlNode tempCadNode = null;

		logger.logDebug(this, " CadObject list node from CSE : " + cadObjNode.getXmlString());

		try {
			while (clidNode.hasMoreElements()) {
				tempCadNode = null;

				tempCadNode = (IEFXmlNode) clidNode.nextElement();
				// Every value goes through the local getAttribute, which turns a missing attribute
				// into "". So the setters below receive empty strings rather than null.
				String cadType = getAttribute(tempCadNode, "type");
				String cadId = getAttribute(tempCadNode, "cadid");
				String strTitle = getAttribute(tempCadNode, "title");
				String strFileName = getAttribute(tempCadNode, "filename");
				String strName = getAttribute(tempCadNode, "name");
				String strDirName = getAttribute(tempCadNode, "dirname");
				String strBusId = getAttribute(tempCadNode, "busid");
				String strUUID = getAttribute(tempCadNode, "uuid");
				String strHashCode = getAttribute(tempCadNode, "hashcode");
				String strHashCodefromLRD = getAttribute(tempCadNode, "hashcodefromlrd");
				String strModified = getAttribute(tempCadNode, "modified");
				String strCEStamp = getAttribute(tempCadNode, "ceStamp");
				String strXSStamp = getAttribute(tempCadNode, "xsStamp");
				String strPHID = getAttribute(tempCadNode, "phid");
				String strStatus = getAttribute(tempCadNode, "status");
				String familyId = getAttribute(tempCadNode, "familyid");
				String strChgId = getAttribute(tempCadNode, "chgid");

				String strComposerId = getAttribute(tempCadNode, "composerid");

				String strLRDVersion = getAttribute(tempCadNode, "lrdversion");
				String strDOStatus = getAttribute(tempCadNode, "getdostatus");
				String strDOClientStatus = getAttribute(tempCadNode, "getdoclientstatus");
				String strStreamName = getAttribute(tempCadNode, "streamkind");
				List<String> lrdFeatures = ENOIEFLRDVersionUtil.getFeatureList(strLRDVersion);
				String strMacroCEStamp = getAttribute(tempCadNode, "macroceStamp");
				// cadorigin alone is read straight from the node, so it can be null. That is why
				// it is null-checked before setCadOrigin.
				String macrocadOrigin = tempCadNode.getAttribute("cadorigin");
				String computeAutoName = getAttribute(tempCadNode, "computeautoname");

				String mxType = "";
				if (MCADStringUtils.isNullOrEmpty(strBusId)) {

				}

				// The integration's config is looked up again for every element. It supplies the
				// CAD-to-Matrix type mapping and the embedded-component check.
				ENOIEFGlobalConfigObjectItf  integrationGco = this.integSessionData
						.getENOIEFGlobalConfigObject(this.integSessionData.getContext(), this.integrationName);
				List<String> mxTypeList = integrationGco.getMatrixTypeForCADType(cadType);

				if (mxTypeList != null) {
					// Only the first mapped Matrix type is used. A null list leaves mxType as "".
					// An empty list makes get(0) throw, which the generic catch handles.
					mxType = mxTypeList.get(0);
				}

				ENOIEFObject cadObj = new ENOIEFObject(mxType, strName, cadId, strTitle, strFileName, strDirName);

				// The composer id is stored on the object only for embedded-component types. It is
				// still used below as the fallback aggregator id for every type.
				if (integrationGco.isTypeOfClass(cadType, "TYPE_EMBEDDED_COMPONENT_LIKE")) {
					cadObj.setComposerId(strComposerId);
				}

				cadObj.setCvid(strPHID);
				cadObj.setCadType(cadType);
				cadObj.setUuid(strUUID);
				cadObj.setHashcode(strHashCode);
				cadObj.setModified(strModified);
				cadObj.setCEStampFromRequest(strCEStamp);
				cadObj.setXCADSynchroStampFromRequest(strXSStamp);
				cadObj.setHashcodefromLRD(strHashCodefromLRD);

				// The single "status" attribute sets the status, the server status and the local
				// status.
				cadObj.setStatus(strStatus);
				cadObj.setServerStatus(strStatus);
				cadObj.setLocalStatus(strStatus);
				cadObj.setFeatureListFromLRD(lrdFeatures);
				cadObj.setChangeId(strChgId);
				cadObj.setDOStatus(strDOStatus);
				cadObj.setDOClientStatus(strDOClientStatus);
				cadObj.setStreamKind(strStreamName);
				cadObj.setAutoName(computeAutoName);
				cadObj.setMacroCEStampFromRequest(strMacroCEStamp);
				if (macrocadOrigin != null) {
					cadObj.setCadOrigin(macrocadOrigin);
				}
				// familyid takes priority over composerid. familyid "F1" with composerid "C1"
				// gives "F1". An empty familyid with composerid "C1" gives "C1". Both empty leaves
				// "".
				String aggregatorId = "";
				if (null != familyId && !familyId.equalsIgnoreCase("")) {
					aggregatorId = familyId;
				} else if (null != strComposerId && !strComposerId.equalsIgnoreCase("")) {
					aggregatorId = strComposerId;
				}
				cadObj.setAggregatorCadid(aggregatorId);
				// This check uses the "cse" config, not the integration config. Derived output, DO
				// document, visualization and BRep types are fully built but never stored, so they
				// are left out of the product structure.
				if (gco.isTypeOfClass(cadType, "TYPE_DERIVED_OUTPUT_LIKE")
						|| gco.isTypeOfClass(cadType, "TYPE_DO_DOCUMENT_LIKE")
						|| gco.isTypeOfClass(cadType, "TYPE_VISUALIZATION_LIKE")
						|| gco.isTypeOfClass(cadType, "TYPE_BREP_LIKE")) {
					// * Do nothing for Derived output Data.
				} else {
					// A second element with the same cadid replaces the earlier object.
					cadidDecObject.put(cadId, cadObj);
				}

			}
		} catch (MCADServerException e) {
			throw e;
		} catch (Exception e) {
			StringBuffer msg = new StringBuffer(21);
			msg.append(" CADObject Request ");

			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.CreationOfObjectListFailed", msg.toString(), e);
		}
		logger.logDebug(this, "Exit.....");
	}

	/*
	 * Creates the ENOIEFRel from the xml elements of RelationShip xml element
	 */
	private void readRelashionshipListNode(IEFXmlNode commandNode) throws Exception {
		IEFXmlNode relationShipListNode = MCADXMLUtils.getChildNodeWithName(commandNode,
				"relationshiplist");

		// If there is no relationshiplist element, no relationships are recorded and
		// relIdRelObject is left as it was.
		if (null == relationShipListNode) {
			return;

		}

		Enumeration relSubNodes = relationShipListNode.elements();
		IEFXmlNode tempRelationshipNode = null;
		boolean isValidRel = false;
		Hashtable attrNameValueTable = null;
		while (relSubNodes.hasMoreElements()) {
			isValidRel = false;
			attrNameValueTable = null;
			tempRelationshipNode = (IEFXmlNode) relSubNodes.nextElement();

			// These attributes are read raw and can be null. Only mxid and treeorder are turned
			// into "" below.
			String ridName = tempRelationshipNode.getAttribute("rid");
			String cadRelName = tempRelationshipNode.getAttribute("cadrelationship");
			String mustInstructureName = tempRelationshipNode
					.getAttribute("mustinstructure");
			String topNodeName = tempRelationshipNode.getAttribute("topnode");
			String reluuId = tempRelationshipNode.getAttribute("reluuid");
			String strBusId = tempRelationshipNode.getAttribute("mxid");
			String childdocId = tempRelationshipNode.getAttribute("childdocid");
			String treeOrder = tempRelationshipNode.getAttribute("treeorder");
			String phId = tempRelationshipNode.getAttribute("phid");
			String action = tempRelationshipNode.getAttribute("action");
			String strRelParentId = tempRelationshipNode.getAttribute("parentid");
			String strRelCEStamp = tempRelationshipNode.getAttribute("ceStamp");

			ENOIEFRel cadRel = new ENOIEFRel(ridName, "");

			String mxId = "";
			if (null != strBusId) {
				mxId = strBusId;
			} else if (null == strBusId) {
				mxId = "";
			}

			String relOrder = "";
			if (null != treeOrder) {
				relOrder = treeOrder;
			} else if (null == treeOrder) {
				relOrder = "";
			}

			// The CAD relationship name is mapped through gco to a relationship class and a Matrix
			// relationship name.
			String mxRelClsName = gco.getRelationshipClass(cadRelName);
			String mxRelTypeName = gco.getRelationshipName(cadRelName);

			// Only these four classes are kept. Relationships of any other class are read but
			// discarded.
			if (mxRelClsName.equalsIgnoreCase("REL_INSTANCE_LIKE") || //
					mxRelClsName.equalsIgnoreCase("REL_REPRESENTATION_LIKE") || //
					mxRelClsName.equalsIgnoreCase("REL_EXTERNAL_REFERENCE_LIKE") || //
					mxRelClsName.equalsIgnoreCase("REL_PRIMARY_DEPENDENCY_LIKE")) {
				isValidRel = true;
			}
			if (isValidRel) {
				// Each <attribute> child holds <name> and <value> elements. Entries with an empty
				// name are skipped, and a missing or empty value is stored as "".
				Enumeration attributes = tempRelationshipNode.getChildrenByName("attribute");
				attrNameValueTable = new Hashtable();
				while (attributes.hasMoreElements()) {
					IEFXmlNode attributeNode = (IEFXmlNode) attributes.nextElement();
					String nameText = ((IEFXmlNode) attributeNode.getChildByName("name"))
							.getFirstChild().getContent();
					if (null == nameText || nameText.isEmpty()) {
						continue;
					}

					IEFXmlNode valueChild = MCADXMLUtils
							.getChildNodeWithName(attributeNode, "value").getFirstChild();
					String valueText = null == valueChild ? "" : valueChild.getContent();

					if (null == valueText || valueText.isEmpty()) {
						valueText = "";
					}

					// If an attribute name repeats, the later value replaces the earlier one.
					attrNameValueTable.put(nameText, valueText);
				}

				cadRel.setAttrNameValueTable(attrNameValueTable);
				cadRel.setRid(ridName);
				cadRel.setCADRelationshipName(cadRelName);
				cadRel.setMustinstructure(mustInstructureName);
				cadRel.setTopnode(topNodeName);
				cadRel.setReluuid(reluuId);
				cadRel.setRelationshipClass(mxRelClsName);
				cadRel.setName(mxRelTypeName);
				cadRel.setChilddocid(childdocId);
				cadRel.setTreeOrder(relOrder);
				// The bus id starts as phid and may be replaced by mxid just below.
				cadRel.setBusId(phId);
				cadRel.setAction(action);
				cadRel.setRelParentId(strRelParentId);
				cadRel.setCEStampFromRequest(strRelCEStamp);

				// if the phId is missing, fall back to the mxId
				if (null == phId || phId.isEmpty() && !mxId.isEmpty()) {
					cadRel.setBusId(mxId);
				}

				// Relationships are keyed by rid, so a repeated rid replaces the earlier
				// relationship.
				relIdRelObject.put(ridName, cadRel);
			}
		}
		return;

	}

	/*
	 * Returns the attribute from the specified node.
	 */
	private String getAttribute(IEFXmlNode node, String attribName) {
		// Missing attributes come back as "", so attribute "name" absent from the node yields "".
		String attrVal = node.getAttribute(attribName);
		if (null == attrVal) {
			attrVal = "";
		}

		return attrVal;
	}

	/*
	 * creates structure tree for the command nodes
	 */
	private void prepareStrucure(IEFXmlNode commandNode) throws MCADServerException {
		IEFXmlNode sturctureNode = MCADXMLUtils.getChildNodeWithName(commandNode,
				"structure");
		if (null == sturctureNode) {
			return;
		}

		// The active and family nodes may each be absent. They are passed to the overload as
		// found, and both calls share one catch.
		IEFXmlNode activeNode = MCADXMLUtils.getChildNodeWithName(sturctureNode,
				"active");

		IEFXmlNode familyNode = MCADXMLUtils.getChildNodeWithName(sturctureNode,
				"family");

		try {
			prepareStrucure(activeNode, commandNode);
			prepareStrucure(familyNode, commandNode);
		} catch (Exception e) {
			// Any failure in either overload call is handed to createManagedException with a null
			// message.
			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.XMLPrepareStructureForCodobjectdetailsRequestFailed", null, e);
		}

	}

	/*
	 * @param sturctureNode
	 * 
	 * @return Creates ENOIEFCadobjDetailsCriteriaObjectItf for the passed node
	 */
	public static ENOIEFCadobjDetailsCriteriaObjectItf getCadobjDetailsCriteriaObject(
			IEFXmlNode sturctureNode) throws MCADServerException {

		ENOIEFCadobjDetailsCriteriaObjectImpl criteriaobject = null;
		try {

			// The implementation class reads its criteria from the node. If construction throws,
			// the exception goes to createManagedException and criteriaobject stays null.
			criteriaobject = new ENOIEFCadobjDetailsCriteriaObjectImpl(sturctureNode);

		} catch (Exception exp) {
			StringBuffer msg = new StringBuffer(26);
			msg.append(": CadobjDetails Request.");
			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.CreatingCommandObjectFailed", msg.toString(), exp);
		}

		return criteriaobject;
	}

}
