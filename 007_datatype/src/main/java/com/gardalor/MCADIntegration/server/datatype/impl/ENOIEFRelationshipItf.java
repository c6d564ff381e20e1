package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;

/**
 * Interface for the relationship objects to be implemented.
 * This interface has the functions which the relationship objects have to implement for checkin.
 * 
 */
public interface ENOIEFRelationshipItf {

	/**
	 * creates relationships between all individual instances / dependencies.
	 * like Parent-child and impacts.
	 * 
	 * @param context
	 *            IEF Context
	 * @param allParamObjectsInfo
	 *            All side Rel's Dependency Map
	 * @param productStructure
	 * @param checkinCriteria
	 * @throws Exception
	 *             in case of exceptions
	 */
	void createRelationshipsBulk(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> allParamObjectsInfo, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception;

	/**
	 * Creates the relationships between CAD Model Like Relationship and Instance, each of the Whereused Top don't have
	 * parent Object. Has to be updated for all
	 * 
	 * @param context
	 * @param allObjectsWithRelationshipInfo
	 * @param productStructure
	 * @param oldCompleteProductStructure
	 * @param checkinCriteria
	 * @throws Exception
	 */
	void updateStructureBulk(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> allObjectsWithRelationshipInfo, ENOIEFProductStructureItf productStructure, ENOIEFProductStructureItf oldCompleteProductStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception;

	/**
	 * Updates the Relationships for Rel_CAD_CADModel_Like and Rel_CAD_Document_Like
	 * 1) If Same Type : update the relationship, 
	 * 
	 * 2) If different Type 
	 *    - earlier was CADDocument then create a new RefInstanceOf and
	 *    connect it using Rel_CAD_CADModel_Like relation rep and delete the old RefInstanceOf collaboration
	 *  - earlier was CADModel
	 *   	- 3dxc created relation : Delete the relation thats created 
	 *   	- Rel_CAD_Document_Like thats created : create a new document COllaboration and add RefInstanceOf , Transfer Old value of Refintanceof to Collaborations and delete the Old RefInstanceOf
	 *   	- CADModel exists...in the initial step (REferencedObject hadled....)
	 * 
	 * @param context
	 * @param allObjectsWithRelationshipInfo
	 * @param productStructure
	 * @throws Exception
	 */
	void createUpdate3DEXPRelationships(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> allObjectsWithRelationshipInfo, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception;

	/**
	 * updates the relationships for other CAD Nodes....
	 * @param context
	 * @param allObjectsWithRelationshipInfo
	 * @param productStructure
	 * @throws Exception
	 */
	void createUpdateLinksForOtherXCADNode(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> allObjectsWithRelationshipInfo, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception;
	
	/**
	 * Creates or updates the links to BPS documents.
	 */
	void createOrUpdateLinksToBPSDocument(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> allObjectsWithRelationshipInfo, ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf checkinCriteria) throws Exception;

}
