/*
 * Parses newline-separated "first|second" lines into an ENOIEFCADBasedMappingValue, adding each
 * pair as read; only the whole line is trimmed, so spaces around the "|" stay in both fields.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;

import java.util.StringTokenizer;

public class ENOIEFMCADInteg_CADToLRDMappingParser{

	public ENOIEFMCADInteg_CADToLRDMappingParser() {
	}

	public ENOIEFCADBasedMappingValue parse(String value) throws Exception {

		ENOIEFCADBasedMappingValue aValue =  new ENOIEFCADBasedMappingValue();
		
		StringTokenizer mappingTokenizer =  new StringTokenizer(value,"\n");
		while (mappingTokenizer.hasMoreTokens()) {
			String s = mappingTokenizer.nextToken();
			s = s.trim();
			StringTokenizer mappingEntry = new StringTokenizer(s,"|");
			// StringTokenizer drops empty fields, so "a||b" passes as two tokens while "a|" or
			// "a|b|c" throws.
			if(mappingEntry.countTokens()!=2){
				throw new Exception("Mapping has more than one \"|\" characters at line : "+ s);
			}
			
			// First entry
			String s1 = mappingEntry.nextToken();			
			
			// second entry
			s = mappingEntry.nextToken();
			aValue.add(s1, s);
        }		
		
		return aValue;
	}

}
