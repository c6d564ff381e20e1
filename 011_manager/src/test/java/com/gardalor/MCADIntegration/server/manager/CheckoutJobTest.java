/*
 * Drives checkoutEx and its expand, where-used and path variants, plus getStreamAttributes and
 * checkoutTickets, through ServletRun on the seeded assembly, and checks printed substrings.
 * request builds the shared command envelope, so each test varies only the mode, the extra
 * attributes and the cadobject markup. The id constants match the seeded structure: asm1 holds
 * comp1 through rel1 and comp2 through rel2. One test also reads the store afterwards to check
 * that no transaction is left open.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** Check-out of the seeded assembly asm1 (comp1, comp2) run through the command servlet's start, and its other modes. */
class CheckoutJobTest {

	/** The store ids of the seeded structure (the seed loads with the same ids every run). */
	private static final String asm1 = "1007", comp1 = "1008", comp2 = "1009", rel1 = "1011", rel2 = "1012";

	/**
	 * attributes is inserted raw after mode, so it must be well-formed attribute text such as
	 * expandlevel="all"; object is the inner cadobject markup placed in the list.
	 */
	private static String request(String mode, String attributes, String object) {
		return "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"" + mode + "\" " + attributes + "><cadobjectlist>" + object + "</cadobjectlist></command>";
	}

	@Test
	void checkoutExAnswersAsm1WithItsComponentsRelationsAndFiles(@TempDir Path dir) throws Exception {
		// expandlevel all walks the whole structure, so both components, both relations and each
		// file appear.
		String out = ServletRun.run(dir, "checkoutEx", request("expand", "expandlevel=\"all\"",
				"<cadobject bustype=\"DemoCAD Assembly\" busname=\"asm1\" busrevision=\"A\" busid=\"" + asm1 + "\" type=\"assembly\"/>"));
		assertTrue(out.contains("state: StateSuccessful"), out);
		assertTrue(out.contains("busName=\"asm1\"") && out.contains("filename=\"asm1.asm\""), out);
		assertTrue(out.contains("busName=\"comp1\"") && out.contains("filename=\"comp1.prt\""), out);
		assertTrue(out.contains("busName=\"comp2\"") && out.contains("filename=\"comp2.prt\""), out);
		assertTrue(out.contains("cadrelationship=\"assemblyComponent\"") && out.contains("rid=\"" + rel1 + "\"") && out.contains("rid=\"" + rel2 + "\""), out);
		// In the structure, asm1's cadobject holds a nested cadobject, and asm1's cadid is its bus
		// id.
		assertTrue(out.contains("<structure><cadobject cadid=\"" + asm1 + "\"><cadobject cadid="), out);
	}

	@Test
	void checkoutExExpandAnswersTheStructureFromItsThread(@TempDir Path dir) throws Exception {
		// The expand variant prints a not-completed state before the successful one, so both
		// states must appear.
		String out = ServletRun.run(dir, "checkoutExExpand", request("expand", "expandlevel=\"1\"",
				"<cadobject bustype=\"DemoCAD Assembly\" busname=\"asm1\" busrevision=\"A\" busid=\"" + asm1 + "\" type=\"assembly\"/>"));
		assertTrue(out.contains("state: StateNotCompleted") && out.contains("state: StateSuccessful"), out);
		assertTrue(out.contains("rid=\"" + rel1 + "\"") && out.contains("rid=\"" + rel2 + "\"") && out.contains("busName=\"comp2\""), out);
	}

	/** Fault mended in ENOIEFCheckoutExapndHandler: a failed expand left its transaction open. */
	@Test
	void failedCheckoutExExpandEndsItsTransaction(@TempDir Path dir) throws Exception {
		// expandlevel x is not a level, so the expand fails; the store must then hold no open
		// transaction.
		String out = ServletRun.run(dir, "checkoutExExpand", request("expand", "expandlevel=\"x\"",
				"<cadobject bustype=\"DemoCAD Assembly\" busname=\"asm1\" busrevision=\"A\" busid=\"" + asm1 + "\" type=\"assembly\"/>"));
		assertTrue(out.contains("state: StateFailed"), out);
		assertFalse(Store.get().inTransaction(), out);
	}

	@Test
	void checkoutExWhereUsedAnswersTheAssemblyUsingComp1(@TempDir Path dir) throws Exception {
		// Where-used from comp1, reverse-expanding over assemblyComponent, climbs to asm1 and must
		// not bring in its sibling comp2.
		String out = ServletRun.run(dir, "checkoutExWhereUsed", request("whereused", "expandlevel=\"1\" reverseexpandrel=\"assemblyComponent\"",
				"<cadobject bustype=\"DemoCAD Component\" busname=\"comp1\" busrevision=\"A\" busid=\"" + comp1 + "\" type=\"component\"/>"));
		assertTrue(out.contains("state: StateSuccessful"), out);
		assertTrue(out.contains("<structure><cadobject cadid=\"" + asm1 + "\"><cadobject cadid=\"" + comp1 + "\"><relationship rid=\"" + rel1 + "\"/>"), out);
		assertTrue(!out.contains("busName=\"comp2\""), out);
	}

	@Test
	void checkoutExPathAnswersTheRequestedStructure(@TempDir Path dir) throws Exception {
		// Path mode names the exact path asm1 to comp2 through rel2 by phid, instead of bus type
		// and name.
		String out = ServletRun.run(dir, "checkoutExPath", "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"path\">"
				+ "<cadobjectlist><cadobject cadid=\"" + asm1 + "\" phid=\"" + asm1 + "\"/><cadobject cadid=\"" + comp2 + "\" phid=\"" + comp2 + "\"/></cadobjectlist>"
				+ "<relationshiplist><relationship rid=\"" + rel2 + "\" phid=\"" + rel2 + "\"/></relationshiplist>"
				+ "<structure><cadobject cadid=\"" + asm1 + "\"><cadobject cadid=\"" + comp2 + "\"><relationship rid=\"" + rel2 + "\"/></cadobject></cadobject></structure></command>");
		assertTrue(out.contains("state: StateSuccessful"), out);
		assertTrue(out.contains("busName=\"comp2\"") && out.contains("filename=\"asm1.asm\"") && out.contains("cadrelationship=\"assemblyComponent\""), out);
	}

	@Test
	void streamAttributesAndTicketsComeFromTheStoredFiles(@TempDir Path dir) throws Exception {
		// Two commands run in one call; their output is later split at the second command's header
		// so each part is checked on its own.
		String out = ServletRun.run(dir,
				"getStreamAttributes", "<command cname=\"getStreamAttributes\" cse=\"DemoCAD\"><cadobjectlist><cadobject bustype=\"DemoCAD Assembly\" busname=\"asm1\" busrevision=\"A\" busid=\""
						+ asm1 + "\" cadid=\"" + asm1 + "\" type=\"assembly\" cadorigin=\"DemoCAD\"/></cadobjectlist></command>",
				"checkoutTickets", "<tickets><file cadid=\"" + comp1 + "\" cvid=\"" + comp1 + "\" cadtype=\"component\" bustype=\"DemoCAD Component\" cadorigin=\"DemoCAD\" name=\"comp1.prt\"/>"
						+ "<file cadid=\"c-ec1\" cvid=\"1030\" cadtype=\"component\" bustype=\"DemoCAD Component\" cadorigin=\"DemoCAD\" name=\"ec1.prt\"/></tickets>");
		// Everything before the checkoutTickets header belongs to getStreamAttributes, the rest to
		// the tickets.
		String streams = out.substring(0, out.indexOf("== checkoutTickets")), tickets = out.substring(out.indexOf("== checkoutTickets"));
		// asm1.asm is reported with the stored size of 4096.
		assertTrue(streams.contains("state: StateSuccessful") && streams.contains("filename = asm1.asm") && streams.contains("filesize = 4096"), out);
		// comp1's ticket follows the same checkout:, id, slash, file name and semicolon form as
		// the preview tickets.
		assertTrue(tickets.contains("state: StateSuccessful") && tickets.contains("locationTicketInfo = checkout:" + comp1 + "/comp1.prt;"), out);
		// ec1 (1030), stored without a file: its stream is reported not found
		assertTrue(tickets.matches("(?s).*TicketFailedIdsList = - cadid = c-ec1\\s+errorcode = ErrorStreamNotFound.*"), out);
	}
}
