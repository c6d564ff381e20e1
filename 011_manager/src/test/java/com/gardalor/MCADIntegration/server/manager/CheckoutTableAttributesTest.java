package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** checkoutEx asking for the columns of table DemoCADTable (settings gettableattributes, command version 6). */
class CheckoutTableAttributesTest {

	@Test
	void theTitleColumnOfAnExistingObjectHoldsItsTitle(@TempDir Path dir) throws Exception {
		// The table columns come with the structure only because of version 6 together with
		// gettableattributes=true. With expandlevel all the table reaches down to comp1, so the
		// Title cells of both asm1 and comp1 can be checked below.
		String out = ServletRun.run(dir, "checkoutEx", "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"all\" version=\"6\" settings=\"gettableattributes=true\">"
				+ "<cadobjectlist><cadobject bustype=\"DemoCAD Assembly\" busname=\"asm1\" busrevision=\"A\" busid=\"1007\" type=\"assembly\"/></cadobjectlist>"
				+ "<output><table>DemoCADTable</table></output></command>");
		assertTrue(out.contains("state: StateSuccessful") && out.contains("<Name><![CDATA[asm1]]></Name>"), out);
		// the column used to read the title the check-out never sets (the one a details lookup reads), so it came out empty
		assertTrue(out.contains("<Title><![CDATA[asm1]]></Title>") && out.contains("<Title><![CDATA[comp1]]></Title>"), out);
	}

	// the version gate read the raw mode attribute, so a request without mode failed to build its command
	@Test
	void aCheckoutWithoutModeStillAnswersTheStructure(@TempDir Path dir) throws Exception {
		// This is the same request with no mode attribute. A successful state alone is not enough;
		// the answer must also hold the structure, which the busName attribute shows.
		String out = ServletRun.run(dir, "checkoutEx", "<command cname=\"checkoutEx\" cse=\"DemoCAD\" expandlevel=\"all\" version=\"6\" settings=\"gettableattributes=true\">"
				+ "<cadobjectlist><cadobject bustype=\"DemoCAD Assembly\" busname=\"asm1\" busrevision=\"A\" busid=\"1007\" type=\"assembly\"/></cadobjectlist>"
				+ "<output><table>DemoCADTable</table></output></command>");
		assertTrue(out.contains("state: StateSuccessful") && out.contains("busName=\"asm1\""), out);
	}
}
