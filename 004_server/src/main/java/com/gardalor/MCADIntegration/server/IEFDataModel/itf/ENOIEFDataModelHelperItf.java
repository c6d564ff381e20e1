/*
 * Updates or validates a product structure's data model, either whole or for a given list of
 * objects. Validation also takes the server configuration, and each method may throw.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;

import java.util.List;

public interface ENOIEFDataModelHelperItf {
	
    public void updateDataModel(ENOIEFProductStructureItf productStructureObject) throws Exception;
    
    public void validateDataModel(ENOIEFProductStructureItf productStructureObject, ENOIEFGlobalConfigObjectItf srvConfig) throws Exception;
    
    public void updateSpecifiedDataModel(ENOIEFProductStructureItf  productStructure, List<ENOIEFObjectItf> objects)throws Exception;

}
