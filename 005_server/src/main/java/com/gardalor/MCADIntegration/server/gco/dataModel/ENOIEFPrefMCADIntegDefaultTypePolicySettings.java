/*
 * Wraps one named attribute: the constructor stores the name and parses the raw string once into a
 * database-based mapping value, which getValue returns as Object.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFDBBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEF_Pref_MCADInteg_DefaultTypePolicySettingsParser;

public class ENOIEFPrefMCADIntegDefaultTypePolicySettings implements ENOIEFGCOAttributeItf {
	
	String name = ""; // NO I18N
	ENOIEFDBBasedMappingValue value = null;
	
	public ENOIEFPrefMCADIntegDefaultTypePolicySettings(String iName, String iValue) throws Exception
	{
		name = iName;
		ENOIEF_Pref_MCADInteg_DefaultTypePolicySettingsParser parser = new ENOIEF_Pref_MCADInteg_DefaultTypePolicySettingsParser();
		// A parser failure propagates out of the constructor, so no object is created with an
		// unparsed value.
		value = parser.parse(iValue);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getValue() {
		return value;
	}

}
