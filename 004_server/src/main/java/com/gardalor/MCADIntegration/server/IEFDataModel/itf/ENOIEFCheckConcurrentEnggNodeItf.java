/*
 * Returns concurrent-engineering and synchro stamps in pairs, one read from the object and one
 * from the request.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFCheckConcurrentEnggNodeItf {
	
	String getCEStampFromObject();
	
	String getCEStampFromRequest();
	
	String getXCADSynchroStampFromObject();
	
	String getXCADSynchroStampFromRequest();
}
