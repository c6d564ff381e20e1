package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEF_AdminTablesParser;

import java.util.List;

/**
 * Holds the IEF-AdminTables attribute; the raw text is parsed once at construction into a list of
 * strings, which getValue returns.
 */
public class ENOIEFAdminTables implements ENOIEFGCOAttributeItf{

    String name = "";
    List<String> value = null;
    
    /**
     * Constructor
     * @param iValue -> Value in GCO file
     */
    public ENOIEFAdminTables(String iAttributeName, String iValue) {
        name = iAttributeName;
        // Unlike the other attribute classes, this constructor declares no checked exception, so
        // the parser's failures cannot surface here as checked ones.
        value = new ENOIEF_AdminTablesParser().parse(iValue);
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
