/*
 * Holds one boolean-valued GCO attribute: the constructor keeps the given name and converts the
 * raw file text once through ENOIEFBooleanParser, and the two getters hand back those stored
 * results.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFBoolean;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFBooleanParser;

public class ENOIEFPrefMCADIntegCopyRelAttribOnCheckin implements ENOIEFGCOAttributeItf{

    String name = "";
    ENOIEFBoolean value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     * @throws Exception
     */
    public ENOIEFPrefMCADIntegCopyRelAttribOnCheckin(String iAttributeName, String iValue) throws Exception {
        name = iAttributeName;
        // A parse failure propagates out of the constructor, since nothing here catches it.
        value = new ENOIEFBooleanParser().parse(iValue);
    }

    @Override
    public String getName()
    {
        return name;
    }
    
    @Override
    public Object getValue() {
        return value;
    }
}
