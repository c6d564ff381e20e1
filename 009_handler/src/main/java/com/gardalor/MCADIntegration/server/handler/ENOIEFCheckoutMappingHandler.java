/*
 * Completes attribute mapping for checkout on an already built product structure.
 * completeMapping() selects the objects and relationships flagged for complete mapping and hands
 * them to the checkout service obtained in the constructor. It then runs object identification
 * over all objects and enriches the service's per-cvid attribute map with each node's
 * classification, folder, status and attributes. The enriched map is returned in a Hashtable under
 * KEY_ATTRIBUTEMAP. The constructor must succeed in getting the service, because completeMapping()
 * uses it without a null check.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.helper.ENOIEFObjectIdentification;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADGlobalConfigObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFCheckoutMappingHandler {
    private IEFXContext                        enocontext            = null;
    private MCADIntegrationSessionData         integSessionData      = null;
    private ENOIEFProductStructureItf          productStructure      = null;
    private ENOIEFCheckoutCriteriaObjectItf    checkoutCriteriaObject= null;
    ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject= null;
    /**
     * Obtained from ENOIEFAppSerFactory in the constructor; completeMapping() calls it directly.
     */
    private ENOIEFObjectCheckoutServicesItf    checkoutService      = null;
    private MCADGlobalConfigObject globalConfigObject               = null;
    private String integrationName                                  = "";
    
    /**
     * Constructor
     * @param IEFXContext          enocontext
     * @param MCADIntegrationSessionData  integSessionData
     * @param ProductStructureItf          productStructure
     * @param ENOIEFCheckoutCriteriaObjectItf checkoutCriteriaObject
     * @throws Exception
     */
    public ENOIEFCheckoutMappingHandler (IEFXContext enocontext,
                                         MCADIntegrationSessionData  integSessionData,
                                         ENOIEFProductStructureItf productStructure,
                                         ENOIEFCheckoutCriteriaObjectItf checkoutCriteriaObject,
                                         ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject) throws Exception {
        this.enocontext                = enocontext;
        this.integSessionData          = integSessionData;
        this.productStructure          = productStructure;
        this.checkoutCriteriaObject    = checkoutCriteriaObject;
        this.cadobjDetailsCriteriaObject = cadobjDetailsCriteriaObject;
        // The cse is read before the try, so a null criteria or command object throws straight to
        // the caller, whereas a factory failure below is logged first.
        this.integrationName = this.checkoutCriteriaObject.getCommandObject().getCse();
        globalConfigObject = this.integSessionData.getGlobalConfigObject(this.integrationName);
        try {
            checkoutService = ENOIEFAppSerFactory.getENOIEFObjectCheckoutServices();
        } catch (Exception ex) {
            // The failure is logged only at debug level and then rethrown unchanged, so the caller
            // sees the original exception.
            ENOIEFLogger.logDebug("Failed to initialize ENOIEFCheckoutMappingHandler");
            throw ex;
        }
    }

    /**
     * complete the mapping for all the node which are needs to be processed as part of Complete Object mapping obligations
     * @throws Exception
     */
    public Hashtable<String, Serializable> completeMapping() throws Exception {
        // The registry is per thread and may be absent, so every profiler call is guarded and
        // profiling does not change the result.
        ProfilerRegistry profileReg             = ProfilerRegistry.getThreadContextInstance();
        Profiler mainProfiler                   = null;
        if (null != profileReg) {
            mainProfiler = profileReg.get(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTMAPPINGHANDLER_COMPLETEMAPPING);
        }
        ENOIEFLogger.logDebug("ENOIEFCheckoutMappingHandler.completeMapping()");
        Map<String, Map<String, Map<String,  Object>>> attributeMap  = null;
        Hashtable<String, Serializable> mappingData = new Hashtable<String, Serializable>();
        try {
            if (mainProfiler != null) {
                mainProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTMAPPINGHANDLER_GETNODESFORCOMPLETEMAPPING);
            }
            // Only the flagged nodes reach the service, grouped under two keys, so the selection
            // must happen before the service call.
            Map<String, List> completeMappingObjects = this.getNodesForCompleteMapping();
            if (mainProfiler != null) {
                mainProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_COMPLETEMAPPINGFORMETADATACACHE);
            }
            // The returned map is keyed by cvid, then by section name such as InternalAttributes
            // or UserAttributes, then by attribute name; the enrichment step below depends on this
            // shape.
            attributeMap= checkoutService.completeMappingForMetaDataCache(enocontext,completeMappingObjects,
                                                                productStructure,checkoutCriteriaObject,this.globalConfigObject);
            ENOIEFObjectIdentification objIdentification = new ENOIEFObjectIdentification(enocontext,
                                                                 this.integSessionData,
                                                                 this.checkoutCriteriaObject.getCommandObject().getCse(),
                                                                 this.cadobjDetailsCriteriaObject);
            // Identification covers all objects, not only the flagged ones, and runs before the
            // enrichment step.
            objIdentification.identifyObject(productStructure.getAllObjects());
            // The attribute map is changed in place, so the value stored below is the enriched
            // one.
            setInformationForAllObjects(attributeMap);
            mappingData.put("KEY_ATTRIBUTEMAP", (Serializable) attributeMap);
        } catch (ENOIEFServerException ex) {
            throw ex;
        } catch (MCADServerException ex) {
            throw ex;
        }
        catch (Exception ex) {
            MCADServerException.createManagedException(
                    "mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, ex);
        }
        return mappingData;
    }
    
    
    /**
     * For each cvid returned by the service, the node is looked up as an object first and, if none
     * exists, as a relationship. The code expects every cvid to be one or the other, and any
     * exception is printed and then rethrown.
     */
    private void setInformationForAllObjects(Map<String, Map<String, Map<String,  Object>>> attributeMap) throws Exception{
        try {
            for (Map.Entry<String, Map<String, Map<String, Object>>> entry : attributeMap.entrySet()) {
                String cvid = entry.getKey();
                Map<String, Map<String, Object>> attributes = entry.getValue();
                Map<String, Object> iefSpecificAttributes = new HashMap<String, Object>();
                ENOIEFObjectItf iefObj = null ;
                ENOIEFRelItf iefRel = null;
                Set<String> classifications = null;
                Map<String, Object> userAttributes = null;
                iefObj =  productStructure.getObject(cvid);
                // Folder ids, folder name and status are added only for objects; relationships get
                // just the classification string.
                if(null != iefObj) {
                    classifications = iefObj.getClassification();
                    iefSpecificAttributes.put("Key_CONNECTED_FOLDER_IDS", iefObj.getConnectedFolderId());
                    iefSpecificAttributes.put("Key_CONNECTED_FOLDER_NAME", iefObj.getConnectedFolderName());
                    iefSpecificAttributes.put("status", iefObj.getStatus());
                    userAttributes = iefObj.getAllAttributes();
                }
                else {
                    iefRel = productStructure.getRelationship(cvid);
                    classifications = iefRel.getClassification();
                    userAttributes = iefRel.getAllAttributes();
                }
                
                // Classifications are joined with commas in the set's iteration order, so {A, B}
                // gives "A,B". The put below replaces any IEFSpecificAttributes section the
                // service returned.
                iefSpecificAttributes.put("Key_Classification", String.join(",", classifications));
                attributes.put("IEFSpecificAttributes", iefSpecificAttributes);
                // Both sections must already exist in the service's entry and in the node's own
                // attributes. putAll lets the node's values overwrite the service's values for the
                // same attribute name.
                Map<String, Object> objInternalAttributes = attributes.get("InternalAttributes");
                Map<String, Object> internalAttributes = (Map<String, Object>) userAttributes.get("InternalAttributes");
                objInternalAttributes.putAll(internalAttributes);
                Map<String, Object> objUserAttributes = attributes.get("UserAttributes");
                Map<String, Object> userAttribute = (Map<String, Object>) userAttributes.get("UserAttributes");
                objUserAttributes.putAll(userAttribute);
            }
        }catch(Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Gets all the nodes for performing complete object mapping
     * @return Map<String, List>
     * @throws Exception
     */
    private Map<String, List> getNodesForCompleteMapping() throws Exception {
        Map<String, List> completeMappingObjects = new HashMap<String, List>();
        List objectsForCompleteMapping = null;
        List instancesForCompleteMapping = null;
        try {
            ProfilerRegistry profileReg             = ProfilerRegistry.getThreadContextInstance();
            Profiler mainProfiler                   = null;
            if (null != profileReg) {
                mainProfiler = profileReg.get(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTMAPPINGHANDLER_GETNODESFORCOMPLETEMAPPING);   
            }
            List<ENOIEFObjectItf> enoiefObjects = this.productStructure.getAllObjects();
            objectsForCompleteMapping = new ArrayList<ENOIEFObjectItf>();
            for (ENOIEFObjectItf iefObj : enoiefObjects) {
                if (iefObj.isCompleteMappingForObject()){
                    objectsForCompleteMapping.add(iefObj);
                }
            }

            List<ENOIEFRelItf> enoiefRels = this.productStructure.getAllRelationships();
            instancesForCompleteMapping = new ArrayList<ENOIEFRelItf>();
            for (ENOIEFRelItf iefRel : enoiefRels) {
                if (iefRel.isCompleteMappingForObject()){
                    instancesForCompleteMapping.add(iefRel);
                }
            }
            
            completeMappingObjects.put("KEY_OBJECTS_COMPLETEMAPPING", objectsForCompleteMapping);
            completeMappingObjects.put("KEY_INSTACNE_COMPLETEMAPPING", instancesForCompleteMapping);
            
            // The whole map, including every selected node, is rendered into the debug message.
            ENOIEFLogger.logDebug
            ("ENOIEFCheckoutMappingHandler.getNodesForCompleteMapping() Nodes for complete mapping: "
                       + completeMappingObjects);
            return completeMappingObjects;
        } catch (Exception ex) {
            throw ex;
           
        }
    }
}
