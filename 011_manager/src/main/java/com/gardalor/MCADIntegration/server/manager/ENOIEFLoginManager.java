/*
 * Handles two login commands that share one sequence. Each reads the integration name and
 * transaction id from the request, fetches the context for that id, tags the logger with user and
 * id, and runs a login handler. It then applies the requested user-account action on the database
 * context and builds a success response. When the request carries a client date-time pattern, the
 * pattern, time-zone offset and locale are kept in the session. handleLoginCommand takes its
 * user-detail request from the parameter table and returns plain error strings, while
 * handleLoginCommandForPLMCSA parses the passed login node and wraps failures in a login failure
 * response. Neither method starts or ends a transaction itself.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.Xml.ENOIEFLoginRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFLoginResponse;
import com.gardalor.MCADIntegration.Xml.ENOIEFUserDetailsRequest;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.handler.ENOIEFLoginHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFUserAccountsHelper;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.List;

public class ENOIEFLoginManager extends ENOIEFManager {
	/**
	 * Constructor
	 * 
	 * @param htblParam
	 *            Hashtable object
	 */
	public ENOIEFLoginManager(Hashtable htblParam) throws Exception {
		// Kept for the base class updateThread, which reads TransactionUID from this table.
		this.parametersTable = htblParam;
	}

	/**
	 * Handles the login command
	 * 
	 * @param htblParam
	 *            Request parameters
	 * @param loginNode
	 *            Request object
	 * 
	 * @param session
	 *            MCADIntegrationSessionData object
	 * @return IEFServerResponse Response object
	 * @exception Exception
	 *                if operation fails
	 */
	public IEFServerResponse handleLoginCommand(Hashtable htblParam,
			Object loginNode, MCADIntegrationSessionData session)
			throws Exception {
		Object responseObject = null;

		String errorMessage = null;
		String errorCode = null;

		IEFXContext context = null;

		List userDetailsList = null;
		Hashtable output = null;

		IEFXmlNode loginNodeObject = null;
		try {
			String strCADIntegrationName = getServletParameter(htblParam,
					"IntegrationName");
			// get the transactionUID
			String strTransactionUID = getServletParameter(htblParam,
					"TransactionUID");
			ENOIEFXManageContextHelper contextHelper = null;
			
			contextHelper = new ENOIEFXManageContextHelper(session);
			// The context is only looked up here. This method neither starts a transaction on it
			// nor closes it.
			context = (IEFXContext) contextHelper
					.getContext(strTransactionUID);
			ENOIEFLogger.logDebug("handleLoginCommand(): getcontext: for-transid->"+strTransactionUID+
					"---user-->"+session.getLoginUser()+
					"---got-->"+context );
			// Must follow getContext, because updateThread skips the logger update when the
			// context is null.
			updateThread(Thread.currentThread(), context);
			// The user-detail node is read from the parameter table under userdetaillist; the
			// loginNode argument is not read in this method.
			loginNodeObject = (IEFXmlNode) htblParam.get("userdetaillist");
			userDetailsList = new ENOIEFUserDetailsRequest()
					.getDetailsRequested(loginNodeObject);

			// Login user here

			ENOIEFLoginHandler objLoginHandler = new ENOIEFLoginHandler(context,
					session, strCADIntegrationName, strTransactionUID,
					userDetailsList, htblParam);
			// The handler's result table becomes the body of the success response.
			output = objLoginHandler.execute();

			String useraccountaction = (String) htblParam
					.get("useraccountaction");

			// The useraccountaction value is passed through as is and may be null if the request
			// lacks it.
			new IEFUserAccountsHelper(context.getDBContext(), session)
					.handleAction(context.getDBContext(), useraccountaction);
			// Built before the client settings below are stored, so an exception while storing
			// them replaces this success response with an error one.
			responseObject = getResponseObject(output,
					"StateSuccessful");
			String clientdatetimepattern = (String) htblParam
					.get("clientdatetimepattern");
			// Only the pattern's presence is checked. The offset and locale are stored even when
			// they are null.
			if (clientdatetimepattern != null) {
				String clienttimezoneoffset = (String) htblParam
						.get("clienttimezoneoffset");
				String clientlocale = (String) htblParam
						.get("clientlocale");
				session.setSessionObjectByKey(
						"clientdatetimepattern",
						clientdatetimepattern);
				session.setSessionObjectByKey(
						"clienttimezoneoffset",
						clienttimezoneoffset);
				session.setSessionObjectByKey(
						"clientlocale", clientlocale);
			}
		} catch (InvocationTargetException ie) {
			Throwable te = null;
			// The handler's real exception is unwrapped so that both message and error code come
			// from it. The resource text for IEF0012200213 is used as the message template.
			te = ie.getTargetException();
			errorMessage = MCADServerException.getErrorMessage(session
					.getStringResource("mcadIntegration.Server.Message.IEF0012200213"), te);
			errorCode = MCADServerException.getErrorCode("IEF0012200213", te);
			ENOIEFLogger.logError(
					"[IEFServerResponse.handleLoginCommand]"
							+ "CRITICAL ERROR: "
							+ "Error while calling Extended Login method. Error :"
							+ errorMessage, te);
			// The derived error code is used as the response state.
			responseObject = getResponseObject(errorMessage, errorCode);
		} catch (Throwable t) {
			t.printStackTrace();
			// The exception's own message is used first. The resource-based message and the logger
			// entry are produced only when that message is null; otherwise the trace goes only to
			// standard error.
			errorMessage = t.getMessage();
			errorCode = MCADServerException.getErrorCode("IEF0012200213", t);
			if (errorMessage == null) {
				errorMessage = MCADServerException.getErrorMessage(session
						.getStringResource("mcadIntegration.Server.Message.IEF0012200213"), t);
				ENOIEFLogger
						.logError(
								"[IEFServerResponse.handleLoginCommand]"
										+ "CRITICAL ERROR: "
										+ "Failed while executing the command. Error :"
										+ errorMessage, t);
			}
			responseObject = getResponseObject(errorMessage, errorCode);
		}
		return (IEFServerResponse) responseObject;

	}

	public IEFServerResponse handleLoginCommandForPLMCSA(
			Hashtable<String, Object> htblParam, Object loginNode,
			MCADIntegrationSessionData session) throws Exception {
		Object responseObject = null;

		String errorMessage = null;
		String errorCode = null;

		IEFXContext context = null;

		Hashtable output = null;

		IEFXmlNode loginNodeObject = null;

		try {
			// Unlike handleLoginCommand, the login data comes from the passed node rather than
			// from the parameter table.
			loginNodeObject = (IEFXmlNode) loginNode;
			ENOIEFLoginRequest objLoginRequest = new ENOIEFLoginRequest(
					loginNodeObject, htblParam);
			// Login and criteria objects are built before the context is fetched, so a parse
			// failure reaches the catch blocks with no context obtained.
			ENOIEFLoginObjectItf objLoginObject = objLoginRequest.create();
			ENOIEFLoginCriteriaObjectItf objLoginCriteriaObject = ENOIEFLoginRequest
					.getLoginCriteriaObject(loginNodeObject);
			String strCADIntegrationName = getServletParameter(htblParam,
					"IntegrationName");
			// get the transactionUID
			String strTransactionUID = getServletParameter(htblParam,
					"TransactionUID");
			ENOIEFXManageContextHelper contextHelper = null;
			contextHelper = new ENOIEFXManageContextHelper(session);
			context = (IEFXContext) contextHelper
					.getContext(strTransactionUID);
			ENOIEFLogger.logDebug("[ENOIEFLoginManager.handleLoginCommandForPLMCSA()]: getcontext: for-transid->"+strTransactionUID+
					"---user-->"+session.getLoginUser()+
					"---got-->"+context );
			
			updateThread(Thread.currentThread(), context);

			// Login user here
			ENOIEFLoginHandler objLoginHandler = new ENOIEFLoginHandler(context,
					session, strCADIntegrationName, strTransactionUID,
					htblParam, objLoginObject, objLoginCriteriaObject);
			// PLMCSA-specific execution. Its result table is logged and then returned as the
			// success body.
			output = objLoginHandler.plmcsaExecute();
			ENOIEFLogger.logDebug("[ENOIEFLoginManager.handleLoginCommandForPLMCSA()]: Response -->"+output);
			String useraccountaction = (String) htblParam
					.get("useraccountaction");
			new IEFUserAccountsHelper(context.getDBContext(), session)
					.handleAction(context.getDBContext(), useraccountaction);
			responseObject = getResponseObject(output,
					"StateSuccessful");
			String clientdatetimepattern = (String) htblParam
					.get("clientdatetimepattern");
			// The same client settings handling as in handleLoginCommand: offset and locale are
			// stored only alongside a pattern, even when null.
			if (clientdatetimepattern != null) {
				String clienttimezoneoffset = (String) htblParam
						.get("clienttimezoneoffset");
				String clientlocale = (String) htblParam
						.get("clientlocale");
				session.setSessionObjectByKey(
						"clientdatetimepattern",
						clientdatetimepattern);
				session.setSessionObjectByKey(
						"clienttimezoneoffset",
						clienttimezoneoffset);
				session.setSessionObjectByKey(
						"clientlocale", clientlocale);
			}
		} catch (InvocationTargetException ie) {
			Throwable te = null;
			te = ie.getTargetException();
			errorMessage = MCADServerException.getErrorMessage(session
					.getStringResource("mcadIntegration.Server.Message.IEF0012200213"), te);
			errorCode = MCADServerException.getErrorCode("IEF0012200213", te);
			ENOIEFLogger.logError(
					"[IEFServerResponse.handleLoginCommand]"
							+ "CRITICAL ERROR: "
							+ "Error while calling Extended Login method. Error :"
							+ errorMessage, te);
			// The failure is wrapped in a login response built from the message, code and request
			// parameters, and the code is also used as the response state.
			responseObject = getResponseObject(
					new ENOIEFLoginResponse(errorMessage, errorCode, htblParam)
							.createFailureResponse(), errorCode);
		} catch (Throwable t) {
			// Unlike handleLoginCommand, this branch always uses the resource-based message and
			// always logs the error.
			errorMessage = MCADServerException.getErrorMessage(session
					.getStringResource("mcadIntegration.Server.Message.IEF0012200213"), t);
			errorCode = MCADServerException.getErrorCode("IEF0012200213", t);
			ENOIEFLogger
					.logError(
							"[IEFServerResponse.handleLoginCommand]"
									+ "CRITICAL ERROR: "
									+ "Failed while executing the command. Error :"
									+ errorMessage, t);
			responseObject = getResponseObject(
					new ENOIEFLoginResponse(errorMessage, errorCode, htblParam)
							.createFailureResponse(), errorCode);
		}
		return (IEFServerResponse) responseObject;
	}

}
