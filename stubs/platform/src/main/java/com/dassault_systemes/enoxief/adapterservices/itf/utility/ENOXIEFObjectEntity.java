/* Stand-in for the host platform's IENOXIEFObjectEntity implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFObjectEntity;

final class ENOXIEFObjectEntity implements IENOXIEFObjectEntity {

	private String physicalId;

	@Override
	public void setPhysicalId(String physicalId) {
		this.physicalId = physicalId;
	}

	@Override
	public String getPhysicalId() {
		return physicalId;
	}

	@Override
	public String toString() {
		return "ENOXIEFObjectEntity[" + physicalId + "]";
	}
}
