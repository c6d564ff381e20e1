/* Stand-in for the host platform's IENOXIEFObjectAuthoringAdapterServices implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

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
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;

/** Authoring on the one store; a method throws until a job needs it for real. */
final class ENOXIEFObjectAuthoringAdapter implements IENOXIEFObjectAuthoringAdapterServices {

	@Override
	public Map<String, String> createInitialObjectsPerType(Context context, Map<IENOXIEFType, Set<String>> objectsPerType, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes, Map<String, Set<String>> aggregatedItems, Map<String, String> mutatedObjectIds, Map<String, Object> parametersAndOutputs) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.createInitialObjectsPerType");
	}

	@Override
	public Map<String, String> createInitialObjectsFromTemplate(Context context, Map<String, Map<IENOXIEFType, Set<String>>> objectsPerTypePerTemplate, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.createInitialObjectsFromTemplate");
	}

	@Override
	public Map<String, String> createFamilyItemsFromActiveItem(Context context, Map<String, Set<String>> itemsToCreatePerFamily, Map<String, String> activeItemPerFamily, Map<String, IENOXIEFType> typePerObject, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.createFamilyItemsFromActiveItem");
	}

	@Override
	public Map<String, Map<String, String>> updateObjects(Context context, Map<String, String> idPerObject, Map<String, IENOXIEFType> typePerObject, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes, Map<String, Set<String>> aggregatedItems, Map<String, Set<String>> existingEmbeddedComponentsPerRoot, Map<String, Object> parametersAndOutputs) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.updateObjects");
	}

	@Override
	public Map<String, Map<String, String>> reviseObjectsBulk(Context context, List<String> objectIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.reviseObjectsBulk");
	}

	@Override
	public Map<String, Map<String, String>> duplicateObjectsBulk(Context context, List<String> objectIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.duplicateObjectsBulk");
	}

	@Override
	public Map<String, Map<String, String>> createNewBranchForObjects(Context context, List<String> objectIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.createNewBranchForObjects");
	}

	@Override
	public void mutate3DExpObjectsToXCAD(Context context, Map<String, String> uuidPerObject) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.mutate3DExpObjectsToXCAD");
	}

	@Override
	public void deleteXCADObjects(Context context, List<String> objectIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.deleteXCADObjects");
	}

	@Override
	public Map<String, List<String>> reserveXCADExternalIdentifiers(Context context, Map<String, Long> countPerType) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.reserveXCADExternalIdentifiers");
	}

	@Override
	public Map<String, String> lockUnlockObjects(Context context, boolean lock, List<String> objectIds, List<String> documentIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.lockUnlockObjects");
	}

	@Override
	public Map<String, String> changeObjectsMaturity(Context context, Map<String, String> statePerObject, Map<String, Object> parameters) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.changeObjectsMaturity");
	}

	@Override
	public Map<String, List<String>> changeObjectsCS(Context context, Map<String, String> collabSpacePerObject) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.changeObjectsCS");
	}

	@Override
	public void createOrUpdateClassification(Context context, Map<String, List<String>> classesPerObject, Map<String, Map<String, Object>> classAttributesPerObject) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.createOrUpdateClassification");
	}

	@Override
	public void connectToFolder(Context context, Map<String, List<String>> objectsPerFolder) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.connectToFolder");
	}

	@Override
	public void disconnectFromFolder(Context context, Map<String, List<String>> objectsPerFolder) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.disconnectFromFolder");
	}

	@Override
	public Map<String, String> addXCADInstances(Context context, Map<String, IENOXIEFRelationType> typePerInstance, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.addXCADInstances");
	}

	@Override
	public Map<String, String> add3DExpInstances(Context context, Map<String, IENOXIEFRelationType> typePerInstance, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.add3DExpInstances");
	}

	@Override
	public Map<String, String> replace3DExpInstances(Context context, Map<String, String> instanceIds, Map<String, Map<String, Object>> internalAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.replace3DExpInstances");
	}

	@Override
	public Map<String, String> updateOrSplit3DExpInstances(Context context, Map<String, String> instanceIds, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.updateOrSplit3DExpInstances");
	}

	@Override
	public void reorderInstances(Context context, Map<String, String> instanceIds, Map<String, Map<String, Object>> internalAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.reorderInstances");
	}

	@Override
	public void delete3DExpInstances(Context context, Map<String, String> instanceIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.delete3DExpInstances");
	}

	@Override
	public Map<String, String> updateLocalStructure(Context context, Map<String, String> aggregatorPerObject, Map<String, String> consolidatedStamps, Map<String, IENOXIEFRelationType> typePerInstance, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes, Map<String, List<List<String>>> parentPaths, Map<String, Object> parameters) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.updateLocalStructure");
	}

	@Override
	public Map<String, String> connectBPSDocuments(Context context, Map<String, Map<String, String>> relationAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.connectBPSDocuments");
	}

	@Override
	public Map<String, Map<IENOXIEFRelationType, String>> addXCADDependencyLinks(Context context, String fromId, Map<String, Map<IENOXIEFRelationType, Map<String, String>>> linksPerTarget) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.addXCADDependencyLinks");
	}

	@Override
	public void deleteXCADDependencyLinks(Context context, String fromId) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.deleteXCADDependencyLinks");
	}

	@Override
	public void deleteXCADDependencyLinks(Context context, List<String> relationIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.deleteXCADDependencyLinks");
	}

	@Override
	public Map<String, String> addXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, String> fromIdPerConnection, Map<String, String> toIdPerConnection, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.addXCADGenericLinksPerType");
	}

	@Override
	public Map<String, String> replaceXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, String> fromIdPerConnection, Map<String, String> toIdPerConnection, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.replaceXCADGenericLinksPerType");
	}

	@Override
	public void updateXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.updateXCADGenericLinksPerType");
	}

	@Override
	public void deleteXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, String> instanceIds) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.deleteXCADGenericLinksPerType");
	}

	@Override
	public void createInitialMultipleBinders(Context context, Set<IENOXIEFMultipleBinderEntity> binders) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.createInitialMultipleBinders");
	}

	@Override
	public void updateMultipleBinders(Context context, Set<IENOXIEFMultipleBinderEntity> binders) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.updateMultipleBinders");
	}

	@Override
	public void addOrUpdateFlexiblePositions(Context context, List<IENOXIEFPathEntity> repositionableOccurrences, Map<IENOXIEFPathEntity, String> newPositionPerOccurrence) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.addOrUpdateFlexiblePositions");
	}

	@Override
	public void resetFlexiblePositionsStartingWith(Context context, List<IENOXIEFPathEntity> occurrences) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.resetFlexiblePositionsStartingWith");
	}

	@Override
	public Map<List<String>, List<String>> addOrUpdateGraphicProperties(Context context, Map<List<String>, IENOXIEFGraphicProperties> propertiesPerPath) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.addOrUpdateGraphicProperties");
	}

	@Override
	public Map<String, Object> createDerivedOutputJobs(Context context, List<IENOXIEFDerivedOutputJob> jobs, boolean asynchronous) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.createDerivedOutputJobs");
	}

	@Override
	public Map<String, Object> createDerivedOutputJobsRuleBased(Context context, List<IENOXIEFDerivedOutputJob> jobs, boolean asynchronous) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.createDerivedOutputJobsRuleBased");
	}

	@Override
	public void createPostProcessJobs(Context context, JsonObject jobs) {
		throw new UnsupportedOperationException("IENOXIEFObjectAuthoringAdapterServices.createPostProcessJobs");
	}
}
