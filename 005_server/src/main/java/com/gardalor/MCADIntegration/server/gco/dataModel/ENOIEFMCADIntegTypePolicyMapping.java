package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFDBBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEFMCADInteg_TypePolicyMappingParser;

/**
 * Type policy mapping attribute; unlike the CAD-based mappings its value is an
 * ENOIEFDBBasedMappingValue.
 */
public class ENOIEFMCADIntegTypePolicyMapping implements ENOIEFGCOAttributeItf {

    String name = "";
    ENOIEFDBBasedMappingValue value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     * @throws Exception
     */
    public ENOIEFMCADIntegTypePolicyMapping(String iAttributeName, String iValue) throws Exception {
        name = iAttributeName;
        // Callers casting getValue must expect the DB-based value type here, not the CAD-based
        // one.
        value = new ENOIEFMCADInteg_TypePolicyMappingParser().parse(iValue);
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
