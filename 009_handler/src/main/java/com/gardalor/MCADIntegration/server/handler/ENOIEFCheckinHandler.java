/*
 * Runs one CAD check-in as a background thread and reports the outcome only through fields, not a
 * return value. The constructor stores the request and database product structures, the two
 * criteria objects, the shared request cache and service objects from ENOIEFAppSerFactory. run
 * then executes a fixed sequence of steps: validate the request, identify objects and their
 * checkin actions, fetch paths of existing objects, check concurrent-engineering stamps, create
 * objects and relationships, delete, create PLMConnection objects, process several kinds of links,
 * and build and cache the response. Between steps, checkOperationStatus stops the chain if the
 * user cancelled, aborting every transaction context of the session. Any exception ends the
 * sequence and is turned into isSuccessful, errorMessage and errorCode, with per-node error
 * entries for ENOIEFServerException.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckinExResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCompositeIdentityItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFBulkObject;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFConnectionFactory;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFPLMConnectionProcessor;
import com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFConnectionItf;
import com.gardalor.MCADIntegration.server.helper.ENOIEFCadObjDetailsHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFCheckinOperationIdentifier;
import com.gardalor.MCADIntegration.server.helper.ENOIEFServerRecognitionFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFolderServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFGraphicalPropertiesServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFManagePMRIft;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFcheckConcurrentEngItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.beans.MCADMxUtil;
import com.matrixone.MCADIntegration.server.beans.MCADServerGeneralUtil;
import com.matrixone.MCADIntegration.utils.MCADUtil;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * The outcome is left in fields that run sets: isSuccessful, errorMessage, errorCode,
 * errorInfoList, serverResponse and isCompleted. run takes no arguments, so every input must be
 * supplied to the constructor first.
 */
public class ENOIEFCheckinHandler extends ENOIEFBeanThread {
	protected String sIsWindows = "";
	/**
	 * Session data supplies the logger, resource bundles, string resources, the session cache and
	 * the map of transaction contexts that checkOperationStatus aborts on cancel.
	 */
	protected MCADIntegrationSessionData _integSessionData = null;
	protected MCADServerLogger _logger = null;
	protected ENOIEFGlobalConfigObjectItf globalConfigObject = null;
	protected MCADServerGeneralUtil generalUtil = null;
	/**
	 * Built in the constructor; run's two MCADServerException and Throwable branches use it to
	 * append the client task-list error text to the message.
	 */
	protected MCADMxUtil _util = null;
	/**
	 * Database context handed to the recognition helper, the bulk object and PLMConnection
	 * processors, and every resource-bundle lookup.
	 */
	private Context context = null;
	/**
	 * Transaction context passed to every service step; on cancellation run's finally block aborts
	 * and closes it through cleanupIEFPSUContext.
	 */
	private IEFXContext enoxcontext = null;

	/**
	 * Structure parsed from the request. Checkin actions are written onto its objects, the error
	 * helpers look up objects and relationships in it, and the response is built from it after all
	 * steps.
	 */
	ENOIEFProductStructureItf productStructureRequest = null;
	IEFXmlNode rootnode = null;
	/**
	 * This and the next two lists are replaced at the start of run from productStructureRequest.
	 * The empty initial lists only matter if a method reads them before run.
	 */
	List<ENOIEFObjectItf> allObjectsList = new ArrayList<ENOIEFObjectItf>();
	/**
	 * Used by manageFolderConnections, which passes only non-PLMConnection objects to the folder
	 * service.
	 */
	List<ENOIEFObjectItf> objectsListWithoutPLMConnObj = new ArrayList<ENOIEFObjectItf>();
	List<ENOIEFObjectItf> lPLMConnectionObjectsList = new ArrayList<ENOIEFObjectItf>();
	/**
	 * Physical ids collected by deleteItems for one bulk delete call; the same list is also handed
	 * to createObjectsBulk.
	 */
	List<String> itemsMarkedForDelete = new ArrayList<String>();
	protected MCADServerResourceBundle serverResourceBundle = null;

	// objects of ENOIEF Service classes
	private ENOIEFObjectServicesItf objectServices = null;
	/**
	 * Looks up localized messages by key; the ENOIEFServerException branch and updateErrorInfoList
	 * both build user text through it.
	 */
	private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;
	/**
	 * Service used to set the CAD origin onto criteriaObjectCheckinEx during identification.
	 */
	private ENOIEFExistingObjectItf existingObject = null;

	// Criteria Objects
	ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx = null;
	/**
	 * Criteria for the object-details helper that identifies the request objects at the start of
	 * run.
	 */
	ENOIEFCadobjDetailsCriteriaObjectItf criteriaObjectCadobjectdetails = null;

	// Products from CADObject Details
	ENOIEFProductStructureItf productStructureDB = null;

	/**
	 * Map owned by the caller. On success run adds the DB structure under PRODUCTSTRUCTUREDB and
	 * the response XML under KEY_CHECKIN_RESPONSE, then stores the map in the session cache under
	 * the transaction UID. If it is null, run fails at the first put and ends in the Throwable
	 * branch.
	 */
	private Map<String, Object> _cachedInfo = null;
	/**
	 * Target of the Profiler timings logged in run's finally block.
	 */
	static XLogger loggerProfiling = XLoggerFactory.getXLogger("IEF_Profiling");
	/**
	 * Receives one activity line per run, written only when its debug level is enabled.
	 */
	static XLogger loggerMonitoring = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");
	
	/**
	 * Names of nested profilers: run starts a nested profiler under a name, and the step method
	 * looks it up by the same name from the thread's ProfilerRegistry, so a name must match on
	 * both sides for timing to be recorded.
	 */
	private static final String PROFILING_CREATEOBJECTS = "ENOIEFCheckinHandler::createObjects";
	private static final String PROFILING_CREATERELATIONSHIPS = "ENOIEFCheckinHandler::createRelationships";
	private static final String PROFILING_CREATERESPONSE = "ENOIEFCheckinExResponse::create";
	private static final String PROFILING_PROCESS3DEXPERIENCELINKS = "ENOIEFCheckinHandler::process3DExpAuthoringLinks";
	
	private static final String PROFILING_FOLDERCONNECTIONS = "ENOIEFCheckinHandler::manageFolderConnections";
	private static final String PROFILING_GRAPHICALPROPERTIES = "ENOIEFCheckinHandler::manageGraphicalProperties";
	private static final String PROFILING_PROCESSLINKSOFOTHERCADNODES = "ENOIEFCheckinHandler::processLinksOfOtherCADNodes";
	private static final String PROFILING_CREATEPLMCONNECTIONOBJECTS = "ENOIEFCheckinHandler::createPLMConnectionObjects";
	private static final String PROFILING_MANAGEPMR = "ENOIEFCheckinHandler::managePMR";
	private static final String PROFILING_PROCESSSPECIALLINKS = "ENOIEFCheckinHandler::processSpecialLinks";

	/**
	 * Keys into incrementStepWeightage; updateProgressBar receives one of these five names.
	 */
	private String STEP_METADATA_IDENTIFY_OBJECTS = "STEP_METADATA_IDENTIFY_OBJECTS";
	private String STEP_METADATA_CREATE_OBJECTS = "STEP_METADATA_CREATE_OBJECTS";                                                                               
	private String STEP_METADATA_CREATE_RELATIONSHIP = "STEP_METADATA_CREATE_RELATIONSHIP";                                                                     
	private String STEP_METADATA_OTHERS = "STEP_METADATA_OTHERS";                                                                                               
	private String STEP_METADATA_PROCESS3DEXPLINKS = "STEP_METADATA_PROCESS3DEXPLINKS";                                                                                               
	/**
	 * Keys of the map returned by the concurrent-engineering service; checkConcurrentEngineering
	 * reads one list of ids per key.
	 */
	private final String INEXISTENTCADIDS = "InExistentCadIds";
	private final String INNEXISTENTRIDS = "InExistentRIds";
	private final String INCONSISTENTCADIDS = "InconsistentCadIds";
	private final String INCONSISTENTRIDS = "InConsistentRIds";

	/**
	 * Progress weight per step name, filled lazily by updateProgressBar. The five weights add to
	 * 100 (5+60+25+5+5). CREATE_OBJECTS is reported by both createObjects and
	 * createPLMConnectionObjects, and PROCESS3DEXPLINKS by each of the four link methods.
	 */
	Map<String,Integer> incrementStepWeightage = new HashMap<String, Integer>(); 

	/**
	 * Called only when the map is still empty, so the weights are set once per handler.
	 */
	private void initializeIncrementStepWeightage(){
		incrementStepWeightage.put(STEP_METADATA_IDENTIFY_OBJECTS, 5);     
		incrementStepWeightage.put(STEP_METADATA_CREATE_OBJECTS, 60);                                                                               
		incrementStepWeightage.put(STEP_METADATA_CREATE_RELATIONSHIP, 25);                                                                     
		incrementStepWeightage.put(STEP_METADATA_PROCESS3DEXPLINKS, 5);                                                                     
		incrementStepWeightage.put(STEP_METADATA_OTHERS, 5);                                                                                                                                         
	}

	/**
	 * Parametric constructor 
	 * 
	 * @param context			Seperate context reference from new context created
	 * @param enoxcontext 		IEFXContext reference
	 * @param productStructureRequest		product structure from Request XML
	 * @param data				MCADIntegrationSessionData reference
	 * @param integrationName	Integration Name
	 * @param transactionName	Transaction Name
	 * @param transactionUID    Transaction UID
	 * @param criteriaObjectCheckinEx
	 * @param criteriaObjectCadobjectdetails
	 * @param productStructureDB
	 * @param cachedInfo		request cache filled after a successful save
	 */
	public ENOIEFCheckinHandler(Context context, IEFXContext enoxcontext,
			ENOIEFProductStructureItf productStructureRequest,
			MCADIntegrationSessionData data, String integrationName,
			String transactionName, String transactionUID,
			ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx,
			ENOIEFCadobjDetailsCriteriaObjectItf criteriaObjectCadobjectdetails,
			ENOIEFProductStructureItf productStructureDB,
			Map<String, Object> cachedInfo) throws Throwable 
	{
		// The logger must come from the session data before MCADMxUtil is built, because the util
		// takes it as an argument.
		this._integSessionData = data;
		this._logger = data.getLogger();
		this.context = context;

		this._util = new MCADMxUtil(context, this._logger,
				_integSessionData.getResourceBundle(),
				_integSessionData.getGlobalCache());
		this.productStructureRequest = productStructureRequest;
		// The configuration is looked up with the session data's own context rather than the
		// context parameter, keyed by the integration name.
		this.globalConfigObject = data.getENOIEFGlobalConfigObject(
				data.getContext(), integrationName);
		this.serverResourceBundle = data.getResourceBundle();
		this.enoxcontext = enoxcontext;

		// Service objects come from the factory as untyped values and are cast to their interfaces
		// here; a wrong registration would fail at this cast during construction.
		objectServices = (ENOIEFObjectServicesItf) ENOIEFAppSerFactory
				.getENOIEFObjectServices();
		enoIEFSrvResourceBundle = (ENOIEFResourceBundleServicesItf) ENOIEFAppSerFactory
				.getENOIEFResourceBundleServices();
		existingObject = (ENOIEFExistingObjectItf) ENOIEFAppSerFactory
				.getENOIEFExistingObject();

		// integrationName and transactionUID are fields of the superclass; run uses them for
		// recognition, metrics and the cache key.
		this.integrationName = integrationName;
		this.transactionUID = transactionUID;
		this.criteriaObjectCheckinEx = criteriaObjectCheckinEx;
		this.criteriaObjectCadobjectdetails = criteriaObjectCadobjectdetails;
		this.productStructureDB = productStructureDB;
		_cachedInfo = cachedInfo;
	}

	public void run() {
		// The profiler, start time and metricsData exist before the try so the finally block can
		// log timing and metrics even after a failure.
		Profiler ieftimer 	= 	null;
		Date startDateTime = new Date();
		// Completed later with the request object count, for example CHECKIN_12 for twelve request
		// objects, or CHECKIN_0 when the list is null.
		String metricsData = "CHECKIN_";
		
		try {
			// Update Thread for PSU
			updateThread(this.enoxcontext, this.transactionUID);

			// Registering the profiler with the thread's registry lets the step methods on this
			// same thread fetch their nested profilers by name with preg.get.
			ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
			ieftimer =  new Profiler(ENOIEFCheckinHandler.class.toString() + " [" + Thread.currentThread().getName() + "]");
			if(ieftimer != null){
				ieftimer.setLogger(loggerProfiling);
				ieftimer.registerWith(preg);
			}
			//get allObjectsList from product hierarchy
			this.allObjectsList = productStructureRequest.getRequestObjects();
			//get lPLMConnectionObjectsList from product hierarchy
			this.lPLMConnectionObjectsList = productStructureRequest.getPLMConnectionObjects();
			//get objectsListWithoutPLMConnObj from product hierarchy
			this.objectsListWithoutPLMConnObj = productStructureRequest.getRequestObjectsExceptPLMConnections();

			// Validations on request XML
			validateConditions();
			
			// validateConditions has already iterated getRequestObjects, so a null list would
			// normally have failed before this point.
			if (allObjectsList != null) {
				metricsData += allObjectsList.size();
			} else {
				metricsData += "0";
			}
			
			// identify objects mentioned in Request XML 
			if(ieftimer != null){
				ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_EXECUTE);
			}
			// Recognition classes are resolved per integration and given to the details helper
			// that identifies the objects named in the request.
			List recognitionClassList = ENOIEFServerRecognitionFactory.getRecognitionClassList(this._integSessionData, this.integrationName, false);
			ENOIEFCadObjDetailsHelper coDetailsHelper = new ENOIEFCadObjDetailsHelper(this.context, this._integSessionData, this.integrationName,recognitionClassList,this.criteriaObjectCadobjectdetails);
			// Identification order: the helper processes the request structure first, then the CAD
			// origin is written to the checkin criteria, and only then are checkin actions
			// assigned. The later selection methods read those checkin actions, so they must come
			// after this.
			coDetailsHelper.execute(this.enoxcontext, this.productStructureRequest);
			// The CAD origin derived from the integration name is written into
			// criteriaObjectCheckinEx, which is later passed to the checkin action assignment.
			existingObject.getCADOriginFromXCADIntegrationName(this._integSessionData,this.integrationName,this.criteriaObjectCheckinEx); 
			ENOIEFCheckinOperationIdentifier checkinOperationIdentifier= new ENOIEFCheckinOperationIdentifier();
			
			//Based on flags create/update/undo/mutate CheckinActions will be set
			checkinOperationIdentifier.populateObjectsWithCheckinAction(this.productStructureRequest,this.criteriaObjectCheckinEx);
			
			// Increment progress bar
			updateProgressBar(STEP_METADATA_IDENTIFY_OBJECTS);
			
			// get full path from Root Assembly to component/drawing
			getPathsForExistingObjects();

			// check for Concurrent Engineering
			checkConcurrentEngineering();
			
			// Checking for Operation cancelled by user
			checkOperationStatus("Before createObjects");
			if(ieftimer != null){
				ieftimer.startNested(PROFILING_CREATEOBJECTS);
			}
			// Create Objects
			createObjects(this.context, this.enoxcontext);

			// With stable logical IDs active, the relationship step is skipped entirely, and its
			// 25 points of progress are not added.
			if (!this.criteriaObjectCheckinEx.isStableLogicalIDActive()) 
			{
				//Checking for Operation cancelled by user
				checkOperationStatus("Before CreateRelationships For XCAD nodes");
				if(ieftimer != null){
					ieftimer.startNested(PROFILING_CREATERELATIONSHIPS);
				}
				createRelationships(this.enoxcontext);
			}

			//Checking for Operation cancelled by user
			checkOperationStatus("Before DeleteItems");
			// Deletions run after creation and relationship updates, and before PLMConnection
			// objects, which deleteItems leaves out on purpose.
			deleteItems(this.enoxcontext);

			//Checking for Operation cancelled by user
			checkOperationStatus("Before Createing PLMConnection type of objects");
			// PLMConnection objects are handled here, after deletions, including the ones marked
			// for delete.
			createPLMConnectionObjects(this.enoxcontext);

			//Checking for Operation cancelled by user
			checkOperationStatus("Before Processing links of 3DEXPERIENCE nodes");
			if(ieftimer != null){
				ieftimer.startNested(PROFILING_PROCESS3DEXPERIENCELINKS);
			}
			// Each link step from here on adds the PROCESS3DEXPLINKS weight of 5 to the progress
			// bar.
			process3DEXPAuthoringLinks(this.enoxcontext);

			//Checking for Operation cancelled by user
			checkOperationStatus("Processing Drawing as repInstance");
			if(ieftimer != null){
				ieftimer.startNested(PROFILING_PROCESSSPECIALLINKS);
			}
			// Both calls use the same nested profiler; run starts PROCESSSPECIALLINKS only once
			// before them.
			processSpecialLinks(this.enoxcontext);
			processLinksToBPSDocument(this.enoxcontext);

			//Checking for Operation cancelled by user
			checkOperationStatus("Before Processing links of Other XCAD nodes");
			if(ieftimer != null){
				ieftimer.startNested(PROFILING_PROCESSLINKSOFOTHERCADNODES);
			}
			//Create/Update other XCAD Relationships
			processLinksOfOtherCADNodes(this.enoxcontext);

			// Checking for Operation cancelled by user
			checkOperationStatus("Before CheckinResponse Creation");
			if(ieftimer != null){
				ieftimer.start(PROFILING_CREATERESPONSE);
			}
			// The success text is read before the response is built, because the response embeds
			// it.
			String successMsg = enoIEFSrvResourceBundle.getProperty(this.context, "mcadIntegration.Server.Message.SaveSuccessful");

			// Create Server's Response
			ENOIEFCheckinExResponse checkinResponse = new ENOIEFCheckinExResponse(productStructureRequest, this.criteriaObjectCheckinEx, successMsg);
			// The returned map carries RESULTFORCLIENT, the table sent to the client, and
			// RESPONSEXML, the XML node cached for the transaction.
			Map responseMap = checkinResponse.create();

			this.serverResponse = (Hashtable)responseMap.get("RESULTFORCLIENT");
			// Paths in the request structure are computed against the DB structure, which may have
			// been replaced by getPathsForExistingObjects and trimmed by deleteItems.
			productStructureRequest.computePath(productStructureDB);
			// Cache the DB structure and the response for this transaction
			_cachedInfo.put("PRODUCTSTRUCTUREDB", productStructureDB);
			// The XML response is cached next to the DB structure so later requests in the same
			// transaction can read both from one map.
			_cachedInfo.put("KEY_CHECKIN_RESPONSE", (IEFXmlNode)responseMap.get("RESPONSEXML"));
			// Stored under Session / Request / transaction UID; checkOperationStatus clears this
			// area on cancel.
			this._integSessionData.addToCache("Session", "Request", this.transactionUID,_cachedInfo);
			
			// Checking for Operation cancelled by user
			checkOperationStatus("Before updateProgressBar");
			// Adds the last 5 points of progress before success is flagged.
			updateProgressBar(STEP_METADATA_OTHERS);
			// This is the only place that sets success; every exception path leaves isSuccessful
			// false.
			this.isSuccessful = true;
			
		}catch (ENOIEFServerException e) 
		{
			// e.getMessage() is used as a resource key, and its localized text goes through
			// prepareErrorMessage. updateErrorInfoList runs before errorInfoList is read, because
			// it rewrites in place the list object returned by getExtraInformationList.
			e.printStackTrace();
			String errCode = e.getErrorCode();
			this.errorMessage = 
					e.prepareErrorMessage(this.enoIEFSrvResourceBundle.getProperty(this.context, e.getMessage()));

			if(ENOIEFLogger.isErrorTraceEnabled())
			{
				ENOIEFLogger.logError(e.getMessage(), e);
				ENOIEFLogger.logError(this.errorMessage, e);
			}
			this.isSuccessful = false;
			this.errorCode = errCode;
			updateErrorInfoList(this.globalConfigObject,e);
			this.errorInfoList = e.getExtraInformationList();
		}
		catch (MCADServerException e) 
		{
			// The message is built as the localized text of the error code, a colon, the exception
			// message, a space, then the client task-list errors, for example "<code
			// text>:<message> <task text>".
			e.printStackTrace();
			StringBuffer error = new StringBuffer();
			String errCode = e.getErrorCode();
			error.append(this._integSessionData.getStringResource(errCode));
			error.append(":");
			error.append(e.getMessage());
			error.append(" ");
			error.append(this._util.getErrorMessageFromClientTaskList(this.context));
			this.isSuccessful = false;
			this.errorMessage = error.toString();
			this.errorCode = e.getErrorCode();

			if(ENOIEFLogger.isErrorTraceEnabled())
			{
				ENOIEFLogger.logError(e.getMessage(), e);
				ENOIEFLogger.logError(this.errorMessage, e);
			}

		}
		catch (Throwable e) 
		{
			// Any other failure, including a plain Exception from validateConditions, gets the
			// generic thread-failure text followed by the exception message, and the fixed error
			// code CommandHandlerThreadExecutionFailed.
			StringBuffer error = new StringBuffer();
			error.append(this.serverResourceBundle.getString("mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed"));
			error.append(": ");
			error.append(e.getMessage());
			error.append(" ");
			error.append(this._util.getErrorMessageFromClientTaskList(this.context));
			String errMsg = error.toString();
			e.printStackTrace();

			if(ENOIEFLogger.isErrorTraceEnabled())
			{
				ENOIEFLogger.logError(e.getMessage(), e);
				ENOIEFLogger.logError(errMsg, e);
			}

			this.isSuccessful = false;
			this.errorMessage = errMsg;
			this.errorCode = "mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed";
		}
		finally
		{
			// Set in finally, so completion is flagged on success and on every failure path.
			isCompleted = true;

			//Check for IEFPSUContext if Transaction Abort is called
			try 
			{
				// After a cancellation that has a secondary context, the main transaction context
				// is aborted and closed. Exceptions here are printed and not rethrown, so
				// profiling and metrics logging below still run.
				boolean hasTxAborted = isOperationCancelled();
				if(hasTxAborted && this.enoxcontext.getSecondaryContext() != null)
				{
					cleanupIEFPSUContext(this.enoxcontext);
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			if(ieftimer != null){
				// stop() ends the root profiler and any running nested profiler; log() writes all
				// their timings to the profiling logger.
				ieftimer.stop().log();
			}
			
			// Metrics Info Logger Activity-time
			Date endDateTime = new Date();
			if (loggerMonitoring.isDebugEnabled()) {
				// The metrics line combines start and end time, metricsData such as CHECKIN_12,
				// and the integration name.
				loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(this.enoxcontext.getDBContext(), startDateTime,endDateTime, metricsData, this.integrationName));
			}
		}
	}

	/**
	 * This method will be used for assembly like and component like type 
	 * of objects to classify them using IP class.
	 *
	 * @param context
	 * @param enoxcontext
	 * 
	 * @throws Exception 
	 */
	private void manageClassification(Context context, IEFXContext enoxcontext) throws Exception
	{
		// apply IP classification only when the command supports it
		if(this.criteriaObjectCheckinEx.getCommandObject().isIPClassificationSupported()) {
			ENOIEFAppSerFactory.getENOIEFIpClassificationService().applyClassification(this.enoxcontext, this.productStructureRequest);
		}
	}

	private void managePMR(Context context, IEFXContext enoxcontext) throws Exception
	{
		try 
		{
			ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
			Profiler ieftimer = null;
			if(preg != null){
				ieftimer =  preg.get(PROFILING_MANAGEPMR);
			}
			if(this.criteriaObjectCheckinEx.getProtocalVersion() >= 6.0 && this.criteriaObjectCheckinEx.getCommandObject().isPMRSave()){
				ENOIEFManagePMRIft enoiefManagePMRServices = ENOIEFAppSerFactory.getENOIEFManagePMRServices();
				if(ieftimer != null){
					ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFMANAGEPMRITF_ADDORUPDATEFLEXIBLEPOSITIONS);
				}
				enoiefManagePMRServices.addOrUpdateFlexiblePositions(enoxcontext, this.criteriaObjectCheckinEx, this.productStructureRequest);
			}	
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
			throw e;
		}		
	}

	/**
	 * Checks each request object before any database work. A plain Exception thrown here ends run
	 * in the Throwable branch.
	 */
	private void validateConditions() throws Exception 
	{
		for(ENOIEFObjectItf enoiefObject: this.productStructureRequest.getRequestObjects()){
			String selectedAction = enoiefObject.getAction();
			// The action match is case-sensitive; for example "SetCADOrigin" does not trigger the
			// check.
			if("setcadorigin".equals(selectedAction)) {
				//only assembly type objects are supported.
				String type = enoiefObject.getTargetType();
				// The classifier returns the class names for a map holding only the target type.
				// The action is rejected unless TYPE_ASSEMBLY_LIKE is among them.
				ENOIEFClassificationFactoryItf objClassifier = ENOIEFClassificationSerFactory.getENOIEFClassifier();
				Map<String, String> attrMap = new HashMap<String, String>();
				attrMap.put("type", type);
				if(!objClassifier.classifyType(this.globalConfigObject, attrMap).contains("TYPE_ASSEMBLY_LIKE"))
					throw new Exception("Changing cadorigin is not supported for such target type of data!");
			}
			// for template objects, throw an exception for the non-supported derived output formats
			if (this.globalConfigObject.isTypeOfClass(enoiefObject.getCadType(),"TYPE_TEMPLATE_LIKE")
					&& (null == enoiefObject.getFileUpload() || (null != enoiefObject.getFileUpload() && !enoiefObject.getFileUpload().equals("false")))) {
				//the allowed derived output formats depend on the CAD type the template is for
				String parentCADType = this.globalConfigObject.getCADTypeForTemplateType(enoiefObject.getCadType());
				// Only templates whose parent CAD type is component-like or drawing-like are
				// checked. A null or empty parent type, or any other class, skips the format
				// check. The check applies when fileUpload is null or any value other than exactly
				// "false".
				if (null != parentCADType && !parentCADType.isEmpty() && (this.globalConfigObject.isTypeOfClass(parentCADType, "TYPE_COMPONENT_LIKE") 
						|| this.globalConfigObject.isTypeOfClass(parentCADType, "TYPE_DRAWING_LIKE"))) {
					//compare with the derived output
					boolean isFormatSupported = false;
					// isFormatSupported becomes true as soon as at least one derived output
					// exists. A null or empty list leaves it false and leads to the
					// IEFTemplateRestrictedDerivedOutput error below.
					if (enoiefObject.getDerivedOutputs() != null && !enoiefObject.getDerivedOutputs().isEmpty()) {
						isFormatSupported = true;
						for (ENOIEFObjectItf derivedOutput : (List<ENOIEFObjectItf>) (List) enoiefObject.getDerivedOutputs()) {
							String format = derivedOutput.getFormat();
							// Outputs with a null or empty format are skipped without any check.
							if (null != format && !format.isEmpty()) {
								if (this.globalConfigObject
										.isTypeOfClass(parentCADType, "TYPE_COMPONENT_LIKE")) {
									// Component-like parents accept only CGR, compared without
									// regard to case. Any other format calls createException with
									// IEFTemplateRestrictedForComponent.
									if (!format.equalsIgnoreCase("CGR"))
										ENOIEFServerException.createException(
												"IEFTemplateRestrictedFormat",
												"mcadIntegration.Server.ErrorMessage.IEFTemplateRestrictedForComponent",
												null, null);
									continue;
								} else if (this.globalConfigObject.isTypeOfClass(parentCADType,
										"TYPE_DRAWING_LIKE")) {
									// Drawing-like parents accept SVG or UDL, ignoring case. The
									// break after an accepted format ends the loop, so for a
									// drawing template the outputs after the first SVG or UDL one
									// are not examined.
									if (!format.equalsIgnoreCase("SVG") && !format.equalsIgnoreCase("UDL")) {
										ENOIEFServerException.createException(
												"IEFTemplateRestrictedFormat",
												"mcadIntegration.Server.ErrorMessage.IEFTemplateRestrictedForDrawing",
												null, null);
										continue;
									}
									break;
								}
							}
						}
					}
					if (!isFormatSupported) {
						ENOIEFServerException.createException("IEFTemplateRestrictedFormat",
								"mcadIntegration.Server.ErrorMessage.IEFTemplateRestrictedDerivedOutput", null,
								null);
					}
				}
			}
			
		}
		return;
	}

	//check for Concurrent Engineering
	private void checkConcurrentEngineering() throws Exception 
	{
		// Only nodes chosen by getObjectsToBeCompared are checked; with none, the service is not
		// called. The XSS-stamp flag of the command is passed to the service along with the DB
		// structure.
		List<ENOIEFObjectItf> compareObjects = getObjectsToBeCompared();
		if(!compareObjects.isEmpty())
		{
			ENOIEFcheckConcurrentEngItf concurrntEngService = ENOIEFAppSerFactory.getENOIEFcheckConcurrentEngServices("Checkin");
			boolean isSelectedToXssStamp = this.criteriaObjectCheckinEx.getCommandObject().isXssStamp();
			Map inconsistentInfoMap = concurrntEngService.checkConcurrentEngineering(this.objectServices, this.enoxcontext,
					this.productStructureDB, compareObjects,isSelectedToXssStamp);

			// All four kinds of problem are gathered first, so one exception reports every failing
			// node. For example, two missing cad ids and one stale rid give three entries.
			List<Map<String, Object>> errorInfoList = new ArrayList<Map<String, Object>>();

			//for nodes whose cad ids do not exist
			List<String> nonExistentCadIds = (List)inconsistentInfoMap.get(INEXISTENTCADIDS);
			if (null != nonExistentCadIds && !nonExistentCadIds.isEmpty())
			{
				ENOIEFLogger.logDebug(":Input in nodes which does not exists, cad ids: " + nonExistentCadIds);
				Map<String, List<String>> errorMap = new HashMap<String, List<String>>();
				errorMap.put("IEFNodeDoesNotExist", nonExistentCadIds);
				errorInfoList.addAll(createErrorListObject(errorMap, "cadid"));
			}
			//for nodes whose rids do not exist
			List<String> nonExistentRids = (List)inconsistentInfoMap.get(INNEXISTENTRIDS);
			if (null != nonExistentRids && !nonExistentRids.isEmpty())
			{
				ENOIEFLogger.logDebug(":Input in nodes which does not exists, rids: " + nonExistentRids);
				Map<String, List<String>> errorMap = new HashMap<String, List<String>>();
				errorMap.put("IEFNodeDoesNotExist", nonExistentRids);
				errorInfoList.addAll(createErrorListObject(errorMap, "rid"));
			}
			//for nodes CADIds whose DB stamp values does not match
			List<String> inconsistentCadIds = (List)inconsistentInfoMap.get(INCONSISTENTCADIDS);
			if( null != inconsistentCadIds && !inconsistentCadIds.isEmpty())
			{
				Map<String, List<String>> errorMap = new HashMap<String, List<String>>();
				errorMap.put("IEFOverwriteObsoleteDesignNotAllowed", inconsistentCadIds);
				errorInfoList.addAll(createErrorListObject(errorMap, "cadid"));
			}
			//for Rids whose DB stamp values does not match
			List<String> inconsistentRids = (List)inconsistentInfoMap.get(INCONSISTENTRIDS);
			if( null != inconsistentRids && !inconsistentRids.isEmpty())
			{
				Map<String, List<String>> errorMap = new HashMap<String, List<String>>();
				errorMap.put("IEFOverwriteObsoleteDesignNotAllowed", inconsistentRids);
				errorInfoList.addAll(createErrorListObject(errorMap, "rid"));
			}
			//report all collected errors in one exception
			if (!errorInfoList.isEmpty())
				ENOIEFServerException.createException("IEFErrorWhileExecutingSave",
						"mcadIntegration.Server.ErrorMessage.IEFErrorWhileExecutingSave", errorInfoList, null);
		}
		return;
	}

	/**
	 * prepare list of all the relevant object for which concurrent eng check needs to be applied
	 * 
	 * @return
	 */
	private List<ENOIEFObjectItf> getObjectsToBeCompared(){
		// Only nodes whose isSelected is exactly "true" are considered. A node is compared when
		// its own checkconcurrenteng is "true", or is empty while the command enables the check;
		// any other value, such as "false", leaves it out.
		List<ENOIEFObjectItf> compareObjects = new ArrayList<ENOIEFObjectItf>();

		for (ENOIEFObjectItf enoiefObject : this.allObjectsList)
		{
			if (enoiefObject.isSelected().equals("true"))
			{
				String action = enoiefObject.getCheckinAction();

				// An EC or virtual node is checked against its aggregator chain. nodeObj starts at
				// the direct aggregator and moves to each higher aggregator that is not
				// family-like. For node → A → B → none, with B not a family, the result is B. For
				// node → A → F, with F family-like, it stays A. A node with no aggregator leaves
				// nodeObj null, and the next call then fails.
				if (enoiefObject.isEC() || enoiefObject.isClassOf("TYPE_VIRTUAL_PART_LIKE")) {
					//for EC or virtual nodes check against the top aggregator that is not a family
					ENOIEFObjectItf topInstanceObj = enoiefObject.getAggregatorNode();
					ENOIEFObjectItf nodeObj = topInstanceObj;
					while (null != topInstanceObj) {

						topInstanceObj = topInstanceObj.getAggregatorNode();
						nodeObj = (topInstanceObj != null && !topInstanceObj.isClassOf("TYPE_FAMILY_LIKE")) ? topInstanceObj : nodeObj;
					}

					//compare dbStamp info for virtual node only if actual node is not new
 					String topObjectAction = nodeObj.getCheckinAction();
					// Comparison needs the top node to be selected, and neither the top node nor
					// this node may be new with an empty DB status. A new object that is not yet
					// in the database has no stamp to compare. The checkconcurrenteng flag is read
					// from the top node, but the EC node itself is what gets added.
					if (nodeObj.isSelected().equals("true") && 
							//top instance is not new with an empty DB status
							!(topObjectAction.equals("CheckinAction::New") && nodeObj.getDBStatus().isEmpty()) &&
							//actual node is not new with an empty DB status
							!(action.equals("CheckinAction::New") && enoiefObject.getDBStatus().isEmpty())) {

						if (nodeObj.getCheckconcurrenteng().equals("true") || 
								(nodeObj.getCheckconcurrenteng().isEmpty() && this.criteriaObjectCheckinEx.getCommandObject().isCheckconcurrenteng()))
							compareObjects.add(enoiefObject);						 
					}
				} else {
					// A new object with an empty DB status has nothing stored to compare against,
					// so it is skipped.
					if (action.equals("CheckinAction::New") && enoiefObject.getDBStatus().isEmpty())
						continue;

					if(enoiefObject.getCheckconcurrenteng().equals("true") || 
							(enoiefObject.getCheckconcurrenteng().isEmpty() && this.criteriaObjectCheckinEx.getCommandObject().isCheckconcurrenteng()))
						compareObjects.add(enoiefObject);
				}
			}
		}
		return compareObjects;
	}


	/**
	 * This method will be used to call service class to set graphical properties,
	 * the actual logic of real work will be done in actual methods in service class
	 *
	 * @param context
	 * @param enoxcontext
	 * 
	 * @throws Exception 
	 */
	private void manageGraphicalProperties(Context context, IEFXContext enoxcontext) throws Exception
	{
		ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
		Profiler ieftimer = null;
		if(preg != null){
			ieftimer =  preg.get(PROFILING_GRAPHICALPROPERTIES);
		}
		// set graphical properties only when the command supports them
		if(this.criteriaObjectCheckinEx.getCommandObject().isGraphicalPropertiesSupported()){
			ENOIEFGraphicalPropertiesServicesItf enoiefGraphicalPropertiesService = ENOIEFAppSerFactory.getENOIEFGraphicalPropertiesService();
			if(ieftimer != null){
				ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_SETGRAPHICALPROPERTIES);
			}
			enoiefGraphicalPropertiesService.setGraphicalProperties(enoxcontext, productStructureRequest, criteriaObjectCheckinEx);
		}		
	}

	/**
	 * This method will be used to call service class to manage folder connections,
	 * the actual logic of real work will be done in actual methods in service class
	 *
	 * @param context
	 * @param enoxcontext
	 * 
	 * @throws Exception 
	 */
	private void manageFolderConnections(Context context, IEFXContext enoxcontext) throws Exception
	{
		ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
		Profiler ieftimer = null;
		if(preg != null){
			ieftimer =  preg.get(PROFILING_GRAPHICALPROPERTIES);
		}
		ENOIEFFolderServicesItf folderServices = ENOIEFAppSerFactory.getENOIEFFolderServices();
		if(ieftimer != null){
			ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_MANAGEFOLDERCONNECTIONS);
		}
		boolean performFolderOperations = this.criteriaObjectCheckinEx.getCommandObject().isSupportedFolderOperationWithoutSave();
		
		folderServices.manageFolderConnections(context, enoxcontext, this.objectsListWithoutPLMConnObj,
				performFolderOperations, this.criteriaObjectCheckinEx);
	}

	/**
	 * prepare list of nodes to be updated i.e. their path and rId will be fetched from 3DE
	 * 
	 * @return
	 */
	private List<ENOIEFObjectItf> getObjectsToBeUpdated()
	{
		// Picks the nodes whose paths and rIds are read back from the database by
		// getPathsForExistingObjects.
		String mceson3DExp = this.criteriaObjectCheckinEx.getCommandObject().getMceson3dexp();

		//checkin actions valid for a subsequent checkin
		List validCheckinActionList = ENOIEFConstants.CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN;

		//get supported type for getting CESTAMP info, except 3DEXPERIENCE objects
		List<String> validTypeList = ENOIEFConstants.TYPE_SUPPORTING_CESTAMP;
		// Removing from a copy leaves the shared ENOIEFConstants.TYPE_SUPPORTING_CESTAMP list
		// unchanged for other callers.
		List<String> supportedTypeListExcept3DExp = new ArrayList<String>(validTypeList);
		supportedTypeListExcept3DExp.remove("TYPE_3DEXPERIENCE_LIKE");

		List<ENOIEFObjectItf> compareObjects = new ArrayList<ENOIEFObjectItf>();

		// iterate request objects to find the objects whose path is to be updated
		List<ENOIEFObjectItf> lObjects3DExp = this.productStructureRequest.get3DExpObjectsFromRequestObjects();
		List<ENOIEFObjectItf> lObjectsExcept3DExp = this.productStructureRequest.getRequestObjectsExcept3DExp();
		
		//If General Option for mceson3dexp is ON then all the 3DEXPERIENCE objects 
        //will be compared otherwise compare only mutate type of objects
        if ("true".equalsIgnoreCase(mceson3DExp)) {
            lObjectsExcept3DExp.addAll(lObjects3DExp);                   
        } else {
            for(ENOIEFObjectItf obj3DExp : lObjects3DExp){
            	if ("CheckinAction::Mutate".equalsIgnoreCase(obj3DExp.getCheckinAction())) {
            		lObjectsExcept3DExp.add(obj3DExp);
            	}
            }
        }
		
		for (ENOIEFObjectItf enoiefObject : lObjectsExcept3DExp) {
			String action = enoiefObject.getCheckinAction();
			//keep only objects whose classification has none of the types in supportedTypeListExcept3DExp
			Set<String> classificationInfo = enoiefObject.getClassification();
			// A node qualifies when it is selected or processed by its parent, and its checkin
			// action is one valid for a subsequent checkin. Its classification must share no type
			// with the CE-stamp list, which has had 3DEXPERIENCE removed, so 3DEXPERIENCE nodes
			// are not excluded for that type alone.
			if ((enoiefObject.isSelected().equals("true") || enoiefObject.isProcessedByParent())
					&& validCheckinActionList.contains(action) 
					&& Collections.disjoint(classificationInfo, supportedTypeListExcept3DExp)) {

				compareObjects.add(enoiefObject);
			}
		}
		return compareObjects;
	}
	/**
	 * get Paths/names from 3DS for existing objects
	 * 
	 * @throws Exception
	 */
	private void getPathsForExistingObjects() throws Exception
	{
		// When no node qualifies, the service is not called and productStructureDB keeps the value
		// given to the constructor. Otherwise it is replaced by what the service returns.
		// Exceptions are printed and rethrown unchanged.
		try {
			List<ENOIEFObjectItf> compareObjects = getObjectsToBeUpdated();

			// call to update path from db
			if(!compareObjects.isEmpty()){
			this.productStructureDB  = this.objectServices.getPathsForExistingObjects(
					this.enoxcontext, compareObjects, this.globalConfigObject, this.productStructureDB);
			}

		} catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Logic to update the progress bar in steps for creating objects, relationships
	 * 
	 * @param updateStepName
	 */
	private void updateProgressBar(String updateStepName)
	{	
		// Only the five STEP_ keys have weights; the weight of the named step is added to the meta
		// progress count each time this is called.
		if(incrementStepWeightage.isEmpty()){
			initializeIncrementStepWeightage();
		}
		incrementMetaCurrentCount(incrementStepWeightage.get(updateStepName));
	}

	/**
	 * Method to handle Delete action
	 * Iterate the request xml and find the objects to Deletd from 3DS 
	 * 
	 */
	private void deleteItems(IEFXContext enoxcontext) throws Exception {
		// get all the objects in the Hierarchy from the request XML
		List<ENOIEFObjectItf> lObjects = this.productStructureRequest.getRequestObjects();
		// iterate over the objects to find the selected ones marked for deletion
		List<ENOIEFObjectItf> objectsToDelete = new ArrayList<ENOIEFObjectItf>();
		// Only nodes whose isSelected is exactly "true" and whose action is "delete", in any case,
		// are collected. PLMConnection-like nodes are left to createPLMConnectionObjects.
		for(ENOIEFObjectItf object : lObjects) {
			if (object.isSelected().equals("true")) {
				Set<String> classificationInfo = object.getClassification();
				String action = object.getAction();
				//Skip the PLMConnections objects and handle them as part of normal PLMConnection creation logic
				if(null != action && !action.isEmpty() && action.equalsIgnoreCase("delete")
						&& !classificationInfo.contains("TYPE_PLMCONNECTION_LIKE"))
				{
					String physicalId = object.getPhid();
					this.itemsMarkedForDelete.add(physicalId);
					objectsToDelete.add(object);
				}
			}
		}

		// delete the marked objects from the database
		if(!this.itemsMarkedForDelete.isEmpty()){
		ENOIEFAppSerFactory.getENOIEFObjectDeleteServices().deleteObjects(enoxcontext, this.itemsMarkedForDelete);
		}
		//iterate over all the objects marked for deletion and call removeObjectAndUpdateProductStructure
		if (null != objectsToDelete && !objectsToDelete.isEmpty()) {
			// Each deleted node is then removed from the DB structure, so the path computation and
			// cached structure at the end of run no longer contain it.
			for (ENOIEFObjectItf objToDelete : objectsToDelete) {
				this.productStructureDB.removeObjectAndUpdateProductStructure(objToDelete);
			}
		}
	}

	/**
	 * Creates or updates the connections of 3DEXPERIENCE authoring nodes
	 **/

	private void process3DEXPAuthoringLinks(IEFXContext enoxcontext)throws Exception  {
		// The profiler fetched here is the nested one run started under the same name; it stays
		// null if the registry has none.
		ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
		Profiler ieftimer = null;
		if(preg != null){
			ieftimer =  preg.get(PROFILING_PROCESS3DEXPERIENCELINKS);
		}
		// The connection implementation is chosen from the global configuration; each link method
		// obtains it in the same way.
		ENOIEFConnectionItf connDataModel = ENOIEFConnectionFactory.getConnectionClassInstance(this.globalConfigObject);
		if(ieftimer != null){
			ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATE3DEXPERIENCECONNECTIONS);
		}
		connDataModel.createOrUpdate3DEXPConnections(enoxcontext, this.productStructureRequest, this.criteriaObjectCheckinEx);
		updateProgressBar(STEP_METADATA_PROCESS3DEXPLINKS);
		return;
	}
	
	/**
	 * Processes special links, from protocol version 7.0 on
	 **/

	private void processSpecialLinks(IEFXContext enoxcontext)throws Exception  {
		ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
		Profiler ieftimer = null;
		if(preg != null){
			ieftimer =  preg.get(PROFILING_PROCESSSPECIALLINKS);
		}
		ENOIEFConnectionItf connDataModel = ENOIEFConnectionFactory.getConnectionClassInstance(this.globalConfigObject);
		if(ieftimer != null){
			ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_PROCESSSPECIALLINKS);
		}
		// Special links are processed only from protocol version 7.0 on. The progress bar still
		// advances by 5 when the step is skipped.
		if(this.criteriaObjectCheckinEx.getProtocalVersion() >= 7.0)
			connDataModel.processSpecialLinks(enoxcontext, this.productStructureRequest, this.criteriaObjectCheckinEx);
		updateProgressBar(STEP_METADATA_PROCESS3DEXPLINKS);
		return;
	}	
	

	/**
	 * Creates or updates links to BPS documents, from protocol version 7.0 on
	 **/

	private void processLinksToBPSDocument(IEFXContext enoxcontext)throws Exception  {
		ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
		Profiler ieftimer = null;
		if(preg != null){
			ieftimer =  preg.get(PROFILING_PROCESSSPECIALLINKS);
		}
		// Uses the profiler name and the 7.0 protocol gate of processSpecialLinks; links to BPS
		// documents are created or updated only for newer clients.
		ENOIEFConnectionItf connDataModel = ENOIEFConnectionFactory.getConnectionClassInstance(this.globalConfigObject);
		if(ieftimer != null){
			ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_PROCESSSPECIALLINKS);
		}
		if(this.criteriaObjectCheckinEx.getProtocalVersion() >= 7.0)
			connDataModel.createOrUpdateLinksToBPSDocument(enoxcontext, this.productStructureRequest, this.criteriaObjectCheckinEx);
		updateProgressBar(STEP_METADATA_PROCESS3DEXPLINKS);
		return;
	}

	/**
	 * Process links of other CAD nodes
	 **/

	private void processLinksOfOtherCADNodes(IEFXContext enoxcontext)throws Exception  {
		ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
		Profiler ieftimer = null;
		if(preg != null){
			ieftimer =  preg.get(PROFILING_PROCESSLINKSOFOTHERCADNODES);
		}
		// Handles the remaining XCAD relationships after the 3DEXPERIENCE and special links;
		// unlike the two methods above, it runs for every protocol version.
		ENOIEFConnectionItf connDataModel = ENOIEFConnectionFactory.getConnectionClassInstance(this.globalConfigObject);
		if(ieftimer != null){
			ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATEOTHERXCADDATAREL);
		}
		connDataModel.createOrUpdateOtherXCADDataRel(enoxcontext, this.productStructureRequest, this.criteriaObjectCheckinEx);
		updateProgressBar(STEP_METADATA_PROCESS3DEXPLINKS);
		return;
	}

	/**
	 * Create objects in 3DSpace
	 * Create Operation for 'N' objects in 3DSpace for 'N' objects in Request XML
	 * 
	 * @param context
	 * @param enoxcontext
	 * @throws MCADServerException
	 */
	private void createObjects(Context context, IEFXContext enoxcontext) throws MCADServerException {
		// An MCADServerException from the bulk creation passes through unchanged. Any other
		// exception is wrapped by createManagedException under the CreateObjectsFailed key.
		// Progress advances by 60 only when creation returns normally.
		String managedErrorKey = "mcadIntegration.Server.ErrorMessage.CreateObjectsFailed";

		try 
		{
			ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
			Profiler ieftimer = null;
			if(preg != null){
				ieftimer =  preg.get(PROFILING_CREATEOBJECTS);
			}
			//Use ENOIEFBulkObject for bulk object creation in XCAD scenario
			ENOIEFBulkObject bulkObj = new ENOIEFBulkObject(context, enoxcontext, this._integSessionData, this.integrationName, this.productStructureDB, this.criteriaObjectCheckinEx);
			if(ieftimer != null){
				ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFBULKOBJECT_CREATEOBJECTSBULK);
			}
			bulkObj.createObjectsBulk(this.productStructureRequest, this.itemsMarkedForDelete);

			// Increment progress bar
			updateProgressBar(STEP_METADATA_CREATE_OBJECTS);
		} catch (MCADServerException e1) 
		{
			throw(e1);
		}  catch (Exception ex) 
		{
			MCADServerException.createManagedException(managedErrorKey, null, ex);
		}
		return;
	}
	
	/**
	 * Creating CAD Object relationships (except 3D Experience nodes)
	 * 
	 * @param enoxcontext
	 * @throws Exception 
	 */
	private void createRelationships(IEFXContext enoxcontext) throws Exception  {
		try {
			ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
			Profiler ieftimer =  null;
			if(preg != null){
				ieftimer =  preg.get(PROFILING_CREATERELATIONSHIPS);
				
			}
			// Only the request objects other than 3DEXPERIENCE ones are candidates here;
			// 3DEXPERIENCE links are handled later by process3DEXPAuthoringLinks.
			List<ENOIEFObjectItf> compareObjects = this.productStructureRequest.getRequestObjectsExcept3DExp();
 
			ENOIEFConnectionItf connDataModel = ENOIEFConnectionFactory.getConnectionClassInstance(this.globalConfigObject);
			if(ieftimer != null){
				ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATECONNECTIONSBULK);
			}
			// Both structures are passed, the request one for the wanted links and the DB one for
			// what is already stored, and the service creates or updates the links in bulk.
			connDataModel.createOrUpdateConnectionsBulk(enoxcontext, compareObjects, this.productStructureRequest, this.productStructureDB, this.criteriaObjectCheckinEx);

			// Increment progress bar
			updateProgressBar(STEP_METADATA_CREATE_RELATIONSHIP);
		} catch(ENOIEFServerException ex) {
			throw ex;
		} catch (MCADServerException mcadEx) {
			throw mcadEx;
		}
		catch (Exception ex) {
			// Exceptions of the two server types pass through unchanged. Any other exception is
			// wrapped with CreateUpdateRelsFailed, used as both error code and message key.
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", "mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, ex);
		}
		return;
	}
	
	/**
	 * Create PLMConnection objects in 3DSpace
	 * 
	 * @param enoxcontext
	 * @throws MCADServerException
	 */
	private void createPLMConnectionObjects(IEFXContext enoxcontext) throws MCADServerException {
		// Uses the same CreateObjectsFailed key and wrapping as createObjects. On success it adds
		// the CREATE_OBJECTS weight of 60 a second time.
		String managedErrorKey = "mcadIntegration.Server.ErrorMessage.CreateObjectsFailed";

		try 
		{
			ProfilerRegistry preg = ProfilerRegistry.getThreadContextInstance();
			Profiler ieftimer =  null;
			if(preg != null){
				ieftimer =  preg.get(PROFILING_CREATEPLMCONNECTIONOBJECTS);
			}
			//Use ENOIEFPLMConnectionProcessor for creating PLMConnection objects in XCAD scenario
			ENOIEFPLMConnectionProcessor plmConnProcessor = new ENOIEFPLMConnectionProcessor(this.context, enoxcontext, this._integSessionData, this.integrationName, this.productStructureDB, this.criteriaObjectCheckinEx);
			if(ieftimer != null){
				ieftimer.startNested(ENOIEFConstants.PROFILING_ENOIEFPLMCONNECTIONPROCESSOR_PREPROCESSCONNECTIONOBJECTS);
			}
			plmConnProcessor.preProcessPLMConnectionObjects(this.productStructureRequest);

			// Increment progress bar
			updateProgressBar(STEP_METADATA_CREATE_OBJECTS);
		} catch (MCADServerException e1) 
		{
			throw(e1);
		}  catch (Exception ex) 
		{
			MCADServerException.createManagedException(managedErrorKey, null, ex);
		}
		return;
	}

	/**
	 * This method will be called more than once as user can select
	 * cancel abort option on through user interface at any point during
	 * operation.
	 * 
	 * Check for the Cancel Operation and abort transaction if created already
	 * 
	 * @throws Exception
	 */
	private void checkOperationStatus(String stepText) throws Exception  {
		// Called between steps of run and from nothing else in this class. When the operation is
		// cancelled, it marks the run unsuccessful, clears the Session / Request cache, and aborts
		// and closes every transaction context of the session. It then reports code IEF0002030016
		// through createManagedException.
		if(ENOIEFLogger.isDebugTraceEnabled())
			ENOIEFLogger.logDebug("[ENOIEFCheckinExHandler:checkOperationStatus] Check cancellation status : " + stepText);
		
		if(isOperationCancelled())
		{
			this.isSuccessful = false;
			if(ENOIEFLogger.isDebugTraceEnabled())
				ENOIEFLogger.logDebug("[ENOIEFCheckinExHandler:checkOperationStatus] User cancelled the operation");
			try 
			{   HashMap transactActionMap = null;
			// Get the Transaction IEFPSUContexts
			transactActionMap = (HashMap)this._integSessionData.getTransactionIEFXContextMap();
			ENOIEFLogger.logDebug("IEF:[ENOIEFCheckinHandler.checkOperationStatus] Client does not exist for MCADSessionData->" 
					+ this._integSessionData + "-->Active Transactions->" + transactActionMap);
			System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "IEF: [ENOIEFCheckinHandler.checkOperationStatus] Client does not exist for MCADSessionData->" 
					+ this._integSessionData + "-->Active Transactions->" + transactActionMap);
			//Clean the cache and then abort transaction
			this._integSessionData.clearCache("Session", "Request");

			if ( transactActionMap != null )
			{
				// Entries are removed through the iterator while walking the map, which avoids a
				// ConcurrentModificationException. Entries with a null context are removed without
				// an abort.
				Iterator entries = transactActionMap.entrySet().iterator();
				while (entries.hasNext()) 
				{
					Map.Entry entry = (Map.Entry) entries.next();
					IEFXContext ieftemporaryPSUContext = (IEFXContext) entry.getValue();
					if(null != ieftemporaryPSUContext)
					{
						System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "IEF: [ENOIEFCheckinHandler.checkOperationStatus] Abort transaction of PSU Context->" + ieftemporaryPSUContext);
						ieftemporaryPSUContext.abortTransaction();
						ieftemporaryPSUContext.close();
					}					
					entries.remove();
				}
			}
			ENOIEFLogger.logDebug("[ENOIEFCheckinHandler.checkOperationStatus] Transaction aborted as client is not found");
			System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "[ENOIEFCheckinHandler.checkOperationStatus] Transaction aborted as client is not found");

			}catch (Exception e) {
				// A failure while aborting is printed and rethrown in place of the cancellation
				// error.
				e.printStackTrace();
				throw e;
			}
			MCADServerException.createManagedException(
					"IEF0002030016",
					this._integSessionData.getStringResource("mcadIntegration.Server.Message.IEF0002030016"), null);
		}
	}

	/**
	 * This method appends generic error information to ENOIEFServerException.
	 * Each generic error information will be error info of a CAD object in MCADServerResponse
	 *
	 */
	private void updateErrorInfoList(ENOIEFGlobalConfigObjectItf globalConfigObj,ENOIEFServerException ex){
		// Rewrites the exception's error entries for the client. It first splits them so each
		// entry holds one cadid or rid, then sets shortmsg from the resource key
		// mcadIntegration.Server.ErrorMessage plus the error code, adding extra text for some
		// codes. Any exception inside is printed and swallowed, so the original error still
		// reaches run.
		List<Map<String, Object>> errorInfoListInExp = ex.getExtraInformationList();
		try {
			if ((errorInfoListInExp != null && !errorInfoListInExp.isEmpty())) 
			{	
				updateErrorMap(errorInfoListInExp);
				for(int i=0;i< errorInfoListInExp.size();i++)
				{
					Map<String, Object> errorInfoMap = errorInfoListInExp.get(i);
					String cadId = (String) errorInfoMap.get("cadid");
					String rid = (String) errorInfoMap.get("rid");
					String errorCode = (String) errorInfoMap.get("errorcode");
					List<Object> parameterList = (ArrayList) errorInfoMap.get("parameter");
					if(null != errorCode && !errorCode.isEmpty())
					{
						StringBuffer expMsg=new StringBuffer();
						String errorCodeProp = "mcadIntegration.Server.ErrorMessage."+errorCode;
						expMsg.append(this.enoIEFSrvResourceBundle.getProperty(this.context,errorCodeProp));
						// For ErrorSetAttribute, the failing attribute names are added after a
						// colon. Object entries use the CAD-to-database attribute map, and
						// relationship entries use the relationship attribute string parsed by
						// createAttribMapFromString.
						if(errorCode.equals("ErrorSetAttribute"))
						{	
							String attribListAsString = "";
							if(cadId!= null && !cadId.isEmpty()){
							Hashtable cadattributesMap = new Hashtable();
							cadattributesMap.putAll(globalConfigObj.getCADMxAttributesMap());
							attribListAsString = getListOfCADAttributes(cadattributesMap,parameterList,cadId);
							}else if(rid != null && !rid.isEmpty()){
							Hashtable cadrelAttribMap= createAttribMapFromString(globalConfigObj.getCADMxRelAttribString());
							attribListAsString = getListOfCADRelAttributes(cadrelAttribMap,parameterList,rid);	
							}						
							if(!attribListAsString.isEmpty())
								expMsg.append(":"+attribListAsString);
						}else if(errorCode.equals("ErrorCreateOrUpdateGP") ||errorCode.equals("ErrorDeleteGP"))
						{	
							if(cadId!= null && !cadId.isEmpty()){
							// The cadid holds comma-separated physical ids, which are mapped to
							// CAD ids and rids; only the first mapped value is kept. For example,
							// "p1, r1, p2" becomes [cad(p1), rid(r1), cad(p2)], and cadid becomes
							// cad(p1). The first parameter is converted the same way into the full
							// list.
							cadId = (String)getPhidToCADidPath(convertStringToPath(cadId)).get(0);
							errorInfoMap.put("cadid",cadId);
							}
							if(parameterList != null && !parameterList.isEmpty()){
								parameterList = getPhidToCADidPath(convertStringToPath((String)parameterList.get(0)));
								errorInfoMap.put("parameter",parameterList);
							}
						}else if(errorCode.equals("LockedByOtherUser"))
						{
							// For LockedByOtherUser, the user who reserved the object is appended,
							// for example "<text>:<user>". The object is found by cad id with an
							// empty second identity part.
							ENOIEFCompositeIdentityItf lockedByOtherUserObj = ENOIEFObjectFactory.getCompositeIdentity(cadId,"");
							String reservedBy = this.productStructureRequest.getObject(lockedByOtherUserObj).getReservedBy();
							expMsg.append(":"+reservedBy);
						}else if(errorCode.equals("WrongCAAssigned")){
							// For WrongCAAssigned, the title of the assigned CA is appended after
							// a colon in the same way.
							ENOIEFCompositeIdentityItf wrngCAAssigned = ENOIEFObjectFactory.getCompositeIdentity(cadId,"");
							String caTitleName = this.productStructureRequest.getObject(wrngCAAssigned).getCATitleValue();
							expMsg.append(":"+caTitleName);
						}
						errorInfoMap.put("shortmsg",expMsg.toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Splits the error information so that each entry carries a single cadid or rid
	 * @param errorInfoList
	 * @throws Exception
	 */
	
	private void updateErrorMap(List<Map<String, Object>> errorInfoList) throws Exception
	{
		// Expands every entry into one entry per non-empty cadid and one per non-empty rid. Each
		// new entry copies parameter, message and errorcode. For example, cadid [a, "", b] with
		// rid "r1" gives three entries. Entries with neither key are dropped, and keys other than
		// those four are not carried over. The caller's list is cleared and refilled, so anyone
		// holding it sees the split.
		List<Map<String, Object>> updatedList = new ArrayList<Map<String, Object>>();
		for(int i = 0; i < errorInfoList.size(); i++)
		{
			Map<String, Object> errorInfoMap = errorInfoList.get(i);
			Object cadIds = errorInfoMap.get("cadid");
			if(null != cadIds){
				if(cadIds instanceof List){
					List<String> cadIdList = (List<String>)errorInfoMap.get("cadid");
					for(String cadId:cadIdList){
						if (!(null == cadId || cadId.isEmpty()))
						{
							Map<String, Object> newMap = new HashMap<String, Object>();
							newMap.put("parameter",errorInfoMap.get("parameter"));
							newMap.put("message",errorInfoMap.get("message"));
							newMap.put("errorcode", errorInfoMap.get("errorcode"));
							newMap.put("cadid", cadId);
							updatedList.add(newMap);
						}
					}
				}else if(cadIds instanceof String){
					Map<String, Object> newMap = new HashMap<String, Object>();
					newMap.put("parameter",errorInfoMap.get("parameter"));
					newMap.put("message",errorInfoMap.get("message"));
					newMap.put("errorcode", errorInfoMap.get("errorcode"));
					String cadId = (String) cadIds;
					newMap.put("cadid", cadId);
					updatedList.add(newMap);
				}
			}
			Object RIds = errorInfoMap.get("rid");
			if(null != RIds){
				if(RIds instanceof List){
					List<String> RIdList = (List<String>)errorInfoMap.get("rid");
					for(String RId:RIdList){
						if (!(null == RId || RId.isEmpty()))
						{
							Map<String, Object> newMap = new HashMap<String, Object>();
							newMap.put("rid", RId);
							newMap.put("parameter",errorInfoMap.get("parameter"));
							newMap.put("message",errorInfoMap.get("message"));
							newMap.put("errorcode", errorInfoMap.get("errorcode"));
							updatedList.add(newMap);
						}
					}
				}else if(RIds instanceof String){
					Map<String, Object> newMap = new HashMap<String, Object>();
					newMap.put("rid", RIds);
					newMap.put("parameter",errorInfoMap.get("parameter"));
					newMap.put("message",errorInfoMap.get("message"));
					newMap.put("errorcode", errorInfoMap.get("errorcode"));
					updatedList.add(newMap);
				}
			}
		}
		errorInfoList.clear();
		errorInfoList.addAll(updatedList);
	}

	/**
	 * getPhidToCADidPath maps a path of phids, alternating objects and relationships, to cad ids and rids
	 * @param parameterList
	 * @return
	 * @throws Exception
	 */
	
	private List<Object> getPhidToCADidPath(List<Object> parameterList) throws Exception{
		// Positions alternate between an object and a relationship: even indexes are matched by
		// phid, case-insensitively, against request objects other than 3DEXPERIENCE ones, and odd
		// indexes against request relationships. A phid with no match adds nothing, so the result
		// can be shorter than the input. For example, [p1, r1, p2] becomes [cad1, rid1, cad2].
		boolean isObject = true;
		List<Object> parameterCadIdList = new ArrayList<Object>();
		for(int i = 0; i < parameterList.size(); i++)
		{
			if(isObject){
				String phid = (String)parameterList.get(i);
				for(ENOIEFObjectItf enoiefCADObj : this.productStructureRequest.getRequestObjectsExcept3DExp())
				{
					if(phid.equalsIgnoreCase(enoiefCADObj.getPhid()))
					{		
						String cadID = enoiefCADObj.getCadId();
						parameterCadIdList.add(cadID);
						break;
					}
				}
				isObject = false;
			}else{
				String phid = (String)parameterList.get(i);
				for(ENOIEFRelItf enoiefCADRelObj : this.productStructureRequest.getRequestRelationships() )
				{
					if(phid.equalsIgnoreCase(enoiefCADRelObj.getPhid()))
					{		
						String cadRId = enoiefCADRelObj.getRId();
						parameterCadIdList.add(cadRId);
						break;
					}
				}
				isObject = true;
			}

		}

		return parameterCadIdList;
	}
	
	/**
	 * Splits on commas and trims each piece. StringTokenizer skips empty tokens, so "a,,b" gives
	 * [a, b].
	 */
	private List<Object> convertStringToPath(String phidWithPipeSeparator){
		List<Object> pathList = new ArrayList<Object>();
		String separator = ",";
		StringTokenizer st = new StringTokenizer(phidWithPipeSeparator,separator);
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			pathList.add(token.trim());
		}
		return pathList;
	}

	/**
	 * Each line of the string is split at its last comma into key and value; for example,
	 * "k1,k2,v" gives key "k1,k2" and value "v". Values equal to Internal in any case are skipped,
	 * and each key collects its distinct values in an ArrayList. A line with no comma throws
	 * inside the try, which stops parsing and returns the entries built so far.
	 */
	private Hashtable createAttribMapFromString(String attribList)
	{
		Hashtable returnHt = new Hashtable();
		String del = "\n";
		String splittingchar = ",";
		ArrayList tempList = new ArrayList();
		//	    Use functio to fetch attributes from String
		createListFromString(attribList,del,tempList);
		try{
			for(int i=0;i<tempList.size();i++){
				String attributeString = (String) tempList.get(i);
				String key =  attributeString.substring(0,attributeString.lastIndexOf(splittingchar));
				String value = attributeString.substring(attributeString.lastIndexOf(splittingchar)+1);

				if(key != null && key.length() > 0 && value != null && value.length() > 0 && !(value.equalsIgnoreCase("Internal"))){
					ArrayList temp = null;
					if((temp = ((ArrayList)returnHt.get(key))) == null){
						temp = new ArrayList();
						temp.add(value);	
					}else{
						if(!(temp.contains(value)))
							temp.add(value);
					}
					returnHt.put(key,temp);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return returnHt;
	}

	// utility function to create the list from the string depnding upon the passed in delimitter
	private void createListFromString(String attribList,String del, ArrayList returnList){
		// Tokens are trimmed, and empty segments between repeated delimiters are skipped by
		// StringTokenizer.
		String segment = null;
		StringTokenizer st = new StringTokenizer(attribList,del);
		while(st.hasMoreTokens()){
			segment = st.nextToken().trim();
			returnList.add(segment);
		}

	}

	/**
	 * 
	 * @param attribmap
	 * @param ListOfAttribs
	 * @param cadId
	 * @return
	 */
	private String getListOfCADAttributes(Hashtable attribmap, List<Object> ListOfAttribs,String cadId) {
		// Finds the first request object with the given cad id, ignoring case. It then checks
		// every key of the map whose Vector of values contains one of the failing attribute names,
		// where the key starts with the object's CAD type and ends with its type. The name
		// reported is the text between the last comma and the last "|"; for example "C1,A1|T1"
		// gives A1. The inner break adds at most one name per key. Names are joined with commas in
		// Hashtable order, and any exception returns what was built so far.
		StringBuffer CADAttribs = new StringBuffer();
		String delim = "|";
		String delim1 = ",";
		try{
			for(ENOIEFObjectItf object : this.allObjectsList)
			{	
				if(object.getCadId().equalsIgnoreCase(cadId))
				{
					String cadType = object.getCadType();
					String type = object.getType();
					Enumeration allAttribs = attribmap.keys();
					while(allAttribs.hasMoreElements()) 
					{
						String key = (String)allAttribs.nextElement();
						Vector v = (Vector)attribmap.get(key);
						for(int j=0;j<ListOfAttribs.size();j++){
							if(v.contains((String)ListOfAttribs.get(j)))
							{
								if(key.startsWith(cadType) && key.endsWith(type))
								{
									String temp = key.substring(0,key.lastIndexOf(delim));
									String attrib = temp.substring(temp.lastIndexOf(delim1)+1);					
									if(CADAttribs.toString().isEmpty())
									{
										CADAttribs.append(attrib);
										break;
									}
									else{
										CADAttribs.append(",");
										CADAttribs.append(attrib);	
										break;	    							
									}
								}
							}							

						}
					}
					break;
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return CADAttribs.toString();
	}

	/**
	 * 
	 * @param attribmap
	 * @param ListOfAttribs
	 * @param rid
	 * @return
	 */
	private String getListOfCADRelAttributes(Hashtable attribmap, List<Object> ListOfAttribs,String rid) {
		// Same matching as getListOfCADAttributes, keyed on the relationship's CAD name and name,
		// with ArrayList values as built by createAttribMapFromString. There is no break, so each
		// matching failing attribute is appended. A failing V_Name or PLM_ExternalID is also
		// reported as ENOIEFConstants.COMPONENT_ID, whether or not a key matched.
		StringBuffer CADAttribs = new StringBuffer();
		String delim = "|";
		String delim1 = ",";
		List<ENOIEFRelItf> relObjectList = this.productStructureRequest.getRequestRelationships();
		try{
			for(ENOIEFRelItf enoiefCADRelObject : relObjectList){
				if(rid.equalsIgnoreCase(enoiefCADRelObject.getrId()))
				{
					String cadRelName = enoiefCADRelObject.getCADRelationshipName();
					String name = enoiefCADRelObject.getName();
					Hashtable defaultCorrespondingAttributeHTMap = new Hashtable();
					defaultCorrespondingAttributeHTMap.put("V_Name", ENOIEFConstants.COMPONENT_ID);
					defaultCorrespondingAttributeHTMap.put("PLM_ExternalID", ENOIEFConstants.COMPONENT_ID); 
					Enumeration allAttribs = attribmap.keys();
					while(allAttribs.hasMoreElements()) 
					{
						String key = (String)allAttribs.nextElement();
						ArrayList v= (ArrayList)attribmap.get(key);
						for(int j=0;j<ListOfAttribs.size();j++){
							String attribName = (String)ListOfAttribs.get(j); 
							if(v.contains((String)ListOfAttribs.get(j)))
							{
								if(key.startsWith(cadRelName) && key.endsWith(name))
								{
									String temp = key.substring(0,key.lastIndexOf(delim));
									String attrib = temp.substring(temp.lastIndexOf(delim1)+1);					
									if(CADAttribs.toString().isEmpty())
									{
										CADAttribs.append(attrib);									
									}
									else{
										CADAttribs.append(",");
										CADAttribs.append(attrib);	
									}    							
								}
							}
							if(defaultCorrespondingAttributeHTMap.get(attribName) != null && !defaultCorrespondingAttributeHTMap.get(attribName).toString().isEmpty()){
								String attrib = defaultCorrespondingAttributeHTMap.get(attribName).toString();
								if(CADAttribs.toString().isEmpty())
								{
									CADAttribs.append(attrib);									
								}
								else{
									CADAttribs.append(",");
									CADAttribs.append(attrib);	
								}    							
							}

						}
					}
					break;
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return CADAttribs.toString();
	}
	
	/**
	 * Builds one error entry per id, each with an empty message, an empty parameter list, the
	 * error code and the id stored under errorResult, "cadid" or "rid". For example,
	 * {IEFNodeDoesNotExist: [c1, c2]} with "cadid" gives two entries.
	 */
	public List<Map<String, Object>> createErrorListObject(Map<String, List<String>> errorMap, String errorResult) {

		List<Map<String, Object>> errorInfoList = new ArrayList<Map<String, Object>>();
		Set<String> errorTypes = errorMap.keySet();
		Iterator<String> iterator = errorTypes.iterator();
		while (iterator.hasNext()) {
			String errorCode = (String) iterator.next();
			List<String> resultStrings = errorMap.get(errorCode);
			for (int index = 0; index < resultStrings.size(); index++) {
				List<String> parameters = new ArrayList<String>();
				Map<String, Object> errorResultMap = new HashMap<String, Object>();
				errorResultMap.put("message", "");
				errorResultMap.put("errorcode", errorCode);
				errorResultMap.put("parameter", parameters);
				errorResultMap.put(errorResult, resultStrings.get(index));
				errorInfoList.add(errorResultMap);
			}
		}
		return errorInfoList;
	}
	
	public void cleanupIEFPSUContext(IEFXContext enoxcontext) throws Exception
	{
		try {
			// Order matters: the transaction is aborted before the context is closed, and the
			// transaction id is removed from the session only after both succeed. A failure is
			// printed and rethrown to run's finally block, which prints it again and goes on.
			enoxcontext.abortTransaction();
			enoxcontext.close();	
			this._integSessionData.removeTransactId(this.transactionUID);
			System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "ENOIEFCheckinHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext successful");
		} catch (Exception ex) {
			System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "ENOIEFCheckinHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext error ->");
			ex.printStackTrace();
			throw ex;
		}
	}

}
