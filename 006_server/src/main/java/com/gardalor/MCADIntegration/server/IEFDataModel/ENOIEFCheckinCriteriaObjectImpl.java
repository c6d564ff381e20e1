/*
 * Criteria object for checkin requests that builds its command object from the given XML node and
 * exposes it through getCommandObject. Its initializeDefaultIntents override adds nothing to
 * defaultIntents.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCommandObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFCheckinCriteriaObjectImpl extends ENOIEFCriteriaObjectAbs implements ENOIEFCheckinCriteriaObjectItf{

	private ENOIEFCheckinCommandObjectItf checkinCommandObjectItf = null;
	
	public ENOIEFCheckinCriteriaObjectImpl(IEFXmlNode commandNode) {
		checkinCommandObjectItf = new ENOIEFCheckinCommandObjectImpl(commandNode);
		initializeDefaultIntents();
	}

	@Override
	protected void initializeDefaultIntents() {
		// No additional default intents for the checkin criteria object
	}

	public ENOIEFCheckinCommandObjectItf getCommandObject() {
		return checkinCommandObjectItf;
	}

}
