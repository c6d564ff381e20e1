/*
 * Calls a manager directly rather than through the servlet. Before each test the Store is emptied
 * and loaded from the seed resource, and a session is opened for jdoe. Each test then checks the
 * response code and the message of an error answer.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.IEFServerResponse;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import matrix.db.Context;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.store.Seed;
import stubs.store.Store;

/** Failure answers of the managers: the state and message each error path means to give. */
class ManagerErrorPathTest {

	private ENOIEFIntegrationSessionData session;

	@BeforeEach
	void seed() throws Exception {
		// Reset comes first so the seed is not loaded over objects left by another test.
		Store.get().reset();
		// The seed is read as UTF-8 from the test classpath, and try-with-resources closes the
		// reader even if loading fails.
		try (Reader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("iefstart/seed.txt"),
				StandardCharsets.UTF_8)) {
			Seed.load(in);
		}
		session = new ENOIEFIntegrationSessionData(new Context("jdoe"));
	}

	@Test
	void globalConfigObjectWithoutIntegrationAnswersUnsupportedIntegration() throws Exception {
		// Only a TransactionUID is given and no integration name, which is why the expected
		// message reads "Integration null".
		Hashtable<String, Object> params = new Hashtable<>();
		params.put("TransactionUID", "t-cfg");
		IEFServerResponse answer = new ENOIEFConfigurationManager(params).getGlobalConfigObject(params, null, session);
		assertEquals("IEFUPSUnsupportedIntegration", answer.getResponseCode());
		assertEquals("Integration null is not supported for user jdoe", answer.getOutputObject());
	}
}
