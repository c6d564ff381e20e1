/*
 * Reads newline-separated lines of the form "cadType,cadAttribute|mxType,mxAttribute" into an
 * ENOIEFMappingAttribValue. Each side must split on commas into exactly two parts. The Mx
 * attribute text is turned into a value object by ENOIEFMxAttributeFactory and validated before
 * the four-part entry is added, so one bad line fails the whole parse and nothing is returned.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFMxAttributeFactory;
import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFValueItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;

import java.util.StringTokenizer;

public class ENOIEFMCADInteg_CADToMxAttribMappingParser {

	public ENOIEFMCADInteg_CADToMxAttribMappingParser(){
	}

	public ENOIEFMappingAttribValue parse(String value) throws Exception {

		ENOIEFMappingAttribValue aValue =  new ENOIEFMappingAttribValue();

		StringTokenizer mappingTokenizer =  new StringTokenizer(value,"\n");
		while (mappingTokenizer.hasMoreTokens()) {
			String s = mappingTokenizer.nextToken();
			s = s.trim();
			StringTokenizer mappingEntry = new StringTokenizer(s,"|");
			if(mappingEntry.countTokens()!=2){
				throw new Exception("Mapping has more than one \"|\" characters at line : "+ s);
			}

			// First entry is source
			String s1 = mappingEntry.nextToken();
			
			// The source side needs exactly two comma parts, e.g. "Part,Mass|..." gives cadType
			// "Part" and cadAttribute "Mass".
			StringTokenizer tableTokenizer = new StringTokenizer(s1,",");
			if(tableTokenizer.countTokens()!=2){
				throw new Exception("Mapping has more than two \",\" characters at line : "+ s);
			}
			
			String cadType = tableTokenizer.nextToken();
			String cadAttribute = tableTokenizer.nextToken();

			// second entry is attribute
			String s2 = mappingEntry.nextToken();
			tableTokenizer = new StringTokenizer(s2,",");
			if(tableTokenizer.countTokens()!=2){
				throw new Exception("Mapping has more than two \",\" characters at line : "+ s);
			}
			
			String mxType = tableTokenizer.nextToken();
			String mxAttribute = tableTokenizer.nextToken();

			// The value is validated before it is added, so an attribute that fails validation
			// stops the parse instead of being stored.
			ENOIEFValueItf v1 = ENOIEFMxAttributeFactory.getMXAttribute(mxAttribute);

			v1.validate();

			// The comma parts are not trimmed, so spaces around "|" or "," stay in the stored
			// names.
			aValue.add(cadType, cadAttribute, mxType, v1);
		}		
		return aValue;
	}
}
