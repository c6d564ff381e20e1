/*
 * Builds an export-expand command from a map of input values: the relationship to expand, the
 * reverse expand value, a pipe-separated list of pointed items and a list of intent attributes. It
 * reports a fixed mode of "PSEExport". Most other checkout options are answered by stubs that
 * return null, false or an empty string. ENOIEFExportExpandCriteriaObjectImpl creates one from the
 * same map it receives.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCommandObjectItf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ENOIEFExportExpandCommandObjectImpl extends ENOIEFCommandObjectAbs implements ENOIEFCheckoutCommandObjectItf {
	
	private String expandrel = ENOXIEFConstants.sEmptyString;
	private String reverseexpandrel = ENOXIEFConstants.sEmptyString;
	/**
	 * Nothing changes this field, so getMode returns "PSEExport" whatever the input map holds.
	 */
	private String mode = "PSEExport";
	private List<String> expandPointedList;
	private List<String> IntentAttributesList;
	private boolean bSupportCADVersion = false;
	
	public ENOIEFExportExpandCommandObjectImpl(Map<String,Object> inputObjects) {
		super(inputObjects);
		expandPointedList = new ArrayList<String>();
		IntentAttributesList = new ArrayList<String>();
		// A missing key leaves these fields null; getExpandrelList checks for that before
		// splitting.
		expandrel    = (String)inputObjects.get("ExpandRel");
		reverseexpandrel = (String)inputObjects.get("ReverseExpand");
		// This must run after the list is created above, because setExpandPointed appends to it.
		setExpandPointed((String) inputObjects.get("ExpandPointed"));
		// Replaces the empty list made above with the caller's list, or with null when the key is
		// absent, so getIntentAttributesList may return null.
		IntentAttributesList = (List)inputObjects.get("IntentAttributes");
	}
	
	@Override
	public String getExpandrel() {
		return expandrel;
	}
	
	@Override
	public String getReverseexpandrel() {
		return reverseexpandrel;
	}

	private void setExpandPointed(String expandPointed) {
		if(expandPointed != null && !"".equalsIgnoreCase(expandPointed)) {
			// The pipe is escaped because split takes a regex. Inner empty pieces are kept and
			// trailing ones are dropped, so "a||b" gives a, an empty string, and b.
			String[] array = expandPointed.split("\\|");
			for (String val : array) {
				expandPointedList.add(val);
			}
		}
	}
	
	@Override
	public List<String> getExpandPointedList() {
		// Returns the internal list itself, so changes made by callers alter this command's state.
		return expandPointedList;
	}
	
	@Override
	public List<String> getIntentAttributesList() {
		return IntentAttributesList;
	}
	
	@Override
	public List<String> getExpandrelList() {
		// Builds a new list on each call. StringTokenizer skips empty pieces, so "a||b" gives only
		// a and b, unlike the pointed list.
		List<String> exprelList = new ArrayList<String>();
		if(null != expandrel && !"".equalsIgnoreCase(expandrel)) {
			StringTokenizer stValues = new StringTokenizer(expandrel, "|");
			while (stValues.hasMoreTokens()) {
				exprelList.add(stValues.nextToken());
			}
		}		
		return exprelList;
	}
	
	@Override
	public String getMode() {
		return mode;
	}
	
	@Override
	public boolean isSupportCADVersion() {
		return bSupportCADVersion;
	}

	/** Not implemented for the export expand use case **/
	@Override
	public String getSynchronous() {
		return null;
	}
	@Override
	public String getWorkingDirectory() {
		return null;
	}
	@Override
	public String getApplyviewtochildrenonly() {
		return null;
	}
	@Override
	public String getWarnonfileoverwrite() {
		return null;
	}
	@Override
	public String getProcessallinstances() {
		return null;
	}
	@Override
	public String getReturnfilesyncinfo() {
		return null;
	}
	@Override
	public String getSelectallchildren() {
		return null;
	}
	@Override
	public String getExpandlevel() {
		return null;
	}
	@Override
	public String getDownloadAttribute() {
		return null;
	}
	@Override
	public String getProcessallitems() {
		return null;
	}
	@Override
	public boolean isGetFolderInfo() {
		return false;
	}
	@Override
	public String getNoCompletion() {
		return null;
	}
	@Override
	public boolean isGraphicalPropertiesSupported() {
		return false;
	}
	@Override
	public String getMceson3dexp() {
		return null;
	}
	@Override
	public String getFetchconnection() {
		return null;
	}
	@Override
	public String getRetrieveClassAttributes() {
		return null;
	}
	@Override
	public List<String> getFilterClasses() {
		return null;
	}
	@Override
	public String getScope() {
		return null;
	}
	@Override
	public boolean getGetstreaminfo() {
		return false;
	}
	@Override
	public boolean getGetNonMappedAttributes() {
		return false;
	}
	@Override
	public Map<String, String> getSettingParameters() {
		return null;
	}
	@Override
	public boolean getTableAttributesValue() {
		return false;
	}
	@Override
	public String getTableName() {
		return "";
	}

	@Override
	public boolean getBPSDocuments() {
		return false;
	}

	@Override
	public boolean getFilterRelationship() {
		return false;
	}

	/**
	 * The argument is ignored, so getFilterRelationship stays false.
	 */
	@Override
	public void setFilterRelationship(String filterRelationship) {
		
	}

	
}
