/*
 * Pushes IP classification data for a product structure to the PSU object authoring adapter.
 * applyClassification scans every object twice, once for its class list and once for its
 * classification attribute map, and keys each result by the object's PHID. It then passes both
 * maps to createOrUpdateClassification in a single call. Objects with a null or empty list or map
 * are left out of that map, and the adapter call is skipped only when both maps are empty.
 * Failures, including errors the adapter records on the context, are reported as a
 * CreateObjectsFailed server exception that carries the context's error messages.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFIpClassificationServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ENOIEFIpClassificationServices implements ENOIEFIpClassificationServicesItf {
	private static final String sVersionImpl = "v1";
	private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;
	
	public ENOIEFIpClassificationServices() throws Exception{
		// The adapter is looked up once per instance with version "v1" and the PSU model name, so
		// a failing factory lookup makes construction itself throw.
		psuObjectAuthoringAdapter= ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
	}

	@Override
	public void applyClassification(IEFXContext iefXContext, ENOIEFProductStructureItf productstructure) throws Exception {	
		Map<String, List<String>> mObjectVsClassList = getClassListPerObject(productstructure);
		Map<String, Map<String, Object>> mObjectVsClassAttributesList = getAttributesPerObject(productstructure);
		 try {
		     // Only the adapter call is skipped when there is nothing to classify; the context
		     // error check below still runs.
		     if(!mObjectVsClassList.isEmpty() || !mObjectVsClassAttributesList.isEmpty()) {
			     psuObjectAuthoringAdapter.createOrUpdateClassification(iefXContext.getPSUContext(), mObjectVsClassList, mObjectVsClassAttributesList);
		    
		     }
		  	// Errors the adapter reports on the context rather than by throwing are turned into an
		  	// exception here, so that they take the same catch path as thrown failures.
		  	if( iefXContext.hasErrors()) {
		  		throw new Exception();
			} 
		  }catch (Exception e) {
				List<Map<String, Object>> lEnoviaManagedObjects = null ;
				try {
					e.printStackTrace();
					// Error messages are gathered from the context under the "cadid" key; if this
					// lookup itself fails, its trace is printed and a null list goes into the
					// server exception.
					lEnoviaManagedObjects = ENOIEFExceptionService.getErrorMessagesList( iefXContext , "cadid" , null, null);
				} catch (Exception ee) {
					ee.printStackTrace(); 
				}
				// The caught exception is passed as the last argument along with the collected
				// messages, so the underlying failure travels with the CreateObjectsFailed
				// message.
				ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateObjectsFailed","mcadIntegration.Server.ErrorMessage.CreateObjectsFailed",lEnoviaManagedObjects,e ) ;
			}
	}
	/**
	 * 
	 * Get the map with Key as Object PureProductPHID and Value as map of IPClassification attributes
	 * @param productstructure	product structure whose objects are read
	 * @return map of PHID to classification attributes
	 */
	private Map<String, Map<String, Object>> getAttributesPerObject(ENOIEFProductStructureItf productstructure) {
		Map<String,Map<String, Object>> classAttributesListPerObject =new HashMap<>();
		// The raw cast compiles for any element type, but every object must really be an
		// ENOIEFObject or the cast inside the loop throws ClassCastException.
		List<ENOIEFObjectItf> listEnoifObjects = (List<ENOIEFObjectItf>) (List) productstructure.getAllObjects();
		for (ENOIEFObjectItf objObjectItf: listEnoifObjects) {
			ENOIEFObject objIEFObject = (ENOIEFObject) objObjectItf;
			Map<String,Object> classAttributes=objIEFObject.getIPClassificationAttributeMap();
			String mpPurePrductPhid= objObjectItf.getPhid();
			// If two objects share a PHID, the later one in getAllObjects order replaces the
			// earlier one's attributes in the map.
			if(null !=classAttributes && !classAttributes.isEmpty())
				classAttributesListPerObject.put(mpPurePrductPhid, classAttributes);
		}
		return classAttributesListPerObject;
	}
	/**
	 * 
	 * Get the map with Key as Object PureProductPHID and Value as List of IPClassification class list
	 * @param productstructure	product structure whose objects are read
	 * @return map of PHID to classification class list
	 */
	private Map<String, List<String>> getClassListPerObject(ENOIEFProductStructureItf productstructure) {
		Map<String,List<String>> classListPerObject =new HashMap<>();
		List<ENOIEFObjectItf> listEnoifObjects = (List<ENOIEFObjectItf>) (List) productstructure.getAllObjects();
		for (ENOIEFObjectItf objObjectItf: listEnoifObjects) {
			ENOIEFObject objIEFObject = (ENOIEFObject) objObjectItf;
			List<String> classList=objIEFObject.getIPClassificationClassList();
			String mpPurePrductPhid= objObjectItf.getPhid();
			if(null !=classList && !classList.isEmpty())
				classListPerObject.put(mpPurePrductPhid, classList);
		}
		return classListPerObject;
	}
	
}
