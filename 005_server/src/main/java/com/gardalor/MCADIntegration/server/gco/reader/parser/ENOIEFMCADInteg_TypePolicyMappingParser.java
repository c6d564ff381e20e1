/*
 * Parses newline-separated "key|value" lines into an ENOIEFDBBasedMappingValue with one add per
 * line, using the delimiters held in the two local variables.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFDBBasedMappingValue;

import java.util.StringTokenizer;

public class ENOIEFMCADInteg_TypePolicyMappingParser{

	public ENOIEFMCADInteg_TypePolicyMappingParser() {
	}

	public ENOIEFDBBasedMappingValue parse(String value) throws Exception {

		String bannerType = "\n";
		String bannerAttribute = "|";
		ENOIEFDBBasedMappingValue aValue =  new ENOIEFDBBasedMappingValue();
		
		StringTokenizer mappingTokenizer =  new StringTokenizer(value, bannerType);
		while (mappingTokenizer.hasMoreTokens()) {
			String s = mappingTokenizer.nextToken();
			s = s.trim();
			StringTokenizer mappingEntry = new StringTokenizer(s, bannerAttribute);
			// The line is trimmed as a whole but the two fields are not; a line of only spaces
			// trims to empty and throws.
			if(mappingEntry.countTokens()!=2){
				throw new Exception("Mapping has more than one \"|\" characters at line : "+ s);				
			}
			
			// First entry
			String s1 = mappingEntry.nextToken();
			
			// second entry
			String s2 = mappingEntry.nextToken();
			aValue.add(s1, s2);
        }		
		return aValue;
	}

}
