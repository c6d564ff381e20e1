/*
 * Contract for mapped attribute values: a syntax check and the stored text.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.itf;

public interface ENOIEFValueItf {
	public void validate() throws Exception;
	public String getValue();
}
