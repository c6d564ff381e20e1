/* Stand-in for the host platform's IENOXIEFRelationType, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

public interface IENOXIEFRelationType {

	String getCADType();
}
