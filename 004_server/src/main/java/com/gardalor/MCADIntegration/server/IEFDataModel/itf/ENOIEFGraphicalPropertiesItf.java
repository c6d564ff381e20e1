/*
 * Key and value pair of a graphical property; the inherited flag comes back as a string.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFGraphicalPropertiesItf {
	
	public String getKey();
	
	public String getGPValue();
	
	public String isInheritedObject(); 

}
