/* Stand-in infrastructure: loads the seed data file of the in-memory store. Not a host class. */
package stubs.store;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the line-based seed format into the {@link Store}. A record starts with an unindented
 * header line {@code KIND ARGS}; the indented lines below it are its entries {@code KEY VALUE}.
 * Blank lines and lines starting with '#' are skipped. Where an entry has a name and a value they
 * are separated by " = ". A repeated attribute appends its value on a new line.
 * <pre>
 * person NAME              entries: context SC (the first is the default), role R, admin business|system
 * admin KIND NAME          entries: SELECT VALUE (e.g. derived Parent), property NAME = VALUE
 * symbolic SYMBOLIC = REAL
 * property KEY = VALUE     application NAME = VERSION
 * page NAME                entries: the content lines, as written (trimmed)
 * bundle NAME              entries: KEY = TEXT
 * object TYPE | NAME | REV entries: policy, owner, current, vault, title, cadtype, cadorigin,
 *                          classification, interface I, attribute NAME = VALUE, file NAME | FORMAT | SIZE,
 *                          aggregatedby TYPE | NAME | REV (e.g. the family of an item), activeitem true|false, caduuid U
 * relation TYPE            entries: from TYPE | NAME | REV, to TYPE | NAME | REV, attribute NAME = VALUE
 * </pre>
 */
public final class Seed {

	private Seed() {}

	public static void load(Reader in) throws IOException {
		Store store = Store.get();
		BufferedReader r = new BufferedReader(in);
		List<String[]> entries = new ArrayList<>();
		String header = null;
		int headerLine = 0, n = 0;
		for (String line = r.readLine();; line = r.readLine()) {
			n++;
			boolean end = line == null;
			String t = end ? "" : line.trim();
			if (!end && (t.isEmpty() || t.startsWith("#"))) continue;
			if (end || !Character.isWhitespace(line.charAt(0))) {
				if (header != null) record(store, header, entries, headerLine);
				if (end) return;
				header = t; headerLine = n; entries = new ArrayList<>();
			} else {
				if (header == null) throw new IOException("seed line " + n + ": entry without a record: " + t);
				int sp = t.indexOf(' ');
				entries.add(sp < 0 ? new String[] { t, "", t } : new String[] { t.substring(0, sp), t.substring(sp + 1).trim(), t });
			}
		}
	}

	private static void record(Store store, String header, List<String[]> entries, int line) throws IOException {
		int sp = header.indexOf(' ');
		String kind = sp < 0 ? header : header.substring(0, sp), args = sp < 0 ? "" : header.substring(sp + 1).trim();
		switch (kind) {
		case "person": {
			Store.Person p = store.addPerson(args);
			for (String[] e : entries) {
				switch (e[0]) {
				case "context":
					p.securityContexts.add(e[1]);
					if (p.defaultSecurityContext.isEmpty()) p.defaultSecurityContext = e[1];
					break;
				case "role": p.roles.add(e[1]); break;
				case "admin":
					if (e[1].equals("business")) p.businessAdmin = true;
					else if (e[1].equals("system")) p.systemAdmin = true;
					else throw bad(line, "admin " + e[1]);
					break;
				default: throw bad(line, e[2]);
				}
			}
			return;
		}
		case "admin": {
			String[] kn = args.split(" ", 2);
			if (kn.length < 2) throw bad(line, header);
			Store.Admin a = store.admin(kn[0], kn[1]);
			for (String[] e : entries) {
				if (e[0].equals("property")) {
					String[] kv = pair(e[1], line);
					a.properties.put(kv[0], kv[1]);
				} else {
					a.selects.computeIfAbsent(e[0], k -> new ArrayList<>()).add(e[1]);
				}
			}
			return;
		}
		case "symbolic": { String[] kv = pair(args, line); store.symbolicNames.put(kv[0], kv[1]); return; }
		case "property": { String[] kv = pair(args, line); store.properties.put(kv[0], kv[1]); return; }
		case "application": { String[] kv = pair(args, line); store.applications.put(kv[0], kv[1]); return; }
		case "page": {
			List<String> lines = new ArrayList<>();
			for (String[] e : entries) lines.add(e[2]);
			store.pages().put(args, String.join("\n", lines));
			return;
		}
		case "bundle": {
			for (String[] e : entries) {
				String[] kv = pair(e[2], line);
				store.bundles.computeIfAbsent(args, k -> new java.util.HashMap<>()).put(kv[0], kv[1]);
			}
			return;
		}
		case "object": {
			String[] tnr = tnr(args, line);
			Store.Obj o = store.createObject(tnr[0], tnr[1], tnr[2], "");
			for (String[] e : entries) {
				switch (e[0]) {
				case "policy": o.policy = e[1]; break;
				case "owner": o.owner = e[1]; break;
				case "current": o.current = e[1]; break;
				case "vault": o.vault = e[1]; break;
				case "title": o.title = e[1]; break;
				case "cadtype": o.cadType = e[1]; break;
				case "cadorigin": o.cadOrigin = e[1]; break;
				case "classification": o.classification = e[1]; break;
				case "interface": o.interfaces.add(e[1]); break;
				case "aggregatedby": o.aggregatedBy = find(store, e[1], line); break;
				case "activeitem": o.activeItem = Boolean.parseBoolean(e[1]); break;
				case "caduuid": o.cadUuid = e[1]; break;
				case "attribute": attribute(o.attributes, e[1], line); break;
				case "file": {
					String[] f = tnr(e[1], line);
					Store.FileEntry fe = new Store.FileEntry();
					fe.name = f[0]; fe.format = f[1]; fe.size = Long.parseLong(f[2]); fe.checksum = "";
					o.files.add(fe);
					break;
				}
				default: throw bad(line, e[2]);
				}
			}
			return;
		}
		case "relation": {
			String from = null, to = null;
			List<String> attrs = new ArrayList<>();
			for (String[] e : entries) {
				switch (e[0]) {
				case "from": from = find(store, e[1], line); break;
				case "to": to = find(store, e[1], line); break;
				case "attribute": attrs.add(e[1]); break;
				default: throw bad(line, e[2]);
				}
			}
			if (from == null || to == null) throw bad(line, "relation without from/to");
			Store.Rel rel = store.connect(args, from, to);
			for (String a : attrs) attribute(rel.attributes, a, line);
			return;
		}
		default:
			throw bad(line, header);
		}
	}

	private static void attribute(java.util.Map<String, String> attributes, String entry, int line) throws IOException {
		String[] kv = pair(entry, line);
		attributes.merge(kv[0], kv[1], (old, add) -> old + "\n" + add);
	}

	private static String find(Store store, String ref, int line) throws IOException {
		String[] t = tnr(ref, line);
		Store.Obj o = store.find(t[0], t[1], t[2]);
		if (o == null) throw bad(line, "no object " + ref);
		return o.id;
	}

	private static String[] tnr(String s, int line) throws IOException {
		String[] f = s.split("\\|", -1);
		if (f.length != 3) throw bad(line, "expected A | B | C: " + s);
		for (int i = 0; i < 3; i++) f[i] = f[i].trim();
		return f;
	}

	private static String[] pair(String s, int line) throws IOException {
		int eq = s.indexOf(" = ");
		if (eq < 0) {
			if (s.endsWith(" =")) return new String[] { s.substring(0, s.length() - 2).trim(), "" };
			throw bad(line, "expected NAME = VALUE: " + s);
		}
		return new String[] { s.substring(0, eq).trim(), s.substring(eq + 3).trim() };
	}

	private static IOException bad(int line, String what) {
		return new IOException("seed record at line " + line + ": cannot read '" + what + "'");
	}
}
