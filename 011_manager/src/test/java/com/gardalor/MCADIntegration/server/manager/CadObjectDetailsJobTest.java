/*
 * Runs three read-only commands, cadObjDetails, getDOStatus and previewForObjects, through
 * ServletRun in a fresh temporary directory against the seeded store. Each test then checks
 * substrings of the printed output: the state line, the attributes given back for each object, and
 * the derived-output or preview entries. Every assertion passes the whole printed text as its
 * message, so a failure shows what came back. The phid and busid values point at fixed seed ids,
 * so the tests rely on the seed loading with the same ids.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** cadObjDetails, getDOStatus and previewForObjects run through the command servlet's start on the seeded DemoCAD objects. */
class CadObjectDetailsJobTest {

	/** The seed ids of asm1 and asm1-drw: every run loads the same seed into a fresh store. */
	private static final String asm = "1007", drw = "1010";

	/**
	 * getdostatus=true asks for derived outputs together with the details; of the two objects,
	 * only the drawing c4 has a PDF.
	 */
	@Test
	void cadObjDetailsAnswersTheStoredAttributesAndDerivedOutputs(@TempDir Path dir) throws Exception {
		String printed = ServletRun.run(dir, "cadObjDetails", "<command name=\"cadObjDetails\" cse=\"DemoCAD\" getdostatus=\"true\"><cadobjectlist>"
				+ "<cadobject cadid=\"c1\" type=\"assembly\" name=\"asm1\" phid=\"" + asm + "\"/>"
				+ "<cadobject cadid=\"c4\" type=\"drawing\" name=\"asm1-drw\" phid=\"" + drw + "\"/></cadobjectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		// The answer gives revision A.0, not the plain A that other requests send for the same
		// object.
		assertTrue(printed.contains("busname=\"asm1\" busrevision=\"A.0\" bustype=\"DemoCAD Assembly\" cadid=\"c1\""), printed);
		assertTrue(printed.contains("<Description><![CDATA[top assembly]]></Description>"), printed);
		assertTrue(printed.contains("oid=\"" + drw + "\""), printed);
		// The seeded drawing PDF is reported UPTODATE with an empty jobstatus.
		assertTrue(printed.contains("<streamkind filename=\"asm1-drw.pdf\" jobstatus=\"\" status=\"UPTODATE\"/>"), printed);
	}

	/** A relation attribute sent with an empty value element failed the whole request. */
	@Test
	void cadObjDetailsTakesARelationAttributeWithAnEmptyValue(@TempDir Path dir) throws Exception {
		// Relationship r1 between asm1 and comp1 (1008) carries a Quantity attribute whose value
		// element is empty; the run must still succeed and return asm1's details.
		String printed = ServletRun.run(dir, "cadObjDetails", "<command name=\"cadObjDetails\" cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c1\" type=\"assembly\" name=\"asm1\" phid=\"" + asm + "\"/><cadobject cadid=\"c2\" type=\"component\" name=\"comp1\" phid=\"1008\"/></cadobjectlist>"
				+ "<relationshiplist><relationship rid=\"r1\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" mxid=\"1011\"><attribute><name>Quantity</name><value/></attribute></relationship></relationshiplist>"
				+ "<structure><active><cadobject cadid=\"c1\"><cadobject cadid=\"c2\"><relationship rid=\"r1\"/></cadobject></cadobject></active><family/></structure></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		assertTrue(printed.contains("busname=\"asm1\" busrevision=\"A.0\" bustype=\"DemoCAD Assembly\" cadid=\"c1\""), printed);
	}

	@Test
	void getDOStatusListsTheDerivedOutputsOfEachObject(@TempDir Path dir) throws Exception {
		// getDOStatus on its own: asm1 has no derived outputs and gets an empty list, while the
		// drawing lists its PDF under format pdf.
		String printed = ServletRun.run(dir, "getDOStatus", "<command name=\"getDOStatus\" cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c1\" type=\"assembly\" name=\"asm1\" phid=\"" + asm + "\"/>"
				+ "<cadobject cadid=\"c4\" type=\"drawing\" name=\"asm1-drw\" phid=\"" + drw + "\"/></cadobjectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		assertTrue(printed.contains("<cadobject cadid=\"c1\" oid=\"" + asm + "\"><derivedoutputlist/></cadobject>"), printed);
		assertTrue(printed.contains("<cadobject cadid=\"c4\" oid=\"" + drw + "\"><derivedoutputlist><streamkindlist format=\"pdf\">"
				+ "<streamkind filename=\"asm1-drw.pdf\" jobstatus=\"\" status=\"UPTODATE\"/>"), printed);
	}

	@Test
	void previewForObjectsGivesThePathAndTicketOfEachObjectsFileAndAnErrorForAMissingObject(@TempDir Path dir) throws Exception {
		// previewmode file with imagedir turns each preview into a path under that directory;
		// busid 99999 is not in the seed.
		String printed = ServletRun.run(dir, "previewForObjects", "<command name=\"previewForObjects\" previewmode=\"file\" imagedir=\"/tmp/previews\"><objectlist>"
				+ "<object busid=\"" + asm + "\" bustype=\"DemoCAD Assembly\" busname=\"asm1\" busrevision=\"A\" type=\"assembly\"/>"
				+ "<object busid=\"99999\" bustype=\"DemoCAD Assembly\" busname=\"ghost\" busrevision=\"A\" type=\"assembly\"/></objectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		// The preview path is imagedir joined with the object's file name, here /tmp/previews plus
		// asm1.asm.
		assertTrue(printed.contains("<preview><![CDATA[/tmp/previews/asm1.asm]]></preview>"), printed);
		// The ticket has the form checkout:, the object id, a slash, the file name and a trailing
		// semicolon.
		assertTrue(printed.contains("<locationTicketInfo><![CDATA[checkout:" + asm + "/asm1.asm;]]></locationTicketInfo>"), printed);
		// an object the store lacks has no stream: its error code, and no path or ticket of a file named null
		assertTrue(printed.contains("busname=\"ghost\" busrevision=\"A\" bustype=\"DemoCAD Assembly\" type=\"assembly\" errorcode=\"IEF0182200233\">"), printed);
		// Searching the whole output for the literal null catches any path or ticket built from an
		// absent file name.
		assertFalse(printed.contains("null"), printed);
	}
}
