/*
 * Declares a get and a set operation over a product structure, both returning void, so results
 * travel through the productStructure argument or other state; only the set side also takes
 * check-in criteria.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

public abstract interface ENOIEFGraphicalPropertiesServicesItf
{
  public abstract void getGraphicalProperties(IEFXContext icontext, ENOIEFProductStructureItf productStructure)
    throws Exception;
  
  public abstract void setGraphicalProperties(IEFXContext icontext, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria)
    throws Exception;
}
