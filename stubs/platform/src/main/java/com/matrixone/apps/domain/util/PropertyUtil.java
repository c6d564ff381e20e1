/* Stand-in for the host platform's PropertyUtil, written from this project's calls. */
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import stubs.store.Store;

public class PropertyUtil {

	/**
	 * The real admin name of a symbolic name ("type_Part"): the store's symbolic-name map, else the part
	 * after "kind_" when the store's schema has an admin of that kind and name; "" when neither.
	 */
	public static String getSchemaProperty(Context context, String symbolicName) {
		Store store = Store.get();
		String real = store.symbolicNames.get(symbolicName);
		if (real != null) return real;
		int cut = symbolicName == null ? -1 : symbolicName.indexOf('_');
		if (cut > 0 && store.schemaNames(symbolicName.substring(0, cut)).contains(symbolicName.substring(cut + 1)))
			return symbolicName.substring(cut + 1);
		return "";
	}

	/** A property of an admin object; "" when the object or the property is absent. */
	public static String getAdminProperty(Context context, String kind, String name, String property) {
		Store.Admin admin = Store.get().findAdmin(kind, name);
		return admin == null ? "" : admin.properties.getOrDefault(property, "");
	}

	/** A variable of the server's environment; "" when unset. */
	public static String getEnvironmentProperty(Context context, String name) {
		String value = System.getenv(name);
		return value == null ? "" : value;
	}
}
