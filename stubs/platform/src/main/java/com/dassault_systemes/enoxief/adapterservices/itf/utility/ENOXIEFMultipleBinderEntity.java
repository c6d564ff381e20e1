/* Stand-in for the host platform's IENOXIEFMultipleBinderEntity implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.List;
import java.util.Map;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFMultipleBinderEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFObjectEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFPathEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;

final class ENOXIEFMultipleBinderEntity implements IENOXIEFMultipleBinderEntity {

	private String correlationId;
	private String physicalId;
	private List<IENOXIEFPathEntity> pathEntities;
	/** Read by the authoring adapter, which stores the binder. */
	IENOXIEFObjectEntity aggregator;
	IENOXIEFType type;
	Map<String, Object> internalAttributes;
	Map<String, String> userAttributes;

	@Override
	public String getCorrelationId() {
		return correlationId;
	}

	@Override
	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	@Override
	public String getPhysicalId() {
		return physicalId;
	}

	@Override
	public void setPhysicalId(String physicalId) {
		this.physicalId = physicalId;
	}

	@Override
	public List<IENOXIEFPathEntity> getENOXIEFPathEntities() {
		return pathEntities;
	}

	@Override
	public void setENOXIEFPathEntities(List<IENOXIEFPathEntity> pathEntities) {
		this.pathEntities = pathEntities;
	}

	@Override
	public void setENOXIEFAggregator(IENOXIEFObjectEntity aggregator) {
		this.aggregator = aggregator;
	}

	@Override
	public void setENOXIEFType(IENOXIEFType type) {
		this.type = type;
	}

	@Override
	public void setInternalAttributes(Map<String, Object> internalAttributes) {
		this.internalAttributes = internalAttributes;
	}

	@Override
	public void setUserAttributes(Map<String, String> userAttributes) {
		this.userAttributes = userAttributes;
	}

	@Override
	public String toString() {
		return "ENOXIEFMultipleBinderEntity[" + correlationId + ", " + physicalId + ", " + type + ", aggregator="
				+ aggregator + ", paths=" + pathEntities + ", internal=" + internalAttributes + ", user="
				+ userAttributes + "]";
	}
}
