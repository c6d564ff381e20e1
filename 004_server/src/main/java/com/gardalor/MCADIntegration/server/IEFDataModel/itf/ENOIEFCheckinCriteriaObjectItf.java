/*
 * Check-in criteria whose command getter is narrowed to the check-in command type.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCheckinCriteriaObjectItf extends ENOIEFCriteriaObjectItf {

	ENOIEFCheckinCommandObjectItf getCommandObject();
	
}
