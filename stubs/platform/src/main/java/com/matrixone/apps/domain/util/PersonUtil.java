/* Stand-in for the host platform's PersonUtil, written from this project's calls. */
package com.matrixone.apps.domain.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.StringList;
import stubs.store.Store;

/** The persons of the store and their security contexts ("Role.Organization.Project"). */
public class PersonUtil {

	private static Store.Person person(String user) throws FrameworkException {
		Store.Person p = Store.get().person(user);
		if (p == null) throw new FrameworkException("person '" + user + "' does not exist");
		return p;
	}

	public static String getDefaultSecurityContext(Context context) throws FrameworkException {
		return person(context.getUser()).defaultSecurityContext;
	}

	/** Makes an assigned security context ("ctx::" prefix optional) the user's default. */
	public static void setDefaultSecurityContext(Context context, String securityContext) throws FrameworkException {
		String sc = securityContext.startsWith("ctx::") ? securityContext.substring("ctx::".length()) : securityContext;
		Store.Person p = person(context.getUser());
		if (!p.securityContexts.contains(sc))
			throw new FrameworkException("security context '" + sc + "' is not assigned to " + p.name);
		p.defaultSecurityContext = sc;
	}

	public static Vector<String> getSecurityContextAssignments(Context context) throws FrameworkException {
		return new Vector<>(person(context.getUser()).securityContexts);
	}

	/** The id of the user's person object (type_Person named after the user). */
	public static String getPersonObjectID(Context context, String user) throws FrameworkException {
		String type = PropertyUtil.getSchemaProperty(context, "type_Person");
		for (Store.Obj o : Store.get().objects())
			if (o.type.equals(type) && o.name.equals(user)) return o.id;
		throw new FrameworkException("no person object for '" + user + "'");
	}

	/**
	 * One map per security context of the user: "name", and for its role, organization and project the
	 * selects from[relationship_SecurityContextRole|Organization|Project].to.name and .to.attribute[Title]
	 * (the Title of the store object of that name, else the name). Null selects answer all of them.
	 */
	public static MapList getSecurityContexts(Context context, String user, StringList selects) throws FrameworkException {
		MapList list = new MapList();
		for (String sc : person(user).securityContexts) {
			int first = sc.indexOf('.'), last = sc.lastIndexOf('.');
			String[] parts = { first < 0 ? sc : sc.substring(0, first),
					first < 0 ? "" : last > first ? sc.substring(first + 1, last) : sc.substring(first + 1),
					last > first ? sc.substring(last + 1) : "" };
			String[] rels = { "relationship_SecurityContextRole", "relationship_SecurityContextOrganization", "relationship_SecurityContextProject" };
			Map<String, String> map = new LinkedHashMap<>();
			map.put("name", sc);
			for (int i = 0; i < 3; i++) {
				String rel = PropertyUtil.getSchemaProperty(context, rels[i]);
				map.put("from[" + rel + "].to.name", parts[i]);
				map.put("from[" + rel + "].to.attribute[Title]", title(parts[i]));
			}
			if (selects != null) map.keySet().retainAll(selects);
			list.add(map);
		}
		return list;
	}

	private static String title(String name) {
		for (Store.Obj o : Store.get().objects())
			if (o.name.equals(name) && o.attributes.containsKey("Title")) return o.attributes.get("Title");
		return name;
	}
}
