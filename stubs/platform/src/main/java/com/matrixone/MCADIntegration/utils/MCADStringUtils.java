/* Stand-in for the host platform's MCADStringUtils, written from this project's calls. */
package com.matrixone.MCADIntegration.utils;

public class MCADStringUtils {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
