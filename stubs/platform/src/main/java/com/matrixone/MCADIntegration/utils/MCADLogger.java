/* Stand-in for the host platform's MCADLogger, written from this project's calls. */
package com.matrixone.MCADIntegration.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Forwards to slf4j. */
public class MCADLogger {

	protected static final Logger LOG = LoggerFactory.getLogger("MCADIntegration");

	public void log(String message, int level) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("[{}] {}", level, message);
		}
	}

	public void printStackTrace(Throwable t) {
		LOG.error(String.valueOf(t), t);
	}
}
