/*
 * Fetches attribute values for CAD-integration objects and relations through one object-navigation
 * adapter, obtained at construction, and copies them onto ENOIEFObject and ENOIEFRel instances.
 * For objects, computePrerequisitesAndGetXCADAttributes can first flag objects whose structure
 * stamps differ. It then builds one id path per object and calls getXCADAttributes. That method
 * merges intent-derived attribute names into the parameters, makes a single bulk adapter call and
 * patches undetermined CAD types. The update methods then look up each object's result by cvid and
 * copy the internal-attribute submap onto it, each method choosing its own set of stamps. Relation
 * methods send the cvids of their relations to the adapter and write back stamps or sort the
 * relations by database status.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Every adapter call below reads psuObjectNavigationAdapter, and only a constructor assigns it.
 */
public class ENOIEFUpdateObject {

	/**
	 * Set once by a constructor and null until the factory returns; shared by getXCADAttributes,
	 * getXCADRelationsStamp and getXCADRelationsStampAndStatus.
	 */
	private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;
	/**
	 * Implementation version that the no-argument constructor passes to the service factory.
	 */
	private static final String sVersionImpl = "v1";

	public ENOIEFUpdateObject() throws MCADServerException {
		try	{
			// Asks the factory for the navigation adapter of the PSU model, in version
			// sVersionImpl.
			psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory
					.getENOXIEFObjectNavigationAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
		} catch (MCADServerException e) {
			// Server exceptions pass through unchanged so their message keys are kept; any other
			// exception goes to createManagedException with the adapter-handler failure key.
			throw e;
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed",null, e);
		}
	}

	public ENOIEFUpdateObject(String sName) throws MCADServerException {
		try	{
			// Same lookup as the default constructor, except that sName is passed as the factory's
			// version argument in place of sVersionImpl.
			psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory
					.getENOXIEFObjectNavigationAdapterServices(sName, ENOXDeclarations.sENOPSUModelName);
		} catch (MCADServerException e) {
			throw e;
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed", null, e);
		}
	}

	/**
	 * Fetches attributes for every object, then copies the internal-attribute values onto each
	 * object that received them, including its CE and xCAD synchro stamps. It returns those value
	 * maps keyed by the cvid each object had before the copy. Objects with no result, or with no
	 * internal-attributes submap, are left untouched and do not appear in the returned map.
	 */
	public Map<String,Map<String, Object>> updateENOIEFObjectWithAllAttributes(IEFXContext context, List<ENOIEFObjectItf> modelObjectsItf, Map<String, Object> params,
			Map<String, List<String>> mapUserAndSysAttrs) throws MCADServerException {
		Map<String,Map<String, Object>> mProcessedCvids_MIA = new HashMap<String,Map<String, Object>>();
		try {
			Map<String, Map<String, Map<String, Object>>> mpResults = null;
			ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
			Profiler profilerContext = null;
			if (pr != null)
				profilerContext = pr.get(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_UPDATEENOIEFOBJECTWITHALLATTRIBUTES);
			// Arguments go by position: params, then null for the user-attribute map, then
			// mapUserAndSysAttrs in the intent slot. Its 'IntentInternalAttributes' or
			// 'IntentUserInternalAttributes' entry therefore decides which intent attributes are
			// requested. No criteria object is passed, so no stamp comparison runs.
			mpResults = this.computePrerequisitesAndGetXCADAttributes(context, modelObjectsItf, params, null, mapUserAndSysAttrs);

			for (ENOIEFObjectItf iobj : modelObjectsItf) {
				// Read before setAttributeValue, which overwrites the cvid with the database
				// identifier; both the result lookup and the returned map use this earlier value.
				String cvid = iobj.getCvid();
				Map<String, Map<String, Object>> internalAttrsValueMap = mpResults.get(cvid);
				if (null != internalAttrsValueMap && internalAttrsValueMap.containsKey(ENOXIEFConstants.sInternalAttributes)) {
					Map<String, Object> cadattrVals = (Map<String, Object>) internalAttrsValueMap.get(ENOXIEFConstants.sInternalAttributes);
					if (null != cadattrVals) {
						this.setAttributeValue(cadattrVals, iobj);
						mProcessedCvids_MIA.put(cvid, cadattrVals);
					}
				}
			}
		} catch (MCADServerException e) {
			throw e;
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetObjectAttributesFailed", null, e);
		}
		return mProcessedCvids_MIA;
	}

	/**
	 * Shorthand for the full overload with no criteria object and no global configuration, so no
	 * object is flagged as structure-modified on this path.
	 */
	public Map<String, Map<String, Map<String, Object>>> computePrerequisitesAndGetXCADAttributes(IEFXContext context, List<ENOIEFObjectItf> modelObjectsItf, Map<String,Object> params,
			Map<String, List<String>> mapUserAndSysAttrs, Map<String, List<String>> mapIntents) throws MCADServerException {
		return computePrerequisitesAndGetXCADAttributes(context, modelObjectsItf, params, mapUserAndSysAttrs, mapIntents, null, null);
	}

	/*
	 * Fetches the attribute values of the given objects and flags the objects whose structure was modified
	 */
	public Map<String, Map<String, Map<String, Object>>> computePrerequisitesAndGetXCADAttributes(IEFXContext context, List<ENOIEFObjectItf> modelObjectsItf, Map<String,Object> params,
			Map<String, List<String>> mapUserAndSysAttrs, Map<String, List<String>> mapIntents, ENOIEFCadobjDetailsCriteriaObjectItf cadObjDetailsCriteria,
			ENOIEFGlobalConfigObjectItf iGlobalConfig) throws MCADServerException {
		Map<String, Map<String, Map<String, Object>>> mpResult = new HashMap<String, Map<String, Map<String, Object>>>();
		try {
			ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
			Profiler profilerContext = null;
			if (pr != null)
				profilerContext = pr.get(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_COMPUTEPREREQUISITESANDGETXCADATTRIBUTES);

			List<List<String>> selectedObjectCVIDS = new ArrayList<>();
			List<ENOIEFObjectItf> selectedObjects = new ArrayList<>();
			List<String> modifiedCvids = new ArrayList<>();

			// The stamp comparison runs only when the command asks for structure info, the
			// protocol version is at least 7.0 and the list holds at least one object; otherwise
			// modifiedCvids stays empty. Example: protocol 6.5 skips the comparison even when
			// structure info is requested.
			if (null != cadObjDetailsCriteria && cadObjDetailsCriteria.getCommandObject().isGetstructureinfo()
					&& cadObjDetailsCriteria.getProtocalVersion() >= 7.0 && null != modelObjectsItf && !modelObjectsItf.isEmpty()) {
				ENOIEFObjectServicesItf objSrv = new ENOIEFObjectServices();
				ENOIEFcheckConcurrentEngServices ceSrv = new ENOIEFcheckConcurrentEngServices();
				// Expands one level below the given objects and splits them into objects compared
				// by consolidated stamp and objects compared by individual CE stamp. It then gets
				// back the cvids whose stamps differ against the expanded structure and the
				// command's xss stamp.
				ENOIEFProductStructureItf structureExpandedOneLevel = ceSrv.expandStructureOneLevel(objSrv, context, iGlobalConfig, modelObjectsItf);
				Map<String, List<ENOIEFObjectItf>> objectsMapToBeComparedByStamp = ceSrv.getObjectsToBeCompared(modelObjectsItf);
				modifiedCvids = objSrv.compareConsolidatedStamps(context, objectsMapToBeComparedByStamp.get("ObjectsForMCESComparison"),
						objectsMapToBeComparedByStamp.get("ObjectsForCEStampComparison"), structureExpandedOneLevel,
						cadObjDetailsCriteria.getCommandObject().getXssStamp());
			}

			// Each object becomes its own single-element id path, so for objects [o1, o2] the
			// paths are [[cvid1], [cvid2]]. A null list raises a NullPointerException here, which
			// lands in the generic catch below.
			for (int i = 0; i < modelObjectsItf.size(); i++) {
				ENOIEFObjectItf iobj = modelObjectsItf.get(i);
				List<String> listCvids = new ArrayList<String>();
				listCvids.add(iobj.getCvid());
				selectedObjectCVIDS.add(listCvids);
				selectedObjects.add(iobj);

				// Uses the same three conditions as the comparison, plus membership in the
				// differing cvids. Nothing here sets the flag to false, so objects outside that
				// list keep their current flag.
				if (null != cadObjDetailsCriteria && cadObjDetailsCriteria.getCommandObject().isGetstructureinfo()
						&& cadObjDetailsCriteria.getProtocalVersion() >= 7.0 && modifiedCvids.contains(iobj.getCvid())) {
					iobj.setIsStructureModified(true);
				}
			}
			// A null params is replaced so the synchro mode can be stored. A caller's non-null map
			// is changed in place and still holds this entry after the call.
			if (null == params) {
				params = new HashMap<String, Object>();
			}
			// Reset the structure synchro mode to none
			Map<String, Object> structureSyncroInfo = new HashMap<String, Object>();
			structureSyncroInfo.put(ENOXIEFConstants.sStructureSynchroMode, ENOXIEFConstants.sStructureSynchroNone);
			params.put(ENOXIEFConstants.sStructureSynchroInfo, structureSyncroInfo);
			// Passes mapUserAndSysAttrs and mapIntents on in the same positions they were
			// received.
			mpResult = this.getXCADAttributes(context, selectedObjectCVIDS, mapUserAndSysAttrs, params, mapIntents);
		} catch (MCADServerException e) {
			throw e;
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetObjectAttributesFailed", null, e);
		}
		return mpResult;
	}

	/**
	 * Makes one bulk adapter query for all id paths and returns the results keyed by cvid. Each
	 * result holds named submaps such as the internal attributes, and any undetermined CAD types
	 * have already been patched.
	 */
	public Map<String, Map<String, Map<String, Object>>> getXCADAttributes(IEFXContext context, List<List<String>> iObjIds,
			Map<String, List<String>> iUserAttrs, Map<String, Object> iParams, Map<String, List<String>> mIntents) throws MCADServerException {

		Map<String, Map<String, Map<String, Object>>> mpResults = new HashMap<>();

		try {
			ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
			Profiler profilerContext = null;
			if (pr != null)
				profilerContext = pr.get(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_GETXCADATTRIBUTES);

			// Must run before the adapter call, because it adds the intent-derived internal
			// attribute names to iParams, which the adapter then receives.
			this.computeIntentInternalAttributes(mIntents, iParams);

			if (ENOIEFLogger.isDebugTraceEnabled()) {

				ENOIEFLogger.logDebug(":Input to getXCADAttrs API:<-paths->" + iObjIds);
				ENOIEFLogger.logDebug("<-iUserAttrs->" + iUserAttrs);
				ENOIEFLogger.logDebug("<-iParams->" + iParams);
				ENOIEFLogger.logDebug("<-mIntents ->" + mIntents);

			}

			// Starts a nested profiling section around the bulk call only when a profiler is
			// registered on this thread.
			if (profilerContext != null)
				profilerContext.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_GETXCADATTRIBUTES_BULK_USERATTRIBUTES);

			// The adapter receives the PSU context from the wrapper and the enriched iParams;
			// callers read its result by cvid.
			mpResults = this.psuObjectNavigationAdapter.getXCADAttributes(context.getPSUContext(), iObjIds, iUserAttrs, iParams);

			if (ENOIEFLogger.isDebugTraceEnabled()) {

				ENOIEFLogger.logDebug(":Result of getXCADAttrs API:<-mpResults->" + mpResults);

			}

			// Errors recorded on the context during the call are reported through
			// ENOIEFServerException.createException with the retrieve-object key, before the
			// results are post-processed.
			if (context.hasErrors()) {
				ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.ErrorRetrieveObject",
						"mcadIntegration.Server.ErrorMessage.ErrorRetrieveObject", null, null);
			}

			// Edits the result maps in place, so the returned mpResults already carries the
			// patched CAD types.
			updateAPIOutput(mpResults);

			if (ENOIEFLogger.isDebugTraceEnabled()) {

				ENOIEFLogger.logDebug(":UPDATED Result of getXCADAttrs API:<-mpResults->" + mpResults);

			}
		} catch (MCADServerException e) {
			throw e;
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetObjectAttributesFailed", null, e);
		}

		return mpResults;
	}

	/*
	 * Replaces an undetermined CAD type by the CAD classification unless the classification is undetermined too
	 */
	private void updateAPIOutput(Map<String, Map<String, Map<String, Object>>> mpResults) {

		// Example: internal attributes with CAD type 'undetermined' and classification 'Part' end
		// up with CAD type 'Part'. With classification 'Classification Undetermined' the type
		// stays 'undetermined'. Only the exact lowercase string 'undetermined' triggers the
		// replacement.
		for (String cvid : mpResults.keySet()) {

			Map<String, Map<String, Object>> internalAttrsValueMap = mpResults.get(cvid);

			if (null != internalAttrsValueMap && internalAttrsValueMap.containsKey(ENOXIEFConstants.sInternalAttributes)) {

				Map<String, Object> cadattrVals = (Map<String, Object>) internalAttrsValueMap.get(ENOXIEFConstants.sInternalAttributes);
				String cadType = (String) cadattrVals.get(ENOXIEFConstants.sCADType);
				if (null != cadType && "undetermined".equals(cadType)) {
					String cadClassification = (String) cadattrVals.get(ENOXIEFConstants.sCADClassification);
					if (!"Classification Undetermined".equals(cadClassification)) {
						cadattrVals.put(ENOXIEFConstants.sCADType, cadClassification);
					}
				}
			}
		}
	}

	/**
	 * Merges the internal attribute names derived from the intents with any names already listed
	 * under the intended-internal-attributes key of iParams, and writes the union back under that
	 * key. Example: intents giving {A, B} and an existing list [B, C] leave a list holding A, B
	 * and C once each, in no fixed order. Nothing changes when mIntents is null, and an empty
	 * union is not written.
	 */
	private void computeIntentInternalAttributes(Map<String, List<String>> mIntents, Map<String, Object> iParams) {

		if (null != mIntents) {
			Set<String> mappedIntentAttrs = this.getMappedIntent(mIntents);
			if (null == iParams)
				iParams = new HashMap<>();
			else {
				// getOrDefault yields an empty list when the key is absent, so the merge is
				// skipped; a stored value must be a List for the cast to hold.
				List<String> existingAttrsList = (List<String>) iParams.getOrDefault(ENOXIEFConstants.sIntentedInternalAttributes, new ArrayList<String>());
				if (!existingAttrsList.isEmpty())
					mappedIntentAttrs.addAll(existingAttrsList);
			}
			List<String> mappedInternalAttributeslist = new ArrayList<>(mappedIntentAttrs);
			if (!mappedInternalAttributeslist.isEmpty())
				iParams.put(ENOXIEFConstants.sIntentedInternalAttributes, mappedInternalAttributeslist);
		}

		return;
	}

	/**
	 * Builds the set of internal attribute names to request. 'IntentInternalAttributes' takes
	 * precedence: each non-empty intent name in it is expanded through
	 * ENOIEFIntentDefinitionUtils.getIntent. Only when that key is absent or maps to null are the
	 * names under 'IntentUserInternalAttributes' taken as they are. Having neither key gives an
	 * empty set, and duplicate names collapse within the set.
	 */
	public Set<String> getMappedIntent(Map<String, List<String>> mapIntentRawAttributes) {

		Set<String> stLocalIntents = new HashSet<>();
		List<String> intentList = mapIntentRawAttributes.get("IntentInternalAttributes");
		if (null != intentList) {
			for (String intent : intentList) {
				if (!MCADStringUtils.isNullOrEmpty(intent)) {
					stLocalIntents.addAll(ENOIEFIntentDefinitionUtils.getIntent(intent));
				}
			}
		} else {
			List<String> userIntentAttrs = mapIntentRawAttributes.get("IntentUserInternalAttributes");
			if (null != userIntentAttrs) {
				stLocalIntents.addAll(userIntentAttrs);
			}
		}
		return stLocalIntents;
	}

	/*
	 * Sets the bus id of each relation from the id mapped to its rId
	 */
	public void updateENOIEFRelWithId(IEFXContext context, List<ENOIEFRelItf> rels, Map<String, String> response) throws Exception {

		// response is keyed by each relation's rId; a null or empty id leaves that relation's bus
		// id as it was. Each relation must be an ENOIEFRel, or the cast throws ClassCastException.
		for (ENOIEFRelItf relation : rels) {

			String targetId = relation.getrId();

			String id = (String) response.get(targetId);

			if (null != id && !"".equals(id)) {

				((ENOIEFRel) relation).setBusId(id);

			}
		}

	}

	/*
	 * Sets the bus id of each relation from the first id mapped to the cvid of its target object
	 */
	public void updateENOIEFRelWithIdForDocument(IEFXContext context, List<ENOIEFRelItf> rels, Map<String, List<String>> response) throws Exception {

		for (ENOIEFRelItf relation : rels) {

			String targetId = relation.getrId();

			// Looks up by the cvid of the object the relation connects to, not by rId, and uses
			// only the first id in the list. A missing or empty list leaves the bus id unchanged.
			List<String> id = response.get(relation.getToConnectObject().getCvid());

			if (null != id && !id.isEmpty()) {
				((ENOIEFRel) relation).setBusId(id.get(0));
			}
		}
	}

	/**
	 * Turns a missing key or a null value into an empty string, so the setters below never receive
	 * null from it. A value that is not a String makes the cast throw ClassCastException.
	 */
	private String getStringValue(String key, Map<String, Object> attrValsMap) {
		String value = (String) attrValsMap.get(key);
		return (value == null ? "" : value);
	}

	/**
	 * Copies the shared attribute set, then the individual CE stamp and the xCAD synchro stamp; a
	 * missing stamp is stored as an empty string.
	 */
	private void setAttributeValue(Map<String, Object> attrValsMap, ENOIEFObjectItf iobj) {

		setAttributeValueWithoutCEStamp(attrValsMap, iobj);
		String ceStamp = getStringValue(ENOXIEFConstants.sIndividualStamp, attrValsMap);
		ENOIEFObject obj = (ENOIEFObject) iobj;
		obj.setCEStampFromObject(ceStamp);
		obj.setXCADSynchroStampFromObject(getStringValue(ENOXIEFConstants.sIndividualXCADSynchroStamp, attrValsMap));
	}

	/**
	 * Queries the attributes again, then refreshes only the individual CE stamp, lock state,
	 * locker names, xCAD synchro stamp and temporary MD5 hash on each object, leaving every other
	 * field as it was. Like updateENOIEFObjectWithAllAttributes, it passes mapUserAndSysAttrs in
	 * the intent slot. Objects whose cvid has no internal attributes are skipped.
	 */
	public void updateOnlyCestamp(IEFXContext context, List<ENOIEFObjectItf> selectedObjects, Map<String, Object> params, Map<String, List<String>> mapUserAndSysAttrs)
			throws Exception {

		try {
			Map<String, Map<String, Map<String, Object>>> mpResults = computePrerequisitesAndGetXCADAttributes(context, selectedObjects, params, null, mapUserAndSysAttrs);
			for (ENOIEFObjectItf iobj : selectedObjects) {
				Map<String, Map<String, Object>> internalAttrsValueMap = mpResults.get(iobj.getCvid());
				if (null != internalAttrsValueMap && internalAttrsValueMap.containsKey(ENOXIEFConstants.sInternalAttributes)) {
					Map<String, Object> cadattrVals = (Map<String, Object>) internalAttrsValueMap.get(ENOXIEFConstants.sInternalAttributes);
					if (null != cadattrVals) {
						String ceStamp = getStringValue(ENOXIEFConstants.sIndividualStamp, cadattrVals);
						String xCADSynchroStamp = getStringValue(ENOXIEFConstants.sIndividualXCADSynchroStamp, cadattrVals);
						String sLocker = getStringValue(ENOXIEFConstants.sReservedBy, cadattrVals);
						String sIsLocked = getStringValue(ENOXIEFConstants.sReserved, cadattrVals);
						String sLockedFullName = getStringValue(ENOXIEFConstants.sReservedByFullName, cadattrVals);
						String sTemporaryMD5 = getStringValue(ENOXIEFConstants.sTemporaryMD5, cadattrVals);

						((ENOIEFObject) iobj).setCEStampFromObject(ceStamp);
						((ENOIEFObject) iobj).setIsLocked(sIsLocked);
						((ENOIEFObject) iobj).setLocker(sLocker);
						((ENOIEFObject) iobj).setLockerFullname(sLockedFullName);
						((ENOIEFObject) iobj).setXCADSynchroStampFromObject(xCADSynchroStamp);
						((ENOIEFObject) iobj).sethashcodeOnObject(sTemporaryMD5);

					}
				}

			}
		} catch (Exception e) {

			// Prints the stack trace and rethrows the same exception, so callers still receive it.
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Follows the pattern of updateOnlyCestamp but stores the consolidated stamp as the CE stamp
	 * and refreshes only the lock fields beside it; the xCAD synchro stamp and the hash are not
	 * touched.
	 */
	public void updateOnlyMacroCestamp(IEFXContext context, List<ENOIEFObjectItf> selectedObjects, Map<String, Object> params, Map<String, List<String>> mapUserAndSysAttrs)
			throws Exception {

		try {
			Map<String, Map<String, Map<String, Object>>> mpResults = computePrerequisitesAndGetXCADAttributes(context, selectedObjects, params, null, mapUserAndSysAttrs);
			for (ENOIEFObjectItf iobj : selectedObjects) {
				Map<String, Map<String, Object>> internalAttrsValueMap = mpResults.get(iobj.getCvid());
				if (null != internalAttrsValueMap && internalAttrsValueMap.containsKey(ENOXIEFConstants.sInternalAttributes)) {
					Map<String, Object> cadattrVals = (Map<String, Object>) internalAttrsValueMap.get(ENOXIEFConstants.sInternalAttributes);
					if (null != cadattrVals) {
						String macroCeStamp = getStringValue(ENOXIEFConstants.sConsolidatedStamp, cadattrVals);
						String sLocker = getStringValue(ENOXIEFConstants.sReservedBy, cadattrVals);
						String sIsLocked = getStringValue(ENOXIEFConstants.sReserved, cadattrVals);
						String sLockedFullName = getStringValue(ENOXIEFConstants.sReservedByFullName, cadattrVals);
						((ENOIEFObject) iobj).setCEStampFromObject(macroCeStamp);
						((ENOIEFObject) iobj).setIsLocked(sIsLocked);
						((ENOIEFObject) iobj).setLocker(sLocker);
						((ENOIEFObject) iobj).setLockerFullname(sLockedFullName);
					}
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
			throw e;
		}

	}

	/*
	 * Sets all attributes except the CE stamp on the given objects.
	 */
	public void updateAttributesWithoutCEStamp(List<ENOIEFObjectItf> selectedObjects, Map<String, Map<String, Map<String, Object>>> mpResults) {
		// Works on results that were already fetched; objects absent from mpResults, or lacking
		// the internal-attributes submap, keep their values.
		for (ENOIEFObjectItf iobj : selectedObjects) {
			Map<String, Map<String, Object>> internalAttrsValueMap = mpResults.get(iobj.getCvid());
			if (null != internalAttrsValueMap && internalAttrsValueMap.containsKey(ENOXIEFConstants.sInternalAttributes)) {
				Map<String, Object> cadattrVals = (Map<String, Object>) internalAttrsValueMap.get(ENOXIEFConstants.sInternalAttributes);
				if (null != cadattrVals) {
					this.setAttributeValueWithoutCEStamp(cadattrVals, iobj);
				}
			}
		}
	}

	/**
	 * Copies every shared attribute from one internal-attribute map onto the object. Most values
	 * pass through getStringValue, so a missing value overwrites the field with an empty string
	 * rather than keeping the old one. Revision and the manufacturable flag are the exceptions
	 * handled below.
	 */
	private void setAttributeValueWithoutCEStamp(Map<String, Object> attrValsMap, ENOIEFObjectItf iobj) {
		String dbId = getStringValue(ENOXIEFConstants.sInternalIdentifier, attrValsMap);
		String projectTitle = getStringValue(ENOXIEFConstants.sProjectTitle, attrValsMap);
		String organizationTitle = getStringValue(ENOXIEFConstants.sOrganizationTitle, attrValsMap);
		String creationDate = getStringValue(ENOXIEFConstants.sCreationDate, attrValsMap);
		String owner = getStringValue(ENOXIEFConstants.sOwner, attrValsMap);
		String description = getStringValue(ENOXIEFConstants.sDescription, attrValsMap);
		String title = getStringValue(ENOXIEFConstants.sDisplayedName, attrValsMap);
		String sLocker = getStringValue(ENOXIEFConstants.sReservedBy, attrValsMap);
		String sIsLocked = getStringValue(ENOXIEFConstants.sReserved, attrValsMap);
		String modificationDate = getStringValue(ENOXIEFConstants.sModificationDate, attrValsMap);
		String sTemporaryMD5 = getStringValue(ENOXIEFConstants.sTemporaryMD5, attrValsMap);
		String sexternalID = getStringValue(ENOXIEFConstants.sExternalIdentifier, attrValsMap);
		String sBustype = getStringValue(ENOXIEFConstants.sExposedType, attrValsMap);
		String sRevision = getStringValue(ENOXIEFConstants.sRevision, attrValsMap);
		String sRevisonMajor = getStringValue(ENOXIEFConstants.sIsLastRevision, attrValsMap);
		String sCadTableId = getStringValue(ENOXIEFConstants.sModelName, attrValsMap);
		String sCadObjectName = getStringValue(ENOXIEFConstants.sItemName, attrValsMap);
		String sCadObjectId = getStringValue(ENOXIEFConstants.sItemInternalId, attrValsMap);
		String sFileFormat = getStringValue(ENOXIEFConstants.sModelFiletype, attrValsMap);
		String state = getStringValue(ENOXIEFConstants.sModelSynchroStatus, attrValsMap);
		String sFileName = getStringValue(ENOXIEFConstants.sModelFilename, attrValsMap);
		String cadUuid = getStringValue(ENOXIEFConstants.sCADUUID, attrValsMap);
		String sMaturityState = getStringValue(ENOXIEFConstants.sMaturityState, attrValsMap);
		// Read without getStringValue; a null origin is still stored as an empty string below.
		String origin = (String) attrValsMap.get(ENOXIEFConstants.sCADOrigin);
		String sCADType = getStringValue(ENOXIEFConstants.sCADType, attrValsMap);
		String docType = getStringValue(ENOXIEFConstants.sExtensions, attrValsMap);
		String branchId = getStringValue(ENOXIEFConstants.sBranchId, attrValsMap);
		String lockedFullName = getStringValue(ENOXIEFConstants.sReservedByFullName, attrValsMap);
		String partNumber = getStringValue(ENOXIEFConstants.sPartNumber, attrValsMap);
		final String sCADExtensionAttributes = ENOXIEFConstants.sCADExtensionFor3DExpAttributes;
		Map<String, String> mCADExtensionAttributes = (Map<String, String>) attrValsMap.get(sCADExtensionAttributes);
		String sCADFileVersion = getStringValue(ENOXIEFConstants.sXCADFileVersion, attrValsMap);
		String sCADVersionNumber = getStringValue(ENOXIEFConstants.sXCADVersion, attrValsMap);
		String sIsManufacturable = getStringValue(ENOXIEFConstants.sManufacturable, attrValsMap);

		ENOIEFObject obj = (ENOIEFObject) iobj;
		// The database identifier replaces the cvid, the bus id and the phid alike. After this
		// call the object's cvid may therefore differ from the key that was used to find its
		// results.
		obj.setCvid(dbId);
		obj.setBusId(dbId);
		obj.setPhid(dbId);
		obj.setBustype(sBustype);
		obj.setObjectCreatedDate(creationDate);
		obj.setOwner(owner);
		obj.setDescription(description);
		obj.setIsLocked(sIsLocked);
		obj.setLocker(sLocker);
		obj.setObjectModifiedDate(modificationDate);
		obj.setProject(projectTitle);
		obj.setOrganization(organizationTitle);
		obj.setName(sexternalID);
		obj.sethashcodeOnObject(sTemporaryMD5);
		obj.setUuidFromDB(cadUuid);
		if (origin != null) {
			obj.setCadOrigin(origin);
		} else {
			obj.setCadOrigin("");
		}
		obj.setTitleFromDB(title);
		obj.setExtension(docType);
		obj.setCADTypeFromDB(sCADType);
		obj.setIsLatestRevision(sRevisonMajor);
		if (sMaturityState != null) {
			obj.setState(sMaturityState);
		}
		// An empty revision leaves the object's current revision in place instead of blanking it;
		// the manufacturable flag below is handled the same way.
		if (null != sRevision && !"".equalsIgnoreCase(sRevision)) {
			obj.setRevision(sRevision);
		}
		obj.setModelSynchroStatusfromDB(state);
		obj.setFamilyNameFromDB(sCadTableId);
		obj.setModelFiletypeFromDB(sFileFormat);
		obj.setItemIdFromDB(sCadObjectId);
		obj.setItemNameFromDB(sCadObjectName);
		obj.setModelFileNameFromDB(sFileName);
		obj.setVersionId(branchId);
		obj.setLockerFullname(lockedFullName);
		obj.setPartNumber(partNumber);
		obj.setCadFileVersionFromDB(sCADFileVersion);
		obj.setCadVersionFromDB(sCADVersionNumber);
		if (null != sIsManufacturable && !"".equalsIgnoreCase(sIsManufacturable)) {
			obj.setManufacturableAttribute(sIsManufacturable);
		}

		// Mapped CAD attributes
		HashMap<String, Object> PsMappedAttributes = setNonPSMappedAttribute(attrValsMap);
		if (PsMappedAttributes != null && !PsMappedAttributes.isEmpty()) {
			obj.setMappedAttributes(PsMappedAttributes);
		}

		// Non mapped PS attributes
		HashMap<String, Object> nonMappedPsAttributes = setNonMappedPsAttribute(attrValsMap);
		if (nonMappedPsAttributes != null && !nonMappedPsAttributes.isEmpty()) {
			obj.setHtNonMappedPsAttriTable(nonMappedPsAttributes);
		}

		// Set only when the adapter returned an extension map, so an absent map leaves the
		// previous one on the object.
		if (null != mCADExtensionAttributes) {
			obj.setCadExtensionAttributes(mCADExtensionAttributes);
		}

	}

	/**
	 * Copies the version comment and the exposed parameter-set definition under fixed keys,
	 * skipping any key that is absent or holds null. With neither present it returns an empty map,
	 * which the caller ignores.
	 */
	private HashMap<String, Object> setNonMappedPsAttribute(Map<String, Object> attrValsMap) {

		HashMap<String, Object> nonMappedPsAttributes = new HashMap<String, Object>();
		if (attrValsMap.containsKey(ENOXIEFConstants.sVersionComment) && (attrValsMap.get(ENOXIEFConstants.sVersionComment) != null)) {
			nonMappedPsAttributes.put("Revisioncomment", attrValsMap.get(ENOXIEFConstants.sVersionComment));
		}

		if (attrValsMap.containsKey(ENOXIEFConstants.sXCADExposedPLMParameterSetDefinition)
				&& (attrValsMap.get(ENOXIEFConstants.sXCADExposedPLMParameterSetDefinition) != null)) {
			nonMappedPsAttributes.put("exposedplmparameters", attrValsMap.get(ENOXIEFConstants.sXCADExposedPLMParameterSetDefinition));
		}
		return nonMappedPsAttributes;
	}

	// Collects the mapped CAD attributes
	private HashMap<String, Object> setNonPSMappedAttribute(Map<String, Object> attrValsMap) {
		// Renames each present key to a fixed lowercase name; for example, the created-by value
		// goes under 'ea_createdby'. Presence is tested with containsKey only, so a key mapped to
		// null is still copied with its null value.
		HashMap<String, Object> PsMappedAttributes = new HashMap<String, Object>();

		if (attrValsMap.containsKey(ENOXIEFConstants.sXCADePlanProjectCreator)) {
			PsMappedAttributes.put("originator", attrValsMap.get(ENOXIEFConstants.sXCADePlanProjectCreator));
		}

		if (attrValsMap.containsKey(ENOXIEFConstants.sXCADePlanProjectCustomerName)) {
			PsMappedAttributes.put("customername", attrValsMap.get(ENOXIEFConstants.sXCADePlanProjectCustomerName));
		}

		if (attrValsMap.containsKey(ENOXIEFConstants.sXCADePlanProjectCommission)) {
			PsMappedAttributes.put("commission", attrValsMap.get(ENOXIEFConstants.sXCADePlanProjectCommission));
		}

		if (attrValsMap.containsKey(ENOXIEFConstants.sXCADePlanProjectDrawingNumber)) {
			PsMappedAttributes.put("drawingnumber", attrValsMap.get(ENOXIEFConstants.sXCADePlanProjectDrawingNumber));
		}

		if (attrValsMap.containsKey(ENOXIEFConstants.sXCADTemplatePersistencyType)) {
			PsMappedAttributes.put("persistencytype", attrValsMap.get(ENOXIEFConstants.sXCADTemplatePersistencyType));

		}
		if (attrValsMap.containsKey(ENOXIEFConstants.sXCADTemplateCadInfo)) {
			PsMappedAttributes.put("cadinfo", attrValsMap.get(ENOXIEFConstants.sXCADTemplateCadInfo));
		}
		if (attrValsMap.containsKey(ENOXIEFConstants.sCreatedBy)) {
			PsMappedAttributes.put("ea_createdby", attrValsMap.get(ENOXIEFConstants.sCreatedBy));
		}
		if (attrValsMap.containsKey(ENOXIEFConstants.sReleasedBy)) {
			PsMappedAttributes.put("ea_releasedby", attrValsMap.get(ENOXIEFConstants.sReleasedBy));
		}
		if (attrValsMap.containsKey(ENOXIEFConstants.sReleasedAt)) {
			PsMappedAttributes.put("ea_releaseddate", attrValsMap.get(ENOXIEFConstants.sReleasedAt));
		}
		if (attrValsMap.containsKey(ENOXIEFConstants.sEAAttributes)) {
			PsMappedAttributes.put("ea_attributes", attrValsMap.get(ENOXIEFConstants.sEAAttributes));

		}
		return PsMappedAttributes;
	}

	/**
	 * Full refresh from fetched results: shared attributes, individual CE stamp, xCAD synchro
	 * stamp and MD5 hash, then IP classification data. Objects with no entry in mpResults are
	 * skipped entirely.
	 */
	public void updateAttributesIncludingCestamp(List<ENOIEFObjectItf> selectedObjects, Map<String, Map<String, Map<String, Object>>> mpResults) {

		for (ENOIEFObjectItf iobj : selectedObjects) {
			String cvid = iobj.getCvid();
			// Set when the internal attributes carry a non-empty classification id string, which
			// lets the classification step run even if no classification attribute map came back.
			boolean isClassidied = false;

			Set<String> classificationIdSet = new HashSet<String>();
			Map<String, Map<String, Object>> cadattrVals = mpResults.get(cvid);

			if (null != cadattrVals) {

				if (cadattrVals.containsKey(ENOXIEFConstants.sInternalAttributes)) {
					Map<String, Object> cadIntrnalattrVals = (Map<String, Object>) cadattrVals.get(ENOXIEFConstants.sInternalAttributes);
					if (null != cadIntrnalattrVals) {
						this.setAttributeValueWithoutCEStamp(cadIntrnalattrVals, iobj);
						String ceStamp = getStringValue(ENOXIEFConstants.sIndividualStamp, cadIntrnalattrVals);
						((ENOIEFObject) iobj).setCEStampFromObject(ceStamp);
						String xCADStamp = getStringValue(ENOXIEFConstants.sIndividualXCADSynchroStamp, cadIntrnalattrVals);
						((ENOIEFObject) iobj).setXCADSynchroStampFromObject(xCADStamp);
						String hashCode = getStringValue(ENOXIEFConstants.sTemporaryMD5, cadIntrnalattrVals);
						((ENOIEFObject) iobj).sethashcodeOnObject(hashCode);
						if (cadIntrnalattrVals.containsKey(ENOXIEFConstants.sClassificationIds)) {
							String classificationIdsStr = (String) cadIntrnalattrVals.get(ENOXIEFConstants.sClassificationIds);

							if (null != classificationIdsStr && !classificationIdsStr.isEmpty()) {
								isClassidied = true;
								// Splits on commas into a set, so 'c1,c2,c1' gives {c1, c2}.
								// StringTokenizer drops empty tokens, so 'c1,,c2' also gives {c1,
								// c2}.
								StringTokenizer classIdSt = new StringTokenizer(classificationIdsStr, ",");

								while (classIdSt.hasMoreTokens()) {
									classificationIdSet.add(classIdSt.nextToken());
								}
							}
						}

					}
				}

				// Read from the result entry itself, beside the internal-attributes submap rather
				// than inside it. The object is skipped only when there is neither a
				// classification map nor any id.
				Map<String, Object> ciAttrsMap = (Map<String, Object>) cadattrVals.get(ENOXIEFConstants.sClassificationAttributes);
				if (null == ciAttrsMap && !isClassidied) {
					continue;
				}
				this.updateIPClassificationAttribute((ENOIEFObject) iobj, ciAttrsMap, classificationIdSet);

			}
		}
	}

	/*
	 * Sets the IP classification attributes and ids on the object
	 */
	private void updateIPClassificationAttribute(ENOIEFObject obj, Map<String, Object> ciAttrsMap, Set<String> classificationIdSet) {

		// Entries with a null or empty key, or a null value, are dropped. List values are
		// converted element by element, and any other value becomes a single string. Example:
		// {weight: 2.5, flags: [true, 'x']} publishes {weight: '2.5', flags: ['true', 'x']}.
		if (null != ciAttrsMap && !ciAttrsMap.isEmpty()) {

			Set<String> keySet = ciAttrsMap.keySet();
			Map<String, Object> publishedClassificationAttributes = new HashMap<>();

			for (String ciAttrsKey : keySet) {
				Object ciAttrsValObject = ciAttrsMap.get(ciAttrsKey);
				if (null != ciAttrsKey && !ciAttrsKey.isEmpty() && null != ciAttrsValObject) {
					String sToken = "";

					if (ciAttrsValObject instanceof List) {
						List<String> stringVals = new ArrayList<String>();
						for (Object ciAttrsVal : (List<?>) ciAttrsValObject) {
							stringVals.add(getStringVal(ciAttrsVal));
						}
						ciAttrsValObject = stringVals;
					} else {
						sToken = getStringVal(ciAttrsValObject);
						ciAttrsValObject = sToken;
					}

					publishedClassificationAttributes.put(ciAttrsKey, ciAttrsValObject);
				}
			}
			// Receives a newly built map of converted values, and only when the input map was
			// non-empty.
			obj.addIPClassificationAttr(publishedClassificationAttributes);
		}

		// Ids are set independently of the attributes, so an object can get ids without
		// attributes, and the reverse.
		if (null != classificationIdSet && !classificationIdSet.isEmpty()) {
			obj.setIPClassification(new ArrayList<String>(classificationIdSet));
		}
	}

	/**
	 * Only String, Boolean and Double are converted; null and any other type, such as Integer or
	 * Long, yield an empty string. Example: Boolean.TRUE gives 'true', 3.0 gives '3.0', and
	 * Integer 3 gives ''.
	 */
	private String getStringVal(Object ciAttrsVal) {
		String sToken = "";
		if (ciAttrsVal instanceof String) {
			sToken = (String) ciAttrsVal;
		} else if (ciAttrsVal instanceof Boolean) {
			sToken = String.valueOf(ciAttrsVal);
		} else if (ciAttrsVal instanceof Double) {
			sToken = String.valueOf(ciAttrsVal);
		}
		return sToken;
	}

	/**
	 * Works like updateAttributesIncludingCestamp without the hash and classification steps. It
	 * also stores the consolidated stamp as the macro CE stamp while keeping the individual stamp
	 * as the CE stamp.
	 */
	public void updateAttrributesIncludingMacroCestamp(List<ENOIEFObjectItf> selectedObjects, Map<String, Map<String, Map<String, Object>>> mpResults) {

		for (ENOIEFObjectItf iobj : selectedObjects) {
			Map<String, Map<String, Object>> cadattrVals = mpResults.get(iobj.getCvid());
			if (null != cadattrVals && cadattrVals.containsKey(ENOXIEFConstants.sInternalAttributes)) {
				Map<String, Object> cadIntrnalattrVals = (Map<String, Object>) cadattrVals.get(ENOXIEFConstants.sInternalAttributes);
				if (null != cadIntrnalattrVals) {
					this.setAttributeValueWithoutCEStamp(cadIntrnalattrVals, iobj);
					String ceStamp = getStringValue(ENOXIEFConstants.sIndividualStamp, cadIntrnalattrVals);
					((ENOIEFObject) iobj).setCEStampFromObject(ceStamp);
					String sMacroCEStamp = getStringValue(ENOXIEFConstants.sConsolidatedStamp, cadIntrnalattrVals);
					((ENOIEFObject) iobj).setMacroCEStampFromDB(sMacroCEStamp);
					String xCADStamp = getStringValue(ENOXIEFConstants.sIndividualXCADSynchroStamp, cadIntrnalattrVals);
					((ENOIEFObject) iobj).setXCADSynchroStampFromObject(xCADStamp);
				}
			}
		}
	}

	/**
	 * Variant that puts the consolidated stamp into the CE stamp field and sets no macro stamp, no
	 * xCAD synchro stamp and no hash.
	 */
	public void updateAttrributesIncludingMacroCestampCOD(List<ENOIEFObjectItf> selectedObjects, Map<String, Map<String, Map<String, Object>>> mpResults) {

		for (ENOIEFObjectItf iobj : selectedObjects) {
			Map<String, Map<String, Object>> cadattrVals = mpResults.get(iobj.getCvid());
			if (null != cadattrVals && cadattrVals.containsKey(ENOXIEFConstants.sInternalAttributes)) {
				Map<String, Object> cadIntrnalattrVals = (Map<String, Object>) cadattrVals.get(ENOXIEFConstants.sInternalAttributes);
				if (null != cadIntrnalattrVals) {
					this.setAttributeValueWithoutCEStamp(cadIntrnalattrVals, iobj);
					String ceStamp = getStringValue(ENOXIEFConstants.sConsolidatedStamp, cadIntrnalattrVals);
					((ENOIEFObject) iobj).setCEStampFromObject(ceStamp);

				}
			}
		}
	}

	/**
	 * Collects the cvids of relations that have one, asks the adapter once for their stamps keyed
	 * by cvid, and sets each returned non-null stamp on its relation. Relations without a cvid, or
	 * with no stamp in the result, keep their stamp. When there are no cvids at all, the adapter
	 * is not called.
	 */
	public void getXCADRelationsStamp(IEFXContext iContext, List<ENOIEFRelItf> rels) throws Exception {
		try {

			ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
			Profiler profilerContext = null;
			if (pr != null)
				profilerContext = pr.get(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_GETRELATIONSHIPSTAMP);
			Map<String, String> mpResult = null;

			List<String> itrList = new ArrayList<String>();
			

			for (ENOIEFRelItf relation : rels) {

				String targetCvid = relation.getCvid();
				if (!MCADStringUtils.isNullOrEmpty(targetCvid)) {
					itrList.add(targetCvid);

				}
			}

			if (!itrList.isEmpty()) {

				if (ENOIEFLogger.isDebugTraceEnabled()) {

					ENOIEFLogger.logDebug(":Input to getXCADRelationsStamp API:<-identifiersList->" + itrList);
				}

				mpResult = this.psuObjectNavigationAdapter.getXCADRelationsStamp(iContext.getPSUContext(), itrList);

				if (ENOIEFLogger.isDebugTraceEnabled()) {

					ENOIEFLogger.logDebug(":Result of getXCADRelationsStamp API:<-mpResult->" + mpResult);

				}
			}

			// Skips the write-back when the adapter was not called or returned nothing.
			if (null != mpResult && !mpResult.isEmpty()) {
		
				for (ENOIEFRelItf relation : rels) {

					String targetCvid = relation.getCvid();
					if (!MCADStringUtils.isNullOrEmpty(targetCvid)) {

						String ceStamp = mpResult.get(targetCvid);


					if (null != ceStamp) {

						((ENOIEFRel) relation).setCEStampFromObject(ceStamp);
					}
				}
			}
		}

		} catch (Exception e) {
			// Rethrown as is; no managed-exception wrapping happens in this method.
			throw e;
		}
	}

	
	/**
	 * Sorts relations into three lists by database status. A relation with no cvid goes to
	 * 'KEY_NEW_RELATIONSHIPS'. Status 'EXISTS' sends it to 'KEY_EXISTING_RELATIONSHIPS' with its
	 * CE stamp set. Any other status sends it to 'KEY_NOTEXISTS_RELATIONSHIPS'. The returned map
	 * always holds all three keys, possibly with empty lists.
	 */
	public Map<String, List<ENOIEFRelItf>> getXCADRelationsStampAndStatus(IEFXContext iContext, List<ENOIEFRelItf> rels) throws Exception {
		Map<String, List<ENOIEFRelItf>> result = new HashMap<String, List<ENOIEFRelItf>>();
		List<ENOIEFRelItf> newList = new ArrayList<ENOIEFRelItf>();
		List<ENOIEFRelItf> existingList = new ArrayList<ENOIEFRelItf>();
		List<ENOIEFRelItf> notExistList = new ArrayList<ENOIEFRelItf>();
		try {

			ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
			Profiler profilerContext = null;
			if (pr != null)
				profilerContext = pr.get(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_GETRELATIONSHIPSTAMPANDSTATUS);
			Map<String, Object> mpResult = null;
			List<String> itrList = new ArrayList<String>();

			for (ENOIEFRelItf relation : rels) {

				String targetCvid = relation.getCvid();
				if (!MCADStringUtils.isNullOrEmpty(targetCvid)) {

					itrList.add(targetCvid);
				}
			}

			if (!itrList.isEmpty()) {

				if (ENOIEFLogger.isDebugTraceEnabled()) {

					ENOIEFLogger.logDebug(":Input to getXCADRelationsStampANDStatus API:<-identifiersList->" + itrList);
				}

				mpResult = this.psuObjectNavigationAdapter.getXCADRelationsStampANDStatus(iContext.getPSUContext(), itrList);

				if (ENOIEFLogger.isDebugTraceEnabled()) {

					ENOIEFLogger.logDebug(":Result of getXCADRelationsStampANDStatus API:<-mpResult->" + mpResult);

				}

			}

			// When the adapter is called and returns nothing, all three lists come back empty.
			// When it is never called, every relation has no cvid and goes to the new list.
			if (itrList.isEmpty() || (null != mpResult && !mpResult.isEmpty())) {
			
				for (ENOIEFRelItf relation : rels) {

					String targetCvid = relation.getCvid();
					if (!MCADStringUtils.isNullOrEmpty(targetCvid)) {

						// Each result value is a map holding the relation status and, for existing
						// relations, the individual stamp; the status is recorded on the relation
						// whatever its value.
						Map<String, Object> statusMap = (Map<String, Object>) mpResult.get(targetCvid);
						String status = (String) statusMap.get(ENOXIEFConstants.sRelationStatus);
						relation.setDBStatus(status);
						// Only the exact string 'EXISTS' counts as existing; a null status or any
						// other value sends the relation to the not-exists list.
						if("EXISTS".equals(status)){

							String ceStamp = (String) statusMap.get(ENOXIEFConstants.sIndividualStamp);
							((ENOIEFRel) relation).setCEStampFromObject(ceStamp);
							existingList.add(relation);
							
					}else{

						notExistList.add(relation);
					}
					}else{
						newList.add(relation);
					}
				}


			}
			// Fixed keys that callers use to read the three lists back.
			result.put("KEY_NEW_RELATIONSHIPS", newList);
			result.put("KEY_EXISTING_RELATIONSHIPS", existingList);
			result.put("KEY_NOTEXISTS_RELATIONSHIPS", notExistList);
		

		} catch (Exception e) {
			throw e;
		}
		return result;
	}

	
}
