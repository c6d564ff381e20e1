/*
 * Declares a contract in which only expand produces a product structure, from a context alone. The
 * other two methods take such a structure as input and return nothing.
 */
package com.gardalor.MCADIntegration.server.datatype.itf;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

public interface ENOIEFExapnderItf {

    public ENOIEFProductStructureItf expand(IEFXContext context) throws Exception;

    /**
     * This is the only method here that also needs the global configuration object.
     */
    public void completeMappingAndValidationCheck(IEFXContext context, ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf globalConfig)
            throws Exception;

    public void manageGraphicalProperties(IEFXContext context, ENOIEFProductStructureItf productStructure) throws Exception;

}
