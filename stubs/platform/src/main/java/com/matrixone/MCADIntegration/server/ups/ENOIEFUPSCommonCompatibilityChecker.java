/* Stand-in for the host platform's ENOIEFUPSCommonCompatibilityChecker, written from this project's calls. */
package com.matrixone.MCADIntegration.server.ups;

import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Supported and unsupported protocol versions, read from a compatibility text with one line per
 * protocol: {@code protocol|supported versions|unsupported versions}, versions comma separated.
 */
public class ENOIEFUPSCommonCompatibilityChecker {

	private final HashMap<String, ArrayList<Float>> supported = new HashMap<>();
	private final HashMap<String, ArrayList<Float>> unsupported = new HashMap<>();

	public ENOIEFUPSCommonCompatibilityChecker(String compatibility) {
		for (String line : compatibility.split("\n")) {
			String[] fields = line.trim().split("\\|", -1);
			if (fields[0].isEmpty())
				continue;
			supported.put(fields[0], versions(fields.length > 1 ? fields[1] : ""));
			unsupported.put(fields[0], versions(fields.length > 2 ? fields[2] : ""));
		}
	}

	private static ArrayList<Float> versions(String list) {
		ArrayList<Float> out = new ArrayList<>();
		for (String v : list.split(","))
			if (!v.trim().isEmpty())
				out.add(Float.valueOf(v.trim()));
		return out;
	}

	public HashMap<String, ArrayList<Float>> getProtocolToSupportedProtVerList() {
		return supported;
	}

	public HashMap<String, ArrayList<Float>> getProtocolToUnsupportedProtVerList() {
		return unsupported;
	}

	/** A "supportedprotocols" node with one "protocol" child (name, versions) per protocol. */
	public IEFXmlNodeImpl getSupportedProtocolVersionDetails() {
		IEFXmlNodeImpl details = new IEFXmlNodeImpl(1);
		details.setName("supportedprotocols");
		for (Map.Entry<String, ArrayList<Float>> e : supported.entrySet()) {
			StringBuilder list = new StringBuilder();
			for (Float v : e.getValue())
				list.append(list.length() == 0 ? "" : ",").append(v);
			IEFXmlNodeImpl protocol = new IEFXmlNodeImpl(1);
			protocol.setName("protocol");
			protocol.setAttributeValue("name", e.getKey());
			protocol.setAttributeValue("versions", list.toString());
			details.addNode(protocol);
		}
		return details;
	}
}
