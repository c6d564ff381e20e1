/*
 * Base class for handler threads on MCADBeanThread; updateThread tags the shared logging session
 * with the context's user name and the given session id, and does nothing for a null context.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADBeanThread;

public abstract class ENOIEFBeanThread extends MCADBeanThread {

	String transactionUID = "";

	protected void updateThread(IEFXContext context, String sessionId) {
		if (null != context) {
			ENOIEFLogger.setSessionInfo("userName" + "|" + context.getUserName() + "|" + "sessionId" + "|" + sessionId);
		}
	}

}
