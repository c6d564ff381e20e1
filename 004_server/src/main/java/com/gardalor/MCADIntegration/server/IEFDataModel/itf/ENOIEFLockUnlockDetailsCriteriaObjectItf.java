/*
 * Criteria whose command getter is narrowed to the lock-unlock details command type.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFLockUnlockDetailsCriteriaObjectItf extends ENOIEFCriteriaObjectItf {

	ENOIEFLockUnlockDetailsCommandObjectItf getCommandObject();
}
