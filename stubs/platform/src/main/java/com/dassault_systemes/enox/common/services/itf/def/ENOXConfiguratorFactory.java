/* Stand-in for the host platform's ENOXConfiguratorFactory, written from this project's calls. */
package com.dassault_systemes.enox.common.services.itf.def;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import stubs.store.Store;

/**
 * Builds the configurator from the store page {@value #PAGE}: one line per platform-assigned
 * integration, {@code integration|cadOrigin|gcoType|gcoName|gcoRevision}. Without the page no
 * integration is platform-assigned.
 */
public final class ENOXConfiguratorFactory {

	static final String PAGE = "ENOXConfigurator";

	private ENOXConfiguratorFactory() {
	}

	public static IENOXConfigurator getConfigurator(Context context) {
		Map<String, String[]> rows = new LinkedHashMap<>();
		String content = Store.get().pages().get(PAGE);
		if (content != null) {
			for (String line : content.split("\\R")) {
				String[] f = line.trim().split("\\|", -1);
				if (f.length == 5 && !f[0].isEmpty())
					rows.put(f[0], f);
			}
		}
		return new IENOXConfigurator() {

			@Override
			public List<String> getAllUPSSupportedIntegrations() {
				return new ArrayList<>(rows.keySet());
			}

			@Override
			public boolean isUPSSpecificIntegration(String integrationName) {
				return rows.containsKey(integrationName);
			}

			@Override
			public String getCadOriginFor(String integrationName) {
				String[] f = rows.get(integrationName);
				return f == null ? "" : f[1];
			}

			@Override
			public Map<String, String> getGCOTNRForIntegration(String integrationName) {
				Map<String, String> tnr = new HashMap<>();
				String[] f = rows.get(integrationName);
				if (f != null) {
					tnr.put("gcotype", f[2]);
					tnr.put("gconame", f[3]);
					tnr.put("gcorevision", f[4]);
				}
				return tnr;
			}
		};
	}
}
