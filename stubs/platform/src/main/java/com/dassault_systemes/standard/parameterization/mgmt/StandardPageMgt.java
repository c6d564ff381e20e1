/* Stand-in for the host platform's StandardPageMgt, written from this project's calls. */
package com.dassault_systemes.standard.parameterization.mgmt;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import stubs.store.Store;

/**
 * Settings per import source, read from the store page {@value #PAGE}: one
 * {@code SOURCE.key=value} per line (e.g. {@code PARTSUPPLY.collabSpace=Standards}).
 */
public final class StandardPageMgt {

	static final String PAGE = "StandardPageMgt";

	public static final String collabSpace = "collabSpace";
	public static final String state = "state";

	private StandardPageMgt() {
	}

	public static Map<String, Map<String, String>> getPageInfoContent(Context context) {
		Map<String, Map<String, String>> info = new HashMap<>();
		String content = Store.get().pages().get(PAGE);
		if (content == null)
			return info;
		for (String line : content.split("\\R")) {
			int dot = line.indexOf('.');
			int eq = line.indexOf('=');
			if (dot > 0 && eq > dot)
				info.computeIfAbsent(line.substring(0, dot).trim().toUpperCase(), k -> new HashMap<>())
						.put(line.substring(dot + 1, eq).trim(), line.substring(eq + 1).trim());
		}
		return info;
	}
}
