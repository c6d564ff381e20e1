/*
 * Declares user and security-context services, each taking an IEFXContext and declaring Exception.
 * One call gathers details for a list of user names into a single ENOIEFUserObjectItf, and one
 * sets a security context from a string. Three return Hashtables, two of them String-to-String.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFUserObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.Hashtable;
import java.util.List;

public interface ENOIEFUserInfoServicesItf
{
	public ENOIEFUserObjectItf getUserDetails (IEFXContext iefXcontext,
	    		List<String> lstUserNames) throws Exception;
	
	public void setSecurityContext(IEFXContext iefCntxt,String sSecurityContext) throws Exception;
	
	public Hashtable<String, Object> getSecurityContextData (IEFXContext iefCntxt) throws Exception;
	
	public Hashtable<String, String> getRoleNameDisplayName (IEFXContext iefCntxt) throws Exception;	
									   					
	public Hashtable<String, String> getProjectNameProjectDisplayName (IEFXContext iefCntxt) throws Exception;
	    
}
