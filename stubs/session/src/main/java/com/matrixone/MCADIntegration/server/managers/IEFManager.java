/* Stand-in for the host platform's IEFManager, written from this project's calls. */
package com.matrixone.MCADIntegration.server.managers;

import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;

import java.util.Hashtable;
import java.util.List;

/** Base of the command managers the servlet creates; one handle method per command. */
public class IEFManager {

	protected Hashtable parametersTable;
	protected String operationName;

	public static IEFServerResponse getResponseObject(Object output, String state) {
		return new IEFServerResponse(output, state);
	}

	/** The servlet parameter as text, null when it was not given. */
	public String getServletParameter(Hashtable parameters, String name) {
		Object value = parameters == null ? null : parameters.get(name);
		return value == null ? null : value.toString();
	}

	public IEFServerResponse handleAbortCommand(Hashtable parameters, Object request, MCADIntegrationSessionData session,
			String errorMessage, String errorCode) {
		return handleAbortCommand(parameters, request, session, errorMessage, errorCode, null);
	}

	/**
	 * Rolls back and closes the transaction of the command, if one is open, and answers StateFailed
	 * with the message, the error code and the extra information.
	 */
	public IEFServerResponse handleAbortCommand(Hashtable parameters, Object request, MCADIntegrationSessionData session,
			String errorMessage, String errorCode, List<String> extraInformation) {
		String transactionUID = getServletParameter(parameters, "TransactionUID");
		if (session != null && transactionUID != null) {
			IEFXContext xContext = session.getTransactionIEFXContextMap().get(transactionUID);
			if (xContext != null) {
				xContext.abortTransaction();
				xContext.close();
			}
			session.removeTransactId(transactionUID);
		}
		Hashtable<String, Object> failure = new Hashtable<>();
		failure.put("ErrorMessage", errorMessage == null ? "" : errorMessage);
		failure.put("ErrorCode", errorCode == null ? "" : errorCode);
		if (extraInformation != null)
			failure.put("ExtraInformation", extraInformation);
		return getResponseObject(failure, "StateFailed");
	}
}
