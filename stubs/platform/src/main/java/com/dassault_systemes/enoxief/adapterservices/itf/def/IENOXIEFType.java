/* Stand-in for the host platform's IENOXIEFType, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

public interface IENOXIEFType {

	String getCADType();
}
