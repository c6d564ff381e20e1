/*
 * Exposes a revision comment as a string.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCommonPropertiesItf {
	
	public String getRevisionComment();

}
