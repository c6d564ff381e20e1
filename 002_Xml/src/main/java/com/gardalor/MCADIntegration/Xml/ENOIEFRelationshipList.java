/*
 * Builds a relationshiplist XML node from every relationship of a product structure. The
 * constructor takes the relationship list once. getXml first sorts that list by numeric tree order
 * and renumbers it, then turns each relationship into a relationship node via
 * createRelationshipNode. That method fills the node's attributes and then appends UI-evaluation
 * attributes, a nonmappedattributes block and the mapped user attributes, in that order.
 * Renumbering writes new tree orders onto the relationships through setTreeOrder, so getXml
 * changes the objects it reports on.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ENOIEFRelationshipList is Java beans for <relationshiplist>
 *
 */
public class ENOIEFRelationshipList  {

    List<ENOIEFRelItf> relList = null;

    /**
     * Constructor for ENOIEFRelationshipList
     * @param productStructure
     * @throws MCADServerException
     */
    public ENOIEFRelationshipList(ENOIEFProductStructureItf productStructure) throws MCADServerException {

            // A null product structure is reported through createManagedException with the
            // NullOrInvalidParameter key, before getAllRelationships is called on it.
            if(null == productStructure) {

                MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.NullOrInvalidParameter",
                        " 'productStructure' ", new NullPointerException());
            }

            relList = productStructure.getAllRelationships();
    }

    /**
     *  getXml : return the XML Node for ENOIEFRelationshipList
     *  @return IEFXmlNodeImpl
     *  @exception MCADServerException
     */
    public IEFXmlNodeImpl getXml() throws MCADServerException {

                IEFXmlNodeImpl relNode = null;

                try {

                    relNode = new IEFXmlNodeImpl(1);
                    relNode.setName("relationshiplist");
                    //We must assign the treeorder to each relationship.
                    updateTreeOrder(this.relList);
                    
                    // Runs after updateTreeOrder, so nodes are appended in renumbered order and
                    // each one's treeorder attribute matches its 1-based position.
                    for (ENOIEFRelItf newRel : this.relList ) {
                         relNode.addNode(createRelationshipNode( newRel));
                    }

                } catch ( MCADServerException e ) {
                    // Managed exceptions from the helpers pass through unchanged. Any other
                    // failure goes to createManagedException with the
                    // CreationOfRelationshipsListFailed key, for example a NumberFormatException
                    // from a non-numeric tree order or a NullPointerException from a null
                    // Hashtable value.
                    throw e;
                } catch( Exception e ) {
                    MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreationOfRelationshipsListFailed", null, e);
                }
                return relNode;
    }
    
    /*
     * Update The Tree OrderId
     */
    private void updateTreeOrder(List<ENOIEFRelItf> relList) {
    	// Orders relationships by the numeric value of their tree order strings; null or blank
    	// values count as 0.0, so they sort ahead of any positive order. Collections.sort is
    	// stable, so equal values keep their previous list order.
    	Collections.sort(relList, new Comparator<ENOIEFRelItf>(){
            @Override
            public int compare(ENOIEFRelItf arg1, ENOIEFRelItf arg2) {
            	String treeOrder1 = null;
            	String treeOrder2 = null;
            	treeOrder1 = arg1.getTreeOrder();
            	treeOrder2 = arg2.getTreeOrder();
            	
            	Double _treeOrder1 = 0.0;
            	Double _treeOrder2 = 0.0;
            	// Only null and whitespace-only strings fall back to 0.0; any other text goes to
            	// parseDouble, which throws NumberFormatException on non-numeric input.
            	if(treeOrder1 != null && treeOrder1.trim().length() > 0)
            		_treeOrder1 = Double.parseDouble(treeOrder1);

            	if(treeOrder2 != null && treeOrder2.trim().length() > 0 )
            		_treeOrder2 = Double.parseDouble(treeOrder2);

            	return Double.compare(_treeOrder1, _treeOrder2);
            }});
    	
    	// Replaces the possibly fractional or gapped orders with consecutive integers from 1.
    	// Example: orders "2.5", "", "1" parse as 2.5, 0.0, 1.0, sort to "", "1", "2.5" and are
    	// rewritten as "1", "2", "3".
    	int pos = 1;
    	for(ENOIEFRelItf rel : relList){
    		rel.setTreeOrder(String.valueOf(pos++));
    	}
    }

    /*
     * Creates relationship Node from the information in ENOIEFRelItf
     */

    private IEFXmlNodeImpl createRelationshipNode(ENOIEFRelItf relationship) throws Exception {

        // Hashtable rejects null values, so each getter put here without a guard must return
        // non-null, or a NullPointerException reaches getXml.
        IEFXmlNodeImpl relNode = new IEFXmlNodeImpl(1);
        relNode.setName("relationship");

        Hashtable relAttrTable = new Hashtable(2, 1.0f);
        relAttrTable.put("rid", relationship.getRId());
        relAttrTable.put("topnode", relationship.getTopNode());
        relAttrTable.put("cadrelationship", relationship.getCADRelationshipName());
        // The selected attribute appears only as "false" on unselected relationships; a selected
        // relationship carries no selected attribute at all.
        boolean selected = relationship.getbSelected();
        if(!selected) {
            relAttrTable.put("selected", String.valueOf(selected));
        }

        String parentInstanceName = relationship.getParentInstanceName();
        if(parentInstanceName != null && !parentInstanceName.equals("")) {
            relAttrTable.put("parentinstancename", parentInstanceName);
        }

        // Exactly one of reluuid and mxid is written: reluuid when it is non-empty, otherwise the
        // bus id under mxid. The bus id is also written under phid in both cases.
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
        relAttrTable.put("modificationstatus", relationship.getRelModStatus());
        String relParentId = relationship.getRelParentId();
        if(null != relParentId && !relParentId.equals(""))
            relAttrTable.put("parentid", relParentId);

        relAttrTable.put("childdocid", relationship.getChilddocid());

        String _treeOrder = relationship.getTreeOrder();
        if( _treeOrder != null && !(_treeOrder.equals("")) ) {
        	relAttrTable.put("treeorder", _treeOrder);
        }

        relAttrTable.put("ceStamp", relationship.getCEStampFromObject());

        // Attributes are set before any child is added.
        relNode.setAttributes(relAttrTable);

        updateNodeForUIEvaluation(relNode, relationship);
        updateNodeWithNonMappedAttribute(relNode, relationship);
        updateNodeWithUserAttributes(relNode, relationship);

        return relNode;
    }

    /**
     * Adds the balloon number non mapped attribute of the relationship
     * under the nonmappedattributes node
     *
     * @param relNode
     * @param rel
     */
    private void updateNodeWithNonMappedAttribute(IEFXmlNodeImpl relNode,
            ENOIEFRelItf rel) {

        // Look for non mapped attributes
        IEFXmlNode nmAttrNode = relNode
                .getChildByName("nonmappedattributes");
        // The nonmappedattributes child is added even when nothing will go into it, so every
        // relationship node carries this element, possibly empty.
        if (nmAttrNode == null) {
            nmAttrNode = new IEFXmlNodeImpl(1);
            nmAttrNode.setName("nonmappedattributes");
            relNode.addNode(nmAttrNode);
        }

        HashMap attrList = rel.getNonMappedAttributes();

        // Only the balloonnumber entry is copied and other non-mapped attributes are ignored; its
        // value must be a String or the cast fails.
        if (null != attrList && !attrList.isEmpty()) {
            if (attrList.containsKey("balloonnumber")) {
                String name = "balloonnumber";
                String value = (String) attrList.get(name);
                createNonMappedRelNode(name, value, nmAttrNode);
            }
        }
    }
    /**
     * Creates attribute node for a specified attribute name and value
     *
     * @param name
     *            Name for attribute you want to create
     * @param value
     *            Value for attribute
     * @param relAttrNode
     */
    private void createNonMappedRelNode(String name, String value,
            IEFXmlNode relAttrNode) {
        // Unlike the UI and user attribute elements, this attribute element carries no type
        // attribute.
        IEFXmlNodeImpl attr = new IEFXmlNodeImpl(1);
        attr.setName("attribute");

        IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
        nameNode.setName("name");
        nameNode.setContent(name);

        IEFXmlNode valueNode = new IEFXmlNodeImpl(8);
        valueNode.setName("value");
        valueNode.setContent(value);

        attr.addNode(nameNode);
        attr.addNode(valueNode);

        relAttrNode.addNode(attr);
    }

    /*
     * Adds the transform, physical id and component id attributes used for UI evaluation
     */
    private void updateNodeForUIEvaluation(IEFXmlNode relNode, ENOIEFRelItf rel  ) throws Exception {

        // relativeXform is written twice, under relativeXform and newtransform, and physicalid
        // repeats the bus id used for phid. Hashtable has no defined iteration order, so these
        // four attribute children may appear in any order.
        Hashtable attributeSet = new Hashtable();
        attributeSet.put("relativeXform", rel.getRelativeXform());
        attributeSet.put("newtransform", rel.getRelativeXform());
        attributeSet.put("physicalid", rel.getBusId());
        attributeSet.put("componentID", rel.getComponentId());

        if (attributeSet != null) {

            for (Iterator iter = attributeSet.keySet().iterator(); iter
                    .hasNext();) {

                String name = (String) iter.next();
                String value = (String) attributeSet.get(name);

                IEFXmlNode attr = new IEFXmlNodeImpl( 1 );
                attr.setName( "attribute" );
                attr.setAttributeValue( "type", "string" );
                {
				     	IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
				        nameNode.setName("name");
				        nameNode.setContent(name);
				
				        IEFXmlNode valNode = new IEFXmlNodeImpl(8);
				        valNode.setName("value");
				        valNode.setContent(value);
				
				        attr.addNode(nameNode);
				        attr.addNode(valNode);
                }

                relNode.addNode( attr );

            }
        }
    }

    /*
     * Adds an attribute node for each entry of the Mx to CAD relationship attribute mapping
     */
    private void updateNodeWithUserAttributes(IEFXmlNode relNode,
    		ENOIEFRelItf rel  ) {

    	// Each entry becomes an attribute element typed string with name and value children,
    	// appended after the nonmappedattributes block. The mapping must be non-null, and its keys
    	// and values must be Strings.
    	Map attributeNameValuePairs = rel.getMxToCADRelAttrMapping();
    	for(Iterator iter= attributeNameValuePairs.keySet().iterator(); iter.hasNext();)
		    {
		     	String attrName = (String)iter.next();
                String attrValue = (String)attributeNameValuePairs.get(attrName);
                
                IEFXmlNode attr = new IEFXmlNodeImpl( 1 );
                attr.setName( "attribute" );
                attr.setAttributeValue( "type", "string" );
                
                IEFXmlNode nameNode = new IEFXmlNodeImpl(1);
			   nameNode.setName("name");
			   nameNode.setContent(attrName);
			
			  IEFXmlNode valNode = new IEFXmlNodeImpl(8);
			  valNode.setName("value");
			  valNode.setContent(attrValue);
			
			  attr.addNode(nameNode);
			  attr.addNode(valNode);
                
			  relNode.addNode( attr );		     	
		}
    }

}
