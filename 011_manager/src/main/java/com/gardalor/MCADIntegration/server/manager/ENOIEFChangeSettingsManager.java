/*
 * Handles the changeSettings command synchronously. It checks the protocol version, fetches the
 * context stored for the transaction, passes the request XML to a settings handler, and returns
 * the node that the handler builds with the StateSuccessful state. Failures become error responses
 * that use the exception's own code when it has one, or a generic command-failed code otherwise.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFChangeSettingsHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.Hashtable;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFChangeSettingsManager extends ENOIEFManager
{

    public ENOIEFChangeSettingsManager(Hashtable parametersTable) throws Exception
    {
        // Stores the table in the field inherited from ENOIEFManager.
        this.parametersTable = parametersTable;
    }

    /**
     * commandParameters holds the servlet values IntegrationName, TransactionUID and version, and
     * params must be the request IEFXmlNode; any other type fails the cast and the generic error
     * code is returned.
     */
    public IEFServerResponse changeSettings(Hashtable commandParameters, Object params, MCADIntegrationSessionData sessionData)
                                                                                                               throws Exception
    {
        IEFServerResponse response = null;
        Context IEFContext = sessionData.getContext();
        // Kept as the result code only when the failure is not an ENOIEFServerException or an
        // MCADServerException.
        String errorCode = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
        IEFXContext context = null;
        String integrationName = null;
        ENOIEFChangeSettingsHandler changeSettingHandler = null;

        try
        {         
        	String protocol_version = (String)commandParameters.get("version");
        	ENOIEFProtocolValidationHelper helper = new ENOIEFProtocolValidationHelper(IEFContext,sessionData);
            // The version check comes first, so a rejected version never reaches the context
            // lookup or the handler.
            helper.compatibilityCheckForProtocol("changeSettings",protocol_version);
            
            // Profiling is optional, and each use is guarded against a missing registry or
            // profiler.
            Profiler profiler = null;
            ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
            if (registry != null)
                profiler = registry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
            integrationName = getServletParameter(commandParameters, "IntegrationName");
            String transactionUid = getServletParameter(commandParameters, "TransactionUID");           
            
            ENOIEFXManageContextHelper contextHelper = new ENOIEFXManageContextHelper(sessionData);
            context = contextHelper.getContext(transactionUid);
            
            IEFXmlNode commandContent = (IEFXmlNode) params;
            
            if(profiler != null)
                 profiler.startNested(ENOIEFConstants.PROFILING_CHANGESETTINGS);
            changeSettingHandler = new ENOIEFChangeSettingsHandler(sessionData,IEFContext, integrationName, context);
            // The node the handler returns becomes the body of the successful response.
            IEFXmlNode  changeSettingNodes   = changeSettingHandler.getChangeSetting(commandContent);
            // Logs the request content after the handler has already processed it.
            ENOIEFLogger.logDebug("[ENOIEFChangeSettingsManager.updateLocale] commandContent :" + commandContent.getXmlString());
            response = getResponseObject(changeSettingNodes, "StateSuccessful");

        } catch(ENOIEFServerException e)
        {            
            // The exception's own code replaces the generic default.
            errorCode = e.getErrorCode();
            response = getResponseObject(generateErrorMessage(IEFContext,sessionData,e), errorCode);
        }
        catch(MCADServerException e)
        {            
            errorCode = e.getErrorCode();
            response = getResponseObject(generateErrorMessage(IEFContext,sessionData,e), errorCode);            
        }
        catch (Throwable t)
        {
            // Any other failure keeps the generic command-failed code.
            response = getResponseObject(generateErrorMessage(IEFContext,sessionData,t), errorCode);
        }
        
        return response;
    }
    
   
}
