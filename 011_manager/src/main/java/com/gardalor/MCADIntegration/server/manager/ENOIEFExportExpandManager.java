/*
 * Expands a product structure received as JSON and returns the expanded result as JSON. An XCAD
 * IEFXContext is opened and a transaction started with CAD origin or CAD tool, plus the
 * integration name. A second, index-mode context is opened only when the PSU_INDEX_ACTIVE
 * environment variable is "true". Checkout criteria come from criteriaData and the input structure
 * from inputJSON; the handler expands the structure using both contexts, and the response combines
 * the input and output structures. On success the transactions are ended; on failure they are
 * aborted and the exception rethrown. The main context is closed in every case.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.MCADIntegration.server.manageritf.ENOIEFExportExpandManagerItf;
import com.dassault_systemes.enox.common.services.itf.def.ENOXConfiguratorFactory;
import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFExportExpandRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFExportExpandResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.handler.ENOIEFExportExpandHandler;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ENOIEFExportExpandManager extends ENOIEFManager implements ENOIEFExportExpandManagerItf{
	
	@Override
	public JsonObject handleExportExpand(Context context, String integName,
										JsonObject inputJSON,
										Map<String, Object> criteriaData) 
										throws Exception
	{
		// The guard avoids building inputJSON.toString() and the other strings when debug tracing
		// is off.
		if(ENOIEFLogger.isDebugTraceEnabled())
		{
			ENOIEFLogger.logDebug(":Input to ENOIEFExportExpandManager::handleExportExpand:<-integrationName->"+integName);
			ENOIEFLogger.logDebug(":Input to ENOIEFExportExpandManager::handleExportExpand:<-inputJSON->"+inputJSON.toString());
			ENOIEFLogger.logDebug(":Input to ENOIEFExportExpandManager::handleExportExpand:<-expandParameters->"+criteriaData);
		}

		// The context comes back already opened by getENOXContext; the transaction on it is
		// started below.
		IEFXContext enoxContext = getENOXContext(context);
		
		IENOXConfigurator configurator = ENOXConfiguratorFactory.getConfigurator(context);
		ENOIEFGlobalConfigObjectItf gcoObject = ENOIEFGlobalConfigObjectFactory.getGCOObject(context, integName);
		Map<String,Object> contextMap = new HashMap<String,Object>();
		// A UPS-specific integration gets only the CAD origin entry, and any other integration
		// gets only the CAD tool entry; the integration name is added in both cases.
		if(null!=configurator && configurator.isUPSSpecificIntegration(integName))
		{
			String cadOrigin = configurator.getCadOriginFor(integName);
			contextMap.put(ENOXDeclarations.sCADOrigin, cadOrigin);
		}
		else
		{
			String cadTool = ENOXIEFMappings.getENOXCADTool(integName);
			contextMap.put(ENOXDeclarations.sCADTool,cadTool);
		}
		contextMap.put(ENOXDeclarations.sCADIntegration,integName);
		enoxContext.startTransaction(false, contextMap);
				
		IEFXContext iefXContextCVOpen = null;
		try {
		String useIndex = (String) criteriaData.get("UseIndex");
		// Because defaultPslExternalSet is always the literal "false", only PSU_INDEX_ACTIVE,
		// compared to "true" case-insensitively, decides whether the index-mode context is opened.
		String defaultPslExternalSet = "false";
		String psluseIndexEnv = System.getenv("PSU_INDEX_ACTIVE");

		if ((defaultPslExternalSet != null && defaultPslExternalSet.equalsIgnoreCase("true")) || (psluseIndexEnv != null && psluseIndexEnv.equalsIgnoreCase("true"))) {
            // When the variable is unset or not "true", iefXContextCVOpen stays null and the
            // handler receives null for it.
            iefXContextCVOpen = getENOXCVContext(context);
            // The index-mode transaction starts with no context map, unlike the main one.
            iefXContextCVOpen.startTransaction(false, null);
        }
		
        // Checkout criteria are built from the caller's criteriaData map, not from the JSON
        // payload.
        ENOIEFCheckoutCriteriaObjectItf checkoutCriteriaObject = ENOIEFExportExpandRequest.getCheckoutCriteriaObject(criteriaData);
				
		ENOIEFExportExpandRequest exportExpandRequest = new ENOIEFExportExpandRequest();
		ENOIEFProductStructureItf prodStruct = exportExpandRequest.prepareStrucure(inputJSON);
		ENOIEFExportExpandHandler exportExpandhandler= new ENOIEFExportExpandHandler(iefXContextCVOpen, enoxContext, gcoObject, checkoutCriteriaObject, prodStruct);
		// The handler returns a separate output structure; prodStruct is kept so the response can
		// pair input with output.
		ENOIEFProductStructureItf outputStruct = exportExpandhandler.expand();
		
		ENOIEFExportExpandResponse exportExpandResponse = new ENOIEFExportExpandResponse(prodStruct, outputStruct);
		 // The response JSON is built while both transactions are still open.
		 JsonObject respJSON = exportExpandResponse.toJson();
		
		 // The index-mode context is ended and closed first, then the main context is ended; it is
		 // closed below.
		 if(null != iefXContextCVOpen)
		 {
			 iefXContextCVOpen.endTransaction();
			 iefXContextCVOpen.close();
		 }
		 enoxContext.endTransaction();
		return respJSON;
		} catch (Exception e) {
			// When a step fails, the open transactions are aborted and the index-mode context
			// closed before the exception goes on to the caller.
			if(null != iefXContextCVOpen)
			{
				iefXContextCVOpen.abortTransaction();
				iefXContextCVOpen.close();
			}
			enoxContext.abortTransaction();
			throw e;
		} finally {
			// Runs after both the success path and the abort-and-rethrow path, so the main context
			// is always closed last.
			enoxContext.close();
		}
	}
	
	/**
	 * Creates a context marked with isXCADContext set to TRUE, then initializes and opens it with
	 * true. The catch only rethrows, so any failure reaches the caller unchanged.
	 */
	public IEFXContext getENOXContext( Context c ) throws Exception
	{
		IEFXContext iefXContext = new IEFXContext();
		Map <String , Object> sessionParams = new HashMap<>();
		sessionParams.put("isXCADContext",Boolean.TRUE);
		try
		{
			iefXContext.init(c,sessionParams );
			iefXContext.open(true);
		}
		catch(Exception e)
		{
			throw e;
		}
		return iefXContext;
	}
	
	/**
	 * Creates a context named "indexMode" with empty session parameters, opens it with false, and
	 * only then switches on index mode. Starting its transaction is left to the caller.
	 */
	public IEFXContext getENOXCVContext(Context context) throws Exception {
        IEFXContext iefXContextCVOpen = new IEFXContext("indexMode");
        HashMap sessionParams = new HashMap();

        try {
            iefXContextCVOpen.init(context, sessionParams);
            iefXContextCVOpen.open(false);
            iefXContextCVOpen.setIndexMode(true);
        } catch (Exception e) {
            throw e;
        }
		return iefXContextCVOpen;
}

}
