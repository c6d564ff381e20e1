/*
 * Sorts CAD objects into existing, not accessible and not existing groups. It asks the object
 * navigation adapter for access data per identifier, writes that data onto the objects, and groups
 * each object by the status it gets. It also builds revision entries, user and table attribute
 * maps and not-accessible flags from attribute maps keyed by each object's cvid, and puts the CAD
 * origin of an integration name into a criteria object. Attribute retrieval, CE stamp and macro CE
 * stamp requests, relation stamps and attribute updates go to a new ENOIEFUpdateObject on each
 * call. The adapter is fetched once in the constructor and shared, while the GCO mapping field set
 * by computeUserAttributes must exist before filterAndUpdateUserAttributes runs on the same
 * instance.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.def.ENOXConfiguratorFactory;
import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRevisionObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Queries existence, access and attribute information of xCAD objects
 * through the object navigation adapter service.
 */
public class ENOIEFExistingObject implements ENOIEFExistingObjectItf
{

    /**
     * Navigation adapter fetched in the constructor and used by getXCADFamilyItems,
     * getXCADObjectsAccess and the integration-name branch of both CAD origin lookups.
     */
    private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;

	/**
	 * Version label passed to the services provider factory together with the model name when the
	 * adapter is requested.
	 */
	private static final String sVersionImpl = "v1"; //$NON-NLS-1$

	/**
	 * GCO mapping kept between calls: computeUserAttributes replaces it on every call, and
	 * filterAndUpdateUserAttributes only filters when it is non-null.
	 */
	private ENOIEFReadGCOMapping readGCOMapping = null;


	/**
	 * Requests the adapter once, so every later call on this instance goes through the same
	 * adapter handle.
	 */
	public ENOIEFExistingObject() throws MCADServerException{

        try
        {
            psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectNavigationAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
        }

        catch(Exception e)
        {
	        MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed", null, e);
        }

	}

	/**
	 * This method queries ENOXIEFObjectNavigationService adapter service
	 * to get access and existence information of the objects provided in the list.
	 */
	public Map<String, List<ENOIEFObjectItf>> getObjectExistsStatus(IEFXContext context, List<ENOIEFObjectItf> inputClassificationObjects) throws MCADServerException
	{
    	// Created before the try so the caller gets a map even when a step inside the try fails.
    	Map<String, List<ENOIEFObjectItf>> returnMap = new HashMap<>();
    	try {
    		// The profiler registry is per thread, so profiling only happens when the calling
    		// thread has set one up, and each nested section starts only when the profiler exists.
    		final ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

    		Profiler objectexistingobjectitfExsitsObject = null;
    		if (profilerRegistry != null) {
    			objectexistingobjectitfExsitsObject = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXISTINGEXISTINGOBJECT_GETOBJECTEXISTSSTATUS);
    		}

    		ENOIEFLogger.logDebug("Entering...ENOIEFExistingObject.getObjectExistsStatus New Version..");

    		if (objectexistingobjectitfExsitsObject != null) {
    			objectexistingobjectitfExsitsObject.startNested(ENOIEFConstants.PROFILING_ENOIEFEXISTINGEXISTINGOBJECT_GETOBJECTACCESSINFORMATION);
    		}
    		// Each status lookup below depends on this step order: access data is fetched first,
    		// then updateAccessAttributes writes it onto the objects and returns a status per
    		// cvid.
    		Map<String, Map<String, String>> accessInfo = getObjectAccessInformation(context, inputClassificationObjects);
    		Map<String, String> objectStatus = updateAccessAttributes(inputClassificationObjects, accessInfo);
    		List<ENOIEFObjectItf> existingObjects = new ArrayList<>();
    		List<ENOIEFObjectItf> nonExistingObject = new ArrayList<>();
    		List<ENOIEFObjectItf> notAccessibleObject = new ArrayList<>();
    		// Objects are grouped by the status of their cvid, so two inputs sharing a cvid land
    		// in the same list, and an input with no status lands in no list. Example: A flagged
    		// new, B with read access "false", C with show and read "true" give NOT_EXISTS,
    		// NOT_ACCESSIBLE and EXISTS.
    		for( ENOIEFObjectItf mcadObj : inputClassificationObjects) {
    			String status = objectStatus.get(mcadObj.getCvid());
    			if (null != status && ("EXISTS".equalsIgnoreCase(status))) { //$NON-NLS-1$
    				existingObjects.add(mcadObj);
    			} else if (null != status && ("NOT_ACCESSIBLE".equalsIgnoreCase(status))) { //$NON-NLS-1$
    				notAccessibleObject.add(mcadObj);
				} else if (null != status && ("NOT_EXISTS".equalsIgnoreCase(status))) { //$NON-NLS-1$
					nonExistingObject.add(mcadObj);
				}
    		}
    		// All three keys are put together once the loop ends, so a completed call returns each
    		// key, with an empty list where no object matched.
    		returnMap.put("KEY_EXISTING_OBJECTS", existingObjects); //$NON-NLS-1$
    		returnMap.put("KEY_NOTACCESSIBLE_OBJECTS", notAccessibleObject); //$NON-NLS-1$
    		returnMap.put("KEY_NOTEXISTS_OBJECTS", nonExistingObject); //$NON-NLS-1$
    		ENOIEFLogger.logDebug("Exit..ENOIEFExistingObject.getObjectExistsStatus..."); //$NON-NLS-1$
    	}catch (Exception e) {
    		ENOIEFLogger.logError("", e); //$NON-NLS-1$
    		MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed", null, e); //$NON-NLS-1$
    	}
    	return returnMap;
    }

	/**
	 * Returns new objects for family members of xCADItem that are not already among inputObjects.
	 * Example: family ids {f1, f2, f3} and input cvids {f2} give two new objects for f1 and f3,
	 * each pointing back to xCADItem as its aggregator.
	 */
	public Set<ENOIEFObjectItf> getFamilyAllItemWithOutExistingItems(IEFXContext context, ENOIEFObjectItf xCADItem, List<ENOIEFObjectItf> inputObjects) throws Exception
	{
		Set<ENOIEFObjectItf> returnset = new HashSet<>();
		try {
			// Existing items are matched by cvid, so the family ids returned by the adapter are
			// compared against the inputs' cvids.
			Set<String> phidSrcForClassify = getPhidFrmDecObj(inputObjects);

			Set<String> xcadFamilyItems = getXCADFamilyItems(context, xCADItem.getCvid());
			// The adapter result is checked for null as well as empty, and either case gives an
			// empty set.
			if(xcadFamilyItems != null && xcadFamilyItems.isEmpty() == false) {
				Iterator<String> iterator = xcadFamilyItems.iterator();
				while(iterator.hasNext()) {
					String strItem = iterator.next();
					if(phidSrcForClassify.contains(strItem) == false) {
						// The family id goes in as the second constructor argument, and the
						// aggregator node and its CAD id are copied from xCADItem so the new item
						// stays linked to the object it came from.
						ENOIEFObject newItem = new ENOIEFObject("", strItem);
						newItem.setAggregatorNode(xCADItem);
						newItem.setAggregatorCadid(xCADItem.getCadId());
						returnset.add(newItem);
					}
				}
			}
		} catch (Exception e) {

		}
		return returnset;
	}

	public Set<String> getXCADFamilyItems(IEFXContext context, String xCADItem) throws Exception
	{
		Set<String> returnset = null;
		try {
			// Uses the PSU context from the IEF context, and the cvid string is passed as the item
			// to expand.
			returnset = psuObjectNavigationAdapter.getXCADFamilyItems(context.getPSUContext(), xCADItem);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return returnset;
	}

	private Set<String> getPhidFrmDecObj(List<ENOIEFObjectItf> inputObjects) {
		// A set, so duplicate cvids in the input collapse into one entry used only for membership
		// checks.
		Set<String> returnset = new HashSet<>();
		for (ENOIEFObjectItf enoiefObjectItf : inputObjects) {
			returnset.add(enoiefObjectItf.getCvid());
		}
		return returnset;
	}

	/**
	 * Adds the CE stamp supported nodes request to the internal attributes, then asks a new update
	 * object for CE stamps of the given items.
	 */
	public void updateOnlyCestamp(IEFXContext context, Map<String, List<String>> inputImAttrs, List<ENOIEFObjectItf> itemsWithInTag) throws Exception
	{
		final ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

		Profiler objectexistingobjectitfUpdateOnlyCestamp = null;
		if (profilerRegistry != null) {
			objectexistingobjectitfUpdateOnlyCestamp = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXISTINGOBJECTITF_UPDATEONLYCESTAMP);
		}

		ENOIEFLogger.logDebug("Entering...ENOIEFExistingObject.updateOnlyCestamp.." ); //$NON-NLS-1$
		try {
			// A null attribute map is replaced by a new local map, so the caller's null reference
			// is not filled in.
			if (null == inputImAttrs) {
				inputImAttrs = new HashMap<>();
			}

			// Request the CE stamp supported nodes as internal attribute
			List<String> internalAttributes =
				    inputImAttrs.getOrDefault("IntentInternalAttributes", new ArrayList<String>()); //$NON-NLS-1$
			// When the key already exists, the entry is added to the caller's own list, so the
			// caller sees the change and each repeated call with the same map adds the entry
			// again.
			internalAttributes.add("IntentCEStampSupportedNodes"); //$NON-NLS-1$
			// Needed when getOrDefault returned its fallback list, because that list is not stored
			// in the map until this put.
			inputImAttrs.put("IntentInternalAttributes", internalAttributes); //$NON-NLS-1$

			// The internal attributes request is added before this check, so an empty item list
			// still changes the caller's map while no update is made.
			if(!itemsWithInTag.isEmpty()) {
				if (objectexistingobjectitfUpdateOnlyCestamp != null) {
					objectexistingobjectitfUpdateOnlyCestamp.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_UPDATEONLYCESTAMP);
				}
				ENOIEFUpdateObject updateObjectObj = new ENOIEFUpdateObject();
				// No macro stamp info is passed on this path, unlike updateOnlyMacroCestamp.
				updateObjectObj.updateOnlyCestamp(context, itemsWithInTag, null, inputImAttrs);
			}
			ENOIEFLogger.logDebug("Exit..ENOIEFExistingObject.updateOnlyCestamp()..." ); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	public void updateOnlyMacroCestamp(IEFXContext context, Map<String, List<String>> inputImAttrs, List<ENOIEFObjectItf> itemsWithInTag) throws Exception
	{
		// The stamp info map holds a nested map under sConsolidatedStampInfo that sets
		// sConsolidatedStampMode to sConsolidatedStampAll; it is built before the profiler lookup
		// and passed to the update object as it is.
		Map<String, Object> macroCestampInfo = new HashMap<>();
 		Map<String, Object> macroCestampType = new HashMap<>();
 		macroCestampType.put(ENOXIEFConstants.sConsolidatedStampMode, ENOXIEFConstants.sConsolidatedStampAll);
 		macroCestampInfo.put(ENOXIEFConstants.sConsolidatedStampInfo, macroCestampType);
		final ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

		Profiler objectexistingobjectitfUpdateOnlyCestamp = null;
		if (profilerRegistry != null) {
			objectexistingobjectitfUpdateOnlyCestamp = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXISTINGOBJECTITF_UPDATEONLYMACROCESTAMP);
		}

		ENOIEFLogger.logDebug("Entering...ENOIEFExistingObject.updateOnlyMacroCestamp.." ); //$NON-NLS-1$
		try {
			if (null == inputImAttrs) {
				inputImAttrs = new HashMap<>();
			}

			// Request the macro CE stamp supported nodes as internal attribute
			List<String> internalAttributes =
				    inputImAttrs.getOrDefault("IntentInternalAttributes", new ArrayList<String>()); //$NON-NLS-1$
			// Same merge into IntentInternalAttributes as in updateOnlyCestamp, but with the macro
			// node key; the caller's existing list is also changed in place here.
			internalAttributes.add("INTENT_MACROCESTAMP_SUPPORTED_NODES"); //$NON-NLS-1$
			inputImAttrs.put("IntentInternalAttributes", internalAttributes); //$NON-NLS-1$

			if (!itemsWithInTag.isEmpty()) {
				if (objectexistingobjectitfUpdateOnlyCestamp != null) {
					objectexistingobjectitfUpdateOnlyCestamp.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_UPDATEONLYMACROCESTAMP);
				}
				ENOIEFUpdateObject updateObjectObj = new ENOIEFUpdateObject();
				updateObjectObj.updateOnlyMacroCestamp(context, itemsWithInTag, macroCestampInfo, inputImAttrs);
			}
			ENOIEFLogger.logDebug("Exit..ENOIEFExistingObject.updateOnlyMacroCestamp()..." ); //$NON-NLS-1$
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
    }

	/**
	 * Short form that passes null for both the criteria object and the global config object.
	 */
	@Override
	public Map<String, Map<String, Map<String, Object>>> getXCADAttributes(IEFXContext context, List<ENOIEFObjectItf> itemsWithInTag, Map<String, Object> macroCestampInfo, Map<String, List<String>> inputImAttrs, Map<String, List<String>> inputMCAttrs) throws Exception
	{
		return getXCADAttributes(context, itemsWithInTag, macroCestampInfo, inputImAttrs, inputMCAttrs, null, null);
	}

	public Map<String, Map<String, Map<String, Object>>> getXCADAttributes(IEFXContext context, List<ENOIEFObjectItf> itemsWithInTag, Map<String, Object> macroCestampInfo, Map<String, List<String>> inputImAttrs, Map<String, List<String>> inputMCAttrs, ENOIEFCadobjDetailsCriteriaObjectItf criteriaAttributeMapObj, ENOIEFGlobalConfigObjectItf gcoObj) throws Exception {
		// Stays null when itemsWithInTag is empty, so callers get null rather than an empty map in
		// that case.
		Map<String, Map<String, Map<String, Object>>> returnMap = null;
		final ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

		Profiler objectexistingobjectitfGetXcadAttributes = null;
		if (profilerRegistry != null) {
			objectexistingobjectitfGetXcadAttributes = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXISTINGOBJECTITF_GETXCADATTRIBUTES);
		}

		try {
			if (!itemsWithInTag.isEmpty()) {
				if (objectexistingobjectitfGetXcadAttributes != null) {
					objectexistingobjectitfGetXcadAttributes.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_COMPUTEPREREQUISITESANDGETXCADATTRIBUTES);
				}
				// Prerequisite computation and attribute retrieval both happen inside the update
				// object. The result maps each object cvid to groups of attributes, which the
				// update and revision methods below read.
				ENOIEFUpdateObject updateObjectObj = new ENOIEFUpdateObject();
				returnMap = updateObjectObj.computePrerequisitesAndGetXCADAttributes(context, itemsWithInTag, macroCestampInfo, inputImAttrs, inputMCAttrs, criteriaAttributeMapObj, gcoObj);
				ENOIEFLogger.logDebug("Exit..ENOIEFExistingObject.getXCADAttributes()..."); //$NON-NLS-1$
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return returnMap;
	}

	public void updateAttributesWithoutCEStamp(List<ENOIEFObjectItf> itemsWithInTag, Map<String, Map<String, Map<String, Object>>> xcadAttributes) throws Exception
	{
		try {
			// Each of these update methods makes a new ENOIEFUpdateObject per call and skips it
			// for an empty list, but logs the exit message either way.
			if(!itemsWithInTag.isEmpty()) {
				ENOIEFUpdateObject updateObjectObj = new ENOIEFUpdateObject();
				updateObjectObj.updateAttributesWithoutCEStamp(itemsWithInTag, xcadAttributes);
			}
			ENOIEFLogger.logDebug("Exit..ENOIEFExistingObject.updateAttributesWithoutCEStamp()..." ); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	public void updateAttributesIncludingCestamp(List<ENOIEFObjectItf> itemsWithInTag, Map<String, Map<String, Map<String, Object>>> xcadAttributes) throws Exception
	{
		try {
			if(!itemsWithInTag.isEmpty()) {
				ENOIEFUpdateObject updateObjectObj = new ENOIEFUpdateObject();
				updateObjectObj.updateAttributesIncludingCestamp(itemsWithInTag, xcadAttributes);
			}
			ENOIEFLogger.logDebug("Exit..ENOIEFExistingObject.updateAttributesIncludingCestamp()..." ); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	public void updateAttributesIncludingMacroCestamp(List<ENOIEFObjectItf> itemsWithInTag, Map<String, Map<String, Map<String, Object>>> xcadAttributes) throws Exception
	{
		try {
			if(!itemsWithInTag.isEmpty()) {
				ENOIEFUpdateObject updateObjectObj = new ENOIEFUpdateObject();
				// This delegates to the COD variant of the macro CE stamp update on the update
				// object.
				updateObjectObj.updateAttrributesIncludingMacroCestampCOD(itemsWithInTag, xcadAttributes);
			}
			ENOIEFLogger.logDebug("Exit..ENOIEFExistingObject.updateAttributesIncludingMacroCestamp()..." ); //$NON-NLS-1$
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Adds two revision entries to each object whose cvid has an internal attributes group in
	 * xcadAttributes: "Next" first, then the current one. It reads the reserve, access and title
	 * values that updateAccessInfo set during updateAccessAttributes.
	 */
	public void updateRevisionInformation(List<ENOIEFObjectItf> itemsWithInTag, Map<String, Map<String, Map<String, Object>>> xcadAttributes) throws Exception
	{
		try {
			for (ENOIEFObjectItf currentObject : itemsWithInTag) {
				// The cast needs every list element to be an ENOIEFObject; any other
				// implementation causes a ClassCastException, which is printed and rethrown.
				ENOIEFObject currentCADObjWithObjId = (ENOIEFObject)currentObject;
				Map<String, Map<String, Object>> objectAttrs = xcadAttributes.get(currentCADObjWithObjId.getCvid());
				// Objects with no entry, or no internal attributes group, are skipped and get no
				// revision entries.
				if ((null != objectAttrs) && objectAttrs.containsKey(ENOXIEFConstants.sInternalAttributes)) {
					Map<String, Object> internalAttrs = (Map<String, Object>)objectAttrs.get(ENOXIEFConstants.sInternalAttributes);
					String currentRevision = (String) internalAttrs.get(ENOXIEFConstants.sRevision);
					String nextCurrentRevision = (String) internalAttrs.get(ENOXIEFConstants.sNextAvailableRevisionLabel);

					String lockState = currentCADObjWithObjId.getIsReserved();
					String locker    = currentCADObjWithObjId.getReservedBy();
					String pstitleValue = currentCADObjWithObjId.getCATitleValue();

					// A null next revision label becomes an empty string, so the concatenations
					// below never produce "null".
					if ((null == nextCurrentRevision) || (nextCurrentRevision.length() == 0)) {
						nextCurrentRevision = ""; //$NON-NLS-1$
					}

					currentCADObjWithObjId.setRevision(currentRevision);
					//Add next revision info
					ENOIEFRevisionObject nextRevisionObject = new ENOIEFRevisionObject("Next"); //$NON-NLS-1$
					nextRevisionObject.setLocker("");
					nextRevisionObject.setLockStatus("unlocked"); //$NON-NLS-1$
					nextRevisionObject.setVersionAccess(currentCADObjWithObjId.getReviseAccess());
					nextRevisionObject.setOverwriteAccess("true"); //$NON-NLS-1$
					nextRevisionObject.setRevision("Next"); //$NON-NLS-1$
					// Version strings add ".0" to the revision labels. Example: current "B" and
					// next "C" give the Next entry next version "C.0" and current version "B", and
					// the current entry next and current version both "B.0". An empty next label
					// gives ".0".
					nextRevisionObject.setNextVersion(nextCurrentRevision + ".0"); //$NON-NLS-1$
					nextRevisionObject.setCurrentVersion(currentRevision);
					nextRevisionObject.setLabel(nextCurrentRevision);
					nextRevisionObject.setRevAcess("true"); //$NON-NLS-1$
					nextRevisionObject.setCopyAccess("");
					nextRevisionObject.setCATitleValue("");
					// The Next entry always reports unlocked with overwrite and revise access
					// "true", but its version access comes from the object's revise access.
					currentCADObjWithObjId.addRevisionObject(nextRevisionObject);

					//Add current revision info
					ENOIEFRevisionObject currentRevObject = new ENOIEFRevisionObject("---"); //$NON-NLS-1$
					currentRevObject.setLocker(locker);
					// Locked only when isReserved is "true" in any case, which updateAccessInfo
					// sets as "true" or "false" for every object found accessible.
					if (lockState.equalsIgnoreCase("true")) { //$NON-NLS-1$
						currentRevObject.setLockStatus("locked"); //$NON-NLS-1$
					} else {
						currentRevObject.setLockStatus("unlocked"); //$NON-NLS-1$
					}
					currentRevObject.setVersionAccess("true"); //$NON-NLS-1$
					currentRevObject.setOverwriteAccess(currentCADObjWithObjId.getModifyAccess());
					currentRevObject.setRevision(currentRevision);
					currentRevObject.setNextVersion(currentRevision + ".0"); //$NON-NLS-1$
					currentRevObject.setCurrentVersion(currentRevision + ".0"); //$NON-NLS-1$
					currentRevObject.setRevAcess(currentCADObjWithObjId.getReviseAccess());
					currentRevObject.setLabel(currentRevision);
					currentRevObject.setCopyAccess(currentCADObjWithObjId.getCopyAccess());
					currentRevObject.setCATitleValue(pstitleValue);
					currentCADObjWithObjId.addRevisionObject(currentRevObject);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	public void setIsUpdatedAttribute(List<ENOIEFObjectItf> itemsWithInTag) throws Exception
	{
		// Marks each item as updated; every element must be an ENOIEFObject.
		for (ENOIEFObjectItf currentObject : itemsWithInTag) {
			ENOIEFObject currentCADObjWithObjId = (ENOIEFObject)currentObject;
			currentCADObjWithObjId.setIsUpdatedNode(true);
		}
	}

	public void setStatusNotAccessible(List<ENOIEFObjectItf> itemsWithInTag)
	{
		for (ENOIEFObjectItf currentObject : itemsWithInTag) {
			ENOIEFObject currentCADObjWithObjId = (ENOIEFObject)currentObject;
			// Both the status and the server status are set to the same value.
			currentCADObjWithObjId.setStatus("NOT_ACCESSIBLE"); //$NON-NLS-1$
			currentCADObjWithObjId.setServerStatus("NOT_ACCESSIBLE"); //$NON-NLS-1$
		}
	}

	/**
	 * To populate the CAD origin associated with XCADIntegrationName
	 * @param sessionData
	 * @param xcadInegrationName - Integration name for which CAD origin is required
	 * @param criteriaObj - receives the CAD origin when one is found
	 * @throws Exception
	 */
	public void getCADOriginFromXCADIntegrationName( MCADIntegrationSessionData sessionData, String xcadInegrationName, ENOIEFCriteriaObjectItf criteriaObj) throws Exception
	{
		ENOIEFLogger.logDebug("Input to getCADOriginFromXCADIntegrationName : "+xcadInegrationName ); //$NON-NLS-1$

        // The configurator from the session data decides the source. Integrations it marks as UPS
        // specific take their origin from it, and all others take it from the adapter.
        String cadOrigin = "";
        IENOXConfigurator configurator = (IENOXConfigurator)sessionData.getConfigurator();
        if (null != configurator && configurator.isUPSSpecificIntegration(xcadInegrationName))
        {
        	cadOrigin = configurator.getCadOriginFor(xcadInegrationName);
        }
        else
        {
        	cadOrigin = psuObjectNavigationAdapter.getCADOriginFromXCADIntegrationName(xcadInegrationName);
        }

		ENOIEFLogger.logDebug("Result of getCADOriginFromXCADIntegrationName : "+cadOrigin ); //$NON-NLS-1$
		// A null or empty origin leaves criteriaObj unchanged, so a value set earlier is kept.
		if(null != cadOrigin && !cadOrigin.isEmpty()) {
        	criteriaObj.setCadOriginfromXCADIntegrationName(cadOrigin);

		}
	}

	/**
	 * Same lookup as the session-data form, but the configurator comes from the factory for the
	 * given PSU context.
	 */
	public void getCADOriginFromXCADIntegrationName(Context psuContext, String xcadInegrationName, ENOIEFCriteriaObjectItf criteriaObj) throws Exception
	{
		ENOIEFLogger.logDebug("Input to getCADOriginFromXCADIntegrationName : "+xcadInegrationName ); //$NON-NLS-1$
        String cadOrigin = "";
        // When the factory returns null, the origin always comes from the adapter.
        IENOXConfigurator configurator = ENOXConfiguratorFactory.getConfigurator(psuContext);
        if (null != configurator && configurator.isUPSSpecificIntegration(xcadInegrationName))
        {
        	cadOrigin = configurator.getCadOriginFor(xcadInegrationName);
        }
        else
        {
        	cadOrigin = psuObjectNavigationAdapter.getCADOriginFromXCADIntegrationName(xcadInegrationName);
        }

		ENOIEFLogger.logDebug("Result of getCADOriginFromXCADIntegrationName : "+cadOrigin ); //$NON-NLS-1$
		// Like the other form, criteriaObj only changes when a non-empty origin is found.
		if(null != cadOrigin && !cadOrigin.isEmpty()) {
			criteriaObj.setCadOriginfromXCADIntegrationName(cadOrigin);
		}
	}


	/*
	 * Get object access information
	 */
	@Override
	public Map<String, Map<String, String>> getObjectAccessInformation(IEFXContext context, List<ENOIEFObjectItf> inputClassificationObjects) throws MCADServerException
	{
		final ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

		Profiler objectexistingobjectitfAccessInformation = null;
		if (profilerRegistry != null) {
			objectexistingobjectitfAccessInformation = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXISTINGEXISTINGOBJECT_GETOBJECTACCESSINFORMATION);
		}

		Map<String, Map<String, String>> mpResult = new HashMap<>();
		try {

			List<String> identifiersList = new ArrayList<>();
			// Identifiers are collected in input order with duplicates kept, and each object is
			// later found in the result by its cvid.
			for(ENOIEFObjectItf mcadObj :inputClassificationObjects) {
				identifiersList.add(mcadObj.getCvid());
			}

			if (objectexistingobjectitfAccessInformation != null) {
				objectexistingobjectitfAccessInformation.startNested(ENOIEFConstants.PROFILING_ENOIEFEXISTINGEXISTINGOBJECT_GETXCADOBJECTSACCESS);
			}
			// Replaces the empty map made above with the adapter's result, which maps each
			// identifier to its status keys and values.
			mpResult = getXCADObjectsAccess(context, identifiersList);
		} catch (Exception e) {
			throw e;
		}
		return mpResult;
	}


	@Override
    public Map<String, Map<String, String>> getXCADObjectsAccess(IEFXContext context, List<String> identifiersList) throws MCADServerException {

		final ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

		Profiler objectexistingobjectitfXCADObjectsAccess = null;
		if (profilerRegistry != null) {
			objectexistingobjectitfXCADObjectsAccess = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXISTINGEXISTINGOBJECT_GETXCADOBJECTSACCESS);
		}

		Map<String, Map<String, String>> mpResult = new HashMap<>();
        try{
            ENOIEFLogger.logDebug("Input to getObjectAccessInformation API:<-identifiersList->"+identifiersList ); //$NON-NLS-1$

            // One batch call for the whole identifier list. If it throws, mpResult is still the
            // empty map created above when the method returns.
            mpResult = psuObjectNavigationAdapter.getXCADObjectsAccess(context.getPSUContext(), identifiersList);

            ENOIEFLogger.logDebug("Result of getObjectAccessInformation API:<-mpResult->"+mpResult ); //$NON-NLS-1$

        }catch(Exception e)
        {
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.getExistsStatusFailed", null, e);
        }
        return mpResult;
    }


    /**
     * Updates the objects in the list with the given access and existence
     * information and returns the status of each object by its id.
     */
	@Override
    public Map<String, String> updateAccessAttributes(List<ENOIEFObjectItf> inputClassificationObjects, Map<String, Map<String, String>> accessInfo)
	{
		// Checks are made in a fixed order: a new-object flag of "true" means NOT_EXISTS without
		// any access check, otherwise missing show or read access means NOT_ACCESSIBLE, and only
		// the rest are EXISTS.
		Map<String, String> objectStatus = new HashMap<>();

    	//Iterate over all objects and get access request and existence status from query response
        for (ENOIEFObjectItf mcadObj : inputClassificationObjects)
		{
        	String strObjectId = mcadObj.getCvid();
        	// Needs an access entry for every input cvid, since the lookup below reads from this
        	// map without a null check.
        	Map<String, String> currentObjectAccessInfo = accessInfo.get(strObjectId);

            // Only the case-insensitive string "true" marks the object as not existing; a missing
            // key or any other value goes on to the access check.
            String newStatusValue = (String)currentObjectAccessInfo.get(ENOXIEFConstants.sStatusNewValue);
            if(null != newStatusValue && newStatusValue.equalsIgnoreCase("true")) { //$NON-NLS-1$
            	objectStatus.put(strObjectId, "NOT_EXISTS"); //$NON-NLS-1$
            	mcadObj.setDBStatus("NOT_EXISTS"); //$NON-NLS-1$
            } else {

				// Example: show "TRUE" with read "true" passes; read missing or "false" fails, and
				// the object gets NOT_ACCESSIBLE with none of its access fields changed.
				if (checkIfAccessible(currentObjectAccessInfo) == false) {
					objectStatus.put(strObjectId, "NOT_ACCESSIBLE"); //$NON-NLS-1$
					mcadObj.setDBStatus("NOT_ACCESSIBLE"); //$NON-NLS-1$
				} else {
					// Store the status of the object
					objectStatus.put(strObjectId, "EXISTS"); //$NON-NLS-1$
					// Only objects that exist and are accessible get their modify, revise, copy,
					// reserve and title fields updated from the access entry.
					mcadObj.setDBStatus("EXISTS"); //$NON-NLS-1$
					// Update mcadObj with Access Info
					updateAccessInfo(mcadObj, currentObjectAccessInfo);
				}
            }
		}

        return objectStatus;

	}

	/**
	 * Copies the access entry onto the object. Each flag becomes "true" only for a
	 * case-insensitive "true" value, and any other value, including a missing key, becomes
	 * "false".
	 */
	private void updateAccessInfo(final ENOIEFObjectItf mcadObj, Map<String, String> accessInfo) {

        	// Modify access
        	if((String)accessInfo.get(ENOXIEFConstants.sStatusModifyAccessValue) != null && ((String)accessInfo.get(ENOXIEFConstants.sStatusModifyAccessValue)).equalsIgnoreCase("true")) //$NON-NLS-1$
        	{
        		mcadObj.setModifyAccess("true"); //$NON-NLS-1$
        	}
        	else
        	{
        		mcadObj.setModifyAccess("false"); //$NON-NLS-1$
        	}

        	// Revise access
        	if((String)accessInfo.get(ENOXIEFConstants.sStatusReviseAccessValue) != null && ((String)accessInfo.get(ENOXIEFConstants.sStatusReviseAccessValue)).equalsIgnoreCase("true")) //$NON-NLS-1$
        	{
        		mcadObj.setReviseAccess("true"); //$NON-NLS-1$
        	}
        	else
        	{
        		mcadObj.setReviseAccess("false"); //$NON-NLS-1$
        	}

        	// Copy access
        	if((String)accessInfo.get(ENOXIEFConstants.sStatusCopyAccessValue) != null && ((String)accessInfo.get(ENOXIEFConstants.sStatusCopyAccessValue)).equalsIgnoreCase("true")) //$NON-NLS-1$
			{
				mcadObj.setCopyAccess("true"); //$NON-NLS-1$
			}
        	else
        	{
        		mcadObj.setCopyAccess("false"); //$NON-NLS-1$
        	}

        	if((String)accessInfo.get(ENOXIEFConstants.sStatusReservedValue) != null && ((String)accessInfo.get(ENOXIEFConstants.sStatusReservedValue)).equalsIgnoreCase("true")) //$NON-NLS-1$
        	{
        		mcadObj.setisReserved("true"); //$NON-NLS-1$
        	}
        	else
        	{
        		mcadObj.setisReserved("false"); //$NON-NLS-1$
        	}

        	// Unlike the flags, the reserving user and the title below are only set when present,
        	// so when the key is missing the object keeps its earlier value.
        	if((String)accessInfo.get(ENOXIEFConstants.sStatusReservedByValue) != null )
        	{
        		mcadObj.setReservedBy((String)accessInfo.get(ENOXIEFConstants.sStatusReservedByValue));
        	}

        	if((String)accessInfo.get(ENOXIEFConstants.sStatusUnderCAValue) != null && ((String)accessInfo.get(ENOXIEFConstants.sStatusUnderCAValue)).equalsIgnoreCase("true")) //$NON-NLS-1$
        	{
        		mcadObj.setStatusUnderCAValue("true"); //$NON-NLS-1$
        	}
        	else
        	{
        		mcadObj.setStatusUnderCAValue("false"); //$NON-NLS-1$
        	}

        	if((String)accessInfo.get(ENOXIEFConstants.sStatusCATitleValue) != null)
        	{
        		mcadObj.setCATitleValue((String)accessInfo.get(ENOXIEFConstants.sStatusCATitleValue));
        	}



	}

    /**
     * Check if the display/show and read access information is provided or not for a given object
     * @param currentObjectAccessInfo
     * @return true if display/show and read access are there
     */
private boolean checkIfAccessible( Map<String, String> currentObjectAccessInfo){
	// Needs both show and read access to be the string "true" in any case; if either is missing or
	// has another value, the result is false.
	boolean	bAccess = false;
	String displayAccessValue =  (String)currentObjectAccessInfo.get(ENOXIEFConstants.sStatusShowAccessValue);
	String readAccessValue    =  (String)currentObjectAccessInfo.get(ENOXIEFConstants.sStatusReadAccessValue);

	if (displayAccessValue != null && displayAccessValue.equalsIgnoreCase("true") && readAccessValue != null && readAccessValue.equalsIgnoreCase("true")) { //$NON-NLS-1$ //$NON-NLS-2$
		bAccess = true;
	}

	return bAccess;
}

    public void updateCadTypeFromGCO(IEFXContext context, ENOIEFCriteriaObjectItf criteriaAttributeMapObj,  ENOIEFGlobalConfigObjectItf gcoObj, ENOIEFProductStructureItf psObj, List<ENOIEFObjectItf> itemsWithInTag)
    {

		// A new GCO services object is built from the context, criteria, config and structure for
		// each call, and it updates the CAD type of the items.
		ENOIEFGCOServices obj = new ENOIEFGCOServices(context, criteriaAttributeMapObj, gcoObj, psObj);
		obj.updateCadTypeFromGCO(itemsWithInTag);

    }

	public Map<String, List<ENOIEFRelItf>> getXCADRelationsStampAndStatus(
			IEFXContext context, List<ENOIEFRelItf> listRelObj)
			throws Exception {

		final ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

		Profiler objectexistingobjectitfUpdateRelationStampStatus = null;
		if (profilerRegistry != null) {
			objectexistingobjectitfUpdateRelationStampStatus = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXISTINGOBJECTITF_GETRELATIONSHIPSTAMPANDSTATUS);
		}
		// Relation stamps and statuses come from a new update object; this method adds only the
		// nested profiling section.
		if(objectexistingobjectitfUpdateRelationStampStatus != null) {
			objectexistingobjectitfUpdateRelationStampStatus.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_GETRELATIONSHIPSTAMPANDSTATUS);
		}
		ENOIEFUpdateObject updateObjObj = new ENOIEFUpdateObject();
		Map<String, List<ENOIEFRelItf>> returnMap = updateObjObj.getXCADRelationsStampAndStatus(context, listRelObj);
		return returnMap;
	}

	public Map<String, List<String>> computeUserAttributes(IEFXContext context, ENOIEFProductStructureItf psObject, ENOIEFGlobalConfigObjectItf gcoObject) throws MCADServerException {
		// Builds and stores the mapping with no criteria object, so filterAndUpdateUserAttributes
		// on this same instance can use it later.
		readGCOMapping = new ENOIEFReadGCOMapping(context, psObject, null,gcoObject);
		return readGCOMapping.getUserAttributeList();
	}

	public void filterAndUpdateUserAttributes(Map<String, Map<String, Map<String, Object>>> xcadReturenMap, List<ENOIEFObjectItf> itemsWithInTag) {
		// Does nothing but log when computeUserAttributes has not run on this instance or the
		// attribute map is null or empty. Otherwise the mapping filters the map first, and the
		// object attributes are then taken from the filtered result.
		if (readGCOMapping != null && xcadReturenMap != null && !xcadReturenMap.isEmpty()) {
			readGCOMapping.filterAndUpdateUserAttributes(xcadReturenMap);
			updateUserAttributes(itemsWithInTag, xcadReturenMap);
		}else {
			ENOIEFLogger.logError("Warning in getting user attribute : " + " return map is null or empty ", null); //$NON-NLS-1$
		}

	}

	/**
	 * For each object with an entry under its cvid, copies only the string-valued user attributes
	 * into a new map and sets it as the object's attribute mapping.
	 */
	private void updateUserAttributes(List<ENOIEFObjectItf> itemsWithInTag, Map<String, Map<String, Map<String, Object>>> xcadReturenMap) {
		for(ENOIEFObjectItf currentObject : itemsWithInTag){
			ENOIEFObject currentCADObjWithObjId = (ENOIEFObject)currentObject;
			Map<String,Map<String,Object>> objectAttrs = xcadReturenMap.get(currentCADObjWithObjId.getCvid());
			if ( null != objectAttrs){
				Map<String,Object> userAttrs = objectAttrs.get(ENOXIEFConstants.sUserAttributes);
				Map<String,String> userPsAttrs = new HashMap<>();
				if(null != userAttrs) {
					for (Map.Entry<String,Object> mxAttr :  userAttrs.entrySet()) {
						// Values that are not strings are dropped, so an attribute group holding
						// only such values still gives the object an empty map.
						if (mxAttr.getValue() instanceof String) {
							userPsAttrs.put(mxAttr.getKey(), (String)mxAttr.getValue());
						}
					}
					// Objects without an entry or a user attribute group keep their earlier
					// mapping, because the setter is only called inside this branch.
					currentCADObjWithObjId.setMxToCADAttrMapping(userPsAttrs);
				}
			}
		}
	}

	/**
	 * Works like updateUserAttributes but reads the additional user attributes group and sets the
	 * table attribute map; only string values are copied, and every element must be an
	 * ENOIEFObject.
	 */
	public void updateTableAttributes(List<ENOIEFObjectItf> itemsWithInTag, Map<String, Map<String, Map<String, Object>>> xcadReturenMap) {
			for(ENOIEFObjectItf currentObject : itemsWithInTag){
				ENOIEFObject currentCADObjWithObjId = (ENOIEFObject)currentObject;
				Map<String,Map<String,Object>> objectAttrs = xcadReturenMap.get(currentCADObjWithObjId.getCvid());
				if ( null != objectAttrs){
					Map<String,Object> additionalUserAttrs = objectAttrs.get(ENOXIEFConstants.sAdditionalUserAttributes);
					Map<String,String> tableAttrs = new HashMap<>();
					if(null != additionalUserAttrs) {
						for (Map.Entry<String,Object> mxAttr :  additionalUserAttrs.entrySet()) {
							if (mxAttr.getValue() instanceof String) {
								tableAttrs.put(mxAttr.getKey(), (String)mxAttr.getValue());
							}
						}
						// Only objects that have the additional user attributes group get their
						// table map replaced.
						currentCADObjWithObjId.setTableAttributeMap(tableAttrs);
					}
				}
			}

	}
}
