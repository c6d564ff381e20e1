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
		// One new object per CAD id of each type: PLM type, CAD type and origin from the type, name from the
		// external identifier, first revision "A" unless one is given, owner the connected user; the user
		// attributes are stored as its attributes. Answers CAD id -> physical id.
		Map<String, String> created = new java.util.HashMap<>();
		objectsPerType.forEach((t, cadIds) -> {
			ENOXIEFType type = (ENOXIEFType) t;
			for (String cadId : cadIds) {
				Map<String, Object> internal = internalAttributes.getOrDefault(cadId, Map.of());
				String name = (String) internal.get(ENOXIEFConstants.sExternalIdentifier);
				String revision = (String) internal.get(ENOXIEFConstants.sRevision);
				stubs.store.Store.Obj o = stubs.store.Store.get().createObject(type.type, "", revision == null || revision.isEmpty() ? "A" : revision, context.getUser());
				o.name = name == null || name.isEmpty() ? type.cadType + "-" + o.id : name;
				o.title = internal.get(ENOXIEFConstants.sDisplayedName) == null ? o.name : (String) internal.get(ENOXIEFConstants.sDisplayedName);
				o.cadType = type.cadType;
				o.cadOrigin = type.source == null ? "" : type.source;
				o.attributes.put("Title", o.title);
				if (userAttributes.get(cadId) != null)
					o.attributes.putAll(userAttributes.get(cadId));
				created.put(cadId, o.id);
			}
		});
		return created;
	}

	@Override
	public Map<String, String> createInitialObjectsFromTemplate(Context context, Map<String, Map<IENOXIEFType, Set<String>>> objectsPerTypePerTemplate, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		// Each object is a copy of its template object (policy, attributes, files) as a first revision of the
		// given type owned by the user; the displayed name is its title and names its files, the external
		// identifier (when not given) is generated. Answers request key -> id of the new object.
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, String> created = new java.util.HashMap<>();
		objectsPerTypePerTemplate.forEach((templateId, objectsPerType) -> {
			stubs.store.Store.Obj template = store.object(templateId);
			if (template == null) throw new IllegalArgumentException("template " + templateId + " does not exist");
			objectsPerType.forEach((xtype, keys) -> {
				ENOXIEFType t = (ENOXIEFType) xtype;
				for (String key : keys) {
					Map<String, Object> internal = internalAttributes.getOrDefault(key, Map.of());
					String title = String.valueOf(internal.getOrDefault(ENOXIEFConstants.sDisplayedName, key));
					stubs.store.Store.Obj o = store.createObject(t.type, "", "A", context.getUser());
					Object name = internal.get(ENOXIEFConstants.sExternalIdentifier);
					o.name = name == null || name.toString().isEmpty() ? t.cadType + "-" + o.id : name.toString();
					o.policy = template.policy;
					o.title = title;
					o.cadType = t.cadType;
					o.cadOrigin = t.source == null || t.source.isEmpty() ? template.cadOrigin : t.source;
					o.attributes.putAll(template.attributes);
					o.attributes.put("Title", title);
					Map<String, String> user = userAttributes == null ? null : userAttributes.get(key);
					if (user != null) o.attributes.putAll(user);
					for (stubs.store.Store.FileEntry tf : template.files) {
						stubs.store.Store.FileEntry f = new stubs.store.Store.FileEntry();
						int dot = tf.name.lastIndexOf('.');
						f.name = title + (dot < 0 ? "" : tf.name.substring(dot));
						f.format = tf.format; f.checksum = tf.checksum; f.size = tf.size; f.content = tf.content;
						o.files.add(f);
					}
					created.put(key, o.id);
				}
			});
		});
		return created;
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
		// Reserves (or releases) each object for the context's user; the answer holds only the failures: id -> reason.
		Map<String, String> failures = new java.util.HashMap<>();
		List<String> ids = new java.util.ArrayList<>(objectIds == null ? List.of() : objectIds);
		if (documentIds != null) ids.addAll(documentIds);
		String user = context.getUser();
		for (String id : ids) {
			stubs.store.Store.Obj o = stubs.store.Store.get().object(id);
			if (o == null)
				failures.put(id, "Object " + id + " does not exist");
			else if (o.reserved && !user.equals(o.reservedBy))
				failures.put(id, "Object " + o.name + " is reserved by " + o.reservedBy);
			else if (lock) {
				o.reserved = true;
				o.reservedBy = user;
			} else {
				o.reserved = false;
				o.reservedBy = "";
			}
		}
		return failures;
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
		// One relation of the PLM relationship type per instance, from the aggregating object to the object
		// it is an instance of, with the user attributes. Answers instance key -> relation id.
		Map<String, String> created = new java.util.HashMap<>();
		typePerInstance.forEach((key, t) -> {
			Map<String, Object> internal = internalAttributes.getOrDefault(key, Map.of());
			String from = (String) internal.get(ENOXIEFConstants.sAggregatingObjectIdentifier);
			String to = (String) internal.get(ENOXIEFConstants.sIsInstanceOfObjectIdentifier);
			if (stubs.store.Store.get().object(from) == null || stubs.store.Store.get().object(to) == null)
				throw new IllegalArgumentException("instance " + key + ": no object " + (stubs.store.Store.get().object(from) == null ? from : to));
			stubs.store.Store.Rel r = stubs.store.Store.get().connect(((ENOXIEFRelationType) t).type, from, to);
			if (userAttributes.get(key) != null)
				r.attributes.putAll(userAttributes.get(key));
			created.put(key, r.id);
		});
		return created;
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
