/*
 * Builds the XML answer to a find-objects request from the map of search objects keyed by criteria
 * name and id. getResponse copies the request node's attributes onto a "response" element marked
 * success. prepareCriteriaResult then fills an "info" element with one criteriaresult per criteria
 * id, each holding one cadobject per search object. Which criteria failed comes from the caller's
 * id list, and reason texts are looked up by criteria name.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFFindObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ENOIEFFindObjectsResponse {

    private MCADServerLogger logger = null;
    private Map<String, Map<String, List<ENOIEFFindObjectItf>>> mSearchResponseObjects = null;
    private MCADIntegrationSessionData integSessionData = null;
    private String sintegrationName = "";
    /***
     * Constructor will take the session data, the searched objects and the integration name as arguments
     */
    public ENOIEFFindObjectsResponse(MCADIntegrationSessionData integSessionData, Map<String, Map<String, List<ENOIEFFindObjectItf>>> constructionSearchResponseObjects, String integrationName) throws MCADServerException {

        this.logger = integSessionData.getLogger();
        this.mSearchResponseObjects = constructionSearchResponseObjects;
        this.integSessionData = integSessionData;
        this.sintegrationName = integrationName;
    }

    public IEFXmlNodeImpl getResponse(IEFXmlNode findObjectsRequestNode, Map<String, String> searchFailureReason,
            List<String> listFailedCriteriaId) throws MCADServerException {

        IEFXmlNodeImpl response = null;
        try {
        	// The config object is needed later to decide and compute the template target type of
        	// cadobjects.
        	ENOIEFGlobalConfigObjectItf globalConfigObject = this.integSessionData.getENOIEFGlobalConfigObject(this.integSessionData.getContext(), this.sintegrationName);
            logger.logDebug(this, "Entering to create Response .....");
            response = new IEFXmlNodeImpl(1);
            response.setName("response");
            // The request's attributes are cast to a String-keyed table so "result"="success" can
            // be added. The response echoes the request's attributes plus an overall result that
            // reads success even when single criteria fail.
            Hashtable<?, ?> requestNodeAttr = findObjectsRequestNode.getAttributes();
            @SuppressWarnings("unchecked")
			Hashtable<String, Object> requestNodeAttr_hashtable = (Hashtable<String, Object>)requestNodeAttr;
            requestNodeAttr_hashtable.put("result", "success");
            response.setAttributes(requestNodeAttr_hashtable);
            IEFXmlNodeImpl infoNode = new IEFXmlNodeImpl(1);
            infoNode.setName("info");
            // create criteriaresult nodes.
            prepareCriteriaResult(infoNode, searchFailureReason, listFailedCriteriaId, globalConfigObject);
            response.addNode(infoNode);
        }
        catch (Exception e) {
            StringBuffer objectListName = new StringBuffer(25);
            objectListName.append(" Find Objects Response ");
            // Any failure while building is handed to createManagedException with a message key
            // and a label naming this response.
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreationOfObjectListFailed", objectListName.toString(), e);
        }
        return response;
    }

    /**
     * This method prepares the criteriaresult nodes and adds them to the info node.
     */
    private void prepareCriteriaResult(IEFXmlNodeImpl info, Map<String, String> searchFailureReason, List<String> listFailedCriteriaId, ENOIEFGlobalConfigObjectItf globalConfigObject) throws Exception {

        logger.logDebug(this, "Prepare Criteria Result .....");
        // iterate the entire Map of Map to get all the criterias and SearchedObjects List to prepare the response XML
        this.mSearchResponseObjects.forEach((name, criteriaMap) -> {
            criteriaMap.forEach((id, searchedObjectList) -> {
                IEFXmlNodeImpl criteriaResultNode_temp = new IEFXmlNodeImpl(1);
                criteriaResultNode_temp.setName("criteriaresult");
                Hashtable<String, String> criteriaAttributes = new Hashtable<String, String>();
                criteriaAttributes.put("id", id);
                criteriaAttributes.put("name", name);
                // A failed criteria gets a reason child only when it found no objects; a failed
                // criteria with objects lists them without one. The text is looked up by criteria
                // name, so all failed criteria of one name share it.
                if(listFailedCriteriaId.contains(id)) {
                    criteriaAttributes.put("result", "failure");
                    if(searchedObjectList.isEmpty()) {
                        IEFXmlNodeImpl reason_temp = new IEFXmlNodeImpl(1);
                        reason_temp.setName("reason");

                        IEFXmlNodeImpl reasonContent_temp = new IEFXmlNodeImpl(8);
                        reasonContent_temp.setContent(searchFailureReason.get(name));
                        reason_temp.addNode(reasonContent_temp);
                        criteriaResultNode_temp.addNode(reason_temp);
                    }
                } else {
                    criteriaAttributes.put("result", "success");
                }
                criteriaResultNode_temp.setAttributes(criteriaAttributes);
                searchedObjectList.forEach(searchedObject -> {
                    IEFXmlNodeImpl cadobjectNode_temp = new IEFXmlNodeImpl(1);
                    cadobjectNode_temp.setName("cadobject");
                    // Hashtable rejects null keys and values, so every getter whose value is put
                    // here must return non-null.
                    Hashtable<String, String> cadobjectAttr = new Hashtable<String, String>();
                    // The import form is used only for ENOIEFImportData objects with a non-empty
                    // import source. Every other object, including ImportData ones with an empty
                    // source, uses the type/name/revision form.
                    if(searchedObject.getImportSource().isEmpty() || !name.equals("ENOIEFImportData")) {
                        cadobjectAttr.put("bustype", searchedObject.getType());
                        cadobjectAttr.put("busname", searchedObject.getName());
                        cadobjectAttr.put("busrevision", searchedObject.getRevision());
                        cadobjectAttr.put("phid", searchedObject.getPhid());
                        // targettype is written only when the CAD type belongs to class
                        // TYPE_TEMPLATE_LIKE and the bus type equals XCADTemplate ignoring case,
                        // so "xcadtemplate" qualifies.
                        if(globalConfigObject.isTypeOfClass(searchedObject.getCadType(), "TYPE_TEMPLATE_LIKE")
                        			&& searchedObject.getType().equalsIgnoreCase("XCADTemplate") ) {
                        	String CADType = globalConfigObject.getCADTypeForTemplateType(searchedObject.getCadType());
                        	cadobjectAttr.put("targettype", CADType);
                        }
                        if (!searchedObject.getCadType().isEmpty()) {
                            cadobjectAttr.put("cadtype", searchedObject.getCadType());
                        }
                        cadobjectAttr.put("lastrevision", searchedObject.getLastrevision());
                    } else {
                        cadobjectAttr.put("phid", searchedObject.getPhid());
                        cadobjectAttr.put("importid",searchedObject.getImportID());
                        cadobjectAttr.put("importsource",searchedObject.getImportSource());
                        // An import object with an empty phid gets its own reason node, using the
                        // same name-keyed reason text as failed criteria.
                        if(searchedObject.getPhid().isEmpty()) {
                            IEFXmlNodeImpl reason_temp = new IEFXmlNodeImpl(1);
                            reason_temp.setName("reason");

                            IEFXmlNodeImpl reasonContent_temp = new IEFXmlNodeImpl(8);
                            reasonContent_temp.setContent(searchFailureReason.get(name));
                            reason_temp.addNode(reasonContent_temp);
                            cadobjectNode_temp.addNode(reason_temp);
                        }
                    }
                    cadobjectNode_temp.setAttributes(cadobjectAttr);
                    criteriaResultNode_temp.addNode(cadobjectNode_temp);
                });
                info.addNode(criteriaResultNode_temp);
            });
        });
    }
}
