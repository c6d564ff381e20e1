/*
 * Reads the attributes of a cadobj-details command XML node once, in the constructor, and turns
 * them into typed flags and strings that the getters expose. Boolean flags start false and become
 * true only when their attribute equals "true" (case-insensitively for getdostatus and
 * supportcadversion). computeAutoname works the other way: it starts true and only "false" clears
 * it. The numeric version attribute gates features: structure info needs 7.0 or more, table
 * attributes 6.0, and class-attribute retrieval 2.0. The settings attribute is parsed into a
 * key=value map that both the constructor and getSettingParameters use.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCommandObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

public class ENOIEFCadobjDetailsCommandObjectImpl extends ENOIEFCommandObjectAbs implements ENOIEFCadobjDetailsCommandObjectItf{
	
	private boolean processUpdatedNodes = false;
	private boolean getfolderinfo = false;
	private String commandChangeId = "";
	private String mceson3dexp = "";
	private String doStatus = "";
	private boolean computeAutoname = true;
	private String retrieveClassAttributes = "";
	private String filterClasses = "";
	private String version = "";
	private boolean bSupportCADVersion = false;
	private boolean xssStamp = false;
	/**
	 * Stays null when the settings attribute is absent or empty, and getSettingParameters then
	 * returns null.
	 */
	Map<String,String> settingParamMap = null;
	private boolean bGetUserAttributes = false;
	private boolean bGetTableAttributesValue = false;
	private String tableName = "";
	private boolean getstructureinfo = false; 
	
	public ENOIEFCadobjDetailsCommandObjectImpl(IEFXmlNode commandNode) {
		super(commandNode);
		// Each private setter can only move its field away from the default, so a missing or
		// unexpected attribute value leaves the default in place.
		setProcessUpdatedNodes(commandNode.getAttribute("processupdatednodes"));
		setFolderInfo(commandNode.getAttribute("getfolderinfo"));
		setCommandChangeId(commandNode.getAttribute("chgid"));
		setDOStatus(commandNode.getAttribute("getdostatus"));
		setComputeAutoname(commandNode.getAttribute("computeautoname"));
		setXssStamp(commandNode.getAttribute("xsstamp"));
		mceson3dexp = commandNode.getAttribute("mceson3dexp");
		setRequestedCadextensions(commandNode.getAttribute("cadextensions"));
		retrieveClassAttributes = commandNode.getAttribute("retrieveClassAttributes");
		filterClasses = commandNode.getAttribute("filterClasses");
		version = commandNode.getAttribute("version");
		setSupportCADVersion(commandNode.getAttribute("supportcadversion"));
		// Version is parsed as a double, so "7" and "7.0" both pass. A non-numeric version makes
		// Double.valueOf throw NumberFormatException, and construction fails.
		if((null != version) && (Double.valueOf(version) >= 7.0)){
			setGetstructureinfo(commandNode.getAttribute(ENOIEFConstants.GET_STRUCTURE_INFO));
		}
		// settings arrive as comma-separated key=value pairs
		String setting = commandNode.getAttribute("settings");
		if(setting != null && !(setting.isEmpty())) {
			// For example, "getuseratributes=true,gettableattributes=true" becomes a two-entry
			// map. Each pair must contain "=", or keyValue[1] is out of range. A repeated key
			// makes Collectors.toMap throw IllegalStateException.
			String []settingAttributeList = setting.split(",");
			settingParamMap = Arrays.stream(settingAttributeList)
					.map(keyValue -> keyValue.split("="))
					.collect(Collectors.toMap( keyValue -> keyValue[0], keyValue -> keyValue[1]));
		
		}
		// Called even when the map is null, so it also resets the field to null in that case.
		setSettingParameters(settingParamMap);
		if(settingParamMap != null) {
			String getUserAtributeValue = settingParamMap.get("getuseratributes");
			if(null != getUserAtributeValue) {
				setUserAttributeValue(getUserAtributeValue);
			}
		}
		// The gettableattributes key is honoured only from version 6.0. With version "5.5" the
		// table flag stays false even if the setting says true.
		if((null != version) && (Double.valueOf(version) >= 6.0) && (settingParamMap != null)){
		     String tableAttribute = settingParamMap.get("gettableattributes");
		     if(null != tableAttribute) {
		    	setTableAttributesValue(tableAttribute);
			 }
		}
		// The table name is the content of the first child of output/table in the command node, so
		// that path must be present whenever the table flag is on.
		if(bGetTableAttributesValue){
		     setTableName(commandNode.getChildByName("output").getChildByName("table").getFirstChild().getContent());
		}
	}
	public boolean getUserAttributeValue() {
		return bGetUserAttributes;
	}

	private void setUserAttributeValue(String sAttribute) {
		if (null != sAttribute) {
			if ("true".equals(sAttribute)) {
				bGetUserAttributes = true;
			}
		}
	}
	public boolean getTableAttributesValue() {
		return bGetTableAttributesValue;
	}
	
	private void setTableAttributesValue(String sAttribute){
		if (null != sAttribute) {
			if ("true".equals(sAttribute)) {
				bGetTableAttributesValue = true;
			}
		}
	}
	
	public String getTableName() {
		return tableName;
	}
	
	private void setTableName(String sTableName){
		this.tableName= sTableName;
	}
	
	/**
	 * Returns the stored attribute only for version 2.0 or later. Otherwise, including when
	 * version is null, it returns an empty string.
	 */
	public String getRetrieveClassAttributes() {
		String ret = "";
		if(null != version && Double.valueOf(version) >= 2.0){
			ret = retrieveClassAttributes;
		}
		return ret;
	}
	
	/**
	 * Builds a new list on each call. StringTokenizer skips empty tokens, so "A,,B" yields [A, B],
	 * and null or empty input yields an empty list.
	 */
	public List<String> getFilterClasses() {
		List<String> classes = new ArrayList<String>();
		if(null != filterClasses && !filterClasses.isEmpty()){
			StringTokenizer strTokens = new StringTokenizer(filterClasses, ",");
			while(strTokens.hasMoreTokens()){
				classes.add(strTokens.nextToken());
			}
		}
		
		return classes;
	}
	
	private void setComputeAutoname(String sComputeAutoname) {
		if (null != sComputeAutoname) {
			if ("false".equals(sComputeAutoname)) {
				this.computeAutoname = false;
			}
		}
	}
	
	public boolean getComputeAutoname() {
		return this.computeAutoname;
	}
	
	private void setXssStamp(String sXssStamp) { 
		if (null != sXssStamp) {
			if ("true".equals(sXssStamp)) {
				this.xssStamp = true;
			}
		}
	}
	
	public boolean getXssStamp() { 
		return xssStamp;
	}
	
	public String getCommandChangeId() {
		return commandChangeId;
	}
	private void setCommandChangeId(String commandChangeId) {
		if(null != commandChangeId){
			this.commandChangeId = commandChangeId;
		}
	}
	
	public boolean isProcessUpdatedNodes() {
		return processUpdatedNodes;
	}
	private void setProcessUpdatedNodes(String processUpdatedNodes) {
		if (null != processUpdatedNodes) {
			if ("true".equals(processUpdatedNodes)) {
				this.processUpdatedNodes = true;
			}
		}
	}
	
	/**
	 * Any casing of "true" stores the lower-case string "true". Otherwise doStatus stays the empty
	 * string and is never set to "false".
	 */
	private void setDOStatus(String doStatus){
		if(null != doStatus && "true".equalsIgnoreCase(doStatus))
			this.doStatus = "true";		
	}
	
	public boolean isGetFolderInfo() {
		return getfolderinfo;
	}
	
	public String getDOStatus(){
		return doStatus;
	}
	private void setFolderInfo(String getfolderinfo) {
		if (null != getfolderinfo) {
			if ("true".equals(getfolderinfo)) {
				this.getfolderinfo = true;
			}
		}
	}
	public String getMceson3dexp() {
		return mceson3dexp;
	}
	/**
	 * Public setter that replaces the value the constructor read from the mceson3dexp attribute.
	 */
	public void setMceson3dexp(String mceson3dexp) {
		this.mceson3dexp = mceson3dexp;
	}
	public boolean isSupportCADVersion() {
		return bSupportCADVersion;
	}
	private void setSupportCADVersion(String sSupport) {
		if(null != sSupport && "true".equalsIgnoreCase(sSupport)) {
			bSupportCADVersion = true;
		}
	}
	public Map<String, String> getSettingParameters() {
		return settingParamMap;
	}
	private void setSettingParameters(Map<String, String> settingParameters) {
		this.settingParamMap = settingParameters;
	}
	
	public boolean isGetstructureinfo() {
		return getstructureinfo;
	}
	
	/**
	 * Public and callable after construction, but it can only turn the flag on, never off.
	 */
	public void setGetstructureinfo(String getstructureinfo) {
		if (null != getstructureinfo){
			if ("true".equals(getstructureinfo))
				this.getstructureinfo = true;
		}
	}
}
