/* Stand-in for the host platform's SNResourceServices, written from this project's calls. */
package com.dassault_systemes.SNResourceServices;

import java.util.Locale;

import matrix.db.Context;
import stubs.store.Store;

/** Display names of admin objects: an admin name the schema has reads as itself, anything else as "". */
public final class SNResourceServices {

	public enum SNResourceType { TYPE, ATTRIBUTE, POLICY, INTERFACE, ENUM, MATURITY }

	private SNResourceServices() {
	}

	public static String getNLSValue(Context context, SNResourceType resourceType, String name, Locale locale) {
		String kind = switch (resourceType) {
			case TYPE -> "type";
			case ATTRIBUTE -> "attribute";
			case POLICY -> "policy";
			case INTERFACE -> "interface";
			default -> null;
		};
		if (kind == null || name == null)
			return "";
		return Store.get().findAdmin(kind, name) == null ? "" : name;
	}
}
