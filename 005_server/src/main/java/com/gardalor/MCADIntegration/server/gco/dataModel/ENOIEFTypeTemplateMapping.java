/*
 * Wraps one named attribute whose raw string is parsed once, in the constructor, into a CAD-based
 * mapping value; getValue returns that result as Object, so callers cast it back.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEF_TypeTemplateMappingParser;

public class ENOIEFTypeTemplateMapping implements ENOIEFGCOAttributeItf {

	String name = ""; // NO I18N
	ENOIEFCADBasedMappingValue value = null;
	
	public ENOIEFTypeTemplateMapping(String iName, String iValue) throws Exception
	{
		name = iName;
		ENOIEF_TypeTemplateMappingParser parser = new ENOIEF_TypeTemplateMappingParser();
		// Parser exceptions propagate out of the constructor.
		value = parser.parse(iValue);
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public Object getValue() {
		return value;
	}

}
