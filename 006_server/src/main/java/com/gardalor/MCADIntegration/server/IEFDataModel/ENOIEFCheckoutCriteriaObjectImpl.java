/*
 * Checkout criteria: builds the checkout command object from the translated XML node, then
 * registers three default intent mappings in the inherited defaultIntents map.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCommandObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFCheckoutCriteriaObjectImpl extends ENOIEFCriteriaObjectAbs implements ENOIEFCheckoutCriteriaObjectItf {

	private ENOIEFCheckoutCommandObjectItf checkoutCommandObjectItf = null;

    public ENOIEFCheckoutCriteriaObjectImpl(IEFXmlNode i_CheckoutXmlTranslatedDocument) {
        super();
        // The command object must exist before the intents are registered, because
        // getCommandObject returns this same instance for the life of the criteria.
        checkoutCommandObjectItf = new ENOIEFCheckoutCommandObjectImpl(i_CheckoutXmlTranslatedDocument);
        initializeDefaultIntents();
    }

	@Override
	public ENOIEFCheckoutCommandObjectItf getCommandObject() {
		return checkoutCommandObjectItf;
	}

	@Override
	protected void initializeDefaultIntents() {
		// Each put maps a request intent name to the intent used in its place. Putting an existing
		// key again replaces its value.
		this.defaultIntents.put("IntentCheckoutExLight", "IntentCheckoutExMetadataCacheLight");
		this.defaultIntents.put("IntentCheckoutExUnmatchednodes", "IntentCheckoutExMetadataCacheUnmatchednodes");
		this.defaultIntents.put("IntentCheckoutExRegularDefault", "IntentCheckoutEx");
	}

}
