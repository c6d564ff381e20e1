/*
 * Check-out criteria whose command getter is narrowed to the check-out command type.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCheckoutCriteriaObjectItf extends
		ENOIEFCriteriaObjectItf {
	ENOIEFCheckoutCommandObjectItf getCommandObject();
}
