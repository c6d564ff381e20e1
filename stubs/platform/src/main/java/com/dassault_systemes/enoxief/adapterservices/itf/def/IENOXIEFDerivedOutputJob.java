/* Stand-in for the host platform's IENOXIEFDerivedOutputJob, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

public interface IENOXIEFDerivedOutputJob {

	enum JOBPARAM_DO_POSTPROCESS { MATERIAL, PUBLICATION, PUBLICATIONMATERIAL }

	String getTargetFormat();

	String getJobStatus();
}
