/*
 * Details-request criteria with a settable invoked flag and a command getter narrowed to the
 * details command type.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCadobjDetailsCriteriaObjectItf extends ENOIEFCriteriaObjectItf{
	
	boolean isInvokedFromCadObjDetails();
	
	void setIsInvokedFromCadObjDetails(boolean val);

	ENOIEFCadobjDetailsCommandObjectItf getCommandObject();
}
