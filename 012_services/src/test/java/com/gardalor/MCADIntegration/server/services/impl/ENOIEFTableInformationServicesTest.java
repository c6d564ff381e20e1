package com.gardalor.MCADIntegration.server.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import matrix.db.Context;
import stubs.store.Store;

/** The column id to DB attribute name map of a table page. */
class ENOIEFTableInformationServicesTest {

	/** Fault mended: a standard column after a custom one took the custom column's DB name. */
	@Test
	void aStandardColumnAfterACustomOneHasNoDbName() throws Exception {
		Store.get().reset();
		Store.get().pages().put(ENOIEFTableInformationServices.pageName, "{\"tableList\": [{\"tableName\": \"T\", \"attributes\": ["
				+ "{\"id\": \"Material\", \"isCusto\": \"true\", \"dbAtrFullname\": \"Pkg/Ext.Material\"}, {\"id\": \"Owner\", \"isCusto\": \"false\"}]}]}");
		Map<String, String> expected = new HashMap<>();
		expected.put("Material", "Pkg/Ext.Material");
		expected.put("Owner", null);
		assertEquals(expected, new ENOIEFTableInformationServices().getIdToDbName(new Context("jdoe"), "T"));
	}
}
