/*
 * Plain database attribute: wraps a name and returns it unchanged as its value.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.values;

import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFValueItf;

public class ENOIEFMxAttribute implements ENOIEFValueItf{
	protected String sMxAttribute="";
	
	public ENOIEFMxAttribute(String sMxAttribute){
		this.sMxAttribute = sMxAttribute;
	}
	
	
	public String getMxAttribute(){
		return sMxAttribute;
	}
	/**
	 * Accepts every name; there is no syntax to check.
	 */
	public void validate() throws Exception{
		return;
	}


	@Override
	public String getValue() {
		return getMxAttribute();
	}
}
