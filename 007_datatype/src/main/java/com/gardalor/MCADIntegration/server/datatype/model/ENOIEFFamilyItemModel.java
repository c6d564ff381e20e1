package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Links family items to their family node, both within the given objects and against families
 * already present in the structure.
 */
public class ENOIEFFamilyItemModel implements ENOIEFDataModelItf{

	@Override
	public void update(ENOIEFProductStructureItf productStructure) throws Exception {
		
			List<ENOIEFObjectItf> allObjects = productStructure.getAllObjects();
			updateSpecifiedObjects(productStructure, allObjects);

	}

	@Override
	public void validate(ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf globalConfig)
			throws Exception {
		
	}

	@Override
	public void updateSpecifiedObjects(ENOIEFProductStructureItf productStructure,
			List<ENOIEFObjectItf> allObjects) throws Exception {
		
		// Order matters here. An item that comes before its family is linked in the later branch,
		// and the family branch then replaces the family's aggregated list and adds the item
		// again.
		for(ENOIEFObjectItf nodeObj : allObjects){
			
			Set<String> nodeClassifications = nodeObj.getClassification();
			
			/*
			 * If nodes classification is Family type .
			 */
			if(nodeClassifications.contains("TYPE_FAMILY_LIKE")){
				
				String familyCadId = nodeObj.getCadId();
				
				/*
				 * find all the familyItem from the all objects whose aggregatorCadId equals to family Cad id and add them as aggregated node
				 */
				List<ENOIEFObjectItf> aggregatedNodes = new ArrayList<ENOIEFObjectItf>();
				for(ENOIEFObjectItf familyItemNode : allObjects){
					
					if(familyItemNode.getClassification().contains("TYPE_FAMILY_ITEM_LIKE") && familyItemNode.getAggregatorCadid().equalsIgnoreCase(familyCadId)){
						aggregatedNodes.add(familyItemNode);
						familyItemNode.setAggregatorNode(nodeObj);
						familyItemNode.setProcessedByParent();
					}
				}
				
				/*
				 * set all the aggregated node to the family node
				 */
				nodeObj.setAggregatedNodes(aggregatedNodes);
				
			}else if(nodeClassifications.contains("TYPE_FAMILY_ITEM_LIKE")){
				// Items already claimed by a family in this pass are skipped, which prevents them
				// from being appended twice.
				if(!nodeObj.isProcessedByParent()){
    				/*
    				 * to get all product Structure of existing node. if node is family item then find the family node with which its is associated and 
    				 * add them as aggregatedNodes(aggregatedNodes are family items) to family node.
    				 */
    				List<ENOIEFObjectItf>  existingNodes = productStructure.getAllObjectsExcept3DExp();
    				String aggregatorCadidFrmFamilyItem = nodeObj.getAggregatorCadid();
    				
    				// The family is looked up among all non-3DEXPERIENCE objects, not only
    				// allObjects. The item is appended to that family's existing aggregated list,
    				// so the list returned by getAggregatedNodes must be modifiable.
    				for(ENOIEFObjectItf existingNode : existingNodes){
    					
    					if(existingNode.getClassification().contains("TYPE_FAMILY_LIKE") && aggregatorCadidFrmFamilyItem.equalsIgnoreCase(existingNode.getCadId())){
    						List<ENOIEFObjectItf> existingAggrtedNodes = existingNode.getAggregatedNodes();
    						existingAggrtedNodes.add(nodeObj);
    						
    						existingNode.setAggregatedNodes(existingAggrtedNodes);
    						
    						/*
    						 * to add aggregator node.
    						 */
    						nodeObj.setAggregatorNode(existingNode);
    						nodeObj.setProcessedByParent();
    					}
    				}
				 }
			}
		}
	}
}
