/*
 * Commits a CAD check-in. callCommit builds check-in and CAD-detail criteria from the response
 * node. It then turns the per-location file info in the input table into a receipt map and hands
 * that map to the file operation handler for commit. Afterwards it may create inactive items and
 * their connections, releases locks, and runs lifecycle and project post-processing. It creates
 * derived-output jobs either before or after ending the transaction, depending on the command's
 * async flag, and rewrites the response in a second transaction. Every step reads the context,
 * product structure, response and tables stored by the constructor, and any exception in
 * callCommit's main block aborts the shared IEFXContext transaction.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.dassault_systemes.enox.common.services.itf.def.ENOXConfiguratorFactory;
import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCadobjDetailsCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCheckinCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFLockUnlockDetailsCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLockUnlockDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFBulkObject;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFConnectionFactory;
import com.gardalor.MCADIntegration.server.helper.ENOIEFCheckinExHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAdminSchemaServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFManageLifeCycleStateIft;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.cache.IEFGlobalCache;
import com.matrixone.MCADIntegration.server.cache.IEFSessionCache;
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

import matrix.db.ClientTaskItr;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * State for one commit run, set in the constructor and read by callCommit and the private steps it
 * calls in a fixed order.
 */
public class ENOIEFCommitDataObject {

  protected MCADIntegrationSessionData integSessionData = null;
  protected ENOIEFGlobalConfigObjectItf globalConfigObject = null;
  private Context context = null;
  private IEFXContext enoxcontext = null;
  protected MCADServerResourceBundle serverResourceBundle = null;
  private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;
  protected ENOIEFClassificationFactoryItf classificationSer = null;
  /**
   * Shared by all instances; the top-level profiler in callCommit reports to this logger when it
   * is stopped in the finally block.
   */
  static XLogger loggerProfiling = XLoggerFactory
          .getXLogger("IEF_Profiling");
  /**
   * Request product structure whose request objects drive the receipt flags, inactive items, lock
   * release, lifecycle, derived-output jobs and response update.
   */
  private ENOIEFProductStructureItf productStructure = null;
  /**
   * Check-in response XML node. The criteria objects are built from it, and updateResponse writes
   * the object and relationship results back into it.
   */
  private IEFXmlNode response = null;
  private IEFGlobalCache globalCache = null;
  private IEFSessionCache sessionCache = null;
  /**
   * Passed unchanged to the file operation handler and to the response update helper.
   */
  private Boolean iefServiceFlag = false;
  /**
   * Metadata result; convertReceiptJson reads its "CADNODEINFO" entry, which maps CAD node ids to
   * maps holding a "PHID" value.
   */
  private Hashtable hmMetadataResultForIEFclient = null;
  /**
   * Check-in input table. It is read for "KEY_LOCATIONTOOBJINFO" when building receipts, and for
   * "PRODUCTSTRUCTUREDB" and "KEY_CHECKIN_RESPONSE" when inactive items are processed.
   */
  private Hashtable<String, Object> inputObject = null;
  private String integrationName = null;
  /**
   * Only used by cleanupIEFPSUContext, to remove this transaction id from the session data.
   */
  private String transactionUID = null;

  /**
   * Only stores the caller's objects and fetches the resource bundle and classifier services from
   * their factories; no database work happens until callCommit.
   */
  public ENOIEFCommitDataObject(Context context2,
      IEFXContext enoxcontext2,
      ENOIEFGlobalConfigObjectItf globalConfigObject,
      String integrationName,String transactionUID,Hashtable<String, Object> inputObject,
      ENOIEFProductStructureItf productStructure,IEFXmlNode response,
      Boolean iefServiceFlag,Hashtable hmMetadataResultForIEFclient) throws Throwable
  {

    this.context = context2;
    this.globalConfigObject = globalConfigObject;
    this.enoxcontext = enoxcontext2;
    this.enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
    this.integrationName = integrationName;
    this.transactionUID = transactionUID;
    this.classificationSer = ENOIEFClassificationSerFactory.getENOIEFClassifier();
    this.productStructure = productStructure;
    this.response = response;
    globalCache = new IEFGlobalCache();
    sessionCache = new IEFSessionCache();
    this.iefServiceFlag = iefServiceFlag;
    this.hmMetadataResultForIEFclient=hmMetadataResultForIEFclient; 
    this.inputObject=inputObject;
  }
  
  /**
   * Errors are caught and logged here, and the open transaction is aborted; they are not rethrown,
   * as the service manager answers its fixed marker either way. The local result table is filled
   * but never returned or stored.
   */
  public void callCommit() {
    // Declared outside the try so the finally block can stop it; it stays null if anything fails
    // before it is built.
    Profiler profiler = null;
    
    Hashtable resultObject = new Hashtable<>();

    try {
      // Performance Profiling
      ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
      // The profiler name combines the commit handler class name with the thread name, so each
      // concurrent commit gets its own profiling entry.
      profiler = new Profiler(ENOIEFCommitHandler.class.toString()+" [" +   Thread.currentThread().getName() + "]");
      if(profiler != null) {
        profiler.setLogger(loggerProfiling);
        profiler.registerWith(profilerRegistry);
      }
      ENOIEFLogger.logDebug("Thread ID:handlecheckinCOMMIT- " + Thread.currentThread().getId()
          + " For "+Thread.currentThread().getName());

      // Looked up from the thread's registry under the invoke-manager key; it is null when nothing
      // registered it, so every startNested call below is guarded.
      Profiler profilerInvokeManager = null;
      if(profilerRegistry != null) {
        profilerInvokeManager = profilerRegistry.get(IEFCommandsServlet.PROFILING_INVOKEMANAGER);
      }
      ENOIEFCheckinCriteriaObjectItf checkinCriteria= new ENOIEFCheckinCriteriaObjectImpl(this.response);
      // The response copies the request's attributes; the stable logical id flag is read from them as the request read it.
      checkinCriteria.setStableLogicalId(this.response.getAttribute("stablelogicalid"));
      ENOIEFCadobjDetailsCriteriaObjectImpl cadObjCriteria = new ENOIEFCadobjDetailsCriteriaObjectImpl(this.response);;
      // Outer key is the first element of each object info vector, inner key is a physical id, and
      // the value is the list of file maps for that id.
      Map<String, Map<String, List<Map<String, Object>>>> receiptMap = new HashMap<>();
      // Must run before commitCheckinEx, which consumes the filled receipt map.
      this.convertReceiptJson(checkinCriteria.getImportSource(),hmMetadataResultForIEFclient,receiptMap,checkinCriteria);

      if(profilerInvokeManager != null) {
        profilerInvokeManager.startNested(ENOIEFConstants.PROFILING_ENOIEFFILEOPERATIONHANDLER_COMMITCHEKINEX);
      }
      ENOIEFFileOperationHandler fileOperationHandler = new ENOIEFFileOperationHandler(this.globalConfigObject, this.context, this.enoxcontext,this.integrationName,this.iefServiceFlag);

      fileOperationHandler.commitCheckinEx(this.enoxcontext, receiptMap);

      // Inactive items are processed only when a family-like type list exists and stable logical
      // IDs are active. The input map is the check-in data: the caller puts the database structure
      // and the response in it.
      List typeListForClass = this.globalConfigObject.getTypeListForClass("TYPE_FAMILY_LIKE");
      if (typeListForClass != null && !typeListForClass.isEmpty()
          && checkinCriteria.isStableLogicalIDActive()) {
        processOfInactiveItems(this.productStructure, checkinCriteria,this.inputObject);
      }
      // Locks are released after the file commit and before lifecycle processing. A failed release
      // throws and skips every later step; the catch blocks abort the transaction instead.
      performReleaseLock(this.context, this.enoxcontext, this.globalConfigObject, this.integrationName,checkinCriteria, this.response,cadObjCriteria);
      // ****************** object lifecycle ******************* //
      if(profilerInvokeManager != null) {
        profilerInvokeManager.startNested(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_PROCESSOBJLIFECYCLE);
      }
      processObjectLifeCycle(this.context, this.enoxcontext, this.globalConfigObject, checkinCriteria);       

      // **************** Post Processing ********************* //  
      commonPostProcessing(this.context, this.enoxcontext, checkinCriteria);

      // Exactly one of the two processBgDerivedOutputs calls runs. Synchronous jobs are created
      // while the commit transaction is still open, so their failure aborts the whole commit;
      // async jobs are created only after endTransaction.
      boolean supportAsyncDOJobs = checkinCriteria.getCommandObject().isSupportAsyncDOJobs();
      Map<String, Object> jobResults = new HashMap<>();
      if (!supportAsyncDOJobs) { // Synchronous execution of JOBS 
        ENOIEFLogger.logDebug(":Before-Save Transaction: create DO Jobs in sync mode");
        // **************** Start DO processing ******************* //
        if(profilerInvokeManager != null) {
          profilerInvokeManager.startNested(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_CREATEDOJOBS);
        }
        // No check-in data map is passed; the helper works from the request objects of the product
        // structure.
        jobResults = processBgDerivedOutputs(this.context, this.enoxcontext, null, false,checkinCriteria);
      }

      // *********End transaction of processing for all objects********* //
      if(profilerInvokeManager != null) {
         profilerInvokeManager.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
      }
      // Commits the work done so far. The async job creation and the response update below run
      // after this point, and updateResponse opens its own transaction.
      enoxcontext.endTransaction();

      //******************start DO processing****************** //

      if (supportAsyncDOJobs) {
        ENOIEFLogger.logDebug(":Post-Save Transaction: create DO Jobs in async mode");
        if(profilerInvokeManager != null) {
          profilerInvokeManager.startNested(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_CREATEDOJOBS);
        }
        jobResults = processBgDerivedOutputs(this.context, this.enoxcontext, null, true,checkinCriteria);
      }
      // Runs after the derived-output jobs in both modes, so the response it writes reflects the
      // committed objects.
      updateResponse(this.context, this.enoxcontext, this.integrationName, (ENOIEFCadobjDetailsCriteriaObjectItf)cadObjCriteria,
          checkinCriteria,this.iefServiceFlag);
      resultObject.put("KEY_JOBRESULTS",jobResults);
      resultObject.put("KEY_FINALRESPONSE",this.response);
      // Prints the final response XML to standard output on every successful commit.
      System.out.println("response====="+this.response.getXmlString());
    } catch (InvocationTargetException e) {
      enoxcontext.abortTransaction();
      // try to find out the root exception and collect messages into a resources
      // strings
      StringBuffer errorBuffer = new StringBuffer();
      // The helper never returns null and turns newlines into spaces, so trimming gives an empty
      // string when no client task carried data. In that case the else branch falls back to the
      // cause's message.
      String clientTaskMsg = getErrorMessageFromClientTaskList(context)
          .trim();
      if (clientTaskMsg != null && !clientTaskMsg.isEmpty()) {
        // When client tasks report messages, the logged text is the localized thread-failure
        // message, then the exception message, then the client task text.
        errorBuffer.append(this.enoIEFSrvResourceBundle.getProperty(this.context,            
            "mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed"));
        errorBuffer.append(": ");
        errorBuffer.append(e.getMessage());
        errorBuffer.append(" ");
        errorBuffer.append(clientTaskMsg);
        String errorMessageString = errorBuffer.toString();

        e.printStackTrace();
        if (ENOIEFLogger.isErrorTraceEnabled()) {
          ENOIEFLogger.logError(e.getMessage(), e);
          ENOIEFLogger.logError(errorMessageString, e);
        }
      } else {
        Throwable targetEx = e.getCause();
        errorBuffer.append(": ");
        errorBuffer.append(targetEx.getMessage());
        String errorMessageString = errorBuffer.toString();
        if (ENOIEFLogger.isErrorTraceEnabled()) {
          ENOIEFLogger.logError(e.getMessage(), e);
          ENOIEFLogger.logError(errorMessageString, e);
        }

        targetEx.printStackTrace();
      }
    }
     catch (ENOIEFServerException e) {
      // This exception's message is a resource key and is resolved through the bundle. The
      // per-object details it carries are then given short messages by updateErrorInfoList.
      enoxcontext.abortTransaction();
      e.printStackTrace();
      String errNo = e.getErrorCode();
      String errorMessage = this.enoIEFSrvResourceBundle.getProperty(this.context,e.getMessage());
      if (ENOIEFLogger.isErrorTraceEnabled()) {
        ENOIEFLogger.logError(e.getMessage(), e);         
      }
      // Update the error information
      updateErrorInfoList(this.globalConfigObject,e);
    }
    catch (MCADServerException e) {
      // Logs the error code path. The client task messages are still collected, which also clears
      // them from the context.
      enoxcontext.abortTransaction();
      e.printStackTrace();
      StringBuffer errorBuffer = new StringBuffer();
      String errNo = e.getErrorCode();
      errorBuffer.append(":");
      errorBuffer.append(e.getMessage());
      errorBuffer.append(" ");
      errorBuffer.append(getErrorMessageFromClientTaskList(context));
      if (ENOIEFLogger.isErrorTraceEnabled()) {
        ENOIEFLogger.logError(e.getMessage(), e);
      }
    } catch (Throwable e) {
      // Catch-all for every other failure, including the Exception rethrown by updateResponse; the
      // transaction is aborted as in the other branches.
      enoxcontext.abortTransaction();
      StringBuffer errorBuffer = new StringBuffer();
      errorBuffer.append(": ");
      errorBuffer.append(e.getMessage());
      errorBuffer.append(" ");
      errorBuffer.append(getErrorMessageFromClientTaskList(context));
      String errorMessageString = errorBuffer.toString();
      e.printStackTrace();
      if (ENOIEFLogger.isErrorTraceEnabled()) {
        ENOIEFLogger.logError(e.getMessage(), e);
        ENOIEFLogger.logError(errorMessageString, e);
      }

    } finally {        
      // Stops the top-level profiler and logs its timings whether the commit succeeded or failed.
      if (profiler != null) {
        profiler.stop().log();
      }
    }

  }
  
  /**
   * Builds the receipt map from the location table. Each value holds a vector of file hashtables
   * at index 0 and an object info vector at index 1. Files whose CAD id maps to a non-empty PHID
   * in "CADNODEINFO" become file maps grouped by that PHID; files without one are dropped.
   */
  private void convertReceiptJson(String importSource, Hashtable metadataResult,Map<String, Map<String, List<Map<String, Object>>>> receiptMap,ENOIEFCheckinCriteriaObjectItf checkinCriteria) {
    Map<String, Map<String, Object>> objectInfo = (Map<String, Map<String, Object>>) metadataResult.get("CADNODEINFO");
    Hashtable fileInfoTable = (Hashtable<String, Vector<Vector<Hashtable>>>)inputObject.get("KEY_LOCATIONTOOBJINFO");
    Enumeration e = fileInfoTable.keys();
    String key = "";
    while(e.hasMoreElements())
    {
      Map<String, List<Map<String, Object>>> phidToListOfFileMap = new HashMap<String,List<Map<String, Object>>>();
      // Each location entry is handled independently; its PHID-to-files map is created fresh for
      // every location.
      Vector objInfo = (Vector)fileInfoTable.get(e.nextElement());
      Vector fileHashtable = (Vector)objInfo.elementAt(0);
      Vector objInfoVector = (Vector)objInfo.elementAt(1);
      // The first element of the object info vector becomes the outer receipt key.
      key = (String)objInfoVector.elementAt(0);
      Hashtable correlationIDtable = null;
      // The correlation table stays null for an object info vector of size two or less. Files
      // then get a null stream correlation id.
      if (objInfoVector.size() > 2) {
        correlationIDtable = (Hashtable)objInfoVector.elementAt(2);
      }
      List<Map<String, Object>> listOfFiles = new ArrayList<>();
      StringList phidSList = new StringList();
      Object floc = null;
      // Files are processed in vector order, so file maps for the same PHID keep that order in
      // their list.
      for(int fileIndex = 0; fileIndex < fileHashtable.size(); fileIndex++){
          Map<String, Object> fileMap = new HashMap<>();
          Hashtable fileInfo = (Hashtable)fileHashtable.elementAt(fileIndex);
          String fileName = (String)fileInfo.get("MXFILENAME");
          String phid = null;
          String cadNodeId = (String)fileInfo.get("CADID");
          //List of all PHIDs mapped to cadIds. Taking PHID of the node from cadIds.
          if(objectInfo.containsKey(cadNodeId)) 
          {
            phid = (String)((Map<String, Object>)objectInfo.get(cadNodeId)).get("PHID");
          }
          if(null!=phid && !"".equalsIgnoreCase(phid)){
          String xFileHashValue = (String)fileInfo.get("HASHCODE");
          String cadType = (String)fileInfo.get("CADTYPE");
          String mxType = (String) fileInfo.get("MXTYPE");
          String saveWithoutVisu = (String) fileInfo.get("SAVEWITHOUTVISU");
          //type classification of the CAD type
          Map<String,String> typeExpResult = new HashMap<>();
          typeExpResult.put("type", cadType);
          // The file format comes from global configuration, looked up by the file's MX type
          // together with its CAD type.
          String cadFormat = this.globalConfigObject.getFormatsForType(mxType,cadType);
          boolean replaceDO = false;
          boolean authWithoutVisu = false;
          String doAction = "";
          Set <String> typeClassification =  this.classificationSer.classifyType(this.globalConfigObject,typeExpResult);
          // Every request object whose cvid equals the PHID is checked. If several match,
          // replaceDO and authWithoutVisu stay true once set, while doAction keeps the last
          // match's value, which may be null.
          for(ENOIEFObjectItf cadObject : (List<ENOIEFObjectItf>) this.productStructure.getRequestObjects()) {
            String itemphid= (String)cadObject.getCvid();
            if(itemphid != null && itemphid.equals(phid)){
              String replaceDOflag= (String)cadObject.getReplaceDO();
              // Only the text "true", in any case, sets the flag; null, blank or any other value
              // leaves it false.
              if(replaceDOflag != null && replaceDOflag.trim().length() > 0
                  && replaceDOflag.equalsIgnoreCase("true"))
              {
                replaceDO=true;
              }

              doAction= (String)cadObject.getDerivedOuputAction();
              if(doAction!=null && doAction.trim().length() > 0){
                // Normalised before mapping; for example " Replace " becomes "replace" and maps to
                // the replace-existing constant.
                doAction=processDerivedOuputOpsString(doAction.trim().toLowerCase(),checkinCriteria);
              }
              // Both conditions are needed: the CAD type's classification must share at least one
              // entry with the save-without-visualisation types, and the file must carry
              // SAVEWITHOUTVISU "true".
              if(!Collections.disjoint(typeClassification, ENOIEFConstants.TYPE_SUPPORTING_SAVEWITHOUTVISU) 
                  && (null!=saveWithoutVisu) && (saveWithoutVisu.equalsIgnoreCase("true"))) {
                authWithoutVisu = true;                       
              }
            }
          }
          // Null when the object info vector had no correlation table or when the table has no
          // entry for this CAD id.
          String streamCorrelationID = (correlationIDtable != null) ? (String)correlationIDtable.get(cadNodeId) : null;
          //generate the fileMetadata
          fileMap.put(ENOXIEFConstants.sStreamCorrelationID, streamCorrelationID);
          fileMap.put(ENOXIEFConstants.sProjectionFileName, fileName);
          fileMap.put(ENOXIEFConstants.sFileChecksum, xFileHashValue);
          fileMap.put(ENOXIEFConstants.sCADType, cadType);
          fileMap.put(ENOXIEFConstants.sFormat, cadFormat);
          fileMap.put(ENOXIEFConstants.sTypeClassification, typeClassification);
          fileMap.put("replacedo", replaceDO);
          fileMap.put("derivedOutputAction", doAction);                        
          fileMap.put("importsource", importSource);
          fileMap.put("authWoVisuAllowed", authWithoutVisu);
          
          List<Map<String, Object>> files =null;
          // The first file for a PHID starts a new list, and later files for the same PHID are
          // appended to it.
          if(!phidToListOfFileMap.containsKey(phid)){
            files = new ArrayList<Map<String, Object>>();
          }else{
            files = phidToListOfFileMap.get(phid);
          }
          files.add(fileMap);
          phidToListOfFileMap.put(phid, files);
        }//if end
      }//for end
        // Uses put, so a later location with the same outer key replaces the earlier entry's
        // files.
        receiptMap.put(key, phidToListOfFileMap);
    }//fileInfoTable whole loop end
  }
  /**
   * Create the Inactive objects in the database
   * @param dbStruture
   * @param checkinCriteria
   * @param structure
   * @throws Exception
   */
  private Map<String, String> createInactiveObjects(ENOIEFProductStructureItf dbStruture, ENOIEFCheckinCriteriaObjectItf checkinCriteria,ENOIEFProductStructureItf structure) throws Exception {
    // Delegates to the bulk object built over the database structure. The caller reads the
    // returned map as CAD id to new object id.
    return new ENOIEFBulkObject(context, enoxcontext, this.globalConfigObject,this.integrationName, dbStruture,checkinCriteria)
        .createInactiveObjectsBulk(structure,checkinCriteria);
  }

  /**
   * Create the inactive items in the database for not active objects
   * @param structure
   * @param checkinCriteria
   * @param checkindata
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  private void processOfInactiveItems(ENOIEFProductStructureItf structure,ENOIEFCheckinCriteriaObjectItf checkinCriteria, Map<String, Object> checkindata)
      throws Exception {

    // The database structure comes from the check-in input table, not from the request structure
    // passed as the first argument.
    ENOIEFProductStructureItf dbStrucutre =(ENOIEFProductStructureItf)checkindata.get("PRODUCTSTRUCTUREDB");  
    Map<String, String> mapResult = createInactiveObjects(dbStrucutre,checkinCriteria,structure);
    // after create the inactive object update ids
    for (ENOIEFObjectItf cadObj : (List<ENOIEFObjectItf>) structure
        .getRequestObjects()) {
      // Objects with a null active-instance flag are skipped, as are objects flagged "true"; only
      // objects carrying another value are treated as inactive.
      if (cadObj.getIsActiveInstance() != null
          && !cadObj.getIsActiveInstance().equalsIgnoreCase("true")){
        // Inactive objects that the bulk creation did not return keep their old id and status.
        if (mapResult.containsKey(cadObj.getCadId())) {
          cadObj.setCvid(mapResult.get(cadObj.getCadId()));
          cadObj.setStatus("NEW");
          cadObj.setServerStatus("NEW");
          for (ENOIEFObjectItf doObject :  (List<ENOIEFObjectItf>) cadObj
              .getDerivedOutputs()) {
            // Derived outputs take their parent CAD object's new id, not an id of their own.
            doObject.setCvid(mapResult.get(cadObj.getCadId()));
            doObject.setStatus("NEW");
            doObject.setServerStatus("NEW");
          }
        }
      }
    }

    // Runs after the ids are set, so the recomputed paths use the new ids before the response and
    // connections are updated.
    structure.computePath(dbStrucutre);
    // after create the inactive object update response
    updateResponseOfInactiveItem((IEFXmlNode)checkindata.get("KEY_CHECKIN_RESPONSE"), structure);
    // create the relationship
    createRelationship(structure,checkinCriteria, dbStrucutre);

  }

  /**
   * @param structure
   * @param checkinCriteria
   * @param dbstructure
   * @throws Exception
   */
  private void createRelationship(ENOIEFProductStructureItf structure,ENOIEFCheckinCriteriaObjectItf checkinCriteria,ENOIEFProductStructureItf dbstructure)
      throws Exception {

    // Objects of the 3D-experience kind are left out of connection creation; the connection class
    // is picked from global configuration.
    List listStructureObjects = structure
        .getRequestObjectsExcept3DExp();
    ENOIEFConnectionFactory
        .getConnectionClassInstance(this.globalConfigObject)
        .createOrUpdateConnectionsBulk(this.enoxcontext,  listStructureObjects,structure,dbstructure,checkinCriteria);

  }

  /**
   * Update the response for the inactive items
   * @param inActiveResponse
   * @param structure
   */
  private void updateResponseOfInactiveItem(IEFXmlNode inActiveResponse,
      ENOIEFProductStructureItf structure) {
    // Expects the response to hold an "info" child with a "cadobjectlist" child; each child of
    // that list is one CAD object node.
    IEFXmlNode cadobjlist = (IEFXmlNode) inActiveResponse.getChildByName("info")
        .getChildByName("cadobjectlist");

    Enumeration eNumCadObj = cadobjlist.elements();
    List<ENOIEFObjectItf> listStucureObject = (List<ENOIEFObjectItf>) structure.getRequestObjects();
  while(eNumCadObj.hasMoreElements()){    
      IEFXmlNode cadObjectNode = (IEFXmlNode) eNumCadObj.nextElement();
      // The cvid is read once per node before the loop. If several objects or derived outputs
      // share the CAD id, the last one checked sets the values.
      String cvid = cadObjectNode.getAttribute("cvid");
      String type = cadObjectNode.getAttribute("type");
      String cadid = cadObjectNode.getAttribute("cadid");
      for (ENOIEFObjectItf cadObj : listStucureObject) {
        // Only nodes still lacking a cvid are filled, and cvid, oid and phid all receive the same
        // new id.
        if (MCADStringUtils.isNullOrEmpty(cvid)
            && cadObj.getCadId().equals(cadid)) {
          cadObjectNode.setAttributeValue("cvid", cadObj.getCvid());
          cadObjectNode.setAttributeValue("oid", cadObj.getCvid());
          cadObjectNode.setAttributeValue("phid", cadObj.getCvid());
        }

        // Derived outputs are matched by their own CAD id, so a node describing a derived output
        // takes the derived output's id.
        for (ENOIEFObjectItf cadObjDO : (List<ENOIEFObjectItf>) cadObj
            .getDerivedOutputs()) {
          if (MCADStringUtils.isNullOrEmpty(cvid)
              && cadObjDO.getCadId().equals(cadid)) {
            cadObjectNode.setAttributeValue("cvid", cadObjDO.getCvid());
            cadObjectNode.setAttributeValue("oid", cadObjDO.getCvid());
            cadObjectNode.setAttributeValue("phid", cadObjDO.getCvid());
          }
        }        
      } //loop end
    }
  }
  /**
   * @param derivedOutputFunction
   * @param checkinCriteria
   * @return
   */
  private String processDerivedOuputOpsString(String derivedOutputFunction,ENOIEFCheckinCriteriaObjectItf checkinCriteria) {        
    // An action that matches no case returns the empty string, which convertReceiptJson stores as
    // the file's derived-output action.
    String doInterOps = "";

    switch(derivedOutputFunction) {
    case"replace":
      doInterOps = ENOXIEFConstants.sReplaceExistingDO;
      break;
    case "rename":
      doInterOps = ENOXIEFConstants.sRenameExistingDO;
      break;
    case "delete":
      doInterOps = ENOXIEFConstants.sDeleteExistingDO;
      break;
    case "add":
      // "add" is only honoured from protocol version 6.0 on; for example version 5.0 with "add"
      // returns the empty string.
      if(checkinCriteria.getProtocalVersion() >= 6.0){
      doInterOps = ENOXIEFConstants.sAddNewDO;
      }
      break;
    }
    return doInterOps;    
  }

  /**
   * @param string
   * @throws Exception
   */
  private void checkOperationStatus(String string) throws Exception {
    if(ENOIEFLogger.isDebugTraceEnabled())
      ENOIEFLogger.logDebug("[ENOIEFCommitHandler:checkOperationStatus] Check cancellation status : " + string);

    if(ENOIEFLogger.isDebugTraceEnabled())
      ENOIEFLogger.logDebug("[ENOIEFCommitHandler:checkOperationStatus] User cancelled the operation");

    // Abort the transaction and close the IEFContext
    try {
      // Aborts and closes every transaction context held in the session map, then removes its
      // entry.
      HashMap<String, IEFXContext> transactionIEFXContextMap = integSessionData.getTransactionIEFXContextMap();
      ENOIEFLogger.logDebug("IEF:[ENOIEFCommitHandler.checkOperationStatus] Client does not exist for MCADSessionData->"
          + integSessionData + "-->Active Transactions->" + transactionIEFXContextMap);
      System.out.println(MCADUtil.getCurrentTimeInMillisForLog() +
          "IEF: [ENOIEFCommitHandler.checkOperationStatus] Client does not exist for MCADSessionData->"
          + integSessionData + "-->Active Transactions->" + transactionIEFXContextMap);

      // First clear the cache and then remove from ThreadLocal
      integSessionData.clearCache("Session", "Request");
      if(transactionIEFXContextMap != null) {
        Iterator<?> itr = transactionIEFXContextMap.entrySet().iterator();
        while(itr.hasNext()) {
          @SuppressWarnings("unchecked")
          final
          Map.Entry<String, IEFXContext> pairs = (Map.Entry<String, IEFXContext>) itr.next();
          IEFXContext transactionIEFXContext = pairs.getValue();
          if(null != transactionIEFXContext){
            System.out.println(MCADUtil.getCurrentTimeInMillisForLog() +
                "IEF: [ENOIEFCommitHandler.checkOperationStatus] Abort transaction of PSU Context->" + transactionIEFXContext );
            transactionIEFXContext.abortTransaction();
            transactionIEFXContext.close();
          }
          // Removal goes through the iterator, which avoids a ConcurrentModificationException
          // while walking the map. An entry is removed even when its context is null.
          itr.remove();
        }
      }
      
      ENOIEFLogger.logDebug("[ENOIEFCommitHandler.checkOperationStatus] Transaction aborted as client is not found");
      System.out.println(MCADUtil.getCurrentTimeInMillisForLog() +
          "[ENOIEFCommitHandler.checkOperationStatus] Transaction aborted as client is not found");
    }catch(Exception e)
    {
      // Failures during cleanup are printed and rethrown, so the managed exception below is only
      // reached after a complete cleanup.
      e.printStackTrace(); throw e;
    }
    MCADServerException.createManagedException(
        "IEF0002030016",
        integSessionData.getStringResource(
            "mcadIntegration.Server.Message.IEF0002030016"), null);
  }

  /**
   * Release the locks of the selected objects
   * 
   * @throws Exception
   */
  private void performReleaseLock(Context context2, IEFXContext enoxcontext,
      ENOIEFGlobalConfigObjectItf globalConfigObject, String integrationName,
      ENOIEFCheckinCriteriaObjectItf checkinCriteria,
      IEFXmlNode response,ENOIEFCadobjDetailsCriteriaObjectItf cadObjCriteria) throws Exception
  {
    // first step get product structure
    List<ENOIEFObjectItf > structObjectList = (List<ENOIEFObjectItf>) this.productStructure.getRequestObjects();  
    // Lock criteria are read from the same response node that the check-in criteria use.
    ENOIEFLockUnlockDetailsCriteriaObjectItf crit = new ENOIEFLockUnlockDetailsCriteriaObjectImpl(response);
    ENOIEFClassificationFactoryItf classifierSerObj = ENOIEFClassificationSerFactory
        .getENOIEFClassifier();
    // classify the objects
    List<ENOIEFRelItf> UofMList = new ArrayList<ENOIEFRelItf>();
    // Classification works on a fresh structure holding the request objects and an empty
    // relationship list. Data-model update and validation run even when no lock release is
    // requested, so a validation failure stops the commit here.
    ENOIEFProductStructureItf eoiProduct = new ENOIEFProductStructure(structObjectList,UofMList);

    classifierSerObj.classify(globalConfigObject,eoiProduct);
    ENOIEFDataModelHelperItf dataModelHelper = ENOIEFClassificationSerFactory
        .getENOIEFDataModelHelper();
    dataModelHelper.updateDataModel(eoiProduct);
    dataModelHelper.validateDataModel(eoiProduct, globalConfigObject);
    Map<String, String> unlockMap = new HashMap<String, String>();
    // Locks are only released when the command object asks for it.
    if(checkinCriteria.getCommandObject().isReleaselock()){
      List<String> unlockList = new ArrayList<String>();
      List<String> rootProphysicalidisList = new ArrayList<String>();
      for(ENOIEFObjectItf cadObj : structObjectList){
        String cvPhsicalid = cadObj.getPhid();
        String isSelected = cadObj.isSelected();
        // Only selected objects are released. BPS-document-like objects feed the root list, and
        // other objects feed the unlock list without duplicates.
        if( isSelected!= null && isSelected.equalsIgnoreCase("true"))
        {
          //BPS documents are collected separately
          if(cadObj.getClassification().contains("TYPE_BPS_DOCUMENT_LIKE")
              && !rootProphysicalidisList.contains(cvPhsicalid))
          {
            rootProphysicalidisList.add(cvPhsicalid);
          }else{
            if(!unlockList.contains(cvPhsicalid)){
              unlockList.add(cvPhsicalid);
            }
          }

        }

      }

      ENOIEFLockUnlockHandler enolockUnlcokObj = new ENOIEFLockUnlockHandler(context2,
          enoxcontext, globalConfigObject, integrationName, crit,
          cadObjCriteria,null);
      // The unlock call runs only when the unlock list has entries; a list holding only root BPS
      // documents triggers no unlock.
      if (unlockList != null && !unlockList.isEmpty()) {
        unlockMap = enolockUnlcokObj.processObjectsActions(enoxcontext,
            false, unlockList, rootProphysicalidisList);
      }

      // check whether the release failed for any object
      int nErrCode = 0;
      // Any unlock-list id present in the returned map counts as a failure. For example, list
      // [id1, id2] with result {id2: code} stops at id2 and reports the release-lock-failed error.
      if (unlockMap != null && !unlockMap.isEmpty()) {
        for (String phyID : unlockList) {
          if (unlockMap.containsKey(phyID)) {
            String errorcode = unlockMap.get(phyID);
            nErrCode = 1;
            break;
          }
        }
        if (nErrCode != 0) {
          ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.ReleaseLockFailed", 
              "mcadIntegration.Server.ErrorMessage.ReleaseLockFailed", null,  null);
        }
      }
    }
  }    
  /**
   * @param context2
   * @param enoxcontext
   * @param checkinData
   * @param supportAsynchJobs
   * @param checkinCriteria
   * @return
   * @throws Exception
   */
  private Map<String, Object> processBgDerivedOutputs(Context context2, IEFXContext enoxcontext, Map<String, Object> checkinData,boolean supportAsynchJobs,ENOIEFCheckinCriteriaObjectItf checkinCriteria)
      throws Exception {

    // Nests the helper's timing under the job-creation profiler that callCommit started, when that
    // profiler exists.
    final
    ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
    Profiler profilerNested = null;
    if(profilerRegistry != null) {
      profilerNested = profilerRegistry
          .get(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_CREATEDOJOBS);
    }
    //get product structure
    List<ENOIEFObjectItf> structObjectList = (List<ENOIEFObjectItf>) this.productStructure.getRequestObjects();

    ENOIEFCheckinExHelper communHelper = new ENOIEFCheckinExHelper();
    if(profilerNested != null) {
      profilerNested.startNested(ENOIEFConstants.PROFILING_ENOIEFCHECKINHELPER_CREATEDOJOBS);
    }
    // The async flag is passed through unchanged, so the helper decides how the jobs are queued;
    // the job result map is logged and returned to callCommit.
    Map<String, Object> jobRes = communHelper.processBgDerivedOutputs(context2,enoxcontext,structObjectList,supportAsynchJobs,checkinCriteria);
    ENOIEFLogger.logDebug(":Bg Job Processing Result:" + jobRes);

    return jobRes;
  }

  /**
   * @param context2
   * @param enoxcontext
   * @param integrationName
   * @param cadObjDetails
   * @param checkinCriteria
   * @param iefServiceFlag
   * @throws Exception
   */
  private void updateResponse(Context context2, IEFXContext enoxcontext,
      String integrationName,ENOIEFCadobjDetailsCriteriaObjectItf cadObjDetails,
      ENOIEFCheckinCriteriaObjectItf checkinCriteria,Boolean iefServiceFlag) throws Exception
  {
    MCADServerLogger logger=null;
    try{
      // The labels tag the response transaction. UPS-specific integrations get their CAD origin,
      // others get the CAD tool mapped from the integration name, and both get the integration
      // name.
      Map<String, String> menuLabels = new HashMap<String, String>();
      IENOXConfigurator enoxConfigMap = ENOXConfiguratorFactory.getConfigurator(context2);
      if(null != enoxConfigMap && enoxConfigMap.isUPSSpecificIntegration(integrationName))
      {
        String cadOrigin = enoxConfigMap.getCadOriginFor(integrationName);
        menuLabels.put(ENOXDeclarations.sCADOrigin, cadOrigin);
      }
      else
      {
        menuLabels.put(ENOXDeclarations.sCADTool,ENOXIEFMappings.getENOXCADTool(integrationName));            
      }  
      menuLabels.put(ENOXDeclarations.sCADIntegration, integrationName);

      // set custom data separately.
      enoxcontext.startTransaction(false, menuLabels);
      ENOIEFCheckinExHelper communHelper = new ENOIEFCheckinExHelper();

      // Object results are written before relationship results, and both target the stored
      // response node.
      communHelper.updateResponseForObjects(
          enoxcontext,
          this.productStructure,          
          integSessionData,          
          integrationName,
          cadObjDetails,
          null,
          checkinCriteria,
          this.response,
          globalConfigObject,        
          iefServiceFlag);

      communHelper.updateResponseForRelationships(
          enoxcontext,
          integSessionData,        
          integrationName,
          this.productStructure,
          null,
          checkinCriteria,
          globalConfigObject,
          this.response,
          iefServiceFlag);
      enoxcontext.endTransaction();    
    }catch(Exception e){
      e.printStackTrace();
      if (logger != null) {
        logger.logDebug(this, "ERROR: " + e.getMessage());
        logger.printStackTrace(e);
      }
      // Rethrown so that callCommit's catch aborts the transaction and logs the error.
      throw e;    
    }
  }

  /**
   * @param context2
   * @param enoxcontext
   * @param globalConfigObject2
   * @param checkinCriteria
   * @throws Exception
   */
  private void processObjectLifeCycle(final Context context2,
      final IEFXContext enoxcontext,
      final ENOIEFGlobalConfigObjectItf globalConfigObject2,
      final ENOIEFCheckinCriteriaObjectItf checkinCriteria ) throws Exception {

    final
    ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
    Profiler profilerNested = null;
    if(profilerRegistry != null) {
      profilerNested =  profilerRegistry
          .get(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_PROCESSOBJLIFECYCLE);
    }
    // Lifecycle processing only runs for command version 5.0 or later; for example, version 4.0
    // skips it entirely.
    if(checkinCriteria.getCommandObject().getVersion() >= 5.0)
    {
      final ENOIEFManageLifeCycleStateIft ltfServices = ENOIEFAppSerFactory.getENOIEFManageLifeCycleStateServices();
      if(profilerNested != null) {
        profilerNested.startNested(ENOIEFConstants.PROFILING_ENOIEFMANAGELIFECYCLESTATE_PROCESSOBJLIFECYCLE);
      }
      // Sets the lifecycle state of the product structure's objects inside the still-open commit
      // transaction.
      ltfServices.setProcessLifeCycleStateOfObject(enoxcontext,this.productStructure, globalConfigObject2,checkinCriteria);
    }
  }

  /**
   * Common post processing: change project for the objects
   * @param context
   * @param enoxcontext
   * @param criteria
   * @throws Exception
   */
  private void commonPostProcessing(final Context context,
      final IEFXContext enoxcontext,
      final ENOIEFCheckinCriteriaObjectItf criteria) throws Exception {

    final
    ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
    Profiler profilerNested = null;
    if(profilerRegistry != null) {
      profilerNested =  profilerRegistry
          .get(ENOIEFConstants.PROFILING_ENOIEFCOMMITHANDLER_COMMONPOSTPROCESSING);
    }
    // Uses the same version gate as lifecycle processing: project change only from command version
    // 5.0 on.
    if (criteria.getCommandObject().getVersion() >= 5.0) {
      final ENOIEFAdminSchemaServicesItf adminSchemaServices = ENOIEFAppSerFactory
          .getENOIEFAdminSchemaServices();
      if(profilerNested != null) {
        profilerNested.startNested(ENOIEFConstants.PROFILING_ENOIEFADMINSCHEMASERVICES_CHANGEOBJECTPROJECT);
      }
      adminSchemaServices.changeObjectsProject(enoxcontext, this.productStructure, criteria);
    }
  }

  /**
   * @param globalConfigObject
   * @param IEFServerException
   */

  private void updateErrorInfoList(ENOIEFGlobalConfigObjectItf globalConfigObject,ENOIEFServerException IEFServerException) {    
    // get the error messages for each object and fastpath it 
    List<Map<String, Object>> errorInfoList = new ArrayList<Map<String, Object>>(); 
    // Each extra-information entry is a map describing one failed object; the maps are changed in
    // place.
    List errInfoList = IEFServerException.getExtraInformationList();
    try{
      if(errInfoList!=null && !errInfoList.isEmpty()){
        for(int count=0;count< errInfoList.size();count++){        
          Map<String, Object> errorInfoTable =  (Map<String, Object>) errInfoList.get(count);

          // Normalises cadid and rid first. An error there jumps to the catch, which leaves the
          // remaining entries unprocessed.
          updateErrorType(errorInfoTable);
          String cadid= (String)errorInfoTable.get("cadid");  
          String rid= (String)errorInfoTable.get("rid");      
          String errorCode = (String)errorInfoTable.get("errorcode");
          ArrayList parameters = (ArrayList)errorInfoTable.get("parameter");
          if (errorCode != null && !errorCode.isEmpty()){        
            StringBuffer errMessage = new StringBuffer();
            // The resource key is built from the code; for example, code "X" reads
            // "mcadIntegration.Server.ErrorMessage.X" into "shortmsg".
            errMessage.append(enoIEFSrvResourceBundle.getProperty(this.context, "mcadIntegration.Server.ErrorMessage."+errorCode));               
            errorInfoTable.put("shortmsg",errMessage.toString());
          } 
          errorInfoList.add(errorInfoTable);        
        }
      }
    }catch(Exception e1){
      e1.printStackTrace();
    }
  }

  /**
   * @param errorInfoTable
   */
  private void updateErrorType(Map<String, Object> errorInfoTable) throws Exception {
    
    // A list value keeps only its first element, for example ["a", "b"] becomes "a". An empty list
    // throws IndexOutOfBoundsException, and any type other than a list or a string throws.
    Object cadIdInput = errorInfoTable.get("cadid");
    Object ridInput =  errorInfoTable.get("rid");
    String cadId ="";
    String rid ="";
    if(cadIdInput!=null){
      if(cadIdInput instanceof List){
        List<String> list = (List<String>) cadIdInput;
        cadId = list.get(0);
      }else if(cadIdInput instanceof String){
        cadId=(String)cadIdInput;
      }else{
        throw new Exception("devloper exception, errorInfoTable does not contain String nor List");
      }
    }

    if(ridInput!=null){
      if(ridInput instanceof List){
        List<String> list = (List<String>) ridInput;
        rid = list.get(0);        
      }else if(ridInput instanceof String){
        rid=(String)ridInput;
      }else{
        throw new Exception("devloper exception, errorInfoTable does not contain String nor List");
      }
    }

    // The current value is passed as the expected old value, so replace always succeeds when the
    // key is present. Empty results leave the entry unchanged.
    if(cadId!= null && !cadId.isEmpty())
      errorInfoTable.replace("cadid", errorInfoTable.get("cadid"), cadId);
    if(rid!= null && !rid.isEmpty())
      errorInfoTable.replace("rid", errorInfoTable.get("rid"), rid);
  }
  /**
   * Cleanup IEF PSU Context if initialized
   * 
   * @throws Exception
   */
  public void cleanupIEFPSUContext(IEFXContext enoxcontext)throws Exception
  {        
    try {
      // The transaction is aborted before the context is closed; any failure is printed and
      // rethrown to the caller.
      enoxcontext.abortTransaction();
      enoxcontext.close();
      // The service path has no session data, so there is no transaction id to remove.
      if (integSessionData != null)
        integSessionData.removeTransactId(transactionUID);
      System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "ENOIEFCommitHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext successful");      
    }catch(Exception e)
    {
      System.out.println(MCADUtil.getCurrentTimeInMillisForLog() + "ENOIEFCommitHandler:cleanupIEFPSUContext Cleanup of IEFXContext enoxcontext error ->");
      e.printStackTrace(); throw e;
    }
  }
  /**
   * Collects the data text of every pending client task, one per line, then clears the tasks so a
   * later call does not report them again.
   */
  public String getErrorMessageFromClientTaskList(Context context) {
    ClientTaskItr itr = null;
    StringBuffer eMessage = new StringBuffer("\n" );
    ClientTaskList clientTaskList = null;
    try {
      // Refreshes the task list from the server before reading it.
      context.updateClientTasks();
      synchronized (context.getClientTasks()) {
        clientTaskList = context.getClientTasks();
      }

      itr = new ClientTaskItr(clientTaskList);
      while (itr.next()) {
        String errStr = itr.obj().getTaskData();
        if (errStr != null && errStr.length() > 0) {
          eMessage.append(errStr).append("\n");
        }
      }
      // Skipped when a MatrixException is thrown, in which case the text gathered so far is still
      // returned.
      context.clearClientTasks();
    } catch (MatrixException e) {
      e.printStackTrace();
    }
    // change double quote with single quote
    return eMessage.toString().replace('\n', ' ').replace('"', '\'');
  } 

  
  
}
