/*
 * Reads the children of an item preview download request's objectlist node. Each child becomes an
 * ENOIEFObject built from its bus type, name, revision and id attributes, and the CAD type is
 * added when the node carries one.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Class that creates item objects from <b>ItemPreviewFileDownloadRequest.xml</b>
 *
 */
public class ENOIEFPreviewFileDownloadRequest
{

    /**
     * Creates list of {@link ENOIEFObjectItf} objects from <b>ItemPreviewFileDownloadRequest.xml</b>
     * @param itemPreviewFileDownloadRequestNode
     * @throws Exception 
     */
    public static List<ENOIEFObjectItf> prepareObjectList(IEFXmlNode itemPreviewFileDownloadRequestNode) throws Exception
    {
    	List<ENOIEFObjectItf> itemList = new ArrayList<ENOIEFObjectItf>();
        // A missing objectlist child gives null, and the elements call then throws
        // NullPointerException out of prepareObjectList.
        IEFXmlNode objectListNode = (IEFXmlNode) itemPreviewFileDownloadRequestNode.getChildByName("objectlist");
        Enumeration objectListEnum = objectListNode.elements();
        
        IEFXmlNode objectNode = null;
        while(objectListEnum.hasMoreElements())
        {
            objectNode = (IEFXmlNode) objectListEnum.nextElement();            
            String busName = objectNode.getAttribute("busname");
            String busId = objectNode.getAttribute("busid");
            String busType = objectNode.getAttribute("bustype");
            String busRevision = objectNode.getAttribute("busrevision");
            String cadType = objectNode.getAttribute("type");
            
            // The bus attributes are passed on as read and may be null when absent; only the CAD
            // type is checked before use.
            ENOIEFObject obItem = new ENOIEFObject(busType, busName, busRevision, busId);

            if (null != cadType)
            {
            	obItem.setCadType(cadType);
            }
            itemList.add(obItem);
           
        }
        
        return itemList;
    }
}
