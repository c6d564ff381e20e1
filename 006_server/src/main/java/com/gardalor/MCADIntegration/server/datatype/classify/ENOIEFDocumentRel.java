/*
 * Marks CAD relationships that the configuration or the relationship class map puts in the BPS
 * document class, giving them that class and the CAD model relationship class. The relationship
 * entry point gathers the relationship name and existing classes through the base-class
 * preprocessing, runs the configuration check, and stores the set back on the relationship.
 */
package com.gardalor.MCADIntegration.server.datatype.classify;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassifierItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ENOIEFDocumentRel extends ENOIEFClassificationAbs {

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf iefGlobalConfig,
			ENOIEFClassifierItf iefClassifierRelItf) {
		Map<String, String> verbAttrs = new HashMap<String, String>();
		ENOIEFRelItf iefRelObj = (ENOIEFRelItf) iefClassifierRelItf;
		Set<String> verbCADType = classifyRelPreProcessing(iefRelObj,
				verbAttrs);
		classify(iefGlobalConfig, verbCADType, verbAttrs);
		iefRelObj.setClassification(verbCADType);
	}

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf iefGlobalConfig,
			Set<String> verbCADType, Map<String, String> verbAttrs) {
		String cadName = verbAttrs.get("type");
		// A null or empty name returns before the configuration is asked; a name outside the class
		// adds nothing and leaves the set unchanged.
		if(null != cadName && !cadName.equals("") && iefGlobalConfig.isCADRelOfThisClass(CLASS_REL_BPS_DOCUMENT_LIKE,
				cadName)) {
			verbCADType.add(CLASS_REL_BPS_DOCUMENT_LIKE);
			verbCADType.add(CLASS_REL_CADMODEL_LIKE);
		}
	}

	@Override
	protected Set<String> getClassification() {
		Set<String> clazzs = new HashSet<String>();
		clazzs.add(CLASS_REL_BPS_DOCUMENT_LIKE);
		clazzs.add(CLASS_REL_CADMODEL_LIKE);
		return clazzs;
	}

	@Override
	protected void classify(
			Map<String, ArrayList<String>> typeClassificationMap,
			Map<String, ArrayList<String>> relClassificationMap,
			Set<String> verbCADType, Map<String, String> extraRelParam) {
		String cadName = extraRelParam.get("type");
		// Only relClassificationMap is read, so typeClassificationMap may be null; cadName must be
		// a key of relClassificationMap because isCADRelOfThisClass calls contains on its entry.
		if(null != cadName && !cadName.equals("") && isCADRelOfThisClass(relClassificationMap, CLASS_REL_BPS_DOCUMENT_LIKE,
				cadName)) {
			verbCADType.add(CLASS_REL_BPS_DOCUMENT_LIKE);
			verbCADType.add(CLASS_REL_CADMODEL_LIKE);
		}
	}

}
