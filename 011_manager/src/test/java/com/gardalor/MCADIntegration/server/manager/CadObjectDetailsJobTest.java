package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** cadObjDetails, getDOStatus and previewForObjects run through the command servlet's start on the seeded DemoCAD objects. */
class CadObjectDetailsJobTest {

	/** The physical id the start gives a seeded object: every run loads the same seed into a fresh store. */
	private static String id(Path dir, String type, String name) throws Exception {
		ServletRun.run(dir, "getGlobalConfigObject", "<command name=\"getGlobalConfigObject\"/>");
		return Store.get().find(type, name, "A").id;
	}

	@Test
	void cadObjDetailsAnswersTheStoredAttributesAndDerivedOutputs(@TempDir Path dir) throws Exception {
		String asm = id(dir, "DemoCAD Assembly", "asm1"), drw = id(dir, "DemoCAD Drawing", "asm1-drw");
		String printed = ServletRun.run(dir, "cadObjDetails", "<command name=\"cadObjDetails\" cse=\"DemoCAD\" getdostatus=\"true\"><cadobjectlist>"
				+ "<cadobject cadid=\"c1\" type=\"assembly\" name=\"asm1\" phid=\"" + asm + "\"/>"
				+ "<cadobject cadid=\"c4\" type=\"drawing\" name=\"asm1-drw\" phid=\"" + drw + "\"/></cadobjectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		assertTrue(printed.contains("busname=\"asm1\" busrevision=\"A.0\" bustype=\"DemoCAD Assembly\" cadid=\"c1\""), printed);
		assertTrue(printed.contains("<Description><![CDATA[top assembly]]></Description>"), printed);
		assertTrue(printed.contains("oid=\"" + drw + "\""), printed);
		assertTrue(printed.contains("<streamkind filename=\"asm1-drw.pdf\" jobstatus=\"\" status=\"UPTODATE\"/>"), printed);
	}

	@Test
	void getDOStatusListsTheDerivedOutputsOfEachObject(@TempDir Path dir) throws Exception {
		String asm = id(dir, "DemoCAD Assembly", "asm1"), drw = id(dir, "DemoCAD Drawing", "asm1-drw");
		String printed = ServletRun.run(dir, "getDOStatus", "<command name=\"getDOStatus\" cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c1\" type=\"assembly\" name=\"asm1\" phid=\"" + asm + "\"/>"
				+ "<cadobject cadid=\"c4\" type=\"drawing\" name=\"asm1-drw\" phid=\"" + drw + "\"/></cadobjectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		assertTrue(printed.contains("<cadobject cadid=\"c1\" oid=\"" + asm + "\"><derivedoutputlist/></cadobject>"), printed);
		assertTrue(printed.contains("<cadobject cadid=\"c4\" oid=\"" + drw + "\"><derivedoutputlist><streamkindlist format=\"pdf\">"
				+ "<streamkind filename=\"asm1-drw.pdf\" jobstatus=\"\" status=\"UPTODATE\"/>"), printed);
	}

	@Test
	void previewForObjectsGivesThePathAndTicketOfEachObjectsFile(@TempDir Path dir) throws Exception {
		String asm = id(dir, "DemoCAD Assembly", "asm1");
		String printed = ServletRun.run(dir, "previewForObjects", "<command name=\"previewForObjects\" previewmode=\"file\" imagedir=\"/tmp/previews\"><objectlist>"
				+ "<object busid=\"" + asm + "\" bustype=\"DemoCAD Assembly\" busname=\"asm1\" busrevision=\"A\" type=\"assembly\"/></objectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		assertTrue(printed.contains("<preview><![CDATA[/tmp/previews/asm1.asm]]></preview>"), printed);
		assertTrue(printed.contains("<locationTicketInfo><![CDATA[checkout:" + asm + "/asm1.asm;]]></locationTicketInfo>"), printed);
	}
}
