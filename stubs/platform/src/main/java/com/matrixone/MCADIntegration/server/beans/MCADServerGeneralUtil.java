/* Stand-in for the host platform's MCADServerGeneralUtil, written from this project's calls. */
package com.matrixone.MCADIntegration.server.beans;

/** Only used as a field type by the project. */
public class MCADServerGeneralUtil {
}
