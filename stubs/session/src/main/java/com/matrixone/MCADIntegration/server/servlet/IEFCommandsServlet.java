/* Stand-in for the host platform's IEFCommandsServlet, written from this project's calls. */
package com.matrixone.MCADIntegration.server.servlet;

public class IEFCommandsServlet {

	/** Profiler name under which the servlet times the manager call. */
	public static final String PROFILING_INVOKEMANAGER = "IEFCommandsServlet::invokeManager";
}
