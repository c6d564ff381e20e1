package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFMCADInteg_TypeFormatMappingParser;

/**
 * Type format mapping attribute, parsed at construction into an ENOIEFCADBasedMappingValue.
 */
public class ENOIEFMCADIntegTypeFormatMapping implements ENOIEFGCOAttributeItf {

    String name = "";
    ENOIEFCADBasedMappingValue value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     * @throws Exception
     */
    public ENOIEFMCADIntegTypeFormatMapping(String iAttributeName, String iValue) throws Exception {
        name = iAttributeName;
        // Any parser exception escapes the constructor, so callers must handle failure per
        // attribute.
        value = new ENOIEFMCADInteg_TypeFormatMappingParser().parse(iValue);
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
