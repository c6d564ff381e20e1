package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFExportExpandCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.MCADServerException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * This is class responsible for creating the required objects and releationships as per received
 *  json structure and at the end returns the product structure object.
 * 
 */
public class ENOIEFExportExpandRequest { 

	/*
	 * Maintaining cadid mapped objects
	 */
	Map<String, ENOIEFObject> cadidDecObject = new LinkedHashMap<>();
	
	/*
	 * This list will have all the final dec objects
	 */
	List<ENOIEFObjectItf> finalDecObjects = new ArrayList<>();
	
	/*
	 * This list will have all the final relationships
	 */
	List<ENOIEFRelItf> finalrelIdRelObject = new ArrayList<>();
	
	/*
	 * Maintaining relationship id to the relationship object mapping
	 */
	Map<String, ENOIEFRel> relIdRelObject = new Hashtable<>();
	
	/*
	 * List of requested objects for checkout
	 */
	List<ENOIEFObjectItf> requestedObjects = new ArrayList<>();

	/**
	 * Maps each result id to its phid; ids absent from results get a null phid.
	 */
	Map<String, String> mapIdPhid = new HashMap<>();
	
	
	/**
	 * Reads results first so every id in the structures already has its phid when objects are
	 * created.
	 */
	public ENOIEFProductStructureItf prepareStrucure(JsonObject jsonBody) throws Exception {
		
		JsonArray results = jsonBody.getJsonArray("results");
		
		for (int k = 0; k < results.size(); k++) {
			JsonObject jsonObject = results.getJsonObject(k) ;
			String id = jsonObject.getString("id") ;
			String phid = jsonObject.getString("phid") ;
			mapIdPhid.put(id, phid);
		}
		
		JsonArray structures = jsonBody.getJsonArray("structures");
		for (int j = 0; j < structures.size(); j++) {
			JsonArray structure = structures.getJsonObject(j).getJsonArray("structure") ;
			for (int i = 0; i < structure.size(); i++) {
				JsonObject jsonObject = structure.getJsonObject(i);
				structure(jsonObject);
			}
		}
		
		ENOIEFProductStructureItf prodStucItf = new ENOIEFProductStructure(requestedObjects, finalDecObjects, finalrelIdRelObject);
		return prodStucItf;
	}
	
	/**
	 * Each top-level structure entry is a requested object, added again if it appears more than
	 * once.
	 */
	private void structure(JsonObject currentSegment){
		String id = currentSegment.getString("id");
		ENOIEFObject decObject = createGetDecObject(id, mapIdPhid.get(id), null);
		requestedObjects.add(decObject);
		children(decObject, currentSegment);
	}

	/**
	 * Children alternate levels: each child is a relationship whose first child is the object it
	 * points to.
	 */
	private void children(ENOIEFObject parent, JsonObject currentSegment) {
		
		JsonArray children = currentSegment.getJsonArray("children");
		if(children != null){
			for (int i = 0; i < children.size(); i++) {
				JsonObject child = children.getJsonObject(i) ;
				String relId = child.getString("id") ;
				ENOIEFRel rel = createGetRelObject(relId, mapIdPhid.get(relId), null);
				parent.addChildRelationship(rel);
				JsonArray childChild = child.getJsonArray("children") ;
				// Only the first grandchild is used; an empty children array here throws.
				JsonObject cc = childChild.getJsonObject(0);
				String id = cc.getString("id");
				ENOIEFObject decObject = createGetDecObject(id, mapIdPhid.get(id), null);
				decObject.addParentRelationship(rel);
				// Recursion has no depth limit or cycle check, so a cyclic structure does not
				// terminate.
				children(decObject, cc); 
			}
		}
	}
	

	/**
	 * This method will return dec object if already object is available in the context else it will return newly object
	 * @param cadId
	 * @param phid 
	 * @param decObject
	 * @return
	 */
	private ENOIEFObject createGetDecObject(String cadId, String phid, ENOIEFObject decObject) {
		try
		{
			// Objects are deduplicated by cadid, so an id reached through several paths yields one
			// shared object.
			if(cadidDecObject.containsKey(cadId)){
				decObject = cadidDecObject.get(cadId);
			}
			else{
				decObject = new ENOIEFObject(cadId,phid);
				decObject.setIsSelected("true");
				decObject.setIsDownload("true");
				cadidDecObject.put(cadId, decObject);
				finalDecObjects.add(decObject);
			}
		}catch(Exception anyException)
		{
			// Errors are only logged, so the caller may get null back and fail later.
			ENOIEFLogger.logError(anyException.getMessage(),anyException);
		}

		return decObject;
	}

	/**
	 * This method will return the relationship object if already available in the context else a newly created one
	 * @param relId
	 * @param phid
	 * @param relObject
	 * @return
	 */
	
	private ENOIEFRel createGetRelObject(String relId,String phid,ENOIEFRel relObject){

		try
		{
			// Relationships are deduplicated by id in the same way as objects.
			if(relIdRelObject.containsKey(relId)){
				relObject = relIdRelObject.get(relId);
			}else{
				relObject = new ENOIEFRel(relId,phid);
				relIdRelObject.put(relId, relObject);
				finalrelIdRelObject.add(relObject);
			}
		}catch(Exception ane){
			ENOIEFLogger.logError(ane.getMessage(),ane);
		}

		return relObject;
	}
	
	/**
	 *  Method to get CheckoutCriteria Object
	 * @param anyNode
	 * @return ENOIEFCheckoutCriteriaObjectItf
	 * @throws MCADServerException
	 */
	public static ENOIEFCheckoutCriteriaObjectItf getCheckoutCriteriaObject(Map<String,Object> anyNode) throws MCADServerException
	{
		ENOIEFExportExpandCriteriaObjectImpl checkoutCriteriaObject=null;
		checkoutCriteriaObject=new  ENOIEFExportExpandCriteriaObjectImpl(anyNode);
		return checkoutCriteriaObject;
	}
}
