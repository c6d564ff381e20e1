/* Stand-in for the host platform's ENOIEFCreoUtil, written from this project's calls. */
package com.matrixone.MCADIntegration.utils;

public class ENOIEFCreoUtil {

	/** Drops a trailing numeric version suffix: "part.prt.12" gives "part.prt". */
	public String filenameWithoutVersion(String fileName) {
		if (fileName == null) {
			return null;
		}
		return fileName.replaceFirst("\\.\\d+$", "");
	}
}
