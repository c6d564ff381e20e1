/*
 * Declares a lock-or-unlock call and a call that turns its outcome into objects. performlockUnlock
 * returns a string-to-string map whose shape matches the resultMap parameter of prepareResObjects,
 * so one can feed the other.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public abstract interface ENOIEFLockUnlockItf
{
  /**
   * Takes both a matrix.db.Context and an IEFXContext, one boolean, and two separate id lists.
   */
  public abstract Map<String,String> performlockUnlock(Context context, IEFXContext icontext, boolean lock, List<String> objectIds, List<String> otherObjectIds, ENOIEFGlobalConfigObjectItf globalConfig)
    throws Exception;
  
  /**
   * infoMap is declared as a concrete HashMap, so callers cannot pass another Map type.
   */
  public abstract List<ENOIEFObjectItf> prepareResObjects(Map<String,String> resultMap, Map<String,String> detailsMap, IEFXContext icontext, HashMap<String,String> infoMap, ENOIEFGlobalConfigObjectItf globalConfig, Map<String,List<String>> attributesMap)
    throws Exception;
}
