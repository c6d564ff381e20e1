/* Stand-in for the host platform's IENOXConfigurator, written from this project's calls. */
package com.dassault_systemes.enox.common.services.itf.def;

import java.util.List;
import java.util.Map;

public interface IENOXConfigurator {

	/** The integrations whose global config object the platform assigns. */
	List<String> getAllUPSSupportedIntegrations();

	boolean isUPSSpecificIntegration(String integrationName);

	/** The CAD origin of the integration, "" when it has none. */
	String getCadOriginFor(String integrationName);

	/** "gcotype", "gconame" and "gcorevision" of the integration's global config object. */
	Map<String, String> getGCOTNRForIntegration(String integrationName);
}
