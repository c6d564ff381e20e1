package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** getGlobalConfigObject run through the command servlet's start on the seed data. */
class CommandServletStartTest {

	@Test
	void getGlobalConfigObjectPrintsTheSeededGCOAttributes(@TempDir Path dir) throws Exception {
		Path request = Files.writeString(dir.resolve("req.xml"), "<command name=\"getGlobalConfigObject\"/>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			IEFCommandsServlet.main(new String[] { "-user", "jdoe", "-integration", "DemoCAD", "getGlobalConfigObject", request.toString() });
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		assertTrue(printed.contains("state: StateSuccessful"), printed);
		assertTrue(printed.contains("MCADInteg-BusTypeMapping = assembly|DemoCAD Assembly"), printed);
	}
}
