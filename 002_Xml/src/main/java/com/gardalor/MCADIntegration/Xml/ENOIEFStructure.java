/*
 * Builds a structure element that mirrors the product structure as nested cadobject elements.
 * getXml walks each distinct request object and calls prepareStructure. That method writes a
 * cadobject for the object, then recurses depth-first through its child relationships, nesting
 * each child's cadobject under its parent and tagging it with the relationship id. One list of
 * visited relationship ids is shared across all roots in a call, so a relationship appears only
 * under the first root that reaches it.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * ENOIEFStructure is Java beans for <structure>
 *
 */
public class ENOIEFStructure {

	private ENOIEFProductStructureItf productStructure = null;

    /**
     * Constructor for ENOIEFStructure
     * @param productStructure
     */
	public ENOIEFStructure(ENOIEFProductStructureItf productStructure) {
		this.productStructure   = productStructure;
	}

    /**
     * getXml : Creates and returns the XML document for this structure
     * @return IEFXmlNodeImpl
     * @throws MCADServerException
     */
	public IEFXmlNodeImpl getXml() throws MCADServerException {

        IEFXmlNodeImpl structureNode = null;

        try {
            structureNode = new IEFXmlNodeImpl(1);
            structureNode.setName("structure");
            List requestObjList = productStructure.getRequestObjects();

            List visitedList = new ArrayList();
            List<String> visitedRelIdList = new ArrayList();

            // Duplicate request objects are skipped by equals. Top-level objects get a null
            // relationship id, so their cadobject has no relationship child.
            for(int count = 0; count < requestObjList.size(); count++) {
                // Each request object must be an ENOIEFObject, or the cast fails and the failure
                // lands in the catch.
                ENOIEFObject reqObject = (ENOIEFObject)requestObjList.get(count);
                if (visitedList.contains(reqObject))
                    continue;
                visitedList.add(reqObject);
                prepareStructure(structureNode, reqObject, null, visitedRelIdList);
            }
        }
        catch (Exception e) {
	      	// All exceptions, including MCADServerException, go to createManagedException with the
	      	// XMLPrepareStructureForCheckoutExResponseFailed key.
	      	MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.XMLPrepareStructureForCheckoutExResponseFailed",
			null, e );

        }
        return structureNode;
	}

    public void prepareStructure(IEFXmlNodeImpl structureNode, ENOIEFObjectItf eaObject, String relId, List<String> visitedRelIdList) {
                String cadId = eaObject.getCadId();
                Set childRelList = eaObject.getChildRelationshipList();
                IEFXmlNodeImpl cadObjNode = createStructureNode(relId, cadId, structureNode);
                Iterator iter = childRelList.iterator();
                while(iter.hasNext()) {
                    ENOIEFRelItf rel = (ENOIEFRelItf)iter.next();

                    String rid = rel.getRId();
                    // Each relationship is written only once
                    if (visitedRelIdList.contains(rid))
                        continue;
                    // Only relationship ids are tracked, not objects, so a child object reached
                    // through two distinct relationships is written twice, once under each parent.
                    visitedRelIdList.add(rid);
                    ENOIEFObjectItf childEaObject = rel.getToConnectObject();
                    prepareStructure(cadObjNode, childEaObject, rid, visitedRelIdList);
                }
    }
    /**
     * The new cadobject is appended to its parent and returned so that the recursive calls nest
     * its children inside it.
     */
    private IEFXmlNodeImpl createStructureNode(String relId, String cadId, IEFXmlNodeImpl structureNode) {
        IEFXmlNodeImpl cadObjNode = new IEFXmlNodeImpl(1);
        cadObjNode.setName("cadobject");
        cadObjNode.setAttributeValue("cadid", cadId);

        if(null != relId) {
            IEFXmlNodeImpl relNode = new IEFXmlNodeImpl(1);
            relNode.setName("relationship");
            relNode.setAttributeValue("rid", relId);
            cadObjNode.addNode(relNode);
        }
        structureNode.addNode(cadObjNode);
        return cadObjNode;
    }
}
