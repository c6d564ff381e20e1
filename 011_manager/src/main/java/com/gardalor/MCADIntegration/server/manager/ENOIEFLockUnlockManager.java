/*
 * Runs the extended lock/unlock command inside a database transaction opened on the context tied
 * to the request's transaction id. After a protocol-version check, the XML command node is parsed
 * into two criteria objects and a list of objects, and a lock/unlock handler executes them. If the
 * handler reports failures, the first transaction is aborted, a fresh context and transaction are
 * obtained, and only the objects that did not fail are processed again; any failure there fails
 * the whole request. The response is built before the transaction ends. Every catch branch aborts
 * the transaction, closes the context and returns an error response.
 */
package com.gardalor.MCADIntegration.server.manager;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFLockUnlockReq;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLockUnlockDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.handler.ENOIEFLockUnlockHandler;
import com.gardalor.MCADIntegration.server.helper.ENOIEFProtocolValidationHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Manager class to handle Extended lock/unlock command
 *
 */
public class ENOIEFLockUnlockManager extends ENOIEFManager {

	/**
	 * Resource-bundle services, fetched from the application service factory when the manager is
	 * constructed.
	 */
	private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;

	/**
	 * Constructor
	 * 
	 * @param htblParam
	 *            - hash table object containing all request parameters
	 */
	public ENOIEFLockUnlockManager(Hashtable htblParam) {
		// Stored in the inherited field because the base class updateThread reads TransactionUID
		// from this table, not from the table passed to the handler method.
		this.parametersTable = htblParam;
		enoIEFSrvResourceBundle = ENOIEFAppSerFactory
				.getENOIEFResourceBundleServices();
	}

	/***
	 * Handles the Lock Unlock Command, this method initiates the lock and
	 * unlock of the object.
	 */
	public IEFServerResponse handleXLockUnlockExCommand(Hashtable htblParam,
			Object inputXML, MCADIntegrationSessionData session) {
		Object responseObject = null;
		session.getLogger();
		ENOIEFXManageContextHelper contextHelper = null;
		IEFXContext xContext = null;
		Context context = session.getContext();
		// Starts as an empty string so the catch blocks can still pass a transaction id when
		// reading the parameter fails.
		String transactionUID = "";

		IEFXmlNode commandNode = null;

		
		// Tells abortTransactionCloseContext whether abortTransaction must be called. It stays
		// false until startTransaction returns, so a failure before or inside that call only
		// closes the context.
		boolean isTransactionStarted = false;
		String strCADInt ="";
		
		try {

			strCADInt = getServletParameter(htblParam,
					"IntegrationName");

			transactionUID = getServletParameter(htblParam,
					"TransactionUID");
			commandNode = (IEFXmlNode) inputXML;
			
			String version = (String) htblParam
					.get("version");
			ENOIEFProtocolValidationHelper objProtocolValidationHelper = new ENOIEFProtocolValidationHelper(
					context, session);
			// Runs before any context is fetched. An incompatible version throws here and ends in
			// one of the catch branches, with no transaction started.
			objProtocolValidationHelper.compatibilityCheckForProtocol(
					"lockUnlock", version);
			Profiler profiler = null;
			ProfilerRegistry
					.getThreadContextInstance();
			contextHelper = new ENOIEFXManageContextHelper(session);
			// Looks up the context registered for this transaction id. The same id is used again
			// for the retry context and for closing.
			xContext = contextHelper.getContext(transactionUID);

			ENOIEFLogger.logDebug("-lockunlock(): getcontext: for-transid->"
					+ transactionUID + "---user-->" + session.getLoginUser()
					+ "---got-->" + xContext);

			Map startTransactionParams = new HashMap();
			IENOXConfigurator configurator = (IENOXConfigurator) session
					.getConfigurator();
			// The CAD origin is added only when a configurator exists and reports the integration
			// as specific. The integration name is added in every case.
			if (null != configurator
					&& configurator.isUPSSpecificIntegration(strCADInt)) {
				String cadOrigin = configurator.getCadOriginFor(strCADInt);
				startTransactionParams.put(ENOXDeclarations.sCADOrigin,
						cadOrigin);
			}
			startTransactionParams.put(ENOXDeclarations.sCADIntegration, strCADInt);
			xContext.startTransaction(true, startTransactionParams);
			isTransactionStarted = true;
			// Tags the logger with the database user and transaction id, for example
			// "userName|u1|sessionId|T1".
			updateThread(Thread.currentThread(), xContext);
			 
			ENOIEFLogger.logDebug("[ENOIEFLockUnlockManager.handleLockUnlockExCommand] commandContent :"+commandNode.getXmlString());
			ENOIEFLogger.logDebug("[ENOIEFLockUnlockManager.handleLockUnlockExCommand] Is cdmlockunlockEx ?"+commandNode.getAttribute("cname"));

			if (profiler != null) {
				profiler.start(ENOIEFConstants.PROFILING_GETCRITERIAOBJECT);
			}

			/* parsing the criteria object */
			ENOIEFLockUnlockDetailsCriteriaObjectItf lockUnlockDetailsCriteriaObject = ENOIEFLockUnlockReq
					.getLockUnlockDetailsCriteriaObject(commandNode);
			
			// Parsed from the same command node as the lock/unlock criteria. Both objects go to
			// the handler.
			ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject = ENOIEFCadObjectRequest
					.getCadobjDetailsCriteriaObject(commandNode);

			if (profiler != null) {
				profiler.start(ENOIEFConstants.PROFILING_CREATE_OBJECTLIST);
			}
			/* create a list of object to be locked and unlocked */
			List objectList = new ENOIEFLockUnlockReq(session, strCADInt)
					.createObjectList(commandNode);
			
			// Empty map handed to the handler, which may fill it during execution.
			HashMap lockResult = new HashMap();

			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_LOCKUNLOCK_EXECUTE);
			}
			/* execute lock unlock operation */
			ENOIEFLockUnlockHandler lockUnlockHandler = new ENOIEFLockUnlockHandler(
					context, xContext, session, strCADInt,
					lockUnlockDetailsCriteriaObject, cadobjDetailsCriteriaObject, lockResult);
			
			// The returned map is keyed by object phid, as the membership test in the loop below
			// shows.
			Map errorObjectsMap = lockUnlockHandler.execute(objectList);
			
			List transactionObjectList = new ArrayList();
			// CAD id to phid mapping used only to build the response. A repeated CAD id keeps the
			// last phid.
			HashMap objectList_map = new HashMap();
			List listObjectsToProcessEachAtSameTime = new ArrayList();
			
			// Collects every requested phid, maps each CAD id to its phid for the response, and
			// picks the objects the first run did not report in errorObjectsMap.
			for(Iterator iter = objectList.iterator(); iter.hasNext();){
				
				ENOIEFObjectItf ENOIEFobj = (ENOIEFObjectItf)iter.next();
				String objPhid = ENOIEFobj.getPhid();
				String busId = ENOIEFobj.getCadId();
				transactionObjectList.add(objPhid);
				objectList_map.put(busId, objPhid);
				if(!errorObjectsMap.containsKey(objPhid))
				{
					// Example: for objects A, B and C where only B is in the error map, this list
					// holds A and C.
					listObjectsToProcessEachAtSameTime.add(ENOIEFobj);
				}

			}
		
			
			// A non-empty error map means objects failed in the batch run; its keys are their phids,
			// and the objects that did not fail are done again below.
			if(!errorObjectsMap.isEmpty())
			{
				// The batch transaction is aborted so its partial work is rolled back before the
				// retry. A new context for the same id is then fetched and started with the same
				// parameters.
				abortTransactionCloseContext(contextHelper, xContext, transactionUID, isTransactionStarted);
				xContext = contextHelper.getContext(transactionUID);
				ENOIEFLogger.logDebug("-lockunlock(): getcontext: for-transid->"
						+ transactionUID + "---user-->" + session.getLoginUser()
						+ "---got-->" + xContext);
				
				xContext.startTransaction(true, startTransactionParams);
				isTransactionStarted = true;
				updateThread(Thread.currentThread(), xContext);
				
				// second attempt in a new transaction; any remaining entry is a failure
				if(!lockUnlockHandler.segregateObjectsAndProcess(xContext,listObjectsToProcessEachAtSameTime).isEmpty())
				{
					// Caught by the Throwable branch below, which aborts the retry transaction and
					// answers StateFailed.
					throw new Exception("Exception occurred in lock-unlock in second attempt");
				}
				
				
			}
			
			//create the response..
			IEFXmlNode lockUnlockResponse = lockUnlockHandler
					.getLockUnlockResponse(xContext,errorObjectsMap,objectList_map);
			// The response is built while the context is still open, using the retry context when
			// one exists and the first run's error map. Only then is the transaction ended and the
			// context closed.
			endTransactionCloseContext(contextHelper, xContext, transactionUID);
			
			
			if (profiler != null) {
				profiler.start(ENOIEFConstants.PROFILING_LOCKUNLOCK_GETRESPONSEOBJECT);
			}
			/* send Response Object */
			responseObject = getResponseObject(lockUnlockResponse,
					"StateSuccessful");

		}catch (InvocationTargetException ie) {
			
			abortTransactionCloseContext(contextHelper, xContext, transactionUID , isTransactionStarted);
			// The message is built from the wrapped cause, under the generic command-failed
			// resource text.
			String errorMessage = generateErrorMessage(context, session, ie);
			responseObject = getResponseObject(errorMessage,
					"StateFailed");
		} catch (ENOIEFServerException se) {
			abortTransactionCloseContext(contextHelper, xContext, transactionUID , isTransactionStarted);
			// The exception's own error code becomes the response state, not StateFailed.
			String errorCode = se.getErrorCode();
			String strMessage = generateErrorMessage(context, session, se);

			// When extra information is attached, the response body becomes a table with
			// ErrorMessage and Error_Info entries. Otherwise it is the plain message.
			if (null != se.getExtraInformationList()
					&& !se.getExtraInformationList().isEmpty()) {
				Hashtable responseTable = new Hashtable();
				responseTable.put("ErrorMessage", strMessage);
				responseTable.put("Error_Info",
						se.getExtraInformationList());

				responseObject = getResponseObject(responseTable, errorCode);

			} else {
				/* send Exception object */
				responseObject = getResponseObject(strMessage, errorCode);
			}
		} catch (MCADServerException me) {
			abortTransactionCloseContext(contextHelper, xContext, transactionUID , isTransactionStarted);
			String strErrorCode = me.getErrorCode();
			String strMessage = generateErrorMessage(context, session, me);
			// Like the branch above, the exception's error code is used as the response state.
			responseObject = getResponseObject(strMessage, strErrorCode);
		} catch (Throwable ex) {
			/* to catch all exceptions */
			abortTransactionCloseContext(contextHelper, xContext, transactionUID , isTransactionStarted);
			String strMessage = generateErrorMessage(context, session,
					ex);
			// Catches everything else, including the second-attempt failure and runtime errors,
			// and answers StateFailed.
			responseObject = getResponseObject(strMessage,
					"StateFailed");
		} 

		// Exactly one branch has assigned responseObject by this point, unless building the
		// response itself threw.
		return (IEFServerResponse) responseObject;
	}

}
