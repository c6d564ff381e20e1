/*
 * Declares three lookups that each return lists of ENOIEFFindObjectItf grouped under string keys.
 * They differ only in input: a nested string map, template details plus a set of names, or nested
 * import data with a search key. All three declare only MCADServerException, so implementations
 * cannot throw other checked exceptions.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFFindObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract interface ENOIEFFindObjectsServicesItf
{
  public abstract Map<String,List<ENOIEFFindObjectItf>> searchObjectIdentifiersFromTNR(IEFXContext icontext, Map<String,Map<String,String>> tnrMap)
    throws MCADServerException;
  
  public abstract Map<String,List<ENOIEFFindObjectItf>> getXCADTemplate(IEFXContext icontext, Map<String,String> templateDetails, Set<String> templateNames)
    throws MCADServerException;
  
  public abstract Map<String,List<ENOIEFFindObjectItf>> searchObjectFromImportData(IEFXContext icontext, Map<String,Map<String,List<String>>> importData, String searchKey)
    throws MCADServerException;
}
