/*
 * Declares bulk lookups for objects and for relations, plus name and revision generation driven by
 * a details criteria object.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

public abstract interface ENOIEFNewObjectItf
{
  public abstract void getObjectsInfoBulk(List<ENOIEFObjectItf> objects)
    throws Exception;
  
  /**
   * Declares only MCADServerException, so implementations cannot throw other checked exceptions;
   * the two bulk methods take no IEFXContext.
   */
  public abstract void genrateAutoNameRev(IEFXContext icontext, List<ENOIEFObjectItf> objects, ENOIEFCadobjDetailsCriteriaObjectItf cadObjCriteria)
    throws MCADServerException;
  
  public abstract void getInstanceInfoBulk(List<ENOIEFRelItf> relations)
    throws Exception;
}
