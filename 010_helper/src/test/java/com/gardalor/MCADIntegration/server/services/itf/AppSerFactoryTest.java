package com.gardalor.MCADIntegration.server.services.itf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The factory loads the service implementations of 012_services by name (here, where 012 is on the
 * test class path; 014_itf itself can't depend on 012, which depends on it).
 */
class AppSerFactoryTest {

	private static final String IMPL = "com.gardalor.MCADIntegration.server.services.impl.";

	@Test
	void eachConcurrentEngineeringModeGetsItsOwnServiceWhateverModeWasAskedFirst() throws Exception {
		// "default" is asked first on purpose, so a service kept for the first mode could leak
		// into the next.
		ENOIEFcheckConcurrentEngItf lockUnlock = ENOIEFAppSerFactory.getENOIEFcheckConcurrentEngServices("default");
		ENOIEFcheckConcurrentEngItf checkin = ENOIEFAppSerFactory.getENOIEFcheckConcurrentEngServices("Checkin");
		assertEquals(IMPL + "ENOIEFcheckConcurrentEngServices", lockUnlock.getClass().getName());
		assertEquals(IMPL + "ENOIEFcheckConcurrentEngForCheckin", checkin.getClass().getName());
		// Asking "default" again after "Checkin" must still give the lock-unlock service.
		assertEquals(lockUnlock, ENOIEFAppSerFactory.getENOIEFcheckConcurrentEngServices("default"));
	}
}
