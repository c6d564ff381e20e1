/* Stand-in for the host platform's ENOIEFIntegrationSessionData, written from this project's calls. */
package com.matrixone.MCADIntegration.server.ups;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;
import stubs.store.Store;

/** The session handed to the managers. */
public class ENOIEFIntegrationSessionData extends MCADIntegrationSessionData {

	/** Store page holding the protocol compatibility lines read by ENOIEFUPSCommonCompatibilityChecker. */
	private static final String COMPATIBILITY_PAGE = "IEF-ProtocolCompatibility";

	private Hashtable htMxToCADAttrToDBAttrType = new Hashtable();
	private ENOIEFUPSCommonCompatibilityChecker compatibilityChecker;

	public ENOIEFIntegrationSessionData(Context context) {
		super(context);
	}

	public Hashtable gethtMxToCADAttrToDBAttrType() {
		return htMxToCADAttrToDBAttrType;
	}

	public void setHTMxToCADAttrToDBAttrType(Hashtable htMxToCADAttrToDBAttrType) {
		this.htMxToCADAttrToDBAttrType = htMxToCADAttrToDBAttrType;
	}

	/** The store compares names exactly. */
	public boolean isSystemCaseSensitive() {
		return true;
	}

	/** Built from the compatibility page of the store; null when there is none. */
	public synchronized ENOIEFUPSCommonCompatibilityChecker getIEFUPSCommonCompatibilityChecker() {
		if (compatibilityChecker == null) {
			String page = Store.get().pages().get(COMPATIBILITY_PAGE);
			if (page != null)
				compatibilityChecker = new ENOIEFUPSCommonCompatibilityChecker(page);
		}
		return compatibilityChecker;
	}

	/** True when both CAD origins belong to integrations that use the same global config object. */
	public boolean isSameGCO(String cadOrigin, String otherCadOrigin) {
		String gco = gcoNameForCadOrigin(cadOrigin);
		return gco != null && gco.equals(gcoNameForCadOrigin(otherCadOrigin));
	}

	private String gcoNameForCadOrigin(String cadOrigin) {
		IENOXConfigurator configurator = getConfigurator();
		if (configurator == null || cadOrigin == null)
			return null;
		for (String integration : configurator.getAllUPSSupportedIntegrations()) {
			if (cadOrigin.equalsIgnoreCase(configurator.getCadOriginFor(integration))) {
				Map<String, String> tnr = configurator.getGCOTNRForIntegration(integration);
				return tnr == null ? null : tnr.get("gconame");
			}
		}
		return null;
	}
}
