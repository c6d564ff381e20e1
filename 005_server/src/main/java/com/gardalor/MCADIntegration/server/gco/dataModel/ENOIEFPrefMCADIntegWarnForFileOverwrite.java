/*
 * Wraps one named boolean attribute: the raw string is parsed at construction by the boolean
 * parser, and getValue returns that parsed object typed as Object.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFBoolean;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFBooleanParser;

public class ENOIEFPrefMCADIntegWarnForFileOverwrite implements ENOIEFGCOAttributeItf {

	String name = ""; // NO I18N
	ENOIEFBoolean value = null;
	
	public ENOIEFPrefMCADIntegWarnForFileOverwrite(String iName, String iValue) throws Exception
	{
		name = iName;
		ENOIEFBooleanParser parser = new ENOIEFBooleanParser();
		// A parse failure leaves the constructor, so no instance exists without a parsed value.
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
