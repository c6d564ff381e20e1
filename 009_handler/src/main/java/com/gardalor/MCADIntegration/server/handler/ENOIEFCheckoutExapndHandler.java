/*
 * Runs the checkout expand command on a worker thread and leaves an XML response, or error
 * details, in the state it inherits from ENOIEFBeanThread. One of the two constructors must supply
 * either the declared objects or a ready product structure before run is called. run opens a
 * transaction on the IEFXContext and has the "All_REL" expander build the structure. It then
 * completes mapping and validation, optionally loads stream info, manages graphical properties and
 * identifies the objects. Finally it builds the response and ends the transaction. Failures are
 * turned into errorMessage and errorCode. The finally block marks the handler complete, aborts and
 * closes the context on cancel or failure, and writes a monitoring record.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFAttribSync;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckoutExResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFExpanderFactory;
import com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFExapnderItf;
import com.gardalor.MCADIntegration.server.helper.ENOIEFObjectIdentification;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFStreamInfoServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * This class implements the command handler for the checkout 'expand' command.
 *
 *
 */
public class ENOIEFCheckoutExapndHandler extends ENOIEFBeanThread {

    MCADIntegrationSessionData integSessionData = null;
    IEFXContext enocontext = null;
    /**
     * Input structure from the second constructor; run replaces it with whatever the expander
     * returns.
     */
    ENOIEFProductStructureItf productStructure = null;
    ENOIEFCheckoutCriteriaObjectItf criteriaObject = null;
    private ENOIEFXManageContextHelper manageContext = null;
    /**
     * Declared objects from the first constructor; their count also names the monitoring
     * operation.
     */
    List<ENOIEFObjectItf> decObjects = null;
    ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject = null;
    /**
     * Label of the profiler step that times building the XML response.
     */
    private String PROFILING_GETRESPONSE = "ENOIEFCheckoutExResponse::getResponse";
    private ENOIEFGlobalConfigObjectItf globalConfigObject = null;
    private String integrationName = null;
    /**
     * Protocol version from the criteria; run uses it, together with the mode, to decide whether
     * stream info is fetched.
     */
    private float fProtocolVersion;
    private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;
    /**
     * Activity monitoring logger; it receives one JSON record per run, and only when its debug
     * level is on.
     */
    static XLogger loggerMonitoring = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");

    /**
     * Constructor.
     *
     * @param integSessionData
     * @param enocontext
     * @param manageContext
     * @param transactionUID
     * @param decObjects
     * @param criteriaObject
     * @param cadobjDetailsCriteriaObject
     * @param enoIEFSrvResourceBundle
     * @throws MCADServerException
     */
    public ENOIEFCheckoutExapndHandler(MCADIntegrationSessionData integSessionData, IEFXContext enocontext, ENOIEFXManageContextHelper manageContext, String transactionUID, List<ENOIEFObjectItf> decObjects, ENOIEFCheckoutCriteriaObjectItf criteriaObject,
            ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject, ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle) throws MCADServerException {

        // The two constructors differ only in setting decObjects or productStructure; the other
        // stays null, and run passes both to the expander factory.
        try {
            this.enocontext = enocontext;
            this.criteriaObject = criteriaObject;
            this.integSessionData = integSessionData;
            this.manageContext = manageContext;
            this.transactionUID = transactionUID;
            this.decObjects = decObjects;
            this.cadobjDetailsCriteriaObject = cadobjDetailsCriteriaObject;
            // The command's cse value is the integration name used for the global config lookup,
            // the transaction parameters and the monitoring record.
            integrationName = criteriaObject.getCommandObject().getCse();
            globalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
            fProtocolVersion = criteriaObject.getProtocalVersion();
            this.enoIEFSrvResourceBundle = enoIEFSrvResourceBundle;
        } catch (Exception e) {
            // Any failure while reading the criteria or the global config is handed to the managed
            // exception factory with the handler-creation message key.
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandHandlerFailed", null, e);
        }
    }

    /**
     * Constructor.
     *
     * @param integSessionData
     * @param enocontext
     * @param manageContext
     * @param transactionUID
     * @param productStructure
     * @param criteriaObject
     * @param cadobjDetailsCriteriaObject
     * @param enoIEFSrvResourceBundle
     * @throws MCADServerException
     */
    public ENOIEFCheckoutExapndHandler(MCADIntegrationSessionData integSessionData, IEFXContext enocontext, ENOIEFXManageContextHelper manageContext, String transactionUID, ENOIEFProductStructureItf productStructure,
            ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject, ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle) throws MCADServerException {
        try {
            this.enocontext = enocontext;
            this.criteriaObject = criteriaObject;
            this.integSessionData = integSessionData;
            this.manageContext = manageContext;
            this.transactionUID = transactionUID;
            this.productStructure = productStructure;
            this.cadobjDetailsCriteriaObject = cadobjDetailsCriteriaObject;
            integrationName = criteriaObject.getCommandObject().getCse();
            globalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
            fProtocolVersion = criteriaObject.getProtocalVersion();
            this.enoIEFSrvResourceBundle = enoIEFSrvResourceBundle;
        } catch (Exception e) {
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandHandlerFailed", null, e);
        }
    }

    /**
     * This method will be called when Thread starts with request. This method will implements the expand logics and prepare the response in xml
     */
    public void run() {
        if (ENOIEFLogger.isDebugTraceEnabled()) {
            ENOIEFLogger.logDebug("ENOIEFCheckoutExapndHandler::run Entering...");
        }

        // Becomes serverResponse on success, holding the XML under the key "xmlresponse".
        Hashtable hashtable = new Hashtable();
        Date startTimestampOfTransaction = new Date();
        // Operation label for monitoring: three declared objects give "CHECKOUT_3", and a null
        // list gives "CHECKOUT_0".
        String duration = "CHECKOUT_";
        // Tells the finally block whether a transaction is still open and must be aborted on
        // failure.
        boolean transactionStarted = false;

        try {
            // Profiling is optional, so each profiler step below is guarded by a null check.
            ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler = null;
            if (registry != null) {
                profiler = registry
                        .get(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXPANDHANDLER_EXPAND);
            }
            Map map = new HashMap();
            IENOXConfigurator config = (IENOXConfigurator) integSessionData.getConfigurator();
            // UPS-specific integrations identify themselves to the transaction by CAD origin; all
            // others use the CAD tool mapped from the integration name.
            if( null != config && config.isUPSSpecificIntegration(integrationName)) {
                String cadOrigin = config.getCadOriginFor(integrationName);
                map.put(ENOXDeclarations.sCADOrigin, cadOrigin);
            }else{
                map.put(ENOXDeclarations.sCADTool, ENOXIEFMappings.getENOXCADTool(integrationName));
            }
            map.put(ENOXDeclarations.sCADIntegration, integrationName);

            // start user transaction
            if (profiler != null) {
                profiler.startNested(ENOXDeclarations.PROFILING_START_NAV_TRANS);
            }
            // Every later service call runs inside this transaction, so the flag is set right
            // after it succeeds.
            enocontext.startTransaction(false, map);
            transactionStarted = true;
            ENOIEFAppSerFactory.getENOIEFFileServices();

            int decObjectLength = 0;
            if (decObjects != null) {
                decObjectLength = decObjects.size();
                duration += decObjectLength;
            } else {
                duration += "0";
            }

            // The factory gets both decObjects and productStructure, one of which is null
            // depending on the constructor used.
            ENOIEFExapnderItf expander = ENOIEFExpanderFactory.getCreateClassInstance("All_REL", integSessionData, criteriaObject, decObjects, productStructure);

            // expand start
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
            }
            // The expanded structure overwrites the field, and every later step works on this
            // result.
            productStructure = expander.expand(enocontext);
            // now validate
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_COMPLETEMAPPINGANDCHECKLICENSE);
            }
            // Uses the global config loaded in the constructor.
            expander.completeMappingAndValidationCheck(enocontext, productStructure, globalConfigObject);

            // Stream info is loaded only when the command asks for it and either the protocol is
            // at least 2.0 in "expand" mode or at least 1.0 in "path" mode. For example, version
            // 1.5 loads it for "path" but not for "expand".
            if(criteriaObject.getCommandObject().getGetstreaminfo())  {
                if ((fProtocolVersion >= 2.0 && criteriaObject.getCommandObject().getMode().equalsIgnoreCase("expand")) ||
                        ((fProtocolVersion >= 1.0) && criteriaObject.getCommandObject().getMode().equalsIgnoreCase("path"))) {

                    ENOIEFStreamInfoServicesItf streamInfoService = ENOIEFAppSerFactory.getENOIEFStreamInfoServices();
                    // get additional stream informations on all the files from slot in one go
                    if (profiler != null) {
                        profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSTREAMINFOSERVICESITF_GETALLSTREAMINFO);
                    }
                    // A single call covers every object of the structure rather than one call per
                    // file.
                    streamInfoService.getAllStreamInfo(enocontext, productStructure.getAllObjects(), criteriaObject, globalConfigObject);
                }
            }

            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_MANAGEGRAPHICALPROPERTIES);
            }
            expander.manageGraphicalProperties(enocontext, productStructure);

            ENOIEFObjectIdentification objectIdentification = new ENOIEFObjectIdentification(enocontext, integSessionData, criteriaObject.getCommandObject().getCse(), cadobjDetailsCriteriaObject);
            // Identification runs over the whole expanded structure before the response is built
            // from it.
            objectIdentification.identifyObject(productStructure.getAllObjects());

            String integration = criteriaObject.getCommandObject().getCse();
            // A local copy looked up again for the same integration; it shadows the field and
            // feeds the attribute sync used by the response builder.
            ENOIEFGlobalConfigObjectItf globalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integration);
            ENOIEFAttribSync objAttribSync = new ENOIEFAttribSync(globalConfigObject);
            ENOIEFCheckoutExResponse xmlAnalyzer = new ENOIEFCheckoutExResponse(criteriaObject, productStructure, objAttribSync, integSessionData, integration);

            // response
            if (profiler != null) {
                profiler.start(PROFILING_GETRESPONSE);
            }
            // The response is built while the transaction is still open.
            hashtable.put("xmlresponse", xmlAnalyzer.getResponse());

            // The result is published before the transaction ends. If endTransaction or
            // closeContext throws, a catch below sets isSuccessful back to false.
            serverResponse = hashtable;
            isSuccessful = true;

            // end user transaction
            if (profiler != null) {
                profiler.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
            }
            // The context is closed here on the success path; on failure or cancel the cleanup in
            // finally aborts the transaction and closes it.
            enocontext.endTransaction();
            // Cleared before the context is closed, so a failure in closeContext does not make the
            // finally block abort a transaction that has already ended.
            transactionStarted = false;

            manageContext.closeContext(enocontext, transactionUID);

        } catch (ENOIEFServerException ief) {
            ief.printStackTrace();
            isSuccessful = false;
            String errorcode = ief.getErrorCode();
            // The exception message is used as a resource bundle key, and the exception formats
            // the localized text.
            errorMessage = ief.prepareErrorMessage(enoIEFSrvResourceBundle.getProperty(integSessionData.getContext(), ief.getMessage()));

            if (ENOIEFLogger.isErrorTraceEnabled()) {
                ENOIEFLogger.logError(ief.getMessage(), ief);
                ENOIEFLogger.logError(errorMessage, ief);
            }

            this.errorCode = errorcode;
            // Adds short messages to the error info maps in place, so the same list assigned next
            // carries them.
            updateErrorInfoList(enocontext,ief.getExtraInformationList());
            errorInfoList = ief.getExtraInformationList();

        } catch (MCADServerException mcse) {
            mcse.printStackTrace();
            isSuccessful = false;
            // The message takes the form "<resource text for error code>:<exception message>".
            StringBuffer message = new StringBuffer();
            String errorcode = mcse.getErrorCode();
            String messageKey = integSessionData.getStringResource(errorcode);
            message.append(messageKey);
            message.append(":");
            message.append(mcse.getMessage());
            errorMessage = message.toString();
            this.errorCode = mcse.getErrorCode();

            if (ENOIEFLogger.isErrorTraceEnabled()) {
                ENOIEFLogger.logError(mcse.getMessage(), mcse);
                ENOIEFLogger.logError(errorMessage, mcse);
            }

        } catch (Exception e) {
            e.printStackTrace();
            isSuccessful = false;
            StringBuffer message = new StringBuffer();
            String messageKey = integSessionData.getStringResource("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed");
            message.append(messageKey);
            message.append(":");
            message.append(e.getMessage());
            errorMessage = message.toString();
            if (ENOIEFLogger.isErrorTraceEnabled()) {
                ENOIEFLogger.logError(e.getMessage(), e);
                ENOIEFLogger.logError(errorMessage, e);
            }
        } finally {

            if (ENOIEFLogger.isDebugTraceEnabled()) {
                ENOIEFLogger.logDebug("ENOIEFCheckoutExapndHandler::run Exiting...");
            }

            // Set whatever the outcome, so callers polling the thread see it finish even after an
            // error.
            isCompleted = true;
            isTransactionCompleted = true;
            try {
                // find out if a 'Cancel' operation triggered this flow
                if ((isOperationCancelled() && enocontext.getSecondaryContext() != null) || (!isSuccessful && transactionStarted)) {
                    // cleanup the resources held by the enoxcontext, if task was canceled or failed
                    cleanupIEFPSUContext(enocontext);
                }
            } catch (Exception e) {
                // Cleanup errors are only printed, so the monitoring record below is still
                // written.
                e.printStackTrace();
            }

            Date endTimestampOfTransaction = new Date();

            if (loggerMonitoring.isDebugEnabled()) {
                // Start and end times span the whole run, including error handling and cleanup.
                loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(enocontext.getDBContext(), startTimestampOfTransaction, endTimestampOfTransaction, duration, integrationName));
            }
        }

    } // run()

    /**
     * Update the error info list
     * @param ctx
     * @param errorInfoList
     */

    private void updateErrorInfoList(IEFXContext ctx, List<Map<String, Object>> errorInfoList){

        // Reads each error info map, normalizes its cadid and adds a localized "shortmsg" where an
        // errorcode is present.
        Map<String, Object> item;
        String errorcode   = "";

    try {
    // A null or empty list leaves everything unchanged.
    if(errorInfoList != null && !errorInfoList.isEmpty()){

            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();

            for(int i = 0; i < errorInfoList.size(); i++) {
                    item = errorInfoList.get(i);
                    updateErrorType(item);
                    errorcode = (String) item.get("errorcode");

                    if(errorcode != null && !errorcode.isEmpty()){
                        StringBuffer message = new StringBuffer();
                        // The message key is formed by appending the item's errorcode to
                        // "mcadIntegration.Server.ErrorMessage.".
                        message.append(enoIEFSrvResourceBundle.getProperty(ctx.getDBContext(), "mcadIntegration.Server.ErrorMessage." + errorcode));
                        item.put("shortmsg", message.toString());
                    }

                    out.add(item);
            }
        }
    } catch(Exception e){
        // An exception from any item stops the loop; items already processed keep their changes.
        e.printStackTrace();
    }
}

    /**
     * Update the error type
     * @param item
     */
    private void updateErrorType(Map<String, Object> item) throws Exception{
        // Reduces the "cadid" entry to one string: a list is replaced by its first element, so
        // ["A","B"] becomes "A", and a string stays as it is.
        Object cadidObj;
        String cadidValue = "";

        cadidObj = item.get("cadid");

        if(cadidObj != null ){
            if(cadidObj instanceof List) {
                // An empty list makes get(0) throw, and the caller's catch absorbs it.
                cadidValue = ((List<String>)cadidObj).get(0);
            } else if(cadidObj instanceof String) {
                cadidValue = (String) cadidObj;
            } else {
                // Any type other than List or String throws, which ends processing in
                // updateErrorInfoList.
                throw new Exception("devloper exception, errorInfoTable does not contain String nor List");
            }
        }

        if(cadidValue != null && !cadidValue.isEmpty()){
            // The three-argument replace changes the entry only while it still holds the original
            // value, which is true here. Empty values are left untouched.
            item.replace("cadid", item.get("cadid"), cadidValue);
        }
    }


    /**
     * This is cleanup function called from Run, to cleanup IEFPSUContext and other resources
     * @param enocontext The only argument to cleanupIEFPSUContext.
     * @throws Exception
     */

    private void cleanupIEFPSUContext(IEFXContext enocontext) throws Exception {
        // The transaction is aborted before the context is closed, and the transaction id is
        // removed from the session only after both succeed.
        try {
            // disconnect with ENOX
            enocontext.abortTransaction();
            enocontext.close();
            integSessionData.removeTransactId(transactionUID);
            System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "ENOIEFCheckoutExapndHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext successful");
        } catch (Exception ex) {
            System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "ENOIEFCheckoutExapndHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext error ->");
            ex.printStackTrace();
            // Rethrown so that run's finally block sees the failure; it only prints it.
            throw ex;
        }
    }

} // class ENOIEFCheckoutExapndHandler
