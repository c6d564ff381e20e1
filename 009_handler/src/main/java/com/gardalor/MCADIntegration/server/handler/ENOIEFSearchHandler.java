/*
 * Runs a search command and returns its XML response. When the action is "execute", it gets
 * objects from a predefined-query helper or from the search service. It then uses the global
 * config object to turn each object's stored class into a CAD type, or into a relation name,
 * before ENOIEFSearchResponse builds the XML. The elapsed time is logged to the
 * activity-monitoring logger when that logger has debug on.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFSearchResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.helper.ENOIEFPredefinedSearchHelper;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFSearchHandler{
	MCADIntegrationSessionData integSessionData = null;
	static XLogger loggerMonitoring = XLoggerFactory.getXLogger("IEF_ActivityMonitoring");

	
	public ENOIEFSearchHandler(MCADIntegrationSessionData iIntegSessionData)
	{
		integSessionData = iIntegSessionData; 
	}
	
	/**
	 * Returns null for any action other than "execute", matched ignoring case. The cse attribute
	 * of the command node selects the global config object and tags the monitoring line.
	 */
	public IEFXmlNode execute(IEFXContext iEnocontext, ENOIEFSearchObjectItf searchObject)throws MCADServerException{

		IEFXmlNode response = null;
		Date startDate = new Date();;
		String operation = "SEARCH";
		String cse = searchObject.getCommandNode().getAttribute("cse");
		try{
			Profiler profiler = null;
			ProfilerRegistry profilerRegistry =  ProfilerRegistry.getThreadContextInstance();
			if(null != profilerRegistry) {
				profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFSEARCHHANDLER_EXECUTE);
			}
			List objects = null;

			String action = searchObject.getAction();
			if(null != action && action.equalsIgnoreCase("execute"))
			{
				if(searchObject.isPredefinedQuery()){
					ENOIEFPredefinedSearchHelper enoiefPredefinedSearchHelper = new ENOIEFPredefinedSearchHelper();
					if(null != profiler) {
						profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFPREDEFINEDSEARCHHELPER_EXECUTE);
					}
					objects = enoiefPredefinedSearchHelper.execute(iEnocontext, searchObject);
				}
				else{
					if(null != profiler) {
						profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFSEARCHSERVICESITF_SEARCH);
					}
					objects = ENOIEFAppSerFactory.getENOIEFSearchServices().search(iEnocontext, searchObject);
				}

				ENOIEFGlobalConfigObjectItf gcohandle = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), cse);
				Iterator decObjects = objects.iterator();
				List typeList = null;
				while(decObjects.hasNext())
				{
					ENOIEFObjectItf decObject = (ENOIEFObjectItf) decObjects.next();
					String decType = decObject.getCadType();
					//Converting dec Class to CAD type
					if(decType != null && !decType.isEmpty())
					{
						// Takes the first type mapped to the class; with no mapping the value
						// stays the class name.
						typeList = gcohandle.getTypeListForClass(decType);
						if(typeList != null && !typeList.isEmpty())
						{
							decType = (String) typeList.get(0);
							decObject.setCadType(decType);
						}
						
						//Converting dec Class to CAD Relation (catia and NX Relation)
						typeList = gcohandle.getRelListOfClass(decType);
						if(typeList != null && !typeList.isEmpty())
						{
							decType = (String) typeList.get(0);
							decObject.setCadType(decType);
						}
					}
					
					
				}
				ENOIEFSearchResponse searchResposne = new ENOIEFSearchResponse(searchObject,objects);
				response = searchResposne.getResponse();
			}

		}
		catch(ENOIEFServerException e)
		{
			throw e;
		}
		catch(MCADServerException e)
		{
			throw e;
		}
		catch(Exception e){
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CommandHandlerExecutionFailed", null, e);
		}
		finally{
			// Runs in finally so that the monitoring line is written even when the search throws.
			Date endDate = new Date();
			if(loggerMonitoring.isDebugEnabled())
			{
				loggerMonitoring.debug(ENOIEFCommandLoggerUtil.logOperation(iEnocontext.getDBContext(),startDate ,endDate, operation, cse));
			}
		}
		return response;

	}
}
