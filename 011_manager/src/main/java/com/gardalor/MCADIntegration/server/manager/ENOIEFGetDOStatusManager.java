/*
 * Starts GetDOStatus work on a background handler and returns at once with a "StateNotCompleted"
 * response. The request object is a Hashtable that holds the command node under "commandNode".
 * That node becomes a product structure, and the context is looked up by transaction UID. The
 * handler receives both contexts, the structure and the UID. It is started and then registered on
 * the session data under that UID. This method neither starts nor ends a transaction and does not
 * close the context.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.Xml.ENOIEFGetDOStatusRequest;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFGetDOStatusHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.Hashtable;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 *
 * Handles the GetDOStatus command invocation based on session data. This
 * instantiates the appropriate request objects to convert the xml, starts
 * a handler thread for the objects and returns a not-completed status to
 * the caller.
 *
 */
public class ENOIEFGetDOStatusManager extends ENOIEFManager
{
	/**
	 * These two labels name the profiling steps recorded by this manager when a profiler exists.
	 */
	private String PROFILING_CREATE_OBJECTLIST =
		"ENOIEFGetDOStatusRequest::createObjectList";
	private String PROFILING_GETRESPONSEOBJECT =
		"ENOIEFGetDOStatusManager::getResponseObject" ;
	private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;

	public ENOIEFGetDOStatusManager(Hashtable aParametersTable) throws Exception {

	    this.parametersTable = aParametersTable;
		// Any exception from the factory makes the constructor throw.
		enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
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
	public IEFServerResponse handleDOStatusCommand(Hashtable<String,String> aParamsTable, Object aRequestObject, MCADIntegrationSessionData aSessionData) throws Exception {
		
		IEFServerResponse response = null;
		MCADServerLogger logger = null;
		// The logger is used after the try as well, so it is needed on both success and error
		// paths.
		logger = aSessionData.getLogger();
		ENOIEFProductStructureItf prodStruct = null;
		Context aContext = null;
		aContext = aSessionData.getContext();
		String sErrorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
		String strIEFDOMTransactionId = null;
		String integrationName = null;
		IEFXContext iefXContext = null;

		try
		{

			logger.logDebug(this, "Entering.....");
            ProfilerRegistry pRegistry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (pRegistry != null)
			{
				profiler = pRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
			}

			integrationName = getServletParameter(aParamsTable, "IntegrationName");
			// aRequestObject must be a Hashtable here, unlike the other managers, which receive
			// the node itself.
			IEFXmlNode commandNode = (IEFXmlNode) ((Hashtable) aRequestObject).get("commandNode");
			strIEFDOMTransactionId = getServletParameter(aParamsTable, "TransactionUID");
			iefXContext = new ENOIEFXManageContextHelper(aSessionData).getContext(strIEFDOMTransactionId);
			
			ENOIEFLogger.logDebug("-handleDOStatusCommand(): getcontext: for-transid->"+strIEFDOMTransactionId+"---user-->"+aSessionData.getLoginUser()+"---got-->"+iefXContext);
			// The current thread is updated with the looked-up IEFXContext, not a plain Context.
			updateThread(Thread.currentThread(), iefXContext);

			// The null check only guards this log line; a null node is still passed to
			// createStructure.
			if (null != commandNode) {
				logger.logDebug(this,"Request from client : " + commandNode.getXmlString());
			}

			if (profiler != null)
			{
				profiler.start(PROFILING_CREATE_OBJECTLIST);
			}

			ENOIEFGetDOStatusRequest getDOStatusRequest = new ENOIEFGetDOStatusRequest(aSessionData, integrationName);
			prodStruct = getDOStatusRequest.createStructure(commandNode);

			if (profiler != null)
			{
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTDETAILSHANDLER_START);
			}
			Thread workThread = null;
			// The handler receives the transaction UID as well as both contexts.
			ENOIEFGetDOStatusHandler getDOStatusHandler = new ENOIEFGetDOStatusHandler(aContext, iefXContext, aSessionData, integrationName,prodStruct,strIEFDOMTransactionId);
			// The handler is started before it is registered, so it may already be running when
			// setOperationThread stores it under the transaction UID.
			getDOStatusHandler.start();
			aSessionData.setOperationThread(strIEFDOMTransactionId,getDOStatusHandler);

			if (profiler != null)
			{
				profiler.start(PROFILING_GETRESPONSEOBJECT);
			}

			String statusMsg = "Started executing getonlydostatus command";
			// This response only reports that work has begun; the result of the handler is not
			// part of it.
			response = getResponseObject(statusMsg, "StateNotCompleted");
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
		// Logged on both the success path and every error path.
		logger.logDebug(this, "Response from server....." + response.toString());
		logger.logDebug(this, "Exit.....");
		return response;
	}
}
