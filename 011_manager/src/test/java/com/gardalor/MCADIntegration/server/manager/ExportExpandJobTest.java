/*
 * Sends an exportExpand JSON request for the seeded asm1 and checks the JSON fragments in the log:
 * attributes of asm1, comp1 and comp2, and a structure in which asm1 (1007) has relation nodes
 * 1011 and 1012, each holding its component (1008 and 1009). In the same run come
 * createAsynchronousResponse, checkoutExExpand and updateClientExistance, checked by their fixed
 * reply texts. The second test removes the structures block and expects the expand to end in an
 * Exception state with the Store no longer in a transaction.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** exportExpand of the seeded asm1 (physical id 1007), createAsynchronousResponse and updateClientExistance from the start. */
class ExportExpandJobTest {

	/**
	 * The result entry maps the local id "a" to phid 1007, the structure refers to "a", and the
	 * criteria expand along assemblyComponent.
	 */
	private static final String EXPORT_ASM1 = "{\"input\": {\"results\": [{\"id\": \"a\", \"phid\": \"1007\"}],"
			+ " \"structures\": [{\"structure\": [{\"id\": \"a\"}]}]},"
			+ " \"criteria\": {\"ExpandRel\": \"assemblyComponent\", \"ExpandPointed\": \"assemblyComponent\", \"IntentAttributes\": []}}";

	@Test
	void exportExpandOfAsm1ReturnsItsComponentsAndTheSmallCommandsAnswer(@TempDir Path dir) throws Exception {
		String printed = ServletRun.run(dir, "exportExpand", EXPORT_ASM1,
				"createAsynchronousResponse", "<command cname=\"checkoutEx\" iid=\"7\"/>",
				"checkoutExExpand", "<command cname=\"checkoutEx\" cse=\"DemoCAD\"><cadobjectlist><cadobject cadid=\"a\" phid=\"1007\"/></cadobjectlist></command>",
				"updateClientExistance", "<command cname=\"updateClientExistance\"/>");
		assertTrue(printed.contains("\"ExternalIdentifier\":\"comp1\",\"maturityState\":\"IN_WORK\",\"ProjectionFileName\":\"comp1.prt\""), printed);
		assertTrue(printed.contains("\"AuthoringFileSize\":\"1024\",\"download\":\"true\",\"Displayed Name\":\"comp2\""), printed);
		assertTrue(printed.contains("\"Displayed Name\":\"asm1\",\"Exposed Type\":\"DemoCAD Assembly\""), printed);
		// The prefix "101" accepts either 1011 or 1012 as the first child, so the order of the
		// children does not matter.
		assertTrue(printed.contains("{\"id\":\"1007\",\"children\":[{\"id\":\"101"), printed);
		assertTrue(printed.contains("{\"id\":\"1011\",\"children\":[{\"id\":\"1008\"}]}"), printed);
		assertTrue(printed.contains("{\"id\":\"1012\",\"children\":[{\"id\":\"1009\"}]}"), printed);
		// The reply must have iid "1" and report that checkoutEx has started, although the request
		// was sent with iid "7".
		assertTrue(printed.contains("<response cname=\"checkoutEx\" iid=\"1\" result=\"success\"><info><reason>Command checkoutEx started</reason></info></response>"), printed);
		// checkoutExExpand put the client-existence timer into the session; updateClientExistance refreshed it
		assertTrue(printed.contains("Client Existance updated"), printed);
	}

	/** Fault mended in ENOIEFExportExpandManager: an expand that failed after its transaction began left it open. */
	@Test
	void exportExpandThatFailsEndsItsTransaction(@TempDir Path dir) throws Exception {
		// Taking out the "structures" entry is expected to make the expand throw partway through.
		String printed = ServletRun.run(dir, "exportExpand", EXPORT_ASM1.replace(", \"structures\": [{\"structure\": [{\"id\": \"a\"}]}]", ""));
		assertTrue(printed.contains("state: Exception"), printed);
		assertFalse(Store.get().inTransaction(), printed);
	}
}
