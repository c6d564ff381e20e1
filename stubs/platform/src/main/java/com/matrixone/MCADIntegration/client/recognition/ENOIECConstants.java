/* Stand-in for the host platform's ENOIECConstants, written from this project's calls. */
package com.matrixone.MCADIntegration.client.recognition;

public class ENOIECConstants {

	public static final String sEmptyString = "";
}
