package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFMCADInteg_MxToCADAttribMappingParser;

/**
 * Mx-to-CAD attribute mapping, parsed into an ENOIEFMappingAttribValue.
 */
public class ENOIEFMCADIntegMxToCADAttribMapping implements ENOIEFGCOAttributeItf {

	String name = "";
	ENOIEFMappingAttribValue value = null;
	
	/**
	 * Constructor
	 * @param iValue -> Value in GCO file
	 * @throws Exception
	 */
	public ENOIEFMCADIntegMxToCADAttribMapping(String iAttributeName, String iValue) throws Exception {
		name = iAttributeName;
		// The relationship variant shares this parser, so a format change affects both.
		value = new ENOIEFMCADInteg_MxToCADAttribMappingParser().parse(iValue);
	}

	/**
	 * Get the name of this attribute
	 * @return
	 */
	@Override
	public String getName()
	{
		return name;
	}
	
	/**
	 * Get the value of this attribute
	 * @return
	 */
	@Override
	public Object getValue() {
		return value;
	}
}
