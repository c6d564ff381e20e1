/*
 * Tags objects whose CAD type belongs to the BPS document class. As in the CAD model classifier,
 * the object entry point runs the configuration check twice with one attribute map. The first pass
 * is on the CAD type, falling back to the type from the database when the object's own is empty,
 * and the second is on the stream kind; each set is stored on the object.
 */
package com.gardalor.MCADIntegration.server.datatype.classify;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassifierItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ENOIEFDocumentType extends ENOIEFClassificationAbs {

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf iefGlobalConfig,
			ENOIEFClassifierItf iefClassifierItf) {
		Map<String, String> objAttrs = new HashMap<String, String>();
		ENOIEFObjectItf iefObj = (ENOIEFObjectItf) iefClassifierItf;

		Set<String> objCADType = classifyCadTypePreProcessing(iefObj,
				objAttrs);
		classify(iefGlobalConfig, objCADType, objAttrs);
		iefObj.setClassification(objCADType);

		Set<String> fileFormat = classifyStreamKindTypePreProcessing(iefObj,
				objAttrs);
		classify(iefGlobalConfig, fileFormat, objAttrs);
		iefObj.setStreamKindClassification(fileFormat);

	}

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf iefGlobalConfig,
			Set<String> objCADType, Map<String, String> objAttrs) {
		String cadType = objAttrs.get("type");
		if(null == cadType || cadType.equals("")) {
			return;
		}
		// There is no branch chain: membership adds just this one class, and classes already in
		// the set stay.
		if(iefGlobalConfig.isTypeOfClass(cadType,
				CLASS_TYPE_BPS_DOCUMENT_LIKE)) {
			objCADType.add(CLASS_TYPE_BPS_DOCUMENT_LIKE);
		}
	}

	@Override
	protected Set<String> getClassification() {
		Set<String> classifications = new HashSet<String>();
		classifications.add(CLASS_TYPE_BPS_DOCUMENT_LIKE);

		return classifications;
	}

	@Override
	protected void classify(
			Map<String, ArrayList<String>> typeClassificationMap,
			Map<String, ArrayList<String>> relClassificationMap,
			Set<String> objCADType, Map<String, String> extraObjParam) {
		String cadType = extraObjParam.get("type");
		if(null == cadType || cadType.equals("")) {
			return;
		}
		// cadType must be a key of typeClassificationMap, since isTypeOfClass calls contains on
		// its entry.
		if(isTypeOfClass(typeClassificationMap, cadType,
				CLASS_TYPE_BPS_DOCUMENT_LIKE)) {
			objCADType.add(CLASS_TYPE_BPS_DOCUMENT_LIKE);
		}
	}

}
