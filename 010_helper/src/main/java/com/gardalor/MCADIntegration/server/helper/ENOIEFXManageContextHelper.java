/*
 * Hands out and releases per-transaction contexts from a single integration session, keyed by
 * transaction id.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.Map;

public class ENOIEFXManageContextHelper {

	MCADIntegrationSessionData _integSession = null;
	public ENOIEFXManageContextHelper(MCADIntegrationSessionData intgSessData) {
		_integSession = intgSessData;
	}
	
	public IEFXContext getContext(final String sTransKey) {
		
		// Same as the two-argument form with a null context map.
		return getContext(sTransKey, null);

	}
	public IEFXContext getContext(final String sTransKey, Map<String, Object> ctxMap) {
		
		IEFXContext enoXCtx = _integSession.getENOXContext(sTransKey, ctxMap);
		ENOIEFLogger.logDebug("-In getcontext(): for-transid->"+sTransKey+"-IntegSessionData-->"+_integSession+"---user-->"+_integSession.getLoginUser()+"--Ctxt-->"+enoXCtx);
		return enoXCtx;
	}
	
	/**
	 * Closes a non-null context, then removes the transaction id from the session. If close
	 * throws, the id is not removed.
	 */
	public void closeContext(IEFXContext context, final String sTransKey) throws Exception {
		
	if(context!=null){
		context.close();
	}
	_integSession.removeTransactId(sTransKey);
	
	}
		


}
