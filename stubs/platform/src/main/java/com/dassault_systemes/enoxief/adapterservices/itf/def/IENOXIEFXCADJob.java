/* Stand-in for the host platform's IENOXIEFXCADJob, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

public interface IENOXIEFXCADJob {

	enum JOBTYPE { MATERIAL, PUBLICATION, PUBLICATIONMATERIAL }
}
