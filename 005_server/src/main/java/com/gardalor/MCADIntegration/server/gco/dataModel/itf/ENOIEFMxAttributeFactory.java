/*
 * Picks the value class for a mapped database attribute name and wraps the name in it.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.itf;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMxAttribute;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMxExtensionAttribute;

public class ENOIEFMxAttributeFactory {

	public static ENOIEFValueItf getMXAttribute(String mxAttrValue) {
		ENOIEFValueItf mxAttrObj = null;
		// Only a name starting with exactly "Ext(" is an extension, so the test is case-sensitive;
		// a null name throws NullPointerException.
		if(ENOIEFMxExtensionAttribute.isExtensionAttribute(mxAttrValue))
    		mxAttrObj = new ENOIEFMxExtensionAttribute(mxAttrValue);
    	else
    		mxAttrObj = new ENOIEFMxAttribute(mxAttrValue);
		return mxAttrObj;
	}
}
