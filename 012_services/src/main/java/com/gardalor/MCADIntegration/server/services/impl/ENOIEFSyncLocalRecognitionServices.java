/*
 * Refreshes a product structure from XCAD data for synchronized local recognition. updateObject
 * builds an intent map from the recognition object's default intent, which updateIntent may
 * extend, then requests attributes from ENOIEFUpdateObject for the structure's paths plus one
 * single-element path per context CAD origin, asking for full structure synchronization and full
 * consolidated stamps. For each returned key, the internal attributes are handed to a new
 * ENOIEFGCOServices to update the CAD type. Only after that are all attributes applied to the
 * structure with the intended attribute set.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSyncLocalRecognitionObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFSyncLocalRecognitionItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.MCADException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFSyncLocalRecognitionServices implements ENOIEFSyncLocalRecognitionItf {

    @Override
    public ENOIEFProductStructureItf updateObject(IEFXContext context, ENOIEFProductStructureItf selectedStructureObj,
            ENOIEFSyncLocalRecognitionObjectItf localRecognitionObj, ENOIEFGlobalConfigObjectItf objGlobalConfig, List<String> contextCadOrigins) throws Exception {
        
        try {
            ProfilerRegistry profilerReg = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler = null;
            if (profilerReg != null) {
                profiler = profilerReg.get(ENOIEFConstants.PROFILING_ENOIEFSYNCLOCALRENOGNITIONITF_UPDATEOBJECT);
            }
            Map<String, List<String>> lReturnMapIntents = null;
            // The intent is looked up on the recognition object under the regular default key and
            // then filed as the only internal-attributes intent.
            String intent = localRecognitionObj.getIntent("IntentSyncLocalRecognitionRegularDefault");
            List<String> nonCADAssociativities = new ArrayList<>();
            nonCADAssociativities.add(intent);
            Map<String, List<String>> intentMap = new HashMap<>();
            intentMap.put("IntentInternalAttributes", nonCADAssociativities);
            lReturnMapIntents = updateIntent(intentMap, objGlobalConfig);
            ENOIEFLogger.logDebug(
                    "[ENOIEFProductStructureItf:updateObject] Intents: " + lReturnMapIntents);

            Map<String, Object> lSyncStructureInformation = new HashMap<>();
            Map<String, String> lSyncStructureInformation1 = new HashMap<>();
            Map<String, String> lSyncStructureInformation2 = new HashMap<>();

            // The adapter expects two nested maps, one for the structure synchro mode and one for
            // the consolidated stamp mode, each keyed under its own info constant.
            lSyncStructureInformation1.put(ENOXIEFConstants.sStructureSynchroMode,
                    ENOXIEFConstants.sStructureSynchroAll);
            lSyncStructureInformation2.put(ENOXIEFConstants.sConsolidatedStampMode,
                    ENOXIEFConstants.sConsolidatedStampAll);
            lSyncStructureInformation.put(ENOXIEFConstants.sStructureSynchroInfo, lSyncStructureInformation1);
            lSyncStructureInformation.put(ENOXIEFConstants.sConsolidatedStampInfo, lSyncStructureInformation2);

            List<List<String>> lListPaths = selectedStructureObj.getProductStructurePaths();

            // contextCadOrigins must not be null; each origin is added as its own one-element path
            // so it is queried apart from the structure paths.
            if(!contextCadOrigins.isEmpty() )
            {
                for(String contextCadOrigin : contextCadOrigins)
                {
                   List<String> independentOrigin = new ArrayList<>();
                   independentOrigin.add(contextCadOrigin);
                   lListPaths.add(independentOrigin);
                }



            }

            ENOIEFLogger.logDebug(
                    "[ENOIEFProductStructureItf:updateObject] lListPaths: " + lListPaths);

            ENOIEFUpdateObject updateObj = new ENOIEFUpdateObject();
            
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_GETXCADATTRIBUTES);
            }
            
            Map<String, Map<String, Map<String, Object>>> lReturnMapAttributes = updateObj.getXCADAttributes(context, lListPaths, null, lSyncStructureInformation, lReturnMapIntents);
            Set<String> lIntendedAttributes = updateObj.getMappedIntent(lReturnMapIntents);
            ENOIEFLogger.logDebug(
                    "[ENOIEFProductStructureItf:updateObject] lIntendedAttributes: " + lIntendedAttributes);
            
            // Each returned key gets its own ENOIEFGCOServices instance, whose CAD type update
            // runs on that key's internal-attributes map.
            for (String key : lReturnMapAttributes.keySet()) {
                Map<String, Object> lAttributes = lReturnMapAttributes.get(key).get(ENOXIEFConstants.sInternalAttributes);
                ENOIEFGCOServices lGCOService = new ENOIEFGCOServices(context,
                        localRecognitionObj, objGlobalConfig, selectedStructureObj);

                lGCOService.updateCadTypeFromGCO(lAttributes);
            }
            
            selectedStructureObj.updateProductStructure(lReturnMapAttributes, objGlobalConfig, lIntendedAttributes);
        } catch (Exception ex) {
            // Exceptions are rethrown unchanged, so callers see the original type.
            throw ex;
        }
        return selectedStructureObj;
    } //updateObject

    /**
     * Adds the IntentCheckoutExAfterProcessing intent to the internal-attributes list, creating
     * the list if absent, only when the configuration has a non-empty CAD-to-extension map. It
     * changes the given map itself and returns that same map.
     */
    private Map<String, List<String>> updateIntent(Map<String, List<String>> intentMap, ENOIEFGlobalConfigObjectItf objGlobalConfig) throws MCADException
    {
        Map<String, List<String>> htCADMxAttribMap =  objGlobalConfig.getCadToExtensionMap();
        // The map is printed to standard output as well as to the debug log.
        System.out.println("\n*********** htCADMxAttribMap : " + htCADMxAttribMap);
        ENOIEFLogger.logDebug("[ENOIEFProductStructureItf:updateIntent] htCADMxAttribMap: " + htCADMxAttribMap);

        if(null != htCADMxAttribMap && !htCADMxAttribMap.isEmpty())
        {
            List<String> intents = intentMap.getOrDefault("IntentInternalAttributes", new ArrayList<>());
            intents.add("IntentCheckoutExAfterProcessing");
            intentMap.put("IntentInternalAttributes",intents);
        }

        return intentMap;
        
    }
}
