/*
 * Wraps one named boolean attribute whose raw string is parsed once when the object is built;
 * getName and getValue return the stored name and parsed boolean without further work.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFBoolean;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFBooleanParser;

public class ENOIEFPrefMCADIntegUseZipInFileOperations implements ENOIEFGCOAttributeItf {

	String name = ""; // NO I18N
	ENOIEFBoolean value = null;
	
	public ENOIEFPrefMCADIntegUseZipInFileOperations(String iName, String iValue) throws Exception
	{
		name = iName;
		ENOIEFBooleanParser parser = new ENOIEFBooleanParser();
		// Any parse exception propagates to whoever builds this attribute.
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
