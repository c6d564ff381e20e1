/*
 * Parses newline-separated "key|attribute" lines into an ENOIEFCADBasedMappingValue with one add
 * per line, trimming the line and the attribute but not the key; a line that does not split into
 * exactly two non-empty fields aborts the whole parse.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;

import java.util.StringTokenizer;

public class ENOIEFMCADInteg_BusTypeMappingParser{

	public ENOIEFMCADInteg_BusTypeMappingParser() {
	}

	public ENOIEFCADBasedMappingValue parse(String value) throws Exception {

		ENOIEFCADBasedMappingValue aValue =  new ENOIEFCADBasedMappingValue();
		
		StringTokenizer mappingTokenizer =  new StringTokenizer(value,"\n");
		while (mappingTokenizer.hasMoreTokens()) {
			String s = mappingTokenizer.nextToken();			
			s = s.trim();
			StringTokenizer mappingEntry = new StringTokenizer(s,"|");
			// A line of only spaces trims to empty and yields zero tokens, so it throws; truly
			// empty lines never reach here because the newline tokenizer skips them.
			if(mappingEntry.countTokens()!=2){
				throw new Exception("Mapping has more than one \"|\" characters at line : "+ s);				
			}
				
			String key = mappingEntry.nextToken();
			String attr = mappingEntry.nextToken();			
			attr = attr.trim();
			aValue.add(key, attr);
        }		
		
		return aValue;
	}

}
