package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.MCADException;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class is for uses of IEFX commands to configure the MCAD Server with Client
 * parameters.
 */
public class ENOIEFConfigurationManager extends ENOIEFManager {


	/**
	 * The parameters table is kept on the manager so servlet parameters can be read later.
	 */
	public ENOIEFConfigurationManager(Hashtable i_parametersTable) {
		this.parametersTable = i_parametersTable;
	}

	/**
	 * This method will fetch the Global Configuration Object for integration and pass to client along with message.
	 * 
	 * @param params
	 *            contains the parameters sent in the URL of servlet.
	 * @param argTable
	 *            contains the Command content.
	 * @param integSessionData
	 *            contains the data that applies to a IEF session
	 * @return The server response object.
	 * @throws MCADException
	 * 
	 */

	public IEFServerResponse getGlobalConfigObject(Hashtable params, Object argTable, MCADIntegrationSessionData integSessionData) throws MCADException {
		IEFServerResponse snd = null;

		ENOIEFLogger.logDebug("[ENOIEFConfigurationManager.getGlobalConfigObject]integSessionData->" + integSessionData);
		try {
			// The user name is read first, because the error branch below includes it in the
			// message. A session without a security context fails here and goes to the catch
			// block.
			String strUserName = integSessionData.getSecContext().getUser();
			String strIntegrationName = getServletParameter(params, "IntegrationName");
			ENOIEFLogger.logDebug("[ENOIEFConfigurationManager.getGlobalConfigObject]integrationName->" + strIntegrationName);

			String strErrorMessage = "";
			String strErrorKey = "StateFailed";
			// A null integration name is reported as an unsupported integration with its own error
			// key. A missing configuration object uses StateFailed.
			if (strIntegrationName != null) {
				HashMap hmXGCOInfo = integSessionData.getXGlobalConfigObject(integSessionData.getContext(), strIntegrationName);
				if (hmXGCOInfo != null) {
					ENOIEFLogger.logDebug("[ENOIEFConfigurationManager.getGlobalConfigObject]hmXGCOInfo content:->" + hmXGCOInfo.size());
					// On success, the whole configuration map is returned as the response payload.
					snd = getResponseObject(hmXGCOInfo, "StateSuccessful");
				} else {
					// The map is sized for its single entry, which the resource message uses as a
					// placeholder.
					Hashtable<String, Object> hashtable = new Hashtable<String, Object>(1);
					hashtable.put("INTEGRATION", strIntegrationName);
					String sGCOFailed = "mcadIntegration.Server.Message.FailedToGetGlobalConfigObject";
					strErrorMessage = integSessionData.getStringResource(sGCOFailed, hashtable);
					ENOIEFLogger.logDebug("[ENOIEFConfigurationManager.getGlobalConfigObject]Failed to get Global config. Object->");
					snd = getResponseObject(strErrorMessage, strErrorKey);
				}
			} else {
				Hashtable<String, Object> hashtable = new Hashtable<String, Object>(1);
				// The name is null here and Hashtable rejects null values, so its text is put.
				hashtable.put("INTEGRATION", String.valueOf(strIntegrationName));
				hashtable.put("USER", strUserName);
				String sErrorMessage = "mcadIntegration.Server.Message.IEFUPSUnsupportedIntegration";
				strErrorMessage = integSessionData.getStringResource(sErrorMessage, hashtable);
				strErrorKey = "IEFUPSUnsupportedIntegration";
				ENOIEFLogger.logDebug("[ENOIEFConfigurationManager.getGlobalConfigObject]Failed to get Global config. Object->");
				snd = getResponseObject(strErrorMessage, strErrorKey);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ENOIEFLogger.logError("", ex);
			// Any exception becomes a StateFailed response carrying its message, which may be
			// null.
			snd = getResponseObject(ex.getMessage(), "StateFailed");
		}
		return snd;
	}// End of getGlobalConfigObject
}
