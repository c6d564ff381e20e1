/*
 * Looks up design objects through the object navigation adapter in three ways: by type, name and
 * revision, by CAD type templates, and by import identifiers. Each adapter result becomes lists of
 * ENOIEFFindObject grouped under the caller's keys. The constructor obtains the one adapter
 * instance that all three public methods share. Each public method logs its input, calls the
 * adapter with the PSU context taken from the IEFXContext, then hands the raw result to a private
 * prepare method; the first two paths build their objects with prepareSearchResObjects. When the
 * thread has a profiler registry, nested profiling sections mark the adapter call and the
 * preparation step.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFFindObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFFindObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFindObjectsServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFFindObjectsServices implements ENOIEFFindObjectsServicesItf{

    /**
     * member references.
     */
    private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;

    /**
     * Version of the adapter services requested from the provider factory.
     */
    private static final String    sVersionImpl    = "v1"; //$NON-NLS-1$
    
    public ENOIEFFindObjectsServices() throws MCADServerException {
    	try {
    		// Requests version "v1" of the navigation adapter for the PSU model; an
    		// MCADServerException from the factory is rethrown unchanged, while any other
    		// exception goes to createManagedException with the same message key as both
    		// arguments.
    		psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectNavigationAdapterServices(sVersionImpl,
                    ENOXDeclarations.sENOPSUModelName);
    	} catch (MCADServerException e) {
    		//Rethrow MCAD exception as is instead of wrapping it
    		throw e;
    	} catch (Exception e){
    		MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed", "mcadIntegration.Server.ErrorMessage.GetAdapterServiceHandlerFailed", e);
    	}
    }
    
    /**
     * To search the object based on TNR
     * @param context
     * @param requestedObjects
     * @return
     * @throws MCADServerException
     */
    @Override
    public Map<String, List<ENOIEFFindObjectItf>> searchObjectIdentifiersFromTNR(IEFXContext context,
    		Map<String, Map<String, String>> requestedObjects) throws MCADServerException {

        Map<String, List<ENOIEFFindObjectItf>> mpResults = new HashMap<String, List<ENOIEFFindObjectItf>>();
        try {
            Map<String, List<Map<String, String>>> mpResults1 = null;
            Profiler profiler = null;

            // The registry and the profiler may both be absent, so every startNested call is
            // guarded by a null check; without a registry the search runs unprofiled.
            ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
            if (null != profilerRegistry) {
                profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_FINDOBJECTS);
            }
            ENOIEFLogger.logDebug(":Input to search API:<-mRequestedObjects->" + requestedObjects); //$NON-NLS-1$
            if (profiler != null) {
                profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTNAVIGATIONADAPTERSERVICES_SEARCHOBJECTIDENTIFIERSFROMTNR);
            }
            // requestedObjects maps each caller input identifier to its attribute map; the adapter
            // answers with, per input identifier, a list of attribute maps for the matching
            // objects, which is the shape prepareTNRSearchResult expects.
            mpResults1 = psuObjectNavigationAdapter.searchObjectIdentifiersFromTNR(context.getPSUContext(), requestedObjects);

            ENOIEFLogger.logDebug(":Result of search API:<-mpResults->" + mpResults1); //$NON-NLS-1$
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_PREPARETNRSEARCHRESULT);
            }
            mpResults = prepareTNRSearchResult(mpResults1);
        } catch (MCADServerException e) {
            // An MCADServerException is rethrown as is; any other exception, including runtime
            // errors while preparing the result, goes to ENOIEFServerException.createException
            // with a null error list.
            throw e;
        } catch (Exception e) {
            ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.FindObjectsCommandFailed", "mcadIntegration.Server.ErrorMessage.FindObjectsCommandFailed", null, e);
        }
        return mpResults;
    }

    /**
     * To prepare the search result from TNR search
     * @param mpResults1
     * @return
     */
    private Map<String, List<ENOIEFFindObjectItf>> prepareTNRSearchResult(Map<String, List<Map<String, String>>> mpResults1)
            throws Exception {
        Profiler profiler = null;
        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        if (null != profilerRegistry) {
            profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_PREPARETNRSEARCHRESULT);
        }
        Map<String, List<ENOIEFFindObjectItf>> mpResult = new HashMap<String, List<ENOIEFFindObjectItf>>();
        // prepare search results object from map.
        mpResults1.forEach((sInputID, mpEachObjAttr) ->{
            // One list per input identifier, so an input whose adapter list is empty still gets an
            // entry: {in1=[m1, m2], in2=[]} becomes {in1=[obj1, obj2], in2=[]}.
            List<ENOIEFFindObjectItf> listResObj = new ArrayList<ENOIEFFindObjectItf>();
            // prepare search res object
            mpEachObjAttr.forEach(mpTnr -> {
                // A null CAD type is passed, so objects from a TNR search are never given a CAD
                // type by prepareSearchResObjects.
                prepareSearchResObjects(mpTnr, null, listResObj);
            });
            mpResult.put(sInputID, listResObj);
        });

        return mpResult;
    }

    /**
     * To search the XCAD templates for the requested CAD types
     * @param context
     * @param requestedObjects
     * @param requestedCadTypes
     * @return
     * @throws MCADServerException
     */
    @Override
    public Map<String, List<ENOIEFFindObjectItf>> getXCADTemplate(IEFXContext context,
            Map<String, String> requestedObjects, Set<String> requestedCadTypes) throws MCADServerException{
        Map<String, List<ENOIEFFindObjectItf>> mpResults = new HashMap<String, List<ENOIEFFindObjectItf>>();
        try {
            Map<String, List<Map<String, String>>> mpResult1 = null;
            Profiler profiler = null;

            ProfilerRegistry objProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
            if (null != objProfilerRegistry) {
                profiler = objProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_FINDTEMPLATE);
            }
            ENOIEFLogger.logDebug(":Input to XCADTemplate API:<-sRequestedCadTypes->" + requestedCadTypes); //$NON-NLS-1$
            // Only the set of CAD types goes to the adapter; requestedObjects, mapping each input
            // identifier to its CAD type, is used afterwards to hand the per-type results back to
            // the inputs.
            mpResult1 = psuObjectNavigationAdapter.getXCADTemplate(context.getPSUContext(), requestedCadTypes);
            ENOIEFLogger.logDebug(":Result of XCADTemplate API:<-mXCADTemplateIdentifiers->" + mpResult1); //$NON-NLS-1$
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_PREPARETEMPLATESEARCHRESULT);
            }
            mpResults = prepareXCADTemplateSearchResult(requestedObjects, mpResult1);
        } catch (MCADServerException e) {
            throw e;
        } catch (Exception e) {
            ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.FindObjectsCommandFailed", "mcadIntegration.Server.ErrorMessage.FindObjectsCommandFailed", null, e);
        }
        return mpResults;
    }

    /**
     * To prepare the search result from search template
     * @param requestedObjects
     * @param mpResult1
     * @return
     */
    private Map<String, List<ENOIEFFindObjectItf>> prepareXCADTemplateSearchResult(Map<String, String> requestedObjects,
            Map<String, List<Map<String, String>>> mpResult1) throws Exception {
        Profiler profiler = null;
        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        if (null != profilerRegistry) {
            profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_PREPARETEMPLATESEARCHRESULT);
        }

        Map<String, List<ENOIEFFindObjectItf>> mpResult = new HashMap<String, List<ENOIEFFindObjectItf>>();

        // prepare search results object from map.
        requestedObjects.forEach((sInputID, sType) -> {
            List<ENOIEFFindObjectItf> listResObj = new ArrayList<ENOIEFFindObjectItf>();
            //requested cad type is not empty and results were found for it
            if(!sType.isEmpty() && mpResult1.containsKey(sType)){
                mpResult1.get(sType).forEach(mpTnr -> {
                    prepareSearchResObjects(mpTnr, sType, listResObj);
                });
                mpResult.put(sInputID, listResObj);
            } else { //cad type is empty or no result found for it
                // Fallback: with an empty CAD type every returned type matches, so the input
                // collects all templates, each tagged with its own type key; a non-empty type
                // absent from the result matches nothing and the input gets no entry. Example:
                // inputs {a="", b="X", c="Z"} against {X=[t1], Y=[t2]} give a=[t1 as X, t2 as Y]
                // in map iteration order, b=[t1 as X] from the exact branch, and no key c. If the
                // adapter returned nothing, an empty-type input also gets no entry.
                mpResult1.forEach((sRequestedCadTypes, listEachObjAttr) -> {
                    if (sType.equals(sRequestedCadTypes) || sType.isEmpty()) {
                        List<ENOIEFFindObjectItf> listLocResObj = new ArrayList<ENOIEFFindObjectItf>();
                        listEachObjAttr.forEach(mpTnr -> {
                            prepareSearchResObjects(mpTnr, sRequestedCadTypes, listLocResObj);
                        });
                        //if results already exist for this input
                        if (mpResult.containsKey(sInputID)) {
                            // Both branches append, so lists built for several matching CAD types
                            // accumulate under the same input identifier.
                            mpResult.get(sInputID).addAll(listLocResObj);
                        } else {
                            mpResult.computeIfAbsent(sInputID, k -> new ArrayList<ENOIEFFindObjectItf>()).addAll(listLocResObj);
                        }
                    }
                });
            }
        });
        return mpResult;
    }

    /**
     * API to create search result object
     * @param mpTemplateRes
     * @param sCadType
     * @param listResObj
     */
    private void prepareSearchResObjects(Map<String, String> mpTemplateRes, String sCadType, List<ENOIEFFindObjectItf> listResObj){
        // Reads type, name, revision, latest-revision flag and physical id from the adapter's
        // attribute map under the adapter's constant keys; a missing key gives null, which is
        // passed on as is except for the flag.
        ENOIEFFindObject objFind;
        // Preparing the data for ENOIEFFindObject
        String sType = mpTemplateRes.get(ENOXIEFConstants.sType);
        String sName = mpTemplateRes.get(ENOXIEFConstants.sName);
        String sRevision = mpTemplateRes.get(ENOXIEFConstants.sRevision);
        String sIsLatestRev = mpTemplateRes.get(ENOXIEFConstants.sIsLast);
        String sPhId = mpTemplateRes.get(ENOXIEFConstants.sPhysicalId);

        objFind = new ENOIEFFindObject(sType, sName);
        objFind.setRevision(sRevision);
        objFind.setPhid(sPhId);
        // The CAD type is set only when the caller supplied one: the template path passes the type
        // key, the TNR path passes null.
        if(sCadType != null) {
            objFind.setCadType(sCadType);
        }
        // The latest-revision flag is set only when the adapter map carries it, leaving the
        // object's own default otherwise.
        if (null != sIsLatestRev)
            objFind.setLastrevision(sIsLatestRev);

        // Appends to the caller's list instead of returning the object, so repeated calls
        // accumulate many objects in one list.
        listResObj.add(objFind);
    }
    
    /**
     * Function to search object based on import data.
     * @param context
     * @param mpRequestedObjects
     * @param emxSession
     * @return
     * @throws MCADServerException
     */
    @Override
    public Map<String, List<ENOIEFFindObjectItf>> searchObjectFromImportData(IEFXContext context,
            Map<String, Map<String, List<String>>> mpRequestedObjects, String emxSession)
            throws MCADServerException {

        // mpRequestedObjects maps an outer key to a map from import source key to the import
        // identifiers to resolve; results are grouped by the outer key only.
        Map<String, List<ENOIEFFindObjectItf>> mpResults = new HashMap<String, List<ENOIEFFindObjectItf>>();
        try {
            List<String> listImportIds = null;
            Map<String, String> mpReturnObjectIds = null;
            List<ENOIEFFindObjectItf> listResult = null;
            String sImportSource = null;
            Profiler profiler = null;

            ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
            if (null != profilerRegistry) {
                profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_FINDOBJECTS);
            }
            ENOIEFLogger.logDebug(":Input to search API:<-mRequestedObjects->" + mpRequestedObjects); //$NON-NLS-1$
            // Translates the source keys used by callers to the source names passed to the
            // adapter; any other key maps to null, and that null is passed to the adapter as the
            // import source.
            Map<String, String> mpImportSourceInfo = new HashMap<>();
            mpImportSourceInfo.put("partsupply", "PartSupply");
            mpImportSourceInfo.put("toolbox", "Toolbox");
            mpImportSourceInfo.put("ContentCenter", "ContentCenter");

            //Iterate through each requested object
            for (Map.Entry<String, Map<String, List<String>>> mpImportSource : mpRequestedObjects.entrySet())
            {
            	Map<String, List<String>> mpImportIdsForImportSource = mpImportSource.getValue();
            	//Iterate each import source and import IDs for each import source
                for (Map.Entry<String, List<String>> mpEachImportIdAttributes : mpImportIdsForImportSource.entrySet()) {
                    // One adapter call per source: it receives that source's import identifiers
                    // and returns a map from import identifier to object identifier.
                    listImportIds = mpEachImportIdAttributes.getValue();
                    sImportSource = mpImportSourceInfo.get(mpEachImportIdAttributes.getKey());
                    ENOIEFLogger.logDebug(":Input to search API:<-getObjectIdsFromImportIds->" + "Import Source" + ":" + sImportSource); //$NON-NLS-1$ //$NON-NLS-2$
                    ENOIEFLogger.logDebug(":Input to search API:<-getObjectIdsFromImportIds->" + "Import ID" + ":" + listImportIds); //$NON-NLS-1$ //$NON-NLS-2$
                    //Retrieve the object IDs based on import data
                    mpReturnObjectIds = psuObjectNavigationAdapter.getObjectIdsFromImportIds(context.getPSUContext(),
                            listImportIds, sImportSource);

                    ENOIEFLogger.logDebug(":Result of search API:<-getObjectIdsFromImportIds->" + mpReturnObjectIds); //$NON-NLS-1$
                    //Prepare result objects from the retrieved object IDs
                    listResult = prepareImportDataSearchResult(listImportIds, mpReturnObjectIds, sImportSource);
                    // The entry is keyed by the outer key only. If there are several inner
                    // sources, the results of each one are appended to the same list.
                    mpResults.computeIfAbsent(mpImportSource.getKey(), k -> new ArrayList<ENOIEFFindObjectItf>()).addAll(listResult);
                }
            }
        } catch (MCADServerException e) {
            throw e;
        } catch (Exception e) {
            ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.FindObjectsCommandFailed", "mcadIntegration.Server.ErrorMessage.FindObjectsCommandFailed", null, e);
        }
        return mpResults;
    }





    /**
     * To prepare the search result
     * @param importIds
     * @param mpObjectIds
     * @param sImportSource
     * @return
     */
    private List<ENOIEFFindObjectItf> prepareImportDataSearchResult(List<String> importIds, Map<String, String> mpObjectIds,
            String sImportSource) throws Exception {

        // Produces one result object per import identifier, in input order, so the list size
        // equals importIds.size() and duplicate identifiers give duplicate objects. Example:
        // importIds [i1, i2] with mpObjectIds {i1=p1} give [phid p1, phid ""], both carrying their
        // import id and source.
        List<ENOIEFFindObjectItf> listResultObj = new ArrayList<ENOIEFFindObjectItf>();

        //Iterate through the import IDs and prepare each object data
        for(String importId: importIds) {
        	String sObjectID = mpObjectIds.get(importId);
            ENOIEFFindObject objFind = new ENOIEFFindObject();

            // An identifier the adapter did not resolve gets an empty physical id rather than
            // null, so the result still reports every requested import id.
            if (sObjectID == null)
            	objFind.setPhid("");
            else
            	objFind.setPhid(sObjectID); //Set physical ID

            objFind.setImportID(importId); //Set import id
            objFind.setImportSource(sImportSource); //Set import source

            listResultObj.add(objFind);
        }

        return listResultObj;
    }

}
