/*
 * Covers native platform objects, held as VPMReference, in a check-in, and import ids in
 * findObjects. A setcadorigin check-in must leave rev A of the seeded native product untouched and
 * create rev B as DemoCAD data, with its file, CAD UUID and an answer naming B. An added
 * assemblyComponent relation must put a new SubComponent under the native product after its seeded
 * one. Import-id finds run at protocol version 2.0 and must either answer the imported object or
 * fail with the transaction ended.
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

/** Native platform objects in a check-in (taken over as DemoCAD data, instances under them) and import ids in findObjects. */
class PlatformObjectsJobTest {

	/** The seeded native product prd-native rev A (loads the seed by a first run). */
	private static Store.Obj nativeProduct(Path dir) throws Exception {
		ServletRun.run(dir, "findObjects", "<findobjects/>");
		// The product is looked up by its platform type VPMReference, not by a DemoCAD type.
		return Store.get().find("VPMReference", "prd-native", "A");
	}

	@Test
	void findObjectsByImportIdAnswersTheObjectImportedUnderIt(@TempDir Path dir) throws Exception {
		// importsource is sent as "partsupply" but answered as "PartSupply", so the match ignores
		// case and the answer uses the stored spelling.
		String printed = ServletRun.runAt(dir, "2.0", "findObjects", "<findobjects><criteria id=\"i1\" name=\"ENOIEFImportData\">"
				+ "<importid>PS-100</importid><importsource>partsupply</importsource></criteria></findobjects>");
		String bolt = Store.get().find("DemoCAD Component", "bolt-m8", "A").id;
		assertTrue(printed.contains("<criteriaresult id=\"i1\" name=\"ENOIEFImportData\" result=\"success\">"
				+ "<cadobject importid=\"PS-100\" importsource=\"PartSupply\" phid=\"" + bolt + "\"/>"), printed);
	}

	/** Fault mended in ENOIEFFindObjectsManager: a find that fails once its transaction has begun left it open. */
	@Test
	void findObjectsThatFailsEndsItsTransaction(@TempDir Path dir) throws Exception {
		// The same criteria without an importsource must fail with CreationOfObjectListFailed.
		String printed = ServletRun.runAt(dir, "2.0", "findObjects", "<findobjects><criteria id=\"i1\" name=\"ENOIEFImportData\">"
				+ "<importid>PS-100</importid></criteria></findobjects>");
		assertTrue(printed.contains("state: mcadIntegration.Server.ErrorMessage.CreationOfObjectListFailed"), printed);
		// After the failed find the store must report no open transaction.
		assertFalse(Store.get().inTransaction(), printed);
	}

	@Test
	void checkinWithSetCadOriginTakesTheNativeProductOverAsDemoCADData(@TempDir Path dir) throws Exception {
		String phid = nativeProduct(dir).id;
		// The object already exists with an empty cadorigin and asks for setcadorigin as an
		// assembly. The commit still names the type as VPMReference.
		String printed = ServletRun.run(dir, "checkinEx", "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-prd\" type=\"assembly\" name=\"prd-native\" title=\"prd-native\" filename=\"prd-native.asm\" mxfilename=\"prd-native.asm\""
				+ " dirname=\"/cad\" status=\"EXISTS\" phid=\"" + phid + "\" cadorigin=\"\" action=\"setcadorigin\" targettype=\"assembly\" uuid=\"u-prd\""
				+ " targetrev=\"\" hashcode=\"h-prd\" selected=\"true\"/></cadobjectlist><relationshiplist/>"
				+ "<structure><active><cadobject cadid=\"c-prd\"/></active><family/></structure></cadobjectlist>",
				"checkinTickets", "<tickets><file cadid=\"c-prd\" cadtype=\"assembly\" bustype=\"DemoCAD Assembly\" name=\"prd-native.asm\" path=\"/cad/prd-native.asm\" size=\"4096\"/></tickets>",
				"checkinCommit", "<commit><location name=\"STORE1\" receipt=\"receipt-1\" store=\"STORE1\">"
						+ "<object MXFILENAME=\"prd-native.asm\" HASHCODE=\"h-prd\" CADTYPE=\"assembly\" CADID=\"c-prd\" MXTYPE=\"VPMReference\"/>"
						+ "<stream cadid=\"c-prd\" id=\"s-prd\"/></location></commit>");
		// Taking the product over makes revision B, while A keeps its empty origin.
		Store.Obj a = Store.get().find("VPMReference", "prd-native", "A"), b = Store.get().find("VPMReference", "prd-native", "B");
		assertNotNull(b, printed);
		assertEquals("", a.cadOrigin);
		assertEquals("DemoCAD", b.cadOrigin);
		assertEquals("u-prd", b.attributes.get("CADUUID"));
		// B carries exactly the one checked-in file, with the hash sent in the commit.
		assertEquals(List.of("prd-native.asm|h-prd"), b.files.stream().map(f -> f.name + "|" + f.checksum).toList());
		// The answer reports no new version and gives B's id as cvid.
		assertTrue(printed.contains("cadorigin=\"DemoCAD\" createversion=\"false\" cvid=\"" + b.id + "\""), printed);
	}

	@Test
	void checkinAddsAnInstanceUnderTheNativeProduct(@TempDir Path dir) throws Exception {
		Store.Obj prd = nativeProduct(dir);
		String comp1 = Store.get().find("DemoCAD Component", "comp1", "A").id, comp2 = Store.get().find("DemoCAD Component", "comp2", "A").id;
		// Only checkinEx is sent. The product is named by bustype with an empty type, and comp1 is
		// not selected but must be in the structure.
		String printed = ServletRun.run(dir, "checkinEx", "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-prd\" type=\"\" bustype=\"VPMReference\" name=\"prd-native\" title=\"prd-native\" status=\"EXISTS\" phid=\"" + prd.id + "\" cadorigin=\"\" targetrev=\"\" selected=\"true\"/>"
				+ "<cadobject cadid=\"c-comp1\" type=\"component\" name=\"comp1\" title=\"comp1\" status=\"EXISTS\" phid=\"" + comp1 + "\" targetrev=\"\" selected=\"false\"/>"
				+ "</cadobjectlist><relationshiplist>"
				+ "<relationship rid=\"r-1\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" mustinstructure=\"true\" reluuid=\"u-r1\" action=\"add\" selected=\"true\"/>"
				+ "</relationshiplist><structure><active><cadobject cadid=\"c-prd\"><cadobject cadid=\"c-comp1\"><relationship rid=\"r-1\"/></cadobject>"
				+ "</cadobject></active><family/></structure></cadobjectlist>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		// Order matters: the seeded comp2 instance comes first and the new comp1 instance after
		// it, and nothing else is under the product.
		assertEquals(List.of("DemoCAD SubComponent>" + comp2, "DemoCAD SubComponent>" + comp1),
				Store.get().relations(prd.id, true, false).stream().map(r -> r.type + ">" + r.toId).toList());
	}
}
