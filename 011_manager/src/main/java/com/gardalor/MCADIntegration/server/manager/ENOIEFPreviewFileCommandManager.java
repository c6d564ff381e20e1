/*
 * Serves the "previewFileDownload" command. It checks the protocol version, gets the wrapper
 * context registered under the request's transaction id and binds the thread to it, then parses
 * the object list from the request XML. It builds a context map of CAD entries, starts a
 * transaction and lets the preview handler build the result XML. On success it ends the
 * transaction and closes the context before it wraps the XML as StateSuccessful. Each catch block
 * aborts the transaction and closes the context. The transactionStarted flag tells the abort
 * helper whether a transaction was opened, and the response state is either the exception's error
 * code or StateFailed.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.Xml.ENOIEFPreviewFileDownloadRequest;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFPreviewFileCommandHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Handles the preview file download command for a list of objects, with the same transaction shape
 * as the search manager.
 */
public class ENOIEFPreviewFileCommandManager extends ENOIEFManager {
	/**
	 * Name of the profiler section that times the parsing of the object list from the request XML.
	 */
	private String PROFILING_PREPAREOBJECTLIST = "ENOIEFCheckoutExRequest::prepareObjectList";

	private ENOIEFResourceBundleServicesItf serverResourceBundle = null;

	/**
	 * Keeps the servlet parameter table in the inherited field and fetches the resource bundle
	 * services once for this instance.
	 */
	public ENOIEFPreviewFileCommandManager (Hashtable htServParamTable) {
		super();
		this.parametersTable = htServParamTable;
		serverResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
	}

	public IEFServerResponse handlePreviewForObjects(Hashtable htServParamTable, Object requestXML, MCADIntegrationSessionData sessionData) {
	    Context ctx = null;
		IEFXContext wrapperContext= null;
		String transactionUID = "";
		// Set to true only after startTransaction returns, so a failure before or inside the start
		// is reported to the abort helper as "not started".
		boolean transactionStarted = false;
		ENOIEFXManageContextHelper manageContextHelper= null;

		IEFServerResponse response = null;
		// The plain session context, not the wrapper, is used for the protocol check and for
		// building error messages in every catch block.
		ctx = sessionData.getContext();
	    sessionData.getLogger();

		String protocolVersion;
		String messageKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
        try {
    		protocolVersion = (String) htServParamTable.get("version");
    	    ENOIEFProtocolValidationHelper protocolValidationHelper = new ENOIEFProtocolValidationHelper(ctx, sessionData);
    	    protocolValidationHelper.compatibilityCheckForProtocol("previewFileDownload", protocolVersion);
    		// Profiling is optional: the profiler stays null when the thread has no registry or no
    		// entry under the invoke-manager key, and every profiler call below checks for null
    		// first.
    		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
    		Profiler profiler = null;
    		if (profilerRegistry != null) {
    			profiler = (Profiler) profilerRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
    		}

    		transactionUID = getServletParameter(htServParamTable,
                    "TransactionUID");

    		manageContextHelper = new ENOIEFXManageContextHelper(sessionData);
            // The wrapper context is looked up by transaction UID; the same UID is later used to
            // close it on both the success and the failure paths.
            wrapperContext = manageContextHelper.getContext(transactionUID);
            ENOIEFLogger.logDebug("-Preview(): getcontext: for-transid->" + transactionUID + "---user-->" + sessionData.getLoginUser() + "---got-->" + wrapperContext);
            updateThread(Thread.currentThread(), wrapperContext);

    	    String integrationName = getServletParameter(htServParamTable,
                    "IntegrationName");

    	    IEFXmlNode commandXML = (IEFXmlNode)requestXML;
    	    ENOIEFLogger.logDebug("[ENOIEFPreviewFileCommandManager.handlePreviewForObjects] commandContent :"+commandXML.getXmlString());
    	    if (profiler != null) {
    	    	 profiler.start(this.PROFILING_PREPAREOBJECTLIST);
    	    }
            // The object list is parsed before any transaction starts, so malformed request XML
            // fails without a transaction to roll back.
            List objectsList = ENOIEFPreviewFileDownloadRequest.prepareObjectList(commandXML);

            Map mapContext = new HashMap();
            IENOXConfigurator configurator = (IENOXConfigurator)sessionData.getConfigurator();
    	    // The CAD entry depends on the configurator. If it exists and reports the integration
    	    // as UPS-specific, the map gets the CAD origin. Otherwise, including when no
    	    // configurator is set, it gets the CAD tool mapped from the integration name.
    	    if(null!=configurator && configurator.isUPSSpecificIntegration(integrationName)) {
    	    	String origin = configurator.getCadOriginFor(integrationName);
    	    	mapContext.put(ENOXDeclarations.sCADOrigin, origin);
    	    }else {
    	    	mapContext.put(ENOXDeclarations.sCADTool,
                    ENOXIEFMappings.getENOXCADTool(integrationName));
    	    }
            // The integration name is added on both branches, so the map always holds it plus one
            // of origin or tool.
            mapContext.put(ENOXDeclarations.sCADIntegration, integrationName);
            // startTransaction receives the context map built above, and the handler below runs
            // inside the transaction it opens.
            wrapperContext.startTransaction(false, mapContext);
            transactionStarted = true;
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFPREVIWFILECOMMANDHANDLER_HANDLEPREVIEWFOROBJECT);
            }
            ENOIEFPreviewFileCommandHandler previewFileCommandHandler = new ENOIEFPreviewFileCommandHandler(sessionData, wrapperContext, objectsList);
            IEFXmlNode previewFileCommandXML = previewFileCommandHandler.handlePreviewForObject(commandXML ,integrationName);

            ENOIEFLogger.logDebug("[ENOIEFPreviewFileCommandManager.handlePreviewForObjects] Preview information: "+previewFileCommandXML.getXmlString());
            // The transaction ends before the response is built. If ending or closing throws,
            // control moves to a catch block, which aborts and returns a failure instead.
            endTransactionCloseContext(manageContextHelper, wrapperContext, transactionUID);
            response = getResponseObject(previewFileCommandXML, "StateSuccessful");

        }
        catch (InvocationTargetException ite)
		{
        	// Reflection wrapper failures are reported with the generic StateFailed state, not an
        	// error code.
        	abortTransactionCloseContext(manageContextHelper, wrapperContext, transactionUID, transactionStarted);
			String errorMesg = generateErrorMessage(ctx, sessionData, ite);
			response = getResponseObject(errorMesg, "StateFailed");
		}
        catch (ENOIEFServerException mcadServerException)
		{
        	abortTransactionCloseContext(manageContextHelper, wrapperContext, transactionUID, transactionStarted);
			// Server exceptions supply their own error code, which becomes the response state in
			// place of StateFailed.
			String exceptionCode = mcadServerException.getErrorCode();
			String errorMesg =  generateErrorMessage(ctx, sessionData, mcadServerException);
			response = getResponseObject(errorMesg,	exceptionCode);
		}
		catch (MCADServerException mcadServerException)
		{
			// abort Transaction and close Context
			abortTransactionCloseContext(manageContextHelper, wrapperContext, transactionUID, transactionStarted);
			String exceptionCode = mcadServerException.getErrorCode();
			String errorMesg =  generateErrorMessage(ctx, sessionData, mcadServerException);
			response = getResponseObject(errorMesg,	exceptionCode);
		}
    	catch(Throwable e)
    	{
    		// abort Transaction and close Context
    		abortTransactionCloseContext(manageContextHelper, wrapperContext, transactionUID, transactionStarted);
            // Any other failure, including casts and unchecked errors, is reported as StateFailed
            // after the same abort and close step.
            String errorMesg = generateErrorMessage(ctx, sessionData, e);
        	response = getResponseObject(errorMesg, "StateFailed");
    	}
	    // Exactly one branch assigns the response, so the method returns a non-null response
	    // unless getResponseObject itself returns null.
	    return response;
	}
}
