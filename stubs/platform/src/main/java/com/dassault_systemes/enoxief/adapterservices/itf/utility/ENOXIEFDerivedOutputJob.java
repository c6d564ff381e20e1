/* Stand-in for the host platform's ENOXIEFDerivedOutputJob, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.List;
import java.util.Map;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputJob;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;

/** A derived-output job request for one object: target format, post-process and optional parameters. */
public class ENOXIEFDerivedOutputJob implements IENOXIEFDerivedOutputJob {

	private final String title;
	private final String description;
	final String objectId;
	private final IENOXIEFType type;
	private final String fileExtension;
	private final String targetFormat;
	private final List<Map<String, String>> optionalParameters;
	private final String symbolicType;
	final String sourceCAD;
	final String displayedTitle;
	JOBPARAM_DO_POSTPROCESS postProcess;
	String ruleId;
	String postProcessRule;
	private String jobStatus;

	public ENOXIEFDerivedOutputJob(String title, String description, String objectId, IENOXIEFType type,
			String fileExtension, String targetFormat, List<Map<String, String>> optionalParameters,
			String symbolicType, String sourceCAD, String displayedTitle) {
		this.title = title;
		this.description = description;
		this.objectId = objectId;
		this.type = type;
		this.fileExtension = fileExtension;
		this.targetFormat = targetFormat;
		this.optionalParameters = optionalParameters;
		this.symbolicType = symbolicType;
		this.sourceCAD = sourceCAD;
		this.displayedTitle = displayedTitle;
	}

	@Override
	public String getTargetFormat() {
		return targetFormat;
	}

	@Override
	public String getJobStatus() {
		return jobStatus;
	}

	@Override
	public String toString() {
		return "ENOXIEFDerivedOutputJob[" + objectId + ", " + targetFormat + ", " + type + ", postProcess="
				+ postProcess + ", rule=" + ruleId + ", title=" + displayedTitle + "]";
	}
}
