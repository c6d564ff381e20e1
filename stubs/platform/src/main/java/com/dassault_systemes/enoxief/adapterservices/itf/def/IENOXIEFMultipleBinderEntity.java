/* Stand-in for the host platform's IENOXIEFMultipleBinderEntity, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

import java.util.List;
import java.util.Map;

public interface IENOXIEFMultipleBinderEntity {

	String getCorrelationId();

	void setCorrelationId(String correlationId);

	String getPhysicalId();

	void setPhysicalId(String physicalId);

	List<IENOXIEFPathEntity> getENOXIEFPathEntities();

	void setENOXIEFPathEntities(List<IENOXIEFPathEntity> pathEntities);

	void setENOXIEFAggregator(IENOXIEFObjectEntity aggregator);

	void setENOXIEFType(IENOXIEFType type);

	void setInternalAttributes(Map<String, Object> internalAttributes);

	void setUserAttributes(Map<String, String> userAttributes);
}
