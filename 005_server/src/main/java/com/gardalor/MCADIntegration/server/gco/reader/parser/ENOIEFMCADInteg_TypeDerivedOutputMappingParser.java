/*
 * Parses newline-separated "type|out1,out2,..." lines into an ENOIEFCADBasedMappingValue, adding
 * each type with the list of its comma-separated outputs.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ENOIEFMCADInteg_TypeDerivedOutputMappingParser {

	public ENOIEFMCADInteg_TypeDerivedOutputMappingParser(){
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
			s = mappingEntry.nextToken();
			StringTokenizer tableTokenizer = new StringTokenizer(s,",");
			// The list is raw-typed and its entries are untrimmed, so "Part|pdf, step" gives
			// ["pdf", " step"] with the leading space kept; empty comma parts are skipped.
			List listOfOutputs = new ArrayList();
			while (tableTokenizer.hasMoreTokens()) {
				String s2 = tableTokenizer.nextToken();
				listOfOutputs.add(s2);
			}
			
			aValue.add(s1, listOfOutputs);
        }		
		
		return aValue;
	}

}
