/*
 * Command type for create-new requests; it adds nothing to the common command fields.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCreateNewCommandObjectItf extends ENOIEFCommandObjectItf{
}
