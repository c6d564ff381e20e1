/*
 * Turns selected product-structure objects into path entities and sends them to the PSU authoring
 * adapter, either to add or update flexible positions or to reset them. Both public methods first
 * build their entity collections, then make at most one adapter call using the context's PSU
 * context, and then check the context for recorded errors. Failures other than MCADServerException
 * go through the same path: messages are gathered from the context and wrapped under the
 * UpdateObjectsFailed key. The adapter is fetched once in the constructor and shared by both
 * methods.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFPathEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFPMRObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFManagePMRIft;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFManagePMRServices implements ENOIEFManagePMRIft {
	/**
	 * Passed to the factory together with the PSU model name to pick the adapter implementation.
	 */
	private static final String sVersionImpl = "v1";
	/**
	 * Filled by the constructor; any factory exception leaves the constructor, so no instance
	 * exists without this call having run.
	 */
	private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;

	public ENOIEFManagePMRServices() throws Exception {
		psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
	}

	/**
	 * For every selected PMR object, each PMR entry becomes one path entity. Repositionable
	 * entries go into a plain list, and the others are mapped to the String[] stored under their
	 * "relativeXform" attribute as the position to apply. aCriteriaObject is not read.
	 */
	public void addOrUpdateFlexiblePositions(IEFXContext aContext, ENOIEFCheckinCriteriaObjectItf aCriteriaObject,
			ENOIEFProductStructureItf aProductStructure) throws Exception {
		try {

			List<IENOXIEFPathEntity> iRepositionableOccurrences = new ArrayList<IENOXIEFPathEntity>();
			Map<IENOXIEFPathEntity, String[]> iOccurrencesToBeRepositionedWithNewPosition = new HashMap<IENOXIEFPathEntity, String[]>();

			Profiler aProfiler = null;

			// Profiling is optional: with no registry for this thread, aProfiler stays null and
			// every profiling step below is skipped.
			ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
			if (registry != null) {
				aProfiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFMANAGEPMRITF_ADDORUPDATEFLEXIBLEPOSITIONS);
			}

			for (ENOIEFObjectItf lObject : aProductStructure.getAllObjects()) {

				// isSelected() is a string, and only an exact "true" qualifies; a null value
				// throws here and is handled by the generic catch below.
				if (lObject.isSelected().equals("true") && lObject.isPMR()) {

					List<ENOIEFPMRObjectItf> lPMRObjectList = lObject.getPMRObjects();
					// The counter restarts for each object, so correlation ids are unique only
					// within one object's PMR list; an object with phid P and two PMR entries
					// yields P_0 and P_1.
					int pathCount = 0;
					List<String> pathValues = null;
					IENOXIEFPathEntity pathEntity = null;
					for (ENOIEFPMRObjectItf lPMRObj : lPMRObjectList) {

						List<String> cidPaths = (List<String>) lPMRObj.getPaths();
						pathValues = new ArrayList<String>();
						// Each composite-id path is resolved to its relationship in the product
						// structure and replaced by that relationship's phid, in the same order as
						// the input paths.
						for (String path : cidPaths) {
							ENOIEFRelItf relObj = aProductStructure
									.getRelationship(ENOIEFObjectFactory.getCompositeIdentity(path, ""));
							pathValues.add(relObj.getPhid());

						}
						pathEntity = ENOXIEFServicesProviderFactory.createENOXIEFPathEntity();
						pathEntity.setCorrelationId(lObject.getPhid() + "_" + pathCount++);
						pathEntity.setPathValues(pathValues);
						if (lPMRObj.isPMRRepositionable()) {
							iRepositionableOccurrences.add(pathEntity);
						} else {
							iOccurrencesToBeRepositionedWithNewPosition.put(pathEntity,
									(String[]) lPMRObj.getAttributes().get("relativeXform"));
						}
					}

				}
			}

			ENOIEFLogger.logDebug(":Input to addOrUpdateFlexiblePositions <<iRepositionableOccurrences>> : "
					+ iRepositionableOccurrences + " <<iOccurrencesToBeRepositionedWithNewPosition>> : "
					+ iOccurrencesToBeRepositionedWithNewPosition);

			if (aProfiler != null) {
				aProfiler.startNested(
						ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_ADDORUPDATEFLEXIBLEPOSITIONS);
			}
			// Called even when both collections are empty.
			psuObjectAuthoringAdapter.addOrUpdateFlexiblePositions(aContext.getPSUContext(), iRepositionableOccurrences,
					iOccurrencesToBeRepositionedWithNewPosition);

			// Errors recorded on the context become a plain Exception so that the generic catch
			// below can gather their messages.
			if (aContext.hasErrors()) {
				throw new Exception();
			}

		} catch (MCADServerException ex) {
			ENOIEFLogger.logError(ex.getMessage(), ex);
			throw ex;
		} catch (Exception ex) {
			List msgList = null;
			try {
				ex.printStackTrace();
				// If message lookup fails, msgList stays null and the wrapped exception is built
				// without messages.
				msgList = ENOIEFExceptionService.getErrorMessagesList(aContext, "cadid", null, null);
			} catch (Exception ex1) {
				ENOIEFLogger.logError(ex1.getMessage(), ex1);

			}
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed",
					"mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed", msgList, ex);
		}
	}

	/**
	 * Selected objects marked for PMR deletion each produce one entity per child relationship,
	 * whose path is that relationship's phid. They also produce one entity per grandchild
	 * relationship, whose path is the child phid followed by the grandchild phid. For example,
	 * object P with child relationship R1 whose target has relationships G1 and G2 yields P_0
	 * [R1], P_1 [R1,G1] and P_2 [R1,G2]. The adapter then resets flexible positions starting with
	 * those paths.
	 */
	public void deleteFlexiablePositions(IEFXContext aContext, ENOIEFCheckinCriteriaObjectItf aCriteriaObject,
			ENOIEFProductStructureItf aProductStructure) throws Exception {
		try {
			Profiler aProfiler = null;

			ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
			if (registry != null) {
				aProfiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFMANAGEPMRITF_RESETFLEXIBLEPOSITIONS);
			}
			List<IENOXIEFPathEntity> iRepositionableOccurrencesList = new ArrayList<IENOXIEFPathEntity>();
			// isDeletePMR() is checked first, so isSelected() is only read for objects marked for
			// deletion.
			List<ENOIEFObjectItf> lDeletePMRObjects = aProductStructure.getAllObjects().stream()
					.filter(lObject -> lObject.isDeletePMR() && lObject.isSelected().equals("true"))
					.collect(Collectors.toList());

			ENOIEFLogger
					.logDebug(":check the list of selected object for PMR to getListOfRootObjectMarkedAsDeleted  : "
							+ lDeletePMRObjects);
			for (ENOIEFObjectItf lDeletePMRObjectsLst : lDeletePMRObjects) {

				String sPhid = lDeletePMRObjectsLst.getPhid();
				int pathCount = 0;
				// The outer object's getPhid is matched case-insensitively against each listed
				// object's getPhysicalId, and the children of every match are numbered under the
				// outer object's prefix.
				for (ENOIEFObjectItf lDeletePrmObject : lDeletePMRObjects) {
					if (sPhid.equalsIgnoreCase(lDeletePrmObject.getPhysicalId())) {
						for (ENOIEFRelItf lRelationShip : lDeletePrmObject.getChildRelationshipList()) {
							List<String> pathValues = new ArrayList<String>();
							String strPhid = ((ENOIEFRelItf) lRelationShip).getPhid();
							pathValues.add(strPhid);
							IENOXIEFPathEntity iPathEntity = ENOXIEFServicesProviderFactory.createENOXIEFPathEntity();
							iPathEntity.setCorrelationId(sPhid + "_" + pathCount++);
							iPathEntity.setPathValues(Arrays.asList(strPhid));
							iRepositionableOccurrencesList.add(iPathEntity);

							// adding child for flexible instance
							ENOIEFObjectItf childObject = lRelationShip.getToConnectObject();

							// When the child is null or has no relationships, only the one-level
							// entity is added.
							if (childObject != null) {
								Set<ENOIEFRelItf> childObjectRelList = childObject.getChildRelationshipList();
								if (childObjectRelList != null) {
									for (ENOIEFRelItf cObjectChildRel : childObjectRelList) {
										// Each grandchild entity gets its own list: the child phid
										// followed by that grandchild's phid.
										List<String> cPathValues = new ArrayList<String>(pathValues);
										cPathValues.add(cObjectChildRel.getPhid());
										IENOXIEFPathEntity cObjIPathEntity = ENOXIEFServicesProviderFactory
												.createENOXIEFPathEntity();
										cObjIPathEntity.setCorrelationId(sPhid + "_" + pathCount++);
										cObjIPathEntity.setPathValues(cPathValues);
										iRepositionableOccurrencesList.add(cObjIPathEntity);
									}
								}
							}

						}
					}
				}

			}

			// The adapter is called only when at least one entity was built; the context error
			// check below still runs either way.
			if (iRepositionableOccurrencesList != null && !iRepositionableOccurrencesList.isEmpty()) {
				ENOIEFLogger.logDebug(":Input to resetFlexiblePositionsStartingWith <<iRepositionableOccurrences>> : "
						+ iRepositionableOccurrencesList);
				if (aProfiler != null) {
					aProfiler.startNested(
							ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_RESETFLEXIBLEPOSITIONSSTARTINGWITH);
				}
				psuObjectAuthoringAdapter.resetFlexiblePositionsStartingWith(aContext.getPSUContext(),
						iRepositionableOccurrencesList);
			}
			if (aContext.hasErrors()) {
				throw new Exception();
			}
		} catch (MCADServerException ex) {
			ENOIEFLogger.logError(ex.getMessage(), ex);
			throw ex;
		} catch (Exception ex) {
			List msgList = null;
			try {
				ex.printStackTrace();
				msgList = ENOIEFExceptionService.getErrorMessagesList(aContext, "cadid", null, null);
			} catch (Exception ex1) {
				ENOIEFLogger.logError(ex1.getMessage(), ex1);

			}
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed",
					"mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed", msgList, ex);
		}
	}
}
