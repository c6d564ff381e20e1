/* Stand-in for the host platform's MCADServerLogger, written from this project's calls. */
package com.matrixone.MCADIntegration.server;

import com.matrixone.MCADIntegration.utils.MCADLogger;

/** Forwards to slf4j through MCADLogger. */
public class MCADServerLogger extends MCADLogger {

	public void logDebug(String message) {
		LOG.debug(message);
	}

	public void logDebug(Object source, String message) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("[{}] {}", source == null ? "" : source.getClass().getSimpleName(), message);
		}
	}
}
