/*
 * Loads small seeds into a reset store and asks the global config factory for the user's DemoCAD
 * GCO or LCO, then checks which stored object it picked. The seed holds DemoCAD-GCO in revisions
 * TEAM and DESIGN, plus Other-GCO, and each maps assembly to a different type. The assembly type
 * read back therefore tells which GCO was chosen. The LCO text maps MyDemoCAD and DemoCAD to
 * different GCOs. The reset before each test empties the store, so seeds do not pile up.
 */
package com.gardalor.MCADIntegration.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;

import java.io.StringReader;
import java.util.List;

import matrix.db.Context;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.store.Seed;
import stubs.store.Store;

/** The loader finds the user's LCO and the GCO of an integration in the store (through the 001 factory). */
class ENOIEFConfigObjectLoaderTest {

	/**
	 * The last element is empty, so the joined text ends in a newline. That is why SEED + LCO
	 * concatenates into one seed whose lines stay separate.
	 */
	private static final String SEED = String.join("\n",
			"person jdoe",
			"\tcontext VPLMProjectLeader.Company Name.Common Space",
			"\tcontext VPLMProjectLeader.Company Name.Design Space",
			"admin role Design Space",
			"\tproperty IEF-GCORevision = DESIGN",
			"admin type MCADInteg-UPSLocalConfig",
			"admin policy UPSConfigObjectPolicy",
			"object MCADInteg-GlobalConfig | DemoCAD-GCO | TEAM",
			"\tattribute MCADInteg-BusTypeMapping = assembly|DemoCAD Assembly",
			"object MCADInteg-GlobalConfig | DemoCAD-GCO | DESIGN",
			"\tattribute MCADInteg-BusTypeMapping = assembly|Design Assembly",
			"object MCADInteg-GlobalConfig | Other-GCO | TEAM",
			"\tattribute MCADInteg-BusTypeMapping = assembly|Other Assembly", "");

	private static final String LCO = String.join("\n",
			"object MCADInteg-UPSLocalConfig | jdoe | TEAM",
			"\tpolicy UPSConfigObjectPolicy",
			"\tattribute IEF-IntegrationToGCOMapping = MyDemoCAD|Other-GCO",
			"\tattribute IEF-IntegrationToGCOMapping = DemoCAD|DemoCAD-GCO", "");

	private static void seed(String text) throws Exception {
		Seed.load(new StringReader(text));
	}

	@BeforeEach
	void reset() {
		Store.get().reset();
	}

	/**
	 * Fails the test when the factory returns no GCO, before any mapping is read.
	 */
	private static List<String> assemblyTypes(Context ctx) {
		ENOIEFGlobalConfigObjectItf gco = ENOIEFGlobalConfigObjectFactory.getGCOObject(ctx, "DemoCAD");
		assertNotNull(gco);
		return gco.getMatrixTypeForCADType("assembly");
	}

	@Test
	void gcoOfAnIntegrationIsTheOneMappedToItsExactName() throws Exception {
		seed(SEED + LCO);
		// "MyDemoCAD|" holds "DemoCAD|" too: the mapping of MyDemoCAD is not the one of DemoCAD
		assertEquals(List.of("DemoCAD Assembly"), assemblyTypes(new Context("jdoe")));
	}

	@Test
	void gcoRevisionFollowsTheCurrentSecurityContext() throws Exception {
		seed(SEED + LCO);
		Context ctx = new Context("jdoe");
		// Switching to the Design Space context brings in that role's IEF-GCORevision property,
		// DESIGN.
		ctx.resetRole("ctx::VPLMProjectLeader.Company Name.Design Space");
		// the role "Design Space" names GCO revision DESIGN; the default context's names none (TEAM)
		assertEquals(List.of("Design Assembly"), assemblyTypes(ctx));
	}

	@Test
	void firstLcoOfTheUserReplacesTheOldLco() throws Exception {
		// The user has only an object of the older LocalConfig type here. The call below must
		// leave a UPSLocalConfig that carries the old IEF-DefaultFolder value.
		seed(SEED + String.join("\n", "object MCADInteg-LocalConfig | jdoe | TEAM",
				"\tattribute IEF-DefaultFolder = DemoCAD|/work/cad", ""));
		// The returned object is not used; the call is made for the store change it leaves behind.
		ENOIEFGlobalConfigObjectFactory.getLCOObject(new Context("jdoe"));
		Store.Obj lco = Store.get().find("MCADInteg-UPSLocalConfig", "jdoe", "TEAM");
		assertNotNull(lco);
		assertEquals("DemoCAD|/work/cad", lco.attributes.get("IEF-DefaultFolder"));
		// DesignerCentral is not installed, so the old LCO goes
		assertNull(Store.get().find("MCADInteg-LocalConfig", "jdoe", "TEAM"));
	}
}
