/*
 * Looks up the message text for a key in the "enoIEFUPSStringResource" bundle, using the locale
 * taken from the given context.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;

import matrix.db.Context;

public class ENOIEFResourceBundleServices implements ENOIEFResourceBundleServicesItf {

	@Override
	public String getProperty(Context ctx , String aMessageKey) {
		return EnoviaResourceBundle.getProperty(ctx, "enoIEFUPSStringResource", ctx.getLocale(), aMessageKey);
	}

}
