/*
 * Declares one void operation over a product structure, driven by global configuration and
 * check-in criteria; results can only appear through those arguments or through state held by the
 * implementation.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

/**
 * This is an interface class for implementing lifecyclestate logic
 */

public abstract interface ENOIEFManageLifeCycleStateIft {

	public abstract void setProcessLifeCycleStateOfObject(IEFXContext icontext,
			ENOIEFProductStructureItf productStructure,
			ENOIEFGlobalConfigObjectItf globalConfig,
			ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception;
}
