/*
 * Runs getGlobalConfigObject, with no cse attribute, through ServletRun on the seed data and
 * checks the state line and the seeded bus-type mapping for assembly.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** getGlobalConfigObject run through the command servlet's start on the seed data. */
class CommandServletStartTest {

	@Test
	void getGlobalConfigObjectPrintsTheSeededGCOAttributes(@TempDir Path dir) throws Exception {
		String printed = ServletRun.run(dir, "getGlobalConfigObject", "<command name=\"getGlobalConfigObject\"/>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		assertTrue(printed.contains("MCADInteg-BusTypeMapping = assembly|DemoCAD Assembly"), printed);
	}
}
