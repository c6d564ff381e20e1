/*
 * Gives command managers shared helpers. These tag the logger with user and transaction id, turn
 * exceptions into client error messages, keep a client-existence checker in the session, and
 * finish transaction contexts. generateErrorMessage chooses a resource key by exception type,
 * looks up its text and passes it with the underlying exception to prepareErrorMessage, which
 * appends that exception's message after a colon. endTransactionCloseContext is the success-path
 * ending and lets its exceptions propagate. abortTransactionCloseContext is the error-path ending
 * and catches any Exception it meets.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADBeanThread;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.managers.IEFManager;

import java.lang.reflect.InvocationTargetException;

import matrix.db.Context;

/**
 * Base exmanager for all exmanagers
 * 
 */
public class ENOIEFManager extends IEFManager {

	/**
	 * Updates the logger session info for the given thread.
	 * 
	 * @param context
	 *            IEFXContext object
	 */
	protected void updateThread(Thread t, IEFXContext context) {
		// Delegates to the Context overload using the context's database context. A null thread or
		// context skips the logger update.
		if (null != t && null != context)
			updateThread(t, context.getDBContext());
	}

	protected void updateThread(Thread t, Context context) {
		if (null != t && null != context) {
			// The transaction id comes from parametersTable, so a subclass must have set that
			// field, as the constructors do. The thread itself is only null-checked.
			String strTransactionUID = getServletParameter(parametersTable,
					"TransactionUID");
			ENOIEFLogger.setSessionInfo("userName|" + context.getUser()
					+ "|sessionId|" + strTransactionUID);

		}

	}

	/**
	 * Generates the error message string to be sent to client
	 * 
	 * @param context
	 *            Context object
	 * @param throwable
	 *            Throwable object
	 * @return String generated error message
	 */
	public String generateErrorMessage(Context context, Throwable throwable) {
		String strMessage = "";
		String parametrizedMessage = "";
		ENOIEFResourceBundleServicesItf resBundle = ENOIEFAppSerFactory
				.getENOIEFResourceBundleServices();
		Throwable errorObject;
		// Branch order matters: InvocationTargetException is tested first and the plain Throwable
		// branch last, so each exception gets exactly one message.
		if (throwable instanceof InvocationTargetException) {
			// The wrapped cause supplies the detail text; the wrapper's own message is not used.
			errorObject = throwable.getCause();
			parametrizedMessage = resBundle
					.getProperty(context,
							"mcadIntegration.Server.ErrorMessage.CommandExecutionFailed");

			strMessage = prepareErrorMessage(parametrizedMessage, errorObject);

		} else if (throwable instanceof ENOIEFServerException) {

			// The exception message is treated as a resource key, and the detail comes from its
			// base exception rather than from the exception itself.
			parametrizedMessage = resBundle.getProperty(context, throwable
					.getMessage());
			strMessage = prepareErrorMessage(parametrizedMessage,
					((ENOIEFServerException) throwable).getBaseException());

		} else if (throwable instanceof MCADServerException) {
			errorObject = throwable;
			// The error code is used as the resource key, and the exception's own message is
			// appended as detail.
			parametrizedMessage = resBundle.getProperty(context,
					((MCADServerException) throwable).getErrorCode());
			strMessage = prepareErrorMessage(parametrizedMessage, errorObject);
		} else if (throwable instanceof Throwable) {
			errorObject = throwable;
			parametrizedMessage = resBundle
					.getProperty(context,
							"mcadIntegration.Server.ErrorMessage.CommandExecutionFailed");
			strMessage = prepareErrorMessage(parametrizedMessage, errorObject);
		}
		// Logs the full throwable in every case, whichever branch built the message.
		ENOIEFLogger.logError("CRITICAL ERROR: ", throwable);
		ENOIEFLogger.logDebug("CRITICAL ERROR Message: " + strMessage);
		throwable.printStackTrace();

		// return error message
		return strMessage;
	}

	/**
	 * Same as the overload above, except that MCADServerException texts are resolved through the
	 * session's string resources instead of the resource-bundle service.
	 */
	public String generateErrorMessage(Context context,
			MCADIntegrationSessionData session, Throwable throwable) {
		String strMessage = "";
		String parametrizedMessage = "";
		ENOIEFResourceBundleServicesItf resBundle = ENOIEFAppSerFactory
				.getENOIEFResourceBundleServices();
		Throwable errorObject;
		if (throwable instanceof InvocationTargetException) {
			errorObject = throwable.getCause();
			parametrizedMessage = resBundle
					.getProperty(context,
							"mcadIntegration.Server.ErrorMessage.CommandExecutionFailed");

			strMessage = prepareErrorMessage(parametrizedMessage, errorObject);

		} else if (throwable instanceof ENOIEFServerException) {

			parametrizedMessage = resBundle.getProperty(context, throwable
					.getMessage());
			strMessage = prepareErrorMessage(parametrizedMessage,
					((ENOIEFServerException) throwable).getBaseException());

		} else if (throwable instanceof MCADServerException) {
			errorObject = throwable;
			parametrizedMessage = session
					.getStringResource(((MCADServerException) throwable)
							.getErrorCode());
			strMessage = prepareErrorMessage(parametrizedMessage, errorObject);
		} else if (throwable instanceof Throwable) {
			errorObject = throwable;
			parametrizedMessage = resBundle
					.getProperty(context,
							"mcadIntegration.Server.ErrorMessage.CommandExecutionFailed");
			strMessage = prepareErrorMessage(parametrizedMessage, errorObject);
		}
		ENOIEFLogger.logError("CRITICAL ERROR: ", throwable);
		ENOIEFLogger.logDebug("CRITICAL ERROR Message: " + strMessage);
		throwable.printStackTrace();

		// return error message
		return strMessage;
	}

	protected void createClientExistanceCheckTimer(
			MCADIntegrationSessionData session, MCADBeanThread mcadBeanThread) {

		session
				.getLogger()
				.logDebug(
						"[ENOIEFManager.createClientExistanceCheckTimer] Creating the ClientCheckTimer and storing to the session....");
		// The verifier is stored under MCAD_CLIENT_CHECK_TIMER.
		// updateMCADBeanThreadInClientExistanceCheckTimer reads it back, so this must run first in
		// the session.
		ENOIEFClientExistanceVerifier clientChecker = new ENOIEFClientExistanceVerifier(
				session, mcadBeanThread);
		session.setSessionObjectByKey(
				"MCAD_CLIENT_CHECK_TIMER", clientChecker);
	}

	protected void updateMCADBeanThreadInClientExistanceCheckTimer(
			MCADIntegrationSessionData session, MCADBeanThread mcadBeanThread) {

		// Precondition: the session already holds a verifier under MCAD_CLIENT_CHECK_TIMER. A
		// missing entry or another type makes the cast or call throw.
		session
				.getLogger()
				.logDebug(
						"[ENOIEFManager.createClientExistanceCheckTimer] Creating the ClientCheckTimer and storing to the session....");
		((ENOIEFClientExistanceVerifier) session
				.getSessionObjectByKey("MCAD_CLIENT_CHECK_TIMER"))
				.updateMCADBeanThread(mcadBeanThread);
	}

	/**
	 * Adds the errorstring in the message string
	 * 
	 * @param strMessage
	 *            String message
	 * @param throwable
	 *            Throwable object
	 * @return String modified error message
	 */
	public String prepareErrorMessage(String strMessage, Throwable throwable) {
		String strThrowableMessage = "";
		// With a null throwable the message is returned unchanged, even if it is null or empty.
		if (throwable != null) {
			strThrowableMessage = throwable.getLocalizedMessage();

			if (strThrowableMessage != null) {
				strThrowableMessage = strThrowableMessage.trim();
			}
			// Prepare error message
			StringBuffer buf = new StringBuffer();
			// Blank, "null" and the NullPointerException class name count as no detail. Example:
			// "Command failed" with " Lock denied " gives "Command failed: Lock denied".
			if ((strThrowableMessage != null)
					&& !strThrowableMessage.equals("")
					&& !strThrowableMessage.equals("null")
					&& !strThrowableMessage.equals("java.lang.NullPointerException")) {
				if (strMessage != null
						&& !strMessage.equals(""))
					buf.append(strMessage).append(": ").append(strThrowableMessage);
				else
					buf.append(strThrowableMessage);
			} else {
				if (strMessage != null
						&& !strMessage.equals("")) {
					buf.append(strMessage);
				}else{
					// When neither text is usable, the resource key string itself is returned as
					// the message.
					buf.append("mcadIntegration.Server.ErrorMessage.UnexpectedError");
					
				}
			}
			strMessage = buf.toString();
		}
		return strMessage;

	}

	/**
	 * Ends the transaction and closes the xcontext
	 * 
	 * @param trascationUid
	 *            String
	 * @throws Exception
	 *             if operation fails
	 */
	public void endTransactionCloseContext(ENOIEFXManageContextHelper contextHelper,
			IEFXContext xContext, String trascationUid) throws Exception {
		// Ends before closing. If endTransaction throws, the context is not closed here and the
		// exception reaches the caller, whose catch block then aborts and closes.
		xContext.endTransaction();
		contextHelper.closeContext(xContext, trascationUid);
	}
	
	public void abortTransactionCloseContext(ENOIEFXManageContextHelper contextHelper,
			IEFXContext xContext, String trascationUid, boolean isTrans) {
		try {
			// abort transaction if running
			if (isTrans)
				xContext.abortTransaction();
			contextHelper.closeContext(xContext, trascationUid);
		} catch (Exception e) {
			// Exceptions are printed rather than rethrown, so the caller's error response is still
			// produced.
			e.printStackTrace();
		}
	}

}
