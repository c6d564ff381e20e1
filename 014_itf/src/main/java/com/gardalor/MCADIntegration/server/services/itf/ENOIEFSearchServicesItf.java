/*
 * Declares a search driven by one ENOIEFSearchObjectItf and a lookup keyed by a list of object id
 * strings; both return lists of ENOIEFObjectItf and declare Exception.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

public interface ENOIEFSearchServicesItf 
{
    List<ENOIEFObjectItf> search(IEFXContext iefContext, ENOIEFSearchObjectItf seachObject) throws Exception;
    List<ENOIEFObjectItf> getVersionList(IEFXContext iefcontext, List<String> lstObjectids) throws Exception;
}
