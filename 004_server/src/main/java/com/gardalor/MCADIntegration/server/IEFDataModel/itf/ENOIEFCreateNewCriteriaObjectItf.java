/*
 * Criteria whose command getter is narrowed to the create-new command type.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCreateNewCriteriaObjectItf extends
		ENOIEFCriteriaObjectItf {

	ENOIEFCreateNewCommandObjectItf getCommandObject();
	
}
