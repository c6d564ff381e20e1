/*
 * Covers derived outputs through ServletRun: a login that returns the rule list, check-ins that
 * create derived-output and post-process jobs, a re-check-in that makes a PDF obsolete, and a
 * filtered check-out. checkin builds one check-in request for a new asm9 with component prt9 and
 * splices test-specific text into fixed places. checkinThenDOStatus runs that check-in twice and
 * keeps only the DO status part of the second run's output. Each check-in runs three commands in
 * order, checkinEx, checkinTickets and checkinCommit, with tickets and commit taken from
 * CheckinJobTest, and the tests then read jobs and files straight from Store.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** Derived outputs and filters: the rule list of a login, derived-output and post-process jobs of a check-in, the DO status of a
 * re-checked-in drawing, a filtered check-out. */
class DerivedOutputJobTest {

	/** A check-in of asm9 with component prt9: the command node's attributes and children, asm9's and prt9's extra attributes and asm9's children. */
	private static String checkin(String command, String commandChildren, String asm, String prt, String asmChildren) {
		// command lands inside the outer cadobjectlist tag and commandChildren right after it; asm
		// and prt go inside each cadobject's opening tag, so they must be attribute text, while
		// asmChildren is markup placed inside asm9.
		return "<cadobjectlist cse=\"DemoCAD\" " + command + ">" + commandChildren + "<cadobjectlist>"
				+ "<cadobject cadid=\"c-asm9\" type=\"assembly\" name=\"asm9\" title=\"asm9\" filename=\"asm9.asm\" mxfilename=\"asm9.asm\""
				+ " dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h-asm9\" selected=\"true\" " + asm + ">" + asmChildren + "</cadobject>"
				+ "<cadobject cadid=\"c-prt9\" type=\"component\" name=\"prt9\" title=\"prt9\" filename=\"prt9.prt\" mxfilename=\"prt9.prt\""
				+ " dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h-prt9\" selected=\"true\" " + prt + "/></cadobjectlist>"
				+ "<relationshiplist><relationship rid=\"r-1\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" reluuid=\"u-r1\" selected=\"true\"/></relationshiplist>"
				+ "<structure><active><cadobject cadid=\"c-asm9\"><cadobject cadid=\"c-prt9\"><relationship rid=\"r-1\"/></cadobject></cadobject></active><family/></structure>"
				+ "</cadobjectlist>";
	}

	/** Checks in, then (in a second run, whose store gives asm9 the same id) checks in again and asks for asm9's DO status. */
	private static String checkinThenDOStatus(Path dir, String checkin) throws Exception {
		// This first run only creates asm9, so that its id can be read from the store afterwards.
		ServletRun.run(dir, "checkinEx", checkin, "checkinTickets", CheckinJobTest.TICKETS, "checkinCommit", CheckinJobTest.COMMIT);
		// asm9 exists only after the first run's commit, so its id is read here to fill the phid
		// of the getDOStatus request.
		String asm = Store.get().find("DemoCAD Assembly", "asm9", "A").id;
		String printed = ServletRun.run(dir, "checkinEx", checkin, "checkinTickets", CheckinJobTest.TICKETS, "checkinCommit", CheckinJobTest.COMMIT, "getDOStatus",
				"<command name=\"getDOStatus\" cse=\"DemoCAD\"><cadobjectlist><cadobject cadid=\"c-asm9\" type=\"assembly\" name=\"asm9\""
						+ " title=\"asm9\" filename=\"asm9.asm\" phid=\"" + asm + "\"/></cadobjectlist></command>");
		// Every check-in that goes through this helper must report that a job was created.
		assertTrue(printed.contains("KEY_JOBRESULTS = KEY_ISJOBCREATED = true"), printed);
		// Cutting at the getDOStatus header leaves only that command's output for the caller's
		// assertions.
		return printed.substring(printed.indexOf("== getDOStatus"));
	}

	@Test
	void loginOfProtocol4WithDoRuleListAnswersTheDerivedFormatRulesOfTheCadOrigin(@TempDir Path dir) throws Exception {
		// version 4 with dorulelist asks for the rules as JSON inside a CDATA block, listed per
		// CAD type and format.
		String printed = ServletRun.run(dir, "login", "<userdetaillist version=\"4\" dorulelist=\"true\"><userdetail name=\"type_BusinessUnit\"/></userdetaillist>");
		assertTrue(printed.contains("<dorulelist><![CDATA[{\"rules\":[{\"ruleid\":\"R-DRW-PDF\",\"cadtype\":\"drawing\",\"format\":\"pdf\",\"postprocessing\":\"\"},"
				+ "{\"ruleid\":\"R-ASM-STEP\",\"cadtype\":\"assembly\",\"format\":\"step\",\"postprocessing\":\"MATERIAL\"},"), printed);
		// The business-unit detail comes back with an empty value for the seeded user.
		assertTrue(printed.contains("<userdetail name=\"type_BusinessUnit\"><value/>"), "jdoe is in no business unit\n" + printed);
	}

	/** A re-check-in of the drawing asm1-drw (1010) with a new asm1.drw of 3500 bytes. */
	static final String DRW_CHECKIN = "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist><cadobject cadid=\"c-drw\" type=\"drawing\" name=\"asm1-drw\""
			+ " title=\"asm1-drw\" filename=\"asm1.drw\" mxfilename=\"asm1.drw\" dirname=\"/cad\" status=\"EXISTS\" targetrev=\"\" phid=\"1010\" hashcode=\"h-drw2\""
			+ " selected=\"true\"/></cadobjectlist><relationshiplist/><structure><active><cadobject cadid=\"c-drw\"/></active><family/></structure></cadobjectlist>",
			DRW_TICKETS = "<tickets><file cadid=\"c-drw\" cadtype=\"drawing\" bustype=\"DemoCAD Drawing\" name=\"asm1.drw\" size=\"3500\"/></tickets>",
			DRW_COMMIT = "<commit><location name=\"STORE1\" receipt=\"r-1\" store=\"STORE1\"><object MXFILENAME=\"asm1.drw\" HASHCODE=\"h-drw2\""
			+ " CADTYPE=\"drawing\" CADID=\"c-drw\" MXTYPE=\"DemoCAD Drawing\"/><stream cadid=\"c-drw\" id=\"s-drw\"/></location></commit>";

	/** Fault mended in the file stand-in: a re-committed file went behind the derived outputs (so it was taken for one) and lost its size. */
	@Test
	void recheckinOfTheDrawingMakesItsPdfObsolete(@TempDir Path dir) throws Exception {
		// The check-in and getDOStatus run in one call, so the status reflects the drawing file
		// that was just committed.
		String printed = ServletRun.run(dir, "checkinEx", DRW_CHECKIN, "checkinTickets", DRW_TICKETS, "checkinCommit", DRW_COMMIT, "getDOStatus",
				"<command name=\"getDOStatus\" cse=\"DemoCAD\"><cadobjectlist><cadobject cadid=\"c4\" type=\"drawing\" name=\"asm1-drw\" phid=\"1010\"/></cadobjectlist></command>");
		assertTrue(printed.contains("<derivedoutputlist><streamkindlist format=\"pdf\"><streamkind filename=\"asm1-drw.pdf\" jobstatus=\"\" status=\"OBSOLETE\"/>"
				+ "</streamkindlist></derivedoutputlist>"), printed);
		// The re-committed drawing keeps the 3500 bytes from its ticket and stays first in the
		// file list, ahead of the PDF with its 1536 bytes.
		assertEquals(List.of("asm1.drw|3500", "asm1-drw.pdf|1536"), Store.get().object("1010").files.stream().map(f -> f.name + "|" + f.size).toList());
	}

	@Test
	void checkinWithBackgroundDerivedOutputsCreatesJobsThatTheDOStatusReports(@TempDir Path dir) throws Exception {
		// backgroundseldepdoc asks for format ExactGeometry on asm9; the job is only queued, so
		// filename and status are empty while jobstatus is Waiting.
		String status = checkinThenDOStatus(dir, checkin("", "", "backgroundseldepdoc=\"ExactGeometry\"", "", ""));
		assertTrue(status.contains("<streamkindlist format=\"ExactGeometry\"><streamkind filename=\"\" jobstatus=\"Waiting\" status=\"\"/></streamkindlist>"), status);
		assertEquals(List.of("ExactGeometry|Waiting"), Store.get().find("DemoCAD Assembly", "asm9", "A").jobs.stream()
				.map(j -> j.get("format") + "|" + j.get("status")).toList());
	}

	@Test
	void ruleBasedCheckinCreatesAJobInTheFormatOfItsRule(@TempDir Path dir) throws Exception {
		// version 8 with a dodetailslist on asm9 asks for a rule-based job, and the job takes
		// format step from the do element.
		String status = checkinThenDOStatus(dir, checkin("version=\"8\" dorulelist=\"true\"", "", "", "",
				"<dodetailslist><do type=\"step\" ruleid=\"R-ASM-STEP\" postprocessing=\"MATERIAL\"/></dodetailslist>"));
		assertTrue(status.contains("<streamkindlist format=\"step\"><streamkind filename=\"\" jobstatus=\"Waiting\" status=\"\"/></streamkindlist>"), status);
		// The stored job keeps the rule id and post-processing that the do element sent.
		assertEquals("R-ASM-STEP|MATERIAL", Store.get().find("DemoCAD Assembly", "asm9", "A").jobs.stream()
				.map(j -> j.get("rule") + "|" + j.get("postprocess")).findFirst().orElse(""));
	}

	@Test
	void checkinWithPostProcessStoresAPostProcessJobPerObject(@TempDir Path dir) throws Exception {
		// version 15 with postprocess=true, a JSON postprocessinput on the command and
		// postprocessaction publish on both objects.
		String printed = ServletRun.run(dir, "checkinEx", checkin("version=\"15\" settings=\"postprocess=true\"",
				"<postprocessinput>{\"quality\":\"high\"}</postprocessinput>", "postprocessaction=\"publish\"", "postprocessaction=\"publish\"", ""), "checkinTickets", CheckinJobTest.TICKETS, "checkinCommit", CheckinJobTest.COMMIT);
		assertTrue(printed.contains("result=\"success\""), printed);
		// Each of the two objects must hold exactly one job, a waiting publish post-process.
		for (String[] tn : new String[][] { { "DemoCAD Assembly", "asm9" }, { "DemoCAD Component", "prt9" } })
			assertEquals(List.of("postprocess|publish|Waiting"), Store.get().find(tn[0], tn[1], "A").jobs.stream()
					.map(j -> j.get("kind") + "|" + j.get("action") + "|" + j.get("status")).toList(), printed);
		// The command's postprocessinput text is stored unchanged on asm9's job as its input.
		assertEquals("{\"quality\":\"high\"}", Store.get().find("DemoCAD Assembly", "asm9", "A").jobs.get(0).get("input"));
	}

	@Test
	void checkoutOfAFilterDownloadsTheStructureItKeeps(@TempDir Path dir) throws Exception {
		ServletRun.run(dir, "getGlobalConfigObject", "<command cname=\"getGlobalConfigObject\" cse=\"DemoCAD\"/>");
		// The filter's id is read from the store after the first run and used as its busid in the
		// check-out.
		String filter = Store.get().find("ENOStrRefinementSpecification", "asm1-filter", "A").id;
		String printed = ServletRun.run(dir, "checkoutExExpand", "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"all\"><cadobjectlist>"
				+ "<cadobject bustype=\"ENOStrRefinementSpecification\" busname=\"asm1-filter\" busrevision=\"A\" busid=\"" + filter
				+ "\" objecttype=\"ENOStrRefinementSpecification\"/></cadobjectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		// The filter keeps asm1 and comp1 and leaves out comp2, which is still listed but with
		// download false.
		for (String[] nd : new String[][] { { "asm1", "true" }, { "comp1", "true" }, { "comp2", "false" } })
			assertTrue(printed.matches("(?s).*busName=\"" + nd[0] + "\"[^>]* download=\"" + nd[1] + "\".*"), nd[0] + "\n" + printed);
	}
}
