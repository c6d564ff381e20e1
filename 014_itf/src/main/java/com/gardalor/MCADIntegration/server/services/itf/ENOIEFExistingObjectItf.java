/*
 * Declares operations over lists of ENOIEFObjectItf and ENOIEFRelItf; only signatures are given
 * here, with no behaviour. The types show how the calls fit together. Both getXCADAttributes
 * overloads return a three-level string-keyed map of the same shape as the attributesMap parameter
 * of the update, filter and table methods. getObjectAccessInformation returns the map shape that
 * updateAccessAttributes accepts as accessMap. Most methods take an IEFXContext first, but the
 * attribute update methods take only objects and a map.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public abstract interface ENOIEFExistingObjectItf
{
  /**
   * Returns object lists grouped under string keys; the declared throws Exception means callers
   * must catch or propagate any checked exception.
   */
  public abstract Map<String,List<ENOIEFObjectItf>> getObjectExistsStatus(IEFXContext icontext, List<ENOIEFObjectItf> objects)
    throws Exception;
  
  /**
   * Takes plain string ids rather than object wrappers and returns a string-to-string map per key,
   * the same shape getObjectAccessInformation returns; MCADServerException is its only declared
   * checked exception.
   */
  public abstract Map<String,Map<String,String>> getXCADObjectsAccess(IEFXContext icontext, List<String> objectIds)
    throws MCADServerException;
  
  /**
   * The result is a Set, so no two returned elements are equal under ENOIEFObjectItf's equals, and
   * any ordering depends on the Set type the implementation picks.
   */
  public abstract Set<ENOIEFObjectItf> getFamilyAllItemWithOutExistingItems(IEFXContext icontext, ENOIEFObjectItf familyObject, List<ENOIEFObjectItf> existingObjects)
    throws Exception;
  
  public abstract Set<String> getXCADFamilyItems(IEFXContext icontext, String objectId)
    throws Exception;
  
  /**
   * cestampMap has the same Map<String,List<String>> shape that computeUserAttributes returns;
   * this method and updateOnlyMacroCestamp share one parameter list and differ only by name.
   */
  public abstract void updateOnlyCestamp(IEFXContext icontext, Map<String,List<String>> cestampMap, List<ENOIEFObjectItf> objects)
    throws Exception;
  
  public abstract void updateOnlyMacroCestamp(IEFXContext icontext, Map<String,List<String>> cestampMap, List<ENOIEFObjectItf> objects)
    throws Exception;
  
/**
 * Five-argument overload; the seven-argument form at the end adds a details criteria object and
 * the global configuration, and both return the shape the update methods accept as attributesMap.
 */
public abstract Map<String, Map<String, Map<String, Object>>> getXCADAttributes(IEFXContext icontext, List<ENOIEFObjectItf> objects, Map<String, Object> arguments, Map<String, List<String>> attributeSelectables, Map<String, List<String>> additionalSelectables)
	        throws Exception;
  
  /**
   * Returns void and takes no IEFXContext, so any effect has to land on its arguments or on state
   * held by the implementation.
   */
  public abstract void updateAttributesWithoutCEStamp(List<ENOIEFObjectItf> objects, Map<String,Map<String,Map<String,Object>>> attributesMap)
    throws Exception;
  
  public abstract void updateAttributesIncludingCestamp(List<ENOIEFObjectItf> objects, Map<String,Map<String,Map<String,Object>>> attributesMap)
    throws Exception;
  
  public abstract void updateAttributesIncludingMacroCestamp(List<ENOIEFObjectItf> objects, Map<String,Map<String,Map<String,Object>>> attributesMap)
    throws Exception;
  
  public abstract void updateRevisionInformation(List<ENOIEFObjectItf> objects, Map<String,Map<String,Map<String,Object>>> attributesMap)
    throws Exception;
  
  public abstract void setIsUpdatedAttribute(List<ENOIEFObjectItf> objects)
    throws Exception;
  
  /**
   * Unlike its neighbours it declares no checked exception, so an implementation cannot throw one;
   * the same holds for updateCadTypeFromGCO, filterAndUpdateUserAttributes and
   * updateTableAttributes.
   */
  public abstract void setStatusNotAccessible(List<ENOIEFObjectItf> objects);
  
  /**
   * Overloaded with the next method: one receives a matrix.db.Context, the other
   * MCADIntegrationSessionData; both return void, so the outcome reaches the caller only through
   * side effects such as changes to the criteria.
   */
  public abstract void getCADOriginFromXCADIntegrationName(Context context, String integrationName, ENOIEFCriteriaObjectItf criteria)
    throws Exception;
  
  public abstract void getCADOriginFromXCADIntegrationName(MCADIntegrationSessionData sessionData, String integrationName, ENOIEFCriteriaObjectItf criteria)
    throws Exception;
  
  public abstract Map<String,Map<String,String>> getObjectAccessInformation(IEFXContext icontext, List<ENOIEFObjectItf> objects)
    throws Exception;
  
  /**
   * Accepts the nested map shape produced by getObjectAccessInformation and returns a flat
   * string-to-string map.
   */
  public abstract Map<String,String> updateAccessAttributes(List<ENOIEFObjectItf> objects, Map<String,Map<String,String>> accessMap)
    throws Exception;
  
  public abstract void updateCadTypeFromGCO(IEFXContext icontext, ENOIEFCriteriaObjectItf criteria, ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFProductStructureItf productStructure, List<ENOIEFObjectItf> objects);
  
  public abstract Map<String,List<ENOIEFRelItf>> getXCADRelationsStampAndStatus(IEFXContext icontext, List<ENOIEFRelItf> relations)
    throws Exception;
  
  public abstract Map<String,List<String>> computeUserAttributes(IEFXContext icontext, ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf globalConfig)
    throws MCADServerException;
  
  public abstract void filterAndUpdateUserAttributes(Map<String,Map<String,Map<String,Object>>> attributesMap, List<ENOIEFObjectItf> objects);
  
  public abstract void updateTableAttributes(List<ENOIEFObjectItf> objects, Map<String,Map<String,Map<String,Object>>> attributesMap);
  
public abstract Map<String, Map<String, Map<String, Object>>> getXCADAttributes(IEFXContext icontext, List<ENOIEFObjectItf> objects, Map<String, Object> arguments, Map<String, List<String>> attributeSelectables, Map<String, List<String>> additionalSelectables, ENOIEFCadobjDetailsCriteriaObjectItf cobdbjCriteria, ENOIEFGlobalConfigObjectItf globalConfig)
	        throws Exception;
}
