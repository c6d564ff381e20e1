/*
 * Parses newline-separated lines "key|a,b" into an ENOIEFCADBasedMappingValue through a
 * three-argument add. The second field must split on commas into exactly two parts. The second
 * part is trimmed and passed before the first, so "k|x, y" adds ("k", "y", "x").
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;

import java.util.StringTokenizer;

public class ENOIEFMCADInteg_RelMappingParser {

	public ENOIEFMCADInteg_RelMappingParser(){
	}

	public ENOIEFCADBasedMappingValue parse(String value) throws Exception {

		ENOIEFCADBasedMappingValue aValue =  new ENOIEFCADBasedMappingValue();
		
		StringTokenizer mappingTokenizer =  new StringTokenizer(value,"\n");
		while (mappingTokenizer.hasMoreTokens()) {
			String s = mappingTokenizer.nextToken();
			s = s.trim();
			StringTokenizer mappingEntry = new StringTokenizer(s,"|");
			if(mappingEntry.countTokens()!=2){
				throw new Exception("Mapping has more than one \"|\" characters at line : "+ s);				
			}
				
			// First entry
			String s1 = mappingEntry.nextToken();
			
			// second entry
			String secondEntry = mappingEntry.nextToken();
			// A comma list of one or three parts throws; empty parts are skipped, so "x,,y" still
			// counts as two.
			StringTokenizer tableTokenizer = new StringTokenizer(secondEntry,",");
			if(tableTokenizer.countTokens()!=2){
				throw new Exception("Mapping has more than one \",\" characters at line : "+ s);				
			}				
			String s2 = tableTokenizer.nextToken();
			String s3 = tableTokenizer.nextToken();
			s3 = s3.trim();
			aValue.add(s1, s3, s2);
        }		
		
		return aValue;
	}

}
