/*
 * Splits a value on commas into trimmed tokens. StringTokenizer skips empty tokens, so "a,,b"
 * gives [a, b] and an empty value gives an empty list.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ENOIEF_WebformsParser {
	
	String webformSeparator = ",";

	public ENOIEF_WebformsParser() {
	}

	public List<String> parse(String value) {

		List<String> aValue =  new ArrayList<String>();
		
		StringTokenizer mappingTokenizer =  new StringTokenizer(value, webformSeparator);
		while (mappingTokenizer.hasMoreTokens()) {
			String s = mappingTokenizer.nextToken();
			aValue.add(s.trim());
        }		
		return aValue;
	}

}
