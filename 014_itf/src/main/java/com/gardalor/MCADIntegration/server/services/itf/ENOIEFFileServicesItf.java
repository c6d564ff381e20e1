/*
 * Declares check-in and checkout ticket calls that take an IEFXContext first, with files described
 * by nested maps or by lists of ENOIEFFileDetailsObj; every method may throw any checked
 * exception.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.model.ENOIEFFileDetailsObj;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ENOIEFFileServicesItf {

	/**
	 * The returned list holds concrete HashMap elements, so implementations must build that type
	 * rather than any Map.
	 */
	public List<HashMap<String,Object>> getCheckinTicket(IEFXContext icontext,
            Map<String,Map<String,Object>> fileDetails,
            int fileCount,
            String storeName,
            Map<String,Set<String>> objectFiles,
            Map<String,String> options) throws Exception;
	
	public void commitCheckinEx(IEFXContext icontext,
            Map<String,Map<String,List<Map<String,Object>>>> checkinDetails) throws Exception;
	
	/**
	 * Overloaded: this form takes grouped details as a list of lists; the next form adds a flat
	 * list of additional details alongside them.
	 */
	public Map<String,Object> getCheckoutFCSTicket(IEFXContext icontext,
            List<List<ENOIEFFileDetailsObj>> fileDetails,
            boolean flag) throws Exception;
	
	public Map<String,Object> getCheckoutFCSTicket(IEFXContext icontext,
            List<List<ENOIEFFileDetailsObj>> fileDetails,
            List<ENOIEFFileDetailsObj> additionalFileDetails,
            boolean flag) throws Exception ;
	
	/**
	 * Returns a Hashtable, which rejects null keys and values, unlike the HashMap elements
	 * returned by getCheckinTicket.
	 */
	public Hashtable<String,Object> getCheckoutFCSTickectForPreviewFile(IEFXContext icontext,
            List<ENOIEFObjectItf> objects,
            String format,
            boolean flag) throws Exception;
	
}
