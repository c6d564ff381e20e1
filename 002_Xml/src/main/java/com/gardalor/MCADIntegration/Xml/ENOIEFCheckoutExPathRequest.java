/*
 * Parses a CheckoutExPath request XML into a product structure. createStructure first looks up the
 * global configuration named by the request's "cse" attribute. It then reads the cadobjectlist and
 * relationshiplist children into the inherited cadidDecObject and relIdRelObject maps, and only
 * after that passes the "structure" child to the inherited prepareStrucure. Finally it builds the
 * product structure from the values of both maps and computes its paths before returning it.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * This calss is wrapper over the XML for CheckoutExPath.
 *
 */
public class ENOIEFCheckoutExPathRequest extends ENOIEFStructureRequestAbs
{

    /**
     * Kept from construction; no method shown here reads it.
     */
    ENOIEFCheckoutCriteriaObjectItf  criteriaObjectCheckoutExPath = null;

    public ENOIEFCheckoutExPathRequest(MCADIntegrationSessionData intersessionObj, ENOIEFCheckoutCriteriaObjectItf criteriaObjectCheckoutExPath)
    {
        integSessionData						= intersessionObj;
        this.criteriaObjectCheckoutExPath   = criteriaObjectCheckoutExPath;
    }

    /*
     * create Structure for CheckoutExPath Request
     *
     * It reads the CAD objects, relationships list and structure in order to create the structure
     *
     * @param node IEFXmlNode
     * @return ENOIEFProductStructureItf
     * @throws MCADServerException
     */
    @Override
    public ENOIEFProductStructureItf createStructure(IEFXmlNode node) throws MCADServerException
    {
        ENOIEFProductStructureItf structureObj = null;
        try
        {
            String cseName 	   = node.getAttribute("cse");
            // The global configuration is looked up by the cse attribute of the request's root
            // node and stored in the inherited gco field.
            gco	= integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(),cseName);

            // read the cad objects information list
            readCadObjNode(node);
            // read the Relationship information
            readRelashionshipListNode(node);
            // prepare the structure
            prepareStrucure(node);

            // Objects and relationships come from the map values, so a repeated cadid or rid keeps
            // only the last one read, and list order follows the maps' iteration order.
            ArrayList objectList = new ArrayList(cadidDecObject.values());
            ArrayList relList = new ArrayList(relIdRelObject.values());

            structureObj = new ENOIEFProductStructure(objectList, relList);
            structureObj.computePath(null);

        } catch(MCADServerException me){
          // Managed exceptions pass through unchanged; any other failure is reported under the
          // CreateOrUpdateStructureFailed message key.
          throw me;
        } catch(Exception e){
            StringBuffer error   = new StringBuffer(39);
            error.append(" ENOIEFCheckoutExPathRequest Request ");
            MCADServerException.createManagedException( "mcadIntegration.Server.ErrorMessage.CreateOrUpdateStructureFailed", error.toString(), e);
        }
        return structureObj;
    }

    /*
	 * Read CAD objects from XML Request and create "IEFObject" for each object
	 * Add this to the structure object
	 *
	 * @param node IEFXmlNode
	 * @throws Exception
	 */
    private void readCadObjNode(IEFXmlNode node) throws Exception
    {
        IEFXmlNode cadobjlist = (IEFXmlNode)(node.getChildByName("cadobjectlist"));
        // The cadobjectlist child is required, since elements() is called on it without a null
        // check.
        Enumeration objList = (Enumeration)cadobjlist.elements();
        while(objList.hasMoreElements()){
            IEFXmlNode objectNode = (IEFXmlNode)(objList.nextElement());

            String physicalId 		= objectNode.getAttribute("phid");


            String cadId = objectNode.getAttribute("cadid");
            String completion =objectNode.getAttribute("completion");
            // A missing phid becomes ""; every object is marked selected and keeps its completion
            // attribute as read, which may be null.
            if(null== physicalId){
                physicalId ="";
            }

            ENOIEFObject	newObject   = new ENOIEFObject(cadId, physicalId);
            newObject.setCompletion(completion);
            newObject.setIsSelected("true");
            cadidDecObject.put(cadId, newObject);

        }
    }

    /*
     * Read relationships information sent out with XML request
     *
     * @param node IEFXmlNode
     * @throws Exception
     */
    private void readRelashionshipListNode(IEFXmlNode node) throws Exception
    {
        IEFXmlNode relListNode = MCADXMLUtils.getChildNodeWithName(node, "relationshiplist");

        Enumeration relationshipList = relListNode.elements();

        while(relationshipList.hasMoreElements()){
            IEFXmlNode relNode = (IEFXmlNode)(relationshipList.nextElement());

            String relId   = relNode.getAttribute("rid");
            String physicalId 		= relNode.getAttribute("phid");
            // Unlike objects, a relationship's phid is passed as read and may be null.
            ENOIEFRel newRel   = new ENOIEFRel(relId, physicalId);
            relIdRelObject.put(relId, newRel);
        }
    }

    /*
     * CheckoutExPath Request
     * It creates structure object
     *
     * @param node IEFXmlNode
     * @throws MCADServerException
     */
    private void prepareStrucure(IEFXmlNode node) throws MCADServerException
    {
        // The structure child is found here, and the base class receives both it and the whole
        // request node; any failure is logged and reported under the
        // XMLPrepareStructureForCheckinExRequestFailed message key.
        IEFXmlNode structureNode = MCADXMLUtils.getChildNodeWithName(node, "structure");
        try {
            super.prepareStrucure(structureNode, node);
        } catch (Exception e) {
            ENOIEFLogger.logError(e.getMessage(), e);
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.XMLPrepareStructureForCheckinExRequestFailed",null, e);
        }
    }
}
