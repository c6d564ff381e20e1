/*
 * Wraps one named attribute whose raw string is parsed once, at construction, into a list value;
 * getName and getValue return the stored results without calling the parser again.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFList;
import com.gardalor.MCADIntegration.server.gco.reader.parser.ENOIEF_Pref_MCADInteg_SelectedDerivedOutputsParser;

public class ENOIEFPrefMCADIntegSelectedDerivedOutputs implements ENOIEFGCOAttributeItf {

	String name = ""; // NO I18N
	ENOIEFList value = null;
	
	/**
	 * No checked exception is declared, so only unchecked parser errors can escape here.
	 */
	public ENOIEFPrefMCADIntegSelectedDerivedOutputs(String iName, String iValue)
	{
		name = iName;
		ENOIEF_Pref_MCADInteg_SelectedDerivedOutputsParser parser = new ENOIEF_Pref_MCADInteg_SelectedDerivedOutputsParser();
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
