/*
 * Mutable holder for the results of a login: user and tenant names, case sensitivity, myAppsURL,
 * search mode, date settings, requested user details, warning, service info, version, dorulelist
 * flags and a nested attribute map. Object fields start null, version starts at 0.0 and the
 * boolean flags start false until a setter runs. Setters store the given references directly and
 * getters return them. A caller who changes a map or list it passed in therefore changes what
 * later readers see.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginObjectItf;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ENOIEFLoginObject implements ENOIEFLoginObjectItf {
	
	private String userName          = null;
	private String tenantName        = null;
	private String isSystemCaseSensitive = null;
	private String myAppsURL = null;
	private String SearchMode            = null;
	/**
	 * This is a Hashtable, so it accepts no null keys or values; whoever fills it must skip nulls.
	 */
	private Hashtable<String, Object> dateSetting = null;
	private List<String> userDetailRequest = null;
	private String XModelerActive ;
	private String pageObjectData ;
	private String warning;
	private String serviceInfo ;
	private boolean dorulelist =false;
	/**
	 * Stays 0.0 until setVersion runs, so readers cannot tell an unset version from a real 0.0.
	 */
	private double version =0.0;

	/**
	 * Three levels of string keys ending in string values; null until setLoginAttributeMap is
	 * called.
	 */
	private Map<String, Map<String,Map<String,String>>> loginAttributeMap= null;
	/**
	 * Kept as text, separate from the dorulelist boolean; neither setter touches the other field.
	 */
	private String returnDORuleList = null;
	/**
	 * Null until setFormatter is called, so callers of getFormatter must check it before
	 * formatting dates.
	 */
	private SimpleDateFormat formatter = null;
	private boolean supportedprotocol =false;
	public boolean isSupportedprotocol() {
		return supportedprotocol;
	}
	public void setSupportedprotocol(boolean supportedprotocol) {
		this.supportedprotocol = supportedprotocol;
	}
	public SimpleDateFormat getFormatter() {
		return formatter;
	}
	public void setFormatter(SimpleDateFormat formatter) {
		this.formatter = formatter;
	}
	public Map<String, Map<String, Map<String, String>>> getLoginAttributeMap() {
		return loginAttributeMap;
	}
	public void setLoginAttributeMap(Map<String, Map<String, Map<String, String>>> loginAttributeMap) {
		this.loginAttributeMap = loginAttributeMap;
	}
	public String getReturnDORuleList() {
		return returnDORuleList;
	}
	public void setReturnDORuleList(String returnDORuleList) {
		this.returnDORuleList = returnDORuleList;
	}
	@Override
	public boolean isDorulelist() {
		return dorulelist;
	}
	public void setDorulelist(boolean dorulelist) {
		this.dorulelist = dorulelist;
	}
	public double getVersion() {
		return version;
	}
	public void setVersion(double version) {
		this.version = version;
	}
	public String getServiceInfo() {
		return serviceInfo;
	}
	public void setServiceInfo(String serviceInfo) {
		this.serviceInfo = serviceInfo;
	}
	public List<String> getUserDetailRequest() {
		return userDetailRequest;
	}
	public void setUserDetailRequest(List<String> userDetailRequest) {
		this.userDetailRequest = userDetailRequest;
	}
	
	public String getWarning() {
		return warning;
	}
	public void setWarning(String warning) {
		this.warning = warning;
	}
	public String getPageObjectData() {
		return pageObjectData;
	}
	public void setPageObjectData(String pageObjectData) {
		this.pageObjectData = pageObjectData;
	}
	/**
	 * Returns the stored text as given rather than a boolean, and null until setXModelerActive
	 * runs.
	 */
	@Override
	public String isXModelerActive() {
		return XModelerActive ;
	}
	public void setXModelerActive(String activateXModeler) {
		XModelerActive = activateXModeler;	
	}
	/**
	 * @return the dateSetting
	 */
	public Hashtable<String, Object> getDateSetting() {
		return dateSetting;
	}
	/**
	 * @param dateSetting the dateSetting to set
	 */
	public void setDateSetting(Hashtable<String, Object> dateSetting) {
		this.dateSetting = dateSetting;
	}
	/**
	 * @return the searchMode
	 */
	@Override
	public String getSearchMode() {
		return SearchMode;
	}
	/**
	 * @param searchMode the searchMode to set
	 */
	public void setSearchMode(String searchMode) {
		this.SearchMode = searchMode;
	}
	/**
	 * @return the myAppsURL
	 */
	public String getMyAppsURL() {
		return myAppsURL;
	}
	/**
	 * @param myAppsURL the myAppsURL to set
	 */
	public void setMyAppsURL(String myAppsURL) {
		this.myAppsURL = myAppsURL;
	}
	
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return the tenantName
	 */
	public String getTenantName() {
		return tenantName;
	}
	/**
	 * @param tenantName the tenantName to set
	 */
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}


	/**
	 * Also a string rather than a boolean, and null until its setter runs.
	 */
	public String getIsSystemCaseSensitive() {
		return isSystemCaseSensitive;
	}
	public void setIsSystemCaseSensitive(String isSystemCaseSensitive) {
		this.isSystemCaseSensitive = isSystemCaseSensitive;
	}

}
