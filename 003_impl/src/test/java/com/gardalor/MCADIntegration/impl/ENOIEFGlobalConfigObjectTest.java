/*
 * Fills a GCO directly with a bus type map and a class map, then checks that the DB type
 * classification keeps the assembly's type and drops pdfOutput, which is classed as derived
 * output.
 */
package com.gardalor.MCADIntegration.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

/** Mappings the GCO answers from its parsed attribute values. */
class ENOIEFGlobalConfigObjectTest {

	@Test
	void dbTypeClassificationLeavesOutDerivedOutputTypes() {
		ENOIEFGlobalConfigObject gco = new ENOIEFGlobalConfigObject();
		gco.setBusTypeMap("assembly|DemoCAD Assembly\npdfOutput|DemoCAD PDF");
		gco.setTypeClassMap("TYPE_ASSEMBLY_LIKE|assembly\nTYPE_DERIVED_OUTPUT_LIKE|pdfOutput");
		assertEquals(Set.of("DemoCAD Assembly"), gco.getDBTypeToClassification().keySet());
	}
}
