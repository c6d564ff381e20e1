/*
 * Criteria whose command getter is narrowed to the asynchronous response command type.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCreateAsynchronousResponseCriteriaObjectItf extends ENOIEFCriteriaObjectItf {
	ENOIEFCreateAsynchronousResponseCommandObjectItf getCommandObject();
}
