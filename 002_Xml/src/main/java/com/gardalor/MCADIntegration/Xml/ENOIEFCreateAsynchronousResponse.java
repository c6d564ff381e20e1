/*
 * Builds a fixed acknowledgement for an asynchronous command. The response node carries the
 * command name from the criteria, iid 1 and result success as attributes, and its info child holds
 * a reason reading "Command <name> started".
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateAsynchronousResponseCriteriaObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;

public class ENOIEFCreateAsynchronousResponse {
	ENOIEFCreateAsynchronousResponseCriteriaObjectItf criteriaObject = null;
	
	public ENOIEFCreateAsynchronousResponse(ENOIEFCreateAsynchronousResponseCriteriaObjectItf criteriaObject)
	{
		this.criteriaObject = criteriaObject;
	}
	public IEFXmlNode createResponse()
	{
		// Hashtable rejects null values, so a null command name makes the put below throw
		// NullPointerException.
		String cname = criteriaObject.getCommandObject().getCname();
		IEFXmlNodeImpl responseXml = new IEFXmlNodeImpl(1);
		responseXml.setName("response");
		Hashtable<String, String> htAttr = new Hashtable<String, String>();
		htAttr.put("cname", cname);
		htAttr.put("iid", "1");
		htAttr.put("result","success");
		responseXml.setAttributes(htAttr);
		IEFXmlNodeImpl infoXml = new IEFXmlNodeImpl(1);
		infoXml.setName("info");
		IEFXmlNodeImpl reasonXml = new IEFXmlNodeImpl(1);
		reasonXml.setName("reason");
		reasonXml.setContent("Command "+cname+" started");
		infoXml.addNode(reasonXml);
		responseXml.addNode(infoXml);
		return responseXml;
	}

}
