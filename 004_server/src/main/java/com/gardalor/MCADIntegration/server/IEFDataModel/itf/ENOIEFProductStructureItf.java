package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This interface is data model for the Product Structure of a document.    
 * 
 */
public interface ENOIEFProductStructureItf
{
    //Returns all the object of the Product Structure except Object of type IEF3DEXPERIENCOBJECT
    public List<ENOIEFObjectItf> getAllObjectsExcept3DExp();
    /**
     * Every relationship in the structure; getRequestRelationships returns only those in the
     * request.
     */
    public List<ENOIEFRelItf> getAllRelationships(); 
    public List<ENOIEFObjectItf> getRequestObjects();
    public List<ENOIEFObjectItf> getFilteredRequestObjects();
    
    /**
     * Takes nodes from another structure into this one and can fail with a server exception, so a
     * failed merge may leave this structure partly changed.
     */
    public void merge(ENOIEFProductStructureItf productStructure)throws MCADServerException;
    
	public void mergeSynchronizationStatus(ENOIEFProductStructureItf productStructure);

	/**
	 * Merges a flat list of objects, not a whole structure, into this one.
	 */
	public void mergeObjectFromInput(List<ENOIEFObjectItf> cadObjectList);
	
	//Returns back the stream of IEFObjects from the LRD match with input cadIDs
	public List<ENOIEFObjectItf> getObjectList(Set<String> rIdSet) throws Exception;
	
	/**
	 * processInput decides whether inputData is worked on during population; the global
	 * configuration is required.
	 */
	public void populateProductStructure(Map<String, Object> inputData,boolean processInput, ENOIEFGlobalConfigObjectItf global)throws MCADServerException;
	
	public boolean isOIdPresentInAllObjectList(String uniqueKey)throws Exception;
	
	//Returns all the object of the Product Structure 
	public List<ENOIEFObjectItf> getAllObjects();
	
	public void updateProductStructure(Map<String,Map<String,Map<String,Object>>> pathToPhyIdToAttributes,
			ENOIEFGlobalConfigObjectItf global, Set<String> files) throws MCADServerException, Exception ;
	
	/**
	 * attachExistingChild decides whether children already present are linked again; the overload
	 * without it applies a default.
	 */
	public void updateProductStructure(Map<String,Map<String,Map<String,Object>>> pathToPhyIdToAttributes,
			ENOIEFGlobalConfigObjectItf global, Set<String> files, boolean attachExistingChild) throws MCADServerException, Exception ;

	public void addProductStructurePaths(List<List<String>> productStructurePaths);
	
	public List<List<String>> getProductStructurePaths();
	
	public void mergeEC(ENOIEFProductStructureItf productStructure);

	public void addObject(ENOIEFObjectItf newObject);
	
	/**
	 * Returns the objects actually removed, which callers need because relationships to them are
	 * gone.
	 */
	public List<ENOIEFObjectItf> removeDanglingEC(List<ENOIEFObjectItf> objectsToBeRemoved);
	
	/**
	 * Takes out one object and repairs the structure around it; nodes below it stay in place.
	 */
	public ENOIEFObjectItf removeObjectAndUpdateProductStructure(ENOIEFObjectItf obj);
	
	/**
	 * Removes the object together with everything below it and returns every removed object.
	 */
	public List<ENOIEFObjectItf> removeObjectAndStructureBelowIt(ENOIEFObjectItf obj);
	
	public ENOIEFRelItf removeRelationshipAndUpdateProductStructure(ENOIEFRelItf rel);
	
	public List<ENOIEFObjectItf> removeRelationshipAndStructureBelowIt(ENOIEFRelItf rel);
	
	public List<ENOIEFRelItf> getRequestRelationships();
	
	//Returns all the requested object of the Product Structure except Object of type IEF3DEXPERIENCOBJECT
	public List<ENOIEFObjectItf> getRequestObjectsExcept3DExp();
    
    //Returns all the object of the type IEFPLMCONNECTION Product Structure
	public List<ENOIEFObjectItf> getPLMConnectionObjects();
	
	public List<ENOIEFObjectItf> get3DExpObjectsFromRequestObjects();
	
	public ENOIEFRelItf getRelationship(ENOIEFCompositeIdentityItf identity);
	
	public ENOIEFObjectItf getObject(ENOIEFCompositeIdentityItf identity);
	
	/**
	 * Lookup by id string can throw, unlike lookup by composite identity.
	 */
	public ENOIEFObjectItf getObject(String oid) throws Exception;
	
	public void populateProductStructureWithECs(
			Map<String, List<String>> oidToCEStampsMap) throws Exception;

	public List<ENOIEFObjectItf> get3DExpObjectsFromAllObjects();

	public ENOIEFRelItf getRelationship(String rid) throws Exception;

	public void computePath(ENOIEFProductStructureItf productStructure);
	
	public List<ENOIEFObjectItf> getAllObjectsExceptGeneric();
	
	public void mergeWithRequestObjects(ENOIEFProductStructureItf inputProductStructure) throws MCADServerException;
	
	public List<ENOIEFObjectItf> getDocumentObjects(); 
	
	//Returns all the requested object of the Product Structure except Object of type IEFPLMCONNECTION
	public List<ENOIEFObjectItf> getRequestObjectsExceptPLMConnections();
	
	/**
	 * Adds each listed root to the request only if it is not already there, so calling twice does
	 * not duplicate roots.
	 */
	public void addRootObjectsIntoRequestIfNotAvailable(Set<String> rootOID) throws Exception;
	
}
