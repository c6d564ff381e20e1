package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFMCADInteg_CADToMxAttribMappingParser;

/**
 * CAD-to-Mx attribute mapping, parsed into an ENOIEFMappingAttribValue.
 */
public class ENOIEFMCADIntegCADToMxAttribMapping implements ENOIEFGCOAttributeItf {

	String name = "";
	ENOIEFMappingAttribValue value = null;
	
	/**
	 * Constructor
	 * @param iValue -> Value in GCO file
	 * @throws Exception
	 */
	public ENOIEFMCADIntegCADToMxAttribMapping(String iAttributeName, String iValue) throws Exception {
		name = iAttributeName;
		// The relationship variant of this mapping uses this same parser, so changing it changes
		// both.
		value = new ENOIEFMCADInteg_CADToMxAttribMappingParser().parse(iValue);
	}
	
	/**
	 * Get the name of this attribute
	 * @return
	 */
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
