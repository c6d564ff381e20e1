/*
 * Builds the cadobjectlist XML response for a product structure. getXML walks the objects taken
 * from the structure and emits one cadobject node per object: a short node for filter objects and
 * a full node for all others. The full node gets a large attribute table first, then child nodes
 * added by helper methods in a fixed order: minor documents, stream info, UI evaluation values,
 * sys and mapped attributes, graphical properties, part number, connections, CAD extension and
 * classification attributes. The criteria's command object and protocol version, the attribute
 * synchronizer and the session data, all held from the constructor, decide which optional
 * attributes and children appear. Helpers that write non-mapped attributes share one
 * nonmappedattributes child per object, found again by name.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFInternalAttributesMaps;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFBPSDocumentObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFGraphicalPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFInternalAttributesMapsItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.IENOIEFPathEntity;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.matrixone.MCADIntegration.client.recognition.ENOIECConstants;
import com.matrixone.MCADIntegration.server.MCADServerException;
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

import matrix.db.Context;

public class ENOIEFCadObjectList
{
    /**
     * Objects to serialize, taken once from the structure in the constructor; getXML emits exactly
     * one cadobject node per entry, in list order.
     */
    List<ENOIEFObjectItf>               objectList      = null;
    /**
     * Fallback directory used by createCadObjectNode when an object has no dirname of its own; the
     * constructor overwrites the initial "" with the command object's working directory, which may
     * be null.
     */
    private String                           workingDir			= "";
    /**
     * Optional synchronizer; when null, updateNodeForAttrib writes no sys:Revision node and
     * modifiedcadattributes is always sent as "".
     */
    ENOIEFAttribSync                          attribSync		= null;
    ENOIEFCheckoutCriteriaObjectItf           criteriaObject	= null;
    /**
     * Attribute name to type table supplied by the caller and read only by
     * updateResponseForAttNodes; the UI evaluation helpers read a separate table from the session
     * data instead.
     */
    Map<String, String>                         htMxToCADAttrToDBAttrType = new Hashtable();
    /**
     * Protocol version cached at construction; only updateCadExtensionAttributes reads this field,
     * while the other version checks ask criteriaObject each time.
     */
    private float fProtocolVersion;
    private MCADIntegrationSessionData integSessionData = null;
    private String integrationName = null;


    /**
     * Only stores references and the cached version; nothing is built until getXML. pCriteria is
     * dereferenced without a check, so a null criteria ends in NullPointerException here.
     */
    public ENOIEFCadObjectList(ENOIEFProductStructureItf structure, ENOIEFCheckoutCriteriaObjectItf pCriteria,
                               ENOIEFAttribSync attribSync, Map<String, String> htTemp, MCADIntegrationSessionData integSessionData, String integrationName) throws MCADServerException
    {
        if(null == structure)
        {
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.NullOrInvalidParameter", " 'structure' : ", new NullPointerException());
        }
        criteriaObject	= pCriteria;
        // The object list is read once, so objects added to the structure after construction do
        // not appear in the response.
        objectList	= structure.getAllObjects();

        workingDir		= pCriteria.getCommandObject().getWorkingDirectory();
        this.attribSync	= attribSync;
        htMxToCADAttrToDBAttrType	= htTemp;
        this.integSessionData=integSessionData;
        this.integrationName =integrationName;
        fProtocolVersion = pCriteria.getProtocalVersion();
    }

    /**
     * Builds a new cadobjectlist node on each call. Any exception raised while building a child is
     * handed to createManagedException under the XMLCreationFailed key with the text "
     * CADObjectList response".
     */
    public IEFXmlNodeImpl getXML() throws MCADServerException
    {
        IEFXmlNodeImpl cadObjectListNode = null;
        try
        {
            cadObjectListNode	= new IEFXmlNodeImpl(1);
            cadObjectListNode.setName("cadobjectlist");
            for (ENOIEFObjectItf object : objectList)
            {
                // Filter objects carry only identity, selection, download and name data, so they
                // get the short node; every other object goes through the full node builder.
                if(object.isFilterObject())
                    cadObjectListNode.addNode(createCadObjectFilterNode(object));
                else
                    cadObjectListNode.addNode(createCadObjectNode(object));
            }
        }
        catch(Exception XMLCreationFailed)
        {
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.XMLCreationFailed", " CADObjectList response", XMLCreationFailed);
        }
        return cadObjectListNode;
    }

    /**
     * Short node for filter objects: busname and busrevision repeat the name and revision values.
     * Child nodes are added before setAttributes, and the filter root id ties the node to its
     * filter.
     */
    private IEFXmlNodeImpl createCadObjectFilterNode(ENOIEFObjectItf object) throws Exception
    {
        IEFXmlNodeImpl cadObjectNode = new IEFXmlNodeImpl(1);
        cadObjectNode.setName("cadobject");
        // Hashtable rejects null values, so each getter below must return non-null; a null raises
        // NullPointerException, which getXML turns into the XML-creation error.
        Hashtable attributeHashtable = new Hashtable();
        attributeHashtable.put("cadid", object.getCadId());
        attributeHashtable.put("bustype", object.getType());
        attributeHashtable.put("phid", object.getPhysicalId());
        attributeHashtable.put("title", object.getTitle());
        attributeHashtable.put("filterrootid", object.getFilterRootId());
        attributeHashtable.put("download", object.isDownload());
        attributeHashtable.put("selected", object.isSelected());
        attributeHashtable.put("name", object.getObjName());
        attributeHashtable.put("revision",object.getRevision());
        attributeHashtable.put("busname", object.getObjName());
        attributeHashtable.put("busrevision",object.getRevision());
        
        // Same UI evaluation, sys attribute and mapped attribute children as a full node, but none
        // of the other child sections.
        updateNodeForUIEvaluation(cadObjectNode, object);
        updateNodeForAttrib(cadObjectNode, object, attributeHashtable);
        updateResponseForAttNodes(cadObjectNode, object);
        cadObjectNode.setAttributes(attributeHashtable);
        return cadObjectNode;
    }
    
    /**
     * Full node: fills attributeHashtable, applies it with setAttributes, then adds the child
     * sections. Several values depend on the command object's flags, the protocol version and the
     * object's CAD type or class.
     */
    private IEFXmlNodeImpl createCadObjectNode(ENOIEFObjectItf object) throws Exception
    {
        IEFXmlNodeImpl cadObjectNode = new IEFXmlNodeImpl(1);
        cadObjectNode.setName("cadobject");

        // Capacity 60 with load factor 1 holds up to 60 entries before rehashing, about the number
        // of attributes put below.
        Hashtable attributeHashtable = new Hashtable(60, 1);
        attributeHashtable.put("majorid", object.getMajorId());
        attributeHashtable.put("busid", object.getBusId());
        attributeHashtable.put("bustype", object.getType());
        attributeHashtable.put("busName", object.getBusName());
        // The version gets a ".0" suffix, so version 3 is sent as "3.0"; mxversion, Ver and
        // latestversion use the same form.
        attributeHashtable.put("busRevision", object.getVersion() + ".0");
        attributeHashtable.put("cadid", object.getCadId());
        attributeHashtable.put("name", object.getName());
        attributeHashtable.put("mxtype", object.getType());
        attributeHashtable.put("mxversion", object.getVersion() + ".0");
        // Directory precedence: the object's own dirname, then workingDir, then "". For example,
        // an empty dirname with workingDir "C:/work" sends "C:/work".
        String dirname = object.getDirname();
        if(null==dirname || dirname.isEmpty())
        	dirname = workingDir;
        
        // Needed because workingDir can be null when the command object returned none, and
        // Hashtable cannot hold null.
        if(null==dirname || dirname.isEmpty())
        	dirname = "";
        attributeHashtable.put("dirname", dirname);
        attributeHashtable.put("formatname", object.getFormat());
        attributeHashtable.put("filename", object.getFileName());
        attributeHashtable.put("lid", object.getCvid());
        attributeHashtable.put("phid", object.getPhysicalId());
        attributeHashtable.put("filedate", object.getFileDate());
        attributeHashtable.put("filemodified", object.getFileDate());
        attributeHashtable.put("objectcreated", object.getObjectCreatedDate());
        attributeHashtable.put("objectmodified", object.getObjectModifiedDate());
        String ct = object.getCadType();
        attributeHashtable.put("type", ct);
        // Classification is looked up in the database only for protocol version 9 or above and
        // only when the CAD type is "undetermined" in any letter case; protocol 8 or a known type
        // sends no classification.
        if (criteriaObject.getProtocalVersion() >= 9 && ct.equalsIgnoreCase("undetermined")){
        	attributeHashtable.put("classification", object.getClassificationFromDB());
        }
        attributeHashtable.put("selected", object.isSelected());
        attributeHashtable.put("cadorigin", object.getCadOrigin());
        String cadexposition = object.getCadExposition();
	    // Only the exact string "false" is written; null, "true" or "FALSE" leave cadexposition
	    // out, since equals is case-sensitive.
	    if (cadexposition != null) {
	    	if ("false".equals(cadexposition)) {
	    		attributeHashtable.put("cadexposition", object.getCadExposition());
	    	}
	    }
        attributeHashtable.put("lock", object.getLock());
        attributeHashtable.put("load", object.getLoadStat());
        attributeHashtable.put("islocked", object.isLocked());
        attributeHashtable.put("islockable", object.isLockable());
        attributeHashtable.put("isdownloadable", object.isDownloadable());
        attributeHashtable.put("locker", object.getLocker());
        attributeHashtable.put("localcheckout", object.isLocalCheckout());
        attributeHashtable.put("parentid", object.getAggregatorCadid());
        attributeHashtable.put("renamedfrom", object.getRenamedFrom());
        attributeHashtable.put("design", object.getType());
        attributeHashtable.put("clonedfrom", object.getClonedFrom());
        attributeHashtable.put("modificationstatus", object.getModificationStatus());
        attributeHashtable.put("uuid", object.getUuid());
        attributeHashtable.put("fileSource", object.getFileSource());
        attributeHashtable.put("ceStamp", object.getCEStampFromObject());
        attributeHashtable.put("xsStamp", object.getXCADSynchroStampFromObject());
        attributeHashtable.put("description", object.getDescription());
        attributeHashtable.put("status", object.getStatus());
        attributeHashtable.put("serverstatus", object.getServerStatus());
        attributeHashtable.put("hashcode",object.getHashcode());
        attributeHashtable.put("islatestrevision", object.isLatestRevision());

        // A null or empty file size leaves the authfilesize attribute out instead of sending an
        // empty value.
        String authFileSize = object.getAuthFileSize();
        if (authFileSize != null && !"".equalsIgnoreCase(authFileSize))
            attributeHashtable.put("authfilesize", authFileSize);
        
        attributeHashtable.put("organization", object.getOrganization());
        attributeHashtable.put("project", object.getProject());

        // familyfilepath is sent only when non-empty, so the client sees its absence rather than
        // "".
        String familyFilePath = object.getFamilyFilePath();
        if(null != familyFilePath && !"".equals(familyFilePath))
        	attributeHashtable.put("familyfilepath", familyFilePath);
		
        // The global configuration is fetched from the session for this integration on each
        // object; it answers the type-class questions below.
        ENOIEFGlobalConfigObjectItf GlobalConfigItf = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
		// targettype is written only when the CAD type belongs to the TYPE_TEMPLATE_LIKE class and
		// the business type is XCADTemplate in any case; the value is the CAD type mapped for that
		// template type.
		if (GlobalConfigItf.isTypeOfClass(object.getCadType(), "TYPE_TEMPLATE_LIKE")
				&& object.getType().equalsIgnoreCase("XCADTemplate")) {
			attributeHashtable.put("targettype",
					GlobalConfigItf.getCADTypeForTemplateType(object.getCadType()));			
		}
        
        // Writes family and item keys straight into attributeHashtable, so they must be added
        // before setAttributes at the end of this block.
        addFamilyAndItemAttribs(attributeHashtable, object);
        
        // modifiedcadattributes is filled only with a synchronizer and an object status of exactly
        // "new" or "modified"; every other case, including a null status, sends "".
        if (attribSync != null) {
        	String status = object.getModifiedCADAttrVal();
			if (status != null && (status.equals("new")
					|| status.equals("modified"))) {
			    attributeHashtable.put("modifiedcadattributes", attribSync.getmodifiedCadAttribute(object.getType(), object.getCadType()));				
			} else
				attributeHashtable.put("modifiedcadattributes", "");
        } else
        	attributeHashtable.put("modifiedcadattributes", "");
        
        attributeHashtable.put("islatestrevlockable", object.isLatestRevLockable());
        attributeHashtable.put("download", object.isDownload());
        attributeHashtable.put("targetfilename", object.getTargetFileName());
		attributeHashtable.put("wsversion","");
		attributeHashtable.put("title", object.getTitle());
		
		// Only EC objects get a composerid, built from the cad ids of their aggregators.
		if(object.isEC()) {
				String composerId = buildComposerId(object);
				attributeHashtable.put("composerid", composerId);
		}
		
		String preCheckoutEval = object.getPrecheckoutEval();
		if(preCheckoutEval != null) {
			attributeHashtable.put("precheckouteval", preCheckoutEval);
		}
		// latestversion is optional; a null keeps it out, a value such as "4" is sent as "4.0".
		String latestversion = object.getLatestVersion();
		if(null != latestversion)
			attributeHashtable.put("latestversion", latestversion + ".0");
		
		// oid is sent only when the object has a non-empty value.
		String xlid = object.getOid();
		if (xlid != null && !xlid.equals(""))
			attributeHashtable.put("oid", xlid);

		String representation = object.getRepresentation();
		if (representation != null && representation.length() > 0)
			attributeHashtable.put("representation",	representation);

		// The macro stamp is read from the database only when the command runs with mceson3dexp
		// "true" on a 3DEXPERIENCE object, or when the object is marked for download; otherwise
		// macroceStamp is sent as "".
		String scope = criteriaObject.getCommandObject().getScope();
		String mceson3dexp = criteriaObject.getCommandObject().getMceson3dexp();
		String macroStamp = "";
		if (("true".equalsIgnoreCase(mceson3dexp) && object.isIEF3DEXPERIENCEObject())
				|| "true".equalsIgnoreCase(object.isDownload())){
			 macroStamp=object.getMacroCEStampFromDB();
		}
		attributeHashtable.put("macroceStamp",macroStamp);
		// In the dataexchange scope the client is told which stamp to sync files by: macroceStamp
		// when a macro stamp differs from ENOIECConstants.sEmptyString, ceStamp otherwise.
		if (scope != null && "dataexchange".equals(scope)){
			if(!macroStamp.equals(ENOIECConstants.sEmptyString)){
				attributeHashtable.put("keyforfilesync","macroceStamp");
			}
			else{
				attributeHashtable.put("keyforfilesync","ceStamp");
			}
		}
		
		// Folder id and name are sent only when the command asks for folder info.
		if (criteriaObject.getCommandObject().isGetFolderInfo()){
	    	 attributeHashtable.put("connectedfolderid",object.getConnectedFolderId());
	    	 attributeHashtable.put("connectedfolder",object.getConnectedFolderName());
	     }
		
	     // CAD file and application versions need protocol version 4 or above and the command's
	     // support flag; protocol 3 never gets them.
	     if(criteriaObject.getProtocalVersion() >= 4 && criteriaObject.getCommandObject().isSupportCADVersion()){
	    	 attributeHashtable.put("cadfileversion", object.getCadFileVersion());
	         attributeHashtable.put("cadversion", object.getCadVersion());
	     }
		
		// The attribute table is applied once it is complete; the helpers below only add children,
		// except updateNodeWithConnection, which sets aggregatedby on the node after this call.
		cadObjectNode.setAttributes(attributeHashtable);
        addMinorBPSDocNodes(cadObjectNode, object);
        
        updatestreaminfolist(cadObjectNode, object);

        // With table attributes requested, the columns of the named table drive the UI evaluation
        // children; otherwise the fixed default set is used.
        if(criteriaObject.getCommandObject().getTableAttributesValue()) {
        	String tableName = criteriaObject.getCommandObject().getTableName();
        	updateNodeForUIEvaluationCustom(integSessionData.getContext(), cadObjectNode, object, tableName);
        }
        else
        {
        	updateNodeForUIEvaluation(cadObjectNode, object);
        }
	    
        // updateNodeForAttrib receives attributeHashtable but only writes the sys:Revision child
        // node.
        updateNodeForAttrib(cadObjectNode, object, attributeHashtable);

        updateResponseForAttNodes(cadObjectNode, object);

        updateNodeForGP(cadObjectNode, object);

        updateNodeForPartNumber(cadObjectNode, object);

        updateNodeWithConnection(cadObjectNode, object);
        
        updateCadExtensionAttributes(cadObjectNode, object);

        // Runs after the UI evaluation step so it can find and reuse a nonmappedattributes child
        // created there.
        updateIPClassificationAttributes(cadObjectNode, object);
        
        // Runs last and looks up the same nonmappedattributes child by name, so its entries join
        // those already written instead of forming a second node.
        if(criteriaObject.getCommandObject().getGetNonMappedAttributes()) {
        	updateNodeWithNonMappedAttribute(cadObjectNode, object);
        }
        
        return cadObjectNode;
    }
    
    /**
     * The busType parameter receives the command's table name and is used to ask the table service
     * for the table's column ids mapped to database attribute names. Known columns are filled from
     * object getters; other columns come from the object's table attribute map.
     */
    private void updateNodeForUIEvaluationCustom(Context context, IEFXmlNode node, ENOIEFObjectItf object, String busType)
            throws Exception {

        if (ENOIEFLogger.isDebugTraceEnabled())
            ENOIEFLogger.logDebug("Creating UI evaluation node.....");

        // Values for columns outside the known list are read from this map, keyed by database
        // attribute name.
        Map objectAttMap = object.getTableAttributeMap();
        Hashtable uiEvaluationAttrs = new Hashtable();
        Map tableAttribIdvsName = ENOIEFAppSerFactory.getENOIEFTableInformationServices().getIdToDbName(context, busType);

		
		// Ids are matched ignoring case, but the child name is always the fixed spelling, so a
		// column "TITLE" is sent as "Title".
		for (Object o : tableAttribIdvsName.keySet()){
			
			String strattrID = (String) o;
			
			// The check-out keeps the title it read from the DB as the object's title (it never
			// sets the details lookup's title from DB), so the object's title is used.
			if ("Title".equalsIgnoreCase(strattrID)){
				
				uiEvaluationAttrs.put("Title", object.getTitle());
				
			}else if ("Revision".equalsIgnoreCase(strattrID)){
				uiEvaluationAttrs.put("Revision", correctNullString(object.getRevision()));
			}else if ("Type".equalsIgnoreCase(strattrID)){
				uiEvaluationAttrs.put("Type", correctNullString(object.getType()));
			}else if ("EnterpriseItemNumber".equalsIgnoreCase(strattrID)){
				uiEvaluationAttrs.put("EnterpriseItemNumber", correctNullString(object.getPartNumber()));
			}else if ("Name".equalsIgnoreCase(strattrID)){
        		uiEvaluationAttrs.put("Name", correctNullString(object.getObjName()));
			}else if ("Description".equalsIgnoreCase(strattrID)){
				uiEvaluationAttrs.put("Description", correctNullString(object.getDescription()));
			}else if ("CollaborativeSpace".equalsIgnoreCase(strattrID)){
				uiEvaluationAttrs.put("CollaborativeSpace", correctNullString(object.getProject()));
			}else if ("MaturityState".equalsIgnoreCase(strattrID)){
				uiEvaluationAttrs.put("MaturityState", correctNullString(object.getState()));
			}else if ("Lock".equalsIgnoreCase(strattrID)){
				// isLocked yields a string here, which correctNullString turns into "" when null.
				uiEvaluationAttrs.put("Lock", correctNullString(object.isLocked()));
			}else if ("LockedBy".equalsIgnoreCase(strattrID)){
        		uiEvaluationAttrs.put("LockedBy", correctNullString(object.getLockerFullname()));
			}else if ("Filename".equalsIgnoreCase(strattrID)){
        		uiEvaluationAttrs.put("Filename", correctNullString(object.getFileName()));
			}else if ("Owner".equalsIgnoreCase(strattrID)){
        		uiEvaluationAttrs.put("Owner", correctNullString(object.getOwner()));
			}else if ("Organization".equalsIgnoreCase(strattrID)){
        		uiEvaluationAttrs.put("Organization", correctNullString(object.getOrganization()));
			}else{
				// For unknown columns the id maps to a database attribute name; with no mapping,
				// or a null or empty attribute map, the column is left out.
				String dbAttrId = (String)tableAttribIdvsName.get(strattrID);
		        if (null != dbAttrId && null != objectAttMap && !objectAttMap.isEmpty()) {
		        	// The value may be null, which Hashtable.put rejects, so a missing value is
		        	// sent as "", as the known columns do through correctNullString.
		        	uiEvaluationAttrs.put(strattrID, correctNullString((String)objectAttMap.get(dbAttrId)));
		        }
			}
		}

        // The type table comes from the session data cast to ENOIEFIntegrationSessionData, so the
        // session must be of that class or a ClassCastException ends the build.
        Hashtable attributeTypeMap = ((ENOIEFIntegrationSessionData) integSessionData).gethtMxToCADAttrToDBAttrType();
		ENOIEFGlobalConfigObjectItf GlobalConfigItf = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
		
		// Because && binds tighter than ||, three cases qualify: XCADePlanProject of a
		// CAD-document-like CAD type, XCADTemplate of a template-like CAD type, or a Drawing when
		// non-mapped attributes are requested in expand or path mode.
		if (GlobalConfigItf.isTypeOfClass(object.getCadType(), "TYPE_CAD_DOCUMENT_LIKE") && object.getType().equalsIgnoreCase("XCADePlanProject")
			|| GlobalConfigItf.isTypeOfClass(object.getCadType(), "TYPE_TEMPLATE_LIKE")
					&& object.getType().equalsIgnoreCase("XCADTemplate")
			|| (object.getType().equalsIgnoreCase("Drawing")
					&& ((criteriaObject.getCommandObject().getGetNonMappedAttributes()
							&& criteriaObject.getCommandObject().getMode().equalsIgnoreCase("expand"))
							|| (criteriaObject.getCommandObject().getGetNonMappedAttributes()
									&& criteriaObject.getCommandObject().getMode().equalsIgnoreCase("path"))))) {

			IEFXmlNodeImpl NonMappedAtrributes = new IEFXmlNodeImpl(1);
			NonMappedAtrributes.setName("nonmappedattributes");
			HashMap mappedAttributes = object.getMappedAttributes();

			// Each mapped attribute with a non-empty name becomes an attribute node holding a name
			// and a value child; null or empty names are skipped.
			if (mappedAttributes != null && !mappedAttributes.isEmpty()) {

				Iterator itrNumUBAttributes = mappedAttributes.keySet().iterator();
		
				while (itrNumUBAttributes.hasNext()) {
					String attribute = (String) itrNumUBAttributes.next();
					if (attribute != null && !attribute.isEmpty()) {
						IEFXmlNodeImpl attributeNode = new IEFXmlNodeImpl(1);
						attributeNode.setName("attribute");

						IEFXmlNodeImpl nameNode = new IEFXmlNodeImpl(1);
						nameNode.setName("name");

						String strValue = (String) mappedAttributes.get(attribute);
						
						nameNode.setContent(attribute);

						IEFXmlNodeImpl valueNode = new IEFXmlNodeImpl(8);
						valueNode.setName("value");
						valueNode.setContent(strValue);
						
						// The type comes from the session table when it has a non-empty entry;
						// otherwise ea_releaseddate is typed "date" and anything else "String".
						if (attributeTypeMap.get(attribute) != null && !((String)attributeTypeMap.get(attribute)).isEmpty())
							attributeNode.setAttributeValue("type", ((String)attributeTypeMap.get(attribute)));
						else {
							if (nameNode.getContent().contentEquals("ea_releaseddate"))
								attributeNode.setAttributeValue("type", "date");
							else  attributeNode.setAttributeValue("type", "String");
						}

						attributeNode.addNode(nameNode);
						attributeNode.addNode(valueNode);
						NonMappedAtrributes.addNode(attributeNode);
					}
				}
			}

			// The wrapper is attached only when isEmpty reports false, so an object without mapped
			// attributes gets no nonmappedattributes child from this step.
			if (NonMappedAtrributes != null && !NonMappedAtrributes.isEmpty())
				node.addNode(NonMappedAtrributes);

		}
			
	    // Each collected column becomes a child named after the column with the value as content;
	    // Hashtable iteration gives no fixed child order.
	    if(uiEvaluationAttrs != null) {

		Iterator itr = uiEvaluationAttrs.keySet().iterator();
		while (itr.hasNext()) {
		    String strkey = (String) itr.next();
		    String strValue = (String) uiEvaluationAttrs.get(strkey);

				IEFXmlNode xmlNode = new IEFXmlNodeImpl(8);
		    xmlNode.setName(strkey);
		    xmlNode.setContent(strValue);
		    node.addNode(xmlNode);
		}
            }
        }
    /**
     * TO avoid null string conversion.
     * @param strValue value to check
     * @return the value, or an empty string if it was null
     */
    private String correctNullString(String strValue) {
    	// Used wherever a getter may return null, since Hashtable.put rejects null values.
    	if (strValue==null) {
			strValue = "";
		}
    	return strValue;
	}

	/**
	 * Appends to the nonmappedattributes child, creating and attaching it if the UI evaluation
	 * step did not. Only the manufacturable flag and two fixed keys from the object's non-mapped
	 * table are written.
	 */
	private void updateNodeWithNonMappedAttribute(IEFXmlNodeImpl cadObjectNode, ENOIEFObjectItf object) {

        IEFXmlNode nonMappedAttributesNode = cadObjectNode.getChildByName("nonmappedattributes");
        if(nonMappedAttributesNode == null){
        	nonMappedAttributesNode =  new IEFXmlNodeImpl(1);
        	nonMappedAttributesNode.setName("nonmappedattributes");
            cadObjectNode.addNode(nonMappedAttributesNode);
        }

        Map settingParameters = criteriaObject.getCommandObject().getSettingParameters();
        // Only the presence of the getManufacturableAttribute key matters; its value is not read.
        if(settingParameters != null && settingParameters.containsKey("getManufacturableAttribute"))
        	createNonMappedPsNode("ismanufacturable", object.isManufacturable(), nonMappedAttributesNode);
        
        // Revisioncomment and exposedplmparameters are copied only if present, and keys are
        // matched with their exact case.
        HashMap htNonMappedPsAttriTable = object.getHtNonMappedPsAttriTable();
        if(htNonMappedPsAttriTable != null && !htNonMappedPsAttriTable.isEmpty()) {
        	if(htNonMappedPsAttriTable.containsKey("Revisioncomment"))
        		createNonMappedPsNode("Revisioncomment", (String) htNonMappedPsAttriTable.get("Revisioncomment"), nonMappedAttributesNode);
        	
        	if(htNonMappedPsAttriTable.containsKey("exposedplmparameters"))
        		createNonMappedPsNode("exposedplmparameters", (String) htNonMappedPsAttriTable.get("exposedplmparameters"), nonMappedAttributesNode);           	
        }
    }

	/**
	 * Builds one attribute node with a name child and a value child and appends it to the given
	 * parent; unlike the other attribute nodes it carries no type attribute.
	 */
	private void createNonMappedPsNode(String strkey, String strValue, IEFXmlNode nonMappedAttributesNode) {
		IEFXmlNodeImpl attributeNode = null;
		IEFXmlNodeImpl nameNode = null;
		IEFXmlNodeImpl valueNode = null;
		
		attributeNode =  new IEFXmlNodeImpl(1);
		attributeNode.setName("attribute");
		
		nameNode =  new IEFXmlNodeImpl(1);
		nameNode.setName("name");
		nameNode.setContent(strkey);
		
		valueNode =  new IEFXmlNodeImpl(8);
		valueNode.setName("value");			
		valueNode.setContent(strValue);
		
		attributeNode.addNode(nameNode);
    	attributeNode.addNode(valueNode);
	
    	nonMappedAttributesNode.addNode(attributeNode);
	}
	/**
	 * This method creates response for IP classification attributes and class
	 */

	private void updateIPClassificationAttributes(IEFXmlNodeImpl cadObjectNode, ENOIEFObjectItf object) {

		// May already exist from the UI evaluation step; it is created only if one of the two
		// sections below has something to write.
		IEFXmlNode nonMappedAttributesNode = cadObjectNode.getChildByName("nonmappedattributes");
		// Both classification getters are on the concrete ENOIEFObject, so the object must be that
		// class or the cast throws ClassCastException.
		Map IPClassificationAttributeMap = ((ENOIEFObject) object).getIPClassificationAttributeMap();

		List IPClassificationClassList = ((ENOIEFObject) object).getIPClassificationClassList();
		// Class ids are wrapped in one classification node, one classid child per id in list
		// order; an empty or null list adds nothing.
		if (IPClassificationClassList != null && !IPClassificationClassList.isEmpty()) {
			if (nonMappedAttributesNode == null) {
				nonMappedAttributesNode = new IEFXmlNodeImpl(1);
				nonMappedAttributesNode.setName("nonmappedattributes");
				cadObjectNode.addNode(nonMappedAttributesNode);
			}

			IEFXmlNodeImpl classNodeWrapper = new IEFXmlNodeImpl(1);
			classNodeWrapper.setName("classification");
			nonMappedAttributesNode.addNode(classNodeWrapper);

			for (Iterator strPhyId = IPClassificationClassList.iterator(); strPhyId.hasNext();) {
				String oid = (String) strPhyId.next();
				IEFXmlNodeImpl classNode = new IEFXmlNodeImpl(1);
				classNode.setName("classid");
				classNode.setContent(oid);
				classNodeWrapper.addNode(classNode);
			}
		}
		// A non-null attribute map creates the parent even when the map is empty, so an object can
		// end with an empty nonmappedattributes node.
		if (IPClassificationAttributeMap != null) {
			if (nonMappedAttributesNode == null) {
				nonMappedAttributesNode = new IEFXmlNodeImpl(1);
				nonMappedAttributesNode.setName("nonmappedattributes");
				cadObjectNode.addNode(nonMappedAttributesNode);
			}

			IEFXmlNodeImpl attributeNode = null;
			IEFXmlNodeImpl nameNode = null;
			IEFXmlNodeImpl valueNode = null;

			// Each attribute node is attached to the parent before its children are filled; the
			// node is shared by reference, so the children still appear in the output.
			for (Iterator itr = IPClassificationAttributeMap.keySet().iterator(); itr.hasNext();) {
				String strkey = (String) itr.next();
				attributeNode = new IEFXmlNodeImpl(1);
				attributeNode.setName("attribute");
				nonMappedAttributesNode.addNode(attributeNode);
				nameNode = new IEFXmlNodeImpl(1);
				nameNode.setName("name");
				nameNode.setContent(strkey);
				attributeNode.addNode(nameNode);
				IEFXmlNodeImpl categoryNode = new IEFXmlNodeImpl(1);
				categoryNode.setName("category");
				categoryNode.setContent("CLASS_ATTRIBUTE");
				attributeNode.addNode(categoryNode);
				
				Object obj = IPClassificationAttributeMap.get(strkey);
				
				// A list value yields one value child per element, for example ["a", "b"] gives
				// two value nodes; any other value is cast to String and gives one.
				if(obj instanceof List){
					List<String> attrValuesList = (List) obj;
					
				    for(String strValue : attrValuesList){
				    	valueNode = new IEFXmlNodeImpl(8);
				    	valueNode.setName("value");	
				    	valueNode.setContent(strValue);
				    	attributeNode.addNode(valueNode);				    	
				    }		
				}
				else{
					String strValue = (String)obj;
			    	valueNode = new IEFXmlNodeImpl(8);
			    	valueNode.setName("value");			
			    	valueNode.setContent(strValue);
			    	attributeNode.addNode(valueNode);
				}
			}
		}

	}
	
    /**
     * CAD extension attributes are written only for 3DEXPERIENCE objects when the command requests
     * them and the cached protocol version is at least 1. The extension map is keyed by extension
     * name, each value a map from attribute name to value.
     */
    private void updateCadExtensionAttributes(IEFXmlNodeImpl cadObjectNode,	ENOIEFObjectItf object)
    {
        if( fProtocolVersion >= 1 && criteriaObject.getCommandObject().isIsCadExtensionAttributesRequested() && object.isIEF3DEXPERIENCEObject()  ) 
        	{
	            IEFXmlNode cadExtAttributesNode = new IEFXmlNodeImpl(1);
	            cadExtAttributesNode.setName("cadextattributes");
	            Map cadExtMap = object.getCadExtensionAttributes();
	            IEFXmlNodeImpl attributeNode = null;
	            IEFXmlNodeImpl nameNode = null;
	            IEFXmlNodeImpl valueNode = null;
	            
	            // Each attribute name is qualified with its extension, so extension "Ext1" with
	            // key "Mass" is sent as "Ext1.Mass".
	            for (Iterator keys = cadExtMap.keySet().iterator(); keys.hasNext();) 
	              {
	            	String extName	= (String) keys.next();
	            	Map attrsMap	= (Map)cadExtMap.get(extName);
	                for (Iterator itr = attrsMap.keySet().iterator(); itr.hasNext();) 
	                {
	                    String strFinalKey = (String) itr.next();
	                    String strValue = (String) attrsMap.get(strFinalKey);
	                    attributeNode = new IEFXmlNodeImpl(1);
	                    attributeNode.setName("attribute");
	                    nameNode = new IEFXmlNodeImpl(1);
	                    nameNode.setName("name");
	                    nameNode.setContent(extName+"."+strFinalKey);
	                    valueNode = new IEFXmlNodeImpl(8);
	                    valueNode.setName("value");
	                    valueNode.setContent(strValue);
	                    attributeNode.addNode(nameNode);
	                    attributeNode.addNode(valueNode);
	                    cadExtAttributesNode.addNode(attributeNode);
	                }
	            }
	           // Attached even when the extension map is empty, giving an empty cadextattributes
	           // node.
	           cadObjectNode.addNode(cadExtAttributesNode);
        	}

    }

    /**
     * Groups the object's stream maps by format name and writes one streamformatinfo per format,
     * each holding a streaminfo node per stream. A null stream list adds nothing; an empty list
     * adds an empty streaminfolist.
     */
    private void updatestreaminfolist(IEFXmlNode cadObjectNode, ENOIEFObjectItf object) {

		Map streamFormatinfoWrapper = new HashMap();
		List streamInfoAttributesList = object.getStreamInfoList();
		if (streamInfoAttributesList != null) {
			IEFXmlNode streaminfoListElement = new IEFXmlNodeImpl(1);
			streaminfoListElement.setName("streaminfolist");
			for (Iterator it = streamInfoAttributesList.iterator(); it.hasNext();) {
				Map streamInfoAttributeMap = (Map) it.next();
				// Streams without a format name are grouped under "", so they still land in one
				// streamformatinfo node.
				String formatName = (String) streamInfoAttributeMap.get("formatname");
				if (formatName == null)
					formatName = "";
				List streamInfoList = null;
				if (streamFormatinfoWrapper.containsKey(formatName)) {
					streamInfoList = (List) streamFormatinfoWrapper.get(formatName);
				} else {
					// The first stream of a format creates that format's list; later streams join
					// it. For formats A, B, A the result is A with two streams and B with one.
					streamInfoList = new ArrayList();
					streamFormatinfoWrapper.put(formatName, streamInfoList);
				}
				streamInfoList.add(streamInfoAttributeMap);
			}
			// Formats come out in HashMap order, not in the order the streams were listed; streams
			// within one format keep their list order.
			for (Iterator it = streamFormatinfoWrapper.keySet().iterator(); it.hasNext();) {
				String formatName = (String) it.next();
				IEFXmlNode formatinfoElement = new IEFXmlNodeImpl(1);
				formatinfoElement.setName("streamformatinfo");
				formatinfoElement.setAttributeValue("format", formatName);
				List streamInfolist = (List) streamFormatinfoWrapper.get(formatName);
				for (Iterator iter = streamInfolist.iterator(); iter.hasNext();) {
					Map streamInfoAttr = (Map) iter.next();
					Iterator keySet = streamInfoAttr.keySet().iterator();
					IEFXmlNode streaminfoElement = new IEFXmlNodeImpl(1);
					streaminfoElement.setName("streaminfo");
					Hashtable streamInfoAttr_values = new Hashtable();
					while (keySet.hasNext()) {
						String streamInfo_Attributekey = (String) keySet.next();
						String streamInfo_AttributeValue = (String) streamInfoAttr.get(streamInfo_Attributekey);
						// val keeps the raw value, so the null replacement below it does not
						// affect the synchroStatus and isV5 checks.
						String val = streamInfo_AttributeValue;
						// Keys are matched ignoring case but written with fixed names; keys
						// outside this list are dropped.
						if (streamInfo_Attributekey.equalsIgnoreCase("filename")) {
							if (streamInfo_AttributeValue == null)
								streamInfo_AttributeValue = "";
							streamInfoAttr_values.put("filename", streamInfo_AttributeValue);
						} else if (streamInfo_Attributekey.equalsIgnoreCase("streamkind")) {
							if (streamInfo_AttributeValue == null)
								streamInfo_AttributeValue = "";
							streamInfoAttr_values.put("streamkind", streamInfo_AttributeValue);
						} else if (streamInfo_Attributekey.equalsIgnoreCase("filesize")) {
							if (streamInfo_AttributeValue == null)
								streamInfo_AttributeValue = "";
							streamInfoAttr_values.put("filesize", streamInfo_AttributeValue);
						} else if (streamInfo_Attributekey.equalsIgnoreCase("synchroStatus")) {
							// synchroStatus is sent as "status": "true" in any case gives
							// UPTODATE, and anything else, including null, gives OBSOLETE.
							if ("true".equalsIgnoreCase(val))
								val = "UPTODATE";
							else
								val = "OBSOLETE";
							streamInfoAttr_values.put("status", val);
						} else if (streamInfo_Attributekey.equalsIgnoreCase("isV5")) {
							// isV5 is written only when true, so false or null leaves the
							// attribute out.
							if ("true".equalsIgnoreCase(val)) {
								streamInfoAttr_values.put("isV5", val);
							}
						} else if (streamInfo_Attributekey.equalsIgnoreCase("streamclassification")) {
							if (streamInfo_AttributeValue == null)
								streamInfo_AttributeValue = "";
							streamInfoAttr_values.put("streamclassification", streamInfo_AttributeValue);
						} else if (streamInfo_Attributekey.equalsIgnoreCase("streamid")) {
							if (streamInfo_AttributeValue == null)
								streamInfo_AttributeValue = "";
							streamInfoAttr_values.put("streamid", streamInfo_AttributeValue);
						}
					}
					streaminfoElement.setAttributes(streamInfoAttr_values);
					formatinfoElement.addNode(streaminfoElement);
				}
				streaminfoListElement.addNode(formatinfoElement);
			}
			cadObjectNode.addNode(streaminfoListElement);
		}
	}
    
	/**
	 * Each attached minor document becomes a document node under one documentlist; the physical id
	 * is sent as versionid. A null or empty list adds nothing, and a null field in any document
	 * makes Hashtable.put throw.
	 */
	private void addMinorBPSDocNodes(IEFXmlNode cadObjectNode, ENOIEFObjectItf object) {

		List<ENOIEFBPSDocumentObjectItf> attachedMinorBPSDocuments = object.getMinorBPSDocNodes();

		if (attachedMinorBPSDocuments != null && !attachedMinorBPSDocuments.isEmpty()) {
			IEFXmlNode minorBPSDocuNodes = new IEFXmlNodeImpl(1);
			minorBPSDocuNodes.setName("documentlist");

			Iterator itrMinorBPSDocus = attachedMinorBPSDocuments.iterator();
			while (itrMinorBPSDocus.hasNext()) {
				ENOIEFBPSDocumentObjectItf minorBPSDocument = (ENOIEFBPSDocumentObjectItf) itrMinorBPSDocus.next();

				Hashtable htMinorBPSDocument = new Hashtable();
				htMinorBPSDocument.put("format", minorBPSDocument.getFormat());
				htMinorBPSDocument.put("versionid", minorBPSDocument.getPhysicalId());
				htMinorBPSDocument.put("name", minorBPSDocument.getName());
				htMinorBPSDocument.put("filename", minorBPSDocument.getFilename());
				htMinorBPSDocument.put("revision", minorBPSDocument.getRevision());

				IEFXmlNode minorBPSDocument1 = new IEFXmlNodeImpl(1);
				minorBPSDocument1.setName("document");
				minorBPSDocument1.setAttributes(htMinorBPSDocument);

				minorBPSDocuNodes.addNode(minorBPSDocument1);
			}
			cadObjectNode.addNode(minorBPSDocuNodes);
		}
	}
    
	/**
	 * Joins the cad ids of the object's aggregators with commas. Aggregators a, b, c give "a,b,c",
	 * and an empty list gives "".
	 */
	private String buildComposerId(ENOIEFObjectItf object) {
		List aggregatorNodeList = object.getAggregatorNodeList();
		String composerId;
		StringBuilder cmpsrIdBuilder = new StringBuilder();
		int size = aggregatorNodeList.size();
		int index = 0;
		for (Iterator it = aggregatorNodeList.iterator(); it.hasNext(); index++) {
			ENOIEFObjectItf objectItf = (ENOIEFObjectItf) it.next();
			cmpsrIdBuilder.append(objectItf.getCadId());
			// Comparing index + 1 to size skips the comma after the last id, so no trailing
			// separator is written.
			if ((index + 1) != size)
				cmpsrIdBuilder.append(",");
		}
		composerId = cmpsrIdBuilder.toString();
		return composerId;
	}
    
    /**
	 * Adds the family and item attributes of the object to the given map.
	 */
	private void addFamilyAndItemAttribs(Map tempHolder, ENOIEFObjectItf objectItf) {

		// Item-like objects get item id and name, the aggregator's cad id as familyid, and the
		// family name. Nulls become "" because the target is a Hashtable in the one shown caller.
		if (objectItf.isClassOf("TYPE_FAMILY_ITEM_LIKE")) {
			String itemId = objectItf.getItemIdFromDB();
			if (itemId == null)
				itemId = "";
			tempHolder.put("itemid", itemId);
			
			String itemName = objectItf.getItemNameFromDB();
			if (itemName == null)
				itemName = "";
			tempHolder.put("itemname", itemName);
			
			String familyId = objectItf.getAggregatorCadid();
			if (familyId == null)
				familyId = "";
			tempHolder.put("familyid", familyId);
			

			String familyName = objectItf.getFamilyNameFromDB();
			if (familyName == null)
				familyName = "";
			tempHolder.put("familyname", familyName);			
		}
		// Family-like objects get model sync status, file name and file type. Both checks are
		// independent, so an object of both classes gets all seven keys.
		if (objectItf.isClassOf("TYPE_FAMILY_LIKE")) {
			String tempItemId = objectItf.getModelSynchroStatus();
			if (tempItemId == null)
				tempItemId = "";
			tempHolder.put("modelsynchrostatus", tempItemId);

			String cadfilename = objectItf.getModelFileNameFromDB();
			if (cadfilename == null)
				cadfilename = "";
			tempHolder.put("cadfilename", cadfilename);

			String modelFiletypeFromDB = objectItf.getModelFiletypeFromDB();
			if (modelFiletypeFromDB == null)
				modelFiletypeFromDB = "";
			tempHolder.put("cadfiletype", modelFiletypeFromDB);
		}
	}


    /**
     * Writes a fixed set of UI evaluation children plus mapped internal attributes, and adds a
     * nonmappedattributes child for the same three cases as the custom variant. Values go through
     * a Hashtable, so any null getter result throws.
     */
    private void updateNodeForUIEvaluation(IEFXmlNode cadObjectNode, ENOIEFObjectItf object) throws Exception {

		Hashtable uiEvaluationAttrs = new Hashtable();

		uiEvaluationAttrs.put("Type", object.getType());
		uiEvaluationAttrs.put("Lock", object.getLock());
		uiEvaluationAttrs.put("Title", object.getTitle());
		uiEvaluationAttrs.put("Name", object.getObjName());
		uiEvaluationAttrs.put("Project", object.getProject());
		uiEvaluationAttrs.put("Rev", object.getRevision());
		uiEvaluationAttrs.put("Ver", object.getVersion() + ".0");
		uiEvaluationAttrs.put("LockedBy", object.getLocker());
		uiEvaluationAttrs.put("Organization", object.getOrganization());
		uiEvaluationAttrs.put("State", object.getState());
		uiEvaluationAttrs.put("Owner", object.getOwner());
		uiEvaluationAttrs.put("Description", object.getDescription());
		// preview is always sent empty.
		uiEvaluationAttrs.put("preview", "");
		uiEvaluationAttrs.put("LockedbyFullname", object.getLockerFullname());

		String strMxAdapterAttrKey = null;
		String strAdapterAttrValue = null;
		String strMxAdapterAttrValue = null;

		// Internal attribute keys found in this mapping are sent under the mapped name; keys
		// without a mapping, or with a null value, are skipped. A mapped name equal to a fixed key
		// such as "Type" overwrites that value.
		ENOIEFInternalAttributesMapsItf attrNamesMappingItf = new ENOIEFInternalAttributesMaps();
		HashMap namesToBeMapped = object.getInternalAttributes();
		Iterator itrNumUBAttributes = namesToBeMapped.keySet().iterator();
		while (itrNumUBAttributes.hasNext()) {
			HashMap mappedNames = attrNamesMappingItf
					.getMapOfInternalAttriAdapterAttriToConnectorAttri(attrNamesMappingItf
							.getMapOfInternalAttriConnectorAttriToAdapterAttri());
			strMxAdapterAttrKey = (String) itrNumUBAttributes.next();
			if (mappedNames.get(strMxAdapterAttrKey) != null) {
				strAdapterAttrValue = (String) namesToBeMapped.get(strMxAdapterAttrKey);
				if (strAdapterAttrValue != null) {
					strMxAdapterAttrValue = (String) mappedNames.get(strMxAdapterAttrKey);
					uiEvaluationAttrs.put(strMxAdapterAttrValue, strAdapterAttrValue);
				}
			}
		}

		// Same type lookup source and session class requirement as in
		// updateNodeForUIEvaluationCustom.
		Hashtable attributeTypeMap = ((ENOIEFIntegrationSessionData) integSessionData).gethtMxToCADAttrToDBAttrType();
		ENOIEFGlobalConfigObjectItf GlobalConfigItf = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
		
        if( GlobalConfigItf.isTypeOfClass(object.getCadType(),"TYPE_CAD_DOCUMENT_LIKE") 
        		&& object.getType().equalsIgnoreCase("XCADePlanProject")
        		||   GlobalConfigItf.isTypeOfClass(object.getCadType(),"TYPE_TEMPLATE_LIKE") 
        		&& object.getType().equalsIgnoreCase("XCADTemplate")
        		||  (object.getType().equalsIgnoreCase("Drawing") && ((criteriaObject.getCommandObject().getGetNonMappedAttributes() 
        		&& criteriaObject.getCommandObject().getMode().equalsIgnoreCase("expand")) || (criteriaObject.getCommandObject().getGetNonMappedAttributes() 
        		&& criteriaObject.getCommandObject().getMode().equalsIgnoreCase("path"))))) {

		    IEFXmlNodeImpl NonMappedAtrributes = new IEFXmlNodeImpl(1);
		    NonMappedAtrributes.setName("nonmappedattributes");
    	    HashMap mappedAttributes = object.getMappedAttributes();
	    	
		    if(mappedAttributes != null && !mappedAttributes.isEmpty()) {

		    	itrNumUBAttributes = mappedAttributes.keySet().iterator();

			    while (itrNumUBAttributes.hasNext()) {
					String attribute = (String) itrNumUBAttributes.next();
					if(attribute != null && !attribute.isEmpty()) {
					    IEFXmlNodeImpl attributeNode = new IEFXmlNodeImpl(1);
					    attributeNode.setName("attribute");
					    
					    IEFXmlNodeImpl nameNode = new IEFXmlNodeImpl(1);
					    nameNode.setName("name");

					    String strValue = (String) mappedAttributes.get(attribute);
					    nameNode.setContent(attribute);
	
				 	   	IEFXmlNodeImpl valueNode = new IEFXmlNodeImpl(8);
				    	valueNode.setName("value");
					    valueNode.setContent(strValue);
					    
						if (attributeTypeMap.get(attribute) != null && !((String)attributeTypeMap.get(attribute)).isEmpty())
							attributeNode.setAttributeValue("type", ((String)attributeTypeMap.get(attribute)));
						else {
							if (nameNode.getContent().contentEquals("ea_releaseddate"))
								attributeNode.setAttributeValue("type", "date");
							else  attributeNode.setAttributeValue("type", "String");
						}
	
					    attributeNode.addNode(nameNode);
					    attributeNode.addNode(valueNode);
					    NonMappedAtrributes.addNode(attributeNode);
						}
			    }
		    }

		    if(NonMappedAtrributes != null && !NonMappedAtrributes.isEmpty())
		    	cadObjectNode.addNode(NonMappedAtrributes);

		}
		
		// One child per entry, named after the key; Hashtable iteration gives no fixed order.
		if(uiEvaluationAttrs != null){
			itrNumUBAttributes = uiEvaluationAttrs.keySet().iterator();
			while(itrNumUBAttributes.hasNext()){
				String strkey = (String)itrNumUBAttributes.next();
				String strValue = (String)uiEvaluationAttrs.get(strkey);
				
				IEFXmlNodeImpl uiEvaluationAttrNode = new IEFXmlNodeImpl(8);
				uiEvaluationAttrNode.setName(strkey);
				uiEvaluationAttrNode.setContent(strValue);
				cadObjectNode.addNode(uiEvaluationAttrNode);
			}
		}

	}

    /**
     * With a synchronizer, writes a single attribute named "sys:Revision", typed "string", holding
     * the object's revision; without one nothing is added.
     */
    private void updateNodeForAttrib(IEFXmlNode cadObjectNode, ENOIEFObjectItf object, Map attribs) {
	Map synchedAttribs = new Hashtable();
	if (attribSync != null) {
	    synchedAttribs.put("Revision", object.getRevision());
	}

	if (synchedAttribs != null && !synchedAttribs.isEmpty()) {

	    Iterator itrNumUBAttributes = synchedAttribs.keySet().iterator();
	    while (itrNumUBAttributes.hasNext()) {

		String strKey = (String) itrNumUBAttributes.next();
		String strValue = (String) synchedAttribs.get(strKey);
		IEFXmlNode attributeNode = new IEFXmlNodeImpl(1);
		attributeNode.setName("attribute");
		attributeNode.setAttributeValue("type", "string");

		IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
		nameNode.setName("name");
		nameNode.setContent("sys:" + strKey);

		IEFXmlNode valueNode = new IEFXmlNodeImpl(8);
		valueNode.setName("value");
		valueNode.setContent(strValue);

		attributeNode.addNode(nameNode);
		attributeNode.addNode(valueNode);

		cadObjectNode.addNode(attributeNode);
	    }
	}
    }

    /**
     * Writes one attribute node per entry of the object's mapped attribute table. The type comes
     * from htMxToCADAttrToDBAttrType, lower-cased, for example "Real" becomes "real", or "string"
     * when absent or empty.
     */
    private void updateResponseForAttNodes(IEFXmlNode cadObjectNode, ENOIEFObjectItf object) {

	Map dbAttribs = object.getMxToCADAttrMapping();
	Iterator iterator = dbAttribs.keySet().iterator();
	while (iterator.hasNext()) {

	    String attributeKey = (String) iterator.next();
	    String attributeValue = (String) dbAttribs.get(attributeKey);

	    IEFXmlNode attributeNode = new IEFXmlNodeImpl(1);
	    attributeNode.setName("attribute");

	    if (htMxToCADAttrToDBAttrType != null &&
			!htMxToCADAttrToDBAttrType.isEmpty() &&
			htMxToCADAttrToDBAttrType.containsKey(attributeKey) &&
			!htMxToCADAttrToDBAttrType.get(attributeKey).isEmpty())
		{
		    attributeNode.setAttributeValue("type", (String)htMxToCADAttrToDBAttrType.get(attributeKey).toLowerCase());	    
		} else {
			attributeNode.setAttributeValue("type", "string");
		}

	    IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
	    nameNode.setName("name");
	    nameNode.setContent(attributeKey);
	    attributeNode.addNode(nameNode);

	    // multiple values are separated by the BEL character
	    String[] values = attributeValue.split("\007");


	    // Each split part becomes one value child: "a" BEL "b" gives two, "" gives one empty
	    // value, and trailing empty parts are dropped by split, so "a" BEL gives one.
	    for (int i = 0; i < values.length; i++) {
	    	IEFXmlNode valueNode = new IEFXmlNodeImpl(8);
	    	valueNode.setName("value");
	    	valueNode.setContent(values[i]);
	    	attributeNode.addNode(valueNode);
	    }
	    cadObjectNode.addNode(attributeNode);
	}

    }
    
	/**
	 * Graphical properties are keyed by path, a list of ids, with a list of property objects per
	 * path; each path becomes a path node of typed attribute nodes carrying name, value and
	 * inheritance.
	 */
	private void updateNodeForGP(IEFXmlNode cadObjectNode, ENOIEFObjectItf object) {

		Map GPAttributes = object.getGraphicalProperties();
		if (!GPAttributes.isEmpty()) {

			IEFXmlNode gpNode = new IEFXmlNodeImpl(1);
			gpNode.setName("graphicalproperties");

			Iterator GPpathitr = GPAttributes.entrySet().iterator();

			while (GPpathitr.hasNext()) {

				Map.Entry path = (Map.Entry) GPpathitr.next();
				List pathList = (List) path.getKey();
				List GPList = (List) path.getValue();

				IEFXmlNodeImpl pathNode = new IEFXmlNodeImpl(1);
				pathNode.setName("path");

				// The list's toString is stripped of its brackets, so [a, b] becomes "a, b" and an
				// empty path becomes "".
				String strPath = pathList.toString();
				int length = strPath.length();
				strPath = strPath.substring(1, length - 1);
				pathNode.setAttributeValue("value", strPath);

				Iterator GPlistItr = GPList.iterator();

				while (GPlistItr.hasNext()) {

					ENOIEFGraphicalPropertiesItf GPObjItf = (ENOIEFGraphicalPropertiesItf) GPlistItr.next();

					IEFXmlNode attributeNode = new IEFXmlNodeImpl(1);
					attributeNode.setName("attribute");
					attributeNode.setAttributeValue("type", "string");

					IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
					nameNode.setName("name");
					nameNode.setContent(GPObjItf.getKey());

					IEFXmlNode valueNode = new IEFXmlNodeImpl(8);
					valueNode.setName("value");
					valueNode.setContent(GPObjItf.getGPValue());

					IEFXmlNode inherticeNode = new IEFXmlNodeImpl(8);
					inherticeNode.setName("inheritance");
					inherticeNode.setContent(GPObjItf.isInheritedObject());

					attributeNode.addNode(nameNode);
					attributeNode.addNode(valueNode);
					attributeNode.addNode(inherticeNode);

					pathNode.addNode(attributeNode);
				}

				gpNode.addNode(pathNode);
			}

			cadObjectNode.addNode(gpNode);
		}
	}
    
    /**
     * A PartNumber child is always added, even when the object has no part number.
     */
    private void updateNodeForPartNumber(IEFXmlNode cadObjectNode, ENOIEFObjectItf object){
		IEFXmlNodeImpl partNumberNode = new IEFXmlNodeImpl(8);
		partNumberNode.setName("PartNumber");
		partNumberNode.setContent(object.getPartNumber());
		cadObjectNode.addNode(partNumberNode);
    }

    /**
     * Marks the node with the cad id of the object that aggregates it through a PLM connection, if
     * any, and lists the cad ids of connected path entities. Both getters sit on the concrete
     * ENOIEFObject.
     */
    private void updateNodeWithConnection(IEFXmlNode cadObjectNode, ENOIEFObjectItf object)
    {
        ENOIEFObjectItf objectItf = ((ENOIEFObject)object).getAggregatorOfPLMConnection(); 
        if(null != objectItf)
        {
            // Set directly on the node, after setAttributes has already applied the main attribute
            // table.
            cadObjectNode.setAttributeValue("aggregatedby", objectItf.getCadId());
        }
        
        // Each path entity gives one path node whose value is the cad id of the entity's value
        // object; a null or empty list adds no pathlist.
        List connectedPathList = ((ENOIEFObject)object).getPathEntities();
        if( null != connectedPathList && !connectedPathList.isEmpty())
        {
            IEFXmlNode pathListNode = new IEFXmlNodeImpl(1);
            pathListNode.setName("pathlist");
            
            for(Iterator it = connectedPathList.iterator(); it.hasNext(); )
            {
                IENOIEFPathEntity connectedPath  = (IENOIEFPathEntity)it.next();
                String pathValue = connectedPath.getValueObject().getCadId();
                
                IEFXmlNode pathNode = new IEFXmlNodeImpl(1);
                pathNode.setName("path");
                pathNode.setAttributeValue("value", pathValue);
                pathListNode.addNode(pathNode);
            }
            
            cadObjectNode.addNode(pathListNode);
        }
    }

}
