/*
 * Declares two checks over lists of ENOIEFObjectItf: checkPAULicense returns a boolean and throws
 * the narrower MCADServerException, while checkForUnSupportedDataForOpen returns nothing and takes
 * no context.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;

import java.util.List;

import matrix.db.Context;

public interface ENOIEFValidationServicesItf {
  
    boolean checkPAULicense(Context context, List<ENOIEFObjectItf> arrObjects) throws MCADServerException;
    void checkForUnSupportedDataForOpen(List<ENOIEFObjectItf> arrObjects) throws Exception;
}
