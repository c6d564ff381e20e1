/*
 * Parses the same way as the config-table parser: "@"-separated entries that must contain "$",
 * each added to an ENOIEFList with its leading "(prefix)" split off, or with "NULL" when there is
 * none.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFList;

import java.util.StringTokenizer;

public class ENOIEF_Pref_IEF_DefaultWebformsParser {
	String mappingSeparator = "@";

	public ENOIEF_Pref_IEF_DefaultWebformsParser() {
	}

	public ENOIEFList parse(String value) throws Exception {
		String attr, valueNumeration = "";
		StringTokenizer mappingTokenizer = new StringTokenizer(value,
				mappingSeparator);
		ENOIEFList aValue =  new ENOIEFList();

		while (mappingTokenizer.hasMoreTokens()) {
			value = (mappingTokenizer.nextToken()).trim();
			// The "$" check runs on the trimmed entry before the prefix is removed, so a "$" that
			// appears only inside the parentheses also passes.
			if (!value.contains("$")) {
				throw new Exception("Syntax is not correct(Attribute value must contain $) " + value);
			}
			if (value.startsWith("(")) {
				valueNumeration = value.substring(1, value
						.indexOf(")"));
				attr = value.substring(value.indexOf(")") + 1);
			} else {
				valueNumeration = "NULL";
				attr = value;
			}
			aValue.add(attr, valueNumeration);
		}
		return aValue;
	}
}
