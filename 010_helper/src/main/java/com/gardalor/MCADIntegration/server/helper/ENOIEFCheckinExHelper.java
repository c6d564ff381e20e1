package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCompositeIdentityItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFCheckinExHelper
{
	public void updateResponseForObjects(IEFXContext ctx, ENOIEFProductStructureItf ps, MCADIntegrationSessionData sessionData,
			String sessionName, ENOIEFCadobjDetailsCriteriaObjectItf pCadObjDetailsCriteriaObj, Map<String, Object> i_tAddInfo,
			ENOIEFCheckinCriteriaObjectItf criteriaObject, IEFXmlNode responseNode, ENOIEFGlobalConfigObjectItf oGlobalConfigObject, Boolean bgFlag) throws Exception
	{
		try
		{
			if (!bgFlag)
			{
				oGlobalConfigObject= sessionData.getENOIEFGlobalConfigObject(sessionData.getContext(), sessionName);
				criteriaObject = (ENOIEFCheckinCriteriaObjectItf) i_tAddInfo.get("KEY_CRITERIAOBJECT_CHECKINEX");				
			}			
			Map intentObjectInfo = new HashMap();
			
			if(!"true".equalsIgnoreCase(ENOIEFConstants.IS_INTENT_DEACTIVATED)
                    && criteriaObject.getCommandObject().fetchUserAttributes())
            {
                List internalAttributesList = (List) intentObjectInfo.getOrDefault("IntentInternalAttributes",new ArrayList<String>());   
                internalAttributesList.add("IntentUserAttributeCheckinExCommit"); 
                if(criteriaObject.getProtocalVersion() >= 12.0) 
                    internalAttributesList.add("lIntentNonMapAttributesv1"); 
                intentObjectInfo.put("IntentInternalAttributes", internalAttributesList);
                
                if (criteriaObject.getCommandObject().fetchUserAttributes())
                { 
                        //getting value to cad to extension map
                        Map oCadtoextensionmap = oGlobalConfigObject.getCadToExtensionMap();   
                        if(null != oCadtoextensionmap && !oCadtoextensionmap.isEmpty())
                        {
                                List checkOutExInternalAttributesList = (List) intentObjectInfo.getOrDefault("IntentInternalAttributes",new ArrayList<String>());               
                                checkOutExInternalAttributesList.add("IntentCheckoutExAfterProcessing");   
                                intentObjectInfo.put("IntentInternalAttributes", checkOutExInternalAttributesList);                         
                        }
                        
                }
            }
			else if(!"true".equalsIgnoreCase(ENOIEFConstants.IS_INTENT_DEACTIVATED))
			{			 
			    List internalAttributesList = new ArrayList();
			    internalAttributesList.add("IntentCheckinExCommit");
                if(criteriaObject.getProtocalVersion() >= 12.0)
                    internalAttributesList.add("lIntentNonMapAttributesv1");
                intentObjectInfo.put("IntentInternalAttributes", internalAttributesList);
                System.out.println("***********Intent is Enabled for CheckinEx ***********");                
			}
            else if(criteriaObject.getCommandObject().fetchUserAttributes())
            {                
                List internalAttributesList = (List) intentObjectInfo.getOrDefault("IntentInternalAttributes",new ArrayList<String>());   
                if(criteriaObject.getProtocalVersion() >= 12.0)
                    internalAttributesList.add("lIntentNonMapAttributesv1"); 
                internalAttributesList.add("IntentUserAttributeCheckinExCommit");  
                intentObjectInfo.put("IntentInternalAttributes", internalAttributesList);
                
                //getting value to cad to extension map
                Map oCadtoextensionmap = oGlobalConfigObject.getCadToExtensionMap();    
                if(null != oCadtoextensionmap && !oCadtoextensionmap.isEmpty())
                {
                        List checkOutExInternalAttributesList = (List) intentObjectInfo.getOrDefault("IntentInternalAttributes",new ArrayList<String>());               
                        checkOutExInternalAttributesList.add("IntentCheckoutExAfterProcessing");   
                        intentObjectInfo.put("IntentInternalAttributes", checkOutExInternalAttributesList);                         
                }
            }
            else
            {
                intentObjectInfo = null;
            }

			List objects = ENOIEFAppSerFactory.getENOIEFObjectServices().updateAfterCommit(ctx, ps, null, intentObjectInfo, pCadObjDetailsCriteriaObj,oGlobalConfigObject,criteriaObject);		
			
			populateDataStructureWithObjInfo(ctx, sessionData, sessionName, objects, pCadObjDetailsCriteriaObj, i_tAddInfo, ps,criteriaObject,oGlobalConfigObject,responseNode,bgFlag);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	private List<ENOIEFRelItf> getRelationshipsToSetStamp(ENOIEFProductStructureItf ps)
	{
		List relList = new ArrayList();
		for (Object requestObject : ps.get3DExpObjectsFromRequestObjects())
		{
			ENOIEFObjectItf xCADObject = (ENOIEFObjectItf) requestObject;
			Set<ENOIEFRelItf> set = (Set<ENOIEFRelItf>) (Set) xCADObject.getChildRelationshipList();
			for (ENOIEFRelItf relItf : set)
			{
				Set relType = relItf.getClassification();
				if (relType.contains("REL_CADMODEL_LIKE"))
				{
					relList.add(relItf);
				}
			}
		}
		return relList;
	}
	
	private void populateDataStructureWithObjInfo(IEFXContext ctx, MCADIntegrationSessionData sessionData, String sessionName, List<ENOIEFObjectItf> alObjects, ENOIEFCadobjDetailsCriteriaObjectItf pCadObjDetailsCriteriaObj, Map<String,Object> oParams, ENOIEFProductStructureItf ps,ENOIEFCheckinCriteriaObjectItf criteriaObject, ENOIEFGlobalConfigObjectItf oGlobalConfigObject,  IEFXmlNode responseNode, Boolean bgFlag) throws Exception
	{
		try
		{
		    ENOIEFObjectIdentification identificationUtils = null;
		    if(bgFlag){
		            identificationUtils = new ENOIEFObjectIdentification(ctx, oGlobalConfigObject, sessionName, pCadObjDetailsCriteriaObj);
		    }else{
		            identificationUtils = new ENOIEFObjectIdentification(ctx, sessionData, sessionName, pCadObjDetailsCriteriaObj);
		    }
			identificationUtils.identifyObjectForCheckin(alObjects);
			
			if(!bgFlag){
			        responseNode = (IEFXmlNode) oParams.get("KEY_CHECKIN_RESPONSE");
			}
			
			updateResponseObjInfo(ctx.getDBContext(), responseNode, sessionData,sessionName, ps,criteriaObject,oGlobalConfigObject, bgFlag);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	public Map<String, Object> processBgDerivedOutputs(Context ctx, IEFXContext iefXContext, List<ENOIEFObjectItf> derivedOutputs,boolean existingOBJ,ENOIEFCheckinCriteriaObjectItf criteriaObject) throws Exception{
        Map<String, Object> mapObj = new HashMap<String, Object>();
        ENOIEFLogger.logDebug("IEF:Job Handling: Generic Job Processing Flow Enabled-->");
        
        ProfilerRegistry prfreg = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (prfreg != null)
                profiler = prfreg.get(ENOIEFConstants.PROFILING_ENOIEFCHECKINHELPER_PROCESSGENERICJOBS);
        if (profiler != null)
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFJOBSERVICES_CREATEGENERICDOJOBS);
        mapObj = ENOIEFAppSerFactory.getENOIEFJobServices().createGenericDerivedOutputJobs(iefXContext, derivedOutputs,existingOBJ, criteriaObject);
        
        return mapObj;
    }
	public void updateResponseForRelationships(IEFXContext ctx, MCADIntegrationSessionData sessionData, String sessionName,
			ENOIEFProductStructureItf ps, Map<String, Object> i_tAddInfo,ENOIEFCheckinCriteriaObjectItf criteriaObject, ENOIEFGlobalConfigObjectItf oGlobalConfigObject,
			IEFXmlNode responseNode, Boolean bgFlag) throws Exception
	{
		try
		{
			ENOIEFObjectServicesItf objOpr = ENOIEFAppSerFactory.getENOIEFObjectServices();
			List relObjList = getRelationshipsToSetStamp(ps);
			if (relObjList != null)
			{
				objOpr.getXCADRelationsStamp(ctx, relObjList);
				if(!bgFlag){
	                responseNode = (IEFXmlNode) i_tAddInfo.get("KEY_CHECKIN_RESPONSE");       
	            }
			populateDataStructureWithRelInfo(responseNode, ps,criteriaObject,oGlobalConfigObject);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}
	
	private void populateDataStructureWithRelInfo(IEFXmlNode responseNode, ENOIEFProductStructureItf ps,ENOIEFCheckinCriteriaObjectItf criteriaObject, ENOIEFGlobalConfigObjectItf oGlobalConfigObject) throws Exception
	{
		
		IEFXmlNode infoNode = responseNode.getChildByName("info");
		
		IEFXmlNode relationshipListNode = infoNode.getChildByName("relationshiplist");
		
		Enumeration childNodeEnum = relationshipListNode.elements();
		ENOIEFRelItf relationshipObject;
		String uuid;
		String rid;
		while (childNodeEnum.hasMoreElements())
		{
			
			IEFXmlNode currentChild = (IEFXmlNode) childNodeEnum.nextElement();
			
			uuid = currentChild.getAttribute("phid");
			rid = currentChild.getAttribute("rid");
			if (!MCADStringUtils.isNullOrEmpty(uuid))
			{
				ENOIEFCompositeIdentityItf relID = ENOIEFObjectFactory.getCompositeIdentity(rid, "");
				relationshipObject = ps.getRelationship(relID);
				if (null != relationshipObject)
				{
					currentChild.setAttributeValue("ceStamp", relationshipObject.getCEStampFromObject());
				}
			}
			
			List typesCollection = oGlobalConfigObject.getTypeListForClass("TYPE_FAMILY_LIKE");
			if (MCADStringUtils.isNullOrEmpty(uuid) && criteriaObject.isStableLogicalIDActive()){
			    if(typesCollection != null && !typesCollection.isEmpty())
                {
			        ENOIEFCompositeIdentityItf relID = ENOIEFObjectFactory.getCompositeIdentity(rid, "");
                    relationshipObject = ps.getRelationship(relID);
                    if(null != relationshipObject){
                        currentChild.setAttributeValue("ceStamp", relationshipObject.getCEStampFromObject());  
                        currentChild.setAttributeValue("phid", relationshipObject.getPhid());           
                    }
			    }
			}
		}
	}

	public void updateResponseObjInfo(Context ctx, IEFXmlNode responseNode, MCADIntegrationSessionData sessionData, String sessionName, ENOIEFProductStructureItf ps, ENOIEFCheckinCriteriaObjectItf criteriaObject,ENOIEFGlobalConfigObjectItf oGlobalConfigObject, Boolean bgFlag) throws Exception
    {
        try
        {
        	
            IEFXmlNode infoNode = responseNode.getChildByName("info");
            IEFXmlNode cadObjectListNode = infoNode.getChildByName("cadobjectlist");
            Enumeration childNodeEnum = cadObjectListNode.elements();

            IEFXmlNode currentChild;
            String dirName;
            String fileName;
            String fileNamePath;
            String cvid;
            String currentCadTypeof3DXMap;
            String compositeFileFlag;
            String currentCadID;
            Hashtable objAttributesHT;
            
            ENOIEFClassificationFactoryItf serFactory = ENOIEFClassificationSerFactory.getENOIEFClassifier();
            if(!bgFlag){
                    oGlobalConfigObject= sessionData.getENOIEFGlobalConfigObject(sessionData.getContext(), sessionName);
            }
            String folderSeparator = "/";
            boolean isWindows = bgFlag ? true : sessionData.getClientOSIsWindows();
            if (isWindows)
            {
            	folderSeparator = "\\";
            }

            while (childNodeEnum.hasMoreElements())
            {
                currentChild = (IEFXmlNode) childNodeEnum.nextElement();
                cvid = currentChild.getAttribute("cvid");
                
                currentCadTypeof3DXMap = currentChild.getAttribute("type");
                currentCadID = currentChild.getAttribute("cadid");
                compositeFileFlag = currentChild.getAttribute("compositefile");
                if (compositeFileFlag == null)
                    compositeFileFlag = "";
                boolean isCATFile = false;
                boolean isCompositeFile = false;
                
                Map classifyContext = new HashMap();
                classifyContext.put("type", currentCadTypeof3DXMap);
                    Set classificationResult  = serFactory.classifyType(oGlobalConfigObject, classifyContext);
                    if(classificationResult.contains("TYPE_SECONDARY_OUTPUT_LIKE")){
                      isCATFile = true;  
                    }  
                    if(classificationResult.contains("TYPE_BPS_DOCUMENT_LIKE") && compositeFileFlag.equalsIgnoreCase("true")){
                        isCompositeFile = true;  
                    }  
                
                if (!MCADStringUtils.isNullOrEmpty(cvid))
                {
                    if (!isCATFile && !isCompositeFile)
                    {
                        updateCadObjNode(ctx, currentChild, ps.getObject(ENOIEFObjectFactory.getCompositeIdentity(currentCadID, "")), folderSeparator, criteriaObject, sessionData, bgFlag);
                    }
                }
                if (isCATFile || isCompositeFile)
                {
                	dirName = currentChild.getAttribute("dirname");
                	fileName = currentChild.getAttribute("filename");
                    fileNamePath = dirName + folderSeparator + fileName;
                    objAttributesHT = new Hashtable();
                    objAttributesHT.put("filenamepath", fileNamePath);
                    objAttributesHT.put("filenamewithpath", fileNamePath);
                    String mxversion = "null.0";
                    objAttributesHT.put("mxversion", mxversion);
                    objAttributesHT.put("busrevision",mxversion);
                    objAttributesHT.put("title",currentChild.getAttribute("filename"));
                    String isSelected = currentChild.getAttribute("selected");                    
                    if ("true".equalsIgnoreCase(isSelected))
                    {
                        objAttributesHT.put("status", "EXISTS");
                        objAttributesHT.put("serverstatus", "EXISTS");
                    }
                    
                    addAttributestoResponse(currentChild, objAttributesHT);
                }
                currentChild.removeAttribute("typeclass");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }        
    }

	private void updateCadObjNode(Context ctx, IEFXmlNode currentChild, ENOIEFObjectItf currentObject, String folderSeparator,ENOIEFCheckinCriteriaObjectItf criteriaObject, MCADIntegrationSessionData sessionData, Boolean bgFlag) throws Exception
	{
		Hashtable objAttributesHT;
		String dirName = currentChild.getAttribute("dirname");
         String fileName = currentChild.getAttribute("filename");
         String fileNamePath = "";
         if (!"".equals(dirName) || !"".equals(fileName))
         {
        	 fileNamePath = dirName + folderSeparator + fileName;
         }
         
         objAttributesHT = new Hashtable();          
         objAttributesHT.put("name", currentObject.getName());
         objAttributesHT.put("title", currentObject.getTitleFromDB());
         objAttributesHT.put("status", currentObject.getStatus());
         objAttributesHT.put("serverstatus", currentObject.getServerStatus());
         objAttributesHT.put("mx_type", currentObject.getBustype());
         objAttributesHT.put("mxtype", currentObject.getBustype());
         objAttributesHT.put("design", currentObject.getBustype());
         objAttributesHT.put("bustype", currentObject.getBustype());                  
         objAttributesHT.put("hashcode",currentObject.gethashcodeOnObject());
         objAttributesHT.put("state", currentObject.getState());
         objAttributesHT.put("filenamepath", fileNamePath);
         objAttributesHT.put("locker", currentObject.getLocker());
         objAttributesHT.put("islocked", currentObject.isLocked());
         String mxversion = currentObject.getRevision() + ".0";
         objAttributesHT.put("mxversion", mxversion);
         objAttributesHT.put("busrevision",mxversion);
         objAttributesHT.put("owner",currentObject.getOwner());
         objAttributesHT.put("objectcreated",currentObject.getObjectCreatedDate());
         objAttributesHT.put("objectmodified",currentObject.getObjectModifiedDate()); 
         
         objAttributesHT.put("filenamewithpath",fileNamePath);
         objAttributesHT.put("ceStamp",currentObject.getCEStampFromObject());  
         objAttributesHT.put("xsStamp",currentObject.getXCADSynchroStampFromObject());
         objAttributesHT.put("islatestrevision",currentObject.isLatestRevision());
         objAttributesHT.put("organization", currentObject.getOrganization());
         objAttributesHT.put("project", currentObject.getProject());
         String currentMacroCeStamp = "";
     	 String isSelected = currentObject.isSelected();
         if("true".equalsIgnoreCase(isSelected)){
             currentMacroCeStamp = currentObject.getMacroCEStampFromDB();
         }
         objAttributesHT.put("macroceStamp", currentMacroCeStamp);
         Set typeClasses = currentObject.getClassification();
         if (typeClasses.contains("TYPE_FAMILY_LIKE"))
         {
             updateFamilyInfo(objAttributesHT, currentObject);
         }
         if (typeClasses.contains("TYPE_FAMILY_ITEM_LIKE"))
         {
             updateItemInfo(objAttributesHT, currentObject);
         }
         
         if(criteriaObject.getCommandObject().fetchUserAttributes())
        	 updateResponseForAttNodes(currentChild, currentObject, sessionData, bgFlag);
         addAttributestoResponse(currentChild, objAttributesHT);
         if(criteriaObject.getCommandObject().getTableAttributesValue()){
                 updateNodeForUIEvaluationCustom(ctx, currentChild,currentObject, criteriaObject.getCommandObject().getTableName());
         }else{
                 updateNodeForUIEvaluation(currentChild, currentObject);
         }
         updateNodeForPartNumber(currentChild, currentObject);
         
        updateNodeWithNonMappedAttribute(currentChild, currentObject);
	}

	private void updateNodeWithNonMappedAttribute(IEFXmlNode currentChild, ENOIEFObjectItf currentObject)
    {
	    IEFXmlNode nonmappedattributesNode = currentChild.getChildByName("nonmappedattributes");
        if(nonmappedattributesNode == null) {
            nonmappedattributesNode = new IEFXmlNodeImpl(1);
            nonmappedattributesNode.setName("nonmappedattributes");
            currentChild.addNode(nonmappedattributesNode);
        }
        
        //Get non MxPS attributes.
        HashMap htNonMappedPsAttriTable = currentObject.getHtNonMappedPsAttriTable();
        if((null != htNonMappedPsAttriTable) && !htNonMappedPsAttriTable.isEmpty() && htNonMappedPsAttriTable.containsKey("Revisioncomment")){
            String sAttrValue = (String)htNonMappedPsAttriTable.get("Revisioncomment");
            createNonMappedPsNode("Revisioncomment", sAttrValue, nonmappedattributesNode);
        }
    }
	
    private void updateNodeForUIEvaluationCustom(Context ctx, IEFXmlNode currentChild, ENOIEFObjectItf currentObject, String tableName) throws Exception
    {
            if (ENOIEFLogger.isDebugTraceEnabled())
            {
                    ENOIEFLogger.logDebug("Creating UI evaluation node.....");
            }
            
            Map oTableAttMap = currentObject.getTableAttributeMap();
            
            Hashtable tableRowValuesHT = new Hashtable();
            //table column ids mapped to their database names
            Map colIdToDbName = ENOIEFAppSerFactory.getENOIEFTableInformationServices().getIdToDbName(ctx, tableName);
            
            Set<String> standardCids = colIdToDbName.keySet();
            String tempAttName = null;
            for (String colId : standardCids)
            {
                    if(colId.equalsIgnoreCase("Title")){
                        String objstatus = currentObject.getStatus();
                        if (objstatus != null && !objstatus.isEmpty() && objstatus.equals("NEW"))
                        {
                                tableRowValuesHT.put("Title",currentObject.getTitle());
                        }
                        else{
                                tableRowValuesHT.put("Title", currentObject.getTitleFromDB());
                        }
                    }else if(colId.equalsIgnoreCase("Revision")){
                        tableRowValuesHT.put("Revision", correctNullString(currentObject.getRevision()));
                    }else if(colId.equalsIgnoreCase("Type")){
                        tableRowValuesHT.put("Type", correctNullString(currentObject.getType()));
                    }else if(colId.equalsIgnoreCase("EnterpriseItemNumber")){
                        tableRowValuesHT.put("EnterpriseItemNumber", correctNullString(currentObject.getPartNumber()));
                    }else if(colId.equalsIgnoreCase("Name")){
                        tableRowValuesHT.put("Name", correctNullString(currentObject.getObjName()));
                    }else if(colId.equalsIgnoreCase("Description")){
                        tableRowValuesHT.put("Description", correctNullString(currentObject.getDescription()));
                    }else if(colId.equalsIgnoreCase("CollaborativeSpace")){
                        tableRowValuesHT.put("CollaborativeSpace", correctNullString(currentObject.getProject()));
                    }else if(colId.equalsIgnoreCase("MaturityState")){
                        tableRowValuesHT.put("MaturityState", correctNullString(currentObject.getState()));
                    }else if(colId.equalsIgnoreCase("Lock")){
                        tableRowValuesHT.put("Lock", correctNullString(currentObject.isLocked()));
                    }else if(colId.equalsIgnoreCase("LockedBy")){
                        tableRowValuesHT.put("LockedBy",correctNullString(currentObject.getLockerFullname()));
                    }else if(colId.equalsIgnoreCase("Filename")){
                        tableRowValuesHT.put("Filename",correctNullString(currentObject.getFileName()));
                    }else if(colId.equalsIgnoreCase("Owner")){
                        tableRowValuesHT.put("Owner",correctNullString(currentObject.getOwner()));
                    }else if(colId.equalsIgnoreCase("Organization")){
                        tableRowValuesHT.put("Organization",correctNullString(currentObject.getOrganization()));
                    }else{
                        tempAttName = (String)colIdToDbName.get(colId);
                        if(null != tempAttName && null!= oTableAttMap && !oTableAttMap.isEmpty())
                            tableRowValuesHT.put(colId, (String)oTableAttMap.get(tempAttName));
                    }                       
            }

            if (tableRowValuesHT != null)
            {
                    Set keys = tableRowValuesHT.keySet();
                    Iterator keysIte = keys.iterator();
                    String key;
                    String val;
                    IEFXmlNode attributesNode;
                    while (keysIte.hasNext())
                    {
                            key = (String) (keysIte.next());
                            val = (String) tableRowValuesHT.get(key);
                            attributesNode = new IEFXmlNodeImpl(8);
                            attributesNode.setName(key);
                            attributesNode.setContent(val);
                            currentChild.addNode(attributesNode);
                    }
            }
    }
    
    
    private String correctNullString(String nullStr)
    {
        String retVal = "";
        if (nullStr != null)
            retVal = nullStr;

        return retVal;
    }
	
	private void createNonMappedPsNode(String attrName, String attrValue, IEFXmlNode nonmappedattributesNode){
	    IEFXmlNodeImpl attributeNode = new IEFXmlNodeImpl(1);
        attributeNode.setName("attribute");
        IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
        nameNode.setName("name");
        nameNode.setContent(attrName);
        IEFXmlNodeImpl valueNode = new IEFXmlNodeImpl(8);
        valueNode.setName("value");
        valueNode.setContent(attrValue);
        attributeNode.addNode(nameNode);
        attributeNode.addNode(valueNode);
        nonmappedattributesNode.addNode(attributeNode);
	}

	private void addAttributestoResponse(IEFXmlNode objectNode, Hashtable objAttributesHT)
	{
	    Set tempSet  = objAttributesHT.keySet();
	    String tempAttr;
	    
	    for(Iterator it = tempSet.iterator(); it.hasNext();)
	    {
	        tempAttr = (String) it.next();
	        objectNode.setAttributeValue(tempAttr, (String) objAttributesHT.get(tempAttr));
	    }
	}
	
	private void updateFamilyInfo(Hashtable objAttributesHT, ENOIEFObjectItf currentObject) throws Exception
    {
	    objAttributesHT.put("modelsynchrostatus",currentObject.getModelSynchroStatusfromDB());
	    objAttributesHT.put("cadfilename",currentObject.getModelFileNameFromDB());
	    objAttributesHT.put("cadfiletype",currentObject.getModelFiletypeFromDB());	    
    }
	
	private void updateItemInfo(Hashtable objAttributesHT, ENOIEFObjectItf currentObject) throws Exception
    {
	    objAttributesHT.put("familyname",currentObject.getFamilyName());
	    objAttributesHT.put("itemname",currentObject.getItemNameFromDB());
	    objAttributesHT.put("itemid",currentObject.getItemIdFromDB());
	    objAttributesHT.put("uuid",currentObject.getUuidFromDB());
    }

	private void updateNodeForUIEvaluation(IEFXmlNode currentChild, ENOIEFObjectItf currentObject)
	{
        Hashtable tableRowValuesHT = new Hashtable();        
        tableRowValuesHT.put("LockedbyFullname", currentObject.getLockerFullname());
        if (tableRowValuesHT != null)
        {
                Set keys = tableRowValuesHT.keySet();
                Iterator keysIte = keys.iterator();
                String key;
                String val;
                IEFXmlNode attributesNode;
                while (keysIte.hasNext())
                {
                        key = (String) (keysIte.next());
                        val = (String) tableRowValuesHT.get(key);
                        attributesNode = new IEFXmlNodeImpl(8);
                        attributesNode.setName(key);
                        attributesNode.setContent(val);
                        currentChild.addNode(attributesNode);
                }
        }
	}
	
	private void updateNodeForPartNumber(IEFXmlNode currentChild, ENOIEFObjectItf currentObject)
    {
        
    	IEFXmlNodeImpl attributesNode = new IEFXmlNodeImpl(8);
    	attributesNode.setName("PartNumber");
    	attributesNode.setContent(currentObject.getPartNumber());
        currentChild.addNode(attributesNode);
         
    }
	
    private void updateResponseForAttNodes(IEFXmlNode objectNode, ENOIEFObjectItf currentObject, MCADIntegrationSessionData sessionData, Boolean bgFlag)
    {
            IEFXmlNode cvPropertiesListNode = objectNode;
            IEFXmlNode currentNode = null;
            String attrName;
            String attrValues;
            IEFXmlNode nameNode;
            IEFXmlNode valueNode;
            String[] attrVals;
            Hashtable typeAttributesHT;

            Map mxToCADAttributeMapping = currentObject.getMxToCADAttrMapping();
            Set<String> attrNames = mxToCADAttributeMapping.keySet();

            for (String MxAttributeName : attrNames)
            {
                    attrName = MxAttributeName;
                    attrValues = (String) mxToCADAttributeMapping.get(attrName);

                    currentNode = new IEFXmlNodeImpl(1);
                    currentNode.setName("attribute");
                    
                    typeAttributesHT = null;
                    if(!bgFlag){                    	
                    	typeAttributesHT = ((ENOIEFIntegrationSessionData) (Object) sessionData).gethtMxToCADAttrToDBAttrType();
                    }
                    if (!(null == typeAttributesHT || typeAttributesHT.isEmpty()) && typeAttributesHT.containsKey(MxAttributeName) && !((String) typeAttributesHT.get(MxAttributeName)).isEmpty())
                    {
                            currentNode.setAttributeValue("type", ((String) typeAttributesHT.get(MxAttributeName)).toLowerCase());
                    }
                    else
                    {
                            currentNode.setAttributeValue("type", "string");
                    }

                    nameNode = new IEFXmlNodeImpl(1);
                    nameNode.setName("name");
                    nameNode.setContent(attrName);
                    currentNode.addNode(nameNode);

                    attrVals = attrValues.split("\u0007");
                    for (int i = 0; i < attrVals.length; i++)
                    {
                            valueNode = new IEFXmlNodeImpl(8);
                            valueNode.setName("value");
                            valueNode.setContent(attrVals[i]);
                            currentNode.addNode(valueNode);
                    }

                    cvPropertiesListNode.addNode(currentNode);
            }
    }

}
