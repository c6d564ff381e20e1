package com.gardalor.MCADIntegration.server.manager;

import com.matrixone.MCADIntegration.server.servlet.IEFCommandsServlet;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Runs commands through the command servlet's start as user jdoe on DemoCAD and returns what it printed. */
final class ServletRun {

	private ServletRun() {}

	/** commandsAndRequests: command, request text, command, request text, ... */
	static String run(Path dir, String... commandsAndRequests) throws Exception {
		// A null version passes no -version argument.
		return runAt(dir, null, commandsAndRequests);
	}

	/** The same under the protocol version the start passes as the servlet parameter "version" (null: none). */
	static String runAt(Path dir, String version, String... commandsAndRequests) throws Exception {
		// The fixed arguments come first, then one command name and one request file path per
		// pair.
		List<String> args = new ArrayList<>(List.of("-user", "jdoe", "-integration", "DemoCAD"));
		if (version != null) args.addAll(List.of("-version", version));
		// Arguments must come in pairs. An odd count fails at i + 1. Request files are named by
		// the pair's index: 0.req, 2.req, and so on.
		for (int i = 0; i < commandsAndRequests.length; i += 2) {
			args.add(commandsAndRequests[i]);
			args.add(Files.writeString(dir.resolve(i + ".req"), commandsAndRequests[i + 1]).toString());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// System.out is process-wide, so anything printed during main is captured. The finally
		// block restores it even when main throws.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			IEFCommandsServlet.main(args.toArray(new String[0]));
		} finally {
			System.setOut(stdout);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
}
