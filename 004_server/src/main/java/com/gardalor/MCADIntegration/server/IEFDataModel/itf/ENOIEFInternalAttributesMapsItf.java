/*
 * Supplies internal attribute name maps between adapter and connector names in both directions.
 * The adapter-to-connector map takes a type map, and connector-to-adapter also has a ForNonPS
 * variant.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.HashMap;
import java.util.Map;

public interface ENOIEFInternalAttributesMapsItf {
	
	public HashMap<String, String> getMapOfInternalAttriAdapterAttriToConnectorAttri(Map<String, String> sMcadTypeMap);
	
	public HashMap<String, String> getMapOfInternalAttriConnectorAttriToAdapterAttri();
	
	public HashMap<String, String> getMapOfInternalAttriConnectorAttriToAdapterAttriForNonPS();

}
