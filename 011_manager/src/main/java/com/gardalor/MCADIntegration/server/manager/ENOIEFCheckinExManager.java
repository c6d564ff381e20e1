/*
 * Runs the extended checkin server commands and turns each outcome into an IEFServerResponse.
 * handleCheckinExCommand parses the docket XML into criteria objects and a product structure. It
 * then classifies, updates and validates that structure, opens an authoring transaction on the
 * context keyed by the TransactionUID parameter, and starts a checkin handler thread.
 * handleTicketProcessing passes file tickets for the same transaction to a file operation handler,
 * and handleCheckinExCommitCommand starts a commit handler thread. Each command checks protocol
 * compatibility, looks up the transaction context, binds it to the current thread, and turns any
 * exception into the result of handleAbortCommand. The client-existence timer is created by the
 * checkin command and only updated by the commit command.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckinExRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFLockUnlockReq;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLockUnlockDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFBeanThread;
import com.gardalor.MCADIntegration.server.handler.ENOIEFCheckinHandler;
import com.gardalor.MCADIntegration.server.handler.ENOIEFCommitHandler;
import com.gardalor.MCADIntegration.server.handler.ENOIEFFileOperationHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFCheckinOperationIdentifier;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * ENOIEFCheckinExManager is a Manager class for Docket execute commands.
 * This class has handle{CommandName} methods for each command in the
 * docket.
 */
public class ENOIEFCheckinExManager extends ENOIEFManager 
{
    /** Profiling key for the createStructure() method */
    private String PROFILING_CREATESTRUCTURE = "ENOIEFCheckinExRequest::createStructure";
    /** Profiling key for the getResponseObject() method */
    private String PROFILING_GETRESPONSEOBJECT = "ENOIEFCheckinExManager::getResponseObject";
    /** Profiling key for the getCommandObject() method */
    private String PROFILING_GETCOMMANDOBJECT = "ENOIEFCheckinExRequest::getCommandObject";
    /**
     * Fetched once per manager instance in the constructor.
     */
    private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;
    /**
     * Instance state rather than a local: each handleCheckinExCommand call replaces it before
     * using it to fill the CAD origin into the criteria object.
     */
    private ENOIEFExistingObjectItf existingObject = null;
    /**
     * Constructor.
     * @param htValues parameter values from Servlet
     */
    public ENOIEFCheckinExManager(Hashtable htValues) {
        // Stores the servlet parameters and fixes the operation name in fields inherited from
        // ENOIEFManager.
        parametersTable = htValues;
        operationName = "checkinEx";
        enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
    }

    /**
     * Orchestrates the processing of the checkin tickets passed by worker threads.
     * @param htValues The set of values passed in as parameters in the URL from CAD
     * @param objTickets The passed in ticket objects
     * @param mcadSrvSession The session data
     * @return response indicating status
     */
    public IEFServerResponse handleTicketProcessing(Hashtable htValues,
                                                    Object objTickets, 
                                                    MCADIntegrationSessionData mcadSrvSession) {
        
        // Holds either the success response or the abort response from a catch branch; the method
        // always returns it cast to IEFServerResponse.
        Object objReturn = null;
        MCADServerLogger mcadLog = mcadSrvSession.getLogger();      
        String sKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
        List tickets = null;
        String sErrMsg = null;
        String sErrorCode = null;
        IEFXContext context = null;
        String sIntegName = null;
        // Fetched before the try block so that every catch branch can use it to generate the error
        // message.
        Context mxContext = mcadSrvSession.getSecContext();
        try {
            if (ENOIEFLogger.isDebugTraceEnabled()) {
                ENOIEFLogger.logDebug("Thread ID:handleTicketProcessing- "+Thread.currentThread().getId() +
                        " For "+Thread.currentThread().getName()); 
            }
            // If the compatibility check throws, control goes straight to a catch branch before
            // any transaction context is looked up.
            String sProtocolVersion = (String) htValues.get("version");
            ENOIEFProtocolValidationHelper enoiefProtocolValidationHelper = 
                new ENOIEFProtocolValidationHelper(mxContext, mcadSrvSession);
            enoiefProtocolValidationHelper.compatibilityCheckForProtocol("checkinEx",sProtocolVersion);
            // Profiling is optional: the registry or the profiler may be null, and every later
            // profiler call is guarded by a null check.
            ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance(); 
            Profiler profiler = null; 
            if(profilerRegistry!=null){ 
                profiler = profilerRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER); 
            }
      
            sIntegName = getServletParameter(htValues, "IntegrationName");
            // A ticket object that is not a List raises ClassCastException here, which reaches the
            // Throwable branch and is reported with the generic CommandExecutionFailed key.
            tickets = (List)objTickets;
            String sTransId = getServletParameter(htValues, "TransactionUID");       
            ENOIEFXManageContextHelper xManageContextHelper = new ENOIEFXManageContextHelper(mcadSrvSession);
			// The context is found through the TransactionUID parameter, which ties this call to
			// the transaction opened by the checkinEx command.
			context = xManageContextHelper.getContext(sTransId);
            if (ENOIEFLogger.isDebugTraceEnabled()) {
                ENOIEFLogger.logDebug("-checkin Tickets(): getcontext: for-transid->"+sTransId+"---user-->"+mcadSrvSession.getLoginUser()+"---got-->"+context); 
            }
            // Binds the current thread to the transaction context before the file handler runs
            // under it.
            updateThread(Thread.currentThread(), context); 
            if(profiler!=null) { 
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFILEOPERATIONHANDLER_GETMULTIPLETICKETSFORCHECKIN);
            } 
            ENOIEFFileOperationHandler enoIEFFileOperationHandler = new ENOIEFFileOperationHandler(mcadSrvSession, mxContext,context, sIntegName);
            // The Hashtable returned for the tickets becomes the payload of a response marked
            // StateSuccessful.
            Hashtable sResponse = enoIEFFileOperationHandler.getMultipleTicketsForCheckin(tickets,sIntegName);      
            IEFServerResponse enoIEFServerResponse = getResponseObject(sResponse, "StateSuccessful");
            objReturn = enoIEFServerResponse;  
            // Reached only after every earlier step has succeeded and the response has been built.
            xManageContextHelper.closeContext(context, sTransId);
        } catch (ENOIEFServerException enoExp) {
            // Server exceptions forward their own error code to handleAbortCommand.
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, enoExp);
            sErrorCode = enoExp.getErrorCode();
            objReturn = handleAbortCommand(htValues, objTickets, mcadSrvSession, sErrMsg, sErrorCode);
        } catch(MCADServerException mcadExp) {
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, mcadExp);
            sErrorCode = mcadExp.getErrorCode();
            objReturn = handleAbortCommand(htValues, objTickets, mcadSrvSession, sErrMsg, sErrorCode);
        } catch (Throwable th) {
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, th);
            // A Throwable carries no error code, so the resource key for a generic command failure
            // is passed in the error-code position.
            objReturn = handleAbortCommand(htValues, objTickets, mcadSrvSession, sErrMsg, sKey);
        }       
        return (IEFServerResponse)objReturn;
    }
    
    /**
     * Starts the checkin of the objects described in the passed docket XML.
     * @param htValues The set of values passed in as parameters in the URL from CAD
     * @param objDockets The passed in docket XML
     * @param mcadSrvSession The session data
     * @return response indicating status
     */
    public IEFServerResponse handleCheckinExCommand(Hashtable htValues,
                                                    Object objDockets, 
                                                    MCADIntegrationSessionData mcadSrvSession) {
        
        Object objReturn = null;
        MCADServerLogger mcadLog = mcadSrvSession.getLogger(); 
        // Taken before the try block so that the catch branches can use it.
        Context mxContext = mcadSrvSession.getSecContext();     
        String sKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
        String sErrMsg = null;
        String sErrorCode = null;
        IEFXContext context = null;
        try {
            if (ENOIEFLogger.isDebugTraceEnabled()) {
                ENOIEFLogger.logDebug("Thread ID:handlecheckinMETA- "+Thread.currentThread().getId() +
                        " For "+Thread.currentThread().getName());
            }
            
            ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance(); 
            Profiler profiler = null; 
            if(profilerRegistry!=null) { 
                profiler = profilerRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER); 
            } 
	    
            // The protocol check runs after the profiler lookup here, but still before the context
            // lookup and any docket parsing.
            String sProtocolVersion = (String) htValues.get("version");
            ENOIEFProtocolValidationHelper enoiefProtocolValidationHelper = 
                new ENOIEFProtocolValidationHelper(mxContext, mcadSrvSession);
            enoiefProtocolValidationHelper.compatibilityCheckForProtocol("checkinEx",sProtocolVersion);

            IEFXmlNode xmlDockets = (IEFXmlNode)objDockets;
            String sIntegName = getServletParameter(htValues, "IntegrationName");
            String sTransId = getServletParameter(htValues, "TransactionUID");  
            ENOIEFXManageContextHelper xManageContextHelper = new ENOIEFXManageContextHelper(mcadSrvSession);
            // Per-integration global configuration; it supplies the classification-stamp flag, the
            // classifier and validator input, and the type list lookup below.
            ENOIEFGlobalConfigObjectItf enoiefGlobalConfigObject = mcadSrvSession.getENOIEFGlobalConfigObject(mcadSrvSession.getContext(), sIntegName);
            Boolean classificationImpactOnXStamp =  enoiefGlobalConfigObject.getCheckClassifyAttrForXSStampComputation();

			// Options for the context lookup: the CAS assertion is added only when present, and
			// the classification flag only when it is a non-null true. For example, a null or
			// false flag with no assertion leaves the map empty.
			Object objCASAssertion = htValues.get(ENOXDeclarations.sCasAssertion);
            Map optionsdata = new HashMap();
            if(objCASAssertion != null){
                optionsdata.put(ENOXDeclarations.sCasAssertion, objCASAssertion );
            }
            if(classificationImpactOnXStamp!=null && classificationImpactOnXStamp.booleanValue())
            {
                optionsdata.put(ENOXDeclarations.sAddClassificationExtraStamp, classificationImpactOnXStamp);
            }

            // Unlike the other two commands, this lookup passes the options map along with the
            // transaction id.
            context = xManageContextHelper.getContext(sTransId,optionsdata);
            if (ENOIEFLogger.isDebugTraceEnabled()) {
                ENOIEFLogger.logDebug("-handleCheckinExCommand:metadata(): getcontext: for-transid->"+sTransId+"---user-->"+mcadSrvSession.getLoginUser()+"---got-->"+context);
            }
            updateThread(Thread.currentThread(), context); 
            if(profiler!=null) {
                profiler.start(PROFILING_GETCOMMANDOBJECT);
            } 
            // Three separate criteria objects are read from the same docket XML: checkin criteria,
            // CAD object details and lock/unlock details.
            ENOIEFCheckinCriteriaObjectItf criteriaObjectItf = ENOIEFCheckinExRequest.getCheckinCriteriaObject(xmlDockets);
            // The version string is stored here and read back as a number below, to gate import
            // handling at 5.0 and stable-ID and first-save handling at 13.0.
            criteriaObjectItf.setProtocalVersion(sProtocolVersion);
            ENOIEFCadobjDetailsCriteriaObjectItf cadobjctDetailsCriteriaObjectItf =
                ENOIEFCadObjectRequest.getCadobjDetailsCriteriaObject(xmlDockets);
            cadobjctDetailsCriteriaObjectItf.setIntent("IntentCODRegularDefault", "IntentCODForCheckinex");
            ENOIEFLockUnlockDetailsCriteriaObjectItf lockUnlockCriteriaObjectItf =
                ENOIEFLockUnlockReq.getLockUnlockDetailsCriteriaObject(xmlDockets);
            existingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();
            // Derives the CAD origin from the integration name and records it in the checkin
            // criteria object.
            existingObject.getCADOriginFromXCADIntegrationName(mcadSrvSession, sIntegName,criteriaObjectItf);
            ENOIEFCheckinExRequest enoIEFCheckinRequest =
                new ENOIEFCheckinExRequest(mcadSrvSession, criteriaObjectItf);
            // The new product structure is taken before createStructure runs and is later passed
            // to the checkin handler alongside the built structure.
            ENOIEFProductStructureItf productStructureItfNew = enoIEFCheckinRequest.getNewProductStructure();
            if(profiler!=null) { 
                profiler.start(PROFILING_CREATESTRUCTURE);
            } 
            // The order is fixed: build the structure, classify it, update the data model,
            // validate it, and only then assign a checkin action to each object.
            ENOIEFProductStructureItf productStructureItf = enoIEFCheckinRequest.createStructure(xmlDockets);
            ENOIEFClassificationSerFactory.getENOIEFClassifier().classify(enoiefGlobalConfigObject, productStructureItf);
            ENOIEFDataModelHelperItf iEFDataModelHelperItf = ENOIEFClassificationSerFactory.getENOIEFDataModelHelper();
            iEFDataModelHelperItf.updateDataModel(productStructureItf);
            iEFDataModelHelperItf.validateDataModel(productStructureItf, enoiefGlobalConfigObject);
            ENOIEFCheckinOperationIdentifier enoiefCheckinOperationIdentifier = new ENOIEFCheckinOperationIdentifier();
            enoiefCheckinOperationIdentifier.populateObjectsWithCheckinAction(productStructureItf, criteriaObjectItf);

            // The change id is passed to the transaction as its work-under identifier; see
            // getChangeId for how it is chosen.
            String strChangeId = getChangeId(productStructureItf.getRequestObjects(),criteriaObjectItf);
            Map<String,Object> transParams = new HashMap<String,Object>();
            transParams.put(ENOXDeclarations.sWorkUnderIdentifier, strChangeId);

            // For an integration the configurator marks as UPS-specific, the CAD origin and
            // optional import settings are sent. Otherwise the CAD tool mapped from the
            // integration name is sent.
            IENOXConfigurator enoxConfigurator = (IENOXConfigurator) mcadSrvSession.getConfigurator();
            if (null != enoxConfigurator && enoxConfigurator.isUPSSpecificIntegration(sIntegName)) {
                String strCADOrigin = enoxConfigurator.getCadOriginFor(sIntegName);
                transParams.put(ENOXDeclarations.sCADOrigin, strCADOrigin);
                String strMode = criteriaObjectItf.getMode();
                // Import flags are set only when the protocol version is at least 5.0 and the mode
                // is "import", ignoring case. For example, version 4.0 in import mode adds
                // nothing.
                if(((criteriaObjectItf.getProtocalVersion() >= 5.0) && (strMode.equalsIgnoreCase("import"))))
                { 
                    transParams.put(ENOXDeclarations.sImportTransaction, true);
                    // The import source is matched ignoring case and normalised, so "PARTSUPPLY"
                    // becomes "PartSupply". Any other value marks the transaction as an import but
                    // adds no source.
                    if( criteriaObjectItf.getImportSource().equalsIgnoreCase("partsupply") ) {
                        transParams.put(ENOXDeclarations.sImportSource, "PartSupply");
                    }
                    else if( criteriaObjectItf.getImportSource().equalsIgnoreCase("toolbox") ) {
                        transParams.put(ENOXDeclarations.sImportSource, "Toolbox");
                    }
                    else if( criteriaObjectItf.getImportSource().equalsIgnoreCase("ContentCenter") ) {
                        transParams.put(ENOXDeclarations.sImportSource, "ContentCenter");
                    }						
                }
            } else {
                transParams.put(ENOXDeclarations.sCADTool, ENOXIEFMappings.getENOXCADTool(sIntegName));
            }
            // The integration name is sent in both the UPS and non-UPS cases.
            transParams.put(ENOXDeclarations.sCADIntegration, sIntegName);
            transParams.put(ENOXDeclarations.sCADIntegration, sIntegName);

            if(criteriaObjectItf.getProtocalVersion() >= 13.0)
            {
                // This key is added with an empty value only for protocol version 13.0 and above.
                transParams.put("XCAD_REV_AT_FIRST_SAVE", "");
            }
            boolean isActive = criteriaObjectItf.isStableLogicalIDActive();
            // Stable logical ID support
            if (criteriaObjectItf.getProtocalVersion() >= 13.0 && isActive){
                transParams.put(ENOXDeclarations.sStableItemsId,true);
            }
            // Authoring transaction
            if(profiler!=null) { 
                profiler.startNested(ENOXDeclarations.PROFILING_START_AUTH_TRANS);
            } 
            // The authoring transaction is started with the assembled parameters before the
            // handler thread that works inside it is created.
            context.startTransaction(true,transParams);
            if(profiler!=null) 
            { 
                    profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKINHANDLER_START); 
            } 
            // The same structure and criteria objects are handed to the handler both as
            // constructor arguments and in this keyed map.
            Map reqParam = new HashMap();
            reqParam.put("KEY_PRODUCTSTRUCTURE_REQUEST",productStructureItf);
            reqParam.put("KEY_CRITERIAOBJECT_CHECKINEX",criteriaObjectItf);
            reqParam.put("KEY_CRITERIAOBJECT_CADOBJECTDETAILS",cadobjctDetailsCriteriaObjectItf);
            reqParam.put("KEY_CRITERIAOBJECT_LOCKUNLOCK",lockUnlockCriteriaObjectItf);
            ENOIEFBeanThread enoIEFBeanThread = null;

            enoIEFBeanThread = new ENOIEFCheckinHandler(mxContext, context,productStructureItf, mcadSrvSession,sIntegName, "true", sTransId,
                    criteriaObjectItf, cadobjctDetailsCriteriaObjectItf,productStructureItfNew, reqParam);
            List<String> sTypeList = enoiefGlobalConfigObject.getTypeListForClass("TYPE_FAMILY_LIKE");

            // The handler runs asynchronously. After it starts, the client-existence timer is
            // created for it and it is registered on the session under the transaction id, so this
            // method returns without waiting.
            enoIEFBeanThread.start();
            createClientExistanceCheckTimer(mcadSrvSession,enoIEFBeanThread);
            mcadSrvSession.setOperationThread(sTransId, enoIEFBeanThread);
            if(profiler!=null) { 
                profiler.start(PROFILING_GETRESPONSEOBJECT);
            }
            // StateNotCompleted tells the caller that object creation is still running on the
            // handler thread.
            IEFServerResponse enoIEFServerResponse = 
                    getResponseObject("Checkin request processing (BO Creation) started", "StateNotCompleted");

            objReturn = enoIEFServerResponse;
        } catch (InvocationTargetException e) {
            // A reflective invocation failure has no error code of its own and is reported with
            // the generic key.
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, e);
            objReturn = handleAbortCommand(htValues, objDockets, mcadSrvSession, sErrMsg, sKey);
        } catch (ENOIEFServerException enoExp) {
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, enoExp);
            sErrorCode = enoExp.getErrorCode();
            objReturn = handleAbortCommand(htValues, objDockets, mcadSrvSession, sErrMsg, sErrorCode);
        } catch (MCADServerException mcadExp) {
            // Beyond the abort response, this branch logs the message and prints the stack trace
            // both to the MCAD logger and to standard error.
            sErrorCode = mcadExp.getErrorCode();
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, mcadExp);
            mcadLog.logDebug(this, "CRITICAL ERROR: CheckinEx: command failed. " + sErrMsg);
            mcadLog.printStackTrace(mcadExp);
            mcadExp.printStackTrace();
            objReturn = handleAbortCommand(htValues, objDockets, mcadSrvSession, sErrMsg, sErrorCode);
        } catch (Throwable th) {
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, th);
            objReturn = handleAbortCommand(htValues, objDockets, mcadSrvSession, sErrMsg, sKey);
        }       
        return (IEFServerResponse)objReturn;
    }
    
    /**
     * Starts the commit of a checkin.
     * @param htValues The set of values passed in as parameters in the URL from CAD
     * @param objCommit The passed in commit objects
     * @param mcadSrvSession The session data
     * @return response indicating status
     */
    public IEFServerResponse handleCheckinExCommitCommand(Hashtable htValues,
                                                          Object objCommit, 
                                                          MCADIntegrationSessionData mcadSrvSession) throws Exception{
        
        Object objReturn = null;
        Context mxContext = mcadSrvSession.getSecContext();      
        String sKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
        String sErrMsg = null;
        String sErrorCode = null;
        IEFXContext context = null;
        try {
            // The protocol check runs first here, before even the debug trace and profiler lookup.
            String sProtocolVersion = (String) htValues.get("version");
            ENOIEFProtocolValidationHelper enoiefProtocolValidationHelper = 
                new ENOIEFProtocolValidationHelper(mxContext, mcadSrvSession);
            enoiefProtocolValidationHelper.compatibilityCheckForProtocol("checkinEx",sProtocolVersion);
            if (ENOIEFLogger.isDebugTraceEnabled()) {
                ENOIEFLogger.logDebug("Thread ID:handleCOMMIT- "+Thread.currentThread().getId() +
                        " For "+Thread.currentThread().getName());
            }
            ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance(); 
            Profiler profiler = null; 
            if(profilerRegistry!=null){ 
                profiler = profilerRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER); 
            } 
            // The commit payload must be a Hashtable; any other type fails the cast and is
            // reported through the Throwable branch.
            Hashtable checkinCommitTable = (Hashtable)objCommit;
            String sIntegName = getServletParameter(htValues, "IntegrationName");
            String sTransId = getServletParameter(htValues, "TransactionUID");  
            ENOIEFXManageContextHelper xManageContextHelper = new ENOIEFXManageContextHelper(mcadSrvSession);
            // Looked up by transaction id alone, with no options map.
            context = xManageContextHelper.getContext(sTransId);
            if (ENOIEFLogger.isDebugTraceEnabled()) {
                ENOIEFLogger.logDebug("-handleCheckinExCommitCommand(): getcontext: for-transid->"+sTransId+"---user-->"+mcadSrvSession.getLoginUser()+"---got-->"+context);
            }
            updateThread(Thread.currentThread(), context); 
            if(profiler!=null) 
            { 
                    profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKINHANDLER_START); 
            } 
            // The commit handler receives the context helper and the commit table rather than the
            // context looked up above.
            ENOIEFCommitHandler enoIEFCommitHandler = new ENOIEFCommitHandler(mxContext, xManageContextHelper, mcadSrvSession,
                  sIntegName,sTransId,checkinCommitTable);
            enoIEFCommitHandler.start();
            // Updates the timer that the checkinEx command created so that it now follows the
            // commit thread, instead of creating a new timer.
            updateMCADBeanThreadInClientExistanceCheckTimer(mcadSrvSession,enoIEFCommitHandler);
            // Registered under the same transaction id that the checkinEx command used for its
            // handler thread.
            mcadSrvSession.setOperationThread(sTransId, enoIEFCommitHandler);
            IEFServerResponse enoIEFServerResponse = 
                getResponseObject("Checkin commit started", "StateNotCompleted");
            objReturn = enoIEFServerResponse;
        } catch (InvocationTargetException e) {
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, e);
            objReturn = handleAbortCommand(htValues, objCommit, mcadSrvSession, sErrMsg, sKey);
        } catch (ENOIEFServerException enoExp) {
            sErrorCode = enoExp.getErrorCode();
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, enoExp);
            objReturn = handleAbortCommand(htValues, objCommit, mcadSrvSession, sErrMsg, sErrorCode);
            // Only this branch traces the abort response, its response code and its output object.
            if (ENOIEFLogger.isDebugTraceEnabled()) {
                ENOIEFLogger.logDebug("-------commit api response--"+objReturn);
                ENOIEFLogger.logDebug("-------commit api response code--"+((IEFServerResponse)objReturn).getResponseCode());
                ENOIEFLogger.logDebug("-------commit api response o/p obj--"+((IEFServerResponse)objReturn).getOutputObject());
            }
        } catch (MCADServerException mcadExp) {
            sErrorCode = mcadExp.getErrorCode();
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, mcadExp);
            objReturn = handleAbortCommand(htValues, objCommit, mcadSrvSession, sErrMsg, sErrorCode);
        } catch (Throwable th) {
            sErrMsg = generateErrorMessage(mxContext, mcadSrvSession, th);
            objReturn = handleAbortCommand(htValues, objCommit, mcadSrvSession, sErrMsg, sKey);
        }       
        return (IEFServerResponse)objReturn;
    }

   /**
   * Returns the change id given in the command object, or else the first
   * non-empty change id among the request objects.
   * @param requestObjects the request objects of the product structure
   * @param criteriaObject the checkin criteria object
   * @return the change id
   */
   private String getChangeId(List<ENOIEFObjectItf> requestObjects, ENOIEFCheckinCriteriaObjectItf criteriaObject) {
      // The result defaults to an empty string.
      String strChgName_DPR = "";
      // With a null or empty request list, the method returns the empty string even if the command
      // object carries a change id.
      if(null == requestObjects || requestObjects.size() <= 0) {
        return strChgName_DPR;
      }
      // A non-empty change id on the command object takes precedence over any id on the request
      // objects.
      String strChgId_DPR = criteriaObject.getCommandObject().getValueOfChangeID();
      if(null != strChgId_DPR && !strChgId_DPR.isEmpty()) {
        strChgName_DPR = strChgId_DPR;
      } else {
        // Otherwise the method scans the request objects in order and stops at the first non-null,
        // non-empty id. If none has one, the last object's value is kept, so ids [null, ""] give
        // "" and [""] followed by [null] gives null.
        Iterator<ENOIEFObjectItf> listIterator = requestObjects.iterator();
        while(listIterator.hasNext()) {
          strChgName_DPR = (listIterator.next()).getChangeId();
          if(null != strChgName_DPR && !strChgName_DPR.equals("")) {
            break;
          }
        }
      }
      // The result is an empty string, null, or the chosen id, and is used as the transaction's
      // work-under identifier.
      return strChgName_DPR;
    }
}
