/* Stand-in for the host platform's EnoviaResourceBundle, written from this project's calls. */
package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import stubs.store.Store;

/** String resources and system properties of the store. */
public class EnoviaResourceBundle {

	/** The text of the key in the bundle for the locale's language (else the bundle itself); the key when it has none. */
	public static String getProperty(Context context, String bundle, Locale locale, String key) {
		Map<String, Map<String, String>> bundles = Store.get().bundles;
		for (String b : new String[] { locale == null ? null : bundle + "_" + locale.getLanguage(), bundle }) {
			Map<String, String> texts = b == null ? null : bundles.get(b);
			if (texts != null && texts.containsKey(key)) return texts.get(key);
		}
		return key;
	}

	/** A system property. */
	public static String getProperty(Context context, String key) throws FrameworkException {
		String value = Store.get().properties.get(key);
		if (value == null) throw new FrameworkException("property '" + key + "' is not defined");
		return value;
	}
}
