/*
 * Reads the objects to create from the cadobjectlist child of a request node, and builds the
 * create-new criteria object from the same node. createObjectList, an instance method, checks each
 * entry for the required attributes and builds one object per entry from its cadid and
 * templatephid, in document order. Exceptions raised inside its loop, including any raised by the
 * validation step, are caught by its generic handler and passed to
 * ENOIEFServerException.createException with the CreateObjectsFailed key.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCreateNewCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateNewCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ENOIEFCreateNewRequest {
	public List<ENOIEFObjectItf> createObjectList(IEFXmlNode anyNode) throws MCADServerException{
		List<ENOIEFObjectItf> objectsList = null;
		try
		{
			if (ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("ENOIEFCreateNewRequest::createObjectList Entering");;

			objectsList=new ArrayList<>();
			
			IEFXmlNode childByName = ((IEFXmlNode)anyNode.getChildByName("cadobjectlist"));
			Enumeration anyEnum = childByName.elements();
			// Logs the whole incoming cadobjectlist XML; the string is built only when debug
			// tracing is on.
			if (ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("ENOIEFCreateNewRequest::createObjectList cadObjectList node from CSE: "+ childByName.getXmlString());
			
			while(anyEnum.hasMoreElements())
			{
				IEFXmlNode cadObj=(IEFXmlNode)anyEnum.nextElement();

				String cadid = cadObj.getAttribute("cadid");
				String title = cadObj.getAttribute("title");
				String templatePhid = cadObj.getAttribute("templatephid");
				String bustype = cadObj.getAttribute("bustype");
				String fileName = cadObj.getAttribute("filename");
				String cadtype = cadObj.getAttribute("type");

				// Title, templatephid, bustype, filename and type must all be non-empty; cadid is
				// not checked and only appears in the message.
				if(MCADStringUtils.isNullOrEmpty(title)||MCADStringUtils.isNullOrEmpty(templatePhid)||MCADStringUtils.isNullOrEmpty(bustype)||MCADStringUtils.isNullOrEmpty(fileName)||MCADStringUtils.isNullOrEmpty(cadtype)){
					ENOIEFServerException.createException("IEFInvalidRequest", "Invalid Request: title OR templatephid OR bustype OR filename value is missing for cadid : "+cadid,	null, null);
				}				
				// Objects are keyed by cadid and template phid here, not by type, name and
				// revision as in checkout requests.
				ENOIEFObject object = new ENOIEFObject(cadid,templatePhid);
				object.setTitle(title);
				object.setBustype(bustype);
				object.setFileName(fileName);
				object.setCadType(cadtype);

				objectsList.add(object);
			}
		}catch(Exception e)
		{
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", "mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", null, e);
		}
		return objectsList;
	}
		
		/**
		 *  Method to get CreateNewCriteria Object
		 * @param anyNode
		 * @return ENOIEFCreateNewCriteriaObjectItf
		 * @throws MCADServerException
		 */
		public static ENOIEFCreateNewCriteriaObjectItf getCreateNewCriteriaObject(IEFXmlNode   anyNode) throws MCADServerException
		{
		    ENOIEFCreateNewCriteriaObjectImpl createNewCriteriaObject=null;
			try{
				createNewCriteriaObject=new  ENOIEFCreateNewCriteriaObjectImpl(anyNode);
			}catch(Exception anyException){
				ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", "mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", null, anyException);
			}
			// The cast through Object lets the compiler accept the conversion; at runtime it
			// succeeds only if the implementation implements the interface.
			return (ENOIEFCreateNewCriteriaObjectItf)(Object)createNewCriteriaObject;
		}
}
