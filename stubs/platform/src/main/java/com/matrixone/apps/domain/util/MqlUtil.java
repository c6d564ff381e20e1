/* Stand-in for the host platform's MqlUtil, written from this project's calls. */
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import stubs.store.Mql;

public class MqlUtil {

	/** Runs the command with $1..$n bound to the arguments and answers its output. */
	public static String mqlCommand(Context context, String command, String... args) throws FrameworkException {
		try {
			return Mql.execute(command, args);
		} catch (IllegalArgumentException e) {
			throw new FrameworkException(e.getMessage());
		}
	}
}
