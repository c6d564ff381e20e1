package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

/**
 * The <code>ENOIEFGCOServicesItf</code> interface defines  method to
 * <ul>
 * <li>getXmlNode: To get a XMLNode String having all the information from the
 * GCO
 * </ul>
 */
public abstract interface ENOIEFGCOServicesItf
{
  /**
   * The method <code>getXmlNode</code> returns a <code>IEFXmlNodeImpl</code>
   * type object containing the information stored in the global configuration
   * object as XML
   * 
   * @param   globalConfig
   * 
   * 
   * @return  IEFXmlNodeImpl
   */
  public abstract IEFXmlNodeImpl getXmlNode(ENOIEFGlobalConfigObjectItf globalConfig);
  
  
}
