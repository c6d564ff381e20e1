package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * This class is the helper class for creating a versionlist for the predefined search object.
 * The method named by the search object is invoked on this class, and the versionlist is
 * built from the cvids retrieved from that object.
 *
 */

public class ENOIEFPredefinedSearchHelper {
	
	
   
	   private static String PROFILING_INVOKEMETHOD	= "ENOIEFPredefinedSearchHelper::invokeMethod";
	 
	  /**
	   * This method is used to execute the predefined search object.
	   * Based on the method name carried by the search object, the
	   * method of that name is invoked reflectively.
	   * 
	   * @param iefContext
	   * @param searchobject
	   * @return
	   * @throws MCADServerException
	   */
	public List<ENOIEFObjectItf> execute(IEFXContext iefContext, ENOIEFSearchObjectItf searchobject) throws MCADServerException
	{
		
		List<ENOIEFObjectItf> versionList = null;
		String uiCriteriaName = searchobject.getCriteriaName();
		String methodName	  = searchobject.getMethodName();
		try{
			
			// get the profiler to log the time taken for different modules under search profiler.
			Profiler profiler	= null;
			ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();
			if (profileRegistry != null) 			
				profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFPREDEFINEDSEARCHHELPER_EXECUTE);
			
			Class<?> [] methodArgs =  new Class[]{IEFXContext.class, ENOIEFSearchObjectItf.class};
			// Only public methods of this runtime class with the signature (IEFXContext,
			// ENOIEFSearchObjectItf) can be found, for example "versionlist". An unknown name
			// raises NoSuchMethodException, which lands in the catch below.
			Method method = this.getClass().getMethod(methodName, methodArgs);
			
			Object[] commandArgs = new Object[]{iefContext,searchobject};
			
			// profiling the time taken to create the versionlist
			if(profiler != null)
				profiler.startNested(PROFILING_INVOKEMETHOD);
			
			//invoking a method to create versionlist
			versionList = (List<ENOIEFObjectItf>)method.invoke(this,commandArgs);
			
		}catch(Exception e){
			// An MCADServerException thrown by the invoked method arrives wrapped in
			// InvocationTargetException. It is unwrapped so the caller gets the original. Any
			// other failure goes to createManagedException.
			if(e instanceof InvocationTargetException && ((InvocationTargetException)e).getTargetException() instanceof MCADServerException ){
				throw (MCADServerException)((InvocationTargetException)e).getTargetException();
			}
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CommandHandlerExecutionFailed",null, e);
		}
		
		return versionList;
	}
	
	
	/**
	 * This method is used to create the versionlist object.
	 * This will be called from the execute method of this class. Once the cvid's are 
	 * retrieved, respective version list is returned to the execute method.
	 * 
	 * 
	 * @param iefContext
	 * @param searchobject
	 * @return
	 * @throws MCADServerException
	 */
	public List<ENOIEFObjectItf> versionlist(IEFXContext iefContext, ENOIEFSearchObjectItf searchobject) throws MCADServerException
	{
		ProfilerRegistry registry		= ProfilerRegistry.getThreadContextInstance();
		Profiler profilerVersionList	= null;
		if(registry != null){
			// This finds a profiler only when called through execute with profiling active. When
			// called directly, the version list is built without profiling.
			profilerVersionList			= registry.get(PROFILING_INVOKEMETHOD);		
		}
		
		List<ENOIEFObjectItf> versionList	= null;
		List<String> cvidList = searchobject.getCVIdList();
		try {
			if(profilerVersionList != null)
				profilerVersionList.startNested(ENOIEFConstants.PROFILING_ENOIEFSEARCHSERVICESITF_GETVERSIONLIST);    		            
			
			versionList = ENOIEFAppSerFactory.getENOIEFSearchServices().getVersionList(iefContext, cvidList);
			
		} catch (MCADServerException e) {
			throw e;
		} 
		catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateVersionListForPreDefSearchFailed", "mcadIntegration.Server.ErrorMessage.CreateVersionListForPreDefSearchFailed", e); 		
		}
		
		return versionList;
	}

}
