/* Stand-in for the host platform's MCADServerException, written from this project's calls. */
package com.matrixone.MCADIntegration.server;

import java.util.List;

import com.matrixone.MCADIntegration.utils.MCADException;

/**
 * Server-side checked exception. The createManagedException methods always throw; the error code
 * is the message key, the message the key followed by the extra message the code gives.
 */
public class MCADServerException extends MCADException {

	private static final long serialVersionUID = 1L;

	protected Throwable baseException;

	private final String extraMessage;

	protected MCADServerException(String messageKey, String extraMessage, List extraInformation, Throwable baseException) {
		super(messageKey, extraInformation, baseException);
		this.baseException = baseException;
		this.extraMessage = extraMessage == null ? "" : extraMessage;
	}

	@Override
	public String getErrorCode() {
		return super.getMessage();
	}

	@Override
	public String getMessage() {
		return super.getMessage() + extraMessage;
	}

	public Throwable getBaseException() {
		return baseException;
	}

	public static void createManagedException(String messageKey, String extraMessage, Throwable baseException)
			throws MCADServerException {
		throw new MCADServerException(messageKey, extraMessage, null, baseException);
	}

	public static void createManagedException(String messageKey, String extraMessage, List extraInformation,
			Throwable baseException) throws MCADServerException {
		throw new MCADServerException(messageKey, extraMessage, extraInformation, baseException);
	}

	/** The error code carried by an MCADException, else the given default code. */
	public static String getErrorCode(String defaultErrorCode, Throwable t) {
		if (t instanceof MCADException && ((MCADException) t).getErrorCode() != null) {
			return ((MCADException) t).getErrorCode();
		}
		return defaultErrorCode;
	}

	/** The given message followed by the throwable's own message when it has one. */
	public static String getErrorMessage(String message, Throwable t) {
		String detail = t == null ? null : t.getMessage();
		if (detail == null || detail.isEmpty()) {
			return message;
		}
		if (message == null || message.isEmpty()) {
			return detail;
		}
		return message + ": " + detail;
	}
}
