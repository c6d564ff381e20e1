package com.gardalor.MCADIntegration.server.gco.dataModel;

/**
 * Default folder preference; the value is kept as the raw text of the GCO attribute.
 */
public class ENOIEFPrefIEFDefaultFolder implements ENOIEFGCOAttributeItf{

    String name = "";
    /**
     * The value stays the unparsed GCO text; getValue hands it back as is, and it is null only if
     * the constructor was given null.
     */
    String value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     */
    public ENOIEFPrefIEFDefaultFolder(String iAttributeName, String iValue) {
        name = iAttributeName;
        value = iValue;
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
