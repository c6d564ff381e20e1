/*
 * Declares one call that builds an IEFXmlNodeImpl from an integration name plus local and global
 * configuration; the GCO service interface has a same-named method taking the global configuration
 * alone.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.ENOIEFLocalConfigObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

public abstract interface ENOIEFLCOServicesItf
{
  public abstract IEFXmlNodeImpl getXmlNode(String integrationName, ENOIEFLocalConfigObjectItf localConfig, ENOIEFGlobalConfigObjectItf globalConfig)
    throws Exception;
}
