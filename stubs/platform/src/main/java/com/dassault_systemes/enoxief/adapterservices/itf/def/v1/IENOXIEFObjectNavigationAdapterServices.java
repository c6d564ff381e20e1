/* Stand-in for the host platform's IENOXIEFObjectNavigationAdapterServices, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def.v1;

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

public interface IENOXIEFObjectNavigationAdapterServices {

	String getCADOriginFromXCADIntegrationName(String xcadIntegrationName) throws Exception;

	String getDerivedFormatAsJson(Context context, String ruleList, String ruleType) throws Exception;

	Map<String, Map<String, Map<String, String>>> getAttributesNativeInfosFromNativeName(Context context, Map<String, Set<String>> attributesWithNativeNamePerExposedType) throws Exception;

	JsonObject getNlsStateName(Context context, String stateAddress) throws Exception;

	Map<String, List<Map<String, String>>> searchObjectIdentifiersFromTNR(Context context, Map<String, Map<String, String>> requestedObjects) throws Exception;

	Map<String, Map<String, Object>> searchObjectIdentifiers(Context context, List<String> types, Map<String, String> searchCriteria, boolean caseSensitive) throws Exception;

	Map<String, List<Map<String, String>>> getXCADTemplate(Context context, Set<String> cadTypes) throws Exception;

	Map<String, String> getObjectIdsFromImportIds(Context context, List<String> importIds, String importSource) throws Exception;

	Map<String, Map<String, Map<String, Object>>> getXCADAttributes(Context context, List<List<String>> objectIds, Map<String, List<String>> userAttributes, Map<String, Object> parameters) throws Exception;

	Map<String, Map<String, String>> getXCADObjectsAccess(Context context, List<String> objectIds) throws Exception;

	Map<String, String> getXCADRelationsStamp(Context context, List<String> relationIds) throws Exception;

	Map<String, Object> getXCADRelationsStampANDStatus(Context context, List<String> relationIds) throws Exception;

	String getXCADObjectFirstRevisionLabel(Context context, String type) throws Exception;

	Map<String, List<Map<String, String>>> getXCADFolderInfo(Context context, List<String> objectIds) throws Exception;

	Map<String, Object> expandXCADStructure(Context context, Set<String> objectIds, int expandLevel) throws Exception;

	Map<String, Object> expandXCADStructure(Context context, Set<String> objectIds, int expandLevel, List<String> objectTypes) throws Exception;

	Map<String, Object> executeExpandFilter(Context context, Set<String> filterIds) throws Exception;

	Map<String, Map<String, Map<String, Map<String, Object>>>> completeXCADDependencyLinksWithAttributes(Context context, List<String> objectIds, List<IENOXIEFRelationType> links) throws Exception;

	Map<String, Object> completeBasedOnXCADGenericType(Context context, Map<IENOXIEFType, Set<String>> objectIdsPerType, int expandLevel, Set<IENOXIEFRelationType> links, Set<IENOXIEFType> types) throws Exception;

	Map<IENOXIEFObjectEntity, List<IENOXIEFMultipleBinderEntity>> completeMultipleBinders(Context context, Set<IENOXIEFObjectEntity> aggregators) throws Exception;

	String getXCADFamily(Context context, String itemId) throws Exception;

	String getXCADFamilyActiveItem(Context context, String itemId) throws Exception;

	Set<String> getXCADFamilyItems(Context context, String itemId) throws Exception;

	Map<String, Boolean> isEC(Context context, List<String> objectIds) throws Exception;

	Map<String, List<String>> getXCADECs(Context context, List<String> objectIds) throws Exception;

	Map<String, Boolean> compareConsolidatedStampWithPathsAndReturnDiffInfo(Context context, Map<String, List<List<String>>> parentWithPaths, Map<String, String> parentWithRootIds, Map<String, String> rootIdWithConsolidatedStamp) throws Exception;

	List<String> compareConsolidatedStampWithPaths(Context context, Map<String, List<List<String>>> parentWithPaths, Map<String, String> parentWithRootIds, Map<String, String> rootIdWithConsolidatedStamp) throws Exception;

	Map<List<String>, IENOXIEFGraphicProperties> getGraphicPropertiesBulk(Context context, List<List<String>> paths) throws Exception;

	Map<String, List<Map<?, ?>>> getDerivedOutputAndJobDetails(Context context, Map<String, List<String>> objectIdsPerType, boolean asynchronous) throws Exception;
}
