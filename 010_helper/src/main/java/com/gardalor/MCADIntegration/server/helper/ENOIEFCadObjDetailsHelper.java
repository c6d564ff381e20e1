/*
 * Gathers object information for a product structure's requested objects and then identifies those
 * objects and their relationships. execute calls getObjectInfo, which splits requests by cvid into
 * new and existing lists. Existing objects are checked for existence and access, then have their
 * attributes fetched and go through two phases of server recognition. Derived-output, stream and
 * folder details follow, then relationship instances and new objects are processed in bulk. The
 * shared criteriaObject, the config object and iefServiceFlag choose each branch: the COD flow
 * classifies the data model, while the other flow ends with pre-save access checks that raise one
 * exception listing every collected message.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFServerRecognitionItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFolderServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFNewObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFStreamInfoServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADException;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * This class will be used as a helper for getObjectInfo API.
 */
public class ENOIEFCadObjDetailsHelper {
    /** data members of this class **/
    protected MCADIntegrationSessionData integSessionData                    = null;
    /**
     * Name of the CAD integration; it is passed to every helper built here and, in session mode,
     * used to look up the global config object from the session.
     */
    private String                            integrationName                        = "";
    /**
     * Used in execute as the name of a nested profiler and in getObjectInfo as the registry key.
     * With slf4j's thread-bound registry, getObjectInfo therefore picks up the nested profiler
     * execute started under this name, when profiling is active. The other methods use the
     * ENOIEFConstants names the same way.
     */
    private String PROFILING_GETOBJECTINFO = "ENOIEFCadObjDetailsHelper::getOjectInfo";
    private String PROFILING_UPDATEFILEINFO = "ENOIEFCadObjDetailsHelper::updateFileInfo";

    /**
     * Recognition classes passed to the server recognition helper in both phases.
     * updateExistingObjectWithRecognitionClassList also gives each one the fetched attribute and
     * access maps.
     */
    private List<ENOIEFServerRecognitionItf>  recognitionClassList                   = null;
    /**
     * Request criteria that drive most branches here: isInvokedFromCadObjDetails separates the COD
     * flow from the flow that ends in pre-save checks, and its command object carries the
     * per-request flags. It is dereferenced in both constructors, so it must not be null.
     */
    private ENOIEFCadobjDetailsCriteriaObjectItf criteriaObject                      = null;
    private ENOIEFFolderServicesItf            folderServicesItf                     = null;
    private ENOIEFExistingObjectItf            existingObject                     = null;
    private ENOIEFGlobalConfigObjectItf           globalConfigObject                     = null;
    /**
     * Protocol version copied once from criteriaObject at construction. Features are gated at 1.0
     * (CAD extension attributes), 3.0 (CAD version), 4.0 (client derived-output status) and 6.0
     * (non-mapped attributes). The 5.0 user-attribute check in processExistingObjects reads
     * criteriaObject directly instead.
     */
    private float                             fProtocolVersion;
    private ENOIEFStreamInfoServicesItf streaminfoServices = null;
    /**
     * Database context kept from construction. It is separate from the IEFXContext passed to each
     * call, and is used for the service-mode helper constructor and for the table attribute lookup
     * in updateIntent.
     */
    private Context context = null;
    /**
     * True only when set by the first constructor. In that mode integSessionData stays null, so
     * helpers are built from the config object held here rather than from the session. The second
     * constructor leaves this at false.
     */
    private Boolean iefServiceFlag = false;
    /**
     * Constructor for this class.
     * @param context
     * @param globalConfigObject
     * @param integrationName
     * @param recognitionClassList
     * @param criteriaObject
     * @param iefServiceFlag
     * @throws Exception
     */
    public ENOIEFCadObjDetailsHelper(Context context,ENOIEFGlobalConfigObjectItf globalConfigObject,String integrationName,  List<ENOIEFServerRecognitionItf> recognitionClassList,ENOIEFCadobjDetailsCriteriaObjectItf criteriaObject, Boolean iefServiceFlag) throws Exception {
        // Service-mode constructor: the global config object is supplied directly and no session
        // data is stored.
        this.integrationName = integrationName;
        this.recognitionClassList = recognitionClassList;
        this.criteriaObject = criteriaObject;
        this.folderServicesItf          = ENOIEFAppSerFactory.getENOIEFFolderServices();
        existingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();
        this.streaminfoServices = ENOIEFAppSerFactory.getENOIEFStreamInfoServices();
        this.globalConfigObject				= globalConfigObject;
        // Reads the protocol version here, so criteriaObject must already carry it; later changes
        // to the criteria are not seen by the fProtocolVersion checks.
        fProtocolVersion 			= criteriaObject.getProtocalVersion();
        this.context = context;
        this.iefServiceFlag=iefServiceFlag;


    }

    /**
     * Session-mode constructor: it stores the session data and leaves iefServiceFlag at false, so
     * every later branch takes the session path.
     */
    public ENOIEFCadObjDetailsHelper(Context context, MCADIntegrationSessionData integSessionData,String integrationName,  List<ENOIEFServerRecognitionItf> recognitionClassList,ENOIEFCadobjDetailsCriteriaObjectItf criteriaObject) throws Exception {
        this.integSessionData              = integSessionData;
        this.integrationName             = integrationName;
        this.recognitionClassList        = recognitionClassList;
        this.criteriaObject                 = criteriaObject;
        this.folderServicesItf             = ENOIEFAppSerFactory.getENOIEFFolderServices();
        this.existingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();
        this.streaminfoServices = ENOIEFAppSerFactory.getENOIEFStreamInfoServices();
        // The config object is fetched from the session using the session's own context and the
        // integration name, not the context passed in.
        this.globalConfigObject				= integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
        fProtocolVersion 			= criteriaObject.getProtocalVersion();
        this.context = context;

    }

    /**
     *
     * @param context
     * @param productStructure
     * @throws Exception
     */
    public void execute(IEFXContext context,ENOIEFProductStructureItf productStructure) throws Exception{
        // Runs object info gathering first and identification second; identification works on
        // objects that getObjectInfo has already filled and split.
        try{
            // Profiling is optional: the registry is per thread and may be null, so every
            // startNested call below is guarded.
            ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler = null;
            if(profilerRegistry != null){
                profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_EXECUTE);
            }
            // The list reference is taken before getObjectInfo runs; identifyObject later receives
            // this same list.
            List<ENOIEFObjectItf> requestedObjects = productStructure.getRequestObjects();

            // In the COD flow the CAD origin is resolved from the integration name into the
            // criteria before any object is classified.
            if(criteriaObject.isInvokedFromCadObjDetails()){
                existingObject.getCADOriginFromXCADIntegrationName(integSessionData,integrationName,criteriaObject);
            }

            if(profiler != null){
                profiler.startNested(PROFILING_GETOBJECTINFO);
            }
            getObjectInfo(context,productStructure);

            // Collected after getObjectInfo, so any classification it applied to the structure is
            // already in place when relationships are filtered by REL_CADMODEL_LIKE.
            List<ENOIEFRelItf> relationshipsToIdentify = getRelationshipsToIdentify(productStructure);

            ENOIEFObjectIdentification identifyObj = null;

            // The identification helper is built the same way as the other helpers: from the
            // config object in service mode, or from the session otherwise.
            if(iefServiceFlag){
                identifyObj = new ENOIEFObjectIdentification(context,this.globalConfigObject,integrationName,criteriaObject);
            }else {
                identifyObj = new ENOIEFObjectIdentification(context,integSessionData,integrationName,criteriaObject);
            }

            if(profiler != null){
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTIDENTIFICATION_IDENTIFYOBJECT);
            }


           // Objects are identified before relationships; both lists come from the same product
           // structure.
           identifyObj.identifyObject(requestedObjects);

           identifyObj.identifyRelationship(relationshipsToIdentify);



        }catch(ENOIEFServerException e){
            // Exceptions of both server exception types propagate unchanged, so their own error
            // codes reach the caller.
            throw e;
        }catch(MCADServerException e){
            throw e;
        }catch(Exception e){
            // Any other exception is passed to createManagedException with the command-handler
            // failure key and the original cause.
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CommandHandlerExecutionFailed", null, e);
        }

    }

    /**
     * @param productStructure
     * @return
     */
    private List<ENOIEFRelItf> getRelationshipsToIdentify(ENOIEFProductStructureItf productStructure) {
        // Each 3DEXPERIENCE request object that has a REL_CADMODEL_LIKE child relationship
        // contributes its whole child set, and it does so once per matching relationship. For
        // example, an object with three children, two of them REL_CADMODEL_LIKE, adds the full set
        // of three twice, giving six entries.
        List<ENOIEFRelItf> relsToBeIdentified = new ArrayList<>();
        List<ENOIEFObjectItf> requestedObjects = productStructure.get3DExpObjectsFromRequestObjects();
        // Collect the child relationships of objects having a REL_CADMODEL_LIKE relationship
        for(ENOIEFObjectItf objectItf : requestedObjects){
            Set<ENOIEFRelItf> relList = objectItf.getChildRelationshipList();
            for(ENOIEFRelItf relation : relList){
                if(relation.getClassification().contains("REL_CADMODEL_LIKE"))
                    relsToBeIdentified.addAll(relList);
            }

        }
        return relsToBeIdentified;
    }

    /** This function will be used to get all the needed information about the object.
     * @param context is the contextObject
     * @param productStructure is executor product structure
     * @throws Exception from PLM
     */
    public void getObjectInfo(IEFXContext context,ENOIEFProductStructureItf productStructure) throws Exception{
        // Error messages gathered while filtering by access; in the non-COD flow they are raised
        // together by preSaveAccessChecks.
        ArrayList<Map<String,Object>> IEFMessageList = new ArrayList<Map<String,Object>>();
        try{
            ENOIEFLogger.logDebug("Entering ENOIEFCadObjDetailsHelper.getObjectInfo()");
            List<ENOIEFObjectItf> requestedObjects            = productStructure.getRequestObjects();
            ProfilerRegistry profilerRegistry          = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler           = null;
            if(profilerRegistry != null){
                profiler = profilerRegistry.get(PROFILING_GETOBJECTINFO);
            }
            // In the COD flow the whole structure is classified before any split, so later
            // classification checks see the result.
            classifyAndUpdateDataModelForAllObjects(context, productStructure);
            /**
             * Segregating new and existing objects from request objects based on their respective cvid's.
             * Here newObjList means completely new list of obejcts i.e cvid is null.
             */
            List<ENOIEFObjectItf> existingObjList			= new ArrayList<ENOIEFObjectItf>();
            List<ENOIEFObjectItf> newObjList	                = new ArrayList<ENOIEFObjectItf>();

            // A null or empty cvid marks an object as new; any other value sends it for an
            // existence check. For example, objects with cvids "", "x" and null give two new
            // objects and one existing object.
            for(int i=0; i < requestedObjects.size();i++){
                ENOIEFObjectItf objItf = requestedObjects.get(i);
                String cvid = objItf.getCvid();
                if(MCADStringUtils.isNullOrEmpty(cvid) ){
                    newObjList.add(objItf);
                }else{
                    existingObjList.add(objItf);
                }
            }

            if(profiler!=null){
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_FILTEROBJECTSBASEDONACCESSSTATUS);
            }

            // Replaced by only the objects the existence check reports as existing. Objects
            // reported missing are appended to newObjList. The result is null when there was
            // nothing to check, which is why later steps test for null.
            existingObjList = filterObjectsBasedOnAccessStatus(context,IEFMessageList,newObjList,existingObjList);
            if(profiler!=null){
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_PROCESSEXISTINGOBJECTS);
            }

            // Attribute retrieval and server recognition for existing objects. It must follow the
            // filter so that it never sees objects that were moved to newObjList.
            processExistingObjects(context,productStructure,requestedObjects,newObjList,existingObjList);

            if(profiler!=null){
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_GETDERIEVEDOUTPUTSTATUS);
            }
            /** get derived output status */
            getDerivedOutputStatus(context, existingObjList);

            if(profiler!=null){
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_GETSTREAMINFO);
            }
            getStreamInfoForCOD(context, existingObjList);

            // Relationship instances are handled before new objects, and both happen after
            // existing objects are processed.
            processRelationships(context, productStructure, profiler);

            // Runs after the filter, so objects reported missing are fetched here together with
            // objects that had no cvid.
            processNewObjects(context, profiler, newObjList);

            // Folder information is requested only in the COD flow when the command asks for it.
            if (criteriaObject.isInvokedFromCadObjDetails() && criteriaObject.getCommandObject().isGetFolderInfo()) {
                if (profiler != null) {
                    profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_GETXCADFOLDERINFO);
                }
                folderServicesItf.getXCADFolderInfo(context, existingObjList);
            }

            // Outside the COD flow the save checks run whenever there are existing objects or
            // earlier messages; a null list is replaced by an empty one so that the messages alone
            // can still raise the error.
            if(!criteriaObject.isInvokedFromCadObjDetails() && ((null!=existingObjList && !existingObjList.isEmpty()) || !IEFMessageList.isEmpty())){
                preSaveAccessChecks(null!=existingObjList ? existingObjList : new ArrayList<ENOIEFObjectItf>(), IEFMessageList);
            }
        }catch(ENOIEFServerException e){
            throw e;
        }catch(MCADServerException e){
            throw e;
        }catch(Exception e){
            // Same wrapping as in execute, with the getObjectInfo failure key.
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetObjectInfoFailed", null, e);
        }
        // Logged only when no exception leaves the try block.
        ENOIEFLogger.logDebug("Exit ENOIEFCadObjDetailsHelper.getObjectInfo()");
    }

    /**Filters the existing request Objects into not existed,not accessible and existing based on their access Status
     * @param context
     * @param IEFMessageList
     * @param newObjList
     * @param existingObjList
     * @return
     * @throws Exception
     */
    private List<ENOIEFObjectItf> filterObjectsBasedOnAccessStatus(IEFXContext context, List<Map<String, Object>> IEFMessageList, List<ENOIEFObjectItf> newObjList, List<ENOIEFObjectItf> existingObjList) throws Exception {
        // Looks up the nested profiler that getObjectInfo started under this name, if any.
        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler nestedProfiler = null;
        if(null!=profilerRegistry){
            nestedProfiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_FILTEROBJECTSBASEDONACCESSSTATUS);
        }
        // Both stay null when existingObjList is empty, so the method then returns null and adds
        // no messages.
        List<ENOIEFObjectItf> existingObjects = null;
        List<ENOIEFObjectItf> objNoAccess = null;
        if(!existingObjList.isEmpty()){
            if(null!=nestedProfiler){
                nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXISTINGEXISTINGOBJECT_GETOBJECTEXISTSSTATUS);
            }
            // The service returns lists keyed by existence status; this method reads the
            // not-existing, existing and not-accessible lists.
            Map<String, List<ENOIEFObjectItf>> objectExistsStatus = existingObject.getObjectExistsStatus(context,existingObjList);
            List<ENOIEFObjectItf> objectsNotExit = objectExistsStatus.get("KEY_NOTEXISTS_OBJECTS");
            existingObjects = objectExistsStatus.get("KEY_EXISTING_OBJECTS");
            if(null!=objectsNotExit && !objectsNotExit.isEmpty()){
                // Outside the COD flow, deleted 3DEXPERIENCE objects are reported as errors
                // instead of being treated as new. For example, missing objects A
                // (TYPE_3DEXPERIENCE_LIKE) and B give an error for A's cad id, while only B is
                // moved to newObjList.
                if(!criteriaObject.isInvokedFromCadObjDetails()){
                    List<String> remove3DXObjList = new ArrayList<String>();
                    Iterator<ENOIEFObjectItf> notExistLoop = objectsNotExit.iterator();
                    while(notExistLoop.hasNext()){
                        ENOIEFObjectItf notExistObj = notExistLoop.next();
                        if(notExistObj.getClassification().contains("TYPE_3DEXPERIENCE_LIKE")){
                            remove3DXObjList.add(notExistObj.getCadId());
                            // Removal goes through the iterator so the list can shrink during the
                            // loop without ConcurrentModificationException; this changes the list
                            // held in the returned status map.
                            notExistLoop.remove();
                        }
                    }
                    /** To raise error msg for already deleted 3DX object */
                    if(!remove3DXObjList.isEmpty()){
                        Map<String, List<String>> IEFMessageMap = new HashMap<>();
                        IEFMessageMap.put("IEF3DEXPObjectDoesNotExist", remove3DXObjList);
                        // One error entry per cad id, all under the IEF3DEXPObjectDoesNotExist
                        // code.
                        IEFMessageList.addAll(createErrorListObject(IEFMessageMap,"cadid"));
                    }
                }
                // Whatever is left in the not-existing list from here on is treated as a new
                // object.
                newObjList.addAll(objectsNotExit);
            }
            //this is required for pre save status to validate the existance and stamping
            objNoAccess = objectExistsStatus.get("KEY_NOTACCESSIBLE_OBJECTS");
        }
        if(null!=objNoAccess && !objNoAccess.isEmpty()) {
            // Outside the COD flow, inaccessible objects become error messages keyed by cad id; in
            // the COD flow they are only marked as not accessible and the request continues.
            if(!criteriaObject.isInvokedFromCadObjDetails()){
                List<String> notAccessibleObj = new ArrayList<String>();
                for(ENOIEFObjectItf noAccessObj : objNoAccess) {
                    notAccessibleObj.add(noAccessObj.getCadId());
                }
                if(null!=notAccessibleObj && !notAccessibleObj.isEmpty()){
                    Map<String, List<String>> IEFMessageMap = new HashMap<>();
                    IEFMessageMap.put("IEFObjectNotAccessible", notAccessibleObj);
                    IEFMessageList.addAll(createErrorListObject(IEFMessageMap,"cadid"));
                }
            }else{
                existingObject.setStatusNotAccessible(objNoAccess);
            }
        }
        // May be null either when the input was empty or when the service returned no existing
        // list.
        return existingObjects;
    }

    /**Process all the existing objects by classifying the nodes,identifying the recognition class nodes,
     * Getting all the file related information.
     * @param context            - The PLM context.
     * @param productStructure - All information is bagged inside this object.
     * @param requestedObjects
     * @param newObjList
     * @param existingObjList
     * @throws Exception
     * @throws MCADException
     */
    private void processExistingObjects(IEFXContext context, ENOIEFProductStructureItf productStructure,List<ENOIEFObjectItf> requestedObjects, List<ENOIEFObjectItf> newObjList,
                                        List<ENOIEFObjectItf> existingObjList) throws MCADException,
            Exception {
        // Looks up the nested profiler started by getObjectInfo under this name.
        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler nestedProfiler = null;
        if(null!=profilerRegistry){
            nestedProfiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_PROCESSEXISTINGOBJECTS);
        }

        /** In this new map we are storing object to user specific attribute strings mapping. */
        Map<String, List<String>> objToAllAttrStringsMap = null;

        // User attributes are computed only for protocol 5.0 or later when the command requests
        // them. Otherwise the map stays null and null is what the attribute calls below receive.
        if(criteriaObject.getProtocalVersion()>=5.0 && criteriaObject.getCommandObject().getUserAttributeValue()){
            objToAllAttrStringsMap = existingObject.computeUserAttributes(context, productStructure,globalConfigObject);
        }

        if(null!=existingObjList && !existingObjList.isEmpty()){
            /** Now iterate over all the objects and get all the file attributes from 3DEXPERIENCE and XCAD */
            if(criteriaObject!=null && criteriaObject.getCommandObject().isProcessUpdatedNodes()){
                ENOIEFProcessUpdatedNodesHelper processUpdatedNodesHelper = null;

                if(iefServiceFlag){
                    processUpdatedNodesHelper = new ENOIEFProcessUpdatedNodesHelper(this.context,this.globalConfigObject,integrationName, criteriaObject);

                }else{
                    processUpdatedNodesHelper = new ENOIEFProcessUpdatedNodesHelper(integSessionData,integrationName, criteriaObject);


                }

                if (nestedProfiler != null) {
                    nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_PROCESSUPDATEDNODES);
                }

                processUpdatedNodesHelper.processUpdatedNodes(context, criteriaObject, existingObjList, objToAllAttrStringsMap	);
            } else {
                if(null!=nestedProfiler){
                    nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_UPDATEEXISTINGOBJECT);
                }
                updateExistingObject(context, existingObjList, objToAllAttrStringsMap);
            }

            // In the COD flow, CAD types are refreshed from the config object and the structure is
            // reclassified using the attributes just loaded.
            classifyAndUpdateDataModelExistingObj(context, productStructure, existingObjList);

            // The size is recorded so that the structure is reclassified only if server
            // recognition moves objects into or out of this list.
            int sizeBeforeServerRecog = existingObjList.size();
            ENOIEFLogger.logDebug("IEF COD: existingobjects size before server side recognition-->" + existingObjList.size());
            ENOIEFLogger.logDebug("IEF COD: existing objects are  before server side recognition-->" + existingObjList);
            // The same recognition class list is passed to this step and to the lookup below. Each
            // wrapper builds a fresh ENOIEFServerRecognitionHelper, so the computed nodes can only
            // reach the lookup through state outside the helper instance.
            computeAllNodesOfParentForUnrecognizedChildNodes(context,
                    integSessionData, recognitionClassList, requestedObjects, newObjList, existingObjList
            );

            List<ENOIEFObjectItf> parentObjectWithChildNodes = getAllNodesOfParentForUnrecognizedChildNodes();

            // Attributes and access rights are fetched for these parent nodes only when
            // recognition left some children unrecognised.
            if(null!=parentObjectWithChildNodes && !parentObjectWithChildNodes.isEmpty()){
                /* 1. Check for each child item in parentNodesWithChildNodes.
                 * 2. Update the archived data */
                updateExistingObjectWithRecognitionClassList(context,
                        parentObjectWithChildNodes, objToAllAttrStringsMap);
            }
            /** Second phase of server recognition */
            updateUnrecognizedItemWithInfoFromDB(recognitionClassList,integSessionData, newObjList, existingObjList);
            ENOIEFLogger.logDebug("IEF COD: existingobjects size after server side recognition-->" + existingObjList.size());
            ENOIEFLogger.logDebug("IEF COD: existing objects are  after server side recognition-->" + existingObjList);
            // For example, a list of ten objects that shrinks to eight during the second phase
            // triggers a second classification pass over the structure; if the size is unchanged,
            // the pass is skipped.
            if(sizeBeforeServerRecog!=existingObjList.size()){
                classifyAndUpdateDataModelExistingObj(context, productStructure, existingObjList);
            }
        }
    }

    /**
     * This method will be used to perform querry on jobs to get the status of the derived output and jobs
     *
     * @param context
     *            The PLM context.
     * @param existingObjList
     *            - list of all existing objects in productStructure
     * @throws MCADException
     */
    private void getDerivedOutputStatus(IEFXContext context,
                                        List<ENOIEFObjectItf> existingObjList) throws MCADException, Exception {
        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler nestedProfiler = null;
        if(null!=profilerRegistry){
            nestedProfiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_GETDERIEVEDOUTPUTSTATUS);
        }

        // Derived-output status is queried only in the COD flow.
        if(null!=criteriaObject && criteriaObject.isInvokedFromCadObjDetails()){

            List<ENOIEFObjectItf> getDOStatusObjects = new ArrayList<>();

            ENOIEFLogger.logDebug("IEF:Getting derived output status");

            if(null!=existingObjList && !existingObjList.isEmpty()){
                // A command-level DOStatus of "true" (any case) queries every existing object;
                // otherwise only objects whose own DOStatus is "true" are queried. For example, a
                // command value "false" with objects marked "TRUE", "" and "true" queries the
                // first and third objects.
                if("true".equalsIgnoreCase(criteriaObject.getCommandObject().getDOStatus())){
                    getDOStatusObjects = existingObjList;
                }else{
                    /*
                     * Only objects whose DOStatus attribute is true are queried.
                     */
                    for(ENOIEFObjectItf obj : existingObjList){
                        if("true".equalsIgnoreCase(obj.getDOStatus())){
                            getDOStatusObjects.add(obj);
                        }
                    }
                }
            }

            if(null!=getDOStatusObjects && !getDOStatusObjects.isEmpty()){

                // Family handling is switched on when the config object maps at least one type to
                // TYPE_FAMILY_LIKE.
                boolean isFamilyInGCO = false;
                List<String> typeList = this.globalConfigObject.getTypeListForClass("TYPE_FAMILY_LIKE");
                if(typeList!=null && !typeList.isEmpty()){
                    isFamilyInGCO = true;
                }

                if(null!=nestedProfiler){
                    nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFJOBSERVICES_GETDOJOBSSTATUS);
                }
                // Nothing is queried when the filtered list is empty.
                ENOIEFAppSerFactory.getENOIEFJobServices().getStatusOfDerivedOutputAndJobs(context, getDOStatusObjects, isFamilyInGCO);
            }
        }
    }
    /**
     * Get pre generuated client rep details for the request objects and add the same to the output
     * @param context
     *            - PLM Context.
     * @param existingObjList
     *            - list of obj info for request objects.
     * @throws MCADException
     */
    private void getStreamInfoForCOD (IEFXContext context, List<ENOIEFObjectItf> existingObjList) throws MCADException, Exception {

        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        if(null!=profilerRegistry){
            profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_GETSTREAMINFO);
        }
        // Client derived-output status needs protocol 4.0 or later; below that the method does
        // nothing.
        if(fProtocolVersion >= 4.0){
            // Getting the content DO status from the setting parameters of the request
            String getDoClientStatus = null;
            // The request setting "getdoclientstatus" is read as a String, and a missing setting
            // map leaves it null, so only objects flagged individually are queried.
            Map settingParameters = criteriaObject.getCommandObject().getSettingParameters();
            if(settingParameters!=null){
                getDoClientStatus = (String)settingParameters.get("getdoclientstatus");
            }

            if(null!=criteriaObject && criteriaObject.isInvokedFromCadObjDetails()){

                List<ENOIEFObjectItf> getDOStatusObjects = new ArrayList<>();
                if(null!=existingObjList && !existingObjList.isEmpty()){
                    // Same selection rule as for derived output: a request-wide "true" takes every
                    // existing object, otherwise only objects whose client status flag is "true".
                    if("true".equalsIgnoreCase(getDoClientStatus)){
                        getDOStatusObjects = existingObjList;
                    }else{
                        for(ENOIEFObjectItf obj : existingObjList){
                            if("true".equalsIgnoreCase(obj.getDOClientStatus())){
                                getDOStatusObjects.add(obj);
                            }
                        }
                    }

                }

                if(null!=getDOStatusObjects && !getDOStatusObjects.isEmpty()){
                    streaminfoServices.getClientDerivedOutputStatus(context, getDOStatusObjects, this.globalConfigObject);
                }
            }
        }

    }
    private void processRelationships(IEFXContext context, ENOIEFProductStructureItf productStructure, Profiler profiler) throws Exception {
        // Recomputed from the structure, so it reflects the classification applied by
        // getObjectInfo.
        List<ENOIEFRelItf> relationshipsToIdentify = getRelationshipsToIdentify(productStructure);

        if(profiler!=null){
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXISTINGOBJECTITF_GETRELATIONSHIPSTAMPANDSTATUS);
        }
        // Get the stamp status for the XCAD Relations
        Map<String, List<ENOIEFRelItf>> xCADRelationsStampAndStatus = existingObject.getXCADRelationsStampAndStatus(context, relationshipsToIdentify);
        // Precondition: the stamp-and-status map must contain both keys with non-null lists, since
        // get(...).addAll(...) would throw otherwise. The not-existing relationships are appended
        // in place to the list held in the map.
        List<ENOIEFRelItf> newRels = xCADRelationsStampAndStatus.get("KEY_NEW_RELATIONSHIPS");
        newRels.addAll(xCADRelationsStampAndStatus.get("KEY_NOTEXISTS_RELATIONSHIPS"));

        // Instance info is fetched in one bulk call, and only for relationships that are new or no
        // longer exist.
        if(!newRels.isEmpty()){
            ENOIEFNewObjectItf newObject = ENOIEFAppSerFactory.getENOIEFNewObject();

            newObject.getInstanceInfoBulk(newRels);
        }
    }
    private void processNewObjects(IEFXContext context, Profiler profiler, List<ENOIEFObjectItf> newObjList) throws Exception, MCADServerException {
        // An empty list skips the service lookup entirely.
        if(!newObjList.isEmpty()){
            ENOIEFNewObjectItf newObject = ENOIEFAppSerFactory.getENOIEFNewObject();

            newObject.getObjectsInfoBulk(newObjList);

            /** Create New Name and New Revision for the new Objects */
            if (this.criteriaObject.isInvokedFromCadObjDetails()) {
                if(profiler!=null){
                    profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFNEWOBJECTITF_GETOBJECTSINFO);
                }
                newObject.genrateAutoNameRev(context, newObjList, criteriaObject);
            }

        }
    }
    /**
     * Does nothing outside the COD flow. In that flow it updates CAD types for the given objects
     * but reclassifies the whole product structure.
     */
    private void classifyAndUpdateDataModelExistingObj(IEFXContext context,
                                                       ENOIEFProductStructureItf productStructure, List<ENOIEFObjectItf> existingObjectList) throws Exception {
        try{
            /**Update cad type from GCO for existing objects. */
            if (this.criteriaObject.isInvokedFromCadObjDetails()) {
                existingObject.updateCadTypeFromGCO(context, criteriaObject, globalConfigObject, productStructure, existingObjectList);
                classifyAndUpdateDataModel(productStructure);
            }
        }catch(Exception e){
            throw e;
        }
    }

    /**Perfrom the pre save access checks
     * @param existingObjList
     * @param IEFMessageList
     * @throws Exception
     */
    private void preSaveAccessChecks(List<ENOIEFObjectItf> existingObjList, List<Map<String, Object>> IEFMessageList) throws Exception {

        // One list of cad ids per failure kind; each non-empty list later becomes one error code.
        List<String> noModifyAccess = new ArrayList<String>();
        List<String> noReviseAccess = new ArrayList<String>();
        List<String> noCopyAccess	= new ArrayList<String>();
        List<String> reservedByOthers	= new ArrayList<String>();
        List<String> checkedOutByOthers	= new ArrayList<String>();

        Map<String, List<String>> IEFMessageMap = new HashMap<String, List<String>>();
        for(ENOIEFObjectItf existObj : existingObjList){
            // Precondition for selected objects: the selection flag and the checkin action must be
            // non-null, since equals is called on the flag and a switch on a null String throws
            // NullPointerException. The selection test is case-sensitive "true".
            String isSelected = existObj.isSelected();
            String cadID = existObj.getCadId();
            String modifyPerm = existObj.getModifyAccess();
            String revisePerm = existObj.getReviseAccess();
            String copyPerm   = existObj.getCopyAccess();
            String reservedUser = existObj.getIsReserved();
            Set<String> classification = existObj.getClassification();
            String statusUnderCA   = existObj.getStausUnderCAValue();
            // Only selected objects are checked, and TYPE_PLMCONNECTION_LIKE objects are never
            // checked.
            if(isSelected.equals("true") && !classification.contains("TYPE_PLMCONNECTION_LIKE")){
                String checkInactionValue = existObj.getCheckinAction();
                switch(checkInactionValue){
                    // Iterate needs modify access and Mutate needs revise access; any denial is
                    // reported plainly, with no lock or change-action distinction.
                    case "CheckinAction::Iterate":
                        if(!checkAccess(modifyPerm)){
                            noModifyAccess.add(cadID);
                        }
                        break;
                    case "CheckinAction::Mutate":
                        if(!checkAccess(revisePerm)){
                            noReviseAccess.add(cadID);
                        }
                        break;
                    // For a Revise without revise access, the cause is chosen in order: under a
                    // change action, then reserved, then plain no access. For example, revise
                    // access "false", CA status "FALSE" and reserved "TRUE" give
                    // LockedByOtherUser.
                    case "CheckinAction::Revise":
                        if(!checkAccess(revisePerm)){
                            if(statusUnderCA.equalsIgnoreCase("true")){
                                checkedOutByOthers.add(cadID);
                            }else if(reservedUser.equalsIgnoreCase("true")){
                                reservedByOthers.add(cadID);
                            }else {
                                noReviseAccess.add(cadID);
                            }
                        }
                        break;
                    case "CheckinAction::Copy":
                        if(!checkAccess(copyPerm)){
                            noCopyAccess.add(cadID);
                        }
                        break;
                    // Creating a branch requires no access check here.
                    case "CheckinAction::createbranch":
                        break;
                    // Any other action, including an empty one, needs modify access and uses the
                    // same three-way cause selection as Revise.
                    default:
                        if(!checkAccess(modifyPerm)){
                            if(statusUnderCA.equalsIgnoreCase("true")){
                                checkedOutByOthers.add(cadID);
                            }else if(reservedUser.equalsIgnoreCase("true")){
                                reservedByOthers.add(cadID);
                            }else {
                                noModifyAccess.add(cadID);
                            }
                        }
                }
            }
        }
        // The error codes are keys in a HashMap, so the order of the resulting messages is not
        // fixed.
        if(checkedOutByOthers!=null && !checkedOutByOthers.isEmpty()){
            IEFMessageMap.put("WrongCAAssigned", checkedOutByOthers);

        }

        if(reservedByOthers!=null && !reservedByOthers.isEmpty()){

            IEFMessageMap.put("LockedByOtherUser", reservedByOthers);

        }

        if(noModifyAccess!=null && !noModifyAccess.isEmpty()){

            IEFMessageMap.put("IEFNoModifyAccess", noModifyAccess);
        }
        if(noReviseAccess!=null && !noReviseAccess.isEmpty()){

            IEFMessageMap.put("IEFNoReviseAccess", noReviseAccess);
        }
        if(noCopyAccess!=null && !noCopyAccess.isEmpty()){

            IEFMessageMap.put("IEFNoCopyAccess", noCopyAccess);
        }
        if(!IEFMessageMap.isEmpty()){
            IEFMessageList.addAll(createErrorListObject(IEFMessageMap,"cadid"));

        }

        // Throws when any message exists, including ones added earlier by the access filter even
        // if this loop found no failures.
        if(IEFMessageList.size()>0){
            ENOIEFServerException.createException("IEFErrorWhileExecutingSave", "mcadIntegration.Server.ErrorMessage.IEFErrorWhileExecutingSave", IEFMessageList, null);
        }


    }

    /**
     * Check the boolean access of the input
     * @param str String,boolean expression
     * @return True if str has access value or false otherwise.
     */
    private Boolean checkAccess(String str){
        // Access is denied only by a non-empty value other than "true" in any case. For example,
        // "FALSE" gives false, while null, "" and "TRUE" all give true.
        boolean hasAccess = true;
        if(str!=null && !"".equals(str) && !str.equalsIgnoreCase("true")){
            hasAccess = false;
        }
        return hasAccess;
    }
    /**
     * This method will be used to update all the EXISTING CAx files attributes associated with an object.
     * @param context
     * @param existObjList list of file object present on 3DSpace
     * @param objToAllAttrStringsMap
     * @throws Exception
     */
    private void updateExistingObject(IEFXContext context, List<ENOIEFObjectItf> existObjList, Map<String, List<String>> objToAllAttrStringsMap) throws Exception{
        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler nestedProfiler = null;
        if(null!=profilerRegistry){
            nestedProfiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_UPDATEEXISTINGOBJECT);
        }
        /** Get the proper intent from GCO and criteria object */

        String intent = null;
        // The intent returned for the regular COD default key seeds the list of internal attribute
        // intents.
        intent = this.criteriaObject.getIntent("IntentCODRegularDefault");

        List<String> attrMappingList = new ArrayList<String>();

        attrMappingList.add(intent);

        Map<String, List<String>> intentInternalAttributes = new HashMap<>();
        // updateIntent reads and extends the list under this key and may add an
        // AdditionalUserAttributes entry.
        intentInternalAttributes.put("IntentInternalAttributes", attrMappingList);

        /** This API adds all the supported attributes which are needed to retrive from XCAD */
        intentInternalAttributes = updateIntent(intentInternalAttributes);

        Map<String, Object> iParameters = populateiParameters();

        updateParameterForIPClassification(iParameters);

        // Must run after updateIntent, because it copies the AdditionalUserAttributes list that
        // updateIntent builds from the table columns.
        updateParameterForGetTableInformation(intentInternalAttributes,iParameters);

        ENOIEFLogger.logDebug("IEF:Is this COD?--"+this.criteriaObject.isInvokedFromCadObjDetails());
        ENOIEFLogger.logDebug("IEF COD: intent value--"+intentInternalAttributes);
        if(nestedProfiler!=null){
            nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXISTINGOBJECTITF_GETXCADATTRIBUTES);
        }

        // This overload receives the criteria and config objects; the recognition path uses a
        // shorter overload without them.
        Map fileStampAndStatusAttrValuesMap = existingObject.getXCADAttributes(context, existObjList,
                iParameters, objToAllAttrStringsMap, intentInternalAttributes, this.criteriaObject,
                globalConfigObject);

        ENOIEFProcessUpdatedNodesHelper processUpdated = null;
        if(iefServiceFlag){
            processUpdated = new ENOIEFProcessUpdatedNodesHelper(this.context,this.globalConfigObject,integrationName, criteriaObject);

        }else {
            processUpdated = new ENOIEFProcessUpdatedNodesHelper(integSessionData,integrationName, criteriaObject);

        }

        // No access map is passed here, unlike the recognition path, which passes the access
        // rights it fetched.
        processUpdated.updateExistingObjectWithAllAttributes(context,existingObject,fileStampAndStatusAttrValuesMap,existObjList,null);
    }

    /**
     * This method will populate the iParamaters to call getXCadAttribute RFM
     * @param iParameters
     */
    private void updateParameterForIPClassification(
            Map<String, Object> iParameters) {

        // The filter classes are copied into a HashSet, so duplicates are dropped before the call.
        if (readClassificationAttributes()) {
            List<String> filterClasses = criteriaObject.getCommandObject().getFilterClasses();
            iParameters.put("ClassificationAttributesParameter", new HashSet<String>(filterClasses));
        }
    }

    private void updateParameterForGetTableInformation(Map<String, List<String>> intent,
                                                       Map<String, Object> iParameters) {
        if(this.criteriaObject.getCommandObject().getTableAttributesValue()){
            // Falls back to an empty list when the table produced no unmapped columns.
            iParameters.put("AdditionalUserAttributes",intent.getOrDefault("AdditionalUserAttributes",new ArrayList<>()));
        }
    }
    /**
     * This method will read the retrieve classification attributes flag from the input
     * @return true if classification attributes are to be retrieved
     */
    private boolean readClassificationAttributes() {
        boolean readClassificationAttributes = false;
        // Case-insensitive, so "true" and "TRUE" both enable classification attributes; null or
        // any other value disables them.
        if ("TRUE".equalsIgnoreCase(
                this.criteriaObject.getCommandObject().getRetrieveClassAttributes())) {
            readClassificationAttributes =  true;
        }
        return readClassificationAttributes;
    }
    /**
     * This function populates the iParameter list
     * @return
     */
    private Map<String,Object> populateiParameters(){
        Map<String, Object> iParameters = new HashMap<String, Object>();

        // The map holds at most this one entry; without protocol 1.0 or a request for CAD
        // extension attributes it is returned empty.
        if(fProtocolVersion >= 1.0 && criteriaObject.getCommandObject().isIsCadExtensionAttributesRequested()){
            iParameters.put("CADExtensionFor3DExpAttributesParameter", this.criteriaObject.getCommandObject().getRequestedCadExtensionAttributes());
        }

        return iParameters;
    }

    /**
     * This method will be used to update the intent value depending on the object classification.
     * @param intentInfo
     * @return
     * @throws MCADException
     * @throws Exception
     */
    private Map<String,List<String>> updateIntent(Map<String, List<String>> intentInfo) throws MCADException, Exception{

        // The returned config object is not used; the field globalConfigObject is read on the next
        // line. The service constructor sets no session, so the call is skipped there.
        if(!iefServiceFlag)
            integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), this.integrationName);
        // Each block below takes the list under IntentInternalAttributes, appends to it in place
        // and stores it back. The caller's list therefore grows, and the put only matters when the
        // key was absent. For example, a single starting intent with a non-empty extension map,
        // protocol 6.0 and CAD extension and CAD version both requested ends with five entries.
        Map<String, List<String>> cadToExtensionMap = this.globalConfigObject.getCadToExtensionMap();

        if(null!=cadToExtensionMap && !cadToExtensionMap.isEmpty()){
            List<String> intBal = intentInfo.getOrDefault("IntentInternalAttributes",new ArrayList<>());
            intBal.add("IntentCheckoutExAfterProcessing");
            intentInfo.put("IntentInternalAttributes", intBal);
        }

        if(fProtocolVersion >= 1.0 && criteriaObject.getCommandObject().isIsCadExtensionAttributesRequested()){
            List<String> intBalCadExt = intentInfo.getOrDefault("IntentInternalAttributes",new ArrayList<>());
            intBalCadExt.add("IntentCadExtensionFor3DEXPERIENCEAttributes");
            intentInfo.put("IntentInternalAttributes", intBalCadExt);
        }

        if(readClassificationAttributes()){
            List<String> intBalIP = intentInfo.getOrDefault("IntentInternalAttributes",new ArrayList<>());
            intBalIP.add("IntentIPClassification");
            intentInfo.put("IntentInternalAttributes", intBalIP);
        }
        /** Adds if CAD Version needs to be supported */
        if (fProtocolVersion >= 3.0 &&		this.criteriaObject.getCommandObject().isSupportCADVersion()) {

            List<String> intBalXC = intentInfo.getOrDefault("IntentInternalAttributes",new ArrayList<>());
            intBalXC.add("IntentXcadGenericRepExtension");
            intentInfo.put("IntentInternalAttributes", intBalXC);
        }
        // Request the non mapped attributes
        if ( fProtocolVersion >= 6.0)
        {
            List<String> intBall = intentInfo.getOrDefault("IntentInternalAttributes",new ArrayList<>());
            // Added for protocol 6.0 or later regardless of any command flag.
            intBall.add("lIntentNonMapAttributesv1");
            intentInfo.put("IntentInternalAttributes", intBall);
        }
        // Request the manufacturable attribute when asked in the setting parameters
        Map settingParameters = criteriaObject.getCommandObject().getSettingParameters();
        if(settingParameters!=null){
            // The setting is cast to String and compared case-insensitively; a missing setting
            // adds nothing.
            String getManufacturable = (String)settingParameters.get("getManufacturableAttribute");
            if(null!=getManufacturable && getManufacturable.equalsIgnoreCase("true")){
                List<String> intBalIP = intentInfo.getOrDefault("IntentInternalAttributes",new ArrayList<>());
                intBalIP.add("IntentManufacturable");
                intentInfo.put("IntentInternalAttributes", intBalIP);
            }
        }


        if(this.criteriaObject.getCommandObject().getTableAttributesValue()){
            List<String> intBalIP = intentInfo.getOrDefault("IntentInternalAttributes",new ArrayList<>());
            List<String> additionalUserAttributes = intentInfo.getOrDefault("AdditionalUserAttributes",new ArrayList<>());
            String tableName = this.criteriaObject.getCommandObject().getTableName();
            // The table's attribute names are looked up with the stored database context, not the
            // per-call IEFXContext.
            List<String> tablInfList = (List<String>) (List) ENOIEFAppSerFactory.getENOIEFTableInformationServices().attributesList(this.context, tableName);
            // Known column names are matched case-insensitively to internal attribute constants;
            // every other name goes to AdditionalUserAttributes. For example, columns Title and
            // Weight add the displayed-name constant to the internal list and "Weight" to the
            // additional list.
            for(String tablAttrName: tablInfList){
                if(tablAttrName.equalsIgnoreCase("Title")){
                    intBalIP.add(ENOIEFConstants.sDisplayedName);
                }else if(tablAttrName.equalsIgnoreCase("Revision")){
                    intBalIP.add(ENOIEFConstants.sRevision);
                }else if(tablAttrName.equalsIgnoreCase("Type")){
                    intBalIP.add(ENOIEFConstants.sExposedType);
                }else if(tablAttrName.equalsIgnoreCase("EnterpriseItemNumber")){
                    intBalIP.add(ENOIEFConstants.sPartNumber);
                }else if(tablAttrName.equalsIgnoreCase("Name")){
                    intBalIP.add(ENOIEFConstants.sInternalIdentifier);
                }else if(tablAttrName.equalsIgnoreCase("Description")){
                    intBalIP.add("Description");
                }else if(tablAttrName.equalsIgnoreCase("CollaborativeSpace")){
                    intBalIP.add(ENOIEFConstants.sProjectTitle);
                }else if(tablAttrName.equalsIgnoreCase("MaturityState")){
                    intBalIP.add(ENOIEFConstants.sMaturityState);
                }else if(tablAttrName.equalsIgnoreCase("Lock")){
                    intBalIP.add(ENOIEFConstants.sReserved);
                }else if(tablAttrName.equalsIgnoreCase("LockedBy")){
                    intBalIP.add(ENOIEFConstants.sReservedByFullName);
                }else if(tablAttrName.equalsIgnoreCase("Filename")){
                    intBalIP.add(ENOIEFConstants.sProjectionFileName);
                }else if(tablAttrName.equalsIgnoreCase("Owner")){
                    intBalIP.add(ENOIEFConstants.sOwner);
                }else if(tablAttrName.equalsIgnoreCase("Organization")){
                    intBalIP.add(ENOIEFConstants.sOrganizationTitle);
                }else{
                    additionalUserAttributes.add(tablAttrName);
                }
            }
            intentInfo.put("IntentInternalAttributes", intBalIP);
            intentInfo.put("AdditionalUserAttributes", additionalUserAttributes);
        }


        return intentInfo;

    }
    /**
     * This method will be used to get extended properties for the existing objects using the recognition class list. This will updated files attributes associated with an object.
     * @param context
     * @param parentObjectWithChildNodes
     * @param objToAllAttrStringsMap
     * @throws Exception
     */
    private void updateExistingObjectWithRecognitionClassList(
            IEFXContext context, List<ENOIEFObjectItf> parentObjectWithChildNodes, Map<String, List<String>> objToAllAttrStringsMap) throws Exception
    {
        String intent = null;
        // Builds the same intent list as updateExistingObject, but without the classification or
        // table parameters in iParameters.
        intent = this.criteriaObject.getIntent("IntentCODRegularDefault");

        List<String> attrMappingList = new ArrayList<String>();

        attrMappingList.add(intent);

        Map<String, List<String>> intentInternalAttributes = new HashMap<>();
        intentInternalAttributes.put("IntentInternalAttributes", attrMappingList);

        /** This API adds all the supported attributes which are needed to retrive from XCAD */
        intentInternalAttributes = updateIntent(intentInternalAttributes);

        Map<String, Object> iParameters = populateiParameters();

        Map fileStampAndStatusAttrValuesMap = existingObject.getXCADAttributes(context, parentObjectWithChildNodes,
                iParameters, objToAllAttrStringsMap, intentInternalAttributes);

        /** get Access Rights for all 3DX tree **/
        Map objAccessMap = existingObject.getObjectAccessInformation(context,
                parentObjectWithChildNodes);

        /* Pass the attributes and the access information to every recognition class */
        for(ENOIEFServerRecognitionItf recognitionClass : recognitionClassList)
        {
            recognitionClass.setAttributes(fileStampAndStatusAttrValuesMap);
            recognitionClass.setAccessAttributes(objAccessMap);
        }

        ENOIEFProcessUpdatedNodesHelper processUpdated = null;
        if(iefServiceFlag){
            processUpdated = new ENOIEFProcessUpdatedNodesHelper(this.context,this.globalConfigObject,integrationName, criteriaObject);

        }else {
            processUpdated = new ENOIEFProcessUpdatedNodesHelper(integSessionData,integrationName, criteriaObject);

        }
        // Unlike updateExistingObject, the access map is passed so that access information is
        // applied together with the attributes.
        processUpdated.updateExistingObjectWithAllAttributes(context, existingObject, fileStampAndStatusAttrValuesMap, parentObjectWithChildNodes, objAccessMap);
    }

    /**
     * This function will be used to find all the nodes of the parents which contain child nodes for which there are no recognition class instances present for recognition
     * @param context
     * @param integSessionData
     * @param recognitionClassList
     * @param newRootObjList
     * @param newObjList
     * @param existingObjList
     * @throws Exception
     */
    private void computeAllNodesOfParentForUnrecognizedChildNodes(IEFXContext context,
                                                                  MCADIntegrationSessionData integSessionData, List<ENOIEFServerRecognitionItf> recognitionClassList,
                                                                  List<ENOIEFObjectItf> newRootObjList, List<ENOIEFObjectItf> newObjList, List<ENOIEFObjectItf> existingObjList) throws Exception{
        ENOIEFServerRecognitionHelper ENOIEFServerRecognitionHelper = new ENOIEFServerRecognitionHelper();

        // The session data is passed as stored; in service mode this is null.
        ENOIEFServerRecognitionHelper.computeAllNodesOfParentForUnrecognizedChildNodes(context,integSessionData,recognitionClassList,
                newRootObjList, newObjList, existingObjList);
    }

    /**
     * This function will be used to update the items for which there was no matching class name found during server side recognition
     * @param recognitionClassList
     * @param integSessionData
     * @param newObjList
     * @param existingObjList
     * @throws Exception
     */
    private void updateUnrecognizedItemWithInfoFromDB(List<ENOIEFServerRecognitionItf> recognitionClassList,MCADIntegrationSessionData integSessionData,
                                                      List<ENOIEFObjectItf> newObjList, List<ENOIEFObjectItf> existingObjList) throws Exception{
        ENOIEFServerRecognitionHelper ENOIEFServerRecognitionHelper = new ENOIEFServerRecognitionHelper();

        // Uses a fresh helper instance; the lists passed in may be changed, which
        // processExistingObjects detects by comparing sizes.
        ENOIEFServerRecognitionHelper.updateUnrecognizedItemWithInfoFromDB(recognitionClassList,integSessionData,newObjList,existingObjList);
    }

    /** This function is used to get all the nodes of the parents corrosponding to nodes which were not recognized in the third phase of recognition
     * @return
     */
    public List<ENOIEFObjectItf> getAllNodesOfParentForUnrecognizedChildNodes() {

        ENOIEFServerRecognitionHelper ENOIEFServerRecognitionHelper = new ENOIEFServerRecognitionHelper();

        // Reads only from the recognition class list, since the helper instance is new.
        return ENOIEFServerRecognitionHelper.getAllNodesOfParentForUnrecognizedChildNodes(recognitionClassList);
    }

    /**
     * This method contsructs Error Message in the required List<Map<String,Object>> format
     * @param msgMap
     * @param keyName
     * @return List<Map<String,Object>> error Messages
     */
    public List<Map<String,Object>> createErrorListObject(Map<String, List<String>> msgMap,String keyName){
        // Builds one message map per entity, each holding an empty message, the key as error code,
        // an empty parameter list and a one-element list under keyName. For example,
        // {"IEFNoCopyAccess": ["a", "b"]} gives two maps, with cadid ["a"] and ["b"].
        List<Map<String,Object>> errorMessageList  = new ArrayList<>();
        // The order of error codes follows the key set of the map passed in, which is unordered
        // for the HashMaps used here.
        for(String message : msgMap.keySet()){
            List<String> entityList = msgMap.get(message);
            for(int i=0;i<entityList.size();i++){
                List<String> paramList = new ArrayList<>();
                Map<String,Object> messageObj = new HashMap<>();
                messageObj.put("message","");
                messageObj.put("errorcode", message);
                messageObj.put("parameter", paramList);
                List<String> objectList = new ArrayList<>();
                objectList.add(entityList.get(i));
                messageObj.put(keyName, objectList);
                errorMessageList.add(messageObj);

            }
        }
        return errorMessageList;
    }
    private void classifyAndUpdateDataModelForAllObjects(IEFXContext context,
                                                         ENOIEFProductStructureItf productStructure) throws Exception {
        try{
            /**Classify and update the data model only when invoked from COD */
            if (this.criteriaObject.isInvokedFromCadObjDetails()) {
                classifyAndUpdateDataModel(productStructure);
            }
        }catch(Exception e){
            throw e;
        }
    }
    private void classifyAndUpdateDataModel(ENOIEFProductStructureItf productStructure) throws Exception {
        // Classification runs first with the field config object; the data model is then updated
        // and validated on the same structure.
        ENOIEFClassificationFactoryItf classificationObj = ENOIEFClassificationSerFactory.getENOIEFClassifier();
        ENOIEFDataModelHelperItf dataModelHelperObj = ENOIEFClassificationSerFactory.getENOIEFDataModelHelper();
        // This local config object shadows the field: classification uses the field, while
        // validation uses the one fetched from the session here, or the field when no session is set.
        ENOIEFGlobalConfigObjectItf globalConfigObject				= iefServiceFlag ? this.globalConfigObject : integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), this.integrationName);
        classificationObj.classify(this.globalConfigObject, productStructure);
        dataModelHelperObj.updateDataModel(productStructure);
        dataModelHelperObj.validateDataModel(productStructure, globalConfigObject);
    }

}
