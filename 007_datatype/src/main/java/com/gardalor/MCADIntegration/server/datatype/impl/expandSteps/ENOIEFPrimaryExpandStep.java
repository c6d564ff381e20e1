package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * This class does the functionality of performing expansion. It contains all
 * expansion related logic
 */
public class ENOIEFPrimaryExpandStep extends ENOIEFBaseStep {

    public ENOIEFPrimaryExpandStep(ENOIEFCheckoutCriteriaObjectItf criteriaObject,
            ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
        super(criteriaObject, checkoutService, processedObjects);
    }

    /**
     * Method containing all the logic to perform explosion of data
     * 
     * @param input
     *            objects to be processed for data explosion
     * @return ProductStructure Expanded product structure
     * @throws MCADServerException
     */
    public ENOIEFProductStructureItf execute(IEFXContext context, List<ENOIEFObjectItf> input,
            ENOIEFGlobalConfigObjectItf globalCfg) throws MCADServerException {
        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        if (profilerRegistry != null) {
            profiler = profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFPRIMARYEXPANDSTEP_EXECUTE);
        }
        ENOIEFProductStructureItf ps = null;
        int currentLoad = -1;
        String expandLevel = criteriaObject.getCommandObject().getExpandlevel();
        if (!("all").equalsIgnoreCase(expandLevel)) {
            // A non-numeric level other than "all" throws NumberFormatException here. For level 2,
            // currentLoad stays 2 while the service is asked for 3 levels.
            currentLoad = Integer.parseInt(expandLevel);
            // one extra level is requested from the service
            expandLevel = String.valueOf(currentLoad + 1);
        }
        checkoutService.setCriteriaObject(criteriaObject);
        if (profiler != null) {
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_EXPANDPRODUCTSTRUCTURE);
        }
        ps = checkoutService.expandProductStructure(context, input, expandLevel, globalCfg);
        List<ENOIEFObjectItf> expandedObjects = ps.getAllObjectsExcept3DExp();
        // When any expanded object is a filter object, the requested level is overridden and only
        // level 0 is kept, even if "all" was asked for.
        boolean toHaveFilter = isFilterRequest(expandedObjects);
        if (toHaveFilter) {
            currentLoad = 0;
            expandLevel = "1";
        }
        // Every expanded object is first marked for download; the level-based pass below only
        // turns flags off, so this order matters.
        setDownloadFlag(expandedObjects, "true");
        // With "all" and no filter, currentLoad stays -1 and no object is excluded by level.
        if (currentLoad != -1) {
            setDownloadFlag(expandedObjects, currentLoad);
        }
        // Objects are recorded under "all" or per-level tracking, not both, so lookups must ask
        // the matching method.
        if (("all").equalsIgnoreCase(expandLevel)) {
            processedObjects.setObjectProcessedForExpandAll(expandedObjects);
        } else {
            List<ENOIEFObjectItf> currentLevelObjects = filterExpandedObjects(currentLoad, expandedObjects);
            processedObjects.setObjectProcessedExpand(currentLevelObjects);
        }
        return ps;
    }

    /**
     * Returns true on the first filter object; an empty list gives false.
     */
    private boolean isFilterRequest(List<ENOIEFObjectItf> expandObjects) {
        for (ENOIEFObjectItf objectItf : expandObjects) {
            if (objectItf.isFilterObject()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method to filter the objects as per the PS level we want
     * 
     * @param level
     *            PS Level that needs to be filtered
     * @param input
     *            Objects that needs to be filtered.
     * @return objects filtereed
     */
    private List<ENOIEFObjectItf> filterExpandedObjects(int level, List<ENOIEFObjectItf> input) {
        List<ENOIEFObjectItf> out = new ArrayList<ENOIEFObjectItf>();
        for (ENOIEFObjectItf curObj : input) {
            // floor(level) returns the greatest recorded level not above the limit, so an object
            // is kept when any of its occurrences is at or above that level. Levels {1,3} with
            // limit 2 give 1, which is kept; levels {3} give null, which is dropped.
            Integer occurenceInt = curObj.getLevels().floor(level);
            if (null != occurenceInt) {
                out.add(curObj);
            }
        }
        return out;
    }

    /**
     * Method to set the download flag on the objects of PS for which checkout
     * is needed.
     * 
     * @param download
     *            objects for which the flag needs to be set
     * @param startLevelFilter
     *            the PS level below which the flag should be reset.
     */
    private void setDownloadFlag(List<ENOIEFObjectItf> download, int startLevelFilter) {
        for (ENOIEFObjectItf curObj : download) {
            // Same floor test as the filtering: an object is turned off only when all its
            // occurrences lie deeper than startLevelFilter.
            Integer occurenceInt = curObj.getLevels().floor(startLevelFilter);
            if (null == occurenceInt)
                curObj.setIsDownload("false");
        }
    }

}
