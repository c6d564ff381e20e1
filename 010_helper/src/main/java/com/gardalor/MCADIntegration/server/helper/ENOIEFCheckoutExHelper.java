/*
 * Declares an empty helper class with no fields or methods.
 */
package com.gardalor.MCADIntegration.server.helper;

public class ENOIEFCheckoutExHelper {
}
