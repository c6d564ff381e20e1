/*
 * Turns a SyncLocalRecognition request into objects the server can work on. prepareObjectList
 * reads each child of the request's "cadobjectlist" element, copies its attributes into a new
 * ENOIEFObject with defaults for missing values, and wraps the resulting list in an
 * ENOIEFProductStructure that has no relationships. getSyncLocalRecognitionObject hands the whole
 * request node to the ENOIEFSyncLocalRecognitionObjectImpl constructor. Both methods pass any
 * exception to MCADServerException.createManagedException with a message key and a short context
 * string.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFSyncLocalRecognitionObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSyncLocalRecognitionObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ENOIEFSyncLocalRecognitionRequest {


	/**
     * This method will prepare ENOIEFProductStructureItf having product structure and cadobject details
     * which were provided by XCAD in request.
     *
     * @param	XMLRequest					An IEFXmlNode object representing the command request xml
     * @return	ENOIEFProductStructureItf	The product structure holding the requested cad objects
    **/
    public static ENOIEFProductStructureItf prepareObjectList(IEFXmlNode XMLRequest)
        throws MCADServerException
        {
            ENOIEFProductStructure productStructure = null;
            List cadObjectList = null;
            try {

            	cadObjectList = new ArrayList();
                IEFXmlNode objectList = (IEFXmlNode) XMLRequest.getChildByName("cadobjectlist");

                // Every child of "cadobjectlist" is read as a CAD object; element names are not
                // checked here.
                for(Enumeration enumCadObject = objectList.elements(); enumCadObject.hasMoreElements();) {
                	IEFXmlNode cadObject = (IEFXmlNode) enumCadObject.nextElement();
                	String nodeType = cadObject.getAttribute("bustype");
                	String nodeName = cadObject.getAttribute("busname");
                    String nodeRevision = cadObject.getAttribute("busrevision");
                    String nodeBusId = cadObject.getAttribute("busid");
                    String nodeDirName = cadObject.getAttribute("dirname");
                    String nodeHashCode = cadObject.getAttribute("hashcode");
                    String nodePhId = cadObject.getAttribute("phid");
                    String cadObjectType = cadObject.getAttribute("type");
                    String fileName = cadObject.getAttribute("filename");
                    String streamKind = cadObject.getAttribute("streamkind");
                    String cadOrigin = cadObject.getAttribute("cadorigin");
                    String cadId = cadObject.getAttribute("cadid");

                    // A missing phid becomes an empty string so it can stand in for the business
                    // id on the next line.
                    if(nodePhId == null)        nodePhId = "";
                    // Example: busid "" and phid "P" give nodeBusId "P"; with both attributes
                    // absent, nodeBusId ends up as "".
                    if(nodeBusId == null || nodeBusId.isEmpty())     nodeBusId = nodePhId;

                    ENOIEFObject cadObj = new ENOIEFObject(nodeType, nodeName, nodeRevision, nodeBusId);
					// The cadid is set only when non-empty, so otherwise the object keeps whatever
					// cadid its constructor gave it.
					if(null != cadId && !"".equals(cadId))
						cadObj.setCadId(cadId);
					// File and directory names are stored as "" rather than null, while the
					// hashcode is passed on as read, null included.
					if(null == fileName)
						fileName = "";
                    cadObj.setFileName(fileName);
					if(null == nodeDirName)
						nodeDirName = "";
                    cadObj.setDirname(nodeDirName);
                    cadObj.setHashcode(nodeHashCode);
                    // type, streamkind and cadorigin are set only when the attribute exists,
                    // leaving the object's own values otherwise.
                    if(null != cadObjectType) {
                    	cadObj.setCadType(cadObjectType);
					}
					if (streamKind != null) {
						cadObj.setStreamKind(streamKind);
					}
					if (cadOrigin != null) {
						cadObj.setCadOrigin(cadOrigin);
					}
                    cadObjectList.add(cadObj);
                }

                // The relationship list is left empty: this request yields a flat set of objects
                // with no links between them.
                List relationshipList = new ArrayList();
                productStructure = new ENOIEFProductStructure(cadObjectList, relationshipList);

            } catch (Exception e) {
                // Logged at debug level only; the error itself is passed on through
                // createManagedException below.
                ENOIEFLogger.logDebug("[ENOIEFSyncLocalRecognitionRequest.prepareObjectList] Exception :" + e.getMessage());
            StringBuffer errorMsgParam = new StringBuffer(32);
            errorMsgParam.append(": SyncLocalRecognition Request");
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreationOfObjectListFailed", errorMsgParam.toString(), e);
            }
            return productStructure;
        }

	public static ENOIEFSyncLocalRecognitionObjectItf getSyncLocalRecognitionObject(IEFXmlNode XMLRequest)throws MCADServerException{
        ENOIEFSyncLocalRecognitionObjectImpl syncRecognitionObj = null;
        try
        {
        	// All parsing of the request is left to the constructor of the implementation class.
        	syncRecognitionObj = new ENOIEFSyncLocalRecognitionObjectImpl(XMLRequest);
        }
        catch (Exception e)
        {
    		StringBuffer errorMsgParam	= new StringBuffer(33);
    		errorMsgParam.append(
    				": SyncLocalRecognition Request.");
    		MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandObjectFailed",
    				errorMsgParam.toString(),e);
        }
        return (ENOIEFSyncLocalRecognitionObjectItf) syncRecognitionObj;

	}
}
