package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class ENOIEFGCOMapping {

	private ENOIEFObject decObject = null;
	private ENOIEFRel relObject = null;
	private IEFXmlNode cadObjectNode = null;
	private IEFXmlNode relationshipNode = null;
	private ENOIEFGlobalConfigObjectItf globalconfigobject = null;
	private Map<String, Set<String>> mCadTypeBusTypeToPossibleExtensions = new HashMap<String, Set<String>>();
	private Map<String, Set<String>> mCadTypetoTypingExtensions = new HashMap<String, Set<String>>();
	private Map<String, Set<String>> mCadReltoPossibleExtensions = new HashMap<String, Set<String>>();
	private Map<String, Set<String>> mCadReltoTypingExtensions = new HashMap<String, Set<String>>();

	/**
	 * @param decObject
	 * @param cadObjectNode
	 */
	public ENOIEFGCOMapping(ENOIEFObject decObject, IEFXmlNode cadObjectNode,
			ENOIEFGlobalConfigObjectItf mapGCO) {
		super();
		this.decObject = decObject;
		this.cadObjectNode = cadObjectNode;

		this.globalconfigobject = mapGCO;

	}

	/**
	 * @param relObject
	 * @param relationshipNode
	 */
	public ENOIEFGCOMapping(ENOIEFRel relObject,
			IEFXmlNode relationshipNode, ENOIEFGlobalConfigObjectItf mapGCO) {
		super();
		this.relObject = relObject;
		this.relationshipNode = relationshipNode;

		this.globalconfigobject = mapGCO;
	}

	public ENOIEFGCOMapping(ENOIEFGlobalConfigObjectItf mapGCO) {
		super();

		this.globalconfigobject = mapGCO;
	}

	/**
	 * @throws MCADServerException
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void execute() throws MCADServerException {
		try {
			Map attrMapping = new HashMap();
			HashMap internalAttributes = new HashMap();
			Enumeration allAttributes = this.cadObjectNode
					.getChildrenByName("attribute");

			while (allAttributes.hasMoreElements()) {
				IEFXmlNode attribute = (IEFXmlNode) allAttributes.nextElement();
				String attrName = attribute.getChildByName("name")
						.getFirstChild().getContent().trim();

				/**
				 * In the XML, the Multi-Valued attribute are used to increase
				 * the length of attribute value so try to concatenate all
				 * possible values for corresponding attribute name
				 */
				Enumeration allAttributeValuesNodes = attribute
						.getChildrenByName("value");

				String attrValue = "";
				String delimeter = "\u0007";
				String str = "";
				while (allAttributeValuesNodes.hasMoreElements()) {

					IEFXmlNode attributeValue = (IEFXmlNode) allAttributeValuesNodes
							.nextElement();

					if (null == attributeValue.getFirstChild() || null == attributeValue.getFirstChild().getContent())
						attrValue = "";
					else {
						// if str == delimeter that means it is MultiValued
						// attribute
						if (str.equals(delimeter))
							decObject.setMultiValue(true);

						attrValue += str
								+ attributeValue.getFirstChild().getContent();
						str = delimeter;
					}
				}
				String decObjectCadType = this.decObject.getCadType();
				String decObjectType = this.decObject.getType();
				Vector vec = new Vector();
				vec
						.addAll(globalconfigobject.getMxAttribute(
								decObjectCadType, attrName, decObjectType));
				if (vec.isEmpty())

				{
					/**
					 * Place all internal attributes in internalAttribute
					 */
					internalAttributes.put(attrName, attrValue);

				}

				else {
					for (int k = 0; k < vec.size(); k++) {
						attrMapping.put(vec.elementAt(k), attrValue);
					}
				}

			}
			decObject.setCADToMxAttrMapping(attrMapping);
			decObject.setInternalAttributes(internalAttributes);
		} catch (Exception e) {
			MCADServerException
					.createManagedException(
							"mcadIntegration.Server.ErrorMessage.GetAttrbMappingFrmGCOFailed",
							null, e);
		}

	}

	public Set<String> getPossibleExtensions(String cadName) {
		return mCadTypeBusTypeToPossibleExtensions.get(cadName);
	}

	public Set<String> getTypingExtensions(String cadName) {
		return mCadTypetoTypingExtensions.get(cadName);
	}

	public Set<String> getPossibleRelExtensions(String cadRelName) {
		return mCadReltoPossibleExtensions.get(cadRelName);
	}

	public Set<String> getTypingRelExtensions(String cadRelName) {
		return mCadReltoTypingExtensions.get(cadRelName);
	}

	@SuppressWarnings("unchecked")
	public void computeExtensions() throws Exception {
		String COMMA = ",";
		String DOT = ".";
		String PIPE = "|";

		Map cadNameToExtGCO = globalconfigobject.getCadToExtensionMap();
		Map cadNameToExt = new HashMap();
		if (null != cadNameToExtGCO) {
			Set keys = cadNameToExtGCO.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {
				String cadName = (String) iter.next();
				List exts = (List) cadNameToExtGCO.get(cadName);
				if (null != exts && !exts.isEmpty()) {
					if (exts.size() == 1) {
						Set l = new HashSet();
						l.add(exts.get(0));
						cadNameToExt.put(cadName, l);
					} else {
						throw new Exception(
								"GCO configuration Error: Multiple extenions are mapped for a cadtype");
					}
				}
			}
		}

		// iterate over the cad type attributes for typing extensions
		Hashtable tmpAttrValue = new Hashtable();
		tmpAttrValue.putAll(globalconfigobject.getCADMxAttributesMap());
		Map cadbustypeextforposs = new HashMap();

		if (null != tmpAttrValue) {
			Enumeration keys = tmpAttrValue.keys();
			while (keys.hasMoreElements()) {
				String cadkey = (String) keys.nextElement();
				Vector vector = (Vector) tmpAttrValue.get(cadkey);
				// Bus type name will be the key now
				String busType = cadkey.substring(0, cadkey.lastIndexOf(COMMA));
				busType += PIPE + cadkey.substring(cadkey.lastIndexOf(PIPE) + 1);
				for (int i = 0; i < vector.size(); i++) {
					String mxAttrName = (String) vector.get(i);
					if (mxAttrName.startsWith("Ext(")) {
						String ext = (String) mxAttrName.substring(0,
								mxAttrName.lastIndexOf(DOT));
						Set prevList = (Set) cadbustypeextforposs.get(busType);
						if (null != prevList) {
							prevList.add(ext);
						} else {
							prevList = new HashSet();
							prevList.add(ext);
						}
						cadbustypeextforposs.put(busType, prevList);
					}
				}
			}
		}

		mCadTypetoTypingExtensions = cadNameToExt;
		mCadTypeBusTypeToPossibleExtensions = cadbustypeextforposs;

	}

	/**
	 * @throws MCADServerException
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void executeForRel() throws MCADServerException {
		try {
			Map attrMapping = new HashMap();
			Enumeration attributeNodes = this.relationshipNode
					.getChildrenByName("attribute");
			while (attributeNodes.hasMoreElements()) {
				IEFXmlNode attribute = (IEFXmlNode) attributeNodes
						.nextElement();
				String attrName = attribute.getChildByName("name")
						.getFirstChild().getContent().trim();
				String attrValue = "";
				if (null == attribute.getChildByName("value").getFirstChild()
						|| null == attribute.getChildByName("value").getFirstChild().getContent())
					attrValue = "";
				else {
					attrValue = attribute.getChildByName("value")
							.getFirstChild().getContent().trim();
				}

				/**
				 * Map CAD attribute to Matrix attributes.
				 */
				String cadName = this.relObject.getCADRelationshipName();
				String strugPath = relObject.getName();

				List<String> mxAttr = getMxRelAttributes(cadName, attrName,
						strugPath);

				for (String mxAttribute : mxAttr) {
					// skip the mapping when both the structure path and the
					// attribute are "Internal"
					if (!mxAttribute.isEmpty()
							&& !("Internal"
									.equalsIgnoreCase(strugPath) && "Internal"
									.equalsIgnoreCase(mxAttribute))) {
						attrMapping.put(mxAttribute, attrValue);
					}
				}
			}

			this.relObject.setCADToMxRelAttrMapping(attrMapping);

		} catch (Exception e) {
			MCADServerException
					.createManagedException(
							"mcadIntegration.Server.ErrorMessage.GetAttrbMappingFrmGCOFailed",
							null, e);
		}

	}

	Map<String, Map<String, List<String>>> cadTypeAttr_MxType_attrList = new HashMap<String, Map<String, List<String>>>();
	private static final String NEW_LINE_TOKEN = "\n";
	private static final String PIPE_TOKEN = "|";
	private static final String COMMA_TOKEN = ",";

	private List<String> getMxRelAttributes(String cadName, String cadAttrName,
			String structPath) {
		if (null == cadTypeAttr_MxType_attrList
				|| cadTypeAttr_MxType_attrList.isEmpty())

			updateCADToMxAttrMap();

		List<String> mxAttrList = new ArrayList<String>();
		if (null != cadTypeAttr_MxType_attrList) {
			final String cadKey = (cadName + COMMA_TOKEN + cadAttrName).trim();
			if (cadTypeAttr_MxType_attrList.containsKey(cadKey)) {
				Map<String, List<String>> structPath_mxAttrList = cadTypeAttr_MxType_attrList
						.get(cadKey);
				if (null != structPath_mxAttrList
						&& !(structPath_mxAttrList.isEmpty())
						&& structPath_mxAttrList.containsKey(structPath)) {
					mxAttrList = structPath_mxAttrList.get(structPath);
				}
			}

		}

		return mxAttrList;
	}

	private void updateCADToMxAttrMap() {
		String cadMxAttribString = this.globalconfigobject
				.getCADMxRelAttribString();
		StringTokenizer st = new StringTokenizer(cadMxAttribString,
				NEW_LINE_TOKEN);
		while (st.hasMoreTokens()) {
			String line = st.nextToken().trim();
			Vector v1 = new Vector();
			createVectorFromString(line, PIPE_TOKEN, v1);
			if (v1.size() == 2) {
				String cadKey = (String) v1.get(0);
				Map<String, List<String>> mxType_attrList = null;
				if (cadTypeAttr_MxType_attrList.containsKey(cadKey))
					mxType_attrList = cadTypeAttr_MxType_attrList.get(cadKey);
				else {
					mxType_attrList = new HashMap<String, List<String>>();
					cadTypeAttr_MxType_attrList.put(cadKey, mxType_attrList);
				}

				String mxAttrInfo = (String) v1.get(1);

				Vector v2 = new Vector();
				createVectorFromString(mxAttrInfo, COMMA_TOKEN, v2);

				if (v2.size() == 2) {
					String mxType = (String) v2.get(0);
					List<String> attrList = null;
					if (mxType_attrList.containsKey(mxType))
						attrList = mxType_attrList.get(mxType);
					else {
						attrList = new ArrayList<String>();
						mxType_attrList.put(mxType, attrList);
					}
					attrList.add((String) v2.get(1));
				}

			}
		}

	}

	private void createVectorFromString(String sValue, String delimiter,
			Vector<String> vList) {
		StringTokenizer st = new StringTokenizer(sValue, delimiter);
		while (st.hasMoreTokens()) {
			vList.addElement(st.nextToken().trim());
		}
	}

	@SuppressWarnings("unchecked")
	public void computeRelExtensions() throws Exception {
		String COMMA = ",";
		String DOT = ".";

		Hashtable tmpRelNameToExtHash = new Hashtable();
		tmpRelNameToExtHash.putAll(globalconfigobject.getCadToRelExtensionMap());
		Map cadRegToExt = new HashMap();
		if (null != tmpRelNameToExtHash && !tmpRelNameToExtHash.isEmpty()) {
			Set keys = tmpRelNameToExtHash.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {
				String cadRelName = (String) iter.next();
				Vector exts = (Vector) tmpRelNameToExtHash.get(cadRelName);
				if (null != exts && !exts.isEmpty()) {
					if (exts.size() == 1) {
						Set l = new HashSet();
						l.add(exts.get(0));
						cadRegToExt.put(cadRelName, l);
					} else {
						throw new Exception(
								"GCO configuration Error: Multiple extenions are mapped for a cadtype");
					}
				}
			}
		}

		// iterate over the cad rel attributes for possible extensions
		Hashtable tmpmxrelattrib = new Hashtable();
		tmpmxrelattrib.putAll(globalconfigobject.getCADMxRelAttrib());

		Map cadRelregtoPossibleExt = new HashMap();

		if (null != tmpmxrelattrib) {
			Enumeration keys = tmpmxrelattrib.keys();
			while (keys.hasMoreElements()) {
				String cadkey = (String) keys.nextElement();
				List vector = (List) tmpmxrelattrib.get(cadkey);
				String relName = cadkey.substring(0, cadkey.lastIndexOf(COMMA));
				for (int i = 0; i < vector.size(); i++) {
					String mxAttrName = (String) vector.get(i);
					if (mxAttrName.startsWith("Ext(")) {
						String ext = (String) mxAttrName.substring(0,
								mxAttrName.lastIndexOf(DOT));
						Set prevList = (Set) cadRelregtoPossibleExt
								.get(relName);
						if (null != prevList) {
							prevList.add(ext);
						} else {
							prevList = new HashSet();
							prevList.add(ext);
						}
						cadRelregtoPossibleExt.put(relName, prevList);
					}
				}
			}
		}

		mCadReltoTypingExtensions = cadRegToExt;
		mCadReltoPossibleExtensions = cadRelregtoPossibleExt;

	}
}
