/* Stand-in for the host platform's IENOXIEFPathEntity, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

import java.util.List;

public interface IENOXIEFPathEntity {

	void setCorrelationId(String correlationId);

	void setPathValues(List<String> pathValues);

	List<String> getPathValues();
}
