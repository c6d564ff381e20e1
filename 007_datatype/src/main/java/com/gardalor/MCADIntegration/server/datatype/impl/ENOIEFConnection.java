/*
 * Groups the child relationships of check-in objects by relationship classification and passes the
 * grouped data to one relationship handler per classification, which it gets from
 * ENOIEFRelationshipFactory. Each public method picks its own set of objects: in-session request
 * objects, 3DEXP objects, objects from a different XCAD, drawing representation links, or BPS
 * document links. Each method builds a map from object to a map of classification key to
 * relationship list. It then loops over REL_CLASS_LIST and calls the matching handler method with
 * that map. The only instance state is the global config object, which is used for every handler
 * lookup.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFConnectionItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFConnection implements ENOIEFConnectionItf {

  /**
   * Set once by the constructor and passed to ENOIEFRelationshipFactory.getRelClassImpl on every
   * handler lookup in the methods below.
   */
  ENOIEFGlobalConfigObjectItf gco = null;
  /**
   * The order of this list matters, because each relationship is assigned only to the first
   * classification here that it matches. For example, a relationship classified as both
   * REL_CADMODEL_LIKE and REL_GENERIC_LIKE ends up only under REL_CADMODEL_LIKE, since the later
   * pass skips names that are already collected.
   */
  public static final List<String> REL_CLASS_LIST = initRelationshipClasses();

  public ENOIEFConnection(ENOIEFGlobalConfigObjectItf gco) {
    super();
    this.gco = gco;
  }

  /**
   * Built once when the class loads; the order of the add calls decides which classification wins
   * a relationship that matches more than one.
   */
  private static List<String> initRelationshipClasses() {
    List<String> arrRelList = new ArrayList<String>();
    arrRelList.add("REL_CADMODEL_LIKE");
    arrRelList.add("REL_CAD_DOCUMENT_LIKE");
    arrRelList.add("REL_GENERIC_LIKE");
    return arrRelList;
  }

  /*
   * Iterate over the request objects not belonging to different XCAD and create/update all the related relationships
   */
  public void createOrUpdateConnectionsBulk(IEFXContext xContext, List<ENOIEFObjectItf> requestObjects, ENOIEFProductStructureItf imSulatedStructure, ENOIEFProductStructureItf decStructure, ENOIEFCheckinCriteriaObjectItf criteriaObject)
      throws MCADServerException {

    try {
      // When no profiler registry is bound to the current thread, profiler stays null and every
      // startNested call below is skipped.
      ProfilerRegistry profReg = ProfilerRegistry.getThreadContextInstance();
      Profiler profiler = null;
      if (profReg != null) {
        profiler = profReg.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATECONNECTIONSBULK);
      }

      Iterator<ENOIEFObjectItf> itObjs = requestObjects.iterator();
      // Recomputed for each object, so a skip flag from an earlier object never carries over to
      // the next one.
      boolean doSkipMetadata = false;
      // Objects with status NEW go into this map, which is handed to createRelationshipsBulk.
      // Every other object goes into the update map, which is handed to updateStructureBulk.
      Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> newRequestObjectDataMap = new HashMap<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>>();
      Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> updateRequesstObjectDataMap = new HashMap<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>>();
      Map<String, List<ENOIEFRelItf>> requestObjectDataMap = null;
      ENOIEFObjectItf currObj = null;
      while (itObjs.hasNext()) {
        currObj = (ENOIEFObjectItf) itObjs.next();
        String status = currObj.getStatus();

        doSkipMetadata = false;
        // The skip-metadata flag is honoured only for protocol version 11.0 and above. For
        // example, a selected object flagged as skipped under protocol 10.5 is still processed.
        if (criteriaObject.getProtocalVersion() >= 11.0) {
          if (currObj.isSkippedMetadataUpdate()) {
            doSkipMetadata = true;
          }
        }
        // Process connections for selected objects
        if ((("true".equalsIgnoreCase(currObj.isSelected())) && !doSkipMetadata) || criteriaObject.getCommandObject().isUpdateRelationship()) {
          // Skip objects belonging to different XCAD and connection objects
          String doesBelongToDifferentXCAD = currObj.doesBelongToDifferentXCAD();
          // Excludes objects from a different XCAD, which createOrUpdateOtherXCADDataRel handles,
          // and objects whose classification contains TYPE_PLMCONNECTION_LIKE. Both calls must
          // return non-null values, because equals and contains are called on the results.
          if (!doesBelongToDifferentXCAD.equals("true") && !currObj.getClassification().contains("TYPE_PLMCONNECTION_LIKE")) {
            if (null != REL_CLASS_LIST) {
              // Created fresh for each object; it collects the relationships already assigned to
              // an earlier classification so that getRelList skips them in later passes.
              List<ENOIEFRelItf> processedRels = new ArrayList<ENOIEFRelItf>();
              Iterator<String> iterRelData = REL_CLASS_LIST.iterator();
              while (iterRelData.hasNext()) {
                String currRel = (String) iterRelData.next();
                // The returned list may be empty, but it is still stored. As a result, every
                // processed object gets one key per entry of REL_CLASS_LIST.
                List<ENOIEFRelItf> tempList = getRelList(currObj, currRel, processedRels);
                processedRels.addAll(tempList);
                // split Aggregated Connections in New and Update
                if ("NEW".equalsIgnoreCase(status)) {
                  // The first classification creates the object's inner map, and later
                  // classifications add their own keys to it.
                  requestObjectDataMap = (Map<String, List<ENOIEFRelItf>>) newRequestObjectDataMap.get(currObj);
                  if (requestObjectDataMap == null) {
                    requestObjectDataMap = new HashMap<String, List<ENOIEFRelItf>>();
                    requestObjectDataMap.put(currRel, tempList);
                    newRequestObjectDataMap.put(currObj, requestObjectDataMap);
                  } else {
                    requestObjectDataMap.put(currRel, tempList);
                  }
                } else {
                  requestObjectDataMap = (Map<String, List<ENOIEFRelItf>>) updateRequesstObjectDataMap.get(currObj);
                  if (requestObjectDataMap == null) {
                    requestObjectDataMap = new HashMap<String, List<ENOIEFRelItf>>();
                    requestObjectDataMap.put(currRel, tempList);
                    updateRequesstObjectDataMap.put(currObj, requestObjectDataMap);
                  } else {
                    requestObjectDataMap.put(currRel, tempList);
                  }
                }
              }
            }
          }
        }
      }
      // 1. createRelationshipsBulk New Aggregated relationships
      // 2. updateStructureBulk Update Aggregated relationships
      if (null != REL_CLASS_LIST) {
        // This runs only after every object has been collected, so each handler receives the
        // complete NEW and update maps, which hold the lists for all classifications.
        Iterator<String> iterRelData = REL_CLASS_LIST.iterator();
        while (iterRelData.hasNext()) {
          String currRel = (String) iterRelData.next();
          ENOIEFRelationshipItf objRel = ENOIEFRelationshipFactory.getRelClassImpl(xContext, gco, currRel);
          if (profiler != null) {
            // Opening a nested profiler stopwatch here and again before the update call separates
            // the timing of creation from the timing of update for each classification.
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATERELATIONSHIPSBULK);
          }
          // For each classification, relationships of NEW objects are created before the update
          // pass runs for the same classification.
          objRel.createRelationshipsBulk(xContext, newRequestObjectDataMap, decStructure, criteriaObject);
          if (profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_UPDATESTRUCTUREBULK);
          }
          objRel.updateStructureBulk(xContext, updateRequesstObjectDataMap, imSulatedStructure, decStructure, criteriaObject);
        }
      }
    } catch (ENOIEFServerException enoIEFException) {
      // Server exceptions are rethrown unchanged so that callers see their original type and
      // message.
      throw enoIEFException;
    } catch (MCADServerException e) {
      throw e;
    } catch (Exception e) {
      // Any other exception is handed to ENOIEFServerException.createException together with the
      // CreateUpdateRelsFailed message key.
      ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", "mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
    }
  }

  /*
   * Iterate over the 3DExperience Objects and create/update all the related relationships
   */

  public void createOrUpdate3DEXPConnections(IEFXContext xcontext, ENOIEFProductStructureItf decStructure, ENOIEFCheckinCriteriaObjectItf criteriaObject) throws MCADServerException {

    try {
      ProfilerRegistry profReg = ProfilerRegistry.getThreadContextInstance();
      Profiler profiler = null;
      if (profReg != null) {
        profiler = profReg.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATE3DEXPERIENCECONNECTIONS);
      }
      // Fetch 3DEXP Objects from request objects
      List<ENOIEFObjectItf> requestObjects = decStructure.get3DExpObjectsFromRequestObjects();
      if (null != requestObjects && !requestObjects.isEmpty()) {

        Iterator<ENOIEFObjectItf> itrRequestObjects = requestObjects.iterator();
        // A single map with no NEW/update split, because createUpdate3DEXPRelationships takes one
        // map per call.
        Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> objectWiseRelMap = new HashMap<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>>();
        Map<String, List<ENOIEFRelItf>> requestObjectDataMap = null;
        ENOIEFObjectItf currObj = null;
        // Iterate over each Object
        while (itrRequestObjects.hasNext()) {
          currObj = itrRequestObjects.next();
          // Connection should not have relationships under them and must be either selected or doUpdate relationship should be set
          if (!currObj.getClassification().contains("TYPE_PLMCONNECTION_LIKE") && ("true".equalsIgnoreCase(currObj.isSelected()) || criteriaObject.getCommandObject().isUpdateRelationship())) {
            if (null != REL_CLASS_LIST) {
              List<ENOIEFRelItf> processedRels = new ArrayList<ENOIEFRelItf>();
              // Iterate over each type of classifications
              Iterator<String> iterRelData = REL_CLASS_LIST.iterator();
              while (iterRelData.hasNext()) {
                String currRel = (String) iterRelData.next();
                // The same first-match grouping as in the bulk method: relationships already
                // collected under an earlier classification are skipped.
                List<ENOIEFRelItf> tempRelDataList = getRelList(currObj, currRel, processedRels);
                processedRels.addAll(tempRelDataList);
                requestObjectDataMap = (Map<String, List<ENOIEFRelItf>>) objectWiseRelMap.get(currObj);
                if (requestObjectDataMap == null) {
                  requestObjectDataMap = new HashMap<String, List<ENOIEFRelItf>>();
                  requestObjectDataMap.put(currRel, tempRelDataList);
                  objectWiseRelMap.put(currObj, requestObjectDataMap);
                } else {
                  requestObjectDataMap.put(currRel, tempRelDataList);
                }
              }
            }
          }
        }
        if (null != REL_CLASS_LIST) {
          Iterator<String> iterRelData = REL_CLASS_LIST.iterator();
          while (iterRelData.hasNext()) {
            String currRel = (String) iterRelData.next();
            // Each classification's handler receives the same complete objectWiseRelMap.
            ENOIEFRelationshipItf objRel = ENOIEFRelationshipFactory.getRelClassImpl(xcontext, gco, currRel);
            if (profiler != null) {
              profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATEUPDATE3DEXPERIENCELINKS);
            }
            objRel.createUpdate3DEXPRelationships(xcontext, objectWiseRelMap, decStructure, criteriaObject);
          }
        }
      }
    } catch (MCADServerException e) {
      throw e;
    } catch (Exception e) {
      MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
    }
  }

  /*
   * Process Special Links
   */

  public void processSpecialLinks(IEFXContext xcontext, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf criteriaObject) throws MCADServerException {
    try {
      ProfilerRegistry profReg = ProfilerRegistry.getThreadContextInstance();
      Profiler profiler = null;
      if (profReg != null) {
        profiler = profReg.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_PROCESSSPECIALLINKS);
      }

      // Fetch Objects except 3DEXPERIENCE type
      List<ENOIEFObjectItf> requestObjects = productStructure.getAllObjectsExcept3DExp();
      if (null != requestObjects && !requestObjects.isEmpty()) {
        Iterator<ENOIEFObjectItf> itrRequestObjects = requestObjects.iterator();
        Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> objectWiseRelMap = new HashMap<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>>();
        Map<String, List<ENOIEFRelItf>> requestObjectDataMap = null;
        ENOIEFObjectItf currObj = null;
        // Iterate over each object
        while (itrRequestObjects.hasNext()) {
          currObj = itrRequestObjects.next();
          // Process only selected objects, or all when relationships must be updated
          if (("true".equalsIgnoreCase(currObj.isSelected())) || criteriaObject.getCommandObject().isUpdateRelationship()) {
            // The double cast through a raw Set turns the child relationship collection into a
            // typed set; the collection must actually be a Set, or a ClassCastException follows.
            Set<ENOIEFRelItf> childRelList = (Set<ENOIEFRelItf>) (Set) currObj.getChildRelationshipList();
            Iterator<ENOIEFRelItf> itrRelList = childRelList.iterator();
            ENOIEFRelItf currRel = null;
            ENOIEFObjectItf toConnectObj = null;
            Set<String> set = null;
            // Iterate over each relationship for the object
            while (itrRelList.hasNext()) {
              currRel = itrRelList.next();
              // Process for PLMRepReference
              if (currRel.getClassification().contains("REL_REPRESENTATION_LIKE")) {
                toConnectObj = currRel.getToConnectObject();
                set = toConnectObj.getClassification();
                String currRelAction = currRel.getAction();
                // For Drawing type, keep only the first added PLMRepReference per object
                if (set.contains("TYPE_DRAWING_LIKE")) {
                  // The action is compared case-sensitively against "add".
                  if ("add".equals(currRelAction)) {
                    // An entry is created only if the object has none yet, so the first qualifying
                    // relationship in the set's iteration order is kept and later drawing
                    // representations for the same object are dropped. It is stored under the key
                    // REL_CADMODEL_LIKE.
                    requestObjectDataMap = (Map<String, List<ENOIEFRelItf>>) objectWiseRelMap.get(currObj);
                    if (requestObjectDataMap == null) {
                      requestObjectDataMap = new HashMap<String, List<ENOIEFRelItf>>();
                      List<ENOIEFRelItf> tempRelList = new ArrayList<ENOIEFRelItf>();
                      tempRelList.add(currRel);
                      requestObjectDataMap.put("REL_CADMODEL_LIKE", tempRelList);
                      objectWiseRelMap.put(currObj, requestObjectDataMap);
                    }
                  }
                }
              }
            }
          }
        }

        // Update the relationships
        if (null != REL_CLASS_LIST) {
          // Each classification handler receives the same map, and each inner map in it holds only
          // the REL_CADMODEL_LIKE key.
          Iterator<String> iterRelData = REL_CLASS_LIST.iterator();
          while (iterRelData.hasNext()) {
            String currRel = (String) iterRelData.next();
            ENOIEFRelationshipItf objRel = ENOIEFRelationshipFactory.getRelClassImpl(xcontext, gco, currRel);
            if (profiler != null) {
              profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATEUPDATE3DEXPERIENCELINKS);
            }
            objRel.createUpdate3DEXPRelationships(xcontext, objectWiseRelMap, productStructure, criteriaObject);
          }
        }
      }
    } catch (MCADServerException e) {
      throw e;
    } catch (Exception e) {
      MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
    }
  }

  /*
   * Fetch all Data objects which belongs to different XCAD and create/update relationships for the same
   */

  public void createOrUpdateOtherXCADDataRel(IEFXContext xcontext, ENOIEFProductStructureItf iefProductStructure, ENOIEFCheckinCriteriaObjectItf criteriaObject) throws MCADServerException {
    try {
      ProfilerRegistry profReg = ProfilerRegistry.getThreadContextInstance();
      Profiler profiler = null;
      if (profReg != null) {
        profiler = profReg.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATEOTHERXCADDATAREL);
      }

      // Fetch request objects except 3DEXPERIENCE type
      List<ENOIEFObjectItf> requestObjects = iefProductStructure.getRequestObjectsExcept3DExp();
      if (null != requestObjects && !requestObjects.isEmpty()) {
        Iterator<ENOIEFObjectItf> itrRequestObjects = requestObjects.iterator();
        Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> objectWiseRelMap = new HashMap<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>>();
        Map<String, List<ENOIEFRelItf>> requestObjectDataMap = null;
        ENOIEFObjectItf currObj = null;
        // Iterate over each object
        while (itrRequestObjects.hasNext()) {
          currObj = itrRequestObjects.next();
          // Process only selected objects, or all when relationships must be updated
          if (currObj.doesBelongToDifferentXCAD().equals("true") && (("true".equalsIgnoreCase(currObj.isSelected())) || criteriaObject.getCommandObject().isUpdateRelationship())) {
            if (null != REL_CLASS_LIST) {
              List<ENOIEFRelItf> processedRels = new ArrayList<ENOIEFRelItf>();
              // Iterate over each type of classifications
              Iterator<String> iterRelData = REL_CLASS_LIST.iterator();
              while (iterRelData.hasNext()) {
                String currRel = (String) iterRelData.next();
                // Uses the same first-match grouping by classification as the other collectors,
                // with a fresh processedRels list for each object.
                List<ENOIEFRelItf> tempRelDataList = getRelList(currObj, currRel, processedRels);
                processedRels.addAll(tempRelDataList);

                requestObjectDataMap = (Map<String, List<ENOIEFRelItf>>) objectWiseRelMap.get(currObj);
                if (requestObjectDataMap == null) {
                  requestObjectDataMap = new HashMap<String, List<ENOIEFRelItf>>();
                  requestObjectDataMap.put(currRel, tempRelDataList);
                  objectWiseRelMap.put(currObj, requestObjectDataMap);
                } else {
                  requestObjectDataMap.put(currRel, tempRelDataList);
                }

              }
            }
          }
        }
        if (null != REL_CLASS_LIST) {
          Iterator<String> iterRelData = REL_CLASS_LIST.iterator();
          while (iterRelData.hasNext()) {
            String currRel = (String) iterRelData.next();
            ENOIEFRelationshipItf objRel = ENOIEFRelationshipFactory.getRelClassImpl(xcontext, gco, currRel);
            if (profiler != null) {
              profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATEUPDATELINKSFOROTHERXCADNODE);
            }
            // Each classification's handler is given the map of other-XCAD objects through
            // createUpdateLinksForOtherXCADNode.
            objRel.createUpdateLinksForOtherXCADNode(xcontext, objectWiseRelMap, iefProductStructure, criteriaObject);
          }
        }
      }
    } catch (MCADServerException e) {
      throw e;
    } catch (Exception e) {
      MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
    }
  }

  /*
   * Fetch all objects linked to BPS Documents and create/update relationships for the same
   */

  public void createOrUpdateLinksToBPSDocument(IEFXContext xcontext, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf criteriaObject) throws MCADServerException {
    try {
      ProfilerRegistry profReg = ProfilerRegistry.getThreadContextInstance();
      Profiler profiler = null;

      // Covers all objects in the structure except 3DEXP ones, selected by the same rule as in
      // processSpecialLinks.
      List<ENOIEFObjectItf> requestObjects = productStructure.getAllObjectsExcept3DExp();
      if (null != requestObjects && !requestObjects.isEmpty()) {
        Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> objectWiseRelMap = new HashMap<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>>();
        Map<String, List<ENOIEFRelItf>> mapForREL_CAD_MODEL_LIKE = null;
        Iterator<ENOIEFObjectItf> itrRequestObjects = requestObjects.iterator();
        ENOIEFObjectItf currObj = null;
        // Iterate over each object
        while (itrRequestObjects.hasNext()) {
          currObj = itrRequestObjects.next();
          // Process only selected objects, or all when relationships must be updated
          if (("true".equalsIgnoreCase(currObj.isSelected())) || criteriaObject.getCommandObject().isUpdateRelationship()) {
            Set<ENOIEFRelItf> childRelList = (Set<ENOIEFRelItf>) (Set) currObj.getChildRelationshipList();
            Iterator<ENOIEFRelItf> itrRelList = childRelList.iterator();
            ENOIEFRelItf currRel = null;
            ENOIEFObjectItf toConnectObj = null;
            Set<String> set = null;
            // Reset for each object and assigned in both branches before the add, so it always
            // points to the current object's list.
            List<ENOIEFRelItf> mapForREL_CAD_MODEL_LIKE_RelData = null;
            // Iterate over each relationship for the object
            while (itrRelList.hasNext()) {
              currRel = itrRelList.next();
              // Both conditions must hold: the relationship is classified REL_BPS_DOCUMENT_LIKE
              // and its target object is classified TYPE_BPS_DOCUMENT_LIKE.
              if (currRel.getClassification().contains("REL_BPS_DOCUMENT_LIKE")) {
                toConnectObj = currRel.getToConnectObject();
                set = toConnectObj.getClassification();
                if (set.contains("TYPE_BPS_DOCUMENT_LIKE")) {
                  // Unlike processSpecialLinks, every matching relationship is kept. The first
                  // match creates an empty list under REL_CADMODEL_LIKE, and later matches are
                  // appended to it. For example, an object with two BPS document links ends up
                  // with a list of two.
                  if (!objectWiseRelMap.containsKey(currObj)) {
                    mapForREL_CAD_MODEL_LIKE = new HashMap<String, List<ENOIEFRelItf>>();
                    mapForREL_CAD_MODEL_LIKE_RelData = new ArrayList<ENOIEFRelItf>();
                    mapForREL_CAD_MODEL_LIKE.put("REL_CADMODEL_LIKE", mapForREL_CAD_MODEL_LIKE_RelData);
                    objectWiseRelMap.put(currObj, mapForREL_CAD_MODEL_LIKE);
                  } else {
                    mapForREL_CAD_MODEL_LIKE = (Map<String, List<ENOIEFRelItf>>) objectWiseRelMap.get(currObj);
                    mapForREL_CAD_MODEL_LIKE_RelData = (List<ENOIEFRelItf>) mapForREL_CAD_MODEL_LIKE.get("REL_CADMODEL_LIKE");
                  }
                  mapForREL_CAD_MODEL_LIKE_RelData.add(currRel);
                }
              }
            }
          }
        }

        if (null != REL_CLASS_LIST) {
          Iterator<String> iterRelData = REL_CLASS_LIST.iterator();
          while (iterRelData.hasNext()) {
            String currRel = (String) iterRelData.next();
            ENOIEFRelationshipItf objRel = ENOIEFRelationshipFactory.getRelClassImpl(xcontext, gco, currRel);
            if (profiler != null) {
              profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATEUPDATELINKSFOROTHERXCADNODE);
            }
            // Each classification's handler receives the same map through
            // createOrUpdateLinksToBPSDocument.
            objRel.createOrUpdateLinksToBPSDocument(xcontext, objectWiseRelMap, productStructure, criteriaObject);
          }
        }
      }
    } catch (MCADServerException e) {
      throw e;
    } catch (Exception e) {
      MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
    }
  }

  /**
   * Returns the child relationships of currObj whose classification contains classType, skipping
   * any whose CAD relationship name matches one in processedRels. For example, with children A
   * (CADMODEL), B (CADMODEL and GENERIC) and C (GENERIC), a call for REL_CADMODEL_LIKE with an
   * empty processedRels list returns [A, B]. After the caller adds those to processedRels, a call
   * for REL_GENERIC_LIKE returns only [C].
   */
  protected List<ENOIEFRelItf> getRelList(ENOIEFObjectItf currObj, String classType, List<ENOIEFRelItf> processedRels) throws MCADServerException {
    // A new list is built on every call, so callers can store the result directly in their maps.
    List<ENOIEFRelItf> arrList = new ArrayList<ENOIEFRelItf>();
    try {
      Set<ENOIEFRelItf> childRelList = (Set<ENOIEFRelItf>) (Set) currObj.getChildRelationshipList();
      Iterator<ENOIEFRelItf> itrRelList = childRelList.iterator();
      ENOIEFRelItf currRel = null;
      while (itrRelList.hasNext()) {
        currRel = itrRelList.next();
        if (isRelProcessed(currRel, processedRels)) {
          continue;
        }
        if (currRel.getClassification().contains(classType)) {
          arrList.add(currRel);
        }
      }
    } catch (Exception e) {
      MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
    }
    return arrList;
  }

  /**
   * Applies exactly the same classification and processedRels filtering as getRelList.
   */
  protected List<ENOIEFRelItf> getRepRelList(ENOIEFObjectItf currObj, String classType, List<ENOIEFRelItf> processedRels) throws MCADServerException {
    List<ENOIEFRelItf> arrList = new ArrayList<ENOIEFRelItf>();
    try {
      Set<ENOIEFRelItf> childRelList = (Set<ENOIEFRelItf>) (Set) currObj.getChildRelationshipList();
      Iterator<ENOIEFRelItf> itrRelList = childRelList.iterator();
      ENOIEFRelItf currRel = null;
      while (itrRelList.hasNext()) {
        currRel = itrRelList.next();
        if (isRelProcessed(currRel, processedRels)) {
          continue;
        }
        if (currRel.getClassification().contains(classType)) {
          arrList.add(currRel);
        }
      }
    } catch (Exception e) {
      MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
    }
    return arrList;
  }

  /**
   * Duplicates are matched by CAD relationship name, not by object identity, using a linear scan;
   * an empty processedRels list returns false. This makes each grouping pass quadratic in the
   * number of child relationships.
   */
  private boolean isRelProcessed(ENOIEFRelItf currRel, List<ENOIEFRelItf> processedRels) {
    boolean isProcessed = false;
    Iterator<ENOIEFRelItf> processedRelsIt = processedRels.iterator();
    while (processedRelsIt.hasNext()) {
      ENOIEFRelItf processedRel = processedRelsIt.next();
      String toConIdOfCurrRel = currRel.getCADRelationshipName();
      // equals is called on the processed relationship's name, so that name must be non-null; the
      // current relationship's name may be null.
      if (processedRel.getCADRelationshipName().equals(toConIdOfCurrRel)) {
        isProcessed = true;
        break;
      }
    }
    return isProcessed;
  }
}
