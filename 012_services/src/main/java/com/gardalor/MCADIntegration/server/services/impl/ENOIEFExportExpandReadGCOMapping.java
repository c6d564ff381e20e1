/*
 * Supplies the export-expand variant of the two hooks declared by ENOIEFReadGCOMapping: which
 * intents to request and which perform parameters to send. populateIntent uses the regular
 * export-expand intent when the command carries no intent attributes. Otherwise it sends the
 * command's own intents and adds an after-processing intent if the global configuration has a
 * CAD-to-extension mapping. populateiParameters sets structure synchronisation and consolidated
 * stamping to none. It derives the file-size mode from each expanded object's download flag. Both
 * read the inherited criteriaObject, gco and expandStructure fields.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * ENOIEFExportExpandReadGCOMapping This class get the objects intents requested by performOperation API and cadtomx mapping true/false and process to get readGco mapping
 *
 */

public class ENOIEFExportExpandReadGCOMapping extends ENOIEFReadGCOMapping {

    /**
     *
     * @param iContext
     * @param iExpandStructure
     * @param iCriteriaObject
     * @param iGCOInstance
     * @throws MCADServerException
     */
    public ENOIEFExportExpandReadGCOMapping(IEFXContext iContext, ENOIEFProductStructureItf iExpandStructure, ENOIEFCheckoutCriteriaObjectItf iCriteriaObject, ENOIEFGlobalConfigObjectItf iGCOInstance) throws MCADServerException {
        // Only forwards its arguments to the base class; the overrides below rely on the inherited
        // fields rather than on these parameters.
        super(iContext, iExpandStructure, iCriteriaObject, iGCOInstance);
    }

    @Override
    protected Map<String, List<String>> populateIntent()
    {
        List<String> lintentInternalAttributes = new ArrayList<>();
        Map<String, List<String>> lMapOfIntent = new HashMap<String, List<String>>();

        List<String> liIntents = criteriaObject.getCommandObject().getIntentAttributesList();
        // With no command intents, only the regular export-expand intent is sent, under the
        // internal-attributes key.
        if (liIntents.isEmpty()) {
            String sIntent = criteriaObject.getIntent("IntentExportExpandRegular");
            lintentInternalAttributes.add(sIntent);
            lMapOfIntent.put("IntentInternalAttributes", lintentInternalAttributes);
        } else {
            // The internal key is put explicitly with null rather than left absent when user
            // intents are supplied.
            lMapOfIntent.put("IntentInternalAttributes", null);
            lMapOfIntent.put("IntentUserInternalAttributes", liIntents);
            Map<String, List<String>> l_htCADMxAttribMap = gco.getCadToExtensionMap();
            if(ENOIEFLogger.isDebugTraceEnabled()){
                ENOIEFLogger.logDebug("\n*********** htCADMxAttribMap : "+l_htCADMxAttribMap);
            }
            if (null != l_htCADMxAttribMap && !l_htCADMxAttribMap.isEmpty()) {
                // The user key was just put, so getOrDefault returns liIntents itself and the
                // extra intent is appended to it; for example ["A"] becomes ["A",
                // "IntentCheckoutExAfterProcessing"].
                List<String> lUserIntentAttr = lMapOfIntent.getOrDefault("IntentUserInternalAttributes", new ArrayList<String>());
                lUserIntentAttr.add("IntentCheckoutExAfterProcessing");
                lMapOfIntent.put("IntentUserInternalAttributes", lUserIntentAttr);
            }
        }
        return lMapOfIntent;
    }

    @Override
    protected Map<String, Object> populateiParameters()
    {
        Map<String, Object> lGcoPerformIntentParams = new HashMap<String, Object>();
        Map<String, String> lStructureSynchroInfoMap = new HashMap<String, String>();
        Map<String, String> lConsolidatedStampInfoMap = new HashMap<String, String>();
        Map<String, Object> lFileSizeInfoMap = new HashMap<String, Object>();
        List<String> lSkippedIdentifiersList = new ArrayList<String>();
        List<ENOIEFObjectItf> lExpandedObjects = expandStructure.getAllObjectsExcept3DExp();

        lStructureSynchroInfoMap.put(ENOXIEFConstants.sStructureSynchroMode, ENOXIEFConstants.sStructureSynchroNone);
        lConsolidatedStampInfoMap.put(ENOXIEFConstants.sConsolidatedStampMode, ENOXIEFConstants.sConsolidatedStampNone);

        // isDownload returns a string and is compared without case; objects flagged "false" are
        // recorded by CVID as skipped.
        for (ENOIEFObjectItf lObject : lExpandedObjects) {
            if (lObject.isDownload().equalsIgnoreCase("false"))
                lSkippedIdentifiersList.add(lObject.getCvid());
        }
        // For example, with five expanded objects: zero skipped gives All, five skipped gives
        // None, and two skipped gives Partial plus those two CVIDs. An empty structure also yields
        // All.
        if (lSkippedIdentifiersList.isEmpty()) {
            lFileSizeInfoMap.put(ENOXIEFConstants.sMode, ENOXIEFConstants.sAll);
        } else {
            if (lSkippedIdentifiersList.size() == lExpandedObjects.size()) {
                lFileSizeInfoMap.put(ENOXIEFConstants.sMode, ENOXIEFConstants.sNone);
            } else {
                lFileSizeInfoMap.put(ENOXIEFConstants.sMode, ENOXIEFConstants.sPartial);
                lFileSizeInfoMap.put(ENOXIEFConstants.sSkippedIdentifiers, lSkippedIdentifiersList);
            }
        }

        // Parameter map carries exactly three entries: file size info, consolidated stamp info and
        // structure synchronisation info.
        lGcoPerformIntentParams.put(ENOXIEFConstants.sFileSizeInfo, lFileSizeInfoMap);
        lGcoPerformIntentParams.put(ENOXIEFConstants.sConsolidatedStampInfo, lConsolidatedStampInfoMap);

        lGcoPerformIntentParams.put(ENOXIEFConstants.sStructureSynchroInfo, lStructureSynchroInfoMap);
        return lGcoPerformIntentParams;
    }
}
