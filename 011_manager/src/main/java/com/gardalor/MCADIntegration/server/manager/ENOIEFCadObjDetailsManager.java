/*
 * Handles the cadObjDetails command by checking the client's protocol version, fetching the
 * context stored for the transaction, building a criteria object and a product structure from the
 * request XML, and then starting a handler that does the work. The handler is stored in the
 * session under the transaction UID, and the method returns at once with a response saying
 * execution has started. Failures become error responses that carry the exception's own code when
 * it has one, or a generic command-failed code otherwise. Profiling steps run only when a
 * thread-local registry holds the invoke-manager profiler.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectRequest;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFCadObjectDetailsHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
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
 * The ENOIEFCadObjDetailsManager is manager for the cadObjDetails command
 */

public class ENOIEFCadObjDetailsManager extends ENOIEFManager 
{
    /**
     * Profiler step labels; each start() call on an slf4j Profiler stops the running step and
     * opens the named one.
     */
    private String PROFILING_CREATE_OBJECTLIST                 = "ENOIEFCadObjectRequest::createObjectList";
    private String PROFILING_GETRESPONSEOBJECT                 = "ENOIEFCadObjDetailsManager::getResponseObject";
    private String PROFILING_GETCRITERIAOBJECT                 = "ENOIEFCadObjDetailsManager::getCommandObject";
    
    private ENOIEFResourceBundleServicesItf  enoIEFSrvResourceBundle = null;

    public ENOIEFCadObjDetailsManager(Hashtable parametersTable) throws Exception
    {
        // Stores the table in the field inherited from ENOIEFManager.
        this.parametersTable = parametersTable;
        enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
    }

    /**
     * The servlet parameters must supply IntegrationName, TransactionUID and version, and
     * commandParameters must be a Hashtable holding the parsed request under "commandNode"; any
     * other type fails the cast and is reported through the Throwable branch.
     */
    public IEFServerResponse handleCadObjDetailsCommand( Hashtable servletParameters, Object commandParameters, MCADIntegrationSessionData sessionData) throws Exception
    {
        IEFServerResponse response = null;
        Profiler profiler = null;
        IEFXContext context = null;
        MCADServerLogger logger = sessionData.getLogger();
        Context IEFContext = sessionData.getContext();
        
        String integrationName = null;
        IEFXmlNode commandNode = null;
        ENOIEFCadObjectDetailsHandler cadObjectDetailsHandler = null;
        String transactionUid = null;
        ENOIEFProductStructureItf productStructure = null;
        // Kept as the result code only when the failure is not one of the two server exception
        // types that carry their own code.
        String errorCode = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
        ENOIEFProtocolValidationHelper helper = null;
        
        try
        {
            logger.logDebug(this,"Entering.....");
            
            // Profiling is optional, and every profiler call below is guarded, so the command runs
            // the same when no registry or profiler exists.
            ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
            if (registry != null)
                profiler = registry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
            integrationName = getServletParameter(servletParameters, "IntegrationName");
            transactionUid = getServletParameter(servletParameters, "TransactionUID");
            
            Hashtable commandParams = (Hashtable)commandParameters;
            
            commandNode = (IEFXmlNode)commandParams.get("commandNode");
            
            String protocol_version = (String)servletParameters.get("version");
            helper = new ENOIEFProtocolValidationHelper(IEFContext,sessionData);
            // Unsupported versions are rejected here, before any context lookup or parsing,
            // through an exception caught below.
            helper.compatibilityCheckForProtocol("cadObjDetails", protocol_version);
               
            // Look up the context kept for this transaction
        	ENOIEFXManageContextHelper contextHelper = new ENOIEFXManageContextHelper(sessionData);
        	context = contextHelper.getContext(transactionUid);

        	ENOIEFLogger.logDebug("-handleCadObjDetailsCommand(): getcontext: for-transid->"+transactionUid+"---user-->"+sessionData.getLoginUser()+"---got-->"+context);
        	updateThread(Thread.currentThread(), context);
            
            if (commandNode != null)    
                ENOIEFLogger.logDebug("Request from client : " + commandNode.getXmlString());
            if (profiler != null)
                profiler.start(PROFILING_GETCRITERIAOBJECT);
            // The same criteria object goes to the request builder and to the handler, so the flag
            // and the version set on it travel into the handler.
            ENOIEFCadobjDetailsCriteriaObjectItf tempEle = ENOIEFCadObjectRequest.getCadobjDetailsCriteriaObject(commandNode);
            tempEle.setIsInvokedFromCadObjDetails(true);
            if (profiler != null)
                profiler.start(PROFILING_CREATE_OBJECTLIST);
            ENOIEFCadObjectRequest cadObjectRequest = new ENOIEFCadObjectRequest(sessionData,integrationName,tempEle);  
            productStructure = cadObjectRequest.createStructure(commandNode);
           
            // Set only after createStructure has run, so structure building does not see this
            // version, but the handler does.
            tempEle.setProtocalVersion(protocol_version);
            
            // Opens a nested profiler under the invoke-manager profiler for the handler's work.
            if (profiler != null)
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTDETAILSHANDLER_START);
            
            cadObjectDetailsHandler = new ENOIEFCadObjectDetailsHandler(IEFContext,context,sessionData,integrationName,productStructure,tempEle,transactionUid);
            // This method does not wait for the handler to finish.
            cadObjectDetailsHandler.start();
            // Stores the running handler in the session under the transaction UID.
            sessionData.setOperationThread(transactionUid, cadObjectDetailsHandler);
            if (profiler != null)
                profiler.start(PROFILING_GETRESPONSEOBJECT);

            // StateNotCompleted tells the client the work is still in progress rather than
            // finished.
            response = getResponseObject("Started executing cadObjectDetails command", "StateNotCompleted");
        }
        catch (ENOIEFServerException e)
        {
            // The exception's own code replaces the generic default.
            errorCode =  e.getErrorCode();
            response = getResponseObject(generateErrorMessage(IEFContext,sessionData,e), errorCode);
        }
        catch (MCADServerException e)
        {
            errorCode = e.getErrorCode();
            response = getResponseObject(generateErrorMessage(IEFContext,sessionData,e), errorCode);
        }
        catch (Throwable t)
        {
            // Any other failure, such as a bad cast, keeps the generic command-failed code.
            response = getResponseObject(
            generateErrorMessage(
            IEFContext,sessionData,t), errorCode);
        }
        
        // Runs on both the success path and the error paths.
        logger.logDebug(this,"Response from server....." + response.toString());
        logger.logDebug(this,"Exit.....");
        return response;

    }
}
