package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

/**
 * Read-only view of derived output details; every value, including the sync flag, is a String.
 */
public interface ENOIEFDerivedOutputPropertiesItf {
	
	public String getIssync();
	public void setIssync(String issync);

	public String getDoFileName();
	public void setDoFileName(String doFileName);

	public String getJobName() ;
	public void setJobName(String jobName);

	public String getJobStatus();
	public void setJobStatus(String jobStatus);

	public String getComputedStatus(); 
	public void setComputedStatus(String computedStatus);
}
