/*
 * Feeds a receipt-shaped JSON string through the utility's two parse steps, string to JSON object
 * and then JSON object to Hashtable, and walks the nested result. JSON objects come back as
 * Hashtables and arrays come back as Vectors. The returned table holds KEY_LOCATIONTOOBJINFO at
 * its top level, so the outer input array does not appear in it. Each test builds its own utility,
 * so no state is shared between tests.
 */
package com.gardalor.MCADIntegration.server.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The service check-in's receipt message ("data" of the IEFService queue) as the commit reads it. */
class CheckinExServiceUtilityTest {

	@Test
	void stringsInsideArraysKeepTheirValueWithoutJsonQuotes() {
		ENOIEFCheckinExServiceUtility utility = new ENOIEFCheckinExServiceUtility();
		// The STORE1 array has two entries: index 0 is an array of object-info maps, and index 1
		// is the receipt triple of receipt id, store name and a map from CAD id to stream id.
		String data = "{\"input\":[{\"KEY_LOCATIONTOOBJINFO\":{\"STORE1\":[[{\"MXFILENAME\":\"asm9.asm\",\"CADID\":\"c-asm9\"}],"
				+ "[\"receipt-1\",\"STORE1\",{\"c-asm9\":\"s-asm9\"}]]}}]}";

		Hashtable<String, Object> commit = utility.parseJsonObjectToHashTable(utility.parseStringToJsonObject1(data));

		Vector<?> location = (Vector<?>) ((Hashtable<?, ?>) commit.get("KEY_LOCATIONTOOBJINFO")).get("STORE1");
		Vector<?> objectInfo = (Vector<?>) location.get(1);
		// subList is compared element by element against List.of, so the strings must come back as
		// plain values without the JSON quotes around them.
		assertEquals(List.of("receipt-1", "STORE1"), objectInfo.subList(0, 2));
		assertEquals("s-asm9", ((Hashtable<?, ?>) objectInfo.get(2)).get("c-asm9"));
		assertEquals("asm9.asm", ((Hashtable<?, ?>) ((Vector<?>) location.get(0)).get(0)).get("MXFILENAME"));
	}

	/** Fault mended in the utility: a number in the receipt (here a file size) made the whole parse fail. */
	@Test
	void aNumberInTheReceiptLeavesTheRestOfItsObjectParsed() {
		ENOIEFCheckinExServiceUtility utility = new ENOIEFCheckinExServiceUtility();
		// SIZE is a bare JSON number and is the only non-string value in this receipt; the
		// MXFILENAME beside it must still come through.
		String data = "{\"input\":[{\"KEY_LOCATIONTOOBJINFO\":{\"STORE1\":[[{\"MXFILENAME\":\"asm9.asm\",\"SIZE\":4096}],"
				+ "[\"receipt-1\",\"STORE1\",{\"c-asm9\":\"s-asm9\"}]]}}]}";

		Hashtable<String, Object> commit = utility.parseJsonObjectToHashTable(utility.parseStringToJsonObject1(data));

		Vector<?> location = (Vector<?>) ((Hashtable<?, ?>) commit.get("KEY_LOCATIONTOOBJINFO")).get("STORE1");
		// Only the string field is asserted; what SIZE turns into is left unchecked.
		assertEquals("asm9.asm", ((Hashtable<?, ?>) ((Vector<?>) location.get(0)).get(0)).get("MXFILENAME"));
	}
}
