/* Stand-in for the host platform's IEFGlobalCache, written from this project's calls. */
package com.matrixone.MCADIntegration.server.cache;

public class IEFGlobalCache {
}
