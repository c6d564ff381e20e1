/*
 * Marks an object as TYPE_3DEXPERIENCE_LIKE when its "cadorigin" tag is present but empty. The
 * object entry point fills a tag map through the base-class preprocessing, applies the rule to the
 * returned set, and stores that set on the object. The map-based overload applies the same rule
 * and ignores both class maps.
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

/**
 * DataType classifier which classifies an object as 3DEXPERIENCE like when its CAD origin is empty.
 * 
 *
 */
class ENOIEF3DEXPERIENCEType extends ENOIEFClassificationAbs{

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier) {

		Map<String, String> cadTags = new HashMap<String, String>();
		ENOIEFObjectItf enoiefObject = (ENOIEFObjectItf) classifier;
		// set the cadType classification
		Set<String> cadTypeClassification = classifyCadTypePreProcessing((ENOIEFObjectItf) classifier, cadTags);

		// The global configuration is passed along, but the rule below does not consult it.
		classify(globalConfig, cadTypeClassification, cadTags);
		((ENOIEFObjectItf)enoiefObject).setClassification(cadTypeClassification);
	}

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, Set<String> cadClassification,
			Map<String, String> cadTags) {
		String cadorigin = cadTags.get("cadorigin");
		// A missing tag gives null and does not match. For example, "" adds the class, while null
		// or any non-empty origin leaves the set unchanged.
		if(null != cadorigin && cadorigin.equals(""))
			cadClassification.add("TYPE_3DEXPERIENCE_LIKE");
	}

	@Override
	protected Set<String> getClassification() {
		// Lists the single class this classifier can produce.
		Set<String> cAdmin = new HashSet<String>();
		cAdmin.add("TYPE_3DEXPERIENCE_LIKE");
		return cAdmin;
	}

	@Override
	protected void classify(Map<String, ArrayList<String>> typeMap, Map<String, ArrayList<String>> relMap,
			Set<String> cadClassification, Map<String, String> cadTags) {
		String cadorigin = cadTags.get("cadorigin");
		// Same rule as the configuration-based overload. The type and relationship class maps are
		// not read.
		if(null != cadorigin && cadorigin.equals(""))
			cadClassification.add("TYPE_3DEXPERIENCE_LIKE");
	}

}
