/*
 * Builds a where-used product structure for checkout from a given list of objects, then sets
 * selection and download flags on the result. expand reads the CSE filter from the command object
 * and fetches the matching global config. It then runs ENOIEFWhereUsed with the inherited
 * checkoutService and a fresh ENOIEFProcessedObject. Afterwards only the starting objects stay
 * selected, and every object is marked as not to be downloaded.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFProcessedObject;
import com.gardalor.MCADIntegration.server.datatype.impl.expandSteps.ENOIEFWhereUsed;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFWhereUsedExpander extends ENOIEFExpanderAbs {

	/**
	 * Starting objects given to the constructor; they seed the where-used run, and their cvids
	 * decide which result objects are selected.
	 */
	List<ENOIEFObjectItf> finalDecObjects = null;

    public ENOIEFWhereUsedExpander(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject, List<ENOIEFObjectItf> finalDecObjects) throws Exception {
        super(integSessionData, criteriaObject);
        this.finalDecObjects = finalDecObjects;
    }

	@Override
	public ENOIEFProductStructureItf expand(IEFXContext context) throws MCADServerException {
		ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
		Profiler profiler = null;
		if (null != profilerRegistry){
			profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
		}		
		ENOIEFProductStructureItf expandedProdStruct = null;
        // A new tracker for each expand call, so no processed state carries over between calls.
        ENOIEFProcessedObject processedObject = new ENOIEFProcessedObject();
		try {
			String CSEFilter = (criteriaObject.getCommandObject()).getCse();
			ENOIEFGlobalConfigObjectItf globalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), CSEFilter);

			if (null != profiler){
				profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFWHEREUSED_EXECUTE);
			}
			ENOIEFWhereUsed leafService = new ENOIEFWhereUsed(criteriaObject, checkoutService, processedObject);
			expandedProdStruct = leafService.execute(context, finalDecObjects, globalConfigObject);
			// Flags are set after execute because they walk the objects of the returned structure.
			List<String> cvids = getCVIDList(finalDecObjects);
			/** Mark the Objects from the List selected */
			setSelctedFlag(cvids, expandedProdStruct.getAllObjects(), "true");
			/** Mark the Objects selected for download as false */
			setDownloadFlag(expandedProdStruct.getAllObjects(), "false");
		} catch (ENOIEFServerException ex) {
			// Both server exception types pass through unchanged; anything else goes to
			// createManagedException with the expand-failure key and the cause.
			throw ex;
		} catch (MCADServerException e) {
			throw e;
		} catch (Exception e) {
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed",
					null, e);
		}
		return expandedProdStruct;
    }

	@Override
	protected void setSelctedFlag(List<String> argCvidsArray, List<ENOIEFObjectItf> argAllDSObjects, String flag) {
		for (ENOIEFObjectItf object : argAllDSObjects) {
			String cvid = object.getCvid();
			// Every object's flag is overwritten. For example, with cvids [X], an object with cvid
			// X gets flag. One with cvid "RefInstOf_X" gets "false" even if that cvid were listed,
			// and any unlisted object gets "false".
			if (argCvidsArray.contains(cvid) && !cvid.contains("RefInstOf_")) {
				object.setIsSelected(flag);
			} 
			else {
				object.setIsSelected("false");
			}
		}
	}

}
