/*
 * Declares three operations: reading attribute details as a three-level string map, resolving a
 * rule by name to a string, and producing an ENOIEFLoginObjectItf from a Hashtable of details.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;

public abstract interface ENOIEFLoginDetailsServicesItf
{
  public abstract Map<String,Map<String,Map<String,String>>> getAttributesDetails(IEFXContext icontext, ENOIEFGlobalConfigObjectItf globalConfig)
    throws Exception;
  
  /**
   * Takes matrix.db.Context rather than IEFXContext, unlike the other two methods.
   */
  public abstract String doRuleListDetails(Context context, String ruleName)
    throws Exception;
  
  /**
   * The server resource service is passed in per call rather than held by the interface, and the
   * loginDetails Hashtable cannot carry null keys or values.
   */
  public abstract ENOIEFLoginObjectItf updateLoginObject(Hashtable<String,Object> loginDetails, ENOIEFServerResourceServicesItf serverResourceServices, IEFXContext icontext, String integrationName, ENOIEFIntegrationSessionData sessionData, ENOIEFLoginObjectItf loginObject, String language, ENOIEFGlobalConfigObjectItf globalConfig)
    throws Exception;
}
