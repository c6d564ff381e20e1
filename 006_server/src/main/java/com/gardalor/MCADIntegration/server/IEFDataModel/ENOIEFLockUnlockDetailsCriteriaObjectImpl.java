/*
 * Wraps a lock/unlock command object parsed from the command XML node and registers two default
 * intents: one plain and one for processing updated nodes.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLockUnlockDetailsCommandObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLockUnlockDetailsCriteriaObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFLockUnlockDetailsCriteriaObjectImpl extends ENOIEFCriteriaObjectAbs implements ENOIEFLockUnlockDetailsCriteriaObjectItf{
	
	private ENOIEFLockUnlockDetailsCommandObjectItf lockUnlockCommandObjectItf = null;
	
	public ENOIEFLockUnlockDetailsCriteriaObjectImpl(IEFXmlNode cmdNode) {
		// The command object is built before the intents are filled, and the XML node is passed on
		// unchanged.
		this.lockUnlockCommandObjectItf =  new ENOIEFLockUnlockDetailsCommandObjectImpl(cmdNode);
		
		this.initializeDefaultIntents();		
	}
	
	@Override
	public ENOIEFLockUnlockDetailsCommandObjectItf getCommandObject() {
		return lockUnlockCommandObjectItf;
	}

	@Override
	protected void initializeDefaultIntents() {
		// Each default name maps to the intent that getIntent returns for it.
		defaultIntents.put("IntentLockUnlockDefault", "IntentLockUnlock");
		defaultIntents.put("IntentLockUnlockProcessUpdatedNodesDefault", "IntentLockUnlockProcessUpdatedNodes");
	}
}
