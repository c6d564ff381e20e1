package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFConnectionServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
* Product specific relationship implementation for assembly like.
*/
public class ENOIEFAssemblyLike implements ENOIEFRelationshipItf {

	/**
	 * Only relationship lists stored under this key are read from the per-object relationship
	 * maps; entries under any other key are ignored by every method here.
	 */
	private final static String relClassName = "REL_CAD_DOCUMENT_LIKE";

	protected ENOIEFGlobalConfigObjectItf gco = null;

	protected ENOIEFConnectionServicesItf connectionServices = null;

	protected IEFXContext enoxcontext = null;

	/**
	 * This constructor sets no fields, so gco, connectionServices and enoxcontext stay null and
	 * any method that reaches connectionServices fails on such an instance.
	 */
	public ENOIEFAssemblyLike(MCADIntegrationSessionData _data) {
		
	}
	public ENOIEFAssemblyLike(IEFXContext context, ENOIEFGlobalConfigObjectItf _gco, String relname) throws Exception {
		
		// A non-matching name goes to createManagedException, but its result is neither thrown nor
		// checked here, so construction carries on and the fields below are still set.
		if (relname.equals(relClassName)) {
			// nothing
		} else
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.RelationshipNotSupported",
					relClassName, null);

		gco = _gco;
		connectionServices = ENOIEFAppSerFactory.getENOIEFConnectionServices();
		enoxcontext = context;
	}
	
	public ENOIEFAssemblyLike(IEFXContext context, ENOIEFGlobalConfigObjectItf _gco) throws Exception {
		
		gco = _gco;
		connectionServices = ENOIEFAppSerFactory.getENOIEFConnectionServices();
		enoxcontext = context;
	}
	
	/**
	 * Create Link between typeof relationship between the CAD Document(s).
	 * This method will be called from PS specific check in, we are calling
	 * Connect NON PS rel API.
	 */
	@Override
	public void createRelationshipsBulk(	IEFXContext context, 
											Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> ObjectAndTheirRelationshipsMap, 
											ENOIEFProductStructureItf productStructure, 
											ENOIEFCheckinCriteriaObjectItf _checkinCriteria) throws Exception {
		try{
			ProfilerRegistry profilingRegistry=null;
			Profiler nestedProfiler=null;		
			profilingRegistry = ProfilerRegistry.getThreadContextInstance();
			if (profilingRegistry!=null){
				nestedProfiler = profilingRegistry.get(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATERELATIONSHIPSBULK);
			}	
			/**
			 * Sanity check
			 */
			if (context == null || ObjectAndTheirRelationshipsMap == null || ObjectAndTheirRelationshipsMap.isEmpty())
				return;
	
			List<ENOIEFRelItf> relationships = null;
			/**
			 * Iterate over all objects to check-in, depending on the "Expand:all" case,
			 * the there can be many objects and they can be of any type including BPS
			 * docs or any other.
			 * 
			 * Create/Update typeof relationship for each object based on the objects
			 * relationships in relationship map.
			 */
			for (ENOIEFObjectItf checkedinObject : ObjectAndTheirRelationshipsMap.keySet()) {
				// The inner map is dereferenced without a null check, so an object mapped to a
				// null relationship map raises a NullPointerException, which is wrapped by the
				// catch below.
				relationships = (List<ENOIEFRelItf>) ObjectAndTheirRelationshipsMap.get(checkedinObject).get(relClassName);
				if (relationships != null && !relationships.isEmpty()) {
					if (nestedProfiler!=null){
						nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTNONPSREL);
					}
					// Passing checkin criteria object for connect non PS rel as well
					connectionServices.connectNonPSRel(context, checkedinObject, relationships, _checkinCriteria);
				} else
					continue; // empty relationships, so continue with the next object.
			}
		}
		catch (MCADServerException e){
			throw e;
		} catch (Exception e) {
			// Every other exception is handed to createManagedException with the cause attached;
			// nothing after it runs in this method.
			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed",
					null, e);
		}
	}
	
	/**
	 * Update typeof relationship between the CAD Documents.
	 * This method will be called from PS specific check in, on
	 * link cardinality modification, we are calling
	 * Update Structure API.
	 */
	@Override
	public void updateStructureBulk(	IEFXContext context, 
										Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> ObjectsAndTheirRelationshipsMap,
										ENOIEFProductStructureItf expandObjectPathListStructure,
										ENOIEFProductStructureItf newCommandPathListStructure,
										ENOIEFCheckinCriteriaObjectItf _checkinCriteria)
			throws Exception {
		try{
				ProfilerRegistry profilingRegistry=null;
				Profiler nestedProfiler=null;		
				profilingRegistry = ProfilerRegistry.getThreadContextInstance();
				if (profilingRegistry!=null){
					nestedProfiler = profilingRegistry.get(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_UPDATESTRUCTUREBULK);
				}
	
				if (context == null || ObjectsAndTheirRelationshipsMap == null || ObjectsAndTheirRelationshipsMap.isEmpty())
					return;
	
				List<ENOIEFRelItf> rels = null;
				Map<String, List<ENOIEFRelItf>> relMap = null;
				for (ENOIEFObjectItf object : ObjectsAndTheirRelationshipsMap.keySet()) {
					relMap = (Map<String, List<ENOIEFRelItf>>) ObjectsAndTheirRelationshipsMap.get(object);

					// A missing map or missing entry becomes an empty list rather than a skip, so
					// updateNonPSStructureBulk is still called once for every object, even one
					// with no links of this kind.
					if ((relMap != null) && (relMap.get(relClassName)!= null))
						rels = (List<ENOIEFRelItf>) relMap.get(relClassName);
					else
						rels = new ArrayList<ENOIEFRelItf>();

					if (nestedProfiler!=null){
						nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_UPDATENONPSSTRUCTUREBULK);
					}
					// Passing checkin criteria object for update non PS structure as well
					connectionServices.updateNonPSStructureBulk(context, object, rels, _checkinCriteria);
				}
		}
		catch (MCADServerException e){
			throw e;
		} catch (Exception e) {
			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed",
					null, e);
		}
	}
	/**
	 * Create/Update typeof relationship between the CAD Document(s).
	 * This method will be called from PS specific check in, we are calling
	 * Connect NON PS rel API.
	 */
	@Override
	public void createUpdate3DEXPRelationships(	IEFXContext context, 
												Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> ObjectAndTheirRelationshipsMap, 
												ENOIEFProductStructureItf productStructure, 
												ENOIEFCheckinCriteriaObjectItf _checkinCriteria) throws Exception {
		ProfilerRegistry profilingRegistry=null;
		Profiler nestedProfiler=null;		
		profilingRegistry = ProfilerRegistry.getThreadContextInstance();
		if (profilingRegistry!=null){
			nestedProfiler = profilingRegistry.get(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATERELATIONSHIPSBULK);
		}	
		List<String> listOfRelToDelete = new ArrayList<String>();	
		List<ENOIEFRelItf> listOfRelObjectToDeleteFromPS = new ArrayList<ENOIEFRelItf>();
		// This check comes after the profiler and the two delete lists are set up, so a null or
		// empty map returns before any connection call; unlike the other methods, this one has no
		// catch that wraps failures.
		if (context == null || ObjectAndTheirRelationshipsMap == null || ObjectAndTheirRelationshipsMap.isEmpty())
			return;

		List<ENOIEFRelItf> relationships = null;
		for (ENOIEFObjectItf checkedinObject : ObjectAndTheirRelationshipsMap.keySet()) {
			List<ENOIEFRelItf> listOfRelsToAdd = new ArrayList<ENOIEFRelItf>();
			// The inner map is dereferenced without a null check, so a null value in the outer map
			// throws a NullPointerException here.
			relationships = (List<ENOIEFRelItf>) ObjectAndTheirRelationshipsMap.get(checkedinObject).get(relClassName);
			if (relationships != null && !relationships.isEmpty()) {
				for (ENOIEFRelItf rel: relationships)
				{
					String relAction = rel.getAction();
					String phid = rel.getPhid();
					// A link counts as a delete only when its action equals "delete", ignoring
					// case, and it has a non-empty phid; a delete without a phid falls into the
					// add list instead.
					if(null != relAction && relAction.equalsIgnoreCase("delete") && null != phid && !phid.isEmpty() ) {
						listOfRelToDelete.add(phid);
						listOfRelObjectToDeleteFromPS.add(rel);
					}
					else {
						listOfRelsToAdd.add(rel);
					}
				}
			}
			else
				continue; // empty relationships, so continue with the next object.
			// Adds are sent per object inside the loop, while the collected deletes are held until
			// every object has been processed.
			if(listOfRelsToAdd!=null && !listOfRelsToAdd.isEmpty()) {
				if (nestedProfiler!=null){
					nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTNONPSREL);
				}
				ENOIEFLogger.logDebug("connectNonPSRel API:<-listOfRelsToAdd->"+listOfRelsToAdd);
				connectionServices.connectNonPSRel(context, checkedinObject, listOfRelsToAdd, _checkinCriteria);
			}
		}
		// All deletes from every object go to deleteNonPSLinks in one call, made only after all
		// the adds.
		if(listOfRelToDelete != null && !listOfRelToDelete.isEmpty()){
			if (nestedProfiler!=null){
				nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_DELETENONPSREL);
			}
			ENOIEFLogger.logDebug("deleteNonPSLinks API:<-listOfRelsToAdd->"+listOfRelToDelete);
			connectionServices.deleteNonPSLinks(context, listOfRelToDelete);
		}
		
		// Links are taken out of the product structure only after deleteNonPSLinks returns, so a
		// failed delete leaves the structure as it was.
		for(ENOIEFRelItf curRelToDeleteFromPS:listOfRelObjectToDeleteFromPS){
			productStructure.removeRelationshipAndUpdateProductStructure(curRelToDeleteFromPS);
		}
		
	}

	@Override
	public void createUpdateLinksForOtherXCADNode(	IEFXContext context, 
													Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> noXCADNodeCADDocumentsTypeofRel, 
													ENOIEFProductStructureItf productStructure, 
													ENOIEFCheckinCriteriaObjectItf _checkinCriteria) throws Exception
	{
		// This method uses only the private connectNonPSRel path; the productStructure argument is
		// not used.
		ENOIEFLogger.logDebug("In createUpdateLinksForOtherXCADNode(): Adding non-PS-like links under Other XCAD node is supported.");

		// Links under the Other XCAD node are created through the connect NON PS rel API.
		connectNonPSRel(context, noXCADNodeCADDocumentsTypeofRel, _checkinCriteria);
	}
	
	/**
	 * No connection service is called and productStructure is left unchanged; the only effect is
	 * the debug log line.
	 */
	@Override
	public void createOrUpdateLinksToBPSDocument(	IEFXContext context, 
													Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> ObjectsLinkedWithCADDocumentsTypeofRel, 
													ENOIEFProductStructureItf productStructure, 
													ENOIEFCheckinCriteriaObjectItf _checkinCriteria) throws Exception
	{
		// Links to BPS documents are not created here; this method only logs the information.
		ENOIEFLogger.logDebug("In createOrUpdateLinksToBPSDocument(): Adding non-PS-like links under BPS Document failed");
	}

	/**
	 * Create Link between typeof relationship between the CAD Document(s).
	 * This method will be called from PS specific check in, we are calling
	 * Connect NON PS rel API.
	 */
	private void connectNonPSRel(	IEFXContext context, 
									Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> ObjectAndTheirRelationshipsMap, 
									ENOIEFCheckinCriteriaObjectItf _checkinCriteria)
	throws Exception
	{
		try
		{
			ProfilerRegistry profilingRegistry=null;
			Profiler nestedProfiler=null;		
			profilingRegistry = ProfilerRegistry.getThreadContextInstance();
			if (profilingRegistry!=null){
				nestedProfiler = profilingRegistry.get(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATERELATIONSHIPSBULK);
			}
			/**
			 * Sanity check
			 */
			if (context == null || ObjectAndTheirRelationshipsMap == null || ObjectAndTheirRelationshipsMap.isEmpty())
				return;
	
			List<ENOIEFRelItf> relationships = null;
			/**
			 * Iterate over all objects to check-in, depending on the "Expand:all" case,
			 * there can be many objects and they can be of any type including BPS
			 * docs or any other.
			 * 
			 * Create/Update typeof relationship for each object based on the objects
			 * relationships in relationship map.
			 */
			for (ENOIEFObjectItf checkedinObject : ObjectAndTheirRelationshipsMap.keySet())
			{
				// A null value in the outer map makes this get throw a NullPointerException, which
				// the generic catch wraps.
				relationships = (List<ENOIEFRelItf>) ObjectAndTheirRelationshipsMap.get(checkedinObject).get(relClassName);
				if (relationships != null && !relationships.isEmpty())
				{
					if (nestedProfiler!=null){
						nestedProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTNONPSREL);
					}
					connectionServices.connectNonPSRel(context, checkedinObject, relationships, _checkinCriteria);
				}
				else
				{
					// Empty relationships. Not doing anything. Continue with the next object.
					continue;
				}
			} // Iterating over checked-in objects
		}
		catch (MCADServerException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Non-server exceptions are wrapped with the cause kept, the same as in
			// createRelationshipsBulk.
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
		}
	}
	
}
