/*
 * Turns a lock or unlock request XML into a list of ENOIEFObject entries, one per child of the
 * cadobjectlist node. createObjectList first builds the request's criteria object through the
 * static getLockUnlockDetailsCriteriaObject and reads two command flags from it. It then reads
 * each node's attributes through getAttribute, which turns missing attributes into empty strings.
 * The concurrent-engineering flag decides which id attribute and which LRD version supply the
 * object id and feature list, and the global configuration maps the CAD type to a matrix type. Any
 * exception during the loop is handed to ENOIEFServerException.createException under the
 * LockUnlockFailed key.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFLockUnlockDetailsCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLockUnlockDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.ENOIEFLRDVersionUtil;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * This class prepares list of objects which are to be Locked or Unlocked.
 */
public class ENOIEFLockUnlockReq
{

    /** Integration Session Data */
    MCADIntegrationSessionData integSessionData = null;

    /**
     * Passed to the global configuration lookup to select this integration's CAD-to-matrix type
     * mapping.
     */
    String integrationName = "";

    MCADServerResourceBundle serverResourceBundle = null;

    MCADServerLogger logger = null;

    /**
     * Creates instance of this class.
     * 
     * @param inIntegSessionData
     *            MCADIntegrationSessionData instance
     * @param strInName
     *            Integration name
     */
    public ENOIEFLockUnlockReq(MCADIntegrationSessionData inIntegSessionData,
            String strInName)
    {
        integSessionData = inIntegSessionData;
        integrationName = strInName;
        // The constructor calls methods on the session data, so a null session data fails here
        // with a NullPointerException.
        serverResourceBundle = inIntegSessionData.getResourceBundle();
        logger = inIntegSessionData.getLogger();
    }

    /**
     * Creates a list of ENOIEFObjectItf
     * 
     * @param lockUnlockXML
     *            {@link IEFXmlNode} object for Lock/Unlock xml
     * @return List of ENOIEFObjectItf
     * @throws MCADServerException
     */
    public List<ENOIEFObjectItf> createObjectList(IEFXmlNode lockUnlockXML) throws MCADServerException
    {
        List<ENOIEFObjectItf> retList = null;
        try
        {
            logger.logDebug(this, "Entering.....");
            
            // Filled with one entry per cadobject node; it stays empty when the list node has no
            // children.
            retList = new ArrayList<ENOIEFObjectItf>();
            // A missing cadobjectlist child gives null, the elements call then throws, and the
            // catch below wraps the exception.
            IEFXmlNode cadObjListNode = lockUnlockXML.getChildByName("cadobjectlist");
            Enumeration cadObjListEnum = cadObjListNode.elements();
            logger.logDebug(this, " CadObject list node from CSE : "+cadObjListNode.getXmlString());
            
            ENOIEFLockUnlockDetailsCriteriaObjectItf obLockUnlockCriteria=ENOIEFLockUnlockReq.getLockUnlockDetailsCriteriaObject(lockUnlockXML);
            // processUpdatedNodes makes a ceStamp mandatory on every node; checkconcurrenteng
            // selects how the id and LRD version are found for each node.
            boolean processUpdatedNodes = obLockUnlockCriteria.getCommandObject().isProcessUpdatedNodes();
            boolean isConcurrentEng=obLockUnlockCriteria.getCommandObject().isCheckconcurrenteng();
            

            while (cadObjListEnum.hasMoreElements())
            {
                IEFXmlNode cadObjectNode = (IEFXmlNode)cadObjListEnum.nextElement();
                // These values go through getAttribute, so they are never null, only empty when
                // the attribute is absent.
                String strObjType = (String)getAttribute(cadObjectNode, "type");
                String strCadId = (String)getAttribute(cadObjectNode, "cadid");
                String strObjName = (String)getAttribute(cadObjectNode, "name");
                String strObjAction = (String)getAttribute(cadObjectNode, "action");
                String cestamp = (String)getAttribute(cadObjectNode, "ceStamp");
                String macroCEStamp = (String)getAttribute(cadObjectNode, "macroceStamp");
                String xsStamp = (String)getAttribute(cadObjectNode, "xsStamp");
                String hashcodeFromLRD = (String)getAttribute(cadObjectNode, "hashcodefromlrd");
                // Read directly from the node, so these two values may be null.
                String cadorigin=cadObjectNode.getAttribute("cadorigin");
                String composerid = cadObjectNode.getAttribute("composerid");
               
                List featureList;
                String strobid;
                
            	String newCadid=composerid;

				// With concurrent engineering, the id comes from phid and falls back to busid when
				// phid is empty, and the feature list comes from the node's own lrdversion.
				// Otherwise the LRD version is taken from the whole request through the
				// default-write lookup, and only busid is used.
				if(isConcurrentEng){
            		strobid = (String)getAttribute(cadObjectNode, "phid");
            		if(MCADStringUtils.isNullOrEmpty(strobid))
            			 strobid = (String)getAttribute(cadObjectNode, "busid");
            		String strLRDVersion = (String)getAttribute(cadObjectNode, "lrdversion");
                    featureList=ENOIEFLRDVersionUtil.getFeatureList(strLRDVersion);
    
            	}
            	else {
					String strLRDVersion = ENOIEFLRDVersionUtil.getLatestLRDVersionDefaultWrite(lockUnlockXML);
					featureList = ENOIEFLRDVersionUtil.getFeatureList(strLRDVersion);
					strobid = (String)getAttribute(cadObjectNode, "busid");
                }
                
                // An empty id from either branch is reported as IEFInvalidRequest, with the node's
                // cadid in the message.
                if(MCADStringUtils.isNullOrEmpty(strobid)){
                	ENOIEFServerException.createException("IEFInvalidRequest", "Invalid Request: busid value is missing for cadid : "+strCadId,null,null);
                }      
				

                if(cestamp == null || cestamp.isEmpty())
					cestamp = "";

                String curMxType = "";
                // Uses the first matrix type mapped to the CAD type; an empty mapping throws
                // IndexOutOfBoundsException, which the outer catch wraps.
                curMxType =
                        (String)integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName)
                                .getMatrixTypeForCADType(strObjType).get(0);
                
                ENOIEFObject matrixObject = new ENOIEFObject(curMxType, strObjName, strCadId, "", "", "");
                matrixObject.setLockUnlockAction(strObjAction);
                matrixObject.setCadType(strObjType);
                matrixObject.setPhid(strobid);
                // The same resolved id is stored as both phid and cvid.
                matrixObject.setCvid(strobid);
                matrixObject.setFeatureListFromLRD(featureList);
                // composerid may be null, so getStringValue stores an empty string in its place.
                matrixObject.setAggregatorCadid(getStringValue(newCadid));
                // The optional stamps and the LRD hash code are applied only when they are present
                // and non-empty.
                if (!MCADStringUtils.isNullOrEmpty(xsStamp)) {
                	matrixObject.setXCADSynchroStampFromRequest(xsStamp);
                }
                if (!MCADStringUtils.isNullOrEmpty(hashcodeFromLRD)) {
                	matrixObject.setHashcodefromLRD(hashcodeFromLRD);
                }
                if (!MCADStringUtils.isNullOrEmpty(macroCEStamp)) {
                	matrixObject.setMacroCEStampFromRequest(macroCEStamp);
                }

                // With processUpdatedNodes set, an empty ceStamp is reported as IEFInvalidRequest.
                // Otherwise the stamp is stored as is, for example an empty string when the
                // attribute is absent.
                if((cestamp == null || cestamp.isEmpty()) && processUpdatedNodes){
                    ENOIEFServerException.createException("IEFInvalidRequest", "Invalid Request: ceStamp value is missing for cadid : "+strCadId,null,null);
                    
                } else {
                    matrixObject.setCEStampFromRequest(cestamp);
                }                
                
                if (cadorigin != null)
                {
                    matrixObject.setCadOrigin(cadorigin);
                }

                retList.add(matrixObject);
            }
        }
        catch (Exception e)
        {
            ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.LockUnlockFailed", "mcadIntegration.Server.ErrorMessage.LockUnlockFailed",null,e);            
        }
        return retList;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private String getStringValue(String strInValue)
    {
        String strOutValue = strInValue;
        
        if (strOutValue == null)
        {
            strOutValue = "";
        }

        return strOutValue;
    }

    /**
     * Gives an empty string for a missing attribute, so callers can test with isEmpty without a
     * null check.
     */
    private String getAttribute(IEFXmlNode cadNode, String attrName)
    {
        String value = cadNode.getAttribute(attrName);
        if (null == value)
        {
            value = "";
        }
        return value;
    }
    
    /**
     * Get ENOIEFLockUnlockCriteriaObject
     * 
     * @param lockUnlockXML
     *            {@link IEFXmlNode} object for Lock/Unlock xml
     * @return ENOIEFLockUnlockCriteriaObjectItf
     * @throws MCADServerException
     */
    public static ENOIEFLockUnlockDetailsCriteriaObjectItf getLockUnlockDetailsCriteriaObject(IEFXmlNode lockUnlockXML) throws MCADServerException
    {
        ENOIEFLockUnlockDetailsCriteriaObjectImpl obLockUnlockCriteria = null;
        try
        {
        	// Builds the criteria from the whole request node; a construction failure is passed to
        	// createException with the LockUnlockFailed key.
        	obLockUnlockCriteria = new ENOIEFLockUnlockDetailsCriteriaObjectImpl(lockUnlockXML);
        }
        catch (Exception e)
        {
        	ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.LockUnlockFailed", "mcadIntegration.Server.ErrorMessage.LockUnlockFailed",null,e);            
        }
        return obLockUnlockCriteria;
    }
}
