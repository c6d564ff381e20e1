package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.beans.DSCClientExistanceVerifier;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.managers.IEFManager;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;

import java.util.Hashtable;

/**
 * This class is for uses of IEFX commands to check the Client existance status.
 * 
 * The client calls it to refresh the 'Client Existance Timer' kept in the session, so that the
 * server timer checking the client existance does not abort its transactions.
 */
public class ENOIEFClientExistanceManager extends ENOIEFManager {

	/**
	 * The parameters table is kept on the manager so servlet parameters can be read later.
	 */
	public ENOIEFClientExistanceManager(Hashtable i_parametersTable) {
		this.parametersTable = i_parametersTable;
	}

	/**
	 * This method will update the client existance to MCADIntegrationSessionData.
	 * 
	 * @param params
	 *            contains the parameters sent in the URL of servlet.
	 * @param argTable
	 *            contains the Command content.
	 * @param mcadSessionData
	 *            contains the data that applies to a IEF session
	 * @return The server response object.
	 * 
	 */

	public IEFServerResponse updateClientExistance(Hashtable params, Object argTable, MCADIntegrationSessionData mcadSessionData) {

		IEFServerResponse snd = null;
		String Id = null;
		try {
			// Get Client existance verifier from MCADSessionData
			DSCClientExistanceVerifier clientExistanceVerifier = (DSCClientExistanceVerifier)mcadSessionData.getSessionObjectByKey("MCAD_CLIENT_CHECK_TIMER");
			// A missing timer is not treated as an error. The response still reports success, with
			// a different message.
			if(clientExistanceVerifier != null) {
				ENOIEFLogger.logDebug("[ENOIEFClientExistanceManager.updateClientExistance] Updating the ClientCheckTimer from the session....");
				// Marking the client as present keeps the next periodic check from aborting this
				// session's transactions.
				clientExistanceVerifier.setClientExists();
				snd = IEFManager.getResponseObject("Client Existance updated","StateSuccessful");
			}
			else {
				ENOIEFLogger.logDebug("[ENOIEFClientExistanceManager.updateClientExistance] Client Existance timer object not found....");
				snd = IEFManager.getResponseObject("Client Existance timer object not found","StateSuccessful");
			}

		} catch (Throwable ex) {
			// Any failure, including a missing session data object, becomes a StateFailed response
			// carrying the exception message, which may be null.
			String errorMsg = ex.getMessage();
			ENOIEFLogger.logError("Exception in ENOIEFClientExistanceManager", ex);
			snd = IEFManager.getResponseObject(errorMsg, "StateFailed");
		}
		return snd;
	}// End of updateClientExistance
}
