/*
 * Holds the settings shared by the criteria objects: a map of named intents, plus mode, CAD
 * origin, import source, protocol version and a stable logical ID flag. Each subclass fills the
 * intent map in initializeDefaultIntents, calling it from its own constructor after it builds its
 * command object. Callers then read intents by name and may add more with setIntent.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCriteriaObjectItf;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ENOIEFCriteriaObjectAbs implements ENOIEFCriteriaObjectItf {
	
	protected Map<String, String> defaultIntents = new HashMap<String, String>();
	
	private String cadOrigin   = "";
	private float fProtocalVersion = 0;
	private String sProtocalVersion = "";
	private String mode = "";
	private String importSource = "";
	private boolean activeCreateFamilyItemsWithStableLogicalID = false;
	
	public void setIntent(String name, String value) {
		// Null or empty names and values are dropped, so entries added here never hold null.
		if (!MCADStringUtils.isNullOrEmpty(name) && !MCADStringUtils.isNullOrEmpty(value)) {		
			defaultIntents.put(name, value);
		}	
	}
	
	public String getIntent(String name) {
		return defaultIntents.getOrDefault(name, "");	
	}
	
	@Override
	public void setMode(String sMode) {
		if (null != sMode) {
			mode = sMode;
		}	
	}
	
	@Override
	public String getMode() {
		return mode; 
	}
	
	@Override
	public void setCadOriginfromXCADIntegrationName(String sCadOrigin) {
		cadOrigin = sCadOrigin;
	}

	@Override
	public String getCadOriginfromXCADIntegrationName() {
		return cadOrigin;
	}
	
	@Override
	public float getProtocalVersion() {
		// The string is parsed again on every call, and a failed parse keeps the last good value.
		// For example, "2.1" gives 2.1, a later "abc" still gives 2.1, and the result is 0 before
		// any parse succeeds.
		try {
			fProtocalVersion = Float.parseFloat(sProtocalVersion);
		} catch (Exception e) {
		}
		return fProtocalVersion;
	}
	
	@Override
	public void setProtocalVersion(String sAdapterProtocolVersion) {
		sProtocalVersion = sAdapterProtocolVersion;
	}
	
	public void setImportSource(String sImportSource) {
		if (null != sImportSource) {
			importSource = sImportSource;
		}	
	}
	
	@Override
	public String getImportSource() {
		return importSource; 
	}	
	
	protected abstract void initializeDefaultIntents();
	
	@Override
	public boolean isStableLogicalIDActive() {
		return this.activeCreateFamilyItemsWithStableLogicalID;
	}

	@Override
	public void setStableLogicalId(String activeStableLogicalID) {
		if (null != activeStableLogicalID) {
			// Only "true", in any case, sets the flag; other text clears it, and null leaves it
			// unchanged.
			this.activeCreateFamilyItemsWithStableLogicalID = Boolean.parseBoolean(activeStableLogicalID);
		}		
	}	
	
}
