/*
 * Reads "(prefix)a, b, c" into an ENOIEFList that holds one list of the trimmed comma parts
 * together with the prefix.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFList;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ENOIEF_Pref_MCADInteg_SelectedDerivedOutputsParser {
	
	String mappingSeparator = ",";

	public ENOIEF_Pref_MCADInteg_SelectedDerivedOutputsParser(){
	}

	public ENOIEFList parse(String value) {
		String valueNumeration = null;
		// The prefix is required and assumed to start at index 0: "(on)pdf, step" gives prefix
		// "on" and list ["pdf", "step"]; without a ")" the substring call throws
		// StringIndexOutOfBoundsException.
		valueNumeration = value.substring(1, value.indexOf(")"));
		value = value.substring(value.indexOf(")") + 1);
		
		List aValue = new ArrayList();
		StringTokenizer mappingTokenizer =  new StringTokenizer(value,mappingSeparator);
		while (mappingTokenizer.hasMoreTokens()) {
			value= mappingTokenizer.nextToken();
			aValue.add(value.trim());
        }

		ENOIEFList anAttribute = new ENOIEFList();
		anAttribute.add(aValue, valueNumeration);
		return anAttribute;
	}

}
