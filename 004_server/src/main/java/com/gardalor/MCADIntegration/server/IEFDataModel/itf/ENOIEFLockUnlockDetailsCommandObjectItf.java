/*
 * Lock and unlock details command flags: updated-node processing, concurrent-engineering check,
 * full failure and stamp.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFLockUnlockDetailsCommandObjectItf extends ENOIEFCommandObjectItf {

	boolean isProcessUpdatedNodes();
	
	boolean isCheckconcurrenteng();
	
	boolean isFullFailure();
	
	boolean isXssStamp();

}
