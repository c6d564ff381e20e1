package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFAttributeBasedMappingValue;

import java.util.StringTokenizer;

/**
 * Sample input
 * String valueString = "d|.\n"+
			   		      "n|#";
 */
public class ENOIEF_UnsupportedCharacterMappingParser {

	public ENOIEF_UnsupportedCharacterMappingParser() {}
	
	/**
	 * Parses newline separated "key|value" lines into a mapping value.
	 * 
	 * @param attributeMap
	 * @return
	 * @throws Exception
	 */
	public ENOIEFAttributeBasedMappingValue parse(String attributeMap) throws Exception {
		ENOIEFAttributeBasedMappingValue oAttrMappingValue = new ENOIEFAttributeBasedMappingValue();
		// Consecutive newlines give no empty tokens, so blank lines are skipped, and an empty
		// input returns an empty mapping.
		StringTokenizer tokenizer = new StringTokenizer(attributeMap,"\n");
		
		while(tokenizer.hasMoreTokens()) {
			// Lines are trimmed before splitting, so surrounding spaces never reach the key or the
			// value.
			String mappingData = tokenizer.nextToken().trim();
			// Only the first "|" splits the line, so "d|a|b" gives key "d" and value "a|b".
			int delim = mappingData.indexOf("|");
			// A line with no "|" gives delim -1 and substring(0,-1) throws, which aborts the whole
			// parse.
			String key = mappingData.substring(0,delim);
			String mappingStr = mappingData.substring(delim+1);
			oAttrMappingValue.add(key, mappingStr);
		}
		
		return oAttrMappingValue;
	}
}
