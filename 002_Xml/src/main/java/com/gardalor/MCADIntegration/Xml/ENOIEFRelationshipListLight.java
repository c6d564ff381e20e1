/*
 * Builds a reduced relationshiplist XML node for a product structure, with one relationship
 * element per relationship in the list's existing order. Each element carries only identifying and
 * structural attributes. Unlike ENOIEFRelationshipList, it does no sorting or renumbering of tree
 * orders and adds no child attribute nodes, so the relationships themselves are left unchanged.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;
import java.util.List;

/**
 * ENOIEFRelationshipListLight is lightweight Java beans for <relationshiplist>
 *
 */
public class ENOIEFRelationshipListLight  {

	List<ENOIEFRelItf> relList = null;

    /**
     * Constructor for ENOIEFRelationshipListLight
     * @param productStructure
     * @throws MCADServerException
     */
	public ENOIEFRelationshipListLight(ENOIEFProductStructureItf productStructure) throws MCADServerException {

			if(null == productStructure) {

				MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.NullOrInvalidParameter",
						" 'productStructure' ", new NullPointerException());
			}

			relList = productStructure.getAllRelationships();
	}

    /**
     *  getXml : return the XML Node for ENOIEFRelationshipListLight
     *  @return IEFXmlNodeImpl
     *  @exception MCADServerException
     */
	public IEFXmlNodeImpl getXml() throws MCADServerException {

				IEFXmlNodeImpl relNode = null;

				try {

					relNode = new IEFXmlNodeImpl(1);
					relNode.setName("relationshiplist");

					// Nodes follow the order returned by getAllRelationships at construction time.
					for (ENOIEFRelItf newRel : this.relList ) {
						 relNode.addNode(createRelationshipNode( newRel));
					}

				} catch ( MCADServerException e ) {
					// Managed exceptions pass through. Other failures, such as a
					// NullPointerException from a null attribute value, go to
					// createManagedException with the CreationOfRelationshipsListFailed key.
					throw e;
				} catch( Exception e ) {
					MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreationOfRelationshipsListFailed", null, e);
				}
				return relNode;
	}

    /*
     * Creates relationship Node from the information in ENOIEFRelItf
     */

	private IEFXmlNodeImpl createRelationshipNode(ENOIEFRelItf relationship) throws MCADServerException {

		IEFXmlNodeImpl relNode = new IEFXmlNodeImpl(1);
		relNode.setName("relationship");

		// Compared with the full list, this omits selected, modificationstatus, parentid and
		// treeorder. Hashtable refuses null values, so rid, topnode, cadrelationship, childdocid,
		// ceStamp and the bus id must be non-null.
		Hashtable relAttrTable = new Hashtable(2, 1.0f);
		relAttrTable.put("rid", relationship.getRId());
		relAttrTable.put("topnode", relationship.getTopNode());
		relAttrTable.put("cadrelationship", relationship.getCADRelationshipName());

		String parentInstanceName = relationship.getParentInstanceName();
		if(parentInstanceName != null && !parentInstanceName.equals("")) {
			relAttrTable.put("parentinstancename", parentInstanceName);
		}

		// Writes reluuid when it is non-empty, else the bus id as mxid; phid always gets the bus
		// id.
		String reluuid = relationship.getReluuid();
		if(null == reluuid || "".equals(reluuid)) {
			relAttrTable.put("mxid", relationship.getBusId());
		}
		else {
			relAttrTable.put("reluuid", reluuid);
		}
		relAttrTable.put("phid", relationship.getBusId());

		String mustInStructure = relationship.getMustInStructure();
		if(mustInStructure != null && !mustInStructure.equals("")) {
			relAttrTable.put("mustinstructure", mustInStructure);
		}

		relAttrTable.put("childdocid", relationship.getChilddocid());
		relAttrTable.put("ceStamp", relationship.getCEStampFromObject());

		relNode.setAttributes(relAttrTable);

		return relNode;
	}
}
