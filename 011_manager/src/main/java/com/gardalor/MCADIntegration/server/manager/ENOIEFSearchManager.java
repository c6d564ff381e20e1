/*
 * Runs the "search" command. It validates the protocol version, gets the wrapper context for the
 * transaction UID, binds the thread to it and builds a context map of CAD entries. It then starts
 * a transaction, converts the request XML into a search object and lets the search handler produce
 * the result XML. On success the transaction ends and the context is closed before the result is
 * wrapped as StateSuccessful. Each catch block aborts the transaction and closes the context, and
 * a flag records whether the transaction had started. Server exceptions supply their error code as
 * the response state; other failures report StateFailed.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.Xml.ENOIEFSearchRequest;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFSearchHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.beans.MCADMxUtil;
import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.MCADLogger;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * <code>ENOIEFSearchManager</code> class manages search command coming from
 * client or from UI.
 */
public class ENOIEFSearchManager extends ENOIEFManager {

    /**
     * Name of the profiler section that times turning the request XML into a search object.
     */
    private String PROFILING_GETSEARCHOBJECT = "ENOIEFSearchRequest::getSearchObject";
    private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;

    /**
     * Constructor for <code>ENOIEFSearchManager</code> class
     *
     * @param htServParamTable A Hashtable containing different parameter in key-value pair
     */
    public ENOIEFSearchManager(Hashtable htServParamTable) {
        // Keeps the parameter table in the inherited field and fetches the resource bundle
        // services once per manager instance.
        super();
        this.parametersTable = htServParamTable;
        enoIEFSrvResourceBundle = ENOIEFAppSerFactory.
                getENOIEFResourceBundleServices();
    }

    /**
     * Manages search coming from client or from UI
     *
     * @param htServParamTable A Hashtable containing different parameter in key-value pair
     * @param requestXML The Search criteria in XML format
     * @param sessionData A MCADIntegrationSessionData object
     * @return <code>IEFServerResponse</code> object on the basis of transaction
     */
    public IEFServerResponse handleSearchCommand(Hashtable htServParamTable,
            Object requestXML, MCADIntegrationSessionData sessionData) {

        // The log level passed is 3; the message labels itself with the IEFUIInfoManager name
        // rather than this class.
        MCADLogger logger = sessionData.getLogger();
        logger.log(
                "[IEFUIInfoManager.handleSearchCommand]InputStream received for Search...",
                3);
        Context ctx = sessionData.getContext();
        IEFXContext wrapperContext = null;
        ENOIEFXManageContextHelper manageContextHelper = null;

        IEFServerResponse response = null;

        MCADMxUtil mxUtil = new MCADMxUtil(ctx,
                sessionData.getResourceBundle(), sessionData.getGlobalCache());

        // Integration name and transaction UID are read before the try block, so both hold their
        // values in every catch block that calls the abort helper.
        String integrationName = getServletParameter(htServParamTable,
                "IntegrationName");

        // created a flag which will tell us whether transaction is started or
        // not while abort
        boolean transactionStarted = false;
        String transactionUID = getServletParameter(htServParamTable,
                "TransactionUID");
        String messageKey = "mcadIntegration.Server.ErrorMessage.SearchFailed";
        String protocolVersion;

        try {
            protocolVersion = (String) htServParamTable.get("version");
            ENOIEFProtocolValidationHelper protocolValidationHelper = new ENOIEFProtocolValidationHelper(
                    ctx, sessionData);
            // Throws inside the try if the command and version are not compatible, which leads to
            // the abort path; no transaction has started yet at that point.
            protocolValidationHelper.compatibilityCheckForProtocol(
                    "search", protocolVersion);

            ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();

            Profiler profiler = null;
            // The profiler is optional; it stays null when the thread has no registry, and every
            // profiling call below checks for that.
            if (profilerRegistry != null) {
                profiler = (Profiler) profilerRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
            }

            manageContextHelper = new ENOIEFXManageContextHelper(sessionData);
            // The wrapper context registered for this transaction UID; both
            // endTransactionCloseContext and the abort helper later receive the same UID.
            wrapperContext = manageContextHelper.getContext(transactionUID);
            ENOIEFLogger.logDebug("-search(): getcontext: for-transid->" + transactionUID + "---user-->" + sessionData.getLoginUser() + "---got-->" + wrapperContext);

        	Map mapContext= new HashMap();

        	 IENOXConfigurator configurator = (IENOXConfigurator)sessionData.getConfigurator();
      	    // If a configurator exists and reports the integration as UPS-specific, the map gets
      	    // that CAD origin. Otherwise, also when the configurator is null, it gets the CAD tool
      	    // mapped from the integration name.
      	    if(null!=configurator && configurator.isUPSSpecificIntegration(integrationName)) {
      	    	String origin = configurator.getCadOriginFor(integrationName);
      	    	mapContext.put(ENOXDeclarations.sCADOrigin, origin);
      	    }else {
      	    	mapContext.put(ENOXDeclarations.sCADTool, ENOXIEFMappings.getENOXCADTool(integrationName));
      	    }

          // The thread is bound to the wrapper context after the map is built but before the
          // transaction starts.
          updateThread(Thread.currentThread(), wrapperContext);
            // The integration name goes into the map on both branches above.
            mapContext.put(ENOXDeclarations.sCADIntegration, integrationName);
            if (profiler != null) {
                // A nested profiler section covers the start of the transaction.
                profiler.startNested(ENOXDeclarations.PROFILING_START_AUTH_TRANS);
            }
            wrapperContext.startTransaction(false, mapContext);
            // Flipped only after startTransaction returns, so an exception from the start itself
            // reaches the abort helper with false.
            transactionStarted = true;
            ENOIEFSearchRequest searchRequest = new ENOIEFSearchRequest(sessionData, integrationName);

            if (profiler != null) {
            	profiler.start(PROFILING_GETSEARCHOBJECT);
            }
            // A request that is not an IEFXmlNode throws ClassCastException, which the Throwable
            // catch handles by aborting the started transaction.
            ENOIEFSearchObjectItf searchObject = searchRequest.getSearchObject((IEFXmlNode) requestXML);

            ENOIEFSearchHandler searchHandler = new ENOIEFSearchHandler(sessionData);
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSEARCHHANDLER_EXECUTE);
            }
            // The search runs through the wrapper context inside the transaction opened above.
            IEFXmlNode searchResultXML = searchHandler.execute(wrapperContext, searchObject);

    // end transaction and close context
            if (profiler != null) {
                profiler.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
            }
            // If ending the transaction or closing the context throws, the success response is
            // never built and a catch block returns a failure instead.
            endTransactionCloseContext(manageContextHelper, wrapperContext, transactionUID);

            response = getResponseObject(searchResultXML,
                    "StateSuccessful");

        } catch (InvocationTargetException ite) {
            abortTransactionCloseContext(manageContextHelper, wrapperContext,
                    transactionUID, transactionStarted);
            // InvocationTargetException is reported with the generic StateFailed state.
            String errorMesg = generateErrorMessage(ctx, sessionData, ite);
            response = getResponseObject(errorMesg, "StateFailed");
        } catch (ENOIEFServerException mcadServerException) {
            abortTransactionCloseContext(manageContextHelper, wrapperContext,
                    transactionUID, transactionStarted);
            // The exception's own error code becomes the response state, so the client sees a
            // specific failure state, not StateFailed.
            String exceptionCode = mcadServerException.getErrorCode();
            String errorMesg = generateErrorMessage(ctx, sessionData,
                    mcadServerException);
            response = getResponseObject(errorMesg, exceptionCode);
        } catch (MCADServerException mcadServerException) {
            abortTransactionCloseContext(manageContextHelper, wrapperContext,
                    transactionUID, transactionStarted);
            String exceptionCode = mcadServerException.getErrorCode();
            String errorMesg = generateErrorMessage(ctx, sessionData,
                    mcadServerException);
            response = getResponseObject(errorMesg, exceptionCode);
        } catch (Throwable e) {
            abortTransactionCloseContext(manageContextHelper, wrapperContext,
                    transactionUID, transactionStarted);
            // Covers every other failure, including casts and unchecked errors, with the same
            // abort and close step.
            String errorMesg = generateErrorMessage(ctx, sessionData, e);
            response = getResponseObject(errorMesg, "StateFailed");
        }

        // Exactly one branch has assigned the response by this point.
        return response;
    }

}
