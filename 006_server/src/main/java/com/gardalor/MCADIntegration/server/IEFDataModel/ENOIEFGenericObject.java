/*
 * Builds an identifier from a type and a name, passing the name first to ENOIEFObjectIdentifier.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

public class ENOIEFGenericObject extends ENOIEFObjectIdentifier {

	public ENOIEFGenericObject(String szType, String szName) throws Exception {
		super(szName, szType);
	}
}
