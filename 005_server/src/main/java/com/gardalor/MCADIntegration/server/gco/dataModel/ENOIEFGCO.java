package com.gardalor.MCADIntegration.server.gco.dataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Data model of one GCO: its type, name and revision, and its parsed attributes kept by
 * attribute name.
 */
public class ENOIEFGCO {

	String type = "";
	String name = "";
	String revision = "";
	/**
	 * Attributes are kept by name in a HashMap, so no order of insertion is kept and each name
	 * holds one attribute.
	 */
	Map<String, ENOIEFGCOAttributeItf> attributes = new HashMap<String, ENOIEFGCOAttributeItf>();

	/**
	 * The arguments are stored as given; a null argument replaces the empty-string default.
	 */
	public ENOIEFGCO(String iType, String iName, String iRevision) {
		type = iType;
		name = iName;
		revision = iRevision;
	}

	/**
	 * Stores the attribute under its name; a later attribute with the same name replaces it.
	 */
	public void addAttribute(ENOIEFGCOAttributeItf attribute) {
		attributes.put(attribute.getName(), attribute);
	}

	/**
	 * Get the attribute of this name, or null when the GCO has none
	 * @return
	 */
	public ENOIEFGCOAttributeItf getAttribute(String attributeName) {
		return attributes.get(attributeName);
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getRevision() {
		return revision;
	}
}
