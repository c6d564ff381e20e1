/*
 * Completes a product structure with embedded-component (EC) objects. execute returns at once when
 * the global config lists no types for TYPE_EMBEDDED_COMPONENT_LIKE. Otherwise it records the ECs
 * already present and asks getAllECs for ECs of the unprocessed non-EC objects. It then expands
 * unprocessed ECs and EC parents and merges that expansion into the input structure through
 * completeECStructure. The shared processed-object registry decides which objects are skipped, and
 * download flags are set on the whole structure as the last step.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.path;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFECCompletionStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFECCompletionStepPath extends ENOIEFECCompletionStep{

	public ENOIEFECCompletionStepPath(ENOIEFCheckoutCriteriaObjectItf oCriteriaObj,
			ENOIEFObjectCheckoutServicesItf oCheckoutSer, ENOIEFProcessedObject oProcesedObj) throws MCADServerException {
		super(oCriteriaObj, oCheckoutSer, oProcesedObj);
	}

	@Override
	public ENOIEFProductStructureItf execute(IEFXContext oContext, ENOIEFProductStructureItf oProductStructure,
			ENOIEFGlobalConfigObjectItf oGlobalConfigObject) throws Exception {
		List<String> lECStyleTypes = oGlobalConfigObject
				.getTypeListForClass("TYPE_EMBEDDED_COMPONENT_LIKE");

		// A null list and an empty list are treated alike: the structure is returned untouched,
		// with no profiling and no EC lookup.
		boolean bIsECStyleTypeRequested = lECStyleTypes != null && !lECStyleTypes.isEmpty();
		if (!bIsECStyleTypeRequested) {
			return oProductStructure;
		}
		ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
		Profiler nestedProfiler = null;
		
		if(pr != null) {
			 nestedProfiler = pr.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_EXECUTE);
		}
		
		// The object list is fetched again after getAllECs and again after completeECStructure.
		// Both of those calls receive the structure, so each later stage sees it as it stands at
		// that point.
		List<ENOIEFObjectItf> lExistingObjectList = oProductStructure.getAllObjectsExcept3DExp();
		// These are the ECs captured before any expansion. completeECStructure uses them to tell
		// ECs that were already in the structure apart from new ones.
		List<ENOIEFObjectItf> lECObjects = identifyECs(oContext, lExistingObjectList);
		List<String> lCVIDs = getObjectsAsInputForGetAllECs(lExistingObjectList);
		
		if (nestedProfiler != null){
			nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_GETALLECS);
		}
		Map<String, List<String>> oCVIDtoECsMap = getAllECs(oContext, oProductStructure, lCVIDs);
	
		List<ENOIEFObjectItf> lObjectsList = oProductStructure.getAllObjectsExcept3DExp();
		List<ENOIEFObjectItf> lObjectsListToExpand = getObjectsAsInputForExpand(lObjectsList);
		
		// When every candidate is already processed, or is neither an EC nor an EC parent,
		// completeECStructure is skipped, but the download flags are still set.
		if(!lObjectsListToExpand.isEmpty()){
			if(nestedProfiler != null){
				nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_COMPLETEECSTRUCTURE);
			}
			completeECStructure(oContext, oProductStructure, oGlobalConfigObject, oCVIDtoECsMap, lObjectsListToExpand, lECObjects);
		}
		
		List<ENOIEFObjectItf> lAllObjectsExcept3DExp = oProductStructure.getAllObjectsExcept3DExp();
		setDownloadFlagForEC(lAllObjectsExcept3DExp);
			
		return oProductStructure;
	}

	/**
	 * Example: an unprocessed EC parent A and an ordinary part B give [A]. B has neither flag, and
	 * A would also be dropped once the registry reports it as processed for expand-all.
	 */
	private List<ENOIEFObjectItf> getObjectsAsInputForExpand(List<ENOIEFObjectItf> lObjectsList) {
		List<ENOIEFObjectItf> lObjectsListToExpand = new ArrayList<>();
		for (ENOIEFObjectItf oObject : lObjectsList) {
			String sCVID = oObject.getCvid();
			boolean bIsObjectECParent = oObject.hasEC();
			boolean bIsObjectEC = oObject.isEC();
			boolean bIsProcessedForExpandAll = this.processedObjects.isObjectProcessedForExpandAll(sCVID);

			// we will only expand objects who are parent of EC or EC themself and not
			// processed yet.
			if ((bIsObjectEC || bIsObjectECParent) && !bIsProcessedForExpandAll) {
				lObjectsListToExpand.add(oObject);
			}
		}
		return lObjectsListToExpand;
	}

	/**
	 * Unlike the expand input, ECs are excluded here even when unprocessed. Example: an
	 * unprocessed part P and an unprocessed EC E yield only P's CVID.
	 */
	private List<String> getObjectsAsInputForGetAllECs(List<ENOIEFObjectItf> lObjectsList) {
		List<String> lCVIDs = new ArrayList<>();
		for (ENOIEFObjectItf oObject : lObjectsList) {
			String sCVID = oObject.getCvid();
			boolean bIsEC = oObject.isEC();
			boolean bIsProcessedForExpandAll = this.processedObjects.isObjectProcessedForExpandAll(sCVID);

			// Objects selected for Get All ECs are the non-EC objects not processed yet
			if (!bIsProcessedForExpandAll && !bIsEC)
				lCVIDs.add(sCVID);
		}
		return lCVIDs;
	}

	/**
	 * Order matters here. First the expansion is trimmed to the requested objects. Next, ECs
	 * reported by getAllECs that were neither present before nor processed are looked up in it and
	 * removed as dangling. The inputs are then marked as expanded and flags are set by comparing
	 * against the existing structure. Only then is the expansion merged, after which the same
	 * dangling objects are also removed from the target structure.
	 */
	private void completeECStructure(IEFXContext oContext, ENOIEFProductStructureItf oProductStructure,
			ENOIEFGlobalConfigObjectItf oGlobalConfigObject, Map<String, List<String>> oCVIDtoECsMap,
			List<ENOIEFObjectItf> lObjectsListToExpand, List<ENOIEFObjectItf> existingECs) throws Exception {
		ENOIEFProductStructureItf oECProductStructure = null;
		
		ProfilerRegistry pr = ProfilerRegistry.getThreadContextInstance();
		
		if(pr != null) {
			pr.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_COMPLETEECSTRUCTURE);
		}
		
		// expand product structure for which flag hasEC is set
		if(pr != null){
			pr.get(ENOIEFConstants.PROFILING_ENOIEFECCOMPLETIONSTEP_EXPANDPRODUCTSTRUCTUREFORECS);
		}
		
		oECProductStructure = expandProductStructureForECs(oContext, lObjectsListToExpand, oGlobalConfigObject);
		
		updateProductStructByRemovingAdditionalObjects(lObjectsListToExpand, oECProductStructure);

		// All map values are flattened into one set, so an EC reported under several parents
		// counts once. An empty map gives an empty set.
		Set<String> oECListReceivedFromGetAllECs = getValues(oCVIDtoECsMap);

		List<ENOIEFObjectItf> lObjctsToRemoveFromPS = getNewECsFromGetAllECs(oECProductStructure,
				oECListReceivedFromGetAllECs, existingECs);

		// The same removal is applied to the target structure after mergeEC, so the dangling ECs
		// are gone from both structures.
		oECProductStructure.removeDanglingEC(lObjctsToRemoveFromPS);

		this.processedObjects.setObjectProcessedExpand(lObjectsListToExpand);

		// set flag IsEC for expanded objects
		setIsECFlag(oECProductStructure.getAllObjectsExcept3DExp(), oCVIDtoECsMap);

		// Download flag is set for the selected EC coming through each objects from Get
		// All ECs.
		setDownloadFlag(oECProductStructure.getAllObjectsExcept3DExp(), oProductStructure.getAllObjectsExcept3DExp());

		// Selected flags are derived like the download flags, by comparing the expanded objects
		// with the target structure's objects before the merge.
		setSelectedFlag(oECProductStructure.getAllObjectsExcept3DExp(), oProductStructure.getAllObjectsExcept3DExp());

		// merge existing structure with new structure
		oProductStructure.mergeEC(oECProductStructure);
		
		oProductStructure.removeDanglingEC(lObjctsToRemoveFromPS);
	}

	private Set<String> getValues(Map<String, List<String>> oCVIDtoECsMap) {
		Set<String> listOfAllEC = new HashSet<>();
		Collection<List<String>> listOfECfromChilds = oCVIDtoECsMap.values();
		for (List<String> EC : listOfECfromChilds) {
			listOfAllEC.addAll(EC);
		}
		return listOfAllEC;
	}

	/**
	 * Example: getAllECs reports E1 and E2, E1 was already in the structure before expansion, and
	 * E2 is not processed for expand-all. Only E2 is kept, and the result is whatever
	 * getObjectList finds for E2 in the expanded structure. Matching is by CVID, so duplicates in
	 * the original EC list do no harm.
	 */
	private List<ENOIEFObjectItf> getNewECsFromGetAllECs(ENOIEFProductStructureItf oAfterECExpand,
			Set<String> oECListReceivedFromGetAllECs, List<ENOIEFObjectItf> oOriginalListOfEC) throws Exception {
		// we need to remove the new objects which are there are in the one got after
		// EC-Expand from the ones provided by Get All ECs
		Set<String> lFinalListOfECsToRemove = new HashSet<>();
		List<String> lOriginalListOfECs = getCvid(oOriginalListOfEC);
		
		for (String sNewEC : oECListReceivedFromGetAllECs) {
			if (!lOriginalListOfECs.contains(sNewEC)) {
				// Discard ECs which are already processed
				boolean bIsObjectProcessedForExpandAll = this.processedObjects.isObjectProcessedForExpandAll(sNewEC);
				if (!bIsObjectProcessedForExpandAll) {
					lFinalListOfECsToRemove.add(sNewEC);
				}
			}
		}

		List<ENOIEFObjectItf> alObjects = oAfterECExpand.getObjectList(lFinalListOfECsToRemove);
		return alObjects;
	}

	/**
	 * Removes from the expanded structure every object whose CVID is not among the selected
	 * inputs. Example: inputs A and B with an expansion holding A, B and C remove only C.
	 */
	private void updateProductStructByRemovingAdditionalObjects(List<ENOIEFObjectItf> oSelectedObjectsList,
			ENOIEFProductStructureItf oProductStructureInit) {
		List<String> lCVID = getCvid(oSelectedObjectsList);
		List<ENOIEFObjectItf> lObjects = oProductStructureInit.getAllObjectsExcept3DExp();
		for (ENOIEFObjectItf o : lObjects) {
			if (!lCVID.contains(o.getCvid())) {
				oProductStructureInit.removeObjectAndUpdateProductStructure(o);
			}
		}
	}

	/**
	 * The result keeps input order and duplicates, and contains on it is a linear scan.
	 */
	private List<String> getCvid(List<ENOIEFObjectItf> oOriginalListOfEC) {
		List<String> cvidList = new ArrayList<>();
		for (ENOIEFObjectItf o : oOriginalListOfEC) {
			cvidList.add(o.getCvid());
		}
		return cvidList;
	}

}
