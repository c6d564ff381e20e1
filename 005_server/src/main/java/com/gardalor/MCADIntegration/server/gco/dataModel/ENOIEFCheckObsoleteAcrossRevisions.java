package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFBoolean;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFBooleanParser;

/**
 * Boolean GCO attribute; the raw text is parsed by the shared boolean parser into an
 * ENOIEFBoolean.
 */
public class ENOIEFCheckObsoleteAcrossRevisions implements ENOIEFGCOAttributeItf{
    
    String name = "";
    ENOIEFBoolean value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     * @throws Exception
     */
    public ENOIEFCheckObsoleteAcrossRevisions(String iAttributeName, String iValue) throws Exception {
        name = iAttributeName;
        // A malformed boolean string makes construction throw instead of storing a default.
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
