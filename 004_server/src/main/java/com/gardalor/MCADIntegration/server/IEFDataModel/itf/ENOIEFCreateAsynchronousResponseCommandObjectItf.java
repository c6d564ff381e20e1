/*
 * Command type for asynchronous response creation; it adds nothing to the common command fields.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCreateAsynchronousResponseCommandObjectItf extends
		ENOIEFCommandObjectItf {
}
