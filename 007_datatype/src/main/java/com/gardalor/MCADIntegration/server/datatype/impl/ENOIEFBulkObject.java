/*
 * Sorts the selected request objects of a product structure by their checkin action and sends each
 * group to the matching bulk call of the object services. Objects go into per-action lists, which
 * createObjectsBulk runs in a fixed order: revise (mutate objects included), mutate conversion,
 * create, copy, create-branch, and finally one update pass. The update pass collects iterate,
 * branch, revise, copy and mutate-aggregator objects. A separate constructor supplies the criteria
 * for template creation, and inactive-object creation is passed straight through to the services.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateNewCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFBulkObject {
    /**
     * Object services are fetched from the factory in every constructor, so each instance holds
     * its own reference alongside the context pair it passes on every service call.
     */
    private ENOIEFObjectServicesItf objectServices = null;
    private Context context = null;
    private IEFXContext enoxcontext = null;
    private ENOIEFGlobalConfigObjectItf globalConfigObject = null;
    
    /** List for New Objects **/
    List<ENOIEFObjectItf> new_decObjectList = new  ArrayList<ENOIEFObjectItf>();
    
    /** List for Revise Objects **/
    List<ENOIEFObjectItf> revise_decObjectList = new  ArrayList<ENOIEFObjectItf>(); 
    
    /** List for Update (Iterate) Objects **/
    List<ENOIEFObjectItf> update_decObjectList = new  ArrayList<ENOIEFObjectItf>();

    /** List for Copy Objects **/
    List<ENOIEFObjectItf> copy_decObjectList = new  ArrayList<ENOIEFObjectItf>();
    
    /** List for Mutate Objects **/
    List<ENOIEFObjectItf> mutate_3DEXPObjectList = new  ArrayList<ENOIEFObjectItf>();
    
    /** List for CreateBranch Objects **/
    List<ENOIEFObjectItf> createBranch_decObjectList = new  ArrayList<ENOIEFObjectItf>();
    
    /**
     * Read by populateObjectsLists for the protocol version, by convert3DEXPObjToTargetObject for
     * the CAD origin, and passed to the revise, create and update calls.
     */
    ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx = null;
    /**
     * The structure given at construction, passed to reviseBulk, copyBulk, createBranchBulk and
     * updateObjectsBulk, while createObjectsBulk's own parameter is what gets read and updated.
     */
    private ENOIEFProductStructureItf productStructureDB = null;
    /**
     * Set only by the create-new constructor and read only by createObjectsBulkFromTemplate.
     */
    private ENOIEFCreateNewCriteriaObjectItf criteriaObjectCreateNew = null;
    
    /**
     * @param context
     * @param proxcontext
     * @param mcadSessionData
     * @param globalConfig
     * @param productStructureDB
     * @param criteriaObjectCheckinEx
     * @throws Exception
     */
    public ENOIEFBulkObject(Context context, IEFXContext proxcontext, MCADIntegrationSessionData mcadSessionData, 
            String globalConfig, ENOIEFProductStructureItf productStructureDB, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx) throws Exception{
        
        this.objectServices = ENOIEFAppSerFactory.getENOIEFObjectServices();
        this.context = context;
        this.enoxcontext = proxcontext;
        this.productStructureDB = productStructureDB;
        this.criteriaObjectCheckinEx = criteriaObjectCheckinEx;
        // The global config is resolved through the session data using the session's own context,
        // not the context argument.
        this.globalConfigObject = mcadSessionData.getENOIEFGlobalConfigObject(mcadSessionData.getContext(), globalConfig);
    }

    /**
     * @param context
     * @param enoxcontext
     * @param globalConfigObjectItf
     * @param globalConfig
     * @param productStructureDB
     * @param criteriaObjectCheckinEx
     * @throws Exception
     */
    public ENOIEFBulkObject(Context context, IEFXContext enoxcontext, ENOIEFGlobalConfigObjectItf globalConfigObjectItf, 
            String globalConfig, ENOIEFProductStructureItf productStructureDB, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx) throws Exception{
        
        this.objectServices = ENOIEFAppSerFactory.getENOIEFObjectServices();
        this.context = context;
        this.enoxcontext = enoxcontext;
        this.productStructureDB = productStructureDB;
        this.criteriaObjectCheckinEx = criteriaObjectCheckinEx;
        this.globalConfigObject = globalConfigObjectItf;
    }
    
    /**
     * Constructor for create new operation.
     * @param context
     * @param proxcontext
     * @param mcadSessionData
     * @param globalConfig
     * @param criteriaObjectCreateNew
     * @throws Exception
     */
    public ENOIEFBulkObject(Context context, IEFXContext proxcontext, MCADIntegrationSessionData mcadSessionData, 
            String globalConfig, ENOIEFCreateNewCriteriaObjectItf criteriaObjectCreateNew) throws Exception{
        // Only the fields createObjectsBulkFromTemplate reads are set here; the checkin paths read
        // criteriaObjectCheckinEx and the global config, so they rely on an instance built by one
        // of the other constructors.
        this.objectServices = ENOIEFAppSerFactory.getENOIEFObjectServices();
        this.context = context;
        this.enoxcontext = proxcontext;
        this.criteriaObjectCreateNew = criteriaObjectCreateNew;
    }
    /**
     * @param pProductStructureDB
     * @param decPLMBusTypeList
     * @throws Exception
     * 
     * Main Function to Create objects BULK operation
     * Filters out the object list to corresponding action and passes 
     * the list to respective functions in ENOIEFObjectServices 
     * 
     */
    
    public void createObjectsBulk(ENOIEFProductStructureItf pProductStructureDB, List<String> decPLMBusTypeList) throws Exception{
        // The registry or the profiler may be absent, so every startNested below is guarded by a
        // null check.
        ProfilerRegistry profRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler  = null;
        if(profRegistry !=null) profiler = profRegistry.get(ENOIEFConstants.PROFILING_ENOIEFBULKOBJECT_CREATEOBJECTSBULK);
        
        List<ENOIEFObjectItf> requestObjListExceptPLMCxn = pProductStructureDB.getRequestObjectsExceptPLMConnections();
        // The per-action lists are fields that are never cleared, so they keep the objects of
        // every createObjectsBulk call made on this instance.
        populateObjectsLists(requestObjListExceptPLMCxn);
        if(profiler !=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_REVISEOBJECTSBULK);
        
        // Mutate objects are appended to the revise list so that a single reviseBulk covers both;
        // the mutate list itself is kept for the conversion step below.
        revise_decObjectList.addAll(mutate_3DEXPObjectList);
        if(!revise_decObjectList.isEmpty())
            objectServices.reviseBulk(context, enoxcontext, revise_decObjectList, productStructureDB, criteriaObjectCheckinEx);
        if(!mutate_3DEXPObjectList.isEmpty()){
            // Conversion runs only after the revise call, and convert3DEXPObjToTargetObject then
            // rewrites type, origin and classification of these same objects.
            objectServices.mutate3DExpObjectsToXCAD(enoxcontext, mutate_3DEXPObjectList);
            convert3DEXPObjToTargetObject(pProductStructureDB);
        }
        
        if(profiler !=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_CREATEOBJECTSBULK);
        // New objects are created against the method's structure parameter, not the constructor's
        // productStructureDB, and they are not added to the update list later.
        if(!new_decObjectList.isEmpty())
            objectServices.createObjectsBulk(context, enoxcontext, new_decObjectList, criteriaObjectCheckinEx, globalConfigObject, pProductStructureDB);
        
        if(profiler !=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_COPYBULK);
        if(!copy_decObjectList.isEmpty())
            objectServices.copyBulk(context, enoxcontext, copy_decObjectList, productStructureDB);
        
        if(profiler !=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_CREATEBRANCHBULK);
        if(!createBranch_decObjectList.isEmpty())
            objectServices.createBranchBulk(context, enoxcontext, createBranch_decObjectList, productStructureDB);
        
        // Branch objects are created first and then joined to the update pass so their metadata is
        // written too.
        if(createBranch_decObjectList!= null && !createBranch_decObjectList.isEmpty()) {
            update_decObjectList.addAll(createBranch_decObjectList); 
        }
        
        // Mutate entries are swapped for their aggregator nodes, compared ignoring case: for
        // [A(Revise), M(Mutate, nodes N1,N2)] the update list gains N1,N2 and the revise list
        // becomes [A]. Iterator.remove is used so the list can shrink while it is being walked.
        Iterator<ENOIEFObjectItf> revItr = revise_decObjectList.iterator();
        while(revItr.hasNext()) {
            ENOIEFObjectItf revObj=revItr.next();
            if("CheckinAction::Mutate".equalsIgnoreCase(revObj.getCheckinAction())){
                update_decObjectList.addAll(revObj.getAggregatorNodeList());
                revItr.remove();
            }
        }
        if(revise_decObjectList!= null && !revise_decObjectList.isEmpty()) {
            update_decObjectList.addAll(revise_decObjectList); 
        }
        
        // Final update order is iterate and unrecognised actions, branch objects, mutate
        // aggregator nodes, remaining revise objects, then copy objects.
        update_decObjectList.addAll(copy_decObjectList);
        if(profiler !=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTSERVICESITF_UPDATEOBJECTSBULK);
        if(!update_decObjectList.isEmpty())
            objectServices.updateObjectsBulk(context, enoxcontext, update_decObjectList, decPLMBusTypeList, productStructureDB, criteriaObjectCheckinEx, pProductStructureDB);
        
    }

    /**
     * Create Objects from template
     * @throws Exception 
     * 
     */
    public void createObjectsBulkFromTemplate(List<ENOIEFObjectItf> objectListFromPreview) throws Exception {
        // Uses only enoxcontext and criteriaObjectCreateNew, so it works on an instance from the
        // create-new constructor.
        objectServices.createObjectsBulkFromTemplate(enoxcontext,objectListFromPreview, criteriaObjectCreateNew);
    }
    

    /**
     * Convert 3DExp Objects to respective target type Objects and set it back to DataModel
     * @param pProSturDB
     * @throws Exception 
     */
    private void convert3DEXPObjToTargetObject(ENOIEFProductStructureItf pProSturDB) throws Exception{
        // Must run after mutate3DExpObjectsToXCAD, because it relabels the mutated objects as
        // their target CAD type before the data model is refreshed.
        String xcadOrigin=null;
        ENOIEFObjectItf eachTypeList =null;
        String targetType =null;
        for(int i = 0; i < mutate_3DEXPObjectList.size();i++){
            eachTypeList = mutate_3DEXPObjectList.get(i);
            targetType = eachTypeList.getTargetType();
            eachTypeList.setCadType(targetType);
            // The origin comes from the checkin criteria and is the same for every object, though
            // it is fetched again on each pass.
            xcadOrigin = criteriaObjectCheckinEx.getCadOriginfromXCADIntegrationName();
            eachTypeList.setCadOrigin(xcadOrigin);
            
            // Update classification
            ENOIEFClassificationFactoryItf classification = ENOIEFClassificationSerFactory.getENOIEFClassifier();
            // Classification is recomputed from a map holding only the target type, and the result
            // replaces the object's previous classification set.
            Map<String, String> classificationObj = new HashMap<String, String>(); 
            classificationObj.put("type", targetType);
            Set<String> classificationType = classification.classifyType(globalConfigObject, classificationObj);          
            eachTypeList.setClassification(classificationType);
        }
        //Updating the converted objects in the data model
        ENOIEFClassificationSerFactory.getENOIEFDataModelHelper().updateSpecifiedDataModel(pProSturDB, mutate_3DEXPObjectList);        
    }

    /**
     * Populate objectList to New, Update,Revise and Mutate objects Bulk
     * @param requestObjects
     */
    private void populateObjectsLists(List<ENOIEFObjectItf> requestObjects) {
        // Classification must be non-null and the checkin action non-null for every selected
        // object, since contains and equals are called on them directly.
        for (ENOIEFObjectItf reqobj : requestObjects) {
            boolean bMetadataUpdateSkip = false;
            Set<String> classification = reqobj.getClassification();
            // Below protocol 11.0 the skip flag is ignored: at 10.5 bMetadataUpdateSkip stays
            // false even for an object that reports a skipped update.
            if(criteriaObjectCheckinEx.getProtocalVersion() >= 11.0){
                bMetadataUpdateSkip = reqobj.isSkippedMetadataUpdate();
            }
            // An object is kept when it is 3DEXPERIENCE-like or not processed by its parent, is
            // not PLM-connection-like, has isSelected "true" in any case, and is not skipping
            // metadata. Example: classification {TYPE_3DEXPERIENCE_LIKE}, processed by parent,
            // selected "TRUE", action Mutate lands in the mutate list.
            if (!(!classification.contains("TYPE_3DEXPERIENCE_LIKE") && reqobj.isProcessedByParent()) &&
                    !(classification.contains("TYPE_PLMCONNECTION_LIKE")) &&
                    "true".equalsIgnoreCase(reqobj.isSelected()) && !bMetadataUpdateSkip) {
                // Actions are matched case-sensitively here, unlike the Mutate check in
                // createObjectsBulk.
                if (reqobj.getCheckinAction().equals("CheckinAction::New")) {
                    new_decObjectList.add(reqobj);
                } else if (reqobj.getCheckinAction().equals("CheckinAction::Iterate")){
                    update_decObjectList.add(reqobj);
                } else if (reqobj.getCheckinAction().equals("CheckinAction::Mutate")){
                    mutate_3DEXPObjectList.add(reqobj);
                } else if (reqobj.getCheckinAction().equals("CheckinAction::createbranch")){
                    createBranch_decObjectList.add(reqobj);
                } else if (reqobj.getCheckinAction().equals("CheckinAction::Copy")){
                    copy_decObjectList.add(reqobj);
                } else if (reqobj.getCheckinAction().equals("CheckinAction::Revise")){
                    revise_decObjectList.add(reqobj);
                } else {
                    // Any action not matched above is treated as an iterate and goes to the update
                    // pass.
                    update_decObjectList.add(reqobj);
                } 
            }
        }
    }
    
    /**
     * Create Inactive Objects in bulk
     * @param productStructure
     * @param criteriaObjectCheckinEx
     * @throws Exception
     */
    public Map<String,String> createInactiveObjectsBulk(ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx)
            throws Exception{
        // Uses the criteria passed in, not the one stored by the constructor.
        return objectServices.createInactiveObjectsBulk(productStructure, criteriaObjectCheckinEx, enoxcontext);
    }
    
}
