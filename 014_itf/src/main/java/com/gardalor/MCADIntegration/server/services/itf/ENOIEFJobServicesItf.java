/*
 * Declares three operations over lists of ENOIEFObjectItf, steered by check-in criteria, a boolean
 * flag or a job name.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;

public abstract interface ENOIEFJobServicesItf
{
  /**
   * The only method here that returns a result, a string-keyed map of untyped values.
   */
  public abstract Map<String,Object> createGenericDerivedOutputJobs(IEFXContext icontext, List<ENOIEFObjectItf> objects, boolean flag, ENOIEFCheckinCriteriaObjectItf checkinCriteria)
    throws Exception;
  
  /**
   * Despite its get prefix it returns void, so anything it finds must be written to the objects
   * passed in or to other state.
   */
  public abstract void getStatusOfDerivedOutputAndJobs(IEFXContext icontext, List<ENOIEFObjectItf> objects, boolean flag)
    throws Exception;
  
  public abstract void createPostProcessJobs(IEFXContext icontext, String jobName, List<ENOIEFObjectItf> objects, ENOIEFCheckinCriteriaObjectItf checkinCriteria)
    throws Exception;
}
