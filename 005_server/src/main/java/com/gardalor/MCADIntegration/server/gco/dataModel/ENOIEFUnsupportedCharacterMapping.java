/*
 * Wraps one named attribute whose raw string is parsed once at construction into an
 * attribute-based mapping value; getName and getValue then return the stored name and parsed
 * result unchanged.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFAttributeBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEF_UnsupportedCharacterMappingParser;

public class ENOIEFUnsupportedCharacterMapping implements ENOIEFGCOAttributeItf {

	String name = ""; // NO I18N
	ENOIEFAttributeBasedMappingValue value = null;
	
	public ENOIEFUnsupportedCharacterMapping(String iName, String iValue) throws Exception 
	{
		name = iName;
		ENOIEF_UnsupportedCharacterMappingParser parser = new ENOIEF_UnsupportedCharacterMappingParser();
		// Any exception from the parser propagates out, so a failed parse yields no instance.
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
