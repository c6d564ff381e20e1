/* Stand-in for the host platform's IENOXIEFObjectNavigationAdapterServices implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.List;
import java.util.Map;
import java.util.Set;
import jakarta.json.JsonObject;
import matrix.db.Context;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFGraphicProperties;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFMultipleBinderEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFObjectEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFRelationType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;

/** Navigation over the one store; a method throws until a job needs it for real. */
final class ENOXIEFObjectNavigationAdapter implements IENOXIEFObjectNavigationAdapterServices {

	@Override
	public String getCADOriginFromXCADIntegrationName(String xcadIntegrationName) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getCADOriginFromXCADIntegrationName");
	}

	@Override
	public String getDerivedFormatAsJson(Context context, String ruleList, String ruleType) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getDerivedFormatAsJson");
	}

	@Override
	public Map<String, Map<String, Map<String, String>>> getAttributesNativeInfosFromNativeName(Context context, Map<String, Set<String>> attributesWithNativeNamePerExposedType) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getAttributesNativeInfosFromNativeName");
	}

	@Override
	public JsonObject getNlsStateName(Context context, String stateAddress) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getNlsStateName");
	}

	@Override
	public Map<String, List<Map<String, String>>> searchObjectIdentifiersFromTNR(Context context, Map<String, Map<String, String>> requestedObjects) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.searchObjectIdentifiersFromTNR");
	}

	@Override
	public Map<String, Map<String, Object>> searchObjectIdentifiers(Context context, List<String> types, Map<String, String> searchCriteria, boolean caseSensitive) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.searchObjectIdentifiers");
	}

	@Override
	public Map<String, List<Map<String, String>>> getXCADTemplate(Context context, Set<String> cadTypes) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADTemplate");
	}

	@Override
	public Map<String, String> getObjectIdsFromImportIds(Context context, List<String> importIds, String importSource) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getObjectIdsFromImportIds");
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> getXCADAttributes(Context context, List<List<String>> objectIds, Map<String, List<String>> userAttributes, Map<String, Object> parameters) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADAttributes");
	}

	@Override
	public Map<String, Map<String, String>> getXCADObjectsAccess(Context context, List<String> objectIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADObjectsAccess");
	}

	@Override
	public Map<String, String> getXCADRelationsStamp(Context context, List<String> relationIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADRelationsStamp");
	}

	@Override
	public Map<String, Object> getXCADRelationsStampANDStatus(Context context, List<String> relationIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADRelationsStampANDStatus");
	}

	@Override
	public String getXCADObjectFirstRevisionLabel(Context context, String type) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADObjectFirstRevisionLabel");
	}

	@Override
	public Map<String, List<Map<String, String>>> getXCADFolderInfo(Context context, List<String> objectIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADFolderInfo");
	}

	@Override
	public Map<String, Object> expandXCADStructure(Context context, Set<String> objectIds, int expandLevel) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.expandXCADStructure");
	}

	@Override
	public Map<String, Object> expandXCADStructure(Context context, Set<String> objectIds, int expandLevel, List<String> objectTypes) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.expandXCADStructure");
	}

	@Override
	public Map<String, Object> executeExpandFilter(Context context, Set<String> filterIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.executeExpandFilter");
	}

	@Override
	public Map<String, Map<String, Map<String, Map<String, Object>>>> completeXCADDependencyLinksWithAttributes(Context context, List<String> objectIds, List<IENOXIEFRelationType> links) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.completeXCADDependencyLinksWithAttributes");
	}

	@Override
	public Map<String, Object> completeBasedOnXCADGenericType(Context context, Map<IENOXIEFType, Set<String>> objectIdsPerType, int expandLevel, Set<IENOXIEFRelationType> links, Set<IENOXIEFType> types) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.completeBasedOnXCADGenericType");
	}

	@Override
	public Map<IENOXIEFObjectEntity, List<IENOXIEFMultipleBinderEntity>> completeMultipleBinders(Context context, Set<IENOXIEFObjectEntity> aggregators) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.completeMultipleBinders");
	}

	@Override
	public String getXCADFamily(Context context, String itemId) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADFamily");
	}

	@Override
	public String getXCADFamilyActiveItem(Context context, String itemId) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADFamilyActiveItem");
	}

	@Override
	public Set<String> getXCADFamilyItems(Context context, String itemId) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADFamilyItems");
	}

	@Override
	public Map<String, Boolean> isEC(Context context, List<String> objectIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.isEC");
	}

	@Override
	public Map<String, List<String>> getXCADECs(Context context, List<String> objectIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getXCADECs");
	}

	@Override
	public Map<String, Boolean> compareConsolidatedStampWithPathsAndReturnDiffInfo(Context context, Map<String, List<List<String>>> parentWithPaths, Map<String, String> parentWithRootIds, Map<String, String> rootIdWithConsolidatedStamp) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.compareConsolidatedStampWithPathsAndReturnDiffInfo");
	}

	@Override
	public List<String> compareConsolidatedStampWithPaths(Context context, Map<String, List<List<String>>> parentWithPaths, Map<String, String> parentWithRootIds, Map<String, String> rootIdWithConsolidatedStamp) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.compareConsolidatedStampWithPaths");
	}

	@Override
	public Map<List<String>, IENOXIEFGraphicProperties> getGraphicPropertiesBulk(Context context, List<List<String>> paths) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getGraphicPropertiesBulk");
	}

	@Override
	public Map<String, List<Map<?, ?>>> getDerivedOutputAndJobDetails(Context context, Map<String, List<String>> objectIdsPerType, boolean asynchronous) {
		throw new UnsupportedOperationException("IENOXIEFObjectNavigationAdapterServices.getDerivedOutputAndJobDetails");
	}
}
