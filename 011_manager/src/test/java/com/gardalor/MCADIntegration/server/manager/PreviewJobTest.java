package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** previewForObjects of an object the store lacks, run from the start. */
class PreviewJobTest {

	/** Fault mended in the file stand-in: it answered a stream without a file for an object it lacks. */
	@Test
	void previewOfAMissingObjectAnswersItsErrorCode(@TempDir Path dir) throws Exception {
		String printed = ServletRun.run(dir, "previewForObjects", "<command name=\"previewForObjects\" previewmode=\"file\" imagedir=\"/tmp/pv\"><objectlist>"
				+ "<object busid=\"99999\" bustype=\"DemoCAD Assembly\" busname=\"ghost\" busrevision=\"A\" type=\"assembly\"/></objectlist></command>");
		assertTrue(printed.contains("type=\"assembly\" errorcode=\"IEF0182200233\">"), printed);
		assertFalse(printed.contains("null"), printed);
	}
}
