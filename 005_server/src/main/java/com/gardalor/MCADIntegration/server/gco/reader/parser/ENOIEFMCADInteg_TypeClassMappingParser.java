/*
 * Inverts lines "class|t1,t2,..." into one entry per listed name: each comma part becomes a key
 * mapped to the text before the "|".
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;

import java.util.StringTokenizer;

public class ENOIEFMCADInteg_TypeClassMappingParser{

	public ENOIEFMCADInteg_TypeClassMappingParser() {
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
			// For "C|A,B" this adds ("A", "C") and then ("B", "C"); a name listed on two lines is
			// passed to add twice with different values.
			while (tableTokenizer.hasMoreTokens()) {
				String s2 = tableTokenizer.nextToken();
				aValue.add(s2, s1);			
			}
		}
		
		return aValue;
	}

}
