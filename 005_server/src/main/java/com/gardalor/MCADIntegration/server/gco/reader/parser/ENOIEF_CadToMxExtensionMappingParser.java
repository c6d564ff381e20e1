/*
 * Parses newline-separated "cadType|Ext(...)" lines into an ENOIEFCADBasedMappingValue, trimming
 * both fields. ENOIEFMxAttributeFactory must turn the right-hand text into an
 * ENOIEFMxExtensionAttribute that passes validation. Only the trimmed string is stored, not the
 * value object.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFMxAttributeFactory;
import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFValueItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMxExtensionAttribute;

import java.util.StringTokenizer;

public class ENOIEF_CadToMxExtensionMappingParser{

	public ENOIEF_CadToMxExtensionMappingParser() {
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
			s1 = s1.trim();
			s = mappingEntry.nextToken();
			s = s.trim();

			ENOIEFValueItf v1 = ENOIEFMxAttributeFactory.getMXAttribute(s);
			// Any other kind of value from the factory is refused, and the message shows the
			// expected syntax.
			if(!(v1 instanceof ENOIEFMxExtensionAttribute)){
				throw new Exception("Syntax of extension is not correct : "+ s + "The right syntax is <<cadtype>>|Ext(<<Package>>/<<Type>>)");
			}
			v1.validate();

			aValue.add(s1, s);

		}		
		return aValue;
	}

}
