/*
 * Parses newline-separated "type|x,format" lines into an ENOIEFCADBasedMappingValue that maps each
 * type to the second comma part only.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;

import java.util.StringTokenizer;

public class ENOIEFMCADInteg_TypeFormatMappingParser {

	public ENOIEFMCADInteg_TypeFormatMappingParser(){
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
			StringTokenizer tableTokenizer = new StringTokenizer(secondEntry,",");
			// Exactly two comma parts are required even though the first is discarded: "Part|a,b"
			// stores ("Part", "b"), while "Part|b" throws.
			if(tableTokenizer.countTokens()!=2){
				throw new Exception("Mapping has more than one \",\" characters at line : "+ s);				
			}
			
			// only the part after the comma is kept
			String s2 = tableTokenizer.nextToken();
			s2 = tableTokenizer.nextToken();
			aValue.add(s1, s2);
        }		
		
		return aValue;
		
	}

}
