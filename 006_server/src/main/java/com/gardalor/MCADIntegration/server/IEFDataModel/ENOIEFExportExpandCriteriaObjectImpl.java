/*
 * Wraps an export-expand command built from the input map and registers one default intent for the
 * export-expand request.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCommandObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;

import java.util.Map;

public class ENOIEFExportExpandCriteriaObjectImpl extends ENOIEFCriteriaObjectAbs implements ENOIEFCheckoutCriteriaObjectItf {

	private ENOIEFCheckoutCommandObjectItf checkoutCommandObjectItf = null;

	public ENOIEFExportExpandCriteriaObjectImpl(Map<String, Object> inputObjects) {
		// getCommandObject returns this same instance on every call.
		this.checkoutCommandObjectItf = new ENOIEFExportExpandCommandObjectImpl(inputObjects);

		this.initializeDefaultIntents();
	}

	@Override
	public ENOIEFCheckoutCommandObjectItf getCommandObject() {
		return checkoutCommandObjectItf;
	}

	@Override
	protected void initializeDefaultIntents() {
		// Maps the regular export-expand intent name to its request intent, which getIntent can
		// then return.
		defaultIntents.put("IntentExportExpandRegular", "IntentExportExpandRequest");
	}
}
