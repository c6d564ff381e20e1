/* Stand-in for the host platform's IENOXIEFPathEntity implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.List;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFPathEntity;

final class ENOXIEFPathEntity implements IENOXIEFPathEntity {

	private String correlationId;
	private List<String> pathValues;

	@Override
	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	@Override
	public void setPathValues(List<String> pathValues) {
		this.pathValues = pathValues;
	}

	@Override
	public List<String> getPathValues() {
		return pathValues;
	}

	@Override
	public String toString() {
		return "ENOXIEFPathEntity[" + correlationId + ", " + pathValues + "]";
	}
}
