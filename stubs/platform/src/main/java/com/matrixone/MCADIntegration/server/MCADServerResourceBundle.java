/* Stand-in for the host platform's MCADServerResourceBundle, written from this project's calls. */
package com.matrixone.MCADIntegration.server;

/** No message files are loaded, so every key answers as itself (as a missing key does). */
public class MCADServerResourceBundle {

	public String getString(String key) {
		return key;
	}
}
