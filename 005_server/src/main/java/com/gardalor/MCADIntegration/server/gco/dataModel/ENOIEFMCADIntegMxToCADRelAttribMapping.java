package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFMCADInteg_MxToCADAttribMappingParser;

/**
 * Relationship attribute mapping from Mx to CAD; it shares the parser of the plain Mx-to-CAD
 * mapping.
 */
public class ENOIEFMCADIntegMxToCADRelAttribMapping implements ENOIEFGCOAttributeItf {

	String name = "";
	ENOIEFMappingAttribValue value = null;
	
	/**
	 * Constructor
	 * @param iValue -> Value in GCO file
	 * @throws Exception
	 */
	public ENOIEFMCADIntegMxToCADRelAttribMapping(String iAttributeName, String iValue) throws Exception {
		name = iAttributeName;
		// Uses the Mx-to-CAD attribute parser, so relationship entries must follow the same text
		// format.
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
