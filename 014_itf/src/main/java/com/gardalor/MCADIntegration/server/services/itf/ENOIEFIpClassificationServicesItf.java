/*
 * Declares a single void operation applied to a whole product structure with an IEFXContext; any
 * checked exception may propagate to the caller.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

public abstract interface ENOIEFIpClassificationServicesItf
{
  public abstract void applyClassification(IEFXContext icontext, ENOIEFProductStructureItf productStructure)
    throws Exception;
}
