/* Stand-in for the host platform's MCADUtil, written from this project's calls. */
package com.matrixone.MCADIntegration.utils;

public class MCADUtil {

	/** Current time in milliseconds as a log prefix, e.g. "[1700000000000] ". */
	public static String getCurrentTimeInMillisForLog() {
		return "[" + System.currentTimeMillis() + "] ";
	}
}
