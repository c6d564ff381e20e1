/*
 * Exposes the read-only options of a CAD object details command on top of the common command
 * fields. These include flags for updated nodes, folder and structure info, autoname, stamps and
 * user or table attributes, plus a change id, class filters and setting parameters.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ENOIEFCadobjDetailsCommandObjectItf extends ENOIEFCommandObjectItf{

	boolean isProcessUpdatedNodes();
	
	boolean isGetFolderInfo();
	
	public String getCommandChangeId();
	
	public String getDOStatus();
	
	public String getMceson3dexp();
	
	public boolean getComputeAutoname();
	
	public boolean getXssStamp();
	
	public boolean isIsCadExtensionAttributesRequested();

	public Set<String> getRequestedCadExtensionAttributes() ;

	public String getRetrieveClassAttributes();
		
	public List<String> getFilterClasses();
	
	public boolean isSupportCADVersion();

	public Map<String, String> getSettingParameters();
	
	public boolean getUserAttributeValue();
		
	public boolean getTableAttributesValue();
	
	public String getTableName();
	
	public boolean isGetstructureinfo();
	
}
