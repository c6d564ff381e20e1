/*
 * Declares five void operations that share an IEFXContext and a check-in criteria object and may
 * throw any Exception. Implementations return no result, so any outcome must show through the
 * objects and structures passed in.
 */
package com.gardalor.MCADIntegration.server.datatype.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

public interface ENOIEFConnectionItf {

    /**
     * This is the only method here that receives both an existing and a new product structure,
     * along with a list of objects.
     */
    public void createOrUpdateConnectionsBulk(IEFXContext context, List<ENOIEFObjectItf> updatedObjectList, ENOIEFProductStructureItf existingProductStructure,
            ENOIEFProductStructureItf newProductStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception;

    /**
     * This method and the three below it take the same context, single product structure and
     * criteria.
     */
    public void createOrUpdate3DEXPConnections(IEFXContext context, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria)
            throws Exception;

    public void createOrUpdateOtherXCADDataRel(IEFXContext context, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria)
            throws Exception;

    public void processSpecialLinks(IEFXContext context, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria)
            throws Exception;

    public void createOrUpdateLinksToBPSDocument(IEFXContext context, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria)
            throws Exception;
}
