/* Stand-in for the host platform's ENOXIEFMappings, written from this project's calls. */
package com.dassault_systemes.enoxief.adapterservices.itf.utility;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.store.Store;

public final class ENOXIEFMappings {

	/** Store page mapping integrations to CAD tools, one {@code integration=tool} per line. */
	static final String CAD_TOOL_PAGE = "ENOXCADTools";

	/** Store page of the derived-format rules, one {@code cadorigin|ruletype|ruleid|cadtype|format|postprocessing} per line. */
	static final String DERIVED_FORMAT_RULES_PAGE = "ENOXDerivedFormatRules";

	/** The rules of the derived-format page (field name -> value) for the CAD origin and rule type; a null one matches all. */
	static java.util.List<Map<String, String>> derivedFormatRules(String cadOrigin, String ruleType) {
		String[] names = { "cadorigin", "ruletype", "ruleid", "cadtype", "format", "postprocessing" };
		java.util.List<Map<String, String>> rules = new java.util.ArrayList<>();
		String content = Store.get().pages().get(DERIVED_FORMAT_RULES_PAGE);
		for (String line : content == null ? new String[0] : content.split("\\R")) {
			String[] f = line.split("\\|", -1);
			if (f.length != names.length || (cadOrigin != null && !f[0].trim().equals(cadOrigin)) || (ruleType != null && !f[1].trim().equals(ruleType)))
				continue;
			Map<String, String> rule = new LinkedHashMap<>();
			for (int i = 0; i < names.length; i++) rule.put(names[i], f[i].trim());
			rules.add(rule);
		}
		return rules;
	}

	private static final String[] CLASSIFICATIONS = { "TYPE_AGGREGATED_REPRESENTATION_LIKE", "TYPE_ASSEMBLY_LIKE",
			"TYPE_BPS_DOCUMENT_LIKE", "TYPE_BREP_LIKE", "TYPE_CAD_DOCUMENT_LIKE", "TYPE_CAD_MODEL_LIKE",
			"TYPE_COMPONENT_LIKE", "TYPE_DERIVED_OUTPUT_LIKE", "TYPE_DO_DOCUMENT_LIKE", "TYPE_DRAWING_LIKE",
			"TYPE_EMBEDDED_COMPONENT_LIKE", "TYPE_FAMILY_ITEM_LIKE", "TYPE_FAMILY_LIKE", "TYPE_PLMCONNECTION_LIKE",
			"TYPE_REPRESENTATION_LIKE", "TYPE_SECONDARY_OUTPUT_LIKE", "TYPE_SIM_DOC_LIKE", "TYPE_SIM_OBJECT_LIKE",
			"TYPE_TEMPLATE_LIKE", "TYPE_VIRTUAL_PART_LIKE", "TYPE_VISUALIZATION_LIKE" };

	/**
	 * Under "CADTYPE2ENOXTYPE": CAD classification -> symbolic type, the classification without its
	 * "TYPE_" prefix and "_LIKE" suffix (TYPE_COMPONENT_LIKE -> COMPONENT).
	 */
	public static final Map<String, Object> sCADCLASSIFICATION_SYMBOLICTYPE_MAPPING;

	static {
		Map<String, String> cadToEnox = new LinkedHashMap<>();
		for (String c : CLASSIFICATIONS)
			cadToEnox.put(c, c.substring("TYPE_".length(), c.length() - "_LIKE".length()));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("CADTYPE2ENOXTYPE", Collections.unmodifiableMap(cadToEnox));
		sCADCLASSIFICATION_SYMBOLICTYPE_MAPPING = Collections.unmodifiableMap(m);
	}

	private ENOXIEFMappings() {
	}

	/** The CAD tool the store page maps the integration to; an unmapped integration is its own tool. */
	public static String getENOXCADTool(String integrationName) {
		String tool = cadTool(integrationName);
		return tool != null ? tool : integrationName;
	}

	/** The CAD tool of the integration on the store page; null when the page does not list it. */
	static String cadTool(String integrationName) {
		String content = Store.get().pages().get(CAD_TOOL_PAGE);
		if (content != null && integrationName != null) {
			for (String line : content.split("\\R")) {
				int eq = line.indexOf('=');
				if (eq > 0 && line.substring(0, eq).trim().equals(integrationName))
					return line.substring(eq + 1).trim();
			}
		}
		return null;
	}
}
