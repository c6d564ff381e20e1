package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFBoolean;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFBooleanParser;

/**
 * Boolean GCO attribute for the UUID conflict check, parsed like the other boolean settings.
 */
public class ENOIEFCheckUUIDConflict implements ENOIEFGCOAttributeItf{
    
    String name = "";
    ENOIEFBoolean value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     * @throws Exception
     */
    public ENOIEFCheckUUIDConflict(String iAttributeName, String iValue) throws Exception {
        name = iAttributeName;
        // Parse errors propagate, so a constructed instance always went through the parser.
        value = new ENOIEFBooleanParser().parse(iValue);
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
