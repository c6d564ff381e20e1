/*
 * Login command that adds one flag for security context support.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFLoginCommandObjectItf extends ENOIEFCommandObjectItf{

	public boolean isSupportSecurityContext();

}
