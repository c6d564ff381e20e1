/*
 * Names the allowed value types, which the value classes look up with ValueType.valueOf.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.values;

public class ENOIEFValueConstants {
	public enum ValueType {
	    HIDDEN,DEFAULTVALUE, ENFORCED,NULL
	}
}
