/*
 * Runs the extended checkout commands for the CAD integration server: plain checkout, checkout in
 * path, expand and where-used modes, checkout ticket retrieval, and stream attribute lookup. Each
 * public method follows the same order: check the client protocol version, fetch the IEFXContext
 * for the request's TransactionUID, bind it to the current thread, parse the request into criteria
 * and object lists, then pass them to a handler. The plain checkout, ticket and stream methods
 * start a transaction, finish inside the call, end the transaction and close the context. The
 * path, expand and where-used methods start a background handler and answer at once with
 * "StateNotCompleted".
 */
package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckoutExPathRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckoutExRequest;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFCheckoutExHandler;
import com.gardalor.MCADIntegration.server.handler.ENOIEFCheckoutExapndHandler;
import com.gardalor.MCADIntegration.server.handler.ENOIEFFileOperationHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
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
 * @ENOIEFCheckoutExManager is for checkout extended Command Execution
 * 
 */

public class ENOIEFCheckoutExManager extends ENOIEFManager
{

    /**
     * Overwritten with "IEF_CHECKOUTEX" by the constructor, so the empty initial value is only
     * seen before construction finishes.
     */
    String                     operationName                  = "";
    /**
     * Labels for the stopwatches opened with profiler.start(...). They appear only in profiling
     * output, so changing a label changes report names and not behavior.
     */
    private String             PROFILING_GETCOMMANDOBJECT     = "ENOIEFCheckoutExRequest::getCommandObject";
    private String             PROFILING_PREPAREOBJECTLIST    = "ENOIEFCheckoutExRequest::prepareObjectList";
    private String             PROFILING_GETRESPONSEOBJECT    = "ENOIEFCheckoutExManager::getResponseObject";
    private String             PROFILING_PREPAREPATHSTRUCTURE = "ENOIEFCheckoutExRequest::preparePathStructure";
    
	/**
	 * Fetched once per manager in the constructor and passed to every ENOIEFCheckoutExapndHandler
	 * created by the path, expand and where-used methods.
	 */
	private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle		= null;

    /**
     * @param parametersTable
     */
    public ENOIEFCheckoutExManager(Hashtable<String, String> parametersTable)
    {
        super();
        // Stores the servlet parameters in the inherited field. The handler methods still take
        // their own parameter table as an argument and read from that argument.
        this.parametersTable = parametersTable;
        operationName = "IEF_CHECKOUTEX";
		// The factory lookup runs at construction time, so all handlers created by this manager
		// instance share the same resource bundle services object.
		enoIEFSrvResourceBundle		= ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
    }

    /**
     * <P>
     * @param hashTableParameters
     * @param requestObject
     * @param mcadIntegrationSessionData
     * @return XML response for client(nav driver)
     */
    public IEFServerResponse handleCheckoutEx(Hashtable<String, String> hashTableParameters, Object requestObject, MCADIntegrationSessionData mcadIntegrationSessionData) {
    		IEFServerResponse serverResponse = null;
    		Context context = null;
    		// The secure context is needed even on failure, because every catch block passes it to
    		// generateErrorMessage.
    		context = mcadIntegrationSessionData.getSecContext();
    		IEFXContext iefContext = null;
    		ENOIEFCheckoutCriteriaObjectItf checkoutCriteriaObject = null;
    		String nativeError = ""; 
			// Read before the try block so it can be used in the CAD origin and CAD tool lookups
			// below.
			String integrationName = getServletParameter(hashTableParameters, "IntegrationName");

    		// TransactionUID is the key for getContext and closeContext, so the same value must
    		// reach both calls.
    		String transactionId =""; transactionId = getServletParameter(hashTableParameters, "TransactionUID");
    		// Default error key for the response. Only the ENOIEFServerException and
    		// MCADServerException catches replace it with the exception's own code.
    		// InvocationTargetException and any other Throwable keep this default.
    		String errorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
			try
			{
			   	String protocolVersion = hashTableParameters.get("version");
		    	ENOIEFProtocolValidationHelper validationHelper = new ENOIEFProtocolValidationHelper(context, mcadIntegrationSessionData);
	    		// Runs before any context is fetched or any request parsing happens. If the
	    		// client's "version" is rejected, the method throws straight into the catch
	    		// blocks, and no transaction is started.
	    		validationHelper.compatibilityCheckForProtocol("checkoutEx",protocolVersion);
				ENOIEFExistingObjectItf enoIEFExistingObjImpl = (ENOIEFExistingObjectItf)ENOIEFAppSerFactory.getENOIEFExistingObject();
	    		//Start profiling
	    		ProfilerRegistry pr = org.slf4j.profiler.ProfilerRegistry.getThreadContextInstance();
	    		// Stays null when there is no thread profiler registry or when nothing is
	    		// registered under PROFILING_INVOKEMANAGER. Every profiling call below is guarded
	    		// by a null check, so profiling is optional.
	    		Profiler profiler = null;
	    		if(null != pr)
	    		{
	    			profiler = pr.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
	    		}
	    		ENOIEFXManageContextHelper xmContextHelper = new ENOIEFXManageContextHelper(mcadIntegrationSessionData);
	    		// Fetches the IEFXContext for this transaction id. The same helper instance is
	    		// later used to close it with the same id.
	    		iefContext = xmContextHelper.getContext(transactionId);
	    		if(ENOIEFLogger.isDebugTraceEnabled()) {
	    			ENOIEFLogger.logDebug("-old handleCheckoutEx(): getcontext: for-transid->"+transactionId+"---user-->"+mcadIntegrationSessionData.getLoginUser()+"---got-->"+iefContext);
	    		}
    			// Binds the fetched context to the current thread before any work runs on it.
    			updateThread(Thread.currentThread(), iefContext);
	    		// The request must be an IEFXmlNode. Any other type throws ClassCastException,
	    		// which is caught by the Throwable block and turned into an abort response with
	    		// the default error key.
	    		IEFXmlNode reqXmlNode = (IEFXmlNode) requestObject;
	   			if (ENOIEFLogger.isDebugTraceEnabled())
	   				ENOIEFLogger.logDebug("Request from client......"+reqXmlNode.getXmlString());
	   			if (profiler != null)
                {
                    profiler.start(PROFILING_GETCOMMANDOBJECT);
                }
	   			//Get Check Out Criteria from request
	   			checkoutCriteriaObject = ENOIEFCheckoutExRequest.getCheckoutCriteriaObject(reqXmlNode);
	   			// The protocol version checked above is copied into the criteria, so the handler
	   			// downstream sees the same version.
	   			checkoutCriteriaObject.setProtocalVersion(protocolVersion);
	   			// The criteria object is passed in together with the integration name so that
	   			// origin information is resolved against it before the handler runs.
	   			enoIEFExistingObjImpl.getCADOriginFromXCADIntegrationName(mcadIntegrationSessionData, integrationName, checkoutCriteriaObject);

	   			if (ENOIEFLogger.isDebugTraceEnabled())
	   				ENOIEFLogger.logDebug("Command object...... " + checkoutCriteriaObject.getCommandObject());
	   			//Get Auto property request criteria
	   			ENOIEFCadobjDetailsCriteriaObjectItf cadObjDetailsCriteriaObject = ENOIEFCadObjectRequest.getCadobjDetailsCriteriaObject(reqXmlNode);
	   			if (profiler != null)
                {
                    profiler.start(PROFILING_PREPAREOBJECTLIST);
                }
	   			// The list of objects to check out, parsed from the request. It goes to the
	   			// ENOIEFCheckoutExHandler constructor unchanged.
	   			List  objectDECList = ENOIEFCheckoutExRequest.prepareObjectList(reqXmlNode);
	   			if (ENOIEFLogger.isDebugTraceEnabled())
	   				ENOIEFLogger.logDebug("DEC object list...... " + objectDECList);
	   			
	   			// Settings for the transaction. Exactly one of the CAD origin or CAD tool keys is
	   			// added, and the CAD integration key is always added.
	   			Map contextMap= new HashMap<>();
	   			IENOXConfigurator configToCheckUPS =  (IENOXConfigurator)mcadIntegrationSessionData.getConfigurator();
	   			// A UPS-specific integration gets its CAD origin from the configurator. Any other
	   			// integration, including the case where the configurator is null, gets a CAD tool
	   			// mapped from the integration name instead.
	   			if (null != configToCheckUPS && configToCheckUPS.isUPSSpecificIntegration(integrationName)){
	   				String supportedCADOrigin = configToCheckUPS.getCadOriginFor(integrationName);
	   				contextMap.put(ENOXDeclarations.sCADOrigin, supportedCADOrigin);
	   			}else {
	   				contextMap.put(ENOXDeclarations.sCADTool, ENOXIEFMappings.getENOXCADTool(integrationName));
	   			}
	   			// Stored whichever branch was taken above, so the transaction always knows the
	   			// integration name.
	   			contextMap.put(ENOXDeclarations.sCADIntegration, integrationName);
                if (profiler != null)
                {
                    // In slf4j, startNested stops the previous stopwatch and adds a nested
                    // profiler under this name. The returned nested profiler is not kept, so later
                    // timing still goes to the outer profiler.
                    profiler.startNested(ENOXDeclarations.PROFILING_START_NAV_TRANS);
                }                
	   			// The checkout and building the response both run inside this transaction. It is
	   			// ended only on the success path below.
	   			iefContext.startTransaction(false,contextMap); 
	   			if (profiler != null)
                {
                    profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXHANDLER_DOCHECKOUT);
                }
	   			// Runs synchronously. The handler receives the session, the context, the object
	   			// list and the criteria, and doCheckout returns the per-object information table
	   			// used to build the response.
	   			Hashtable objInfoTable = (new ENOIEFCheckoutExHandler(mcadIntegrationSessionData, iefContext, objectDECList, checkoutCriteriaObject)).doCheckout(cadObjDetailsCriteriaObject);
                if (profiler != null)
                {
                    profiler.start(PROFILING_GETRESPONSEOBJECT);
                }
	            // Built before the transaction ends. If getResponseObject throws, the catch blocks
	            // replace the response and endTransaction is not reached here.
	            serverResponse = getResponseObject(objInfoTable,"StateSuccessful");
	            if (profiler != null)
                {
                    profiler.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
                }
	            // End the transaction first, then close the context. Closing happens with the same
	            // transaction id used in getContext, so the helper can match the context it handed
	            // out.
	            iefContext.endTransaction(); 
	            xmContextHelper.closeContext(iefContext, transactionId);
			} 
		    catch (InvocationTargetException e) {
		    	String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
				nativeError = errmsg;
		         // Building response
				serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
		     }
	    	catch (ENOIEFServerException e) {
	    		// Uses the error code carried by the exception instead of the default
	    		// command-execution-failed key. This catch does not pass the exception's extra
	    		// information list, unlike the expand, where-used and ticket methods.
	    		errorKey = e.getErrorCode();
	    		String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
	    		nativeError = errmsg;
				// Building response
				serverResponse = handleAbortCommand(hashTableParameters, requestObject,  mcadIntegrationSessionData, nativeError, errorKey);
		     }
	    	catch (MCADServerException e) {
	    		errorKey = e.getErrorCode();
	    		String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
	    		nativeError = errmsg;
				// Building response
				serverResponse = handleAbortCommand(hashTableParameters, requestObject,  mcadIntegrationSessionData, nativeError, errorKey);
		     }
	    	catch(Throwable t) {
    			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, t);
    			nativeError = errmsg;
				// Building response
				serverResponse = handleAbortCommand(hashTableParameters, requestObject,  mcadIntegrationSessionData, nativeError, errorKey);
     		}     

			// Never null after the try/catch: either the success branch or one of the catch blocks
			// assigns a response.
			return	serverResponse;
    }

    /**
     * <P>
     * @param hashTableParameters
     * @param requestObject
     * @param mcadIntegrationSessionData
     * @return XML response for client(nav driver)
     */
    public IEFServerResponse handleCheckoutExWithPathMode(Hashtable<String, String> hashTableParameters, Object requestObject, MCADIntegrationSessionData mcadIntegrationSessionData)
    {
    	// Path mode answers before checkout finishes. The response only reports that processing
    	// started, and the real work continues in the started handler.
    	IEFServerResponse serverResponse = null;
		Context context = null;
		context = mcadIntegrationSessionData.getSecContext();
		IEFXContext iefContext;
		// Built from the request as a product structure tree instead of a flat object list, which
		// is what separates path mode from expand mode.
		ENOIEFProductStructureItf iefSourceStructureTree = null;
		String nativeError = ""; 
		String integrationName = getServletParameter(hashTableParameters, "IntegrationName");
		String transactionId =""; transactionId = getServletParameter(hashTableParameters, "TransactionUID");
		String errorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
		try
		{
		   	String protocolVersion = hashTableParameters.get("version");
	    	ENOIEFProtocolValidationHelper validationHelper = new ENOIEFProtocolValidationHelper(context, mcadIntegrationSessionData);
    		// Checked against the "checkoutExWithPath" command, which is separate from the plain
    		// "checkoutEx" check, so the two modes can accept different protocol versions.
    		validationHelper.compatibilityCheckForProtocol("checkoutExWithPath",protocolVersion);
			ENOIEFExistingObjectItf enoIEFExistingObjImpl = (ENOIEFExistingObjectItf)ENOIEFAppSerFactory.getENOIEFExistingObject();

			if(ENOIEFLogger.isDebugTraceEnabled()) {
				ENOIEFLogger.logDebug("Thread handleCheckoutExWithPathMode- "+Thread.currentThread().getId()+" For "+Thread.currentThread().getName());
			}
    		//Start profiling
    		ProfilerRegistry pr = org.slf4j.profiler.ProfilerRegistry.getThreadContextInstance();
    		Profiler profiler = null;
    		if(null != pr)
    		{
    			profiler = pr.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
    		}
    		ENOIEFXManageContextHelper xmContextHelper = new ENOIEFXManageContextHelper(mcadIntegrationSessionData);
    		// The context is not put into a transaction here. It is passed, together with the
    		// helper and the transaction id, to the background handler.
    		iefContext = xmContextHelper.getContext(transactionId);
    		if(ENOIEFLogger.isDebugTraceEnabled()) {
    			ENOIEFLogger.logDebug("-handleCheckoutExWithPathMode(): getcontext: for-transid->"+transactionId+"---user-->"+mcadIntegrationSessionData.getLoginUser()+"---got-->"+iefContext);
    		}
			updateThread(Thread.currentThread(), iefContext);
    		IEFXmlNode reqXmlNode = (IEFXmlNode) requestObject;
   			if (profiler != null)
            {
                profiler.start(PROFILING_GETCOMMANDOBJECT);
            }
   			ENOIEFCheckoutCriteriaObjectItf objCheckoutCriteria = ENOIEFCheckoutExRequest.getCheckoutCriteriaObject(reqXmlNode);
   			// Here the CAD origin is resolved before the version is set, the reverse of
   			// handleCheckoutEx. Both steps finish before the criteria reaches the handler.
   			enoIEFExistingObjImpl.getCADOriginFromXCADIntegrationName(mcadIntegrationSessionData, integrationName, objCheckoutCriteria);
   			objCheckoutCriteria.setProtocalVersion(protocolVersion);
   			ENOIEFCadobjDetailsCriteriaObjectItf cadObjDetailsCriteriaObject = ENOIEFCadObjectRequest.getCadobjDetailsCriteriaObject(reqXmlNode);
   			if (profiler != null)
            {
                profiler.start(PROFILING_PREPAREPATHSTRUCTURE);
            }
   			// ENOIEFCheckoutExPathRequest needs the session and the already prepared criteria to
   			// turn the request node into the source structure tree.
   			iefSourceStructureTree = new ENOIEFCheckoutExPathRequest(mcadIntegrationSessionData, objCheckoutCriteria).createStructure(reqXmlNode);
   			if (profiler != null)
            {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXPANDHANDLER_PATH);
            }
   			// Same handler class as expand mode, but built with the structure tree in place of an
   			// object list. It also receives the context helper and transaction id, so it holds
   			// what it needs to handle the context for this transaction.
   			ENOIEFCheckoutExapndHandler checkoutExPathHandler = new ENOIEFCheckoutExapndHandler(mcadIntegrationSessionData, iefContext, xmContextHelper, transactionId, iefSourceStructureTree , objCheckoutCriteria, cadObjDetailsCriteriaObject,enoIEFSrvResourceBundle);
   			// From here on the handler runs on its own. Any exception it throws later is not
   			// caught by this method's catch blocks.
   			checkoutExPathHandler.start();
  			// Sets up a client-existence check timer tied to this handler. The timer is created
  			// after start(), so the handler is already running when it is set up.
  			createClientExistanceCheckTimer(mcadIntegrationSessionData, checkoutExPathHandler);
   			// Stores the handler in the session under the transaction id, so later requests with
   			// the same TransactionUID can find it.
   			mcadIntegrationSessionData.setOperationThread(transactionId, checkoutExPathHandler);
            if (profiler != null)
            {
                profiler.start(PROFILING_GETRESPONSEOBJECT);
            }
            // "StateNotCompleted" tells the client that the result is not in this response. Only
            // failures before this point give an abort response.
            serverResponse = getResponseObject("Checkout path request processing started", "StateNotCompleted");
		} 
	    catch (InvocationTargetException e) {
	    	String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch (ENOIEFServerException e) {
    		errorKey = e.getErrorCode();
    		String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
    		nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch (MCADServerException e) {
    		errorKey = e.getErrorCode();
    		String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
    		nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch(Throwable t) {
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, t);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
 		} 
    	
        return serverResponse;
    }

    /**
     * <P>
     * @param hashTableParameters
     * @param requestObject
     * @param mcadIntegrationSessionData
     * @return XML response for client(nav driver)
     */
    public IEFServerResponse handleCheckoutExWithExpandMode(Hashtable<String, String> hashTableParameters, Object requestObject, MCADIntegrationSessionData mcadIntegrationSessionData)
    {
        IEFServerResponse serverResponse = null;
		Context context = null;
		context = mcadIntegrationSessionData.getSecContext();
    	IEFXContext iefContext;
		String nativeError = ""; 
		String integrationName = getServletParameter(hashTableParameters, "IntegrationName");
		String transactionId =""; transactionId = getServletParameter(hashTableParameters, "TransactionUID");
		String errorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
    	try
    	{
		   	String protocolVersion = hashTableParameters.get("version");
	    	ENOIEFProtocolValidationHelper validationHelper = new ENOIEFProtocolValidationHelper(context, mcadIntegrationSessionData);
    		// Validated as "checkoutExWithExpand". The where-used method uses a separate command
    		// name even though the rest of its flow is the same.
    		validationHelper.compatibilityCheckForProtocol("checkoutExWithExpand",protocolVersion);
			ENOIEFExistingObjectItf enoIEFExistingObjImpl = (ENOIEFExistingObjectItf)ENOIEFAppSerFactory.getENOIEFExistingObject();
			
			if(ENOIEFLogger.isDebugTraceEnabled()) {
				ENOIEFLogger.logDebug("Thread ID:handleCheckoutExWithExpandMode- "+ Thread.currentThread().getId()+" For "+Thread.currentThread().getName());
			}
    		//Start profiling
    		ProfilerRegistry pr = org.slf4j.profiler.ProfilerRegistry.getThreadContextInstance();
    		Profiler profiler = null;
    		if(null != pr)
    		{
    			profiler = pr.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
    		}
    		ENOIEFXManageContextHelper xmContextHelper = new ENOIEFXManageContextHelper(mcadIntegrationSessionData);
    		iefContext = xmContextHelper.getContext(transactionId);
    		if(ENOIEFLogger.isDebugTraceEnabled()) {
    			ENOIEFLogger.logDebug("-handleCheckoutExWithExpandMode(): getcontext: for-transid->"+transactionId+"---user-->"+mcadIntegrationSessionData.getLoginUser()+"---got-->"+iefContext);
    		}
			updateThread(Thread.currentThread(), iefContext);
			
     		IEFXmlNode reqXmlNode = (IEFXmlNode) requestObject;
   			if (profiler != null)
            {
                profiler.start(PROFILING_GETCOMMANDOBJECT);
            }
   			ENOIEFCheckoutCriteriaObjectItf objCheckoutCriteria = ENOIEFCheckoutExRequest.getCheckoutCriteriaObject(reqXmlNode);
   			enoIEFExistingObjImpl.getCADOriginFromXCADIntegrationName(mcadIntegrationSessionData, integrationName, objCheckoutCriteria);
   			objCheckoutCriteria.setProtocalVersion(protocolVersion);
   			ENOIEFCadobjDetailsCriteriaObjectItf cadObjDetailsCriteriaObject = ENOIEFCadObjectRequest.getCadobjDetailsCriteriaObject(reqXmlNode);
   			if (profiler != null)
            {
                profiler.start(PROFILING_PREPAREOBJECTLIST);
            }
   			// Expand mode passes the flat object list from prepareObjectList to the handler
   			// instead of a path structure.
   			List  objectDECList = ENOIEFCheckoutExRequest.prepareObjectList(reqXmlNode);
  			if (profiler != null)
            {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXPANDHANDLER_EXPAND);
            }
  			// The same constructor shape as path mode, with objectDECList in the structure
  			// position. The handler is started, watched and registered in the same order as in
  			// path mode.
  			ENOIEFCheckoutExapndHandler checkoutExExpandHandler = new ENOIEFCheckoutExapndHandler(mcadIntegrationSessionData, iefContext, xmContextHelper, transactionId, objectDECList, objCheckoutCriteria, cadObjDetailsCriteriaObject,enoIEFSrvResourceBundle);
        	checkoutExExpandHandler.start();
        	createClientExistanceCheckTimer(mcadIntegrationSessionData, checkoutExExpandHandler);
        	mcadIntegrationSessionData.setOperationThread(transactionId, checkoutExExpandHandler);
            if (profiler != null)
            {
                profiler.start(PROFILING_GETRESPONSEOBJECT);
            }
            // Returned while the expand handler is still running. Results are not part of this
            // response.
            serverResponse = getResponseObject("Checkout expand request processing started", "StateNotCompleted");
		} 
	    catch (InvocationTargetException e) {
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch (ENOIEFServerException e) {
    		// Besides the error code, this catch forwards the exception's extra information list
    		// to the overload of handleAbortCommand that accepts it, so those details reach the
    		// abort response.
    		errorKey = e.getErrorCode();
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			List<String> extraInformationList = e.getExtraInformationList();
			// Uses the six-argument handleAbortCommand. Other exception types still use the
			// five-argument form without extra information.
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey,extraInformationList);
	     }
    	catch (MCADServerException e) {
    		errorKey = e.getErrorCode();
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch(Throwable t) {
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, t);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
 		}
    	
        return serverResponse;
    }

    /**
     * <P>
     * @param hashTableParameters
     * @param requestObject
     * @param mcadIntegrationSessionData
     * @return XML response for client(nav driver)
     */
    public IEFServerResponse handleCheckoutExWithWhereUsedMode(Hashtable<String, String> hashTableParameters, Object requestObject, MCADIntegrationSessionData mcadIntegrationSessionData)
    {
        IEFServerResponse serverResponse = null;
    	Context context = null;
		context = mcadIntegrationSessionData.getSecContext();
		IEFXContext iefContext;
		String nativeError = ""; 
		String integrationName = getServletParameter(hashTableParameters, "IntegrationName");
		String transactionId =""; transactionId = getServletParameter(hashTableParameters, "TransactionUID");
		String errorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
    	try
    	{
		   	String protocolVersion = hashTableParameters.get("version");
	    	ENOIEFProtocolValidationHelper validationHelper = new ENOIEFProtocolValidationHelper(context, mcadIntegrationSessionData);
    		// The where-used flow matches expand mode step for step. Only the protocol command
    		// name and the response message differ, and it also uses the expand profiling label.
    		validationHelper.compatibilityCheckForProtocol("checkoutExWithWhereUsed",protocolVersion);
			ENOIEFExistingObjectItf enoIEFExistingObjImpl = (ENOIEFExistingObjectItf)ENOIEFAppSerFactory.getENOIEFExistingObject();

			if(ENOIEFLogger.isDebugTraceEnabled()) {
				ENOIEFLogger.logDebug("Thread ID:handleCheckoutExWithWhereUsedMode- "+ Thread.currentThread().getId()+" For "+Thread.currentThread().getName());
			}

    		//Start profiling
    		ProfilerRegistry pr = org.slf4j.profiler.ProfilerRegistry.getThreadContextInstance();
    		Profiler profiler = null;
    		if(null != pr)
    		{
    			profiler = pr.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
    		}
    		ENOIEFXManageContextHelper xmContextHelper = new ENOIEFXManageContextHelper(mcadIntegrationSessionData);
    		iefContext = xmContextHelper.getContext(transactionId);
    		if(ENOIEFLogger.isDebugTraceEnabled()) {
    			ENOIEFLogger.logDebug("-handleCheckoutExWithWhereUsedMode(): getcontext: for-transid->"+transactionId+"---user-->"+mcadIntegrationSessionData.getLoginUser()+"---got-->"+iefContext);
    		}
			updateThread(Thread.currentThread(), iefContext);
			
     		IEFXmlNode reqXmlNode = (IEFXmlNode) requestObject;
   			if (profiler != null)
            {
                profiler.start(PROFILING_GETCOMMANDOBJECT);
            }
   			ENOIEFCheckoutCriteriaObjectItf objCheckoutCriteria = ENOIEFCheckoutExRequest.getCheckoutCriteriaObject(reqXmlNode);
   			enoIEFExistingObjImpl.getCADOriginFromXCADIntegrationName(mcadIntegrationSessionData, integrationName, objCheckoutCriteria);
   			objCheckoutCriteria.setProtocalVersion(protocolVersion);
   			ENOIEFCadobjDetailsCriteriaObjectItf cadObjDetailsCriteriaObject = ENOIEFCadObjectRequest.getCadobjDetailsCriteriaObject(reqXmlNode);
   			if (profiler != null)
            {
                profiler.start(PROFILING_PREPAREOBJECTLIST);
            }
   			// The objects whose where-used information is wanted, parsed the same way as for
   			// expand.
   			List  objectDECList = ENOIEFCheckoutExRequest.prepareObjectList(reqXmlNode);
  			if (profiler != null)
            {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXPANDHANDLER_EXPAND);
            }
  			// Where-used reuses ENOIEFCheckoutExapndHandler with the same arguments as expand
  			// mode. Any difference between the two modes has to come from the request contents or
  			// criteria, not from this manager.
  			ENOIEFCheckoutExapndHandler checkoutExExpandHandler = new ENOIEFCheckoutExapndHandler(mcadIntegrationSessionData, iefContext, xmContextHelper, transactionId, objectDECList, objCheckoutCriteria, cadObjDetailsCriteriaObject,enoIEFSrvResourceBundle);
        	checkoutExExpandHandler.start();
        	createClientExistanceCheckTimer(mcadIntegrationSessionData, checkoutExExpandHandler);
        	mcadIntegrationSessionData.setOperationThread(transactionId, checkoutExExpandHandler);
            if (profiler != null)
            {
                profiler.start(PROFILING_GETRESPONSEOBJECT);
            }
            // As in the other background modes, this only confirms that processing started and
            // carries the "StateNotCompleted" state.
            serverResponse = getResponseObject("Checkout whereused request processing started", "StateNotCompleted");
		} 
	    catch (InvocationTargetException e) {
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch (ENOIEFServerException e) {
    		errorKey = e.getErrorCode();
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			List<String> extraInformationList = e.getExtraInformationList();
			// Extra information from the exception is forwarded here just as in expand mode.
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey,extraInformationList);
	     }
    	catch (MCADServerException e) {
    		errorKey = e.getErrorCode();
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch(Throwable t) {
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, t);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
 		} 
    	
        return serverResponse;
    }

    /**
     * <P>
     * @param hashTableParameters
     * @param requestObject
     * @param mcadIntegrationSessionData
     * @return XML response for client(nav driver)
     */
    public IEFServerResponse getTicketForCheckout(Hashtable<String, String> hashTableParameters, Object requestObject, MCADIntegrationSessionData mcadIntegrationSessionData)
    {
        IEFServerResponse serverResponse = null;
		Context context = null;
		context = mcadIntegrationSessionData.getSecContext();
		IEFXContext iefContext;
		String nativeError = ""; 
		String integrationName = getServletParameter(hashTableParameters, "IntegrationName");
		String transactionId =""; transactionId = getServletParameter(hashTableParameters, "TransactionUID");
		String errorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
    	try
    	{
	    	String protocolVersion = hashTableParameters.get("version");
	    	ENOIEFProtocolValidationHelper validationHelper = new ENOIEFProtocolValidationHelper(context, mcadIntegrationSessionData);
    		// Validated against "checkoutExGenericDownload", the same command name that
    		// getStreamAttributes checks.
    		validationHelper.compatibilityCheckForProtocol("checkoutExGenericDownload", protocolVersion);
    		//Start profiling
    		ProfilerRegistry pr = org.slf4j.profiler.ProfilerRegistry.getThreadContextInstance();
    		Profiler profiler = null;
    		if(null != pr)
    		{
    			profiler = pr.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
    		}
    		ENOIEFXManageContextHelper xmContextHelper = new ENOIEFXManageContextHelper(mcadIntegrationSessionData);
    		iefContext = xmContextHelper.getContext(transactionId);
    		if(ENOIEFLogger.isDebugTraceEnabled()) {
    			ENOIEFLogger.logDebug("-getTicketForCheckout(): getcontext: for-transid->"+transactionId+"---user-->"+mcadIntegrationSessionData.getLoginUser()+"---got-->"+iefContext);
    		}
			updateThread(Thread.currentThread(), iefContext);
			
     		// This method expects a List of basic object information as the request, not an XML
     		// node. No checkout criteria or CAD object detail criteria are built here.
     		List objectBasicInfoList = (List) requestObject;
			Map contextMap=new HashMap<>();
			IENOXConfigurator configToCheckUPS =  (IENOXConfigurator)mcadIntegrationSessionData.getConfigurator();
			if (null != configToCheckUPS && configToCheckUPS.isUPSSpecificIntegration(integrationName)){
				String supportedCADOrigin = configToCheckUPS.getCadOriginFor(integrationName);
				contextMap.put(ENOXDeclarations.sCADOrigin, supportedCADOrigin);
			}else {
				contextMap.put(ENOXDeclarations.sCADTool, ENOXIEFMappings.getENOXCADTool(integrationName));
			}
			// This is the only method that also marks the transaction with sUpdateTransaction set
			// to false. The CAD origin or tool and the integration entries are set as in the other
			// methods.
			contextMap.put(ENOXDeclarations.sUpdateTransaction,false);
			contextMap.put(ENOXDeclarations.sCADIntegration, integrationName);
            if (profiler != null)
            {
                profiler.startNested(ENOXDeclarations.PROFILING_START_NAV_TRANS);
            }            
			iefContext.startTransaction(false,contextMap); 
			if (profiler != null)
            {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXHANDLER_GETTICKET);
            }
			// Runs synchronously inside the transaction. It receives both the secure context and
			// the IEFXContext, and returns a table of tickets for the listed objects.
			Hashtable ticketInfoTable = (new ENOIEFFileOperationHandler(mcadIntegrationSessionData, context, iefContext, integrationName)).getMultipleTicketsForCheckout(objectBasicInfoList);
            if (profiler != null)
            {
                profiler.start(PROFILING_GETRESPONSEOBJECT);
            }
            // The ticket table goes straight into a successful response. It is built before the
            // transaction ends, as in handleCheckoutEx.
            serverResponse = getResponseObject(ticketInfoTable, "StateSuccessful");
            if (profiler != null)
            {
                profiler.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
            }            
			// Ending the transaction and then closing the context with the same transaction id
			// releases the context on the success path.
			iefContext.endTransaction(); 
			xmContextHelper.closeContext(iefContext, transactionId);
		} 
	    catch (InvocationTargetException e) {
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch (ENOIEFServerException e) {
    		errorKey = e.getErrorCode();
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			List<String> extraInformationList = e.getExtraInformationList();
			// Forwards the exception's extra information list, as the expand and where-used
			// methods do.
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey,extraInformationList);
	     }
    	catch (MCADServerException e) {
    		errorKey = e.getErrorCode();
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch(Throwable t) {
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, t);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
 		} 
    	
        return serverResponse;
    }

    /**
     * <P>
     * @param hashTableParameters
     * @param requestObject
     * @param mcadIntegrationSessionData
     * @return XML response for client(nav driver)
     */
    public IEFServerResponse getStreamAttributes(Hashtable<String, String> hashTableParameters, Object requestObject, MCADIntegrationSessionData mcadIntegrationSessionData)
    {
        IEFServerResponse serverResponse = null;
		Context context = null;
		context = mcadIntegrationSessionData.getSecContext();
		IEFXContext iefContext;
		String nativeError = ""; 
		String integrationName = getServletParameter(hashTableParameters, "IntegrationName");
		String transactionId =""; transactionId = getServletParameter(hashTableParameters, "TransactionUID");
		String errorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
    	try
    	{
    	   	String protocolVersion = hashTableParameters.get("version");
	    	ENOIEFProtocolValidationHelper validationHelper = new ENOIEFProtocolValidationHelper(context, mcadIntegrationSessionData);
    		validationHelper.compatibilityCheckForProtocol("checkoutExGenericDownload", protocolVersion);
			// Reads the global configuration for this integration through getContext() rather than
			// the secure context used elsewhere. It is needed below to classify the requested
			// objects.
			ENOIEFGlobalConfigObjectItf globalConfigObject = mcadIntegrationSessionData.getENOIEFGlobalConfigObject(mcadIntegrationSessionData.getContext(), integrationName);
    		//Start profiling
    		ProfilerRegistry pr = org.slf4j.profiler.ProfilerRegistry.getThreadContextInstance();
    		Profiler profiler = null;
    		if(null != pr)
    		{
    			profiler = pr.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
    		}
    		ENOIEFXManageContextHelper xmContextHelper = new ENOIEFXManageContextHelper(mcadIntegrationSessionData);
    		iefContext = xmContextHelper.getContext(transactionId);
    		if(ENOIEFLogger.isDebugTraceEnabled()) {
    			ENOIEFLogger.logDebug("-getStreamAttributes(): getcontext: for-transid->"+transactionId+"---user-->"+mcadIntegrationSessionData.getLoginUser()+"---got-->"+iefContext);
    		}
			updateThread(Thread.currentThread(), iefContext);
    		IEFXmlNode reqXmlNode = (IEFXmlNode) requestObject;
   			if (profiler != null)
            {
                profiler.start(PROFILING_GETCOMMANDOBJECT);
            }
   			ENOIEFCheckoutCriteriaObjectItf checkoutCriteriaObject = ENOIEFCheckoutExRequest.getCheckoutCriteriaObject(reqXmlNode);
   			checkoutCriteriaObject.setProtocalVersion(protocolVersion);
   			if (ENOIEFLogger.isDebugTraceEnabled())
   				ENOIEFLogger.logDebug("Command object...... " + checkoutCriteriaObject.getCommandObject());
   			if (profiler != null)
            {
                profiler.start(PROFILING_PREPAREOBJECTLIST);
            }
   			// Parsed with prepareTicketRequest rather than prepareObjectList, so the list has the
   			// ticket request shape that getStreamInfo works on.
   			List  objectDECList = ENOIEFCheckoutExRequest.prepareTicketRequest(reqXmlNode);
  			// Classify the Request
  				ENOIEFClassificationSerFactory.getENOIEFClassifier().classifyType(globalConfigObject, objectDECList);
  			// The list is classified before it is logged and before the transaction starts, so the
  			// handler receives objects that the classifier has already processed using the global
  			// configuration.
  			if (ENOIEFLogger.isDebugTraceEnabled())
  				ENOIEFLogger.logDebug("DEC object list...... " + objectDECList);
  			// Same CAD origin or CAD tool rule as handleCheckoutEx, without the update-transaction
  			// flag that getTicketForCheckout adds.
  			Map contextMap=new HashMap<>();
  			IENOXConfigurator configToCheckUPS =  (IENOXConfigurator)mcadIntegrationSessionData.getConfigurator();
  			if (null != configToCheckUPS && configToCheckUPS.isUPSSpecificIntegration(integrationName)){
  				String supportedCADOrigin = configToCheckUPS.getCadOriginFor(integrationName);
  				contextMap.put(ENOXDeclarations.sCADOrigin, supportedCADOrigin);
  			}else {
  				contextMap.put(ENOXDeclarations.sCADTool, ENOXIEFMappings.getENOXCADTool(integrationName));
  			}
  			contextMap.put(ENOXDeclarations.sCADIntegration, integrationName);
   			
            if (profiler != null)
            {
                profiler.startNested(ENOXDeclarations.PROFILING_START_NAV_TRANS);
            }
   			
  			iefContext.startTransaction(false,contextMap); 
  			
            if (profiler != null)
            {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKOUTEXHANDLER_GETSTREAMINFO);
            }
  			
  			// The handler is built with the same checkout criteria as plain checkout, but
  			// getStreamInfo is called instead of doCheckout. It returns a map instead of a
  			// Hashtable.
  			Map objInfoMap = (new ENOIEFCheckoutExHandler(mcadIntegrationSessionData, iefContext, objectDECList, checkoutCriteriaObject)).getStreamInfo();
  			
            if (profiler != null)
            {
                profiler.start(PROFILING_GETRESPONSEOBJECT);
            }
            
            // The stream information map is returned as a successful response before the
            // transaction is ended.
            serverResponse = getResponseObject(objInfoMap,"StateSuccessful");
            
            if (profiler != null)
            {
                profiler.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
            }
            
  			// Same order of cleanup as in the other synchronous methods: end the transaction, then
  			// close the context for the transaction id.
  			iefContext.endTransaction(); 
  			xmContextHelper.closeContext(iefContext, transactionId);
		} 
	    catch (InvocationTargetException e) {
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch (ENOIEFServerException e) {
    		// Unlike the ticket, expand and where-used methods, this catch does not forward the
    		// exception's extra information list.
    		errorKey = e.getErrorCode();
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch (MCADServerException e) {
    		errorKey = e.getErrorCode();
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, e);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
	     }
    	catch(Throwable t) {
			String errmsg = generateErrorMessage(context, mcadIntegrationSessionData, t);
			nativeError = errmsg;
			// Building response
			serverResponse = handleAbortCommand(hashTableParameters, requestObject, mcadIntegrationSessionData, nativeError, errorKey);
 		} 
    	
        return serverResponse;
    }
}
