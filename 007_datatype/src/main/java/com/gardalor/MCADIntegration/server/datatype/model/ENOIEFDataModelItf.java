/*
 * Contract for data-model passes over a product structure. In the implementations shown, update
 * forwards all of the structure's objects to updateSpecifiedObjects, which sets per-node flags and
 * links.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;

import java.util.List;

public interface ENOIEFDataModelItf {

	void update(ENOIEFProductStructureItf enoiefProductStructure) throws Exception;

	void validate(ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf globalConfig) throws Exception;

	void updateSpecifiedObjects(ENOIEFProductStructureItf productStructure, List<ENOIEFObjectItf> allObjects) throws Exception;
}
