/* Stand-in for the host platform's DSCClientExistanceVerifier, written from this project's calls. */
package com.matrixone.MCADIntegration.server.beans;

import java.util.Timer;

/** A daemon timer; the client marks itself present with setClientExists, the periodic task clears the flag. */
public class DSCClientExistanceVerifier extends Timer {

	protected volatile boolean isClientExists = true;

	public DSCClientExistanceVerifier() {
		super(true);
	}

	public void setClientExists() {
		isClientExists = true;
	}
}
