/*
 * Runs the commit phase of a check-in on its own thread. run reads the product structure and
 * check-in criteria cached for the transaction UID, groups per-file commit data by location and
 * then by CVID, and passes it to ENOIEFFileOperationHandler to commit. Afterwards it runs, in a
 * fixed order, the creation of inactive family-like items, the post-check-in updates, lock
 * release, lifecycle and project changes, and derived-output job creation either before or after
 * ending the transaction, then post-process jobs, folder connections and a response refresh in a
 * second transaction. Between the major steps, checkOperationStatus looks for cancellation and, if
 * it finds one, aborts every transaction context held in the session. The outcome is reported
 * through serverResponse, isSuccessful, errorMessage and errorCode, and the finally block clears
 * the request cache and marks the thread completed whatever the outcome.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckinExResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLockUnlockDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFBulkObject;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFConnectionFactory;
import com.gardalor.MCADIntegration.server.helper.ENOIEFCheckinExHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAdminSchemaServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFolderServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFJobServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFManageLifeCycleStateIft;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.beans.MCADMxUtil;
import com.matrixone.MCADIntegration.server.beans.MCADServerGeneralUtil;
import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.MCADUtil;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

//ENOIEFCommitHandler this class handles the commit phase of checkin.

public class ENOIEFCommitHandler extends ENOIEFBeanThread {

    /**
     * Supplies the logger, resource bundle, global cache, configurator and the request-level cache
     * from which run reads all of its inputs; run clears that cache in its finally block.
     */
    protected MCADIntegrationSessionData integSessionData = null;
    protected MCADServerLogger _logger = null;
    /**
     * Per-integration configuration, looked up once in the constructor by integration name; run
     * uses it for file formats, type classification and the family-like type list.
     */
    protected ENOIEFGlobalConfigObjectItf globalConfigObject = null;
    protected MCADServerGeneralUtil generalUtil = null;
    protected MCADMxUtil _util = null;
    /**
     * Holds the transaction contexts keyed by transaction UID; the constructor takes enoxcontext
     * from it, and run closes that context through it only on success.
     */
    private ENOIEFXManageContextHelper manageContext = null;

    /**
     * MX database context, used for resource lookups, client task list error details and the lock,
     * bulk-object and file helpers.
     */
    private Context context = null;
    /**
     * Transaction context for this transaction UID; the commit, lock, lifecycle and job steps all
     * run against it, and run ends its transaction between the sync and async derived-output job
     * paths.
     */
    private IEFXContext enoxcontext = null;

    /**
     * Holds "KEY_LOCATIONTOOBJINFO", a Hashtable of Vectors. Element 0 of each Vector is the
     * object info list and element 1 is the location info (location name first, optionally a
     * CAD-id-to-stream-id table at index 2).
     */
    private Hashtable<String, Object> retrievedObject = null;
    protected MCADServerResourceBundle serverResourceBundle = null;
    /**
     * Resolves message keys against context; used to build the text for ENOIEFServerException
     * failures and the short messages in error info tables.
     */
    private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;

    /**
     * Classifies a CAD type into the set of type classes that is stored with each file operation
     * and checked against the types that may be saved without visualization.
     */
    protected ENOIEFClassificationFactoryItf classificationSer = null;

    /**
     * Profiler output goes to the shared "IEF_Profiling" logger, separate from the class logger
     * below.
     */
    static XLogger loggerProfiling = XLoggerFactory.getXLogger("IEF_Profiling");
    private static final XLogger mlogger = XLoggerFactory.getXLogger(ENOIEFCommitHandler.class);

	/**
     * @param context  MX context
     * @param manageContext ENOIEFXManageContextHelper
     * @param integSessionData MCADIntegrationSessionData
     * @param integrationName Integration name
     * @param transactionUID Transaction UID
     * @param retrievedObject Retrieved object
     * @throws Throwable Throwable
     */
	public ENOIEFCommitHandler(Context context,
			ENOIEFXManageContextHelper manageContext,
			MCADIntegrationSessionData integSessionData, String integrationName,
			String transactionUID , Hashtable<String, Object> retrievedObject)
			throws Throwable {

		// The session logger is read before the MX util is built because MCADMxUtil takes it as an
		// argument.
		this.integSessionData = integSessionData;
		this._logger = integSessionData.getLogger();
		this.manageContext = manageContext;
		this.context = context;

		this._util = new MCADMxUtil(context, _logger, 
	            integSessionData.getResourceBundle(), integSessionData.getGlobalCache());

		// The config object is looked up with the session's own context, not with the context
		// argument.
		this.globalConfigObject = integSessionData
				.getENOIEFGlobalConfigObject(integSessionData.getContext(),
						integrationName);
		this.serverResourceBundle = integSessionData.getResourceBundle();

		// The context must already be registered in manageContext under transactionUID; it is
		// fetched once here, and every later step reuses it.
		this.enoxcontext = manageContext.getContext(transactionUID);
		this.enoIEFSrvResourceBundle = ENOIEFAppSerFactory
				.getENOIEFResourceBundleServices();

		this.integrationName = integrationName;
		this.transactionUID = transactionUID;
		this.retrievedObject = retrievedObject;
        // The classifier is kept as a field so run can classify each file's CAD type without a
        // factory lookup per file.
        classificationSer  =  ENOIEFClassificationSerFactory.getENOIEFClassifier();    


	}

	/**
	 * Performs the whole commit. It builds locationToFileOperationMap from the retrieved objects,
	 * commits the files, runs the post-check-in steps in a fixed order, ends the transaction and
	 * records the result. Each catch sets isSuccessful to false and fills errorMessage and
	 * errorCode in its own way; the MCADServerException branch returns early, but the finally
	 * block still runs.
	 */
	@Override
    @SuppressWarnings(
        { "AiReturnStatement", "OverlyLongMethod", "StringEquality", "OverlyComplexMethod", "ObjectAllocationInLoop" })
	public void run() {
        Profiler profiler = null;
        ProfilerRegistry profilerRegInstance = null;

        // Filled only on success, with the raw success message, the job results and the final XML
        // response, and then published as serverResponse.
        Hashtable result = new Hashtable();
		
		try {
			// Binds this thread to the transaction context before any cached data is read.
			updateThread(enoxcontext, transactionUID);
            // get the IEF profiler registry instance. Create a nested profiler sub timer for this block of code.
            profilerRegInstance = ProfilerRegistry.getThreadContextInstance();
            // The profiler is named after the class and the thread name so that parallel commits
            // log separately; it is stopped and logged in finally.
            profiler = new Profiler(ENOIEFCommitHandler.class.toString() + " [" + Thread.currentThread().getName() + "]");
            if (profiler != null) {
                profiler.setLogger(loggerProfiling);
                profiler.registerWith(profilerRegInstance);
            }
            ENOIEFLogger.logDebug("Thread ID:handlecheckinCOMMIT- " + Thread.currentThread().getId() + " For " + Thread.currentThread().getName());

            // This is the sub-timer registered under PROFILING_INVOKEMANAGER. It stays null when
            // there is no registry, so every startNested below is guarded.
            Profiler subTimer = null;
            if (profilerRegInstance != null) {
                subTimer = profilerRegInstance.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
            }
            mlogger.info("ENOIEFCommitHandler: Before getFromCache: --IEFCache.CACHELEVEL_SESSION: Session--IEFCache.CACHELEVEL_REQUEST : Request--transactionUID : "
                                 + transactionUID);
			// The request cache entry for this transaction must already hold the product structure
			// and the check-in criteria; if either is missing, the first call on it throws a
			// NullPointerException, which ends in the Throwable catch.
			Map fromCache = (Map) integSessionData.getFromCache(
					"Session",
					"Request", transactionUID, false);
            ENOIEFProductStructureItf pstructure = (ENOIEFProductStructureItf) fromCache.get("KEY_PRODUCTSTRUCTURE_REQUEST");
            ENOIEFCheckinCriteriaObjectItf criteriaCheckInObject = (ENOIEFCheckinCriteriaObjectItf) fromCache.get("KEY_CRITERIAOBJECT_CHECKINEX");

			Hashtable locationToObjInfo = (Hashtable) retrievedObject
					.get("KEY_LOCATIONTOOBJINFO");
			// One pass per location key, and each location gets its own CVID-to-file-operations
			// map.
			Enumeration enum1 = locationToObjInfo.keys();
			String refParentCVID = "";
			Map<String, Map<String, List<Map<String, Object>>>> locationToFileOperationMap = new HashMap<String, Map<String, List<Map<String, Object>>>>();
			String importsource = criteriaCheckInObject.getImportSource();
			while (enum1.hasMoreElements()) {
                Map<String, List<Map<String, Object>>> parentChildCommitMap = new HashMap<String, List<Map<String, Object>>>();
				Vector v = (Vector) locationToObjInfo.get((String) enum1
						.nextElement());
				// Vector layout: element 0 is the object info list, element 1 the location info,
				// whose element 0 is the location name.
				Vector objectList = (Vector) v.elementAt(0);
				Vector locInfo = (Vector) v.elementAt(1);
				String location = (String) locInfo.elementAt(0);

                Hashtable streamIdhashtable = null;
				// Stream ids exist only when the location info has a third element; otherwise
				// saveID below is null for every file.
				if (locInfo.size() > 2) {
                    streamIdhashtable = (Hashtable) locInfo.elementAt(2);
				}
                List derivedoutputsList = new ArrayList();
                StringList rdoWritableGeneratedContentList = new StringList();

                // Each object info with a non-empty CVID becomes one file operation map; infos
                // with a null or empty CVID add nothing.
                for (int i = 0; i < objectList.size(); i++) {
                    Map<String, Object> fileOperationMap = new HashMap<String, Object>();
					Hashtable objInfo = (Hashtable) objectList.elementAt(i);
                    String mxFileName = (String) objInfo.get("MXFILENAME");
                    String extensionName = null;
					String cvid = (String) objInfo.get("CVID");
                    if ((null != cvid) && (!"".equalsIgnoreCase(cvid))) {
						String hashCode = (String) objInfo.get("HASHCODE");
                            String cadType = (String) objInfo.get("CADTYPE");
                            String cadId = (String)objInfo.get("CADID");
							String objType = (String) objInfo.get("MXTYPE");
						String saveWithoutVisu = (String) objInfo.get("SAVEWITHOUTVISU");

                        // The classification input holds only the CAD type, under the key "type".
                        Map<String, String> typeInfo = new HashMap<String, String>();
                        typeInfo.put("type", cadType);
                        String format = globalConfigObject.getFormatsForType(objType, cadType);
                            Set<String> type_classification = classificationSer.classifyType(globalConfigObject, typeInfo);
                        boolean replaceDO = false;
                        boolean allowWithoutVisu = false;
                        String derivedOutputAction = "";
                        // Scans every request object for a matching CVID. If several match,
                        // replaceDO and allowWithoutVisu stay true once any match sets them, while
                        // derivedOutputAction keeps the value from the last match.
                        List<ENOIEFObjectItf> requestObjectsList = (List<ENOIEFObjectItf>) (List) pstructure.getRequestObjects();
                        Iterator<ENOIEFObjectItf> requestObjectsItr = requestObjectsList.iterator();
                        while (requestObjectsItr.hasNext()) {
                            ENOIEFObjectItf requestCADObject = requestObjectsItr.next();
                            String requestcvid = requestCADObject.getCvid();
                            if (requestcvid != null && requestcvid.equals(cvid)) {
                                String replace = requestCADObject.getReplaceDO();
                                // Only the text "true", in any case, turns replacement on; for
                                // example "TRUE" sets replaceDO and "yes" does not.
                                if (replace != null && replace.trim().length() > 0
                                        && replace.equalsIgnoreCase("true")) {
                                    replaceDO = true;
                                }
                                derivedOutputAction = requestCADObject.getDerivedOuputAction();
                                if (null != derivedOutputAction && derivedOutputAction.trim().length() > 0) {
                                    // The action is trimmed and lower-cased before mapping, so "
                                    // Replace " maps to the replace constant; unknown text maps to
                                    // "".
                                    derivedOutputAction = processDerivedOuputOpsString(
                                            derivedOutputAction.trim().toLowerCase(), criteriaCheckInObject);
                                }
                                // Saving without visualization needs both conditions: the type
                                // classes overlap TYPE_SUPPORTING_SAVEWITHOUTVISU, and the object
                                // info's SAVEWITHOUTVISU is "true".
                                if (!Collections.disjoint(type_classification,
                                        ENOIEFConstants.TYPE_SUPPORTING_SAVEWITHOUTVISU) && (null != saveWithoutVisu)
                                        && saveWithoutVisu.equalsIgnoreCase("true")) {
                                    allowWithoutVisu = true;
                                }

                            }
                        }

                        // The stream correlation id is looked up by CAD id; without a stream id
                        // table (location info of two elements) it is null.
                        String saveID = (streamIdhashtable != null) ? (String) streamIdhashtable.get(cadId) : null;// streamCorrelationID
                                // These are the keys the file operation handler receives;
                                // replacedo and authWoVisuAllowed are stored as Boolean and the
                                // type classification as a Set.
                                fileOperationMap.put(ENOXIEFConstants.sStreamCorrelationID, saveID);
                                fileOperationMap.put(ENOXIEFConstants.sProjectionFileName, mxFileName);
                                fileOperationMap.put(ENOXIEFConstants.sFileChecksum, hashCode);
                                fileOperationMap.put(ENOXIEFConstants.sCADType, cadType);
                                fileOperationMap.put(ENOXIEFConstants.sFormat, format);
                                fileOperationMap.put(ENOXIEFConstants.sTypeClassification,type_classification);
                                fileOperationMap.put("replacedo", replaceDO);
                                fileOperationMap.put("derivedOutputAction", derivedOutputAction);
                                fileOperationMap.put("importsource", importsource);
                                fileOperationMap.put("authWoVisuAllowed", allowWithoutVisu);
						

						List<Map<String, Object>> fileOpList = null;

                        // Files that share a CVID collect into one list. For example, two object
                        // infos with CVID "A" give "A" mapped to [map1, map2] in loop order.
                        if (!parentChildCommitMap.containsKey(cvid)) {
                            fileOpList = new ArrayList<Map<String, Object>>();
                        } else {
                            fileOpList = parentChildCommitMap.get(cvid);
                        }

                        fileOpList.add(fileOperationMap);
                        parentChildCommitMap.put(cvid, fileOpList);
					
                    }// if cvid != null
                }
                // A location whose objects all lack a CVID is still stored, with an empty map.
                locationToFileOperationMap.put(location, parentChildCommitMap);
            }

            // Now perform the commit with locationMap and parentChildCommitMap
            checkOperationStatus("Before Commit Receipts");
            if (subTimer != null) {
                subTimer.startNested(ENOIEFConstants.PROFILING_ENOIEFFILEOPERATIONHANDLER_COMMITCHEKINEX);
            }
            // File commits come first; every later step works on the committed state.
            new ENOIEFFileOperationHandler(integSessionData, context, enoxcontext, integrationName)
                    .commitCheckinEx(enoxcontext, locationToFileOperationMap);

            // Inactive items are processed only when family-like types are configured and stable
            // logical IDs are active; pstructureDb comes from the same cache entry.
            List<String> typesListFamilyLike = globalConfigObject.getTypeListForClass("TYPE_FAMILY_LIKE");
            ENOIEFProductStructureItf pstructureDb = (ENOIEFProductStructureItf) fromCache.get("PRODUCTSTRUCTUREDB");

            if (null != typesListFamilyLike && !typesListFamilyLike.isEmpty() && criteriaCheckInObject.isStableLogicalIDActive()) {
                processOfInactiveItems(pstructure, criteriaCheckInObject, fromCache, pstructureDb);
            }

            // Post-check-in updates run after inactive objects have received their CVIDs and
            // before locks are released.
            new ENOIEFPostCheckinUpdates(context, enoxcontext, pstructure,
                    criteriaCheckInObject, pstructureDb).execute();
            
            checkOperationStatus("Before Release Lock");
            // Lock release reads the selected request objects from the same cached structure; a
            // failure here stops everything after it, including endTransaction.
            performReleaseLock(context, enoxcontext, integSessionData,
                    integrationName, fromCache);

            if (subTimer != null) {
                subTimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_PROCESSOBJLIFECYCLE);
            }
            // Lifecycle state and project changes each apply only for command version 5.0 or
            // higher, checked inside their methods.
            processObjectLifeCycle(context, enoxcontext, globalConfigObject, fromCache);
            commonPostProcessing(context, enoxcontext, fromCache);
			checkOperationStatus("Before Background Job creation");
            Map jobResult = new HashMap();
            
			// The async flag decides when derived-output jobs are created: inside the open
			// transaction when false, after endTransaction when true. Exactly one of the two paths
			// runs.
			boolean supportAsyncDOJobs = criteriaCheckInObject.getCommandObject().isSupportAsyncDOJobs();

            if (!supportAsyncDOJobs) {
                ENOIEFLogger.logDebug(":Before-Save Transaction: create DO Jobs in sync mode");
                if (subTimer != null) {
                    subTimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_CREATEDOJOBS);
                }
                jobResult = processBgDerivedOutputs(context, enoxcontext, fromCache, false, criteriaCheckInObject);
            } 
			checkOperationStatus("Before Commit Transaction");
            if (subTimer != null) {
                subTimer.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
            }
            // Commits the main transaction. The steps after it run outside that transaction, and
            // updateResponse opens its own.
            enoxcontext.endTransaction();
            
            
            if ( supportAsyncDOJobs )
            {
                ENOIEFLogger.logDebug(":Post-Save Transaction: create DO Jobs in async mode");
                      if(subTimer!=null){
                          subTimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_CREATEDOJOBS);
                      }
                
                      jobResult =processBgDerivedOutputs(context, enoxcontext, fromCache,true, criteriaCheckInObject);
                
            }
            // Post-process jobs are created only when the command asks for them, for all request
            // objects, using the integration's CAD origin.
            if (criteriaCheckInObject.getCommandObject().getPostProcessValue()) {
                List requestObjectList = pstructure.getRequestObjects();
                ENOIEFJobServicesItf jobServicesItf = ENOIEFAppSerFactory.getENOIEFJobServices();
                String cadOrigin = ((IENOXConfigurator) integSessionData.getConfigurator())
                        .getCadOriginFor(integrationName);
                jobServicesItf.createPostProcessJobs(enoxcontext, cadOrigin, requestObjectList, criteriaCheckInObject);
            }


            // Folder connections are managed only when "bookmark" is in the lenient-save list.
            // Objects that are PLM connections are left out, and folder warnings are merged into
            // the cached check-in response.
            boolean canManageBookmarkWithoutSave = criteriaCheckInObject.getCommandObject().getLenientSaveSupportedList().contains("bookmark");
            if (canManageBookmarkWithoutSave) {
                List requestObjectList = pstructure.getRequestObjectsExceptPLMConnections();
                ENOIEFFolderServicesItf enoiefFolderServicesItf = ENOIEFAppSerFactory.getENOIEFFolderServices();
                if (subTimer != null) {
                    subTimer.startNested(ENOIEFConstants.PROFILING_ENOIEFFOLDERSERVICES_MANAGEFOLDERCONNECTIONS);
                }

                boolean isBkmSupportedWithoutSaveChange = criteriaCheckInObject.getCommandObject().isSupportedFolderOperationWithoutSave();
                enoiefFolderServicesItf.manageFolderConnections(context, enoxcontext, requestObjectList, isBkmSupportedWithoutSaveChange, criteriaCheckInObject);
                ENOIEFCheckinExResponse.updatedWarningInResponse(context,
                        (IEFXmlNode) fromCache.get("KEY_CHECKIN_RESPONSE"),
                        enoiefFolderServicesItf.getWarningInfoList(),
                        criteriaCheckInObject);
            }

            // Refreshes the response attributes from the now committed data.
            updateResponse(integSessionData, context, enoxcontext, _util,
                    integrationName, fromCache);
			
            result.put("KEY_RAWRESPONSE",
					integSessionData
							.getStringResource("mcadIntegration.Server.Message.Successful"));
            result.put("KEY_JOBRESULTS", jobResult);
            // The final response is the same cached XML node that updateResponseOfInactiveItem,
            // the folder warnings and updateResponse have edited.
            result.put("KEY_FINALRESPONSE", (IEFXmlNode) fromCache.get("KEY_CHECKIN_RESPONSE"));
			serverResponse = result;
            // The context is closed here only on success; after a cancellation the finally block
            // handles cleanup.
            manageContext.closeContext(enoxcontext, transactionUID);
            // Set last, so a failure anywhere above leaves it false.
            isSuccessful = true;
            
		} catch (InvocationTargetException ife) {

			// When the client task list has no details, the message combines the resource text for
			// the errorCode already held with the cause's message, and errorCode is not changed.
			// Otherwise the generic failure text, the exception message and the details are used,
			// and errorCode is set to the generic key.
			StringBuffer buffer = new StringBuffer();
			String details = _util.getErrorMessageFromClientTaskList(context)
					.trim();

			if (details == null || details.isEmpty()) {
				Throwable th1 = ife.getCause();
				buffer.append(integSessionData.getStringResource(errorCode));
				buffer.append(": ");
				buffer.append(th1.getMessage());
				String msg = buffer.toString();
				if (ENOIEFLogger.isErrorTraceEnabled()) {
					ENOIEFLogger.logError(ife.getMessage(), ife);
					ENOIEFLogger.logError(msg, ife);
				}
				th1.printStackTrace();
				errorMessage = msg;
			} else {

				buffer.append(serverResourceBundle
						.getString("mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed"));
				buffer.append(": ");
				buffer.append(ife.getMessage());
				buffer.append(" ");
				buffer.append(details);
				String msg = buffer.toString();
				ife.printStackTrace();
				if (ENOIEFLogger.isErrorTraceEnabled()) {
					ENOIEFLogger.logError(ife.getMessage(), ife);
					ENOIEFLogger.logError(msg, ife);
				}
				errorMessage = msg;
				errorCode = "mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed";
			}

			isSuccessful = false;

		} 
		catch (ENOIEFServerException se) {
			se.printStackTrace();
			String ercode = se.getErrorCode();
			String shortErroMessg = se.getMessage();

			errorMessage = se.prepareErrorMessage(enoIEFSrvResourceBundle
					.getProperty(context, shortErroMessg));

			if (ENOIEFLogger.isErrorTraceEnabled()) {
				ENOIEFLogger.logError(se.getMessage(), se);

				ENOIEFLogger.logError(errorMessage, se);
			}
			isSuccessful = false;
			this.errorCode = ercode;
			// Normalises cadid and rid and adds short messages to the exception's info tables
			// before the next line reads them.
			updateErrorInfoList(globalConfigObject, se);

            errorInfoList = se.getExtraInformationList();

		} 
		catch (MCADServerException se1) {
			se1.printStackTrace();
			// Combines the resource text for the exception's code, its message and the client task
			// list details; the return below still runs the finally block.
			StringBuffer buffer = new StringBuffer();
			String ercode = se1.getErrorCode();
			buffer.append(integSessionData.getStringResource(ercode));
			buffer.append(":");
			buffer.append(se1.getMessage());
			buffer.append(" ");
			buffer.append(_util.getErrorMessageFromClientTaskList(context));
			isSuccessful = false;
			errorMessage = buffer.toString();
			errorCode = se1.getErrorCode();

			if (ENOIEFLogger.isErrorTraceEnabled()) {
				ENOIEFLogger.logError(se1.getMessage(), se1);
				ENOIEFLogger.logError(errorMessage, se1);
			}
			return;

		} catch (Throwable t) {
			// Any other failure gets the generic failure message and code.
			StringBuffer buffer = new StringBuffer();
			buffer.append(serverResourceBundle
					.getString("mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed"));
			buffer.append(": ");
			buffer.append(t.getMessage());
			buffer.append(" ");
			buffer.append(_util.getErrorMessageFromClientTaskList(context));
			String msg = buffer.toString();
			t.printStackTrace();
			if (ENOIEFLogger.isErrorTraceEnabled()) {
				ENOIEFLogger.logError(t.getMessage(), t);
				ENOIEFLogger.logError(msg, t);
			}
			isSuccessful = false;
			errorMessage = msg;
			errorCode = "mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed";

		} finally {
            // Runs on every outcome, so the cached structure and criteria for this request are
            // gone once this thread ends.
            integSessionData.clearCache("Session", "Request");
			// Completion flags are set before cleanup so that whoever polls the thread sees it
			// finished.
			isCompleted = true;
			isTransactionCompleted = true;
        
			try{
			// On cancellation with a secondary context, aborts and closes this transaction's
			// context; exceptions are only printed so that the profiler below still stops.
			if (isOperationCancelled() && (enoxcontext.getSecondaryContext()!=null)){
			   cleanupIEFPSUContext(enoxcontext);
				}
            } catch(Exception e) {
                e.printStackTrace();
				
			}
            if (null != profiler) {
                profiler.stop().log();
            }
        }
	}

    /**
     * Creates the inactive objects in bulk.
     *
     * @param structureDb ENOIEFProductStructureItf
     * @param checkinCriteriaObject CheckinCriteriaObject
     * @param structure ENOIEFProductStructureItf
     * @return Map 
     * @throws Exception Exception
     */
    private Map<String, String> createInactiveObjects(ENOIEFProductStructureItf structureDb, ENOIEFCheckinCriteriaObjectItf checkinCriteriaObject,
            ENOIEFProductStructureItf structure) throws Exception {

        // Bulk-creates the inactive objects; the returned map is keyed by CAD id, and its values
        // become CVIDs in processOfInactiveItems.
        ENOIEFBulkObject bulkObj = new ENOIEFBulkObject(context, enoxcontext, integSessionData, integrationName, structureDb, checkinCriteriaObject);
        return bulkObj.createInactiveObjectsBulk(structure, checkinCriteriaObject);
    }

    /**
     * The below method will process the OID for inactive items
     *
     * @param structure ENOIEFProductStructureItf
     * @param checkinCriteriaObject ENOIEFCheckinCriteriaObjectItf
     * @param fromCache Map<String, Object>
     * @param structureDb ENOIEFProductStructureItf
     * @throws Exception
     *             if exception occurred in list Strings
     */
    @SuppressWarnings( { "unchecked", "UseOfConcreteClass" })
    private void processOfInactiveItems(ENOIEFProductStructureItf structure, ENOIEFCheckinCriteriaObjectItf checkinCriteriaObject,
            Map<String, Object> fromCache, ENOIEFProductStructureItf structureDb) throws Exception {

        // Objects whose isActiveInstance is set and not "true", and whose CAD id has an entry in
        // the map, get the new CVID and status NEW; each of their derived outputs takes the
        // parent's CVID and status NEW. Objects with a null isActiveInstance are left unchanged.
        Map<String, String> inactiveObjectsIDs = createInactiveObjects(structureDb, checkinCriteriaObject, structure);

        for (ENOIEFObjectItf object : (List<ENOIEFObjectItf>) (List) structure.getRequestObjects()) {
            if (object.getIsActiveInstance() != null && !object.getIsActiveInstance().equalsIgnoreCase("true")
                    && inactiveObjectsIDs.containsKey(object.getCadId())) {
                object.setCvid(inactiveObjectsIDs.get(object.getCadId()));
                object.setStatus("NEW");
                object.setServerStatus("NEW");
                for (ENOIEFObjectItf dO : (List<ENOIEFObjectItf>) (List) object.getDerivedOutputs()) {
                    dO.setCvid(inactiveObjectsIDs.get(object.getCadId()));
                    dO.setStatus("NEW");
                    dO.setServerStatus("NEW");
                }
            }
        }
        // Paths are recomputed only after the new CVIDs are set; the response and the
        // relationships are then built from that updated structure.
        structure.computePath(structureDb);
        updateResponseOfInactiveItem((IEFXmlNode) fromCache.get("KEY_CHECKIN_RESPONSE"), structure);
        createRelationship(structure, checkinCriteriaObject, structureDb);
    }

    /**
     *
     * @param pStructure ENOIEFProductStructureItf
     * @param checkinCriteria ENOIEFCheckinCriteriaObjectItf
     * @param pStructureDb ENOIEFProductStructureItf
     * @throws Exception Exception
     */
    private void createRelationship(ENOIEFProductStructureItf pStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria,
            ENOIEFProductStructureItf pStructureDb) throws Exception {
        // Connections are created or updated in bulk for every request object except 3DExp ones,
        // using the connection class chosen from the global config.
        List requestObjects = pStructure.getRequestObjectsExcept3DExp();
        ENOIEFConnectionFactory.getConnectionClassInstance(globalConfigObject)
                .createOrUpdateConnectionsBulk(enoxcontext, requestObjects, pStructure, pStructureDb, checkinCriteria);
    }

    /**
     *
     * @param responseXML IEFXmlNode
     * @param structure ENOIEFProductStructureItf
     */
    private void updateResponseOfInactiveItem(IEFXmlNode responseXML, ENOIEFProductStructureItf structure) {
        // Requires "info" and "cadobjectlist" child nodes. Each cadobject node with an empty cvid
        // gets cvid, oid and phid set to the CVID of the request object or derived output with the
        // same cadid; nodes that already have a cvid are left as they are.
        IEFXmlNode cadobjectlistNode = (IEFXmlNode) responseXML.getChildByName("info").getChildByName("cadobjectlist");
        Enumeration cadobjectlistEnum = cadobjectlistNode.elements();
        List<ENOIEFObjectItf> requestObjectList = (List<ENOIEFObjectItf>) (List) structure.getRequestObjects();
        while (cadobjectlistEnum.hasMoreElements()) {
            IEFXmlNode cadobjectNode = (IEFXmlNode) cadobjectlistEnum.nextElement();
            String cvid = cadobjectNode.getAttribute("cvid");
            String type = cadobjectNode.getAttribute("type");
            String cadId = cadobjectNode.getAttribute("cadid");
            for (ENOIEFObjectItf requestCADObject : requestObjectList) {
                // cvid is read once before this loop, so a node filled here can be overwritten by
                // a later match; the last match wins.
                if (MCADStringUtils.isNullOrEmpty(cvid) && requestCADObject.getCadId().equals(cadId)) {
                    cadobjectNode.setAttributeValue("cvid", requestCADObject.getCvid());
                    cadobjectNode.setAttributeValue("oid", requestCADObject.getCvid());
                    cadobjectNode.setAttributeValue("phid", requestCADObject.getCvid());

                }

                // Derived outputs of every request object are checked, not only those of objects
                // that matched above.
                for (ENOIEFObjectItf dO : (List<ENOIEFObjectItf>) (List) requestCADObject.getDerivedOutputs()) {
                    if (MCADStringUtils.isNullOrEmpty(cvid) && dO.getCadId().equals(cadId)) {
                        cadobjectNode.setAttributeValue("cvid", dO.getCvid());
                        cadobjectNode.setAttributeValue("oid", dO.getCvid());
                        cadobjectNode.setAttributeValue("phid", dO.getCvid());
                    }

                }

            }

        }

    }

    /**
     *
     * @param derivedOuputOperation String
     * @param checkinCriteriaObject ENOIEFCheckinCriteriaObjectItf
     * @return String
     */
    private String processDerivedOuputOpsString(String derivedOuputOperation, ENOIEFCheckinCriteriaObjectItf checkinCriteriaObject) {
        // Maps the lower-cased action to an adapter constant. replace, rename and delete always
        // map; add maps only for protocol version 6.0 or higher, so 5.0 gives "". Any other text
        // also gives "".
        String retDeleteActionType = "";
        // The caller passes trimmed, lower-cased, non-null text; a switch on null would throw a
        // NullPointerException.
        switch (derivedOuputOperation) {
            case "replace":
                retDeleteActionType = ENOXIEFConstants.sReplaceExistingDO;
                break;
            case "add":
                if (checkinCriteriaObject.getProtocalVersion() >= 6.0) {
                    retDeleteActionType = ENOXIEFConstants.sAddNewDO;
                }
                break;
            case "rename":
                retDeleteActionType = ENOXIEFConstants.sRenameExistingDO;
                break;
            case "delete":
                retDeleteActionType = ENOXIEFConstants.sDeleteExistingDO;
                break;
        }

        return retDeleteActionType;

    }

    /** Aborts the active transactions if the operation was cancelled.
     * @param string String
     * @throws Exception Exception
     */
    private void checkOperationStatus(String string) throws Exception {
        if (ENOIEFLogger.isDebugTraceEnabled()) {
            ENOIEFLogger.logDebug("[ENOIEFCommitHandler:checkOperationStatus] Check cancellation status : " + string);
        }

        // On cancellation, sets isSuccessful to false, clears the request cache, then aborts and
        // closes every non-null transaction context in the session map and removes each entry,
        // including null ones. Exceptions during this cleanup are printed and rethrown.
        if (isOperationCancelled()) {
            isSuccessful = false;
            if (ENOIEFLogger.isDebugTraceEnabled()) {
                ENOIEFLogger.logDebug("[ENOIEFCommitHandler:checkOperationStatus] User cancelled the operation");
            }
			try {
            HashMap transactionIEFContextMap = integSessionData.getTransactionIEFXContextMap();
                ENOIEFLogger.logDebug("IEF:[ENOIEFCommitHandler.checkOperationStatus] Client does not exist for MCADSessionData->" + integSessionData + "-->Active Transactions->" + transactionIEFContextMap);
                System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "IEF: [ENOIEFCommitHandler.checkOperationStatus] Client does not exist for MCADSessionData->" + integSessionData + "-->Active Transactions->" + transactionIEFContextMap);
                integSessionData.clearCache("Session", "Request");
                if (transactionIEFContextMap != null) {
                    Iterator iterator = transactionIEFContextMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry pair = (Map.Entry) iterator.next();
                        IEFXContext tctxt = (IEFXContext) pair.getValue();
                        if (null != tctxt) {
                System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "IEF: "
                                        + "[ENOIEFCommitHandler.checkOperationStatus] "
                                        + "Abort transaction of PSU Context->" + tctxt);
                            tctxt.abortTransaction();
                            tctxt.close();
						}
                        // Removing through the iterator allows the map to change during iteration
                        // without a ConcurrentModificationException.
                        iterator.remove();
					}
				}
                ENOIEFLogger.logDebug("[ENOIEFCommitHandler.checkOperationStatus] Transaction aborted as client is not found");
                System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "[ENOIEFCommitHandler.checkOperationStatus] Transaction aborted as client is not found");
            } catch (Exception c) {
                c.printStackTrace();
                throw c;
			}
            MCADServerException.createManagedException("IEF0002030016", integSessionData.getStringResource("mcadIntegration.Server.Message.IEF0002030016"), null);
		}
	}

    /**
     *
     * @param context Context
     * @param enoxcontext IEFXContext
     * @param integSessionData MCADIntegrationSessionData
     * @param integrationName String
     * @param fromCache Map<String, Object>
     * @throws Exception Exception
     */
    @SuppressWarnings( { "unchecked", "UseOfConcreteClass", "rawtypes", "unchecked" })
    private void performReleaseLock(Context context, IEFXContext enoxcontext, MCADIntegrationSessionData integSessionData, String integrationName, Map<String, Object> fromCache) throws Exception {
        // Builds a new product structure from the request objects and classifies it, then updates
        // and validates the data model before any lock is touched; the loop below reads each
        // object's classification.
        ENOIEFProductStructureItf pstructure = (ENOIEFProductStructureItf) fromCache.get("KEY_PRODUCTSTRUCTURE_REQUEST");
        List requestObjList = pstructure.getRequestObjects();
        ENOIEFCheckinCriteriaObjectItf criteriaCheckInObject = (ENOIEFCheckinCriteriaObjectItf) fromCache.get("KEY_CRITERIAOBJECT_CHECKINEX");
        ENOIEFCadobjDetailsCriteriaObjectItf criteriaCadObjObject = (ENOIEFCadobjDetailsCriteriaObjectItf) fromCache.get("KEY_CRITERIAOBJECT_CADOBJECTDETAILS");
        ENOIEFLockUnlockDetailsCriteriaObjectItf releaseLock = (ENOIEFLockUnlockDetailsCriteriaObjectItf) fromCache.get("KEY_CRITERIAOBJECT_LOCKUNLOCK");

        ENOIEFClassificationFactoryItf classificationSer = ENOIEFClassificationSerFactory.getENOIEFClassifier();
        ArrayList xObjectList = new ArrayList();

        ENOIEFProductStructure eProductStructureObj = new ENOIEFProductStructure(requestObjList, xObjectList);

        classificationSer.classify(globalConfigObject, eProductStructureObj);

        ENOIEFDataModelHelperItf dataModeler = ENOIEFClassificationSerFactory.getENOIEFDataModelHelper();
        dataModeler.updateDataModel(eProductStructureObj);
        dataModeler.validateDataModel(eProductStructureObj, globalConfigObject);

        Map<String, String> lockFailedMap = new HashMap<String, String>();

        // release lock if enabled
        if (criteriaCheckInObject.getCommandObject().isReleaselock()) {
            // Only selected objects are released, and BPS-document-like ones go to their own list.
            // For example, selected PHIDs P1, P1 and P2, where only P2 is BPS-like, give
            // lockPHIDList [P1] and lockBPSPHIDList [P2].
            List<String> lockPHIDList = new ArrayList<String>();
            List<String> lockBPSPHIDList = new ArrayList<String>();
            String phid, selected;

            for (ENOIEFObjectItf obj : (List<ENOIEFObjectItf>) requestObjList) {
                phid = obj.getPhid();
                selected = obj.isSelected();
                if ((selected != null) && (selected.equalsIgnoreCase("true"))) {
                    if ((obj.getClassification().contains("TYPE_BPS_DOCUMENT_LIKE")) && (!lockBPSPHIDList.contains(phid))) {
                        lockBPSPHIDList.add(phid);
                    } else if (!lockPHIDList.contains(phid)) {
                        lockPHIDList.add(phid);
                    }
                }
            }
            ENOIEFLockUnlockHandler lockUnlockHandler = new ENOIEFLockUnlockHandler(context, enoxcontext, integSessionData, integrationName, releaseLock, criteriaCadObjObject, null);

            // The release call runs only when the non-BPS list has entries, so a selection of
            // BPS-like objects alone makes no call. Its result maps PHIDs to failure messages.
            if ((lockPHIDList != null) && (!lockPHIDList.isEmpty())) {
                lockFailedMap = (Map<String, String>) lockUnlockHandler.processObjectsActions(enoxcontext, false, lockPHIDList, lockBPSPHIDList);
            }

            if ((lockFailedMap != null) && (!lockFailedMap.isEmpty())) {
                // Stops at the first non-BPS PHID found in the failure map, keeping its message in
                // lockmsg.
                boolean lockFailed = false;
                String lockmsg = "";
                if (lockPHIDList != null && !lockPHIDList.isEmpty()) {
                    for (String lckPHID : lockPHIDList) {
                        if (lockFailedMap.containsKey(lckPHID)) {
                            lockmsg = lockFailedMap.get(lckPHID);
                            lockFailed = true;
                            break;
                        }
                    }
                    if (lockFailed) {
                        String errorCode = "mcadIntegration.Server.ErrorMessage.ReleaseLockFailed";
                        ENOIEFServerException.createException(errorCode, errorCode, null, null);
                    }
                }
            }
        }

    }

	
    /**
	 * @param context  MX Context
	 * @param enoxcontext IEFXContext
	 * @param fromCache Map<String, Object>
	 * @param isAsync true when the jobs are created after the transaction is committed
	 * @param criteriaCheckInObject ENOIEFCheckinCriteriaObjectItf
	 * @return the job processing result
	 * @throws Exception Exception
	 */
    @SuppressWarnings( { "unchecked", "UseOfConcreteClass" })
    private Map<String, Object> processBgDerivedOutputs(Context context, IEFXContext enoxcontext, Map<String, Object> fromCache, boolean isAsync , ENOIEFCheckinCriteriaObjectItf criteriaCheckInObject) throws Exception {

		
        // Times the work under the CREATEDOJOBS sub-timer, which run starts just before calling
        // this method.
        ProfilerRegistry profilerRegInstance = ProfilerRegistry.getThreadContextInstance();
        Profiler subTimer = null;
        if (profilerRegInstance != null) {
            subTimer = profilerRegInstance.get(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_CREATEDOJOBS);
        }

        ENOIEFProductStructureItf pstructure = (ENOIEFProductStructureItf) fromCache.get("KEY_PRODUCTSTRUCTURE_REQUEST");
        List requestObjList = pstructure.getRequestObjects();
        ENOIEFCheckinExHelper checkinExHelper = new ENOIEFCheckinExHelper();
        
        if(subTimer != null){
            subTimer.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKINHELPER_CREATEDOJOBS);
        }
        
        // Creates jobs for all request objects; isAsync tells the helper whether the main
        // transaction has already ended.
        Map jobResult = checkinExHelper.processBgDerivedOutputs(context, enoxcontext, requestObjList, isAsync, criteriaCheckInObject);
        ENOIEFLogger.logDebug(":Bg Job Processing Result:" + jobResult);
        
        return jobResult;
    }


    /**
	 * @param integSessionData  MCAD
	 * @param context  MX Context
	 * @param enoxcontext  Enovia Context
	 * @param _util  MCAD Util
	 * @param integrationName Integration name
	 * @param fromCache Map<String, Object>
	 * @throws Exception Exception
	 */
	@SuppressWarnings("unchecked")
	private void updateResponse(
			MCADIntegrationSessionData integSessionData, Context context,
			IEFXContext enoxcontext, MCADMxUtil _util, String integrationName,
			Map<String, Object> fromCache) throws Exception {

		MCADServerLogger _logger = null;

		try {
			_logger = integSessionData.getLogger();

            // UPS-specific integrations are tagged with their CAD origin, and others with the CAD
            // tool mapped from the integration name; both also carry the integration name.
            Map<String, String> cadTool = new HashMap<String, String>();
            IENOXConfigurator configurator = (IENOXConfigurator) integSessionData.getConfigurator();
            if ((null != configurator) && (configurator.isUPSSpecificIntegration(integrationName))) {
                String cadIntegration = configurator.getCadOriginFor(integrationName);
                cadTool.put(ENOXDeclarations.sCADOrigin, cadIntegration);
            } else {
                cadTool.put(ENOXDeclarations.sCADTool,
                        ENOXIEFMappings.getENOXCADTool(integrationName));
            }
			ENOIEFProductStructureItf pstructure = (ENOIEFProductStructureItf) fromCache
					.get("KEY_PRODUCTSTRUCTURE_REQUEST");
            ENOIEFCadobjDetailsCriteriaObjectItf cadObjCriteria = (ENOIEFCadobjDetailsCriteriaObjectItf) fromCache.get("KEY_CRITERIAOBJECT_CADOBJECTDETAILS");
            ENOIEFCheckinCriteriaObjectItf checkinCriteria = (ENOIEFCheckinCriteriaObjectItf)fromCache.get("KEY_CRITERIAOBJECT_CHECKINEX");

			cadTool.put(ENOXDeclarations.sCADIntegration, integrationName);
			// A new transaction is needed because run has already ended the main one.
			enoxcontext.startTransaction(false, cadTool);

            ENOIEFCheckinExHelper checkinExHelper = new ENOIEFCheckinExHelper();
            // Object attributes are written into the cached response first, then the
            // relationships.
            checkinExHelper.updateResponseForObjects(enoxcontext, pstructure, integSessionData, integrationName, cadObjCriteria, fromCache, null, null, null, false);
            checkinExHelper.updateResponseForRelationships(enoxcontext, integSessionData, integrationName, pstructure, fromCache, checkinCriteria, globalConfigObject, null, false);
			enoxcontext.endTransaction();

		} catch (Exception ex) {
			// Logged and rethrown so that run's catch blocks set the failure state.
			ex.printStackTrace();
			_logger.logDebug(this, "ERROR: " + ex.getMessage());
			_logger.printStackTrace(ex);
			throw ex;

		}

	}

    /**
	 * @param context  MX Context
     * @param enoxcontext IEFXContext
	 * @param globalConfigObject ENOIEFGlobalConfigObjectItf
     * @param fromCache Map<String, Object>
     * @throws Exception Exception
	 */
    @SuppressWarnings({ "rawtypes", "unchecked", "ConstantConditions" })
    private void processObjectLifeCycle(Context context, IEFXContext enoxcontext, ENOIEFGlobalConfigObjectItf globalConfigObject, Map<String, Object> fromCache) throws Exception {
        ProfilerRegistry profilerRegInstance = ProfilerRegistry.getThreadContextInstance();
        Profiler subTimer = null;
        if (profilerRegInstance != null) {
            // The method's own timer is the sub-timer registered under the lifecycle profiling
            // key.
            subTimer = profilerRegInstance.get(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_PROCESSOBJLIFECYCLE);
        }
        ENOIEFProductStructureItf pstructure = (ENOIEFProductStructureItf) fromCache.get("KEY_PRODUCTSTRUCTURE_REQUEST");
        ENOIEFCheckinCriteriaObjectItf checkinCriteria = (ENOIEFCheckinCriteriaObjectItf) fromCache.get("KEY_CRITERIAOBJECT_CHECKINEX");

        // Applies only for command version 5.0 or higher; with 4.0, for example, lifecycle states
        // stay as they are.
        if (checkinCriteria.getCommandObject().getVersion() >= 5.0) {
            ENOIEFManageLifeCycleStateIft lifeCycleState = ENOIEFAppSerFactory.getENOIEFManageLifeCycleStateServices();
            if (subTimer != null) {
                subTimer.startNested(ENOIEFConstants.PROFILING_ENOIEFMANAGELIFECYCLESTATE_PROCESSOBJLIFECYCLE);
            }
            lifeCycleState.setProcessLifeCycleStateOfObject(enoxcontext, pstructure, globalConfigObject, checkinCriteria);
        }

    }

    /**
     * @param context  MX Context
     * @param enoxcontext IEFXContext
     * @param fromCache Map<String, Object>
     * @throws Exception Exception
     */
    @SuppressWarnings({ "rawtypes", "unchecked", "ConstantConditions" })
    private void commonPostProcessing(Context context, IEFXContext enoxcontext, Map<String, Object> fromCache) throws Exception {
        ProfilerRegistry profilerRegInstance = ProfilerRegistry.getThreadContextInstance();
        Profiler subTimer = null;
        if (profilerRegInstance != null) {
            subTimer = profilerRegInstance.get(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_COMMONPOSTPROCESSING);
        }
        ENOIEFProductStructureItf pstructure = (ENOIEFProductStructureItf) fromCache.get("KEY_PRODUCTSTRUCTURE_REQUEST");

        ENOIEFCheckinCriteriaObjectItf checkinCriteria = (ENOIEFCheckinCriteriaObjectItf) fromCache.get("KEY_CRITERIAOBJECT_CHECKINEX");

        // The project change follows the same version rule: 5.0 or higher, otherwise nothing is
        // done.
        if (checkinCriteria.getCommandObject().getVersion() >= 5.0) {
            ENOIEFAdminSchemaServicesItf enoiefAdminsSchmeServices = ENOIEFAppSerFactory.getENOIEFAdminSchemaServices();
            if (subTimer != null) {
                subTimer.startNested(ENOIEFConstants.PROFILING_ENOIEFADMINSCHEMASERVICES_CHANGEOBJECTPROJECT);
            }
            enoiefAdminsSchmeServices.changeObjectsProject(enoxcontext, pstructure, checkinCriteria);
        }

    }
    
    private void updateErrorInfoList(ENOIEFGlobalConfigObjectItf globalConfigObject, ENOIEFServerException se) {

        // For each info table, updateErrorType reduces cadid and rid to single strings, and a
        // non-empty errorcode adds a "shortmsg" entry. The tables are edited through the
        // references the list returns. Any exception is printed and ends the loop.
        List errorInfolst = new ArrayList();
        List errorInfoTableList = se.getExtraInformationList();
        try {
            if (errorInfoTableList != null && !errorInfoTableList.isEmpty()) {

                for (int i = 0; i < errorInfoTableList.size(); i++) {

                    Map infoTable = (Map) errorInfoTableList.get(i);

                    updateErrorType(infoTable);
                    String cadid = (String) infoTable.get("cadid");
                    String rid = (String) infoTable.get("rid");
                    String errCode = (String) infoTable.get("errorcode");
                    ArrayList paramList = (ArrayList) infoTable.get("parameter");
                    if (errCode != null && !errCode.isEmpty()) {
                        StringBuffer msgbuffer = new StringBuffer();

                        // For example, errorcode "X" is looked up as
                        // "mcadIntegration.Server.ErrorMessage.X".
                        msgbuffer.append(enoIEFSrvResourceBundle.getProperty(context, "mcadIntegration.Server.ErrorMessage." + errCode));
                        infoTable.put("shortmsg", msgbuffer.toString());
                    }
                    errorInfolst.add(infoTable);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void updateErrorType(Map trTbl) throws Exception {

        // cadid and rid may each be a List, from which the first element is taken, or a String;
        // any other type throws. For example, cadid ["c1","c2"] becomes "c1". An empty List throws
        // IndexOutOfBoundsException.
        Object cadid = trTbl.get("cadid");
        Object rid = trTbl.get("rid");

        String cadidMsg = "";
        String ridMsg = "";
        if (cadid != null) {
            if (cadid instanceof List) {
                cadidMsg = (String) ((List) cadid).get(0);
            } else if (cadid instanceof String) {
                cadidMsg = (String) cadid;
            } else {
                throw new Exception("devloper exception, errorInfoTable does not contain String nor List");
            }
        }

        if (rid != null) {

            if (rid instanceof List) {
                ridMsg = (String) ((List) rid).get(0);
            } else if (rid instanceof String) {
                ridMsg = (String) rid;
            } else {
                throw new Exception("devloper exception, errorInfoTable does not contain String nor List");
            }
        }

        // replace with the current value as the expected old value swaps the entry in place; empty
        // or null results are not written back.
        if (cadidMsg != null && !cadidMsg.isEmpty()) {
            trTbl.replace("cadid", trTbl.get("cadid"), cadidMsg);
        }
        if (ridMsg != null && !ridMsg.isEmpty()) {
            trTbl.replace("rid", trTbl.get("rid"), ridMsg);
        }
    }

    public void cleanupIEFPSUContext(IEFXContext enoxcontext) throws Exception {
        try {
            // Aborts and closes the given context, then removes this transaction's UID from the
            // session; a failure is printed and rethrown to the caller.
            enoxcontext.abortTransaction();
            enoxcontext.close();
            integSessionData.removeTransactId(transactionUID);
            System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "ENOIEFCommitHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext successful");
        } catch (Exception cx) {
            System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "ENOIEFCommitHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext error ->");
            cx.printStackTrace();
            throw cx;
        }
    }

}
