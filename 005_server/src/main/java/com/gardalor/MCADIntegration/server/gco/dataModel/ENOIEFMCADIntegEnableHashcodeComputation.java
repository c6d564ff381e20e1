package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFBoolean;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFBooleanParser;

/**
 * Boolean attribute switching hashcode computation, parsed like the other boolean settings.
 */
public class ENOIEFMCADIntegEnableHashcodeComputation implements ENOIEFGCOAttributeItf{

    String name = "";
    ENOIEFBoolean value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     * @throws Exception
     */
    public ENOIEFMCADIntegEnableHashcodeComputation(String iAttributeName, String iValue) throws Exception {
        name = iAttributeName;
        // A malformed value makes construction throw instead of falling back to a default.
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
