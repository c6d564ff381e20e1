/*
 * Serves the "localRecognition" command and returns the handler's result table as a
 * StateSuccessful response. After the protocol check it parses the request twice: once into a
 * recognition object and once into a product structure. The structure is classified against the
 * global config object, then updated and validated through the data model helper, all before any
 * transaction starts. The handler then fetches the result inside a transaction. Nested finally
 * blocks end the transaction and close the wrapper context whether the fetch succeeds or throws.
 * Failures never abort a transaction here; they only map to an error code, or to the messageKey
 * text for unexpected Throwables.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFSyncLocalRecognitionRequest;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSyncLocalRecognitionObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFSyncLocalRecognitionHandler;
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
 * <code>ENOIEFSyncLocalRecognitionManager</code> handles the LocalRecognition functionality
 * of Sync Tool.
 */
public class ENOIEFSyncLocalRecognitionManager extends ENOIEFManager {

    /**
     * Constructor for <code>ENOIEFSyncLocalRecognitionManager</code> class
     *
     * @param htServParamTable A Hashtable containing different parameter in key-value pair
     */
    public ENOIEFSyncLocalRecognitionManager(Hashtable htServParamTable) throws Exception {
        // Keeps the servlet parameter table in the field inherited from ENOIEFManager.
        super();
        this.parametersTable = htServParamTable;
    }

    /**
     * Get the required LRD information in form of CDATA section
     *
     * @param htServParamTable A Hashtable containing different parameter in key-value pair
     * @param requestXML The LRD request in xml format
     * @param sessionData A MCADIntegrationSessionData object
     * @return <code>IEFServerResponse</code> object on the basis of transaction
     * @throws Exception if any exception occur during the process
     */
    public IEFServerResponse getLRDDetails(Hashtable htServParamTable,
            Object requestXML,
            MCADIntegrationSessionData sessionData) throws Exception {

        // The plain session context is used for the protocol check and for building error
        // messages.
        Context ctx = sessionData.getContext();
        IEFServerResponse response = null;
        // Unlike the other managers, this key is used as the response state when an unexpected
        // Throwable is caught.
        String messageKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
        String protocolVersion;
        try {
            protocolVersion = (String) htServParamTable.get("version");
            ENOIEFProtocolValidationHelper protocolValidationHelper = new ENOIEFProtocolValidationHelper(
                    ctx, sessionData);
            // If the check throws, control goes straight to a catch block; nothing has been opened
            // yet at that point.
            protocolValidationHelper.compatibilityCheckForProtocol(
                    "localRecognition", protocolVersion);

            // The profiler is optional; it stays null when the thread has no registry, and every
            // profiling call checks for that.
            Profiler profiler = null;
            ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
            if (profilerRegistry != null) {
                profiler = (Profiler) profilerRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
            }

            // Both parameters are read inside the try, so a failure here is also turned into an
            // error response.
            String integrationName = getServletParameter(htServParamTable,
                    "IntegrationName");
            String transactionUID = getServletParameter(htServParamTable,
                    "TransactionUID");

            // The global config object for the integration drives both the classification and the
            // validation below.
            ENOIEFGlobalConfigObjectItf configObj = sessionData.getENOIEFGlobalConfigObject(sessionData.getContext(), integrationName);
            ENOIEFXManageContextHelper manageContextHelper = new ENOIEFXManageContextHelper(sessionData);
            // The context is fetched before parsing and classification, but the transaction starts
            // only after the data model work succeeds.
            IEFXContext wrapperContext = manageContextHelper.getContext(transactionUID);
            IEFXmlNode commandXML = (IEFXmlNode) requestXML;

            // Get the object representation of xml
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSYNCLOCALRECOGNITION_GETOBJECT);
            }
            // The recognition object and the product structure are built separately from the same
            // request node; both go to the handler.
            ENOIEFSyncLocalRecognitionObjectItf localRecoObj = ENOIEFSyncLocalRecognitionRequest.getSyncLocalRecognitionObject(commandXML);

            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSYNCLOCALRECOGNITION_PREPAREOBJECTLIST);
            }
        // Prepare Data model
            ENOIEFProductStructureItf productStructure = ENOIEFSyncLocalRecognitionRequest.prepareObjectList(commandXML);

            // classify the product structure and update the data model
            ENOIEFClassificationSerFactory.getENOIEFClassifier().classify(configObj, productStructure);

            // Order matters here: classify, then updateDataModel, then validateDataModel, so
            // validation checks the structure as classification and update left it.
            ENOIEFDataModelHelperItf dataModelHelper = ENOIEFClassificationSerFactory.getENOIEFDataModelHelper();
            dataModelHelper.updateDataModel(productStructure);
            // validate the data model
            dataModelHelper.validateDataModel(productStructure, configObj);

            Map mapContext = new HashMap();
            IENOXConfigurator configurator = (IENOXConfigurator) sessionData.getConfigurator();
            // A UPS-specific integration puts its CAD origin into the map. Otherwise, also when
            // the configurator is null, the map gets the CAD tool mapped from the integration
            // name.
            if (null != configurator && configurator.isUPSSpecificIntegration(integrationName)) {
                String origin = configurator.getCadOriginFor(integrationName);
                mapContext.put(ENOXDeclarations.sCADOrigin, origin);
            } else {
                mapContext.put(ENOXDeclarations.sCADTool,
                        ENOXIEFMappings.getENOXCADTool(integrationName));
            }
            // The integration name is always added, whichever branch ran.
            mapContext.put(ENOXDeclarations.sCADIntegration, integrationName);
            if (profiler != null) {
                profiler.startNested(ENOXDeclarations.PROFILING_START_NAV_TRANS);
            }
            // If startTransaction throws, control goes to the outer catch, because the finally
            // below is entered only after the inner try begins.
            wrapperContext.startTransaction(false, mapContext);
            // The inner try ends the transaction and closes the context on both the success and
            // the failure paths of the fetch.
            try {
            if (profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSYNCLOCALRECOGNITION_LRDINFO);
            }

            // Get the Local recognition Information
            ENOIEFSyncLocalRecognitionHandler localRecoHandler = new ENOIEFSyncLocalRecognitionHandler(
                    sessionData, wrapperContext, localRecoObj, productStructure);
            // The handler returns a Hashtable, which is passed unchanged to getResponseObject.
            Hashtable xmlString = localRecoHandler.fetchLRDInfo();

            response = getResponseObject(xmlString,
                    "StateSuccessful");
            if (profiler != null) {
                profiler.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
            }
            } finally {
                // The nested finally closes the context even if endTransaction throws. In that
                // case the success response set above is replaced, because the exception reaches
                // an outer catch that builds an error response.
                try {
                    wrapperContext.endTransaction();
                } finally {
                    manageContextHelper.closeContext(wrapperContext, transactionUID);
                }
            }

        } catch (ENOIEFServerException mcadServerException) {
            // Server exceptions set the response state to their own error code.
            String exceptionCode = mcadServerException.getErrorCode();
            String errorMesg = generateErrorMessage(ctx, sessionData,
                    mcadServerException);
            response = getResponseObject(errorMesg, exceptionCode);
        } catch (MCADServerException mcadServerException) {
            String exceptionCode = mcadServerException.getErrorCode();
            String errorMesg = generateErrorMessage(ctx, sessionData,
                    mcadServerException);
            response = getResponseObject(errorMesg, exceptionCode);
        } catch (Throwable e) {
            // Any other failure returns the messageKey text as the response state, with the
            // generated error message.
            String errorMesg = generateErrorMessage(ctx, sessionData, e);
            response = getResponseObject(errorMesg, messageKey);
        }
        // Every catch block assigns the response, so the declared Exception is not thrown for
        // failures inside the try.
        return response;
    }

}
