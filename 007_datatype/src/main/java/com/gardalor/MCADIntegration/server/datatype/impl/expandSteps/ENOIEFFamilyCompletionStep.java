/*
 * Links each object of an already built product structure to its family object and rolls the
 * members' selection and download flags up to that family. A first pass groups member cvids under
 * their family cvid. It uses the aggregator node already set on a member, and otherwise asks the
 * checkout service for the family. The service then loads attributes for those families into the
 * same structure. A second pass links members and family in both directions and sets the family's
 * flags. Errors are logged, not thrown, so the structure may come back partly updated.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFFamilyCompletionStep extends ENOIEFBaseStep{

	public ENOIEFFamilyCompletionStep(ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFObjectCheckoutServicesItf objectCheckoutService,ENOIEFProcessedObject processedObjects) throws MCADServerException {
		super(criteriaObject,objectCheckoutService,processedObjects);
	}

	public ENOIEFProductStructureItf execute(IEFXContext context,ENOIEFProductStructureItf productSructure, ENOIEFGlobalConfigObjectItf globalconfigObj) {
		// With no types configured for the family-like class, the whole step is a no-op and the
		// input structure is returned untouched.
		List<String> familyLikeTypes = globalconfigObj.getTypeListForClass("TYPE_FAMILY_LIKE");
		if(null == familyLikeTypes || familyLikeTypes.isEmpty()) {
			ENOIEFLogger.logDebug("******SKIPPING "+ENOIEFFamilyCompletionStep.class.getSimpleName()+"******");
			return  productSructure;
		}
		
		try {
			// Objects that getAllObjectsExcept3DExp leaves out never get linked to a family here.
			List<ENOIEFObjectItf> allObjects = productSructure.getAllObjectsExcept3DExp();
			String familyCvid = null;
			String aggregatedCvid = null;
			ENOIEFObjectItf familyObject;
			//family cvid -> cvids of its members
			Map<String,List<String>> aggregatedCvidMap = new HashMap<>();
			List<String> aggregatedTempCvidList;
			for(ENOIEFObjectItf obj : allObjects) {
				familyObject = obj.getAggregatorNode();
				if(null == familyObject) {
					// Falls back to the service only when no aggregator node is set, so links set
					// by an earlier step are reused as they are.
					familyObject = checkoutService.getFamily(context, obj);
				}
				familyCvid  = null != familyObject ? familyObject.getCvid() : null;
				if(null != familyObject) {
					aggregatedCvid = obj.getCvid(); 
					aggregatedTempCvidList = new ArrayList<>();
					// Example: members A and B of family F give F -> [A, B]; a later member C of F
					// is appended to the same list.
					if(aggregatedCvidMap.containsKey(familyCvid)) {
						aggregatedTempCvidList = aggregatedCvidMap.get(familyCvid);
					}
					aggregatedTempCvidList.add(aggregatedCvid);
					aggregatedCvidMap.put(familyCvid, aggregatedTempCvidList);
				}
			}
			
			Set<String> familyCvids = aggregatedCvidMap.keySet();
			// The second loop finds each family by cvid in productSructure, so this call is
			// expected to put the families into the structure.
			checkoutService.getAttributesAndUpdateProductStructure(context, familyCvids, productSructure, Boolean.TRUE, globalconfigObj);
			
			ENOIEFObjectItf objItf;
			String sSelVal , sDownVal;
			for(String fCvid : familyCvids) {
				familyObject = productSructure.getObject(fCvid);
				aggregatedTempCvidList = aggregatedCvidMap.get(fCvid);
				// Flags are reset for each family and become "true" if any member's flag is "true"
				// in any letter case; members "false" and "TRUE" give a selected family.
				sSelVal = sDownVal = "false";

				for(String aggr : aggregatedTempCvidList) {
					objItf  = productSructure.getObject(aggr);
					objItf.setAggregatorCadid(fCvid);
					objItf.setAggregatorNode(familyObject);
					familyObject.addAggregatedNode(objItf);
					if("true".equalsIgnoreCase(objItf.isSelected())) {
						sSelVal = "true";
					}
					if("true".equalsIgnoreCase(objItf.isDownload())) {
						sDownVal = "true";
					}
				}
				familyObject.setIsSelected(sSelVal);
				familyObject.setIsDownload(sDownVal);
			}
		}catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
		}
		return productSructure;
	}
}
