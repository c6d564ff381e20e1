/* Stand-in for the host platform's IENOXIEFObjectAuthoringAdapterServices, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.def.v1;

import java.util.List;
import java.util.Map;
import java.util.Set;
import jakarta.json.JsonObject;
import matrix.db.Context;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputJob;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFGraphicProperties;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFMultipleBinderEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFPathEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFRelationType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;

public interface IENOXIEFObjectAuthoringAdapterServices {

	Map<String, String> createInitialObjectsPerType(Context context, Map<IENOXIEFType, Set<String>> objectsPerType, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes, Map<String, Set<String>> aggregatedItems, Map<String, String> mutatedObjectIds, Map<String, Object> parametersAndOutputs) throws Exception;

	Map<String, String> createInitialObjectsFromTemplate(Context context, Map<String, Map<IENOXIEFType, Set<String>>> objectsPerTypePerTemplate, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) throws Exception;

	Map<String, String> createFamilyItemsFromActiveItem(Context context, Map<String, Set<String>> itemsToCreatePerFamily, Map<String, String> activeItemPerFamily, Map<String, IENOXIEFType> typePerObject, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) throws Exception;

	Map<String, Map<String, String>> updateObjects(Context context, Map<String, String> idPerObject, Map<String, IENOXIEFType> typePerObject, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes, Map<String, Set<String>> aggregatedItems, Map<String, Set<String>> existingEmbeddedComponentsPerRoot, Map<String, Object> parametersAndOutputs) throws Exception;

	Map<String, Map<String, String>> reviseObjectsBulk(Context context, List<String> objectIds) throws Exception;

	Map<String, Map<String, String>> duplicateObjectsBulk(Context context, List<String> objectIds) throws Exception;

	Map<String, Map<String, String>> createNewBranchForObjects(Context context, List<String> objectIds) throws Exception;

	void mutate3DExpObjectsToXCAD(Context context, Map<String, String> uuidPerObject) throws Exception;

	void deleteXCADObjects(Context context, List<String> objectIds) throws Exception;

	Map<String, List<String>> reserveXCADExternalIdentifiers(Context context, Map<String, Long> countPerType) throws Exception;

	Map<String, String> lockUnlockObjects(Context context, boolean lock, List<String> objectIds, List<String> documentIds) throws Exception;

	Map<String, String> changeObjectsMaturity(Context context, Map<String, String> statePerObject, Map<String, Object> parameters) throws Exception;

	Map<String, List<String>> changeObjectsCS(Context context, Map<String, String> collabSpacePerObject) throws Exception;

	void createOrUpdateClassification(Context context, Map<String, List<String>> classesPerObject, Map<String, Map<String, Object>> classAttributesPerObject) throws Exception;

	void connectToFolder(Context context, Map<String, List<String>> objectsPerFolder) throws Exception;

	void disconnectFromFolder(Context context, Map<String, List<String>> objectsPerFolder) throws Exception;

	Map<String, String> addXCADInstances(Context context, Map<String, IENOXIEFRelationType> typePerInstance, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) throws Exception;

	Map<String, String> add3DExpInstances(Context context, Map<String, IENOXIEFRelationType> typePerInstance, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) throws Exception;

	Map<String, String> replace3DExpInstances(Context context, Map<String, String> instanceIds, Map<String, Map<String, Object>> internalAttributes) throws Exception;

	Map<String, String> updateOrSplit3DExpInstances(Context context, Map<String, String> instanceIds, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) throws Exception;

	void reorderInstances(Context context, Map<String, String> instanceIds, Map<String, Map<String, Object>> internalAttributes) throws Exception;

	void delete3DExpInstances(Context context, Map<String, String> instanceIds) throws Exception;

	Map<String, String> updateLocalStructure(Context context, Map<String, String> aggregatorPerObject, Map<String, String> consolidatedStamps, Map<String, IENOXIEFRelationType> typePerInstance, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes, Map<String, List<List<String>>> parentPaths, Map<String, Object> parameters) throws Exception;

	Map<String, String> connectBPSDocuments(Context context, Map<String, Map<String, String>> relationAttributes) throws Exception;

	Map<String, Map<IENOXIEFRelationType, String>> addXCADDependencyLinks(Context context, String fromId, Map<String, Map<IENOXIEFRelationType, Map<String, String>>> linksPerTarget) throws Exception;

	void deleteXCADDependencyLinks(Context context, String fromId) throws Exception;

	void deleteXCADDependencyLinks(Context context, List<String> relationIds) throws Exception;

	Map<String, String> addXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, String> fromIdPerConnection, Map<String, String> toIdPerConnection, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) throws Exception;

	Map<String, String> replaceXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, String> fromIdPerConnection, Map<String, String> toIdPerConnection, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) throws Exception;

	void updateXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) throws Exception;

	void deleteXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, String> instanceIds) throws Exception;

	void createInitialMultipleBinders(Context context, Set<IENOXIEFMultipleBinderEntity> binders) throws Exception;

	void updateMultipleBinders(Context context, Set<IENOXIEFMultipleBinderEntity> binders) throws Exception;

	void addOrUpdateFlexiblePositions(Context context, List<IENOXIEFPathEntity> repositionableOccurrences, Map<IENOXIEFPathEntity, String[]> newPositionPerOccurrence) throws Exception;

	void resetFlexiblePositionsStartingWith(Context context, List<IENOXIEFPathEntity> occurrences) throws Exception;

	Map<List<String>, List<String>> addOrUpdateGraphicProperties(Context context, Map<List<String>, IENOXIEFGraphicProperties> propertiesPerPath) throws Exception;

	Map<String, Object> createDerivedOutputJobs(Context context, List<IENOXIEFDerivedOutputJob> jobs, boolean asynchronous) throws Exception;

	Map<String, Object> createDerivedOutputJobsRuleBased(Context context, List<IENOXIEFDerivedOutputJob> jobs, boolean asynchronous) throws Exception;

	void createPostProcessJobs(Context context, JsonObject jobs) throws Exception;
}
