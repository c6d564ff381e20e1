package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Read-only view of the login response; several flags, such as isXModelerActive, return Strings.
 */
public interface ENOIEFLoginObjectItf {
	
		/**
	 * @return the userDetailRequest
	 */
	public List<String> getUserDetailRequest();
	
	
	/**
	 * @return the warning
	 */
	public String getWarning();
	
	/**
	 * @return the pageObjectData
	 */
	public String getPageObjectData();
	
	/**
	 * @return the xModelerActive
	 */
	public String isXModelerActive() ;
	
	/**
	 * @return the dateSetting
	 */
	public Hashtable<String, Object> getDateSetting();
	
	/**
	 * @return the searchMode
	 */
	public String getSearchMode();
	
	/**
	 * @return the myAppsURL
	 */
	public String getMyAppsURL();
	
	
	/**
	 * @return the userName
	 */
	public String getUserName();
	
	/**
	 * @return the tenantName
	 */
	public String getTenantName();
	
	/**
	 * @return the isSystemCaseSensitive
	 */
	public String getIsSystemCaseSensitive();
	
	
	/**
	 * @return the dorulelist flag
	 */
	public boolean isDorulelist();
	
	
	/**
	 * @return the version
	 */
	public double getVersion();
	
	
	/**
	 * @return the loginAttributeMap
	 */
	public Map<String, Map<String,Map<String,String>>> getLoginAttributeMap();
	
	/**
	 * @return the DORuleList
	 */
	public String getReturnDORuleList();
	
	
	/**
	 * Returns a SimpleDateFormat, which is not thread-safe, so sharing one returned instance
	 * between threads is not safe.
	 */
	public SimpleDateFormat getFormatter();
	
	public boolean isSupportedprotocol();
	
}
