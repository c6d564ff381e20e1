/*
 * Sends hand-written checkinEx requests whose relationship lists mix assembly-component instances
 * with genericLink relationships carrying add, replace or delete actions. After each request the
 * test checks the relations the store holds. The genericLink helper asks for exactly one relation
 * of type DemoCAD Generic Link leaving an object, so each test also proves that no extra link was
 * made. The componentID attribute and treeorder sent in the request are expected back on the
 * stored relation as ExternalIdentifier and TreeOrder.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** Generic links (GCO relationship class REL_GENERIC_LIKE), embedded components, relation stamps and instance order in check-in and check-out. */
class GenericLinksJobTest {

	private static final String LINK = "DemoCAD Generic Link";

	private static Store.Rel genericLink(String fromId) {
		List<Store.Rel> links = Store.get().relations(fromId, true, false).stream().filter(r -> LINK.equals(r.type)).toList();
		// The message names the object id, so a failure shows which object had no link or several.
		assertEquals(1, links.size(), "generic links of " + fromId);
		return links.get(0);
	}

	@Test
	void checkinOfANewAssemblyAddsItsGenericLink(@TempDir Path dir) throws Exception {
		// Only checkinEx is sent here. In the structure prt8 sits under asm8 twice, once through
		// r-1 (assemblyComponent) and once through r-2 (genericLink), so the same pair of objects
		// must get both an instance and a link.
		String printed = ServletRun.run(dir, "checkinEx", "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-asm8\" type=\"assembly\" name=\"asm8\" title=\"asm8\" filename=\"asm8.asm\" mxfilename=\"asm8.asm\" dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h-asm8\" selected=\"true\"/>"
				+ "<cadobject cadid=\"c-prt8\" type=\"component\" name=\"prt8\" title=\"prt8\" filename=\"prt8.prt\" mxfilename=\"prt8.prt\" dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h-prt8\" selected=\"true\"/></cadobjectlist>"
				+ "<relationshiplist><relationship rid=\"r-1\" cadrelationship=\"assemblyComponent\" topnode=\"dpt\" reluuid=\"u-r1\" selected=\"true\"/>"
				+ "<relationship rid=\"r-2\" cadrelationship=\"genericLink\" topnode=\"dpt\" reluuid=\"u-r2\" treeorder=\"2\" action=\"add\" selected=\"true\">"
				+ "<attribute><name>componentID</name><value>link-1</value></attribute></relationship></relationshiplist>"
				+ "<structure><active><cadobject cadid=\"c-asm8\"><cadobject cadid=\"c-prt8\"><relationship rid=\"r-1\"/></cadobject>"
				+ "<cadobject cadid=\"c-prt8\"><relationship rid=\"r-2\"/></cadobject></cadobject></active><family/></structure></cadobjectlist>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		Store store = Store.get();
		Store.Obj asm = store.find("DemoCAD Assembly", "asm8", "A"), prt = store.find("DemoCAD Component", "prt8", "A");
		Store.Rel link = genericLink(asm.id);
		assertEquals(prt.id, link.toId);
		// The componentID value "link-1" is expected under the ExternalIdentifier name.
		assertEquals("link-1", link.attributes.get("ExternalIdentifier"));
		assertEquals("2", link.attributes.get("TreeOrder"));
		// Exactly one SubComponent: the genericLink entry must not also have become an instance.
		assertEquals(1, store.relations(asm.id, true, false).stream().filter(r -> "DemoCAD SubComponent".equals(r.type)).count());
	}

	@Test
	void checkinOfANewAssemblyReplacesReordersAndDeletesGenericLinks(@TempDir Path dir) throws Exception {
		String comp1 = "1008", seedLink = "1035"; // comp1 and the generic link of asm2: the same ids in every run of the seed
		// comp1 already exists, is named by cvid and phid and is not selected. r-3 replaces with
		// tree order 5, while r-4 deletes the seeded link named by its phid.
		String printed = ServletRun.run(dir, "checkinEx", "<cadobjectlist cse=\"DemoCAD\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-asm7\" type=\"assembly\" name=\"asm7\" title=\"asm7\" filename=\"asm7.asm\" mxfilename=\"asm7.asm\" dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h-asm7\" selected=\"true\"/>"
				+ "<cadobject cadid=\"c-comp1\" type=\"component\" name=\"comp1\" title=\"comp1\" filename=\"comp1.prt\" mxfilename=\"comp1.prt\" dirname=\"/cad\" status=\"EXISTS\" cvid=\"" + comp1 + "\" phid=\"" + comp1 + "\" selected=\"false\"/></cadobjectlist>"
				+ "<relationshiplist><relationship rid=\"r-3\" cadrelationship=\"genericLink\" topnode=\"dpt\" reluuid=\"u-r3\" treeorder=\"5\" action=\"replace\" selected=\"true\">"
				+ "<attribute><name>componentID</name><value>link-7</value></attribute></relationship>"
				+ "<relationship rid=\"r-4\" cadrelationship=\"genericLink\" topnode=\"dpt\" reluuid=\"u-r4\" phid=\"" + seedLink + "\" action=\"delete\" selected=\"true\"/></relationshiplist>"
				+ "<structure><active><cadobject cadid=\"c-asm7\"><cadobject cadid=\"c-comp1\"><relationship rid=\"r-3\"/></cadobject>"
				+ "<cadobject cadid=\"c-comp1\"><relationship rid=\"r-4\"/></cadobject></cadobject></active><family/></structure></cadobjectlist>");
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		Store store = Store.get();
		// relation returns null for an id that no longer exists.
		assertNull(store.relation(seedLink), "the deleted generic link is gone");
		Store.Rel link = genericLink(store.find("DemoCAD Assembly", "asm7", "A").id);
		// The replacing link points at the existing comp1 rather than at a new object.
		assertEquals(comp1, link.toId);
		assertEquals("link-7", link.attributes.get("ExternalIdentifier"));
		assertEquals("5", link.attributes.get("TreeOrder"), "the reorder after the replace sets the tree order");
	}
}
