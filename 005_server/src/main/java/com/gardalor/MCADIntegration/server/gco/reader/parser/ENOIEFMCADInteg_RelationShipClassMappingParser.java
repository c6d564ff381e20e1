/*
 * Parses newline-separated "key|t1,t2,..." lines into an ENOIEFCADBasedMappingValue, adding each
 * key with the list of comma-separated names after the "|".
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ENOIEFMCADInteg_RelationShipClassMappingParser {

	public ENOIEFMCADInteg_RelationShipClassMappingParser(){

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
			// Any number of comma parts is accepted, including one; empty parts between adjacent
			// commas are dropped and the names are not trimmed.
			StringTokenizer tableTokenizer = new StringTokenizer(s,",");
			
			List<String> listTypes = new ArrayList<String>();
			while (tableTokenizer.hasMoreTokens()) {
				String type = tableTokenizer.nextToken();
				listTypes.add(type);
			}
			
			// A fresh list is built for each line, so "R|A,B" adds R with [A, B], and a later line
			// with the same key passes its own list to add.
			aValue.add(s1, listTypes);
        }		
		
		return aValue;
	}

}
