/*
 * Declares checkout-side navigation over CAD objects: expanding structures, following dependencies
 * and reverse dependencies, family lookups, EC lookups and attribute fetches. Many methods build
 * an ENOIEFProductStructureItf from a list of objects and the global configuration.
 * completeMapping and getAttributesAndUpdateProductStructure take such a structure back in, so a
 * structure from one call can feed the next.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract interface ENOIEFObjectCheckoutServicesItf
{
  /**
   * expandLevel is a String rather than a number, so how it is read is left to the implementation.
   */
  public abstract ENOIEFProductStructureItf expandProductStructure(IEFXContext icontext, List<ENOIEFObjectItf> objects, String expandLevel, ENOIEFGlobalConfigObjectItf globalConfig)
    throws MCADServerException;
  
  /**
   * Returns a list and also takes an existing productStructure, while getReverseDependencies
   * builds and returns a whole structure.
   */
  public abstract List<ENOIEFObjectItf> getDependencies(IEFXContext icontext, ENOIEFGlobalConfigObjectItf globalConfig, List<ENOIEFObjectItf> objects, ENOIEFProductStructureItf productStructure, List<String> relationships)
    throws MCADServerException;
  
  public abstract ENOIEFProductStructureItf getReverseDependencies(IEFXContext icontext, ENOIEFGlobalConfigObjectItf globalConfig, List<ENOIEFObjectItf> objects, List<String> relationships)
    throws MCADServerException;
  
  public abstract void completeMapping(IEFXContext icontext, ENOIEFProductStructureItf productStructure, ENOIEFCheckoutCriteriaObjectItf checkoutCriteria, ENOIEFGlobalConfigObjectItf globalConfig)
    throws MCADServerException;
  
  /**
   * The three family methods return a single item, the family, or all items as a List;
   * ENOIEFExistingObjectItf offers a Set-returning variant that leaves out given items.
   */
  public abstract ENOIEFObjectItf getFamilyActiveItem(IEFXContext icontext, ENOIEFObjectItf object)
    throws Exception;
  
  public abstract ENOIEFObjectItf getFamily(IEFXContext icontext, ENOIEFObjectItf object)
    throws Exception;
  
  public abstract List<ENOIEFObjectItf> getFamilyAllItem(IEFXContext icontext, ENOIEFObjectItf object)
    throws Exception;
  
  /**
   * Ids arrive as a Set, so duplicates collapse before the call; the result has the same type as
   * the structure passed in.
   */
  public abstract ENOIEFProductStructureItf getAttributesAndUpdateProductStructure(IEFXContext icontext, Set<String> objectIds, ENOIEFProductStructureItf productStructure, boolean flag, ENOIEFGlobalConfigObjectItf globalConfig)
    throws Exception;
  
  public abstract void identifyECs(IEFXContext icontext, List<ENOIEFObjectItf> objects)
    throws Exception;

    /**
     * Declares only MCADServerException and takes a product structure, while getXCADECs declares
     * Exception; both return string lists under string keys.
     */
    public abstract Map<String, List<String>> getAllECs(IEFXContext icontext, List<String> objectIds,
			ENOIEFProductStructureItf productStructure) throws MCADServerException;
    
  /**
   * Ids come as a list of lists, and attributeSelectables precedes arguments, the reverse of the
   * ENOIEFExistingObjectItf overloads; listing Exception beside MCADServerException means callers
   * must handle Exception anyway.
   */
  public abstract Map<String,Map<String,Map<String,Object>>> getXCADAttributes(IEFXContext icontext, List<List<String>> objectIdLists, Map<String,List<String>> attributeSelectables, Map<String,Object> arguments, Map<String,List<String>> additionalSelectables)
    throws MCADServerException, Exception;
  
  
  public abstract Map<String,List<String>> getXCADECs(IEFXContext icontext, List<String> objectIds)
    throws Exception;
  
  public abstract void getXCADRelationsStamp(IEFXContext icontext, List<ENOIEFRelItf> relations)
    throws Exception;
  
  public abstract List<ENOIEFObjectItf> getFilterResult(IEFXContext icontext, List<ENOIEFObjectItf> objects)
    throws Exception;
  
  public abstract ENOIEFProductStructureItf identifyObjectsForModeler(IEFXContext icontext, ENOIEFCheckoutCriteriaObjectItf checkoutCriteria, List<ENOIEFObjectItf> objects, ENOIEFGlobalConfigObjectItf globalConfig)
    throws Exception;
  
  public abstract ENOIEFProductStructureItf getGenericModelerDependencies(IEFXContext icontext, ENOIEFCheckoutCriteriaObjectItf checkoutCriteria, List<ENOIEFObjectItf> objects, ENOIEFGlobalConfigObjectItf globalConfig)
    throws Exception;
  
  public abstract ENOIEFProductStructureItf getPLMConnections(IEFXContext icontext, ENOIEFCheckoutCriteriaObjectItf checkoutCriteria, List<ENOIEFObjectItf> objects, ENOIEFGlobalConfigObjectItf globalConfig)
    throws Exception;
  
  public abstract ENOIEFProductStructureItf expandForBPSDoc(IEFXContext icontext, ENOIEFProductStructureItf productStructure, String expandLevel, List<ENOIEFObjectItf> objects, ENOIEFGlobalConfigObjectItf globalConfig, List<String> relationships)
    throws Exception;
  
  /**
   * The only method here without IEFXContext and without checked exceptions; it returns void.
   */
  public abstract void setCriteriaObject(ENOIEFCheckoutCriteriaObjectItf checkoutCriteria);
}
