/*
 * Builds a "cadobjectlist" XML node for a checkout response, with one "cadobject" child per object
 * of a product structure. The constructor takes the object list from the structure and the working
 * directory from the criteria's command object. getXML walks that list, and for each object
 * createCadObjectNode fills a Hashtable of XML attributes, with help from the family, composer and
 * graphical-property helpers. Any exception raised while building goes to
 * MCADServerException.createManagedException with an XML-creation-failed message key.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFGraphicalPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFCadObjectListLight {

    /**
     * Objects to serialise, taken once from the product structure in the constructor; their order
     * sets the order of the "cadobject" children.
     */
    List<ENOIEFObjectItf> objectList = null;
    /**
     * Fallback directory for objects that carry no dirname of their own.
     */
    private String workingDir = "";
    private String mode = "";

    ENOIEFCheckoutCriteriaObjectItf criteriaObject = null;
    /**
     * Optional; when null, every object gets an empty "modifiedcadattributes" value.
     */
    ENOIEFAttribSync attribSync= null;

    public ENOIEFCadObjectListLight(ENOIEFProductStructureItf productStructure, ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFAttribSync attribSync) throws MCADServerException {
        if (null == productStructure) {
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.NullOrInvalidParameter", " 'structure' : ", (Exception) new NullPointerException());
        }
        this.criteriaObject = criteriaObject;

        objectList = productStructure.getAllObjects();

        // Dereferences criteriaObject and its command object, so both must be non-null. The
        // working directory is read once here, not on each getXML call.
        workingDir = criteriaObject.getCommandObject().getWorkingDirectory();
        mode = criteriaObject.getCommandObject().getMode();
        this.attribSync = attribSync;
    }

    public IEFXmlNodeImpl getXML() throws MCADServerException {
        IEFXmlNodeImpl xmlNodeToReturn = null;
        try {

            xmlNodeToReturn = new IEFXmlNodeImpl(1);
            xmlNodeToReturn.setName("cadobjectlist");
            // An empty object list yields a "cadobjectlist" node with no children.
            Iterator<ENOIEFObjectItf> objectItrPtr = objectList.iterator();

            ENOIEFObjectItf tempObjectItfPtr;

            while (objectItrPtr.hasNext()) {
                tempObjectItfPtr = objectItrPtr.next();
                xmlNodeToReturn.addNode(createCadObjectNode(tempObjectItfPtr));

            }

        } catch (Exception e) {

            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.XMLCreationFailed", " CADObjectList response", e);
        }
        return xmlNodeToReturn;
    }

    private IEFXmlNodeImpl createCadObjectNode(ENOIEFObjectItf tempObjectItf)  throws Exception {
        IEFXmlNodeImpl childNode = new IEFXmlNodeImpl(1);
        childNode.setName("cadobject");
        // Hashtable rejects null keys and values with NullPointerException, which is why the
        // string values below are normalised away from null before being put.
        Hashtable thisHash = new Hashtable(60, 1);
        thisHash.put("majorid", tempObjectItf.getMajorId());
        thisHash.put("busid", tempObjectItf.getBusId());
        thisHash.put("bustype", tempObjectItf.getType());
        thisHash.put("cadid", tempObjectItf.getCadId());
        thisHash.put("mxtype", tempObjectItf.getType());

        String dirName = tempObjectItf.getDirname();
        // Falls back to the working directory when the object has no dirname, e.g. a null dirname
        // with workingDir "C:\\work" gives "C:\\work".
        if (null == dirName || dirName.isEmpty()) {
            dirName = workingDir;
        }
        // Covers the case where the working directory is also null or empty, so a null is never
        // put into the table.
        if (null == dirName || dirName.isEmpty()) {
            dirName = "";
        }
        thisHash.put("dirname", dirName);
        thisHash.put("lid", tempObjectItf.getCvid());
        thisHash.put("phid", tempObjectItf.getPhysicalId());
        thisHash.put("type", tempObjectItf.getCadType());
        thisHash.put("selected", tempObjectItf.isSelected());
        thisHash.put("cadorigin", tempObjectItf.getCadOrigin());
        thisHash.put("lock", tempObjectItf.getLock());
        thisHash.put("islocked", tempObjectItf.isLocked());
        thisHash.put("locker", tempObjectItf.getLocker());
        thisHash.put("parentid", tempObjectItf.getAggregatorCadid());
        thisHash.put("design", tempObjectItf.getType());

        thisHash.put("modificationstatus", tempObjectItf.getModificationStatus());
        thisHash.put("uuid", tempObjectItf.getUuid());
        thisHash.put("fileSource", tempObjectItf.getFileSource());
        String cestamp = tempObjectItf.getCEStampFromObject();
        thisHash.put("ceStamp",cestamp);
        //set family attributes
        addFamilyAndItemAttribs(thisHash, tempObjectItf);

        if (attribSync != null) {
            String modificationStatus = tempObjectItf.getModifiedCADAttrVal();
            // Mapped CAD attribute names are looked up only for objects whose modified-attribute
            // status is "new" or "modified"; all other branches still write the key with an empty
            // value, so "modifiedcadattributes" is present on every node.
            if (modificationStatus != null && (modificationStatus.equals("new") || modificationStatus.equals("modified"))) {
                String mappedAttribReturn = attribSync.getmodifiedCadAttribute(tempObjectItf.getType(), tempObjectItf.getCadType());
                if (!mappedAttribReturn.isEmpty()) {
                    thisHash.put("modifiedcadattributes", mappedAttribReturn);
                }
                else {
                    thisHash.put("modifiedcadattributes", "");
                }
            }
            else {
                thisHash.put("modifiedcadattributes", "");
            }
        }
        else {
            thisHash.put("modifiedcadattributes", "");
        }

        thisHash.put("download", tempObjectItf.isDownload());
        // "composerid" is written only for objects where isEC() is true; other objects omit the
        // attribute entirely.
        if(tempObjectItf.isEC())
        {
        	thisHash.put("composerid",buildComposerId(tempObjectItf));
        }
        String objectId = tempObjectItf.getOid();
		// "oid" is omitted when the object id is null or empty, instead of being written as an
		// empty value.
		if(objectId != null && !objectId.equals("")) thisHash.put("oid",objectId);
		
		String macroCE = "";
        // The macro CE stamp is read from the database only when the download flag is the string
        // "true" (any case); otherwise "macroceStamp" is written as empty.
        if("true".equalsIgnoreCase(tempObjectItf.isDownload()))
        {
        	macroCE = tempObjectItf.getMacroCEStampFromDB();
        }
		thisHash.put("macroceStamp",macroCE);

        Set<String> typeClass = tempObjectItf.getClassification();
        // Joins the classification names with "|", e.g. {"A", "B"} gives "A|B" in the set's
        // iteration order; an empty set gives an empty string.
        String strTypeClass = String.join("|", typeClass);

        thisHash.put("typeclass", strTypeClass);

        childNode.setAttributes(thisHash);
        // Graphical properties go in as a child element, not as attributes, so this runs after the
        // attribute table has been set.
        updateNodeForGP(childNode, tempObjectItf);
        return childNode;

    }
    
    /**
     * Joins the CAD ids of the object's aggregators with commas, e.g. aggregators with ids c1 and
     * c2 give "c1,c2"; an empty list gives an empty string.
     */
    private String buildComposerId(ENOIEFObjectItf objTemp) {

		List<ENOIEFObjectItf> aggregatorNodeList = objTemp.getAggregatorNodeList();
		StringBuilder composerId = new StringBuilder();
		Iterator<ENOIEFObjectItf> itr = aggregatorNodeList.iterator();
		while(itr.hasNext())
		{
			ENOIEFObjectItf aggregatorObject = itr.next();
			composerId.append(aggregatorObject.getCadId());
			// The separator is added only when another id follows, so the result has no trailing
			// comma.
			if(itr.hasNext()) composerId.append(",");
		}
		return composerId.toString();

	}

    private void addFamilyAndItemAttribs(Hashtable<String, String> thisHash, ENOIEFObjectItf oifObjectItf)
    {
        //  set the atttibutes for family item .. family item id
        if(oifObjectItf.isClassOf("TYPE_FAMILY_ITEM_LIKE"))
        {
            String familyID = oifObjectItf.getAggregatorCadid();
            // Null aggregator id is replaced by an empty string so the Hashtable put cannot fail.
            if(familyID == null) familyID = "";
            thisHash.put("familyid",familyID);
        }

        if(oifObjectItf.isClassOf("TYPE_FAMILY_LIKE"))
        {
            String modelSynchroStatus= oifObjectItf.getModelSynchroStatus();
            if(modelSynchroStatus == null ) modelSynchroStatus = "";
            thisHash.put("modelsynchrostatus",modelSynchroStatus);
        }

    }

    /**
     * Builds one child element per table entry, named after the key and holding the value as
     * content; the order of the elements follows Hashtable key iteration, not the order of the
     * puts.
     */
    private void updateNodeForUIEvaluation(IEFXmlNode childNode, ENOIEFObjectItf tempObjectItf) {
        Hashtable hTable = new Hashtable();
        hTable.put("Type", tempObjectItf.getType());
        hTable.put("Lock", tempObjectItf.getLock());
        hTable.put("Title", tempObjectItf.getTitle());
        hTable.put("Name", tempObjectItf.getObjName());
        hTable.put("Project", tempObjectItf.getProject());
        hTable.put("Rev", tempObjectItf.getRevision());
        // Appends ".0" to the version, e.g. version "3" is shown as "3.0".
        hTable.put("Ver", (tempObjectItf.getVersion()) + ".0");
        hTable.put("LockedBy", tempObjectItf.getLocker());
        hTable.put("Organization", tempObjectItf.getOrganization());
        hTable.put("State", tempObjectItf.getState());
        hTable.put("Owner", tempObjectItf.getOwner());
        hTable.put("Description", tempObjectItf.getDescription());
        hTable.put("preview", "");
        hTable.put("LockedbyFullname", tempObjectItf.getLockerFullname());

        if (hTable != null) {
            IEFXmlNode evalNode;
            Set keySet = hTable.keySet();
            Iterator keyIterator = keySet.iterator();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                String value = (String) hTable.get(key);
                evalNode = new IEFXmlNodeImpl(8);
                evalNode.setName(key);
                evalNode.setContent(value);
                childNode.addNode(evalNode);
            }
        }
    }

    /**
     * For each entry of the object's Matrix-to-CAD attribute map, appends an "attribute" element
     * whose "name" holds the map key and whose "value" holds the mapped CAD name.
     */
    private void updateResponseForAttNodes(IEFXmlNode thisNode, ENOIEFObjectItf localObjectItf) {
        Map attrMap = localObjectItf.getMxToCADAttrMapping();
        Set keySet = attrMap.keySet();
        Iterator iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String cadKey = (String) attrMap.get(key);
            IEFXmlNode attrNode = new IEFXmlNodeImpl(1);
            attrNode.setName("attribute");
            attrNode.setAttributeValue("type", "string");
            IEFXmlNode attrNameNode = new IEFXmlNodeImpl(1);
            attrNameNode.setName("name");
            attrNameNode.setContent(key);
            IEFXmlNode attrValueNode = new IEFXmlNodeImpl(8);
            attrValueNode.setName("value");
            attrValueNode.setContent(cadKey);

            attrNode.addNode(attrNameNode);
            attrNode.addNode(attrValueNode);

            thisNode.addNode(attrNode);
        }
    }

    /**
     * Groups graphical properties by path: each map key is a list of path segments and each value
     * is a list of key/value property objects, and each becomes a "path" element holding one
     * "attribute" element per property.
     */
    private void updateNodeForGP(IEFXmlNode objNode, ENOIEFObjectItf tempObjectItf) {
        Map gpAttribs = tempObjectItf.getGraphicalProperties();
        // Objects with no graphical properties get no "graphicalproperties" element at all.
        if (!gpAttribs.isEmpty()) {
            IEFXmlNode tempNode = new IEFXmlNodeImpl(1);
            tempNode.setName("graphicalproperties");
            Set keys = gpAttribs.entrySet();
            for (Iterator i = keys.iterator(); i.hasNext();) {
                Map.Entry mEntry = (Map.Entry) i.next();
                List pathList = (List) mEntry.getKey();
                List keyValList = (List) mEntry.getValue();
                IEFXmlNode pathNode = new IEFXmlNodeImpl(1);
                pathNode.setName("path");
                String temp = pathList.toString();
                // A standard list prints as "[a, b]", so stripping the first and last characters
                // gives "a, b"; an empty path list gives an empty string.
                pathNode.setAttributeValue("value", temp.substring(1, temp.length() - 1));
                for (Iterator k = keyValList.iterator(); k.hasNext();) {
                    IEFXmlNode attrNode = new IEFXmlNodeImpl(1);
                    ENOIEFGraphicalPropertiesItf gpItf = (ENOIEFGraphicalPropertiesItf) k.next();
                    attrNode.setName("attribute");
                    attrNode.setAttributeValue("type", "string");
                    IEFXmlNode attrNameNode = new IEFXmlNodeImpl(1);
                    attrNameNode.setName("name");
                    attrNameNode.setContent(gpItf.getKey());
                    IEFXmlNode attrValueNode = new IEFXmlNodeImpl(8);
                    attrValueNode.setName("value");
                    attrValueNode.setContent(gpItf.getGPValue());
                    attrNode.addNode(attrNameNode);
                    attrNode.addNode(attrValueNode);
                    pathNode.addNode(attrNode);
                }
                tempNode.addNode(pathNode);
            }
            objNode.addNode(tempNode);
        }
    }

}
