package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.enox.common.services.itf.def.ENOXConfiguratorFactory;
import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckinExRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFLockUnlockReq;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFCheckinDataObject;
import com.gardalor.MCADIntegration.server.handler.ENOIEFFileOperationHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFCheckinOperationIdentifier;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;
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
 * This class is the service class that services a client request for checkin. It handles the
 * request received by IEFCommandsServlet and passes it to the necessary handlers for processing.
 */
public class ENOIEFCheckinExService extends ENOIEFManager {

	private String PROFILING_CREATESTRUCTURE = "ENOIEFCheckinExRequest::createStructure";
	private String PROFILING_GETRESPONSEOBJECT = "ENOIEFCheckinExManager::getResponseObject";
	private String PROFILING_GETCOMMANDOBJECT = "ENOIEFCheckinExRequest::getCommandObject";
	private ENOIEFExistingObjectItf existingObject = null;
	private Boolean iefServiceFlag = true;

	/**
	 * This function will create an ENOX Context and open it.
	 * 
	 * @param PSUContext - represents the context passed by PSU
	 * @return Context object of ENOX type
	 * @throws Exception
	 *             Java Exception
	 */
	public IEFXContext getENOXContext(Context PSUContext) throws Exception {
		// The context is flagged as an XCAD context before init, so the flag must be in the map
		// when init runs.
		IEFXContext enoxContext = new IEFXContext();
		Map<String, Object> contextParams = new HashMap<String, Object>();
		contextParams.put("isXCADContext", Boolean.TRUE);
		try {
			enoxContext.init(PSUContext, contextParams);
			enoxContext.open(true);

		} catch (Exception ex) {
			// Any init or open failure goes to the caller unchanged. No context is returned, so
			// the caller has nothing to close.
			throw ex;
		}
		return enoxContext;
	}

	/**
	 * This function handles ticket processing for a list of ticket data objects. It creates a
	 * XCADContext to perform the file store operation. The method returns a Hashtable consisting of
	 * ticket information for the list of ticket data objects.
	 * 
	 * @param context -
	 *            This is a matrix context object which wraps transaction and session objects.
	 * @param params -
	 *            This is a collection of data parameters which was sent by IEF framework.
	 * @param ticketObjects
	 *            list of ticket data objects for which fcsURL is to fetch
	 * @return fcsURLTicketInfoTable- Returns a Hashtable object having fcsURL and tickets for
	 *         objects sent in list, or null if processing failed
	 */
	public Hashtable<String, Object> handleTicketProcessing(Context context,
			Hashtable<String, Object> params, Object ticketObjects) {
		String strModifiedOut = null;
		Hashtable fcsURLTicketInfoTable = null;
		String strErrorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
		Hashtable htOut = null;

		try {
			ENOIEFLogger.logDebug("Thread ID:handleTicketProcessing- "
					+ Long.toString(Thread.currentThread().getId()) + " For "
					+ Thread.currentThread().getName());

			//Setting profiler for ticket processing
			ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
			// The profiler stays null when the thread has no registry, so every profiler call
			// below is guarded.
			Profiler profiler = null;
			if (registry != null) {
				profiler = registry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
			}

			String integrationName = getServletParameter(params, "IntegrationName");

			// Get the List of ticketdataobjects to process the ticketobjects received
			List listObjectTickets = (List) ticketObjects;
			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFILEOPERATIONHANDLER_GETMULTIPLETICKETSFORCHECKIN);
			}
			// To get fcsURL
			IEFXContext enoxContext = getENOXContext(context);
			try {
			// Get Global Configuration Object for integration
			ENOIEFGlobalConfigObjectItf gco = ENOIEFGlobalConfigObjectFactory.getGCOObject(context,
					integrationName);

			// The handler shares the same ENOX context that is closed below. The ticket table must
			// be fetched before the close.
			ENOIEFFileOperationHandler fileOperationHandler = new ENOIEFFileOperationHandler(gco,
					context, enoxContext, integrationName, Boolean.valueOf(true));
			fcsURLTicketInfoTable = fileOperationHandler.getMultipleTicketsForCheckin(
					listObjectTickets, integrationName);

			System.out.println("fcsURLTicketInfoTable====" + fcsURLTicketInfoTable);
			ENOIEFLogger.logDebug("fcsURLTicketInfoTable===" + fcsURLTicketInfoTable);
			} finally {
				// The context opened for this call is closed whether or not a step above throws.
				enoxContext.close();
			}
		} catch (ENOIEFServerException ex) {
			// The error key is recorded but never returned. The caller only sees a null table on
			// failure.
			strErrorKey = ex.getErrorCode();
			generateErrorMessage(context, ex);
		} catch (MCADServerException ex) {
			strErrorKey = ex.getErrorCode();
			generateErrorMessage(context, ex);
		} catch (Throwable ex) {
			generateErrorMessage(context, ex);
		}

		// This is null whenever any step above failed. It can also be null if the handler itself
		// returned null.
		return fcsURLTicketInfoTable;
	}// End of handleTicketProcessing

	/**
	 * This method is used to perform checkin.
	 * 
	 * @param context
	 *            This is the parent Context of the PS session under which entire lifecycle of a web
	 *            server session is executed.
	 * @param params
	 *            parameter table passed by the IEFCommandsServlet to represent the servlet parameters
	 *            passed in the URL during the servlet execution.
	 * @param command
	 *            XML node which includes the information to execute the checkin command.
	 * @return the modified marker passed to the checkin handler, or null if processing failed
	 *         before it was set
	 */
	public String handleCheckinExCommand(Context context, Hashtable params, IEFXmlNode command) {
		String strModifiedOut = null;
		String strErrorKey = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";
		IEFXContext enoxContext;
		String protocolVersion = null;

		try {
			ENOIEFLogger.logDebug("Thread ID:handlecheckinMETA- "
					+ Long.toString(Thread.currentThread().getId()) + " For "
					+ Thread.currentThread().getName());

			//Setting profiler for checkin command processing
			ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (registry != null) {
				profiler = registry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
			}

			// The version is taken as a raw string from the servlet parameters. It is later
			// compared numerically through the criteria object, e.g. against 5.0 and 13.0.
			protocolVersion = (String) params.get("version");

			//Get IntegrationName From params
			String integrationName = getServletParameter(params, "IntegrationName");
			// This fixed marker is handed to the checkin handler. It is returned to the caller
			// whenever the method gets past this line, even if a later step fails.
			strModifiedOut = "123456789";
			ENOIEFGlobalConfigObjectItf gco = ENOIEFGlobalConfigObjectFactory.getGCOObject(context,
					integrationName);
			Boolean checkClassifyAttrForXSStampComputation_obj =
					gco.getCheckClassifyAttrForXSStampComputation();

			Object objCasAssertion = params.get(ENOXDeclarations.sCasAssertion);
			Map additionalInfo = new HashMap();
			if (objCasAssertion != null) {
				additionalInfo.put(ENOXDeclarations.sCasAssertion, objCasAssertion);
			}
			// The extra stamp is added only when the configuration enables it.
			if (checkClassifyAttrForXSStampComputation_obj != null
					&& checkClassifyAttrForXSStampComputation_obj.booleanValue()) {
				additionalInfo.put(ENOXDeclarations.sAddClassificationExtraStamp,
						checkClassifyAttrForXSStampComputation_obj);
			}

			// The context is opened here, before any transaction. It is closed on every path once
			// the checkin steps below end.
			enoxContext = getENOXContext(context);
			try {

			// -----------------------CHECKIN----------------------

			if (profiler != null) {
				profiler.start(PROFILING_GETCOMMANDOBJECT);
			}
			// Get Command Object from input XML

			ENOIEFCheckinExRequest checkinReq = null;

			// The criteria object must get the protocol version before any version checks below.
			// Otherwise the 5.0 and 13.0 thresholds would read an unset version.
			ENOIEFCheckinCriteriaObjectItf coCommand = ENOIEFCheckinExRequest
					.getCheckinCriteriaObject(command);
			coCommand.setProtocalVersion(protocolVersion);

			ENOIEFCadobjDetailsCriteriaObjectItf coCADObj = ENOIEFCadObjectRequest
					.getCadobjDetailsCriteriaObject(command);
			// The return value is discarded. The call is kept only for its effect on the command.
			coCADObj.setIntent("IntentCODRegularDefault", "IntentCODForCheckinex");

			ENOIEFLockUnlockReq.getLockUnlockDetailsCriteriaObject(command);

			existingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();
			// This must run before the request object is built, because it fills in data on
			// coCommand that the request reads.
			existingObject.getCADOriginFromXCADIntegrationName(context, integrationName,
					coCommand);

			// Create a Checkin Request Object
			checkinReq = new ENOIEFCheckinExRequest(gco, coCommand, iefServiceFlag);
			// To create an empty structure, it is helpful for structure specific attributes like requestId
			ENOIEFProductStructureItf newProductStructure = checkinReq.getNewProductStructure();
			// This will create the Structure from inputXML
			if (profiler != null) {
				profiler.start(PROFILING_CREATESTRUCTURE);
			}

			// The steps from here on are ordered. The structure is built, then classified, then
			// the data model is updated and validated, and then checkin actions are assigned. Each
			// step reads what the one before it produced.
			ENOIEFProductStructureItf productStructure = checkinReq.createStructure(command);

			// Once the Product Structure are Populated Now lets classify the files in
			// the Structure.
			ENOIEFClassificationSerFactory.getENOIEFClassifier().classify(gco, productStructure);

			ENOIEFDataModelHelperItf dataModelHelperItf = ENOIEFClassificationSerFactory
					.getENOIEFDataModelHelper();

			// Assign Now lets populate the newly classified objects and existed objects from
			// the object lookup into the product structure. After this we will have an
			// updated product structure.
			dataModelHelperItf.updateDataModel(productStructure);

			// perform the data model validation after populate
			dataModelHelperItf.validateDataModel(productStructure, gco);

			/*---------------------------------------------------------
			 * 
			 * Now that the structure is populated with classified and
			 * lookedup objects, go through the list and do the
			 * assignment of ActionInfo to each object
			 * 
			 *
			 *---------------------------------------------------------
			 */
			ENOIEFCheckinOperationIdentifier operationIdentifier =
					new ENOIEFCheckinOperationIdentifier();
			operationIdentifier.populateObjectsWithCheckinAction(productStructure, coCommand);

			// The change id is computed only after checkin actions are assigned. It may be an
			// empty string, and it is still passed as the work-under identifier.
			String ChangeId = getChangeId(productStructure.getRequestObjects(), coCommand);
			Map hmStartTransactionArgs = new HashMap();
			hmStartTransactionArgs.put(ENOXDeclarations.sWorkUnderIdentifier, ChangeId);

			// Get the Configurator object to find out CADTool from IntegrationName
			IENOXConfigurator sampleConfigurator = ENOXConfiguratorFactory.getConfigurator(context);

			// UPS-specific integrations send a CAD origin. All others send a CAD tool type mapped
			// from the integration name, so exactly one of the two keys is set.
			if (null != sampleConfigurator && sampleConfigurator.isUPSSpecificIntegration(integrationName)) {
				String cadOrigin = sampleConfigurator.getCadOriginFor(integrationName);
				hmStartTransactionArgs.put(ENOXDeclarations.sCADOrigin, cadOrigin);
				String transactionMode = coCommand.getMode();
				// Import flags apply only from protocol 5.0. A null mode or null import source
				// here would throw NullPointerException. An import source other than the three
				// listed adds no source key.
				if(coCommand.getProtocalVersion() >= 5.0 && transactionMode.equalsIgnoreCase("import")) {
					hmStartTransactionArgs.put(ENOXDeclarations.sImportTransaction, true);
					if(coCommand.getImportSource().equalsIgnoreCase("partsupply")) {
						hmStartTransactionArgs.put(ENOXDeclarations.sImportSource, "PartSupply");
					}else if(coCommand.getImportSource().equalsIgnoreCase("toolbox")) {
						hmStartTransactionArgs.put(ENOXDeclarations.sImportSource, "Toolbox");
					}else if(coCommand.getImportSource().equalsIgnoreCase("ContentCenter")) {
						hmStartTransactionArgs.put(ENOXDeclarations.sImportSource, "ContentCenter");
					}
				}
			} else {
				String sCADToolType = ENOXIEFMappings.getENOXCADTool(integrationName);
				hmStartTransactionArgs.put(ENOXDeclarations.sCADTool, sCADToolType);
			}

			// The same key is written twice with the same value. The second write has no effect.
			hmStartTransactionArgs.put(ENOXDeclarations.sCADIntegration, integrationName);
			hmStartTransactionArgs.put(ENOXDeclarations.sCADIntegration, integrationName);

			//To signify the first save
			if (coCommand.getProtocalVersion() >= 13.0D) {
				hmStartTransactionArgs.put("XCAD_REV_AT_FIRST_SAVE", "");
			}

			boolean bStableOnServer = coCommand.isStableLogicalIDActive();
			if (coCommand.getProtocalVersion() >= 13.0D && bStableOnServer) {
				hmStartTransactionArgs.put(ENOXDeclarations.sStableItemsId, true);
			}

			if (profiler != null) {
				profiler.startNested(ENOXDeclarations.PROFILING_START_AUTH_TRANS);
			}

			// All start-transaction arguments must be in the map before this call. Keys added
			// afterwards are not seen by the transaction.
			enoxContext.startTransaction(true, hmStartTransactionArgs);

			// Now we have an updated/minimal product structure. Now lets start an handler on it.
			ENOIEFCheckinDataObject chkHandler = null;
			ENOIEFObjectItf returnObject = null;
			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKINHANDLER_START);
			}

			chkHandler = new ENOIEFCheckinDataObject(context, enoxContext, productStructure, gco,
					integrationName, "true", strModifiedOut, coCommand, coCADObj,
					newProductStructure, iefServiceFlag);
			chkHandler.callCheckinExRequest();
			} finally {
				// The close happens whether or not the checkin steps return normally.
				enoxContext.close();
			}

			if (profiler != null) {
				profiler.start(PROFILING_GETRESPONSEOBJECT);
			}

			// -----------------------CHECKIN----------------------
		} catch (InvocationTargetException invError) {
			generateErrorMessage(context, invError);
		} catch (ENOIEFServerException ex) {
			strErrorKey = ex.getErrorCode();
			generateErrorMessage(context, ex);
		} catch (MCADServerException ex) {
			strErrorKey = ex.getErrorCode();
			ENOIEFLogger.logDebug("CRITICAL ERROR: CheckinEx: command failed. "
					+ generateErrorMessage(context, ex));
			// Unlike the other handlers, this one also logs the generated message and prints the
			// stack trace.
			ex.printStackTrace();
		} catch (Throwable ex) {
			generateErrorMessage(context, ex);
		}

		return strModifiedOut;
	} // end of method


	/**
	 * This methods returns the change id associated with the product structure. If the input request
	 * (coCommand) carries a change id, that one is used; otherwise the first non-empty change id found
	 * among the objects of the structure is returned.
	 * 
	 * @param associatedObjects - This contains the list of objects included in the structure.
	 * @param coCommand - the checkin criteria of the request.
	 * @return - Returns the change id to be used for the structure.
	 */
	private String getChangeId(List<ENOIEFObjectItf> associatedObjects, ENOIEFCheckinCriteriaObjectItf coCommand) {

		// The result stays an empty string when there are no objects, or when neither the command
		// nor any object carries a change id.
		String changeId = "";
		if(associatedObjects!=null && associatedObjects.size()>0) {
			
			// A change id on the command takes priority over the ids found on objects.
			String changeIdFromCommand = coCommand.getCommandObject().getValueOfChangeID();
			if(changeIdFromCommand == null || changeIdFromCommand.isEmpty()) {
				for (Iterator iterator = associatedObjects.iterator(); iterator.hasNext();) {
					ENOIEFObjectItf enoiefObjectItf = (ENOIEFObjectItf) iterator.next();
					changeId = enoiefObjectItf.getChangeId();
					// The loop stops at the first non-empty id. If no object has one, the last
					// object's value is returned, which may be null.
					if(changeId!=null && !changeId.equals("")) {
						break;
					}
				}
			}else {
				changeId = changeIdFromCommand;
			}
		}
		return changeId;
	}
}
