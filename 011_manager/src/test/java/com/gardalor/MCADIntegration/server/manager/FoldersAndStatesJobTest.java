/*
 * Runs whole check-ins through ServletRun and then reads the resulting Store to check five things:
 * folder membership, maturity state and project, deletion, classification, and stored graphic
 * properties. Each check-in sends a checkinEx request read from the shared requests folder, then
 * the sample tickets and commit. The checkin helper asserts that the commit succeeded before any
 * test looks at the store. Each assertion looks only at one step's answer, found from that step's
 * "== command" marker. The whole printed text is passed as the failure message, so a failed
 * assertion shows every step's answer.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dassault_systemes.enoxief.adapterservices.itf.def.IENOXIEFGraphicProperties;

import stubs.store.Store;

/** The folder, maturity, delete, classification and graphic-property paths of a check-in (and their reads). */
class FoldersAndStatesJobTest {

	/**
	 * The folder is tried relative to the working directory first and one level up otherwise, so
	 * the request files are found from either of the two starting directories.
	 */
	private static final Path REQUESTS = Path.of(System.getProperty("user.dir")).resolve(
			Files.isDirectory(Path.of("stubs/session/requests")) ? "stubs/session/requests" : "../stubs/session/requests");

	private static String request(String name) throws Exception {
		return Files.readString(REQUESTS.resolve(name));
	}

	/** checkinEx of the given request, then the sample tickets and commit of asm9/prt9, then the given commands. */
	private static String checkin(Path dir, String checkinRequest, String... more) throws Exception {
		// Arguments go in name/request pairs: six fixed slots hold the three check-in steps and
		// the extra commands follow, so one extra command with its request gives eight entries.
		String[] args = new String[6 + more.length];
		System.arraycopy(new String[] { "checkinEx", request(checkinRequest), "checkinTickets", request("checkinTickets.xml"),
				"checkinCommit", request("checkinCommit.xml") }, 0, args, 0, 6);
		System.arraycopy(more, 0, args, 6, more.length);
		String printed = ServletRun.run(dir, args);
		// If the commit step printed no marker, indexOf gives -1 and substring throws, which also
		// fails the test.
		String commit = printed.substring(printed.indexOf("== checkinCommit"));
		assertTrue(commit.contains("state: StateSuccessful") && commit.contains("result=\"success\""), printed);
		return printed;
	}

	/**
	 * The object sits at the to end of a folder-content relation, so the folder is read from
	 * fromId. Names are sorted so the comparison does not depend on the order the store returns
	 * relations.
	 */
	private static List<String> folders(Store store, Store.Obj o) {
		return store.relations(o.id, false, true).stream().filter(r -> Store.FOLDER_CONTENT.equals(r.type))
				.map(r -> store.object(r.fromId).name).sorted().toList();
	}

	@Test
	void checkinAssignsAndUnassignsFoldersAndCadObjDetailsReportsThem(@TempDir Path dir) throws Exception {
		String printed = checkin(dir, "checkinEx-folders.xml", "cadObjDetails", request("cadObjDetails-folderinfo.xml"));
		Store store = Store.get();
		Store.Obj asm9 = store.find("DemoCAD Assembly", "asm9", "A"), prt9 = store.find("DemoCAD Component", "prt9", "A");
		// asm9 must end in Designs alone, so both the assign and the later unassign of that one
		// request have to take effect.
		assertEquals(List.of("Designs"), folders(store, asm9), "assigned to Designs and Archive, then taken out of Archive");
		assertEquals(List.of("Archive"), folders(store, prt9));
		String cod = printed.substring(printed.indexOf("== cadObjDetails"));
		// The cadObjDetails answer gives folder name and folder id side by side, and the id must
		// be the one the store holds for Designs.
		assertTrue(cod.contains("connectedfolder=\"Designs\" connectedfolderid=\"" + store.folder("Designs").id + "\""), printed);
		// An object in no folder is reported with both attributes present but empty, not left out.
		assertTrue(cod.contains("connectedfolder=\"\" connectedfolderid=\"\""), "comp1 is in no folder: " + printed);
	}

	@Test
	void importCheckinBringsObjectsToTheImportStateAndSpace(@TempDir Path dir) throws Exception {
		String printed = checkin(dir, "checkinEx-import.xml");
		Store store = Store.get();
		for (Store.Obj o : List.of(store.find("DemoCAD Assembly", "asm9", "A"), store.find("DemoCAD Component", "prt9", "A"))) {
			// The import request must move both objects, not only the top assembly, to FROZEN in
			// Common Space.
			assertEquals("FROZEN", o.current, printed);
			assertEquals("Common Space", o.project, printed);
		}
		// The answer must also report the new state, not only the store.
		assertTrue(printed.contains("state=\"FROZEN\""), printed);
	}

	@Test
	void checkinDeletesTheObjectMarkedForDelete(@TempDir Path dir) throws Exception {
		String printed = checkin(dir, "checkinEx-delete.xml");
		Store store = Store.get();
		assertNull(store.find("DemoCAD Drawing", "asm1-drw", "A"), printed);
		assertNull(store.object("1010"), printed);
		// Only the drawing marked for delete may go; the assemblies in the same request must
		// survive.
		assertNotNull(store.find("DemoCAD Assembly", "asm9", "A"), printed);
		assertNotNull(store.find("DemoCAD Assembly", "asm1", "A"), printed);
	}

	@Test
	void checkinClassifiesTheObjectWithItsClassAttributes(@TempDir Path dir) throws Exception {
		String printed = checkin(dir, "checkinEx-classification.xml");
		Store store = Store.get();
		Store.Obj prt9 = store.find("DemoCAD Component", "prt9", "A"), fasteners = store.find("Class", "Fasteners", "-");
		// The classification is a Classified Item relation leaving the Fasteners class and
		// pointing at prt9.
		assertTrue(store.relations(fasteners.id, true, false).stream().anyMatch(r -> "Classified Item".equals(r.type) && prt9.id.equals(r.toId)), printed);
		// Class attributes sent with the object are stored as ordinary attributes of prt9.
		assertEquals("M6", prt9.attributes.get("ThreadSize"), printed);
	}

	@Test
	void checkinStoresGraphicPropertiesThatACheckoutReturns(@TempDir Path dir) throws Exception {
		// The first run stores the properties and also yields asm9's id, which the checkout
		// request has to carry as busid.
		checkin(dir, "checkinEx-graphicproperties.xml");
		String asm9 = Store.get().find("DemoCAD Assembly", "asm9", "A").id; // the same in every run
		// The second run repeats the check-in, then checks out asm9 fully expanded with graphical
		// properties asked for.
		String printed = checkin(dir, "checkinEx-graphicproperties.xml", "checkoutEx",
				"<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"all\" supportgraphicalproperties=\"true\"><cadobjectlist>"
						+ "<cadobject bustype=\"DemoCAD Assembly\" busname=\"asm9\" busrevision=\"A\" busid=\"" + asm9 + "\" type=\"assembly\"/></cadobjectlist></command>");
		Store store = Store.get();
		Store.Obj prt9 = store.find("DemoCAD Component", "prt9", "A");
		// The path in the answer is asm9's id, the relation leaving it and prt9's id, joined by ",
		// ".
		String rel = store.relations(asm9, true, false).get(0).id;
		String checkout = printed.substring(printed.indexOf("== checkoutEx"));
		assertTrue(checkout.contains("state: StateSuccessful"), printed);
		// The colour comes back bracketed and space-separated, e.g. "[255, 0, 0]", inside CDATA,
		// with inheritance false.
		assertTrue(checkout.contains("<path value=\"" + asm9 + ", " + rel + ", " + prt9.id + "\"><attribute type=\"string\"><name>color</name><value><![CDATA[[255, 0, 0]]]></value>"
				+ "<inheritance><![CDATA[false]]></inheritance></attribute>"), printed);
		assertTrue(checkout.contains("<name>show</name><value><![CDATA[false]]></value>"), printed);
	}

	/** The colour sent back in the form a check-out answers it ("[255, 0, 0]") is stored like "255,0,0". */
	@Test
	void checkinTakesAColourInTheFormACheckoutAnswersIt(@TempDir Path dir) throws Exception {
		// ServletRun is called directly rather than through checkin because the request text is
		// edited first: the stored form "255,0,0" is swapped for the checkout's "[255, 0, 0]".
		String printed = ServletRun.run(dir, "checkinEx", request("checkinEx-graphicproperties.xml").replace("<value>255,0,0</value>", "<value>[255, 0, 0]</value>"),
				"checkinTickets", request("checkinTickets.xml"), "checkinCommit", request("checkinCommit.xml"));
		String commit = printed.substring(printed.indexOf("== checkinCommit"));
		assertTrue(commit.contains("state: StateSuccessful") && commit.contains("result=\"success\""), printed);
		// Arrays.equals compares the RGB array element by element; the cast is needed because
		// graphicProperties values are read here as plain objects.
		assertTrue(Store.get().graphicProperties().values().stream()
				.anyMatch(gp -> Arrays.equals(new int[] { 255, 0, 0 }, ((IENOXIEFGraphicProperties) gp).getColorRGB())), printed);
	}
}
