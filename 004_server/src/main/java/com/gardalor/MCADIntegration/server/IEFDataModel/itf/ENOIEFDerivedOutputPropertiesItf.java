/*
 * Gives read access to derived output file and job fields, with a setter only for job status,
 * beside a computed status.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFDerivedOutputPropertiesItf {
	
	public String getIssync();

	public String getDoFileName();

	public String getJobName() ;

	public String getJobStatus();
	public void setJobStatus(String jobStatus);

	public String getComputedStatus(); 
}
