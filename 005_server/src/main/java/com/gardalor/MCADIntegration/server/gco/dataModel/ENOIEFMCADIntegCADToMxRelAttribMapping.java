package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFMCADInteg_CADToMxAttribMappingParser;

/**
 * Relationship attribute mapping from CAD to Mx; it shares the parser of the plain attribute
 * mapping.
 */
public class ENOIEFMCADIntegCADToMxRelAttribMapping implements ENOIEFGCOAttributeItf{

	String name = "";
	ENOIEFMappingAttribValue value = null;
	
	/**
	 * Constructor
	 * @param iValue -> Value in GCO file
	 * @throws Exception
	 */
	public ENOIEFMCADIntegCADToMxRelAttribMapping(String iAttributeName, String iValue) throws Exception {
		name = iAttributeName;
		// Uses the CAD-to-Mx attribute parser, so relationship entries must follow the same text
		// format.
		value = new ENOIEFMCADInteg_CADToMxAttribMappingParser().parse(iValue);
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
