/*
 * Wraps one named boolean attribute: the constructor parses the raw string with the boolean parser
 * and keeps the result, which getValue returns as Object for callers to cast.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFBoolean;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFBooleanParser;

public class ENOIEFPrefMCADIntegUseZipInCADFileOperations implements ENOIEFGCOAttributeItf {
	
	String name = ""; // NO I18N
	ENOIEFBoolean value = null;
	
	public ENOIEFPrefMCADIntegUseZipInCADFileOperations(String iName, String iValue) throws Exception
	{
		name = iName;
		ENOIEFBooleanParser parser = new ENOIEFBooleanParser();
		// Any parse exception leaves the constructor unhandled.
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
