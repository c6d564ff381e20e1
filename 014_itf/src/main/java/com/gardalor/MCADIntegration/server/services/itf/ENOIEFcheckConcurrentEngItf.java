/*
 * Declares the steps of a concurrent-engineering check on product structures; every method takes
 * an IEFXContext and declares Exception. expandStructureOneLevel and checkConcurrentEngineering
 * receive an ENOIEFObjectServicesItf from the caller instead of owning one, so the caller picks
 * the object-service implementation they work through. checkConcurrentEngineering returns a map
 * from strings to string lists and takes a refreshLocalMetadata flag.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;

public interface ENOIEFcheckConcurrentEngItf {

	public ENOIEFProductStructureItf setClassificationAndUpdateStructure(ENOIEFExistingObjectItf prodStrcBean,IEFXContext iefcontext,ENOIEFGlobalConfigObjectItf globalObj,List<ENOIEFObjectItf> arrNotAvailableObjects)throws Exception;
	public ENOIEFProductStructureItf expandStructureOneLevel(ENOIEFObjectServicesItf objectServices,IEFXContext iefcontext,ENOIEFGlobalConfigObjectItf globalObj,List<ENOIEFObjectItf> arrNotAvailableObjects) throws Exception;
	/**
	 * This method and updateXsstampAndMD5 take the same parameters and return void, so their
	 * effect shows only in the passed objects or outside state.
	 */
	public void updateOnlyCestamp(IEFXContext iefcontext,ENOIEFExistingObjectItf prodStrcBean,List<ENOIEFObjectItf> conflictObjectsList) throws Exception;
	public void updateXsstampAndMD5(IEFXContext iefcontext,ENOIEFExistingObjectItf prodStrcBean,List<ENOIEFObjectItf> conflictObjectsList) throws Exception;
	public Map<String, List<String>> checkConcurrentEngineering(ENOIEFObjectServicesItf objectServices,IEFXContext iefcontext,ENOIEFProductStructureItf existingRootProdStruct,List<ENOIEFObjectItf> lstObjects,boolean refreshLocalMetadata) throws Exception;
}
