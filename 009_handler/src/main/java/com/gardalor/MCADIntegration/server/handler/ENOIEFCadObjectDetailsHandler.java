/*
 * Runs a CAD object details request on its own thread and leaves the outcome in fields inherited
 * from MCADBeanThread. The constructor caches the session data, contexts, criteria and product
 * structure, and builds the details helper with the recognition class list for the integration.
 * run tags logging, opens a transaction whose attributes carry the change id and CAD tool or
 * origin, calls execute, and then ends the transaction. execute runs the helper on the shared
 * product structure and then wraps the generated XML under one key. Failures set errorMessage,
 * errorCode and isSuccessful instead of propagating, and the finally block always closes the
 * context and marks isCompleted.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.helper.ENOIEFCadObjDetailsHelper;
import com.gardalor.MCADIntegration.server.helper.ENOIEFServerRecognitionFactory;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.beans.MCADMxUtil;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * This class manage functionalities of Cadobjectdetails module.
 */

public class ENOIEFCadObjectDetailsHandler extends ENOIEFBeanThread {

	/**The logger instance for this handler.*/
	private MCADServerLogger logger = null;

	/**Database context*/
	private Context context = null;

	/** List of objects*/
	private List<ENOIEFObjectItf> cadobjectlist = null;

	/**cadobject details module*/
	private ENOIEFCadObjDetailsHelper cadObjDetailsHelper = null;

	/** Integration session data*/
	private MCADIntegrationSessionData integSessionData = null;

	/**MCADMxUtil for utility methods*/
	private MCADMxUtil mxUtil = null;

	/**Resource bundle*/
	private MCADServerResourceBundle serverResourceBundle = null;

	/**IEFXContext enocontext*/
	private IEFXContext  enocontext = null;

	/**Transaction id of the request*/
	private String transactionUID = "";

	/**Cad object details criteria object*/
	private ENOIEFCadobjDetailsCriteriaObjectItf criteriaObject = null;

	/**ENOIEFResourceBundleServicesItf for resource bundle services*/
	private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;

	/** storing productstructure in server.*/
	private ENOIEFProductStructureItf productStructure = null;

	/** logger instance for profiling */

	static XLogger loggerProfiling = XLoggerFactory
	.getXLogger("IEF_Profiling");

	/**key for profiling*/
	private String PROFILING_EXECUTE = "ENOIEFCadObjectDetailsHandler::execute";
	
	   /** logger instance for activity monitoring */

    static XLogger loggerMonitoring = XLoggerFactory
            .getXLogger("IEF_ActivityMonitoring");

	/**
	 * Constructor
	 * @param context
	 * @param enocontext
	 * @param integSessionData
	 * @param integrationName
	 * @param productStructure
	 * @param criteriaObj
	 * @param transactionUID
	 * @throws MCADServerException
	 */
	public ENOIEFCadObjectDetailsHandler(Context context, IEFXContext enocontext, 
			MCADIntegrationSessionData integSessionData, String integrationName,ENOIEFProductStructureItf productStructure,ENOIEFCadobjDetailsCriteriaObjectItf criteriaObj,String transactionUID) 
	throws MCADServerException {

		try{
			// The recognition list is built first because the helper constructor on the next lines
			// takes it.
			List lfiltereList = ENOIEFServerRecognitionFactory.getRecognitionClassList(integSessionData, integrationName, false);

			this.enocontext = enocontext;

			logger = integSessionData.getLogger();
			cadObjDetailsHelper = new ENOIEFCadObjDetailsHelper(context, integSessionData, integrationName,lfiltereList,criteriaObj);
			this.integSessionData	= integSessionData;
			mxUtil = new MCADMxUtil(context, integSessionData.getResourceBundle(), integSessionData.getGlobalCache());
			this.serverResourceBundle	= this.integSessionData.getResourceBundle();
			this.context				= context;
			this.integrationName		= integrationName;
			this.criteriaObject = criteriaObj;
			enoIEFSrvResourceBundle  	= ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
			this.transactionUID= transactionUID;
			this.productStructure=productStructure;
			// The request objects are cached here because run sizes the monitoring label from them
			// and getChangeId falls back to them.
			this.cadobjectlist=productStructure.getRequestObjects();


		}
		catch(MCADServerException mcadServerException)
		{
			// Managed server exceptions pass through unchanged, so the caller sees the original
			// error code.
			throw mcadServerException;
		}
		catch (Exception e)
		{
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandHandlerFailed", null, e);
		}


	}

	/**
	 *
	 * This is the method executed in thread.
	 * The method basically call execute method of ENOIEFCadObjDetailsHelper.
	 */
	public void run()  {// NOSONAR
		// Kept null until created, so the finally block can skip profiler output when setup failed
		// early.
		Profiler profiler = null;
		ENOIEFXManageContextHelper enocontextHandler = null;

		// For activity monitoring 
        final Date dStart = new Date();;
        // The label becomes the prefix plus the number of request objects, e.g. 3 objects give
        // "CADOBJECTDETAILS_3" and a null list gives "CADOBJECTDETAILS_0"; it is only used in the
        // monitoring log in finally.
        String operation ="CADOBJECTDETAILS_";


		try
		{			
			// Tagging the logging session comes first so that the debug line below and all later
			// logs carry the user and transaction id.
			updateThread(enocontext, transactionUID);

			logger.logDebug(this, "Entering.....");

			//Create Context
			enocontextHandler =  new ENOIEFXManageContextHelper(  this.integSessionData);
			ProfilerRegistry reg = ProfilerRegistry.getThreadContextInstance();

			// The profiler name joins the class and the current thread name, and registering it
			// with this thread's registry lets code running later on the same thread look up
			// profilers there.
			profiler = new Profiler(ENOIEFCadObjectDetailsHandler.class.toString() + " ["+Thread.currentThread().getName()+"]");
			if(profiler != null){
				profiler.setLogger(loggerProfiling);
				profiler.registerWith(reg);
			}
			// The change id is resolved before the transaction starts because it goes into the
			// work-under attribute.
			String commandChangeId = getChangeId();
			
			if(this.cadobjectlist!= null)
				operation = operation + this.cadobjectlist.size();
			else
				operation = operation +"0";

			Map<String,String> attrList = new HashMap<String,String>();
			attrList.put(ENOXDeclarations.sWorkUnderIdentifier, commandChangeId);
			// The configurator decides whether the integration is UPS-specific; a null
			// configurator falls through to the CAD tool branch.
			IENOXConfigurator configurator = (IENOXConfigurator) this.integSessionData.getConfigurator();

			if(null != configurator && configurator.isUPSSpecificIntegration(this.integrationName))
			{
				// UPS-specific integrations send the configurator's CAD origin, and all others
				// send the CAD tool mapped from the integration name; exactly one of the two keys
				// is set.
				String cadTool =  configurator.getCadOriginFor(this.integrationName);
				attrList.put(ENOXDeclarations.sCADOrigin,cadTool);
			}
			else
			{
				attrList.put(ENOXDeclarations.sCADTool, ENOXIEFMappings.getENOXCADTool(this.integrationName));
			}
			attrList.put(ENOXDeclarations.sCADIntegration, this.integrationName);
			if(profiler != null)
				profiler.startNested(ENOXDeclarations.PROFILING_START_NAV_TRANS);
			// The transaction starts only after all attributes are in the map, and it is opened on
			// the IEFXContext that execute and closeContext also use.
			enocontext.startTransaction(false, attrList);	

			if(profiler != null)
				profiler.startNested(PROFILING_EXECUTE);

			// The response map goes into the inherited serverResponse, and isSuccessful turns true
			// only if execute returns without throwing.
			serverResponse = (Map<String,IEFXmlNode>) execute(enocontext);
			this.isSuccessful=true;

			if(profiler != null)
				profiler.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);

			// This is reached only on the success path; after any caught exception control skips
			// it and goes straight to the finally block.
			enocontext.endTransaction();

		} catch (InvocationTargetException e) {
			// The message is the resource text for the current errorCode field followed by the
			// cause's message. This branch changes only errorMessage and leaves isSuccessful and
			// errorCode as they were.
			java.lang.Throwable exception = e.getCause();
			StringBuffer exceptionMessage = new StringBuffer();
			exceptionMessage.append(this.integSessionData.getStringResource(this.errorCode));
			exceptionMessage.append(": ");
			exceptionMessage.append(exception.getMessage());
			String message = exceptionMessage.toString();
			logger.logDebug(this, "CRITICAL ERROR Invocation: " + message);
			logger.printStackTrace(e);
			exception.printStackTrace();
			this.errorMessage = message;
			return;
		}catch(ENOIEFServerException serverException){
			serverException.printStackTrace();
			logger.printStackTrace(serverException);
			String errorCode = serverException.getErrorCode();
			StringBuffer errorMsg = new StringBuffer();
			// Unlike the MCAD branch below, the text comes from the resource bundle service using
			// the database context. The result reads "text:message".
			errorMsg.append(enoIEFSrvResourceBundle.getProperty(context,errorCode));
			errorMsg.append(":");
			errorMsg.append(serverException.getMessage());
			this.errorMessage =  errorMsg.toString();
			this.logger.log(errorMessage,6);
			this.isSuccessful = false;
			this.errorCode = errorCode;
			return;
		}catch (MCADServerException serverException) {
			serverException.printStackTrace();
			logger.printStackTrace(serverException);
			String errorCode = serverException.getErrorCode();
			StringBuffer errorMsg = new StringBuffer();
			// The error code is turned into display text through the session's string resources,
			// and errorCode is then overwritten with the exception's own code.
			errorMsg.append(this.integSessionData.getStringResource(errorCode));
			errorMsg.append(":");
			errorMsg.append(serverException.getMessage());
			this.errorMessage =  errorMsg.toString();
			this.logger.log(errorMessage,6);
			this.isSuccessful = false;
			this.errorCode = errorCode;
			return;
		}
		catch (Throwable e) {
			// Any other failure, including errors, gets a fixed error code so callers always find
			// a code once isSuccessful is false.
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append(this.integSessionData.getStringResource("mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed"));
			errorMsg.append(":");
			errorMsg.append(e.getMessage());
			this.errorMessage = errorMsg.toString();
			this.logger.log(errorMessage, 6);
			e.printStackTrace();
			logger.printStackTrace(e);
			this.isSuccessful = false;
			this.errorCode = "mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed";
			return;
		} finally {
			// A failure while closing is only printed, so completion marking, profiler output and
			// monitoring still run.
			try{
				enocontextHandler.closeContext(enocontext, transactionUID);

			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// Set on every path, after the context is closed, so a caller checking isCompleted
			// also sees the final success and error fields.
			isCompleted	= true;


			if(profiler != null)
				profiler.stop().log();
			
	        final Date dEnd = new Date();
	        //Added for activity monitoring
	        if(loggerMonitoring.isDebugEnabled())
	        {
	        	
	             // The monitoring entry covers the time from dStart to dEnd and is built only when
	             // debug logging for activity monitoring is enabled.
	             loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(
	                     enocontext.getDBContext(), dStart, dEnd,operation,this.integrationName));

	        }
		}

	}

	/**
	 * Method to get change id
	 * @return
	 */
	private String getChangeId() {
		// The command change id from the criteria wins. Otherwise the first request object with a
		// non-empty change id is used.
		String sChangeName="";

		if(null !=  criteriaObject)
		{
		  sChangeName =  criteriaObject.getCommandObject().getCommandChangeId();

		}


		// Example: an empty criteria id and objects with ids null, "" and "C1" give "C1". If no
		// object has one, the last value seen is returned, which may be null or "".
		if(null==sChangeName || "".equals(sChangeName))
		{
			Iterator<ENOIEFObjectItf> itr = this.cadobjectlist.iterator();
			while(itr.hasNext())
			{
				sChangeName =  itr.next().getChangeId();
				if (sChangeName != null && !sChangeName.equals("")) {
					break;
				}
			} 
		}
		return sChangeName;

	}

	/**
	 * Method to execute the cad Object details
	 * @param context is IEFContext
	 * @return Map<String,IEFXmlNode> where key is "CADOBJ_RESPONSE" and value is XmlNode
	 * @throws Exception in case of any exceptions
	 */
	public Map<String,IEFXmlNode> execute(IEFXContext context) throws Exception// NOSONAR
	{

		// Stays null if execute throws, but the exception is rethrown, so callers only ever get
		// the filled map.
		Map<String,IEFXmlNode> hmTempRequest = null;
		Profiler profiler = null;

		try
		{
			logger.logDebug(this, "Cadobjdetails: Entering..... ");

			// The lookup uses the PROFILING_EXECUTE name, so nested timing here happens only if a
			// profiler under that name is registered on this thread.
			ProfilerRegistry reg = ProfilerRegistry.getThreadContextInstance();
			if(reg != null)
				profiler = reg.get(PROFILING_EXECUTE);

			if(profiler != null)
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_EXECUTE);
			// The helper runs on the same productStructure instance before the response object is
			// built from it.
			this.cadObjDetailsHelper.execute(context,this.productStructure);

			//Create respone
			ENOIEFCadObjectResponse enoIEFCadObjRes = new ENOIEFCadObjectResponse(this.integSessionData,
					this.productStructure,this.criteriaObject,
					this.integrationName);

			if(profiler != null)
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCADOBJECTRESPONSE_GETRESPONSE);

			IEFXmlNode response	= enoIEFCadObjRes.getResponse();

			hmTempRequest = new HashMap<String,IEFXmlNode>();
			// The map always has the single key "CADOBJ_RESPONSE", which run stores as
			// serverResponse.
			hmTempRequest.put("CADOBJ_RESPONSE", response);

			logger.logDebug(this, "Cadobjdetails: Response from server generated..... ");

		}catch(Exception e)
		{
			// The exception is rethrown as is, so run's catch blocks see the original type; the
			// finally still logs the exit on both paths.
			throw e;
		}
		finally{

			this.logger.logDebug(this, "Exit..... ");
		}
		return hmTempRequest;
	}

}
