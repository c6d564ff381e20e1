/*
 * Criteria whose command getter is narrowed to the login command type.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFLoginCriteriaObjectItf extends ENOIEFCriteriaObjectItf {
	
	ENOIEFLoginCommandObjectItf getCommandObject();
}
