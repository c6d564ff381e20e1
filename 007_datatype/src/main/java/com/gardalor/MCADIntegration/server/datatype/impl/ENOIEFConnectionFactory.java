/*
 * Lazily creates one shared ENOIEFConnection. The method is synchronized, so concurrent first
 * calls build only one instance. Later calls return that instance and ignore their gco argument.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFConnectionItf;

public class ENOIEFConnectionFactory {

  private static ENOIEFConnectionItf connectionClassInstance = null;

  public static synchronized ENOIEFConnectionItf getConnectionClassInstance(ENOIEFGlobalConfigObjectItf gco) {
    if (connectionClassInstance == null) {
      connectionClassInstance = new ENOIEFConnection(gco);
    }
    return connectionClassInstance;
  }
}
