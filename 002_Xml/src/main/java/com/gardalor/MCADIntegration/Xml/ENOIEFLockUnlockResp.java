package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class creates response for Lock/Unlock request. It prepares two sub-nodes <b>successlist</b> and
 * <b>failurelist</b>.
 * <b>successlist</b> will contain <b>cadobject</b> for object which are successfully locked or unlocked and
 * <b>failurelist</b> will contain <b>cadobject</b> for object which failed to be locked or unlocked.
 */
public class ENOIEFLockUnlockResp
{
    /**
     * Objects whose lock/unlock status decides whether they go to the success or the failure list.
     */
    List<ENOIEFObjectItf> objectList = null;

    IEFXmlNode cadObjNode = null;

    /**
     * Creates instance of this class.
     * 
     * @param objectList
     *            List of ENOIEFObjectItf instance which is contain information for LockUnlock request
     * @throws MCADServerException
     */
    public ENOIEFLockUnlockResp(List<ENOIEFObjectItf> objectList) throws MCADServerException
    {
        if (null == objectList) {
            MCADServerException.createManagedException(
                    "mcadIntegration.Server.ErrorMessage.NullOrInvalidParameter", " 'objectList' ",
                    new NullPointerException());
        }
        this.objectList = objectList;
    }

    /**
     * Creates XML response.
     * 
     * @return IEFXmlNode object with response
     * @throws MCADServerException
     */
    public IEFXmlNode getResponse() throws MCADServerException
    {
        IEFXmlNode lockandUnlockOutputNode = null;

        try
        {
            lockandUnlockOutputNode = new IEFXmlNodeImpl(1);
            lockandUnlockOutputNode = new IEFXmlNodeImpl(1);
            lockandUnlockOutputNode.setName("cadobjectlist");

            IEFXmlNodeImpl successList = new IEFXmlNodeImpl(1);
            successList.setName("successlist");
            IEFXmlNodeImpl failureList = new IEFXmlNodeImpl(1);
            failureList.setName("failurelist");

            // Both list nodes are always present in the response, even when empty.
            lockandUnlockOutputNode.addNode(successList);
            lockandUnlockOutputNode.addNode(failureList);

            for (Iterator i = objectList.iterator(); i.hasNext();)
            {
                ENOIEFObjectItf objectItf = (ENOIEFObjectItf)i.next();
                this.createCadObjNodes(objectItf, failureList, successList);
            }      
        }
        catch (Exception e)
        {
            StringBuffer sbMessageKey = new StringBuffer(25);
            sbMessageKey.append(": Lock/Unlock Response ");

            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.XMLCreationFailed",
                                                       sbMessageKey.toString(), e);
        }

        return lockandUnlockOutputNode;
    }

    /**
     * Creates "<b>cadobject</b>" XML node. This node will be constructed with ENOIEFObjectItf instance's IDs as
     * attributes and other information as sub-node.
     * 
     * @param objectItf
     *            ENOIEFObjectItf instance
     * @param failureList
     *            IEFXmlNodeImpl instance which is contain object for failed Locked/Unlocked
     * @param successList
     *            IEFXmlNodeImpl instance which is contain object for successfully Locked/Unlocked
     * @return returns the list node the created node was added to
     */
    private IEFXmlNode createCadObjNodes(ENOIEFObjectItf objectItf, IEFXmlNodeImpl failureList, IEFXmlNodeImpl successList)
    {

        IEFXmlNode cadObjectNode = new IEFXmlNodeImpl(1);
        cadObjectNode.setName("cadobject");

        Hashtable attribtable = null;
        // The lock/unlock status flag decides which list the node goes to and which attributes and
        // tags it carries.
        if (objectItf.getLockUnlockStatus())
        {
            attribtable = new Hashtable();
           
            // Hashtable rejects nulls, so a null locker, cadid, phid or busid throws; the
            // exception is reported by getResponse as XMLCreationFailed.
            attribtable.put("lockedby", objectItf.getLocker());
            attribtable.put("islocked", objectItf.isLocked());
            attribtable.put("cadid", objectItf.getCadId());
            attribtable.put("phid", objectItf.getPhid());
            attribtable.put("busid", objectItf.getBusId());
            
            //set attributes
            Hashtable attribVector = new Hashtable();
            attribVector.putAll(attribtable);
            cadObjectNode.setAttributes(attribVector);

            String sourceObj = "";
            addTag("SourceObj", sourceObj, cadObjectNode);
            addTag("Description", objectItf.getDescription(), cadObjectNode);
            addTag("Type", objectItf.getType(), cadObjectNode);
            addTag("Lockedby", objectItf.getLocker(), cadObjectNode);
            // This call passes isLocked() to addTag, which takes a String parameter.
            addTag("Lock", objectItf.isLocked(), cadObjectNode);
            addTag("ClonedFrom", "", cadObjectNode);
            addTag("Action", "", cadObjectNode);
            addTag("Name", objectItf.getObjName(), cadObjectNode);
            addTag("Alerts", "", cadObjectNode);
            addTag("Project", "", cadObjectNode);
            addTag("Rev", objectItf.getRevision(), cadObjectNode);
            addTag("Title", objectItf.getTitleFromDB(), cadObjectNode);
            // The version is the revision with ".0" appended, for example "A" becomes "A.0"; the
            // same rule is used for "mxversion" on failure.
            addTag("Ver", objectItf.getRevision()+ ".0", cadObjectNode);
            addTag("Status", objectItf.getStatus(), cadObjectNode);
            addTag("State", objectItf.getState(), cadObjectNode);
            addTag("Owner", objectItf.getOwner(), cadObjectNode);
            addTag("Workspaces", "", cadObjectNode);
            addTag("LockedbyFullname", objectItf.getLockerFullname(), cadObjectNode);

            successList.addNode(cadObjectNode);
            return successList;
        }
        else
        {
            attribtable = new Hashtable();
            attribtable.put("cadid", objectItf.getCadId());
            attribtable.put("mxtype", objectItf.getType());
            attribtable.put("name", objectItf.getObjName());
            attribtable.put("mxversion", objectItf.getRevision()+ ".0");
            attribtable.put("phid", objectItf.getPhid());
            attribtable.put("busid", objectItf.getBusId());
            String errorCode = objectItf.getErrorCode();
            // errorcode is optional, and this check keeps a null value out of the Hashtable.
            if(errorCode!=null)
            	attribtable.put("errorcode", errorCode);

            //set attributes
            Hashtable attribVector = new Hashtable();
            attribVector.putAll(attribtable);
            cadObjectNode.setAttributes(attribVector);

            // Add tag reason
            addTag("reason", objectItf.getLockUnlockFailReason(), cadObjectNode);

            failureList.addNode(cadObjectNode);
            return failureList;
        }        
    }

    private void addTag(String sTagName, String sTagValue, IEFXmlNode parentNode)
    {
        // Tag nodes use constructor argument 8, unlike the element nodes (1), and carry only text
        // content.
        IEFXmlNode childNode = new IEFXmlNodeImpl(8);
        childNode.setName(sTagName);
        childNode.setContent(sTagValue);
        parentNode.addNode(childNode);
    }

}
