/*
 * Records, by cvid, which objects each pass has already handled: expansion to a numbered level,
 * expansion of all levels, and dependency processing. Each setter appends the cvids of the given
 * objects to its own list, and each query does a linear contains scan of that list, so a later
 * step can skip objects an earlier step covered.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to store the 3DXML objects which has benn processed for a particular
 * operation (ie. expand or dependency)
 */
public class ENOIEFProcessedObject {
    /**
     * The lists hold cvid strings, not objects, so matching is by string equality and an object
     * added twice is stored twice.
     */
    List<String> expandLevelAllObjects = new ArrayList<String>();
    List<String> expandedObjects = new ArrayList<String>();
    List<String> dependecyProcessedObjects = new ArrayList<String>();

    public void setObjectProcessedExpand(List<ENOIEFObjectItf> objects) {
        for (ENOIEFObjectItf curObj : objects) {
            expandedObjects.add(curObj.getCvid());
        }
    }

    public void setObjectProcessedForExpandAll(List<ENOIEFObjectItf> objects) {
        for (ENOIEFObjectItf curObj : objects) {
            expandLevelAllObjects.add(curObj.getCvid());

        }
    }

    /**
     * Only the expand-all list is checked, so an object recorded through setObjectProcessedExpand
     * returns false here.
     */
    public boolean isObjectProcessedForExpandAll(String cvid) {
        return expandLevelAllObjects.contains(cvid);
    }

    public boolean isObjectProcessedForExpand(String cvid) {
        return expandedObjects.contains(cvid);
    }

    public boolean isDependecyProcessed(String cvid) {
        return dependecyProcessedObjects.contains(cvid);
    }

    public void setObjectProcessedForDependency(List<ENOIEFObjectItf> objects) {
        for (ENOIEFObjectItf curObj : objects) {
            dependecyProcessedObjects.add(curObj.getCvid());
        }
    }

}
