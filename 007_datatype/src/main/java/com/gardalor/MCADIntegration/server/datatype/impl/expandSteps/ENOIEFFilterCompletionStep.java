package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves filter objects through the checkout service and adds the results to the input list.
 */
public class ENOIEFFilterCompletionStep extends ENOIEFBaseStep {
	public ENOIEFFilterCompletionStep(ENOIEFCheckoutCriteriaObjectItf p_objCriteria,ENOIEFObjectCheckoutServicesItf objectCheckoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
		super(p_objCriteria,objectCheckoutService,processedObjects);
	}

	/**
	 * Method to identify the filter object and update the list.
	 * @param context The matrix context
	 * @param globalconfigObj ENOIEFGlobalConfigObjectInf: Reference of Configuration object.
	 * @param objectList List of ENOIEFObjectItf: List of ENOIEFObjectItf belongs to type and its class.
	 *
	 * @return List<ENOIEFObjectItf>: List of ENOIEFObjectItf after identifying the filter object.
	 */
	public List<ENOIEFObjectItf> execute(IEFXContext context, List<ENOIEFObjectItf> objectList,ENOIEFGlobalConfigObjectItf globalconfigObj) throws Exception {
		List<ENOIEFObjectItf> finalObjList = new ArrayList<>();

		for(ENOIEFObjectItf filterObj : objectList){
			if(filterObj.isFilterObject()){
				finalObjList.add(filterObj);
			}
		}

		// A list with no filter objects passes through unchanged.
		if(!finalObjList.isEmpty()) {
			// A mix of filter and non-filter objects is the unsupported combination named by this
			// message key.
			if(objectList.size() > finalObjList.size()  ){
				ENOIEFServerException.createException("IEFOnlyFilterObjectsSupported","mcadIntegration.Server.ErrorMessage.FilterUnsupportedCombination",null, new UnsupportedOperationException());
			}

			finalObjList = checkoutService.getFilterResult(context,finalObjList);

			// Results are appended, so the original filter objects remain in the returned list
			// alongside them.
			objectList.addAll(finalObjList);
		}
		return objectList;
	}
}
