package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * This class will be used to get the WarningMessagesList from context or create the List from Map.
 *
 */
public class ENOIEFExceptionService
{
    /**
     * This method returns list of error messages.
     *
     * @param iContext the <b>IEFXContext</b> context object with active user session.
     * @param iIdentifierKey the <b>String</b> identifier type.
     * @param iMap the <b>Map</b> map with String, List of objectIds of command objects
     * @param iErrorObjectMap <b>Hashtable</b> containing Map with key as relevant object ID and value as corresponding CAD ID.
     * @return lErrorList List of error messages.
     * @throws  Exception if the operation fails.
     */
    public static List<Map<String, Object>> getErrorMessagesList(IEFXContext iContext, String iIdentifierKey, Map<String, List<String>> iMap, Hashtable<String, String> iErrorObjectMap) throws Exception
    {
        // With no errors on the context an empty list is returned, never null.
        List<Map<String, Object>> lErrorList=new ArrayList<Map<String,Object>>();
        try {
            if(true==iContext.hasErrors()) {
                ENOIEFLogger.logDebug(":IEFXContext has errors");
                List<Map<String, Object>> lErrors = iContext.getErrors();
                ENOIEFLogger.logDebug(":IEFXContext Errors:"+lErrors);
                for(int i = 0;i<lErrors.size();i++)
                {
                    Map<String, Object> lError = lErrors.get(i);
                    Map<String, Object> lErrorMap = new HashMap<String, Object>();
                    // Each context error must carry a list of related ids under this key; the cast
                    // fails if another type is stored.
                    List<String> lIdsRelatedToError = (List<String>)lError.get(ENOXDeclarations.sErrorObjectIdOrPathIdsRelatedKey);

                    // When a map is given, related ids are translated through it to CAD ids and
                    // then through iErrorObjectMap, so iErrorObjectMap must be non-null in that
                    // case.
                    if(null!=iMap) {
                        for(int j=0;j<lIdsRelatedToError.size();j++) {
                            List<String> lCADIds = iMap.get(lIdsRelatedToError.get(j));
                            if(lCADIds !=null) {
                                for(String lCADId:lCADIds) {
                                    // Each CAD id gets its own entry; a filled map is added before
                                    // the next id, and the last one is added after the loops.
                                    if(lErrorMap.containsKey(iIdentifierKey)) {
                                        lErrorList.add(lErrorMap);
                                        lErrorMap = new HashMap<String, Object>();
                                    }
                                    lErrorMap = ENOIEFExceptionService.getErrorInfo(lErrorMap,lError);
                                    lErrorMap.put(iIdentifierKey, iErrorObjectMap.get(lCADId));
                                }
                            }
                        }

                    } else {
                        lErrorMap = ENOIEFExceptionService.getErrorInfo(lErrorMap,lError);
                        // Without a map, the raw list of related ids is stored under the
                        // identifier key.
                        lErrorMap.put(iIdentifierKey, lError.get(ENOXDeclarations.sErrorObjectIdOrPathIdsRelatedKey));
                    }
                    // At least one entry is added per context error even when no id matched, leaving
                    // it empty in that case.
                    lErrorList.add(lErrorMap);
                }

            }
        } catch (Exception e) {
            throw e;

        }
        return lErrorList;
    }

    /**
     *  This method returned the warning messages created for bookmark object.
     * @param iContext the <b>IEFXContext</b> context object with active user session.
     * @param iMap the <b>Map</b> map containing Command Objects and Object Id of Bookmarks
     * @param iErrorObjectMap <b>Hashtable</b> containing object Id as key and CAD id as value of Command Objects.
     * @param iCriteriaObject the <b>ENOIEFCheckinCriteriaObjectItf</b> Holds command specific information.
     * @return List the <b>List</b> containing a Map of list of Map containing error messages
     * @throws Exception if the operation fails.
     */
    public static List<Map<String, Object>> getWarningMessagesList(IEFXContext iContext, Map<String, List<String>> iMap, Hashtable<String, String> iErrorObjectMap,ENOIEFCheckinCriteriaObjectItf iCriteriaObject) throws Exception
    {
        List<Map<String, Object>>lErrorList = new ArrayList<Map<String,Object>>();
        try {
            String lIdentifierKey = "cadid";

            if(true==iContext.hasErrors()) {
                ENOIEFLogger.logDebug(":IEFXContext has errors");
                List<Map<String, Object>> lErrors = iContext.getErrors();
                ENOIEFLogger.logDebug(":IEFXContext Errors:"+lErrors);
                for(int i = 0;i<lErrors.size();i++)
                {
                    Map<String, Object> lError = lErrors.get(i);
                    Map<String, Object> lErrorMap = new HashMap<String, Object>();

                    if(null!=iMap) {
                        // Bookmark entries are built only when the command allows lenient save for
                        // bookmarks; otherwise each error adds an empty map.
                        if(iCriteriaObject.getCommandObject().getLenientSaveSupportedList().contains("bookmark")){
                            String lBkID = "bookmarkid";
                            List<String> llIdsRelatedToError = (List<String>)lError.get(ENOXDeclarations.sErrorObjectIdOrPathIdsRelatedKey);
                            // As in getErrorMessagesList, each bookmark gets its own entry; a filled
                            // map is added before the next bookmark, and the last one after the loop.
                            for(String lbkMarkBoj: llIdsRelatedToError) {
                                if(lErrorMap.containsKey(lBkID)) {
                                    lErrorList.add(lErrorMap);
                                    lErrorMap = new HashMap<String, Object>();
                                }
                                lErrorMap = ENOIEFExceptionService.getErrorInfoForBookmark(lErrorMap,lError);
                                // Every related bookmark id must be a key of iMap, or the stream
                                // below throws on a null list.
                                List<String> lObjectIdlist = iMap.get(lbkMarkBoj);
                                // Object ids missing from iErrorObjectMap become null entries in
                                // the CAD id list.
                                List<String> lCADIdList = lObjectIdlist.stream().map(s->{return iErrorObjectMap.get(s);}).collect(Collectors.toList());
                                lErrorMap.put("cadidlist",lCADIdList);
                                lErrorMap.put(lBkID, lbkMarkBoj);
                            }

                        }
                    }
                    lErrorList.add(lErrorMap);
                }

            }
        } catch (Exception e) {
            throw e;

        }
        return lErrorList;
    }

    /**
     * This method populates the warning error map.
     * @param iCADObjectList This a <b>List</b> of String containing the CAD ids of Object for which warning messages needs to be created.
     * @param iErrorMessage This the <b>String</b> containing the Error message.
     * @param iFunctionalAction This the <b>String</b> containing the Functional action.
     * @param iParameters This the <b>String</b> containing the Internal parameter.
     * @param iKey This the <b>String</b> containing the Object key to be used
     * @return lErrorList List of warning messages.
     */
    public static List<Map<String, Object>> createErrorMap(List<String>iCADObjectList,String iErrorMessage, String iFunctionalAction,String iParameters,String iKey)
    {
        List<Map<String, Object>> lErrorList = new ArrayList<Map<String,Object>>();
        // One map per CAD object, each with the same message, code and parameter; an empty input
        // list gives an empty result.
        for(String lCadObj :iCADObjectList ) {
            // A Hashtable rejects nulls, so a null message, code, key or CAD id throws here.
            Map<String, Object>iErrorMap = new Hashtable<String, Object>();
            iErrorMap.put("message", iErrorMessage);
            iErrorMap.put("errorcode", iFunctionalAction);
            // The parameter string is wrapped in a one-element list to match the list form used
            // elsewhere.
            iErrorMap.put("parameter", new ArrayList<String>(Arrays.asList(iParameters)));
            iErrorMap.put(iKey, lCadObj);
            lErrorList.add(iErrorMap);
        }
        return lErrorList;
    }

    /**
     * This method returns map of error messages.
     * @param iErrorMap This the <b>Map</b> containing error details
     * @param iSrcMap This the <b>Map</b> containing error details
     * @return the given error map, filled with the message, error code and parameters
     */
    private static Map<String, Object> getErrorInfo(Map<String,Object> iErrorMap,Map<String,Object> iSrcMap){
        iErrorMap.put("message", (String)iSrcMap.get(ENOXDeclarations.sErrorMessageKey));
        iErrorMap.put("errorcode", iSrcMap.get(ENOXDeclarations.sErrorFunctionalActionKey));
        iErrorMap.put("parameter", iSrcMap.get(ENOXDeclarations.sErrorInternalParametersKey));

        return iErrorMap;
    }

    /**
     * This method returns map of error messages.
     * @param iBMErrorMap This the <b>Map</b> containing bookmark error details
     * @param iSrcMap This the <b>Map</b> containing error details
     * @return the given bookmark error map, filled with the message, error code and bookmark title
     */
    private static Map<String, Object> getErrorInfoForBookmark(Map<String,Object> iBMErrorMap,Map<String,Object> iSrcMap){
        iBMErrorMap.put("message", (String)iSrcMap.get(ENOXDeclarations.sErrorMessageKey));
        iBMErrorMap.put("errorcode", iSrcMap.get(ENOXDeclarations.sErrorFunctionalActionKey));
        List<String> lParamList = (ArrayList<String>)iSrcMap.get(ENOXDeclarations.sErrorInternalParametersKey);
        // The bookmark title is taken from the second parameter and only set when at least two are
        // present.
        if(lParamList!=null && lParamList.size()>=2) {
            iBMErrorMap.put("bookmarktitle", new ArrayList<String>(Arrays.asList(lParamList.get(1))));
        }
        return iBMErrorMap;
    }
}
