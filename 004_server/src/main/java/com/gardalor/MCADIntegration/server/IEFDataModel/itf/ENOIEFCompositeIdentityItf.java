/*
 * Empty marker type returned as an object's composite identity; it declares no methods.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCompositeIdentityItf {
}
