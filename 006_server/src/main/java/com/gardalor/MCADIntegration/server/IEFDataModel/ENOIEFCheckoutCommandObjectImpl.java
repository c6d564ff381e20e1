/*
 * Turns a checkout command's XML node into typed options that later code reads through getters.
 * The constructor reads each attribute once: most are kept as raw strings, and flags become
 * booleans that only a "true" value can set. Some options are honoured only above a given request
 * version, compared as a double, so the version attribute is stored before the methods that test
 * it run. The settings attribute becomes a key-value map, and when it asks for table attributes in
 * a recent enough expand or path request, the table name is taken from the output element.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCommandObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

public class ENOIEFCheckoutCommandObjectImpl extends ENOIEFCommandObjectAbs implements ENOIEFCheckoutCommandObjectItf {
	private String workingDirectory = ENOXIEFConstants.sEmptyString;
	private String applyviewtochildrenonly = ENOXIEFConstants.sEmptyString;
	private String warnonfileoverwrite = ENOXIEFConstants.sEmptyString;
	private String processallinstances = ENOXIEFConstants.sEmptyString;
	private String returnfilesyncinfo = ENOXIEFConstants.sEmptyString;
	private String selectallchildren = ENOXIEFConstants.sEmptyString;
	private String synchronous = ENOXIEFConstants.sEmptyString;
	private String expandlevel = ENOXIEFConstants.sEmptyString;
	private String expandrel = ENOXIEFConstants.sEmptyString;
	private String reverseexpandrel = ENOXIEFConstants.sEmptyString;
	private String mode = ENOXIEFConstants.sEmptyString;
	private String download = ENOXIEFConstants.sEmptyString;
	private String fetchconnection = ENOXIEFConstants.sEmptyString;
	private List<String> expandPointedList = new ArrayList<String>();
	private String processallitems = ENOXIEFConstants.sEmptyString;
	private boolean getfolderinfo = false;
	private String nocompletion = ENOXIEFConstants.sEmptyString;
	private boolean bSupportGraphicalProperties = false;
	private String mceson3dexp = ENOXIEFConstants.sEmptyString;
	private String scope = ENOXIEFConstants.sEmptyString;
	private boolean getstreaminfo = false;
	private boolean getnonmappedattributes = false;
	private String retrieveClassAttributes = ENOXIEFConstants.sEmptyString;
	private String filterClasses = ENOXIEFConstants.sEmptyString;
	private String version = ENOXIEFConstants.sEmptyString;
	/**
	 * Package-visible and left null when the settings attribute is missing or empty, so
	 * getSettingParameters can return null.
	 */
	Map<String, String> settingParamMap = null;
	private boolean bSupportCADVersion = false;
	private boolean bGetTableAttributesValue = false;
	private String tableName = "";
	private boolean getbpsdocuments = false;
	private boolean filterRelationShip = false;

	
    public ENOIEFCheckoutCommandObjectImpl(IEFXmlNode xmlCommmandDocument) {
        super(xmlCommmandDocument);
        workingDirectory = xmlCommmandDocument.getAttribute("workingdirectory");
        applyviewtochildrenonly = xmlCommmandDocument.getAttribute("applyviewtochildrenonly");
        warnonfileoverwrite = xmlCommmandDocument.getAttribute("warnonfileoverwrite");
        processallinstances = xmlCommmandDocument.getAttribute("processallinstances");
        returnfilesyncinfo = xmlCommmandDocument.getAttribute("returnfilesyncinfo");
        selectallchildren = xmlCommmandDocument.getAttribute("selectallchildren");
        synchronous = xmlCommmandDocument.getAttribute("synchronous");
        expandlevel = xmlCommmandDocument.getAttribute("expandlevel");
        expandrel = xmlCommmandDocument.getAttribute("expandrel");
        reverseexpandrel = xmlCommmandDocument.getAttribute("reverseexpandrel");
        fetchconnection = xmlCommmandDocument.getAttribute("fetchconnection");
        retrieveClassAttributes = xmlCommmandDocument.getAttribute("retrieveClassAttributes");
        filterClasses = xmlCommmandDocument.getAttribute("filterClasses");
        // Must be assigned before setBPSDocumentsInfo below, because that method reads this field
        // to decide whether the flag applies.
        version = xmlCommmandDocument.getAttribute("version");
        String folderInfo = xmlCommmandDocument.getAttribute("getfolderinfo");
        setFilterRelationship(xmlCommmandDocument.getAttribute("filterrelationship"));
        setFolderInfo(folderInfo);
        setBPSDocumentsInfo(xmlCommmandDocument.getAttribute("getbpsdocuments"));
        nocompletion = xmlCommmandDocument.getAttribute("nocompletion");
        processallitems = xmlCommmandDocument.getAttribute("processallitems");
        setDownloadAttribute(xmlCommmandDocument.getAttribute("download"));
        String modeAttribute = xmlCommmandDocument.getAttribute("mode");
        this.setMode(modeAttribute);
        this.setExpandPointed(xmlCommmandDocument.getAttribute("expandpointed"));
        this.setSupportGraphicalProperties(xmlCommmandDocument.getAttribute("supportgraphicalproperties"));
        mceson3dexp = xmlCommmandDocument.getAttribute("mceson3dexp");
        scope = xmlCommmandDocument.getAttribute("scope");
        // The raw attribute is stored first; setScope may then overwrite it with the data-exchange
        // scope.
        setScope(scope);
        setRequestedCadextensions(xmlCommmandDocument.getAttribute("cadextensions"));
        setGetstreaminfo(xmlCommmandDocument.getAttribute("getstreaminfo"));
        String settingsAttribute = xmlCommmandDocument.getAttribute("settings");
        if (settingsAttribute != null && !settingsAttribute.isEmpty()) {
            // Each comma entry is split on "=" and keyed by its first part, e.g.
            // "gettableattributes=true,x=1" gives {gettableattributes=true, x=1}. Collectors.toMap
            // throws IllegalStateException if a key repeats.
            settingParamMap = (Map<String, String>) Arrays.stream(settingsAttribute.split(","))
                                                    .map(entry -> entry.split("="))
                                                    .collect(Collectors.toMap(entry -> entry[0], entry -> entry[1]));
        }
        this.setSettingParameters(settingParamMap);
        setGetNonMappedAttributes(xmlCommmandDocument.getAttribute("getnonmappedattributes"));
        setSupportCADVersion(xmlCommmandDocument.getAttribute("supportcadversion"));
        if (null != version && null != settingParamMap){
            // Table attributes are read only for version 6 or above in expand mode, or version 3
            // or above in path mode. For example, version "4" with mode "expand" is skipped, while
            // "3" with "path" goes on to check the setting.
            if (((Double.valueOf(version) >= 6) && "expand".equals(modeAttribute)) || ((Double.valueOf(version) >= 3) && "path".equals(modeAttribute))) {
        	String tableAttributes = settingParamMap.get("gettableattributes");
        	if (null != tableAttributes) {
        	    setTableAttributesValue(tableAttributes);
        	}
            }
        }
        if (bGetTableAttributesValue) {
            // The table name is the content of the first child of the output/table element.
            setTableName(xmlCommmandDocument.getChildByName("output").getChildByName("table").getFirstChild().getContent());
        }
    }


    public boolean getFilterRelationship() {
	return this.filterRelationShip;
    }

    /**
     * The value is trimmed and compared case-insensitively, so " TRUE " sets the flag and null
     * clears it.
     */
    public void setFilterRelationship(String filterRelationshipParam) {
	if(filterRelationshipParam == null) {
	    this.filterRelationShip = false;
	}
	else {
	    this.filterRelationShip = "true".equals(filterRelationshipParam.trim().toLowerCase());
	}
    }

    @Override
    public String getRetrieveClassAttributes() {
        // Below version 2 an empty string is returned whatever was sent, e.g. version "1.5" gives
        // "".
        String retrieveClassAtrbutes = "";
	if((version != null) && (Double.valueOf(version) >= 2)) {
	    retrieveClassAtrbutes = retrieveClassAttributes;
	}
	return retrieveClassAtrbutes;
    }

    @Override
    public List<String> getFilterClasses() {
        List<String> filterClassesList = new ArrayList<String>();
	if (null != filterClasses && !filterClasses.isEmpty()) {
	    // StringTokenizer skips empty tokens and does not trim, so "a,,b" gives [a, b] and " a"
	    // keeps its space. A new list is built on each call.
	    StringTokenizer st = new StringTokenizer(filterClasses, ",");
            while (st.hasMoreTokens()) {
                filterClassesList.add(st.nextToken());
            }
	}
        return filterClassesList;
    }

	/**
	 * The argument is only logged. The scope field keeps the value set by the constructor unless
	 * ENABLE_SCOPE_DATAEXCHANGE is true, in which case it becomes "dataexchange".
	 */
	public void setScope(String scopeParam) {
		ENOIEFLogger.logDebug(":Env var ENABLE_SCOPE_DATAEXCHANGE value: "+ENOIEFConstants.ENABLE_SCOPE_DATAEXCHANGE);
		ENOIEFLogger.logDebug(":Request header attribute <<scope>> value: "+scopeParam);
		if(ENOIEFConstants.ENABLE_SCOPE_DATAEXCHANGE) {
			scope = "dataexchange";
		}
		ENOIEFLogger.logDebug(":expand criteria : <<scope>> value is: "+scope);
	}

	@Override
	public String getFetchconnection() {
		return fetchconnection;
	}

	@Override
	public String getReverseexpandrel() {
		return reverseexpandrel;
	}

	@Override
	public String getProcessallitems() {
		return processallitems;
	}

	@Override
	public String getWorkingDirectory() {
		return workingDirectory;
	}

	@Override
	public String getApplyviewtochildrenonly() {
		return applyviewtochildrenonly;
	}

	@Override
	public String getWarnonfileoverwrite() {
		return warnonfileoverwrite;
	}

	@Override
	public String getProcessallinstances() {
		return processallinstances;
	}

	@Override
	public String getReturnfilesyncinfo() {
		return returnfilesyncinfo;
	}

	@Override
	public String getSelectallchildren() {
		return selectallchildren;
	}

	@Override
	public String getSynchronous() {
		return synchronous;
	}

	@Override
	public String getExpandlevel() {
		return expandlevel;
	}

	@Override
	public String getExpandrel() {
		return expandrel;
	}

	/**
	 * Utility method to get list of relationships to expand on
	 */
	public List<String> getExpandrelList() {
		List<String> list = new ArrayList<String>();
		if (null != expandrel && !"".equalsIgnoreCase(expandrel)) {
			// Empty segments are dropped, e.g. "A||B" gives [A, B].
			StringTokenizer st = new StringTokenizer(expandrel, "|");
			while (st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
		}
		return list;
	}

	@Override
	public String getMode() {
		return mode;
	}

	/**
	 * Null is mapped to the empty string, so getMode never returns null.
	 */
	private void setMode(String i_mode) {
		if (i_mode == null) {
			i_mode = ENOXIEFConstants.sEmptyString;
		}
		this.mode = i_mode;
	}

	private void setDownloadAttribute(String i_download) {
		if (i_download == null) {
			i_download = ENOXIEFConstants.sEmptyString;
		}
		this.download = i_download;
	}
	public String getDownloadAttribute() {
		return download;
	}

    /**
     * @param expandPointed "|"-separated list of relationship names whose pointed items are expanded.
     */
	private void setExpandPointed(String expandPointed) {
		if (expandPointed != null && !"".equalsIgnoreCase(expandPointed)) {
			// String.split keeps interior empty names, so "A||B" gives [A, "", B], unlike
			// getExpandrelList. Trailing empty segments are dropped.
			for (String relname : expandPointed.split("\\|")) {
				expandPointedList.add(relname);
			}
		}
	}

    /**
     * @return list of relationship names whose pointed items are expanded; empty by default.
     */
	public List<String> getExpandPointedList() {
		// Returns the internal list itself, so a caller's changes are seen by this object.
		return expandPointedList;
	}


    @Override
	public boolean isGetFolderInfo() {
		return getfolderinfo;
	}

    /**
     * The match is exact and case-sensitive: "True" leaves the flag false.
     */
    private void setFolderInfo(String i_getfolderinfo) {
        if (null != i_getfolderinfo) {
        	if ("true".equals(i_getfolderinfo)) {
        		getfolderinfo = true;
        	}
        }
    }

	@Override
	public boolean getBPSDocuments() {
		return getbpsdocuments;
	}

    private void setBPSDocumentsInfo(String i_getbpsdocuments) {
        // The flag is honoured only for version 7 and above; older requests keep it false.
        if (version != null && (Double.valueOf(version) >= 7)) {
		if (null != i_getbpsdocuments) {
			if ("true".equals(i_getbpsdocuments)) {
				getbpsdocuments = true;
			}
		}
        }
    }

	@Override
	public String getNoCompletion() {
		return nocompletion;
	}

	private void setSupportGraphicalProperties(String supportGraphicalProperties) {
		if (null != supportGraphicalProperties) {
			if ("true".equals(supportGraphicalProperties)) {
				bSupportGraphicalProperties = true;
			}
		}
	}

	@Override
	public boolean isGraphicalPropertiesSupported() {
		return bSupportGraphicalProperties;
	}
	
	
	public String getMceson3dexp() {
		return mceson3dexp;
	}

	/**
	 * Public, unlike most setters here, so it can replace the mceson3dexp value read from the
	 * document.
	 */
	public void setMceson3dexp(String mceson3dexp) {
		this.mceson3dexp = mceson3dexp;
	}
	
	@Override
	public String getScope() {
		return scope;
	}

    @Override
    public boolean getGetstreaminfo() {
        return getstreaminfo;
    }

    private void setGetstreaminfo(String getstreaminfo) {
        if (null != getstreaminfo && "true".equals(getstreaminfo)) {
            this.getstreaminfo = true;
        }
    }


    /**
     * Getter for the parameter settings
     *
     * @return Map of setting names to their values
     */
    public Map<String, String> getSettingParameters() {
        return settingParamMap;
    }

    /**
     * Setter for the setting parameter
     *
     * @param settingParamMap Map of setting names to their values.
     */
    private void setSettingParameters(Map<String, String> settingParamMap) {
        this.settingParamMap = settingParamMap;
    }

    /**
     *  Getter for whether criteria element should contain nonMappedAttributes
     */
    public boolean getGetNonMappedAttributes() {
        return getnonmappedattributes;
    }

    /**
     *  Setter for whether criteria element should contain nonMappedAttributes
     *  @param nonmappedattributes whether criteria element should contain nonMappedAttributes
     */
    private void setGetNonMappedAttributes(String nonmappedattributes) {
        if (null != nonmappedattributes && "true".equals(nonmappedattributes)) {
            this.getnonmappedattributes = true;
        }
    }

    public boolean isSupportCADVersion(){
        return bSupportCADVersion;
    }

    private void setSupportCADVersion(String supportcadversion){
        // The only flag compared case-insensitively, so "TRUE" also enables it.
        if (null != supportcadversion && "true".equalsIgnoreCase(supportcadversion)){
            bSupportCADVersion = true;
        }
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    public List<String> getIntentAttributesList() {
        // No intent attributes are provided for checkout.
        return null;
    }
    public String getTableName() {
        return tableName;
    }

    private void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean getTableAttributesValue() {
        return bGetTableAttributesValue;
    }

    private void setTableAttributesValue(String gettableattributes){
        // Set from the settings map entry, not from an element attribute, and only by the exact
        // string "true".
        if (null != gettableattributes && "true".equals(gettableattributes)){
            bGetTableAttributesValue = true;
        }
    }

}
