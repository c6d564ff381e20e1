/* Stand-in for the host platform's IEFUserAccountsHelper, written from this project's calls. */
package com.matrixone.MCADIntegration.server.beans;

import matrix.db.Context;

/** Carries out the user account action a login asks for. */
public class IEFUserAccountsHelper {

	private final MCADIntegrationSessionData session;

	public IEFUserAccountsHelper(Context context, MCADIntegrationSessionData session) {
		this.session = session;
	}

	/** Records the requested action for the context's user in the session; nothing to do without one. */
	public void handleAction(Context context, String action) {
		if (action == null || action.isEmpty())
			return;
		session.setSessionObjectByKey("useraccountaction|" + context.getUser(), action);
	}
}
