/*
 * Checks that a requested protocol and version are listed by the session's compatibility checker.
 * Failures are reported through ENOIEFServerException.createException with an
 * unsupported-protocol, unsupported-version or invalid-version key. compatibilityCheckForProtocol
 * walks the supported and unsupported version maps, and listContainsValue does the numeric version
 * match.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.server.ups.ENOIEFUPSCommonCompatibilityChecker;

import java.util.ArrayList;
import java.util.HashMap;

import matrix.db.Context;

public class ENOIEFProtocolValidationHelper {

	protected MCADIntegrationSessionData integSessionData = null;

	/**
	 * The context argument is not kept; only the session data is stored for later checks.
	 */
	public ENOIEFProtocolValidationHelper(Context context, MCADIntegrationSessionData integSessionData) throws Exception {

		this.integSessionData = integSessionData;

	}

	public void compatibilityCheckForProtocol(final String protocol, final String version) throws Exception {

		ENOIEFLogger.logDebug("--compatibilityCheckForProtocol():TO Check ---"+ protocol + "---input---"+ version);

		// A null or empty version, or a session with no compatibility checker, passes without any
		// check.
		if (version != null && !version.isEmpty()) {

			// The cast through Object succeeds only when the session object really is an
			// ENOIEFIntegrationSessionData; otherwise it throws ClassCastException.
			ENOIEFIntegrationSessionData  integrationSessionData	= (ENOIEFIntegrationSessionData) (Object) integSessionData;
			ENOIEFUPSCommonCompatibilityChecker iefupsCommonCompatibilityChecker	= integrationSessionData.getIEFUPSCommonCompatibilityChecker();

			if (iefupsCommonCompatibilityChecker != null) {

				HashMap<String,ArrayList<Float>> supprotedMap= iefupsCommonCompatibilityChecker.getProtocolToSupportedProtVerList();
				HashMap<String,ArrayList<Float>> unsupprotedMap= iefupsCommonCompatibilityChecker.getProtocolToUnsupportedProtVerList();

				ENOIEFLogger.logDebug("---SUPPORTED list---"+ supprotedMap);
				ENOIEFLogger.logDebug("---UNSUPPORTED list---"+ unsupprotedMap);
				
				// A version in the supported list passes. Otherwise, a version in the unsupported
				// list gets the unsupported-version key and any other version the invalid-version
				// key. A protocol missing from the supported map gets the unsupported-protocol
				// key.
				if (supprotedMap.containsKey(protocol)) {
					if (!listContainsValue(supprotedMap.get(protocol), version)) {
						
						if (unsupprotedMap.containsKey(protocol)) {
							
							if (listContainsValue(unsupprotedMap.get(protocol), version)) {
								
								ENOIEFServerException.createException(
										"IEFUnsupportedProtocolVersion",
										"mcadIntegration.Server.ErrorMessage.IEFUnsupportedProtocolVersion",
										null,null);
								
							} else {
								
								ENOIEFServerException.createException(
										"IEFInvalidProtocolVersion",
										"mcadIntegration.Server.ErrorMessage.IEFInvalidProtocolVersion",
										null,null);
							}
						} else {
							
							// A protocol with a supported list but no unsupported list reports a
							// non-matching version as invalid.
							ENOIEFLogger.logDebug("this should not occur!!");
							ENOIEFServerException.createException(
									"IEFInvalidProtocolVersion",
									"mcadIntegration.Server.ErrorMessage.IEFInvalidProtocolVersion",
									null,null);
						}
						
					} 

				} else {
					ENOIEFServerException
					.createException(
							"IEFUnsupportedProtocol",
							"mcadIntegration.Server.ErrorMessage.IEFUnsupportedProtocol",
							null,null);
				}

			}
		}
	}

	/**
	 * Parses the version as a float and compares it with Float.compare, so "1", "1.0" and "1.00"
	 * all match a stored 1.0. A non-numeric version makes Float.valueOf throw
	 * NumberFormatException.
	 */
	private boolean listContainsValue(ArrayList<Float> list, String value) {
		boolean isMatch = false;
		Float inputInFloat = Float.valueOf(value);
		for (int i = 0; i < list.size(); i++) 
		{
			int compareResult = Float.compare(list.get(i),inputInFloat);			
			if (compareResult == 0) 
			{
				isMatch = true;
				break;
			}	
		}
		return isMatch;
	}
}
