/* Stand-in for the host platform's IENOXIEFDerivedOutputProperties, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

public interface IENOXIEFDerivedOutputProperties {

	String getFormat();

	boolean getSyncStatus();

	String getDOFileName();
}
