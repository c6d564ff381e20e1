package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFMCADInteg_RelationShipClassMappingParser;

/**
 * Relationship class mapping attribute, parsed at construction into an ENOIEFCADBasedMappingValue.
 */
public class ENOIEFMCADIntegRelationShipClassMapping implements ENOIEFGCOAttributeItf
{
	String name = "";
	ENOIEFCADBasedMappingValue value = null;
	
	/**
	 * Constructor
	 * @param iValue -> Value in GCO file
	 * @throws Exception
	 */
	public ENOIEFMCADIntegRelationShipClassMapping(String iAttributeName, String iValue) throws Exception {
		name = iAttributeName;
		// Parse errors propagate out, so no instance holds an unparsed value.
		value = new ENOIEFMCADInteg_RelationShipClassMappingParser().parse(iValue);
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
	 * Get the Value of this attribute
	 * @return
	 */
	@Override
	public Object getValue() 
	{
		return value;
	}
}
