/*
 * Mutable holder for a derived output's sync flag, file name, job name, job status and computed
 * status. Each starts as an empty string and is replaced by its setter exactly as given, null
 * included.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDerivedOutputPropertiesItf;

public class ENOIEFDerivedOutputProperties implements ENOIEFDerivedOutputPropertiesItf {
	
	private String issync="";
	private String doFileName = "";
	private String jobName = "";
	private String jobStatus = "";
	private String computedStatus = "";
	@Override
	public String getIssync() {
		return issync;
	}
	public void setIssync(String issync) {
		this.issync = issync;
	}
	@Override
	public String getDoFileName() {
		return doFileName;
	}
	public void setDoFileName(String doFileName) {
		this.doFileName = doFileName;
	}
	@Override
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	@Override
	public String getJobStatus() {
		return jobStatus;
	}
	/**
	 * Unlike the other setters, setJobStatus is declared by ENOIEFDerivedOutputPropertiesItf, so
	 * callers holding only the interface can still change the job status.
	 */
	@Override
	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}
	@Override
	public String getComputedStatus() {
		return computedStatus;
	}
	public void setComputedStatus(String computedStatus) {
		this.computedStatus = computedStatus;
	}	 
}
