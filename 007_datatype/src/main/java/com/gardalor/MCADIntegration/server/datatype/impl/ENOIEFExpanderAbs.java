package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFExapnderItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFGraphicalPropertiesServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFValidationServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * The Class ENOIEFExpanderAbs.
 */
public abstract class ENOIEFExpanderAbs implements ENOIEFExapnderItf {

	/**
	 * Service references are fetched from the factory once per expander and shared by all steps it
	 * builds.
	 */
	protected ENOIEFObjectCheckoutServicesItf checkoutService = null;
	protected ENOIEFValidationServicesItf validateService = null;
	protected MCADIntegrationSessionData integSessionData = null;
	protected ENOIEFCheckoutCriteriaObjectItf criteriaObject = null;
	protected MCADServerLogger logger = null;
	
	/**
	 * Instantiates a new ENOIEF expander abs.
	 *
	 * @param integSessionData the integ session data
	 * @param criteriaObject the criteria object
	 * @throws Exception the exception
	 */
	public ENOIEFExpanderAbs(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject) throws Exception{
		this.integSessionData = integSessionData;
		this.criteriaObject = criteriaObject;
		this.checkoutService = ENOIEFAppSerFactory.getENOIEFObjectCheckoutServices();
		this.validateService = ENOIEFAppSerFactory.getENOIEFValidationServices();
		this.logger = this.integSessionData.getLogger();
	}
	
	/**
	 * This constructor leaves the session data and logger null, so methods that reach them, such
	 * as the license failure path, need the other constructor.
	 */
	public ENOIEFExpanderAbs(ENOIEFCheckoutCriteriaObjectItf criteriaObject) throws Exception{
		this.criteriaObject = criteriaObject;
		this.checkoutService = ENOIEFAppSerFactory.getENOIEFObjectCheckoutServices();
		this.validateService = ENOIEFAppSerFactory.getENOIEFValidationServices();
	}

	/**
	 * Completes the mapping of the structure, checks the license and fetches the XCAD relationship stamps.
	 *
	 * @param context the context
	 * @param returnableStructure the returnable structure
	 * @param enoiefGlobalConfigObject the enoief global config object
	 * @throws MCADServerException the MCAD server exception
	 */
	public void completeMappingAndValidationCheck(IEFXContext context, ENOIEFProductStructureItf returnableStructure, ENOIEFGlobalConfigObjectItf enoiefGlobalConfigObject) throws MCADServerException{
		
		List<ENOIEFRelItf> xcadRelationshipList = null;
		
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        
        if (profilerRegistry != null) {
        	profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_COMPLETEMAPPINGANDCHECKLICENSE);
        }

		try{
			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_COMPLETEMAPPING);
			}
			// Mapping is completed before validation because the license and unsupported-data
			// checks read the mapped request objects.
			checkoutService.completeMapping(context, returnableStructure, this.criteriaObject, enoiefGlobalConfigObject);
			validationCheck(context, returnableStructure.getRequestObjects());
			
			// Relationship stamps are gathered only after validation passes, from the child
			// relationships of the 3DExperience objects in the structure.
			xcadRelationshipList = this.getRelationshipsToSetStamp(returnableStructure);
			
			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETRELATIONSHIPSTAMP);
			}
			checkoutService.getXCADRelationsStamp(context, xcadRelationshipList);

		} catch(ENOIEFServerException ex){
			throw ex;
			
		} catch(MCADServerException ex){
			throw ex;
			
		} catch (Exception ex) {
			// The managed exception is built but not thrown, so other failures end the method
			// normally.
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, ex);
		}

	}
	
	/**
	 * Validation check on the objects passed.
	 *
	 * @param context the context
	 * @param requestObjects the request objects
	 * @throws Exception the exception
	 */
	private void validationCheck(IEFXContext context, List<ENOIEFObjectItf> requestObjects) throws Exception {
		Context dbContext = context.getDBContext();
		// The license check covers only the request objects, not the whole structure.
		Boolean isLicenseAvailable = Boolean.valueOf(this.validateService.checkPAULicense(dbContext, requestObjects));
		
		if (!isLicenseAvailable) {
			// The message key is resolved through the session data, so integSessionData must be
			// set when this runs.
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CheckoutOperationFailed", this.integSessionData.getStringResource("mcadIntegration.Server.ErrorMessage.CheckLicenseFailed"), new Exception());
		}
		
		// Runs even when the license check failed, because the exception built above is not
		// thrown.
		this.validateService.checkForUnSupportedDataForOpen(requestObjects);
		
		return;
	}

	/**
	 * Sets the selctd flag.
	 *
	 * @param completelySelectedObjectIds the completely selected object ids
	 * @param allObjects the all objects
	 * @param isDownload the is download
	 */
	protected void setSelctedFlag(List<String> completelySelectedObjectIds, List<ENOIEFObjectItf> allObjects, String isDownload) {

		for (ENOIEFObjectItf obj : allObjects) {
			String objCVID = obj.getCvid();
			// Objects whose CVID contains "RefInstOf_" stay unselected even when their CVID is
			// listed.
			if (completelySelectedObjectIds.contains(objCVID) && !objCVID.contains("RefInstOf_")) {// Null objects are never selected
				obj.setIsSelected(isDownload);
				obj.setIsDownload(isDownload);
			} else {
				obj.setIsSelected("false");
			}
		}

	}
	
	/**
	 * Sets the selctd flag property of all objects in the list.
	 *
	 * @param allObjects the all objects
	 * @param isDownload the is download
	 */
	protected void setSelctedFlag(List<ENOIEFObjectItf> allObjects, String isDownload) {

		for (ENOIEFObjectItf obj : allObjects) {
			String objCVID = obj.getCvid();
			if (objCVID.contains("RefInstOf_")) {// Null objects are never selected
				obj.setIsSelected("false");
			} else {
				obj.setIsSelected(isDownload);
				obj.setIsDownload(isDownload);
			}
		}

	}
	
	/**
	 * Gets the cvid list.
	 *
	 * @param requestObjects the request objects
	 * @return the cvid list
	 */
	protected List<String> getCVIDList(List<ENOIEFObjectItf> requestObjects) {

		// Order and duplicates follow the input list; an empty list gives an empty result.
		List<String> objectIdList = new ArrayList<String>();
		for (ENOIEFObjectItf obj : requestObjects)
			objectIdList.add(obj.getCvid());
		return objectIdList;
	}
	
	/**
	 * Sets the download flag.
	 *
	 * @param allObjects the all objects
	 * @param isDownLoad the is down load
	 */
	protected void setDownloadFlag( List<ENOIEFObjectItf> allObjects,  String  isDownLoad) {

		// Unlike setSelctedFlag, this touches only the download flag; "RefInstOf_" objects always
		// get "false".
		for (ENOIEFObjectItf obj : allObjects) {
			String objCVID = obj.getCvid();
			String objDownLoad = isDownLoad;
			if (objCVID.contains("RefInstOf_")) {
				objDownLoad = "false";
			}
			obj.setIsDownload(objDownLoad);

		}

	}

	/**
	 * Returns the child relationships of all 3DExperience objects of the structure.
	 *
	 * @param returnableStructure the returnable structure
	 * @return the relationships to set stamp
	 */
	private List<ENOIEFRelItf> getRelationshipsToSetStamp(ENOIEFProductStructureItf returnableStructure) {

		List<ENOIEFObjectItf> allObjects = null;
		List<ENOIEFRelItf> childRelObjects = new ArrayList<ENOIEFRelItf>();
		
		// The raw cast assumes every 3DExperience entry implements ENOIEFObjectItf; a different
		// element type fails when the loop reads it.
		allObjects = (List<ENOIEFObjectItf>) (List) returnableStructure.get3DExpObjectsFromAllObjects();
		
		for (ENOIEFObjectItf objectItf : allObjects) {
			childRelObjects.addAll(objectItf.getChildRelationshipList());
		}
		
		return childRelObjects;
	}
	
	/**
	 * For Graphical properties
	 *
	 * @param context the context
	 * @param returnableStructure the returnable structure
	 * @throws Exception the exception
	 */
	public void manageGraphicalProperties( IEFXContext context, ENOIEFProductStructureItf returnableStructure ) throws Exception {
		ENOIEFGraphicalPropertiesServicesItf enoiefGraphicalPropertiesService = null;
		
		// When graphical properties are not supported, the call does nothing.
		if ( (this.criteriaObject) .getCommandObject().isGraphicalPropertiesSupported() ) {
			ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
	        Profiler profiler = null;
	        
	        if (profilerRegistry != null) {
	        	profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_MANAGEGRAPHICALPROPERTIES);
	        }
	        
			enoiefGraphicalPropertiesService = ENOIEFAppSerFactory.getENOIEFGraphicalPropertiesService();
			
			if (profiler != null) {
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_GETGRAPHICALPROPERTIES);
			}
			enoiefGraphicalPropertiesService.getGraphicalProperties(context, returnableStructure);
		}
	}
	
	
}
