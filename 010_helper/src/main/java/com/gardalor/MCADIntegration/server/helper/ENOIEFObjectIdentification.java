package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFFileServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADException;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.Iterator;
import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFObjectIdentification {

	private MCADIntegrationSessionData	integSessionData			= null;
	private MCADServerLogger			logger						= null;
	private ENOIEFFileServicesItf		fileServices				= null;
	private String						integrationName				= "";
	IEFXContext							iefxcontext					= null;
	ENOIEFCadobjDetailsCriteriaObjectItf criteriaObject				= null;
	private ENOIEFGlobalConfigObjectItf gco							= null;
	
	public ENOIEFObjectIdentification(IEFXContext iefxContext, MCADIntegrationSessionData  mcadIntegrationSessionData ,String intframework, ENOIEFCadobjDetailsCriteriaObjectItf criteriaObj) throws Exception {
		integSessionData = mcadIntegrationSessionData;
		logger = integSessionData.getLogger();
		iefxcontext = iefxContext;
		this.fileServices = ENOIEFAppSerFactory.getENOIEFFileServices();
		this.integrationName = intframework;
		this.criteriaObject = criteriaObj;
	}
	
	
    /**
     * This constructor sets no session data or logger, so checkLatestRev depends on the gco given
     * here.
     */
    public ENOIEFObjectIdentification(IEFXContext iefxContext, ENOIEFGlobalConfigObjectItf gco ,String intframework, ENOIEFCadobjDetailsCriteriaObjectItf criteriaObj) throws Exception {
		iefxcontext = iefxContext;
		this.fileServices = ENOIEFAppSerFactory.getENOIEFFileServices();
		this.integrationName = intframework;
		this.criteriaObject = criteriaObj;
		this.gco = gco;
	}

	/**
	 * This method computes the status for the object being sent in the request. The various 
	 * statuses that can be computed are new, modifed, obsolete and exists.
	 * 
	 * This method calls private method recognizeObject().
	 * 
	 * @param objectList
	 * @throws MCADServerException 
	 */
	public void identifyObject(List<ENOIEFObjectItf> objectList) throws MCADServerException
    {
        try {
        		// get the profiler and log the time taken in the nested modules.
        		Profiler profiler = null;
				ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();

				if (profileRegistry != null) 
					profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTIDENTIFICATION_IDENTIFYOBJECT);
				
	    		ENOIEFLogger.logDebug("ENOIEFObjectIdentification.identifyObject() ..... ");
	    		if(profiler != null)
	    			profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTIDENTIFICATION_RECOGNIZEOBJECT);
	    		
	    		// Exceptions other than MCADServerException go to createManagedException with the
	    		// IdentifyingObjectFailed key. MCADServerException is rethrown unchanged.
	    		recognizeObject(objectList);    		
    		} catch(MCADServerException userdefinedException){
    			throw userdefinedException;
    		} catch(Exception e){
    			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.IdentifyingObjectFailed",null, e);
    		}
    }
    
    
    /**
     * This method sets both the status and the server status of the object to NEW.
     * 
     * @param object
     */
    private void checkUnknown(ENOIEFObjectItf object) {
    	
    		object.setStatus("NEW");
    		object.setServerStatus("NEW");
	}
    
    
	/**
	 * This method sets the status to EXISTS and then calls checkObsolete() 
	 * method to set the Server status.
	 * 
	 * @param object
	 */
	private void checkExists(ENOIEFObjectItf object) {
		object.setStatus("EXISTS");
		object.setServerStatus("EXISTS");
		checkObsolete(object);
	}

	/**
	 * Method get the ceStamp from the Object and ceStamp from the request xml.
	 * Unless the object was identified by server recognition, the server status is set
	 * to OBSOLETE when the structure is modified or the ceStamps differ, otherwise to EXISTS.
	 * 
	 * @param object
	 */
	private void checkObsolete(ENOIEFObjectItf object) {

		String ceStampRequest		= object.getCEStampFromRequest();			// This is from the request
		String ceStampFromObject	= object.getCEStampFromObject();			// from the MCAD Object
		String DSS_Stamp_Req		= object.getXCADSynchroStampFromRequest();	// here it is XSSStamp from the request
		String DSS_Stamp_Obj		= object.getXCADSynchroStampFromObject();	// here it is XSSStamp from the Object
		
		// This is for the server recognition.
		String identifyByServer		= object.getIdentifiedByServerRecognition();
		
		String hashcodeFromLRD 		= object.getHashcodeFromLRD();
		String hashcodeOnObject 	= object.gethashcodeOnObject();
		// A null hashcode on the object is compared as an empty string, so it matches only an
		// empty LRD hashcode. A null LRD hashcode is excluded by its own null check below.
		hashcodeOnObject			= hashcodeOnObject == null ? "" : hashcodeOnObject;

		// If it is identified by server then no need to determine the status.
		if(identifyByServer == null|| !identifyByServer.equals("true")){

			// The structure-modified check comes first, so a changed structure (protocol 7.0 or
			// later, with structure info requested) gives OBSOLETE even when the XSS stamps and
			// hashcodes would match below.
			if(criteriaObject.getCommandObject().isGetstructureinfo() && criteriaObject.getProtocalVersion() >=7.0 && object.getIsStructureModified() )
			{
				object.setServerStatus("OBSOLETE");
			}
			else if(criteriaObject.getProtocalVersion()>=3.0 && criteriaObject.getCommandObject().getXssStamp() &&
					DSS_Stamp_Obj.equalsIgnoreCase(DSS_Stamp_Req) && !(object.getCadOrigin().equalsIgnoreCase("")) &&
					null != hashcodeFromLRD && hashcodeFromLRD.equalsIgnoreCase(hashcodeOnObject) )
			{
				object.setServerStatus("EXISTS");
			}
			else
			{
				// The CE stamps are compared only for the cad-object-details call. Every other
				// caller gets EXISTS here whatever the stamps are.
				if(criteriaObject.isInvokedFromCadObjDetails() && !(ceStampFromObject.equalsIgnoreCase(ceStampRequest)))
					object.setServerStatus("OBSOLETE");
				else
					object.setServerStatus("EXISTS");
			}
		}
	}

	
	/**
	 * This method computes the status for the object being sent in the request as
	 * modified or obsolete, and then lets checkObsolete() set the server status.
	 * The status should be 'modified' when the CE stamp on the object is same as
	 * that present on the request.
	 */
	private void setCurrentStatus(ENOIEFObjectItf object) {
			
		String ceStampRequest		= object.getCEStampFromRequest();			// This is from the request
		String ceStampFromObject	= object.getCEStampFromObject();			// from the MCAD Object
		
		if(ceStampFromObject.equalsIgnoreCase(ceStampRequest)){
			object.setStatus("MODIFIED"); 				// This is actual status of the object.
			object.setServerStatus("MODIFIED"); 			// Status by the ServerRecognition.
		}
		else{ 
			object.setStatus("OBSOLETE"); 
			object.setServerStatus("OBSOLETE");
		}
		
		// Unless the object was identified by server recognition, this replaces the MODIFIED or
		// OBSOLETE server status set above with OBSOLETE or EXISTS. The status itself is kept.
		checkObsolete(object);   // this is just to find whether the object is OBSOLETE or EXISTS.
		
	}
	
	/**
	 * This method check if the version of the object is latest or not.
	 * 
	 * @param object
	 */
	private void checkLatestRev(ENOIEFObjectItf object){
		
			try{
			
				// When only updated nodes are processed, objects not marked as updated keep their
				// status without the suffix.
				if(criteriaObject.getCommandObject().isProcessUpdatedNodes() && !(object.isUpdatedNode()))
					return;
				
				// The gco passed to the second constructor wins. Otherwise it is looked up from
				// the session data, which only the first constructor sets.
				ENOIEFGlobalConfigObjectItf gco = null != this.gco ? this.gco : integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
				boolean islatest = "true".equalsIgnoreCase(object.isLatestRevision());
			
				if(gco.getCheckObsoleteAcrossRevisions() && !islatest){
					// The suffix is appended to the status computed just before, for example
					// "EXISTS" becomes "EXISTS|NOTLATEST". The server status is left unchanged.
					object.setStatus(object.getStatus()+"|NOTLATEST");
				}
			
			}catch (MCADException e) {
				e.printStackTrace();
			}  catch (Exception e) {
				e.printStackTrace();
			}
		
			
	}
	
	
	/**
	 * This method computes the status for the object being sent in the request. The various 
	 * statuses that can be computed are new, modifed, obsolete and exists.
	 * 
	 * This computes the status of the object in the following conditions:
	 *      1. If the CVID is empty or null the status of the object is "new".
	 *      2. If the object has status as "unknown", we need to set the Server status, by
	 *         calling checkUnknown() method .
	 *      3. If the object has status as "exists", we need to set the Server status, by
	 *         calling checkExists() method .
	 *      4. If the object has status as "modified", we need to set the Server status, by
	 *         calling setCurrentStatus() method .
	 */
	private void recognizeObject(List<ENOIEFObjectItf> objectList) throws Exception {
		

        // get the profiler for this module.
		Profiler profiler = null;
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();

		if (profileRegistry != null) {
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTIDENTIFICATION_RECOGNIZEOBJECT);
		}
		
		for(ENOIEFObjectItf object : objectList){
			String cvid = object.getCvid();
			String status = object.getStatus();
			ENOIEFLogger.logDebug("Existing status for " + cvid + " -> "+ status);
			
			// An empty cvid wins over any status the client sent. A non-empty cvid needs a
			// non-null status, because equalsIgnoreCase is called on it.
			if(MCADStringUtils.isNullOrEmpty(cvid)){
				object.setStatus("NEW");
				object.setServerStatus("NEW");
			} else if(status.equalsIgnoreCase("unknown")){
				this.checkUnknown(object);
			}else if(status.equalsIgnoreCase("EXISTS")){
				this.checkExists(object);
				this.checkLatestRev(object);
			}else if(status.equalsIgnoreCase("MODIFIED")){
				this.setCurrentStatus(object);
				this.checkLatestRev(object);
			}
	
			ENOIEFLogger.logDebug("computed status for "  + cvid +  " -> "+ object.getStatus());
		}
		
	}
	
    
    /**
     * This method computes the server status for the relationships being sent in the request. The various 
     * statuses that can be computed are new, obsolete and exists.
     */
    public void identifyRelationship(List<ENOIEFRelItf> relList){

        ENOIEFRelItf object = null;
        String cvid 		= "";
        
        Iterator<ENOIEFRelItf> relIterator = relList.iterator();
        while (relIterator.hasNext()){
        	object 	= (ENOIEFRelItf)relIterator.next();
        	cvid  	= object.getCvid();
        	
        	ENOIEFLogger.logDebug("Existing status for instance "+cvid+" -> "+object.getServerStatus());
            
            // An instance without a cvid is NEW whatever stamps it carries.
            if(MCADStringUtils.isNullOrEmpty(cvid))
            		object.setServerStatus("NEW");
            else
            		setStatusForRelationship(object);
            
            ENOIEFLogger.logDebug("computed status for instance "+cvid+" -> "+object.getServerStatus());
        }
    }
	
    
	/**
	 * Determines the server status for relationships.
	 * 
	 * @param object
	 */
	private void setStatusForRelationship(ENOIEFRelItf object) {

		String ceStampFromRequest 	= object.getCEStampFromRequest();
		String ceStampFromObject	= object.getCEStampFromObject();
		
		// A null or empty request stamp leaves the server status as received. A non-null object
		// stamp is needed when the request stamp is present.
		if(!MCADStringUtils.isNullOrEmpty(ceStampFromRequest)){
			if(!ceStampFromObject.equalsIgnoreCase(ceStampFromRequest))
				object.setServerStatus("OBSOLETE");
			else
				object.setServerStatus("EXISTS");
		}
	}


	/** 
	 * This method computes the status for the object being sent in the CHECKIN request. The various 
	 * statuses that can be computed are new, modifed, obsolete and exists.
	 * 
	 * This method calls private method recognizeObjectForCheckin().
	 * 
	 * @param objectList
	 * @throws MCADServerException
	 */
	public void identifyObjectForCheckin(List<ENOIEFObjectItf> objectList) throws MCADServerException
    {
        try {
        		// get the profiler and log the time taken for the recognition.
        		Profiler profiler = null;
				ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();

				if (profileRegistry != null) 
					profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTIDENTIFICATION_IDENTIFYOBJECT);
				
	    		ENOIEFLogger.logDebug("ENOIEFObjectIdentification.identifyObjectForCheckin() ..... ");
	    		if(profiler != null)
	    			profiler.start(ENOIEFConstants.PROFILING_ENOIEFOBJECTIDENTIFICATION_RECOGNIZEOBJECTFORCHECKIN);
	    		
	    		recognizeObjectForCheckin(objectList);    		
    		} catch(MCADServerException userdefinedException){
    			throw userdefinedException;
    		} catch(Exception e){
    			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.IdentifyingObjectFailed",null, e);
    		}
    }
	
    
	/**
	 * This method computes the status for the object being sent in the CHECKIN request. The various 
	 * statuses that can be computed are new, modifed, obsolete and exists.
	 * 
	 * This computes the status of the object in the following conditions:
	 *      1. If the object is selected the status of the object is "exists".
	 *      2. If the CVID is empty or null the status of the object is "new".
	 *      3. If the object has status as "unknown", we need to set the Server status, by
	 *         calling checkUnknown() method .
	 *      4. If the object has status as "modified" or "obsolete", we need to set the Server status, by
	 *         calling setCurrentStatus() method .
	 *      5. Otherwise we need to set the Server status, by calling checkExists() method .
	 * 
	 * @param objectList
	 * @throws Exception 
	 */
	private void recognizeObjectForCheckin(List<ENOIEFObjectItf> objectList) throws Exception {
		

        // get the profiler for this module.
		Profiler profiler = null;
		ProfilerRegistry profileRegistry = ProfilerRegistry.getThreadContextInstance();

		if (profileRegistry != null) {
			profiler = profileRegistry.get(ENOIEFConstants.PROFILING_ENOIEFOBJECTIDENTIFICATION_RECOGNIZEOBJECTFORCHECKIN);
		}
		
		for(ENOIEFObjectItf object : objectList){
			String cvid = object.getCvid();
			String status = object.getStatus();
			ENOIEFLogger.logDebug("Existing status for " + cvid + " -> "+ status);
			
			// A selected object is always EXISTS, even with an empty cvid. It skips the
			// latest-revision check.
			if("true".equalsIgnoreCase(object.isSelected())){
				object.setStatus("EXISTS");
				object.setServerStatus("EXISTS");
			} else if(MCADStringUtils.isNullOrEmpty(cvid)){
				object.setStatus("NEW");
				object.setServerStatus("NEW");
			} else if(status.equalsIgnoreCase("unknown")){
				this.checkUnknown(object);
			}else if(status.equalsIgnoreCase("MODIFIED") || status.equalsIgnoreCase("OBSOLETE")){
				this.setCurrentStatus(object);
				this.checkLatestRev(object);
			}else{
				this.checkExists(object);
				this.checkLatestRev(object);
			}
	
			ENOIEFLogger.logDebug("computed status for "  + cvid +  " -> "+ object.getStatus());
		}
		
	}

}
