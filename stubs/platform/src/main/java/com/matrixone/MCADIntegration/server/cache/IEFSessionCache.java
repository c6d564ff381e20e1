/* Stand-in for the host platform's IEFSessionCache, written from this project's calls. */
package com.matrixone.MCADIntegration.server.cache;

public class IEFSessionCache {
}
