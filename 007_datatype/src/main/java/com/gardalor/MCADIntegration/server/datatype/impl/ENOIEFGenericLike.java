/*
 * Handles generic-like relationships during checkin. It gathers the REL_GENERIC_LIKE entries of
 * every object, sorts the selected ones by their action and passes each batch to the inherited
 * connectionServices. Only createRelationshipsBulk does work; the structure-update and link
 * overrides have empty bodies, so those steps do nothing for this type. Batches run in a fixed
 * order: add, replace, update, delete, then reorder.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFGenericLike extends ENOIEFAssemblyLike {
	/** Relationship name. */
	private static final String relClassName = "REL_GENERIC_LIKE"; 

	public ENOIEFGenericLike(IEFXContext context, ENOIEFGlobalConfigObjectItf globalConfigObject, String relName) throws Exception{
		super(context, globalConfigObject);
		// The name is compared with equals on relName, so a null relName raises a
		// NullPointerException before the check.
		if(!relName.equals(relClassName)) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.RelationshipNotSupported", relClassName, null);
		}

	}

	/**
	 * Adds, replaces, updates, deletes and reorders the generic relationships of the selected objects.
	 *
     * @param context IEFXContext pointer.
	 * @param allParamObjectsInfo relationship info.
	 * @throws MCADServerException 
	 */
	@Override
	public void createRelationshipsBulk(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> allParamObjectsInfo,
			ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws MCADServerException {
		try {
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (null != profilerRegistry){
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATEUPDATE3DEXPERIENCELINKS);
			}
			if (context == null || allParamObjectsInfo == null || allParamObjectsInfo.isEmpty())
				return;
			List<ENOIEFRelItf> allRelations = new ArrayList<ENOIEFRelItf>();
			for (ENOIEFObjectItf object: allParamObjectsInfo.keySet()) {
				Map<String,List<ENOIEFRelItf>> mapRels = allParamObjectsInfo.get(object);
				// Relationships stored under other keys of the same map are ignored here; null and
				// empty lists add nothing.
				List<ENOIEFRelItf> rels = mapRels.get(relClassName);
				if ((null != rels) && (!rels.isEmpty()) ) {
					allRelations.addAll(rels);
				}	
			}
			// Returns when no object had a generic-like list, so no service call is made.
			if (allRelations == null || allRelations.isEmpty())
				return;

			if (null != profiler){
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
			}
			List<ENOIEFRelItf> addRelsList = new ArrayList<ENOIEFRelItf>();
			List<ENOIEFRelItf> replaceRelsList = new ArrayList<ENOIEFRelItf>();
			List<ENOIEFRelItf> updateRelsList = new ArrayList<ENOIEFRelItf>();
			List<ENOIEFRelItf> deleteRelsList = new ArrayList<ENOIEFRelItf>();
			List<ENOIEFRelItf> moveRelsList = new ArrayList<ENOIEFRelItf>();
			//scan all Relationship Dependency Objects
			for (ENOIEFRelItf relObject : allRelations) {
				ENOIEFObjectItf toConnectObject = relObject.getToConnectObject();
				if (toConnectObject != null) {
					String status = toConnectObject.getStatus();
					String isSelected = toConnectObject.isSelected();
					// new, unselected targets are skipped unless relationships are to be updated
					if ("NEW".equalsIgnoreCase(status)
							&& "false".equalsIgnoreCase(isSelected)) {
						// checkinCriteria is read only on this path, when a target is NEW and
						// unselected. If the command object asks for relationship updates, the
						// relation is kept and sorted below like any other.
						if(!checkinCriteria.getCommandObject().isUpdateRelationship())
							continue;
					}
				}
				String action = relObject.getAction();
				// Only relations flagged as selected are sorted. An unselected relation lands in
				// no list, and neither does a selected one with a null or empty action, which is
				// dropped after the debug log.
				if (relObject.getbSelected()) {
					if (null == action || "".equalsIgnoreCase(action)) {
						ENOIEFLogger.logDebug("[ENOIEFConnectionServices:connect3DEXPLinks] : 3DEXPERIENCE Object is found without action on rel with rid as "+relObject.getrId());
					}
					// Actions compare case-insensitively, so "ADD" and "add" both match. A value
					// matches at most one of the five names, so each relation enters at most one
					// list.
					if ((null != action) && (action.equalsIgnoreCase("add")) )
						addRelsList.add(relObject);
					if ((null != action) && (action.equalsIgnoreCase("replace")) ) {
						replaceRelsList.add(relObject);
					}
					if ((null != action) && (action.equalsIgnoreCase("modify")) )
						updateRelsList.add(relObject);
					if ((null != action) && (action.equalsIgnoreCase("delete")) )
						deleteRelsList.add(relObject);
					if ((null != action) && (action.equalsIgnoreCase("move")) )
						moveRelsList.add(relObject);
				}
			}
			if (!addRelsList.isEmpty()) {
				connectionServices.addGenericInstances(context, addRelsList);
			}
			if (!replaceRelsList.isEmpty()) {
				connectionServices.replaceGenericInstances(context, replaceRelsList);
			}
			// Replaced relations also go through the update call after replaceGenericInstances.
			// For example, actions add, replace, modify and move give one add call with 1 relation
			// and a replace call with 1. They give an update call with 2 (modify plus replace)
			// and, after deletes, a reorder call with 3 (modify, replace, move).
			updateRelsList.addAll(replaceRelsList);
			if (!updateRelsList.isEmpty()) 
				connectionServices.updateGenericInstances(context, updateRelsList);
			if (!deleteRelsList.isEmpty()) {
				// Deletes run after adds, replaces and updates and before reordering, and they are
				// the only batch given the product structure.
				connectionServices.deleteGenericInstances(context, deleteRelsList, productStructure);
			}
			// Reordering takes every updated, replaced and moved relation but no added or deleted
			// one.
			List<ENOIEFRelItf> reorderRelsList = new ArrayList<ENOIEFRelItf>();
			reorderRelsList.addAll(updateRelsList);
			reorderRelsList.addAll(moveRelsList);
			if(!reorderRelsList.isEmpty())
				connectionServices.reorderInstances(context, reorderRelsList);
		} 
		catch (MCADServerException ex) {
			// A server exception passes up unchanged; any other exception goes to
			// createManagedException with the CreateUpdateRelsFailed key and the original as
			// cause.
			throw ex;
		}
		catch (Exception ex) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, ex);
		}
	}

	@Override
	public void updateStructureBulk(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> allParamObjectsInfo,
			ENOIEFProductStructureItf productStructure, ENOIEFProductStructureItf oldCompleteProductStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception {

	}

	@Override
	public void createUpdate3DEXPRelationships(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> allObjectsWithRelationshipInfo,
			ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception {
	}

	@Override
	public void createUpdateLinksForOtherXCADNode(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> allObjectsWithRelationshipInfo,
			ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception {
	}

}
