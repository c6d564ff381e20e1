package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replaces items that have a family active item with that active item, recording which item each
 * one replaced.
 */
public class ENOIEFFamilyItemCompletionStep extends ENOIEFBaseStep{

	public ENOIEFFamilyItemCompletionStep(ENOIEFCheckoutCriteriaObjectItf criteriaObject,ENOIEFObjectCheckoutServicesItf objectCheckoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
		super(criteriaObject, objectCheckoutService, processedObjects);
	}

	/**
	 * Method to get family active item and update the list.
	 * @param context The matrix context
	 * @param globalconfigObj ENOIEFGlobalConfigObjectInf: Reference of Configuration object.
	 * @param objectList List of ENOIEFObjectItf: List of ENOIEFObjectItf belongs to type and its class.
	 * @param familyActiveItemMap Map<String,ENOIEFObjectItf> : filled with family active item cvid to the item it replaces
	 *
	 * @return List<ENOIEFObjectItf>: List of ENOIEFObjectItf with items replaced by their family active items.
	 */
	public List<ENOIEFObjectItf> execute(IEFXContext context, List<ENOIEFObjectItf> objectList,ENOIEFGlobalConfigObjectItf globalconfigObj, Map<String,ENOIEFObjectItf> familyActiveItemMap) {
		try {
			List<String> familyLikeTypes = globalconfigObj.getTypeListForClass("TYPE_FAMILY_LIKE");
			if(null != familyLikeTypes && !familyLikeTypes.isEmpty()) {
				ENOIEFObjectItf familyActiveObject;
				Map<String,ENOIEFObjectItf> newFamilyActiveItemMap = new HashMap<>();
				Map<String,ENOIEFObjectItf> itemListMap = new HashMap<>();
				String cvid;
				for(ENOIEFObjectItf item: objectList) {
					// Items without an active item stay in the list untouched.
					familyActiveObject = checkoutService.getFamilyActiveItem(context, item);
					if(null != familyActiveObject) {
						cvid = item.getCvid();
						newFamilyActiveItemMap.put(cvid, familyActiveObject);
						itemListMap.put(cvid, item);
					}
				}
				Set<String> keySet = newFamilyActiveItemMap.keySet();
				ENOIEFObjectItf familyItem;
				ENOIEFObjectItf item;
				boolean isPresent;
				for(String key:keySet) {
					familyItem = newFamilyActiveItemMap.get(key);
					item = itemListMap.get(key);
					// The list is only changed after the first loop, which avoids modifying it
					// while iterating over it.
					objectList.remove(item);
					isPresent = false;
					// From here on the key is the active item's cvid, not the replaced item's; the
					// caller's map is keyed this way.
					key = familyItem.getCvid();
					familyActiveItemMap.put(key, item);
					//Checking if family item is present in the list; If yes then dont add else add this family item to the list.
					for(ENOIEFObjectItf finalItem: objectList) {
						if(key.equalsIgnoreCase(finalItem.getCvid())) {
							isPresent = true;
							break;
						}
					}
					if(!isPresent) {
						objectList.add(familyItem);
					}
				}
			} else {
				return objectList;
			}
		}catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
		}
		return objectList;
	}

}
