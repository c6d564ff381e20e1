/*
 * Assembles the login details a CAD client receives when its session starts. updateLoginObject
 * reads URLs, search mode, page content and date formats from the resource service. It derives
 * tenant, user and case sensitivity from the session data, and writes all of these, with attribute
 * metadata and an optional derived-format rule list, into the caller's login object. Attribute
 * metadata comes from getAttributesDetails, which merges both attribute maps of the global config
 * with fixed extra attributes and asks the navigation adapter for each attribute's native info.
 * getHTofMxToCADAttrToDBAttrType then turns that into a CAD-attribute-to-native-type table stored
 * in the session data.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFLoginObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.ENOIEFServiceInfo;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFLoginDetailsServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFServerResourceServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;

import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.DateFormatUtil;

public class ENOIEFLoginDetailsServices implements ENOIEFLoginDetailsServicesItf
{
    /**
     * Adapter used for rule-list and attribute-info lookups; it is set once in the constructor and
     * shared by every call on this instance.
     */
    private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;

    private static final String sVersionImpl     = "v1";

    /**
     * Resolves the navigation adapter for implementation version v1 and the model named by the
     * declaration constant; any failure here propagates, so no instance is created.
     */
    public ENOIEFLoginDetailsServices() throws Exception
    {
        psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectNavigationAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
    }

    /**
     * Returns the adapter's JSON string of derived-format rules for the given CAD origin, with the
     * rule type fixed to onXCADSave; the xCadType local takes no part in the call.
     */
    @Override
    public String doRuleListDetails(Context iContext, String ruleList) throws Exception
    {
        String xCadType = "";
        String sruleType = "onXCADSave";
        String sReturnValues = "";
        ENOIEFLogger.logDebug(":Input to getderivedformatrulesAsJson2 API:<-cadOrigin-> " + ruleList + "<-ruleType->" + sruleType);
        sReturnValues = psuObjectNavigationAdapter.getDerivedFormatAsJson(iContext, ruleList, sruleType);
        ENOIEFLogger.logDebug(":Execution completed of getderivedformatrulesAsJson2 API:<-returnMAP-> " + sReturnValues);
        return sReturnValues;
    }

    /**
     * Builds the adapter request in three passes over one shared type-to-names map: MX-to-CAD
     * keys, then CAD-to-MX keys, then fixed extra attributes. The fixed pass must come last
     * because it replaces two types' sets outright. The adapter answer maps type to attribute name
     * to an info map and is returned unchanged.
     */
    @SuppressWarnings({ "unused", "null" })
    @Override
    public Map<String, Map<String, Map<String, String>>> getAttributesDetails(IEFXContext iContext, ENOIEFGlobalConfigObjectItf iGlobalConfig) throws Exception
    {
        Map<String, Map<String, Map<String, String>>> oAttributesMap = new HashMap<String, Map<String, Map<String, String>>>();
        Map<String, Set<String>> oAttributesWithNativeNamePerExposedType = new HashMap<String, Set<String>>();
        Hashtable<String, List<String>> cadAttributesMap = new Hashtable<String, List<String>>();
        // Copies the CAD-to-MX map into a Hashtable because the parsing helper below takes that
        // type and walks it by Enumeration.
        cadAttributesMap.putAll(iGlobalConfig.getCADMxAttributesMap());
        getMXtoCADGCOAttributesWithNativeNamePerExposedType(iGlobalConfig.getMxCADAttributesMap(), oAttributesWithNativeNamePerExposedType);
        getCADtoMXGCOAttributesWithNativeNamePerExposedType(cadAttributesMap, oAttributesWithNativeNamePerExposedType);
        updateAttributesWithNativeNamePerExposedTypeWithNonMappedAttribute(oAttributesWithNativeNamePerExposedType);
        // The raw Map casts let the Set-valued map pass where the log call and the adapter take a
        // Map without these generics.
        ENOIEFLogger.logDebug(":Input to getAttributesNativeTypeFromNativeName API:<-iAttributesWithNativeNamePerExposedType-> " + (Map) oAttributesWithNativeNamePerExposedType);
        // Get Native Type of Attribute based on Native Name
        oAttributesMap = psuObjectNavigationAdapter.getAttributesNativeInfosFromNativeName(iContext.getPSUContext(), (Map) oAttributesWithNativeNamePerExposedType);
        ENOIEFLogger.logDebug(":Execution completed of getAttributesNativeTypeFromNativeName API:<-returnMAP-> " + oAttributesMap);
        return oAttributesMap;
    }

    /**
     * Parses each key as a type, an attribute and a trailing part, separated by a comma and a
     * pipe. For example, the key VPMReference,V_Name|x yields type VPMReference and attribute
     * V_Name. Each key needs both a comma and a pipe, otherwise substring(0, -1) throws
     * StringIndexOutOfBoundsException. Only the keys are read; the map values are ignored.
     */
    private void getMXtoCADGCOAttributesWithNativeNamePerExposedType(Map<String, List<String>> iMxToCADAttributesMap,
            Map<String, Set<String>> ioAttributesWithNativeNamePerExposedType) throws Exception
    {
        String sDelimeterPipe = "|";
        String sDelimeterComma = ",";
        for (String key : iMxToCADAttributesMap.keySet())
        {
            // Strip the exposed type name
            String sTypeName = key.substring(0, key.lastIndexOf(sDelimeterComma));
            // Strip the attribute name of MX mapping attribute
            key = key.substring(0, key.lastIndexOf(sDelimeterPipe));
            String sAttributeName = key.substring(key.lastIndexOf(sDelimeterComma) + 1);
            // Get map of attributes for Native Name if that is already exists just append it or create new one.
            if (null == ioAttributesWithNativeNamePerExposedType || ioAttributesWithNativeNamePerExposedType.isEmpty()
                    || !ioAttributesWithNativeNamePerExposedType.containsKey(sTypeName))
            {
                // A type seen for the first time gets a new set; later attributes of the same type
                // join that set, and duplicates collapse because it is a HashSet.
                Set<String> sNewAttributesList = new HashSet<String>();
                sNewAttributesList.add(sAttributeName);
                ioAttributesWithNativeNamePerExposedType.put(sTypeName, sNewAttributesList);
            }
            else
            {
                Set<String> sAttributesList = ioAttributesWithNativeNamePerExposedType.get(sTypeName);
                sAttributesList.add(sAttributeName);
                ioAttributesWithNativeNamePerExposedType.replace(sTypeName, sAttributesList);
            }
        }
    }

    /**
     * Reads the type as the text after the last pipe of each key, or the whole key when there is
     * no pipe, since lastIndexOf then returns -1 and the substring starts at 0. Every attribute
     * name in the key's list is added under that type. For example, the key foo|VPMReference with
     * the list [V_Name] adds V_Name under VPMReference.
     */
    private void getCADtoMXGCOAttributesWithNativeNamePerExposedType(Hashtable<String, List<String>> iCADToMxAttributesMap,
            Map<String, Set<String>> ioAttributesWithNativeNamePerExposedType) throws Exception
    {
        String sDelimeterPipe = "|";
        Enumeration enumKey = iCADToMxAttributesMap.keys();
        while (enumKey.hasMoreElements())
        {
            // Strip the exposed type name
            String key = (String) enumKey.nextElement();
            List<String> val = iCADToMxAttributesMap.get(key);
            String sTypeName = key.substring(key.lastIndexOf(sDelimeterPipe) + 1);
            // An empty list adds nothing, so that key then contributes no entry for its type.
            for (String sAttributeName : val)
            {
                // Get map of attributes for Native Name if that is already exists just append it or create new one.
                if (null == ioAttributesWithNativeNamePerExposedType || ioAttributesWithNativeNamePerExposedType.isEmpty()
                        || !ioAttributesWithNativeNamePerExposedType.containsKey(sTypeName))
                {
                    Set<String> sNewAttributesList = new HashSet<String>();
                    sNewAttributesList.add(sAttributeName);
                    ioAttributesWithNativeNamePerExposedType.put(sTypeName, sNewAttributesList);
                }
                else
                {
                    Set<String> sAttributesList = ioAttributesWithNativeNamePerExposedType.get(sTypeName);
                    sAttributesList.add(sAttributeName);
                    ioAttributesWithNativeNamePerExposedType.replace(sTypeName, sAttributesList);
                }
            }
        }
    }

    /**
     * Adds attributes that the config maps do not cover. put replaces any set already collected
     * for XCADePlanProject and XCADTemplate with exactly these names. The VPMReference set is
     * instead extended, keeping the mapped names, or created when absent.
     */
    private void updateAttributesWithNativeNamePerExposedTypeWithNonMappedAttribute(Map<String, Set<String>> ioAttributesWithNativeNamePerExposedType)
    {
        Set<String> sNewAttributesList;
        // For product metadata
        sNewAttributesList = new HashSet<String>();
        sNewAttributesList.add("V_Commission");
        sNewAttributesList.add("V_Creator");
        sNewAttributesList.add("V_CustomerName");
        sNewAttributesList.add("V_DrawingNumber");
        ioAttributesWithNativeNamePerExposedType.put("XCADePlanProject", sNewAttributesList);
        // For document metadata
        sNewAttributesList = new HashSet<String>();
        sNewAttributesList.add("V_CADInfo");
        sNewAttributesList.add("V_PersistencyType");
        ioAttributesWithNativeNamePerExposedType.put("XCADTemplate", sNewAttributesList);
        // For Model metadata
        Set<String> sAttributeList = ioAttributesWithNativeNamePerExposedType.get("VPMReference");
        if (null == sAttributeList)
        {
            sAttributeList = new HashSet<String>();
            ioAttributesWithNativeNamePerExposedType.put("VPMReference", sAttributeList);
        }
        sAttributeList.add("V_Scale");
        sAttributeList.add("V_IsManufacturable");
    }

    /**
     * Fills and returns the same login object it receives, which must be an ENOIEFLoginObject
     * because of the cast below. The session data also gets the CAD-attribute type table. Because
     * that table's builder runs before the attribute map is stored, the stored map no longer holds
     * XCADePlanProject or XCADTemplate.
     */
    public ENOIEFLoginObjectItf updateLoginObject(Hashtable<String, Object> serviceMap, ENOIEFServerResourceServicesItf iCustomizationRsrc, IEFXContext iScontext,
            String sPageName, ENOIEFIntegrationSessionData iUpsObj, ENOIEFLoginObjectItf iLoginObj, String cadOrigin, ENOIEFGlobalConfigObjectItf iGlobalConfigObject)
            throws Exception
    {
        final String userRole = iUpsObj.getContext().getUser();
        String tenantName = "";
        tenantName = (null == iUpsObj.getContext().getTenant()) ? "" : iUpsObj.getContext().getTenant();
        // Sent to the client as the string true or false.
        String isSystemCaseSensitive = new Boolean(iUpsObj.isSystemCaseSensitive()).toString();
        Context iContext = iUpsObj.getContext();
        // A null tenant became empty above and becomes OnPremise here, so the tenant name sent is
        // never null or empty.
        if (null == tenantName || tenantName.isEmpty())
        {
            tenantName = "OnPremise";
        }
        String myAppsUrl = iCustomizationRsrc.getMyAppsURL(iScontext.getSecondaryContext(), "3DCOMPASS");
        String searchMode = iCustomizationRsrc.getFullTextSearchQueryType(iScontext);
        String pageObjData = iCustomizationRsrc.getIntegrationPageContent(iScontext, sPageName);
        Hashtable<String, Object> dateSettingsMap = getDateSettingsMap(iCustomizationRsrc, iScontext);
        String xModelerActive = "true";
        String serviceInfo = "";
        // Service info is built only when the environment variable PSU_ACTIVE is unset or not
        // true, ignoring case; otherwise it stays an empty string.
        String usePSU = System.getenv("PSU_ACTIVE");
        if (null == usePSU || !usePSU.equalsIgnoreCase("true"))
        {
            ENOIEFServiceInfo servInfo = new ENOIEFServiceInfo(myAppsUrl, userRole, serviceMap);
            serviceInfo = servInfo.getServiceInfo();
        }
        // Fetched through the factory instance, not this one; the returned map is mutated by the
        // type-table builder before the login object stores it.
        Map<String, Map<String, Map<String, String>>> loginAttributesMap = getLoginAttributesDetails(iScontext, iGlobalConfigObject);
        Hashtable cadToMxAttributesMap = new Hashtable();
        cadToMxAttributesMap.putAll(iGlobalConfigObject.getMxCADAttributesMap());
        // Copies the global config's MX-to-CAD map and passes it to the builder, whose key parsing
        // follows the MX-to-CAD comma and pipe format.
        iUpsObj.setHTMxToCADAttrToDBAttrType(getHTofMxToCADAttrToDBAttrType(cadToMxAttributesMap, loginAttributesMap));
        String returnDORuleList = "";

        Double version = iLoginObj.getVersion();
        Boolean doRuleList = iLoginObj.isDorulelist();
        // version and doRuleList are unboxed here, so both must be non-null. The rule list is
        // fetched only from version 4 on with the flag set; otherwise an empty string is sent. For
        // example, version 3.5 with the flag true still yields an empty rule list.
        if ((version >= 4) && doRuleList)
        {
            returnDORuleList = doRuleList(iContext, cadOrigin);
        }
        DateFormatUtil.initDateFormat(iContext);
        SimpleDateFormat formatter = DateFormatUtil.initDateFormat(iContext);
        // The cast fails with ClassCastException for any other implementation of the login
        // interface.
        ENOIEFLoginObject loginDetails = (ENOIEFLoginObject) iLoginObj;
        loginDetails.setMyAppsURL(myAppsUrl);
        loginDetails.setSearchMode(searchMode);
        loginDetails.setDateSetting(dateSettingsMap);
        loginDetails.setIsSystemCaseSensitive(isSystemCaseSensitive);
        loginDetails.setXModelerActive(xModelerActive);
        loginDetails.setPageObjectData(pageObjData);
        loginDetails.setUserName(userRole);
        loginDetails.setTenantName(tenantName);
        loginDetails.setServiceInfo(serviceInfo);
        loginDetails.setLoginAttributeMap(loginAttributesMap);
        loginDetails.setReturnDORuleList(returnDORuleList);
        loginDetails.setFormatter(formatter);
        return loginDetails;
    }

    /**
     * Reads three date formats into a table under fixed keys. Any exception is caught and dropped,
     * so the table holds only the entries put before the failure and may be empty. A null format
     * also ends the fill this way, because Hashtable.put throws on null values.
     */
    private Hashtable<String, Object> getDateSettingsMap(ENOIEFServerResourceServicesItf rsrcItf, IEFXContext iScontext)
    {
        String sDateDisplayFormat, sEmxMatrixMDDateFormat, sEmxMatrixMDInputDateFormat = null;
        Hashtable<String, Object> dateSettings = new Hashtable<String, Object>();
        try
        {
            sDateDisplayFormat = rsrcItf.getDateDisplayFormat(iScontext);
            sEmxMatrixMDDateFormat = rsrcItf.getMatrixDateFormat(iScontext);
            sEmxMatrixMDInputDateFormat = rsrcItf.getMatrixInputDateFormat(iScontext);
            dateSettings.put("emxFramework.DateTime.DisplayFormat", (String) sDateDisplayFormat);
            dateSettings.put("eServiceSuites.eMatrixDateFormat", (String) sEmxMatrixMDDateFormat);
            dateSettings.put("eServiceSuites.eMatrixInputDateFormat", (String) sEmxMatrixMDInputDateFormat);
        }
        catch (Exception e)
        {

        }
        return dateSettings;
    }

    /**
     * Puts a ping interval of 1 and a design-changes interval of 0 only for keys absent from
     * params, so values already supplied by the caller are kept.
     */
    private void addDefaultValuesForInternalLoginAttributes(HashMap params)
    {
        String sKeyName_PingInterval = "MCADInteg-PingInterval";
        String sKeyName_DesignChangesInterval = "IEF-DesignChangesReportInterval";
        if (!params.containsKey(sKeyName_PingInterval))
        {
            params.put(sKeyName_PingInterval, "1");
        }
        if (!params.containsKey(sKeyName_DesignChangesInterval))
        {
            params.put(sKeyName_DesignChangesInterval, "0");
        }
    }

    /**
     * Delegates to getAttributesDetails on the instance returned by the factory rather than on
     * this object.
     */
    private Map<String, Map<String, Map<String, String>>> getLoginAttributesDetails(IEFXContext iContext, ENOIEFGlobalConfigObjectItf iGlobalConfig) throws Exception
    {
        Map<String, Map<String, Map<String, String>>> loginAttributesMap = new HashMap<String, Map<String, Map<String, String>>>();
        ENOIEFLoginDetailsServicesItf oLoginDetails = ENOIEFAppSerFactory.getENOIEFLoginDetailsServices();
        loginAttributesMap = oLoginDetails.getAttributesDetails(iContext, iGlobalConfig);
        return loginAttributesMap;
    }

    /**
     * Maps every CAD attribute name to the native type of its MX attribute. It then adds fixed
     * lowercase keys for the extra XCADePlanProject and XCADTemplate attributes and removes those
     * two types from the caller's map. Keys are parsed like the MX-to-CAD keys above:
     * VPMReference,V_Name|x with the values [cadName] gives cadName the native type stored for
     * V_Name under VPMReference.
     */
    private Hashtable<String, String> getHTofMxToCADAttrToDBAttrType(Hashtable<String, Vector<String>> cadAttributesMap,
            Map<String, Map<String, Map<String, String>>> loginAttributesDetails) throws Exception
    {

        String sDelimeterPipe = "|";
        String sDelimeterComma = ",";
        String sTypeName = "";
        String sAttributeName = "";
        Set<String> cadAttributesKey = cadAttributesMap.keySet();
        Hashtable<String, String> oHTofAttrTypes = new Hashtable<String, String>();

        for (String key : cadAttributesKey)
        {
            sTypeName = key.substring(0, key.lastIndexOf(sDelimeterComma));
            String sAttributeKey = key.substring(0, key.lastIndexOf(sDelimeterPipe));
            sAttributeName = sAttributeKey.substring(sAttributeKey.lastIndexOf(sDelimeterComma) + 1);
            Vector<String> valuesvector = cadAttributesMap.get(key);
            Map<String, Map<String, String>> attributesMapforType = loginAttributesDetails.get(sTypeName);
            for (String cadAttr : valuesvector)
            {
                // An attribute absent from the adapter answer gets an empty type rather than null.
                // A CAD name listed under several keys keeps the type from the last key visited,
                // and Hashtable iteration order is unspecified. Hashtable rejects null, so an info
                // map without the native-type entry makes put throw.
                if (null != attributesMapforType && !attributesMapforType.isEmpty() && attributesMapforType.containsKey(sAttributeName))
                {
                    Map<String, String> infomap = attributesMapforType.get(sAttributeName);
                    String nativeType = infomap.get(ENOXIEFConstants.sNativeType);
                    oHTofAttrTypes.put(cadAttr, nativeType);
                }
                else
                {
                    oHTofAttrTypes.put(cadAttr, "");
                }
            }
        }

        // The fixed attributes go under lowercase CAD-side keys, such as V_Creator as originator
        // and V_CustomerName as customername; any attribute missing from the answer is simply left
        // out.
        if (loginAttributesDetails.containsKey("XCADePlanProject"))
        {
            Map<String, Map<String, String>> attributesMapforType = loginAttributesDetails.get("XCADePlanProject");

            if (null != attributesMapforType && !attributesMapforType.isEmpty())
            {
                if (attributesMapforType.containsKey("V_Creator"))
                {
                    Map<String, String> infomap = attributesMapforType.get("V_Creator");
                    String nativeType = infomap.get(ENOXIEFConstants.sNativeType);
                    oHTofAttrTypes.put("originator", nativeType);
                }
                if (attributesMapforType.containsKey("V_CustomerName"))
                {
                    Map<String, String> infomap = attributesMapforType.get("V_CustomerName");
                    String nativeType = infomap.get(ENOXIEFConstants.sNativeType);
                    oHTofAttrTypes.put("customername", nativeType);
                }
                if (attributesMapforType.containsKey("V_Commission"))
                {
                    Map<String, String> infomap = attributesMapforType.get("V_Commission");
                    String nativeType = infomap.get(ENOXIEFConstants.sNativeType);
                    oHTofAttrTypes.put("commission", nativeType);
                }
                if (attributesMapforType.containsKey("V_DrawingNumber"))
                {
                    Map<String, String> infomap = attributesMapforType.get("V_DrawingNumber");
                    String nativeType = infomap.get(ENOXIEFConstants.sNativeType);
                    oHTofAttrTypes.put("drawingnumber", nativeType);
                }
            }
        }

        if (loginAttributesDetails.containsKey("XCADTemplate"))
        {
            Map<String, Map<String, String>> attributesMapforType = loginAttributesDetails.get("XCADTemplate");
            if (null != attributesMapforType && !attributesMapforType.isEmpty())
            {
                if (attributesMapforType.containsKey("V_PersistencyType"))
                {
                    Map<String, String> infomap = attributesMapforType.get("V_PersistencyType");
                    String nativeType = infomap.get(ENOXIEFConstants.sNativeType);
                    oHTofAttrTypes.put("persistencytype", nativeType);
                }
                if (attributesMapforType.containsKey("V_CADInfo"))
                {
                    Map<String, String> infomap = attributesMapforType.get("V_CADInfo");
                    String nativeType = infomap.get(ENOXIEFConstants.sNativeType);
                    oHTofAttrTypes.put("cadinfo", nativeType);
                }
            }
        }

        // Removal mutates the map that the caller later stores in the login object, so these two
        // types never reach the client's attribute map.
        loginAttributesDetails.remove("XCADePlanProject");
        loginAttributesDetails.remove("XCADTemplate");
        return oHTofAttrTypes;
    }

    /**
     * Delegates to doRuleListDetails on the factory instance, passing the CAD origin as the rule
     * list argument.
     */
    private String doRuleList(Context iContext, String cadOrigin) throws Exception
    {
        String sReturnMap = "";
        ENOIEFLoginDetailsServicesItf oLoginDetails = ENOIEFAppSerFactory.getENOIEFLoginDetailsServices();
        sReturnMap = oLoginDetails.doRuleListDetails(iContext, cadOrigin);
        return sReturnMap;
    }

}
