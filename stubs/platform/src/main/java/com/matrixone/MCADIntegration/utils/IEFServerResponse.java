/* Stand-in for the host platform's IEFServerResponse, written from this project's calls. */
package com.matrixone.MCADIntegration.utils;

/** What a manager answers: the output object and the response code (state or error code). */
public class IEFServerResponse {

	private final Object outputObject;
	private final String responseCode;

	public IEFServerResponse(Object outputObject, String responseCode) {
		this.outputObject = outputObject;
		this.responseCode = responseCode;
	}

	public Object getOutputObject() {
		return outputObject;
	}

	public String getResponseCode() {
		return responseCode;
	}
}
