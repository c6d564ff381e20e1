package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFSearchServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFSearchServices implements ENOIEFSearchServicesItf{

	// PSU Object Navigation Adapter Services
    private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;
    private static final String sVersionImpl = "v1";
	
    //profiling variables for various methods used in the class ENOIEFSearchServices
	private static String PROFILING_PREPARESEARCHRESULT = "ENOIEFSearchServices::prepareSearchResult";
	private static String PROFILING_PREPARESEARCHRESOBJECTS = "ENOIEFSearchServices::prepareSearchResObjects";
	private static String PROFILING_PREPAREIEFOBJECTS = "ENOIEFSearchServices::prepareIEFObjects";

	/**
	 * Obtains the PSU object navigation adapter service.
	 */
    public ENOIEFSearchServices() throws MCADServerException {
    	try{
    		psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectNavigationAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
        } catch (MCADServerException ex) {
            throw ex;
        } catch (Exception ex) {
        	// The created exception is not thrown. A failed lookup therefore leaves the adapter
        	// null, and the first search call then fails.
        	MCADServerException.createManagedException(
        				"mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed",
        				"mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed",
        				ex);
        }
    }
    
	/**
	 * This search method searches on PLM objects for the given parameter values. The Search Criteria
	 * is constructed from the  given parameters.
	 * 
	 * @param context of type IEFXContext (WS Context)
	 * @param searchbean containing valid search parameters
	 * @return List<ENOIEFObjectItf> containing ENOIEFObjectItf objects
	 * @throws MCADserverException 
	 */
    @Override
	public List<ENOIEFObjectItf> search(IEFXContext context, ENOIEFSearchObjectItf searchbean) throws MCADServerException {
    	List<ENOIEFObjectItf> searchedObjectList = new ArrayList<ENOIEFObjectItf>();
    	try {
			//Profiling of the following inner methods
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (profilerRegistry != null) {
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFSEARCHSERVICESITF_SEARCH);
			}
    		// Get input attributes.
	    	String partWildCardName = searchbean.getName();
	    	String partWildCardRevision = searchbean.getRevision();
	    	String partWildCardTypes = searchbean.getType();
	    	boolean isCaseSensitive = searchbean.isCaseSensitive();
	    	String partWildCardDescription = searchbean.getDescription();
	        String partWildCardOwner = searchbean.getOwner();
	        String partWildCardTitle = searchbean.getTitle();
	        String cadTypeString = searchbean.getCadType();
	        
	        // Remove spaces between comma and next string in type filter
	        String[] pPartWildCardTypes = partWildCardTypes.split("\\s*,\\s*");
	        // Arrays.asList returns a fixed-size view backed by the array, so the adapter cannot
	        // add to or remove from this list.
	        List<String> typeList = Arrays.asList(pPartWildCardTypes);
	        System.out.println("\n\n -typeList--"+typeList);
	        //Create searchCriteria
	        Map<String, String> searchCriteria = new HashMap<String, String>();
	        // Null values are put into the map as they are, because HashMap accepts null values.
	        // The adapter receives every key, even when its value is null.
	        searchCriteria.put(ENOXIEFConstants.sDisplayedName, partWildCardTitle);
	        searchCriteria.put(ENOXIEFConstants.sRevision, partWildCardRevision);
	        searchCriteria.put(ENOXIEFConstants.sDescription, partWildCardDescription);
	        searchCriteria.put(ENOXIEFConstants.sOwner, partWildCardOwner);
	        searchCriteria.put(ENOXIEFConstants.sExternalIdentifier, partWildCardName);
	        //Note - do not support MaturityState as search parameter
	        if (null != cadTypeString && !"null".equalsIgnoreCase(cadTypeString)) {
	            searchCriteria.put(ENOXIEFConstants.sCADType, cadTypeString);
	        }
	        ENOIEFLogger.logDebug(":Input to search API:<-typeList->"+typeList+"<-searchCriteria->"+searchCriteria+"<-isCaseSensitive->"+isCaseSensitive);
	        
	        //Profiling the adapter
	        if (profiler != null) {
				// Each startNested call stops the previous nested stopwatch, so the adapter is
				// timed until prepareSearchResult starts.
				profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_SEARCHOBJECTIDENTIFIERS);
			}
	        //Call search API of IENOXIEFObjectNavigationAdapterService
			Map<String,Map<String,Object>> mpResults = psuObjectNavigationAdapter.searchObjectIdentifiers(context.getPSUContext(), typeList, searchCriteria, isCaseSensitive);
		    
	        ENOIEFLogger.logDebug(":Result of search API:<-mpResults->"+mpResults);
	        // This must run before prepareSearchResult, which copies the CAD type into each result
	        // object. The substitution would otherwise never reach the caller.
	        updateAPIOutput(mpResults);
	        ENOIEFLogger.logDebug(":UPDATED Result of search API:<-mpResults->"+mpResults);
	        if (profiler != null) {
				profiler.startNested(PROFILING_PREPARESEARCHRESULT);
			}
	        searchedObjectList = prepareSearchResult(mpResults);
	        
	        if(null != searchedObjectList) {
	        	System.out.println("searchedObjectList size: "+ searchedObjectList.size());
	        }else {
	        	System.out.println("searchedObjectList is null");
	        }
    	} catch(MCADServerException ex){
			throw ex;
		} catch (Exception ex) {
			// The return value is not thrown. Any non-MCAD failure is therefore swallowed, and the
			// method returns the list built so far, which is empty if the failure came before
			// prepareSearchResult.
			MCADServerException.createManagedException(
				"mcadIntegration.Server.ErrorMessage.SearchFailed",
				null,
				ex);
		}
        return searchedObjectList;
    }
    
    /**
	 * Updates API output.
	 * Note - an undetermined CAD type is replaced with the CAD Classification, unless that is undetermined too.
	 * 
	 * @param mpResults of type Map<String, Map<String, Object>>
	 */
    private void updateAPIOutput(Map<String, Map<String, Object>> mpResults) {
        // A null result map from the adapter throws here. A null inner map throws at the get
        // below.
        for (String cvid : mpResults.keySet()) {
            Map<String, Object> mpAttrMap = mpResults.get(cvid);
            String sCadType = (String) mpAttrMap.get(ENOXIEFConstants.sCADType);
            // Only the exact lowercase value "undetermined" is replaced. A null or any other CAD
            // type is left unchanged.
            if (null != sCadType && "undetermined".equals(sCadType)) {
                String cadClassification = (String)mpAttrMap.get(ENOXIEFConstants.sCADClassification);
                // A missing classification is not the undetermined marker, so it is copied over
                // and the CAD type becomes null.
                if(!"Classification Undetermined".equals(cadClassification)){
                    // This writes into the adapter's own nested map while iterating the outer key
                    // set. That is allowed because the outer map is never structurally modified.
                    mpAttrMap.put(ENOXIEFConstants.sCADType, cadClassification);
                }
            }
        }
    }
              
    /**
	 * Prepares search result object with attributes set by PLM Adapter service API. 
	 * 
	 * @param searchResults of type Map<String, Map<String, Object>>
	 * @return List<ENOIEFObjectItf>
	 * @throws Exception
	 */
	private List<ENOIEFObjectItf> prepareSearchResult(Map<String, Map<String, Object>> searchResults) throws Exception {
		List<ENOIEFObjectItf> searchObjectList = null;
		//Profiling of the calling method
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;
		if (profilerRegistry != null) {
			profiler = profilerRegistry.get(PROFILING_PREPARESEARCHRESULT);
		}
        searchObjectList = new ArrayList<ENOIEFObjectItf>();
        
        for (Map.Entry<String, Map<String, Object>> entry : searchResults.entrySet()) {
            String cvid = entry.getKey();
            // The cast requires the adapter to return HashMap instances. Any other Map
            // implementation throws ClassCastException, which search reports as a search failure.
            HashMap<String, Object> attrMap = (HashMap<String, Object>)entry.getValue();
            
            prepareSearchResObjectsTemp(attrMap, searchObjectList, cvid);
        }
        return searchObjectList;
	}
	
	/**
	 * Prepares list of search objects from CE ids.
	 * 
	 * @param context of type IEFXContext (WS Context)
	 * @param cvidList of type List<String>
	 * @return List<ENOIEFObjectItf>
	 * @throws MCADServerException
	 */
	public List<ENOIEFObjectItf> getVersionList(IEFXContext context, List<String> cvidList) throws MCADServerException {
		
		//Profiling of the following inner methods
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;
		if (profilerRegistry != null) {
			profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFSEARCHSERVICESITF_GETVERSIONLIST);
		}
    	List<ENOIEFObjectItf> searchedObjectList = null;
    	try {
    		// Nested profiling is used only when the registry holds a profiler under this method's
    		// name on the current thread.
    		if (profiler != null) {
    			profiler.startNested(PROFILING_PREPAREIEFOBJECTS);
    		}
			searchedObjectList=prepareIEFObjects( context, cvidList);
			
			if(null != searchedObjectList) {
	        	System.out.println("searchedObjectList size: "+ searchedObjectList.size());
	        }else {
	        	System.out.println("searchedObjectList is null");
	        }
    	} catch(MCADServerException ex){
			throw ex;
		} catch (Exception ex) {
			// The created exception is not thrown. On failure this returns whatever was assigned
			// before the failure, possibly null.
			MCADServerException.createManagedException(
			   "mcadIntegration.Server.ErrorMessage.CreateVersionListForPreDefSearchFailed",
			   "mcadIntegration.Server.ErrorMessage.CreateVersionListForPreDefSearchFailed",
			   ex);
		}
    	
		return searchedObjectList;
	}
	/**
	 * Prepares search response objects from PLM Adapter service API. 
	 * 
	 * @param attrMap of type  HashMap<String, Object>
	 * @param searchObjectList of type  List<ENOIEFObjectItf>
	 * @param cvid of type  String
	 * @throws Exception
	 */
	private void prepareSearchResObjectsTemp(Map attrMap, List<ENOIEFObjectItf> searchObjectList, String cvid) throws Exception {
		// Entries with a null attribute map are skipped, so the result list can be shorter than
		// the adapter map.
		if (null != attrMap) {
			// Populate ENOIEFObjectItf object
			String createdDate = (String) attrMap.get(ENOXIEFConstants.sCreationDate);
			String owner = (String) attrMap.get(ENOXIEFConstants.sOwner);
			String description = (String) attrMap.get(ENOXIEFConstants.sDescription);
			String name = (String) attrMap.get(ENOXIEFConstants.sExternalIdentifier);
			String revision = (String) attrMap.get(ENOXIEFConstants.sRevision);
			String type = (String) attrMap.get(ENOXIEFConstants.sExposedType);
			String title = (String) attrMap.get(ENOXIEFConstants.sDisplayedName);
			String lockedBy = (String) attrMap.get(ENOXIEFConstants.sReservedBy);
			String isLocked = (String) attrMap.get(ENOXIEFConstants.sReserved);
			String cadType = (String) attrMap.get(ENOXIEFConstants.sCADType);
			String modificationDate = (String) attrMap.get(ENOXIEFConstants.sModificationDate);
			String state=(String) attrMap.get(ENOXIEFConstants.sMaturityState);
			// The results list follows the adapter map's iteration order. No sorting is done here.
			ENOIEFObject ief = new ENOIEFObject(type, name, revision, cvid);
			ief.setObjectCreatedDate(createdDate);
			ief.setOwner(owner);
			ief.setDescription(description);
			ief.setIsLocked(isLocked);
			ief.setLocker(lockedBy);
			ief.setTitleFromDB(title);
			ief.setCadType(cadType);
			ief.setObjectModifiedDate(modificationDate);
			// State is set only when present, so the object's default state is kept when the
			// adapter returns none.
			if(null!=state) {
				ief.setState(state);
			}
			searchObjectList.add(ief);
		}
	}
	
	/**
	 * Fills CAD type and revision of the search objects from PLM Adapter service API. 
	 * 
	 * @param context of type IEFXContext (WS Context)
	 * @param searchObjectList of type List<ENOIEFObjectItf>
	 * @throws Exception
	 */
	private void prepareSearchResObjects(IEFXContext context, List<ENOIEFObjectItf> searchObjectList) throws Exception {
		
		//Profiling of the following inner methods
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;
		if (profilerRegistry != null) {
			profiler = profilerRegistry.get(PROFILING_PREPARESEARCHRESOBJECTS);
		}
		
		ENOIEFUpdateObject updateObject = new ENOIEFUpdateObject(); 
		if (profiler != null) {
			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFUPDATEOBJECT_UPDATEENOIEFOBJECT);
		}
		//call updateENOIEFObjectWithAllAttributes to get all required attributes at once from PLM.
		Map<String, Map<String, Object>> attributesMap = updateObject.updateENOIEFObjectWithAllAttributes(context,searchObjectList, null, null);
		
        for (ENOIEFObjectItf object : searchObjectList) {
			ENOIEFObject searchObject = (ENOIEFObject) object;
			// The map is looked up by cvid. A cvid with no entry gives null, and the get on the
			// next line throws.
			Map<String, Object> objectAttributes = attributesMap.get(searchObject.getCvid());
			// The revision and CAD type from the attribute fetch overwrite the empty placeholders
			// set in prepareIEFObjects.
			String revision = (String) objectAttributes.get(ENOXIEFConstants.sRevision);
	        String cadType = (String) objectAttributes.get(ENOXIEFConstants.sCADType);
			searchObject.setCadType(cadType);
			searchObject.setRevision(revision);
		}
	}
	/**
	 * Prepares List of IEFObjects from CE ids.
	 * 
	 * @param context of type IEFXContext (WS Context)
	 * @param cvidList of type List<String>
	 * @return List<ENOIEFObjectItf>
	 * @throws Exception
	 */
	private List<ENOIEFObjectItf> prepareIEFObjects(IEFXContext context, List<String> cvidList) throws Exception {
		
		//Get the profiler instance.
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;
		if (profilerRegistry != null) {
			profiler = profilerRegistry.get(PROFILING_PREPAREIEFOBJECTS);
		}
		
		List<ENOIEFObjectItf> searchObjectList = new ArrayList<ENOIEFObjectItf>();
		// A null cvid list yields an empty list without calling the adapter.
		if (null != cvidList) {
			// Type, title and revision start empty. Only CAD type and revision are filled later,
			// so type and title stay empty on the returned objects.
			String type = "";
			String title = "";
			String revision = "";
			ENOIEFObjectItf ief;
			// Duplicate cvids produce duplicate objects. All of them get the same attributes, from
			// the single map entry for that cvid.
			for (int i = 0; i < cvidList.size(); i++) {
				String cvid = cvidList.get(i);
				ief = new ENOIEFObject(type, title, revision, cvid);
				searchObjectList.add(ief);
			}
			if (profiler != null) {
				profiler.startNested(PROFILING_PREPARESEARCHRESOBJECTS);
			}
			prepareSearchResObjects(context, searchObjectList);  // fills CAD type and revision of each object
		}
		return searchObjectList;
	}
}
