/*
 * Implements the data model helper interface by passing each call to every model from
 * ENOIEFDataModelFactory, in the factory's list order. Each method hands the same product
 * structure to each model in turn. An exception from one model stops the loop, so the models after
 * it are not run for that call.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDataModelHelperItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFDataModelItf;

import java.util.List;

public class ENOIEFDataModelHelper implements ENOIEFDataModelHelperItf {

	/**
	 * This function calls the ENOIEFDataModelItf update method.
	 * 
	 * @param mProdStructure
	 * @throws Exception
	 */
	@Override
	public void updateDataModel(ENOIEFProductStructureItf mProdStructure) throws Exception {
		final List<ENOIEFDataModelItf> typeDataModelList = ENOIEFDataModelFactory.getDataModelList();
		for (final ENOIEFDataModelItf typeDataModel : typeDataModelList) {
			typeDataModel.update(mProdStructure);
		}
	}

	/**
	 * Like updateDataModel, but limits each model to the given objects through
	 * updateSpecifiedObjects; the shared model list is built on first use.
	 */
	public void updateSpecifiedDataModel(ENOIEFProductStructureItf mProdStructure, List<ENOIEFObjectItf> listOfObjects)
			throws Exception {
		final List<ENOIEFDataModelItf> typeDataModelList = ENOIEFDataModelFactory.getDataModelList();
		for (final ENOIEFDataModelItf typeDataModel : typeDataModelList) {
			typeDataModel.updateSpecifiedObjects(mProdStructure, listOfObjects);
		}

	}

	/**
	 * This function calls the ENOIEFDataModelItf validate method.
	 * 
	 * @param mProdStructure
	 * @param mGlobalConfigObject
	 * @throws Exception
	 */
	@Override
	public void validateDataModel(ENOIEFProductStructureItf mProdStructure,
			ENOIEFGlobalConfigObjectItf mGlobalConfigObject) throws Exception {
		final List<ENOIEFDataModelItf> typeDataModelList = ENOIEFDataModelFactory.getDataModelList();
		for (final ENOIEFDataModelItf typeDataModel : typeDataModelList) {
			typeDataModel.validate(mProdStructure, mGlobalConfigObject);
		}
	}

}
