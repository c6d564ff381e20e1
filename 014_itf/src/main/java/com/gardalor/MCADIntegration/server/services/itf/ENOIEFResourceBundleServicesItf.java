package com.gardalor.MCADIntegration.server.services.itf;

import matrix.db.Context;

/**
 * Looks up text by key; the context is passed so the lookup can depend on the session.
 */
public interface ENOIEFResourceBundleServicesItf {
	
	/**
	 * Gets a property from resource bundle
	 */
	abstract public String getProperty(final Context context, final String property);
}
