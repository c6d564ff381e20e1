package com.gardalor.MCADIntegration.server.gco.reader.parser;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFDBBasedMappingValue;

import java.util.StringTokenizer;

public class ENOIEF_Pref_MCADInteg_DefaultTypePolicySettingsParser{

	public ENOIEF_Pref_MCADInteg_DefaultTypePolicySettingsParser() {
	}

	/**
	 * Lines are "(state)mxType|revisionPolicy,versionPolicy"; the state is cut out of the
	 * parenthesised prefix of the first field, and each policy of the comma list is added.
	 */
	public ENOIEFDBBasedMappingValue parse(String value) throws Exception {

		String bannerType = "\n";
		String bannerAttribute = "|";
		ENOIEFDBBasedMappingValue aValue =  new ENOIEFDBBasedMappingValue();

		StringTokenizer mappingTokenizer =  new StringTokenizer(value, bannerType);

		while (mappingTokenizer.hasMoreTokens()) {
			String s = mappingTokenizer.nextToken();			
			s = s.trim();
			StringTokenizer mappingEntry = new StringTokenizer(s, bannerAttribute);
			if(mappingEntry.countTokens()!=2){
				throw new Exception("Mapping has more than one \"|\" characters at line : "+ s);				
			}

			// Used the first token to extract the state name
			String s1 = mappingEntry.nextToken();
			// The first field must start with "("; with no ")" this throws
			// StringIndexOutOfBoundsException instead of the mapping message.
			String state = s1.substring(1, s1.indexOf(")"));
			
			// state is added with the name of each policy 
			for (String policy : mappingEntry.nextToken().split(","))
				aValue.add(s1.substring( s1.indexOf(")")+1 ), policy.trim(), state);
        }		
		return aValue;
	}

}
