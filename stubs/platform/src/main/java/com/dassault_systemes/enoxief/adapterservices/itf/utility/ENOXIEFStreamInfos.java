/* Stand-in for the host platform's IENOXIEFStreamInfos implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.Set;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFStreamInfos;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;

/** What is known of one file stream; the factory methods fill what the caller gives. The project reads
 * the streams of a check-in ticket as types (their CAD type). */
final class ENOXIEFStreamInfos implements IENOXIEFStreamInfos, IENOXIEFType {

	@Override
	public String getCADType() {
		return cadType;
	}

	String objectId;
	String streamCorrelationID;
	String streamId;
	String projectionFileName;
	String fileChecksum;
	String fileSize;
	String format;
	String cadOrigin;
	String cadType;
	Set<String> typeClassification;
	Set<String> streamClassification;
	boolean replaceProjection;
	String derivedOutputAction;
	boolean allowedAuthoringWithoutVisu;
	Boolean synchronizationStatus;
	Boolean isV5;

	@Override
	public String getObjectId() {
		return objectId;
	}

	@Override
	public String getStreamCorrelationID() {
		return streamCorrelationID;
	}

	@Override
	public String getStreamId() {
		return streamId;
	}

	@Override
	public String getProjectionFileName() {
		return projectionFileName;
	}

	@Override
	public String getFileChecksum() {
		return fileChecksum;
	}

	@Override
	public String getFileSize() {
		return fileSize;
	}

	@Override
	public String getFormat() {
		return format;
	}

	@Override
	public String getCadOrigin() {
		return cadOrigin;
	}

	@Override
	public Set<String> getStreamClassification() {
		return streamClassification;
	}

	@Override
	public Boolean getSynchronizationStatus() {
		return synchronizationStatus;
	}

	@Override
	public Boolean getIsV5() {
		return isV5;
	}

	@Override
	public String toString() {
		return "ENOXIEFStreamInfos[object=" + objectId + ", correlation=" + streamCorrelationID + ", stream=" + streamId
				+ ", file=" + projectionFileName + ", format=" + format + ", cadType=" + cadType + ", cadOrigin="
				+ cadOrigin + ", classification=" + streamClassification + "]";
	}
}
