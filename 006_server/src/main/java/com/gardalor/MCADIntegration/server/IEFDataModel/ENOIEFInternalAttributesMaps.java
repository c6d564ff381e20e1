/*
 * Supplies fixed attribute-name mappings from connector names to adapter names, and can invert
 * such a map for the reverse direction. Each call builds a new map, so callers may change the
 * result freely.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFInternalAttributesMapsItf;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class ENOIEFInternalAttributesMaps implements ENOIEFInternalAttributesMapsItf {

	@Override
	public HashMap<String, String> getMapOfInternalAttriConnectorAttriToAdapterAttri() {
		HashMap<String, String> mapInternalAttri = new HashMap<String, String>();
		mapInternalAttri.put("Orientation", ENOXIEFConstants.sWorldOrientation);
		return mapInternalAttri;
	}

	@Override
	public HashMap<String, String> getMapOfInternalAttriAdapterAttriToConnectorAttri(Map<String, String> inputMap) {
		HashMap<String, String> revMap = new HashMap<String, String>();
		// Swaps keys and values, so Orientation mapped to its adapter name becomes the adapter
		// name mapped to Orientation. Collectors.toMap throws when two input entries share a value
		// or when an input key is null.
		Map<String, String> r = inputMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
		revMap = (HashMap<String, String>) r;
		return revMap;
	}

	@Override
	public HashMap<String, String> getMapOfInternalAttriConnectorAttriToAdapterAttriForNonPS() {
		HashMap<String, String> mapInternalAttri = new HashMap<String, String>();

		mapInternalAttri.put("commission", ENOXIEFConstants.sXCADePlanProjectCommission);
		mapInternalAttri.put("drawingnumber", ENOXIEFConstants.sXCADePlanProjectDrawingNumber);
		mapInternalAttri.put("originator", ENOXIEFConstants.sXCADePlanProjectCreator);
		mapInternalAttri.put("customername", ENOXIEFConstants.sXCADePlanProjectCustomerName);
		mapInternalAttri.put("persistencytype", ENOXIEFConstants.sXCADTemplatePersistencyType);
		mapInternalAttri.put("cadinfo", ENOXIEFConstants.sXCADTemplateCadInfo);
		return mapInternalAttri;
	}

}
