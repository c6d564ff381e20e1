/*
 * Expands a CAD product structure for a light checkout and packages the result for the caller. A
 * handler is built either from a list of objects or from an existing product structure. expand()
 * passes whichever one it was given to an expander from ENOIEFExpanderFactory, stores the expanded
 * structure back into the productStructure field, and then runs the expander's follow-up calls on
 * it. The private helpers all read that field, so they give meaningful results only after the
 * expander has run. They turn the structure into cvid-keyed maps of instances, CE stamps, CAD
 * types and aggregated nodes, which are returned together with the XML response in one Hashtable.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.Xml.ENOIEFAttribSync;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckoutExLightResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFExpanderFactory;
import com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFExapnderItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADGlobalConfigObject;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFCheckoutLightExpandHandler 
{	
	MCADIntegrationSessionData integSessionData = null;
	IEFXContext enocontext = null;
	/**
	 * Holds the structure given to the second constructor, and is then overwritten in expand() by
	 * the expander's result; every private helper and the response builder read it from here.
	 */
	ENOIEFProductStructureItf productStructure = null;
	ENOIEFCheckoutCriteriaObjectItf criteriaObject = null;
	/**
	 * Set only by the first constructor and passed to the expander as given; it stays null when
	 * the handler is built from a product structure.
	 */
	List<ENOIEFObjectItf> decObjects = null;
	private com.matrixone.MCADIntegration.server.MCADServerLogger logger = null;
	ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject = null;
    /**
     * Label for the profiler stopwatch that times building the XML response.
     */
    private String PROFILING_GETRESPONSE                                        = "ENOIEFCheckoutExResponse::getResponse";
    private MCADGlobalConfigObject globalConfigObject = null;
    private String integrationName = null;
	/*
	 * Constructor to initialize any data
	 */
	public ENOIEFCheckoutLightExpandHandler(MCADIntegrationSessionData integSessionData,
			                            IEFXContext enocontext,
			                            List<ENOIEFObjectItf> decObjects,
			                            ENOIEFCheckoutCriteriaObjectItf criteriaObject,
			                            ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject) throws MCADServerException 
		{
		try {
			this.enocontext    = enocontext;
			this.criteriaObject = criteriaObject;
			this.integSessionData = integSessionData;
			this.decObjects=decObjects;
			logger = integSessionData.getLogger();
			this.cadobjDetailsCriteriaObject = cadobjDetailsCriteriaObject;
			// The cse of the command object selects which global configuration is loaded; a null
			// criteria or command object throws here and is handled by the catch below.
			integrationName = criteriaObject.getCommandObject().getCse();
			globalConfigObject = integSessionData.getGlobalConfigObject(integrationName);
		} catch(Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandHandlerFailed", null, e);
		}
	}

	/*
	 * Constructor to initialize any data
	 */
	public ENOIEFCheckoutLightExpandHandler(MCADIntegrationSessionData integSessionData,
			                            IEFXContext enocontext,
			                            ENOIEFProductStructureItf productStructure,
			                            ENOIEFCheckoutCriteriaObjectItf criteriaObject,
			                            ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject) throws MCADServerException 
		{
		try {
			this.enocontext    = enocontext;
			this.criteriaObject = criteriaObject;
			this.integSessionData = integSessionData;
			this.productStructure = productStructure;
			logger = integSessionData.getLogger();
			this.cadobjDetailsCriteriaObject = cadobjDetailsCriteriaObject;
			integrationName = criteriaObject.getCommandObject().getCse();
			globalConfigObject = integSessionData.getGlobalConfigObject(integrationName);
		} catch(Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandHandlerFailed", null, e);
		}
	}
	/*
	 * expand the structure for checkout and returns with response created
	 */
	public Hashtable<String, Serializable> expand() throws Exception
		{
		ENOIEFLogger.logDebug("ENOIEFCheckoutLightExpandHandler.expand()");
		Hashtable<String, Serializable> expandloadata = new Hashtable<String, Serializable>();			
		try {
			// The registry is per thread and may be absent, so every profiler call below is
			// guarded by a null check and profiling does not affect the returned data.
			ProfilerRegistry profileReg             = ProfilerRegistry.getThreadContextInstance();
			Profiler mainProfiler                   = null;
			if (null != profileReg) {
				mainProfiler = profileReg.get(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTLIGHTEXPANDHANDLER_EXPAND);
			}
			List tempAggrObjectsList = this.decObjects;			
			// Both the object list and the structure are passed on, and one of them is null
			// depending on which constructor built this handler.
			ENOIEFExapnderItf expander = ENOIEFExpanderFactory.getCreateClassInstance("All_REL",
					integSessionData,
                    this.criteriaObject,
                    tempAggrObjectsList,
                    this.productStructure);
			if (mainProfiler != null) {
				mainProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
			}
			// Reassigning the field is required because the later expander calls, the helpers and
			// the response all read this.productStructure rather than the constructor input.
			productStructure = expander.expand(enocontext);
			if (mainProfiler != null) {
				mainProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_COMPLETEPARTIALMAPPINGANDCHECKLICENSE);
			}
			expander.completePartialMappingAndCheckLicense(enocontext, productStructure,this.globalConfigObject);
			if (mainProfiler != null) {
				mainProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_MANAGEGRAPHICALPROPERTIES);
			}
			expander.manageGraphicalProperties(enocontext,productStructure);
			// These four helpers must run after the expander calls above, since they walk the
			// structure those calls produced.
			Map<String, List<String>> allInstancesMap = this.getAllInstance();
			Map<String, Map<String, String>> ceStampforCompare = this.getNodesForComparison();
			Map<String, String> cadtypeMap = this.getCadTypes();
			Map<String, Set<String>> allRootECsMap = this.getRootAllECs(); 
			ENOIEFAttribSync azSynch = new ENOIEFAttribSync(this.globalConfigObject);
			ENOIEFCheckoutExLightResponse response = new ENOIEFCheckoutExLightResponse(this.criteriaObject,
																			this.productStructure,
																			azSynch);
			if (mainProfiler != null) {
			    mainProfiler.start(PROFILING_GETRESPONSE);
			}
			IEFXmlNodeImpl xmlResponse = response.getResponse();
			Map<String, Serializable> cachedInfo = new HashMap<String, Serializable>();
			cachedInfo.put("KEY_PRODUCTSTRUCTURE", productStructure);
			// Hashtable rejects null values, so a null XML response or map makes put throw, and
			// the generic catch below turns that into a managed exception.
			expandloadata.put("xmlresponse", xmlResponse);
			expandloadata.put("KEY_ALL_INSTANCES", (Serializable) allInstancesMap);
			expandloadata.put("KEY_NODES_COMPARISON", (Serializable) ceStampforCompare);
			expandloadata.put("KEY_CAD_TYPES", (Serializable) cadtypeMap);
			expandloadata.put("KEY_MROOTALLECS", (Serializable) allRootECsMap);
			expandloadata.put("KEY_CACHEDINFO", (Serializable) cachedInfo);
		}catch(ENOIEFServerException iefException) {
			throw iefException;
		}
		catch(MCADServerException mcadException) {
			throw mcadException;
		} 
		catch(Exception ex) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, ex);
		}	
		return expandloadata;
	}	
	
	/**
	 * Maps each object's cvid to the set of cvids of its aggregated nodes, and objects with an
	 * empty aggregated list get no entry. For example, an object A that aggregates B and C yields
	 * {A=[B, C]}, and a node listed twice appears once because a set is used.
	 */
	private Map<String, Set<String>> getRootAllECs(){
		Map<String, Set<String>> allECMap = new HashMap<String, Set<String>>();
		List<ENOIEFObjectItf> allObjects = this.productStructure.getAllObjects();
		for(ENOIEFObjectItf allObj : allObjects) {
			List<ENOIEFObjectItf> ecObjects = allObj.getAggregatedNodes();
			if(!ecObjects.isEmpty()) {
				Set<String> ecCVIDs = new HashSet<String>();
				for(ENOIEFObjectItf allEC : ecObjects) {
					ecCVIDs.add(allEC.getCvid());
				}
				allECMap.put(allObj.getCvid(), ecCVIDs);
			}
		}
		return allECMap;
	}
	/**
	 * Objects go in first and relationships second, so if a relationship shares a cvid with an
	 * object, the relationship's CAD relationship name replaces the object's CAD type.
	 */
	private Map<String, String> getCadTypes(){
		Map<String, String> cadTypeMap = new HashMap<String, String>();
		cadTypeMap.putAll(getCadType(this.productStructure.getAllObjects()));
		cadTypeMap.putAll(getRelCadType(this.productStructure.getAllRelationships()));
		return cadTypeMap;
	}
	/**
	 * Sorts every object into one of three cvid-keyed stamp maps, which are returned under fixed
	 * names.
	 */
	private Map<String, Map<String, String>> getNodesForComparison(){
		Map<String, Map<String, String>> ceStampMap = new HashMap<String, Map<String, String>>();
		Map<String, String> objectsForCEStampComparison = new HashMap<String, String>();
		Map<String, String> instancesForCEStampComparison = new HashMap<String, String>();
		Map<String, String> objectsForMCESComparison = new HashMap<String, String>();
		List<ENOIEFObjectItf> allObjects = this.productStructure.getAllObjects();
		List<ENOIEFRelItf> allInstances = new ArrayList<ENOIEFRelItf>();
		List supportImageType = ENOIEFConstants.TYPE_SUPPORTING_CESTAMP;
		for(ENOIEFObjectItf obj : allObjects) {
			Set<String> objectClassifications = obj.getClassification();
			String cvid = obj.getCvid();
			// An embedded-component-like object is recorded through its aggregator: the
			// aggregator's cvid gets its macro CE stamp from the database, and the object's own
			// cvid is not added. Several such objects under one aggregator write to the same key.
			if(objectClassifications.contains("TYPE_EMBEDDED_COMPONENT_LIKE")) {
				ENOIEFObjectItf agrNode = obj.getAggregatorNode();
				objectsForMCESComparison.put(agrNode.getCvid(), agrNode.getMacroCEStampFromDB());
			}
			else if(Collections.disjoint(objectClassifications, supportImageType) && !obj.isDownload().equalsIgnoreCase("false")) {
				objectsForMCESComparison.put(cvid, obj.getMacroCEStampFromDB());
			}
			else {
				objectsForCEStampComparison.put(cvid, obj.getCEStampFromObject());
			}
			// Independently of the branch above, a 3DEXPERIENCE-like object also adds the cvid and
			// CE stamp of each of its child relationships to the instance map.
			if(objectClassifications.contains("TYPE_3DEXPERIENCE_LIKE")) {
				Set<ENOIEFRelItf> allRel = obj.getChildRelationshipList();
				for(ENOIEFRelItf rel : allRel) {
					instancesForCEStampComparison.put(rel.getCvid(), rel.getCEStampFromObject());
				}
			}
		}
		ceStampMap.put("ObjectsForCEStampComparison", objectsForCEStampComparison);
		ceStampMap.put("InstancesForCEStampComparison", instancesForCEStampComparison);
		ceStampMap.put("ObjectsForMCESComparison", objectsForMCESComparison);
		return ceStampMap;
	}
	/**
	 * Every object gets an entry, with an empty list if it has no child relationship of class
	 * REL_CADMODEL_LIKE; other child relationships are skipped.
	 */
	private Map<String, List<String>> getAllInstance(){
		Map<String, List<String>> allInstancesMap = new HashMap<String, List<String>>();
		List<ENOIEFObjectItf> allObjects = this.productStructure.getAllObjects();
		for(ENOIEFObjectItf obj : allObjects) {
			List<String> instances = new ArrayList<String>();
			Set<ENOIEFRelItf> allRel = obj.getChildRelationshipList();
			for(ENOIEFRelItf rel : allRel) {
				if(rel.isClassOf("REL_CADMODEL_LIKE")) {
					instances.add(rel.getCvid());
				}
			}
			allInstancesMap.put(obj.getCvid(), instances);
		}
		return allInstancesMap;
	}
	/**
	 * Keyed by cvid, so a later object with the same cvid replaces the earlier entry.
	 */
	private Map<String, String> getCadType(List<ENOIEFObjectItf> allObjects){
		Map<String, String> cadTypeMap = new HashMap<String, String>();
		for(ENOIEFObjectItf obj : allObjects ) {
			String cadType = obj.getCadType();
			cadTypeMap.put(obj.getCvid(), cadType);
		}
		return cadTypeMap;
	}
	private Map<String, String> getRelCadType(List<ENOIEFRelItf> allRelations){
		Map<String, String> cadTypeMap = new HashMap<String, String>();
		for(ENOIEFRelItf rel : allRelations ) {
			String cadType = rel.getCADRelationshipName();
			cadTypeMap.put(rel.getCvid(), cadType);
		}
		return cadTypeMap;
	}
}
