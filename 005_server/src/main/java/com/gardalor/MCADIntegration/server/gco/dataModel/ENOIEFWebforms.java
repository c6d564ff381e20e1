/*
 * Wraps one named attribute whose raw string is parsed at construction into a list of strings,
 * returned as Object by getValue.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEF_WebformsParser;

import java.util.List;

public class ENOIEFWebforms implements ENOIEFGCOAttributeItf {

	String name = ""; // NO I18N
	List<String> value = null;
	
	/**
	 * No checked exception is declared, so only unchecked parser errors escape.
	 */
	public ENOIEFWebforms(String iName, String iValue)
	{
		name = iName;
		ENOIEF_WebformsParser parser = new ENOIEF_WebformsParser();
		value = parser.parse(iValue);
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public Object getValue() {
		return value;
	}
}
