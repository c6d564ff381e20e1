/*
 * Finds the CAD nodes whose change stamp in the request differs from the one stored in the
 * database, and refreshes their attributes from the server. getUnMatchedNodes runs each
 * changed-node handler from ENOIEFServerRecognitionFactory to load database stamps into the nodes.
 * It then keeps only the nodes whose stamps differ. processUpdatedNodes builds an intent map with
 * updateIntent and a parameter map with populateiParameters and
 * updateParameterForGetTableInformation, then fetches attributes for those nodes through the
 * existing-object service and writes them back. updateExistingObjectWithAllAttributes applies an
 * already fetched attribute map to existing nodes without any stamp check.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFProcessUpdatedNodesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFTableInformationServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFProcessUpdatedNodesHelper {

	private ENOIEFGlobalConfigObjectItf globalConfigObject = null;
	private MCADIntegrationSessionData integSessionData	= null;
	private String integrationName = "";
	private ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObjectItf = null;
	/**
	 * Read once from the criteria object in each constructor. It gates the CAD extension intent
	 * and parameter, which apply only at 1.0 or above, so a request at 0.9 gets neither.
	 */
	private float  fProtocolVersion;
	/**
	 * Used by updateIntent to read the table's columns. In the first constructor it is the
	 * session's context, the same one the global config is loaded with.
	 */
	private Context context =null;

	public ENOIEFProcessUpdatedNodesHelper(MCADIntegrationSessionData integSessionData,final String integrationName,final ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObjectItf) throws MCADException, Exception {
	
		this.integSessionData						= integSessionData;
		this.integrationName 						= integrationName;
		this.cadobjDetailsCriteriaObjectItf 		= cadobjDetailsCriteriaObjectItf;
		// The global config comes from the session for this integration name, and updateIntent
		// reads its CAD-to-extension map.
		this.globalConfigObject						= integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), integrationName);
		this.fProtocolVersion						= this.cadobjDetailsCriteriaObjectItf.getProtocalVersion();
		this.context								= integSessionData.getContext();
	}

	/**
	 * This constructor leaves integSessionData null; updateIntent reads the context given here.
	 */
	public ENOIEFProcessUpdatedNodesHelper(Context context,final ENOIEFGlobalConfigObjectItf globalConfigObject,final String integrationName,final ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObjectItf) throws MCADException, Exception {
	
		this.integrationName 						= integrationName;
		this.cadobjDetailsCriteriaObjectItf 		= cadobjDetailsCriteriaObjectItf;
		this.globalConfigObject						= globalConfigObject;
		this.fProtocolVersion						= this.cadobjDetailsCriteriaObjectItf.getProtocalVersion();
		this.context								= context;
	}
	
	public void processUpdatedNodes(final IEFXContext context,final ENOIEFCadobjDetailsCriteriaObjectItf cadobjDetailsCriteriaObject,final List<ENOIEFObjectItf> objList, final Map<String, List<String>> mapStreamTypeAttr) throws Exception{

		// Profiling is optional: with no registry on this thread, prflr stays null and every
		// profiling call below is skipped.
		ProfilerRegistry PrflReg = ProfilerRegistry.getThreadContextInstance();
		Profiler prflr = null;
		if(null != PrflReg) prflr = PrflReg.get(ENOIEFConstants.PROFILING_ENOIEFCADOBJDETAILSHELPER_PROCESSUPDATEDNODES);
		try {

			List<ENOIEFObjectItf> unMatchednodes =  getUnMatchedNodes(context,objList);
			ENOIEFExistingObjectItf enoiefExistingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();

			// The attribute request starts with the criteria's unmatched-nodes intent under
			// IntentInternalAttributes, and updateIntent appends to this same list.
			String sIntent = cadobjDetailsCriteriaObject.getIntent("IntentCODUnmatchedNodesDefault");
			List<String> oList = new ArrayList <String> ();
			oList.add(sIntent);
			Map<String, List<String>> iFlagMap = new HashMap<String, List<String>>();
			iFlagMap.put("IntentInternalAttributes", oList);
			
			iFlagMap = updateIntent(iFlagMap);
			
			// updateIntent must run before this step, because the table-information step copies
			// the AdditionalUserAttributes list that updateIntent fills from the table's custom
			// columns.
			Map<String, Object> iParameter	= populateiParameters();
			updateParameterForGetTableInformation(iFlagMap, iParameter);

			if(null != prflr)prflr.startNested(ENOIEFConstants.PROFILING_ENOIEFEXISTINGOBJECTITF_GETXCADATTRIBUTES);
			// Only the unmatched nodes are sent, so nodes whose stamps already agree cause no
			// attribute fetch.
			Map<String, Map<String, Map<String, Object>>> htXCADAttributes = enoiefExistingObject.getXCADAttributes(context, unMatchednodes, iParameter, mapStreamTypeAttr, iFlagMap);

			// A null or empty result skips every update and only logs. Otherwise stamp-free
			// attributes, revisions and the updated flag go to the unmatched nodes, while user
			// attributes and table attributes are filtered into the full objList.
			if(htXCADAttributes != null && !htXCADAttributes.isEmpty()){
				enoiefExistingObject.updateAttributesWithoutCEStamp(unMatchednodes, htXCADAttributes);
				enoiefExistingObject.updateRevisionInformation(unMatchednodes, htXCADAttributes);
				enoiefExistingObject.setIsUpdatedAttribute(unMatchednodes);
				enoiefExistingObject.filterAndUpdateUserAttributes(htXCADAttributes, objList);
				// Table attributes are written only when the command asked for them, the same flag
				// that made updateIntent collect the table's columns.
				if(cadobjDetailsCriteriaObject.getCommandObject().getTableAttributesValue())
					enoiefExistingObject.updateTableAttributes(objList, htXCADAttributes);
			}else {
				ENOIEFLogger.logError("Warning in retriving XCADAttributes :  return map is null or empty ", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Adds the custom-column list only when table attributes are requested. A missing entry
	 * becomes an empty list, so the key is present in iParameter whenever the flag is set.
	 */
	private void updateParameterForGetTableInformation(final Map<String, List<String>> iFlagMap, Map<String, Object> iParameter) {
		if(cadobjDetailsCriteriaObjectItf.getCommandObject().getTableAttributesValue())
			iParameter.put("AdditionalUserAttributes", iFlagMap.getOrDefault("AdditionalUserAttributes",new ArrayList<String>()));
	}
	
	/**
	 * Returns a new map, which is empty unless the protocol is 1.0 or later and CAD extension
	 * attributes were requested. In that case it carries the requested CAD extension attributes.
	 */
	private Map<String, Object> populateiParameters() {
		Map<String, Object> iParameters = new HashMap<String, Object>();

		if(fProtocolVersion >=  1.0) {
			if(cadobjDetailsCriteriaObjectItf.getCommandObject().isIsCadExtensionAttributesRequested()) {
				iParameters.put("CADExtensionFor3DExpAttributesParameter",this.cadobjDetailsCriteriaObjectItf.getCommandObject().getRequestedCadExtensionAttributes());
			}
		}
		return iParameters;
	}
	
	/**
	 * Extends the intent list in place and returns the same map. Each step reads the list back
	 * with getOrDefault and puts it again, so the entry exists even if it was absent before.
	 */
	private Map<String, List<String>> updateIntent(final Map<String, List<String>> iFlagMap) throws MCADException {

		Map<String, List<String>> htCADMxAttribMap =  globalConfigObject.getCadToExtensionMap();
		if(ENOIEFLogger.isDebugTraceEnabled()) ENOIEFLogger.logDebug("\n*********** htCADMxAttribMap : "+ htCADMxAttribMap); 
		// A non-empty CAD-to-extension map in the global config adds the checkout-after-processing
		// intent. A null or empty map adds nothing.
		if(null !=htCADMxAttribMap  && !htCADMxAttribMap.isEmpty()){
			List<String> intentAttributes = iFlagMap.getOrDefault("IntentInternalAttributes", new ArrayList<String>());
			intentAttributes.add("IntentCheckoutExAfterProcessing");
			iFlagMap.put("IntentInternalAttributes", intentAttributes);
		}

		if(fProtocolVersion >=  1.0) {
			if(cadobjDetailsCriteriaObjectItf.getCommandObject().isIsCadExtensionAttributesRequested()) {
				List<String> intentAttributes = iFlagMap.getOrDefault("IntentInternalAttributes", new ArrayList<String>());
				intentAttributes.add("IntentCadExtensionFor3DEXPERIENCEAttributes");
				iFlagMap.put("IntentInternalAttributes", intentAttributes);
			}
		}
		// For a requested table, each column name is sorted. Known names, matched without regard
		// to case, become internal intents, and any other name is kept as a custom user attribute.
		if(cadobjDetailsCriteriaObjectItf.getCommandObject().getTableAttributesValue()) {
			List<String> intentAttributes = iFlagMap.getOrDefault("IntentInternalAttributes", new ArrayList<String>());
			List<String> additionalAttributes = iFlagMap.getOrDefault("AdditionalUserAttributes", new ArrayList<String>());
			
			String sTableName = cadobjDetailsCriteriaObjectItf.getCommandObject().getTableName();
			ENOIEFTableInformationServicesItf enoiefTableInformationServices	= ENOIEFAppSerFactory.getENOIEFTableInformationServices();
			List<String> alTableAttributeNames = null;
			try {
				// A MatrixException here is only printed, and the loop below then runs on whatever
				// the call left in alTableAttributeNames.
				alTableAttributeNames = enoiefTableInformationServices.attributesList(context, sTableName);
			} catch (MatrixException e) {
				e.printStackTrace();
			}
			
			// Example: the columns Title, lock and Weight add sDisplayedName and sReserved to the
			// intents and put Weight in AdditionalUserAttributes. Repeated column names are added
			// again, not removed.
			for (String attributeName : alTableAttributeNames) {
					if(attributeName.equalsIgnoreCase("Title"))
						intentAttributes.add(ENOIEFConstants.sDisplayedName);
					else if(attributeName.equalsIgnoreCase("Revision"))
						intentAttributes.add(ENOIEFConstants.sRevision);
					else if(attributeName.equalsIgnoreCase("Type"))
						intentAttributes.add(ENOIEFConstants.sExposedType);
					else if(attributeName.equalsIgnoreCase("EnterpriseItemNumber"))
						intentAttributes.add(ENOIEFConstants.sPartNumber);
					else if(attributeName.equalsIgnoreCase("Name"))
						intentAttributes.add(ENOIEFConstants.sInternalIdentifier);
					else if(attributeName.equalsIgnoreCase("Description"))
						intentAttributes.add("Description");
					else if(attributeName.equalsIgnoreCase("CollaborativeSpace"))
						intentAttributes.add(ENOIEFConstants.sProjectTitle);
					else if(attributeName.equalsIgnoreCase("MaturityState"))
						intentAttributes.add(ENOIEFConstants.sMaturityState);
					else if(attributeName.equalsIgnoreCase("Lock"))
						intentAttributes.add(ENOIEFConstants.sReserved);
					else if(attributeName.equalsIgnoreCase("LockedBy"))
						intentAttributes.add(ENOIEFConstants.sReservedByFullName);
					else if(attributeName.equalsIgnoreCase("Filename"))
						intentAttributes.add(ENOIEFConstants.sProjectionFileName);
					else if(attributeName.equalsIgnoreCase("Owner"))
						intentAttributes.add(ENOIEFConstants.sOwner);
					else if(attributeName.equalsIgnoreCase("Organization"))
						intentAttributes.add(ENOIEFConstants.sOrganizationTitle);
					else 
						additionalAttributes.add(attributeName);//for custom attributes
			}
			iFlagMap.put("IntentInternalAttributes", intentAttributes);
			iFlagMap.put("AdditionalUserAttributes", additionalAttributes);
		}
		return iFlagMap;
	}

	/**
	 * Loads database stamps into the given nodes, which are changed in place, and returns a new
	 * list holding the nodes whose request stamp differs from the stored one.
	 */
	public List<ENOIEFObjectItf> getUnMatchedNodes(final IEFXContext context, final List<ENOIEFObjectItf> objLst) throws Exception{
		List<ENOIEFObjectItf> unMatchedNodes  = null;
		try {
			ENOIEFExistingObjectItf enoiefExistingObject = ENOIEFAppSerFactory.getENOIEFExistingObject();
			
			// The delta-nodes intent is used here, not the unmatched-nodes intent that
			// processUpdatedNodes uses later for the attribute fetch.
			String sIntent = cadobjDetailsCriteriaObjectItf.getIntent("IntentGetDeltaNodesDefault");
			List<String> oList = new ArrayList <String> ();
			oList.add(sIntent);
			Map<String, List<String>> iFlagMap = new HashMap<String, List<String>> ();
			iFlagMap.put("IntentInternalAttributes", oList);

			// Each handler gets the same intent map and node list, CE-stamp nodes first and then
			// macro CE-stamp nodes, and fills in database stamps for the nodes it handles.
			for (ENOIEFProcessUpdatedNodesItf enoiefProcessUpdatedNodesItf : ENOIEFServerRecognitionFactory.getProcessedNodesClassList()) {
				enoiefProcessUpdatedNodesItf.updateCEStampFromDB(context, enoiefExistingObject, iFlagMap, objLst);
			}
			
			unMatchedNodes = identifyNodesToUpdate(objLst);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return unMatchedNodes;
	}

	/**
	 * Compares the request stamp with the database stamp by exact string equality. For example,
	 * stamps 17 and 18 put the node in the result and equal stamps leave it out. Input order is
	 * kept.
	 */
	private List<ENOIEFObjectItf> identifyNodesToUpdate(final List<ENOIEFObjectItf> objectList) {

		List<ENOIEFObjectItf> alUnmatchedNodes = new ArrayList<ENOIEFObjectItf>();
		for (ENOIEFObjectItf objectItf : objectList) {
			String sCEStampOutSide = objectItf.getCEStampFromRequest();
			String sCEStampFromDB =	objectItf.getCEStampFromObject();
			if(!sCEStampOutSide.equals(sCEStampFromDB))
				alUnmatchedNodes.add(objectItf);
		}
		return alUnmatchedNodes;
	}	

	/**
	 * No stamp filtering happens here: every handler applies all attributes to every existing
	 * node. Access data is applied only when a map is given, and table attributes are always
	 * updated, with no check of the table flag.
	 */
	public void updateExistingObjectWithAllAttributes(final IEFXContext context,final ENOIEFExistingObjectItf enoiefExistingObject, final Map<String, Map<String, Map<String, Object>>> htXCADAttributes, final List<ENOIEFObjectItf> lstExistingNodes, final Map<String, Map<String, String>> htAccessInfo) throws Exception{

		try {
			for (ENOIEFProcessUpdatedNodesItf enoiefProcessUpdatedNodesItf : ENOIEFServerRecognitionFactory.getProcessedNodesClassList()) {
				enoiefProcessUpdatedNodesItf.updateAllAttributes(enoiefExistingObject,htXCADAttributes,lstExistingNodes);
			}
			if(htAccessInfo != null){
				enoiefExistingObject.updateAccessAttributes(lstExistingNodes, htAccessInfo);
			}

			enoiefExistingObject.updateRevisionInformation(lstExistingNodes, htXCADAttributes);

			enoiefExistingObject.filterAndUpdateUserAttributes(htXCADAttributes, lstExistingNodes);
			
			enoiefExistingObject.updateTableAttributes(lstExistingNodes, htXCADAttributes);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
