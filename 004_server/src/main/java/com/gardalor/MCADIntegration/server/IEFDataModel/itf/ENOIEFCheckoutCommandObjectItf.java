/*
 * Exposes the options of a check-out command on top of the common command fields. Most options
 * come back as raw strings, such as working directory, expand level, expand relationship and mode,
 * with booleans, lists, a set and a map for the rest. Only the relationship filter has a setter,
 * and that setter takes a string while its getter returns a boolean.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ENOIEFCheckoutCommandObjectItf extends ENOIEFCommandObjectItf{

	public String getWorkingDirectory();
	public String getApplyviewtochildrenonly();

	public String getWarnonfileoverwrite();
	public String getProcessallinstances();
	public String getReturnfilesyncinfo();
	public String getSelectallchildren();
	public String getSynchronous();
	public String getExpandlevel();
	public String getExpandrel();
	/**
	 * getExpandrel returns one string while getExpandrelList returns a list, so both forms of the
	 * expand relationship are available to callers.
	 */
	public List<String> getExpandrelList();

	public String getReverseexpandrel();
	public String getMode();
	public String getDownloadAttribute();
	public List<String> getExpandPointedList();

	public String getProcessallitems();

	public boolean isGetFolderInfo();

	public boolean getBPSDocuments();

	public String getNoCompletion();

	public boolean isGraphicalPropertiesSupported();

	public String getMceson3dexp();
	
	public String getFetchconnection();
	
	public String getRetrieveClassAttributes();
		
	public List<String> getFilterClasses();
	
	public boolean isIsCadExtensionAttributesRequested();

	public Set<String> getRequestedCadExtensionAttributes() ;
	
	public String getScope();
	
	public boolean getGetstreaminfo();

	public boolean getGetNonMappedAttributes();

	public boolean isSupportCADVersion();
	
	public Map<String, String> getSettingParameters(); 

	public List<String> getIntentAttributesList();
	
	public boolean getTableAttributesValue();
	
	public String getTableName(); 
	
	public boolean getFilterRelationship();
	
	public void setFilterRelationship(String filterRelationship);
	
}
