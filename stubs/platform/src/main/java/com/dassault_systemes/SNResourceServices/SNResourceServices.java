/* Stand-in for the host platform's SNResourceServices, written from this project's calls. */
package com.dassault_systemes.SNResourceServices;

import java.util.Locale;

import com.matrixone.apps.domain.util.EnoviaResourceBundle;

import matrix.db.Context;

/**
 * Display names of admin objects, from the store's string resource bundle {@value #BUNDLE}
 * (key "emxFramework.KIND.NAME", e.g. "emxFramework.Type.DemoCAD Assembly"), in the locale's
 * language where the bundle has it. A name without a display name answers its key.
 */
public final class SNResourceServices {

	public enum SNResourceType { TYPE, ATTRIBUTE, POLICY, INTERFACE, ENUM, MATURITY }

	private static final String BUNDLE = "emxFrameworkStringResource";

	private SNResourceServices() {
	}

	public static String getNLSValue(Context context, SNResourceType resourceType, String name, Locale locale) {
		String kind = switch (resourceType) {
			case TYPE -> "Type";
			case ATTRIBUTE -> "Attribute";
			case POLICY -> "Policy";
			case INTERFACE -> "Interface";
			case ENUM -> "Range";
			case MATURITY -> "State";
		};
		return EnoviaResourceBundle.getProperty(context, BUNDLE, locale, "emxFramework." + kind + "." + name);
	}
}
