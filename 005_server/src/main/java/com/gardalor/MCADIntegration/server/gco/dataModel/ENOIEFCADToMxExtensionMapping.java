package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEF_CadToMxExtensionMappingParser;

/**
 * Holds the CAD-to-Mx extension mapping attribute, parsed at construction into an
 * ENOIEFCADBasedMappingValue.
 */
public class ENOIEFCADToMxExtensionMapping implements ENOIEFGCOAttributeItf{

    String name = "";
    ENOIEFCADBasedMappingValue value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     * @throws Exception
     */
    public ENOIEFCADToMxExtensionMapping(String iAttributeName, String iValue) throws Exception {
        name = iAttributeName;
        // Any parse failure propagates out of the constructor, so no half-built object exists.
        value = new ENOIEF_CadToMxExtensionMappingParser().parse(iValue);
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
