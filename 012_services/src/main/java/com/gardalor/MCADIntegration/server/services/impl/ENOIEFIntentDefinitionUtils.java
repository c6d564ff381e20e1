/*
 * Maps intent names to ordered lists of attribute-name constants from ENOXIEFConstants and serves
 * those lists through getIntent. The table lives in one static HashMap that stays null until the
 * first getIntent call. That call runs initializeMaster under the class lock to build every entry
 * in one pass, and later calls only read the map. A caller passes an intent key string and gets
 * back either the list registered under it or an empty list.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state and behavior are static, and callers reach the table through getIntent alone, since
 * initializeMaster is private.
 */
public class ENOIEFIntentDefinitionUtils
{
    /**
     * Keys are intent names and values are attribute-name lists kept in insertion order. The field
     * is assigned only inside initializeMaster, which getIntent reaches only while the field is
     * null, so once set it is never replaced.
     */
    private static Map<String,List<String>> attributeMaster  = null;

    /**
     * Each block creates a new ArrayList, appends constants in the order callers will see them,
     * and stores the list under a literal key. Lookups compare keys exactly, so callers must match
     * these literal strings character for character, including their mixed styles such as a
     * leading lowercase l or an upper-case underscore form. Calling this method a second time
     * would replace the field with a new map and drop the old one.
     */
    private static void initializeMaster()
    {
        // The field becomes non-null here, before any entry is added. If the build stopped partway
        // with an exception, the partly filled map would stay in place, and getIntent would not
        // rebuild it on later calls.
        attributeMaster = new HashMap<String,List<String>>();
        // Four entries: the internal identifier plus the three reservation attributes
        // (reserved-by, reserved flag and reserved-by full name). The same three appear together
        // again in the check-in, user-attribute check-in, checkout, both COD updated-nodes and
        // regular lists, IntentLockUnlock and IntentCheckoutExMetadataCacheLight.
        List<String> getDeltaNodes = new ArrayList<String>();
        getDeltaNodes.add(ENOXIEFConstants.sInternalIdentifier);
        getDeltaNodes.add(ENOXIEFConstants.sReservedBy);
        getDeltaNodes.add(ENOXIEFConstants.sReserved);
        getDeltaNodes.add(ENOXIEFConstants.sReservedByFullName);
        attributeMaster.put("IntentCODProcessUpdatedNodesGetDeltaNodes", getDeltaNodes);

        // The three stamp intents that follow share one shape: the internal identifier first, then
        // exactly one stamp attribute. That is the individual stamp here, the consolidated stamp
        // for INTENT_MACROCESTAMP_SUPPORTED_NODES and the individual XCAD synchro stamp for
        // IntentXCADSynchroStampSupportedNodes.
        List<String> stampSupportedNodes = new ArrayList<String>();
        stampSupportedNodes.add(ENOXIEFConstants.sInternalIdentifier);
        stampSupportedNodes.add(ENOXIEFConstants.sIndividualStamp);
        attributeMaster.put("IntentCEStampSupportedNodes", stampSupportedNodes);

        List<String> macroCeStampSupportedNodes = new ArrayList<String>();
        macroCeStampSupportedNodes.add(ENOXIEFConstants.sInternalIdentifier);
        macroCeStampSupportedNodes.add(ENOXIEFConstants.sConsolidatedStamp);
        attributeMaster.put("INTENT_MACROCESTAMP_SUPPORTED_NODES", macroCeStampSupportedNodes);

        List<String> xcadSynchroStampSupportedNodes = new ArrayList<String>();
        xcadSynchroStampSupportedNodes.add(ENOXIEFConstants.sInternalIdentifier);
        xcadSynchroStampSupportedNodes.add(ENOXIEFConstants.sIndividualXCADSynchroStamp); 
        attributeMaster.put("IntentXCADSynchroStampSupportedNodes", xcadSynchroStampSupportedNodes);

        // Same two entries as IntentXCADSynchroStampSupportedNodes with sTemporaryMD5 appended,
        // three in all. This list is built separately, so changing one list does not change the
        // other.
        List<String> xsstampAndMd5 = new ArrayList<String>();
        xsstampAndMd5.add(ENOXIEFConstants.sInternalIdentifier); 
        xsstampAndMd5.add(ENOXIEFConstants.sIndividualXCADSynchroStamp);
        xsstampAndMd5.add(ENOXIEFConstants.sTemporaryMD5);
        attributeMaster.put("IntentXsstampAndMD5", xsstampAndMd5);

        // Thirty entries covering identity, ownership, dates, reservation, revision, the six model
        // and item family attributes, the stamps and the part number.
        // IntentUserAttributeCheckinExCommit repeats these thirty and adds two more, but the two
        // lists are independent objects. An attribute meant for both must be added in both blocks.
        List<String> checkinExCommit = new ArrayList<String>();
        checkinExCommit.add(ENOXIEFConstants.sInternalIdentifier);
        checkinExCommit.add(ENOXIEFConstants.sProjectTitle);
        checkinExCommit.add(ENOXIEFConstants.sOrganizationTitle);
        checkinExCommit.add(ENOXIEFConstants.sCreationDate);
        checkinExCommit.add(ENOXIEFConstants.sOwner);
        checkinExCommit.add(ENOXIEFConstants.sDescription);
        checkinExCommit.add(ENOXIEFConstants.sDisplayedName);
        checkinExCommit.add(ENOXIEFConstants.sReservedBy);
        checkinExCommit.add(ENOXIEFConstants.sReserved);
        checkinExCommit.add(ENOXIEFConstants.sModificationDate);
        checkinExCommit.add(ENOXIEFConstants.sTemporaryMD5);
        checkinExCommit.add(ENOXIEFConstants.sExternalIdentifier);
        checkinExCommit.add(ENOXIEFConstants.sExposedType);
        checkinExCommit.add(ENOXIEFConstants.sRevision);
        checkinExCommit.add(ENOXIEFConstants.sIsLastRevision);
        checkinExCommit.add(ENOXIEFConstants.sModelName);
        checkinExCommit.add(ENOXIEFConstants.sItemName);
        checkinExCommit.add(ENOXIEFConstants.sItemInternalId);
        checkinExCommit.add(ENOXIEFConstants.sModelFiletype);
        checkinExCommit.add(ENOXIEFConstants.sModelSynchroStatus);
        checkinExCommit.add(ENOXIEFConstants.sModelFilename);
        checkinExCommit.add(ENOXIEFConstants.sCADUUID);
        checkinExCommit.add(ENOXIEFConstants.sMaturityState);
        checkinExCommit.add(ENOXIEFConstants.sCADOrigin);
        checkinExCommit.add(ENOXIEFConstants.sIndividualStamp);
        checkinExCommit.add(ENOXIEFConstants.sIndividualXCADSynchroStamp);
        checkinExCommit.add(ENOXIEFConstants.sStructureSynchroStatus);
        checkinExCommit.add(ENOXIEFConstants.sConsolidatedStamp);
        checkinExCommit.add(ENOXIEFConstants.sReservedByFullName);
        checkinExCommit.add(ENOXIEFConstants.sPartNumber);
        
        attributeMaster.put("IntentCheckinExCommit", checkinExCommit);

        // Thirty-two entries: IntentCheckinExCommit's thirty, position for position, followed by
        // sCADType and sCADClassification at the end.
        List<String> userAttributeCheckinExCommit = new ArrayList<String>();
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sInternalIdentifier);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sProjectTitle);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sOrganizationTitle);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sCreationDate);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sOwner);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sDescription);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sDisplayedName);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sReservedBy);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sReserved);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sModificationDate);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sTemporaryMD5);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sExternalIdentifier);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sExposedType);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sRevision);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sIsLastRevision);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sModelName);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sItemName);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sItemInternalId);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sModelFiletype);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sModelSynchroStatus);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sModelFilename);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sCADUUID);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sMaturityState);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sCADOrigin);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sIndividualStamp);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sIndividualXCADSynchroStamp);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sStructureSynchroStatus);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sConsolidatedStamp);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sReservedByFullName);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sPartNumber);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sCADType);
        userAttributeCheckinExCommit.add(ENOXIEFConstants.sCADClassification);
        
        attributeMaster.put("IntentUserAttributeCheckinExCommit", userAttributeCheckinExCommit);
        
        //checkout 
        List<String> checkoutEx = new ArrayList<String>(); 
        // Fifty entries, the largest list here. Its first twenty-four match the start of
        // IntentCheckinExCommit, and sCADType and sCADClassification come earlier than in the
        // user-attribute check-in list. The tail adds structure attributes (exposition, parent id,
        // position, tree order, relation and object synchro status), file size, projection file
        // name and doc id, the ePlan project and template attributes, world orientation,
        // ballooning and usage.
        checkoutEx.add(ENOXIEFConstants.sInternalIdentifier);
        checkoutEx.add(ENOXIEFConstants.sProjectTitle);
        checkoutEx.add(ENOXIEFConstants.sOrganizationTitle);
        checkoutEx.add(ENOXIEFConstants.sCreationDate);
        checkoutEx.add(ENOXIEFConstants.sOwner);
        checkoutEx.add(ENOXIEFConstants.sDescription);
        checkoutEx.add(ENOXIEFConstants.sDisplayedName);
        checkoutEx.add(ENOXIEFConstants.sReservedBy);
        checkoutEx.add(ENOXIEFConstants.sReserved);
        checkoutEx.add(ENOXIEFConstants.sModificationDate);
        checkoutEx.add(ENOXIEFConstants.sTemporaryMD5);
        checkoutEx.add(ENOXIEFConstants.sExternalIdentifier);
        checkoutEx.add(ENOXIEFConstants.sExposedType);
        checkoutEx.add(ENOXIEFConstants.sRevision);
        checkoutEx.add(ENOXIEFConstants.sIsLastRevision);
        checkoutEx.add(ENOXIEFConstants.sModelName);
        checkoutEx.add(ENOXIEFConstants.sItemName);
        checkoutEx.add(ENOXIEFConstants.sItemInternalId);
        checkoutEx.add(ENOXIEFConstants.sModelFiletype);
        checkoutEx.add(ENOXIEFConstants.sModelSynchroStatus);
        checkoutEx.add(ENOXIEFConstants.sModelFilename);
        checkoutEx.add(ENOXIEFConstants.sCADUUID);
        checkoutEx.add(ENOXIEFConstants.sMaturityState);
        checkoutEx.add(ENOXIEFConstants.sCADOrigin);
        checkoutEx.add(ENOXIEFConstants.sCADType);
        checkoutEx.add(ENOXIEFConstants.sCADClassification);
        checkoutEx.add(ENOXIEFConstants.sIndividualStamp);
        checkoutEx.add(ENOXIEFConstants.sIndividualXCADSynchroStamp);
        checkoutEx.add(ENOXIEFConstants.sStructureSynchroStatus);
        checkoutEx.add(ENOXIEFConstants.sCadExposition);
        checkoutEx.add(ENOXIEFConstants.sParentID);
        checkoutEx.add(ENOXIEFConstants.sObjectSynchroStatus);
        checkoutEx.add(ENOXIEFConstants.sAuthoringFileSize);
        checkoutEx.add(ENOXIEFConstants.sProjectionFileName);
        checkoutEx.add(ENOXIEFConstants.sPosition);
        checkoutEx.add(ENOXIEFConstants.sRelationSynchroStatus);
        checkoutEx.add(ENOXIEFConstants.sDocId);
        checkoutEx.add(ENOXIEFConstants.sTreeOrder);
        checkoutEx.add(ENOXIEFConstants.sConsolidatedStamp);
        checkoutEx.add(ENOXIEFConstants.sReservedByFullName);
        checkoutEx.add(ENOXIEFConstants.sPartNumber);
        checkoutEx.add(ENOXIEFConstants.sXCADePlanProjectCreator);
        checkoutEx.add(ENOXIEFConstants.sXCADePlanProjectCustomerName);
        checkoutEx.add(ENOXIEFConstants.sXCADePlanProjectCommission);
        checkoutEx.add(ENOXIEFConstants.sXCADePlanProjectDrawingNumber);
        checkoutEx.add(ENOXIEFConstants.sXCADTemplateCadInfo);
        checkoutEx.add(ENOXIEFConstants.sXCADTemplatePersistencyType);
        checkoutEx.add(ENOXIEFConstants.sWorldOrientation);
        checkoutEx.add(ENOXIEFConstants.sXCADGenericInstExtensionBallooning); 
        checkoutEx.add(ENOXIEFConstants.sUsage);

        
        
        attributeMaster.put("IntentCheckoutEx", checkoutEx);

        // Holds only sExtensions, which is not part of IntentCheckoutEx, so a caller that needs it
        // must request this intent separately.
        List<String> checkoutExAfterProcessing = new ArrayList<String>();
        checkoutExAfterProcessing.add(ENOXIEFConstants.sExtensions);
        attributeMaster.put("IntentCheckoutExAfterProcessing", checkoutExAfterProcessing);
        

        //COD - these nodes not part of process- Updated Nodes
        List<String> codUnmatchedNodes = new ArrayList<String>(); 
        // Thirty entries. Compared with IntentCODRegular, this list lacks the two individual
        // stamps, the four ePlan project attributes and the two template attributes, which is why
        // its 30 plus those 8 give the regular list's 38. Every entry here also appears there,
        // though the reservation attributes sit at different positions.
        codUnmatchedNodes.add(ENOXIEFConstants.sInternalIdentifier);
        codUnmatchedNodes.add(ENOXIEFConstants.sProjectTitle);
        codUnmatchedNodes.add(ENOXIEFConstants.sOrganizationTitle);
        codUnmatchedNodes.add(ENOXIEFConstants.sCreationDate);
        codUnmatchedNodes.add(ENOXIEFConstants.sOwner);
        codUnmatchedNodes.add(ENOXIEFConstants.sDescription);
        codUnmatchedNodes.add(ENOXIEFConstants.sDisplayedName);
        codUnmatchedNodes.add(ENOXIEFConstants.sModificationDate);
        codUnmatchedNodes.add(ENOXIEFConstants.sTemporaryMD5);
        codUnmatchedNodes.add(ENOXIEFConstants.sExternalIdentifier);
        codUnmatchedNodes.add(ENOXIEFConstants.sExposedType);
        codUnmatchedNodes.add(ENOXIEFConstants.sRevision);
        codUnmatchedNodes.add(ENOXIEFConstants.sIsLastRevision);
        codUnmatchedNodes.add(ENOXIEFConstants.sModelName);
        codUnmatchedNodes.add(ENOXIEFConstants.sItemName);
        codUnmatchedNodes.add(ENOXIEFConstants.sItemInternalId);
        codUnmatchedNodes.add(ENOXIEFConstants.sModelFiletype);
        codUnmatchedNodes.add(ENOXIEFConstants.sModelSynchroStatus);
        codUnmatchedNodes.add(ENOXIEFConstants.sModelFilename);
        codUnmatchedNodes.add(ENOXIEFConstants.sCADUUID);
        codUnmatchedNodes.add(ENOXIEFConstants.sMaturityState);
        codUnmatchedNodes.add(ENOXIEFConstants.sCADOrigin);
        codUnmatchedNodes.add(ENOXIEFConstants.sCADType);
        codUnmatchedNodes.add(ENOXIEFConstants.sCADClassification);
        codUnmatchedNodes.add(ENOXIEFConstants.sNextAvailableRevisionLabel);
        codUnmatchedNodes.add(ENOXIEFConstants.sReservedBy);
        codUnmatchedNodes.add(ENOXIEFConstants.sReserved);
        codUnmatchedNodes.add(ENOXIEFConstants.sReservedByFullName);
        codUnmatchedNodes.add(ENOXIEFConstants.sBranchId);
        codUnmatchedNodes.add(ENOXIEFConstants.sPartNumber);
        attributeMaster.put("IntentCODProcessUpdatedNodesUnmatchedNodes", codUnmatchedNodes);

        List<String> codRegular = new ArrayList<String>(); 
        // Thirty-eight entries. The two XCAD template attributes are added here as persistency
        // type then CAD info, the reverse of their order in IntentCheckoutEx, so code that reads
        // by position cannot assume the two lists line up.
        codRegular.add(ENOXIEFConstants.sInternalIdentifier);
        codRegular.add(ENOXIEFConstants.sProjectTitle);
        codRegular.add(ENOXIEFConstants.sOrganizationTitle);
        codRegular.add(ENOXIEFConstants.sCreationDate);
        codRegular.add(ENOXIEFConstants.sOwner);
        codRegular.add(ENOXIEFConstants.sDescription);
        codRegular.add(ENOXIEFConstants.sDisplayedName);
        codRegular.add(ENOXIEFConstants.sReservedBy);
        codRegular.add(ENOXIEFConstants.sReserved);
        codRegular.add(ENOXIEFConstants.sModificationDate);
        codRegular.add(ENOXIEFConstants.sTemporaryMD5);
        codRegular.add(ENOXIEFConstants.sExternalIdentifier);
        codRegular.add(ENOXIEFConstants.sExposedType);
        codRegular.add(ENOXIEFConstants.sRevision);
        codRegular.add(ENOXIEFConstants.sIsLastRevision);
        codRegular.add(ENOXIEFConstants.sModelName);
        codRegular.add(ENOXIEFConstants.sItemName);
        codRegular.add(ENOXIEFConstants.sItemInternalId);
        codRegular.add(ENOXIEFConstants.sModelFiletype);
        codRegular.add(ENOXIEFConstants.sModelSynchroStatus);
        codRegular.add(ENOXIEFConstants.sModelFilename);
        codRegular.add(ENOXIEFConstants.sCADUUID);
        codRegular.add(ENOXIEFConstants.sMaturityState);
        codRegular.add(ENOXIEFConstants.sCADOrigin);
        codRegular.add(ENOXIEFConstants.sCADType);
        codRegular.add(ENOXIEFConstants.sCADClassification);
        codRegular.add(ENOXIEFConstants.sIndividualStamp);
        codRegular.add(ENOXIEFConstants.sIndividualXCADSynchroStamp);
        codRegular.add(ENOXIEFConstants.sNextAvailableRevisionLabel);
        codRegular.add(ENOXIEFConstants.sBranchId);
        codRegular.add(ENOXIEFConstants.sReservedByFullName);
        codRegular.add(ENOXIEFConstants.sPartNumber);
        codRegular.add(ENOXIEFConstants.sXCADePlanProjectCreator);
        codRegular.add(ENOXIEFConstants.sXCADePlanProjectCustomerName);
        codRegular.add(ENOXIEFConstants.sXCADePlanProjectCommission);
        codRegular.add(ENOXIEFConstants.sXCADePlanProjectDrawingNumber);
        codRegular.add(ENOXIEFConstants.sXCADTemplatePersistencyType);
        codRegular.add(ENOXIEFConstants.sXCADTemplateCadInfo);
        
        attributeMaster.put("IntentCODRegular", codRegular);
        
        
        // Only the internal identifier, unlike IntentLockUnlock further down, which carries
        // thirteen attributes.
        List<String> lockUnlockProcessUpdatedNodes = new ArrayList<String>(); 
        lockUnlockProcessUpdatedNodes.add(ENOXIEFConstants.sInternalIdentifier);
        attributeMaster.put("IntentLockUnlockProcessUpdatedNodes", lockUnlockProcessUpdatedNodes);
        
        // Like IntentCheckoutExAfterProcessing, IntentCadExtensionFor3DEXPERIENCEAttributes and
        // IntentIPClassification, this one-attribute list carries no internal identifier.
        List<String> manufacturable = new ArrayList<String>();
        manufacturable.add(ENOXIEFConstants.sManufacturable);
        attributeMaster.put("IntentManufacturable", manufacturable);
        
        // The key starts with a lowercase l and ends in a lowercase v1, and callers must request
        // it in exactly that form. It holds the version comment and the exposed PLM parameter set
        // definition.
        List<String> nonMapAttributesV1 = new ArrayList<String>();
        nonMapAttributesV1.add(ENOXIEFConstants.sVersionComment);
        nonMapAttributesV1.add(ENOXIEFConstants.sXCADExposedPLMParameterSetDefinition);
        attributeMaster.put("lIntentNonMapAttributesv1", nonMapAttributesV1);

        // Thirteen entries: identifier, revision, CAD type and classification, the three
        // reservation attributes, exposed type, description, external identifier, owner, maturity
        // state and displayed name.
        List<String> lockUnlock = new ArrayList<String>();
        lockUnlock.add(ENOXIEFConstants.sInternalIdentifier);
        lockUnlock.add(ENOXIEFConstants.sRevision);
        lockUnlock.add(ENOXIEFConstants.sCADType);
        lockUnlock.add(ENOXIEFConstants.sCADClassification);
        lockUnlock.add(ENOXIEFConstants.sReservedBy);
        lockUnlock.add(ENOXIEFConstants.sReserved);
        lockUnlock.add(ENOXIEFConstants.sExposedType);
        lockUnlock.add(ENOXIEFConstants.sDescription);
        lockUnlock.add(ENOXIEFConstants.sExternalIdentifier);
        lockUnlock.add(ENOXIEFConstants.sOwner);
        lockUnlock.add(ENOXIEFConstants.sMaturityState);
        lockUnlock.add(ENOXIEFConstants.sDisplayedName);
        lockUnlock.add(ENOXIEFConstants.sReservedByFullName);
              
        attributeMaster.put("IntentLockUnlock", lockUnlock);
        
        // Ten entries. This list has reserved-by and the reserved flag but not the reserved-by
        // full name. It has both individual stamps but not the consolidated stamp.
        List<String> codForCheckinex = new ArrayList<String>();
        codForCheckinex.add(ENOXIEFConstants.sInternalIdentifier);
        codForCheckinex.add(ENOXIEFConstants.sIsLastRevision);
        codForCheckinex.add(ENOXIEFConstants.sIndividualStamp);
        codForCheckinex.add(ENOXIEFConstants.sIndividualXCADSynchroStamp);
        codForCheckinex.add(ENOXIEFConstants.sReservedBy);
        codForCheckinex.add(ENOXIEFConstants.sReserved);
        codForCheckinex.add(ENOXIEFConstants.sExposedType);
        codForCheckinex.add(ENOXIEFConstants.sCADUUID);
        codForCheckinex.add(ENOXIEFConstants.sCADOrigin);  
        codForCheckinex.add(ENOXIEFConstants.sTemporaryMD5);
        attributeMaster.put("IntentCODForCheckinex", codForCheckinex);

        // Eight entries: identifier, the three reservation attributes, all three stamps and CAD
        // origin. None of the seven non-identifier attributes appears in
        // IntentCheckoutExMetadataCacheUnmatchednodes, so the two lists split that part of the
        // checkout set between them.
        List<String> checkoutExMetadataCacheLight = new ArrayList<String>();
        checkoutExMetadataCacheLight.add(ENOXIEFConstants.sInternalIdentifier);
        checkoutExMetadataCacheLight.add(ENOXIEFConstants.sReservedBy);
        checkoutExMetadataCacheLight.add(ENOXIEFConstants.sReserved);
        checkoutExMetadataCacheLight.add(ENOXIEFConstants.sReservedByFullName);
        checkoutExMetadataCacheLight.add(ENOXIEFConstants.sIndividualStamp);
        checkoutExMetadataCacheLight.add(ENOXIEFConstants.sIndividualXCADSynchroStamp);
        checkoutExMetadataCacheLight.add(ENOXIEFConstants.sConsolidatedStamp);
        checkoutExMetadataCacheLight.add(ENOXIEFConstants.sCADOrigin);  
        attributeMaster.put("IntentCheckoutExMetadataCacheLight", checkoutExMetadataCacheLight);
        
        //checkout metadata cache unmatched nodes
        List<String> checkoutExMetadataCacheUnmatchedNodes = new ArrayList<String>(); 
        // Thirty-five entries, under a key ending in lowercase "nodes", unlike
        // IntentCODProcessUpdatedNodesUnmatchedNodes. These 35 make up IntentCheckoutEx's 50
        // together with the seven non-identifier cache-light entries, the six family item modeler
        // entries and the ballooning and usage attributes (35 + 7 + 6 + 2), though in a different
        // order.
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sInternalIdentifier);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sProjectTitle);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sOrganizationTitle);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sCreationDate);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sOwner);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sDescription);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sDisplayedName);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sModificationDate);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sTemporaryMD5);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sExternalIdentifier);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sExposedType);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sRevision);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sIsLastRevision);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sCADUUID);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sMaturityState);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sCADType);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sCADClassification);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sStructureSynchroStatus);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sCadExposition);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sParentID);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sObjectSynchroStatus);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sAuthoringFileSize);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sProjectionFileName);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sPosition);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sRelationSynchroStatus);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sDocId);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sTreeOrder);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sPartNumber);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sXCADePlanProjectCreator);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sXCADePlanProjectCustomerName);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sXCADePlanProjectCommission);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sXCADePlanProjectDrawingNumber);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sXCADTemplateCadInfo);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sXCADTemplatePersistencyType);
        checkoutExMetadataCacheUnmatchedNodes.add(ENOXIEFConstants.sWorldOrientation);
        attributeMaster.put("IntentCheckoutExMetadataCacheUnmatchednodes", checkoutExMetadataCacheUnmatchedNodes);

        // The six model and item family attributes that also appear in IntentCheckinExCommit and
        // IntentCheckoutEx, here without the internal identifier.
        List<String> checkoutExFamilyItemModeler = new ArrayList<String>(); 
        checkoutExFamilyItemModeler.add(ENOXIEFConstants.sModelName);
        checkoutExFamilyItemModeler.add(ENOXIEFConstants.sItemName);
        checkoutExFamilyItemModeler.add(ENOXIEFConstants.sItemInternalId);
        checkoutExFamilyItemModeler.add(ENOXIEFConstants.sModelFiletype);
        checkoutExFamilyItemModeler.add(ENOXIEFConstants.sModelSynchroStatus);
        checkoutExFamilyItemModeler.add(ENOXIEFConstants.sModelFilename);
        attributeMaster.put("IntentCheckoutExFamilyItemModeler", checkoutExFamilyItemModeler);

        // Eleven entries: the identifier, the three stamps, CAD origin, exposed type, temporary
        // MD5, classification, CAD UUID, projection file name and CAD type.
        List<String> syncLocalRecognition = new ArrayList<String>(); 
        syncLocalRecognition.add(ENOXIEFConstants.sInternalIdentifier);
        syncLocalRecognition.add(ENOXIEFConstants.sIndividualStamp);
        syncLocalRecognition.add(ENOXIEFConstants.sIndividualXCADSynchroStamp);
        syncLocalRecognition.add(ENOXIEFConstants.sConsolidatedStamp);
        syncLocalRecognition.add(ENOXIEFConstants.sCADOrigin);
        syncLocalRecognition.add(ENOXIEFConstants.sExposedType);
        syncLocalRecognition.add(ENOXIEFConstants.sTemporaryMD5);
        syncLocalRecognition.add(ENOXIEFConstants.sCADClassification);
        syncLocalRecognition.add(ENOXIEFConstants.sCADUUID);
        syncLocalRecognition.add(ENOXIEFConstants.sProjectionFileName);
        syncLocalRecognition.add(ENOXIEFConstants.sCADType);
        attributeMaster.put("IntentSyncLocalRecognition", syncLocalRecognition);

        // Two entries only: the identifier and CAD classification.
        List<String> objectIdentification = new ArrayList<String>(); 
        objectIdentification.add(ENOXIEFConstants.sInternalIdentifier);
        objectIdentification.add(ENOXIEFConstants.sCADClassification);
        attributeMaster.put("IntentObjectIdentification", objectIdentification);
        
        List<String> cadExtensionFor3dExpAttributes = new ArrayList<String>(); 
        cadExtensionFor3dExpAttributes.add(ENOXIEFConstants.sCADExtensionFor3DExpAttributes);
        attributeMaster.put("IntentCadExtensionFor3DEXPERIENCEAttributes", cadExtensionFor3dExpAttributes);

        List<String> ipClassification = new ArrayList<String>(); 
        ipClassification.add(ENOXIEFConstants.sClassificationIds);
        attributeMaster.put("IntentIPClassification", ipClassification);
        
        // Four attributes with no identifier. The key starts with a lowercase l like
        // lIntentNonMapAttributesv1, but this is a separate entry with different contents.
        List<String> nonMapAttributes = new ArrayList<String>(); 
        nonMapAttributes.add(ENOXIEFConstants.sCreatedBy);
        nonMapAttributes.add(ENOXIEFConstants.sReleasedBy);
        nonMapAttributes.add(ENOXIEFConstants.sReleasedAt);
        nonMapAttributes.add(ENOXIEFConstants.sEAAttributes);
        attributeMaster.put("lIntentNonMapAttributes", nonMapAttributes);

        List<String> xcadGenericRepExtension = new ArrayList<String>(); 
        xcadGenericRepExtension.add(ENOXIEFConstants.sXCADFileVersion);
        xcadGenericRepExtension.add(ENOXIEFConstants.sXCADVersion);
        attributeMaster.put("IntentXcadGenericRepExtension", xcadGenericRepExtension);

        // Ten entries. sCADLinkType appears in this list and in no other list built here.
        List<String> exportExpandRequest = new ArrayList<String>();
        exportExpandRequest.add(ENOXIEFConstants.sInternalIdentifier);
        exportExpandRequest.add(ENOXIEFConstants.sMaturityState);
        exportExpandRequest.add(ENOXIEFConstants.sExposedType);
        exportExpandRequest.add(ENOXIEFConstants.sProjectionFileName);
        exportExpandRequest.add(ENOXIEFConstants.sDisplayedName);
        exportExpandRequest.add(ENOXIEFConstants.sExternalIdentifier);
        exportExpandRequest.add(ENOXIEFConstants.sRevision);
        exportExpandRequest.add(ENOXIEFConstants.sDocId);
        exportExpandRequest.add(ENOXIEFConstants.sAuthoringFileSize);
        exportExpandRequest.add(ENOXIEFConstants.sCADLinkType);
        attributeMaster.put("IntentExportExpandRequest", exportExpandRequest);

        // Seven entries. This is the only list here that holds the internal identifier somewhere
        // other than first: it sits second, after exposed type, so code that reads by position
        // must allow for that.
        List<String> createNewDefault = new ArrayList<String>();
        createNewDefault.add(ENOXIEFConstants.sExposedType);
        createNewDefault.add(ENOXIEFConstants.sInternalIdentifier);
        createNewDefault.add(ENOXIEFConstants.sRevision);
        createNewDefault.add(ENOXIEFConstants.sDescription);
        createNewDefault.add(ENOXIEFConstants.sDisplayedName);
        createNewDefault.add(ENOXIEFConstants.sExternalIdentifier);
        createNewDefault.add(ENOXIEFConstants.sModelFilename);
        attributeMaster.put("IntentCreateNewDefault", createNewDefault);
    }
    
    /**
     * Returns the attribute list registered for intentName. Being static synchronized, the method
     * locks the class object, so every lookup waits for that lock, not just the first build. For
     * example, getIntent("IntentObjectIdentification") returns the stored two-entry list
     * [sInternalIdentifier, sCADClassification]. getIntent("intentobjectidentification") returns a
     * new empty list, because HashMap keys match by String.equals, which is case-sensitive.
     */
    public static synchronized List<String> getIntent(String intentName)
    {
        List<String> list = null;
        // The map is built on the first call to getIntent rather than when the class loads. After
        // that it is reused for the life of the class. The method is synchronized, so only one
        // caller builds the map.
        if(null == attributeMaster)
        {
            // The build assigns a new empty map to the field first and fills it afterwards. Other
            // callers wait on the class lock until the build ends.
            initializeMaster();
        }
        if(null != intentName)
        {
            // HashMap.get returns null for a key that was never put, and no entry here maps to
            // null, so a null result always means the name is unregistered.
            list = attributeMaster.get(intentName);
        }
        
        // null or unknown intent names yield an empty list
        if(null == list)
        {
            // A new list is made on every such call, so each caller gets its own mutable instance,
            // and nothing added to it reaches the map or other callers.
            list = new ArrayList<String>();
        }
        
        // For a registered name this is the map's own list. Adding to it or removing from it
        // changes what later getIntent calls for that name return, since the map is never rebuilt.
        return list;
    }
}
