/* Stand-in for the host platform's IENOXIEFObjectNavigationAdapterServices implementation, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.List;
import java.util.Map;
import java.util.Set;
import jakarta.json.JsonObject;
import matrix.db.Context;
import com.matrixone.MCADIntegration.server.ups.ENOIEFUPSConstant;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFGraphicProperties;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFMultipleBinderEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFObjectEntity;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFRelationType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFType;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;

/** Navigation over the one store. */
final class ENOXIEFObjectNavigationAdapter implements IENOXIEFObjectNavigationAdapterServices {

	@Override
	public String getCADOriginFromXCADIntegrationName(String xcadIntegrationName) {
		// An integration the store's CAD tool page lists is the CAD origin of its objects; others have none.
		return ENOXIEFMappings.cadTool(xcadIntegrationName) != null ? xcadIntegrationName : "";
	}

	@Override
	public String getDerivedFormatAsJson(Context context, String ruleList, String ruleType) {
		// {"rules":[{"ruleid":..,"cadtype":..,"format":..,"postprocessing":..}..]}: the derived-format rules of the
		// store for the CAD origin (the code passes it as the rule list) and the rule type.
		jakarta.json.JsonArrayBuilder rules = jakarta.json.Json.createArrayBuilder();
		for (Map<String, String> rule : ENOXIEFMappings.derivedFormatRules(ruleList, ruleType))
			rules.add(jakarta.json.Json.createObjectBuilder().add("ruleid", rule.get("ruleid")).add("cadtype", rule.get("cadtype"))
					.add("format", rule.get("format")).add("postprocessing", rule.get("postprocessing")));
		return jakarta.json.Json.createObjectBuilder().add("rules", rules).build().toString();
	}

	@Override
	public Map<String, Map<String, Map<String, String>>> getAttributesNativeInfosFromNativeName(Context context, Map<String, Set<String>> attributesWithNativeNamePerExposedType) {
		// Per exposed type the schema has, the definition of each asked attribute the schema has: its native
		// type (the attribute's "type" select, "string" when it has none) and the properties its selects set.
		Map<String, String> selectToProperty = Map.of("mandatory", ENOIEFUPSConstant.sMandatory, "multivalue", ENOIEFUPSConstant.sIsMultivaluated,
				"maxlength", ENOIEFUPSConstant.sMaxLength, "default", ENOIEFUPSConstant.sDefaultValue, "unit", ENOIEFUPSConstant.sPreferredUnit,
				"dimension", ENOIEFUPSConstant.sDimension, "range", ENOIEFUPSConstant.sAuthorizedValues);
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, Map<String, Map<String, String>>> infos = new java.util.HashMap<>();
		attributesWithNativeNamePerExposedType.forEach((type, names) -> {
			if (!store.schemaNames("type").contains(type)) return;
			for (String name : names) {
				stubs.store.Store.Admin attribute = store.findAdmin("attribute", name);
				if (attribute == null) continue;
				Map<String, String> info = new java.util.HashMap<>();
				info.put(ENOXIEFConstants.sNativeType, attribute.values("type").isEmpty() ? "string" : attribute.values("type").get(0));
				selectToProperty.forEach((select, property) -> {
					List<String> values = attribute.values(select);
					if (!values.isEmpty()) info.put(property, select.equals("range") ? values.toString() : values.get(0));
				});
				infos.computeIfAbsent(type, t -> new java.util.HashMap<>()).put(name, info);
			}
		});
		return infos;
	}

	@Override
	public JsonObject getNlsStateName(Context context, String stateAddress) {
		// {"policies":[P..]} -> {"policies":[{"policy":P,"states":[{"stateSysName":S,"stateUserName":N}..]}..]} for
		// the policies the schema has: their "state" selects, named by the text of "emxFramework.State.P.S" in the
		// string resources (in the context's language), else by the state itself.
		jakarta.json.JsonArrayBuilder policies = jakarta.json.Json.createArrayBuilder();
		jakarta.json.JsonArray asked = jakarta.json.Json.createReader(new java.io.StringReader(stateAddress)).readObject().getJsonArray("policies");
		for (int i = 0; asked != null && i < asked.size(); i++) {
			String policy = asked.getString(i);
			stubs.store.Store.Admin admin = stubs.store.Store.get().findAdmin("policy", policy);
			if (admin == null) continue;
			jakarta.json.JsonArrayBuilder states = jakarta.json.Json.createArrayBuilder();
			for (String state : admin.values("state")) {
				String key = "emxFramework.State." + policy + "." + state;
				String text = com.matrixone.apps.domain.util.EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), key);
				states.add(jakarta.json.Json.createObjectBuilder().add("stateSysName", state).add("stateUserName", text.equals(key) ? state : text));
			}
			policies.add(jakarta.json.Json.createObjectBuilder().add("policy", policy).add("states", states));
		}
		return jakarta.json.Json.createObjectBuilder().add("policies", policies).build();
	}

	@Override
	public Map<String, List<Map<String, String>>> searchObjectIdentifiersFromTNR(Context context, Map<String, Map<String, String>> requestedObjects) {
		// Per requested key, the objects of exactly that type and name; a non-empty revision keeps that
		// revision, IsLast "true" keeps the last revision (the latest created) only.
		List<stubs.store.Store.Obj> all = stubs.store.Store.get().objects();
		Map<String, List<Map<String, String>>> found = new java.util.HashMap<>();
		requestedObjects.forEach((key, tnr) -> {
			List<stubs.store.Store.Obj> revisions = all.stream().filter(o -> o.type.equals(tnr.get(ENOXIEFConstants.sType))
					&& o.name.equals(tnr.get(ENOXIEFConstants.sName))).toList();
			String revision = tnr.get(ENOXIEFConstants.sRevision);
			List<Map<String, String>> list = new java.util.ArrayList<>();
			for (stubs.store.Store.Obj o : revisions) {
				boolean last = o == revisions.get(revisions.size() - 1);
				if ((revision == null || revision.isEmpty() || o.revision.equals(revision))
						&& (last || !"true".equalsIgnoreCase(tnr.get(ENOXIEFConstants.sIsLast))))
					list.add(new java.util.HashMap<>(Map.of(ENOXIEFConstants.sType, o.type, ENOXIEFConstants.sName, o.name,
							ENOXIEFConstants.sRevision, o.revision, ENOXIEFConstants.sPhysicalId, o.id, ENOXIEFConstants.sIsLast, String.valueOf(last))));
			}
			found.put(key, list);
		});
		return found;
	}

	@Override
	public Map<String, Map<String, Object>> searchObjectIdentifiers(Context context, List<String> types, Map<String, String> searchCriteria, boolean caseSensitive) {
		// The CAD objects (those with a CAD origin) whose type matches one of the type patterns and whose
		// title, revision, description, owner, name and CAD type match the criteria ("*" and "?" wildcards).
		Map<String, Map<String, Object>> found = new java.util.LinkedHashMap<>();
		for (stubs.store.Store.Obj o : stubs.store.Store.get().objects()) {
			if (o.cadOrigin.isEmpty() || types.stream().noneMatch(t -> wildcardMatch(t, o.type, caseSensitive))) continue;
			Map<String, Object> attrs = new java.util.HashMap<>();
			attrs.put(ENOXIEFConstants.sDisplayedName, o.title);
			attrs.put(ENOXIEFConstants.sRevision, o.revision);
			attrs.put(ENOXIEFConstants.sDescription, o.attributes.getOrDefault("Description", ""));
			attrs.put(ENOXIEFConstants.sOwner, o.owner);
			attrs.put(ENOXIEFConstants.sExternalIdentifier, o.name);
			attrs.put(ENOXIEFConstants.sCADType, o.cadType);
			if (!attrs.keySet().stream().allMatch(k -> wildcardMatch(searchCriteria.get(k), (String) attrs.get(k), caseSensitive))) continue;
			attrs.put(ENOXIEFConstants.sExposedType, o.type);
			attrs.put(ENOXIEFConstants.sReserved, String.valueOf(o.reserved));
			attrs.put(ENOXIEFConstants.sReservedBy, o.reservedBy);
			attrs.put(ENOXIEFConstants.sMaturityState, o.current);
			attrs.put(ENOXIEFConstants.sCADClassification, o.classification);
			found.put(o.id, attrs);
		}
		return found;
	}

	/** Whether the value matches the pattern, where "*" stands for any run of characters and "?" for one;
	 * a null or empty pattern matches everything. */
	private static boolean wildcardMatch(String pattern, String value, boolean caseSensitive) {
		if (pattern == null || pattern.isEmpty()) return true;
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray())
			regex.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
		int flags = caseSensitive ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE;
		return java.util.regex.Pattern.compile(regex.toString(), flags).matcher(value == null ? "" : value).matches();
	}

	@Override
	public Map<String, List<Map<String, String>>> getXCADTemplate(Context context, Set<String> cadTypes) {
		// The template objects (type XCADTemplate) per CAD type, for the given CAD types or, when none is
		// given, for every CAD type that has templates.
		Map<String, List<Map<String, String>>> found = new java.util.HashMap<>();
		for (stubs.store.Store.Obj o : stubs.store.Store.get().objects())
			if (o.type.equals("XCADTemplate") && (cadTypes.isEmpty() || cadTypes.contains(o.cadType)))
				found.computeIfAbsent(o.cadType, k -> new java.util.ArrayList<>()).add(new java.util.HashMap<>(Map.of(ENOXIEFConstants.sType, o.type,
						ENOXIEFConstants.sName, o.name, ENOXIEFConstants.sRevision, o.revision, ENOXIEFConstants.sPhysicalId, o.id)));
		return found;
	}

	@Override
	public Map<String, String> getObjectIdsFromImportIds(Context context, List<String> importIds, String importSource) {
		// Per import id, the object imported from that source under it (its "ImportId" and "ImportSource"
		// attributes; of several revisions the latest created); ids no object has are not answered.
		Map<String, String> found = new java.util.HashMap<>();
		for (stubs.store.Store.Obj o : stubs.store.Store.get().objects()) {
			String id = o.attributes.get(ENOXIEFConstants.sImportId);
			if (id != null && importIds.contains(id) && o.attributes.getOrDefault(com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations.sImportSource, "").equals(importSource))
				found.put(id, o.id);
		}
		return found;
	}

	@Override
	public Map<String, Map<String, Map<String, Object>>> getXCADAttributes(Context context, List<List<String>> objectIds, Map<String, List<String>> userAttributes, Map<String, Object> parameters) {
		// Per id of every path (objects and relations the store holds): "InternalAttributes", the user
		// attributes asked for its type (all of them when none are asked) and the additional ones. In consolidated
		// stamp mode "all" an object's "ConsolidatedStamp" is computed over it and its structure one level below.
		stubs.store.Store store = stubs.store.Store.get();
		List<?> additional = parameters == null ? null : (List<?>) parameters.get(ENOXIEFConstants.sAdditionalUserAttributes);
		Map<?, ?> stampInfo = parameters == null ? null : (Map<?, ?>) parameters.get(ENOXIEFConstants.sConsolidatedStampInfo);
		boolean consolidated = stampInfo != null && ENOXIEFConstants.sConsolidatedStampAll.equals(stampInfo.get(ENOXIEFConstants.sConsolidatedStampMode));
		Map<String, Map<String, Map<String, Object>>> result = new java.util.HashMap<>();
		for (List<String> path : objectIds) {
			for (String id : path) {
				stubs.store.Store.Obj obj = store.object(id);
				stubs.store.Store.Rel rel = obj == null ? store.relation(id) : null;
				if (result.containsKey(id) || (obj == null && rel == null)) continue;
				java.util.HashMap<String, Object> internal = new java.util.HashMap<>();
				internal.put(ENOXIEFConstants.sInternalIdentifier, id);
				internal.put(ENOXIEFConstants.sExposedType, obj != null ? obj.type : rel.type);
				Map<String, String> attributes = obj != null ? obj.attributes : rel.attributes;
				if (obj != null) {
					String last = obj.revision; // the highest revision of the object's type and name
					for (stubs.store.Store.Obj o : store.objects())
						if (o.type.equals(obj.type) && o.name.equals(obj.name) && o.revision.compareTo(last) > 0) last = o.revision;
					boolean newer = !last.equals(obj.revision);
					stubs.store.Store.FileEntry file = obj.files.isEmpty() ? null : obj.files.get(0);
					internal.put(ENOXIEFConstants.sDisplayedName, obj.title);
					internal.put(ENOXIEFConstants.sExternalIdentifier, obj.name);
					internal.put(ENOXIEFConstants.sRevision, obj.revision);
					internal.put(ENOXIEFConstants.sCADType, obj.cadType);
					internal.put(ENOXIEFConstants.sCADUUID, obj.cadUuid);
					internal.put(ENOXIEFConstants.sCADClassification, obj.classification);
					internal.put(ENOXIEFConstants.sCADOrigin, obj.cadOrigin.isEmpty() ? "" : "[" + obj.cadOrigin + "]"); // a list, as the code reads it
					internal.put(ENOXIEFConstants.sOwner, obj.owner == null ? "" : obj.owner);
					internal.put(ENOXIEFConstants.sReserved, String.valueOf(obj.reserved));
					internal.put(ENOXIEFConstants.sReservedBy, obj.reservedBy);
					stubs.store.Store.Obj locker = obj.reservedBy.isEmpty() ? null : store.find("Person", obj.reservedBy, "-"); // its first and last name
					internal.put(ENOXIEFConstants.sReservedByFullName, locker == null ? obj.reservedBy
							: (locker.attributes.getOrDefault("First Name", "") + " " + locker.attributes.getOrDefault("Last Name", "")).trim());
					internal.put(ENOXIEFConstants.sDescription, obj.attributes.getOrDefault("Description", ""));
					internal.put(ENOXIEFConstants.sMaturityState, obj.current);
					internal.put(ENOXIEFConstants.sIsLastRevision, String.valueOf(!newer));
					List<String> sequence = store.revisionSequence(obj.policy, obj.type); // else the last letter moves on
					int at = sequence.indexOf(last);
					internal.put(ENOXIEFConstants.sNextAvailableRevisionLabel, at >= 0 && at + 1 < sequence.size() ? sequence.get(at + 1)
							: last.isEmpty() ? "A" : last.substring(0, last.length() - 1) + (char) (last.charAt(last.length() - 1) + 1));
					internal.put(ENOXIEFConstants.sProjectTitle, obj.project);
					// a family item's family (or a family itself): its name and file, and the item's name and id
					String familyId = getXCADFamily(context, obj.id);
					stubs.store.Store.Obj family = !familyId.isEmpty() ? store.object(familyId)
							: store.objects().stream().anyMatch(o -> o.aggregatedBy.equals(obj.id) && !getXCADFamily(context, o.id).isEmpty()) ? obj : null;
					if (family != null) {
						stubs.store.Store.FileEntry model = family.files.isEmpty() ? null : family.files.get(0);
						internal.put(ENOXIEFConstants.sModelName, family.name);
						internal.put(ENOXIEFConstants.sModelFilename, model == null ? "" : model.name);
						internal.put(ENOXIEFConstants.sModelFiletype, model == null ? "" : model.format);
						if (family != obj) {
							internal.put(ENOXIEFConstants.sItemName, obj.name);
							internal.put(ENOXIEFConstants.sItemInternalId, obj.id);
						}
					}
					StringBuilder classes = new StringBuilder(); // the classes that hold the object
					for (stubs.store.Store.Rel r : store.relations(obj.id, false, true))
						if ("Classified Item".equals(r.type)) classes.append(classes.length() == 0 ? "" : ",").append(r.fromId);
					internal.put(ENOXIEFConstants.sClassificationIds, classes.toString());
					internal.put(ENOXIEFConstants.sProjectionFileName, file == null ? "" : file.name);
					internal.put(ENOXIEFConstants.sAuthoringFileSize, file == null ? "0" : String.valueOf(file.size));
					internal.put(ENOXIEFConstants.sTemporaryMD5, file == null || file.checksum == null ? "" : file.checksum);
					internal.put(ENOXIEFConstants.sIndividualStamp, consolidatedStamp(id, List.of())); // as stored, as for relations
					if (consolidated) internal.put(ENOXIEFConstants.sConsolidatedStamp, consolidatedStamp(id, structurePaths(id)));
					internal.put(ENOXIEFConstants.sCreationDate, ""); // the store keeps no dates
					internal.put(ENOXIEFConstants.sModificationDate, "");
				} else {
					internal.put(ENOXIEFConstants.sExternalIdentifier, id);
				}
				List<String> asked = userAttributes == null ? null : userAttributes.get((String) internal.get(ENOXIEFConstants.sExposedType));
				java.util.HashMap<String, Object> user = new java.util.HashMap<>();
				for (Map.Entry<String, String> a : attributes.entrySet())
					if (userAttributes == null || (asked != null && asked.contains(a.getKey()))) user.put(a.getKey(), a.getValue());
				java.util.HashMap<String, Object> more = new java.util.HashMap<>();
				if (additional != null)
					for (Object name : additional) more.put((String) name, attributes.getOrDefault((String) name, ""));
				Map<String, Map<String, Object>> entry = new java.util.HashMap<>();
				entry.put(ENOXIEFConstants.sInternalAttributes, internal);
				entry.put(ENOXIEFConstants.sUserAttributes, user);
				entry.put(ENOXIEFConstants.sAdditionalUserAttributes, more);
				result.put(id, entry);
			}
		}
		return result;
	}

	@Override
	public Map<String, Map<String, String>> getXCADObjectsAccess(Context context, List<String> objectIds) {
		// Per id: an id the store lacks is "new"; a stored object can be shown, read, checked out, revised and
		// copied, and modified unless another user reserved it or it is RELEASED; with its reservation.
		Map<String, Map<String, String>> access = new java.util.HashMap<>();
		for (String id : objectIds) {
			stubs.store.Store.Obj o = stubs.store.Store.get().object(id);
			Map<String, String> a = new java.util.HashMap<>();
			if (o == null) {
				a.put(ENOXIEFConstants.sStatusNewValue, "true");
			} else {
				boolean mine = !o.reserved || o.reservedBy.equals(context.getUser());
				for (String key : List.of(ENOXIEFConstants.sStatusShowAccessValue, ENOXIEFConstants.sStatusReadAccessValue,
						ENOXIEFConstants.sStatusCheckoutAccessValue, ENOXIEFConstants.sStatusReviseAccessValue, ENOXIEFConstants.sStatusCopyAccessValue))
					a.put(key, "true");
				a.put(ENOXIEFConstants.sStatusNewValue, "false");
				a.put(ENOXIEFConstants.sStatusModifyAccessValue, String.valueOf(mine && !"RELEASED".equals(o.current)));
				a.put(ENOXIEFConstants.sStatusReservedValue, String.valueOf(o.reserved));
				a.put(ENOXIEFConstants.sStatusReservedByValue, o.reservedBy);
			}
			access.put(id, a);
		}
		return access;
	}

	@Override
	public Map<String, String> getXCADRelationsStamp(Context context, List<String> relationIds) {
		// Per asked relation the store holds, its stamp: the digest of the relation as stored (as a consolidated
		// stamp over it alone); relations the store lacks are not answered.
		Map<String, String> stamps = new java.util.HashMap<>();
		for (String id : relationIds)
			if (stubs.store.Store.get().relation(id) != null) stamps.put(id, consolidatedStamp(id, List.of()));
		return stamps;
	}

	@Override
	public Map<String, Object> getXCADRelationsStampANDStatus(Context context, List<String> relationIds) {
		// Per asked relation: "RelationStatus" EXISTS with its "IndividualStamp" (as getXCADRelationsStamp) when the
		// store holds it, else NOT_EXISTS.
		Map<String, Object> result = new java.util.HashMap<>();
		for (String id : relationIds) {
			Map<String, Object> status = new java.util.HashMap<>();
			boolean exists = stubs.store.Store.get().relation(id) != null;
			status.put(ENOXIEFConstants.sRelationStatus, exists ? "EXISTS" : "NOT_EXISTS");
			if (exists) status.put(ENOXIEFConstants.sIndividualStamp, consolidatedStamp(id, List.of()));
			result.put(id, status);
		}
		return result;
	}

	@Override
	public String getXCADObjectFirstRevisionLabel(Context context, String type) {
		// The first label of the revision sequence of the policy that governs the type.
		List<String> labels = stubs.store.Store.get().revisionSequence(null, type);
		if (labels.isEmpty()) throw new IllegalArgumentException("no policy with a revision sequence governs type " + type);
		return labels.get(0);
	}

	@Override
	public Map<String, List<Map<String, String>>> getXCADFolderInfo(Context context, List<String> objectIds) {
		// Per object of the store, the folders holding it: id and label (its name) of each.
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, List<Map<String, String>>> info = new java.util.HashMap<>();
		for (String id : objectIds) {
			if (store.object(id) == null) continue;
			List<Map<String, String>> folders = new java.util.ArrayList<>();
			for (stubs.store.Store.Rel r : store.relations(id, false, true)) {
				stubs.store.Store.Obj f = store.object(r.fromId);
				if (stubs.store.Store.FOLDER_CONTENT.equals(r.type) && f != null) {
					Map<String, String> folder = new java.util.HashMap<>();
					folder.put(ENOXIEFConstants.sFolderId, f.id);
					folder.put(ENOXIEFConstants.sFolderLabel, f.name);
					folders.add(folder);
				}
			}
			info.put(id, folders);
		}
		return info;
	}

	@Override
	public Map<String, Object> expandXCADStructure(Context context, Set<String> objectIds, int expandLevel) {
		// "Paths": object id, relation id, object id ... from each root down the relations leaving it
		// (expandLevel levels, -1 all); "Attributes": one entry per object and relation met.
		java.util.ArrayList<java.util.ArrayList<String>> paths = new java.util.ArrayList<>();
		Map<String, Map<String, Object>> attributes = new java.util.LinkedHashMap<>();
		for (String id : objectIds) {
			if (stubs.store.Store.get().object(id) != null)
				expandPaths(new java.util.ArrayList<>(List.of(id)), expandLevel, paths, attributes);
		}
		Map<String, Object> result = new java.util.HashMap<>();
		result.put(ENOXIEFConstants.sPaths, paths);
		result.put(ENOXIEFConstants.sAttributes, new java.util.ArrayList<>(attributes.values()));
		return result;
	}

	/** The "Attributes" entry of an expand for a stored object or relation: its id, type, the relation's attributes
	 * and the object's CAD origin (a list, as the code reads it). */
	private static Map<String, Object> entry(String id) {
		stubs.store.Store store = stubs.store.Store.get();
		stubs.store.Store.Obj obj = store.object(id);
		stubs.store.Store.Rel rel = obj == null ? store.relation(id) : null;
		Map<String, Object> entry = new java.util.HashMap<>(rel != null ? rel.attributes : Map.of());
		entry.put(ENOXIEFConstants.sInternalIdentifier, id);
		entry.put(ENOXIEFConstants.sExposedType, obj != null ? obj.type : rel.type);
		if (obj != null) entry.put(ENOXIEFConstants.sCADOrigin, obj.cadOrigin.isEmpty() ? "" : "[" + obj.cadOrigin + "]");
		return entry;
	}

	/** Adds the paths below the last object of path (one per leaf or level limit) and the entries of what they hold. */
	private static void expandPaths(java.util.ArrayList<String> path, int levels, List<java.util.ArrayList<String>> paths, Map<String, Map<String, Object>> attributes) {
		stubs.store.Store store = stubs.store.Store.get();
		stubs.store.Store.Obj obj = store.object(path.get(path.size() - 1));
		attributes.put(obj.id, entry(obj.id));
		List<stubs.store.Store.Rel> children = new java.util.ArrayList<>();
		if (levels != 0)
			for (stubs.store.Store.Rel rel : store.relations(obj.id, true, false))
				if (store.object(rel.toId) != null && !path.contains(rel.toId)) children.add(rel);
		if (children.isEmpty()) {
			paths.add(path);
			return;
		}
		for (stubs.store.Store.Rel rel : children) {
			attributes.put(rel.id, entry(rel.id));
			java.util.ArrayList<String> longer = new java.util.ArrayList<>(path);
			longer.add(rel.id);
			longer.add(rel.toId);
			expandPaths(longer, levels - 1, paths, attributes);
		}
	}

	@Override
	public Map<String, Object> expandXCADStructure(Context context, Set<String> objectIds, int expandLevel, List<String> objectTypes) {
		// "Paths": root, relation, object for each relation leaving a root to an object of one of the types (its
		// type or one it derives from), expandLevel permitting; "Attributes": one entry per object and relation
		// met; "MasterToFileDocuments": per such object, the objects of those types its own relations lead to.
		stubs.store.Store store = stubs.store.Store.get();
		java.util.ArrayList<java.util.ArrayList<String>> paths = new java.util.ArrayList<>();
		Map<String, Map<String, Object>> attributes = new java.util.LinkedHashMap<>();
		Map<String, List<String>> files = new java.util.HashMap<>();
		for (String id : expandLevel == 0 ? Set.<String>of() : objectIds) {
			if (store.object(id) == null) continue;
			for (stubs.store.Store.Rel rel : store.relations(id, true, false)) {
				stubs.store.Store.Obj doc = store.object(rel.toId);
				if (doc == null || !isOfType(doc.type, objectTypes)) continue;
				paths.add(new java.util.ArrayList<>(List.of(id, rel.id, doc.id)));
				List<String> docFiles = new java.util.ArrayList<>();
				for (stubs.store.Store.Rel r : store.relations(doc.id, true, false))
					if (store.object(r.toId) != null && isOfType(store.object(r.toId).type, objectTypes)) docFiles.add(r.toId);
				files.put(doc.id, docFiles);
			}
		}
		for (java.util.ArrayList<String> path : paths)
			for (String id : path) {
				attributes.put(id, entry(id));
			}
		Map<String, Object> result = new java.util.HashMap<>();
		result.put(ENOXIEFConstants.sPaths, paths);
		result.put(ENOXIEFConstants.sAttributes, new java.util.ArrayList<>(attributes.values()));
		result.put("MasterToFileDocuments", files);
		return result;
	}

	/** Whether the type is one of the types or derives from one (the admin type's "derived" chain). */
	private static boolean isOfType(String type, List<String> types) {
		for (String t = type; t != null; ) {
			if (types.contains(t)) return true;
			stubs.store.Store.Admin admin = stubs.store.Store.get().findAdmin("type", t);
			t = admin == null || admin.values("derived").isEmpty() ? null : admin.values("derived").get(0);
		}
		return false;
	}

	@Override
	public Map<String, Object> executeExpandFilter(Context context, Set<String> filterIds) {
		// A filter object names its root ("Root" = TYPE|NAME|REV) and the titles it keeps ("Keep", "*" and "?"
		// wildcards). Paths: the root's structure down the relations to kept objects (all levels), and the
		// filter alone; "Attributes": one entry per object and relation met, the filter's with its root id.
		stubs.store.Store store = stubs.store.Store.get();
		java.util.ArrayList<java.util.ArrayList<String>> paths = new java.util.ArrayList<>();
		Map<String, Map<String, Object>> attributes = new java.util.LinkedHashMap<>();
		for (String filterId : filterIds) {
			stubs.store.Store.Obj filter = store.object(filterId);
			if (filter == null) continue;
			String[] tnr = filter.attributes.getOrDefault("Root", "").split("\\|", -1);
			stubs.store.Store.Obj root = tnr.length == 3 ? store.find(tnr[0].trim(), tnr[1].trim(), tnr[2].trim()) : null;
			Map<String, Object> entry = new java.util.HashMap<>();
			entry.put(ENOXIEFConstants.sInternalIdentifier, filter.id);
			entry.put(ENOXIEFConstants.sExposedType, filter.type);
			entry.put(ENOXIEFConstants.sFilterRootId, root == null ? "" : root.id);
			attributes.put(filter.id, entry);
			paths.add(new java.util.ArrayList<>(List.of(filter.id)));
			if (root == null) continue;
			String keep = filter.attributes.getOrDefault("Keep", "*");
			java.util.ArrayList<java.util.ArrayList<String>> rootPaths = new java.util.ArrayList<>();
			expandPaths(new java.util.ArrayList<>(List.of(root.id)), -1, rootPaths, new java.util.LinkedHashMap<>());
			for (java.util.ArrayList<String> path : rootPaths) {
				int kept = 1; // the root, then each relation and object while the objects are kept
				while (kept + 1 < path.size() && wildcardMatch(keep, store.object(path.get(kept + 1)).title, true)) kept += 2;
				java.util.ArrayList<String> cut = new java.util.ArrayList<>(path.subList(0, kept));
				if (!paths.contains(cut)) paths.add(cut);
			}
		}
		paths.removeIf(p -> paths.stream().anyMatch(q -> q.size() > p.size() && q.subList(0, p.size()).equals(p)));
		for (java.util.ArrayList<String> path : paths)
			for (String id : path) {
				if (attributes.containsKey(id)) continue;
				attributes.put(id, entry(id));
			}
		Map<String, Object> result = new java.util.HashMap<>();
		result.put(ENOXIEFConstants.sPaths, paths);
		result.put(ENOXIEFConstants.sAttributes, new java.util.ArrayList<>(attributes.values()));
		return result;
	}

	@Override
	public Map<String, Map<String, Map<String, Map<String, Object>>>> completeXCADDependencyLinksWithAttributes(Context context, List<String> objectIds, List<IENOXIEFRelationType> links) {
		// Per asked object, per object at the other end of each of its links, the link's entry under the link
		// id and that object's entry under its own id. The links are those of the given types (a reverse
		// type: the relations of that type coming to the object), or every relation leaving it when null.
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, Map<String, Map<String, Map<String, Object>>>> result = new java.util.LinkedHashMap<>();
		for (String id : objectIds) {
			if (store.object(id) == null) continue;
			Map<String, Map<String, Map<String, Object>>> perOther = new java.util.LinkedHashMap<>();
			List<stubs.store.Store.Rel> rels = new java.util.ArrayList<>();
			if (links == null)
				rels.addAll(store.relations(id, true, false));
			else
				for (IENOXIEFRelationType link : links) {
					ENOXIEFRelationType t = (ENOXIEFRelationType) link;
					for (stubs.store.Store.Rel rel : store.relations(id, !t.reverse, t.reverse))
						if (rel.type.equals(t.type) && !rels.contains(rel)) rels.add(rel);
				}
			for (stubs.store.Store.Rel rel : rels) {
				stubs.store.Store.Obj other = store.object(rel.fromId.equals(id) ? rel.toId : rel.fromId);
				if (other == null) continue;
				Map<String, Object> relEntry = new java.util.HashMap<>(rel.attributes);
				relEntry.put(ENOXIEFConstants.sInternalIdentifier, rel.id);
				relEntry.put(ENOXIEFConstants.sExposedType, rel.type);
				Map<String, Object> otherEntry = new java.util.HashMap<>();
				otherEntry.put(ENOXIEFConstants.sInternalIdentifier, other.id);
				otherEntry.put(ENOXIEFConstants.sExposedType, other.type);
				otherEntry.put(ENOXIEFConstants.sCADOrigin, other.cadOrigin);
				Map<String, Map<String, Object>> entries = perOther.computeIfAbsent(other.id, k -> new java.util.LinkedHashMap<>());
				entries.put(rel.id, relEntry);
				entries.put(other.id, otherEntry);
			}
			result.put(id, perOther);
		}
		return result;
	}

	@Override
	public Map<String, Object> completeBasedOnXCADGenericType(Context context, Map<IENOXIEFType, Set<String>> objectIdsPerType, int expandLevel, Set<IENOXIEFRelationType> links, Set<IENOXIEFType> types) {
		// "Paths": object id, relation id, object id ... from each given object of one of the types (its PLM type,
		// or its CAD type where the type names no PLM type) down the relations of the links' PLM relationships
		// leaving it (expandLevel levels, -1 all; an object with none is a path alone); "Attributes": one entry
		// per object and relation met.
		stubs.store.Store store = stubs.store.Store.get();
		Set<String> relTypes = new java.util.HashSet<>();
		for (IENOXIEFRelationType link : links) relTypes.add(((ENOXIEFRelationType) link).type);
		java.util.ArrayList<java.util.ArrayList<String>> paths = new java.util.ArrayList<>();
		Map<String, Map<String, Object>> attributes = new java.util.LinkedHashMap<>();
		java.util.ArrayDeque<java.util.ArrayList<String>> open = new java.util.ArrayDeque<>();
		objectIdsPerType.forEach((type, ids) -> {
			for (String id : ids) {
				stubs.store.Store.Obj o = store.object(id);
				if (o != null && types.stream().map(t -> (ENOXIEFType) t).anyMatch(t -> t.type == null || t.type.isEmpty() ? o.cadType.equals(t.cadType) : o.type.equals(t.type)))
					open.add(new java.util.ArrayList<>(List.of(id)));
			}
		});
		while (!open.isEmpty()) {
			java.util.ArrayList<String> path = open.poll();
			stubs.store.Store.Obj obj = store.object(path.get(path.size() - 1));
			attributes.put(obj.id, entry(obj.id));
			boolean leaf = true;
			for (stubs.store.Store.Rel rel : expandLevel >= 0 && path.size() / 2 >= expandLevel ? List.<stubs.store.Store.Rel>of() : store.relations(obj.id, true, false)) {
				if (!relTypes.contains(rel.type) || store.object(rel.toId) == null || path.contains(rel.toId)) continue;
				attributes.put(rel.id, entry(rel.id));
				java.util.ArrayList<String> longer = new java.util.ArrayList<>(path);
				longer.add(rel.id);
				longer.add(rel.toId);
				open.add(longer);
				leaf = false;
			}
			if (leaf) paths.add(path);
		}
		Map<String, Object> result = new java.util.HashMap<>();
		result.put(ENOXIEFConstants.sPaths, paths);
		result.put(ENOXIEFConstants.sAttributes, new java.util.ArrayList<>(attributes.values()));
		return result;
	}

	@Override
	public Map<IENOXIEFObjectEntity, List<IENOXIEFMultipleBinderEntity>> completeMultipleBinders(Context context, Set<IENOXIEFObjectEntity> aggregators) {
		// Per asked aggregator of the store, the binders it aggregates (those with paths): physical id and paths.
		stubs.store.Store store = stubs.store.Store.get();
		Map<IENOXIEFObjectEntity, List<IENOXIEFMultipleBinderEntity>> result = new java.util.HashMap<>();
		for (IENOXIEFObjectEntity aggregator : aggregators) {
			if (store.object(aggregator.getPhysicalId()) == null) continue;
			List<IENOXIEFMultipleBinderEntity> binders = new java.util.ArrayList<>();
			for (stubs.store.Store.Obj o : store.objects())
				if (o.aggregatedBy.equals(aggregator.getPhysicalId()) && !o.paths.isEmpty()) {
					IENOXIEFMultipleBinderEntity b = ENOXIEFServicesProviderFactory.createENOXIEFMultipleBinderEntity();
					b.setPhysicalId(o.id);
					List<com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFPathEntity> paths = new java.util.ArrayList<>();
					for (List<String> path : o.paths) {
						com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFPathEntity p = ENOXIEFServicesProviderFactory.createENOXIEFPathEntity();
						p.setPathValues(new java.util.ArrayList<>(path));
						paths.add(p);
					}
					b.setENOXIEFPathEntities(paths);
					binders.add(b);
				}
			result.put(aggregator, binders);
		}
		return result;
	}

	@Override
	public String getXCADFamily(Context context, String itemId) {
		// The family that aggregates the item; "" for an object that is no family item (an embedded component's
		// or a binder's aggregator is no family).
		stubs.store.Store.Obj item = stubs.store.Store.get().object(itemId);
		if (item == null) throw new IllegalArgumentException("Object " + itemId + " does not exist");
		return isEmbedded(item) || !item.paths.isEmpty() ? "" : item.aggregatedBy;
	}

	@Override
	public String getXCADFamilyActiveItem(Context context, String itemId) {
		// The active item of the family; "" when the object aggregates no active item (no family).
		if (stubs.store.Store.get().object(itemId) == null) throw new IllegalArgumentException("Object " + itemId + " does not exist");
		for (stubs.store.Store.Obj o : stubs.store.Store.get().objects())
			if (o.activeItem && o.aggregatedBy.equals(itemId)) return o.id;
		return "";
	}

	@Override
	public Set<String> getXCADFamilyItems(Context context, String itemId) {
		// The items the family aggregates, in the order they were made.
		if (stubs.store.Store.get().object(itemId) == null) throw new IllegalArgumentException("Object " + itemId + " does not exist");
		Set<String> items = new java.util.LinkedHashSet<>();
		for (stubs.store.Store.Obj o : stubs.store.Store.get().objects())
			if (o.aggregatedBy.equals(itemId)) items.add(o.id);
		return items;
	}

	@Override
	public Map<String, Boolean> isEC(Context context, List<String> objectIds) {
		// Per asked id, whether it is an embedded component: an object aggregated by another one (not as a
		// binder) whose structure holds it, at any depth. A family item is aggregated outside its family's structure.
		Map<String, Boolean> ec = new java.util.HashMap<>();
		for (String id : objectIds) ec.put(id, isEmbedded(stubs.store.Store.get().object(id)));
		return ec;
	}

	/** Whether the object is an embedded component: aggregated (not as a binder) by an object whose structure holds it. */
	private static boolean isEmbedded(stubs.store.Store.Obj o) {
		if (o == null || o.aggregatedBy.isEmpty() || !o.paths.isEmpty()) return false;
		stubs.store.Store store = stubs.store.Store.get();
		Set<String> seen = new java.util.HashSet<>();
		java.util.ArrayDeque<String> open = new java.util.ArrayDeque<>(List.of(o.aggregatedBy));
		while (!open.isEmpty())
			for (stubs.store.Store.Rel r : store.relations(open.poll(), true, false)) {
				if (r.toId.equals(o.id)) return true;
				if (seen.add(r.toId)) open.add(r.toId);
			}
		return false;
	}

	@Override
	public Map<String, List<String>> getXCADECs(Context context, List<String> objectIds) {
		// Per asked object of the store, the embedded components it aggregates (an empty list when none).
		stubs.store.Store store = stubs.store.Store.get();
		Map<String, List<String>> ecs = new java.util.HashMap<>();
		for (String id : objectIds) {
			if (store.object(id) == null) continue;
			List<String> list = new java.util.ArrayList<>();
			for (stubs.store.Store.Obj o : store.objects())
				if (id.equals(o.aggregatedBy) && isEmbedded(o)) list.add(o.id);
			ecs.put(id, list);
		}
		return ecs;
	}

	@Override
	public Map<String, Boolean> compareConsolidatedStampWithPathsAndReturnDiffInfo(Context context, Map<String, List<List<String>>> parentWithPaths, Map<String, String> parentWithRootIds, Map<String, String> rootIdWithConsolidatedStamp) {
		// As compareConsolidatedStampWithPaths, answering each parent whose root has a stamp to compare:
		// true when the stamp equals the one computed over the store, false when it differs.
		List<String> inconsistent = compareConsolidatedStampWithPaths(context, parentWithPaths, parentWithRootIds, rootIdWithConsolidatedStamp);
		Map<String, Boolean> same = new java.util.HashMap<>();
		parentWithPaths.keySet().forEach(parent -> {
			if (rootIdWithConsolidatedStamp.containsKey(parentWithRootIds.getOrDefault(parent, parent)))
				same.put(parent, !inconsistent.contains(parent));
		});
		return same;
	}

	@Override
	public List<String> compareConsolidatedStampWithPaths(Context context, Map<String, List<List<String>>> parentWithPaths, Map<String, String> parentWithRootIds, Map<String, String> rootIdWithConsolidatedStamp) {
		// A root's consolidated stamp is computed over what the store now holds for the root and for every
		// object and relation on the paths of the parents of that root; the parents whose root has a stamp to
		// compare that differs from it are answered as inconsistent.
		Map<String, List<List<String>>> pathsPerRoot = new java.util.HashMap<>();
		parentWithPaths.forEach((parent, paths) -> pathsPerRoot.computeIfAbsent(parentWithRootIds.getOrDefault(parent, parent),
				k -> new java.util.ArrayList<>()).addAll(paths));
		List<String> inconsistent = new java.util.ArrayList<>();
		parentWithPaths.keySet().forEach(parent -> {
			String root = parentWithRootIds.getOrDefault(parent, parent);
			String stamp = rootIdWithConsolidatedStamp.get(root);
			if (stamp != null && !stamp.equals(consolidatedStamp(root, pathsPerRoot.get(root)))) inconsistent.add(parent);
		});
		return inconsistent;
	}

	/** The object's paths one level down its structure, as the code expands it to compare stamps: object, relation,
	 * object for each relation leaving it to a stored object. */
	private static List<List<String>> structurePaths(String id) {
		stubs.store.Store store = stubs.store.Store.get();
		List<List<String>> paths = new java.util.ArrayList<>();
		for (stubs.store.Store.Rel rel : store.relations(id, true, false))
			if (store.object(rel.toId) != null) paths.add(List.of(id, rel.id, rel.toId));
		return paths;
	}

	/** The consolidated stamp of a root over its paths: a digest of the root's and of each path object's
	 * revision, files (name, checksum) and attributes, and of each path relation's ends, type and attributes. */
	private static String consolidatedStamp(String rootId, List<List<String>> paths) {
		stubs.store.Store store = stubs.store.Store.get();
		java.util.TreeSet<String> ids = new java.util.TreeSet<>(List.of(rootId));
		for (List<String> path : paths) ids.addAll(path);
		StringBuilder content = new StringBuilder();
		for (String id : ids) {
			stubs.store.Store.Obj o = store.object(id);
			stubs.store.Store.Rel r = o == null ? store.relation(id) : null;
			content.append(id).append('{');
			if (o != null) {
				content.append(o.revision).append(new java.util.TreeMap<>(o.attributes));
				for (stubs.store.Store.FileEntry f : o.files) content.append(f.name).append('=').append(f.checksum).append(';');
			} else if (r != null)
				content.append(r.fromId).append('>').append(r.toId).append(r.type).append(new java.util.TreeMap<>(r.attributes));
			content.append('}');
		}
		return Integer.toHexString(content.toString().hashCode());
	}

	@Override
	public Map<List<String>, IENOXIEFGraphicProperties> getGraphicPropertiesBulk(Context context, List<List<String>> paths) {
		// The stored graphic properties of each asked path that has some.
		stubs.store.Store store = stubs.store.Store.get();
		Map<List<String>, IENOXIEFGraphicProperties> found = new java.util.HashMap<>();
		synchronized (store) {
			for (List<String> path : paths) {
				Object gp = store.graphicProperties().get(path);
				if (gp != null) found.put(path, (IENOXIEFGraphicProperties) gp);
			}
		}
		return found;
	}

	@Override
	public Map<String, List<Map<?, ?>>> getDerivedOutputAndJobDetails(Context context, Map<String, List<String>> objectIdsPerType, boolean asynchronous) {
		// Per asked object of the store, its derived outputs: the files after its first one (the authoring stream),
		// each in sync while its checksum - that of the authoring stream it was made from - is the authoring
		// stream's. Job details: per object, the derived-output jobs stored on it (target format and status).
		List<Map<?, ?>> outputs = new java.util.ArrayList<>();
		List<Map<?, ?>> jobs = new java.util.ArrayList<>();
		for (List<String> ids : objectIdsPerType.values()) {
			Map<String, List<com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputProperties>> perObject = new java.util.HashMap<>();
			Map<String, List<com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputJob>> jobsPerObject = new java.util.HashMap<>();
			for (String id : ids) {
				stubs.store.Store.Obj o = stubs.store.Store.get().object(id);
				if (o == null) continue;
				List<com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputJob> objectJobs = new java.util.ArrayList<>();
				for (Map<String, String> job : o.jobs)
					if ("derivedoutput".equals(job.get("kind"))) objectJobs.add(new StoredJob(job.get("format"), job.get("status")));
				if (!objectJobs.isEmpty()) jobsPerObject.put(id, objectJobs);
				List<com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputProperties> dos = new java.util.ArrayList<>();
				for (stubs.store.Store.FileEntry f : o.files.subList(Math.min(1, o.files.size()), o.files.size()))
					dos.add(new DerivedOutput(f.format, java.util.Objects.equals(f.checksum, o.files.get(0).checksum), f.name));
				perObject.put(id, dos);
			}
			outputs.add(perObject);
			jobs.add(jobsPerObject);
		}
		Map<String, List<Map<?, ?>>> details = new java.util.HashMap<>();
		details.put(ENOXIEFConstants.sDODetails, outputs);
		details.put(ENOXIEFConstants.sJobDetails, jobs);
		return details;
	}

	/** A derived-output job stored on an object: its target format and status. */
	record StoredJob(String getTargetFormat, String getJobStatus)
			implements com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputJob {}

	/** One derived output of an object: its format, whether it is in sync with the authoring stream, its file. */
	record DerivedOutput(String getFormat, boolean getSyncStatus, String getDOFileName)
			implements com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFDerivedOutputProperties {}
}
