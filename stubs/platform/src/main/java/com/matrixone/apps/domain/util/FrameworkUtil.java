/* Stand-in for the host platform's FrameworkUtil, written from this project's calls. */
package com.matrixone.apps.domain.util;

import java.util.Map;

import matrix.db.Context;
import stubs.store.Store;

public class FrameworkUtil {

	/**
	 * The symbolic name of an admin object ("attribute", "Title" -> "attribute_Title"): the store's
	 * symbolic-name map, else "kind_name" when the store's schema has that admin; "" when it has none.
	 * The lookup is always made on the store, so the cache flag changes nothing.
	 */
	public static String getAliasForAdmin(Context context, String kind, String name, boolean useCache) throws FrameworkException {
		if (kind == null || kind.isEmpty()) throw new FrameworkException("no admin kind given for '" + name + "'");
		Store store = Store.get();
		for (Map.Entry<String, String> e : store.symbolicNames.entrySet())
			if (e.getKey().startsWith(kind + "_") && e.getValue().equals(name)) return e.getKey();
		return store.schemaNames(kind).contains(name) ? kind + "_" + name : "";
	}

	/** The version of an installed application; "" when it is not installed. */
	public static String getApplicationVersion(Context context, String application) {
		return Store.get().applications.getOrDefault(application, "");
	}
}
