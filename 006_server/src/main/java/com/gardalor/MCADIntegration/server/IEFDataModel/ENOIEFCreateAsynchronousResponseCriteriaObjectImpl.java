package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateAsynchronousResponseCommandObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateAsynchronousResponseCriteriaObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

/**
 * Criteria for the create-asynchronous-response command: wraps a command object built from the
 * translated XML node and registers no default intents, so the inherited defaultIntents map is
 * left as the base class created it.
 */
public class ENOIEFCreateAsynchronousResponseCriteriaObjectImpl extends ENOIEFCriteriaObjectAbs implements ENOIEFCreateAsynchronousResponseCriteriaObjectItf {

	private ENOIEFCreateAsynchronousResponseCommandObjectItf createAsynchronousResponseItf = null;

    public ENOIEFCreateAsynchronousResponseCriteriaObjectImpl(IEFXmlNode i_CreateAsynchronousResponseXmlTranslatedDocument) {
        super();
        // The command object is built from the same node passed in, and getCommandObject returns
        // this single instance.
        createAsynchronousResponseItf = new ENOIEFCreateAsynchronousResponseCommandObjectImpl(i_CreateAsynchronousResponseXmlTranslatedDocument);
        initializeDefaultIntents();
    }

	@Override
	public ENOIEFCreateAsynchronousResponseCommandObjectItf getCommandObject() {
		return createAsynchronousResponseItf;
	}

	@Override
	protected void initializeDefaultIntents() {
		//No Default Intents for AsynchronousResponse
	}

}
