/* Stand-in for the host platform's IENOXIEFObjectEntity, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

public interface IENOXIEFObjectEntity {

	void setPhysicalId(String physicalId);

	String getPhysicalId();
}
