/*
 * Each test runs command sequences through ServletRun and then checks the printed answer against
 * the store and the navigation service's stamps, read in the test's own process after the run. A
 * check-in is always the three commands checkinEx, checkinTickets and checkinCommit, in that
 * order, within one run. Every run reloads the seed, so a value learned in one run still matches
 * in the next. For the same reason, a later run must repeat any earlier change it builds on.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** Relation stamps under native objects (check-out, commit, cadObjDetails), BPS documents (check-in link, check-out
 * ticket) and flexible positions (check-in commit with pmrsave), run from the start. Seed ids: prd-native 1027 with
 * its relation 1028 to comp2; comp1 1008; part7 1017 and its document comp7-spec 1018; asm2 1029 with ec1 1030 (1031),
 * comp2 (1032) and ec1's ec2 (1034). And an object's stamp in cadObjDetails across a re-check-in (asm1-drw 1010). */
class StampsAndDocumentsJobTest {


	/** The stamp the navigation service gives the stored relation. */
	private static String stamp(String relationId) throws Exception {
		// Asks the service for one relation's stamp and picks it out of the map keyed by relation
		// id. It reads the store as the last run left it, so call it only after the run that made
		// the relation.
		return ENOXIEFServicesProviderFactory.getENOXIEFObjectNavigationAdapterServices("v1", ENOXDeclarations.sENOPSUModelName)
				.getXCADRelationsStamp(null, List.of(relationId)).get(relationId);
	}

	/**
	 * Empty ticket and commit requests let check-ins that upload no file run all three steps.
	 */
	private static final String EMPTY_COMMIT = "<commit/>", NO_TICKETS = "<tickets/>";

	@Test
	void checkoutOfTheNativeProductAnswersItsRelationsStamp(@TempDir Path dir) throws Exception {
		// Expanding prd-native (1027) to all levels must answer its relation 1028 to comp2.
		String printed = ServletRun.runAt(dir, null, "checkoutEx", "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"all\"><cadobjectlist>"
				+ "<cadobject bustype=\"VPMReference\" busname=\"prd-native\" busrevision=\"A\" busid=\"1027\" type=\"\"/></cadobjectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		String s = stamp("1028");
		// The stamp is spliced into the pattern unquoted, so it must exist and contain no regex
		// metacharacters.
		assertNotNull(s);
		// As elsewhere in this output, attributes print alphabetically, so ceStamp comes before
		// mxid. [^>]* keeps both inside one relationship element.
		assertTrue(printed.matches("(?s).*<relationship [^>]*ceStamp=\"" + s + "\"[^>]*mxid=\"1028\".*"), printed);
	}

	@Test
	void commitOfAnInstanceUnderTheNativeProductAnswersTheNewRelationsStamp(@TempDir Path dir) throws Exception {
		// Adds comp1 (1008) under prd-native through a new relation (action add, reluuid u-r1).
		// Only prd-native and the relation are selected.
		String printed = ServletRun.runAt(dir, null, "checkinEx", "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-prd\" type=\"\" bustype=\"VPMReference\" name=\"prd-native\" title=\"prd-native\" status=\"EXISTS\" phid=\"1027\" cadorigin=\"\" targetrev=\"\" selected=\"true\"/>"
				+ "<cadobject cadid=\"c-comp1\" type=\"component\" name=\"comp1\" title=\"comp1\" status=\"EXISTS\" phid=\"1008\" targetrev=\"\" selected=\"false\"/>"
				+ "</cadobjectlist><relationshiplist><relationship rid=\"r-1\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" mustinstructure=\"true\" reluuid=\"u-r1\" action=\"add\" selected=\"true\"/>"
				+ "</relationshiplist><structure><active><cadobject cadid=\"c-prd\"><cadobject cadid=\"c-comp1\"><relationship rid=\"r-1\"/></cadobject></cadobject></active><family/></structure></cadobjectlist>",
				"checkinTickets", NO_TICKETS, "checkinCommit", EMPTY_COMMIT);
		// The new relation's id exists only after the commit, so it is found in the store as the
		// relation from 1027 that ends at 1008.
		Store.Rel rel = Store.get().relations("1027", true, false).stream().filter(r -> r.toId.equals("1008")).findFirst().orElse(null);
		assertNotNull(rel, printed);
		// The commit answer maps the client's rid r-1 to the new phid and that relation's current
		// stamp.
		assertTrue(printed.contains("<relationship ceStamp=\"" + stamp(rel.id) + "\" phid=\"" + rel.id + "\" rid=\"r-1\"/>"), printed);
	}

	@Test
	void cadObjDetailsStampsTheStoredRelationAndAnswersAVanishedOneAsNew(@TempDir Path dir) throws Exception {
		// Two relations under prd-native: 1028 is in the seed and 1099 is not.
		String printed = ServletRun.runAt(dir, null, "cadObjDetails", "<command name=\"cadObjDetails\" cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-prd\" type=\"\" bustype=\"VPMReference\" name=\"prd-native\" title=\"prd-native\" phid=\"1027\" cadorigin=\"\"/>"
				+ "<cadobject cadid=\"c2\" type=\"component\" name=\"comp2\" title=\"comp2\" filename=\"comp2.prt\" phid=\"1009\"/>"
				+ "<cadobject cadid=\"c3\" type=\"component\" name=\"comp1\" title=\"comp1\" filename=\"comp1.prt\" phid=\"1008\"/></cadobjectlist><relationshiplist>"
				+ "<relationship rid=\"r1\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" mxid=\"1028\"/>"
				+ "<relationship rid=\"r2\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" mxid=\"1099\"/></relationshiplist>"
				+ "<structure><active><cadobject cadid=\"c-prd\"><cadobject cadid=\"c2\"><relationship rid=\"r1\"/></cadobject>"
				+ "<cadobject cadid=\"c3\"><relationship rid=\"r2\"/></cadobject></cadobject></active><family/></structure></command>");
		// The stored relation answers its stamp and its own phid, with an empty serverstatus.
		assertTrue(printed.contains("<relationship ceStamp=\"" + stamp("1028") + "\" phid=\"1028\" rid=\"r1\" serverstatus=\"\"/>"), printed);
		// The relation missing from the store answers an empty stamp and phid and serverstatus
		// NEW.
		assertTrue(printed.contains("<relationship ceStamp=\"\" phid=\"\" rid=\"r2\" serverstatus=\"NEW\"/>"), printed);
	}

	/** cadObjDetails of asm1-drw (1010) from a client that compares the object's own stamp (LRD version 1). */
	private static String drawingDetails(String stamp) {
		// On the first call an empty stamp is sent, only to learn the current one from the answer.
		return "<command name=\"cadObjDetails\" cse=\"DemoCAD\"><cadobjectlist><cadobject cadid=\"c4\" type=\"drawing\" name=\"asm1-drw\" phid=\"1010\""
				+ " status=\"EXISTS\" lrdversion=\"1\" ceStamp=\"" + stamp + "\"/></cadobjectlist></command>";
	}

	@Test
	void cadObjDetailsAnswersTheObjectsStampAsExistingUntilACheckinChangesIt(@TempDir Path dir) throws Exception {
		// The leading (?s).* is greedy, so this keeps the value of the last ceStamp printed. \w*
		// also accepts an empty value.
		String stamp = ServletRun.run(dir, "cadObjDetails", drawingDetails("")).replaceAll("(?s).*ceStamp=\"(\\w*)\".*", "$1");
		// The second run starts from the same seed, so the first run's stamp still matches. It
		// then checks in asm1-drw again with the drawing check-in of DerivedOutputJobTest and asks
		// once more.
		String printed = ServletRun.run(dir, "cadObjDetails", drawingDetails(stamp), "checkinEx", DerivedOutputJobTest.DRW_CHECKIN,
				"checkinTickets", DerivedOutputJobTest.DRW_TICKETS, "checkinCommit", DerivedOutputJobTest.DRW_COMMIT, "cadObjDetails", drawingDetails(stamp));
		// The order in the output matters: EXISTS from the first cadObjDetails, success from the
		// check-in, then OBSOLETE for the same old stamp.
		assertTrue(printed.matches("(?s).*ceStamp=\"" + stamp + "\"[^>]*serverstatus=\"EXISTS\".*result=\"success\".*serverstatus=\"OBSOLETE\".*"), printed);
	}

	/** cadObjDetails of asm1 (1007) from a client that sends no LRD version and asks the updated nodes. */
	private static String assemblyDetails(String stamp) {
		// processupdatednodes makes the answered stamp the consolidated one, which covers the
		// components below the assembly.
		return "<command name=\"cadObjDetails\" cse=\"DemoCAD\" processupdatednodes=\"true\"><cadobjectlist><cadobject cadid=\"c1\" type=\"assembly\""
				+ " name=\"asm1\" phid=\"1007\" status=\"EXISTS\" ceStamp=\"" + stamp + "\"/></cadobjectlist></command>";
	}

	@Test
	void consolidatedStampOfTheAssemblyExistsUntilACheckinChangesAComponentBelowIt(@TempDir Path dir) throws Exception {
		String stamp = ServletRun.run(dir, "cadObjDetails", assemblyDetails("")).replaceAll("(?s).*ceStamp=\"(\\w*)\".*", "$1");
		// A non-empty stamp is required, or the EXISTS/OBSOLETE check below could match with empty
		// stamps.
		assertTrue(stamp.matches("\\w+"), stamp);
		// In one start, getLRDDetails runs first, then cadObjDetails with the old stamp, then a
		// check-in of comp1 alone with the new hashcode h-p2 and a committed stream, then
		// cadObjDetails again. asm1 itself is never checked in.
		String printed = ServletRun.run(dir, "getLRDDetails", "<command name=\"getLRDDetails\" cse=\"DemoCAD\"><cadobjectlist><cadobject busid=\"1007\""
				+ " type=\"assembly\" filename=\"asm1.asm\" dirname=\"/cad\"/></cadobjectlist></command>", "cadObjDetails", assemblyDetails(stamp),
				"checkinEx", "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist><cadobject cadid=\"c-p1\" type=\"component\" name=\"comp1\" title=\"comp1\""
				+ " filename=\"comp1.prt\" mxfilename=\"comp1.prt\" dirname=\"/cad\" status=\"EXISTS\" targetrev=\"\" phid=\"1008\" hashcode=\"h-p2\" selected=\"true\"/>"
				+ "</cadobjectlist><relationshiplist/><structure><active><cadobject cadid=\"c-p1\"/></active><family/></structure></cadobjectlist>",
				"checkinTickets", "<tickets><file cadid=\"c-p1\" cadtype=\"component\" bustype=\"DemoCAD Component\" name=\"comp1.prt\" size=\"2100\"/></tickets>",
				"checkinCommit", "<commit><location name=\"STORE1\" receipt=\"r-1\" store=\"STORE1\"><object MXFILENAME=\"comp1.prt\" HASHCODE=\"h-p2\""
				+ " CADTYPE=\"component\" CADID=\"c-p1\" MXTYPE=\"DemoCAD Component\"/><stream cadid=\"c-p1\" id=\"s-p1\"/></location></commit>",
				"cadObjDetails", assemblyDetails(stamp));
		// Local recognition must answer, as the assembly's macroceStamp, the same consolidated
		// stamp that cadObjDetails gave.
		assertTrue(printed.contains("macroceStamp=\"" + stamp + "\" mxtype=\"DemoCAD Assembly\""), printed);
		// The assembly's stamp stays EXISTS before the component's check-in and turns OBSOLETE
		// after it.
		assertTrue(printed.matches("(?s).*ceStamp=\"" + stamp + "\"[^>]*serverstatus=\"EXISTS\".*result=\"success\".*serverstatus=\"OBSOLETE\".*"), printed);
	}

	/** Fault mended in ENOIEFSyncLocalRecognitionManager: local recognition that fails once its transaction has begun
	 * (here of an object the store no longer holds) left it open. */
	@Test
	void localRecognitionThatFailsEndsItsTransaction(@TempDir Path dir) throws Exception {
		// busid 9999 is not in the seed, so expansion fails after local recognition has started.
		String printed = ServletRun.run(dir, "getLRDDetails", "<command name=\"getLRDDetails\" cse=\"DemoCAD\"><cadobjectlist><cadobject busid=\"9999\""
				+ " type=\"assembly\" filename=\"asm9.asm\" dirname=\"/cad\"/></cadobjectlist></command>");
		// The failure comes back as the expand-structure error key on the state line.
		assertTrue(printed.contains("state: mcadIntegration.Server.ErrorMessage.ExpandStructureFailed"), printed);
		// The store must be out of any transaction once the run returns.
		assertFalse(Store.get().inTransaction(), printed);
	}

	@Test
	void checkinLinksTheComponentToItsBPSDocument(@TempDir Path dir) throws Exception {
		// Under protocol 14.0, comp1 gets a bpsDocumentLink to the seeded document comp7-spec
		// (1018).
		String printed = ServletRun.runAt(dir, "14.0", "checkinEx", "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-comp1\" type=\"component\" name=\"comp1\" title=\"comp1\" status=\"EXISTS\" phid=\"1008\" targetrev=\"\" selected=\"true\"/>"
				+ "<cadobject cadid=\"c-doc\" type=\"bpsDocument\" bustype=\"Document\" name=\"comp7-spec\" title=\"comp7-spec\" status=\"EXISTS\" phid=\"1018\" cadorigin=\"\" targetrev=\"\" selected=\"false\"/>"
				+ "</cadobjectlist><relationshiplist><relationship rid=\"r-doc\" cadrelationship=\"bpsDocumentLink\" topnode=\"dpt\" reluuid=\"u-rdoc\" action=\"add\" selected=\"true\"/>"
				+ "</relationshiplist><structure><active><cadobject cadid=\"c-comp1\"><cadobject cadid=\"c-doc\"><relationship rid=\"r-doc\"/></cadobject></cadobject></active><family/></structure></cadobjectlist>",
				"checkinTickets", NO_TICKETS, "checkinCommit", EMPTY_COMMIT);
		// Every relation from 1008 to 1018 is collected, so a duplicate link would fail the next
		// check.
		List<Store.Rel> docs = Store.get().relations("1008", true, false).stream().filter(r -> r.toId.equals("1018")).toList();
		// Exactly one link, stored with the type Reference Document.
		assertEquals(List.of("Reference Document"), docs.stream().map(r -> r.type).toList(), printed);
		// The document link answers an empty ceStamp but the new relation's phid.
		assertTrue(printed.contains("<relationship ceStamp=\"\" phid=\"" + docs.get(0).id + "\" rid=\"r-doc\"/>"), printed);
	}

	@Test
	void checkoutTicketOfABPSDocumentGrantsTheFileOfItsActiveVersion(@TempDir Path dir) throws Exception {
		// getbpsdocuments brings part7's document into the expansion, and checkoutTickets asks for
		// both files. The document's file name is sent empty.
		String printed = ServletRun.runAt(dir, "14.0", "checkoutEx", "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"all\" getbpsdocuments=\"true\"><cadobjectlist>"
				+ "<cadobject bustype=\"DemoCAD Component\" busname=\"part7\" busrevision=\"A\" busid=\"1017\" type=\"component\"/></cadobjectlist></command>",
				"checkoutTickets", "<tickets><file cadid=\"1017\" cvid=\"1017\" cadtype=\"component\" bustype=\"DemoCAD Component\" cadorigin=\"DemoCAD\" name=\"part7.prt\" dir=\"\"/>"
				+ "<file cadid=\"1018\" cvid=\"1018\" cadtype=\"bpsDocument\" bustype=\"Document\" cadorigin=\"\" name=\"\" dir=\"\"/></tickets>");
		assertTrue(printed.contains("locationTicketInfo = checkout:1017/part7.prt;"), printed);
		// The server fills in the document's file name from its active version, both in the ticket
		// and in the cadid-to-name line below.
		assertTrue(printed.contains("locationTicketInfo = checkout:1018/comp7-spec.pdf;"), printed);
		assertTrue(printed.contains("1018 = comp7-spec.pdf"), printed);
	}

	/** A check-in of asm2 (protocol 14.0, pmrsave) whose cadobject node of asm2 carries the given settings and PMR nodes. */
	private static String pmrCheckin(String settings, String pmrNodes) {
		// The settings and PMR nodes go inside asm2's cadobject element. ec1 and ec2 name asm2 as
		// their composer, and all three relations carry seeded phids, with r-ec2 nested under ec1
		// in the structure.
		return "<cadobjectlist cse=\"DemoCAD\" pmrsave=\"true\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-asm2\" type=\"assembly\" name=\"asm2\" title=\"asm2\" settings=\"" + settings + "\" status=\"EXISTS\" phid=\"1029\" targetrev=\"\" selected=\"true\">" + pmrNodes + "</cadobject>"
				+ "<cadobject cadid=\"c-ec1\" type=\"embeddedComponent\" name=\"ec1\" title=\"ec1\" composerid=\"c-asm2\" status=\"EXISTS\" phid=\"1030\" targetrev=\"\" selected=\"false\"/>"
				+ "<cadobject cadid=\"c-ec2\" type=\"embeddedComponent\" name=\"ec2\" title=\"ec2\" composerid=\"c-asm2\" status=\"EXISTS\" phid=\"1033\" targetrev=\"\" selected=\"false\"/>"
				+ "<cadobject cadid=\"c-comp2\" type=\"component\" name=\"comp2\" title=\"comp2\" status=\"EXISTS\" phid=\"1009\" targetrev=\"\" selected=\"false\"/>"
				+ "</cadobjectlist><relationshiplist>"
				+ "<relationship rid=\"r-ec1\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" mustinstructure=\"true\" phid=\"1031\" selected=\"true\"/>"
				+ "<relationship rid=\"r-ec2\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" mustinstructure=\"true\" phid=\"1034\" selected=\"true\"/>"
				+ "<relationship rid=\"r-comp2\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" mustinstructure=\"true\" phid=\"1032\" selected=\"true\"/>"
				+ "</relationshiplist><structure><active><cadobject cadid=\"c-asm2\"><cadobject cadid=\"c-ec1\"><relationship rid=\"r-ec1\"/>"
				+ "<cadobject cadid=\"c-ec2\"><relationship rid=\"r-ec2\"/></cadobject></cadobject><cadobject cadid=\"c-comp2\"><relationship rid=\"r-comp2\"/></cadobject>"
				+ "</cadobject></active><family/></structure></cadobjectlist>";
	}

	@Test
	void pmrCheckinMakesTheOccurrenceFlexibleAndDeletePmrResetsIt(@TempDir Path dir) throws Exception {
		// pmrrepositionable on path r-comp2 marks the occurrence through relation 1032 as
		// flexible.
		String printed = ServletRun.runAt(dir, "14.0", "checkinEx", pmrCheckin("", "<pmrrepositionable path=\"r-comp2\"/>"),
				"checkinTickets", NO_TICKETS, "checkinCommit", EMPTY_COMMIT);
		// flexiblePositions is keyed by the list of relation ids along the path. Its value is the
		// position text, empty for a repositionable mark with no position.
		assertEquals(Map.of(List.of("1032"), ""), Map.copyOf(Store.get().flexiblePositions()), printed);
		// The seed reloads for this run, so the marking check-in is repeated before the deletepmr
		// check-in.
		printed = ServletRun.runAt(dir, "14.0", "checkinEx", pmrCheckin("", "<pmrrepositionable path=\"r-comp2\"/>"), "checkinTickets", NO_TICKETS, "checkinCommit", EMPTY_COMMIT,
				"checkinEx", pmrCheckin("deletepmr", ""), "checkinTickets", NO_TICKETS, "checkinCommit", EMPTY_COMMIT);
		// Exactly two successful raw responses, one for each check-in.
		assertTrue(printed.lines().filter(l -> l.startsWith("KEY_RAWRESPONSE = mcadIntegration.Server.Message.Successful")).count() == 2, printed);
		// deletepmr in asm2's settings clears the flexible position again.
		assertEquals(Map.of(), Map.copyOf(Store.get().flexiblePositions()), printed);
	}

	/** Fault mended: ENOIEFManagePMRServices read the PMR's relativeXform as a String while the request reader stores it
	 * split into a String[], so every PMR with a position failed the commit with a ClassCastException. */
	@Test
	void pmrCheckinStoresTheNewPositionOfTheOccurrence(@TempDir Path dir) throws Exception {
		// Path r-ec1,r-ec2 names the occurrence of ec2 inside ec1. relativeXform carries twelve
		// comma-separated values.
		String printed = ServletRun.runAt(dir, "14.0", "checkinEx", pmrCheckin("", "<pmr path=\"r-ec1,r-ec2\"><attribute><name>relativeXform</name><value>1,0,0,0,1,0,0,0,1,5,0,0</value></attribute></pmr>"),
				"checkinTickets", NO_TICKETS, "checkinCommit", EMPTY_COMMIT);
		assertTrue(printed.contains("KEY_RAWRESPONSE = mcadIntegration.Server.Message.Successful"), printed);
		// The key is the two-relation path 1031, 1034, and the position is stored as the same
		// comma-joined text that was sent.
		assertEquals(Map.of(List.of("1031", "1034"), "1,0,0,0,1,0,0,0,1,5,0,0"), Map.copyOf(Store.get().flexiblePositions()), printed);
	}
}
