/*
 * Drives a re-check-in of the seeded asm1 through checkinEx, checkinTickets and checkinCommit in
 * one ServletRun.run call, then reads the Store to see what the commit left behind. The printed
 * log is cut into one section per command at its "== name" marker, so each section ends where the
 * next command's marker begins, and the commands must be passed in that order. The first test adds
 * a search in the same run, so the search reads the state the commit wrote. The second test sends
 * the same check-in with one more relationship, marked deleted and without a child, and checks
 * that asm1's children are unchanged.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** Re-check-in of the seeded asm1 (1007): a changed file and description, comp2 (relation 1012) taken out,
 * comp1 (relation 1011) kept unselected, a new component prt7 added; then a search in the same run. */
class CheckinExistingJobTest {

	/**
	 * asm1 reuses phid 1007 with a new hashcode and Description, and comp1 is sent unselected but
	 * kept in the structure under r-1, which carries phid 1011. prt7 is NEW under r-2, which has
	 * only a reluuid and no phid, so its relation id is not known beforehand. comp2 appears
	 * nowhere, and the test asserts afterwards that its relation 1012 is gone.
	 */
	private static final String CHECKIN = "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist>"
			+ "<cadobject cadid=\"c-asm1\" type=\"assembly\" name=\"asm1\" title=\"asm1\" filename=\"asm1.asm\" mxfilename=\"asm1.asm\" dirname=\"/cad\""
			+ " status=\"EXISTS\" targetrev=\"\" busrevision=\"A\" phid=\"1007\" hashcode=\"h-asm1-v2\" selected=\"true\">"
			+ "<attribute><name>Description</name><value>top assembly, changed</value></attribute></cadobject>"
			+ "<cadobject cadid=\"c-comp1\" type=\"component\" name=\"comp1\" title=\"comp1\" filename=\"comp1.prt\" mxfilename=\"comp1.prt\" dirname=\"/cad\""
			+ " status=\"EXISTS\" targetrev=\"\" busrevision=\"A\" phid=\"1008\" selected=\"false\"/>"
			+ "<cadobject cadid=\"c-prt7\" type=\"component\" name=\"prt7\" title=\"prt7\" filename=\"prt7.prt\" mxfilename=\"prt7.prt\" dirname=\"/cad\""
			+ " status=\"NEW\" targetrev=\"\" hashcode=\"h-prt7\" selected=\"true\"/></cadobjectlist>"
			+ "<relationshiplist><relationship rid=\"r-1\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" phid=\"1011\" selected=\"true\"/>"
			+ "<relationship rid=\"r-2\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" reluuid=\"u-r2\" selected=\"true\"/></relationshiplist>"
			+ "<structure><active><cadobject cadid=\"c-asm1\"><cadobject cadid=\"c-comp1\"><relationship rid=\"r-1\"/></cadobject>"
			+ "<cadobject cadid=\"c-prt7\"><relationship rid=\"r-2\"/></cadobject></cadobject></active><family/></structure></cadobjectlist>";

	/**
	 * Only asm1 and prt7 have tickets; comp1 is unselected and has no file entry.
	 */
	private static final String TICKETS = "<tickets>"
			+ "<file cadid=\"c-asm1\" cadtype=\"assembly\" bustype=\"DemoCAD Assembly\" name=\"asm1.asm\" path=\"/cad/asm1.asm\" size=\"5120\"/>"
			+ "<file cadid=\"c-prt7\" cadtype=\"component\" bustype=\"DemoCAD Component\" name=\"prt7.prt\" path=\"/cad/prt7.prt\" size=\"2048\"/></tickets>";

	/**
	 * The HASHCODE values match the check-in's hashcodes, and each cadid gets its own stream id.
	 */
	private static final String COMMIT = "<commit><location name=\"STORE1\" receipt=\"receipt-1\" store=\"STORE1\">"
			+ "<object MXFILENAME=\"asm1.asm\" HASHCODE=\"h-asm1-v2\" CADTYPE=\"assembly\" CADID=\"c-asm1\" MXTYPE=\"DemoCAD Assembly\"/>"
			+ "<object MXFILENAME=\"prt7.prt\" HASHCODE=\"h-prt7\" CADTYPE=\"component\" CADID=\"c-prt7\" MXTYPE=\"DemoCAD Component\"/>"
			+ "<stream cadid=\"c-asm1\" id=\"s-asm1\"/><stream cadid=\"c-prt7\" id=\"s-prt7\"/></location></commit>";

	@Test
	void recheckinOfAsm1UpdatesItsFileAttributeAndStructureThatASearchThenSees(@TempDir Path dir) throws Exception {
		String printed = ServletRun.run(dir, "checkinEx", CHECKIN, "checkinTickets", TICKETS, "checkinCommit", COMMIT,
				"search", "<command name=\"search\" cse=\"DemoCAD\"><criteria name=\"q\" action=\"execute\" casesensitive=\"false\">"
						+ "<name>asm1</name><type>DemoCAD Assembly</type></criteria></command>");
		// This section starts at the beginning of the log, so it holds everything printed by
		// checkinEx.
		String checkin = printed.substring(0, printed.indexOf("== checkinTickets"));
		String commit = printed.substring(printed.indexOf("== checkinCommit"), printed.indexOf("== search"));
		String search = printed.substring(printed.indexOf("== search"));
		// (?s) lets . cross line breaks, so the pattern can span the multi-line log; the existing
		// object must come back mapped to its own PHID 1007.
		assertTrue(checkin.matches("(?s).*state: StateSuccessful.*CADNODEINFO = c-asm1 = PHID = 1007.*"), printed);
		assertTrue(commit.contains("state: StateSuccessful") && commit.contains("result=\"success\""), printed);

		Store store = Store.get();
		// asm1 is read by its seeded id. prt7 is found by type, name and revision "A" because its
		// id is only assigned during the run.
		Store.Obj asm = store.object("1007"), prt = store.find("DemoCAD Component", "prt7", "A");
		assertEquals("asm1", asm.name);
		assertNotNull(prt, printed);
		assertEquals("top assembly, changed", asm.attributes.get("Description"));
		// Exactly one file entry must remain. Its format is the extension "asm" and its checksum
		// is the new hashcode h-asm1-v2.
		assertEquals(List.of("asm1.asm|asm|h-asm1-v2"), asm.files.stream().map(f -> f.name + "|" + f.format + "|" + f.checksum).toList());
		// A Set keeps the comparison independent of the order of the relations.
		Set<String> children = store.relations("1007", true, false).stream().map(r -> r.id + "->" + r.toId).collect(Collectors.toSet());
		// The relation id that was created for prt7 is read back, because the expected children
		// below need it.
		String prtRel = store.relations(prt.id, false, true).get(0).id;
		// The kept relation 1011 still points to comp1 (1008), and the new relation points to
		// prt7.
		assertEquals(Set.of("1011->1008", prtRel + "->" + prt.id), children);
		assertNull(store.relation("1012"), "the relation to comp2 is removed");
		assertNotNull(store.object("1009"), "comp2 itself stays");
		// The commit reply pairs each rid with a phid: r-1 keeps 1011, and r-2 gets the new
		// relation id.
		assertTrue(commit.contains("<relationship ceStamp=\"\" phid=\"1011\" rid=\"r-1\"/>") && commit.contains("phid=\"" + prtRel + "\" rid=\"r-2\""), printed);

		// The search is limited to name asm1 and type DemoCAD Assembly, so exactly one hit is
		// expected, with oid 1007.
		assertTrue(search.contains("total=\"1\"") && search.contains("oid=\"1007\""), printed);
		assertTrue(search.contains("<Description><![CDATA[top assembly, changed]]></Description>"), printed);
	}

	/** Fault mended in ENOIEFConnectionServices.updateStructureBulk: a deleted relationship with no child failed the update. */
	@Test
	void recheckinOfAsm1TakesADeletedRelationshipWithoutChild(@TempDir Path dir) throws Exception {
		// r-3 is marked for deletion and names asm1 as its parent, but no structure node refers to
		// it. This run has no search.
		String printed = ServletRun.run(dir, "checkinEx", CHECKIN.replace("</relationshiplist>",
				"<relationship rid=\"r-3\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" reluuid=\"u-r3\" action=\"delete\" parentid=\"c-asm1\"/></relationshiplist>"),
				"checkinTickets", TICKETS, "checkinCommit", COMMIT);
		Store.Obj prt = Store.get().find("DemoCAD Component", "prt7", "A");
		assertNotNull(prt, printed);
		// The children must be the same as in the first test: comp1 (1008) and the new prt7.
		assertEquals(Set.of("1008", prt.id), Store.get().relations("1007", true, false).stream().map(r -> r.toId).collect(Collectors.toSet()), printed);
	}
}
