/* Stand-in for the host platform's ENOIEFFileDetailsObj, written from this project's calls. */
package com.matrixone.MCADIntegration.model;

import java.util.Set;

/**
 * Details of one file of a CAD object for ticket requests, built by the host from the client's
 * request. Natural order is by file size (then CAD id and file name).
 */
public class ENOIEFFileDetailsObj implements Comparable<ENOIEFFileDetailsObj> {

	private final String cadId;
	private final String cvid;
	private final String cadType;
	private final String busType;
	private final String cadOrigin;
	private String fileName;
	private final String dirName;
	private final String fileNamePath;
	private String format;
	private final String streamKind;
	private final String streamId;
	private final long fileSizeInBytes;
	private final int count;
	private Set<String> streamKindClassification;

	public ENOIEFFileDetailsObj(String cadId, String cvid, String cadType, String busType, String cadOrigin,
			String fileName, String dirName, String fileNamePath, String format, String streamKind, String streamId,
			long fileSizeInBytes, int count) {
		this.cadId = cadId;
		this.cvid = cvid;
		this.cadType = cadType;
		this.busType = busType;
		this.cadOrigin = cadOrigin;
		this.fileName = fileName;
		this.dirName = dirName;
		this.fileNamePath = fileNamePath;
		this.format = format;
		this.streamKind = streamKind;
		this.streamId = streamId;
		this.fileSizeInBytes = fileSizeInBytes;
		this.count = count;
	}

	public String getCadId() {
		return cadId;
	}

	public String getCvid() {
		return cvid;
	}

	public String getCadType() {
		return cadType;
	}

	public String getBusType() {
		return busType;
	}

	public String getCadOrigin() {
		return cadOrigin;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDirName() {
		return dirName;
	}

	public String getFileNamePath() {
		return fileNamePath;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getStreamKind() {
		return streamKind;
	}

	public String getStreamId() {
		return streamId;
	}

	public long getFileSizeInBytes() {
		return fileSizeInBytes;
	}

	public int getCount() {
		return count;
	}

	public Set<String> getStreamKindClassification() {
		return streamKindClassification;
	}

	public void setStreamKindClassification(Set<String> streamKindClassification) {
		this.streamKindClassification = streamKindClassification;
	}

	@Override
	public int compareTo(ENOIEFFileDetailsObj other) {
		int bySize = Long.compare(fileSizeInBytes, other.fileSizeInBytes);
		if (bySize != 0) {
			return bySize;
		}
		int byCadId = String.valueOf(cadId).compareTo(String.valueOf(other.cadId));
		return byCadId != 0 ? byCadId : String.valueOf(fileName).compareTo(String.valueOf(other.fileName));
	}
}
