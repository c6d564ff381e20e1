/*
 * Sorts the PLM connection objects of a product structure by what checkin should do with them and
 * hands each group to the PLM connection services fetched from ENOIEFAppSerFactory.
 * preProcessPLMConnectionObjects first calls populateObjectsLists, which fills the instance list
 * fields. It then issues bulk create, delete and update calls in that order, using the stored
 * matrix and IEF contexts. The lists are instance fields shared between these two methods.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFPLMConnectionServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFPLMConnectionProcessor {
	private ENOIEFPLMConnectionServicesItf plmConnectionObjectServices = null;

	private Context context = null;
	private IEFXContext enoxcontext = null;

	/**
	 * Filled by populateObjectsLists with selected objects whose checkin action is New; read by
	 * preProcessPLMConnectionObjects for the bulk create call.
	 */
	List<ENOIEFObjectItf> new_decObjectList = new ArrayList<ENOIEFObjectItf>();
	/**
	 * Selected objects with action exactly "delete" that are not New.
	 */
	List<ENOIEFObjectItf> delete_decObjectList = new ArrayList<ENOIEFObjectItf>();
	List<ENOIEFObjectItf> revise_decObjectList = new ArrayList<ENOIEFObjectItf>();
	/**
	 * Every other selected PLM connection object falls here.
	 */
	List<ENOIEFObjectItf> update_decObjectList = new ArrayList<ENOIEFObjectItf>();
	List<ENOIEFObjectItf> copy_decObjectList = new ArrayList<ENOIEFObjectItf>();
	List<ENOIEFObjectItf> mutate_3DEXPObjectList = new ArrayList<ENOIEFObjectItf>();

	ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx = null;
	
	/**
	 * Creates a processor for PLM connection objects (create/update/delete).
	 * @param context
	 * @param enoxcontext
	 * @param integSession
	 * @param tableType
	 * @param productStructure
	 * @param criteriaObjectCheckinEx
	 * @throws Exception
	 */
	public ENOIEFPLMConnectionProcessor(matrix.db.Context context, IEFXContext enoxcontext, MCADIntegrationSessionData integSession, String tableType, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx) throws Exception {
		// The service instance comes from the factory at construction; the contexts kept here are
		// the ones every bulk call later uses.
		this.plmConnectionObjectServices = ENOIEFAppSerFactory.getENOIEFPLMConnectionObjectServices();
		this.context = context;
		this.enoxcontext = enoxcontext;
		this.criteriaObjectCheckinEx = criteriaObjectCheckinEx;
	}

	/**
	 * Creates a processor for PLM connection objects using a global config object.
	 * @param context
	 * @param enoxcontext
	 * @param globalConfigObject
	 * @param tableType
	 * @param productStructure
	 * @param criteriaObjectCheckinEx
	 * @throws Exception
	 */
	public ENOIEFPLMConnectionProcessor(matrix.db.Context context, IEFXContext enoxcontext, ENOIEFGlobalConfigObjectItf globalConfigObject, String tableType, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx) throws Exception {
		// Sets up the same state as the session-data constructor: the services from the factory,
		// both contexts and the criteria object.
		this.plmConnectionObjectServices = ENOIEFAppSerFactory.getENOIEFPLMConnectionObjectServices();
		this.context = context;
		this.enoxcontext = enoxcontext;
		this.criteriaObjectCheckinEx = criteriaObjectCheckinEx;
	}

	/**
	 * Creates, deletes and updates the selected PLM connection objects.
	 * @throws Exception 
	 */
	public void preProcessPLMConnectionObjects(ENOIEFProductStructureItf productStructure) throws Exception {
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;
		if (null != profilerRegistry){
			profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFPLMCONNECTIONPROCESSOR_PREPROCESSCONNECTIONOBJECTS);
		}
		// Lists must be filled before any bulk call. productStructure must be non-null, since its
		// PLM connection objects are read here.
		populateObjectsLists(productStructure.getPLMConnectionObjects());
		//create new OBjects
		if (null != profiler){
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFPLMCONNECTIONSERVICESITF_CREATEOBJECTSBULK);
		}
		// Each bulk call is skipped when its list is empty; creation runs before deletion and
		// deletion before update.
		if(!new_decObjectList.isEmpty()) {
			plmConnectionObjectServices.createObjectsBulk(context, enoxcontext, new_decObjectList, productStructure);
		}
		//delete Objects
		if(!delete_decObjectList.isEmpty()) {
			plmConnectionObjectServices.deleteObjectsBulk(context, enoxcontext, delete_decObjectList, productStructure);
		}
		//update Objects
		if (null != profiler){
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFPLMCONNECTIONSERVICESITF_UPDATEOBJECTSBULK);
		}
		if(!update_decObjectList.isEmpty()) {
			plmConnectionObjectServices.updateObjectsBulk(context, enoxcontext, update_decObjectList, productStructure);
		}
	}


	/**
	 * Sorts the selected PLM connection objects into the new, delete and update lists.
	 * 
	 * @param allObjects
	 *            - PLM connection objects of the product structure
	 */
	private void populateObjectsLists(List<ENOIEFObjectItf> allObjects) {
		for (ENOIEFObjectItf objectToCheckin : allObjects) {
			Set<String> objectClassification = objectToCheckin.getClassification();
			String action = objectToCheckin.getAction();
			// Only selected objects (isSelected equal to "true", any case) with the
			// TYPE_PLMCONNECTION_LIKE classification are sorted; all others stay out of every
			// list.
			if (objectClassification.contains("TYPE_PLMCONNECTION_LIKE") && ("true".equalsIgnoreCase(objectToCheckin.isSelected()))) {
				// A New checkin action wins over the action, so a selected object with checkin
				// action "CheckinAction::New" and action "delete" goes to the new list. Both
				// comparisons are case-sensitive, unlike the action checks in ENOIEFGenericLike,
				// so "Delete" lands in the update list.
				if (objectToCheckin.getCheckinAction().equals("CheckinAction::New"))
					new_decObjectList.add(objectToCheckin);
				else if (null != action && action.equals("delete"))  
					delete_decObjectList.add(objectToCheckin);
				else
					update_decObjectList.add(objectToCheckin);
			}
		} 
	}

}
