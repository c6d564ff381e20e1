/*
 * Wraps a command object built from the same XML node and registers one default intent for sync
 * local recognition.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSyncLocalRecognitionCommandObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSyncLocalRecognitionObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFSyncLocalRecognitionObjectImpl extends ENOIEFCriteriaObjectAbs
		implements ENOIEFSyncLocalRecognitionObjectItf {

	private ENOIEFSyncLocalRecognitionCommandObjectItf syncLocalRecognitionObjectItf = null;

	public ENOIEFSyncLocalRecognitionObjectImpl(IEFXmlNode node) {
		// The command object is built before the default intents are set.
		syncLocalRecognitionObjectItf = new ENOIEFSyncLocalRecognitionCommandObjectImpl(node);
		initializeDefaultIntents();
	}

	public ENOIEFSyncLocalRecognitionCommandObjectItf getCommandObject() {
		return syncLocalRecognitionObjectItf;
	}

	@Override
	protected void initializeDefaultIntents() {

		// defaultIntents is inherited from ENOIEFCriteriaObjectAbs; this maps the default intent
		// key to the sync local recognition intent.
		defaultIntents.put("IntentSyncLocalRecognitionRegularDefault", "IntentSyncLocalRecognition");
	}

}
