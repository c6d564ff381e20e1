/*
 * Tests families and binders through check-in, check-out and cadObjDetails, using the seeded fam1
 * ids where existing data is needed. A new family fam2 is checked in twice: once through the plain
 * checkinEx, checkinTickets and checkinCommit path and once through the service path. Only the
 * active item carries a uuid and a Description, and the tests expect the inactive item to appear
 * at the commit with the active item's Description. For the binder, the test first runs a check-in
 * only to learn the ids assigned to asm8 and bnd8, then starts fresh runs at protocol version
 * "13.0" that check in again, check out with connections and re-check-in the binder. The Store is
 * read after each run and compared with the log.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** Families (a family with its items and active item) and multiple binders through check-in, check-out and cadObjDetails. */
class FamilyJobTest {

	/** The seed ids of fam1 and its items: the same in every run. */
	private static final String fam1 = "1023", fam1Small = "1024", fam1Large = "1025";

	/**
	 * stablelogicalid is true. Only fam2 is in the active structure, and the two items hang under
	 * it in the family section through familyItem relations that have no reluuid. Only the active
	 * item fam2-a has a uuid and attributes.
	 */
	private static final String FAMILY_CHECKIN = "<cadobjectlist cse=\"DemoCAD\" mode=\"\" stablelogicalid=\"true\"><cadobjectlist>"
			+ "<cadobject cadid=\"c-fam2\" type=\"family\" name=\"fam2\" title=\"fam2\" filename=\"fam2.prt\" mxfilename=\"fam2.prt\" dirname=\"/cad\""
			+ " status=\"NEW\" targetrev=\"\" hashcode=\"h-fam2\" selected=\"true\"/>"
			+ "<cadobject cadid=\"c-fam2-a\" type=\"familyItem\" name=\"fam2-a\" title=\"fam2-a\" filename=\"fam2.prt\" dirname=\"/cad\" status=\"NEW\""
			+ " targetrev=\"\" selected=\"true\" familyid=\"c-fam2\" isactiveinstance=\"true\" uuid=\"u-fam2-a\">"
			+ "<attribute><name>Description</name><value>short screw</value></attribute></cadobject>"
			+ "<cadobject cadid=\"c-fam2-b\" type=\"familyItem\" name=\"fam2-b\" title=\"fam2-b\" filename=\"fam2.prt\" dirname=\"/cad\" status=\"NEW\""
			+ " targetrev=\"\" selected=\"true\" familyid=\"c-fam2\" isactiveinstance=\"false\"/></cadobjectlist>"
			+ "<relationshiplist><relationship rid=\"r-fa\" cadrelationship=\"familyItem\" topnode=\"dpt\"/>"
			+ "<relationship rid=\"r-fb\" cadrelationship=\"familyItem\" topnode=\"dpt\"/></relationshiplist>"
			+ "<structure><active><cadobject cadid=\"c-fam2\"/></active><family><cadobject cadid=\"c-fam2\">"
			+ "<cadobject cadid=\"c-fam2-a\"><relationship rid=\"r-fa\"/></cadobject><cadobject cadid=\"c-fam2-b\"><relationship rid=\"r-fb\"/></cadobject>"
			+ "</cadobject></family></structure></cadobjectlist>";

	/**
	 * Only the family has a file. Both items name fam2.prt but get no ticket of their own.
	 */
	private static final String FAMILY_TICKETS = "<tickets><file cadid=\"c-fam2\" cadtype=\"family\" bustype=\"DemoCAD Family\" name=\"fam2.prt\" path=\"/cad/fam2.prt\" size=\"2048\"/></tickets>";

	private static final String FAMILY_COMMIT = "<commit><location name=\"STORE1\" receipt=\"receipt-1\" store=\"STORE1\">"
			+ "<object MXFILENAME=\"fam2.prt\" HASHCODE=\"h-fam2\" CADTYPE=\"family\" CADID=\"c-fam2\" MXTYPE=\"DemoCAD Family\"/>"
			+ "<stream cadid=\"c-fam2\" id=\"s-fam2\"/></location></commit>";

	@Test
	void checkinOfANewFamilyMakesItsInactiveItemFromTheActiveItemAtTheCommit(@TempDir Path dir) throws Exception {
		String printed = ServletRun.run(dir, "checkinEx", FAMILY_CHECKIN, "checkinTickets", FAMILY_TICKETS, "checkinCommit", FAMILY_COMMIT);
		Store store = Store.get();
		// The Family Item objects are looked up by type, name and revision "A", since their ids
		// are created during the run.
		Store.Obj family = store.find("DemoCAD Family", "fam2", "A"), active = store.find("DemoCAD Family Item", "fam2-a", "A"),
				inactive = store.find("DemoCAD Family Item", "fam2-b", "A");
		assertNotNull(family, printed);
		assertNotNull(active, printed);
		assertNotNull(inactive, printed);
		// Both items must be aggregated by the family's store id.
		assertEquals(family.id, active.aggregatedBy);
		assertTrue(active.activeItem);
		// cadUuid is taken from the item's uuid attribute in the check-in XML.
		assertEquals("u-fam2-a", active.cadUuid);
		assertEquals(family.id, inactive.aggregatedBy);
		assertFalse(inactive.activeItem);
		// fam2-b was sent without any attribute, so this value can only have come from fam2-a.
		assertEquals("short screw", inactive.attributes.get("Description"), "made from the active item");
		assertEquals(List.of("fam2.prt|prt|h-fam2"), family.files.stream().map(f -> f.name + "|" + f.format + "|" + f.checksum).toList());
		String commit = printed.substring(printed.indexOf("== checkinCommit"));
		// The commit reply lists fam2-b with cadorigin UNDETERMINED, createversion false and cvid
		// set to its new store id.
		assertTrue(commit.contains("result=\"success\"") && commit.contains("cadid=\"c-fam2-b\" cadorigin=\"UNDETERMINED\" createversion=\"false\" cvid=\"" + inactive.id + "\""), printed);
	}

	/** Fault mended in ENOIEFCommitDataObject: a service check-in with stable logical ids never made the inactive item (the
	 * commit's criteria lost the flag, then got null as its check-in data). */
	@Test
	void serviceCheckinOfANewFamilyMakesItsInactiveItemAtTheCommit(@TempDir Path dir) throws Exception {
		// The service path sends the same family XML, but only after the tickets and the JSON
		// receipt of the family file.
		String printed = ServletRun.run(dir, "checkinTicketsService", FAMILY_TICKETS, "checkinReceiptService", "{\"input\":[{\"KEY_LOCATIONTOOBJINFO\":{\"STORE1\":[[{"
				+ "\"MXFILENAME\":\"fam2.prt\",\"HASHCODE\":\"h-fam2\",\"CADTYPE\":\"family\",\"CADID\":\"c-fam2\",\"MXTYPE\":\"DemoCAD Family\"}],"
				+ "[\"receipt-1\",\"STORE1\",{\"c-fam2\":\"s-fam2\"}]]}}]}", "checkinExService", FAMILY_CHECKIN);
		Store.Obj family = Store.get().find("DemoCAD Family", "fam2", "A"), inactive = Store.get().find("DemoCAD Family Item", "fam2-b", "A");
		assertNotNull(inactive, printed);
		assertEquals(family.id, inactive.aggregatedBy, printed);
		assertEquals("short screw", inactive.attributes.get("Description"), "made from the active item");
	}

	@Test
	void detailsRecogniseALocalFamilyItemByItsUuidAmongTheFamilysItems(@TempDir Path dir) throws Exception {
		// fam1 is sent with its seeded phid. c-f1-large carries the uuid of the seeded fam1-large;
		// c-f1-other carries a uuid that matches no item.
		String printed = ServletRun.run(dir, "cadObjDetails", "<command name=\"cadObjDetails\" cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-f1\" type=\"family\" name=\"fam1\" title=\"fam1\" filename=\"fam1.prt\" phid=\"" + fam1 + "\"/>"
				+ "<cadobject cadid=\"c-f1-large\" type=\"familyItem\" name=\"fam1-large\" title=\"fam1-large\" filename=\"fam1.prt\" familyid=\"c-f1\""
				+ " isactiveinstance=\"false\" uuid=\"u-fam1-large\"/>"
				+ "<cadobject cadid=\"c-f1-other\" type=\"familyItem\" name=\"fam1-other\" title=\"fam1-other\" filename=\"fam1.prt\" familyid=\"c-f1\""
				+ " isactiveinstance=\"false\" uuid=\"u-unknown\"/></cadobjectlist>"
				+ "<relationshiplist><relationship rid=\"r-fl\" cadrelationship=\"familyItem\" topnode=\"dpt\"/>"
				+ "<relationship rid=\"r-fo\" cadrelationship=\"familyItem\" topnode=\"dpt\"/></relationshiplist>"
				+ "<structure><active><cadobject cadid=\"c-f1\"/></active><family><cadobject cadid=\"c-f1\"><cadobject cadid=\"c-f1-large\">"
				+ "<relationship rid=\"r-fl\"/></cadobject><cadobject cadid=\"c-f1-other\"><relationship rid=\"r-fo\"/></cadobject></cadobject></family></structure></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		// Each substring runs from the item's first cadid to the end of the log, so the checks see
		// that item's attributes and also everything printed after it.
		String large = printed.substring(printed.indexOf("cadid=\"c-f1-large\""));
		assertTrue(large.contains("oid=\"" + fam1Large + "\"") && large.contains("status=\"EXISTS\""), printed);
		String other = printed.substring(printed.indexOf("cadid=\"c-f1-other\""));
		// Either an empty oid or no EXISTS status anywhere after c-f1-other is enough to show that
		// the unknown uuid matched nothing.
		assertTrue(other.contains("oid=\"\"") || !other.contains("status=\"EXISTS\""), printed);
	}

	@Test
	void checkoutOfAFamilyOpensItsActiveItemInTheFamily(@TempDir Path dir) throws Exception {
		// The check-out asks only for fam1 by its seeded id and expands all levels.
		String printed = ServletRun.run(dir, "checkoutEx", "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"all\"><cadobjectlist>"
				+ "<cadobject bustype=\"DemoCAD Family\" busname=\"fam1\" busrevision=\"A\" busid=\"" + fam1 + "\" type=\"family\"/>"
				+ "</cadobjectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		// The active item fam1-small is returned with revision A.0 and its seeded id.
		assertTrue(printed.contains("busName=\"fam1-small\" busRevision=\"A.0\" busid=\"" + fam1Small + "\""), printed);
		assertTrue(printed.substring(printed.indexOf("busName=\"fam1-small\"")).contains("familyid=\"" + fam1 + "\""), printed);
		assertTrue(printed.contains("busName=\"fam1\" busRevision=\"A.0\" busid=\"" + fam1 + "\"") && printed.contains("filename=\"fam1.prt\""), printed);
		// The structure contains only the active item's id.
		assertTrue(printed.contains("<structure><cadobject cadid=\"" + fam1Small + "\"/></structure>"), printed);
		// The inactive item fam1-large must not appear at all.
		assertFalse(printed.contains("busName=\"fam1-large\""), printed);
	}

	/**
	 * The binder has no file and is aggregated by c-asm8. Its path value is a comma-separated list
	 * of cadid, rid and cadid.
	 */
	private static final String BINDER_CHECKIN = "<cadobjectlist cse=\"DemoCAD\" mode=\"\"><cadobjectlist>"
			+ "<cadobject cadid=\"c-asm8\" type=\"assembly\" name=\"asm8\" title=\"asm8\" filename=\"asm8.asm\" mxfilename=\"asm8.asm\" dirname=\"/cad\""
			+ " status=\"NEW\" targetrev=\"\" hashcode=\"h-asm8\" selected=\"true\"/>"
			+ "<cadobject cadid=\"c-prt8\" type=\"component\" name=\"prt8\" title=\"prt8\" filename=\"prt8.prt\" mxfilename=\"prt8.prt\" dirname=\"/cad\""
			+ " status=\"NEW\" targetrev=\"\" hashcode=\"h-prt8\" selected=\"true\"/>"
			+ "<cadobject cadid=\"c-bnd8\" type=\"binder\" name=\"bnd8\" title=\"bnd8\" status=\"NEW\" targetrev=\"\" selected=\"true\" aggregatedby=\"c-asm8\">"
			+ "<pathlist><path value=\"c-asm8,r-8,c-prt8\"/></pathlist></cadobject></cadobjectlist>"
			+ "<relationshiplist><relationship rid=\"r-8\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" reluuid=\"u-r8\" selected=\"true\"/></relationshiplist>"
			+ "<structure><active><cadobject cadid=\"c-asm8\"><cadobject cadid=\"c-prt8\"><relationship rid=\"r-8\"/></cadobject></cadobject></active>"
			+ "<family/></structure></cadobjectlist>";

	private static final String BINDER_TICKETS = "<tickets>"
			+ "<file cadid=\"c-asm8\" cadtype=\"assembly\" bustype=\"DemoCAD Assembly\" name=\"asm8.asm\" path=\"/cad/asm8.asm\" size=\"4096\"/>"
			+ "<file cadid=\"c-prt8\" cadtype=\"component\" bustype=\"DemoCAD Component\" name=\"prt8.prt\" path=\"/cad/prt8.prt\" size=\"2048\"/></tickets>";

	/**
	 * The binder has no object or stream in the commit; only the assembly and the component files
	 * are committed.
	 */
	private static final String BINDER_COMMIT = "<commit><location name=\"STORE1\" receipt=\"receipt-1\" store=\"STORE1\">"
			+ "<object MXFILENAME=\"asm8.asm\" HASHCODE=\"h-asm8\" CADTYPE=\"assembly\" CADID=\"c-asm8\" MXTYPE=\"DemoCAD Assembly\"/>"
			+ "<object MXFILENAME=\"prt8.prt\" HASHCODE=\"h-prt8\" CADTYPE=\"component\" CADID=\"c-prt8\" MXTYPE=\"DemoCAD Component\"/>"
			+ "<stream cadid=\"c-asm8\" id=\"s-asm8\"/><stream cadid=\"c-prt8\" id=\"s-prt8\"/></location></commit>";

	@Test
	void checkinOfABinderStoresItsPathsAndACheckoutWithConnectionsAnswersIt(@TempDir Path dir) throws Exception {
		// path lists of binders are read from protocol version 1.0 on (the servlet parameter "version"); a first run
		// gives the id asm8 gets (the same in every run), which the check-out of the second run asks for
		ServletRun.runAt(dir, "13.0", "checkinEx", BINDER_CHECKIN, "checkinTickets", BINDER_TICKETS, "checkinCommit", BINDER_COMMIT);
		// These ids come from the first run's store. The runs after it use them in their check-out
		// and re-check-in requests.
		String asm8 = Store.get().find("DemoCAD Assembly", "asm8", "A").id, bnd8 = Store.get().find("DemoCAD Binder", "bnd8", "A").id;
		// The check-out uses fetchconnection="true" with expandlevel 1 so that the binder
		// connected to asm8 comes back.
		String printed = ServletRun.runAt(dir, "13.0", "checkinEx", BINDER_CHECKIN, "checkinTickets", BINDER_TICKETS, "checkinCommit", BINDER_COMMIT,
				"checkoutEx", "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"1\" fetchconnection=\"true\"><cadobjectlist>"
						+ "<cadobject bustype=\"DemoCAD Assembly\" busname=\"asm8\" busrevision=\"A\" busid=\"" + asm8 + "\" type=\"assembly\"/></cadobjectlist></command>");
		Store store = Store.get();
		Store.Obj asm = store.find("DemoCAD Assembly", "asm8", "A"), prt = store.find("DemoCAD Component", "prt8", "A"),
				binder = store.find("DemoCAD Binder", "bnd8", "A");
		assertNotNull(binder, printed);
		assertEquals(asm.id, binder.aggregatedBy);
		String rel = store.relations(asm.id, true, false).get(0).id;
		// The path c-asm8,r-8,c-prt8 must be stored as the store ids of the assembly, the relation
		// and the component, as one list inside the list of paths.
		assertEquals(List.of(List.of(asm.id, rel, prt.id)), binder.paths);
		String checkout = printed.substring(printed.indexOf("== checkoutEx"));
		assertTrue(checkout.contains("state: StateSuccessful"), printed);
		assertTrue(checkout.contains("busName=\"bnd8\" busRevision=\"A.0\" busid=\"" + binder.id + "\""), printed);
		// The checked-out binder names the assembly's store id as aggregatedby.
		assertTrue(checkout.contains("aggregatedby=\"" + asm.id + "\""), printed);

		// a re-check-in of the binder updates it: its title, and its one path now the assembly alone
		printed = ServletRun.runAt(dir, "13.0", "checkinEx", BINDER_CHECKIN, "checkinTickets", BINDER_TICKETS, "checkinCommit", BINDER_COMMIT,
				"checkinEx", "<cadobjectlist cse=\"DemoCAD\" mode=\"\"><cadobjectlist>"
						+ "<cadobject cadid=\"c-asm8\" type=\"assembly\" name=\"asm8\" title=\"asm8\" filename=\"asm8.asm\" mxfilename=\"asm8.asm\" dirname=\"/cad\" status=\"EXISTS\" phid=\"" + asm8 + "\" targetrev=\"\" hashcode=\"h-asm8\" selected=\"true\"/>"
						+ "<cadobject cadid=\"c-bnd8\" type=\"binder\" name=\"bnd8\" title=\"bnd8-renamed\" status=\"MODIFIED\" phid=\"" + bnd8 + "\" targetrev=\"\" selected=\"true\""
						+ " aggregatedby=\"c-asm8\"><pathlist><path value=\"c-asm8\"/></pathlist></cadobject></cadobjectlist>"
						+ "<relationshiplist/><structure><active><cadobject cadid=\"c-asm8\"/></active><family/></structure></cadobjectlist>");
		// The binder is read again by the id learned in the first run, which shows the re-check-in
		// updated that same object rather than making a new one.
		binder = Store.get().object(bnd8);
		assertEquals("bnd8-renamed", binder.title, printed);
		// The single path now holds only the assembly's id, replacing the three-element path.
		assertEquals(List.of(List.of(asm8)), binder.paths);
	}

}
