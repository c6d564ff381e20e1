/*
 * Runs the get-derived-output-status command as a thread body. run stamps the thread with the
 * transaction, sets up profiling and the CAD context parameters, opens a transaction and calls
 * execute, then ends the transaction. execute classifies and updates the product structure's data
 * model. It keeps the request objects that have a cvid and asks the job services for the status of
 * their derived outputs and jobs. It then builds the XML response from the product structure. run
 * catches failures and records them in the inherited errorMessage, errorCode and isSuccessful
 * fields. Its finally block always tries to close the context and marks the thread completed.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFMappings;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFGetDOStatusResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.helper.ENOIEFXManageContextHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADException;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * run takes no arguments, so all its inputs are captured as fields at construction.
 */
public class ENOIEFGetDOStatusHandler extends ENOIEFBeanThread 
{
	private MCADServerLogger logger = null;
	private Context context = null;
	private MCADIntegrationSessionData integSessionData = null;
	private IEFXContext enocontext=null;
	/**
	 * Passed to updateThread at the start of run and to closeContext when run ends.
	 */
	private String transactionUID = "";
	private ENOIEFResourceBundleServicesItf		enoIEFSrvResourceBundle	=	null;
	private ENOIEFProductStructureItf productStructure = null;
	static XLogger loggerProfiling = XLoggerFactory.getXLogger("IEF_Profiling");
	static XLogger loggerMonitoring      = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");
	/**
	 * profiling constant for execute function
	 */
	private String PROFILING_EXECUTE  ="ENOIEFGetDOStatusHandler::execute";
	/**
	 * Constructor 
	 * @throws MCADServerException 
	 */ 
	public ENOIEFGetDOStatusHandler (Context context, IEFXContext enocontext,MCADIntegrationSessionData integSessionData, String integrationName,
			ENOIEFProductStructureItf productStructure, String transactionUID) throws MCADServerException 
	{
		// A failure while storing the inputs is passed to createManagedException under the
		// creating-handler-failed message key.
		try
		{
			this.enocontext = enocontext;
			this.logger = integSessionData.getLogger();
			this.integSessionData = integSessionData;
			this.context = context;
			this.integrationName = integrationName;
			this.enoIEFSrvResourceBundle			=	ENOIEFAppSerFactory.getENOIEFResourceBundleServices();
			this.transactionUID = transactionUID;
			this.productStructure = productStructure;
		}
		catch(Exception e)
		{
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreatingCommandHandlerFailed",null,e);
		}
	}
	 
	/**
	 * This method is responsible for executing GetDOStatus command
	 */
		public void run()
		{		
			Profiler      profiler                            = null;
			ENOIEFXManageContextHelper helper		 					    = null;
			String profilingKey                             = "";
			Date d1 = new Date();
			// The object count is appended later, so five objects in the structure give
			// "GET_DO_STATUS_5", and a null structure gives "GET_DO_STATUS_0".
			String operationName = "GET_DO_STATUS_";
			try
			{
				updateThread(enocontext, transactionUID);
				logger.logDebug(this,"Entering.....");
				
				helper = new ENOIEFXManageContextHelper(integSessionData);

				//For profiling
				ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
				profilingKey = Thread.currentThread().getName();
				// The name combines the class with the thread name, so runs on different threads
				// can be told apart in the profiling log.
				profiler        = new Profiler(ENOIEFGetDOStatusHandler.class.toString()+" ["+ profilingKey + "]");

				if(productStructure != null) {
					operationName = operationName + productStructure.getAllObjects().size();
				} else {
					operationName = operationName + "0";
				}    	
				
				if (profiler != null) {
					profiler.setLogger(loggerProfiling);
					// Binds the profiler to this thread's registry, which execute and
					// getOnlyDerivedOutputStatus search by name to find their nested profilers.
					profiler.registerWith(registry);
				}

				Map<String,String> contextParams = new HashMap<String,String>();
				IENOXConfigurator configurator =(IENOXConfigurator)integSessionData.getConfigurator();
				// Integrations that the configurator marks as UPS-specific are identified by their
				// CAD origin. All others use the CAD tool mapped from the integration name. Both
				// kinds also carry the integration name.
				if(null !=configurator && configurator.isUPSSpecificIntegration(this.integrationName)){
					String cadOrigin =configurator.getCadOriginFor(this.integrationName); 
					contextParams.put(ENOXDeclarations.sCADOrigin, cadOrigin);
				}else{
					contextParams.put(ENOXDeclarations.sCADTool, ENOXIEFMappings.getENOXCADTool(this.integrationName));
				}
				contextParams.put(ENOXDeclarations.sCADIntegration, integrationName);
				
				if(profiler != null){
					profiler.startNested(ENOXDeclarations.PROFILING_START_NAV_TRANS);
				}
				// The transaction must be open before execute reads or updates data through
				// enocontext.
				enocontext.startTransaction(false, contextParams);

				if(profiler != null){
					profiler.startNested(PROFILING_EXECUTE);
				}

				serverResponse = execute(enocontext);
				// Set only once execute has returned without throwing, and before the transaction
				// ends.
				isSuccessful = true;

				if(profiler != null){
					profiler.startNested(ENOXDeclarations.PROFILING_END_TRANSACTION);
				}
				enocontext.endTransaction();

			}
			catch(InvocationTargetException e)
			{
				Throwable th = e.getCause();
				StringBuffer message = new StringBuffer();
				// The message combines the resource text for the current errorCode field with the
				// wrapped cause's message. This handler leaves isSuccessful and errorCode as they
				// are.
				message.append(integSessionData.getStringResource(errorCode)).append(": ").append(th.getMessage());
				String traceMessage = message.toString();
				logger.logDebug(this,"CRITICAL ERROR Invocation: "+traceMessage);
				logger.printStackTrace(e);
				th.printStackTrace();
				errorMessage = traceMessage;
				return;
			}
			catch (ENOIEFServerException msex)
			{
				msex.printStackTrace();
				logger.printStackTrace(msex);
				// This local variable hides the errorCode field; the field is then set to the
				// fixed job-status failure key, not to the exception's own code.
				String errorCode = msex.getErrorCode();
				StringBuffer message = new StringBuffer();
				message.append(enoIEFSrvResourceBundle.getProperty(context,errorCode));
				errorMessage = message.toString();	
				logger.log(errorMessage, 6);
				isSuccessful = false;
				this.errorCode = "IEFGetDOJobStatusFailure";
				return;
			}
			catch (MCADServerException msex)
			{
				msex.printStackTrace();
				logger.printStackTrace(msex);
				// This local variable also hides the field; here the field is then given the
				// exception's own code.
				String errorCode = msex.getErrorCode();	
				StringBuffer message = new StringBuffer();
				message.append((integSessionData).getStringResource(errorCode));
				message.append(":").append(msex.getMessage());
				errorMessage = message.toString();	
				logger.log(errorMessage, 6);
				isSuccessful = false;
				this.errorCode = errorCode;
				return;
			}
			catch (Throwable ex)
			{
				StringBuffer message = new StringBuffer();
				message.append((integSessionData).getStringResource("mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed"));
				message.append(":").append(ex.getMessage());
				errorMessage = message.toString();
				logger.log(errorMessage, 6);
				ex.printStackTrace();
				logger.printStackTrace(ex);
				isSuccessful = false;
				errorCode = "mcadIntegration.Server.ErrorMessage.CommandHandlerThreadExecutionFailed";
				return;
			}
			finally 
			{
				// Has its own try, so a failure to close the context does not stop isCompleted
				// from being set or the timing from being logged.
				try {
					helper.closeContext(enocontext, transactionUID);
				} catch (Exception e) {
					e.printStackTrace();					
				}
				// Set on every path, including the early returns from the catch blocks, and only
				// after the close attempt.
				isCompleted = true;
				if(profiler != null) {
					profiler.stop().log();
				}
				Date d2 = new Date();
				if (loggerMonitoring.isDebugEnabled())
					loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(enocontext.getDBContext(), d1, d2, operationName,integrationName));

			}	
			
		}
		/**
		 * This method is responsible for executing GetDOStatus command
		 * @param enocontext the XMLContext
		 * @return the the Response map
		 * @throws Exception
		 */

		public Map<String, IEFXmlNode> execute(IEFXContext enocontext)	throws Exception {
			Map<String, IEFXmlNode> responseMap = new HashMap<String, IEFXmlNode>();
			
			try {
				logger.logDebug(this,"GetDOStatus: Entering..... ");

				ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
				Profiler profiler = null;
				if (registry != null) {
					profiler = registry.get(PROFILING_EXECUTE);
				}
				if(profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGETDOSTATUS_EXECUTE);
				}

				// The list is fetched before classification, but the response below is built from
				// the whole structure.
				List<ENOIEFObjectItf> allObjList = productStructure.getRequestObjects();
				classifyAndUpdateDataModel(productStructure);					
				
				List<String> physicalIdList = new ArrayList<String>();
				List<ENOIEFObjectItf> objList = new ArrayList<ENOIEFObjectItf>();
				for(int i=0; i<allObjList.size(); i++) {
					ENOIEFObjectItf tempObj = (ENOIEFObjectItf)allObjList.get(i);
					// Objects with a null or empty cvid are left out of the status lookup but
					// still appear in the response.
					if(MCADStringUtils.isNullOrEmpty(tempObj.getCvid())) {
						continue;
					} else {
						objList.add(tempObj);
					}
				}
				
				if(profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGETDOSTATUSHANDLER_GETONLYDERIEVEDOUTPUTSTATUS);						
				}
				getOnlyDerivedOutputStatus(enocontext,objList);	
				
				ENOIEFGetDOStatusResponse response = new ENOIEFGetDOStatusResponse(integSessionData, productStructure, this.integrationName);
				
				if(profiler != null) {
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGETDOSTATUSRESPONSE_GETRESPONSE);						
				}
				IEFXmlNode xmlNode = response.getResponse();
				// The single response is stored under the key "CADOBJ_RESPONSE"; run assigns this
				// map to serverResponse.
				responseMap.put("CADOBJ_RESPONSE", xmlNode);
				logger.logDebug(this,"Getdostatus: Response from server generated..... ");
			}catch(Exception e) {
				// Rethrown unchanged, so run's catch blocks decide how the failure is reported.
				throw e;
			} finally {
				logger.logDebug(this,"Exit..... ");
			}
			return responseMap;
		}
		
		/**
		 * Does nothing when the list is null or empty, although the config object is still
		 * fetched. isFamilyLike is true when the config lists at least one type for the
		 * TYPE_FAMILY_LIKE class. The job services receive the whole filtered list in one call.
		 */
		private void getOnlyDerivedOutputStatus(IEFXContext enocontext, List<ENOIEFObjectItf> objList) throws MCADException, Exception {
			ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();
			Profiler profiler = null;
			if (registry != null) {
				profiler = registry
						.get(ENOIEFConstants.PROFILING_ENOIEFGETDOSTATUSHANDLER_GETONLYDERIEVEDOUTPUTSTATUS);
			}	
			ENOIEFGlobalConfigObjectItf enoiefGlobalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(),integrationName);
			if(null != objList && !objList.isEmpty()){
				boolean isFamilyLike = false;
				List<String> familyLikeTypeIefClassList = enoiefGlobalConfigObject.getTypeListForClass("TYPE_FAMILY_LIKE");
				if(familyLikeTypeIefClassList != null && !familyLikeTypeIefClassList.isEmpty()){
					isFamilyLike = true;
				}				
				if(profiler != null){
					profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFJOBSERVICES_GETDOJOBSSTATUS);
				}
				ENOIEFAppSerFactory.getENOIEFJobServices().getStatusOfDerivedOutputAndJobs(enocontext, objList,isFamilyLike);
			}
		}
		
		/**
		 * The order matters: the structure is first classified against the global config, then its
		 * data model is updated, and only then validated against that same config.
		 */
		private void classifyAndUpdateDataModel(ENOIEFProductStructureItf productStructure) throws Exception {
			//Create classify object and classify
			ENOIEFClassificationFactoryItf classify	= ENOIEFClassificationSerFactory.getENOIEFClassifier();
			ENOIEFDataModelHelperItf datamodelHelper	= ENOIEFClassificationSerFactory.getENOIEFDataModelHelper();
			ENOIEFGlobalConfigObjectItf enoiefGlobalConfigObject=integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(),integrationName);
			
			classify.classify(enoiefGlobalConfigObject,productStructure);
			datamodelHelper.updateDataModel(productStructure);
			datamodelHelper.validateDataModel(productStructure,enoiefGlobalConfigObject);
		}

}
