/* Stand-in for the host platform's IEFCommandsServlet, written from this project's calls. */
package com.matrixone.MCADIntegration.server.servlet;

import com.matrixone.MCADIntegration.model.ENOIEFFileDetailsObj;
import com.matrixone.MCADIntegration.server.beans.MCADBeanThread;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;

import matrix.db.Context;
import stubs.store.Seed;
import stubs.store.Store;

/**
 * The host's command servlet: creates the manager a command names and calls its handle method.
 * {@link #main} is the start: {@code -user U -integration I [-transaction UID] [-version V]
 * <command> <request-file> [<command> <request-file> ...]}.
 */
public class IEFCommandsServlet {

	/** Profiler name under which the servlet times the manager call. */
	public static final String PROFILING_INVOKEMANAGER = "IEFCommandsServlet::invokeManager";

	private static final String SEED = "iefstart/seed.txt";
	private static final String COMMANDS = "iefstart/commands.txt";
	/** CAD id -> physical id, as the check-ins of this run answered them (CADNODEINFO). */
	private static final Map<String, String> PHIDS = new HashMap<>();

	/**
	 * Loads the seed data into a fresh store, builds the session of the user for the integration
	 * and runs each command on its request file in turn, printing the state and the response.
	 */
	public static void main(String[] args) throws Exception {
		Map<String, String> options = new HashMap<>();
		List<String> pairs = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-") && i + 1 < args.length && List.of("-user", "-integration", "-transaction", "-version").contains(args[i]))
				options.put(args[i].substring(1), args[++i]);
			else
				pairs.add(args[i]);
		}
		if (!options.containsKey("user") || !options.containsKey("integration") || pairs.isEmpty() || pairs.size() % 2 != 0)
			throw new IllegalArgumentException("usage: -user U -integration I [-transaction UID] [-version V] <command> <request-file> ...");

		// The host's server runs with a locale that names a country (the login answers its currency).
		if (java.util.Locale.getDefault().getCountry().isEmpty())
			java.util.Locale.setDefault(new java.util.Locale(java.util.Locale.getDefault().getLanguage(), "US"));
		PHIDS.clear();
		loadSeed();
		Map<String, String[]> table = commandTable();
		ENOIEFIntegrationSessionData session = new ENOIEFIntegrationSessionData(new Context(options.get("user")));
		String transactionUID = options.getOrDefault("transaction", UUID.randomUUID().toString());

		for (int i = 0; i < pairs.size(); i += 2) {
			String command = pairs.get(i);
			String[] row = table.get(command);
			if (row == null)
				throw new IllegalArgumentException("unknown command '" + command + "'; the command table has " + table.keySet());
			Hashtable<String, Object> parameters = new Hashtable<>();
			parameters.put("IntegrationName", options.get("integration"));
			parameters.put("TransactionUID", transactionUID);
			if (options.containsKey("version"))
				parameters.put("version", options.get("version"));
			System.out.println("== " + command + " (" + row[0].substring(row[0].lastIndexOf('.') + 1) + "." + row[1] + ")");
			Object answer;
			try {
				answer = invoke(row, parameters, Files.readString(Path.of(pairs.get(i + 1))), session);
			} catch (java.lang.reflect.InvocationTargetException e) {
				System.out.println("state: Exception");
				System.out.println("response:\n" + e.getCause());
				e.getCause().printStackTrace();
				continue;
			}
			print(answer, session, transactionUID);
		}
	}

	/** Loads the seed data into a fresh store. */
	static void loadSeed() throws IOException {
		Store.get().reset();
		try (InputStream in = resource(SEED)) {
			Seed.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}

	private static InputStream resource(String name) throws IOException {
		InputStream in = IEFCommandsServlet.class.getClassLoader().getResourceAsStream(name);
		if (in == null) throw new IOException("resource " + name + " is not on the classpath");
		return in;
	}

	/** command -> {manager class, method, request form}. */
	private static Map<String, String[]> commandTable() throws IOException {
		Map<String, String[]> table = new LinkedHashMap<>();
		try (InputStream in = resource(COMMANDS)) {
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 4 && !f[0].startsWith("#"))
					table.put(f[0], new String[] { f[1], f[2], f[3] });
			}
		}
		return table;
	}

	/** Creates the manager with the servlet parameters and calls the handle method with what it takes. */
	private static Object invoke(String[] row, Hashtable<String, Object> parameters, String requestText,
			ENOIEFIntegrationSessionData session) throws Exception {
		if (row[2].startsWith("message:")) { // the client's part: no manager, its message on the queue (a page)
			Store.get().pages().put(row[2].substring("message:".length()), Json.createObjectBuilder().add("data", requestText.strip()).build().toString());
			return "posted on " + row[2].substring("message:".length());
		}
		Class<?> managerClass = Class.forName(row[0]);
		Object manager;
		try {
			manager = managerClass.getConstructor(Hashtable.class).newInstance(parameters);
		} catch (NoSuchMethodException e) {
			manager = managerClass.getConstructor().newInstance();
		}
		Method method = null;
		for (Method m : managerClass.getMethods())
			if (m.getName().equals(row[1])) method = m;
		if (method == null) throw new NoSuchMethodException(row[0] + "." + row[1]);

		String form = row[2];
		Object request;
		Map<String, Object> criteria = new HashMap<>();
		if (form.equals("json")) {
			try (JsonReader reader = Json.createReader(new StringReader(requestText))) {
				JsonObject file = reader.readObject();
				request = file.getJsonObject("input");
				JsonObject c = file.containsKey("criteria") ? file.getJsonObject("criteria") : JsonValue.EMPTY_JSON_OBJECT;
				for (String key : c.keySet())
					criteria.put(key, c.get(key) instanceof jakarta.json.JsonArray a
							? new ArrayList<>(a.getValuesAs(jakarta.json.JsonString::getString)) : c.getString(key));
			}
		} else {
			IEFXmlNode node = MCADXMLUtils.parseXmlString(requestText);
			parameters.put("commandNodeAttr", new Hashtable<>(node.getAttributes()));
			// The command node's attributes are servlet parameters too (the start's own ones stay).
			node.getAttributes().forEach((name, value) -> parameters.putIfAbsent(String.valueOf(name), value));
			if (form.equals("xml")) request = node;
			else if (form.equals("commandNode")) request = new Hashtable<>(Map.of("commandNode", node));
			else if (form.startsWith("param:")) { parameters.put(form.substring("param:".length()), node); request = node; }
			else if (form.equals("tickets")) request = tickets(node, parameters);
			else if (form.equals("commit")) request = commit(node);
			else throw new IllegalArgumentException("unknown request form '" + form + "'");
		}

		Class<?>[] types = method.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i];
			if (t == Hashtable.class) args[i] = parameters;
			else if (MCADIntegrationSessionData.class.isAssignableFrom(t)) args[i] = session;
			else if (t == Context.class) args[i] = session.getContext();
			else if (t == String.class) args[i] = parameters.get("IntegrationName");
			else if (t == Map.class) args[i] = criteria;
			else args[i] = request;
		}
		return method.invoke(manager, args);
	}

	/**
	 * The file details the host builds from the client's ticket request: one per {@code <file>} element.
	 * The client asks for tickets from a worker thread under a transaction uid of its own (the manager
	 * closes the ticket request's context, while the check-in's transaction stays open for the commit).
	 * A file with a size is one the client then uploads: the store keeps its size for the commit.
	 */
	private static List<ENOIEFFileDetailsObj> tickets(IEFXmlNode node, Hashtable<String, Object> parameters) {
		parameters.put("TransactionUID", UUID.randomUUID().toString());
		List<ENOIEFFileDetailsObj> list = new ArrayList<>();
		for (Enumeration<IEFXmlNode> e = node.getChildrenByName("file"); e.hasMoreElements();) {
			IEFXmlNode f = e.nextElement();
			list.add(new ENOIEFFileDetailsObj(attr(f, "cadid"), attr(f, "cvid"), attr(f, "cadtype"), attr(f, "bustype"),
					attr(f, "cadorigin"), attr(f, "name"), attr(f, "dir"), attr(f, "path"), attr(f, "format"),
					attr(f, "streamkind"), attr(f, "streamid"), Long.parseLong(attr(f, "size").isEmpty() ? "0" : attr(f, "size")),
					Integer.parseInt(attr(f, "count").isEmpty() ? "1" : attr(f, "count"))));
			if (!attr(f, "size").isEmpty()) Store.get().uploads.put(attr(f, "name"), Long.parseLong(attr(f, "size")));
		}
		return list;
	}

	/**
	 * The commit table the host builds from the client's commit request: per {@code <location
	 * name receipt store>} the vector {objects, {receipt, store, cadid -> stream id}}, each
	 * {@code <object>} element's attributes (MXFILENAME, CVID, HASHCODE, CADTYPE, CADID, MXTYPE,
	 * SAVEWITHOUTVISU) as one table and each {@code <stream cadid id>} an entry of the stream ids. An
	 * object without CVID gets the one the check-in of this run answered for its CADID, as the client
	 * would send it.
	 */
	private static Hashtable<String, Object> commit(IEFXmlNode node) {
		Hashtable<String, Object> locations = new Hashtable<>();
		for (Enumeration<IEFXmlNode> e = node.getChildrenByName("location"); e.hasMoreElements();) {
			IEFXmlNode loc = e.nextElement();
			Vector<Hashtable<String, Object>> objects = new Vector<>();
			for (Enumeration<IEFXmlNode> o = loc.getChildrenByName("object"); o.hasMoreElements();) {
				Hashtable<String, Object> object = new Hashtable<>(o.nextElement().getAttributes());
				if (String.valueOf(object.getOrDefault("CVID", "")).isEmpty() && PHIDS.containsKey(object.get("CADID")))
					object.put("CVID", PHIDS.get(object.get("CADID")));
				objects.add(object);
			}
			Hashtable<String, String> streams = new Hashtable<>();
			for (Enumeration<IEFXmlNode> s = loc.getChildrenByName("stream"); s.hasMoreElements();) {
				IEFXmlNode stream = s.nextElement();
				streams.put(attr(stream, "cadid"), attr(stream, "id"));
			}
			Vector<Object> info = new Vector<>(List.of(attr(loc, "receipt"), attr(loc, "store"), streams));
			locations.put(attr(loc, "name"), new Vector<Object>(List.of(objects, info)));
		}
		Hashtable<String, Object> commit = new Hashtable<>();
		commit.put("KEY_LOCATIONTOOBJINFO", locations);
		return commit;
	}

	private static String attr(IEFXmlNode node, String name) {
		String value = node.getAttribute(name);
		return value == null ? "" : value;
	}

	/** Prints the state and the response; for StateNotCompleted waits for the operation thread and prints its result. */
	private static void print(Object answer, MCADIntegrationSessionData session, String transactionUID) throws InterruptedException {
		if (!(answer instanceof IEFServerResponse)) {
			System.out.println("state: returned");
			System.out.println("response:\n" + text(answer));
			return;
		}
		IEFServerResponse response = (IEFServerResponse) answer;
		System.out.println("state: " + response.getResponseCode());
		System.out.println("response:\n" + text(response.getOutputObject()));
		if (!"StateNotCompleted".equals(response.getResponseCode()))
			return;
		MCADBeanThread thread = session.getOperationThread(transactionUID);
		if (thread == null) {
			System.out.println("(no operation thread registered under " + transactionUID + ")");
			return;
		}
		thread.join();
		System.out.println("state: " + (thread.isSuccessful() ? "StateSuccessful" : "StateFailed"));
		if (!thread.isSuccessful())
			System.out.println("error: " + thread.getErrorCode() + " " + thread.getErrorMessage());
		System.out.println("response:\n" + text(thread.getServerResponse()));
		if (thread.getServerResponse() instanceof Map<?, ?> result && result.get("CADNODEINFO") instanceof Map<?, ?> nodes)
			nodes.forEach((cadId, info) -> PHIDS.put(String.valueOf(cadId), String.valueOf(((Map<?, ?>) info).get("PHID"))));
	}

	/** XML as text, a map one "key = value" line per entry (sorted by key), a collection one line per element. */
	private static String text(Object o) {
		if (o == null) return "(none)";
		if (o instanceof IEFXmlNode) return ((IEFXmlNode) o).getXmlString();
		if (o instanceof JsonValue) return o.toString();
		if (o instanceof Map) {
			StringBuilder sb = new StringBuilder();
			Map<String, Object> sorted = new TreeMap<>();
			((Map<?, ?>) o).forEach((k, v) -> sorted.put(String.valueOf(k), v));
			sorted.forEach((k, v) -> sb.append(k).append(" = ").append(text(v).replace("\n", "\n    ")).append('\n'));
			return sb.length() == 0 ? "{}" : sb.substring(0, sb.length() - 1);
		}
		if (o instanceof Collection) {
			StringBuilder sb = new StringBuilder();
			for (Object e : (Collection<?>) o) sb.append("- ").append(text(e).replace("\n", "\n  ")).append('\n');
			return sb.length() == 0 ? "[]" : sb.substring(0, sb.length() - 1);
		}
		return String.valueOf(o);
	}
}
