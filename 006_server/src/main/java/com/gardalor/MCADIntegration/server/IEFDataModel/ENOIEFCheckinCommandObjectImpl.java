/*
 * Parses a checkin command XML node in the constructor into flags, strings and lists that the
 * getters expose. Most flags start false and become true only when their attribute or setting
 * equals "true". The change id is kept only when it is non-empty, so otherwise it stays null. The
 * settings attribute becomes a key=value map, and the numeric version decides which settings
 * count: table attributes and custom revision from 13.0, custom state from 14.0, post-process and
 * update-relationship from 15.0, and lenient save from 16.0. Order matters: version must be read
 * before setXssStamp, and the post-process flag must be set before the postprocessinput child is
 * read.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCommandObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ENOIEFCheckinCommandObjectImpl extends ENOIEFCommandObjectAbs implements ENOIEFCheckinCommandObjectItf {

	boolean sReleaselock = false;
	boolean checkconcurrenteng = false;
	boolean bSupportGraphicalProperties = false;
	boolean bSupportFolderOperationWithoutSave = false;
	boolean bSupporAsyncDOJobs = false;
	String sChangeID = null;
	private String mceson3dexp = "";
	private boolean bPMRSave = false;
	private String version = "";
	private boolean bDoRuleList = false;
	boolean bSupportCADVersion = false;
	private boolean bXssStamp = false;
	/**
	 * Stays null when the settings attribute is absent or empty. Then none of the setting-driven
	 * flags below can turn on.
	 */
	Map<String,String> settingParamMap = null;
	private boolean bGetUserAttributes =  false;
	private boolean bGetTableAttributesValue = false;
	private boolean bGetCustomRevisionValue = false;
	private String tableName = "";
	private boolean bCustomState = false;
	private boolean isUpdateRelationShipOnly = false;
	private boolean bGetPostProcess = false;
	private String postProcessInputGlobal = null;
	/**
	 * Starts as an empty mutable list. From version 16.0 a non-empty lenientsave attribute
	 * replaces it with the fixed-size list from Arrays.asList, so "a,b" gives [a, b].
	 */
	private List<String> settingLenientSave = new ArrayList<String>();

	public ENOIEFCheckinCommandObjectImpl(IEFXmlNode commandNode) {
		super(commandNode);
		setReleaseLock(commandNode.getAttribute("releaselock"));
		setCheckconcurrenteng(commandNode.getAttribute("checkconcurrenteng"));
		setSupportGraphicalProperties(commandNode.getAttribute("supportgraphicalproperties"));
		setSupportFolderOperationWithoutSave(commandNode.getAttribute("supportfolderwithoutsave"));
		setSupportAsyncDOJobs(commandNode.getAttribute("supportasyncdojobs"));
		setValueOfChangeID(commandNode.getAttribute("chgid"));
		mceson3dexp= commandNode.getAttribute("mceson3dexp");
		setPMRSave(commandNode.getAttribute("pmrsave"));
		setDoRuleList(commandNode.getAttribute("dorulelist"));
		// Version has to be assigned before setXssStamp runs, because that setter parses it. Run
		// earlier, an xsstamp of "true" would make it parse the empty default and throw
		// NumberFormatException.
		version = commandNode.getAttribute("version");
		setSupportCADVersion(commandNode.getAttribute("supportcadversion"));
		setXssStamp(commandNode.getAttribute("xsstamp"));
		
		// settings arrive as comma-separated key=value pairs
		String setting = commandNode.getAttribute("settings");
		if(setting != null && !(setting.isEmpty())) {
			String []settingAttributeList = setting.split(",");
			// Same parsing as the cadobj-details command: each pair needs an "=", and a repeated
			// key makes Collectors.toMap throw IllegalStateException.
			settingParamMap = Arrays.stream(settingAttributeList)
					.map(keyValue -> keyValue.split("="))
					.collect(Collectors.toMap( keyValue -> keyValue[0], keyValue -> keyValue[1]));
		}
		if(settingParamMap != null) {
			String getUserAtributeValue = settingParamMap.get("getuseratributes");
			if(null != getUserAtributeValue) {
				setUserAttributeValue(getUserAtributeValue);
			}
		}
		// Version "13.5" passes this gate. Version "12" skips both keys, so those flags stay false
		// even if the settings say true.
		if((null != version) && (Double.valueOf(version) >= 13.0) && (settingParamMap != null)){
		     String tableAttribute = settingParamMap.get("gettableattributes");
		     if(null != tableAttribute) {
		    	setTableAttributesValue(tableAttribute);
			 }
		     String customRevision = settingParamMap.get("customrevision");
		     if(null != customRevision) {
		    	setCustomRevisionValue(customRevision);
			 }

		}
		if((null != version) && (Double.valueOf(version) >= 14.0) && (settingParamMap != null)){
		     String customState = settingParamMap.get("customstate");
		     if(null != customState) {
		    	setCustomStateValue(customState);
			 }

		}
		// The table name is the content of the first child of output/table, so that path must
		// exist whenever gettableattributes=true was accepted.
		if(bGetTableAttributesValue){
		     setTableName(commandNode.getChildByName("output").getChildByName("table").getFirstChild().getContent());
		}
		if(bGetTableAttributesValue){
		     setTableName(commandNode.getChildByName("output").getChildByName("table").getFirstChild().getContent());
		}
		
		// Post-process and update-relationship settings count only from version 15.0. The
		// post-process flag set here controls whether the postprocessinput child is read further
		// down.
		if((null != version) && (Double.valueOf(version) >= 15.0) && (settingParamMap != null)){
		     String postProcessValue = settingParamMap.get("postprocess");
		     if(null != postProcessValue) {
		    	 setPostProcess(postProcessValue);
			 }
		     String updateRelationShipValue = settingParamMap.get("updateRelationship");
		     if(null != updateRelationShipValue) {
		    	 setUpdateRelValue(updateRelationShipValue);
			 }
		}
		
		// The attribute is always read but used only from version 16.0. Below that, the list stays
		// empty.
		String lenientSaveValue = commandNode.getAttribute("lenientsave");
		if( (null != version) && (Double.valueOf(version) >= 16.0) ) {
			if(lenientSaveValue != null && !(lenientSaveValue.isEmpty())) {
				settingLenientSave = Arrays.asList(lenientSaveValue.split(","));
			}
		}
		
		// The postprocessinput child is optional. If it is absent, postProcessInputGlobal stays
		// null even though the post-process flag is on.
		if( getPostProcessValue() ) {
			IEFXmlNode child  = commandNode.getChildByName("postprocessinput");
			if(null != child){
				setPostProcessInputGlobal(child.getFirstChild().getContent());
			}
		}
		
	}
	private void setUserAttributeValue(String sAttribute) {
		if (null != sAttribute) {
			if ("true".equals(sAttribute)) {
				bGetUserAttributes = true;
			}
		}
	}
	
	/**
	 * Logs the raw attribute and then the resulting flag, so the debug log shows both the input
	 * and the outcome.
	 */
	public void setSupportAsyncDOJobs(String sSupport) {
		ENOIEFLogger.logDebug(":Request header attribute sSupportAsyncDOJobs value: " + sSupport);
		if (null != sSupport) {
			if ("true".equals(sSupport)) {
				bSupporAsyncDOJobs = true;
			}
		}
		ENOIEFLogger.logDebug(":checkin criteria : supporAsyncDOJobs flag value is: " + bSupporAsyncDOJobs);
	}
	
	private void setSupportGraphicalProperties(String sSupport) {
		if (null != sSupport) {
			if ("true".equals(sSupport)) {
				bSupportGraphicalProperties = true;
			}
		}
	}
	
	private void setReleaseLock(String releaseLock) {
		if (null != releaseLock) {
			if ("true".equals(releaseLock)) {
				sReleaselock = true;
			}
		}
	}
	
	private void setCheckconcurrenteng(String concurrent_Value) {
		if (null != concurrent_Value){
			if ("true".equals(concurrent_Value)){
				checkconcurrenteng= true;
			}
			
		}
	}
	
	public void setSupportFolderOperationWithoutSave(String sSupport) {
		if (null != sSupport) {
			if ("true".equals(sSupport)) {
				bSupportFolderOperationWithoutSave = true;
			}
		}
	}
	/**
	 * A null or empty change id leaves sChangeID unchanged, so getValueOfChangeID returns null
	 * rather than an empty string.
	 */
	public void setValueOfChangeID(String sChange){
		if (null != sChange) {
			if(!sChange.isEmpty()) {
			this.sChangeID=sChange;
			}
		}
	}
	
	public boolean isReleaselock() {
		return sReleaselock;
	}
	
	public boolean isCheckconcurrenteng() {
		return checkconcurrenteng;
	}
	public boolean isGraphicalPropertiesSupported() {
		return bSupportGraphicalProperties;
	}
	public boolean isSupportedFolderOperationWithoutSave() {
		return bSupportFolderOperationWithoutSave;
	}
	public boolean isSupportAsyncDOJobs() {
		return bSupporAsyncDOJobs;
	}
	public String getValueOfChangeID() {
		return sChangeID;
	}
	public String getMceson3dexp() {
		return mceson3dexp;
	}
	public void setMceson3dexp(String mceson3dexp) {
		this.mceson3dexp = mceson3dexp;
	}
	
	public boolean isPMRSave(){
		return bPMRSave;
	}
	
	private void setPMRSave(String sPmrSave){
		if(null != sPmrSave){
			if("true".equals(sPmrSave)){
				bPMRSave = true;
			}
		}
	}
	
	public boolean isDoRuleList() {
		return bDoRuleList;
	}
	
	private void setDoRuleList(String sdoRuleList) {
		if (null != sdoRuleList) {
			if ("true".equals(sdoRuleList)) {
				bDoRuleList = true;
			}
		}
	}
	
	public boolean isXssStamp() {
		return bXssStamp;
	}
	
	/**
	 * "true" sets the flag only when version is 8.0 or later. For example, version "7.5" with
	 * xsstamp="true" leaves bXssStamp false.
	 */
	private void setXssStamp(String sXssStamp) { 
		if (null != sXssStamp) {
			if ("true".equals(sXssStamp) && (null != version) && (Double.valueOf(version) >= 8.0)) {
				bXssStamp = true;
			}
		}
	}
	
	/**
	 * Computed from version on each call: "6" or "6.2" gives true, "5.9" or a null version gives
	 * false.
	 */
	public boolean isIPClassificationSupported(){
		
		boolean bIPClassificationSupported = false;
		
		if(null != version && (Double.valueOf(version) >= 6.0))
			bIPClassificationSupported= true;
		
		return bIPClassificationSupported;
		
	}
	public boolean isSupportCADVersion() {
		return bSupportCADVersion;
	}
	
	private void setSupportCADVersion(String sSupport) {
		if(null != sSupport && "true".equalsIgnoreCase(sSupport)) {
			bSupportCADVersion = true;
		}
	}
	
	/**
	 * The version gate is applied here rather than while parsing. getuseratributes=true with
	 * version "10" still returns false; version "11" or later returns true.
	 */
	public boolean fetchUserAttributes() {
		if ((null != version) && (Double.valueOf(version) >= 11.0) && bGetUserAttributes) {
			return true;
		}
		else{
			return false;
		}
		
	}
	
	public String getTableName() {
		return tableName;
	}
	private void setTableName(String sTableName){
		this.tableName= sTableName;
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
	
	public boolean getCustomRevisionValue() {
		return bGetCustomRevisionValue;
	}
	
	private void setCustomRevisionValue(String sAttribute){
		if (null != sAttribute) {
			if ("true".equals(sAttribute)) {
				bGetCustomRevisionValue = true;
			}
		}
	}
	
	public boolean getCustomStateValue() {
		return bCustomState;
	}
	
	private void setCustomStateValue(String sAttribute){
		if (null != sAttribute) {
			if ("true".equals(sAttribute)) {
				bCustomState = true;
			}
		}
	}
	
	private void setUpdateRelValue(String sValue){
		if(null != sValue){
			if("true".equals(sValue)){
				isUpdateRelationShipOnly = true;
			}
		}
	}
	
	public boolean isUpdateRelationship() {
		return isUpdateRelationShipOnly;
	}
	
	public boolean getPostProcessValue() {
		return bGetPostProcess;
	}
	
	private void setPostProcess(String sAttribute){
		if (null != sAttribute) {
			if ("true".equals(sAttribute)) {
				bGetPostProcess = true;
			}
		}
	}
	
	public String getPostProcessInputGlobal() {
		return postProcessInputGlobal;
	}
	private void setPostProcessInputGlobal(String postProcessInputGlobal) {
		this.postProcessInputGlobal = postProcessInputGlobal;
	}
	
	/**
	 * Public setter that replaces the whole list, including the one parsed from lenientsave, with
	 * the reference it is given.
	 */
	public void setLenientSaveSupportedList(List<String> lenientSaveList) {
		settingLenientSave = lenientSaveList;
	}
	public List<String> getLenientSaveSupportedList() {
		return settingLenientSave;
	}

}
