package com.gardalor.MCADIntegration.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.ENOIEFLocalConfigObjectItf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents the Local Configuration Object (LCO) holding the
 * preferences of the integrations.
 */
public class ENOIEFLocalConfigObject implements ENOIEFLocalConfigObjectItf {

  private String sTypeName = "";
  private String sName = "";
  private String sRevision = "";
  private String sObjId = "";

  private String ignoreIntegrations = "";

  private String WSFileTimeStamp = "";

  /**
   * This is a map containing preference names as the key, and
   * a map of integration names and their preference values as the value.
   */
  protected Hashtable<String, Hashtable<String, String>> preferenceNameValMap =
      null;

  /**
   * This is a map containing global preference names as the key, and their
   * values as the corresponding value.
   */
  private Hashtable<String, String> globalPreferenceNameValMap = null;

  /**
   * This is a map containing the integration name and the map of config pages
   * and their default config tables.
   */

  public Hashtable defaultConfigPageTableMap = null;

  /**
   * This is a map containing Integration name and its list of extra preferences.
   * This map is used only for extra preferences and will not be
   * used for default preferences handling.
   */
  public Hashtable<String, Vector<String>> integInterfaceAttributeListMap =
      null;

  /**
   * This is a map containing Integration extra preference as the key, and
   * their respective values.
   * This map is used only for extra preferences and will not be
   * used for default preferences handling.
   */
  public Hashtable<String, String> interfaceAttrNameValMap = null;

  /**
   * This is a map containing the integration name as key, and the map
   * of Mx ObjectTypes and their List of Default Policy Settings as value.
   */
  private Hashtable<String, Hashtable<String, Vector<String>>> integNameMxTypeDefPolsMap =
      null;

  private Hashtable<String, String> newTypeNameOldFileNameMap = null;

  private Hashtable<String, Hashtable<String, String>> userDirAliasIntegrationMap =
      null;

  /**
   * List of exclusions to be removed from Working Set Membership
   */


  private Vector WSMIntegrationsExclusion = new Vector();
  private Hashtable _mxAttrSymbolicNameActualNameTable = new Hashtable();

  public static final String workingSetFileName = "DefaultWorkingSet";

  public static final String ATTR_APPLY_VIEW_RECURSIVELY_IN_CHECKOUT =
      "MCADInteg-ApplyViewRecursivelyInCheckout";
  /**
   * Stored preference values are records split by newline. Each record holds an integration name
   * and its value split by '|', for example "IntegA|value".
   */
  public static final String KEYVALUEPAIR_SEP = "\n";

  public static final String KEYVALUE_SEP = "|";
  /**
   * DATA_SEP joins the revision and version policy of a type; RECORD_SEP is not used by this
   * class.
   */
  public static final String DATA_SEP = ",";
  public static final String RECORD_SEP = "&";


  /**
   *  Constructor
   * @param  ignoreList - (String)ignoreIntegrations
   */
  public ENOIEFLocalConfigObject(String ignoreList) {

    // A null ignore list is stored as "" and any other value is trimmed, so ignoreIntegrations is
    // never null.
    if (ignoreList == null) {
      ignoreIntegrations = "";
    } else {
      ignoreIntegrations = ignoreList.trim();
    }

    // Every map except defaultConfigPageTableMap is created here, so the setters can put into them
    // without null checks. defaultConfigPageTableMap stays null until an IEF-DefaultConfigTables
    // value is parsed.
    preferenceNameValMap = new Hashtable<String, Hashtable<String, String>>();
    globalPreferenceNameValMap = new Hashtable<String, String>();
    integInterfaceAttributeListMap = new Hashtable<String, Vector<String>>();
    interfaceAttrNameValMap = new Hashtable<String, String>();
    integNameMxTypeDefPolsMap =
        new Hashtable<String, Hashtable<String, Vector<String>>>();
    newTypeNameOldFileNameMap = new Hashtable<String, String>();
    userDirAliasIntegrationMap = new Hashtable<String, Hashtable<String, String>>();
  }

  /**
   * Method to get preference value for specified preference
   *
   * @param  prefName
   * @return prefValue
   */
  public String getGlobalPreferenceValue(String prefName) {
    String prefValue = "";

    // These two preferences always report fixed values ("0" and "1") whatever is stored for them.
    // Every other name is looked up in the global map and can come back null.
    if (
        getAttributeActualName
        ("attribute_IEF-DesignChangesReportInterval")
        .equals(prefName)) {
      // The fixed value only applies when the symbolic name resolves; if it is missing from the
      // name table, the actual name is "" and matches only an empty prefName.
      prefValue = "0";
    } else if (
        getAttributeActualName
        ("attribute_MCADInteg-PingInterval")
        .equals(prefName)) {
      prefValue = "1";
    } else {
      prefValue = getSGlobalPreferenceValue(prefName);
    }
    return prefValue;
  }

  /**
   * Method to set preference value for specified preference
   * used to create Local Config Objects
   *
   * @param  prefName
   * @param  value
   */
  public void setAttributeValue(String prefName, String value) {

    // Names already registered as extra interface attributes take the whole value as is, with no
    // record parsing.
    if (interfaceAttrNameValMap.containsKey(prefName)) {
      interfaceAttrNameValMap.put(prefName, value);
    } else {
      // Each newline-separated record is handled on its own, but several checks below test the
      // whole value rather than the record.
      StringTokenizer prefValList = new StringTokenizer(value, KEYVALUEPAIR_SEP);
      while (prefValList.hasMoreElements()) {
        String sPrefValPair = (String) prefValList.nextElement();
        StringTokenizer prefValPairList = new StringTokenizer(sPrefValPair, KEYVALUE_SEP);

        // The integration-to-GCO mapping, and any value with no '|' at all, is stored globally as
        // the whole value. This repeats once per record with the same value.
        if ((prefName.equals(getAttributeActualName
                             ("attribute_IEF-IntegrationToGCOMapping")))
            || (value.indexOf(KEYVALUE_SEP) < 0)) {
          setGlobalPreferenceValue(prefName, value);
        }

        // PingInterval never goes into the per-integration map, even when its value contains '|'.
        if (!(prefName.equals(getAttributeActualName
                              ("attribute_MCADInteg-PingInterval")))
            && (value.indexOf(KEYVALUE_SEP) >= 0)) {

          if (prefName.equals
              (getAttributeActualName
               ("attribute_MCADInteg-DefaultTypePolicySettings"))) {
            //Handling for default type policy settings

            int firstIndex = sPrefValPair.indexOf(KEYVALUE_SEP);
            // The split is at the first '|' only, so "IntegA|x|y" gives integration "IntegA" and
            // value "x|y". The policy parser later splits that value again.
            String integName = sPrefValPair.substring(0, firstIndex);
            String prefVal = sPrefValPair.substring(firstIndex + 1);
            setDefaultTypePolicySettings(integName, prefVal);
            setPreferenceValueForIntegration(integName, prefName, prefVal);
          }
          else if (prefName.equals
              (getAttributeActualName("attribute_IEF-DefaultConfigTables"))) {

            int firstIndex = sPrefValPair.indexOf(KEYVALUE_SEP);
            String integName = sPrefValPair.substring(0, firstIndex);
            String prefVal = sPrefValPair.substring(firstIndex + 1);
            // This map is rebuilt from the whole value, not just this record, and tagged with this
            // record's integration. After the loop it holds only the last record's integration.
            defaultConfigPageTableMap = setDefaultConfigTableValueSettings(integName,
                setDefaultConfigTableSettings(value));
            setPreferenceValueForIntegration(integName, prefName, prefVal);
          }else if (prefName.equals
              (getAttributeActualName("attribute_MCADInteg-UseZipInCADFileOperations")))
              {
          int firstIndex = sPrefValPair.indexOf(KEYVALUE_SEP);
          String integName = sPrefValPair.substring(0, firstIndex);
          String prefVal = sPrefValPair.substring(firstIndex + 1);
          setPreferenceValueForIntegration(integName, prefName, prefVal);
        } else if (prefName.equals
              (getAttributeActualName("attribute_MCADInteg-UseZipInFileOperations")) && (value.indexOf(KEYVALUE_SEP) >= 0)) {
          int firstIndex = sPrefValPair.indexOf(KEYVALUE_SEP);
          String integName = sPrefValPair.substring(0, firstIndex);
          String prefVal = sPrefValPair.substring(firstIndex + 1);
          setPreferenceValueForIntegration(integName, prefName, prefVal);
                   
            } else if ((prefName.equals
              (getAttributeActualName("attribute_MCADInteg-WarnForFileOverwrite")) && (value.indexOf(KEYVALUE_SEP) >= 0))) {
            int firstIndex = sPrefValPair.indexOf(KEYVALUE_SEP);
            String integName = sPrefValPair.substring(0, firstIndex);
            String prefVal = sPrefValPair.substring(firstIndex + 1);
            setPreferenceValueForIntegration(integName, prefName, prefVal);
          } else if ((prefName.equals
              (getAttributeActualName
               ("attribute_IEF-Pref-MCADInteg-DefaultTypePolicySettings")) && (value.indexOf(KEYVALUE_SEP) >= 0))) {
            int firstIndex = sPrefValPair.indexOf(KEYVALUE_SEP);
            String integName = sPrefValPair.substring(0, firstIndex);
            String prefVal = sPrefValPair.substring(firstIndex + 1);
            setPreferenceValueForIntegration(integName, prefName, prefVal);
          } else if ((prefName.equals
              (getAttributeActualName("attribute_IEF-DefaultFolder")))) {
            // Branches from here on take at most the first two '|' tokens. Anything after the
            // second token is dropped, and a missing token becomes "".
            String sIntegName = "";
            String sFolder = "";
            if (prefValPairList.hasMoreElements()) {
              sIntegName = (String) prefValPairList.nextElement();
            }

            if (prefValPairList.hasMoreElements()) {
              sFolder = (String) prefValPairList.nextElement();
            }

            setPreferenceValueForIntegration(sIntegName, prefName, sFolder);
          }  else if ((prefName.equals
              (getAttributeActualName("attribute_MCADInteg-CopyRelAttribOnCheckin")))) {
            String sIntegName = "";
            String sCopyAttrFlag = "";
            if (prefValPairList.hasMoreElements()) {
              sIntegName = (String) prefValPairList.nextElement();
            }

            if (prefValPairList.hasMoreElements()) {
              sCopyAttrFlag = (String) prefValPairList.nextElement();
            }

            setPreferenceValueForIntegration(sIntegName, prefName, sCopyAttrFlag);
            
          }else if ((prefName.equals
              (getAttributeActualName("attribute_MCADInteg-CopyRelAttribOnCheckout")))) {
            String sIntegName = "";
            String sCopyAttrFlag = "";
            if (prefValPairList.hasMoreElements()) {
              sIntegName = (String) prefValPairList.nextElement();
            }

            if (prefValPairList.hasMoreElements()) {
              sCopyAttrFlag = (String) prefValPairList.nextElement();
            }

            setPreferenceValueForIntegration(sIntegName, prefName, sCopyAttrFlag);
            
          }else if ((prefName.equals
              (getAttributeActualName("attribute_MCADInteg-CopyRelAttribOnCheckout")))) {
            String sIntegName = "";
            String sCopyAttrFlag = "";
            if (prefValPairList.hasMoreElements()) {
              sIntegName = (String) prefValPairList.nextElement();
            }

            if (prefValPairList.hasMoreElements()) {
              sCopyAttrFlag = (String) prefValPairList.nextElement();
            }

            setPreferenceValueForIntegration(sIntegName, prefName, sCopyAttrFlag);
            
          }else if ((prefName.equals
              (getAttributeActualName("attribute_IEF-DefaultWebforms")))) {
            String sIntegName = "";
            String sFormOrTable = "";
            if (prefValPairList.hasMoreElements()) {
              sIntegName = (String) prefValPairList.nextElement();
            }

            if (prefValPairList.hasMoreElements()) {
              sFormOrTable = (String) prefValPairList.nextElement();
            }

            setPreferenceValueForIntegration(sIntegName, prefName, sFormOrTable);
            
          }else if ((prefName.equals
              (getAttributeActualName("attribute_MCADInteg-TurnOnDebug")))) {
            String sIntegName = "";
            String sTurnOnDebug = "";
            if (prefValPairList.hasMoreElements()) {
              sIntegName = (String) prefValPairList.nextElement();
            }

            if (prefValPairList.hasMoreElements()) {
              sTurnOnDebug = (String) prefValPairList.nextElement();
            }

            setPreferenceValueForIntegration(sIntegName, prefName, sTurnOnDebug);
            
          }else if ((prefName.equals
              (getAttributeActualName("attribute_MCADInteg-SelectedDerivedOutputs")))) {
            String sIntegName = "";
            String sDerivedOutputs = "";
            if (prefValPairList.hasMoreElements()) {
              sIntegName = (String) prefValPairList.nextElement();
            }

            if (prefValPairList.hasMoreElements()) {
              sDerivedOutputs = (String) prefValPairList.nextElement();
            }

            setPreferenceValueForIntegration(sIntegName, prefName, sDerivedOutputs);
          }
        } else {
          setGlobalPreferenceValue(prefName, value);
        }

      }
    }
  }

  /**
   * Method to set the list of integrations excluded from Working Set Membership.
   *
   * @param  WSMIntegrationsExclusion
   * @return void
   */

  public void setWSMIntegrationsExclusion(Vector WSMIntegrationsExclusion){
    // The caller's Vector is kept by reference, so later changes to it show here.
    this.WSMIntegrationsExclusion = WSMIntegrationsExclusion;
  }

  	/**
	 * Determine if user has chosen TurnOnDebugFlag
	 *@return
	 */
	public boolean isTurnDebugOn(){
		// Debug is on only when the global value is "true", ignoring case.
		String sIsTurnDebugOn = getGlobalPreferenceValue(getAttributeActualName("attribute_MCADInteg-TurnOnDebug"));
		if("true".equalsIgnoreCase(sIsTurnDebugOn)){
			return true;
		}else{
			return false;
		}
	}

  /**
   * Method to get the default Table specified by user of an Integration
   *
   * @param  integrationName
   * @return Hashtable
   */
  public Hashtable<String, String> getDefaultTables(String integrationName) {

    Hashtable<String, String> tableMap = new Hashtable<String, String>();

    String sDefaultTables =
        getPreferenceValueForIntegration
        (integrationName,
         getAttributeActualName("attribute_IEF-DefaultConfigTables"));

    // The stored value has the form "page$table@page$table". An entry that does not split into
    // exactly two '$' tokens is skipped, so "p1$t1@p2" gives {p1=t1}. An empty or missing value
    // gives an empty map.
    if ((sDefaultTables != null) && !sDefaultTables.equals("")) {
      StringTokenizer eachPage =
          new StringTokenizer(sDefaultTables, "@");
      while (eachPage.hasMoreTokens()) {
        StringTokenizer attrVal =
            new StringTokenizer(eachPage.nextToken(), "$");
        if (attrVal.countTokens() == 2) {
          tableMap.put(attrVal.nextToken(), attrVal.nextToken());
        }
      }
    }
    return tableMap;
  }

  /**
   * Method to get webforms specified by user of an Integration
   *
   * @param  integrationName
   * @return Hashtable
   */
  public Hashtable<String, String> getWebforms(String integrationName) {

    Hashtable<String, String> webformMap = new Hashtable<String, String>();

    String sWebforms =
        getPreferenceValueForIntegration
        (integrationName,
         getAttributeActualName("attribute_IEF-DefaultWebforms"));

    // Same "page$webform@..." format and skip rule as getDefaultTables.
    if ((sWebforms != null) && !sWebforms.equals("")) {
      StringTokenizer eachPage =
          new StringTokenizer(sWebforms, "@");
      while (eachPage.hasMoreTokens()) {
        StringTokenizer attrVal =
            new StringTokenizer(eachPage.nextToken(), "$");
        if (attrVal.countTokens() == 2) {
          webformMap.put(attrVal.nextToken(), attrVal.nextToken());
        }
      }
    }
    return webformMap;
  }

  public void setTypeName(String sTypeName) {
    this.sTypeName = sTypeName;
  }

  public void setName(String sName) {
    this.sName = sName;
  }

  public void setRev(String sRevision) {
    this.sRevision = sRevision;
  }

  public void setObjId(String sId) {
    this.sObjId = sId;
  }

  /**
   * Gets the type name of the LCO.
   *
   * @return type name of the LCO.
   */
  @Override
  public String getTypeName() {
    return this.sTypeName;
  }

  /**
   * Gets the name of the LCO.
   *
   * @return name of the LCO.
   */
  @Override
  public String getName() {
    return this.sName;
  }

  /**
   * Gets the revision of the LCO.
   *
   * @return the revision of the LCO.
   */
  @Override
  public String getRev() {
    return this.sRevision;
  }

  /**
   * Gets the object id of the LCO.
   *
   * @return object id of the LCO.
   */
  public String getObjId() {
    return this.sObjId;
  }

  /**
   * This method returns the Map containing the Attribute Names and Attribute Values.
   * MCADInteg-DefaultTypePolicySettings, IEF-DefaultWebforms and IEF-DefaultConfigTables
   * are formatted with their preference types; enforced or hidden preferences take
   * the GCO value.
   *
   * @param sInterface String value containing the name of the Interface
   * @param globalConfigObjectItf instance of GlobalConfigObject
   * @return Map<String,String> containing the attribute names and attributes values
   */


  public Map<String,String> getLCOAttributeMap(String sInterface, ENOIEFGlobalConfigObjectItf globalConfigObjectItf) throws Exception {

    // Keys come from the per-integration preference map, and Hashtable enumeration order is not
    // defined, so callers must not rely on ordering.
    Map<String,String> attributeMap = new Hashtable();
    ENOIEFGlobalConfigObject globalConfigObject = (ENOIEFGlobalConfigObject) globalConfigObjectItf;
    Enumeration enumPrefName = preferenceNameValMap.keys();

    while (enumPrefName.hasMoreElements()) {
      String sEnumPrefName = (String) enumPrefName.nextElement();
      String sPrefVal = "";
      // The GCO preference type is looked up for every key. It is used only in the generic branch
      // below.
      String sPreferenceType = globalConfigObject.getPreferenceType(sEnumPrefName);
      String sEnforced = "";

      if (sEnumPrefName.equals(getAttributeActualName("attribute_MCADInteg-DefaultTypePolicySettings"))) {
        // These three preferences are rewritten into "(TYPE)..." strings that merge GCO and LCO
        // values. They do not take the plain per-integration value.
        attributeMap.put(sEnumPrefName, getDefaultTypePolicySettingForXML(sInterface, globalConfigObject));
      } else if (sEnumPrefName.equals(getAttributeActualName("attribute_IEF-DefaultWebforms"))) {
        attributeMap.put(sEnumPrefName, getDefaultWebformsSettingForXML(sInterface, globalConfigObject));
      } else if (sEnumPrefName.equals(getAttributeActualName("attribute_IEF-DefaultConfigTables"))) {
        attributeMap.put(sEnumPrefName, getDefaultConfigTablesSettingForXML(sInterface, globalConfigObject));
      } else if (sEnumPrefName.equals(getAttributeActualName("attribute_MCADInteg-SelectedDerivedOutputs")) ||
                 sEnumPrefName.equals(getAttributeActualName("attribute_IEF-SelectedManualDerivedOutputs")) ||
                 sEnumPrefName.equals(getAttributeActualName("attribute_IEF-SelectedBackgroundDerivedOutputs"))) {
        // Derived output selections always take the LCO value, even when the GCO enforces or hides
        // them.
        attributeMap.put(sEnumPrefName, getPreferenceValueForIntegration(sInterface,sEnumPrefName));
      } else {
        // An ENFORCED or HIDDEN preference takes the GCO value; anything else takes this
        // integration's LCO value, or "" if unset.
        if (sPreferenceType.equals("ENFORCED") || sPreferenceType.equals("HIDDEN")) {
          sEnforced = sPreferenceType;
          attributeMap.put(sEnumPrefName, globalConfigObject.getPreferenceValue(sEnumPrefName));
        } else {
          attributeMap.put(sEnumPrefName, getPreferenceValueForIntegration(sInterface,sEnumPrefName));
        }
      }
    }
    // Extra interface attributes are added last, so they replace any same-named entry written
    // above.
    Vector interfaceAttrList = (Vector) integInterfaceAttributeListMap.get(sInterface);
    if (interfaceAttrList != null) {
      for (int i = 0; i < interfaceAttrList.size(); i++) {
        String interfaceAttributeName = (String) interfaceAttrList.get(i);
        attributeMap.put(interfaceAttributeName, (String) interfaceAttrNameValMap.get(interfaceAttributeName));
      }
    }
    return attributeMap;
}
  /**
   * Builds "(TYPE)mxType|revPolicy,verPolicy" entries joined by "@". The types and their order
   * come from the GCO list, not from the LCO.
   */
  private String getDefaultTypePolicySettingForXML(String sInterface, ENOIEFGlobalConfigObject globalConfigObject) {
    StringBuffer defaultTypePolicySettingForXML = new StringBuffer();
    Hashtable<String, String> mxTypesPrefTypesMapFromDefPolSettingsAttr =
        globalConfigObject.getMxTypesPrefTypesMapFromDefaultTypePolicySettingsAttr();
    Vector mxTypesListFromDefPolSettingsAttr =
        globalConfigObject.getMxTypesFromDefaultTypePolicySettingsAttr();

    Hashtable<String, Vector<String>> mxTypesDefPolsMapFromDefPolSettingsAttrForLCO =
        getDefaultTypePolicySettings(sInterface);
    Hashtable<String, Vector<String>> mxTypesDefPolsMapFromDefPolSettingsAttr =
        globalConfigObject.getMxTypesDefPolsMapFromDefaultTypePolicySettingsAttr();
    Vector<String> defPolsList = null;
    for (int i = 0; i < mxTypesListFromDefPolSettingsAttr.size(); i++) {
      if (i > 0) {
        defaultTypePolicySettingForXML.append("@");
      }
      String sMxType = (String) mxTypesListFromDefPolSettingsAttr.elementAt(i);
      String preferenceTypeInGC = (String) mxTypesPrefTypesMapFromDefPolSettingsAttr.get(sMxType);
      // For an ENFORCED or HIDDEN type the GCO policies are used; otherwise this integration's own
      // policies are used, or the GCO policies when it has none for the type.
      if (preferenceTypeInGC.equalsIgnoreCase("ENFORCED") ||
          preferenceTypeInGC.equalsIgnoreCase("HIDDEN"))
      {
    	  defPolsList = mxTypesDefPolsMapFromDefPolSettingsAttr.get(sMxType);
      }else{
    	  defPolsList = mxTypesDefPolsMapFromDefPolSettingsAttrForLCO.get(sMxType);
      }
      if (defPolsList == null) {
        defPolsList = mxTypesDefPolsMapFromDefPolSettingsAttr.get(sMxType);
      }
      // The first element is the revision policy and the last is the version policy. A
      // single-element list yields the same policy for both, for example "(DEFAULTVALUE)T|P,P".
      String sRevisionPolicy = defPolsList.firstElement();
      String sVersionPolicy = defPolsList.lastElement();
      defaultTypePolicySettingForXML.append("(").append(preferenceTypeInGC).append(")").append(sMxType).
          append(KEYVALUE_SEP);
      defaultTypePolicySettingForXML.append(sRevisionPolicy).append(DATA_SEP).append(sVersionPolicy);
    }
    return defaultTypePolicySettingForXML.toString();
  }

  /**
   * Builds "(TYPE)page$webform" entries joined by "@". TYPE is DEFAULTVALUE unless the GCO
   * enforces or hides the page's default webform.
   */
  private String getDefaultWebformsSettingForXML(String sInterface, ENOIEFGlobalConfigObject globalConfigObject) {
    StringBuffer defaultWebformsSettingForXML = new StringBuffer();
    Hashtable<String, String> defaultWebformsSettingsForLCO =
        getWebforms(sInterface);
    Enumeration enumPageName = defaultWebformsSettingsForLCO.keys();

    while (enumPageName.hasMoreElements()) {
      String sPageName = (String) enumPageName.nextElement();
      String sWebFormName = (String) defaultWebformsSettingsForLCO.get(sPageName);
      String sDefaultWebformNamePref =
          globalConfigObject.getDefaultWebformForPage(sPageName);
      String sWebFormPrefType =
          globalConfigObject.getWebFormPreferenceType(sPageName +
          "$" +
          sDefaultWebformNamePref);
      String preferenceType = "DEFAULTVALUE";
      if (sWebFormPrefType.equals("ENFORCED") ||
          sWebFormPrefType.equals("HIDDEN")) {
        preferenceType = sWebFormPrefType;
        // An enforced or hidden page shows the GCO default webform instead of the user's choice.
        sWebFormName = sDefaultWebformNamePref;
      }
      defaultWebformsSettingForXML.append("(").append(preferenceType).append(")").append(sPageName).append("$");
      defaultWebformsSettingForXML.append(sWebFormName);
      // '@' is written only between entries, never after the last one.
      if (enumPageName.hasMoreElements()) {
        defaultWebformsSettingForXML.append("@");
      }

    }
    return defaultWebformsSettingForXML.toString();
  }

  /**
   * Same format and override rules as the webform string, but for config tables and page
   * preference types.
   */
  protected String getDefaultConfigTablesSettingForXML(String sInterface, ENOIEFGlobalConfigObject globalConfigObject) {
    StringBuffer defaultConfigTablesSettingForXML = new StringBuffer();
    Hashtable<String, String> defaultConfigTableSettingsForLCO =
        getDefaultTables(sInterface);
    Enumeration enumPageName = defaultConfigTableSettingsForLCO.keys();

    while (enumPageName.hasMoreElements()) {
      String sPageName = (String) enumPageName.nextElement();
      String sTableName = (String) defaultConfigTableSettingsForLCO.get(sPageName);
      String sDefaultConfigTableNamePref =
          globalConfigObject.getDefaultTableForPage(sPageName);
      String sTablePrefType =
          globalConfigObject.getPagePreferenceType(sPageName +
                                                   "$" +
                                                   sDefaultConfigTableNamePref);
      String preferenceType = "DEFAULTVALUE";
      if (sTablePrefType.equals("ENFORCED") || sTablePrefType.equals("HIDDEN")) {
        preferenceType = sTablePrefType;
        sTableName = sDefaultConfigTableNamePref;
      }
      defaultConfigTablesSettingForXML.append("(").append(preferenceType).append(")").append(sPageName).append("$");
      defaultConfigTablesSettingForXML.append(sTableName);
      if (enumPageName.hasMoreElements()) {
        defaultConfigTablesSettingForXML.append("@");
      }

    }
    return defaultConfigTablesSettingForXML.toString();
  }
/**
 *
 * @param sInterface String value of Interface Name.
 * @return boolean true/false depending on value of MCADInteg-UseZipInCADFileOperations
 */
  	public boolean isUseZipInCADFileOperationsFlagOn(String sInterface){
		String sUseZipInCADFileOperations = getPreferenceValueForIntegration(sInterface, getAttributeActualName("attribute_MCADInteg-UseZipInCADFileOperations"));
		// Missing values read as "", so the flag is on only for a stored "true", ignoring case.
		if(sUseZipInCADFileOperations.equalsIgnoreCase("true")){
			return true;
		}else{
			return false;
		}
	}

  /**
   * Method to get preference value for specified preference and Integration name
   *
   * @param  integrationName - (String)integrationName
   * @param prefName - (String)prefName
   * @return curPref
   */
  public String getPreferenceValueForIntegration(String integrationName,
                                                 String prefName) {
    // Never returns null: an unknown preference or integration gives "".
    String curPref = null;
    if (preferenceNameValMap.containsKey(prefName)) {
      Hashtable<String, String> intNameValMap = preferenceNameValMap.get(prefName);
      if ((intNameValMap != null) && intNameValMap.containsKey(integrationName)) {
        curPref = intNameValMap.get(integrationName);
      }
    }
    if (curPref == null) {
      curPref = "";
    }
    return curPref;
  }

  /**
   * Method to set preference value for specified integration preference
   * used to create Local Config Objects
   *
   * @param  integrationName
   * @param  prefName
   * @param  curPref
   */
  public void setPreferenceValueForIntegration(String integrationName,
                                               String prefName,
                                               String curPref) {
    // For DefaultFolder only the text before the first '|' is kept. A null or blank value is
    // stored unchanged.
    if (prefName.equals(getAttributeActualName("attribute_IEF-DefaultFolder"))){
      if(null != curPref && !"".equals(curPref.trim())){
        StringTokenizer  prefVal = new StringTokenizer(curPref, KEYVALUE_SEP);
        curPref = prefVal.nextToken();
      }
    }

    // An extra interface attribute also gets its value stored here, in addition to the
    // per-integration map below.
    if (interfaceAttrNameValMap.containsKey(prefName)) {
      interfaceAttrNameValMap.put(prefName, curPref);
    }

    // The inner map is created on first use. Later calls for the same integration overwrite its
    // value.
    if (!preferenceNameValMap.containsKey(prefName)) {
      Hashtable<String, String> integVal = new Hashtable<String, String>();
      integVal.put(integrationName, curPref);
      preferenceNameValMap.put(prefName, integVal);
    } else {
      Hashtable<String, String> integNameValMap = preferenceNameValMap.get(prefName);
      integNameValMap.put(integrationName, curPref);
    }
  }

  /**
   * Method to set preference value for specified preference
   * used to create Local Config Objects
   *
   * @param  prefName
   * @param  value
   */
  public void setSAttributeValue(String prefName, String value) {

    // Parses like setAttributeValue, with different per-preference handling. The GCO mapping and
    // any value without '|' always go to the global map.
    if (interfaceAttrNameValMap.containsKey(prefName)) {
      interfaceAttrNameValMap.put(prefName, value);
    } else {
      StringTokenizer prefValList = new StringTokenizer(value, KEYVALUEPAIR_SEP);
      while (prefValList.hasMoreElements()) {
        String sPrefValPair = (String) prefValList.nextElement();
        StringTokenizer prefValPairList = new StringTokenizer(sPrefValPair, KEYVALUE_SEP);

        if (!(prefName.equals(getAttributeActualName
                              ("attribute_IEF-IntegrationToGCOMapping")))
            && (value.indexOf(KEYVALUE_SEP) >= 0)) {

          if (prefName.equals
              (getAttributeActualName
               ("attribute_IEF-UserDirectoryAlias-Map"))) {
            // The alias map is rebuilt from the whole value for every record, so multi-record
            // values are parsed once per record.
            createUserDirAliasMap(value);

          } else if (prefName.equals
              (getAttributeActualName
               ("attribute_MCADInteg-DefaultTypePolicySettings"))) {
            int firstIndex = sPrefValPair.indexOf(KEYVALUE_SEP);
            String integName = sPrefValPair.substring(0, firstIndex);
            String prefVal = sPrefValPair.substring(firstIndex + 1);
            setDefaultTypePolicySettings(integName, prefVal);
            setPreferenceValueForIntegration(integName, prefName, prefVal);
          } else if (prefName.equals
              (getAttributeActualName
              ("attribute_IEF-DefaultConfigTables"))) {

            int firstIndex = sPrefValPair.indexOf(KEYVALUE_SEP);
            String integName = sPrefValPair.substring(0, firstIndex);
            String prefVal = sPrefValPair.substring(firstIndex + 1);
            defaultConfigPageTableMap = setDefaultConfigTableValueSettings(integName,
                setDefaultConfigTableSettings(value));
            setPreferenceValueForIntegration(integName, prefName, prefVal);
          } else if (prefName.equals
              (getAttributeActualName
              ("attribute_IEF-ClientSideRenamedFileDetails"))) {
            // Like the alias map, this parses the whole value again on every record.
            createRenamedFileDetailsMap(value);
          } else if (prefName.equals
              (getAttributeActualName("attribute_IEF-AutoRFAUpdate"))) {
            // AutoRFAUpdate stays global even though its value contains '|'.
            setGlobalPreferenceValue(prefName, value);
          } else if (prefValPairList.countTokens() == 2 ||
                     prefName.equals( getAttributeActualName("attribute_IEF-DefaultFolder") )) {
            String sIntegName = "";
            String sFolder = "";
            if (prefValPairList.hasMoreElements()) {
              sIntegName = (String) prefValPairList.nextElement();
            }

            if (prefValPairList.hasMoreElements()) {
              sFolder = (String) prefValPairList.nextElement();
            }

            setPreferenceValueForIntegration(sIntegName, prefName, sFolder);
          }

        } else {
          setGlobalPreferenceValue(prefName, value);
        }

      }
    }
  }



  /**
   * Method to get DefaultTypePolicySettings Map
   *
   * @param  integrationName
   * @return integNameMxTypeDefPolsMap
   */
  public Hashtable<String, Vector<String>> getDefaultTypePolicySettings(String integrationName) {
    // When the integration has no settings, a new empty map is returned. Otherwise the stored map
    // itself is returned, so changes to it affect this object.
    Hashtable<String, Vector<String>> intNameMxTypeDefPolsMap = new Hashtable<String, Vector<String>>();
    if (integNameMxTypeDefPolsMap != null && integNameMxTypeDefPolsMap.containsKey(integrationName)) {
      intNameMxTypeDefPolsMap = integNameMxTypeDefPolsMap.get(integrationName);
    }
    return intNameMxTypeDefPolsMap;
  }

  /**
   * Parses the default type policy settings of an integration and stores them
   * in integNameMxTypeDefPolsMap.
   *
   * @param  integrationName
   * @param  value
   */
  public void setDefaultTypePolicySettings(String integrationName, String value) {
    // The value has the form "type|rev,ver@type|rev,ver". Entries that do not split into exactly
    // two '|' tokens are skipped. The integration's previous map is replaced, not merged.
    Hashtable<String, Vector<String>> intNameMxTypeDefPolsMap = new Hashtable<String, Vector<String>>();
    StringTokenizer prefValList = new StringTokenizer(value, "@");
    while (prefValList.hasMoreElements()) {
      String sPrefValPair = (String) prefValList.nextElement();
      StringTokenizer prefVal = new StringTokenizer(sPrefValPair, "|");
      if (prefVal.countTokens() == 2) {
        Vector defaultValue = new Vector();
        String sObject = (String) prefVal.nextElement();
        String sPref = (String) prefVal.nextElement();
        // Policies are split on ',' in order; readers take the first as revision and the last as
        // version.
        StringTokenizer prefAlias = new StringTokenizer(sPref, ",");
        while (prefAlias.hasMoreElements()) {
          defaultValue.addElement((String) prefAlias.nextElement());
        }
        intNameMxTypeDefPolsMap.put(sObject, defaultValue);
      }
    }
    integNameMxTypeDefPolsMap.put(integrationName, intNameMxTypeDefPolsMap);
  }

  /**
   * Records are "typeName|oldName" separated by newline. Only records with both parts non-empty
   * are kept, and a repeated type name keeps the last old name.
   */
  private void createRenamedFileDetailsMap(String value) {
    StringTokenizer typeEynAliasrRecordsTokenizer = new StringTokenizer(value, KEYVALUEPAIR_SEP);
    while (typeEynAliasrRecordsTokenizer.hasMoreElements()) {
      String sUserAlias = (String) typeEynAliasrRecordsTokenizer.nextElement();
      StringTokenizer typeEynAliasrRecordTokenizer = new StringTokenizer(sUserAlias, KEYVALUE_SEP);
      String typeName = "";
      String oldName = "";
      if (typeEynAliasrRecordTokenizer.hasMoreElements()) {
        typeName = (String) typeEynAliasrRecordTokenizer.nextElement();
      }
      if (typeEynAliasrRecordTokenizer.hasMoreElements()) {
        oldName = (String) typeEynAliasrRecordTokenizer.nextElement();
      }
      if ((typeName != null && typeName.length() > 0) && (oldName != null && oldName.length() > 0)) {
        newTypeNameOldFileNameMap.put(typeName, oldName);
      }
    }
    		 
  }

  /**
   * Splits the value into its '@' separated config table entries.
   *
   * @param getGCO
   * @return Vector
   */
  public Vector<String> setDefaultConfigTableSettings(String getGCO) {
    // Splits on '@' only. Entries stay in "page$table" form; empty entries between separators are
    // dropped by StringTokenizer.
    Vector configTables = new Vector();

    StringTokenizer prefValList = new StringTokenizer(getGCO, "@");
    while (prefValList.hasMoreElements()) {
      String sPrefValPair = (String) prefValList.nextElement();
      configTables.addElement(sPrefValPair);

    }
    return configTables;
  }

  /**
   * Builds the map of integration name to its page / default config table map.
   *
   * @param  integrationName
   * @param  configTable
   * @return Hashtable
   */

  public Hashtable<String, Hashtable<String, String>> setDefaultConfigTableValueSettings(String integrationName, Vector configTable) {
    // Returns a new single-key map: integration to its page-to-table map. Pages with no '$' table
    // part are left out.
    Hashtable<String, String> intNameDefaultConfigTablesMap = new Hashtable<String, String>();
    Hashtable<String, Hashtable<String, String>> temp = new Hashtable<String, Hashtable<String, String>>();
    for (int i = 0; i < configTable.size(); i++) {
      String configTableValues = (String) configTable.elementAt(i);
      StringTokenizer pageEnforcedTableVals =
          new StringTokenizer(configTableValues,
                              "$");
      // An entry made only of '$' characters has no tokens and fails here.
      String pageName = (String) pageEnforcedTableVals.nextElement();
      if (pageEnforcedTableVals.hasMoreTokens()) {
        String DefaultTable = (String) pageEnforcedTableVals.nextElement();
        intNameDefaultConfigTablesMap.put(pageName, DefaultTable);
      }
    }
    temp.put(integrationName, intNameDefaultConfigTablesMap);
    return temp;
  }

  /**
   * Method to get the default config table values of an integration
   *
   * @param integrationName
   * @param pageID value used when a page has no default config table
   * @return labelValueKeyVect default config table values (page, table, label key)
   */
  public Vector getLabelPageKeyDefaultTable(String integrationName,
                                            String pageID) {

    Vector labelValueKeyVect = new Vector();
    Hashtable defaultTablesHashTable = getDefaultTables(integrationName);
    String tableKey =
        "mcadIntegration.Server.FieldName.Label.";
    String tableLabel = "";
    String tableVal = "";

    // Each element added is a three-item Vector: page, table, label key. Order follows the
    // Hashtable enumeration.
    Enumeration allPages = defaultTablesHashTable.keys();
    while (allPages.hasMoreElements()) {
      String pageIDName = (String) allPages.nextElement();
      setTableDataForPage(tableKey + pageIDName, labelValueKeyVect, pageIDName,
                          pageID, defaultTablesHashTable);
    }
    return labelValueKeyVect;
  }

  /**
   * Method to get default webform values from default webform map
   *
   * @param integrationName
   * @return webFormLabelVect default webform values (page, webform, label key)
   */
  public Vector getLabelPageKeyDefaultWebform(String integrationName) {
    Vector webFormLabelVect = new Vector();
    Hashtable defaultwwebFormHashTable = getWebforms(integrationName);
    //key is page and its value is the webform selected.
    String webFormLabel =
        "mcadIntegration.Server.FieldName.Label.";
    String webFormVal = "";

    // Each element added is a three-item Vector: page, webform, label key.
    Enumeration allPages = defaultwwebFormHashTable.keys();
    while (allPages.hasMoreElements()) {
      String webFormName = (String) allPages.nextElement();
      setWebformDataForPage(webFormLabel + webFormName, webFormLabelVect,
                            webFormName, defaultwwebFormHashTable);
    }
    return webFormLabelVect;
  }

  /** Method to add the current webform value from the webform hash table into a vector.
   *
   * @param webFormKey - (String)label key
   * @param webFormLabelVect - (Vector)webFormLabelVect
   * @param webFormName - (String)webFormName
   * @param defaultwwebFormHashTable - (Hashtable)page to webform map
   */
  public void setWebformDataForPage(String webFormKey, Vector webFormLabelVect,
                                    String webFormName,
                                    Hashtable defaultwwebFormHashTable) {
    Vector webFormLabelSubVect = new Vector();
    // Pages missing from the map add nothing.
    if (defaultwwebFormHashTable.containsKey(webFormName)) {
      String webFormVal = (String) defaultwwebFormHashTable.get(webFormName);
      webFormLabelSubVect.addElement(webFormName);
      webFormLabelSubVect.addElement(webFormVal);
      webFormLabelSubVect.addElement(webFormKey);
      webFormLabelVect.addElement(webFormLabelSubVect);
    }
  }

  /** Method to add the current config table value from the default hash table into a vector.
   *
   * @param defaultConfigTableKey - (String)label key
   * @param labelValueKeyVect - (Vector)labelValueKeyVect
   * @param defaultConfigTableName - (String)defaultConfigTableName
   * @param defaultConfigTableValue - (String)defaultConfigTableValue
   * @param defaultConfigTablesHashTable - (Hashtable)page to table map
   */
  public void setTableDataForPage(String defaultConfigTableKey,
                                  Vector labelValueKeyVect,
                                  String defaultConfigTableName,
                                  String defaultConfigTableValue,
                                  Hashtable defaultConfigTablesHashTable) {
    Vector labelValueKeySubVect = new Vector();
    // The passed value is only a fallback for a page absent from the map. When called from
    // getLabelPageKeyDefaultTable the page always comes from that map.
    if (defaultConfigTablesHashTable.containsKey(defaultConfigTableName)) {
      defaultConfigTableValue =
          (String) defaultConfigTablesHashTable.get(defaultConfigTableName);
    }
    labelValueKeySubVect.addElement(defaultConfigTableName);
    labelValueKeySubVect.addElement(defaultConfigTableValue);
    labelValueKeySubVect.addElement(defaultConfigTableKey);
    labelValueKeyVect.addElement(labelValueKeySubVect);
  }


  /**
   * Method to get preference value for specified preference
   *
   * @param  prefName - (String) Global Preference Name.
   * @return prefValue - (String) Value
   */
  public String getSGlobalPreferenceValue(String prefName) {
    // Returns null for a preference that was never set.
    String prefValue = globalPreferenceNameValMap.get(prefName);
    return prefValue;
  }

  /**
   * Method to set global config preference value for specified global config preference
   * used to create Local Config Objects
   *
   * @param  prefName
   * @param  value
   */
  public void setGlobalPreferenceValue(String prefName, String value) {
    // A later set for the same name overwrites the earlier value.
    globalPreferenceNameValMap.put(prefName, value);
  }

  /**
   * Gets the GCO for selected integration from its LCO
   *
   * @param sIntegrationName - (String) Integration Name
   * @return sGCOName - (String) GCO Name
   */
  public String getGCONameForIntegration(String sIntegrationName) {
    // The mapping value is newline-separated "integration|GCO" records. An unset mapping gives "".
    String sIntegGCOMap =
        globalPreferenceNameValMap.get(getAttributeActualName
                                       ("attribute_IEF-IntegrationToGCOMapping"));
    String sGCOName = "";
    if (sIntegGCOMap != null) {
      sGCOName =  parseAttrVal(sIntegGCOMap, sIntegrationName);
    }
    return sGCOName;
  }

  /**
   * This method parses attribute value as a key value pair. It returns the value corresponding
   * to the key.
   *
   * @param sAttrVal (String) Attribute Value
   * @param sKey (String) Key as String
   * @return sValue (String) Value
   */
  private String parseAttrVal(String sAttrVal, String sKey) {
    String sValue = "";
    // The key is found as a whole record start "key|". For "I1|G1\nI2|G2" and key "I2", the
    // index is 6, startIndex is 9, and no newline follows, so the result is "G2".
    int index = (KEYVALUEPAIR_SEP + sAttrVal).indexOf(KEYVALUEPAIR_SEP + sKey + KEYVALUE_SEP);
    if (index > -1)
    {
      int startIndex = index + sKey.length() + 1;
      // The value runs up to the next newline, or to the end of the string.
      int endIndex = sAttrVal.indexOf(KEYVALUEPAIR_SEP, startIndex);
      if(endIndex > -1){
        sValue = sAttrVal.substring(startIndex, endIndex);
      } else {
        sValue = sAttrVal.substring(startIndex);
      }
    }
    return sValue;

  }


  /**
   * This method creates the Alias of User Directory Integration Mapping
   *
   * @param value String Attribute Value
   */

  private void createUserDirAliasMap(String value) {
    // Records are "alias|integ=user,integ=user" separated by newline. An alias with no list after
    // '|' is stored with an empty map, and a repeated alias replaces the earlier one.
    StringTokenizer userAliasRecordsTokenizer = new StringTokenizer(value, KEYVALUEPAIR_SEP);
    while (userAliasRecordsTokenizer.hasMoreElements()) {
      String sUserAlias = (String) userAliasRecordsTokenizer.nextElement();
      StringTokenizer userAliasRecordTokenizer = new StringTokenizer(sUserAlias, KEYVALUE_SEP);
      if (userAliasRecordTokenizer.hasMoreElements()) {
        String aliasName = (String) userAliasRecordTokenizer.nextElement();
        Hashtable<String, String> aliasmap = new Hashtable<String, String>();
        if (userAliasRecordTokenizer.hasMoreElements()) {
          String aliasMapList = (String) userAliasRecordTokenizer.nextElement();
          StringTokenizer userIntegrationAliasTokenizer = new StringTokenizer(aliasMapList, ",");
          while (userIntegrationAliasTokenizer.hasMoreElements()) {
            String aliasNameMap = (String) userIntegrationAliasTokenizer.nextElement();
            StringTokenizer aliasMapNameTokenizer = new StringTokenizer(aliasNameMap, "=");
            if (aliasMapNameTokenizer.hasMoreElements()) {
              String integrationName = (String) aliasMapNameTokenizer.nextElement();
              // Each item is expected as "integration=user"; an item with no '=' part fails here.
              String userName = (String) aliasMapNameTokenizer.nextElement();
              aliasmap.put(integrationName, userName);
            }
          }
        }
        userDirAliasIntegrationMap.put(aliasName, aliasmap);
      }
    }
  }

  /**
   * The caller's table is kept by reference and replaces the default empty one.
   */
  public void setAttrActualNameTable(Hashtable<String, String> table) {
    _mxAttrSymbolicNameActualNameTable = table;
  }

  /**
   * An unknown symbolic name gives "". Comparisons against it then match only an empty preference
   * name.
   */
  public String getAttributeActualName(String symbolicName) {

    String actualName = "";

    if (_mxAttrSymbolicNameActualNameTable.containsKey(symbolicName)) {
      actualName =
          (String) _mxAttrSymbolicNameActualNameTable.get(symbolicName);
    }

    return actualName;
  }

}
