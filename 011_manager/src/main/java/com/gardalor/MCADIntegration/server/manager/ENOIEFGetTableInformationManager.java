/*
 * Returns server table information with NLS names for the language named in the request node's
 * "language" attribute. The client protocol version is checked first. The handler's XML result is
 * then wrapped as a "StateSuccessful" response. Any Throwable becomes a "StateFailed" response
 * whose text is that Throwable's message.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.server.handler.ENOIEFGetTableInformationHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.Hashtable;

import matrix.db.Context;

/**
 *
 * Handles the GetTableInformation command invocation. A command to get the table information
 * from the server and get the NLS Table Information.
 *
 */

public class ENOIEFGetTableInformationManager extends ENOIEFManager
{
	/**
	 * Only stores the table in the inherited parametersTable field.
	 */
	public ENOIEFGetTableInformationManager(Hashtable aParametersTable) {
		this.parametersTable = aParametersTable;
	}

	public IEFServerResponse getTableInformation(Hashtable aParams,
                                                 Object aRequestObject,
                                                 MCADIntegrationSessionData aSessionData) {

		IEFServerResponse aServerResponse = null;
		try
		{
			// The secure context is used for the thread update, the protocol check and the
			// handler.
			Context context = aSessionData.getSecContext();

			//update thread with context information
			updateThread(Thread.currentThread(),context);
			
			String clientProtocol = (String) aParams.get("version");
			// check protocol compatibility
			ENOIEFProtocolValidationHelper protocolValidationHelper = new ENOIEFProtocolValidationHelper(context, aSessionData);
			// A version mismatch throws here, before the request node is read.
			protocolValidationHelper.compatibilityCheckForProtocol("getTableInformation", clientProtocol);

			IEFXmlNode requestCommandNode = (IEFXmlNode)aRequestObject;
			String sLanguage = requestCommandNode.getAttribute("language");
			ENOIEFGetTableInformationHandler aHandler = new ENOIEFGetTableInformationHandler(context,sLanguage,aSessionData);
		
			// The context and session data are passed again here even though the handler's
			// constructor already received them.
			IEFXmlNode sReturnString = aHandler.getTableInformationWithNLSNames(context, requestCommandNode, aSessionData);
			aServerResponse = getResponseObject(sReturnString, "StateSuccessful");
		}
		catch(Throwable th)
		{

    		// The Throwable's message, which may be null, becomes the response text instead of a
    		// localized error key.
    		String sErrCode = th.getMessage();
	        th.printStackTrace();
	        aServerResponse = getResponseObject(sErrCode, "StateFailed");
		}

		return aServerResponse;

	}
}
