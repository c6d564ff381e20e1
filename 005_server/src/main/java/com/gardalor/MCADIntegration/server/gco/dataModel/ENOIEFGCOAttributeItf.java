package com.gardalor.MCADIntegration.server.gco.dataModel;

/**
 * Common view of a parsed GCO attribute: its name and its parsed value.
 */
public interface ENOIEFGCOAttributeItf {

	/**
	 * Get the name of this attribute
	 * @return
	 */
	public String getName();
	/**
	 * Get the value of this attribute
	 * @return
	 */
	public Object getValue();
}
