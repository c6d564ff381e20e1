package com.gardalor.MCADIntegration.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import matrix.db.Context;
import org.junit.jupiter.api.Test;
import stubs.store.Seed;
import stubs.store.Store;

/** The relationship attribute mappings of a GCO loaded from the store (through the 001 factory). */
class ENOIEFGCORelAttribMappingTest {

	/**
	 * The two MxToCAD mappings share the PLM side "DemoCAD SubComponent,Quantity" and differ only
	 * in the CAD relationship. That makes a lookup by PLM side alone ambiguous.
	 */
	private static final String SEED = String.join("\n",
			"person jdoe", "\tcontext VPLMProjectLeader.Company Name.Common Space",
			"admin type MCADInteg-UPSLocalConfig", "admin policy UPSConfigObjectPolicy",
			"admin attribute MCADInteg-CADToMxRelAttribMapping", "admin attribute MCADInteg-MxToCADRelAttribMapping",
			"object MCADInteg-UPSLocalConfig | jdoe | TEAM", "\tpolicy UPSConfigObjectPolicy",
			"\tattribute IEF-IntegrationToGCOMapping = DemoCAD|DemoCAD-GCO",
			"object MCADInteg-GlobalConfig | DemoCAD-GCO | TEAM",
			"\tattribute MCADInteg-BusTypeMapping = assembly|DemoCAD Assembly",
			"\tattribute MCADInteg-CADToMxRelAttribMapping = assemblyComponent,Qty|DemoCAD SubComponent,Quantity",
			"\tattribute MCADInteg-MxToCADRelAttribMapping = DemoCAD SubComponent,Quantity|assemblyComponent,Qty",
			"\tattribute MCADInteg-MxToCADRelAttribMapping = DemoCAD SubComponent,Quantity|flexibleComponent,Count", "");

	/**
	 * The value is split on newlines into a sorted set, so the order of stored lines does not
	 * matter. Repeated lines collapse into one.
	 */
	private static Set<String> lines(Object value) {
		return new TreeSet<>(Arrays.asList(((String) value).split("\n")));
	}

	/**
	 * Each call starts from an empty store and the same seed.
	 */
	private static ENOIEFGlobalConfigObjectItf gco() throws Exception {
		Store.get().reset();
		Seed.load(new StringReader(SEED));
		ENOIEFGlobalConfigObjectItf gco = ENOIEFGlobalConfigObjectFactory.getGCOObject(new Context("jdoe"), "DemoCAD");
		assertNotNull(gco);
		return gco;
	}

	/** The values the GCO hands back (the login's global settings) keep the stored format. */
	@Test
	void cadToMxRelationshipAttributeMappingIsWrittenAsStored() throws Exception {
		// the user's mapping and the internal ones the loader appends, each "cadRel,cadAttr|mxRel,mxAttr"
		assertEquals(Set.of("assemblyComponent,Qty|DemoCAD SubComponent,Quantity",
				"assemblyComponent,relativeXform|Internal,Internal", "assemblyComponent,componentID|Internal,Internal",
				"assemblyComponent,UUID|Internal,Internal"),
				lines(gco().getGCOAttributeMap().get("MCADInteg-CADToMxRelAttribMapping")));
	}

	/** One PLM relationship attribute mapped for two CAD relationships: each finds its own CAD attribute. */
	@Test
	void mxRelationshipAttributeMapsToTheCadAttributeOfEachCadRelationship() throws Exception {
		ENOIEFGlobalConfigObjectItf gco = gco();
		// The CAD relationship given as the third argument decides which of the two mappings
		// answers: assemblyComponent gives Qty, flexibleComponent gives Count.
		assertEquals("Qty", gco.getCADRelAttribute("DemoCAD SubComponent", "Quantity", "assemblyComponent"));
		assertEquals("Count", gco.getCADRelAttribute("DemoCAD SubComponent", "Quantity", "flexibleComponent"));
	}
}
