/* Stand-in for the host platform's MCADGlobalConfigObject, written from this project's calls. */
package com.matrixone.MCADIntegration.utils;

public class MCADGlobalConfigObject {
}
