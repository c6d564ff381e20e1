/*
 * Turns a get-DO-status XML request into an ENOIEFProductStructure. createStructure first loads
 * the global config object for the request's "cse" attribute into the inherited gco field, then
 * readCadObjNode walks the children of "cadobjectlist", builds one ENOIEFObject per child and
 * stores it in the inherited cadidDecObject map keyed by cadid. The map values, together with the
 * inherited relIdRelObject values, become the structure. Matrix type and composer handling use the
 * GCO of integrationName, while the filter on derived output, DO document, visualization and BREP
 * types uses the request's gco, so gco must be set before readCadObjNode runs.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.ENOIEFLRDVersionUtil;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Representation of a Get DO Status Request
 * 
 * 
 */
public class ENOIEFGetDOStatusRequest extends ENOIEFStructureRequestAbs {

	MCADIntegrationSessionData integSessionData = null;
	String integrationName = "";
	MCADServerResourceBundle serverResourceBundle = null;
	MCADServerLogger logger = null;

	/**
	 * Resource bundle and logger are read from the session data once here, so iSessionData must
	 * not be null.
	 */
	public ENOIEFGetDOStatusRequest(
			final MCADIntegrationSessionData iSessionData,
			final String integName) {
		integSessionData = iSessionData;
		integrationName = integName;
		serverResourceBundle = integSessionData
				.getResourceBundle();
		logger = integSessionData.getLogger();
	}

	/**
	 * @see com.gardalor.MCADIntegration.Xml.ENOIEFStructureRequestAbs#createStructure(com.matrixone.MCADIntegration.utils.xml.IEFXmlNode)
	 */
	@Override
	public ENOIEFProductStructureItf createStructure(final IEFXmlNode requestNode)
			throws MCADServerException {
		ENOIEFProductStructure patchedStructure = null;
		try {
			// Set the CSE Context
			String cseName = requestNode
					.getAttribute("cse");
			// This assignment has to happen before readCadObjNode, whose type filter calls
			// gco.isTypeOfClass.
			gco = integSessionData.getENOIEFGlobalConfigObject(
					integSessionData.getContext(), cseName);

			readCadObjNode(requestNode);

			// readCadObjNode only fills cadidDecObject; relationship objects come from whatever
			// the inherited relIdRelObject map already holds.
			ArrayList cadObjects = new ArrayList(cadidDecObject.values());
			ArrayList relObjects = new ArrayList(relIdRelObject.values());
			patchedStructure = new ENOIEFProductStructure(cadObjects,
					relObjects);

		} catch (MCADServerException mcadEx) {
			throw mcadEx;
		} catch (Exception e) {
			StringBuffer strBuff = new StringBuffer(36);
			strBuff.append(" ENOIEFGetDOStatusRequest Request ");

			MCADServerException
					.createManagedException(
							"mcadIntegration.Server.ErrorMessage.CreateOrUpdateStructureFailed",
							strBuff.toString(), e);
		}
		return patchedStructure;
	}

	/**
	 * This method returns the attribute value for the specified name of an IEFXMLNode
	 * 
	 * @param node
	 * @param attrName
	 * @return the attribute value, or an empty string if it is not set
	 */
	private String getAttribute(final IEFXmlNode node, final String attrName) {
		// Absent attributes become "", so every caller can test the result with equals or
		// isNullOrEmpty without a null check.
		String attrValue = node.getAttribute(attrName);
		if (null == attrValue)
			attrValue = "";
		return attrValue;
	}

	/**
	 * Reads the cad object list of the request into cadidDecObject.
	 * 
	 * @exception Exception
	 */
	private void readCadObjNode(IEFXmlNode node) throws Exception {
		Enumeration componentEnum = ((IEFXmlNode) node
				.getChildByName("cadobjectlist")).elements();

		String hardCodedCseName = integrationName;
		integSessionData.getENOIEFGlobalConfigObject(
				integSessionData.getContext(), hardCodedCseName);
		ENOIEFObject obj = null;

		while (componentEnum.hasMoreElements()) {

			IEFXmlNode cadObjNode = (IEFXmlNode) componentEnum.nextElement();

			String id = getAttribute(cadObjNode, "familyid");
			String cadtype = getAttribute(cadObjNode, "type");
			String cadid = getAttribute(cadObjNode, "cadid");
			String cadtitle = getAttribute(cadObjNode, "title");
			String cadfilename = getAttribute(cadObjNode, "filename");
			String cadname = getAttribute(cadObjNode, "name");
			String cadDirname = getAttribute(cadObjNode, "dirname");
			String busType = getAttribute(cadObjNode, "busid");
			String cestamp = getAttribute(cadObjNode, "ceStamp");
			String xssstamp = getAttribute(cadObjNode, "xsStamp");
			String cvid = getAttribute(cadObjNode, "phid");
			String lrdversion = getAttribute(cadObjNode, "lrdversion");
			String composerid = getAttribute(cadObjNode, "composerid");
			List featurelist = ENOIEFLRDVersionUtil.getFeatureList(lrdversion);
			// Unlike the other attributes, this one is read directly so that an absent cadorigin
			// stays null and setCadOrigin is skipped.
			String cadorigin = cadObjNode
					.getAttribute("cadorigin");
			String autoname = getAttribute(cadObjNode,
					"computeautoname");
			String matrixType = "";
			if (MCADStringUtils.isNullOrEmpty(busType))
				;
			ENOIEFGlobalConfigObjectItf integGco = integSessionData
					.getENOIEFGlobalConfigObject(
							integSessionData.getContext(), integrationName);
			// Only the first mapped Matrix type is used; when the CAD type has no mapping the list
			// is null and matrixType stays "".
			List matrixTypeList = integGco.getMatrixTypeForCADType(cadtype);
			if (matrixTypeList != null)
				matrixType = (String) matrixTypeList.get(0);

			obj = new ENOIEFObject(matrixType, cadname, cadid, cadtitle,
					cadfilename, cadDirname);
			// The composer id is recorded only for types of the embedded-component-like class in
			// the integration GCO.
			if (integGco.isTypeOfClass(cadtype, "TYPE_EMBEDDED_COMPONENT_LIKE"))
				obj.setComposerId(composerid);
			obj.setCvid(cvid);
			obj.setCadType(cadtype);
			obj.setCEStampFromRequest(cestamp);
			obj.setXCADSynchroStampFromRequest(xssstamp);
			obj.setFeatureListFromLRD(featurelist);
			obj.setAutoName(autoname);

			if (cadorigin != null) {
				obj.setCadOrigin(cadorigin);
			}

			// The aggregator id prefers familyid, then composerid, then "": for example familyid
			// "" and composerid "C1" give "C1".
			String pidForPidDataSet = "";

			if (null != id && !"".equalsIgnoreCase(id))
				pidForPidDataSet = id;
			else if (null != composerid && !"".equalsIgnoreCase(composerid))
				pidForPidDataSet = composerid;
			obj.setAggregatorCadid(pidForPidDataSet);

			// Objects whose type belongs to any of these four classes are built but never added,
			// so they are left out of the returned structure.
			if (!gco.isTypeOfClass(cadtype, "TYPE_DERIVED_OUTPUT_LIKE")
					&& !gco.isTypeOfClass(cadtype, "TYPE_DO_DOCUMENT_LIKE")
					&& !gco.isTypeOfClass(cadtype,
							"TYPE_VISUALIZATION_LIKE")
					&& !gco.isTypeOfClass(cadtype,
							"TYPE_BREP_LIKE")) {

				cadidDecObject.put(cadid, obj);

			}
		}
	}

}
