/*
 * Lazily builds and caches the data models used by the helper layer: a shared list of six models
 * and a separate 3DEXPERIENCE model instance. Both getters are static and synchronized, so the
 * first caller creates the objects and every later call returns the same cached instances.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.server.datatype.model.ENOIEF3DExpDataModel;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFBPSDocumentModel;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFDataModelItf;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFEmbeddedComponentModel;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFFamilyItemModel;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFPLMConnectionModel;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFTemplateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class having methods to get DataModel object(s) to perform different
 * Business Logic
 *
 */
public class ENOIEFDataModelFactory {

	static List<ENOIEFDataModelItf> lTypeDataModel = null;
	static ENOIEFDataModelItf obj3DExpModel = null;

	static synchronized List<ENOIEFDataModelItf> getDataModelList() {

		// The list is filled in a fixed order, and callers that iterate it run the models in that
		// order. The 3DEXPERIENCE model in this list is a different instance from the one returned
		// by get3DEXPERIENCEDataModel.
		if (lTypeDataModel == null) {
			lTypeDataModel = new ArrayList<>();
			ENOIEFFamilyItemModel objFamilyItemDataModel = new ENOIEFFamilyItemModel();
			ENOIEFEmbeddedComponentModel objEmbeddedComponent = new ENOIEFEmbeddedComponentModel();
			ENOIEF3DExpDataModel objExpModel = new ENOIEF3DExpDataModel();
			ENOIEFPLMConnectionModel objPLMConnection = new ENOIEFPLMConnectionModel();
			ENOIEFTemplateModel objTemplateModel = new ENOIEFTemplateModel();
			ENOIEFBPSDocumentModel objDocModel = new ENOIEFBPSDocumentModel();

			lTypeDataModel.add(objFamilyItemDataModel);
			lTypeDataModel.add(objEmbeddedComponent);
			lTypeDataModel.add(objExpModel);
			lTypeDataModel.add(objPLMConnection);
			lTypeDataModel.add(objTemplateModel);
			lTypeDataModel.add(objDocModel);

		}
		return lTypeDataModel;
	}

	static synchronized ENOIEFDataModelItf get3DEXPERIENCEDataModel() {
		if (null == obj3DExpModel) {
			obj3DExpModel = new ENOIEF3DExpDataModel();
		}
		return obj3DExpModel;
	}
}
