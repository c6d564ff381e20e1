package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDerivedOutputPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRevisionObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.util.MatrixException;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFCadObjectResponse
{
	ENOIEFProductStructureItf productStructure				=	null;
	private MCADIntegrationSessionData integSessionData_	=	null;	
	private MCADServerLogger logger;
	ENOIEFCadobjDetailsCriteriaObjectItf criteriaObject		=	null;
	private float fProtocolVersion;
	private String PROFILING_CREATECADOBJNODES = "ENOIEFCadObjectResponse::createCadObjNodes";
	private String PROFILING_CREATERELATIONSHIPNODES = "ENOIEFCadObjectResponse::createRelationshipNodes";
	private String integrationName = "";
	
	public ENOIEFCadObjectResponse (MCADIntegrationSessionData integSessionData, ENOIEFProductStructureItf ps, ENOIEFCadobjDetailsCriteriaObjectItf criteriaObjectItf, String strIntegrationName) throws MCADServerException
	{
		if (null == ps)
		     MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.NullOrInvalidParameter"," 'productStructure' ", new NullPointerException());
		productStructure												=	ps;
		integSessionData_												=	integSessionData;
		logger			        										= 	integSessionData_.getLogger();
		criteriaObject													=	criteriaObjectItf;
		this.integrationName                                            = strIntegrationName;
		fProtocolVersion												=   criteriaObject.getProtocalVersion();
	}

	public IEFXmlNode getResponse () throws MCADServerException
	{		
		 ProfilerRegistry pr									= 	ProfilerRegistry.getThreadContextInstance();
		 Profiler profilerGetResponse							=   null;
		 if(pr != null){
			 profilerGetResponse								= pr.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTRESPONSE_GETRESPONSE);		
		 }
		logger.logDebug(this, "Entering......");
		logger.logDebug(this,"Creating response......");
		
		IEFXmlNode root=new IEFXmlNodeImpl(0);		
		root.setName("response");
		
		IEFXmlNode childNode=new IEFXmlNodeImpl(1);
		childNode.setName("info");
		root.addNode(childNode);
		
		try
		{			
			if (profilerGetResponse != null) {
				profilerGetResponse.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTRESPONSE_PREPARECADOBJECTLIST);
			}			
			childNode.addNode(prepareCadobjectList());
			
			IEFXmlNode nodeRelationshipList = null;

			if (profilerGetResponse != null) {
				profilerGetResponse.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTRESPONSE_PREPARERELATIONSHIPLIST);
			}
			nodeRelationshipList = prepareRelationshipList();
			
			
			if (null != nodeRelationshipList)
			{
				childNode.addNode(nodeRelationshipList);
			}
		}
		catch(Exception e)
		{
			StringBuffer errorMessage = new StringBuffer(22);
			errorMessage.append(" CADObject Response "); 
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreationOfObjectListFailed", errorMessage.toString(), e);
		}
		
		logger.logDebug(this,"Response node......" + root.getXmlString());
		logger.logDebug(this,"Exit......");		
		return root;
	}
	private IEFXmlNode prepareRelationshipList() throws Exception
	{
		ProfilerRegistry pr						= 	ProfilerRegistry.getThreadContextInstance();	
		IEFXmlNode responseNode					=   null;
		Profiler profilerPrepareRelationshipList=   null;
		if(pr != null){
			profilerPrepareRelationshipList 	= pr.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTRESPONSE_PREPARERELATIONSHIPLIST);
		}
		List<ENOIEFRelItf> relationships		=   productStructure.getRequestRelationships();
		if (!relationships.isEmpty())
		{
			responseNode = new IEFXmlNodeImpl(1);
			responseNode.setName("relationshiplist");
			
			for (ENOIEFRelItf relObject : relationships) 
			{	
				if (profilerPrepareRelationshipList != null) {
					profilerPrepareRelationshipList.startNested(PROFILING_CREATERELATIONSHIPNODES);
				}				
             	responseNode.addNode( createRelationshipNodes(relObject));
			}	
		}	
		
		return responseNode;
	}
	
	private IEFXmlNode createRelationshipNodes(ENOIEFRelItf relObj)
	{						
		IEFXmlNode node=new IEFXmlNodeImpl(1);
		node.setName("relationship");
		
		Hashtable tempHashTable = new Hashtable();
		tempHashTable.put("rid",relObj.getRId());				
		tempHashTable.put("phid",relObj.getPhid());
		tempHashTable.put("ceStamp",relObj.getCEStampFromObject());
		tempHashTable.put("serverstatus",relObj.getServerStatus());
		
		Hashtable attrCollectionRel = new Hashtable();
		attrCollectionRel.putAll(tempHashTable);
		node.setAttributes(attrCollectionRel);
		return node;
	}
	
	private IEFXmlNode prepareCadobjectList() throws Exception
	{
		ProfilerRegistry pr								= 	ProfilerRegistry.getThreadContextInstance();	
		Profiler profilerPrepareCADObjectList			=   null;
		if(pr != null){
			profilerPrepareCADObjectList				= pr.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTRESPONSE_PREPARECADOBJECTLIST);
		}
		List<ENOIEFObjectItf> objects = (List<ENOIEFObjectItf>)productStructure.getRequestObjects();
		IEFXmlNode cadobjectlistNode = null;
		cadobjectlistNode = new IEFXmlNodeImpl(1);
		cadobjectlistNode.setName("cadobjectlist");
		for (ENOIEFObjectItf obj : objects) 
		{
			if (profilerPrepareCADObjectList != null) {
				profilerPrepareCADObjectList.startNested(PROFILING_CREATECADOBJNODES);
			}			
			cadobjectlistNode.addNode( createCadObjNodes(obj));
		}
		logger.logDebug(this,"CadObj list......" + cadobjectlistNode.getXmlString());
		return cadobjectlistNode;
	}
	
	private IEFXmlNode createCadObjNodes(ENOIEFObjectItf obj) throws Exception
	{
		IEFXmlNode node = null;
		node = new IEFXmlNodeImpl(1);

		logger.logDebug(this,"Entering...com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectResponse.createCadObjNodes(ENOIEFObjectItf)...");
		ProfilerRegistry pr							= 	ProfilerRegistry.getThreadContextInstance();	
		Profiler profilerCreateCADObjNodes			=   null;
		if(pr != null){
			 profilerCreateCADObjNodes				= pr.get(PROFILING_CREATECADOBJNODES);
		}
		node.setName("cadobject");
		Hashtable cadObjectMappedAttributes = new Hashtable();
		cadObjectMappedAttributes.put("cadid",obj.getCadId());
		cadObjectMappedAttributes.put("uuid",obj.getUuidFromDB());
		cadObjectMappedAttributes.put("name",obj.getObjName());		
		cadObjectMappedAttributes.put("revision",obj.getRevision());
		cadObjectMappedAttributes.put("selected", obj.isSelected());		
		cadObjectMappedAttributes.put("objectmodified",obj.getObjectModifiedDate());
		cadObjectMappedAttributes.put("objectcreated",obj.getObjectCreatedDate());
		cadObjectMappedAttributes.put("modified",obj.isModified());
		cadObjectMappedAttributes.put("uuidconflict",obj.isUuidconflict());
		cadObjectMappedAttributes.put("ismodifiedobsolete", obj.isModifiedobsoletet());
		cadObjectMappedAttributes.put("mxversion", obj.getRevision()+".0");
		cadObjectMappedAttributes.put("bustype",obj.getType());
		cadObjectMappedAttributes.put("busrevision",obj.getRevision()+".0");
		cadObjectMappedAttributes.put("busname", obj.getObjName());
		cadObjectMappedAttributes.put("lockedby", obj.getLocker());
		cadObjectMappedAttributes.put("islocked", obj.isLocked());
		
		cadObjectMappedAttributes.put("targetrev",obj.getRevision());				
		cadObjectMappedAttributes.put("filemodified",obj.isFilemodified());
		cadObjectMappedAttributes.put("autorecognized", "false" );
		cadObjectMappedAttributes.put("checkinaccess", "true");
		cadObjectMappedAttributes.put("status",obj.getStatus());
		cadObjectMappedAttributes.put("serverstatus",obj.getServerStatus());
		cadObjectMappedAttributes.put("localstatus",obj.getLocalStatus());
		cadObjectMappedAttributes.put("islatestrevision",obj.isLatestRevision());
		cadObjectMappedAttributes.put("design",obj.getType());
		cadObjectMappedAttributes.put("oid", obj.getCvid());
		cadObjectMappedAttributes.put("ceStamp",obj.getCEStampFromObject());
		cadObjectMappedAttributes.put("xsStamp",obj.getXCADSynchroStampFromObject());
		cadObjectMappedAttributes.put("hashcode",obj.gethashcodeOnObject());
		cadObjectMappedAttributes.put("organization",obj.getOrganization());
		cadObjectMappedAttributes.put("project",obj.getProject());
		cadObjectMappedAttributes.put("cadorigin",obj.getCadOrigin());
		cadObjectMappedAttributes.put("branchid",obj.getVersionId());	
		
		if((criteriaObject.getProtocalVersion() >= 3.0) && criteriaObject.getCommandObject().isSupportCADVersion())
		{
			cadObjectMappedAttributes.put("cadfileversion",obj.getCadFileVersionFromDB());
			cadObjectMappedAttributes.put("cadversion",obj.getCadVersionFromDB());
		}

		String strObjectStatus=obj.getStatus();		
		if(strObjectStatus!=null && !strObjectStatus.isEmpty() && strObjectStatus.equals("NEW"))
		{			
			cadObjectMappedAttributes.put("title",obj.getTitle());  
		}
		else
		{			
			cadObjectMappedAttributes.put("title",obj.getTitleFromDB());  
		}						
		updateNodeWithCADType(obj,cadObjectMappedAttributes,strObjectStatus);		
		if(null != obj.getComposerId()){
			cadObjectMappedAttributes.put("composerid",obj.getComposerId());
		}
		if(criteriaObject.getCommandObject().isProcessUpdatedNodes()){
			cadObjectMappedAttributes.put("isupdatednode",String.valueOf(obj.isUpdatedNode()));
		}		
		
		ENOIEFGlobalConfigObjectItf globalConfObj = integSessionData_.getENOIEFGlobalConfigObject(integSessionData_.getContext(), this.integrationName);
		if(globalConfObj.isTypeOfClass(obj.getCADTypeFromDB(), "TYPE_TEMPLATE_LIKE") && obj.getType().equalsIgnoreCase("XCADTemplate"))
		{
			cadObjectMappedAttributes.put("targettype",globalConfObj.getCADTypeForTemplateType(obj.getCADTypeFromDB()));
		}
		
		if(criteriaObject.getCommandObject().isGetFolderInfo()){		
		cadObjectMappedAttributes.put("connectedfolderid", obj.getConnectedFolderId());
		cadObjectMappedAttributes.put("connectedfolder",obj.getConnectedFolderName());	
		}
		else{
			cadObjectMappedAttributes.put("connectedfolder","");
		}
		
		addFamilyAndItemAttribs(cadObjectMappedAttributes, obj);
		addRevisionInfo(node, obj);
		addStreamInfo(node, obj);
		addDerivedOutputAndJobInfo(node, obj);
		
		Hashtable attrCollection = new Hashtable();
		attrCollection.putAll(cadObjectMappedAttributes);
		node.setAttributes(attrCollection);
	
		if(criteriaObject.getCommandObject().getTableAttributesValue()){
			updateNodeForUIEvaluationCustom(node,obj, criteriaObject.getCommandObject().getTableName());
		}
		else{
			updateNodeForUIEvaluation(node,obj);
		}
		
		updateCommandNodeNonMappedAttribute(node,obj);
		
		updateNodeForPartNumber(node,obj);
		if(fProtocolVersion>=1.0){
			updateCadExtensionAttributes(node,obj);
		}
		
		updateIPClassificationAttributes(node,obj);
		
		
		if(fProtocolVersion>=5.0)
		{
			if(criteriaObject.getCommandObject().getUserAttributeValue())
			{
				updateResponseForAttNodes(node,obj);
			}
		}
		logger.logDebug(this,"Exit...com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectResponse.createCadObjNodes(ENOIEFObjectItf)...");
		return node;
	}
	
	private void updateCommandNodeNonMappedAttribute(IEFXmlNode node, ENOIEFObjectItf obj) throws Exception
	{
		ENOIEFGlobalConfigObjectItf globalConfObj = integSessionData_.getENOIEFGlobalConfigObject(integSessionData_.getContext(),this.integrationName);
		if( ( globalConfObj.isTypeOfClass(obj.getCADTypeFromDB(),"TYPE_CAD_DOCUMENT_LIKE") && obj.getType().equalsIgnoreCase("XCADePlanProject") ) ||
		 ( globalConfObj.isTypeOfClass(obj.getCADTypeFromDB(),"TYPE_TEMPLATE_LIKE") && obj.getType().equalsIgnoreCase("XCADTemplate") ) )
		{
			IEFXmlNodeImpl nonMappedNode = new IEFXmlNodeImpl(1);
			nonMappedNode.setName("nonmappedattributes");			
			HashMap mappedAttribs = obj.getMappedAttributes();
			if(mappedAttribs != null && !mappedAttribs.isEmpty())
			{
				for (Iterator iterator = mappedAttribs.keySet().iterator(); iterator.hasNext();)
				{
					String attribName = (String) iterator.next();
					if(attribName !=null && !attribName.isEmpty()) {
						IEFXmlNode freeFormVal = new IEFXmlNodeImpl(1);
						freeFormVal.setName(attribName);					
						String attribVal = (String) mappedAttribs.get(attribName);
						IEFXmlNodeImpl attributeValueNode = new IEFXmlNodeImpl(8);					
						attributeValueNode.setContent(attribVal);					
						freeFormVal.addNode(attributeValueNode);					
						nonMappedNode.addNode(freeFormVal);
					}					
				}			
			}
			
			if(nonMappedNode != null && !nonMappedNode.isEmpty())
			{
				node.addNode(nonMappedNode);
			}
		}
		
		IEFXmlNode nonMappedNode = node.getChildByName("nonmappedattributes");
		if(nonMappedNode == null)
		{
			nonMappedNode = new IEFXmlNodeImpl(1);
			nonMappedNode.setName("nonmappedattributes");
			node.addNode(nonMappedNode);
		}

		Map settingParameters = criteriaObject.getCommandObject().getSettingParameters();
		if(settingParameters != null && settingParameters.containsKey("getManufacturableAttribute"))
		{
			String strManufacturableAttrValue = obj.isManufacturable();
			
			createNonMappedPsNode("ismanufacturable",strManufacturableAttrValue,nonMappedNode);
		}
		
		HashMap mapNonMappedPsAttributes = obj.getHtNonMappedPsAttriTable();
		if(mapNonMappedPsAttributes != null && !mapNonMappedPsAttributes.isEmpty())
		{
			if(mapNonMappedPsAttributes.containsKey("Revisioncomment"))
			{
				createNonMappedPsNode("Revisioncomment",(String)mapNonMappedPsAttributes.get("Revisioncomment"),nonMappedNode);
			}
			if(mapNonMappedPsAttributes.containsKey("exposedplmparameters"))
			{				
				createNonMappedPsNode("exposedplmparameters",(String)mapNonMappedPsAttributes.get("exposedplmparameters"),nonMappedNode);
			}
		}
	}		
	
	private void createNonMappedPsNode(String attrName, String attrValue, IEFXmlNode psNode)
	{
		IEFXmlNode freeFormValNode = new IEFXmlNodeImpl(1);
		freeFormValNode.setName("attribute");
		
		IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
		nameNode.setName("name");
		nameNode.setContent(attrName);
		
		IEFXmlNodeImpl valNode = new IEFXmlNodeImpl(8);
		valNode.setName("value");
		valNode.setContent(attrValue);
		
		freeFormValNode.addNode(nameNode);
		freeFormValNode.addNode(valNode);

		psNode.addNode(freeFormValNode);
	}

	
	private void updateIPClassificationAttributes(IEFXmlNode node, ENOIEFObjectItf obj)
	{		
		IEFXmlNode nonMappedNode = node.getChildByName("nonmappedattributes");
		if(nonMappedNode == null)
		{
			nonMappedNode = new IEFXmlNodeImpl(1);
			nonMappedNode.setName("nonmappedattributes");
			node.addNode(nonMappedNode);
		}
		
		Map<String,Object> ipClassificationAttributeMap = ((ENOIEFObject)obj).getIPClassificationAttributeMap();
		List<String> ipClassificationClassList = ((ENOIEFObject)obj).getIPClassificationClassList();
		
		if(null != ipClassificationClassList && !ipClassificationClassList.isEmpty())
		{
			IEFXmlNode classificationNode = new IEFXmlNodeImpl(1);
			classificationNode.setName("classification");
			
			nonMappedNode.addNode(classificationNode);
			
			for (String strclassId : ipClassificationClassList)
			{
				IEFXmlNode classIdNode = new IEFXmlNodeImpl(1);
				classIdNode.setName("classid");
				classIdNode.setContent(strclassId);
				classificationNode.addNode(classIdNode);
			}	
		}
		
		if(null != ipClassificationAttributeMap)
		{
			for (String strAttributeName : ipClassificationAttributeMap.keySet())
			{
				IEFXmlNode attrubuteNode = new IEFXmlNodeImpl(1);
				attrubuteNode.setName("attribute");		
				
				nonMappedNode.addNode(attrubuteNode);
				
				IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
				nameNode.setName("name");
				nameNode.setContent(strAttributeName);
				
				attrubuteNode.addNode(nameNode);
				
				IEFXmlNode categoryNode = new IEFXmlNodeImpl(1);
				categoryNode.setName("category");
				categoryNode.setContent("CLASS_ATTRIBUTE");
				
				attrubuteNode.addNode(categoryNode);
				
				Object objValue = ipClassificationAttributeMap.get(strAttributeName);				
				if(objValue instanceof List)
				{
					for (String string : (List<String>)objValue)
					{
						IEFXmlNode valNode = new IEFXmlNodeImpl(8);
						valNode.setName("value");
						valNode.setContent(string);
						attrubuteNode.addNode(valNode);
					}
				}
				else
				{
					String strValue = (String)objValue;
					
					IEFXmlNode valNode = new IEFXmlNodeImpl(8);
					valNode.setName("value");
					valNode.setContent(strValue);
					attrubuteNode.addNode(valNode);
				}				
			}	
		}
	}

	private void updateCadExtensionAttributes(IEFXmlNode node, ENOIEFObjectItf obj)
	{
		if(criteriaObject.getCommandObject().isIsCadExtensionAttributesRequested())
		{
			if(obj.isIEF3DEXPERIENCEObject())
			{
				IEFXmlNode cadExtensionNode = new IEFXmlNodeImpl(1);
				cadExtensionNode.setName("cadextattributes");
				
				Map<String,Map<String,String>>cadExtensionAttributesValue = obj.getCadExtensionAttributes();
				
				Set<String> setAttributesNameSpace = cadExtensionAttributesValue.keySet();
				
				for (String strAttrbNS : setAttributesNameSpace)
				{
					Map<String,String> mapAttribs = cadExtensionAttributesValue.get(strAttrbNS);
					Set<String> setAttributeNames = mapAttribs.keySet();
					for (String strAttribName : setAttributeNames)
					{
						String strAttributeValue = mapAttribs.get(strAttribName);
						
						
						IEFXmlNode attrubuteNameValueNode = new IEFXmlNodeImpl(1);
						attrubuteNameValueNode.setName("attribute");			
						
						IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
						nameNode.setName("name");
						nameNode.setContent(strAttrbNS+"."+strAttribName);		
						
						IEFXmlNode valNode = new IEFXmlNodeImpl(8);
						valNode.setName("value");
						valNode.setContent(strAttributeValue);
						
						attrubuteNameValueNode.addNode(nameNode);
						attrubuteNameValueNode.addNode(valNode);
	
						cadExtensionNode.addNode(attrubuteNameValueNode);				
					}
					
				}
				
				node.addNode(cadExtensionNode);
			}
			
		}
		
	}

	/**
	This method adds cadtype to Node
	*/	
	private void updateNodeWithCADType(ENOIEFObjectItf obj,Map<String,String> cadObjectMappedAttributesHashtable,String strObjectStatus) throws Exception
	{
		String strCADType = "";
		if(strObjectStatus!=null && !strObjectStatus.isEmpty() && ( strObjectStatus.equals("NEW") || strObjectStatus.equals("NOT_ACCESSIBLE")
									 )  )
		{			
			strCADType = obj.getCadType();
		}else 
		{
			strCADType = obj.getCADTypeFromDB();
		}
		   cadObjectMappedAttributesHashtable.put("cadtype",strCADType);
	}
	
	private void addFamilyAndItemAttribs(Map<String,String> cadObjectMappedAttributesHashtable, ENOIEFObjectItf obj)	{
		
		if(obj.isClassOf("TYPE_FAMILY_ITEM_LIKE"))
		{
			String strItemId = obj.getItemIdFromDB();
			if(strItemId == null)
			{
				strItemId="";
			}
			cadObjectMappedAttributesHashtable.put("itemid",strItemId);
			
			String strItemName = obj.getItemNameFromDB();
			if(strItemName == null)
			{
				strItemName="";
			}
			cadObjectMappedAttributesHashtable.put("itemname",strItemName);
			
			
			ENOIEFObjectItf familyCadObj = obj.getAggregatorNode();
			String strFamilyId="";		
			if ( null != familyCadObj )
			{
				strFamilyId = familyCadObj.getCadId();			
				if(strFamilyId == null)
				{
					strFamilyId="";
				}
			}			
			cadObjectMappedAttributesHashtable.put("familyid",strFamilyId);
			
			String strFamilyName = obj.getFamilyNameFromDB();
			if(strFamilyName == null)
			{
				strFamilyName="";
			}
			cadObjectMappedAttributesHashtable.put("familyname",strFamilyName);	
		}
		
		if(obj.isClassOf("TYPE_FAMILY_LIKE"))
		{
			String strModelSynchroStatus = obj.getModelSynchroStatusfromDB();
			if(strModelSynchroStatus == null)
			{
				strModelSynchroStatus="";
			}
			cadObjectMappedAttributesHashtable.put("modelsynchrostatus",strModelSynchroStatus);
			
			
			String strModelFileName = obj.getModelFileNameFromDB();
			if(strModelFileName == null)
			{
				strModelFileName="";
			}
			cadObjectMappedAttributesHashtable.put("cadfilename",strModelFileName);
			
			String strModelFileType = obj.getModelFiletypeFromDB();
			if(strModelFileType == null)
			{
				strModelFileType="";
			}
			cadObjectMappedAttributesHashtable.put("cadfiletype",strModelFileType);	
		}
	}

	 private void addRevisionInfo(IEFXmlNode hdrNode, ENOIEFObjectItf obj)
	 {

		IEFXmlNode revListNode = new IEFXmlNodeImpl(1);
		revListNode.setName("revisioninfolist");
		
		List<ENOIEFRevisionObjectItf> revisions = (List<ENOIEFRevisionObjectItf>)obj.getRevisions();
		
 		if(revisions != null) {
 			for(ENOIEFRevisionObjectItf itEach: revisions) {
 				Hashtable tempTable = new Hashtable();
 				tempTable.put("lockedby",itEach.getLocker());
 				tempTable.put("lockstatus",itEach.getLockStatus());
 				tempTable.put("versionaccess",itEach.getVersionAccess());
 				tempTable.put("overwriteaccess",itEach.getOverwriteAccess());
 				tempTable.put("revision",itEach.getRevision());
 				tempTable.put("currentversion",itEach.getCurrentVersion());
				tempTable.put("nextversion",itEach.getNextVersion());
				tempTable.put("label",itEach.getLabel());
				tempTable.put("revisionaccess", itEach.getRevAcess());
				String strCopyAccess = itEach.getCopyAccess();
				if(null != strCopyAccess && !"".equalsIgnoreCase(strCopyAccess))
				{
					tempTable.put("copyaccess",itEach.getCopyAccess());
				}
				
				tempTable.put("associatedcatitle",itEach.getCATitleValue());

 				IEFXmlNode revisionNode = new IEFXmlNodeImpl(1);
 				revisionNode.setName("revisioninfo");
 				revisionNode.setAttributes(tempTable);
 				
 				revListNode.addNode(revisionNode);
 				
 			}
 		}
 		
 		hdrNode.addNode(revListNode);
 	}
	/**
	This method adds the Derived Output and Job info to the Response
	@param hdrNode The Response node to which the DO and Job info is to be added
	@param iCadObj object for which DO info is to be added
	or an object which contains Job info
	*/
	private void addDerivedOutputAndJobInfo(IEFXmlNode hdrNode, ENOIEFObjectItf iCadObj)
	{
		Map formatPropMap = iCadObj.getFormatToProp();
		if(formatPropMap != null)
		{
			IEFXmlNode dolistNode=new IEFXmlNodeImpl(1);			
			dolistNode.setName("derivedoutputlist");
			for(Iterator itFromatName = formatPropMap.entrySet().iterator();itFromatName.hasNext(); )
			{
				IEFXmlNode streamlistNode=new IEFXmlNodeImpl(1);
				streamlistNode.setName("streamkindlist");
				Hashtable hTable=new Hashtable();
				Map.Entry streamMapEntry  = (Map.Entry)itFromatName.next();
				String streamName = (String)streamMapEntry.getKey();
				hTable.put("format",streamName);
				streamlistNode.setAttributes(hTable);

				List doPropertyList = (List)streamMapEntry.getValue();
				for(Iterator itPropList = doPropertyList.iterator(); itPropList.hasNext(); )
				{
					Hashtable attrs = new Hashtable();
					ENOIEFDerivedOutputPropertiesItf iEachEFDerivedOutputProperties = (ENOIEFDerivedOutputPropertiesItf)itPropList.next();
					attrs.put("filename",iEachEFDerivedOutputProperties.getDoFileName());
					attrs.put("status",iEachEFDerivedOutputProperties.getComputedStatus());
					attrs.put("jobstatus", iEachEFDerivedOutputProperties.getJobStatus());

					IEFXmlNode childNode=new IEFXmlNodeImpl(1);
					childNode.setName("streamkind");
					childNode.setAttributes(attrs);

					streamlistNode.addNode(childNode);
				}

				dolistNode.addNode(streamlistNode);
			}
			hdrNode.addNode(dolistNode);
		}
	}
	
	private void addStreamInfo(IEFXmlNode node, ENOIEFObjectItf obj)
	{
		Map<String,List<Map>> formatToItsStreamInfoListMap = new HashMap<String,List<Map>>();

		List<Map<String,String>> streamInfoList =obj.getStreamInfoList();
		if(streamInfoList != null)
		{
			IEFXmlNode streamInfoListNode = new IEFXmlNodeImpl(1);			
			streamInfoListNode.setName("streaminfolist");	

			// group the stream infos by their format name
			for(Iterator<Map<String,String>> itEachStreamInfo = streamInfoList.iterator(); itEachStreamInfo.hasNext();)
			{
				Map eachMap = (Map)itEachStreamInfo.next();
				List<Map> lstEachStrmInfo = null;

				String strFormatnameFromEachStrmInfo = (String)eachMap.get("formatname");
				if(strFormatnameFromEachStrmInfo == null)
				{
					strFormatnameFromEachStrmInfo = "";
				}
				
				if(formatToItsStreamInfoListMap.containsKey(strFormatnameFromEachStrmInfo))
				{
					lstEachStrmInfo = (List<Map>)formatToItsStreamInfoListMap.get(strFormatnameFromEachStrmInfo);

				}else{
					lstEachStrmInfo = new ArrayList<Map>();
					formatToItsStreamInfoListMap.put(strFormatnameFromEachStrmInfo,lstEachStrmInfo);
				}				

				lstEachStrmInfo.add(eachMap);
			}

			Set<String> setFormat = formatToItsStreamInfoListMap.keySet();
			for(String eachFormat : setFormat)
			{
				IEFXmlNode streamFormatInfoLn = new IEFXmlNodeImpl(1);			
				streamFormatInfoLn.setName("streamformatinfo");	

				streamFormatInfoLn.setAttributeValue("format",eachFormat);

				List<Map> lstEachStrmInfo = (List<Map>)formatToItsStreamInfoListMap.get(eachFormat);
				for(Map eachSteamInfoMap : lstEachStrmInfo)
				{
					IEFXmlNode streamInfoLn = new IEFXmlNodeImpl(1);			
					streamInfoLn.setName("streaminfo");	

					Hashtable attrs = new Hashtable();
					Set<String> setStreamInfoKey = eachSteamInfoMap.keySet();
					for(String eachStrmInfoKey : setStreamInfoKey)
					{
						String eachInfoVal = (String)eachSteamInfoMap.get(eachStrmInfoKey);
						if(eachStrmInfoKey.equalsIgnoreCase("filename"))
						{
							if(eachInfoVal == null)
							{
								eachInfoVal = "";
							}
							attrs.put("filename",eachInfoVal);
							
						}else if(eachStrmInfoKey.equalsIgnoreCase("synchroStatus"))
						{
							if("true".equalsIgnoreCase(eachInfoVal)){
								attrs.put("status","UPTODATE");
								
							}else{
								attrs.put("status","OBSOLETE");
							}
							
						}else if(eachStrmInfoKey.equalsIgnoreCase("hashcode"))
						{									
							if((obj).getHashcodeFromLRD().equalsIgnoreCase(eachInfoVal)){
								attrs.put("doclientstatus","UPTODATE");										
							}else{
								attrs.put("doclientstatus","OBSOLETE");
							}									
						}								
					}								
					streamInfoLn.setAttributes(attrs);
					streamFormatInfoLn.addNode(streamInfoLn);
				}
				streamInfoListNode.addNode(streamFormatInfoLn);
			}
			node.addNode(streamInfoListNode);
		}
	}

	private void updateNodeForUIEvaluation(IEFXmlNode node,ENOIEFObjectItf obj) throws Exception 
	{
		logger.logDebug(this,"Creating UI evaluation node.....");
		Hashtable uiNodeAttributes = new Hashtable();			
		uiNodeAttributes.put("Status", obj.getStatus());
		uiNodeAttributes.put("Name",obj.getObjName()); 
		uiNodeAttributes.put("State",obj.getState());
		
		uiNodeAttributes.put("Type",obj.getType());
		uiNodeAttributes.put("Rev",obj.getRevision());
		uiNodeAttributes.put("Owner",obj.getOwner()); 
		uiNodeAttributes.put("Description",obj.getDescription());

		String strObjectStatus=obj.getStatus();		
		if(strObjectStatus!=null && !strObjectStatus.isEmpty() && strObjectStatus.equals("NEW"))
		{			
			uiNodeAttributes.put("Title",obj.getTitle());  
		}
		else
		{			
			uiNodeAttributes.put("Title",obj.getTitleFromDB());  
		}		
		uiNodeAttributes.put("LockedbyFullname", obj.getLockerFullname());
		
		if (uiNodeAttributes != null) 
		{				
				Set<String> setAttrTags = uiNodeAttributes.keySet();				
				for (String key : setAttrTags) 
				{
					String strVal = (String)uiNodeAttributes.get(key);						
					IEFXmlNode newChildNode = new IEFXmlNodeImpl(8);
					newChildNode.setName(key);					
					newChildNode.setContent(strVal);						
					node.addNode(newChildNode);						
				}							
		 }		
	}
	
	private void updateNodeForUIEvaluationCustom(IEFXmlNode node, ENOIEFObjectItf obj, String tableName) throws MatrixException
	{
		logger.logDebug(this,"Creating UI evaluation node.....");
		Map tableAttributeMap = obj.getTableAttributeMap();
		
		Hashtable uiNodeAttributes = new Hashtable();
		Map idToDbMap = ENOIEFAppSerFactory.getENOIEFTableInformationServices().getIdToDbName(integSessionData_.getContext(), tableName);
		Set keySet = idToDbMap.keySet();
		for(Iterator itr = keySet.iterator(); itr.hasNext();)
		{
			String columId = (String)itr.next();
			if("Title".equalsIgnoreCase(columId))
			{
				String strObjectStatus=obj.getStatus();
				if(strObjectStatus!=null && !strObjectStatus.isEmpty() && strObjectStatus.equals("NEW"))
				{			
					uiNodeAttributes.put("Title",obj.getTitle());  
				}
				else
				{			
					uiNodeAttributes.put("Title",obj.getTitleFromDB());  
				}
			}else if("Revision".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("Revision",correctNullString(obj.getRevision()));
			}else if("Type".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("Type",correctNullString(obj.getType()));
			}else if("EnterpriseItemNumber".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("EnterpriseItemNumber",correctNullString(obj.getPartNumber()));
			}else if("Name".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("Name",correctNullString(obj.getObjName()));
			}else if("Description".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("Description", correctNullString(obj.getDescription()));
			}else if("CollaborativeSpace".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("CollaborativeSpace", correctNullString(obj.getProject()));
			}else if("MaturityState".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("MaturityState", correctNullString(obj.getState()));
			}else if("Lock".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("Lock",correctNullString(obj.isLocked()));
			}else if("LockedBy".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("LockedBy", correctNullString(obj.getLockerFullname()));
			}else if("Filename".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("Filename",correctNullString(obj.getFileName()));
			}else if("Owner".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("Owner",correctNullString(obj.getOwner()));
			}else if("Organization".equalsIgnoreCase(columId))
			{
				uiNodeAttributes.put("Organization", correctNullString(obj.getOrganization()));
			}else if((String)idToDbMap.get(columId) != null && tableAttributeMap != null && !tableAttributeMap.isEmpty())
			{
				uiNodeAttributes.put(columId, correctNullString((String)tableAttributeMap.get((String)idToDbMap.get(columId))));
			}
		}
		if (uiNodeAttributes != null) 
		{				
				Set<String> setAttrTags = uiNodeAttributes.keySet();				
				for (String key : setAttrTags) 
				{
					String strVal = (String)uiNodeAttributes.get(key);						
					IEFXmlNode newChildNode = new IEFXmlNodeImpl(8);
					newChildNode.setName(key);					
					newChildNode.setContent(strVal);						
					node.addNode(newChildNode);						
				}							
		 }		
	 }
	
	private String correctNullString(String strValue)
	{
		if(strValue == null)
		{
			strValue = "";
		}
		
		return strValue;
	}
	
	private void updateNodeForPartNumber(IEFXmlNode node,ENOIEFObjectItf obj) 
	{		
		 IEFXmlNodeImpl partNumberField = new IEFXmlNodeImpl(8);
		 partNumberField.setName("PartNumber"); 					
		 partNumberField.setContent(obj.getPartNumber());
		 node.addNode(partNumberField);	
	}
	/** Adds the attributes node into the document. */
	private void updateResponseForAttNodes(IEFXmlNode hdrNode, ENOIEFObjectItf obj )	{

		Map<String,String> uniqueRelAttributeMap = obj.getMxToCADAttrMapping();			
		
		for (String strEachKeyRel : uniqueRelAttributeMap.keySet()) 
		{	
			String strEachAttr = (String) uniqueRelAttributeMap.get(strEachKeyRel);
			IEFXmlNode childNode = new IEFXmlNodeImpl(1);
			childNode.setName("attribute");
			
			Hashtable htMxToCADAttrToDBAttrType = ((ENOIEFIntegrationSessionData)integSessionData_).gethtMxToCADAttrToDBAttrType();
			//Add type to response
			if(htMxToCADAttrToDBAttrType != null && !htMxToCADAttrToDBAttrType.isEmpty() && htMxToCADAttrToDBAttrType.containsKey(strEachKeyRel) && 
					!((String)htMxToCADAttrToDBAttrType.get(strEachKeyRel)).isEmpty())				
			{					
				String strAttrType=((String)htMxToCADAttrToDBAttrType.get(strEachKeyRel)).toLowerCase();					
				childNode.setAttributeValue("type", strAttrType);
			}
			else
			{
				childNode.setAttributeValue("type", "string");
			}
			
			IEFXmlNode att = new IEFXmlNodeImpl(1);
			att.setName("name");
			att.setContent(strEachKeyRel);
			childNode.addNode(att);	
			
			String strAttrbValues[]= strEachAttr.split("\u0007");
			for(int iCnt=0;iCnt<strAttrbValues.length;iCnt++)
			{
				IEFXmlNodeImpl attVal = new IEFXmlNodeImpl(8);
				attVal.setName("value");
				attVal.setContent(strAttrbValues[iCnt]);
				childNode.addNode(attVal);
			}			
			hdrNode.addNode(childNode);
		}	
	}
}
