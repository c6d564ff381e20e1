/*
 * Declares the relationship-update contract that ENOIEFAppSerFactory.getENOIEFConnectionServices
 * creates once and caches. Most operations take an IEFXContext plus a list of ENOIEFRelItf, and
 * some also take an ENOIEFObjectItf, product structures or ENOIEFCheckinCriteriaObjectItf. Every
 * method returns void, so outcomes reach callers only through side effects or exceptions.
 * connectNonPSRel declares MCADServerException, while every other method declares Exception.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;

public interface ENOIEFConnectionServicesItf {

    public void connectBulk(IEFXContext context, List<ENOIEFRelItf> listRelationship, String serverVersion, ENOIEFCheckinCriteriaObjectItf criteria)
            throws Exception;


    /**
     * The outer map goes from an object to a second map of String keys to relationship lists; the
     * existing and the new product structure are both passed alongside it.
     */
    public void updateStructureBulk(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> objectToUpdate,
            ENOIEFProductStructureItf existingStructure, ENOIEFProductStructureItf newStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria)
            throws Exception;


    public void connectNonPSRel(IEFXContext context, ENOIEFObjectItf object, List<ENOIEFRelItf> relations, ENOIEFCheckinCriteriaObjectItf criteria) throws MCADServerException;


    public void updateNonPSStructureBulk(IEFXContext context, ENOIEFObjectItf object , List<ENOIEFRelItf> objectToUpdate, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception;


    public void delete3DEXPInstances(IEFXContext context, List<ENOIEFRelItf> objectToUpdate, ENOIEFProductStructureItf newStructure) throws Exception;


    /**
     * Takes a String flag, as add3DEXPInstances does; the interface places no constraint on its
     * values.
     */
    public void modifyOrMove3DEXPInstances(IEFXContext context, List<ENOIEFRelItf> objectToUpdate, String flag) throws Exception;


    public void replace3DEXPInstances(IEFXContext context, List<ENOIEFRelItf> objectToUpdate) throws Exception;


    public void add3DEXPInstances(IEFXContext context, List<ENOIEFRelItf> objectToUpdate, String flag) throws Exception;


    public void reorderInstances(IEFXContext context, List<ENOIEFRelItf> objectToUpdate) throws Exception;


    public void addGenericInstances(IEFXContext context, List<ENOIEFRelItf> objectToUpdate) throws Exception;


    public void replaceGenericInstances(IEFXContext context, List<ENOIEFRelItf> objectToUpdate) throws Exception;


    public void updateGenericInstances(IEFXContext context, List<ENOIEFRelItf> objectToUpdate) throws Exception;


    public void deleteGenericInstances(IEFXContext context, List<ENOIEFRelItf> objectToUpdate, ENOIEFProductStructureItf newStructure) throws Exception;


	/**
	 * Takes a List<String> lstOIDs instead of relationship objects, unlike the other deletion
	 * methods.
	 */
	public void deleteNonPSLinks(IEFXContext context, List<String> lstOIDs)throws Exception;


	public void connectToBPSDocument(IEFXContext context , List<ENOIEFRelItf> relations , String documentId, ENOIEFCheckinCriteriaObjectItf criteria) throws Exception;
}
