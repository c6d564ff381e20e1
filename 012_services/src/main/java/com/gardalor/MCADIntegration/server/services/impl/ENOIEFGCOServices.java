/*
 * Resolves CAD and relationship types for CAD objects from the mappings held by a global config
 * object, and turns a global config object's attribute map into a "gsettings" XML node tree. The
 * map form of updateCadTypeFromGCO works in three steps: it parses a bracketed extension list,
 * resolves a CAD type (extension map first, then the class-to-type lists), and then derives a
 * relationship type from that result. The list form resolves only the CAD type and stores it on
 * each object. getXmlNode uses only its argument and the private node builders, while the
 * type-resolution methods read the collaborators passed to the four-argument constructor.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFGCOServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.BiConsumer;

public class ENOIEFGCOServices implements ENOIEFGCOServicesItf {

	/**
	 * These collaborators are assigned only by the four-argument constructor; criteriaObject
	 * supplies the current CAD origin and protocol version, and globalConfigObject supplies every
	 * type, relationship and extension mapping.
	 */
	private IEFXContext context = null;
	private ENOIEFCriteriaObjectItf criteriaObject = null;
	private ENOIEFGlobalConfigObjectItf globalConfigObject = null;
	private ENOIEFProductStructureItf productStructure = null;

	Hashtable<String, Vector<String>> _MxTypeClassMap = null;

	public ENOIEFGCOServices(IEFXContext context, ENOIEFCriteriaObjectItf criteriaObject,
			ENOIEFGlobalConfigObjectItf globalConfigObject, ENOIEFProductStructureItf productStructure) {
		this.context = context;
		this.criteriaObject = criteriaObject;
		this.globalConfigObject = globalConfigObject;
		this.productStructure = productStructure;
	}

	/**
	 * Leaves every collaborator null, so only getXmlNode and the preference parsers are usable on
	 * an instance built this way.
	 */
	public ENOIEFGCOServices() {
		
	}

	/**
	 * The entry stored back under the CAD type key is the relationship type; the mapped CAD type
	 * only serves as that step's fallback.
	 */
	public void updateCadTypeFromGCO(Map<String, Object> listOfAttr) {

		String cadType = (String)listOfAttr.get(ENOXIEFConstants.sCADType);
        String completeName = (String)listOfAttr.get(ENOXIEFConstants.sItemName);
        String extension = (String)listOfAttr.get(ENOXIEFConstants.sExtensions);
        String exposedType = (String)listOfAttr.get(ENOXIEFConstants.sExposedType);
        List<String> allExtension = getListFromString(extension);
        String cadTypeMapped = getCadTypeFromGCOLookup(cadType, completeName, allExtension, exposedType);
        String relType = getRelTypeFromGCO(cadType, cadTypeMapped, allExtension);
		listOfAttr.put(ENOXIEFConstants.sCADType, relType);
	}

	/**
	 * Only strings containing "[" are parsed: every bracket is removed and the rest is split on
	 * commas, so "[prt, asm]" gives "prt" and " asm" (callers trim), while "prt,asm" gives an
	 * empty list; the list from Arrays.asList is fixed-size.
	 */
	private List<String> getListFromString(String listAsString)
	{
		List<String> allStrExtension = new ArrayList<>();
		if(null != listAsString && listAsString.contains("["))
		{
			listAsString = listAsString.replace("[", "").replace("]", "");
			allStrExtension = Arrays.asList(listAsString.split(","));
		}
		return allStrExtension;
	}

	/**
	 * The lookup runs only for a non-empty CAD type whose origin list starts with an empty entry
	 * or contains the current integration's origin; otherwise the input type is returned
	 * unchanged. The list must have at least one element because element 0 is read.
	 */
	private String getCadType(String cadType, String assocName, List<String> allCadOrigin, List<String> allExtension,
			String exposedType) {

		if (cadType != null && cadType.isEmpty() == false) {
			String currentCad = criteriaObject.getCadOriginfromXCADIntegrationName();
			boolean contains = allCadOrigin.contains(currentCad);
			boolean empty = allCadOrigin.get(0).isEmpty();

			if (empty || contains) {
				cadType = getCadTypeFromGCOLookup(cadType, assocName, allExtension, exposedType);
			}
		}
		return cadType;
	}

	/**
	 * An extension match takes precedence; the class-based lookup runs only when no extension
	 * resolved to a non-empty type.
	 */
	private String getCadTypeFromGCOLookup(String cadType, String assocName, List<String> allExtension,
			String exposedType) {
		String cadTypeMapped = "";
		cadTypeMapped = getTypeFromExtension(allExtension);
		if (MCADStringUtils.isNullOrEmpty(cadTypeMapped))
			cadTypeMapped = getTypeFromGCO(cadType, assocName, exposedType);
		return cadTypeMapped;
	}

	/**
	 * Checks extensions in list order against the CAD-to-relationship extension map and returns
	 * the first non-empty key found, or "" for a null or empty list.
	 */
	private String getRelTypeFromExtension(List<String> allExtension) {
		String relTypeMapped = "";

		if (null == allExtension || allExtension.isEmpty()) {
			return relTypeMapped;
		}

		Hashtable<String, List<String>> cadToRelExtMap = new Hashtable<>();
		cadToRelExtMap.putAll(globalConfigObject.getCadToRelExtensionMap());

		for (String extension : allExtension) {
			extension = extension.trim();
			relTypeMapped = isExtensionDeclaredInGCO(cadToRelExtMap, extension);
			if (null != relTypeMapped && !relTypeMapped.equals("")) {
				return relTypeMapped;
			}
		}
		return relTypeMapped;
	}

	/**
	 * Same search as the relationship variant but against the CAD-to-extension map.
	 */
	private String getTypeFromExtension(List<String> allExtension) {
		String cadTypeMapped = "";

		if (null == allExtension || allExtension.isEmpty()) {
			return cadTypeMapped;
		}

		Hashtable<String, List<String>> extMap = new Hashtable<>();
		extMap.putAll(globalConfigObject.getCadToExtensionMap());

		for (String extension : allExtension) {
			extension = extension.trim();
			cadTypeMapped = isExtensionDeclaredInGCO(extMap, extension);
			if (null != cadTypeMapped && !cadTypeMapped.equals("")) {
				return cadTypeMapped;
			}
		}
		return cadTypeMapped;
	}

	/**
	 * A value declares an extension when it contains "/" + extension + ")", so "prt" matches a
	 * value containing "/prt)" but not "/prt2)"; matching is a case-sensitive substring test.
	 * Hashtable iteration order is unspecified, so if two keys declare the same extension, which
	 * one is returned is not fixed.
	 */
	private String isExtensionDeclaredInGCO(Hashtable<String, List<String>> extensionMap, String extension) {
		String retType = "";

		if (null == extensionMap || extensionMap.isEmpty()) {
			return retType;
		}

		Set<Map.Entry<String, List<String>>> entrySet = extensionMap.entrySet();
		String searchStr = "/" + extension + ")";

		for (Map.Entry<String, List<String>> entry : entrySet) {
			boolean typeFound = false;				
			for(String value : entry.getValue())
			{
				if (value.contains(searchStr)) {
					retType = entry.getKey();
					typeFound = true;
					break;
				}
			}
			if(typeFound)
				break;	
		}
		return retType;
	}

	
	/**
	 * Starts from the class name itself and replaces it with a business type from the class's
	 * mapped type list; an empty or null input is returned as is.
	 */
	private String getTypeFromGCO(String cadType, String assocName, String exposedType) {
		String cadTypeMapped = "";
		cadTypeMapped = cadType;
		List<?> matrixTypeList = null;
		
		if (cadType != null && cadType.isEmpty() == false) {
			List<?> mappedTypeList = globalConfigObject.getTypeListForClass(cadType);
			// A 3D representation class with no mapping of its own borrows the list of the plain
			// representation class.
			if (cadType.equals("TYPE_3DREPRESENTATION_LIKE") && (mappedTypeList == null || mappedTypeList.isEmpty()))
				mappedTypeList = globalConfigObject.getTypeListForClass("TYPE_REPRESENTATION_LIKE");

			if (null != mappedTypeList && false == mappedTypeList.isEmpty()) {
				// With exactly two candidates the family-item list decides: for mapped [A, B] and
				// family list [B], a non-empty assocName picks B and an empty one picks A. If both
				// or neither qualify, the last qualifying candidate wins or the type stays
				// unchanged; any other list size takes the first entry.
				if (mappedTypeList.size() == 2) {
					List<?> list = globalConfigObject.getTypeListForClass("TYPE_FAMILY_ITEM_LIKE");
					if (list == null)
						list = new ArrayList<>();
					boolean familyItem = assocName != null & !"".equalsIgnoreCase(assocName);

					if (familyItem) {
						for (Object temp : mappedTypeList) {
							if (list.contains(temp))
								cadType = (String) temp;
						}
					} else {
						for (Object temp : mappedTypeList) {
							if (!list.contains(temp))
								cadType = (String) temp;
						}
					}
				} else {
					cadType = (String) mappedTypeList.get(0);

				}
			}

		}

		/*
		 * If the GCO maps the CAD type to business types, the exposed type must be
		 * one of them, otherwise the type is undetermined.
		 */

		if (criteriaObject != null && criteriaObject.getProtocalVersion() >= 9.0
				&& exposedType != null && !"".equalsIgnoreCase(exposedType)) {
			// The check uses the class-resolved type and rejects only when the GCO lists matrix
			// types that exclude the exposed type; a null or empty list accepts any exposed type.
			matrixTypeList = globalConfigObject.getMatrixTypeForCADType(cadType);
					
			if (null != matrixTypeList && !matrixTypeList.isEmpty()) {
					if (!matrixTypeList.contains(exposedType)) {
						return "undetermined";
					}
				}
			}
		
		
		
		if (!MCADStringUtils.isNullOrEmpty(cadType)) {
			cadTypeMapped = cadType;
		}
		return cadTypeMapped;
	}

	/**
	 * The extension match wins; otherwise the result starts as assocType (the mapped CAD type) and
	 * is refined from the relationships listed for the original class.
	 */
	private String getRelTypeFromGCO(String cadType, String assocType, List<String> allExtension) {

		String relType = assocType;
		String cadTypeMapped = getRelTypeFromExtension(allExtension);
		if (null != cadTypeMapped && !cadTypeMapped.isEmpty()) {
			return cadTypeMapped;
		}
		cadTypeMapped = assocType;

		List<?> relList = globalConfigObject.getRelListOfClass(cadType);
		Hashtable<String, List<String>> relExtensionMap = new Hashtable<>();
		relExtensionMap.putAll(globalConfigObject.getCadToRelExtensionMap());

		// Without any extension-bound relationships, the first listed relationship is used, or
		// assocType when the class lists none.
		if (null == relExtensionMap || relExtensionMap.isEmpty()) {
			if (null != relList && !relList.isEmpty()) {
				relType = (String) relList.get(0);
			}
			if (!MCADStringUtils.isNullOrEmpty(relType)) {
				cadTypeMapped = relType;
			}
		} else {
			if (null != relList && !relList.isEmpty()) {

				// Keeps the last relationship that is not a key of the extension map: for list
				// [R1, R2] with R2 bound to extensions, the result is R1.
				for (String relNames : (List<String>) relList) {
					if (null != relExtensionMap && !relExtensionMap.isEmpty()
							&& !relExtensionMap.containsKey(relNames)) {
						cadTypeMapped = relNames;
					}
				}
				// This happens when no relationship qualified and the mapped type still equals the
				// original class name, so the first listed relationship is used instead.
				if (cadTypeMapped.equalsIgnoreCase(cadType)) {
					cadTypeMapped = (String) relList.get(0);
				}
			}
		}
		return cadTypeMapped;
	}

	/**
	 * Sets only the CAD type, with no relationship step; the business type serves as the exposed
	 * type, and every element must be an ENOIEFObject because of the cast.
	 */
	public void updateCadTypeFromGCO(List<ENOIEFObjectItf> cadObjectList) {

		for (ENOIEFObjectItf cadObject : cadObjectList) {
			String cadType = getCadType(cadObject.getCADTypeFromDB(), cadObject.getItemNameFromDB(),
					cadObject.getAllCadOrigin(), cadObject.getExtension(), cadObject.getBustype());
			((ENOIEFObject) cadObject).setCADTypeFromDB(cadType);
		}
	}

	public IEFXmlNodeImpl getXmlNode(ENOIEFGlobalConfigObjectItf importGCO) {
		Map gcoMap = importGCO.getGCOAttributeMap();
		// Hashtable does not accept null keys or values, so the copied map may not contain them;
		// the order of the children follows Hashtable iteration and is unspecified.
		Hashtable gcoHashTable = new Hashtable();
		gcoHashTable.putAll(gcoMap);
		List unParseList = importGCO.getUnParsedList();

		IEFXmlNodeImpl xmlNode = new IEFXmlNodeImpl(1);
		xmlNode.setName("gsettings");
		// Each value must be a Hashtable or a String, or the cast fails. Keys in the unparsed list
		// keep their text verbatim, and other strings are parsed as "name|value" lines.
		gcoHashTable.forEach((BiConsumer<String, Object>) (key, value) -> {
			if (value instanceof Hashtable) {
				if ((key).equals("Custom_Attributes")) {
					IEFXmlNodeImpl xmlNode1 = createCustomAttributeNodes((Hashtable) value);
					xmlNode.addNode(xmlNode1);
				} else {
					IEFXmlNode xmlNode1 = createPrefAttributeNode(key, (Hashtable) value);
					xmlNode.addNode(xmlNode1);
				}
			} else if (unParseList.contains(key)) {
				IEFXmlNodeImpl xmlNode1 = createAttributeNode(key, (String) value, false);
				xmlNode.addNode(xmlNode1);
			} else {
				IEFXmlNodeImpl xmlNode1 = createAttributeNode(key, (String) value, true);
				xmlNode.addNode(xmlNode1);
			}
		});

		getExtendedXmlNode(xmlNode);

		return xmlNode;
	}

	/**
	 * Each entry becomes an attribute node with name and value children. An empty table yields a
	 * node that has no name set and no children.
	 */
	private IEFXmlNodeImpl createCustomAttributeNodes(Hashtable<String, String> nameValue) {
		IEFXmlNodeImpl customAttrNode = null;
		System.out.println("Inside cust");
		customAttrNode = new IEFXmlNodeImpl(1);
		if (nameValue.size() > 0) {
			customAttrNode.setName("customattributes");
			for (Enumeration name = nameValue.keys(); name.hasMoreElements();) {
				String attributeName = (String) name.nextElement();
				String attributeValue = (String) nameValue.get(attributeName);

				IEFXmlNodeImpl attr_node = new IEFXmlNodeImpl(1);
				attr_node.setName("attribute");
				IEFXmlNodeImpl attrnameNode = new IEFXmlNodeImpl(1);
				attrnameNode.setName("name");
				IEFXmlNodeImpl namevalueNode = new IEFXmlNodeImpl(4);
				namevalueNode.setContent(attributeName);
				attrnameNode.addNode(namevalueNode);
				attr_node.addNode(attrnameNode);
				IEFXmlNodeImpl attvalueNode = new IEFXmlNodeImpl(1);
				attvalueNode.setName("value");
				IEFXmlNodeImpl attrValueNode = new IEFXmlNodeImpl(8);
				attrValueNode.setContent(attributeValue);
				attvalueNode.addNode(attrValueNode);
				attr_node.addNode(attvalueNode);
				customAttrNode.addNode(attr_node);
			}
		}
		return customAttrNode;
	}

	private void getExtendedXmlNode(IEFXmlNode xmlNodes) {

	}

	/**
	 * Splits a stored preference such as "(Boolean)true" into the value "true" and a "type"
	 * attribute "boolean" on the value child; if the nested table has no entry for the key, both
	 * are empty.
	 */
	private IEFXmlNode createPrefAttributeNode(String key, Hashtable<String, String> value) {
		System.out.println("Inside pref " + key + " " + value);
		String attrValue = getPreferenceValue(key, value);
		String attrType = getPreferenceType(key, value);

		IEFXmlNode attributeNode = createAttributeNode(key, attrValue, false);
		IEFXmlNode valueNode = (IEFXmlNode) attributeNode.getChildByName("value");

		valueNode.setAttributeValue("type", attrType.toLowerCase());

		return attributeNode;

	}

	/**
	 * Looks up the name after the "IEF-Pref-" prefix is removed and returns the text after the
	 * first ")", e.g. "(String)abc" gives "abc"; without both parentheses the whole value is
	 * returned, and a missing entry gives "".
	 */
	public String getPreferenceValue(String name, Hashtable attributes) {
		String gcoPrefix = "IEF-Pref-";
		if (name.startsWith(gcoPrefix)) {
			name = name.substring(gcoPrefix.length(), name.length());
		}

		String value1 = (String) attributes.get(name);

		String str = "";

		if (null != value1) {
			int leftindex = value1.indexOf("(");
			int rightindex = value1.indexOf(")");

			if (leftindex >= 0 && rightindex >= 0) {
				str = value1.substring(rightindex + 1, value1.length());
			} else {
				str = value1;
			}
		}

		return str;
	}

	/**
	 * Returns the text between the first "(" and the first ")", or "" when either is absent or the
	 * entry is missing.
	 */
	public String getPreferenceType(String name, Hashtable<String, String> attributes) {
		String gcoPrefix = "IEF-Pref-";
		if (name.startsWith(gcoPrefix)) {
			name = name.substring(gcoPrefix.length(), name.length());
		}

		String value1 = (String) attributes.get(name);

		String str = "";

		if (null != value1) {
			int leftindex = value1.indexOf("(");
			int rightindex = value1.indexOf(")");

			if (leftindex >= 0 && rightindex >= 0) {
				str = value1.substring(leftindex + 1, rightindex);
			}
		}

		return str;
	}

	/**
	 * Builds attribute, then name, then value. When isNew is false the value is stored verbatim;
	 * otherwise a single line without "|" is stored as is (a literal "null" in any case becomes
	 * ""), and any other text is split into nested name/value attributes.
	 */
	private IEFXmlNodeImpl createAttributeNode(String name, String value, boolean isNew) {
		IEFXmlNodeImpl node = null;
		IEFXmlNodeImpl valueNode = null;
		IEFXmlNodeImpl subValueNode = null;
		IEFXmlNodeImpl node1 = null;
		node = new IEFXmlNodeImpl(1);
		node.setName("attribute");
		node1 = new IEFXmlNodeImpl(1);
		node1.setName("name");
		valueNode = new IEFXmlNodeImpl(4);
		valueNode.setContent(name);
		node1.addNode(valueNode);
		node.addNode(node1);
		node1 = new IEFXmlNodeImpl(1);
		node1.setName("value");

		if (false == isNew) {

			valueNode = new IEFXmlNodeImpl(8);
			valueNode.setContent(value);
			node1.addNode(valueNode);

		} else {
			StringTokenizer st = new StringTokenizer(value, "\n");
			// An empty string has zero tokens, so it takes the multi-line branch and leaves an
			// empty value node. A single "a|1" line also takes that branch because it contains
			// "|".
			if (st.countTokens() == 1 && value.indexOf("|") == -1) {
				valueNode = new IEFXmlNodeImpl(8);
				if (value.equalsIgnoreCase("null")) {
					value = "";
				}
				valueNode.setContent(value);
				node1.addNode(valueNode);
			}
			else {

				while (st.hasMoreTokens()) {
				   String attname = "";
				   String attvalue = "";
				   subValueNode = new IEFXmlNodeImpl(1);
				   subValueNode.setName("attribute");
				   String token = st.nextToken();


				   // Lines without "|" are dropped; "a|1\nb|2" yields nested attributes a=1 and
				   // b=2.
				   if (token.indexOf("|") != -1) {

                       // The split is at the first "|", so "a|b|c" gives name "a" and value "b|c".
                       attname = token.substring(0,token.indexOf("|"));
				   attvalue = token.substring(token.indexOf("|") + 1);
				   IEFXmlNodeImpl valueNode1 = new IEFXmlNodeImpl(1);
				   valueNode1.setName("name");
				   IEFXmlNodeImpl valueNode2 = new IEFXmlNodeImpl(4);
				   valueNode2.setContent(attname);
				   valueNode1.addNode(valueNode2);
				   subValueNode.addNode(valueNode1);
				   valueNode1 = new IEFXmlNodeImpl(1);
				   valueNode1.setName("value");
				   valueNode2 = new IEFXmlNodeImpl(8);
				   valueNode2.setContent(attvalue);
				   valueNode1.addNode(valueNode2);
				   subValueNode.addNode(valueNode1);
				   node1.addNode(subValueNode);
                 }
                }
			}
		}
		node.addNode(node1);
		return node;
	}
}
