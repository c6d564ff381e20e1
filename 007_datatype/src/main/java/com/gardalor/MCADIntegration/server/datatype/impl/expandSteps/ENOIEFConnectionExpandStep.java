/*
 * First expansion step: it asks the checkout service for the connected structure below the root
 * objects and marks every returned object for download. Objects whose cvid contains "RefInstOf_"
 * are the exception, since the base rule forces them to "false". It does not read or mark the
 * processed-object tracker.
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFConnectionExpandStep extends ENOIEFBaseStep {

    /**
     * 
     * @param criteriaObject
     * @param checkoutService
     * @param processedObjects
     * @throws MCADServerException
     */
    public ENOIEFConnectionExpandStep(ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException {
        super(criteriaObject, checkoutService, processedObjects);
    }

    /**
     * 
     * @param context
     * @param rootObjects
     * @param globalConfig: Config object
     * @return
     * @throws Exception
     */
    public ENOIEFProductStructureItf execute(IEFXContext context, List<ENOIEFObjectItf> rootObjects, ENOIEFGlobalConfigObjectItf globalConfig) throws Exception {

        // Below code related to profiling purpose start
        ProfilerRegistry registry = ProfilerRegistry.getThreadContextInstance();

        Profiler profiler = null;

        // Profiling is optional. With no thread registry, or no profiler registered under this
        // key, the nested timer is skipped and the service call still runs.
        if(registry != null){
            profiler = registry.get(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONEXPANDSTEP_EXECUTE);
        }
        if(profiler != null){
            profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETPLMCONNECTIONS);
        }
        // Below code related to profiling purpose end		

        ENOIEFProductStructureItf productStructure = checkoutService.getPLMConnections(context, criteriaObject, rootObjects, globalConfig);

        // The flag goes on all objects in the returned structure, not only the roots. A cvid
        // containing "RefInstOf_" ends at "false" and every other object at "true".
        List<ENOIEFObjectItf> allObjects = productStructure.getAllObjects();

        setDownloadFlag(allObjects, "true");
        // The structure is returned as the service built it, now carrying the "true" flags that
        // getSelectedObjects in the dependency completion step tests.
        return productStructure;
    }

}
