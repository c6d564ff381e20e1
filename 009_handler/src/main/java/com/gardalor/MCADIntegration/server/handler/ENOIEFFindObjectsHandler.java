/*
 * Runs a batch of find requests grouped by search kind and returns the request XML updated with
 * the results. The outer map key picks the search kind, and each value maps a CAD id to its find
 * objects. Each known kind goes to a matching helper search and adds its own error message. The
 * helper keeps the results until getSearchResponseObjects reads them. CAD ids that cannot be
 * searched are gathered in one shared list and passed to the response. The finally block logs the
 * elapsed time under an operation name tagged with the number of search kinds.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.Xml.ENOIEFFindObjectsResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFFindObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.helper.ENOIEFFindObjectsHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFFindObjectsHandler
{
	MCADIntegrationSessionData integSessionData						=	null;
	ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle			=	null;
	/**
	 * Filled by createReqObjectMap and by the template and import-data searches, then handed to
	 * the response; it is created once per handler and not cleared between execute calls.
	 */
	List<String> errorListCadIds									=	null;
	String integrationName 											=	null;
	/**
	 * Static, so every handler instance writes to the same activity-monitoring logger.
	 */
	static XLogger loggerMonitoring									= XLoggerFactory.getXLogger("IEF_ActivityMonitoring");

	/**
	 * Constructors, for reading context data
	 * @param integSessionData
	 * @param integrationName
	 */
	public ENOIEFFindObjectsHandler (MCADIntegrationSessionData integSessionData,
			String integrationName) {
		this.integSessionData = integSessionData;
		this.integrationName = integrationName;
		this.enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
		// Created here so createReqObjectMap and the helper searches can add to it without a null
		// check.
		errorListCadIds	=	new ArrayList<String>();
	}//END Constructor

	/**
	 * Function to execute the ENOIEFFindObjects
	 * @param enocontext
	 * @param findObjectMap Map of objects to search
	 * @param requestDoc XML document contains objects to search
	 * @return Treenode of request (basically updated request XML)
	 * @throws Exception
	 */
	public IEFXmlNode execute (IEFXContext enocontext,
			Map<String,Map<String,List<ENOIEFFindObjectItf>>> findObjectMap,
			IEFXmlNode requestDoc) throws Exception {
		IEFXmlNodeImpl finalResponse	=	null;
		Map<String, String> errorMessagesToShow = new HashMap<String, String>();

		Date startDate	=	new Date();
		// A count is appended below, so two search kinds give "FIND_2" and an empty request gives
		// "FIND_0".
		String operationName = "FIND_";
		try {
			ENOIEFFindObjectsHelper helper = new ENOIEFFindObjectsHelper(integSessionData,
					integrationName,enocontext);
			ProfilerRegistry registry                   = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler                           = null;
			if (registry != null) {
				// A profiler exists only if one is registered for this thread under this name, so
				// each profiling step below is guarded by a null check.
				profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_EXECUTE);
			}
			if (!findObjectMap.isEmpty()){
				//Iteration over all search maps
				operationName = operationName + findObjectMap.size();
				// Iterates over a copied key list, so the loop does not rely on the map's key set
				// staying unchanged while the helper calls run.
				for(String findMapKey : new ArrayList<String>(findObjectMap.keySet())) {
					// A key that matches no case is skipped and gets no error message entry.
					switch(findMapKey) {
						case "ENOIEFTNRSearch":
							Map<String,Map<String,String>>reqObjectMap = createReqObjectMap(
									findObjectMap.get(findMapKey));

							// The search runs only if at least one CAD id produced attributes, but
							// the error message below is stored either way.
							if(!reqObjectMap.isEmpty()) {
								if(profiler != null) {
									profiler.startNested(
											ENOIEFConstants.
											PROFILING_ENOIEFFINDOBJECTS_SEARCHOBJECTFORTNR);
								}
								helper.searchObjectIdentifiersFromTNR(reqObjectMap,findMapKey);
							}
							// Error message to be displayed
							errorMessagesToShow.put(findMapKey,enoIEFSrvResourceBundle.getProperty(
									enocontext.getDBContext(),
									"mcadIntegration.Server.ErrorMessage.FindObjectsTypeNameMismatch"));
							break;
						case "ENOIEFGetTemplate":
							if(profiler != null) {
								profiler.startNested(
										ENOIEFConstants.
										PROFILING_ENOIEFFINDOBJECTS_SEARCHTEMPLATE);
							}
							helper.searchTemplateFromCadType(findObjectMap.get(findMapKey),
									findMapKey,errorListCadIds);
							// Error message to be displayed
							errorMessagesToShow.put(findMapKey,enoIEFSrvResourceBundle.getProperty(
									enocontext.getDBContext(),
									"mcadIntegration.Server.ErrorMessage.TemplateNotFound"));
							break;
						case "ENOIEFImportData":
							if(profiler != null) {
								profiler.startNested(
										ENOIEFConstants.
										PROFILING_ENOIEFFINDOBJECTS_SEARCHOBJECTFORIMPORTDATA);
							}
							helper.searchObjectFromImportData(findObjectMap.get(findMapKey),
									findMapKey,errorListCadIds);
							// Error message to be displayed
							errorMessagesToShow.put(findMapKey,enoIEFSrvResourceBundle.getProperty(
									enocontext.getDBContext(),
									"mcadIntegration.Server.ErrorMessage.DataNotFound"));
							break;
					}
				}
				// Must come after the loop, because the helper builds these results during the
				// search calls above.
				Map<String,Map<String,List<ENOIEFFindObjectItf>>>searchResponseObjects =
						helper.getSearchResponseObjects(findObjectMap);

				//***************** Response Construction REGION STARTS  *****************/
				if(profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_RESPONSE);
				}
				ENOIEFFindObjectsResponse finalResp = new ENOIEFFindObjectsResponse(
						integSessionData, searchResponseObjects,integrationName);
				// The request document, the per-kind messages and the failed CAD ids are merged
				// into one response node.
				finalResponse = finalResp.getResponse(requestDoc, errorMessagesToShow,
						errorListCadIds);
				//***************** Response Construction REGION ENDS  *****************/
			} else {
				// With no search kinds, no search runs and finalResponse stays null, so execute
				// returns null.
				operationName = operationName + "0";
			}
		} catch(ENOIEFServerException se) {
			throw se;
		} catch(MCADServerException se) {
			throw se;
		} catch (Exception e) {
			// Any other exception is passed to createManagedException with the command-failure
			// message key.
			MCADServerException.createManagedException(
					"mcadIntegration.Server.ErrorMessage.CommandHandlerExecutionFailed", null, e);
		} finally {
			// Runs on every path, so the timing entry is logged even when a search throws.
			Date endDate = new Date();
			if (loggerMonitoring.isDebugEnabled())
			     loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(enocontext.getDBContext(),
			                   startDate, endDate, operationName, integrationName));
		}
		return finalResponse;
	}//END execute
	
	/**
	 * Function to create a map of request objects to construct where clauses of search queries
	 * @param map ENOIEFFindObjectItf bean list ref
	 * @return Map of objects like attributes vs values
	 * @throws Exception
	 */
	private Map<String,Map<String,String>> createReqObjectMap(
			Map<String,List<ENOIEFFindObjectItf>> map) throws Exception {
		// For each CAD id, builds a map of type, name, revision and last-revision flag. All find
		// objects write to the same keys, so only the last one's values remain. For example, a
		// list [A, B] leaves B's four values. An empty list leaves the map empty, and that CAD id
		// goes to errorListCadIds instead of the result.
		Map<String,Map<String,String>> reqObjectMap = new HashMap<String,Map<String,String>>();
		
		//Iterate over all CADids
		map.forEach((cadId, list) -> {
			Map<String,String> attributeValueMap = new HashMap<String,String>();
			
			//Iterate over search requests list
			list.forEach(iefFindObject ->{
				attributeValueMap.put(ENOXIEFConstants.sType,iefFindObject.getType());
				attributeValueMap.put(ENOXIEFConstants.sName,iefFindObject.getName());
				attributeValueMap.put(ENOXIEFConstants.sRevision,iefFindObject.getRevision());
				attributeValueMap.put(ENOXIEFConstants.sIsLast,iefFindObject.getLastrevision());
			});
			
			if(!attributeValueMap.isEmpty())
				reqObjectMap.put(cadId,attributeValueMap);
			else
				errorListCadIds.add(cadId);
		});
		return reqObjectMap;
	}//createReqObjectMap
	
}//END ENOIEFFindObjectsHandler Class
