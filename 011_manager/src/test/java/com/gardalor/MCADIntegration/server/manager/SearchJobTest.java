/*
 * Runs search and findObjects over the seeded DemoCAD objects and checks each answer separately,
 * splitting the printed text at the findObjects marker. A case-insensitive "COMP*" search over two
 * types must find exactly comp1 and comp2. A type/name/revision find must answer asm1 as its last
 * revision. Two further requests check that an empty query node and an empty optional revision
 * element still give full answers.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** search and findObjects run through the command servlet's start over the seeded DemoCAD objects. */
class SearchJobTest {

	@Test
	void searchAndFindObjectsFindTheSeededObjects(@TempDir Path dir) throws Exception {
		String printed = ServletRun.run(dir,
				"search", "<command name=\"search\" cse=\"DemoCAD\"><criteria name=\"q\" action=\"execute\" casesensitive=\"false\">"
						+ "<name>COMP*</name><type>DemoCAD Component,DemoCAD Assembly</type></criteria></command>",
				"findObjects", "<findobjects><criteria id=\"c1\" name=\"ENOIEFTNRSearch\"><type>DemoCAD Assembly</type>"
						+ "<name>asm1</name><revision>A</revision></criteria></findobjects>");
		// The search answer is everything printed before the findObjects marker.
		String search = printed.substring(0, printed.indexOf("== findObjects"));
		assertTrue(search.contains("state: StateSuccessful"), printed);
		// "COMP*" with casesensitive false matches comp1 and comp2 but not asm1, giving total 2.
		assertTrue(search.contains("total=\"2\""), printed);
		assertTrue(search.contains("cadtype=\"component\" latestversion=\"A.0\" lockinfo=\"\" name=\"comp1\""), printed);
		assertTrue(search.contains("name=\"comp2\""), printed);
		assertFalse(search.contains("name=\"asm1\""), printed);
		String find = printed.substring(printed.indexOf("== findObjects"));
		assertTrue(find.contains("state: StateSuccessful"), printed);
		// (?s) lets ".*" cross line breaks, and the phid is matched as any digits because this
		// test does not fix the id.
		assertTrue(find.matches("(?s).*<criteriaresult id=\"c1\" name=\"ENOIEFTNRSearch\" result=\"success\">"
				+ "<cadobject busname=\"asm1\" busrevision=\"A\" bustype=\"DemoCAD Assembly\" lastrevision=\"true\" phid=\"\\d+\"/>.*"), printed);
	}

	// a query node without the predefined attribute made the check dereference null, so the search failed
	@Test
	void aQueryWithoutThePredefinedFlagRunsAsAPlainSearch(@TempDir Path dir) throws Exception {
		// The query element carries no attributes at all. The answer must still be the same two
		// components as in the plain search.
		String printed = ServletRun.run(dir, "search", "<command name=\"search\" cse=\"DemoCAD\"><criteria name=\"q\" action=\"execute\" casesensitive=\"false\">"
				+ "<query/><name>COMP*</name><type>DemoCAD Component,DemoCAD Assembly</type></criteria></command>");
		assertTrue(printed.contains("state: StateSuccessful") && printed.contains("total=\"2\"") && printed.contains("name=\"comp2\""), printed);
	}

	/** An empty optional element (here <revision/>) used to end the criteria loop, so this and every later criteria went unanswered. */
	@Test
	void findObjectsAnswersEveryCriteriaWhenOneHasAnEmptyRevision(@TempDir Path dir) throws Exception {
		// The first criteria has an empty revision element, and the second must still be answered
		// after it.
		String printed = ServletRun.run(dir, "findObjects", "<findobjects><criteria id=\"c1\" name=\"ENOIEFTNRSearch\"><type>DemoCAD Component</type>"
				+ "<name>comp1</name><revision/><lastrevision>true</lastrevision></criteria><criteria id=\"c2\" name=\"ENOIEFTNRSearch\">"
				+ "<type>DemoCAD Drawing</type><name>asm1-drw</name></criteria></findobjects>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		assertTrue(printed.contains("<criteriaresult id=\"c1\" name=\"ENOIEFTNRSearch\" result=\"success\"><cadobject busname=\"comp1\""), printed);
		assertTrue(printed.contains("<criteriaresult id=\"c2\" name=\"ENOIEFTNRSearch\" result=\"success\"><cadobject busname=\"asm1-drw\""), printed);
	}
}
