/*
 * Holds one parsed boolean and an optional value type.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.values;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFValueConstants.ValueType;

public class ENOIEFBoolean {
	ValueType valueType = null;
	Boolean value = null;
	
	public void add(String mappedValue, String valueType){
		// Boolean.valueOf gives true only for "true" in any letter case; any other text, including
		// null, gives false.
		value = Boolean.valueOf(mappedValue);
		if(null!= valueType)
			this.valueType = ValueType.valueOf(valueType);
	}
	
	public String toString(){
		String returnStr = "";
		returnStr += "Value Type : "+this.valueType+"\n";
		returnStr += "Value : "+this.value+"\n";
		return returnStr;
	}

	public Boolean getValue() {
		return value;
	}
	
}
