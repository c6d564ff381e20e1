/*
 * Criteria shared by all request kinds: intents stored and read by name, a mode, an import source,
 * a CAD origin and a stable logical id.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCriteriaObjectItf {
	
	void setCadOriginfromXCADIntegrationName(String CadOriginfromXCADIntegrationName);
	
	String getCadOriginfromXCADIntegrationName();
	
	void setIntent(String intentName, String intent);
	
	public String getIntent(String intent);
	
	/**
	 * The protocol version is set as a string but read back as a float.
	 */
	public float getProtocalVersion();

	void setProtocalVersion(String protocalVersion);

	public void setMode(String mode);
	
	public String getMode();
	
	public void setImportSource(String importSource);
	
	public String getImportSource();
	
	public boolean isStableLogicalIDActive();
	
	public void setStableLogicalId(String stableLogicalId) ;	
}
