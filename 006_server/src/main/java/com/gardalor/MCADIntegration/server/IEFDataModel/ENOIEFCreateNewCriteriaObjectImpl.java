package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateNewCommandObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateNewCriteriaObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

/**
 * Criteria for the create-new command: builds its command object from the translated node, then
 * registers one default intent that maps IntentCreateNewDefault to itself.
 */
public class ENOIEFCreateNewCriteriaObjectImpl extends ENOIEFCriteriaObjectAbs implements ENOIEFCreateNewCriteriaObjectItf  {

    private ENOIEFCreateNewCommandObjectItf createNewCommandObjectItf = null;

    public ENOIEFCreateNewCriteriaObjectImpl(IEFXmlNode xmlTranslatedDocument) {
        super();
        createNewCommandObjectItf = new ENOIEFCreateNewCommandObjectImpl(xmlTranslatedDocument);
        initializeDefaultIntents();
    }

	@Override
	public ENOIEFCreateNewCommandObjectItf getCommandObject() {
		return createNewCommandObjectItf;
	}

	@Override
	protected void initializeDefaultIntents() {
		// The key and value are the same, so a lookup of this intent resolves to its own name.
		this.defaultIntents.put("IntentCreateNewDefault", "IntentCreateNewDefault");
	}
}
