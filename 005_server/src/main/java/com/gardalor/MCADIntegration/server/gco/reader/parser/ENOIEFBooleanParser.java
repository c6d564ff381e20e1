/*
 * Turns a setting string such as "(x)TRUE" into an ENOIEFBoolean, splitting off an optional
 * parenthesised prefix and accepting only TRUE or FALSE in any letter case; anything else throws.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFBoolean;

public class ENOIEFBooleanParser {

	public ENOIEFBooleanParser() {
	}

	public ENOIEFBoolean parse(String value) throws Exception {
		String valueNumeration = null;
		// The prefix is assumed to start at index 0, so "(on)false" gives prefix "on" and value
		// "false"; without a prefix, null is passed on.
		if (value.contains("(")) {
			valueNumeration = value.substring(1, value.indexOf(")"));
			value = value.substring(value.indexOf(")") + 1);
		}
		if("TRUE".equalsIgnoreCase(value) || "FALSE".equalsIgnoreCase(value)){
			ENOIEFBoolean aBoolean = new ENOIEFBoolean();
			aBoolean.add(value, valueNumeration);
			return aBoolean;
		}
		throw new Exception("The value must be boolean either TRUE or FALSE value Type : "+valueNumeration+" value : "+value);
	}
}
