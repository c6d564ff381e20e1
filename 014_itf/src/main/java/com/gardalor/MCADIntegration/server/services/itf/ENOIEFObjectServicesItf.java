/*
 * Declares bulk operations over lists of ENOIEFObjectItf: creating, revising, updating, copying
 * and branching objects, plus stamp and path queries. Every method takes an IEFXContext and
 * declares Exception, so callers must handle or rethrow the broad Exception type. Five methods
 * also take a matrix.db.Context. The void methods can hand results back only by changing the
 * objects passed in or state outside the call.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateNewCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface ENOIEFObjectServicesItf {
    void createObjectsBulk(Context context, IEFXContext iefContext, List<ENOIEFObjectItf> lstObjects,
        ENOIEFCheckinCriteriaObjectItf criteriaObject,
        ENOIEFGlobalConfigObjectItf globalConfigObject,
        ENOIEFProductStructureItf productStructure) throws Exception;

    void createObjectsBulkFromTemplate(IEFXContext iefContext, List<ENOIEFObjectItf> lstObject,
        ENOIEFCreateNewCriteriaObjectItf createNewCriteriaObjectItf) throws Exception;

    void reviseBulk(Context context, IEFXContext iefContext, List<ENOIEFObjectItf> lstObjects,
        ENOIEFProductStructureItf productStructure,
        ENOIEFCheckinCriteriaObjectItf criteriaObject) throws Exception;

    /**
     * updateType is a list of strings rather than a single flag, and the method takes two separate
     * product structures, productStructure and productStructureToUpdate.
     */
    void updateObjectsBulk(Context context, IEFXContext iefContext, List<ENOIEFObjectItf> lstObjects,
        List<String> updateType, ENOIEFProductStructureItf productStructure,
        ENOIEFCheckinCriteriaObjectItf criteriaObject,
        ENOIEFProductStructureItf productStructureToUpdate) throws Exception;

    /**
     * Unlike the bulk writers, this method returns a list of objects. It takes a caller-supplied
     * inputMap of Object values and an outputMap of string lists, and carries two different
     * criteria objects.
     */
    List<ENOIEFObjectItf> updateAfterCommit(IEFXContext iefContext, 
        ENOIEFProductStructureItf productStructure, Map<String, Object> inputMap, 
        Map<String, List<String>> outputMap,
        ENOIEFCadobjDetailsCriteriaObjectItf criteriaObject,
        ENOIEFGlobalConfigObjectItf globalConfigObject,
        ENOIEFCheckinCriteriaObjectItf criteria) throws Exception;

    void copyBulk(Context context, IEFXContext iefContext, List<ENOIEFObjectItf> lstObjects,
        ENOIEFProductStructureItf productStructure) throws Exception;

    ENOIEFProductStructureItf getPathsForExistingObjects(IEFXContext iefContext,
        List<ENOIEFObjectItf> lstExistingObjects,
        ENOIEFGlobalConfigObjectItf globalConfigObject,
        ENOIEFProductStructureItf pylon) throws Exception;

    void getXCADRelationsStamp(IEFXContext iefContext, List<ENOIEFRelItf> lstEnoifXCADRel) throws Exception;

    void mutate3DExpObjectsToXCAD(IEFXContext iefContext, List<ENOIEFObjectItf> lstENOIEFObj) throws Exception;

    void createBranchBulk(Context context, IEFXContext iefContext, List<ENOIEFObjectItf> lstENOIEFObj,
        ENOIEFProductStructureItf pylon) throws Exception;

    /**
     * Returns a list of strings from comparing lstObjs against lstActualObjects; derivedCheck is a
     * plain boolean switch chosen by the caller.
     */
    List<String> compareConsolidatedStamps(IEFXContext iefContext, List<ENOIEFObjectItf> lstObjs,
        List<ENOIEFObjectItf> lstActualObjects, ENOIEFProductStructureItf pylon,
        boolean derivedCheck) throws Exception;

    void killSession(IEFXContext iefContext) throws Exception;

    /**
     * Its parameter order differs from the other bulk methods: the IEFXContext comes last, and the
     * result maps string keys to string values.
     */
    Map<String, String> createInactiveObjectsBulk(ENOIEFProductStructureItf productStructure,
        ENOIEFCheckinCriteriaObjectItf criteria, IEFXContext iefContext) throws Exception;
}
