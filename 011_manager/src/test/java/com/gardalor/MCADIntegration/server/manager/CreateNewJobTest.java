/*
 * Runs createNew through ServletRun with a component that names the seeded part template, then
 * reads the created object back from the store by the phid the answer reports. Name, type, CAD
 * type, title and the first file's name and format are compared with the request and the answer.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** createNew run through the command servlet's start: a component is created from the seeded template with its file. */
class CreateNewJobTest {

	@Test
	void createNewMakesAComponentFromTheTemplate(@TempDir Path dir) throws Exception {
		String template = "1006"; // the seed's part template: the same ids every run
		String printed = ServletRun.run(dir, "createNew", "<command cname=\"createNew\" cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"n1\" type=\"component\" bustype=\"DemoCAD Component\" title=\"newpart\" filename=\"newpart.prt\" templatephid=\""
				+ template + "\"/></cadobjectlist></command>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		// The pattern captures the generated name and the numeric phid; the attributes must appear
		// in exactly this order for it to match.
		Matcher m = Pattern.compile("<cadobject busrevision=\"A\" bustype=\"DemoCAD Component\" cadid=\"n1\" filename=\"newpart.prt\" name=\"([^\"]+)\" phid=\"(\\d+)\" title=\"newpart\"/>").matcher(printed);
		assertTrue(m.find(), printed);
		// The phid in the answer is the store id, so the new object is looked up by it.
		Store.Obj created = Store.get().object(m.group(2));
		assertNotNull(created);
		assertEquals(m.group(1), created.name);
		assertEquals("DemoCAD Component", created.type);
		assertEquals("component", created.cadType);
		assertEquals("newpart", created.title);
		assertEquals("newpart.prt", created.files.get(0).name);
		// The stored format prt matches the extension of newpart.prt.
		assertEquals("prt", created.files.get(0).format);
	}
}
