/*
 * Builds the XML response for a checkout from a product structure and checkout criteria. The
 * result is a response root holding one info node, which in turn holds, in this order, the
 * relationship list, the CAD object list and the structure node. The tree is built on the first
 * getResponse call and cached in a field, so later calls return the same node. The CAD object list
 * also needs the attribute sync, session data and integration name, which only the five-argument
 * constructor supplies.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;

/**
 * This is class responsible for creation of the response document
 * for "CheckoutEx"
 */
public class ENOIEFCheckoutExResponse {

	ENOIEFProductStructureItf productStructure = null;
	ENOIEFCheckoutCriteriaObjectItf criteriaObject = null;
	IEFXmlNodeImpl response = null;
	ENOIEFAttribSync attribSync =null;

	private MCADIntegrationSessionData integSessionData = null;
	private String integrationName = null;

	public ENOIEFCheckoutExResponse(ENOIEFCheckoutCriteriaObjectItf page_criteriaObject,ENOIEFProductStructureItf page_ProductStructure, ENOIEFAttribSync attribSync,
			MCADIntegrationSessionData page_integSessionData, String page_integrationName)
	{
		this.productStructure = page_ProductStructure;
		this.criteriaObject = page_criteriaObject;
		this.attribSync = attribSync;
		this.integSessionData= page_integSessionData;
		this.integrationName = page_integrationName;
	}

	/**
	 * @param page_criteriaObject
	 * @param page_ProductStructure
	 */
	public ENOIEFCheckoutExResponse(ENOIEFCheckoutCriteriaObjectItf page_criteriaObject,ENOIEFProductStructureItf page_ProductStructure)
	{
		// Sets only the structure and criteria; attribSync, integSessionData and integrationName
		// stay null.
		this.productStructure = page_ProductStructure;
		this.criteriaObject = page_criteriaObject;
	}

	/**
	 * Returns the response node, creating it on first call
	 * @throws MCADServerException
	 */
	public IEFXmlNodeImpl getResponse() throws MCADServerException
	{
		// Once built, the node is reused, so later changes to the structure or criteria are not
		// reflected in it.
		if(null==response)
		{
			response=createCheckoutResponseRootNode();
		}
		return response;
	}

	/**
	 * creates the root node
	 * @throws MCADServerException
	 */
	private IEFXmlNodeImpl createCheckoutResponseRootNode() throws MCADServerException {

		IEFXmlNodeImpl statusXML =null;
		try
		{
			statusXML= new IEFXmlNodeImpl(1);
			statusXML.setName("response");
			//** Creating info node
			IEFXmlNodeImpl commandNode = new IEFXmlNodeImpl(1);
			commandNode.setName("info");
			statusXML.addNode(commandNode);

			/**
			 * Creating Realtionship Node
			 */
			IEFXmlNodeImpl relListNode= new ENOIEFRelationshipList(productStructure).getXml();
			// The relationship list is attached under info, not under the response root.
			commandNode.addNode(relListNode);

			// The session data is cast to ENOIEFIntegrationSessionData to fetch the attribute-type
			// table that the CAD object list needs, so it must be an instance of that class.
			Hashtable attrTypeTab = ((ENOIEFIntegrationSessionData)integSessionData).gethtMxToCADAttrToDBAttrType();
			/**
			 * Creting CadObjectList Node
			 */
			ENOIEFCadObjectList cadObjList = new ENOIEFCadObjectList(this.productStructure,this.criteriaObject,attribSync,attrTypeTab, this.integSessionData, this.integrationName);
			IEFXmlNodeImpl cadObjectListNode= cadObjList.getXML();		
			commandNode.addNode(cadObjectListNode);

			/**
			 * Creting Structure Node
			 */
			ENOIEFStructure structureNode = new ENOIEFStructure(productStructure);
			IEFXmlNodeImpl structureNodeXml= structureNode.getXml();
			commandNode.addNode(structureNodeXml);	
		}catch(MCADServerException mcadSEx){
			// Server exceptions keep their own key; any other exception is wrapped with the
			// XMLCreationFailed key.
			throw mcadSEx;
		}catch(Exception anyEx){
			StringBuffer errMsg = new StringBuffer(24);
			errMsg.append(": CheckoutEx Response ");
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.XMLCreationFailed", errMsg.toString(),anyEx);
		}
		return statusXML;
	}
}
