/*
 * Runs the FindObjects command inside an IEFXContext transaction and returns the handler's result
 * XML. After a protocol check, the context is looked up by transaction UID and the request node is
 * turned into an object map. The transaction is then started with CAD origin or CAD tool, plus the
 * integration name. The handler executes against the open context; the transaction is then ended
 * and the context closed even if execution fails. Each failure is turned into an error response
 * whose state is an exception error code or the CommandExecutionFailed key. Profiling steps are
 * recorded only when a thread profiler registry exists.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.Xml.ENOIEFFindObjectsRequest;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFFindObjectsHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 *
 * Handles the FindObjects command invocation based on session data. This
 * instantiates the appropriate request objects to convert the xml, executes
 * the objects and returns the result to the caller.
 *
 */
public class ENOIEFFindObjectsManager extends ENOIEFManager
{
	
	
	/**
	 * Only stores the table in the inherited parametersTable field.
	 */
	public ENOIEFFindObjectsManager(Hashtable aParametersTable) throws Exception {
	    this.parametersTable = aParametersTable;
	}
	
	/**
	 * See class description above
	 * @param aParamsTable
	 * @param aRequestObject
	 * @param aSessionData
	 * @return servlet response
	 *
	 * @throws Exception
	 */
	public IEFServerResponse findObjects(Hashtable aParamsTable,
                                         Object aRequestObject,
                                         MCADIntegrationSessionData aSessionData) throws Exception {

		IEFServerResponse response = null;

		Context aContext = null;
		// Read before the try so every catch block can build its error message with it.
		aContext = aSessionData.getContext();
		String sErrorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
		try
		{
			Profiler profiler = null;
			// With no registry, profiler stays null, and every later profiling step checks for
			// that.
			ProfilerRegistry pRegistry = ProfilerRegistry.getThreadContextInstance();
            if (pRegistry != null)
			{
				profiler = pRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
			}
			String integrationName = getServletParameter(aParamsTable,
				"IntegrationName");
			String strIEFDOMTransactionId = "";
			strIEFDOMTransactionId = getServletParameter(aParamsTable,
					"TransactionUID");
			// The version is read straight from the table rather than through getServletParameter.
			String clientProtocol = (String) aParamsTable.get("version");
			// check protocol compatibility
			ENOIEFProtocolValidationHelper protocolValidationHelper = new ENOIEFProtocolValidationHelper(aContext, aSessionData);
			// Runs before the context is fetched, so an incompatible version fails with nothing to
			// close.
			protocolValidationHelper.compatibilityCheckForProtocol("findobjects", clientProtocol);
			
			ENOIEFXManageContextHelper XManageContextHelper = null;
			XManageContextHelper = new ENOIEFXManageContextHelper(aSessionData);
			IEFXContext iefXContext = null;
			// The context is looked up by the client's transaction UID; the same UID is used to
			// close it below.
			iefXContext = XManageContextHelper.getContext(strIEFDOMTransactionId);
			
			IEFXmlNode requestNode = (IEFXmlNode)aRequestObject;
			
			if (profiler != null)
			{
				profiler.start(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_PREPAREOBJECTMAP);
			}
			
			ENOIEFFindObjectsRequest findObjectsRequest = new ENOIEFFindObjectsRequest(aSessionData);
			// The object map is built from the request node and the client protocol before any
			// transaction begins.
			Map objectMap = findObjectsRequest.prepareObjectMap(requestNode, clientProtocol);
			// context settings for the transaction
			Map contextMap = new HashMap();
			IENOXConfigurator configurator= (IENOXConfigurator)aSessionData.getConfigurator();
			// A UPS-specific integration gets only the CAD origin entry, and any other integration
			// gets only the CAD tool entry; the integration name is added in both cases.
			if(null!=configurator && configurator.isUPSSpecificIntegration(integrationName))
			{
				String cadOrigin = configurator.getCadOriginFor(integrationName);
				contextMap.put(ENOXDeclarations.sCADOrigin, cadOrigin);
			}
			else
			{
				String cadTool = ENOXIEFMappings.getENOXCADTool(integrationName);
				contextMap.put(ENOXDeclarations.sCADTool,cadTool);
			}
			contextMap.put(ENOXDeclarations.sCADIntegration,integrationName);

			if (profiler != null)
			{
				profiler.startNested(ENOXDeclarations.PROFILING_START_NAV_TRANS);
			}

			iefXContext.startTransaction(false, contextMap);
			// The inner try begins only after startTransaction returns, so the cleanup in its
			// finally runs only when a transaction was started.
			try
			{

			if (profiler != null)
			{
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFINDOBJECTS_EXECUTE);
            }

		    ENOIEFFindObjectsHandler findObjectsHandler = new ENOIEFFindObjectsHandler(aSessionData, integrationName);
		    // The handler runs inside the open transaction and returns the result node.
		    IEFXmlNode node = findObjectsHandler.execute(iefXContext, objectMap, requestNode);
		    ENOIEFLogger.logDebug("[ENOIEFFindObjectsManager.findObjects] Result :" + node.getXmlString());
		    // The response is built before the transaction ends; if endTransaction then throws,
		    // the outer catch replaces this response with an error response.
		    response = getResponseObject(node, "StateSuccessful");
			if (profiler != null)
			{
				profiler.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
			}

			}
			finally
			{
				// Once the transaction has started, it is ended and the context is closed even
				// when an exception happens.
				try
				{
					iefXContext.endTransaction();
				}
				finally
				{
					// The nested finally closes the context even when endTransaction itself
					// throws.
					XManageContextHelper.closeContext(iefXContext, strIEFDOMTransactionId);
				}
			}
		}
	   catch (ENOIEFServerException executionException)
       {
    	   // Both server exception types use their own error code as the response state.
    	   String sErrCode = executionException.getErrorCode();
           response = getResponseObject(generateErrorMessage(aContext, aSessionData, executionException), sErrCode);
       }
	   catch (MCADServerException executionException)
       {
    	   String sErrCode = executionException.getErrorCode();
           response = getResponseObject(generateErrorMessage(aContext, aSessionData, executionException), sErrCode);
       }
	   catch (Throwable th)
       {
           // For any other Throwable, the generic CommandExecutionFailed key becomes the state.
           response = getResponseObject(generateErrorMessage(aContext, aSessionData, th), sErrorKey);
       }

		// Every Throwable from the try is turned into a response here rather than thrown.
		return response;
	}

}
