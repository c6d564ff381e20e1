/*
 * Builds the criteria object for an asynchronous-response request from the whole request node. Any
 * exception from that construction is handed to MCADServerException.createManagedException with
 * the CreatingCommandObjectFailed key and a CheckinEx context string.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCreateAsynchronousResponseCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateAsynchronousResponseCriteriaObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFCreateAsynchronousRequest{
	

public static ENOIEFCreateAsynchronousResponseCriteriaObjectItf getCreateAsynchronousResponseCriteriaObject(IEFXmlNode   anyNode) throws MCADServerException
	{
		ENOIEFCreateAsynchronousResponseCriteriaObjectImpl createAsynchronousResponseCriteriaObject=null;
		try{
			// All reading of the request node happens inside the implementation's constructor.
			createAsynchronousResponseCriteriaObject=new  ENOIEFCreateAsynchronousResponseCriteriaObjectImpl(anyNode);
		}catch(Exception anyException){
			StringBuffer errMsg = new StringBuffer(22);
		    errMsg.append(": CheckinEx Request.");
		    MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandObjectFailed", errMsg.toString(), anyException);
		}
		return (ENOIEFCreateAsynchronousResponseCriteriaObjectItf)createAsynchronousResponseCriteriaObject;
	}
}
