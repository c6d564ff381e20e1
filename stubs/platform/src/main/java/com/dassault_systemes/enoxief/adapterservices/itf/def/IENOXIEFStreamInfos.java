/* Stand-in for the host platform's IENOXIEFStreamInfos, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def;

import java.util.Set;

public interface IENOXIEFStreamInfos {

	String getObjectId();

	String getStreamCorrelationID();

	String getStreamId();

	String getProjectionFileName();

	String getFileChecksum();

	String getFileSize();

	String getFormat();

	String getCadOrigin();

	Set<String> getStreamClassification();

	Boolean getSynchronizationStatus();

	Boolean getIsV5();
}
