/*
 * Each test drives servlet commands through ServletRun, which writes every request to a file in a
 * fresh temporary folder, runs the servlet's start and returns everything it printed. The tests
 * then check that text with substring or whole-output regex matches. Commands given to one run
 * share that run's state, so a setting changed by an early command holds for the later ones in the
 * same run.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Table information, NLS names, settings and local recognition run through the command servlet's start. */
class SettingsAndNamesJobTest {

	/**
	 * Three elements probe three outcomes: a known type, a state named inside its policy through
	 * containername, and a name the store does not know.
	 */
	@Test
	void getNLSForAdminTypesAnswersTheDisplayNamesOfTheStore(@TempDir Path dir) throws Exception {
		String printed = ServletRun.run(dir, "getNLSForAdminTypes", "<command name=\"getNLSForAdminTypes\" language=\"en\"><elementlist>"
				+ "<element name=\"DemoCAD Assembly\" type=\"Type\"/><element name=\"IN_WORK\" type=\"State\" containername=\"DemoCAD Policy\"/>"
				+ "<element name=\"NoSuchType\" type=\"Type\"/></elementlist></command>");
		// Checks the overall outcome apart from the per-element answers below.
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		// The display name and the icon must sit on the same element, so the icon lookup runs for
		// Type elements.
		assertTrue(printed.contains("nlsname=\"CAD Assembly\" iconurl=\"https://plm.example.com/space/icons/DemoCADAssembly.png\""), printed);
		assertTrue(printed.contains("containername=\"DemoCAD Policy\" nlsname=\"In Work\""), printed);
		// An unknown name still answers, with its own name as nlsname and its name and type echoed
		// unchanged.
		assertTrue(printed.contains("<element name=\"NoSuchType\" type=\"Type\" nlsname=\"NoSuchType\""), printed);
	}

	@Test
	void changeSettingsSwitchesLanguageAndSecurityContextForTheCommandsAfter(@TempDir Path dir) throws Exception {
		// All three commands run in one start, so the French locale and the security context set
		// by the first command still hold when getTableInformation runs.
		String printed = ServletRun.run(dir,
				"changeSettings", "<command name=\"changeSettings\"><setting action=\"changelocale\" language=\"fr\"/>"
						+ "<setting action=\"changesecuritycontext\" securitycontextname=\"VPLMProjectLeader.Company Name.Design Space\"/></command>",
				"getTableInformation", "<command name=\"getTableInformation\" language=\"fr\"><tableList><tableName name=\"DemoCADTable\"/></tableList></command>",
				"changeSettings", "<command name=\"changeSettings\"><setting action=\"changelocale\" language=\"en\"/></command>");
		// The role name is already French, so the changelocale setting must take effect before the
		// changesecuritycontext setting after it in the same command.
		assertTrue(printed.contains("<roledisplayname rolename=\"VPLMProjectLeader\" displayname=\"Chef de projet\"/>"), printed);
		assertTrue(printed.contains("<setting action=\"changesecuritycontext\" result=\"success\""), printed);
		// Column names come back in French, which proves the earlier command's locale carried over
		// to this one.
		assertTrue(printed.contains("<tableName name=\"DemoCADTable\"><column id=\"Title\" nlsname=\"Titre\"/>"), printed);
		assertTrue(printed.contains("<column id=\"Material\" nlsname=\"Matériau\"/></tableName>"), printed);
		assertTrue(printed.contains("<securitycontext name=\"VPLMProjectLeader.Company Name.Design Space\" isdefault=\"true\"/>"), printed);
	}

	@Test
	void getLRDDetailsAnswersTheSeededAssemblyWithItsComponents(@TempDir Path dir) throws Exception {
		// every run of the start loads the seed with the same ids: asm1 is the 7th record that takes one
		String printed = ServletRun.run(dir, "getLRDDetails", "<command name=\"getLRDDetails\" cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject busid=\"1007\" type=\"assembly\" filename=\"asm1.asm\" dirname=\"/work/cad\"/></cadobjectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		// Attributes print in alphabetical order. hashcode and parentid are empty, macroceStamp is
		// any non-empty word and phid equals the busid sent. (?s) lets .* cross the line breaks of
		// the output.
		assertTrue(printed.matches("(?s).*filename=\"asm1.asm\" hashcode=\"\" macroceStamp=\"\\w+\" mxtype=\"DemoCAD Assembly\" parentid=\"\" phid=\"1007\" selected=\"true\" type=\"assembly\".*"), printed);
		// comp1 is not in the request, so it must come from expanding the assembly.
		assertTrue(printed.matches("(?s).*filename=\"comp1.prt\" hashcode=\"\" macroceStamp=\"\\w+\" mxtype=\"DemoCAD Component\".*"), printed);
		assertTrue(printed.contains("filename=\"comp2.prt\""), printed);
		// Only the prefix "100" of the first child's id is fixed, so the check does not depend on
		// which component comes first.
		assertTrue(printed.contains("<structure><cadobject cadid=\"1007\"><cadobject cadid=\"100"), printed);
	}
}
