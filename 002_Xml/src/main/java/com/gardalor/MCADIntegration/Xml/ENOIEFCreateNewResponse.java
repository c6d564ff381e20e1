/*
 * Serialises created objects as a cadobjectlist node with one cadobject child per object, in list
 * order, whose attributes are bustype, name, busrevision, phid, cadid, title and filename.
 * getResponse passes MCADServerException through and hands any other exception to
 * createManagedException with the XMLCreationFailed key.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;
import java.util.List;

public class ENOIEFCreateNewResponse {
	public IEFXmlNode getResponse(List<ENOIEFObjectItf> createdObjects) throws Exception
	{
		IEFXmlNode response = null; 			
		try
		{
			response = new IEFXmlNodeImpl(1);
			response = new IEFXmlNodeImpl(1);
			response.setName("cadobjectlist");
			// An empty list yields a cadobjectlist node with no children.
			for (ENOIEFObjectItf enoIEFObjectItf : createdObjects) {
				createCadObjNodes(enoIEFObjectItf, response);
			}
		}
		catch(MCADServerException anyEx)
		{
			throw anyEx;
		}
		catch(Exception anyEx){
			StringBuffer errMsg = new StringBuffer(24);
			errMsg.append(": Create New Response ");
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.XMLCreationFailed", errMsg.toString(),anyEx);
		}
		return response;
	}
	
	private IEFXmlNode createCadObjNodes(ENOIEFObjectItf enoIEFObjectItf,IEFXmlNode response) throws Exception
	{
		IEFXmlNode cadobjectElem = new IEFXmlNodeImpl(1);
		cadobjectElem.setName("cadobject");

		// Hashtable rejects null values, so any getter returning null makes its put throw
		// NullPointerException, which getResponse then wraps.
		java.util.Hashtable table = new java.util.Hashtable();
		table.put("bustype", enoIEFObjectItf.getBustype());
		table.put("name",enoIEFObjectItf.getName());
		table.put("busrevision", enoIEFObjectItf.getRevision());
		table.put("phid",enoIEFObjectItf.getPhid());
		table.put("cadid",enoIEFObjectItf.getCadId());
		table.put("title",enoIEFObjectItf.getTitle());
		table.put("filename",enoIEFObjectItf.getFileName());

		Hashtable<String, String> attrTable = new Hashtable<String, String>();
		// The values are copied into a typed table because setAttributes takes a Hashtable of
		// strings.
		attrTable.putAll(table);
		cadobjectElem.setAttributes(attrTable);
		response.addNode(cadobjectElem);
		return response;
	}
}
