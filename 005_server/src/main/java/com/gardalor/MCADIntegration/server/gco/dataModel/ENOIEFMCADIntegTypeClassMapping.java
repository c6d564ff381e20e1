package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFMCADInteg_TypeClassMappingParser;

/**
 * Type class mapping attribute, parsed at construction into an ENOIEFCADBasedMappingValue.
 */
public class ENOIEFMCADIntegTypeClassMapping implements ENOIEFGCOAttributeItf {

    String name = "";
    ENOIEFCADBasedMappingValue value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     * @throws Exception
     */
    public ENOIEFMCADIntegTypeClassMapping(String iAttributeName, String iValue) throws Exception {
        name = iAttributeName;
        // Any parser exception escapes the constructor, so callers must handle failure per
        // attribute.
        value = new ENOIEFMCADInteg_TypeClassMappingParser().parse(iValue);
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
     * Get the Value of this attribute
     * @return
     */
    @Override
    public Object getValue() 
    {
        return value;
    }
}
