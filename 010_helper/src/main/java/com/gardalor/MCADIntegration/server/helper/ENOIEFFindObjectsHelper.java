/*
 * Runs find-object searches through the find-objects service and keeps each service response in an
 * insertion-ordered map under the caller's search key. The constructor loads the global
 * configuration that the template search needs. Each of the three search methods builds the
 * service arguments, records keys that cannot be searched in a caller-supplied failure list, and
 * stores the response, replacing any earlier one for the same search key. getSearchResponseObjects
 * is meant to be called last: it merges the stored responses with the caller's full request map
 * and returns the shared map itself.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFFindObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Collects find-object search results per search key.
 */
public class ENOIEFFindObjectsHelper {

	private MCADIntegrationSessionData integSessionData = null;
	private String integrationName = null;
	private IEFXContext enocontext = null;	
	/**
	 * The outer key is the caller's search key and the inner key is the per-object key returned by
	 * the service; LinkedHashMap keeps search keys in the order the searches were run.
	 */
	private Map<String, Map<String, List<ENOIEFFindObjectItf>>> mSearchResponseObjects = null;
	private ENOIEFGlobalConfigObjectItf globalConfigObject = null;

	
	/**
	 * Reads the global configuration for this integration once, at construction; the template
	 * search uses it for type mapping and class checks.
	 */
	public ENOIEFFindObjectsHelper(MCADIntegrationSessionData integSessionData, String integrationName, IEFXContext enocontext) throws MCADException, Exception {
		this.integSessionData = integSessionData;
		this.integrationName = integrationName;
		this.enocontext = enocontext;
		mSearchResponseObjects = new LinkedHashMap<>();
		
		globalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(),
				integrationName);
	}
	
	public void searchObjectIdentifiersFromTNR(Map<String, Map<String, String>> mappedObjectsByKey, String searchKey) throws MCADServerException, Exception{
		// PROF-PERF
		ProfilerRegistry mProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler mProfiler = null;
		// The profiler is used only when a thread-level registry exists and holds an entry under
		// this name; the nested timer starts before the service call.
		if ((mProfilerRegistry != null)) {
			mProfiler = mProfilerRegistry
					.get(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_SEARCHOBJECTFORTNR);
		}
		if (mProfiler != null) {
			mProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_FINDOBJECTS);
		}
		//send list of object for search operation to service
		Map<String, List<ENOIEFFindObjectItf>> searchResponse = ENOIEFAppSerFactory.getENOIEFFindObjectsServices().searchObjectIdentifiersFromTNR(enocontext,mappedObjectsByKey);
		mSearchResponseObjects.put(searchKey, searchResponse);
	}	
	
	public void searchTemplateFromCadType(Map<String, List<ENOIEFFindObjectItf>> mappedObjectsByKey, String searchKey, List<String> failedSearchKeyTemplate) throws MCADServerException, Exception{
		
		// PROF-PERF
		ProfilerRegistry mProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler mProfiler = null;
		if ((mProfilerRegistry != null)) {
			mProfiler = mProfilerRegistry
					.get(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_SEARCHTEMPLATE);
		}
		HashMap<String, String> cadTypeBasedOnKey = new HashMap<String, String>();
		Set<String> setCadType = new HashSet<String>();
		// Keys with no search objects are marked failed. For a key with several objects, put keeps
		// only the last object's CAD type, while the set gathers every distinct type.
		mappedObjectsByKey.forEach((key,searchObjectList) -> {
			if(searchObjectList.isEmpty()) {
				failedSearchKeyTemplate.add(key);
			}
			searchObjectList.forEach(searchObject -> {
				cadTypeBasedOnKey.put(key,searchObject.getCadType());
				setCadType.add(searchObject.getCadType());	
			});
		});
				
		// When no object carries a CAD type, no service call is made and nothing is stored under
		// searchKey.
		if(!setCadType.isEmpty()) {
			Set<String> setAllCAD = new HashSet<String>(setCadType);
			Set<String> setUPSCADType = new HashSet<String>();
			Hashtable<String, List<String>> mxBusTypeMapper = new Hashtable<String, List<String>>();
			mxBusTypeMapper.putAll(globalConfigObject.getMCADMxBusTypeMapper());
			IENOXConfigurator configurator = (IENOXConfigurator) integSessionData.getConfigurator();
			// For UPS-specific integrations, the allowed CAD types are the mapper's container
			// types outside the five excluded classes, and requested types outside that set make
			// their keys fail. Example: k1 with type A and k2 with type B, where only A is
			// allowed, leaves k2 failed, and only k1 with A is sent to the service.
			if (null != configurator && configurator.isUPSSpecificIntegration(integrationName)){
				if (null != mxBusTypeMapper) {
					Enumeration<String> mxbusContainerTypes = mxBusTypeMapper.keys();
					while (mxbusContainerTypes.hasMoreElements()) {
						String mxbusContainerType = mxbusContainerTypes.nextElement();
						if(!globalConfigObject.isTypeOfClass(mxbusContainerType, "TYPE_DERIVED_OUTPUT_LIKE")
								&& !globalConfigObject.isTypeOfClass(mxbusContainerType, "TYPE_DO_DOCUMENT_LIKE")
								&& !globalConfigObject.isTypeOfClass(mxbusContainerType, "TYPE_VISUALIZATION_LIKE")
								&& !globalConfigObject.isTypeOfClass(mxbusContainerType, "TYPE_OBJECT_WITHOUT_FILE")
								&& !globalConfigObject.isTypeOfClass(mxbusContainerType, "TYPE_BREP_LIKE")) {
							setUPSCADType.add(mxbusContainerType);
						}
					}
				}
				// The empty CAD type is removed before the comparison so it is never counted as a
				// non-UPS type; it still stays in setCadType.
				if (setAllCAD.contains("")) {
					setAllCAD  .remove("");
				}
				Set<String> setNonUPSCADTypes = new HashSet<String>(setAllCAD);
				setAllCAD.retainAll(setUPSCADType);
				setNonUPSCADTypes.removeAll(setAllCAD);
				if (!setNonUPSCADTypes.isEmpty()) {
					HashMap<String, String> tempcadTypeBasedOnKey = new HashMap<String, String>(cadTypeBasedOnKey);
					tempcadTypeBasedOnKey.forEach((key,cadType) -> {
						if(setNonUPSCADTypes.contains(cadType)) {
							failedSearchKeyTemplate.add(key);
							setCadType.remove(cadType);
							cadTypeBasedOnKey.remove(key);
						}
					});
				}				
			}			
			// Clearing sends an empty type set to the service, while the key-to-type map is still
			// passed in full.
			if (setCadType.contains("")) {
				// If arguments Contains cadTypes with empty string 
				// no need to call templateExists
				setCadType.clear();
			}
			// PROF-PERF - TemplateExists call
			if (mProfiler != null) {
				mProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_FINDTEMPLATE);
			}
			//Call templateExits service
			Map<String, List<ENOIEFFindObjectItf>> searchTemplateResponse = ENOIEFAppSerFactory.getENOIEFFindObjectsServices().getXCADTemplate(enocontext,cadTypeBasedOnKey,setCadType);
			mSearchResponseObjects.put(searchKey, searchTemplateResponse);
		}
	}
	
	public void searchObjectFromImportData(Map<String, List<ENOIEFFindObjectItf>> mappedObjectsByKey, String searchKey, List<String> failedSearchKeyImporData) throws Exception {
		// PROF-PERF
		ProfilerRegistry mProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler mProfiler = null;
		if ((mProfilerRegistry != null)) {
			mProfiler = mProfilerRegistry
					.get(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_SEARCHOBJECTFORIMPORTDATA);
		}
		HashMap<String, Map<String, List<String>>> mapKeyWithImportSourceImportID = new HashMap<String, Map<String, List<String>>>();
		// Builds, per key, a map from import source to the import IDs of its objects. A key with
		// no objects is added to the failure list both here and in the empty-map branch below, so
		// it appears twice.
		mappedObjectsByKey.forEach((key,searchObjectList) -> {
			if(searchObjectList.isEmpty()) {
				failedSearchKeyImporData.add(key);
			}
			Map<String, List<String>> mapImportSourceWithImportID = new HashMap<String, List<String>>();
			searchObjectList.forEach(searchObject -> {				
				if(!mapImportSourceWithImportID.containsKey(searchObject.getImportSource())) {
					mapImportSourceWithImportID.put(searchObject.getImportSource(),new ArrayList<String>());
				}
				mapImportSourceWithImportID.get(searchObject.getImportSource()).add(searchObject.getImportID());
			});
			if(!mapImportSourceWithImportID.isEmpty()) {
				mapKeyWithImportSourceImportID.put(key, mapImportSourceWithImportID);				
			}
			else {
				failedSearchKeyImporData.add(key);				
			}
		});
		if (mProfiler != null) {
			mProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_FINDOBJECTS);
		}
		Map<String, List<ENOIEFFindObjectItf>> findObjectsResponse = ENOIEFAppSerFactory.getENOIEFFindObjectsServices().searchObjectFromImportData(enocontext,mapKeyWithImportSourceImportID,integrationName);
		// After the call, a key fails if the service returned no objects for it, and once more for
		// each returned object whose getPhid value is empty.
		findObjectsResponse.forEach((key,searchObjectList) -> {
			if(searchObjectList.isEmpty()) {
				failedSearchKeyImporData.add(key);
			}
			searchObjectList.forEach((Consumer<ENOIEFFindObjectItf>)findObject -> {
				if(findObject.getPhid().isEmpty()) {
					failedSearchKeyImporData.add(key);
				}
			});
		});
		mSearchResponseObjects.put(searchKey, findObjectsResponse);
	}
	/**
	 * Mutates both maps. It first removes from the caller's searchResponse every object key
	 * already present in a stored response for the same search key, then adds an empty list to the
	 * stored responses for each remaining key. Example: request {s1:{a,b}} with stored
	 * {s1:{a:[x]}} returns {s1:{a:[x], b:[]}}, so every requested key ends up present and unfound
	 * ones have empty lists.
	 */
	public Map<String, Map<String, List<ENOIEFFindObjectItf>>> getSearchResponseObjects(Map<String, Map<String, List<ENOIEFFindObjectItf>>> searchResponse){
		//check for duplicate 
		mSearchResponseObjects.forEach((searchKey,map)	-> {
			searchResponse.get(searchKey).keySet().removeIf(key -> map.keySet().contains(key));				
		});
		
		//Create empty entries in map for failed search in a search operation
		searchResponse.forEach((searchKey, mapCADObject) -> {
			mapCADObject.entrySet().forEach(objectEntry -> {
				if(mSearchResponseObjects.containsKey(searchKey)) {
					mSearchResponseObjects.get(searchKey).put(objectEntry.getKey(), new ArrayList<>());
				}
				else {
					// Search keys that never got a stored response are created here with a new
					// insertion-ordered map.
					mSearchResponseObjects.computeIfAbsent(searchKey, k-> new LinkedHashMap<>()).put(objectEntry.getKey(), new ArrayList<>());
				}
			});			
		});	
		return mSearchResponseObjects;
	}
}
