/*
 * Expands a checkout request with the parent expander, then runs a connection expand step over
 * every object of the result. It merges the structure that step returns into the result and marks
 * the originally requested objects as selected. The global config object used by the step is
 * looked up by the command's cse value.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFConnectionExpandStep;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFConnectionExpander extends ENOIEFExpander {

  public ENOIEFConnectionExpander(MCADIntegrationSessionData sessionData, ENOIEFCheckoutCriteriaObjectItf crtObj, List<ENOIEFObjectItf> refObjList) throws Exception {
    super(sessionData, crtObj, refObjList);
  }

  @Override
  public ENOIEFProductStructureItf expand(IEFXContext context) throws Exception {

    ProfilerRegistry profReg = ProfilerRegistry.getThreadContextInstance();
    Profiler profiler = null;
    if (profReg != null) {
      profiler = profReg.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
    }

    ENOIEFProductStructureItf structureItf = super.expand(context);

    // Reads the inherited finalDecObjects field before the local variable of the same name is
    // declared below, which shadows the field from that point on.
    List<ENOIEFObjectItf> origObjects = finalDecObjects;

    String cse = criteriaObject.getCommandObject().getCse();
    ENOIEFGlobalConfigObjectItf iefGlobalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), cse);

    ENOIEFProcessedObject enoProcessedObject = new ENOIEFProcessedObject();
    List<ENOIEFObjectItf> finalDecObjects = structureItf.getAllObjects();
    // The step gets a fresh processed-object tracker for each expand call.
    ENOIEFConnectionExpandStep connectionExpandStep = new ENOIEFConnectionExpandStep(criteriaObject, checkoutService, enoProcessedObject);
    if (profiler != null) {
      profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONEXPANDSTEP_EXECUTE);
    }
    ENOIEFProductStructureItf connectionStructureItf = connectionExpandStep.execute(context, finalDecObjects, iefGlobalConfigObject);
    // Merging keeps the parent result and adds the connection step's objects, so the list read on
    // the next line includes both.
    structureItf.merge(connectionStructureItf);
    // Re-read after the merge so that objects added by the connection step can also receive the
    // selected flag.
    List<ENOIEFObjectItf> resultFinalDecObjects = structureItf.getAllObjects();

    // Mark the originally requested objects as selected in the expanded result
    setSelctedFlag(getCVIDList(origObjects), resultFinalDecObjects, "true");

    return structureItf;
  }

}
