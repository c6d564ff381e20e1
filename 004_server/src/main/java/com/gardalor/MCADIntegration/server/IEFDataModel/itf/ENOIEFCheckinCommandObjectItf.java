/*
 * Exposes the options of a check-in command on top of the common command fields. These cover lock
 * release, concurrent-engineering checks, graphical properties, asynchronous derived-output jobs,
 * stamps, classification, user and table attributes, custom revision and state, relationship
 * updates and post-processing.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.List;

public interface ENOIEFCheckinCommandObjectItf extends ENOIEFCommandObjectItf {
	
	public boolean isReleaselock();

	public boolean isCheckconcurrenteng();
	
	public boolean isGraphicalPropertiesSupported();

	public boolean isSupportedFolderOperationWithoutSave();
	
	public boolean isSupportAsyncDOJobs();
	
	public String getValueOfChangeID(); 

	public String getMceson3dexp();
	
	public boolean isPMRSave();
	
	public boolean isDoRuleList();
	
	public boolean isXssStamp() ;

	public boolean isIPClassificationSupported();
	
	public boolean isSupportCADVersion();

	/**
	 * fetchUserAttributes does not use the is or get prefix of the other flags, so implementers
	 * must declare this exact name.
	 */
	public boolean fetchUserAttributes();
	
	public boolean getTableAttributesValue();
	
	public String getTableName(); 
	
	public boolean getCustomRevisionValue();
	
	public boolean getCustomStateValue();

	public boolean isUpdateRelationship();
	
	public boolean getPostProcessValue();
	
	/**
	 * The post-process input comes as a single string, separate from the boolean switch that
	 * getPostProcessValue returns.
	 */
	public String getPostProcessInputGlobal();
	
	public List<String> getLenientSaveSupportedList();
}
