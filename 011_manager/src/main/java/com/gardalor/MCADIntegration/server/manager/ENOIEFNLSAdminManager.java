/*
 * Answers a client request for the NLS data of admin types and wraps the result in a server
 * response. It reads the transaction id, gets the wrapper context for that transaction, binds the
 * current thread to the session's security context, and checks the protocol version for the
 * "getNlsForAdminTypes" command. It then reads the language from the request node and passes the
 * node, session data and wrapper context to the NLS type handler. Any Throwable raised inside the
 * try block becomes a StateFailed response that carries the exception message, so the method
 * itself returns normally.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.gardalor.MCADIntegration.server.handler.ENOIEFGetNLSTypeHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.MCADLogger;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.Hashtable;

import matrix.db.Context;

/**
 * Unlike the other managers in this package, this one never starts, ends or aborts a transaction
 * on the wrapper context; it only passes that context to the handler.
 */
public class ENOIEFNLSAdminManager extends ENOIEFManager
{

    /**
     * NLS Admin
     *
     * @param parametersTable
     */
    public ENOIEFNLSAdminManager(Hashtable parametersTable) {
        // Stores the table in the field inherited from ENOIEFManager; the request method takes its
        // own table argument and reads from that instead.
        this.parametersTable = parametersTable;
    }
    /**
     * Returns NLS of Admin for supplied types
     *
     * @param parametersTable A Hashtable containing different parameter in key-value pair
     * @param inputStreamFromClient Request XML node sent by the client
     * @param sessionData A MCADIntegrationSessionData object
     * @return <code>IEFServerResponse</code> object on the basis of transaction
     */
    public IEFServerResponse getNLSForAdminTypes(Hashtable parametersTable, Object inputStreamFromClient, MCADIntegrationSessionData sessionData) {
        Context context = null;
        IEFXContext wrapperContext = null;
        String transactionId = null;
        IEFServerResponse deletecontextNLSData = null;
        MCADLogger mcadLogger = sessionData.getLogger();
        // The transaction id and context lookup run before the try block, so an exception thrown
        // here reaches the caller and is not turned into a StateFailed response.
        transactionId = getServletParameter(parametersTable, "TransactionUID");
        ENOIEFXManageContextHelper manageContextHelper = new ENOIEFXManageContextHelper(sessionData);
        wrapperContext = manageContextHelper.getContext(transactionId);

        try {
            // Uses the session's security context (getSecContext), not getContext; this context
            // feeds the thread binding, the protocol check and the handler.
            context = sessionData.getSecContext();
            updateThread(Thread.currentThread(), context);
            mcadLogger.log("[ENOIEFNLSAdminManager.getNLSForAdminTypes]InputStream received from Client...", 3);
            String protocolVersion = (String) parametersTable.get("version");
            ENOIEFProtocolValidationHelper protocolValidationHelper = new ENOIEFProtocolValidationHelper(context, sessionData);
            // A protocol mismatch that throws is caught below and returned as StateFailed with the
            // exception message.
            protocolValidationHelper.compatibilityCheckForProtocol("getNlsForAdminTypes", protocolVersion);
            // The input must already be a parsed IEFXmlNode; any other object causes a
            // ClassCastException, which the catch reports as a failure.
            IEFXmlNode command = (IEFXmlNode) inputStreamFromClient;
            // The language attribute goes into the handler's constructor, so the handler is
            // created per request and bound to one language.
            String language = command.getAttribute("language");
            ENOIEFGetNLSTypeHandler getNLSTypeHandler = new ENOIEFGetNLSTypeHandler(context, language, sessionData);
            IEFXmlNode returnData = getNLSTypeHandler.getNLSForAdminTypes(context, command, sessionData, wrapperContext);
            deletecontextNLSData = getResponseObject(returnData, "StateSuccessful");
        } catch (Throwable t) {

            // getMessage can be null for exceptions created without a message, and that null is
            // passed on unchanged as the failure text.
            String message = t.getMessage();
            mcadLogger.printStackTrace(t);
            deletecontextNLSData = getResponseObject(message, "StateFailed");
        }
        return deletecontextNLSData;
    }
}
