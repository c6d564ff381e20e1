/*
 * Gives access to an object's composite identity.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFObjectIdentifierItf {
	
	public ENOIEFCompositeIdentityItf getCompositeIdentity();
}
