/*
 * Declares create, update and delete over a list of ENOIEFObjectItf, each taking a
 * matrix.db.Context, an IEFXContext and a product structure, returning nothing and declaring
 * Exception. The product-structure parameter is named pylon for create and delete but
 * productStructure for update.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

import matrix.db.Context;

public interface ENOIEFPLMConnectionServicesItf {

    void createObjectsBulk(Context context, IEFXContext iefContext, List<ENOIEFObjectItf> lstObjects,
        ENOIEFProductStructureItf pylon) throws Exception;

    void updateObjectsBulk(Context context, IEFXContext iefContext, List<ENOIEFObjectItf> lstObjects,
        ENOIEFProductStructureItf productStructure) throws Exception;

    void deleteObjectsBulk(Context context, IEFXContext iefContext, List<ENOIEFObjectItf> lstObjects,
        ENOIEFProductStructureItf pylon) throws Exception;
}
