/*
 * Runs the metadata stage of a checkin for one request structure, then passes the outcome to a
 * commit step. callMetaData validates the request and fills in CAD details and checkin actions. It
 * then fetches paths of existing objects and checks concurrent engineering, and in a fixed order
 * creates objects, relationships, deletions, PLM connection objects and several kinds of links
 * before building the response map. The object lists, productStructureDB and itemsMarkedForDelete
 * are fields shared between those steps, and per-thread nested profilers time each step. Failures
 * are caught in callMetaData and recorded in the error fields, with server exception details split
 * into one entry per id and given a short message. callCheckinExRequest chains callMetaData,
 * waitForReceipt, which reads a JSON message from a consumer, and passInputToCommit, which hands
 * both results to ENOIEFCommitDataObject.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.dassault_systemes.dataexposer.ENOIEFConsumer;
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
import com.gardalor.MCADIntegration.server.helper.ENOIEFCheckinExServiceUtility;
import com.gardalor.MCADIntegration.server.helper.ENOIEFCheckinOperationIdentifier;
import com.gardalor.MCADIntegration.server.helper.ENOIEFServerRecognitionFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFolderServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFGraphicalPropertiesServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFcheckConcurrentEngItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.beans.MCADServerGeneralUtil;
import com.matrixone.MCADIntegration.utils.MCADUtil;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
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
 * Holds the state of one checkin run: the constructor's inputs, service handles fetched from
 * ENOIEFAppSerFactory, the request object lists, and the outcome fields that callMetaData sets on
 * each of its exit paths.
 */
public class ENOIEFCheckinDataObject {

	
	protected String sIsWindows	= "";
	protected MCADIntegrationSessionData _integSessionData = null;
	protected MCADServerLogger _logger = null;
	protected ENOIEFGlobalConfigObjectItf globalConfigObject = null;
	protected MCADServerGeneralUtil generalUtil = null;
	/**
	 * Database context used for resource bundle lookups, for the message consumer in
	 * waitForReceipt and by the creation helpers; enoxcontext below is the transaction context
	 * that every create and link step receives.
	 */
	private Context context = null;

	private IEFXContext enoxcontext = null;
	private String integrationName = null;
	private String transactionUID = null;
	/**
	 * Becomes true only at the end of a callMetaData run in which every step returned normally;
	 * each catch branch and checkOperationStatus set it back to false.
	 */
	private boolean isSuccessful					= false;
	protected String errorMessage					= "";
	/**
	 * Keeps this default unless a catch branch in callMetaData replaces it with the exception's
	 * own code or with the generic CommandHandlerThreadExecutionFailed key.
	 */
	protected String errorCode						= "StateFailed";
	/**
	 * Stays null unless an ENOIEFServerException is caught, when it takes the exception's extra
	 * information list after updateErrorInfoList has processed that list.
	 */
	protected List errorInfoList					= null;
	/**
	 * Set in the finally block of callMetaData, so it becomes true whether the run succeeded or
	 * failed.
	 */
	protected boolean isCompleted					= false;
	ENOIEFProductStructureItf productStructureRequest = null;
	IEFXmlNode rootnode								= null;
	/**
	 * These three lists start empty and are replaced from productStructureRequest at the start of
	 * callMetaData. allObjectsList feeds the concurrent-engineering filter and the attribute
	 * lookup for error messages; the list without PLM connection objects feeds folder handling.
	 */
	List<ENOIEFObjectItf> allObjectsList			= new ArrayList<ENOIEFObjectItf>();
	List<ENOIEFObjectItf> objectsListWithoutPLMConnObj			= new ArrayList<ENOIEFObjectItf>();
	List<ENOIEFObjectItf> lPLMConnectionObjectsList			= new ArrayList<ENOIEFObjectItf>();
	/**
	 * Handed to ENOIEFBulkObject.createObjectsBulk during createObjects and read afterwards by
	 * deleteItems, which calls the delete service only when the list holds entries; no method in
	 * this class adds to it directly.
	 */
	List<String> itemsMarkedForDelete				= new ArrayList<String>();
	protected MCADServerResourceBundle serverResourceBundle			= null;

	private ENOIEFObjectServicesItf objectServices	= null;
	private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;
	private ENOIEFExistingObjectItf existingObject = null;	
	
	ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx = null;
	ENOIEFCadobjDetailsCriteriaObjectItf criteriaObjectCadobjectdetails= null;
	/**
	 * Database-side structure the request is compared against. getPathsForExistingObjects may swap
	 * it for the structure the object service returns, and that swapped value is what creation,
	 * computePath and the commit step receive.
	 */
	ENOIEFProductStructureItf productStructureDB = null;
    /**
     * Loggers looked up by name. The profiling one receives the profiler dump when callMetaData
     * finishes; the monitoring one receives the per-operation summary when debug is enabled.
     */
    static XLogger loggerProfiling = XLoggerFactory.getXLogger("IEF_Profiling");
    static XLogger loggerMonitoring = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");
    /**
     * Section names shared by callMetaData and the helper methods. startNested registers each
     * nested profiler in the thread's ProfilerRegistry under its name, and the helpers fetch it
     * back with ProfilerRegistry.get using the same constant to time their own sub-steps.
     */
    private final static String PROFILING_CREATEOBJECTS = "ENOIEFCheckinHandler::createObjects";
    private final static String PROFILING_CREATERELATIONSHIPS = "ENOIEFCheckinHandler::createRelationships";
    private final static String PROFILING_CREATERESPONSE = "ENOIEFCheckinExResponse::create";
    private final static String PROFILING_PROCESS3DEXPERIENCELINKS = "ENOIEFCheckinHandler::process3DExpAuthoringLinks";
    private final static String PROFILING_FOLDERCONNECTIONS = "ENOIEFCheckinHandler::manageFolderConnections";
    private final static String PROFILING_GRAPHICALPROPERTIES = "ENOIEFCheckinHandler::manageGraphicalProperties";
    private final static String PROFILING_PROCESSLINKSOFOTHERCADNODES = "ENOIEFCheckinHandler::processLinksOfOtherCADNodes";
    private final static String PROFILING_CREATEPLMCONNECTIONOBJECTS = "ENOIEFCheckinHandler::createPLMConnectionObjects";
    private final static String PROFILING_MANAGEPMR = "ENOIEFCheckinHandler::managePMR";
    private final static String PROFILING_PROCESSSPECIALLINKS = "ENOIEFCheckinHandler::processSpecialLinks";
	/**
	 * Step keys for incrementStepWeightage; updateProgressBar can look up only these five.
	 */
	private String STEP_METADATA_IDENTIFY_OBJECTS = "STEP_METADATA_IDENTIFY_OBJECTS";
	private String STEP_METADATA_CREATE_OBJECTS = "STEP_METADATA_CREATE_OBJECTS";
	private String STEP_METADATA_CREATE_RELATIONSHIP = "STEP_METADATA_CREATE_RELATIONSHIP";
	private String STEP_METADATA_OTHERS = "STEP_METADATA_OTHERS";
	private String STEP_METADATA_PROCESS3DEXPLINKS = "STEP_METADATA_PROCESS3DEXPLINKS";
	/**
	 * Keys of the result map returned by the concurrent-engineering service, each mapping to a
	 * list of offending CAD ids or relationship ids.
	 */
	private final String INEXISTENTCADIDS = "InExistentCadIds";
	private final String INNEXISTENTRIDS = "InExistentRIds";
	private final String INCONSISTENTCADIDS = "InconsistentCadIds";
	private final String INCONSISTENTRIDS = "InConsistentRIds";
	/**
	 * Passed unchanged to the recognition factory, the CAD details helper and the commit handler.
	 */
	private Boolean iefServiceFlag = false; 

	
	/**
	 * Filled lazily by the first updateProgressBar call; the five weights 5, 60, 25, 5 and 5 add
	 * up to 100.
	 */
	Map<String, Integer> incrementStepWeightage = new HashMap<String,Integer>();

	private void initializeIncrementStepWeightage() {
		incrementStepWeightage
				.put(STEP_METADATA_IDENTIFY_OBJECTS, 5);
		incrementStepWeightage
				.put(STEP_METADATA_CREATE_OBJECTS, 60);
		incrementStepWeightage.put(
				STEP_METADATA_CREATE_RELATIONSHIP, 25);
		incrementStepWeightage
				.put(STEP_METADATA_PROCESS3DEXPLINKS, 5);
        incrementStepWeightage.put(STEP_METADATA_OTHERS, 5);
	}

	

	/**
	 * Only stores its arguments and fetches the object, resource bundle and existing-object
	 * services from the factory; _integSessionData, _logger, generalUtil and serverResourceBundle
	 * are not assigned here.
	 */
	public ENOIEFCheckinDataObject(final Context context, final IEFXContext enoxcontext,
			final ENOIEFProductStructureItf productStructureRequest, 
			final ENOIEFGlobalConfigObjectItf globalConfigObject,
			final String integrationName, final String sessionKey, final String transactionUID,
			final ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx,
			final ENOIEFCadobjDetailsCriteriaObjectItf criteriaObjectCadobjectdetails,
			final ENOIEFProductStructureItf productStructureDB,
			final Boolean iefServiceFlag) throws Throwable {

		this.context = context;
		this.productStructureRequest = productStructureRequest;
		this.globalConfigObject = globalConfigObject;
		this.enoxcontext = enoxcontext;
		this.objectServices = ENOIEFAppSerFactory.getENOIEFObjectServices();
		this.enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
		this.existingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();

		this.integrationName = integrationName;		
		this.transactionUID = transactionUID;		
		this.criteriaObjectCheckinEx = criteriaObjectCheckinEx;
		this.criteriaObjectCadobjectdetails = criteriaObjectCadobjectdetails;	
		this.productStructureDB = productStructureDB;
		this.iefServiceFlag = iefServiceFlag;
	}

    /**
     * Runs the three stages in order. When callMetaData returns null, as it does after any caught
     * failure, the receipt and commit stages are skipped.
     */
    public void callCheckinExRequest() {
    	Map resultsForCheckinExRequest = callMetaData();
    	if(resultsForCheckinExRequest != null) {
    		// RESPONSEXML and RESULTFORCLIENT are keys of the map built by
    		// ENOIEFCheckinExResponse.create; the XML node is later stored in the commit map under
    		// KEY_CHECKIN_RESPONSE.
    		IEFXmlNode responseXML = (IEFXmlNode) resultsForCheckinExRequest.get("RESPONSEXML");
    		Hashtable resultForClient = (Hashtable)resultsForCheckinExRequest.get("RESULTFORCLIENT");
    		// waitForReceipt returns an empty table when no usable message is parsed, and the
    		// commit stage still runs with that empty table.
    		Hashtable<String, Object> receiptResults=waitForReceipt(responseXML, resultForClient);
    		passInputToCommit(responseXML,resultForClient,receiptResults);
    		
    	}
    }
	
    /**
     * Runs the metadata stage and returns the response map built by ENOIEFCheckinExResponse, or
     * null when any step throws; in that case the outcome is left in isSuccessful, errorCode,
     * errorMessage and errorInfoList. The order of the steps matters: validation comes before
     * database work, path lookup before creation, objects before relationships and deletes, and
     * link processing after creation.
     */
    public Map<String,Object> callMetaData() {
    	Profiler profiler = null;
    	Date startDate = new Date();
    	// Used only for the monitoring log. With 12 request objects it becomes CHECKIN_12, and it
    	// becomes CHECKIN_0 when getRequestObjects returns null.
    	String operationName = "CHECKIN_";
    	Map results = null;
		try {
			// Registering the top profiler with the thread's registry is what lets the helper
			// methods find the nested profilers it starts by name.
			ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
			
			profiler = new Profiler(ENOIEFCheckinHandler.class.toString()
                    + " [" + Thread.currentThread().getName() + "]");
            if (profiler != null) {
                profiler.setLogger(loggerProfiling);
                profiler.registerWith(profileRegistry);
            }
            // Refreshes the shared lists from the request before any step uses them.
            // getObjectsToBeCompared and getListOfCADAttributes read allObjectsList;
            // manageFolderConnections reads the list without PLM connection objects.
            allObjectsList = productStructureRequest.getRequestObjects();     
            lPLMConnectionObjectsList = productStructureRequest.getPLMConnectionObjects();   
            objectsListWithoutPLMConnObj = productStructureRequest.getRequestObjectsExceptPLMConnections(); 
			// Runs before any lookup or database write, so a rejected setcadorigin or template
			// request ends the run before anything is created.
			validateConditions();
			if(allObjectsList != null) {
				operationName += allObjectsList.size();
			} else {
				operationName += "0";
			}			

			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_EXECUTE);
			}
			// Passed a null first argument; here the recognition classes depend only on the
			// integration name and the service flag.
			List recognitionClassList = ENOIEFServerRecognitionFactory.getRecognitionClassList(
					null, integrationName, iefServiceFlag);
			// The request structure is first processed by the CAD object details helper. Next, the
			// CAD origin for the integration is resolved into criteriaObjectCheckinEx, and only
			// then are checkin actions populated. The filters in getObjectsToBeUpdated and
			// getObjectsToBeCompared test those actions, so this order must hold.
			new ENOIEFCadObjDetailsHelper(context, globalConfigObject, integrationName,
					 recognitionClassList,
					criteriaObjectCadobjectdetails,iefServiceFlag).execute(enoxcontext,
							productStructureRequest);
			existingObject.getCADOriginFromXCADIntegrationName(context, 
					integrationName,criteriaObjectCheckinEx);
			new ENOIEFCheckinOperationIdentifier().populateObjectsWithCheckinAction(productStructureRequest,criteriaObjectCheckinEx);
			// First progress step, weight 5.
			updateProgressBar(STEP_METADATA_IDENTIFY_OBJECTS);							
		
			// May replace productStructureDB, so it must run before checkConcurrentEngineering and
			// createObjects, which both receive that field.
			getPathsForExistingObjects();
			
			// Placed before createObjects so that the concurrent-engineering check runs before any
			// object is written.
			checkConcurrentEngineering();
			
			if (profiler != null) {
				profiler.startNested(PROFILING_CREATEOBJECTS);
			}
			createObjects(context, enoxcontext);
			// When stable logical IDs are active, this class skips relationship creation entirely.
			if(!criteriaObjectCheckinEx.isStableLogicalIDActive()) {
				if (profiler != null) {
					profiler.startNested(PROFILING_CREATERELATIONSHIPS);
				}			
				createRelationships(enoxcontext);
			}

			// Runs after createObjects because the delete list is handed to the bulk creation step
			// first.
			deleteItems(enoxcontext);

			// PLM connection objects are handled after ordinary objects, relationships and
			// deletes; the link steps that follow all work on the same request structure.
			createPLMConnectionObjects(enoxcontext);

			if(profiler != null) {
	            profiler.startNested(PROFILING_PROCESS3DEXPERIENCELINKS);
            }

			// The link steps below each call updateProgressBar with the same key,
			// STEP_METADATA_PROCESS3DEXPLINKS, so its weight of 5 is looked up once per step.
			process3DEXPAuthoringLinks(enoxcontext);
			
			if(profiler != null) {
	            profiler.startNested(PROFILING_PROCESSSPECIALLINKS);
            }			
			processSpecialLinks(enoxcontext);
			
		   // To process Links to BPS Documents
			processLinksToBPSDocument(enoxcontext);
 
            if(profiler != null) {
 	            profiler.startNested(PROFILING_PROCESSLINKSOFOTHERCADNODES);
            }			
			processLinksOfOtherCADNodes(enoxcontext);
			            
	           if(profiler != null) {
 	            profiler.startNested(PROFILING_FOLDERCONNECTIONS);
           }

	           if(profiler != null) {
	            profiler.startNested(PROFILING_GRAPHICALPROPERTIES);
	           }

	    if(profiler != null) {
	            profiler.startNested(PROFILING_MANAGEPMR);
	    }

            if(profiler != null) {
	            // start adds a plain stopwatch to the top profiler instead of a nested profiler,
	            // because no helper looks this section up in the registry.
	            profiler.start(PROFILING_CREATERESPONSE);
	    }
            String messageText = enoIEFSrvResourceBundle.getProperty(context,"mcadIntegration.Server.Message.SaveSuccessful");
			// The response map is built first, and computePath then runs on the request structure
			// against the final productStructureDB.
			results = new ENOIEFCheckinExResponse(productStructureRequest,criteriaObjectCheckinEx, messageText).create();
			productStructureRequest.computePath(productStructureDB);
            
            updateProgressBar(STEP_METADATA_OTHERS);
			// Reached only if every call above returned normally.
			isSuccessful = true;

		} catch (ENOIEFServerException serveroObjectException) {
			serveroObjectException.printStackTrace();
			// The exception's message is used as a resource key. The translated text is then
			// formatted by the exception itself, and the exception's code becomes errorCode.
			String code = serveroObjectException.getErrorCode();
			errorMessage = enoIEFSrvResourceBundle.getProperty(context,serveroObjectException.getMessage());
			errorMessage = serveroObjectException.prepareErrorMessage(errorMessage);
			
			if(ENOIEFLogger.isErrorTraceEnabled()) {
			    ENOIEFLogger.logError(serveroObjectException.getMessage(), serveroObjectException);
			    ENOIEFLogger.logError(errorMessage, serveroObjectException);
			}
			isSuccessful = false;
			errorCode = code;

			// Called before errorInfoList is assigned; updateErrorInfoList splits the entries per
			// id and gives each a shortmsg.
			updateErrorInfoList(globalConfigObject, serveroObjectException);

			errorInfoList = serveroObjectException.getExtraInformationList();
		}catch (MCADServerException exception) {
			
			exception.printStackTrace();
			// Builds the message as the translated text for the error code, a colon, the exception
			// message and a trailing space; for text T and message M the result is "T:M ".
			StringBuffer errStb = new StringBuffer();
			String messageCode = exception.getErrorCode();
			errStb.append(enoIEFSrvResourceBundle.getProperty(context,messageCode));
			errStb.append(":");
			errStb.append(exception.getMessage());
		    errStb.append(" ");
			isSuccessful = false;
			errorMessage = errStb.toString();
			errorCode = exception.getErrorCode();
			if(ENOIEFLogger.isErrorTraceEnabled()) {
				ENOIEFLogger.logError(exception.getMessage(), exception);
				ENOIEFLogger.logError(errorMessage, exception);
			}
		}catch (Throwable thrwExceptionObject) {
			// Any other failure ends here, including the plain Exception thrown by
			// validateConditions. errorCode becomes the generic
			// CommandHandlerThreadExecutionFailed key, and errorMessage its translated text
			// followed by the exception message.
			final StringBuffer errMessage = new StringBuffer();
			errMessage.append(enoIEFSrvResourceBundle.getProperty(context,"mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed"));
			errMessage.append(": ");
			errMessage.append(thrwExceptionObject.getMessage());
		    errMessage.append(" ");
			String errorString = errMessage.toString();
			thrwExceptionObject.printStackTrace();
			if(ENOIEFLogger.isErrorTraceEnabled()) {
				ENOIEFLogger.logError(thrwExceptionObject.getMessage(), thrwExceptionObject);
				ENOIEFLogger.logError(errorString, thrwExceptionObject);
			}
			isSuccessful = false;
			errorMessage = errorString;
			errorCode = "mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed";
		} finally 
		{
			// Set on every exit path, after the try or a catch branch has assigned the outcome
			// fields.
			isCompleted		= true;
			
			if (profiler != null) {
                // Stopping and logging the top profiler writes every section it collected to the
                // profiling logger.
                profiler.stop().log();
            }
            Date endDate = new Date();
            // The monitoring summary uses the DB context of enoxcontext, the start and end times
            // and operationName; nothing is built unless debug is enabled.
            if (loggerMonitoring.isDebugEnabled()) {
                loggerMonitoring
                        .debug(ENOIEFCommandLoggerUtil.logOperation(
                                enoxcontext.getDBContext(),
                                startDate,
                                endDate,
                                operationName,
                                integrationName));
            }
		}
		return results;
	}

    /**
     * Applies IP classification to the whole request only when the command object reports support
     * for it.
     */
    private void manageClassification(Context context, IEFXContext enoxcontext ) throws Exception {
        if (criteriaObjectCheckinEx.getCommandObject().isIPClassificationSupported()) {
            ENOIEFAppSerFactory.getENOIEFIpClassificationService()
                    .applyClassification(this.enoxcontext, productStructureRequest);
        }
    }

	/**
	 * Walks every request object and enforces two rules. An object with action setcadorigin must
	 * have a target type classified as TYPE_ASSEMBLY_LIKE; otherwise a plain Exception ends the
	 * run. A template-like object that is being uploaded, and whose template CAD type is
	 * component-like or drawing-like, needs derived outputs in an allowed format.
	 */
	private void validateConditions() throws Exception {
		for (ENOIEFObjectItf object : productStructureRequest.getRequestObjects()) {
			if("setcadorigin".equals(object.getAction())) {
				String cadtype=object.getTargetType();
				ENOIEFClassificationFactoryItf classfication=ENOIEFClassificationSerFactory.getENOIEFClassifier();
				Map classificationInput= new HashMap();
				classificationInput.put("type", cadtype);
				// classifyType receives the type in a map under the key "type" and returns the set
				// of classification names that the global configuration gives it.
				Set<String> classificationString=classfication.classifyType(globalConfigObject, classificationInput);
				
				if (!classificationString.contains("TYPE_ASSEMBLY_LIKE")) {
					throw new Exception("Changing cadorigin is not supported for such target type of data!");
				}
			}
			// Check if the template type is to be uploaded.
			if (globalConfigObject.isTypeOfClass(object.getCadType(),"TYPE_TEMPLATE_LIKE") && (null == object.getFileUpload() || (null != object.getFileUpload() && !object.getFileUpload().equals("false")))) {
				// Reached for a template-like object whose upload test holds. That test is true
				// unless getFileUpload returns exactly "false": null counts as an upload, and so
				// does "FALSE", because equals is case-sensitive.
				String templateCADType = globalConfigObject.getCADTypeForTemplateType(object.getCadType());
				// A null or empty template CAD type means no format rule applies.
				if (templateCADType != null && !templateCADType.isEmpty()) {
					if (globalConfigObject.isTypeOfClass(templateCADType,"TYPE_COMPONENT_LIKE") ||
							globalConfigObject.isTypeOfClass(templateCADType,"TYPE_DRAWING_LIKE")) {
						boolean flag=false;
						// flag only records that derived outputs exist. An object without any is
						// handed to createException with IEFTemplateRestrictedDerivedOutput, while
						// outputs with a null or empty format are skipped by the format checks.
						if (object.getDerivedOutputs() != null && !object.getDerivedOutputs().isEmpty()) {
							flag=true;
							for (ENOIEFObjectItf derived : object.getDerivedOutputs()) {
								String format = derived.getFormat();
								if (format != null && !format.isEmpty()) {
									// Component-like templates accept only the CGR format,
									// compared without regard to case.
									if (globalConfigObject.isTypeOfClass(templateCADType,"TYPE_COMPONENT_LIKE")) {
										if (!format.equalsIgnoreCase("CGR")) {
											ENOIEFServerException.createException("IEFTemplateRestrictedFormat","mcadIntegration.Server.ErrorMessage.IEFTemplateRestrictedForComponent",null,null);
										}
									} else if (globalConfigObject.isTypeOfClass(templateCADType, "TYPE_DRAWING_LIKE")) {
										// Drawing-like templates accept SVG or UDL, and the first
										// accepted output stops the loop, so outputs after it are
										// not checked. For example, [SVG, PDF] never looks at PDF,
										// while [PDF, SVG] calls createException for PDF before
										// reaching SVG.
										if (!format.equalsIgnoreCase("SVG") && !format.equalsIgnoreCase("UDL")) {
											ENOIEFServerException.createException("IEFTemplateRestrictedFormat","mcadIntegration.Server.ErrorMessage.IEFTemplateRestrictedForDrawing",null,null);
										} else {
											break;
										}
									}
								}
							}
						} 
						if (!flag) {
							ENOIEFServerException.createException("IEFTemplateRestrictedFormat","mcadIntegration.Server.ErrorMessage.IEFTemplateRestrictedDerivedOutput",null,null);
						}
					}
				}
			}
		}
	}


	/**
	 * Sends the objects chosen by getObjectsToBeCompared to the Checkin concurrent-engineering
	 * service and merges its four result lists into one error data list. Nonexistent ids get
	 * IEFNodeDoesNotExist and inconsistent ones get IEFOverwriteObsoleteDesignNotAllowed, each
	 * entry keyed by cadid or rid. For example, two missing CAD ids and one inconsistent
	 * relationship id give three entries, passed together to createException.
	 */
	private void checkConcurrentEngineering() throws Exception {
		List<ENOIEFObjectItf> objects = getObjectsToBeCompared();
		// When no object qualifies, the service is not called at all.
		if(!objects.isEmpty()) {
			ENOIEFcheckConcurrentEngItf  checkConcurrentEngServices = ENOIEFAppSerFactory.getENOIEFcheckConcurrentEngServices("Checkin");			
			// The XSS stamp setting of the command object is passed through to the service.
			boolean isXSS = this.criteriaObjectCheckinEx.getCommandObject().isXssStamp();			
			Map iefErrors = checkConcurrentEngServices.checkConcurrentEngineering(objectServices, enoxcontext,productStructureDB, objects, isXSS);
			List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();

			List errorList = (List)iefErrors.get(INEXISTENTCADIDS);
			if(null != errorList && !errorList.isEmpty()) {
				ENOIEFLogger.logDebug(":Input in nodes which does not exists, cad ids: "+errorList);
				Map<String,List<String>>  mapOfInExistingCadIds = new HashMap<String,List<String>>();
				mapOfInExistingCadIds.put("IEFNodeDoesNotExist", errorList);				
				data.addAll(createErrorListObject(mapOfInExistingCadIds,"cadid"));				
			}
			errorList = (List)iefErrors.get(INNEXISTENTRIDS);
			if(null != errorList && !errorList.isEmpty()) {
				ENOIEFLogger.logDebug(":Input in nodes which does not exists, rids: "+errorList);
				Map<String,List<String>>  mapOfInExistingCadIds = new HashMap<String,List<String>>();
				mapOfInExistingCadIds.put("IEFNodeDoesNotExist", errorList);				
				data.addAll(createErrorListObject(mapOfInExistingCadIds,"rid"));
			}
			errorList = (List)iefErrors.get(INCONSISTENTCADIDS);
			if(null != errorList && !errorList.isEmpty()) {
				Map<String,List<String>>  mapOfInExistingCadIds = new HashMap<String,List<String>>();
				mapOfInExistingCadIds.put("IEFOverwriteObsoleteDesignNotAllowed", errorList);
				data.addAll(createErrorListObject(mapOfInExistingCadIds,"cadid"));
			}
			errorList = (List)iefErrors.get(INCONSISTENTRIDS);
			if(null != errorList && !errorList.isEmpty()) {
				Map<String,List<String>>  mapOfInExistingCadIds = new HashMap<String,List<String>>();
				mapOfInExistingCadIds.put("IEFOverwriteObsoleteDesignNotAllowed", errorList);				
				data.addAll(createErrorListObject(mapOfInExistingCadIds,"rid"));
			}
			
			// Nothing is reported when all four lists are absent or empty.
			if(!data.isEmpty()) {
				ENOIEFServerException.createException("IEFErrorWhileExecutingSave", "mcadIntegration.Server.ErrorMessage.IEFErrorWhileExecutingSave", data, null);
			}
		}
	}
	
	/**
	 * Picks the objects whose database state must be compared, considering only those whose
	 * isSelected equals the string "true". Ordinary objects qualify on their own action, status
	 * and flag. EC or virtual-part-like objects instead use the selection and flag of their top
	 * aggregator, while their own action and status are still tested.
	 */
	private List<ENOIEFObjectItf> getObjectsToBeCompared() {
		String actionName = "CheckinAction::New";
		List<ENOIEFObjectItf> objects = new ArrayList<ENOIEFObjectItf>();

		for (ENOIEFObjectItf object : allObjectsList) {
			if(object.isSelected().equals("true")){
				String checkinAction = object.getCheckinAction();
				if(!object.isEC() && !object.isClassOf("TYPE_VIRTUAL_PART_LIKE")) {
					// An object qualifies when it is not new or already has a DB status, and its
					// own checkconcurrenteng is "true", or is empty while the command enables the
					// check. For example, action New with an empty status is skipped, while New
					// with a non-empty status passes the first test.
					if((!checkinAction.equals(actionName) || !object.getDBStatus().isEmpty()) 
							&& (object.getCheckconcurrenteng().equals("true") || 
									(object.getCheckconcurrenteng().isEmpty() && criteriaObjectCheckinEx.getCommandObject().isCheckconcurrenteng()))) {
						objects.add(object);
					}
				} else {
					// Walks up the aggregator chain and keeps the highest ancestor that is not
					// family-like, starting from the direct aggregator even if that one is
					// family-like. For example, object, then family-like A, then B, then none
					// gives B; object, then A, then family-like F, then none gives A.
					ENOIEFObjectItf topNode = object.getAggregatorNode();
					ENOIEFObjectItf tempTopNode = topNode;
					while (null != topNode) {
						topNode = topNode.getAggregatorNode();
						if(null != topNode && !topNode.isClassOf("TYPE_FAMILY_LIKE")) {
							tempTopNode = topNode;
						}
					}
					String checkinActionTop = tempTopNode.getCheckinAction();
					
					// The top node must be selected and must itself be not new or already have a
					// DB status; its checkconcurrenteng flag, or the command default when that
					// flag is empty, decides the rest.
					if(tempTopNode.isSelected().equals("true") && (!checkinActionTop.equals(actionName) || !tempTopNode.getDBStatus().isEmpty())) {
						if(!checkinAction.equals(actionName) || !object.getDBStatus().isEmpty()) {
							if(tempTopNode.getCheckconcurrenteng().equals("true") || (tempTopNode.getCheckconcurrenteng().isEmpty() && criteriaObjectCheckinEx.getCommandObject().isCheckconcurrenteng())) {									
								objects.add(object);
							}
						}
					}
				}
				
			}
		}
		return objects;
	}


	/**
	 * Sets graphical properties on the request only when the command object supports them. The
	 * nested profiler for this section is fetched from the thread registry by name and may be
	 * absent.
	 */
	private void manageGraphicalProperties(Context context,IEFXContext enoxcontext)throws Exception {
        ProfilerRegistry profileRegistry = ProfilerRegistry
                .getThreadContextInstance();
        Profiler profiler = null;
        if(profileRegistry != null) {
            profiler = profileRegistry.get(PROFILING_GRAPHICALPROPERTIES);
        }
        
        if(criteriaObjectCheckinEx.getCommandObject().isGraphicalPropertiesSupported()) {
            ENOIEFGraphicalPropertiesServicesItf  graphicalPropertiesService = ENOIEFAppSerFactory.getENOIEFGraphicalPropertiesService();
            if(profiler != null) {
                profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_SETGRAPHICALPROPERTIES);
            }
            graphicalPropertiesService.setGraphicalProperties(enoxcontext, productStructureRequest,criteriaObjectCheckinEx);
        }
    }
	
	/**
	 * Passes the request objects without PLM connection objects to the folder service, together
	 * with the command's setting for folder operations without save.
	 */
	private void manageFolderConnections(Context context,IEFXContext enoxcontext)throws Exception {
        ProfilerRegistry profileRegistry = ProfilerRegistry
                .getThreadContextInstance();
        Profiler profiler = null;
        if(profileRegistry != null) {
            profiler = profileRegistry.get(PROFILING_GRAPHICALPROPERTIES);
        }
        
        ENOIEFFolderServicesItf folderServices = ENOIEFAppSerFactory.getENOIEFFolderServices();
        if(profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_MANAGEFOLDERCONNECTIONS);
        }  
        boolean isSMXFolderSupportAvl =  this.criteriaObjectCheckinEx.getCommandObject().isSupportedFolderOperationWithoutSave();
        folderServices.manageFolderConnections(context,enoxcontext, objectsListWithoutPLMConnObj,isSMXFolderSupportAvl, this.criteriaObjectCheckinEx);

    }
	
	/**
	 * Selects the objects whose existing database paths must be fetched. The base list is every
	 * non-3DExp object, plus either all 3DExp objects when mceson3dexp is "true" in any case, or
	 * else only the 3DExp objects with action CheckinAction::Mutate. An object is kept when it is
	 * selected or processed by its parent, its action is in
	 * CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN, and it shares no classification with
	 * TYPE_SUPPORTING_CESTAMP minus the one entry removed below.
	 */
	private List<ENOIEFObjectItf> getObjectsToBeUpdated(){
		String mceSonsAsResult = criteriaObjectCheckinEx.getCommandObject().getMceson3dexp();
		List<String> validActions = ENOIEFConstants.CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN;
		List<String> supportedClassifications = ENOIEFConstants.TYPE_SUPPORTING_CESTAMP;
		
		// The list is copied before the removal, so the shared constant list in ENOIEFConstants
		// keeps all its entries.
		List<String> newSupportedClassifications = new ArrayList<String>(supportedClassifications);
		// With this entry taken out, an object classified only as that kind still passes the
		// disjoint test, while one carrying any other listed classification is dropped.
		newSupportedClassifications.remove("TYPE_3DEXPERIENCE_LIKE");
		List<ENOIEFObjectItf> objects = new ArrayList<ENOIEFObjectItf>();
		List<ENOIEFObjectItf> 	objectsExcept3DEXP = productStructureRequest.getRequestObjectsExcept3DExp();
		List<ENOIEFObjectItf> objects3DEXP = productStructureRequest.get3DExpObjectsFromRequestObjects();
		if("true".equalsIgnoreCase(mceSonsAsResult)) {
			objectsExcept3DEXP.addAll(objects3DEXP);
		}else {
			for(ENOIEFObjectItf objectItf :objects3DEXP) {
				if("CheckinAction::Mutate".equalsIgnoreCase(objectItf.getCheckinAction())){
					objectsExcept3DEXP.add(objectItf);
				}
			}
		}
		for(ENOIEFObjectItf object : objectsExcept3DEXP) {
			String checkinAction = object.getCheckinAction();
			Set<String> objClassification = object.getClassification();

			if((object.isSelected().equals("true") ||object.isProcessedByParent()) &&validActions.contains(checkinAction)
					&& Collections.disjoint(objClassification, newSupportedClassifications)) {
				objects.add(object);
			}
		}
		return objects;
	}
	
	
	/**
	 * Calls the object service only when getObjectsToBeUpdated returns objects, and stores the
	 * structure it returns in productStructureDB. A failure is printed and the same exception is
	 * rethrown to callMetaData.
	 */
	private void getPathsForExistingObjects() throws Exception {

			try{
				List<ENOIEFObjectItf> objects = getObjectsToBeUpdated();
				if(!objects.isEmpty()) {				
					productStructureDB = objectServices.getPathsForExistingObjects(enoxcontext ,objects,globalConfigObject,productStructureDB);
				}	
			}catch(Exception exception) {
				exception.printStackTrace();
				throw exception;
			}
		
	}


	/**
	 * Looks up the weight of a step, filling the table on first use. stepName must be one of the
	 * five keys, because a missing key returns null and unboxing that to int throws
	 * NullPointerException.
	 */
	private void updateProgressBar(String stepName) {
		if (incrementStepWeightage.isEmpty()) {
			initializeIncrementStepWeightage();
		}
		int iweight = incrementStepWeightage.get(stepName);
	}


/**
 * Calls the delete service once with every collected item, and not at all when the list is empty.
 */
private void deleteItems(IEFXContext enoxcontext) throws Exception {
	if (!itemsMarkedForDelete.isEmpty()) {
		ENOIEFAppSerFactory.getENOIEFObjectDeleteServices().deleteObjects(enoxcontext, itemsMarkedForDelete);
	}
}


/**
 * Gets the connection implementation chosen for the global configuration and lets it create or
 * update the 3DExp authoring links on the whole request.
 */
private void process3DEXPAuthoringLinks(IEFXContext enoxcontext) throws Exception {
    ProfilerRegistry profileRegistry = ProfilerRegistry
            .getThreadContextInstance();
    Profiler profiler = null;
    if(profileRegistry != null) {
        profiler = profileRegistry.get(PROFILING_PROCESS3DEXPERIENCELINKS);
    }
    
    ENOIEFConnectionItf process3DEXPLinks = ENOIEFConnectionFactory.getConnectionClassInstance(globalConfigObject);
    if(profiler != null) {
        profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATE3DEXPERIENCECONNECTIONS);
    }      
    process3DEXPLinks.createOrUpdate3DEXPConnections(enoxcontext,productStructureRequest, this.criteriaObjectCheckinEx);

    updateProgressBar(STEP_METADATA_PROCESS3DEXPLINKS);
    

}

/**
 * Delegates to processSpecialLinks of the configured connection implementation only when the
 * protocol version is 7.0 or higher. At 6.5, for example, the call is skipped but
 * updateProgressBar still runs.
 */
private void processSpecialLinks(IEFXContext enoxcontext) throws Exception {
    ProfilerRegistry profileRegistry = ProfilerRegistry
            .getThreadContextInstance();
    Profiler profiler = null;
    if(profileRegistry != null) {
        profiler = profileRegistry.get(PROFILING_PROCESSSPECIALLINKS);
    }
    
    ENOIEFConnectionItf processSpecialLinks = ENOIEFConnectionFactory.getConnectionClassInstance(globalConfigObject);
    if(profiler != null) {
        profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_PROCESSSPECIALLINKS);
    }      
    // Process unsupported links of PLM connector nodes.
    if(criteriaObjectCheckinEx.getProtocalVersion() >= 7.0) {
	processSpecialLinks.processSpecialLinks(enoxcontext,productStructureRequest, this.criteriaObjectCheckinEx);
    }
    updateProgressBar(STEP_METADATA_PROCESS3DEXPLINKS);
}
/**
 * Creates or updates the links to BPS documents.
 * @param enoxcontext.
 * @throws Exception.
 */
private void processLinksToBPSDocument(IEFXContext enoxcontext) throws Exception {
    // Shares the gate and the profiler section of processSpecialLinks: the links are created or
    // updated only for protocol version 7.0 or higher.
    ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
    Profiler profiler = null;
    if(profileRegistry != null) {
        profiler = profileRegistry.get(PROFILING_PROCESSSPECIALLINKS);
    }
    ENOIEFConnectionItf processSpecialLinks = ENOIEFConnectionFactory.getConnectionClassInstance(globalConfigObject);
    if(profiler != null) {
        profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_PROCESSSPECIALLINKS);
    }
    if(criteriaObjectCheckinEx.getProtocalVersion() >= 7.0) {

	processSpecialLinks.createOrUpdateLinksToBPSDocument(enoxcontext,productStructureRequest, this.criteriaObjectCheckinEx);
    }
    updateProgressBar(STEP_METADATA_PROCESS3DEXPLINKS);
}


/**
 * Delegates to createOrUpdateOtherXCADDataRel on the whole request; unlike the two steps above, it
 * has no protocol-version gate.
 */
private void processLinksOfOtherCADNodes(IEFXContext enoxcontext) throws Exception {
    ProfilerRegistry profileRegistry = ProfilerRegistry
            .getThreadContextInstance();
    Profiler profiler = null;
    if(profileRegistry != null) {
        profiler = profileRegistry.get(PROFILING_PROCESSLINKSOFOTHERCADNODES);
    }

    ENOIEFConnectionItf processLinksOfOtherCADNodes = ENOIEFConnectionFactory.getConnectionClassInstance(globalConfigObject);

    if(profiler != null) {
        profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATEOTHERXCADDATAREL);
    }
    processLinksOfOtherCADNodes.createOrUpdateOtherXCADDataRel(enoxcontext, productStructureRequest, this.criteriaObjectCheckinEx);
    updateProgressBar(STEP_METADATA_PROCESS3DEXPLINKS);

}


/**
 * Creates or updates the request objects in bulk through ENOIEFBulkObject, which also receives
 * itemsMarkedForDelete. An MCADServerException passes through unchanged; any other exception is
 * given to createManagedException under the CreateObjectsFailed key together with the original
 * exception.
 */
private void createObjects(Context context, IEFXContext enoxcontext) throws MCADServerException {

	try{
        ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if(profileRegistry != null) {
            profiler = profileRegistry.get(PROFILING_CREATEOBJECTS);
        }
        if(profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFBULKOBJECT_CREATEOBJECTSBULK);
        }
		ENOIEFBulkObject bulkObject = new ENOIEFBulkObject(context, enoxcontext, globalConfigObject, integrationName,productStructureDB,this.criteriaObjectCheckinEx);
		bulkObject.createObjectsBulk(productStructureRequest, itemsMarkedForDelete);
		updateProgressBar(STEP_METADATA_CREATE_OBJECTS);
	}catch(MCADServerException mcadServerException) {
		throw mcadServerException;
	}catch(Exception exception) {
		MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed",
	             null, exception);
	}

}

private void createRelationships(IEFXContext enoxcontext) throws Exception {
	try {
        ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if(profileRegistry != null) {
            profiler = profileRegistry.get(PROFILING_CREATERELATIONSHIPS);
        }
		// Only non-3DExp objects take part here; 3DExp links are handled later by
		// process3DEXPAuthoringLinks.
		List<ENOIEFObjectItf> allObjectsExcept3DExpList = productStructureRequest.getRequestObjectsExcept3DExp();
		ENOIEFConnectionItf createRelationships = ENOIEFConnectionFactory.getConnectionClassInstance(globalConfigObject);
        if(profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATECONNECTIONSBULK);
        }
		createRelationships.createOrUpdateConnectionsBulk(enoxcontext, allObjectsExcept3DExpList,productStructureRequest,productStructureDB,this.criteriaObjectCheckinEx);
		
		updateProgressBar(STEP_METADATA_CREATE_RELATIONSHIP);

	} catch (ENOIEFServerException ene) {
		throw ene;
	} 
	catch(MCADServerException mcadServerException) {
    	throw mcadServerException;
    }
	
	catch (Exception ex) {
		ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", "mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed",null,ex);
	}
}

/**
 * Lets ENOIEFPLMConnectionProcessor pre-process the PLM connection objects of the request, with
 * the same exception handling as createObjects. Its progress is booked under the object creation
 * step, weight 60.
 */
private void createPLMConnectionObjects(IEFXContext enoxcontext) throws MCADServerException {

	try{
        ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if(profileRegistry != null) {
            profiler = profileRegistry.get(PROFILING_CREATEPLMCONNECTIONOBJECTS);
        }
        if(profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFPLMCONNECTIONPROCESSOR_PREPROCESSCONNECTIONOBJECTS);
        }
		ENOIEFPLMConnectionProcessor plmConnectionProcessor = new ENOIEFPLMConnectionProcessor(context, enoxcontext, globalConfigObject, integrationName,productStructureDB,this.criteriaObjectCheckinEx);
		//create PLM connections
		plmConnectionProcessor.preProcessPLMConnectionObjects(productStructureRequest);
		
		updateProgressBar(STEP_METADATA_CREATE_OBJECTS);
	}catch(MCADServerException mcadServerException) {
		throw mcadServerException;
	}catch(Exception exception) {
		MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed",
	             null, exception);
	}

}

/**
 * Handles a client that is no longer present. It marks the run failed, clears the session's
 * request cache, aborts and closes every transaction context registered in the session, and then
 * ends with the managed exception IEF0002030016. _integSessionData must be non-null, because it is
 * dereferenced without a check; checkMsg is only logged.
 */
private void checkOperationStatus(String checkMsg) throws Exception {
    if (ENOIEFLogger.isDebugTraceEnabled()) {
        ENOIEFLogger.logDebug("[ENOIEFCheckinExHandler:checkOperationStatus] Check cancellation status : " + checkMsg);
    }
        isSuccessful = false;
    
    if(ENOIEFLogger.isDebugTraceEnabled()) {

        ENOIEFLogger.logDebug("[ENOIEFCheckinExHandler:checkOperationStatus] User cancelled the operation");
    }
    try {
      HashMap currentTransationContext = null;
      currentTransationContext = _integSessionData.getTransactionIEFXContextMap();
      ENOIEFLogger.logDebug("IEF:[ENOIEFCheckinHandler.checkOperationStatus] "+
            "Client does not exist for MCADSessionData->"+_integSessionData+
            "-->Active Transactions->"+currentTransationContext);
      System.out.println(MCADUtil.getCurrentTimeInMillisForLog()+
          "IEF: [ENOIEFCheckinHandler.checkOperationStatus] "+
          "Client does not exist for MCADSessionData->"+_integSessionData+
          "-->Active Transactions->"+currentTransationContext);
      _integSessionData.clearCache("Session","Request");            
      if(null != currentTransationContext) {
        Iterator currCtxIterator = currentTransationContext.entrySet().iterator();
        while(currCtxIterator.hasNext()) {
          Map.Entry currCxtEntry = (Map.Entry) currCtxIterator.next();
          IEFXContext currencContext = (IEFXContext)currCxtEntry.getValue();              
          if (null != currencContext) {
            System.out.println(MCADUtil.getCurrentTimeInMillisForLog()+
                "IEF: [ENOIEFCheckinHandler.checkOperationStatus] "+
                "Abort transaction of PSU Context->"+currencContext);
                    
            currencContext.abortTransaction();
            currencContext.close();
          }
          // Removing through the iterator empties the map during iteration without
          // ConcurrentModificationException; entries holding a null context are removed as well.
          currCtxIterator.remove();
    	}                
      }
      ENOIEFLogger.logDebug("[ENOIEFCheckinHandler.checkOperationStatus] Transaction aborted as client is not found");
      System.out.println(MCADUtil.getCurrentTimeInMillisForLog()+
          "[ENOIEFCheckinHandler.checkOperationStatus] Transaction aborted as client is not found");
    } catch(Exception exception) {
      // A failure while aborting is printed and rethrown, so the managed exception below is
      // created only after the cleanup succeeded.
      exception.printStackTrace();
      throw exception;
    }
    

    MCADServerException.createManagedException("IEF0002030016",
        _integSessionData.getStringResource("mcadIntegration.Server.Message.IEF0002030016"),
        null);
}
	/**
	 * updates error info list.
	 * @param globalConfigObject global configuration object.
	 * @param e exception holding the error info list.
	 */
    private void updateErrorInfoList(ENOIEFGlobalConfigObjectItf globalConfigObject, ENOIEFServerException e) {

        Map errInfoMap = null;
        List extraInfoList = e.getExtraInformationList();

        try {
            String errcode = "";
            String resourceErrMsg = "";
            String caTitleValue = "";
            String reservedBy = "";
            String errorCADID = "";
            String errorRID = "";
            String listOfErrAttrs = "";

            if (extraInfoList != null && !extraInfoList.isEmpty()) {
                // Flattening comes first so that each entry holds a single String cadid or rid,
                // which the String casts just below rely on.
                updateErrorMap(extraInfoList);
                for (int j = 0; j < extraInfoList.size(); j++) {
                    errInfoMap = (Map) extraInfoList.get(j);
                    errorCADID = (String) errInfoMap.get("cadid");
                    errorRID = (String) errInfoMap.get("rid");
                    errcode = (String) errInfoMap.get("errorcode");

                    ArrayList paramList = (ArrayList) errInfoMap.get("parameter");

                    listOfErrAttrs = "";

                    if (null != errcode && !errcode.isEmpty()) {
                        StringBuffer errorMsg = new StringBuffer();
                        // The code becomes a resource key whose translated text starts the short
                        // message; for example, LockedByOtherUser becomes
                        // mcadIntegration.Server.ErrorMessage.LockedByOtherUser.
                        resourceErrMsg = "mcadIntegration.Server.ErrorMessage." + errcode;
                        resourceErrMsg = enoIEFSrvResourceBundle.getProperty(context,resourceErrMsg);
                        errorMsg.append(resourceErrMsg);
                        // For attribute errors, the parameter list holds the failing attribute
                        // names. They are mapped back to CAD attribute names through the object
                        // attribute map, or for a relationship through the map parsed from the
                        // relationship attribute string. Any names found are appended after a
                        // colon.
                        if (errcode.equals("ErrorSetAttribute")) {
                            listOfErrAttrs = "";
                            if (null != errorCADID && !errorCADID.isEmpty()) {
                                Hashtable modifiedCADMxAttribMap = new Hashtable();
                                modifiedCADMxAttribMap.putAll(globalConfigObject.getCADMxAttributesMap());
                                listOfErrAttrs = getListOfCADAttributes(modifiedCADMxAttribMap, paramList, errorCADID);
                            } else if (null != errorRID && !errorRID.isEmpty()) {
                            	Hashtable modifiedCADMxAttribMap = createAttribMapFromString(globalConfigObject.getCADMxRelAttribString());
                                listOfErrAttrs = getListOfCADRelAttributes(modifiedCADMxAttribMap, paramList, errorRID);
                            }
                            if (!listOfErrAttrs.isEmpty()) {
                                errorMsg.append(":");
                                errorMsg.append(listOfErrAttrs);
                            }
                        } else if (errcode.equals("ErrorCreateOrUpdateGP") || errcode.equals("ErrorDeleteGP")) {
                            // For graphical property errors, cadid holds a comma-separated path of
                            // physical ids; the path is converted to CAD and relationship ids, and
                            // only the first result is kept as cadid.
                            if (null != errorCADID && !errorCADID.isEmpty()) {
                                List cadidList = new ArrayList();
                                List idList = convertStringToPath(errorCADID);
                                cadidList = getPhidToCADidPath(idList);
                                errInfoMap.put("cadid", cadidList.get(0));
                            }
                            // The first parameter is converted the same way, and the whole
                            // converted path replaces the parameter list.
                            if (null != paramList && !paramList.isEmpty()) {
                                List idList = new ArrayList();
                                idList = convertStringToPath((String) paramList.get(0));
                                idList = getPhidToCADidPath(idList);
                                errInfoMap.put("parameter", idList);
                            }
                        } else if (errcode.equals("LockedByOtherUser")) {
                            // The object is found by CAD id with an empty second identity part,
                            // and the user who reserved it is appended after a colon.
                            ENOIEFCompositeIdentityItf objectIdenity = ENOIEFObjectFactory.getCompositeIdentity(errorCADID, "");
                            ENOIEFObjectItf object = productStructureRequest.getObject(objectIdenity);
                            reservedBy = object.getReservedBy();
                            errorMsg.append(":");
                            errorMsg.append(reservedBy);
                        } else if (errcode.equals("WrongCAAssigned")) {
                            // Uses the same lookup; the CA title of the object is appended after a
                            // colon.
                            ENOIEFCompositeIdentityItf objectIdenity = ENOIEFObjectFactory.getCompositeIdentity(errorCADID, "");
                            ENOIEFObjectItf object = productStructureRequest.getObject(objectIdenity);
                            caTitleValue = object.getCATitleValue();
                            errorMsg.append(":");
                            errorMsg.append(caTitleValue);
                        }
                        // Every entry with a non-empty code gets a shortmsg; for codes not handled
                        // above, it is just the translated text.
                        errInfoMap.put("shortmsg", errorMsg.toString());
                    }
                }
            }

        } catch (Exception exce) {
            // Any failure stops the loop at the current entry: earlier entries keep their shortmsg
            // and later ones get none. The exception is printed but not rethrown, so callMetaData
            // still records the original error.
            exce.printStackTrace();
        }

    }
    
    /**
     * Rewrites the list so that each entry carries one id. A cadid or rid that is a list is split
     * into one map per non-empty value, and a single string gives one map. Only parameter,
     * message, errorcode and the id are copied, and an entry with neither id is dropped. For
     * example, {cadid [A, B], rid R, errorcode X} becomes three maps. The list is cleared and
     * refilled in place, so the caller's reference sees the result.
     */
    private void updateErrorMap(List extraInfoList) throws Exception {
        List errInfoMapList = new ArrayList();

        for (int j = 0; j < extraInfoList.size(); j++) {
            Map errInfoMap = (Map) extraInfoList.get(j);
            Object errorCADIDObj = errInfoMap.get("cadid");
            if (null != errorCADIDObj) {
                if (errorCADIDObj instanceof List) {
                    List tempList = (List) errInfoMap.get("cadid");
                    // The cast assumes the list holds Strings; null and empty values are skipped,
                    // so [A, "", B] gives two maps.
                    for (String cadidstr : (List<String>) tempList) {
                        if (null != cadidstr && !cadidstr.isEmpty()) {
                            Map temperrorMap = new HashMap();
                            temperrorMap.put("parameter", errInfoMap.get("parameter"));
                            temperrorMap.put("message", errInfoMap.get("message"));
                            temperrorMap.put("errorcode", errInfoMap.get("errorcode"));
                            temperrorMap.put("cadid", cadidstr);
                            errInfoMapList.add(temperrorMap);
                        }
                    }
                } else if (errorCADIDObj instanceof String) {
                    Map temperrorMap = new HashMap();
                    temperrorMap.put("parameter", errInfoMap.get("parameter"));
                    temperrorMap.put("message", errInfoMap.get("message"));
                    temperrorMap.put("errorcode", errInfoMap.get("errorcode"));
                    temperrorMap.put("cadid", (String) errorCADIDObj);
                    errInfoMapList.add(temperrorMap);
                }
            }
            Object errorRIDObj = errInfoMap.get("rid");
            if (null != errorRIDObj) {
                if (errorRIDObj instanceof List) {
                    List tempList = (List) errInfoMap.get("rid");
                    for (String ridstr : (List<String>) tempList) {
                        if (null != ridstr && !ridstr.isEmpty()) {
                            Map temperrorMap = new HashMap();
                            temperrorMap.put("rid", ridstr);
                            temperrorMap.put("parameter", errInfoMap.get("parameter"));
                            temperrorMap.put("message", errInfoMap.get("message"));
                            temperrorMap.put("errorcode", errInfoMap.get("errorcode"));
                            errInfoMapList.add(temperrorMap);
                        }
                    }
                } else if (errorRIDObj instanceof String) {
                    Map temperrorMap = new HashMap();
                    temperrorMap.put("rid", errorRIDObj);
                    temperrorMap.put("parameter", errInfoMap.get("parameter"));
                    temperrorMap.put("message", errInfoMap.get("message"));
                    temperrorMap.put("errorcode", errInfoMap.get("errorcode"));
                    errInfoMapList.add(temperrorMap);
                }
            }

        }
        extraInfoList.clear();
        extraInfoList.addAll(errInfoMapList);
    }
    
    /**
     * Maps a path of physical ids by position. Even positions are looked up among the non-3DExp
     * request objects and give a cadid; odd positions are looked up among the request
     * relationships and give a rid. Matching ignores case and stops at the first hit. An unmatched
     * id adds nothing, so [P1, R1, P2] yields three values when all match but only two if R1 is
     * unknown.
     */
    private List<Object> getPhidToCADidPath(List<Object> idList) throws Exception {
        boolean isObject = true;
        List<Object> cadidList = new ArrayList<Object>();
        for (int i = 0; i < idList.size(); i++) {
            if (isObject) {
                String errorPhid = (String) idList.get(i);
                List<ENOIEFObjectItf> tempObjectList = (List<ENOIEFObjectItf>) productStructureRequest.getRequestObjectsExcept3DExp();

                for (ENOIEFObjectItf objectItf : tempObjectList) {
                    if (errorPhid.equalsIgnoreCase(objectItf.getPhid())) {
                        cadidList.add(objectItf.getCadId());
                        break;
                    }
                }
                isObject = false;
            } else {
                String errorPhid = (String) idList.get(i);
                List<ENOIEFRelItf> tempRelList = ( List<ENOIEFRelItf>) productStructureRequest.getRequestRelationships();
                for (ENOIEFRelItf relItf : tempRelList) {
                    if (errorPhid.equalsIgnoreCase(relItf.getPhid())) {
                        cadidList.add(relItf.getRId());
                        break;
                    }
                }
                isObject = true;
            }
        }
        return cadidList;
    }
    
    /**
     * Splits on commas and trims each token; StringTokenizer skips empty tokens, so "a, b,,c"
     * gives [a, b, c].
     */
    private List<Object> convertStringToPath(String temppath) {

        List<Object> reviseLinks = new ArrayList<Object>();

        StringTokenizer stringToken = new StringTokenizer(temppath, ",");
        while (stringToken.hasMoreTokens()) {
            reviseLinks.add(stringToken.nextToken().trim());
        }
        return reviseLinks;
    }
    
    /**
     * This method creates hashtable of attribute string with key as CAD Att Xform function and value as MxAttr.
     * @param String attribString.
     * @return Hashtable attribMap.
     */
    private Hashtable createAttribMapFromString(final String attribString) {
        Hashtable attribMap = new Hashtable();
        String delimiter = "\n";
        String comma = ",";
        ArrayList attribStringList = new ArrayList();
        createListFromString(attribString, delimiter, attribStringList);
        try {
            for (int i = 0; i < attribStringList.size(); i++) {
                String attrString = (String) attribStringList.get(i);
                // Each line is split at its last comma, so "T,Attr|N,MxA" gives key "T,Attr|N" and
                // value "MxA". A line without a comma makes substring throw; the catch below then
                // ends parsing early, and the lines after it are not added.
                String strKey = attrString.substring(0, attrString.lastIndexOf(comma));
                String strValue = attrString.substring(attrString.lastIndexOf(comma) + 1);
                if ((null != strKey && strKey.length() > 0) && (null != strValue && strValue.length() > 0))
                    if (!strValue.equalsIgnoreCase("Internal")) {
                        ArrayList mxAttribsList = null;
                        if ((mxAttribsList = (ArrayList) attribMap.get(strKey)) != null) {
                            if (!mxAttribsList.contains(strValue)) {
                                mxAttribsList.add(strValue);
                            }
                        } else {
                            mxAttribsList = new ArrayList();
                            mxAttribsList.add(strValue);
                        }
                        attribMap.put(strKey, mxAttribsList);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attribMap;
    }
    
    /**
	 * This function is utility function used to convert a string containing '\n' into an array list for parsing.
	 * @param String str.
	 * @param String delimiter.
	 *  
	 */
	private void createListFromString(String str, String delimiter, ArrayList objectList)
	  {
	    // Any character in delimiter separates tokens. Tokens are trimmed, empty ones are skipped,
	    // and the results are appended to objectList rather than replacing its contents.
	    StringTokenizer stringToken = new StringTokenizer(str, delimiter);
	    while (stringToken.hasMoreTokens())
	    {
	      objectList.add(stringToken.nextToken().trim());
	    }
	  }
	
	
	/**
	 * This method creates list of attributes from object depending on error attribute name.
	 * @param Hashtable objectMxAttribMap.
	 * @param List attribNameList.
	 * @param String objectCadId.
	 *
	 */
	private String getListOfCADAttributes(Hashtable objectMxAttribMap, List attribNameList,String  objectCadId){
		StringBuffer sb = new StringBuffer();
		ENOIEFObjectItf object = null;
		String type = null;
		String phyId = null;
		String attrName = "";
		String connString = "|";
		String comma = ",";
		Vector attribeNameVector=null;
		try{
			for(ENOIEFObjectItf tempObject:allObjectsList){
				// Uses the first object whose CAD id equals objectCadId ignoring case; when none
				// matches, an empty string is returned.
				if (((ENOIEFObjectItf) tempObject).getCadId().equalsIgnoreCase(objectCadId)) {
					object = (ENOIEFObjectItf) tempObject;
					break;
				}
			}
			if (object == null) {
				return sb.toString();
			}
			type = object.getCadType();
			phyId = object.getType();
			Enumeration mxAttribKeys = objectMxAttribMap.keys();
			String KeyStr = "";
			while (mxAttribKeys.hasMoreElements()) {
				KeyStr = (String) mxAttribKeys.nextElement();
				attribeNameVector = (Vector) objectMxAttribMap.get(KeyStr);
				for (int i = 0; i < attribNameList.size(); i++) {
					// A key matches when its value list contains one of the failing names, it
					// starts with the object's CAD type and it ends with the object's type. The
					// break after a match means each key adds its name at most once.
					if ((attribeNameVector.contains((String) attribNameList.get(i))) && (KeyStr.startsWith(type))
						&& (KeyStr.endsWith(phyId))) {
						// The name is the text between the last comma and the last '|', so key
						// "T,Attr|N" yields Attr.
						String strWithNamespace = KeyStr.substring(0, KeyStr.lastIndexOf(connString));
						attrName = strWithNamespace.substring(strWithNamespace.lastIndexOf(comma) + 1);
						
						if (sb.toString().isEmpty()) {
							sb.append(attrName);
						}else {
							sb.append(",");
							sb.append(attrName);
						}
						break;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	
	/**
	 * This method creates list of attributes from relationship depending on error attribute name.
	 * @param Hashtable objectMxAttribMap.
	 * @param List attribNameList.
	 * @param String relId.
	 *
	 */
	private String getListOfCADRelAttributes(Hashtable objectMxAttribMap, List attribNameList,String  relId){
		StringBuffer sb = new StringBuffer();
		ENOIEFRelItf relItf = null;
		String type = null;
		String phyId = null;
		String attrName = "";
		String connString = "|";
		String comma = ",";
		ArrayList attribeNameVector=null;
		List<ENOIEFRelItf> allrelList = productStructureRequest.getRequestRelationships();
		try{
			for(ENOIEFRelItf tempRelItf:allrelList){
				// Finds the relationship by rid ignoring case; when none matches, an empty string
				// is returned.
				if (relId.equalsIgnoreCase(tempRelItf.getrId())) {
					relItf = tempRelItf;
					break;
				}
			}
			if (relItf == null) {
				return sb.toString();
			}
			// Keys are tested against the CAD relationship name at the start and the relationship
			// name at the end, and the name is extracted as for objects, so "T,Attr|N" yields
			// Attr.
			type = relItf.getCADRelationshipName();
			phyId = relItf.getName();
			Enumeration mxAttribKeys = objectMxAttribMap.keys();
			String KeyStr = "";
			Hashtable defaultMap = new Hashtable();
			defaultMap.put("V_Name", ENOIEFConstants.COMPONENT_ID);
			defaultMap.put("PLM_ExternalID", ENOIEFConstants.COMPONENT_ID);
			while (mxAttribKeys.hasMoreElements()) {
				KeyStr = (String) mxAttribKeys.nextElement();
				attribeNameVector = (ArrayList) objectMxAttribMap.get(KeyStr);
				for (int i = 0; i < attribNameList.size(); i++) {
					String attribName = (String)attribNameList.get(i);
					if ((attribeNameVector.contains(attribName)) && (KeyStr.startsWith(type))&& (KeyStr.endsWith(phyId))) {
						String strWithNamespace = KeyStr.substring(0, KeyStr.lastIndexOf(connString));
						attrName = strWithNamespace.substring(strWithNamespace.lastIndexOf(comma) + 1);
						if (sb.toString().isEmpty()) {
							sb.append(attrName);
						}else {
							sb.append(",");
							sb.append(attrName);
						}
					}
					
					// V_Name and PLM_ExternalID are reported as the COMPONENT_ID constant even
					// when no key lists them, provided the map has at least one key.
					String temp = (String)defaultMap.get(attribName);
					if(null != temp && !temp.isEmpty()) {
						if (sb.toString().isEmpty()) {
							sb.append(temp);
						}else {
							sb.append(",");
							sb.append(temp);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return sb.toString();
	}
	/**
	 * Builds one error entry per id. Each map has an empty message, the map key as errorcode, an
	 * empty parameter list, and the id stored under key. For example, {IEFNodeDoesNotExist: [c1,
	 * c2]} with key cadid gives two maps, holding c1 and c2 under cadid.
	 */
	public List<Map<String,Object>> createErrorListObject(Map<String,List<String>>  mapOfInExistingCadIds,String key) {
		List<Map<String,Object>> finalData = new ArrayList<Map<String,Object>>();
		Set<String> errKeys = mapOfInExistingCadIds.keySet();
		
		for (String key1 : errKeys) {

			List<String> values = mapOfInExistingCadIds.get(key1);
			for (int i = 0; i < values.size(); i++) {
				ArrayList parameterValues = new ArrayList();

				Map<String,Object> data = new HashMap<String,Object>();

				data.put("message", "");
				data.put("errorcode", key1);
				data.put("parameter", parameterValues);
				data.put(key, values.get(i));
				finalData.add(data);
			}

		}
		return finalData;
	}
	/**
	 * Aborts and closes the transaction before removing its id from the session, if there is one
	 * (the service path has none). Any failure is printed and rethrown.
	 */
	public void cleanupIEFPSUContext(IEFXContext enoxcontext)throws Exception{
		try{
   		 	enoxcontext.abortTransaction();
			enoxcontext.close();
			if (_integSessionData != null)
				_integSessionData.removeTransactId(transactionUID);
			System.out.println(MCADUtil.getCurrentTimeInMillisForLog()+
				                                           "ENOIEFCheckinHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext successful");
	   	 	}
	   	 	catch(Exception e){
	   		 System.out.println(MCADUtil.getCurrentTimeInMillisForLog()+
				          "ENOIEFCheckinHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext error ->");
							e.printStackTrace();
				throw e;
			}
				
   	 }
    

    /**
     * Receives the message body from ENOIEFConsumer for IEFService and expects a JSON object whose
     * data field is a string. That string is parsed to a JSON object and then to a Hashtable for
     * the commit. An empty data string, a missing or non-string data field, or any parse failure
     * leaves the empty table, and the exception is printed.
     */
    public Hashtable<String, Object> waitForReceipt(IEFXmlNode rootnode,Hashtable resultForClient) {
		String responseBody = new ENOIEFConsumer().receiveMessages(context, "IEFService");
		Hashtable<String,Object> resultForCommitMap = new Hashtable();
		try (JsonReader jReader = Json.createReader(new StringReader(responseBody))) {
			JsonObject jsonObject = jReader.readObject();
			String data= jsonObject.getString("data");
			if(null!=data && !data.isEmpty()) {
				JsonObject data_jsonObject = new ENOIEFCheckinExServiceUtility().parseStringToJsonObject1(data);
				resultForCommitMap = new ENOIEFCheckinExServiceUtility().parseJsonObjectToHashTable(data_jsonObject);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
    	return resultForCommitMap;
	}
    /**
     * Adds productStructureDB and the response XML under PRODUCTSTRUCTUREDB and
     * KEY_CHECKIN_RESPONSE, then hands everything to ENOIEFCommitDataObject.callCommit. Hashtable
     * rejects null values, so a null structure or response node makes put throw. That failure,
     * like any failure in the commit, is printed and not propagated, so callCheckinExRequest
     * returns normally.
     */
    private void passInputToCommit(IEFXmlNode rootnode, Hashtable resultForClient, Hashtable<String, Object> resultForCommitMap) {
		

		try {
			resultForCommitMap.put("PRODUCTSTRUCTUREDB", productStructureDB);
			resultForCommitMap.put("KEY_CHECKIN_RESPONSE", rootnode);
			ENOIEFCommitDataObject commitHandler = new ENOIEFCommitDataObject(context,enoxcontext,globalConfigObject,
					integrationName,transactionUID,resultForCommitMap,productStructureRequest,rootnode,iefServiceFlag,resultForClient);
			commitHandler.callCommit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
}
}
