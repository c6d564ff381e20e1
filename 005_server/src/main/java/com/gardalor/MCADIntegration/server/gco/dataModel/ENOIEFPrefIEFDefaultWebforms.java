package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFList;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEF_Pref_IEF_DefaultWebformsParser;

/**
 * Default webforms preference, parsed at construction into an ENOIEFList.
 */
public class ENOIEFPrefIEFDefaultWebforms implements ENOIEFGCOAttributeItf{

    String name = "";
    ENOIEFList value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     * @throws Exception
     */
    public ENOIEFPrefIEFDefaultWebforms(String iAttributeName, String iValue) throws Exception {
        name = iAttributeName;
        // Any parser exception escapes the constructor, so callers must handle failure per
        // attribute.
        value = new ENOIEF_Pref_IEF_DefaultWebformsParser().parse(iValue);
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
