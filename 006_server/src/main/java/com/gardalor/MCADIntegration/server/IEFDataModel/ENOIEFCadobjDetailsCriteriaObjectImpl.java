/*
 * Criteria object for a cadobj-details request. Its constructor builds the command object from the
 * same XML node and then registers three default intent mappings in the inherited defaultIntents
 * map. The isInvokedFromCadObjDetails flag starts false and changes only through its setter; the
 * constructor does not read it from the XML.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCommandObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFCadobjDetailsCriteriaObjectImpl extends ENOIEFCriteriaObjectAbs implements ENOIEFCadobjDetailsCriteriaObjectItf{
	
	private boolean isInvokedFromCadObjDetails = false;
	private ENOIEFCadobjDetailsCommandObjectItf cadobjDetailsCommandObjectItf = null;
	
	public ENOIEFCadobjDetailsCriteriaObjectImpl(IEFXmlNode commandNode) {
		cadobjDetailsCommandObjectItf = new ENOIEFCadobjDetailsCommandObjectImpl(commandNode);
		initializeDefaultIntents();
	}

	public boolean isInvokedFromCadObjDetails() {
		return isInvokedFromCadObjDetails;
	}
	public void setIsInvokedFromCadObjDetails(boolean isInvokedFromCadObjDetails) {
		this.isInvokedFromCadObjDetails = isInvokedFromCadObjDetails;
	}
	
	public ENOIEFCadobjDetailsCommandObjectItf getCommandObject() {
		return cadobjDetailsCommandObjectItf;
	}

	/**
	 * Maps each default intent key to a concrete cadobj-details intent name. put replaces any
	 * earlier value stored under the same key.
	 */
	@Override
	protected void initializeDefaultIntents() {
		defaultIntents.put("IntentGetDeltaNodesDefault","IntentCODProcessUpdatedNodesGetDeltaNodes");
		defaultIntents.put("IntentCODUnmatchedNodesDefault","IntentCODProcessUpdatedNodesUnmatchedNodes");
		defaultIntents.put("IntentCODRegularDefault","IntentCODRegular");
		
	}
	
}
