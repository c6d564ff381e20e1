/*
 * Holds shared string constants for config objects: entity token names, separator characters,
 * config type and policy names, page object keys, an attribute prefix and preference markers.
 */
package com.gardalor.MCADIntegration.impl;

public class ENOIEFConfigObjectConstant {

	// Entity Tokenzier
	public static final String ENTITY_FAMILY_BUS_NAME = "familybusname";	
	public static final String ENTITY_INSTANCE_BUS_NAME = "instancebusname";
	public static final String ENTITY_BUS_NAME = "busname";
	public static final String ENTITY_FILE_NAME = "filename";
	public static final String ENTITY_FOLDER_NAME = "foldername";
	public static final String ENTITY_FAMILY_TITLE = "familytitle";
	public static final String ENTITY_TITLE = "title";
	public static final String ENTITY_INSATNCE_TITLE = "instancetitle";


	/**
	 * Two pairs share a character: VALUE_SEP and PAGENAME_SEP are both "@", and TABLE_SEP and
	 * TABLENAME_SEP are both "$". Text that uses both members of a pair cannot tell them apart by
	 * the character alone.
	 */
	public static final String VALUE_SEP = "@";
	/**
	 * "|" between key and value and "\n" after each pair give the "key|value\n" lines that
	 * MapToStringForSingleValue writes. DATA_SEP "," separates list values in the same layout that
	 * MapToString builds with literals.
	 */
	public static final String KEYVALUEPAIR_SEP = "\n";
	public static final String KEYVALUE_SEP = "|";
	public static final String DATA_SEP = ",";
	public static final String TABLE_SEP = "$";
	public static final String PAGENAME_SEP = "@";
	public static final String TABLENAME_SEP = "$";


	public static final String VERSION = "version";

	//LCO / GCO
	public static final String LCO_REVISION = "TEAM";
	/**
	 * Both config types share CONFIG_POLICY, and LCO_REVISION and CONFIG_OBJECT_DEFAULT_REVISION
	 * hold the same "TEAM" value.
	 */
	public static final String UPS_LCO_TYPE="type_MCADInteg-UPSLocalConfig";
	public static final String UPS_GCO_TYPE="type_MCADInteg-UPSGlobalConfig";
	public static final String CONFIG_POLICY="policy_UPSConfigObjectPolicy";
	public static final String PAGEOBJECT_NAME = "IEFUPSConfig";
	public static final String PAGEOBJECT_INTEGRATIONLIST = "integrationlist";
	public static final String PAGEOBJECT_INTEGRATION_NAME = "name";
	public static final String PAGEOBJECT_INTEGRATION_GCONAME = "gconame";
	public static final String PAGEOBJECT_INTEGRATION_CADORIGIN = "cadorigin";
	public static final String PAGEOBJECT_INTEGRATION_LRDDISABLE = "lrddisable";
	public static final String PAGEOBJECT_INTEGRATION_GCOTYPE = "gcotype";
	public static final String PAGEOBJECT_INTEGRATION_GCOREVISION = "gcorevision";

	public static final String ATTRIBUTE_PREFIX = "IEF-Pref-";
	public static final String CONFIG_OBJECT_DEFAULT_REVISION = "TEAM";
	public static final String TYPE_DERIVEDOUTPUT_LIKE = "TYPE_DERIVEDOUTPUT_LIKE";
	public static final String HIDDEN_PREFERENCE_TYPE = "HIDDEN";
	public static final String ENFORCED_PREFERENCE_TYPE = "ENFORCED";

	public static final String ATTR_USERDIRALIAS_MODE_NOT_ALLOWED = "not allowed";

	public static final String PAU_SERVER_RESOURCEBUNDLE = "enoIEFUPSStringResource";

}
