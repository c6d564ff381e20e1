/*
 * Builds product structures for checkout by querying a navigation adapter for structure
 * expansions, dependency links, filter results, family and embedded-component data, and
 * multiple-binder connections. Most adapter results arrive as a map with an "Attributes" list,
 * where each entry carries an internal identifier and an exposed type, and a "Paths" list of id
 * lists in which objects and relationships alternate. Those maps are handed to
 * ENOIEFProductStructure, which holds the resulting objects, relationships and paths. The adapter,
 * classifier and existing-object service are fetched once in the constructor and shared by every
 * call; the checkout criteria object is set separately and only affects filter expansion. Timing
 * is recorded through a per-thread slf4j profiler when one is registered, and most failures are
 * rethrown as server exceptions that carry a message id.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFMultipleBinderEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFObjectEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFPathEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFRelationType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFBPSDocumentObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFPathEntity;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFBPSDocumentObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.IENOIEFPathEntity;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.classify.ENOIEFClassifier;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Scanner;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Holds three collaborators created in the constructor and one optional criteria object; callers
 * that want filter relationships pruned must call setCriteriaObject before expandProductStructure,
 * because handleFilterObjects reads the field during that call.
 */
public class ENOIEFObjectCheckoutServices implements ENOIEFObjectCheckoutServicesItf {

	/**
	 * Created once in the constructor for version "v1" and the model name from ENOXDeclarations;
	 * every expand, dependency, filter, family, embedded-component and binder query in this class
	 * goes through it.
	 */
	private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;

	/**
	 * Profiler section names; PROFILING_CREATE marks the time spent populating a structure once
	 * the adapter has answered.
	 */
	private String PROFILING_CREATE = "ENOIEFProductStructure::create";
	private String PROFILING_PREPAREEXPANDRESULT = "ENOIEFObjectCheckoutServices::prepareExpandResult";
	private static final String sVersionImpl = "v1";
	/**
	 * Result-map key under which prepareExpandResult stores the set of parent ids it met;
	 * getDependencies reads it, then removes it once the structure has been populated.
	 */
	private final String ENOIEFOBJECTCHECKOUTSERVICES_DEPENDENCYLIST = "ENOIEFObjectCheckoutServices.dependencyList";

	/**
	 * Used by getENOXIEFRelationTypeList to classify each relationship name before the adapter
	 * relation type is built.
	 */
	private ENOIEFClassificationFactoryItf classificationSer = null;

	/**
	 * Used only by accessableObjectList to ask which binder path objects still exist.
	 */
	private ENOIEFExistingObjectItf existingObject = null;
	/**
	 * Stays null until setCriteriaObject is called; while null, handleFilterObjects keeps every
	 * relationship selected after a filter expansion.
	 */
	protected ENOIEFCheckoutCriteriaObjectItf criteriaObject = null;

	/**
	 * MCADServerException from any of the three lookups passes through unchanged; any other
	 * failure is handed to createManagedException with the adapter-handler message id.
	 */
	public ENOIEFObjectCheckoutServices() throws MCADServerException {
		try {
			existingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();

			psuObjectNavigationAdapter = (IENOXIEFObjectNavigationAdapterServices) ENOXIEFServicesProviderFactory
					.getENOXIEFObjectNavigationAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
			classificationSer = ENOIEFClassificationSerFactory.getENOIEFClassifier();
		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			String sMessageId = "mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed";
			MCADServerException.createManagedException(sMessageId, null, exp);
		}
	}

	public void setCriteriaObject(ENOIEFCheckoutCriteriaObjectItf criteriaObject) {
		this.criteriaObject = criteriaObject;
	}

	/**
	 * Collects the cvid of each object in list order, so duplicates are kept and an empty list
	 * gives an empty result; the output is the identifier list sent to the dependency adapter.
	 */
	private List<String> getObjectIdList(List<ENOIEFObjectItf> objList) {
		List<String> lOutput = new ArrayList<String>();

		for (ENOIEFObjectItf obj : objList) {
			lOutput.add(obj.getCvid());
		}

		return lOutput;
	}

	/**
	 * Flattens the adapter's nested dependency map (parent object key to parent link id to child
	 * key to attribute map) into the "Attributes" and "Paths" shape that populateProductStructure
	 * reads, plus the dependency-id set. For each link id, child entries become attribute rows and
	 * three-element paths, and the entry keyed by the link id itself becomes a row holding just
	 * its exposed type and identifier.
	 */
	private Map<String, Object> prepareExpandResult(
			IEFXContext iefContext, ENOIEFGlobalConfigObjectItf configObject,
			Map<String, Map<String, Map<String, Map<String, Object>>>> mpResults,
			ENOIEFProductStructureItf prdStrctObj) throws Exception {

		Profiler prepareExpandResultProfiler = null;
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();

		if(oProfilerRegistry != null) {
			prepareExpandResultProfiler = oProfilerRegistry.get(PROFILING_PREPAREEXPANDRESULT);
		}

		List<Map<String, Object>> lAttributes = new ArrayList<Map<String, Object>>();
		// to keep the track of the attributes corresponding to the extended types.
		Map<String, Map<String, Object>> expandedTypes = new HashMap<String, Map<String, Object>>();
		// Each path here has exactly three elements, which reversePathInfo relies on when it swaps
		// the ends for reverse expansion.
		List<List<String>> lPaths = new ArrayList<List<String>>();

		// A set, so a parent key or link id seen under several children is recorded only once.
		Set<String> allDependencyObjectId = new HashSet<String>();
		for (Map.Entry<String, Map<String, Map<String, Map<String, Object>>>> mpResultsEntry : mpResults
				.entrySet()) {

			Map<String, Map<String, Map<String, Object>>> mpXCADLinkThreatValue = mpResultsEntry
					.getValue();
			String sParentObjKey = mpResultsEntry.getKey();

			for (Map.Entry<String, Map<String, Map<String, Object>>> mpXCADLinkThreatValueEntry : mpXCADLinkThreatValue
					.entrySet()) {
				String sParentXCADId = mpXCADLinkThreatValueEntry.getKey();

				for (Map.Entry<String, Map<String, Object>> mpXCADChildAttrbtsValueEntry : mpXCADLinkThreatValueEntry
						.getValue().entrySet()) {
					String sChildKey = mpXCADChildAttrbtsValueEntry.getKey();
					// Entries keyed by anything other than the link id are child attribute maps;
					// the entry keyed by the link id describes the link itself and takes the other
					// branch.
					if (!sChildKey.equals(sParentXCADId)) {
						// childAttributes only;
						Map<String, Object> mpChildAttributes = mpXCADChildAttrbtsValueEntry
								.getValue();
						String sChildXCADId = (String) mpChildAttributes.get(ENOXIEFConstants.sInternalIdentifier);
						lAttributes.add(mpChildAttributes);

						// Example: parent key P, link id L and child identifier C give the path
						// [P, C, L]; the parent comes first and the link id last.
						List<String> lOuterPath = new ArrayList<String>();
						lOuterPath.add(sParentObjKey);
						lOuterPath.add(sChildXCADId);
						lOuterPath.add(sParentXCADId);
						allDependencyObjectId.add(sParentXCADId);
						allDependencyObjectId.add(sParentObjKey);
						lPaths.add(lOuterPath);
						// Registers the link id with an empty attribute map so that, if the link's
						// own entry appears later in iteration, the same map is filled in rather
						// than a second one being created.
						if (!expandedTypes.containsKey(sParentXCADId)) {
							Map<String, Object> typeAttributes = new HashMap<String, Object>();
							expandedTypes.put(sParentXCADId, typeAttributes);
						}
					} else if (sChildKey.equals(sParentXCADId)) {
						Map<String, Object> mpChildAttributes = mpXCADChildAttrbtsValueEntry
								.getValue();
						String sType = (String) mpChildAttributes.get(ENOXIEFConstants.sExposedType);
						String parentId = sChildKey;
						Map<String, Object> typeAttributes = null;
						String sTypeFromDB = null;

						// Reuses the map that a child entry may already have registered for this
						// link id, so one map object stands for the link whatever the iteration
						// order.
						if (expandedTypes.containsKey(parentId)) {
							typeAttributes = expandedTypes.get(parentId);
						} else {
							typeAttributes = new HashMap<String, Object>();
							expandedTypes.put(parentId, typeAttributes);
						}

						typeAttributes.put(ENOXIEFConstants.sExposedType, (String) sType);
						typeAttributes.put(ENOXIEFConstants.sInternalIdentifier, parentId);

						lAttributes.add(typeAttributes);
					}
				}
			}
		}
		// Builds the subset of the collected link ids that prdStrctObj does not yet hold, asking
		// isOIdPresentInAllObjectList once per id.
		checkIfPointedIdAlreadyExpanded(expandedTypes, prdStrctObj);
		Map<String, Object> mpFinalOutput = new HashMap<String, Object>();

		// The attribute rows are copied into a fresh list before they go into the output map.
		List<Map<String, Object>> lTempAttr = new ArrayList<Map<String, Object>>();
		lTempAttr.addAll(lAttributes);
		mpFinalOutput.put("Attributes", lTempAttr);
		mpFinalOutput.put("Paths", lPaths);
		mpFinalOutput.put(ENOIEFOBJECTCHECKOUTSERVICES_DEPENDENCYLIST, allDependencyObjectId);

		return mpFinalOutput;
	}

	/**
	 * Returns the entries of expandedTypes whose id the product structure does not already list
	 * among all its objects; an id already present is left out, and an empty input gives an empty
	 * map.
	 */
	private Map<String, Map<String, Object>> checkIfPointedIdAlreadyExpanded(
			Map<String, Map<String, Object>> expandedTypes, ENOIEFProductStructureItf prdStrctObj)
			throws Exception {
		Map<String, Map<String, Object>> removePointedIdAlreadyExpanded = new HashMap<String, Map<String, Object>>();

		for (String oId : expandedTypes.keySet()) {
			// oId == objectId
			boolean containsOId = prdStrctObj.isOIdPresentInAllObjectList(oId);
			if (!containsOId) {
				removePointedIdAlreadyExpanded.put(oId, expandedTypes.get(oId));
			}
		}

		return removePointedIdAlreadyExpanded;
	}

	/**
	 * Expands the non-filter input objects through the adapter, adds each filter object as a
	 * single-node path, then lets handleFilterObjects replace filter objects with the structure
	 * they resolve to. Always returns the structure it created, including when a non-server
	 * exception has been handed to createManagedException.
	 */
	public ENOIEFProductStructureItf expandProductStructure(IEFXContext iefContext,
			List<ENOIEFObjectItf> objList, String iExpandDepth, ENOIEFGlobalConfigObjectItf configObject)
			throws MCADServerException {

		ENOIEFProductStructureItf prdStructObj = new ENOIEFProductStructure();
		try {
			ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler expandProfiler = null;

			if(oProfilerRegistry != null) {
				expandProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_EXPANDPRODUCTSTRUCTURE);
			}

			// Null, empty or "all" (any case) means -1, the unlimited expansion level; any other
			// text is parsed as an integer, so "2" gives 2 and non-numeric text raises
			// NumberFormatException, which reaches the generic catch below.
			int intExpandLevel = -1;
			if ((null != iExpandDepth) && (!iExpandDepth.isEmpty())) {
				if (iExpandDepth.equalsIgnoreCase("all")) {
					intExpandLevel = -1;
				} else {
					intExpandLevel = Integer.parseInt(iExpandDepth);
				}
			}
			List<String> objectPhids = new ArrayList<String>();
			List<ENOIEFObjectItf> filterObjList = new ArrayList<ENOIEFObjectItf>();

			// One filter object in the list sets the level to 1 for the whole call, so the
			// non-filter objects in the same list are then expanded only one level too.
			for (ENOIEFObjectItf eachObj : objList) {
				String objectPhid = eachObj.getPhysicalId();
				if(eachObj.isFilterObject()){
					//expand only 1st level for filterobjects
					filterObjList.add(eachObj);
					intExpandLevel=1;
				}else{
					objectPhids.add(objectPhid);
				}

			}
			Map<String, Object> mpResults = new HashMap<String, Object>();

			if (null != objectPhids && objectPhids.size() > 0) {

				// The set drops duplicate physical ids before the adapter call.
				Set<String> lObjIdentifiers = new HashSet<String>();
				lObjIdentifiers.addAll(objectPhids);

				if(expandProfiler != null) {
					expandProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_EXPANDXCADSTRUCTURE);
				}

				ENOIEFLogger.logDebug(":Input to expand-PS API:" + "<-lObjIdentifiers->"
						+ lObjIdentifiers + "<-intExpandLevel->" + intExpandLevel);
				mpResults = psuObjectNavigationAdapter.expandXCADStructure(
						iefContext.getPSUContext(), lObjIdentifiers, intExpandLevel);

				// Context errors after the expansion are only logged; processing continues with
				// whatever the adapter returned.
				if (iefContext.hasErrors()) {
					ENOIEFLogger.logError(iExpandDepth, new Exception(
							"[EXCEPTION] Errors are detected in context while expanding XCAD structure"));
				}

				ENOIEFLogger.logDebug(":Result of expand-PS API:" + "<-mpResults->" + mpResults);
				// Paths are registered before populateProductStructure runs, in the same order
				// that the other expansion methods use.
				List<List<String>> pathsResult = (List<List<String>>) mpResults
						.get("Paths");
				prdStructObj.addProductStructurePaths(pathsResult);
			}
			if(expandProfiler != null) {
				expandProfiler.start(PROFILING_CREATE);
			}

			// Runs even when no adapter call was made, with an empty map; the false argument marks
			// these objects as not for download, unlike the filter and BPS-document expansions,
			// which pass true.
			prdStructObj.populateProductStructure(mpResults, false, configObject);

			// Filter objects are not sent to the adapter here; each goes into the structure
			// directly with a one-element path holding its cvid.
			for (ENOIEFObjectItf object : filterObjList) {
				prdStructObj.addObject(object);

				List<List<String>> pathsResult = new ArrayList<>();
				List<String> paths=new ArrayList<>();
				paths.add(object.getCvid());
				pathsResult.add(paths);
				prdStructObj.addProductStructurePaths(pathsResult);

			}

			// When every input object is a filter object, no expansion happened and mpResults is
			// still empty, so handleFilterObjects returns without doing anything.
			handleFilterObjects(iefContext, configObject, prdStructObj, mpResults, objList);

		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			String sMessageId = "mcadIntegration.Server.ErrorMessage.ExpandPrdStrctFailed";
			MCADServerException.createManagedException(sMessageId, null, exp);
		}

		return prdStructObj;
	}


	/**
	 * Expands the given objects restricted to the "BPSDocument" type, fills the supplied structure
	 * with download enabled, links each master document to its file documents, and names every
	 * relationship in the returned paths after its exposed type. The same depth rules as
	 * expandProductStructure apply.
	 */
	public ENOIEFProductStructureItf expandForBPSDoc(IEFXContext iefContext,
			ENOIEFProductStructureItf prdStructObj, String iExpandDepth,List<ENOIEFObjectItf> objList,
			ENOIEFGlobalConfigObjectItf configObject, List<String> expandRelList)
			throws Exception {

		try {
			ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler expandProfiler = null;

			if(oProfilerRegistry != null) {
				expandProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_EXPANDPRODUCTSTRUCTURE);
			}

			int intExpandLevel = -1;
			if ((null != iExpandDepth) && (!iExpandDepth.isEmpty())) {
				if (iExpandDepth.equalsIgnoreCase("all")) {
					intExpandLevel = -1;
				} else {
					intExpandLevel = Integer.parseInt(iExpandDepth);
				}
			}

			List<String> objectPhids = new ArrayList<String>();
			for (ENOIEFObjectItf eachObj : objList) {
				String objectPhid = eachObj.getPhysicalId();
				objectPhids.add(objectPhid);
			}
			// Passed to the four-argument expandXCADStructure overload, so this expansion is
			// limited to that type.
			List<String> lObjectType = new ArrayList<String>();
			lObjectType.add("BPSDocument");

			//BPS document
			Map<String, Object> mpResults = new HashMap<String, Object>();
			if (null != objectPhids && objectPhids.size() > 0) {
				Set<String> lObjIdentifiers = new HashSet<String>();
				lObjIdentifiers.addAll(objectPhids);

				if(expandProfiler != null) {
					expandProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_EXPANDXCADSTRUCTURE);
				}

				ENOIEFLogger.logDebug(":Input to expand-BPSDoc API:" + "<-lObjIdentifiers->"
						+ lObjIdentifiers);
				mpResults = psuObjectNavigationAdapter.expandXCADStructure(
						iefContext.getPSUContext(), lObjIdentifiers, intExpandLevel, lObjectType);

				ENOIEFLogger.logDebug(":Result of expand-BPSDoc API:" + "<-mpResults->" + mpResults);
			}
			if(expandProfiler != null) {
				expandProfiler.start(PROFILING_CREATE);
			}
			// true marks the documents for download; mergeWithRequestObjects is then called with
			// the structure itself as its argument.
			prdStructObj.populateProductStructure(mpResults, true, configObject);
			prdStructObj.mergeWithRequestObjects(prdStructObj);
			// Maps each master document physical id to the list of its file document physical ids;
			// the key is absent when the adapter returned none.
			Map<String, List<String>> mDocDocData = (Map<String, List<String>>) mpResults.get("MasterToFileDocuments");
			if(mDocDocData !=null ){
				List<List<String>> pathsResult = new ArrayList<List<String>>();
				Set<String> masterDocPhids=mDocDocData.keySet();
				for(String masterDocPhid: masterDocPhids){
					// Only non-null, non-empty master ids get a single-node path; the linking loop
					// below goes through all keys.
					if(masterDocPhid !=null && !masterDocPhid.isEmpty()){
						List<String> lPath=new ArrayList<String>();
						lPath.add(masterDocPhid);
						pathsResult.add(lPath);
					}
				}
				prdStructObj.addProductStructurePaths(pathsResult);
				//add documents under document object
				for(String masterDocPhid: masterDocPhids){
					List<String> docPhidList = mDocDocData.get(masterDocPhid);
					for(String docPhid : docPhidList){
						// Each file document becomes a new BPS document object that is linked both
						// ways to the master object already held by the structure.
						ENOIEFBPSDocumentObjectItf bpsDoc = new ENOIEFBPSDocumentObject("",docPhid);
						bpsDoc.setPhysicalId(docPhid);
						ENOIEFObject masterDocObj = (ENOIEFObject) prdStructObj.getObject(masterDocPhid);
						((ENOIEFObject) masterDocObj).addMinorBPSDocNode(bpsDoc);
						bpsDoc.setMajorBPSDocNode(masterDocObj);
					}
				}

			}

			// Built from the "Attributes" list, so it can name every relationship the expansion
			// returned.
			Map<String, String> mapPhyIdWithExposedType = extractPhidToExposedType(mpResults);
			List<List<String>> pathsResult = (List<List<String>>) mpResults
					.get("Paths");
			if(pathsResult != null && !pathsResult.isEmpty()){
				for (List<String> implementedPaths : pathsResult) {
					// Odd positions in a path hold relationship ids: for [O1, R1, O2, R2, O3] the
					// loop visits indexes 1 and 3, so R1 and R2.
					for (int lListIndex = 1; lListIndex < implementedPaths.size(); lListIndex +=2) {
						String sRelPhid = implementedPaths.get(lListIndex);
						ENOIEFRel oENOIEFRel = (ENOIEFRel) prdStructObj.getRelationship(ENOIEFObjectFactory
								.getCompositeIdentity("", sRelPhid));
						String sRelType = mapPhyIdWithExposedType.get(sRelPhid);
						// The CAD relationship name is the relationship's exposed type; if the
						// attributes carried no row for that id, the lookup yields null.
						oENOIEFRel.setCADRelationshipName(sRelType);
					}
				}
			}

		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			String sMessageId = "mcadIntegration.Server.ErrorMessage.ExpandPrdStrctFailed";
			MCADServerException.createManagedException(sMessageId, null, exp);
		}

		return prdStructObj;
	}

	/**
	 * Maps each attribute row's internal identifier to its exposed type; a later row with the same
	 * identifier overwrites the earlier one, and a missing or empty "Attributes" list gives an
	 * empty map.
	 */
	private Map<String, String> extractPhidToExposedType(Map<String, Object> mpResults) {
		Map<String, String> relTypeForExpRel = new HashMap<String, String>();
		ArrayList<Map<String, Object>> attributes = (ArrayList<Map<String, Object>>)mpResults.get(ENOXIEFConstants.sAttributes);
		if (attributes != null && !attributes.isEmpty()) {
			for (Map<String, Object> tempAttr : attributes) {
				relTypeForExpRel.put((String) tempAttr.get(ENOXIEFConstants.sInternalIdentifier),
						(String) tempAttr.get(ENOXIEFConstants.sExposedType));
			}
		}
		return relTypeForExpRel;
	}
	/**
	 * this method should enhance the prodstruct object with the filter result
	 *
	 * @param iefContext
	 * @param configObject
	 * @param prdStructObj
	 * @param mpResults
	 * @param objList
	 * @throws Exception
	 * @throws MCADServerException
	 */
	private void handleFilterObjects(IEFXContext iefContext, ENOIEFGlobalConfigObjectItf configObject,
			ENOIEFProductStructureItf prdStructObj, Map<String, Object> mpResults, List<ENOIEFObjectItf> objList)
					throws Exception, MCADServerException {
		// Does nothing when the first expansion produced no result map entries, which is also the
		// case when every requested object was a filter object.
		if (!mpResults.isEmpty()) {
			int filterExpandLevel = 1;
			Profiler handleFilterObjectsProfiler = null;

			ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
			if(oProfilerRegistry != null) {
				handleFilterObjectsProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICES_HANDLEFILTEROBJECTS);
			}

			List<ENOIEFObjectItf> filterObject = new ArrayList<ENOIEFObjectItf>();
			List<Map<String, Object>> lAttributes = (List<Map<String, Object>>) mpResults
					.get(ENOXIEFConstants.sAttributes);
			String exposedTypes;
			String Id;

			// Rows whose exposed type is ENOStrRefinementSpecification, compared ignoring case,
			// identify filter objects, which must already be in the structure because getObject is
			// used to fetch them.
			for (Map<String, Object> eachMap : lAttributes) {
				exposedTypes = (String) eachMap.get(ENOXIEFConstants.sExposedType);
				Id = (String) eachMap.get(ENOXIEFConstants.sInternalIdentifier);

				if ("ENOStrRefinementSpecification".equalsIgnoreCase(exposedTypes)) {// ENOStrRefinementSpecification
					// filter
					ENOIEFObject filterSelectedObj = (ENOIEFObject) prdStructObj.getObject(Id);
					filterSelectedObj.setFilterObject(true);
					//for filter object, will not download, only filtered data will get downloaded.
					filterSelectedObj.setIsDownload("false");
					filterObject.add(filterSelectedObj);
				}

			}
			if (!filterObject.isEmpty()) {

				// More objects in the structure than filter objects means the filter was requested
				// together with other structure, such as Assy->Part-Filter, and the
				// FilterUnsupportedCombination message is raised through
				// ENOIEFServerException.createException.
				if (prdStructObj.getAllObjects().size() > filterObject.size()) {
					// the Filter object should always be single and not with any other
					// structure.
					// example Assy->Part-Filter
					ENOIEFServerException.createException(
							"IEFOnlyFilterObjectsSupported",
							"mcadIntegration.Server.ErrorMessage.FilterUnsupportedCombination", null,
							new UnsupportedOperationException());
				}
				// get the objects, relationships and roots resolved by the filter
				Map<String, Object> cadObjs = getFilterAllObjects(iefContext, filterObject);
				List<ENOIEFObjectItf> fObjects = ((List<ENOIEFObjectItf>) cadObjs.get("cadobject"));

				Set<String> functionRel = ((Set<String>) cadObjs.get("relationship"));
				Set<String> filterRootObj = ((Set<String>) cadObjs.get("filterrootid"));
				// The resolved objects are appended to the caller's list, so the list passed to
				// expandProductStructure grows as a side effect.
				objList.addAll(fObjects);
				Set<String> filterObjectids = fObjects.stream().map(ENOIEFObjectItf::getCvid).collect(Collectors.toSet());

				Map<String, Object> lExpandOutput = null;
				boolean bFilterRelationship = false;

				// Relationship pruning needs both the command's filter-relationship flag and a
				// command version of at least 8.0; for example flag true with version 7.5 leaves
				// it off, and a null version leaves it off too.
				if (null != criteriaObject) {
					Float version = criteriaObject.getCommandObject().getVersion();
					bFilterRelationship = criteriaObject.getCommandObject().getFilterRelationship();
					bFilterRelationship = (bFilterRelationship && version != null && version >= 8.0);
				}

				if (!filterObjectids.isEmpty()) {

					if(handleFilterObjectsProfiler != null) {
						handleFilterObjectsProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_EXPANDXCADSTRUCTURE);
					}

					System.out.println(":Input to expand-PS API for filter expanded results:"
							+ "<-lObjIdentifiers->" + filterObjectids + "<-expandLevel->" + filterExpandLevel);
					ENOIEFLogger
					.logDebug(":Input to expand-PS API for filter expanded results:"
							+ "<-lObjIdentifiers->" + filterObjectids + "<-expandLevel->"
							+ filterExpandLevel);
					// The resolved objects are expanded only one level, whatever depth the caller
					// asked for.
					lExpandOutput = psuObjectNavigationAdapter.expandXCADStructure(
							iefContext.getPSUContext(), filterObjectids, filterExpandLevel);

					System.out
					.println(":Result of expand-PS API for filter expanded results:<-mpResults->"
							+ lExpandOutput);
					ENOIEFLogger.logDebug(
							":Result of expand-PS API for filter expanded results:<-mpResults->"
									+ lExpandOutput);
					List<List<String>> pathsResult = (List<List<String>>) lExpandOutput
							.get("Paths");
					prdStructObj.addProductStructurePaths(pathsResult);

					if(handleFilterObjectsProfiler != null) {
						handleFilterObjectsProfiler.start(PROFILING_CREATE);
					}
					// true marks the resolved objects for download, in contrast to the filter
					// objects flagged above.
					prdStructObj.populateProductStructure(lExpandOutput, true,
							configObject);
					// Adds the filter path roots to the request objects when they are not already
					// there.
					prdStructObj.addRootObjectsIntoRequestIfNotAvailable(filterRootObj);
					// Any relationship whose physical id the filter did not report is deselected,
					// not removed, so it stays in the structure.
					if (bFilterRelationship) {
						// deselect relationships not returned by the filter
						List<ENOIEFRelItf> allrels = (List<ENOIEFRelItf>) (List) prdStructObj.getAllRelationships();
						for (ENOIEFRelItf relItf : allrels) {
							if (!functionRel.contains(relItf.getPhid())) {
								relItf.setbSelected(false);
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Gets the objects depending on the given objects through the given
	 * relationships and adds them to the product structure.
	 *
	 * @param iefContext
	 * @param configObject
	 * @param iObjList
	 * @param prdStructObj
	 * @param expRelList
	 * @return
	 * @throws MCADServerException
	 */
	public List<ENOIEFObjectItf> getDependencies(IEFXContext iefContext, ENOIEFGlobalConfigObjectItf configObject,
			List<ENOIEFObjectItf> iObjList, ENOIEFProductStructureItf prdStructObj, List<String> expRelList)
					throws MCADServerException {
		// Fetches dependency links of the given objects, adds the results to the given structure
		// with download enabled, and returns the structure's objects for the parent ids recorded
		// by prepareExpandResult, after classifying their types and relationships. Returns an
		// empty list when the input list is null or empty.
		List<ENOIEFObjectItf> lDependentObj = new ArrayList<ENOIEFObjectItf>();

		try {
			Profiler getDependenciesProfiler = null;
			ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();

			if(oProfilerRegistry != null) {
				getDependenciesProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIES);
			}

			if ((null != iObjList) && (iObjList.size() > 0)) {
				List<IENOXIEFRelationType> iLinks = null;

				// With no relationship names, iLinks stays null and is passed to the adapter as
				// null.
				if (null != expRelList && !expRelList.isEmpty()) {
					iLinks = getENOXIEFRelationTypeList(configObject, expRelList, false);
				}

				if(getDependenciesProfiler != null) {
					getDependenciesProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIESFROMADAPTER);
				}

				Map<String, Object> mpResults = getDependenciesFromAdapter(iefContext, iObjList, iLinks,
						prdStructObj, configObject);

				if (!mpResults.isEmpty()) {
					prdStructObj.populateProductStructure(mpResults, true, configObject);
				}
				// The dependency set is read after population and then removed from the map.
				Set<String> dependencyObjectIdList = (Set<String>) mpResults
						.get(ENOIEFOBJECTCHECKOUTSERVICES_DEPENDENCYLIST);
				mpResults.remove(ENOIEFOBJECTCHECKOUTSERVICES_DEPENDENCYLIST);
				lDependentObj = prdStructObj.getObjectList(dependencyObjectIdList);

				// A new classifier from the factory is used here rather than the classificationSer
				// field.
				ENOIEFClassificationSerFactory.getENOIEFClassifier().classifyTypeAndRel(configObject, lDependentObj);

			}
		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			String sMessageId = "mcadIntegration.Server.ErrorMessage.ExpandPrdStrctFailed";
			MCADServerException.createManagedException(sMessageId, null, exp);
		}

		return lDependentObj;
	}

	/**
	 * Builds a product structure of the objects pointing to the given objects
	 * through the given relationships.
	 *
	 * @param iefContext
	 * @param configObject
	 * @param iObjList
	 * @param expRelList
	 * @return
	 * @throws MCADServerException
	 */
	public ENOIEFProductStructureItf getReverseDependencies(IEFXContext iefContext, ENOIEFGlobalConfigObjectItf configObject,
			List<ENOIEFObjectItf> iObjList, List<String> expRelList)
					throws MCADServerException {
		// Builds a new structure of the objects that point to the given ones through the given
		// relationship names, using the same dependency query as getDependencies but with relation
		// types created in reverse mode. The objects, excluding 3DExp ones, are classified even
		// when the input list was empty.
		ENOIEFProductStructureItf prdStructObj = new ENOIEFProductStructure();

		try {
			ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler getReverseDependenciesProfiler = null;

			if(oProfilerRegistry != null) {
				getReverseDependenciesProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETREVERSEDEPENDENCIES);
			}

			if ((null != iObjList) && (iObjList.size() > 0)) {

				// Unlike getDependencies, the names are always converted, so expRelList must not
				// be null here.
				List<IENOXIEFRelationType> iLinks = getENOXIEFRelationTypeList(configObject, expRelList, true);

				if(getReverseDependenciesProfiler != null) {
					getReverseDependenciesProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIESFROMADAPTER);
				}

				Map<String, Object> mpResults = getDependenciesFromAdapter(iefContext, iObjList, iLinks,
						prdStructObj, configObject);

				// swap the ends of each path for the reverse direction
				reversePathInfo(mpResults);
				// false marks these objects as not for download, unlike the forward dependency
				// results.
				if (!mpResults.isEmpty()) {
					prdStructObj.populateProductStructure(mpResults, false,
							configObject);
				}

			}

			List<ENOIEFObjectItf> reverObj = (List<ENOIEFObjectItf>) (List) prdStructObj.getAllObjectsExcept3DExp();
			ENOIEFClassificationSerFactory.getENOIEFClassifier().classifyTypeAndRel(configObject, reverObj);

		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			String sMessageId = "mcadIntegration.Server.ErrorMessage.ExpandPrdStrctFailed";
			MCADServerException.createManagedException(sMessageId, null, exp);
		}

		return prdStructObj;
	}

	/**
	 * Swaps the first and last ids of every three-element path, so [P, C, L] from
	 * prepareExpandResult becomes [L, C, P]; paths of any other length are left as they are. The
	 * lists are changed in place.
	 */
	private void reversePathInfo(Map<String, Object> mpResults) {

		List<List<String>> pathInfo = (List<List<String>>) mpResults.get("Paths");

		for (List<String> onepath : pathInfo) {
			if (onepath.size() == 3) {
				String sOwningNodePHID = onepath.get(0);
				onepath.set(0, onepath.get(2));
				onepath.set(2, sOwningNodePHID);
			}
		}
	}

	/**
	 * Builds one adapter relation type per name, in list order: the exposed name comes from the
	 * configuration, the classification from classifyRel on a map holding only the "type" key, and
	 * the CSE name and reverse flag are passed along.
	 */
	private List<IENOXIEFRelationType> getENOXIEFRelationTypeList(
			ENOIEFGlobalConfigObjectItf configObject, List<String> expRelList,
			boolean isReverseExpand) throws Exception {
		List<IENOXIEFRelationType> iLinks = new ArrayList<IENOXIEFRelationType>();
		Iterator<String> server = expRelList.iterator();
		while (server.hasNext()) {
			String type = server.next();
			String iExposedType = configObject.getRelationshipName(type);

			Map<String, String> mAttribs = new HashMap<String, String>();
			mAttribs.put("type", type);
			Set<String> classifier = classificationSer.classifyRel(configObject, mAttribs);
			IENOXIEFRelationType relationType = ENOXIEFServicesProviderFactory
					.createENOXIEFRelationType(type, iExposedType,
							configObject.getCSEName(), classifier, isReverseExpand);
			iLinks.add(relationType);
		}

		return iLinks;
	}

	/**
	 * Reads the dependency links of the given objects from the adapter and
	 * converts them into attributes and paths.
	 *
	 * @param iefContext
	 * @param iObjList
	 * @param iLinks
	 * @param prdStructObj
	 * @param configObject
	 * @return
	 * @throws Exception
	 */
	private Map<String, Object> getDependenciesFromAdapter(IEFXContext iefContext,
			List<ENOIEFObjectItf> iObjList, List<IENOXIEFRelationType> iLinks,
			ENOIEFProductStructureItf prdStructObj, ENOIEFGlobalConfigObjectItf configObject)
					throws Exception {

		// Sends the cvids of the objects and the relation types to
		// completeXCADDependencyLinksWithAttributes and returns the flattened result of
		// prepareExpandResult. An empty object list returns an empty map without calling the
		// adapter, and callers test isEmpty on the result for that case.
		Profiler getDependenciesFromAdapterProfiler = null;
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();

		List<String> lIdentifiers = getObjectIdList(iObjList);
		Map<String, Object> mpResults = new HashMap<String, Object>();

		if ((null != lIdentifiers) && (lIdentifiers.size() > 0)) {

			if(oProfilerRegistry != null) {
				getDependenciesFromAdapterProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIESFROMADAPTER);
			}

			if(getDependenciesFromAdapterProfiler != null) {
				getDependenciesFromAdapterProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_COMPLETEXCADDEPENDENCYLINKSWITHATTRIBUTES);
			}

			ENOIEFLogger.logDebug(":Input to get-dependency API:" + "<-ids->" + lIdentifiers
					+ "<-iLinks->" + iLinks);
			Map<String, Map<String, Map<String, Map<String, Object>>>> mpResultsEntryTmp = psuObjectNavigationAdapter
					.completeXCADDependencyLinksWithAttributes(iefContext.getPSUContext(),
							lIdentifiers, iLinks);
			ENOIEFLogger
			.logDebug(":Result of get-dependency API:" + "<-mpResults->" + mpResultsEntryTmp);

			if(getDependenciesFromAdapterProfiler != null) {
				getDependenciesFromAdapterProfiler.startNested(PROFILING_PREPAREEXPANDRESULT);
			}
			mpResults = prepareExpandResult(iefContext, configObject, mpResultsEntryTmp,
					prdStructObj);
		}

		return mpResults;
	}

	public void completeMapping(IEFXContext iefContext, ENOIEFProductStructureItf prdStructObj,
			ENOIEFCheckoutCriteriaObjectItf checkoutGeneralInfo, ENOIEFGlobalConfigObjectItf mappingData)
					throws MCADServerException {
		try {
			ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();

			Profiler oCompleteMappingProfiler = null;
			if(oProfilerRegistry != null) {
				oCompleteMappingProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_COMPLETEMAPPING);
			}

			ENOIEFReadGCOMapping gcoMapping = null;
			// The "PSEExport" mode, compared ignoring case, uses the export-specific mapping
			// reader; every other mode uses the base reader with the same arguments.
			if (checkoutGeneralInfo.getCommandObject().getMode().equalsIgnoreCase("PSEExport")) {
				gcoMapping = new ENOIEFExportExpandReadGCOMapping(iefContext, prdStructObj, checkoutGeneralInfo, mappingData);
			} else {
				gcoMapping = new ENOIEFReadGCOMapping(iefContext, prdStructObj, checkoutGeneralInfo, mappingData);
			}

			if(oCompleteMappingProfiler != null) {
				oCompleteMappingProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFREADGCOMAPPING_READGCOMAPPINGS);
			}
			gcoMapping.readGCOMappings();
			// Download flags are set after the mappings have been read, so they take effect over
			// whatever the mapping step set.
			List<ENOIEFObjectItf> lAllObjs = (List<ENOIEFObjectItf>) (List) prdStructObj.getAllObjectsExcept3DExp();

			for (ENOIEFObjectItf lEachObj : lAllObjs) {
				if (lEachObj.isClassOf("TYPE_OBJECT_WITHOUT_FILE")) {
					lEachObj.setIsDownload("false");
				}
				// This check runs after the one above, so an object in both classes ends with
				// download "true".
				if (lEachObj.isClassOf("TYPE_VIRTUAL_PART_LIKE")) {
					lEachObj.setIsDownload("true");
				}
			}

		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			String sMessageId = "mcadIntegration.Server.ErrorMessage.ExpandPrdStrctFailed";
			MCADServerException.createManagedException(sMessageId, null, exp);
		}
	}

	/**
	 * Asks the adapter for the active family item of the object's cvid and, when one exists,
	 * creates it as an aggregated node marked as the active instance, linked both ways to the
	 * object. Returns null when there is no active item; non-server exceptions are discarded, so
	 * null is also returned when the lookup failed.
	 */
	public ENOIEFObjectItf getFamilyActiveItem(IEFXContext iefContext, ENOIEFObjectItf iObject)
			throws Exception {

		ENOIEFObject oFamilyActiveObj = null;
		try {
			String sCvid = iObject.getCvid();
			String sFamilyActiveCvId = psuObjectNavigationAdapter.getXCADFamilyActiveItem(
					iefContext.getPSUContext(), sCvid);
			if ((null != sFamilyActiveCvId) && (!"".equalsIgnoreCase(sFamilyActiveCvId))) {
				oFamilyActiveObj = new ENOIEFObject("", sFamilyActiveCvId);
				oFamilyActiveObj.setAggregatorCadid(sCvid);
				oFamilyActiveObj.setIsActiveInstance("true");
				oFamilyActiveObj.setAggregatorNode(iObject);
				iObject.addAggregatedNode(oFamilyActiveObj);
			}
		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			// Nothing to do
		}

		return oFamilyActiveObj;
	}

	/**
	 * Creates one aggregated node per family item cvid, each linked both ways to the given object,
	 * and returns them. A null or empty answer, or a non-server failure, leaves the list empty.
	 */
	public List<ENOIEFObjectItf> getFamilyAllItem(IEFXContext iefContext, ENOIEFObjectItf iObject)
			throws Exception {

		ArrayList<ENOIEFObjectItf> lOutput = new ArrayList<ENOIEFObjectItf>();
		try {
			String sCvid = iObject.getCvid();
			Set<String> lFamilyAllItemCvId = psuObjectNavigationAdapter.getXCADFamilyItems(
					iefContext.getPSUContext(), sCvid);

			if ((null != lFamilyAllItemCvId) && (!lFamilyAllItemCvId.isEmpty())) {
				ENOIEFObject oFamilyAllItemObj = null;
				for (String sFamilyAllItemCvId : lFamilyAllItemCvId) {
					oFamilyAllItemObj = new ENOIEFObject("", sFamilyAllItemCvId);
					oFamilyAllItemObj.setAggregatorCadid(sCvid);
					oFamilyAllItemObj.setAggregatorNode(iObject);
					iObject.addAggregatedNode(oFamilyAllItemObj);
					lOutput.add(oFamilyAllItemObj);
				}
			}
		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			// Nothing to do
		}

		return lOutput;
	}

	/**
	 * Wraps the family cvid in a new object and makes the given object one of its aggregated
	 * nodes; null means no family was found or a non-server failure was discarded.
	 */
	public ENOIEFObjectItf getFamily(IEFXContext iefContext, ENOIEFObjectItf iObject)
			throws Exception {

		ENOIEFObject oFamilyObj = null;
		try {
			String sCvid = iObject.getCvid();
			String sFamilyCvid = psuObjectNavigationAdapter.getXCADFamily(
					iefContext.getPSUContext(), sCvid);

			if ((null != sFamilyCvid) && (!"".equalsIgnoreCase(sFamilyCvid))) {
				oFamilyObj = new ENOIEFObject("", sFamilyCvid);
				iObject.setAggregatorNode(oFamilyObj);
				oFamilyObj.addAggregatedNode(iObject);
			}
		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			// Nothing to do
		}

		return oFamilyObj;
	}

	// adds each given object id as a single-node path to the product structure
	public ENOIEFProductStructureItf getAttributesAndUpdateProductStructure(IEFXContext iefContext,
			Set<String> setObjectsIds, ENOIEFProductStructureItf prdStructObj, boolean isDownload,
			ENOIEFGlobalConfigObjectItf configObject ) throws Exception {
		// A null structure is replaced by a new one, so callers must use the returned structure
		// rather than the one they passed in.
		if(prdStructObj == null){
			prdStructObj = new ENOIEFProductStructure();
		}
		for(String objId : setObjectsIds){
			// Each id gets its own one-row result holding only its internal identifier, plus a
			// one-element path, so population and path registration happen once per id.
			Map<String, Object> mpResults = new HashMap<String, Object>();
			List<Map<String, Object>> lAttributes = new ArrayList<Map<String, Object>>();
			List<List<String>> lPaths = new ArrayList<List<String>>();
			Map<String, Object> attrs=new HashMap<>();
			attrs.put(ENOXIEFConstants.sInternalIdentifier, objId);
			lAttributes.add(attrs);
			mpResults.put("Attributes", lAttributes);
			List<String> objAttrs=new ArrayList<>();
			objAttrs.add(objId);
			lPaths.add(objAttrs);
			mpResults.put("Paths", lPaths);
			prdStructObj.populateProductStructure(mpResults, isDownload, configObject);
			prdStructObj.addProductStructurePaths(lPaths);
		}

		return prdStructObj;
	}


	/**
	 * Asks the adapter which top objects are embedded components, attaches embedded children to
	 * each non-embedded top object, and then requires that every top object reported as embedded
	 * has an aggregator. Server exceptions pass through; any other failure is converted with the
	 * expand-failure message id.
	 */
	public void identifyECs(IEFXContext iefContext, List<ENOIEFObjectItf> lAllTopObj)
			throws Exception {

		Profiler identifyECsProfiler = null;
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if(oProfilerRegistry != null) {
			identifyECsProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_IDENTIFYECS);
		}

		try {
			List<String> lObjsId = new ArrayList<String>();
			// The map lets the adapter's answer, keyed by cvid, be matched back to the top
			// objects; duplicate cvids keep the last object.
			Map<String, ENOIEFObjectItf> objTopKeyMap = new HashMap<>();
			for (ENOIEFObjectItf oEachTopObj : lAllTopObj) {
				String cvId = oEachTopObj.getCvid();
				lObjsId.add(cvId);
				objTopKeyMap.put(cvId, oEachTopObj);
			}
			if(identifyECsProfiler != null) {
				identifyECsProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_ISEC);
			}

			Map<String, Boolean> mpResults = psuObjectNavigationAdapter.isEC(
					iefContext.getPSUContext(), lObjsId);

			Set<String> lKeys = mpResults.keySet();

			// Each key in the answer is looked up among the top objects, so the adapter is
			// expected to answer only for the ids it was given.
			for (String cNodeId : lKeys) {

				ENOIEFObject eachObj = (ENOIEFObject) objTopKeyMap.get(cNodeId);

				Set<ENOIEFRelItf> childRelList = eachObj.getChildRelationshipList();
				// Only top objects not reported as embedded components act as parents; their
				// children are walked by prepareECStructure.
				if (!mpResults.get(eachObj.getCvid())) {
					prepareECStructure(eachObj, childRelList, mpResults);

				}
			}

			// Runs after all parents have collected their children, so an embedded top object
			// already attached beneath another top object passes the check.
			checkECWithoutParent(lAllTopObj, mpResults);

		} catch (ENOIEFServerException exp) {
			throw exp;
		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			String sMessageId = "mcadIntegration.Server.ErrorMessage.ExpandPrdStrctFailed";
			MCADServerException.createManagedException(sMessageId, null, exp);
		}

	}

	/**
	 * Resolves the given filter objects to the ids of the objects they select, the ids recorded as
	 * relationships and the path root ids, and stores on each filter object its filter root id.
	 * Server exceptions pass through; any other failure is reported through
	 * ENOIEFServerException.createException with the expand-filter message id and the context's
	 * error messages.
	 */
	private Map<String, Object> getFilterAllObjects(IEFXContext iefContext, List<ENOIEFObjectItf> filterObject) throws Exception {
		Map<String, Object> output = new HashMap<String, Object>();
		Profiler getFilterResultProfiler=null;
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
		if(oProfilerRegistry != null) {
			getFilterResultProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICES_GETFFILTERRESULT);
		}
		List<ENOIEFObjectItf> result = new ArrayList<ENOIEFObjectItf>();
		Set<String> allResultpaths = new HashSet<>();
		Map<String, Object> mpResults = null;
		Set<String> functionRel = new HashSet<>();
		Set<String> filterRootObj =new HashSet<>();
		try {
			//get physical ids and place the call for identify fiter objects
			Set<String> filterObjectids = filterObject.stream().map(ENOIEFObjectItf::getCvid).collect(Collectors.toSet());

			// When both environment variables are "true" (any case), the filter result is read
			// from a local file through getmExpandFilterDummyValue and the adapter is not called.
			String psuActive = System.getenv("PSU_ACTIVE");
			String filterOdt = System.getenv("FilterODT");
			if ("true".equalsIgnoreCase(psuActive) && "true".equalsIgnoreCase(filterOdt)) {
				// test mode: filter result is read from a dummy file
				mpResults = getmExpandFilterDummyValue();
				ENOIEFLogger.logDebug(":Result of getmExpandFilterDummyValue<-getmExpandFilterDummyValue->" + mpResults);
			} else {
				if(getFilterResultProfiler != null) {
					getFilterResultProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_EXECUTEEXPANDFILTER);
				}
				ENOIEFLogger.logDebug(":Input to filter API:<-iFilterIdentifiers->" + filterObjectids);
				mpResults = psuObjectNavigationAdapter.executeExpandFilter(iefContext.getPSUContext(), filterObjectids);
				ENOIEFLogger.logDebug(":Result of filter API:<-mpResults->" + mpResults);
				// Errors recorded in the context turn into a plain exception, which the generic
				// catch below turns into the expand-filter exception.
				if (iefContext.hasErrors()) {
					throw new Exception();
				}
			}
			if (!mpResults.isEmpty()) {
				List<List<String>> lPathRecords = (List<List<String>>) mpResults.get(ENOXIEFConstants.sPaths);
				String tempLRecords;
				// For the filter ids {F}, the path [P, R, Q] makes P a root, puts P and Q in the
				// result objects and R in the relationship set; the path [F] makes F a root and,
				// since F is a filter id, lands it in the relationship set through the else
				// branch.
				for (List<String> eachRecord : lPathRecords) {
					int index = 0;
					for (String eachAttr : eachRecord) {
						tempLRecords = eachAttr;
						if (index == 0 && tempLRecords !=null) {
							filterRootObj.add(tempLRecords);
						}

						// even positions are objects, odd positions are relationships
						if((index%2 == 0)&&(!filterObjectids.contains(tempLRecords))){
							allResultpaths.add(tempLRecords);

						}else if(!functionRel.contains(tempLRecords)){

							functionRel.add(tempLRecords);
						}
						index++;
					}

				}
				List<Map<String, Object>> lAttributes = (List<Map<String, Object>>) mpResults.get(ENOXIEFConstants.sAttributes);
				// Collectors.toMap rejects null values, so a row without a filter root id maps to
				// an empty string; two rows with the same filter id make toMap throw
				// IllegalStateException.
				Map<String,String> parentObjects = lAttributes.stream()
						.filter(map -> filterObjectids.contains(map.get(ENOXIEFConstants.sInternalIdentifier)))
						.collect(Collectors.toMap(x -> (String)x.get(ENOXIEFConstants.sInternalIdentifier), x-> {
							return (String)Optional.ofNullable(x.get(ENOXIEFConstants.sFilterRootId)).orElse("");
							}));
				// Every filter object must be an ENOIEFObject for the cast; a filter object
				// without a matching row gets a null root id.
				filterObject.stream().map(ENOIEFObject.class::cast).forEach(c->c.setFilterRootId(parentObjects.get(c.getCvid())));

				// Result objects carry only their physical id; they become full structure members
				// when handleFilterObjects expands them.
				for (String sPHID : allResultpaths) {
					result.add(new ENOIEFObject("", sPHID));
				}
			}
		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			// The error-message lookup is attempted but its own failure is only printed, so the
			// filter exception is still raised, possibly with a null message list.
			List errorMsgList = null;
			try {
				exp.printStackTrace();
				errorMsgList = ENOIEFExceptionService.getErrorMessagesList(iefContext, "cadid", null, null);
			} catch (Exception execp) {
				execp.printStackTrace();
			}
			String sMessageId = "mcadIntegration.Server.ErrorMessage.ExpandFilterFailed";
			ENOIEFServerException.createException(sMessageId, sMessageId, errorMsgList, exp);
		}
		// The output map is built even after the catch block has run, with whatever the three
		// collections held at that point.
		output.put("cadobject", result);
		output.put("relationship", functionRel);
		output.put("filterrootid",filterRootObj);
		return output;
	}

	/**
	 * Returns only the "cadobject" list from getFilterAllObjects; the relationship and root sets
	 * are dropped, and the filter root ids are still written onto the filter objects.
	 */
	public List<ENOIEFObjectItf> getFilterResult(IEFXContext iefContext,
			List<ENOIEFObjectItf> filterObject) throws Exception {

		List<ENOIEFObjectItf> result = new ArrayList<ENOIEFObjectItf>();

		Map<String, Object> allFilterResult = getFilterAllObjects(iefContext, filterObject);
		result = (List<ENOIEFObjectItf>) allFilterResult.get("cadobject");
		return result;
	}

	/**
	 * Raises the embedded-component-without-parent message through createManagedException for each
	 * top object that the adapter marked as embedded and that has no aggregator; the extra
	 * argument reads ", Object CAD ID: " followed by the CAD id. Every top object must have an
	 * entry in the map, since the flag is unboxed.
	 */
	private void checkECWithoutParent(List<ENOIEFObjectItf> lAllTopObj,
			Map<String, Boolean> mpResults) throws MCADServerException {
		for (ENOIEFObjectItf obj : lAllTopObj) {
			String CVId = obj.getCvid();
			String cadId = obj.getCadId();
			if (mpResults.get(CVId) && (null == obj.getAggregatorNode())) {
				StringBuffer message = new StringBuffer();
				message.append(", Object CAD ID: ");
				message.append(cadId);
				String sMessageId = "mcadIntegration.Server.ErrorMessage.EmbeddedComponentFoundWithoutParent";
				String extaArgument = message.toString();
				MCADServerException.createManagedException(sMessageId, extaArgument, null);
			}

		}

	}

	/**
	 * Walks down from a non-embedded top object and attaches every embedded descendant directly to
	 * that same top object, not to its immediate parent. For A to B to C with B and C embedded,
	 * both B and C become aggregated nodes of A; a non-embedded child ends the walk on its branch.
	 */
	private void prepareECStructure(ENOIEFObject parent, Set<ENOIEFRelItf> childRelList,
			Map<String, Boolean> mpResults) {
		for (ENOIEFRelItf childRel : childRelList) {
			ENOIEFObjectItf childObject = childRel.getToConnectObject();
			String cvId = childObject.getCvid();
			boolean containsKey = false;
			// Children missing from the adapter's answer count as not embedded.
			if (mpResults.containsKey(cvId)) {
				containsKey = mpResults.get(cvId);
			}
			// Children already marked embedded are skipped, which stops repeated visits when the
			// same child is reached along more than one path.
			if (containsKey && !childObject.isEC()) {
				((ENOIEFObject) childObject).setIsEC(containsKey);
				childObject.setAggregatorNode(parent);
				parent.addAggregatedNode(childObject);
				Set<ENOIEFRelItf> recurssiveChild = childObject.getChildRelationshipList();

				prepareECStructure(parent, recurssiveChild, mpResults);
			}

		}

	}

	/**
	 * Fetches the embedded components of the given ids through getXCADECs and adds them to the
	 * structure, returning the adapter's map. Server exceptions pass through and others are
	 * converted with the expand-failure message id, in which case an empty map is returned.
	 */
	public Map<String, List<String>> getAllECs(IEFXContext iefContext,
			List<String> lObjsId, ENOIEFProductStructureItf prdStructObj)
					throws MCADServerException {

		Profiler getAllECsProfiler = null;
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();

		if(oProfilerRegistry != null) {
			getAllECsProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETALLECS);
		}

		Map<String, List<String>> mpResults = new HashMap<String, List<String>>();

		try {
			if (getAllECsProfiler != null) {
				getAllECsProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_GETXCADECS);
			}

			mpResults = getXCADECs(iefContext, lObjsId);

			prdStructObj.populateProductStructureWithECs(mpResults);
		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			String sMessageId = "mcadIntegration.Server.ErrorMessage.ExpandPrdStrctFailed";
			MCADServerException.createManagedException(sMessageId, null, exp);
		}

		return mpResults;

	}

	/**
	 * Plain pass-through to the adapter's getXCADECs; both catch branches rethrow the same
	 * exception unchanged.
	 */
	public Map<String, List<String>> getXCADECs(IEFXContext iefContext,
			List<String> lObjsId) throws Exception {

		Profiler getXCADECsProfiler = null;
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();

		if(oProfilerRegistry != null) {
			getXCADECsProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETXCADECS);
		}

		Map<String, List<String>> mpResults = new HashMap<String, List<String>>();

		try {
			if (getXCADECsProfiler != null) {
				getXCADECsProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_GETXCADECS);
			}

			mpResults = psuObjectNavigationAdapter.getXCADECs(iefContext.getPSUContext(), lObjsId);
		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			throw exp;
		}

		return mpResults;

	}

	/**
	 * Delegates the attribute read to ENOIEFUpdateObject; index mode selects the "v2" variant of
	 * that object and every other mode the default one. Exceptions are rethrown unchanged,
	 * non-server ones after their stack trace is printed.
	 */
	@Override
	public Map<String, Map<String, Map<String, Object>>> getXCADAttributes(
			IEFXContext iefContext,List<List<String>> lObjIds, Map<String, List<String>> templateName_mxFields,
			Map<String, Object> templateName_templateData, Map<String, List<String>> input) throws MCADServerException,
	Exception {

		Map<String, Map<String, Map<String, Object>>> mpObjectAttrData = null;

		Profiler getXCADAttributesProfiler = null;
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();

		if(oProfilerRegistry != null) {
			getXCADAttributesProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETXCADATTRIBUTES);
		}

		try {
			ENOIEFLogger.logDebug(":Invoking checkout-getXCADAttrs API:");

			if (getXCADAttributesProfiler != null) {
				getXCADAttributesProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_GETXCADATTRIBUTES);
			}
			ENOIEFUpdateObject oENOIEFUpdateObject = null;
			if (iefContext.isIndexMode()) {
				oENOIEFUpdateObject = new ENOIEFUpdateObject("v2");
			} else {
				oENOIEFUpdateObject = new ENOIEFUpdateObject();
			}
			mpObjectAttrData = (oENOIEFUpdateObject).getXCADAttributes(iefContext,
					lObjIds, templateName_mxFields, templateName_templateData, input);

			ENOIEFLogger.logDebug(":End of Execution of checkout-getXCADAttrs API:");
			ENOIEFLogger.logDebug("Exit..ENOIEFObjectCheckoutServices.getXCADAttributes()...");

		} catch (MCADServerException exp) {
			throw exp;
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
		return mpObjectAttrData;
	}

	/**
	 * Delegates the relationship stamp read for the given relationships to a new default
	 * ENOIEFUpdateObject; no exceptions are converted here.
	 */
	public void getXCADRelationsStamp(IEFXContext iefContext,
			List<ENOIEFRelItf> allRels) throws Exception {
		Profiler getRelationsStampProfiler = null;
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();

		if(oProfilerRegistry != null) {
			getRelationsStampProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETRELATIONSHIPSTAMP);
		}

		if (getRelationsStampProfiler != null) {
			getRelationsStampProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_GETRELATIONSHIPSTAMP);
		}

		new ENOIEFUpdateObject().getXCADRelationsStamp(iefContext, allRels);
	}
	/**
	 * Puts the selected objects into a new structure, reads the mappings used for object
	 * identification, and flags as generic each object whose classification from the database the
	 * classifier does not support.
	 */
	public ENOIEFProductStructureItf identifyObjectsForModeler(IEFXContext iefContext, ENOIEFCheckoutCriteriaObjectItf checkoutGeneralInfo,
			List<ENOIEFObjectItf> selObjectList, ENOIEFGlobalConfigObjectItf configObject) throws Exception{
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler identifyObjectsForModelerProfiler = null;

		if(oProfilerRegistry != null) {
			identifyObjectsForModelerProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_IDENTIFYOBJECTSFORMODELER);
		}

		ENOIEFProductStructureItf prodStruc = new ENOIEFProductStructure();

		for(ENOIEFObjectItf selOI : selObjectList) {
			prodStruc.addObject(selOI);
		}

		ENOIEFReadGCOMapping readGCOMapping = new ENOIEFReadGCOMapping(iefContext, prodStruc, checkoutGeneralInfo, configObject);

		if(identifyObjectsForModelerProfiler != null) {
			identifyObjectsForModelerProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFREADGCOMAPPING_READGCOMAPPINGSFOROBJECTIDENTIFICATION);
		}

		readGCOMapping.readGCOMappingsForObjectIdentification();

		List<ENOIEFObjectItf> objList = (List<ENOIEFObjectItf>) (List) prodStruc.getAllObjects();

		for(ENOIEFObjectItf objItf : objList) {

			String classification=objItf.getClassificationFromDB();

			// A new classifier is created for each object and the check uses only the stored
			// classification.
			if(!(new ENOIEFClassifier().isSupportedByIEF(classification)))
				objItf.setIEFGenericObject(true);
		}

		return prodStruc;
	}

	/**
	 * Groups the selected objects' physical ids by an adapter type built from CAD type, business
	 * type, the command's CSE and the database classification, builds relation types from the
	 * command's expand relation list, and expands one level through
	 * completeBasedOnXCADGenericType. The result becomes a new structure whose objects are not
	 * marked for download.
	 */
	public ENOIEFProductStructureItf getGenericModelerDependencies(IEFXContext iefContext, ENOIEFCheckoutCriteriaObjectItf checkoutGeneralInfo,
			List<ENOIEFObjectItf> selObjectList, ENOIEFGlobalConfigObjectItf configObject) throws Exception{

		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler getGenericModelerDependenciesProfiler = null;

		if(oProfilerRegistry != null) {
			getGenericModelerDependenciesProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETGENERICMODELERDEPENDENCIES);
		}
		Set<IENOXIEFType> iTypes = new HashSet<IENOXIEFType>();
		Map<IENOXIEFType, Set<String>> mapIENOXIEFTypeWithCVIDs = new HashMap<IENOXIEFType, Set<String>>();

		for(ENOIEFObjectItf objItf : selObjectList) {
			String sCAdType = objItf.getCadType();
			String sBusType = objItf.getBustype();
			String sCVid = objItf.getPhid(); // phid is cvid here
			Set<String> lclasstypes = new HashSet<String>();
			lclasstypes.add(objItf.getClassificationFromDB());
			IENOXIEFType iType = ENOXIEFServicesProviderFactory
					.createENOXIEFType(sCAdType, sBusType, checkoutGeneralInfo.getCommandObject().getCse(), lclasstypes, "", "", null);
			iTypes.add(iType);
			List<String> lCVids = null;
			Set<String> tempData = new HashSet<>();

			// Objects whose created types compare equal share one id set; otherwise each object
			// starts its own set under its own type key.
			if(mapIENOXIEFTypeWithCVIDs.containsKey(iType)) {
				tempData = mapIENOXIEFTypeWithCVIDs.get(iType);
			}

			tempData.add(sCVid);
			mapIENOXIEFTypeWithCVIDs.put(iType, tempData);
		}

		Set<IENOXIEFRelationType> iLinks = new HashSet<IENOXIEFRelationType>();
		List<String> expRelList = (List<String>) (List) checkoutGeneralInfo.getCommandObject().getExpandrelList();

		// Each relation type pairs the command's relationship name with the name the configuration
		// maps it to, plus the classification of a map holding only the "type" key.
		for(String relationName : expRelList){
			String type=configObject.getRelationshipName(relationName);
			ENOIEFClassifier relClassifier = new ENOIEFClassifier();
			Map<String, String> mAttribs = new HashMap<String, String>();
			mAttribs.put("type", relationName);
			Set<String> classifier= relClassifier.classifyRel(
					configObject, mAttribs);

			IENOXIEFRelationType relType = ENOXIEFServicesProviderFactory
					.createENOXIEFRelationType(relationName, type, classifier);
			iLinks.add(relType);
		}


		if(getGenericModelerDependenciesProfiler != null) {
			getGenericModelerDependenciesProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_COMPLETEBASEDONXCADGENERICTYPE);
		}
		Map<String, Object> mpResults = psuObjectNavigationAdapter.completeBasedOnXCADGenericType(iefContext.getPSUContext(), mapIENOXIEFTypeWithCVIDs,
				1, iLinks, iTypes);

		ENOIEFProductStructureItf prodStruc = new ENOIEFProductStructure();
		List<List<String>> paths = (List<List<String>>) mpResults
				.get("Paths");
		// Paths are registered before the objects are populated, as in the other expansion
		// methods.
		prodStruc.addProductStructurePaths(paths);

		prodStruc.populateProductStructure(mpResults, false, configObject);
		return prodStruc;
	}

	/**
	 * Builds a structure of the multiple binders of the selected objects. Each binder object
	 * records the selected object that aggregates it, and each binder keeps path entities for the
	 * first id of each of its paths, limited to ids that still exist in the database. The
	 * structure holds the binder and path objects without relationships, and its paths are
	 * computed at the end.
	 */
	public ENOIEFProductStructureItf getPLMConnections(IEFXContext iefContext, ENOIEFCheckoutCriteriaObjectItf checkoutGeneralInfo,
			List<ENOIEFObjectItf> selObjectList, ENOIEFGlobalConfigObjectItf configObject) throws Exception{

		Profiler getPLMConnectionsProfiler = null;
		ProfilerRegistry oProfilerRegistry = ProfilerRegistry.getThreadContextInstance();

		if(oProfilerRegistry != null) {
			getPLMConnectionsProfiler = oProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETPLMCONNECTIONS);
		}

		// Keyed by physical id so binders and path values that are themselves selected objects
		// reuse the selected instance.
		Map<String, ENOIEFObjectItf> objectMap = new HashMap<String, ENOIEFObjectItf>();

		Set<IENOXIEFObjectEntity> iObjectEntities = new HashSet<IENOXIEFObjectEntity>();

		for(ENOIEFObjectItf objItf : selObjectList) {
			IENOXIEFObjectEntity objEntity = ENOXIEFServicesProviderFactory.createENOXIEFObjectEntity();
			objEntity.setPhysicalId(objItf.getPhid());
			iObjectEntities.add(objEntity);
			objectMap.put(objItf.getPhid(), objItf);
		}
		ENOIEFLogger.logDebug(":Input to completeMultipleBinders <<aggregators>> : " + iObjectEntities);

		if(getPLMConnectionsProfiler != null) {
			getPLMConnectionsProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_COMPLETEMULTIPLEBINDERS);
		}

		Map<IENOXIEFObjectEntity, List<IENOXIEFMultipleBinderEntity>> mapLReturnedMBs =
				psuObjectNavigationAdapter.completeMultipleBinders(iefContext.getPSUContext(), iObjectEntities);

		ENOIEFLogger.logDebug(":Output of completeMultipleBinders <<lReturnedMBs>> : " + mapLReturnedMBs);

		Map<String, ENOIEFObjectItf> objectKeyMapMBs = new HashMap<String,ENOIEFObjectItf>();
		if(null != mapLReturnedMBs){

			// Existence is checked once for every binder path id before the loop, through one
			// access query.
			List<String> accessableObjectList =  listofAccessableObject(iefContext,mapLReturnedMBs);

			for(IENOXIEFObjectEntity iObjs : mapLReturnedMBs.keySet()) {
				String parPhyID = iObjs.getPhysicalId();
				List<ENOIEFObjectItf> multibinder = new ArrayList<ENOIEFObjectItf>();
				List<IENOXIEFMultipleBinderEntity> binderent = mapLReturnedMBs.get(iObjs);

				for(IENOXIEFMultipleBinderEntity ele:binderent) {
					String iPhysicalID = ele.getPhysicalId();
					ENOIEFObject afterObj = null;
					// A binder that is also a selected object is reused; otherwise a new object is
					// made from its physical id.
					if(objectMap.containsKey(iPhysicalID)) {
						afterObj = (ENOIEFObject) objectMap.get(iPhysicalID);
					}
					else {
						afterObj = new ENOIEFObject("",iPhysicalID);
					}

					afterObj.setAggregatedBy(parPhyID);
					// The aggregator comes from the selection map, so the parent entity returned
					// by the adapter must be one of the selected objects.
					afterObj.addAggregatorForPLMConnection(objectMap.get(parPhyID));
					// Keeping every binder and path object in this map makes the same instance
					// represent an id wherever it appears, and these map values form the final
					// structure.
					objectKeyMapMBs.put(iPhysicalID, afterObj);

					multibinder.add(afterObj);

					List<IENOXIEFPathEntity> lPathEntities = ele.getENOXIEFPathEntities();
					List<IENOIEFPathEntity> subPathEntity = new ArrayList<IENOIEFPathEntity>();
					for(IENOXIEFPathEntity path:lPathEntities) {

						List<String> pathValues = path.getPathValues();
						if(null!=pathValues) {
							// Only the first id of each path is used, and it is kept only when the
							// access check found it not deleted.
							String pathValueCVID = pathValues.get(0);
							if(accessableObjectList != null && accessableObjectList.contains(pathValueCVID)) {
							ENOIEFObjectItf pathValue = null;
							// Lookup order is already created binder or path object first, then
							// selected object, then a new object, so one id never gets two
							// instances.
							if(objectKeyMapMBs.containsKey(pathValueCVID)) {
								pathValue = objectKeyMapMBs.get(pathValueCVID);
							} else {
								if(objectMap.containsKey(pathValueCVID)) {
									pathValue = objectMap.get(pathValueCVID);
								} else {
									pathValue = new ENOIEFObject("",pathValueCVID);
								}
								objectKeyMapMBs.put(pathValueCVID, pathValue);
							}
							ENOIEFPathEntity pathEntity = new ENOIEFPathEntity();
							pathEntity.setPathValue(pathValueCVID);
							pathEntity.setValueObject(pathValue);
							subPathEntity.add(pathEntity);
							}
						}
					}
					afterObj.setPathEntities(subPathEntity);
				}
				// Each selected object receives the full list of its binders as its connection
				// nodes.
				objectMap.get(parPhyID).setPLMConnectionNodes(multibinder);
			}
		}

		List<ENOIEFObjectItf> finalObjs = new ArrayList<ENOIEFObjectItf>();

		if((null != objectKeyMapMBs)&(!objectKeyMapMBs.isEmpty())) {
			finalObjs = new ArrayList<ENOIEFObjectItf>(objectKeyMapMBs.values());
		}
		// The structure is built from the binder and path objects alone with an empty relationship
		// list, and computePath(null) derives its paths.
		ENOIEFProductStructure prodStruc = new ENOIEFProductStructure(finalObjs,new ArrayList<ENOIEFRelItf>());
		prodStruc.computePath(null);
		return prodStruc;
	}
	/**
	 * Convert the String to Map
	 * @param content
	 * @return
	 */
	private Map<String, String> convertStringToMap(String content) {
		// Splits on commas and then on "=", trimming both sides, so "A = 1, B=2" gives A to "1"
		// and B to "2"; a token without "=" throws ArrayIndexOutOfBoundsException, and text after
		// a second "=" in a token is dropped.
		String[] token = content.split(",");
		Map<String, String> m = new HashMap<>();
		for (String t : token) {
			String[] vals = t.split("=");
			m.put(vals[0].trim(), vals[1].trim());
		}
		return m;
	}
	/**
	 * This method read the FilterIDS from the dummy text file and create a map
	 * @return File content
	 * @throws Exception
	 */
	private static String getFileContents() throws Exception{
		// The file sits in the directory named by the ADL_ODT_TMP environment variable; any read
		// failure becomes an exception naming the path.
		String filePath = System.getenv("ADL_ODT_TMP")+ File.separator + "DummyFilterIDs.txt";
		String fileContent = "";
		try {
			File f = new File(filePath);
			Scanner scanner = new Scanner(f);
			// Each line overwrites the previous one, so only the last line of the file is
			// returned.
			while(scanner.hasNextLine()) {
				fileContent=scanner.nextLine();
			}
			scanner.close();
		}
		catch (Exception e) {
			throw new Exception("Error while retrieving content from file: "+ filePath + e.getMessage());
		}
		return fileContent;
	}
	/**
	 * Needed dummy value of the IDs needed for the filter testing scenarios
	 * @return
	 * @throws Exception
	 */
	private Map<String, Object> getmExpandFilterDummyValue() throws Exception{
		Map<String, Object> mpResults = new HashMap<String, Object> ();
		// Expects the keys ProductPHID, PartPHID, RelPHID and FilterPHID in the file; a missing
		// key leaves null in the rows and paths below.
		Map<String, String> DummyFilter = convertStringToMap(getFileContents());
		List<Map<String, Object>> lAttributes = new ArrayList<Map<String,Object>>() ;
		Map<String, Object> tempAttrs = new HashMap<>();
		// Four attribute rows mirror a filter answer: two references, one instance, and a filter
		// row of type ENOStrRefinementSpecification whose root id is its own id.
		tempAttrs.put(ENOXIEFConstants.sInternalIdentifier, DummyFilter.get("ProductPHID"));
		tempAttrs.put(ENOXIEFConstants.sExposedType,"VPMReference");
		Map<String, Object> tempAttrs1 = new HashMap<>();
		tempAttrs1.put(ENOXIEFConstants.sInternalIdentifier, DummyFilter.get("PartPHID"));
		tempAttrs1.put(ENOXIEFConstants.sExposedType,"VPMReference");
		Map<String, Object> tempAttrs2 = new HashMap<>();
		tempAttrs2.put(ENOXIEFConstants.sInternalIdentifier, DummyFilter.get("RelPHID"));
		tempAttrs2.put(ENOXIEFConstants.sExposedType,"VPMInstance");
		Map<String, Object> tempAttrs3 = new HashMap<>();
		tempAttrs3.put(ENOXIEFConstants.sInternalIdentifier, DummyFilter.get("FilterPHID"));
		tempAttrs3.put(ENOXIEFConstants.sExposedType,"ENOStrRefinementSpecification");
		tempAttrs3.put(ENOXIEFConstants.sFilterRootId, DummyFilter.get("FilterPHID"));

		// Two paths: [ProductPHID, RelPHID, PartPHID], where the relationship sits at the odd
		// position that getFilterAllObjects treats as a relationship, and the single-node path
		// [FilterPHID].
		List<List<String>> lPaths = new ArrayList<List<String>>();
		List<String> subPath = new ArrayList<String>();
		subPath.add(DummyFilter.get("ProductPHID"));
		subPath.add(DummyFilter.get("RelPHID"));
		subPath.add(DummyFilter.get("PartPHID"));
		lPaths.add(subPath);
		List<String> nextPath = new ArrayList<String>();
		nextPath.add(DummyFilter.get("FilterPHID"));
		lPaths.add(nextPath);

		lAttributes.add(tempAttrs); lAttributes.add(tempAttrs1); lAttributes.add(tempAttrs2); lAttributes.add(tempAttrs3);
		mpResults.put(ENOXIEFConstants.sAttributes, lAttributes);
		mpResults.put(ENOXIEFConstants.sPaths, lPaths);

		return mpResults;
	}
	/**
	 * @param iefContext
	 * @param mapLReturnedMBs
	 * @return
	 * @throws Exception
	 */
	private List<String> listofAccessableObject(IEFXContext iefContext, Map<IENOXIEFObjectEntity, List<IENOXIEFMultipleBinderEntity>> mapLReturnedMBs) throws Exception {
		// Gathers the first path id of every path of every binder returned for every selected
		// object and returns those still present according to accessableObjectList; a null map
		// gives an empty list.
		List<String> accessableObjectList = new ArrayList<String>();
		if(null != mapLReturnedMBs){
			Iterator<IENOXIEFObjectEntity> keyItr =  mapLReturnedMBs.keySet().iterator();
			List<String> cvids_OfMBs = new ArrayList<String>();
			while(keyItr.hasNext()) {
				IENOXIEFObjectEntity key = keyItr.next();
				List<IENOXIEFMultipleBinderEntity> value = mapLReturnedMBs.get(key);
				Iterator<IENOXIEFMultipleBinderEntity> valueItr =  value.iterator();
				while (valueItr.hasNext()) {
					IENOXIEFMultipleBinderEntity inner = valueItr.next();
					List<IENOXIEFPathEntity> lPathEntities = inner.getENOXIEFPathEntities();

					for(IENOXIEFPathEntity path:lPathEntities) {
						List<String> pathValues = path.getPathValues();
						if(null!=pathValues) {
							// Ids are appended without de-duplication, so an id shared by several
							// binders is checked and returned more than once.
							cvids_OfMBs.add(pathValues.get(0));
						}
					}
				}
			}
			accessableObjectList = accessableObjectList(iefContext, cvids_OfMBs);
		}

		return accessableObjectList;
	}
	/**
	 * Intention is to query for each object to footprint to check that all object from PSU exist in database or not (in case of deleted from ENOVIA)
	 * @param iefContext
	 * @param cvids_OfMBs
	 * @return
	 * @throws Exception
	 */
	private List<String> accessableObjectList(IEFXContext iefContext, List<String> cvids_OfMBs) throws Exception {
		// Queries the existing-object service once for all ids and keeps those whose status value
		// is not "true"; the check ignores case, and a missing status value counts as existing.
		List<String> accessableObjectList = new ArrayList<String>();
		ENOIEFLogger.logDebug(":Input to getXCADObjectsAccess in footprint<<identifiersList>> : " + cvids_OfMBs);
		Map<String, Map<String, String>> hmObjStatus = existingObject.getXCADObjectsAccess(iefContext, cvids_OfMBs);
		ENOIEFLogger.logDebug(":Output of getXCADObjectsAccess in footprint<<hmObjStatus>> : " + hmObjStatus);

		for (String sCVid : cvids_OfMBs) {
			// Every requested id must have an entry in the service's answer, because its status
			// map is read without a null check.
			Map<String, String> mIdentifierAccessStatus = hmObjStatus.get(sCVid);
			String objectDeleted = (String) mIdentifierAccessStatus.get(ENOXIEFConstants.sStatusNewValue);
			if(objectDeleted !=null && objectDeleted.equalsIgnoreCase("true")){
				ENOIEFLogger.logDebug(":Object is deleted from database and removed from footprint expanded list : " + sCVid);
			}else{
				accessableObjectList.add(sCVid);
			}
		}
		return accessableObjectList;
	}

}
