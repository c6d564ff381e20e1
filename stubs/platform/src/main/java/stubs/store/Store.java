/* Stand-in infrastructure: the one in-memory store behind the host platform's stand-ins (objects,
 * relations, pages, admin names, persons) with snapshot transactions. Not a host class. */
package stubs.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

	public static final String DEFAULT_VAULT = "eService Production";

	public static final class FileEntry {
		public String name, format, checksum;
		public long size;
		public byte[] content;

		FileEntry copy() {
			FileEntry f = new FileEntry();
			f.name = name; f.format = format; f.checksum = checksum; f.size = size; f.content = content;
			return f;
		}
	}

	public static final class Obj {
		public final String id;
		public String type, name, revision, owner, policy, vault = DEFAULT_VAULT, current = "IN_WORK";
		public boolean reserved;
		public String reservedBy = "";
		/** Title, CAD type (as the GCO names it), CAD origin (the integration) and classification. */
		public String title = "", cadType = "", cadOrigin = "", classification = "";
		/** The collaborative space (project) the object belongs to. */
		public String project = "";
		public final Map<String, String> attributes = new LinkedHashMap<>();
		public final Set<String> interfaces = new LinkedHashSet<>();
		public final List<FileEntry> files = new ArrayList<>();
		/** Jobs asked for the object: derived-output jobs (kind, format, status, rule ...) and post-process jobs. */
		public final List<Map<String, String>> jobs = new ArrayList<>();
		/** The id of the object aggregating this one ("" none): the family of a family item, the aggregator
		 * of a binder; activeItem marks the active item of a family; paths: the paths (ids) a binder binds. */
		public String aggregatedBy = "";
		public boolean activeItem;
		/** The CAD tool's UUID of the object ("" none). */
		public String cadUuid = "";
		public final List<List<String>> paths = new ArrayList<>();

		Obj(String id) { this.id = id; }

		Obj copy() {
			Obj o = new Obj(id);
			o.type = type; o.name = name; o.revision = revision; o.owner = owner; o.policy = policy;
			o.vault = vault; o.current = current; o.reserved = reserved; o.reservedBy = reservedBy;
			o.title = title; o.cadType = cadType; o.cadOrigin = cadOrigin; o.classification = classification; o.project = project;
			o.attributes.putAll(attributes); o.interfaces.addAll(interfaces);
			for (FileEntry f : files) o.files.add(f.copy());
			for (Map<String, String> j : jobs) o.jobs.add(new LinkedHashMap<>(j));
			o.aggregatedBy = aggregatedBy; o.activeItem = activeItem; o.cadUuid = cadUuid;
			for (List<String> p : paths) o.paths.add(new ArrayList<>(p));
			return o;
		}
	}

	public static final class Rel {
		public final String id;
		public String type, fromId, toId;
		public final Map<String, String> attributes = new LinkedHashMap<>();

		Rel(String id) { this.id = id; }

		Rel copy() {
			Rel r = new Rel(id);
			r.type = type; r.fromId = fromId; r.toId = toId; r.attributes.putAll(attributes);
			return r;
		}
	}

	public static final class Person {
		public final String name;
		public final Set<String> roles = new LinkedHashSet<>();
		public final List<String> securityContexts = new ArrayList<>();
		public String defaultSecurityContext = "";
		public boolean businessAdmin, systemAdmin;

		Person(String name) { this.name = name; }
	}

	/** An admin object (type, relationship, attribute, policy, interface, package, role ...): its
	 * multi-valued selectables (e.g. "derived" -> parent type, "attribute" -> attribute names) and
	 * its properties. */
	public static final class Admin {
		public final String kind, name;
		public final Map<String, List<String>> selects = new LinkedHashMap<>();
		public final Map<String, String> properties = new LinkedHashMap<>();

		Admin(String kind, String name) { this.kind = kind; this.name = name; }

		public List<String> values(String select) { return selects.getOrDefault(select, List.of()); }
	}

	private static final Store INSTANCE = new Store();

	public static Store get() { return INSTANCE; }

	private final AtomicLong ids = new AtomicLong(1000);
	private Map<String, Obj> objects = new LinkedHashMap<>();
	private Map<String, Rel> rels = new LinkedHashMap<>();
	private Map<String, String> pages = new LinkedHashMap<>();
	public final Map<String, Set<String>> adminNames = new HashMap<>();
	public final Map<String, Person> persons = new LinkedHashMap<>();
	private final Map<String, Admin> admins = new HashMap<>();
	/** Symbolic admin names ("type_Part") -> real names, where they differ from the plain "kind_Name" form. */
	public final Map<String, String> symbolicNames = new HashMap<>();
	/** System properties of the host (key -> value). */
	public final Map<String, String> properties = new HashMap<>();
	/** String resource bundles: bundle name (optionally suffixed "_" + language) -> key -> text. */
	public final Map<String, Map<String, String>> bundles = new HashMap<>();
	/** Installed applications: name -> version. */
	public final Map<String, String> applications = new HashMap<>();
	/** The files the client uploaded to check them in: name -> size. */
	public final Map<String, Long> uploads = new java.util.concurrent.ConcurrentHashMap<>();
	/** Ids of the open sessions (one per connection context). */
	public final Set<String> sessions = java.util.concurrent.ConcurrentHashMap.newKeySet();
	private Snapshot snapshot;

	/** Graphic properties per path (object id, relation id, object id ...); a value is replaced, never changed. */
	private Map<List<String>, Object> graphicProperties = new HashMap<>();

	/** Flexible positions per occurrence path (relation id, relation id ... from a root): the position that
	 * overrides the instances' own there. */
	private Map<List<String>, String> flexiblePositions = new HashMap<>();

	private record Snapshot(Map<String, Obj> objects, Map<String, Rel> rels, Map<String, String> pages, Map<List<String>, Object> graphicProperties,
			Map<List<String>, String> flexiblePositions) {}

	public synchronized Map<List<String>, Object> graphicProperties() { return graphicProperties; }

	public synchronized Map<List<String>, String> flexiblePositions() { return flexiblePositions; }

	public synchronized void reset() {
		objects.clear(); rels.clear(); pages.clear(); adminNames.clear(); persons.clear(); snapshot = null; graphicProperties.clear(); flexiblePositions.clear();
		admins.clear(); symbolicNames.clear(); properties.clear(); bundles.clear(); applications.clear(); reservedNames.clear(); uploads.clear();
		ids.set(1000); // every run of the start gives the seed records the same ids
	}

	public String newId() { return Long.toString(ids.incrementAndGet()); }

	/** External identifiers (names) handed out by a reservation: never handed out again. */
	public final Set<String> reservedNames = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** The parameters the store's open transaction was started with (CAD tool or CAD origin, import source ...). */
	public final Map<String, Object> transactionParameters = new java.util.concurrent.ConcurrentHashMap<>();

	/** The revision labels (the "sequence" entry, comma-separated) of the policy, or, when that policy has
	 * none, of the policy whose "type" entries name the type; empty when there is none. */
	public synchronized List<String> revisionSequence(String policy, String type) {
		List<String> byType = List.of();
		for (Admin a : admins.values()) {
			if (!a.kind.equals("policy")) continue;
			List<String> labels = new ArrayList<>();
			for (String s : a.values("sequence"))
				for (String l : s.split(",")) if (!l.trim().isEmpty()) labels.add(l.trim());
			if (a.name.equals(policy) && !labels.isEmpty()) return labels;
			if (a.values("type").contains(type)) byType = labels;
		}
		return byType;
	}

	public synchronized Obj createObject(String type, String name, String revision, String owner) {
		Obj o = new Obj(newId());
		o.type = type; o.name = name; o.revision = revision; o.owner = owner;
		objects.put(o.id, o);
		return o;
	}

	public synchronized Obj object(String id) { return id == null ? null : objects.get(id); }

	public synchronized Obj find(String type, String name, String revision) {
		for (Obj o : objects.values())
			if (o.type.equals(type) && o.name.equals(name) && o.revision.equals(revision)) return o;
		return null;
	}

	public synchronized List<Obj> objects() { return new ArrayList<>(objects.values()); }

	public synchronized void delete(String id) {
		objects.remove(id);
		rels.values().removeIf(r -> id.equals(r.fromId) || id.equals(r.toId));
	}

	public synchronized Rel connect(String type, String fromId, String toId) {
		Rel r = new Rel(newId());
		r.type = type; r.fromId = fromId; r.toId = toId;
		rels.put(r.id, r);
		return r;
	}

	/** Folders are objects of FOLDER_TYPE; a FOLDER_CONTENT relation from a folder holds each object in it. */
	public static final String FOLDER_TYPE = "Folder", FOLDER_CONTENT = "Folder Content";

	/** The folder with that id, else the one of that name; null when there is none. */
	public synchronized Obj folder(String idOrName) {
		Obj f = object(idOrName);
		if (f != null && FOLDER_TYPE.equals(f.type)) return f;
		for (Obj o : objects.values())
			if (FOLDER_TYPE.equals(o.type) && o.name.equals(idOrName)) return o;
		return null;
	}

	public synchronized Rel relation(String id) { return id == null ? null : rels.get(id); }

	public synchronized void disconnect(String relId) { rels.remove(relId); }

	/** Relations of an object: those leaving it (from) and/or arriving at it (to). */
	public synchronized List<Rel> relations(String objId, boolean from, boolean to) {
		List<Rel> out = new ArrayList<>();
		for (Rel r : rels.values())
			if ((from && objId.equals(r.fromId)) || (to && objId.equals(r.toId))) out.add(r);
		return out;
	}

	public synchronized Map<String, String> pages() { return pages; }

	public synchronized Set<String> adminNames(String kind) {
		return adminNames.computeIfAbsent(kind, k -> new LinkedHashSet<>());
	}

	/** The admin names of a kind the schema has: the registered ones, plus for types, policies,
	 * interfaces, attributes and relationships those the stored objects and relations use. */
	public synchronized Set<String> schemaNames(String kind) {
		Set<String> names = new LinkedHashSet<>(adminNames(kind));
		for (Obj o : objects.values()) {
			if (kind.equals("type")) names.add(o.type);
			if (kind.equals("policy") && o.policy != null) names.add(o.policy);
			if (kind.equals("interface")) names.addAll(o.interfaces);
			if (kind.equals("attribute")) names.addAll(o.attributes.keySet());
		}
		for (Rel r : rels.values()) {
			if (kind.equals("relationship")) names.add(r.type);
			if (kind.equals("attribute")) names.addAll(r.attributes.keySet());
		}
		return names;
	}

	/** The admin object of that kind and name, registering the name if it is new. */
	public synchronized Admin admin(String kind, String name) {
		adminNames(kind).add(name);
		return admins.computeIfAbsent(kind + "\n" + name, k -> new Admin(kind, name));
	}

	/** The admin object of that kind and name, or null when the schema has no such name. */
	public synchronized Admin findAdmin(String kind, String name) {
		return schemaNames(kind).contains(name) ? admins.computeIfAbsent(kind + "\n" + name, k -> new Admin(kind, name)) : null;
	}

	public synchronized Person person(String name) { return persons.get(name); }

	public synchronized Person addPerson(String name) { return persons.computeIfAbsent(name, Person::new); }

	/** Opens a transaction: what changes until {@link #abort()} is rolled back. */
	public synchronized void begin() {
		Map<String, Obj> o = new LinkedHashMap<>();
		objects.forEach((k, v) -> o.put(k, v.copy()));
		Map<String, Rel> r = new LinkedHashMap<>();
		rels.forEach((k, v) -> r.put(k, v.copy()));
		snapshot = new Snapshot(o, r, new LinkedHashMap<>(pages), new HashMap<>(graphicProperties), new HashMap<>(flexiblePositions));
	}

	public synchronized void commit() { snapshot = null; }

	public synchronized void abort() {
		if (snapshot == null) return;
		objects = snapshot.objects(); rels = snapshot.rels(); pages = snapshot.pages(); graphicProperties = snapshot.graphicProperties();
		flexiblePositions = snapshot.flexiblePositions(); snapshot = null;
	}

	public synchronized boolean inTransaction() { return snapshot != null; }
}
