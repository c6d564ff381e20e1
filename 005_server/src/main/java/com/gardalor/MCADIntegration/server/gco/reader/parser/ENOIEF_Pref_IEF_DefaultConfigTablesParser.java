/*
 * Splits an "@"-separated string into entries that must each contain a "$". Each entry is added to
 * an ENOIEFList with any leading "(prefix)" split off, or with the literal "NULL" when there is no
 * prefix.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFList;

import java.util.StringTokenizer;

public class ENOIEF_Pref_IEF_DefaultConfigTablesParser {

	String mappingSeparator = "@";

	public ENOIEF_Pref_IEF_DefaultConfigTablesParser() {
	}

	public ENOIEFList parse(String value) throws Exception {

		String attr, valueNumeration = "";
		StringTokenizer mappingTokenizer = new StringTokenizer(value,
				mappingSeparator);
		ENOIEFList aValue =  new ENOIEFList();
		while (mappingTokenizer.hasMoreTokens()) {
			value = mappingTokenizer.nextToken();
			value = value.trim();
			if (!value.contains("$")) {
				throw new Exception("Syntax is not correct(Attribute value must contain $) " + value);
			}
			// For "(x)a$b" this adds ("a$b", "x"); for "a$b" it adds ("a$b", "NULL").
			if (value.startsWith("(")) {
				valueNumeration = value.substring(1, value.indexOf(")"));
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
