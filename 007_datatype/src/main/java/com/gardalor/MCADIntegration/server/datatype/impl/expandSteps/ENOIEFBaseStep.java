/*
 * Holds the collaborators shared by the expand steps, plus helpers that set download flags and
 * record paths in a product structure. The constructor stores the criteria, checkout service and
 * processed-object tracker given by the caller, and it fetches a classification service from a
 * factory. Subclasses then use these fields in their own execute methods. Download flags are
 * strings, set by one of two setDownloadFlag overloads: one applies a fixed value, and the other
 * copies the value from a source list matched by cvid. In both overloads, a cvid containing
 * "RefInstOf_" always ends at "false".
 */
package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectCheckoutServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class for expand steps which provides methods to set download flag to list of Objects
 * 
 **/
public class ENOIEFBaseStep {

    protected ENOIEFCheckoutCriteriaObjectItf                criteriaObject         = null;

    protected ENOIEFObjectCheckoutServicesItf                checkoutService        = null;

    /**
     * Subclasses pass this tracker unchanged to the steps they create, so every nested step reads
     * and marks the same processed state.
     */
    protected ENOIEFProcessedObject                          processedObjects       = null;

    protected ENOIEFClassificationFactoryItf                 classificationSer   = null;

    /**
     * 
     * @param criteriaObject
     * @param checkoutService
     * @param processedObjects
     * @throws MCADServerException
     */
    protected ENOIEFBaseStep (ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFObjectCheckoutServicesItf checkoutService, ENOIEFProcessedObject processedObjects) throws MCADServerException
    {
        this.criteriaObject = criteriaObject;
        this.checkoutService = checkoutService;
        this.processedObjects = processedObjects;

        try {

            // Looked up once per instance. An MCADServerException from the factory is rethrown as
            // is, and any other exception goes to the managed-exception helper below.
            classificationSer = ENOIEFClassificationSerFactory.getENOIEFClassifier();

        } catch (MCADServerException ex) {

            throw ex;

        } catch (Exception ex) {

            MCADServerException.createManagedException ("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, ex );
        }
    }


    /**
     * Method to set download flag to objects
     * 
     * @param objectList
     * @param downloadFlag
     */
    protected void setDownloadFlag(List<ENOIEFObjectItf> objectList, String downloadFlag){
        for(ENOIEFObjectItf o : objectList){
            String cvid = o.getCvid();
            String objectFlag = downloadFlag;
            // The match is a substring anywhere in the cvid, so such objects stay "false" whatever
            // flag is passed. For example, setDownloadFlag(list, "true") leaves a cvid like
            // "RefInstOf_..." at "false". getCvid must not return null here, or contains throws.
            if(cvid.contains("RefInstOf_")){
                objectFlag = "false";
            }
            o.setIsDownload(objectFlag);
        }
    }

    /**
     * 
     * @param objects
     * @param productStructure
     * @throws MCADServerException
     */
    protected void updatePath(List<ENOIEFObjectItf> objects, ENOIEFProductStructureItf productStructure) throws MCADServerException{

        for(ENOIEFObjectItf object: objects){

            Set<ENOIEFRelItf> relationshipList = object.getChildRelationshipList();

            for(ENOIEFRelItf relationship: relationshipList){

                ENOIEFObjectItf connectedObject = relationship.getToConnectObject();

                // Each child gets its own one-entry list of paths. Two objects with three children
                // each therefore make six addProductStructurePaths calls, each carrying one path
                // with one cvid.
                List<List<String>> paths = new ArrayList<List<String>>(1);

                List<String> path = new ArrayList<String>(1);

                path.add(connectedObject.getCvid());
                paths.add(path);

                productStructure.addProductStructurePaths(paths);
            }
        }
    }

    /**
     * 
     * @param objectList
     * @return
     */
    private Map<String, ENOIEFObjectItf> getCVIDMap( List<ENOIEFObjectItf> objectList ){

        // When two objects share a cvid, the later one in the list replaces the earlier, so its
        // flag is the one copied.
        Map<String, ENOIEFObjectItf> objectMap = new HashMap<String, ENOIEFObjectItf>();

        for(ENOIEFObjectItf o : objectList) {
            objectMap.put(o.getCvid(), o);
        }
        return objectMap;
    }

    /**
     * Method to set download flag to objects
     * 
     * @param objectList
     * @param sourceObjectList
     */
    protected void setDownloadFlag(List<ENOIEFObjectItf> objectList, List<ENOIEFObjectItf> sourceObjectList) {

        Map<String, ENOIEFObjectItf> objectMap = getCVIDMap(sourceObjectList);

        for(ENOIEFObjectItf o : objectList) {

            String cvid = o.getCvid();

            // Objects missing from the source list are set to "false". This test comes before the
            // RefInstOf_ test, though both give the same result.
            if(!objectMap.containsKey(cvid)){

                o.setIsDownload("false");
                continue;
            } 
            if(cvid.contains("RefInstOf_")){

                o.setIsDownload("false");
                continue;
            }

            ENOIEFObjectItf sourceObject = objectMap.get(cvid);
            if(null != sourceObject) {

                // Copies the source flag string as it is, so "true", "false" or any other stored
                // value carries over.
                o.setIsDownload(sourceObject.isDownload());
            }
        }
    }
}
