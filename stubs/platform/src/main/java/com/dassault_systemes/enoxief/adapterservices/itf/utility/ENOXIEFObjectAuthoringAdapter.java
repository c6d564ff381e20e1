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

/** Authoring on the one store. */
final class ENOXIEFObjectAuthoringAdapter implements IENOXIEFObjectAuthoringAdapterServices {

	@Override
	public Map<String, String> createInitialObjectsPerType(Context context, Map<IENOXIEFType, Set<String>> objectsPerType, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes, Map<String, Set<String>> aggregatedItems, Map<String, String> mutatedObjectIds, Map<String, Object> parametersAndOutputs) {
		// One new object per CAD id of each type: PLM type, CAD type and origin from the type, name from the
		// external identifier, the first revision of the type's policy unless one is given, owner the connected user; the user
		// attributes are stored as its attributes. Answers CAD id -> physical id.
		Map<String, String> created = new java.util.HashMap<>();
		objectsPerType.forEach((t, cadIds) -> {
			ENOXIEFType type = (ENOXIEFType) t;
			for (String cadId : cadIds) {
				Map<String, Object> internal = internalAttributes.getOrDefault(cadId, Map.of());
				String name = (String) internal.get(ENOXIEFConstants.sExternalIdentifier);
				String revision = (String) internal.get(ENOXIEFConstants.sRevision);
				stubs.store.Store.Obj o = stubs.store.Store.get().createObject(type.type, "", revision == null || revision.isEmpty() ? firstRevision(null, type.type) : revision, context.getUser());
				o.name = name == null || name.isEmpty() ? type.cadType + "-" + o.id : name;
				o.title = internal.get(ENOXIEFConstants.sDisplayedName) == null ? o.name : (String) internal.get(ENOXIEFConstants.sDisplayedName);
				o.cadType = type.cadType;
				o.cadOrigin = type.source == null ? "" : type.source;
				o.attributes.put("Title", o.title);
				if (userAttributes.get(cadId) != null)
					o.attributes.putAll(userAttributes.get(cadId));
				o.activeItem = "true".equalsIgnoreCase(String.valueOf(internal.get(ENOXIEFConstants.sItemIsActive))); // a family's active item
				o.cadUuid = internal.get(ENOXIEFConstants.sCADUUID) == null ? "" : internal.get(ENOXIEFConstants.sCADUUID).toString();
				created.put(cadId, o.id);
			}
		});
		// An aggregated item (a family item, an embedded component) records the object aggregating it.
		if (aggregatedItems != null)
			aggregatedItems.forEach((aggregator, items) -> {
				for (String item : items)
					if (created.containsKey(item) && created.containsKey(aggregator))
						stubs.store.Store.get().object(created.get(item)).aggregatedBy = created.get(aggregator);
			});
		return created;
	}

	/** The first label of the policy's revision sequence (without a policy, of the type's); "A" when it has none. */
	private static String firstRevision(String policy, String type) {
		List<String> labels = stubs.store.Store.get().revisionSequence(policy, type);
		return labels.isEmpty() ? "A" : labels.get(0);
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
					stubs.store.Store.Obj o = store.createObject(t.type, "", firstRevision(template.policy, t.type), context.getUser());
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
		// Per family, each item to create is a new inactive item of the family made from the family's active
		// item (policy, CAD origin, project, attributes) as a first revision of its type owned by the user; its
		// external identifier (else a generated name), displayed name and user attributes are its own.
		// Answers CAD id -> id of the new item.
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, String> created = new java.util.HashMap<>();
		itemsToCreatePerFamily.forEach((familyId, cadIds) -> {
			stubs.store.Store.Obj active = store.object(activeItemPerFamily.get(familyId));
			if (store.object(familyId) == null || active == null || !familyId.equals(active.aggregatedBy))
				throw new IllegalArgumentException("family " + familyId + " has no active item " + activeItemPerFamily.get(familyId));
			for (String cadId : cadIds) {
				ENOXIEFType type = (ENOXIEFType) typePerObject.get(cadId);
				Map<String, Object> internal = internalAttributes.getOrDefault(cadId, Map.of());
				stubs.store.Store.Obj o = store.createObject(type.type, "", firstRevision(active.policy, type.type), context.getUser());
				Object name = internal.get(ENOXIEFConstants.sExternalIdentifier);
				o.name = name == null || name.toString().isEmpty() ? type.cadType + "-" + o.id : name.toString();
				Object title = internal.get(ENOXIEFConstants.sDisplayedName);
				o.title = title == null || title.toString().isEmpty() ? o.name : title.toString();
				o.policy = active.policy; o.cadType = type.cadType; o.project = active.project;
				o.cadOrigin = type.source == null || type.source.isEmpty() ? active.cadOrigin : type.source;
				o.attributes.putAll(active.attributes);
				o.attributes.put("Title", o.title);
				if (userAttributes.get(cadId) != null) o.attributes.putAll(userAttributes.get(cadId));
				o.aggregatedBy = familyId;
				o.cadUuid = internal.get(ENOXIEFConstants.sCADUUID) == null ? "" : internal.get(ENOXIEFConstants.sCADUUID).toString();
				created.put(cadId, o.id);
			}
		});
		return created;
	}

	@Override
	public Map<String, Map<String, String>> updateObjects(Context context, Map<String, String> idPerObject, Map<String, IENOXIEFType> typePerObject, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes, Map<String, Set<String>> aggregatedItems, Map<String, Set<String>> existingEmbeddedComponentsPerRoot, Map<String, Object> parametersAndOutputs) {
		// A new version of the same revision: per CAD id, the stored object of its id takes the displayed
		// name as title and the user attributes; an object that is missing or reserved by another user
		// fails. Answers under "exists": CAD id -> id of the updated object.
		Map<String, String> updated = new java.util.HashMap<>();
		idPerObject.forEach((cadId, id) -> {
			stubs.store.Store.Obj o = stubs.store.Store.get().object(id);
			if (o == null) throw new IllegalArgumentException("object " + cadId + ": no object " + id);
			if (o.reserved && !o.reservedBy.equals(context.getUser()))
				throw new IllegalStateException("object " + o.name + " is reserved by " + o.reservedBy);
			Object title = internalAttributes.getOrDefault(cadId, Map.of()).get(ENOXIEFConstants.sDisplayedName);
			if (title != null && !title.toString().isEmpty()) {
				o.title = title.toString();
				o.attributes.put("Title", o.title);
			}
			if (userAttributes.get(cadId) != null)
				o.attributes.putAll(userAttributes.get(cadId));
			updated.put(cadId, o.id);
		});
		Map<String, Map<String, String>> result = new java.util.HashMap<>();
		result.put(ENOXIEFConstants.sStatusExistValue, updated);
		return result;
	}

	@Override
	public Map<String, Map<String, String>> reviseObjectsBulk(Context context, List<String> objectIds) {
		// Each object gets a new revision of the same type and name: the label after the last one of its
		// family in the policy's revision sequence.
		stubs.store.Store store = stubs.store.Store.get();
		return derive(context, objectIds, o -> {
			List<String> labels = store.revisionSequence(o.policy, o.type);
			int last = -1;
			for (stubs.store.Store.Obj r : store.objects())
				if (r.type.equals(o.type) && r.name.equals(o.name)) last = Math.max(last, labels.indexOf(r.revision));
			if (last < 0 || last + 1 >= labels.size())
				throw new IllegalStateException("no revision follows " + o.type + " " + o.name + " " + o.revision + " in its policy");
			return new String[] { o.name, labels.get(last + 1) };
		});
	}

	/** Copies each object (type, policy, title, CAD data, project, attributes, interfaces, files) as a new object of
	 * the name and revision the function gives, owned by the user, in the first state of its policy, with
	 * a copy of each relation leaving it. Answers old -> new ids of the objects and of the relations. */
	private static Map<String, Map<String, String>> derive(Context context, List<String> objectIds, java.util.function.Function<stubs.store.Store.Obj, String[]> nameAndRevision) {
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, String> objects = new java.util.HashMap<>(), relations = new java.util.HashMap<>();
		for (String id : objectIds) {
			stubs.store.Store.Obj o = store.object(id);
			if (o == null) throw new IllegalArgumentException("Object " + id + " does not exist");
			String[] nr = nameAndRevision.apply(o);
			stubs.store.Store.Obj n = store.createObject(o.type, nr[0], nr[1], context.getUser());
			n.policy = o.policy; n.vault = o.vault; n.title = o.title; n.cadType = o.cadType; n.cadOrigin = o.cadOrigin;
			n.classification = o.classification; n.project = o.project;
			stubs.store.Store.Admin policy = o.policy == null ? null : store.findAdmin("policy", o.policy);
			if (policy != null && !policy.values("state").isEmpty()) n.current = policy.values("state").get(0);
			n.attributes.putAll(o.attributes);
			n.interfaces.addAll(o.interfaces);
			for (stubs.store.Store.FileEntry f : o.files) {
				stubs.store.Store.FileEntry c = new stubs.store.Store.FileEntry();
				c.name = f.name; c.format = f.format; c.checksum = f.checksum; c.size = f.size; c.content = f.content;
				n.files.add(c);
			}
			for (stubs.store.Store.Rel r : store.relations(o.id, true, false)) {
				stubs.store.Store.Rel c = store.connect(r.type, n.id, r.toId);
				c.attributes.putAll(r.attributes);
				relations.put(r.id, c.id);
			}
			objects.put(o.id, n.id);
		}
		Map<String, Map<String, String>> result = new java.util.HashMap<>();
		result.put(ENOXIEFConstants.sReviseObjReturnMap, objects);
		result.put(ENOXIEFConstants.sReviseRelReturnMap, relations);
		return result;
	}

	@Override
	public Map<String, Map<String, String>> duplicateObjectsBulk(Context context, List<String> objectIds) {
		// Each copy is a new object of the same type: a newly reserved name, the first revision of its policy.
		stubs.store.Store store = stubs.store.Store.get();
		return derive(context, objectIds, o -> {
			List<String> labels = store.revisionSequence(o.policy, o.type);
			if (labels.isEmpty()) throw new IllegalStateException("the policy of " + o.type + " " + o.name + " has no revision sequence");
			return new String[] { reserveNames(o.type, 1).get(0), labels.get(0) };
		});
	}

	@Override
	public Map<String, Map<String, String>> createNewBranchForObjects(Context context, List<String> objectIds) {
		// Each object gets a branch revision of the same type and name: its revision, "-" and the lowest
		// number no revision of its family has yet (A -> A-1).
		stubs.store.Store store = stubs.store.Store.get();
		return derive(context, objectIds, o -> {
			int n = 1;
			while (store.find(o.type, o.name, o.revision + "-" + n) != null) n++;
			return new String[] { o.name, o.revision + "-" + n };
		});
	}

	@Override
	public void mutate3DExpObjectsToXCAD(Context context, Map<String, String> uuidPerObject) {
		// Each native object (one without CAD origin) becomes an object of the CAD origin (else CAD tool) the
		// transaction runs for, its CAD UUID the given one; none changes when one does not exist, already has a
		// CAD origin or another user reserved it.
		stubs.store.Store store = stubs.store.Store.get();
		Object origin = store.transactionParameters.getOrDefault(com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations.sCADOrigin,
				store.transactionParameters.get(com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations.sCADTool));
		if (origin == null || origin.toString().isEmpty()) throw new IllegalStateException("the transaction runs for no CAD origin");
		for (String id : uuidPerObject.keySet()) {
			stubs.store.Store.Obj o = store.object(id);
			if (o == null) throw new IllegalArgumentException("Object " + id + " does not exist");
			if (!o.cadOrigin.isEmpty()) throw new IllegalArgumentException("Object " + o.name + " already belongs to " + o.cadOrigin);
			if (o.reserved && !o.reservedBy.equals(context.getUser()))
				throw new IllegalArgumentException("Object " + o.name + " is reserved by " + o.reservedBy);
		}
		uuidPerObject.forEach((id, uuid) -> {
			stubs.store.Store.Obj o = store.object(id);
			o.cadOrigin = origin.toString();
			o.attributes.put(ENOXIEFConstants.sCADUUID, uuid == null ? "" : uuid);
		});
	}

	@Override
	public void deleteXCADObjects(Context context, List<String> objectIds) {
		// Deletes each object with its relations; none is deleted when one does not exist or another user reserved it.
		stubs.store.Store store = stubs.store.Store.get();
		for (String id : objectIds) {
			stubs.store.Store.Obj o = store.object(id);
			if (o == null) throw new IllegalArgumentException("Object " + id + " does not exist");
			if (o.reserved && !o.reservedBy.equals(context.getUser()))
				throw new IllegalArgumentException("Object " + o.name + " is reserved by " + o.reservedBy);
		}
		for (String id : objectIds)
			store.delete(id);
	}

	@Override
	public Map<String, List<String>> reserveXCADExternalIdentifiers(Context context, Map<String, Long> countPerType) {
		// Per type the asked number of names no object of the store has and no reservation handed out yet.
		Map<String, List<String>> reserved = new java.util.HashMap<>();
		countPerType.forEach((type, count) -> reserved.put(type, reserveNames(type, count)));
		return reserved;
	}

	/** Reserves names "<type, letters and digits, lower case>-NNNNN", each used by no object of the store
	 * and handed out once only. */
	private static List<String> reserveNames(String type, long count) {
		stubs.store.Store store = stubs.store.Store.get();
		String prefix = type.replaceAll("[^A-Za-z0-9]", "").toLowerCase() + "-";
		List<String> names = new java.util.ArrayList<>();
		for (int i = 1; names.size() < count; i++) {
			String name = prefix + String.format("%05d", i);
			if (store.objects().stream().noneMatch(o -> o.name.equals(name)) && store.reservedNames.add(name)) names.add(name);
		}
		return names;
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
		// Moves each object to its state: a maturity name (In Work, Private, Released) stands for the policy
		// state IN_WORK, PRIVATE, RELEASED, any other name is the state itself; it must be a state of the
		// object's policy where the policy lists states, and an object reserved by another user changes only
		// when run as super user. Answers id -> the state the object is now in.
		stubs.store.Store store = stubs.store.Store.get();
		boolean superUser = parameters != null && Boolean.TRUE.equals(parameters.get(ENOXIEFConstants.sExecuteAsSuperUser));
		Map<String, String> changed = new java.util.HashMap<>();
		statePerObject.forEach((id, maturity) -> {
			stubs.store.Store.Obj o = store.object(id);
			if (o == null) throw new IllegalArgumentException("Object " + id + " does not exist");
			String state = switch (maturity) {
				case com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations.sMaturityInWork -> "IN_WORK";
				case com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations.sMaturityPrivate -> "PRIVATE";
				case com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations.sMaturityReleased -> "RELEASED";
				default -> maturity;
			};
			List<String> states = o.policy == null || store.findAdmin("policy", o.policy) == null ? List.of() : store.findAdmin("policy", o.policy).values("state");
			if (!states.isEmpty() && !states.contains(state))
				throw new IllegalArgumentException("State " + state + " is not a state of policy " + o.policy + " of " + o.name);
			if (o.reserved && !o.reservedBy.equals(context.getUser()) && !superUser)
				throw new IllegalArgumentException("Object " + o.name + " is reserved by " + o.reservedBy);
			o.current = state;
			changed.put(id, state);
		});
		return changed;
	}

	@Override
	public Map<String, List<String>> changeObjectsCS(Context context, Map<String, String> collabSpacePerObject) {
		// Moves each object into its collaborative space. Answers space -> the ids moved into it.
		Map<String, List<String>> moved = new java.util.HashMap<>();
		collabSpacePerObject.forEach((id, space) -> {
			stubs.store.Store.Obj o = stubs.store.Store.get().object(id);
			if (o == null) throw new IllegalArgumentException("Object " + id + " does not exist");
			o.project = space;
			moved.computeIfAbsent(space, k -> new java.util.ArrayList<>()).add(id);
		});
		return moved;
	}

	@Override
	public void createOrUpdateClassification(Context context, Map<String, List<String>> classesPerObject, Map<String, Map<String, Object>> classAttributesPerObject) {
		// Classifies each object in its classes (store objects of type "Class", given by id or name) with a
		// "Classified Item" relation from the class, unless it is in it already; then sets its class
		// attributes on it (a list value as one value per line).
		stubs.store.Store store = stubs.store.Store.get();
		classesPerObject.forEach((id, classes) -> {
			if (store.object(id) == null) throw new IllegalArgumentException("Object " + id + " does not exist");
			for (String key : classes) {
				stubs.store.Store.Obj c = store.object(key) != null && "Class".equals(store.object(key).type) ? store.object(key)
						: store.objects().stream().filter(o -> "Class".equals(o.type) && o.name.equals(key)).findFirst().orElse(null);
				if (c == null) throw new IllegalArgumentException("class " + key + " does not exist");
				if (store.relations(c.id, true, false).stream().noneMatch(r -> "Classified Item".equals(r.type) && id.equals(r.toId)))
					store.connect("Classified Item", c.id, id);
			}
		});
		classAttributesPerObject.forEach((id, attributes) -> {
			stubs.store.Store.Obj o = store.object(id);
			if (o == null) throw new IllegalArgumentException("Object " + id + " does not exist");
			attributes.forEach((name, value) -> o.attributes.put(name,
					value instanceof List<?> l ? String.join("\n", l.stream().map(String::valueOf).toList()) : String.valueOf(value)));
		});
	}

	@Override
	public void connectToFolder(Context context, Map<String, List<String>> objectsPerFolder) {
		// Puts each object into the folder (given by id or name) unless it is in it already.
		stubs.store.Store store = stubs.store.Store.get();
		objectsPerFolder.forEach((key, ids) -> {
			stubs.store.Store.Obj folder = store.folder(key);
			if (folder == null) throw new IllegalArgumentException("folder " + key + " does not exist");
			for (String id : ids) {
				if (store.object(id) == null) throw new IllegalArgumentException("Object " + id + " does not exist");
				if (store.relations(folder.id, true, false).stream().noneMatch(r -> stubs.store.Store.FOLDER_CONTENT.equals(r.type) && id.equals(r.toId)))
					store.connect(stubs.store.Store.FOLDER_CONTENT, folder.id, id);
			}
		});
	}

	@Override
	public void disconnectFromFolder(Context context, Map<String, List<String>> objectsPerFolder) {
		// Takes each object out of the folder (given by id or name).
		stubs.store.Store store = stubs.store.Store.get();
		objectsPerFolder.forEach((key, ids) -> {
			stubs.store.Store.Obj folder = store.folder(key);
			if (folder == null) throw new IllegalArgumentException("folder " + key + " does not exist");
			for (stubs.store.Store.Rel r : store.relations(folder.id, true, false))
				if (stubs.store.Store.FOLDER_CONTENT.equals(r.type) && ids.contains(r.toId))
					store.disconnect(r.id);
		});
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
		// As for XCAD instances: one relation per instance from the aggregating (native) object to the object it
		// is an instance of. Answers instance key -> relation id.
		return addXCADInstances(context, typePerInstance, internalAttributes, userAttributes);
	}

	@Override
	public Map<String, String> replace3DExpInstances(Context context, Map<String, String> instanceIds, Map<String, Map<String, Object>> internalAttributes) {
		// Each stored instance (relation) now points to the object it is to be an instance of. Answers key -> relation id.
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, String> replaced = new java.util.HashMap<>();
		instanceIds.forEach((key, id) -> {
			stubs.store.Store.Rel r = store.relation(id);
			String to = (String) internalAttributes.getOrDefault(key, Map.of()).get(ENOXIEFConstants.sIsInstanceOfObjectIdentifier);
			if (r == null || store.object(to) == null) throw new IllegalArgumentException("instance " + key + ": no " + (r == null ? "instance " + id : "object " + to));
			r.toId = to;
			replaced.put(key, r.id);
		});
		return replaced;
	}

	@Override
	public Map<String, String> updateOrSplit3DExpInstances(Context context, Map<String, String> instanceIds, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		// Per stored instance (relation): a move puts it under the given aggregating object, a modification keeps
		// it where it is; both take the user attributes. Answers key -> relation id.
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, String> updated = new java.util.HashMap<>();
		instanceIds.forEach((key, id) -> {
			stubs.store.Store.Rel r = store.relation(id);
			Map<String, Object> internal = internalAttributes.getOrDefault(key, Map.of());
			String from = (String) internal.get(ENOXIEFConstants.sAggregatingObjectIdentifier);
			if (r == null || store.object(from) == null) throw new IllegalArgumentException("instance " + key + ": no " + (r == null ? "instance " + id : "object " + from));
			if (ENOXIEFConstants.sMoveAction.equals(internal.get(ENOXIEFConstants.sAction))) r.fromId = from;
			if (userAttributes.get(key) != null) r.attributes.putAll(userAttributes.get(key));
			updated.put(key, r.id);
		});
		return updated;
	}

	@Override
	public void reorderInstances(Context context, Map<String, String> instanceIds, Map<String, Map<String, Object>> internalAttributes) {
		// Each instance (instance key -> relation id) takes its tree order; the relation must leave the
		// aggregating object given for it.
		stubs.store.Store store = stubs.store.Store.get();
		instanceIds.forEach((key, relId) -> {
			Map<String, Object> internal = internalAttributes.getOrDefault(key, Map.of());
			stubs.store.Store.Rel r = store.relation(relId);
			if (r == null || !r.fromId.equals(internal.get(ENOXIEFConstants.sAggregatingObjectIdentifier)))
				throw new IllegalArgumentException("instance " + key + ": no relation " + relId + " under " + internal.get(ENOXIEFConstants.sAggregatingObjectIdentifier));
			Object order = internal.get(ENOXIEFConstants.sTreeOrder);
			r.attributes.put(ENOXIEFConstants.sTreeOrder, order == null ? "" : order.toString());
		});
	}

	@Override
	public void delete3DExpInstances(Context context, Map<String, String> instanceIds) {
		// Removes each instance (relation); none is removed when one is not in the store.
		stubs.store.Store store = stubs.store.Store.get();
		for (String id : instanceIds.values())
			if (store.relation(id) == null) throw new IllegalArgumentException("no instance " + id);
		for (String id : instanceIds.values())
			store.disconnect(id);
	}

	@Override
	public Map<String, String> updateLocalStructure(Context context, Map<String, String> aggregatorPerObject, Map<String, String> consolidatedStamps, Map<String, IENOXIEFRelationType> typePerInstance, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes, Map<String, List<List<String>>> parentPaths, Map<String, Object> parameters) {
		// The instances (relations leaving an object) the client sent become the objects' local structure:
		// one with the id of a stored relation keeps it (child and user attributes updated), one without
		// gets a new relation of its type; a stored relation of a given object that the client knew (its
		// id is in the object's parent paths) but no longer sends, and each deleted instance, is removed;
		// ignored instances stay. Answers instance key -> relation id.
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, String> ids = new java.util.HashMap<>();
		typePerInstance.forEach((key, t) -> {
			Map<String, Object> internal = internalAttributes.getOrDefault(key, Map.of());
			String from = (String) internal.get(ENOXIEFConstants.sAggregatingObjectIdentifier);
			String to = (String) internal.get(ENOXIEFConstants.sIsInstanceOfObjectIdentifier);
			if (store.object(from) == null || store.object(to) == null)
				throw new IllegalArgumentException("instance " + key + ": no object " + (store.object(from) == null ? from : to));
			stubs.store.Store.Rel r = store.relation((String) internal.get(ENOXIEFConstants.sInternalIdentifier));
			if (r == null || !from.equals(r.fromId))
				r = store.connect(((ENOXIEFRelationType) t).type, from, to);
			r.toId = to;
			if (userAttributes.get(key) != null)
				r.attributes.putAll(userAttributes.get(key));
			ids.put(key, r.id);
		});
		List<?> ignored = parameters == null ? null : (List<?>) parameters.get(ENOXIEFConstants.sIgnoredInstancesForIdentifiedOperationsInfo);
		if (parentPaths != null)
			parentPaths.forEach((objId, paths) -> {
				if (!aggregatorPerObject.containsKey(objId)) return;
				for (List<String> path : paths)
					for (int i = 1; i < path.size(); i += 2) {
						stubs.store.Store.Rel r = store.relation(path.get(i));
						if (r != null && r.fromId.equals(objId) && !ids.containsValue(r.id) && (ignored == null || !ignored.contains(r.id)))
							store.disconnect(r.id);
					}
			});
		Map<?, ?> deleted = parameters == null ? null : (Map<?, ?>) parameters.get(ENOXIEFConstants.sDeletedXCADInstancesFromCAD);
		if (deleted != null)
			for (Object instance : deleted.values())
				store.disconnect(((Map<?, ?>) instance).get(ENOXIEFConstants.sInternalIdentifier).toString());
		return ids;
	}

	@Override
	public Map<String, String> connectBPSDocuments(Context context, Map<String, Map<String, String>> relationAttributes) {
		// Per connection key, a "Reference Document" relation from the aggregating object to the document (the one
		// already there, else a new one). Answers key -> relation id; none is made when an object is missing.
		stubs.store.Store store = stubs.store.Store.get();
		relationAttributes.forEach((key, ends) -> {
			for (String id : List.of(ends.get(ENOXIEFConstants.sBPSAggregatingObjectIdentifier), ends.get(ENOXIEFConstants.sBPSDocObjectIdentifier)))
				if (store.object(id) == null) throw new IllegalArgumentException("BPS document connection " + key + ": no object " + id);
		});
		Map<String, String> ids = new java.util.HashMap<>();
		relationAttributes.forEach((key, ends) -> {
			String from = ends.get(ENOXIEFConstants.sBPSAggregatingObjectIdentifier), to = ends.get(ENOXIEFConstants.sBPSDocObjectIdentifier);
			stubs.store.Store.Rel rel = store.relations(from, true, false).stream()
					.filter(r -> r.type.equals(BPS_DOCUMENT_RELATION) && r.toId.equals(to)).findFirst().orElse(null);
			ids.put(key, (rel != null ? rel : store.connect(BPS_DOCUMENT_RELATION, from, to)).id);
		});
		return ids;
	}

	/** The PLM relationship that ties a BPS document to the object it documents. */
	static final String BPS_DOCUMENT_RELATION = "Reference Document";

	@Override
	public Map<String, Map<IENOXIEFRelationType, String>> addXCADDependencyLinks(Context context, String fromId, Map<String, Map<IENOXIEFRelationType, Map<String, String>>> linksPerTarget) {
		// Per target object, per link type, one relation of the link's PLM type from the object to the target,
		// holding the link's attributes (among them its CAD link type, which marks a dependency link).
		// Answers target -> link type -> relation id.
		stubs.store.Store store = stubs.store.Store.get();
		if (store.object(fromId) == null) throw new IllegalArgumentException("no object " + fromId);
		Map<String, Map<IENOXIEFRelationType, String>> created = new java.util.HashMap<>();
		linksPerTarget.forEach((toId, links) -> {
			if (store.object(toId) == null) throw new IllegalArgumentException("no object " + toId);
			links.forEach((t, attributes) -> {
				stubs.store.Store.Rel r = store.connect(((ENOXIEFRelationType) t).type, fromId, toId);
				attributes.forEach((k, v) -> r.attributes.put(k, v == null ? "" : v));
				r.attributes.putIfAbsent(ENOXIEFConstants.sCADLinkType, t.getCADType());
				created.computeIfAbsent(toId, k -> new java.util.HashMap<>()).put(t, r.id);
			});
		});
		return created;
	}

	@Override
	public void deleteXCADDependencyLinks(Context context, String fromId) {
		// Removes every dependency link (a relation with a CAD link type) leaving the object; its instances stay.
		stubs.store.Store store = stubs.store.Store.get();
		for (stubs.store.Store.Rel r : store.relations(fromId, true, false))
			if (r.attributes.containsKey(ENOXIEFConstants.sCADLinkType)) store.disconnect(r.id);
	}

	@Override
	public void deleteXCADDependencyLinks(Context context, List<String> relationIds) {
		// Removes the given dependency links; an id that is no dependency link of the store is an error.
		stubs.store.Store store = stubs.store.Store.get();
		for (String id : relationIds) {
			stubs.store.Store.Rel r = store.relation(id);
			if (r == null || !r.attributes.containsKey(ENOXIEFConstants.sCADLinkType))
				throw new IllegalArgumentException("no dependency link " + id);
			store.disconnect(id);
		}
	}

	@Override
	public Map<String, String> addXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, String> fromIdPerConnection, Map<String, String> toIdPerConnection, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		// Per connection of each type, one relation of the type's PLM relationship from its from-object to its
		// to-object, holding the internal attributes (external identifier, displayed name, doc id, tree order,
		// position) and the user attributes. Answers connection id -> relation id.
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, String> created = new java.util.HashMap<>();
		idsPerType.forEach((t, ids) -> {
			for (String id : ids) {
				String from = fromIdPerConnection.get(id), to = toIdPerConnection.get(id);
				if (store.object(from) == null || store.object(to) == null)
					throw new IllegalArgumentException("generic link " + id + ": no object " + (store.object(from) == null ? from : to));
				stubs.store.Store.Rel r = store.connect(((ENOXIEFRelationType) t).type, from, to);
				setLinkAttributes(r, internalAttributes.get(id), userAttributes.get(id));
				created.put(id, r.id);
			}
		});
		return created;
	}

	/** Stores the internal attributes of a link under their names (a position as its values joined by ","),
	 * then its user attributes. */
	private static void setLinkAttributes(stubs.store.Store.Rel r, Map<String, Object> internal, Map<String, String> user) {
		if (internal != null)
			internal.forEach((k, v) -> r.attributes.put(k, v instanceof String[] a ? String.join(",", a) : v == null ? "" : v.toString()));
		if (user != null)
			user.forEach((k, v) -> r.attributes.put(k, v == null ? "" : v));
	}

	/** The stored generic links of the type (leaving fromId when given) that carry the connection's external identifier. */
	private static List<stubs.store.Store.Rel> genericLinks(IENOXIEFRelationType t, String fromId, Map<String, Object> internal) {
		stubs.store.Store store = stubs.store.Store.get();
		Object external = internal == null ? null : internal.get(ENOXIEFConstants.sExternalIdentifier);
		List<stubs.store.Store.Rel> found = new java.util.ArrayList<>();
		if (external == null) return found;
		for (stubs.store.Store.Obj o : store.objects())
			if (fromId == null || fromId.equals(o.id))
				for (stubs.store.Store.Rel r : store.relations(o.id, true, false))
					if (r.type.equals(((ENOXIEFRelationType) t).type) && external.toString().equals(r.attributes.get(ENOXIEFConstants.sExternalIdentifier)))
						found.add(r);
		return found;
	}

	@Override
	public Map<String, String> replaceXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, String> fromIdPerConnection, Map<String, String> toIdPerConnection, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		// Per connection, the generic links of its type leaving its from-object with its external identifier are
		// removed and one new link to its to-object takes their place. Answers connection id -> new relation id.
		idsPerType.forEach((t, ids) -> {
			for (String id : ids)
				for (stubs.store.Store.Rel r : genericLinks(t, fromIdPerConnection.get(id), internalAttributes.get(id)))
					stubs.store.Store.get().disconnect(r.id);
		});
		return addXCADGenericLinksPerType(context, idsPerType, fromIdPerConnection, toIdPerConnection, internalAttributes, userAttributes);
	}

	@Override
	public void updateXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, Map<String, Object>> internalAttributes, Map<String, Map<String, String>> userAttributes) {
		// Per connection, the latest made generic link of its type with its external identifier (the one an add
		// or replace just made, where several parents hold such a link) takes its internal and user attributes;
		// a connection that names no stored link fails.
		idsPerType.forEach((t, ids) -> {
			for (String id : ids) {
				stubs.store.Store.Rel link = genericLinks(t, null, internalAttributes.get(id)).stream()
						.max(java.util.Comparator.comparingLong(r -> Long.parseLong(r.id))).orElse(null);
				if (link == null) throw new IllegalArgumentException("generic link " + id + " does not exist");
				setLinkAttributes(link, internalAttributes.get(id), userAttributes.get(id));
			}
		});
	}

	@Override
	public void deleteXCADGenericLinksPerType(Context context, Map<IENOXIEFRelationType, Set<String>> idsPerType, Map<String, String> instanceIds) {
		// Removes the relation of each connection (instanceIds: connection id -> relation id); it must be a
		// stored relation of the connection's type.
		stubs.store.Store store = stubs.store.Store.get();
		idsPerType.forEach((t, ids) -> {
			for (String id : ids) {
				stubs.store.Store.Rel r = store.relation(instanceIds.get(id));
				if (r == null || !r.type.equals(((ENOXIEFRelationType) t).type))
					throw new IllegalArgumentException("generic link " + id + ": no relation " + instanceIds.get(id) + " of type " + ((ENOXIEFRelationType) t).type);
				store.disconnect(r.id);
			}
		});
	}

	@Override
	public void createInitialMultipleBinders(Context context, Set<IENOXIEFMultipleBinderEntity> binders) {
		// Each binder becomes a new object of its type (first revision, owned by the user) aggregated by its
		// aggregator and binding its paths; its physical id is set on the entity. None is made when one
		// binder's aggregator or path ids are not in the store.
		stubs.store.Store store = stubs.store.Store.get();
		for (IENOXIEFMultipleBinderEntity b : binders) checkBinder((ENOXIEFMultipleBinderEntity) b);
		for (IENOXIEFMultipleBinderEntity b : binders) {
			ENOXIEFType type = (ENOXIEFType) ((ENOXIEFMultipleBinderEntity) b).type;
			stubs.store.Store.Obj o = store.createObject(type.type, "", firstRevision(null, type.type), context.getUser());
			Object name = ((ENOXIEFMultipleBinderEntity) b).internalAttributes.get(ENOXIEFConstants.sExternalIdentifier);
			o.name = name == null || name.toString().isEmpty() ? type.cadType + "-" + o.id : name.toString();
			o.cadType = type.cadType;
			o.cadOrigin = type.source == null ? "" : type.source;
			storeBinder((ENOXIEFMultipleBinderEntity) b, o);
			b.setPhysicalId(o.id);
		}
	}

	/** Fails unless the binder's aggregator and every id of its paths are in the store (and, with a physical
	 * id, the binder itself). */
	private static void checkBinder(ENOXIEFMultipleBinderEntity b) {
		stubs.store.Store store = stubs.store.Store.get();
		String aggregator = b.aggregator == null ? null : b.aggregator.getPhysicalId();
		if (store.object(aggregator) == null) throw new IllegalArgumentException("binder " + b.getCorrelationId() + ": no aggregator " + aggregator);
		if (b.getPhysicalId() != null && !b.getPhysicalId().isEmpty() && store.object(b.getPhysicalId()) == null)
			throw new IllegalArgumentException("binder " + b.getCorrelationId() + ": no object " + b.getPhysicalId());
		for (IENOXIEFPathEntity p : b.getENOXIEFPathEntities())
			for (String id : p.getPathValues())
				if (store.object(id) == null && store.relation(id) == null)
					throw new IllegalArgumentException("binder " + b.getCorrelationId() + ": no object or relation " + id + " on its path");
	}

	/** Sets the binder object's aggregator, paths (replacing the old ones), title and user attributes from the entity. */
	private static void storeBinder(ENOXIEFMultipleBinderEntity b, stubs.store.Store.Obj o) {
		o.aggregatedBy = b.aggregator.getPhysicalId();
		o.paths.clear();
		for (IENOXIEFPathEntity p : b.getENOXIEFPathEntities()) o.paths.add(new java.util.ArrayList<>(p.getPathValues()));
		Object title = b.internalAttributes == null ? null : b.internalAttributes.get(ENOXIEFConstants.sDisplayedName);
		if (title != null && !title.toString().isEmpty()) o.title = title.toString();
		else if (o.title.isEmpty()) o.title = o.name;
		o.attributes.put("Title", o.title);
		if (b.userAttributes != null) o.attributes.putAll(b.userAttributes);
	}

	@Override
	public void updateMultipleBinders(Context context, Set<IENOXIEFMultipleBinderEntity> binders) {
		// The stored binder of each entity's physical id takes the entity's aggregator, paths, title and user
		// attributes; none changes when one binder, its aggregator or a path id is not in the store.
		for (IENOXIEFMultipleBinderEntity b : binders) {
			if (b.getPhysicalId() == null || b.getPhysicalId().isEmpty()) throw new IllegalArgumentException("binder " + b.getCorrelationId() + " has no physical id");
			checkBinder((ENOXIEFMultipleBinderEntity) b);
		}
		for (IENOXIEFMultipleBinderEntity b : binders) storeBinder((ENOXIEFMultipleBinderEntity) b, stubs.store.Store.get().object(b.getPhysicalId()));
	}

	@Override
	public void addOrUpdateFlexiblePositions(Context context, List<IENOXIEFPathEntity> repositionableOccurrences, Map<IENOXIEFPathEntity, String[]> newPositionPerOccurrence) {
		// Each occurrence (a path of chained relations) of the map gets its new flexible position (the position's
		// numbers, stored comma-separated); each repositionable one becomes flexible, keeping the flexible position
		// it has ("" when none yet). Nothing changes when a path is not a chain of stored relations.
		List<IENOXIEFPathEntity> all = new java.util.ArrayList<>(repositionableOccurrences);
		all.addAll(newPositionPerOccurrence.keySet());
		for (IENOXIEFPathEntity occurrence : all) checkOccurrence(occurrence);
		stubs.store.Store store = stubs.store.Store.get();
		synchronized (store) {
			for (IENOXIEFPathEntity occurrence : repositionableOccurrences)
				store.flexiblePositions().putIfAbsent(List.copyOf(occurrence.getPathValues()), "");
			newPositionPerOccurrence.forEach((occurrence, position) ->
				store.flexiblePositions().put(List.copyOf(occurrence.getPathValues()), position == null ? "" : String.join(",", position)));
		}
	}

	/** Throws unless the occurrence's path is a non-empty chain of stored relations (each leaving the object the one before leads to). */
	private static void checkOccurrence(IENOXIEFPathEntity occurrence) {
		List<String> path = occurrence.getPathValues();
		if (path == null || path.isEmpty()) throw new IllegalArgumentException("occurrence " + occurrence + " has no path");
		stubs.store.Store.Rel before = null;
		for (String id : path) {
			stubs.store.Store.Rel rel = stubs.store.Store.get().relation(id);
			if (rel == null || (before != null && !before.toId.equals(rel.fromId)))
				throw new IllegalArgumentException("occurrence " + occurrence + ": " + id + " is no stored relation following the path");
			before = rel;
		}
	}

	@Override
	public void resetFlexiblePositionsStartingWith(Context context, List<IENOXIEFPathEntity> occurrences) {
		// Removes the flexible positions of every occurrence path that starts with one of the given paths.
		stubs.store.Store store = stubs.store.Store.get();
		synchronized (store) {
			for (IENOXIEFPathEntity occurrence : occurrences) {
				List<String> start = occurrence.getPathValues();
				store.flexiblePositions().keySet().removeIf(path -> path.size() >= start.size() && path.subList(0, start.size()).equals(start));
			}
		}
	}

	@Override
	public Map<List<String>, List<String>> addOrUpdateGraphicProperties(Context context, Map<List<String>, IENOXIEFGraphicProperties> propertiesPerPath) {
		// Stores a copy of the properties of each path whose objects and relations all exist (no properties:
		// the path's are removed). Answers the failures: path -> reasons.
		stubs.store.Store store = stubs.store.Store.get();
		Map<List<String>, List<String>> failures = new java.util.HashMap<>();
		propertiesPerPath.forEach((path, gp) -> {
			List<String> missing = path.stream().filter(id -> store.object(id) == null && store.relation(id) == null).map(id -> id + " does not exist").toList();
			if (path.isEmpty() || !missing.isEmpty()) {
				failures.put(path, path.isEmpty() ? new java.util.ArrayList<>(List.of("empty path")) : new java.util.ArrayList<>(missing));
				return;
			}
			synchronized (store) {
				if (gp == null) {
					store.graphicProperties().remove(path);
					return;
				}
				ENOXIEFGraphicProperties copy = new ENOXIEFGraphicProperties();
				copy.setColorRGB(gp.getColorRGB() == null ? null : gp.getColorRGB().clone(), gp.getInheritance(IENOXIEFGraphicProperties.IEFGraphicPropertyType.Color));
				copy.setLineType(gp.getLineType(), gp.getInheritance(IENOXIEFGraphicProperties.IEFGraphicPropertyType.LineType));
				copy.setOpacity(gp.getOpacity(), gp.getInheritance(IENOXIEFGraphicProperties.IEFGraphicPropertyType.Opacity));
				copy.setWidth(gp.getWidth(), gp.getInheritance(IENOXIEFGraphicProperties.IEFGraphicPropertyType.Width));
				copy.setPick(gp.getPick());
				copy.setShow(gp.getShow());
				store.graphicProperties().put(new java.util.ArrayList<>(path), copy);
			}
		});
		return failures;
	}

	@Override
	public Map<String, Object> createDerivedOutputJobs(Context context, List<IENOXIEFDerivedOutputJob> jobs, boolean asynchronous) {
		// One waiting job per object and target format, stored on the object (replacing its earlier job of
		// that format); none is stored when one job's object is not in the store.
		return storeJobs(jobs, job -> job.getTargetFormat(), asynchronous);
	}

	/** Stores one waiting derived-output job per job on its object, the format given by formatOf (null: the job
	 * can't be made); answers "status" "true", or "false" with a "message" and nothing stored. */
	private static Map<String, Object> storeJobs(List<IENOXIEFDerivedOutputJob> jobs, java.util.function.Function<ENOXIEFDerivedOutputJob, String> formatOf, boolean asynchronous) {
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, Object> result = new java.util.HashMap<>();
		List<Map<String, String>> made = new java.util.ArrayList<>();
		for (IENOXIEFDerivedOutputJob j : jobs) {
			ENOXIEFDerivedOutputJob job = (ENOXIEFDerivedOutputJob) j;
			String format = formatOf.apply(job);
			if (store.object(job.objectId) == null || format == null || format.isEmpty()) {
				result.put("status", "false");
				result.put("message", store.object(job.objectId) == null ? "no object " + job.objectId : "no target format for rule " + job.ruleId);
				return result;
			}
			Map<String, String> stored = new java.util.LinkedHashMap<>();
			stored.put("id", job.objectId);
			stored.put("kind", "derivedoutput");
			stored.put("format", format);
			stored.put("status", "Waiting");
			stored.put("title", job.displayedTitle == null ? "" : job.displayedTitle);
			stored.put("postprocess", job.postProcessRule != null ? job.postProcessRule : job.postProcess == null ? "" : job.postProcess.name());
			stored.put("rule", job.ruleId == null ? "" : job.ruleId);
			stored.put("mode", asynchronous ? "async" : "sync");
			made.add(stored);
		}
		for (Map<String, String> stored : made) {
			List<Map<String, String>> onObject = store.object(stored.get("id")).jobs;
			onObject.removeIf(old -> "derivedoutput".equals(old.get("kind")) && old.get("format").equals(stored.get("format")));
			onObject.add(stored);
		}
		result.put("status", "true");
		return result;
	}

	@Override
	public Map<String, Object> createDerivedOutputJobsRuleBased(Context context, List<IENOXIEFDerivedOutputJob> jobs, boolean asynchronous) {
		// As createDerivedOutputJobs, the target format of each job being that of its rule in the store's
		// derived-format rules.
		return storeJobs(jobs, job -> ENOXIEFMappings.derivedFormatRules(null, null).stream()
				.filter(rule -> rule.get("ruleid").equals(job.ruleId)).map(rule -> rule.get("format")).findFirst().orElse(null), asynchronous);
	}

	@Override
	public void createPostProcessJobs(Context context, JsonObject jobs) {
		// {"operations":[{"cadorigin":..,"input":{..}?,"data":[{"title","id","type","action","input"?}..]}..]}: one waiting
		// post-process job per data entry on its object, with the action and the entry's (else the operation's) input.
		stubs.store.Store store = stubs.store.Store.get();
		for (jakarta.json.JsonValue op : jobs.getJsonArray("operations")) {
			JsonObject operation = op.asJsonObject();
			for (jakarta.json.JsonValue d : operation.getJsonArray("data")) {
				JsonObject data = d.asJsonObject();
				stubs.store.Store.Obj o = store.object(data.getString("id"));
				if (o == null) throw new IllegalArgumentException("post-process job: no object " + data.getString("id"));
				Map<String, String> stored = new java.util.LinkedHashMap<>();
				stored.put("id", o.id);
				stored.put("kind", "postprocess");
				stored.put("action", data.getString("action"));
				stored.put("status", "Waiting");
				stored.put("title", data.getString("title"));
				stored.put("cadorigin", operation.getString("cadorigin"));
				stored.put("input", String.valueOf(data.containsKey("input") ? data.get("input") : operation.get("input")));
				o.jobs.add(stored);
			}
		}
	}
}
