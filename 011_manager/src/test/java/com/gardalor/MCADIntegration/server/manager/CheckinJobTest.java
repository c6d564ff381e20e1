/*
 * Runs servlet command sequences against the Store and checks both the printed log and the stored
 * objects. The plain path sends checkinEx, checkinTickets and checkinCommit. The service path
 * sends checkinTicketsService, then a JSON receipt of the uploads through checkinReceiptService,
 * then checkinExService, so the files are reported before the check-in itself. Most tests reuse
 * the asm9/prt9 strings, either with a string replace (asm8/prt8 for the service runs) or with one
 * extra element spliced in. The log is split at "== name" markers in the order the commands were
 * passed.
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

/** checkinEx, checkinTickets and checkinCommit of a new assembly with one component, then a search, in one run; the same
 * as a service check-in; a check-in of a CAD type the GCO doesn't map. */
class CheckinJobTest {

	/**
	 * Both objects are NEW and have no phid. Relation r-1 has only a reluuid, so all ids are
	 * created during the run.
	 */
	private static final String CHECKIN = "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist>"
			+ "<cadobject cadid=\"c-asm9\" type=\"assembly\" name=\"asm9\" title=\"asm9\" filename=\"asm9.asm\" mxfilename=\"asm9.asm\""
			+ " dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h-asm9\" selected=\"true\">"
			+ "<attribute><name>Description</name><value>new top assembly</value></attribute></cadobject>"
			+ "<cadobject cadid=\"c-prt9\" type=\"component\" name=\"prt9\" title=\"prt9\" filename=\"prt9.prt\" mxfilename=\"prt9.prt\""
			+ " dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h-prt9\" selected=\"true\"/></cadobjectlist>"
			+ "<relationshiplist><relationship rid=\"r-1\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" reluuid=\"u-r1\" selected=\"true\"/></relationshiplist>"
			+ "<structure><active><cadobject cadid=\"c-asm9\"><cadobject cadid=\"c-prt9\"><relationship rid=\"r-1\"/></cadobject></cadobject></active><family/></structure>"
			+ "</cadobjectlist>";

	/**
	 * The sizes 4096 and 2048 show up again as authfilesize in the service test's check-out.
	 */
	static final String TICKETS = "<tickets>"
			+ "<file cadid=\"c-asm9\" cadtype=\"assembly\" bustype=\"DemoCAD Assembly\" name=\"asm9.asm\" path=\"/cad/asm9.asm\" size=\"4096\"/>"
			+ "<file cadid=\"c-prt9\" cadtype=\"component\" bustype=\"DemoCAD Component\" name=\"prt9.prt\" path=\"/cad/prt9.prt\" size=\"2048\"/></tickets>";

	/**
	 * Each object's HASHCODE matches the hashcode sent in the check-in, which is the checksum the
	 * file assertions expect.
	 */
	static final String COMMIT = "<commit><location name=\"STORE1\" receipt=\"receipt-1\" store=\"STORE1\">"
			+ "<object MXFILENAME=\"asm9.asm\" HASHCODE=\"h-asm9\" CADTYPE=\"assembly\" CADID=\"c-asm9\" MXTYPE=\"DemoCAD Assembly\"/>"
			+ "<object MXFILENAME=\"prt9.prt\" HASHCODE=\"h-prt9\" CADTYPE=\"component\" CADID=\"c-prt9\" MXTYPE=\"DemoCAD Component\"/>"
			+ "<stream cadid=\"c-asm9\" id=\"s-asm9\"/><stream cadid=\"c-prt9\" id=\"s-prt9\"/></location></commit>";

	@Test
	void checkinOfANewAssemblyCreatesObjectsRelationAndFilesThatASearchThenFinds(@TempDir Path dir) throws Exception {
		// The name pattern "*9" combined with the two comma-separated types is meant to match asm9
		// and prt9, and the test expects a total of 2.
		String printed = ServletRun.run(dir, "checkinEx", CHECKIN, "checkinTickets", TICKETS, "checkinCommit", COMMIT,
				"search", "<command name=\"search\" cse=\"DemoCAD\"><criteria name=\"q\" action=\"execute\" casesensitive=\"false\">"
						+ "<name>*9</name><type>DemoCAD Component,DemoCAD Assembly</type></criteria></command>");
		String checkin = printed.substring(0, printed.indexOf("== checkinTickets"));
		String tickets = printed.substring(printed.indexOf("== checkinTickets"), printed.indexOf("== checkinCommit"));
		String commit = printed.substring(printed.indexOf("== checkinCommit"), printed.indexOf("== search"));
		String search = printed.substring(printed.indexOf("== search"));
		// The check-in has to report StateNotCompleted before StateSuccessful, and \d+ accepts
		// whatever new PHID asm9 gets.
		assertTrue(checkin.matches("(?s).*state: StateNotCompleted.*state: StateSuccessful.*CADNODEINFO = c-asm9 = PHID = \\d+.*"), printed);
		// The tickets section must list asm9.asm in locationMxFilesList.
		assertTrue(tickets.contains("state: StateSuccessful") && tickets.contains("locationMxFilesList = - asm9.asm"), printed);
		assertTrue(commit.contains("state: StateSuccessful") && commit.contains("result=\"success\""), printed);

		Store store = Store.get();
		assertFalse(store.inTransaction(), "the commit ends the check-in's transaction");
		// Both objects are looked up by type, name and revision "A" because their ids are created
		// in this run.
		Store.Obj asm = store.find("DemoCAD Assembly", "asm9", "A"), prt = store.find("DemoCAD Component", "prt9", "A");
		assertNotNull(asm, printed);
		assertNotNull(prt, printed);
		assertEquals("new top assembly", asm.attributes.get("Description"));
		assertEquals("jdoe", asm.owner);
		// The format is the file extension, and the checksum is the hashcode carried through the
		// check-in and the commit.
		assertEquals(List.of("asm9.asm|asm|h-asm9"), asm.files.stream().map(f -> f.name + "|" + f.format + "|" + f.checksum).toList());
		assertEquals(List.of("prt9.prt|prt|h-prt9"), prt.files.stream().map(f -> f.name + "|" + f.format + "|" + f.checksum).toList());
		List<Store.Rel> rels = store.relations(asm.id, true, false);
		assertEquals(1, rels.size());
		// The CAD relationship assemblyComponent is expected to be stored with the type DemoCAD
		// SubComponent.
		assertEquals("DemoCAD SubComponent", rels.get(0).type);
		assertEquals(prt.id, rels.get(0).toId);
		// The commit reply maps r-1 to the stored relation's id and gives an empty ceStamp.
		assertTrue(commit.contains("<relationship ceStamp=\"\" phid=\"" + rels.get(0).id + "\" rid=\"r-1\"/>"), printed);

		// Each search hit must carry the same oid as the object in the store.
		assertTrue(search.contains("state: StateSuccessful") && search.contains("total=\"2\""), printed);
		assertTrue(search.contains("name=\"asm9\" oid=\"" + asm.id + "\""), printed);
		assertTrue(search.contains("name=\"prt9\" oid=\"" + prt.id + "\""), printed);
	}

	/** A service check-in of asm8 with prt8 (not the sample objects): tickets, the client's receipt of its uploads, the
	 * check-in, then a check-out of asm8 (1036, the first id after the seed's). */
	@Test
	void serviceCheckinAttachesTheFilesOfItsReceiptThatACheckoutThenLists(@TempDir Path dir) throws Exception {
		// The receipt JSON holds, per location, an array with the uploaded objects' info followed
		// by [receipt, store, map of cadid to stream id]. The check-out asks for busid 1036 by
		// number, so it depends on the ids being handed out in sequence.
		String printed = ServletRun.run(dir, "checkinTicketsService", TICKETS.replace("asm9", "asm8").replace("prt9", "prt8"), "checkinReceiptService",
				"{\"input\":[{\"KEY_LOCATIONTOOBJINFO\":{\"STORE1\":[[{\"MXFILENAME\":\"asm8.asm\",\"HASHCODE\":\"h-asm8\",\"CADTYPE\":\"assembly\",\"CADID\":\"c-asm8\",\"MXTYPE\":\"DemoCAD Assembly\"},"
						+ "{\"MXFILENAME\":\"prt8.prt\",\"HASHCODE\":\"h-prt8\",\"CADTYPE\":\"component\",\"CADID\":\"c-prt8\",\"MXTYPE\":\"DemoCAD Component\"}],"
						+ "[\"receipt-1\",\"STORE1\",{\"c-asm8\":\"s-asm8\",\"c-prt8\":\"s-prt8\"}]]}}]}",
				"checkinExService", CHECKIN.replace("asm9", "asm8").replace("prt9", "prt8"), "checkoutEx", "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"all\">"
						+ "<cadobjectlist><cadobject bustype=\"DemoCAD Assembly\" busname=\"asm8\" busrevision=\"A\" busid=\"1036\" type=\"assembly\"/></cadobjectlist></command>");
		String checkout = printed.substring(printed.indexOf("== checkoutEx"));
		// [^>]* stops the match at the end of the element, so the size and the filename have to
		// sit on the same tag.
		assertTrue(checkout.matches("(?s).*authfilesize=\"4096\"[^>]* filename=\"asm8.asm\".*"), printed);
		assertTrue(checkout.matches("(?s).*authfilesize=\"2048\"[^>]* filename=\"prt8.prt\".*"), printed);
	}

	/** Fault mended in ENOIEFCommitDataObject: a receipt location without the stream id table (two elements) lost the
	 * whole service check-in. */
	@Test
	void serviceCheckinOfAReceiptWithoutStreamIdsStillAttachesItsFiles(@TempDir Path dir) throws Exception {
		// Only asm8 is listed, and the location array has just two elements: the receipt and the
		// store, with no stream id map.
		String printed = ServletRun.run(dir, "checkinTicketsService", TICKETS.replace("asm9", "asm8").replace("prt9", "prt8"), "checkinReceiptService",
				"{\"input\":[{\"KEY_LOCATIONTOOBJINFO\":{\"STORE1\":[[{\"MXFILENAME\":\"asm8.asm\",\"HASHCODE\":\"h-asm8\",\"CADTYPE\":\"assembly\",\"CADID\":\"c-asm8\",\"MXTYPE\":\"DemoCAD Assembly\"}],"
						+ "[\"receipt-1\",\"STORE1\"]]}}]}",
				"checkinExService", CHECKIN.replace("asm9", "asm8").replace("prt9", "prt8"));
		Store.Obj asm = Store.get().find("DemoCAD Assembly", "asm8", "A");
		assertNotNull(asm, printed);
		// asm8 still gets exactly one file, with its receipt hashcode as the checksum.
		assertEquals(List.of("asm8.asm|asm|h-asm8"), asm.files.stream().map(f -> f.name + "|" + f.format + "|" + f.checksum).toList());
	}

	/** A service check-in has no session data: a component that names its CAD origin made it ask the session whether two
	 * origins share one GCO, so the check-in failed. */
	@Test
	void serviceCheckinTakesAComponentThatNamesItsCadOrigin(@TempDir Path dir) throws Exception {
		// The replace puts cadorigin on prt8 only, because the hashcode text it targets belongs to
		// prt8 alone.
		String printed = ServletRun.run(dir, "checkinTicketsService", TICKETS.replace("asm9", "asm8").replace("prt9", "prt8"), "checkinReceiptService",
				"{\"input\":[{\"KEY_LOCATIONTOOBJINFO\":{\"STORE1\":[[{\"MXFILENAME\":\"asm8.asm\",\"HASHCODE\":\"h-asm8\",\"CADTYPE\":\"assembly\",\"CADID\":\"c-asm8\",\"MXTYPE\":\"DemoCAD Assembly\"},"
						+ "{\"MXFILENAME\":\"prt8.prt\",\"HASHCODE\":\"h-prt8\",\"CADTYPE\":\"component\",\"CADID\":\"c-prt8\",\"MXTYPE\":\"DemoCAD Component\"}],"
						+ "[\"receipt-1\",\"STORE1\",{\"c-asm8\":\"s-asm8\",\"c-prt8\":\"s-prt8\"}]]}}]}",
				"checkinExService", CHECKIN.replace("asm9", "asm8").replace("prt9", "prt8").replace("hashcode=\"h-prt8\"", "hashcode=\"h-prt8\" cadorigin=\"DemoCAD\""));
		assertNotNull(Store.get().find("DemoCAD Component", "prt8", "A"), printed);
	}

	/** An attribute sent with an empty value element (a description cleared in the CAD tool, a relation attribute left
	 * blank) failed the whole check-in; it is stored as "". */
	@Test
	void checkinStoresAnEmptyValueElementAsAnEmptyValue(@TempDir Path dir) throws Exception {
		// The first replace empties asm9's Description value. The second matches only r-1's
		// self-closing tag, which is the last one before </relationshiplist>, and gives r-1 a
		// Quantity attribute with an empty value element.
		String printed = ServletRun.run(dir, "checkinEx", CHECKIN.replace("<value>new top assembly</value>", "<value/>")
				.replace("selected=\"true\"/></relationshiplist>", "selected=\"true\"><attribute><name>Quantity</name><value/></attribute></relationship></relationshiplist>"),
				"checkinTickets", TICKETS, "checkinCommit", COMMIT);
		Store.Obj asm = Store.get().find("DemoCAD Assembly", "asm9", "A");
		assertNotNull(asm, printed);
		// An empty <value/> must be stored as the empty string, not left without a value.
		assertEquals("", asm.attributes.get("Description"), printed);
	}

	/** Fault mended in ENOIEFConnectionServices.connectBulk: a deleted relationship with no child object failed the check-in. */
	@Test
	void checkinOfANewAssemblyTakesADeletedRelationshipWithoutChild(@TempDir Path dir) throws Exception {
		// r-2 is marked deleted and has asm9 as its parent, but no structure node places a child
		// under it.
		String printed = ServletRun.run(dir, "checkinEx", CHECKIN.replace("</relationshiplist>",
				"<relationship rid=\"r-2\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" reluuid=\"u-r2\" action=\"delete\" parentid=\"c-asm9\"/></relationshiplist>"),
				"checkinTickets", TICKETS, "checkinCommit", COMMIT);
		Store.Obj asm = Store.get().find("DemoCAD Assembly", "asm9", "A");
		assertNotNull(asm, printed);
		// Only r-1 becomes a relation; the deleted entry adds nothing.
		assertEquals(1, Store.get().relations(asm.id, true, false).size(), printed);
	}

	/** Fault mended in the exception stand-in: the extra message the code adds (here the CAD type) was dropped. */
	@Test
	void checkinOfAnUnmappedCadTypeNamesIt(@TempDir Path dir) throws Exception {
		// Only checkinEx is run. The replace changes just prt9, since asm9's type is "assembly".
		String printed = ServletRun.run(dir, "checkinEx", CHECKIN.replace("type=\"component\"", "type=\"weldment\""));
		// The message key appears twice, and the second copy is followed by " : weldment", the CAD
		// type that has no mapping.
		assertTrue(printed.contains("ErrorMessage = mcadIntegration.Server.ErrorMessage.BusTypeNotDefinedForCADType: mcadIntegration.Server.ErrorMessage.BusTypeNotDefinedForCADType : weldment"), printed);
	}
}
