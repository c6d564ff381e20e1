/* Stand-in infrastructure: runs the few MQL command forms and select expressions the project sends,
 * against the in-memory store. Not a host class. */
package stubs.store;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Mql {

	private static final Pattern ARG = Pattern.compile("\\$(\\d+)");
	private static final Set<String> KINDS = Set.of("type", "relationship", "attribute", "policy", "interface", "package", "role", "page");

	private Mql() {}

	/**
	 * Runs one command whose $1..$n are the arguments. Supported: {@code list KIND [NAMES] [select S.. dump [SEP]]},
	 * {@code print KIND NAME select S.. dump [SEP]}, {@code add page NAME content TEXT}, {@code delete bus ID},
	 * {@code kill transaction session ID [true]}. Anything else throws IllegalArgumentException naming it.
	 */
	public static String execute(String command, String... args) {
		List<String> t = tokens(command, args == null ? new String[0] : args);
		if (t.isEmpty()) throw new IllegalArgumentException("empty MQL command");
		Store store = Store.get();
		String verb = t.get(0).toLowerCase();
		if ((verb.equals("list") || verb.equals("print")) && t.size() >= 2 && !KINDS.contains(kind(t.get(1))))
			throw new IllegalArgumentException("unsupported MQL command: " + String.join(" ", t));
		if (verb.equals("list") && t.size() >= 2) {
			String kind = kind(t.get(1));
			int i = 2;
			String pattern = "*";
			if (t.size() > 2 && !t.get(2).equalsIgnoreCase("select")) pattern = t.get(i++);
			Set<String> names = new LinkedHashSet<>();
			Set<String> all = kind.equals("page") ? store.pages().keySet() : store.schemaNames(kind);
			for (String p : pattern.split(","))
				for (String n : all)
					if (glob(p.trim(), n)) names.add(n);
			List<String> lines = new ArrayList<>();
			if (i == t.size()) {
				lines.addAll(names);
			} else {
				Selection s = selection(t, i, command);
				for (String n : names) lines.add(String.join(s.sep, adminValues(kind, n, s.selects)));
			}
			return String.join("\n", lines);
		}
		if (verb.equals("print") && t.size() >= 4) {
			String kind = kind(t.get(1)), name = t.get(2);
			boolean exists = kind.equals("page") ? store.pages().containsKey(name) : store.schemaNames(kind).contains(name);
			if (!exists) throw new IllegalArgumentException(kind + " '" + name + "' does not exist");
			Selection s = selection(t, 3, command);
			return String.join(s.sep, adminValues(kind, name, s.selects));
		}
		if (verb.equals("add") && t.size() == 5 && t.get(1).equals("page") && t.get(3).equals("content")) {
			if (store.pages().containsKey(t.get(2))) throw new IllegalArgumentException("page '" + t.get(2) + "' already exists");
			store.pages().put(t.get(2), t.get(4));
			return "";
		}
		if (verb.equals("delete") && t.size() == 3 && t.get(1).equals("bus")) {
			if (store.object(t.get(2)) == null) throw new IllegalArgumentException("business object '" + t.get(2) + "' does not exist");
			store.delete(t.get(2));
			return "";
		}
		// Any known session aborts the store's single transaction, even one started through
		// another context, whereas MQL ends only the transaction of the session named.
		if (verb.equals("kill") && t.size() >= 4 && t.get(1).equals("transaction") && t.get(2).equals("session")) {
			if (!store.sessions.contains(t.get(3))) throw new IllegalArgumentException("session '" + t.get(3) + "' does not exist");
			// one store, one transaction: the session's transaction is the store's
			store.abort();
			return "";
		}
		throw new IllegalArgumentException("unsupported MQL command: " + String.join(" ", t));
	}

	private record Selection(List<String> selects, String sep) {}

	/** "select S1 S2 .. dump [SEP]" from index i; a select written over several tokens is joined while its brackets are open. */
	private static Selection selection(List<String> t, int i, String command) {
		if (i >= t.size() || !t.get(i).equalsIgnoreCase("select"))
			throw new IllegalArgumentException("unsupported MQL command (no select): " + command);
		List<String> selects = new ArrayList<>();
		int k = i + 1;
		StringBuilder cur = null;
		for (; k < t.size() && (cur != null || !t.get(k).equalsIgnoreCase("dump")); k++) {
			cur = cur == null ? new StringBuilder(t.get(k)) : cur.append(' ').append(t.get(k));
			String c = cur.toString();
			if (c.chars().filter(ch -> ch == '[').count() <= c.chars().filter(ch -> ch == ']').count()) {
				selects.add(c);
				cur = null;
			}
		}
		if (cur != null || selects.isEmpty() || k >= t.size())
			throw new IllegalArgumentException("unsupported MQL command (select without dump): " + command);
		String sep = k + 1 < t.size() ? t.get(k + 1) : ",";
		return new Selection(selects, sep);
	}

	private static List<String> adminValues(String kind, String name, List<String> selects) {
		Store store = Store.get();
		List<String> out = new ArrayList<>();
		for (String sel : selects) {
			if (sel.equals("name")) {
				out.add(name);
			} else if (kind.equals("page")) {
				if (!sel.equals("content")) throw new IllegalArgumentException("unsupported page select: " + sel);
				out.add(store.pages().get(name));
			} else {
				Store.Admin a = store.findAdmin(kind, name);
				int b = sel.indexOf('[');
				if (b > 0 && sel.endsWith("]"))
					out.add(a.values(sel.substring(0, b)).contains(sel.substring(b + 1, sel.length() - 1)) ? "TRUE" : "FALSE");
				else
					out.addAll(a.values(sel));
			}
		}
		return out;
	}

	private static String kind(String k) {
		return k.equals("rel") ? "relationship" : k;
	}

	private static List<String> tokens(String command, String[] args) {
		String cmd = command.trim();
		if (cmd.endsWith(";")) cmd = cmd.substring(0, cmd.length() - 1).trim();
		List<String> out = new ArrayList<>();
		for (String tok : cmd.split("\\s+")) {
			Matcher m = ARG.matcher(tok);
			if (tok.isEmpty()) continue;
			if (m.matches()) {
				out.add(arg(m.group(1), args));
				continue;
			}
			StringBuilder sb = new StringBuilder();
			m.reset();
			boolean substituted = false;
			while (m.find()) {
				m.appendReplacement(sb, Matcher.quoteReplacement(arg(m.group(1), args)));
				substituted = true;
			}
			m.appendTail(sb);
			if (!substituted) out.add(tok);
			else for (String p : sb.toString().trim().split("\\s+")) if (!p.isEmpty()) out.add(p);
		}
		return out;
	}

	private static String arg(String n, String[] args) {
		int i = Integer.parseInt(n) - 1;
		if (i < 0 || i >= args.length || args[i] == null) throw new IllegalArgumentException("MQL argument $" + n + " missing");
		return args[i];
	}

	/** Glob match: '*' any run, '?' one character; comma-separated alternatives. */
	public static boolean matches(String pattern, String value) {
		if (pattern == null || pattern.isEmpty()) pattern = "*";
		for (String p : pattern.split(","))
			if (glob(p.trim(), value)) return true;
		return false;
	}

	private static boolean glob(String p, String v) {
		StringBuilder re = new StringBuilder();
		for (char c : p.toCharArray())
			re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		return v != null && v.matches(re.toString());
	}

	/**
	 * Values of a select expression on an object: id, type, name, revision, owner, policy, vault, current,
	 * reserved, reservedby, interface, attribute[A], and from[REL].to.S / to[REL].from.S through relations (an empty
	 * REL, a relationship the store doesn't hold, matches none).
	 */
	public static List<String> select(Store.Obj o, String sel) {
		List<String> out = new ArrayList<>();
		switch (sel) {
		case "id": out.add(o.id); return out;
		case "type": out.add(o.type); return out;
		case "name": out.add(o.name); return out;
		case "revision": out.add(o.revision); return out;
		case "owner": out.add(o.owner); return out;
		case "policy": out.add(o.policy); return out;
		case "vault": out.add(o.vault); return out;
		case "current": out.add(o.current); return out;
		case "reserved": out.add(String.valueOf(o.reserved)); return out;
		case "reservedby": out.add(o.reservedBy); return out;
		case "interface": out.addAll(o.interfaces); return out;
		default:
		}
		if (sel.startsWith("attribute[") && sel.endsWith("]")) {
			// An attribute the object does not hold yields no value here, where the platform
			// answers the attribute's default value.
			String v = o.attributes.get(sel.substring("attribute[".length(), sel.length() - 1));
			if (v != null) out.add(v);
			return out;
		}
		boolean from = sel.startsWith("from["), to = sel.startsWith("to[");
		int close = sel.indexOf(']');
		if ((from || to) && close > 0) {
			String rel = sel.substring(sel.indexOf('[') + 1, close);
			String end = from ? ".to." : ".from.";
			String rest = sel.substring(close + 1);
			if (rest.startsWith(end)) {
				Store store = Store.get();
				for (Store.Rel r : store.relations(o.id, from, to)) {
					Store.Obj other = store.object(from ? r.toId : r.fromId);
					if (!rel.isEmpty() && matches(rel, r.type) && other != null) out.addAll(select(other, rest.substring(end.length())));
				}
				return out;
			}
		}
		throw new IllegalArgumentException("unsupported select: " + sel);
	}

	/** Select values of several expressions on one object, each joined with ",". */
	public static Map<String, String> selectAll(Store.Obj o, List<String> selects) {
		Map<String, String> out = new java.util.LinkedHashMap<>();
		for (String s : selects) out.put(s, String.join(",", select(o, s)));
		return out;
	}
}
