/*
 * Declares three stream-information calls over lists of ENOIEFObjectItf, each taking an
 * IEFXContext and declaring Exception. Only getStreamInfo returns data, as a map from string keys
 * to string-keyed string maps. The other two return void, so they can deliver results only through
 * their arguments or outside state.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;

public interface ENOIEFStreamInfoServicesItf 
{
    Map<String, Map<String, String>> getStreamInfo(IEFXContext iefContext,List<ENOIEFObjectItf> lstDrawingObjects) throws Exception;
    void getAllStreamInfo(IEFXContext iefcontext, List<ENOIEFObjectItf> lstObjectsToCheckIn, ENOIEFCheckoutCriteriaObjectItf criteriaObject,ENOIEFGlobalConfigObjectItf globalConfigObject) throws Exception;
    void getClientDerivedOutputStatus(IEFXContext iefcontext, List<ENOIEFObjectItf> lstObjList,ENOIEFGlobalConfigObjectItf globalConfigObject) throws Exception;
}
