/* Stand-in for the host platform's ENOIEFLRDVersionUtil, written from this project's calls. */
package com.matrixone.MCADIntegration.utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

/**
 * LRD (client) versions and the features each one adds: a version supports the features of
 * every known version up to and including it. Versions compare as dotted numbers ("2" = "2.0").
 */
public class ENOIEFLRDVersionUtil {

	private static final String[][] FEATURES_BY_VERSION = {
		{ "1", "SupportForBaseline" },
		{ "2", "SupportForMacroCEStamp" },
		{ "3", "SupportForDeleteFromWebUsingMCES" },
	};

	private static final String VERSION_PATTERN = "\\d{1,18}(\\.\\d{1,18})*";

	/** Features of the given LRD version; an empty list for a missing or non-numeric version. */
	public static List<String> getFeatureList(String lrdVersion) {
		List<String> features = new ArrayList<>();
		if (lrdVersion == null || !lrdVersion.trim().matches(VERSION_PATTERN)) {
			return features;
		}
		for (String[] entry : FEATURES_BY_VERSION) {
			if (compare(entry[0], lrdVersion.trim()) <= 0) {
				features.add(entry[1]);
			}
		}
		return features;
	}

	/**
	 * Highest "lrdversion" attribute found in the request tree; the latest known version when
	 * the request is null or names none.
	 */
	public static String getLatestLRDVersionDefaultWrite(IEFXmlNode request) {
		String latest = findLatest(request, null);
		return latest != null ? latest : FEATURES_BY_VERSION[FEATURES_BY_VERSION.length - 1][0];
	}

	private static String findLatest(IEFXmlNode node, String latest) {
		if (node == null) {
			return latest;
		}
		String version = node.getAttribute("lrdversion");
		if (version != null && version.trim().matches(VERSION_PATTERN)
				&& (latest == null || compare(version.trim(), latest) > 0)) {
			latest = version.trim();
		}
		for (Enumeration<IEFXmlNode> e = node.elements(); e.hasMoreElements();) {
			latest = findLatest(e.nextElement(), latest);
		}
		return latest;
	}

	private static int compare(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = i < pa.length ? Long.parseLong(pa[i]) : 0;
			long y = i < pb.length ? Long.parseLong(pb[i]) : 0;
			if (x != y) {
				return Long.compare(x, y);
			}
		}
		return 0;
	}
}
