/* Stand-in for the host platform's MCADBeanThread, written from this project's calls. */
package com.matrixone.MCADIntegration.server.beans;

import java.util.List;

/** A command handler running in its own thread; the handler fills in the result fields. */
public class MCADBeanThread extends Thread {

	protected volatile Object serverResponse;
	protected volatile boolean isSuccessful;
	protected volatile boolean isCompleted;
	protected volatile boolean isTransactionCompleted;
	protected volatile String errorMessage = "";
	protected volatile String errorCode = "";
	protected volatile List errorInfoList;
	protected volatile String integrationName;

	private volatile boolean operationCancelled;
	private int metaCurrentCount;

	/** The result the handler left: read by the command servlet once the thread has ended. */
	public Object getServerResponse() {
		return serverResponse;
	}

	public boolean isSuccessful() {
		return isSuccessful;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public boolean isTransactionCompleted() {
		return isTransactionCompleted;
	}

	/** The client side reports "true" when the operation is to be cancelled. */
	public void setOperationStatusFromClient(String cancelled) {
		operationCancelled = Boolean.parseBoolean(cancelled);
	}

	public boolean isOperationCancelled() {
		return operationCancelled;
	}

	public synchronized void incrementMetaCurrentCount() {
		metaCurrentCount++;
	}

	public synchronized void incrementMetaCurrentCount(int step) {
		metaCurrentCount += step;
	}
}
