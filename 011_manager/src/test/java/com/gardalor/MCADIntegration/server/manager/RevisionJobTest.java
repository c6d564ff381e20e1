/*
 * Checks in the seeded comp1 as a new revision, as a copy and as a branch, each with a changed
 * Description and a file of a new hash. The three tests share one request builder and fixed
 * tickets and commit. The only helper checks every time that rev A kept its file and had no
 * Description, then returns the new object for the test to examine. A fourth test asks
 * cadObjDetails about unnamed new components and expects reserved names numbered in order.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** Check-in of the seeded comp1 (rev A, phid 1008) as a new revision, a copy and a branch; details of new objects. */
class RevisionJobTest {

	/** A check-in of comp1 with the given status/target attributes and a new Description. */
	private static String checkin(String how) {
		// The how text is spliced into the cadobject attributes, so each test chooses status,
		// targetrev and copy or branch flags. The phid is fixed at 1008.
		return "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-comp1\" type=\"component\" name=\"comp1\" title=\"comp1\" filename=\"comp1.prt\" mxfilename=\"comp1.prt\""
				+ " dirname=\"/cad\" phid=\"1008\" " + how + " hashcode=\"h-comp1b\" selected=\"true\">"
				+ "<attribute><name>Description</name><value>changed</value></attribute></cadobject></cadobjectlist>"
				+ "<relationshiplist/><structure><active><cadobject cadid=\"c-comp1\"/></active><family/></structure></cadobjectlist>";
	}

	/**
	 * The ticket's file name and cadid must match the cadobject in the checkin request.
	 */
	private static final String TICKETS = "<tickets><file cadid=\"c-comp1\" cadtype=\"component\" bustype=\"DemoCAD Component\""
			+ " name=\"comp1.prt\" path=\"/cad/comp1.prt\" size=\"2304\"/></tickets>";

	/**
	 * HASHCODE h-comp1b matches the hashcode in the request, and that hash is what the new objects
	 * are expected to carry.
	 */
	private static final String COMMIT = "<commit><location name=\"STORE1\" receipt=\"receipt-1\" store=\"STORE1\">"
			+ "<object MXFILENAME=\"comp1.prt\" HASHCODE=\"h-comp1b\" CADTYPE=\"component\" CADID=\"c-comp1\" MXTYPE=\"DemoCAD Component\"/>"
			+ "<stream cadid=\"c-comp1\" id=\"s-comp1b\"/></location></commit>";

	/** The objects named comp1 after the run, and a check that rev A kept its seeded file and Description. */
	private static Store.Obj only(String name, String revision) {
		Store.Obj a = Store.get().find("DemoCAD Component", "comp1", "A");
		assertNotNull(a);
		assertEquals(List.of("comp1.prt"), a.files.stream().map(f -> f.name).toList());
		// A null Description on A shows the changed value went only to the new object.
		assertEquals(null, a.attributes.get("Description"));
		return Store.get().find("DemoCAD Component", name, revision);
	}

	@Test
	void checkinWithTargetRevNextMakesRevisionBThatFindObjectsAndSearchShowAsLast(@TempDir Path dir) throws Exception {
		// The same run then asks findObjects for the last revision and runs a search, so both see
		// the new revision B.
		String printed = ServletRun.run(dir, "checkinEx", checkin("status=\"EXISTS|MODIFIED\" targetrev=\"next\""),
				"checkinTickets", TICKETS, "checkinCommit", COMMIT,
				"findObjects", "<findobjects><criteria id=\"c1\" name=\"ENOIEFTNRSearch\"><type>DemoCAD Component</type><name>comp1</name>"
						+ "<lastrevision>true</lastrevision></criteria></findobjects>",
				"search", "<command name=\"search\" cse=\"DemoCAD\"><criteria name=\"q\" action=\"execute\" casesensitive=\"false\">"
						+ "<name>comp1</name><type>DemoCAD Component</type></criteria></command>");
		Store.Obj b = only("comp1", "B");
		assertNotNull(b, printed);
		// The printed output must map cadid c-comp1 to B's id.
		assertTrue(printed.contains("CADNODEINFO = c-comp1 = PHID = " + b.id), printed);
		// The revision label carries a version suffix, e.g. B.0.
		assertTrue(printed.contains("busrevision=\"B.0\""), printed);
		assertEquals("changed", b.attributes.get("Description"));
		// The new file keeps its name, takes the format prt and gets the committed hash.
		assertEquals(List.of("comp1.prt|prt|h-comp1b"), b.files.stream().map(f -> f.name + "|" + f.format + "|" + f.checksum).toList());
		assertTrue(printed.contains("<cadobject busname=\"comp1\" busrevision=\"B\" bustype=\"DemoCAD Component\" lastrevision=\"true\" phid=\"" + b.id + "\"/>"), printed);
		String search = printed.substring(printed.indexOf("== search"));
		// The search for comp1 counts both revisions (total 2), reports B.0 as latest and lists
		// B's oid.
		assertTrue(search.contains("total=\"2\"") && search.contains("latestversion=\"B.0\"") && search.contains("oid=\"" + b.id + "\" readAccess=\"TRUE\" revision=\"B\""), printed);
	}

	@Test
	void checkinAsCopyMakesANewObjectWithAReservedName(@TempDir Path dir) throws Exception {
		// copy="true" with an empty targetrev asks for a new object instead of a new revision.
		String printed = ServletRun.run(dir, "checkinEx", checkin("status=\"EXISTS\" targetrev=\"\" copy=\"true\""),
				"checkinTickets", TICKETS, "checkinCommit", COMMIT);
		// The copy gets the first reserved name, democadcomponent-00001, at rev A, while its title
		// stays comp1.
		Store.Obj copy = only("democadcomponent-00001", "A");
		assertNotNull(copy, printed);
		assertEquals("comp1", copy.title);
		assertEquals("changed", copy.attributes.get("Description"));
		assertEquals(List.of("comp1.prt|h-comp1b"), copy.files.stream().map(f -> f.name + "|" + f.checksum).toList());
		assertTrue(printed.contains("name=\"democadcomponent-00001\" oid=\"" + copy.id + "\""), printed);
	}

	@Test
	void checkinAsBranchMakesABranchRevisionOfRevA(@TempDir Path dir) throws Exception {
		// the branch action is honoured from protocol version 6.0 on: the servlet parameter "version"
		String printed = ServletRun.runAt(dir, "6.0", "checkinEx", checkin("status=\"EXISTS\" targetrev=\"\" action=\"createbranch\""),
				"checkinTickets", TICKETS, "checkinCommit", COMMIT);
		// A branch of rev A is revision A-1, with version label A-1.0.
		Store.Obj branch = only("comp1", "A-1");
		assertNotNull(branch, printed);
		assertEquals("changed", branch.attributes.get("Description"));
		assertTrue(printed.contains("busrevision=\"A-1.0\""), printed);
	}

	@Test
	void detailsOfNewObjectsGiveTheFirstRevisionLabelAndReservedNames(@TempDir Path dir) throws Exception {
		// Two NEW components without names ask cadObjDetails to propose names and revisions.
		String printed = ServletRun.run(dir, "cadObjDetails", "<command name=\"cadObjDetails\" cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"n1\" type=\"component\" title=\"new1\" filename=\"new1.prt\" status=\"NEW\"/>"
				+ "<cadobject cadid=\"n2\" type=\"component\" title=\"new2\" filename=\"new2.prt\" status=\"NEW\"/></cadobjectlist>"
				+ "<relationshiplist/><structure><active><cadobject cadid=\"n1\"/><cadobject cadid=\"n2\"/></active><family/></structure></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		assertTrue(printed.contains("cadid=\"n1\"") && printed.contains("cadid=\"n2\""), printed);
		// Reserved names are handed out in order: 00001 for n1 and 00002 for n2.
		assertTrue(printed.contains("name=\"democadcomponent-00001\" objectcreated"), printed);
		assertTrue(printed.contains("name=\"democadcomponent-00002\" objectcreated"), printed);
		// With limit -1, split keeps trailing empty parts, so the number of parts minus one counts
		// the matches; two matches give three parts.
		assertEquals(2, printed.split("revision=\"A\" selected=\"true\"", -1).length - 1, printed);
		assertEquals(2, printed.split("label=\"A\"", -1).length - 1, printed);
	}
}
