package com.matrixone.MCADIntegration.server.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.util.MatrixException;
import stubs.store.Store;

/** GCO validation through the example: reader and every rule, into one text report. */
class GCOValidationExampleTest {

	@TempDir
	static Path dir;

	private static String run(String... args) throws Exception {
		Path report = Files.createTempDirectory(dir, "gco").resolve("report.txt");
		List<String> all = new ArrayList<>(List.of(args));
		all.add(report.toString());
		GCOValidationExample.main(all.toArray(new String[0]));
		return Files.readString(report);
	}

	/** The seed GCO: its 15 attributes and the 10 rules all pass. */
	@Test
	void seedGCOPassesEveryAttributeAndRule() throws Exception {
		String report = run("MCADInteg-GlobalConfig", "DemoCAD-GCO", "TEAM");
		assertEquals(25, report.split("Result : SUCCESS").length - 1, report);
		assertFalse(report.contains("FAIL"), report);
	}

	/** An administrator's GCO: each fault is named under its rule. */
	@Test
	void faultsOfAGCONamedUnderTheirRules() throws Exception {
		String report = run("-seed", "requests/GCOValidationExample-faults.txt", "MCADInteg-GlobalConfig", "Faulty-GCO", "TEAM");
		Map.of("ValidCadTypeRule", "[component]", "ValidMxTypeRelTypeInDBRule", "[DemoCAD Part]",
				"ValidTypePolicyMappingRule", "[Faulty Policy]", "ValidAttributeInDBRule", "[Weight]",
				"ValidateCadToMxExtensionMappingDBRule", "FaultyExt").forEach((rule, fault) -> {
					int i = report.indexOf(".ENOIEF" + rule + "\n");
					String block = report.substring(i, report.indexOf("\n\n", i));
					assertTrue(block.contains("Result : FAIL") && block.contains(fault), block);
				});
	}

	/** A GCO name the store does not hold: reading it fails (it used to answer an empty GCO) and leaves no transaction open. */
	@Test
	void aMissingGCOLeavesNoTransactionOpen() throws Exception {
		MatrixException failure = assertThrows(MatrixException.class, () -> run("MCADInteg-GlobalConfig", "No-GCO", "TEAM"));
		assertTrue(failure.getMessage().contains("No-GCO"), failure.getMessage());
		assertFalse(Store.get().inTransaction());
	}
}
