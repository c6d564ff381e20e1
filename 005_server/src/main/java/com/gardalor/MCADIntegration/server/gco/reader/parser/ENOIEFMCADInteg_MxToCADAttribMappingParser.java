/*
 * Reads newline-separated lines "mxType,mxAttribute|cadType,cadAttribute", the mirror of the
 * CAD-to-Mx layout, into an ENOIEFMappingAttribValue. The Mx side is converted by
 * ENOIEFMxAttributeFactory and validated before the CAD side is split. The entry is stored in the
 * same cadType, cadAttribute, mxType, value order that the CAD-to-Mx parser uses.
 */
package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFMxAttributeFactory;
import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFValueItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;

import java.util.StringTokenizer;

public class ENOIEFMCADInteg_MxToCADAttribMappingParser{


	public ENOIEFMCADInteg_MxToCADAttribMappingParser() {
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

			// First entry
			String s1 = mappingEntry.nextToken();
			StringTokenizer tableTokenizer = new StringTokenizer(s1,",");
			if(tableTokenizer.countTokens()!=2){
				throw new Exception("Mapping has more than two \",\" characters at line : "+ s);				
			}
			String mxType = tableTokenizer.nextToken();
			String mxAttribute = tableTokenizer.nextToken();

			// Validation runs before the second field is checked, so a line failing both checks is
			// reported by the validator, not by the comma check.
			ENOIEFValueItf v1 = ENOIEFMxAttributeFactory.getMXAttribute(mxAttribute);
			v1.validate();

			// second entry
			String s2 = mappingEntry.nextToken();
			tableTokenizer = new StringTokenizer(s2,",");
			if(tableTokenizer.countTokens()!=2){
				throw new Exception("Mapping has more than two \",\" characters at line : "+ s);				
			}				
			String cadType = tableTokenizer.nextToken();
			String cadAttribute = tableTokenizer.nextToken();
			// The arguments are reordered from the line order: "Doc,Title|Drw,Name" becomes
			// add("Drw", "Name", "Doc", value built from "Title").
			aValue.add(cadType, cadAttribute, mxType, v1);
		}		
		
		return aValue;
	}	
}
