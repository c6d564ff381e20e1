/*
 * Builds a fresh product structure for the selected objects and their families and marks every
 * loaded object as selected and downloaded. Each object is looked up for a family, and the cvids
 * to load are chosen by the processallitems command value. With "true", family members are removed
 * from the caller's list and only families and family-less objects are loaded. With "false",
 * members are loaded too and pointed at their family. Returns null when no family-like types are
 * configured.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFPreCompletionStepAllItems extends ENOIEFBaseStep{

	public ENOIEFPreCompletionStepAllItems(ENOIEFCheckoutCriteriaObjectItf criteriaObject,	ENOIEFObjectCheckoutServicesItf objectCheckoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
		super(criteriaObject,objectCheckoutService, processedObjects);
	}

	/**
	 * Method to get attributes of selected objects.
	 * @param context The matrix context
	 * @param globalconfigObj ENOIEFGlobalConfigObjectInf: Reference of Configuration object.
	 * @param objectList List of ENOIEFObjectItf: List of ENOIEFObjectItf belongs to type and its class.
	 *
	 * @return ENOIEFProductStructureItf: product structure holding the selected objects and their families.
	 */
	@SuppressWarnings("unchecked")
	public ENOIEFProductStructureItf execute(IEFXContext context, List<ENOIEFObjectItf> objectList,ENOIEFGlobalConfigObjectItf globalconfigObj) {
		// Passed to the service still null, so the service is expected to create and return the
		// structure.
		ENOIEFProductStructureItf productSructure = null;
		try {
			List<String> familyLikeTypes = globalconfigObj.getTypeListForClass("TYPE_FAMILY_LIKE");
			if(null == familyLikeTypes || familyLikeTypes.isEmpty()) {
				return null;
			}
			
			String processallitems = criteriaObject.getCommandObject().getProcessallitems();
			// Held in a set so removeAll below can drop each member from the caller's list in one
			// call.
			Set<ENOIEFObjectItf> finalList = new HashSet<>(); //Items that belong to a family; removed from the list if processallitems is true
			Set<String> objectsToBeUpdated = new HashSet<>();
			
			Map<String,String> cvidMap = new HashMap<>(); //<Member CVID , Aggregator CVID>
			Set<String> itemCvids = new HashSet<>();  
			Set<String> mappedCvids = new HashSet<>();
			
			ENOIEFObjectItf familyObject;
			String familyCvid = null;
			String itemCvid = null;
			for(ENOIEFObjectItf obj : objectList) {
				familyObject = checkoutService.getFamily(context, obj);
				if(null != familyObject) {
					familyCvid = familyObject.getCvid();
					itemCvid = obj.getCvid();
					mappedCvids.add(familyCvid);
					itemCvids.add(itemCvid);
					cvidMap.put(itemCvid, familyCvid);
					finalList.add(obj);
				} else {
					// An object with no family stands for itself, so it is always loaded.
					mappedCvids.add(obj.getCvid());
				}
			}
			
			objectsToBeUpdated.addAll(mappedCvids);
			// Example: A in family F and B with no family give mappedCvids {F, B}; "false" adds A,
			// giving {F, B, A}; "true" or any other value keeps {F, B}.
			if(null != processallitems && "false".equalsIgnoreCase(processallitems)) {
				objectsToBeUpdated.addAll(itemCvids);
			}
			
			if(null != processallitems && "true".equalsIgnoreCase(processallitems)) {
				// This changes the caller's list in place, so later steps no longer see the family
				// members.
				objectList.removeAll(finalList);
			}
			// The returned structure replaces the local null reference; if the service returns
			// null, the loop below throws and is rethrown unchecked.
			productSructure = checkoutService.getAttributesAndUpdateProductStructure(context, objectsToBeUpdated, productSructure, Boolean.FALSE, globalconfigObj);
			for(ENOIEFObjectItf obj : (List<ENOIEFObjectItf>) (List) productSructure.getObjectList(objectsToBeUpdated)) {
				if(null != processallitems && "false".equalsIgnoreCase(processallitems)) {
					String cvid = obj.getCvid();
					// Only members found in this call have a mapping; families and family-less
					// objects keep their aggregator unset.
					if(cvidMap.keySet().contains(cvid)) {
						obj.setAggregatorCadid(cvidMap.get(cvid));
					}
				}
				// Every loaded object is marked selected and downloaded, families as well as plain
				// objects.
				obj.setIsDownload("true");
				obj.setIsSelected("true");
			}
			
		} catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
			// Wraps the error so callers get an unchecked exception with the same message and
			// cause.
			throw new RuntimeException(e.getMessage(), e);
		}

		return productSructure;
	}
}
