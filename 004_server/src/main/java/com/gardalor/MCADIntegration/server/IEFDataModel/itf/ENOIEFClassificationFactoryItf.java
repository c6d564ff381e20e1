/*
 * Classifies data model content against a global configuration. The input can be a whole product
 * structure, lists of objects or relationships, or connector-to-type and connector-to-relationship
 * name maps. The map forms return a set of strings, while the list and structure forms return
 * nothing.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ENOIEFClassificationFactoryItf {
	
    public void classify(ENOIEFGlobalConfigObjectItf globalConfigObject, ENOIEFProductStructureItf productStructureObject);
    
    public void classifyType(ENOIEFGlobalConfigObjectItf globalConfigObject, List<ENOIEFObjectItf> objectsList);

    public void classifyRel(ENOIEFGlobalConfigObjectItf globalConfigObject, List<ENOIEFRelItf> relList);

    public Set<String> classifyType(ENOIEFGlobalConfigObjectItf globalConfigObject, Map<String, String> connectorTypeToTypeMap);
    
    public Set<String> classifyRel(ENOIEFGlobalConfigObjectItf globalConfigObject, Map<String, String> connectorRelToRelMap);
    
    public void classifyTypeAndRel(ENOIEFGlobalConfigObjectItf globalConfigObject, List<ENOIEFObjectItf> objectsList);
    
    public boolean isSupportedByIEF(String connectorCadTypeOrRel);
    
    /**
     * classifyCadtypes takes raw ArrayList arguments and returns raw inner sets, so the compiler
     * does not check element types for those parts.
     */
    public Map<String,Map<String,Set>> classifyCadtypes(Map<String,ArrayList<String>> connectorToOSmap, Map<String,ArrayList<String>> adapterToOSmap,ArrayList alsoSupportedOS ,ArrayList toBeValidatedOS) ;    

}
