/* Stand-in for the host platform's MCADException, written from this project's calls. */
package com.matrixone.MCADIntegration.utils;

import java.util.List;

/**
 * Checked exception identified by a message key: getMessage() and getErrorCode() return the
 * key; the extra information list is kept as given (callers read and change it in place).
 */
public class MCADException extends Exception {

	private static final long serialVersionUID = 1L;

	private final List extraInformationList;

	public MCADException(String messageKey, List extraInformation, Throwable baseException) {
		super(messageKey, baseException);
		this.extraInformationList = extraInformation;
	}

	public String getErrorCode() {
		return getMessage();
	}

	public List getExtraInformationList() {
		return extraInformationList;
	}
}
