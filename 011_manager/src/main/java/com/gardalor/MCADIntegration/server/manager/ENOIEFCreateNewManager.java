/*
 * Runs the CreateNew command inside an IEFXContext transaction. The protocol version is checked
 * first, then the request node is parsed into a criteria object and an object list. The context is
 * looked up by transaction UID, and a transaction is started with CAD tool and CAD origin
 * settings. The same object list then goes through three steps in order: type classification
 * against the integration's global config object, the CreateNew handler, and the response builder.
 * On success the transaction is ended and the context closed; on failure it is aborted, guided by
 * whether startTransaction had completed.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFCreateNewRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFCreateNewResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateNewCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.handler.ENOIEFCreateNewHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ENOIEFCreateNewManager extends ENOIEFManager {
	
	/**
	 * Only stores the table in the inherited parametersTable field.
	 */
	public ENOIEFCreateNewManager(Hashtable aParametersTable) {

		this.parametersTable = aParametersTable;
	}

    public IEFServerResponse handleCreateNewCommand (Hashtable aParams, Object aRequestObject, MCADIntegrationSessionData aSessionData) {


        
        String clientTransactionId = null;
    	
    	Context aContext = aSessionData.getSecContext();

        // These locals are declared before the try, with defaults, so the catch blocks can pass
        // them to abortTransactionCloseContext even when the failure comes before they are
        // assigned.
        String strIEFDOMTransactionId = "";
        String strProtocolVersion = null;
        
        IEFServerResponse aServerResponse = null;
		ENOIEFXManageContextHelper XManageContextHelper = null;
        IEFXContext iefXContext = null;
        // Set to true only after startTransaction returns; the abort call receives it so it can
        // tell a failure before the transaction began from one after.
        boolean hasTransactionStarted = false;
		
		try
		{

		
         	strProtocolVersion = (String) aParams.get("version");
         	ENOIEFProtocolValidationHelper protocolValidationHelper = new ENOIEFProtocolValidationHelper(aContext,aSessionData);
        	// The check runs before any context is fetched, so a version mismatch throws before
        	// anything needs to be aborted.
        	protocolValidationHelper.compatibilityCheckForProtocol("createnew", strProtocolVersion);
        	IEFXmlNode aRequestNode = (IEFXmlNode) aRequestObject;
        	String integrationName =   getServletParameter(aParams, "IntegrationName");
		    strIEFDOMTransactionId = getServletParameter(aParams, "TransactionUID");
		    ENOIEFCreateNewCriteriaObjectItf createNewCriteriaObject = ENOIEFCreateNewRequest.getCreateNewCriteriaObject(aRequestNode);
			// The client version is copied onto the criteria object that the handler receives
			// later.
			createNewCriteriaObject.setProtocalVersion(strProtocolVersion);
			ENOIEFCreateNewRequest createNewRequest = new ENOIEFCreateNewRequest();			
			// This one list is shared by the classifier, the handler and the response builder that
			// follow.
			List objectList = createNewRequest.createObjectList(aRequestNode);
			XManageContextHelper = new ENOIEFXManageContextHelper(aSessionData);
			iefXContext = XManageContextHelper.getContext(strIEFDOMTransactionId);
			Map contextMap = new HashMap();
			IENOXConfigurator configurator= (IENOXConfigurator)aSessionData.getConfigurator();
			
			// The CAD origin is added only for UPS-specific integrations, but the CAD tool below
			// is added in every case, so a UPS integration gets both entries.
			if(null!=configurator && configurator.isUPSSpecificIntegration(integrationName))
			{
				String cadOrigin = configurator.getCadOriginFor(integrationName);
				contextMap.put(ENOXDeclarations.sCADOrigin, cadOrigin);
			}
			String cadTool = ENOXIEFMappings.getENOXCADTool(integrationName);
			contextMap.put(ENOXDeclarations.sCADTool,cadTool);
			// The transaction starts before classification and handler execution, so both of these
			// run inside it.
			iefXContext.startTransaction(true,contextMap);
			hasTransactionStarted = true;
			
			// The global config object is looked up with getContext(), not the secure context used
			// elsewhere in this method.
			ENOIEFGlobalConfigObjectItf gcoObject = aSessionData.getENOIEFGlobalConfigObject(aSessionData.getContext(), integrationName);
			// Classification runs before the handler so that the handler receives the list with
			// its types already classified.
			ENOIEFClassificationSerFactory.getENOIEFClassifier().classifyType(gcoObject, objectList);
			
			ENOIEFCreateNewHandler createNewHandler = new ENOIEFCreateNewHandler(
					aContext, iefXContext, integrationName, aSessionData, createNewCriteriaObject);
			createNewHandler.execute(objectList);
			
			ENOIEFCreateNewResponse createNewResponse = new ENOIEFCreateNewResponse();
			IEFXmlNode resultNode = createNewResponse.getResponse(objectList);
			// The transaction is ended and the context closed before the response object is built.
			endTransactionCloseContext(XManageContextHelper,iefXContext,strIEFDOMTransactionId);
			aServerResponse = getResponseObject(resultNode, "StateSuccessful");

		}

		catch (MCADServerException generalExp)
       {
			generalExp.printStackTrace();
			// When MCADServerException is thrown, the transaction is aborted and the exception's
			// error code becomes the response state.
			abortTransactionCloseContext(XManageContextHelper,iefXContext,strIEFDOMTransactionId,hasTransactionStarted);
			String errCode = generalExp.getErrorCode();
    		aServerResponse = getResponseObject(generateErrorMessage(aContext, aSessionData, generalExp), errCode);
       }
		
       catch (Exception exp)
       {
    	   exp.printStackTrace();
    	   // For any other Exception, the raw exception message becomes the response text and the
    	   // state is "StateFailed".
    	   abortTransactionCloseContext(XManageContextHelper,iefXContext,strIEFDOMTransactionId,hasTransactionStarted);
    	   aServerResponse = getResponseObject(exp.getMessage(), "StateFailed");

       }
		
			// Only Exception subclasses are caught, so an Error thrown from the try propagates to
			// the caller.
			return aServerResponse;

	}

}
