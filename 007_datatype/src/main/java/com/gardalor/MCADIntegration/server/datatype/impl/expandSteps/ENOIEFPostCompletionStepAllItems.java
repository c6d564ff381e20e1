/*
 * When the command asks for all items to be processed, looks up every family item for each object
 * in the structure and copies each object's download and selection flags, and its cvid as
 * aggregator, onto those items. The items' attributes are loaded into the structure before the
 * flags are copied. Unlike the other completion steps here, errors are logged and rethrown
 * unchecked.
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

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFPostCompletionStepAllItems extends ENOIEFBaseStep{

	public ENOIEFPostCompletionStepAllItems(ENOIEFCheckoutCriteriaObjectItf criteriaObject,ENOIEFObjectCheckoutServicesItf objectCheckoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
		super(criteriaObject,objectCheckoutService,processedObjects);
	}

	@SuppressWarnings("unchecked")
	public ENOIEFProductStructureItf execute(IEFXContext context, ENOIEFProductStructureItf productSructure,ENOIEFGlobalConfigObjectItf globalconfigObj) {
		try {
			List<String> familyLikeTypes = globalconfigObj.getTypeListForClass("TYPE_FAMILY_LIKE");
			if(null == familyLikeTypes || familyLikeTypes.isEmpty()){
				// Returns null, not the input structure, when no family-like types are configured.
				return null;
			}

			String processallitems = criteriaObject.getCommandObject().getProcessallitems();
			// Any value other than "true", in any letter case, skips all processing and returns
			// the structure unchanged.
			if("true".equalsIgnoreCase(processallitems)) {
				List<ENOIEFObjectItf> allObjects = productSructure.getAllObjectsExcept3DExp();
				List<ENOIEFObjectItf> allObjectsItf;
				//family cvid -> cvids of all its items
				Map<String,Set<String>> aggregatorItemMap = new HashMap<>();
				Set<String> cvids;
				for(ENOIEFObjectItf obj : allObjects) {
					allObjectsItf =  checkoutService.getFamilyAllItem(context, obj);
					cvids = new HashSet<>();
					for(ENOIEFObjectItf obj1: allObjectsItf) {
						cvids.add(obj1.getCvid());
					}
					// The key is the object's own cvid, so familyCvids below holds every visited
					// object, and a repeated cvid keeps only the last item set.
					aggregatorItemMap.put(obj.getCvid(), cvids);
				}
				Set<String> familyCvids = aggregatorItemMap.keySet();
				Collection<Set<String>> setItems = aggregatorItemMap.values();
				// Identical item sets from several objects collapse to one before they are merged,
				// and the union also removes duplicate cvids across sets.
				Set<Set<String>> uniqueSetItems = new HashSet<>(setItems);
				Set<String> aggregatedCvids = new HashSet<>();
				for(Set<String> uniqueSet:uniqueSetItems) {
					aggregatedCvids.addAll(uniqueSet);
				}
				// Items must be present in productSructure before getObjectList below can find
				// them to update.
				checkoutService.getAttributesAndUpdateProductStructure(context, aggregatedCvids, productSructure, Boolean.TRUE, globalconfigObj);
				
				List<ENOIEFObjectItf> objectList = (List<ENOIEFObjectItf>) (List) productSructure.getObjectList(familyCvids);
				String familyObjCvid;
				String sDownVal , sSelVal;
				for(ENOIEFObjectItf familyItf: objectList) {
					familyObjCvid = familyItf.getCvid();
					// The object's current flags are copied onto each of its items. Example: an
					// object with download "true" and select "false" passes exactly those values
					// down.
					sDownVal = familyItf.isDownload();
					sSelVal = familyItf.isSelected();
					// Reassigning objectList here does not change the outer loop, whose iterator
					// was taken from the first list.
					objectList = (List<ENOIEFObjectItf>) (List) productSructure.getObjectList(aggregatorItemMap.get(familyObjCvid));
					for(ENOIEFObjectItf objItf: objectList) {
						objItf.setAggregatorCadid(familyObjCvid);
						objItf.setIsDownload(sDownVal);
						objItf.setIsSelected(sSelVal);
					}
				}
			}
		} catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
			// Rethrowing unchecked makes a failure here stop the caller rather than being silently
			// logged.
			throw new RuntimeException(e.getMessage(), e);
		}
		return productSructure;
	}
}
