/*
 * Declares one operation that takes a product structure, a sync-local-recognition object, the
 * global configuration and a string list named lstPV, and returns a product structure that need
 * not be the obj passed in.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSyncLocalRecognitionObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

public interface ENOIEFSyncLocalRecognitionItf {
    ENOIEFProductStructureItf updateObject(IEFXContext iefContext, ENOIEFProductStructureItf obj,
    		ENOIEFSyncLocalRecognitionObjectItf syncLocalObject,
    		ENOIEFGlobalConfigObjectItf globalConfigObject, 
    		List<String> lstPV) throws Exception;
}
