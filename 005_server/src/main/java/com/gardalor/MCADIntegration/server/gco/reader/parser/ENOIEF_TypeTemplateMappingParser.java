/*
 * Parses newline-separated "cadType|template" lines into an ENOIEFCADBasedMappingValue, trimming
 * both sides and allowing only one template for each type.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;

import java.util.StringTokenizer;

public class ENOIEF_TypeTemplateMappingParser {

	public ENOIEF_TypeTemplateMappingParser(){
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
			String s2 = mappingEntry.nextToken();

			s1 = s1.trim();
			s2 = s2.trim();

			// A comma in the trimmed template name is treated as a list and rejected, so
			// "Part|T1,T2" throws and each line adds exactly one pair.
			if(s2.contains(",")){
				throw new Exception("More than one template type are mapped to cad type");
			}

			aValue.add(s1, s2);
		}		

		return aValue;
	}

}
