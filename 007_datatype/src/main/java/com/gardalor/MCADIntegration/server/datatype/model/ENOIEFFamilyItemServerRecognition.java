/*
 * Recognizes family items on the server in three ordered steps that share this object's maps.
 * listUnrecognizedNodes groups family-item nodes under their aggregator when the aggregator's cvid
 * is among the decoded objects. computeAllNodes then asks the existing-object service, per
 * aggregator, for the family's items that are not already among the given nodes.
 * updateUnrecognizedNodes matches each grouped node to a fetched item by UUID, moves it to the
 * recognized list and refreshes its stored data. The maps from setAttributes and
 * setAccessAttributes are passed on during that last step, so they should be set before it runs.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFFamilyItemServerRecognition implements ENOIEFServerRecognitionItf {

	/**
	 * Maps each aggregator node to the family-item nodes of this operation that still need
	 * recognition. listUnrecognizedNodes fills it.
	 */
	private Map<ENOIEFObjectItf, Set<ENOIEFObjectItf>> familyUnrecognizedItemsNodesLstMap = new HashMap<ENOIEFObjectItf, Set<ENOIEFObjectItf>>();
	/**
	 * Maps each aggregator node to family items fetched from the database. Matched entries are
	 * removed, so each fetched item is consumed by at most one node.
	 */
	private Map<ENOIEFObjectItf, Set<ENOIEFObjectItf>> familyAdditionalItemsNodesLstMap = new HashMap<ENOIEFObjectItf, Set<ENOIEFObjectItf>>();
	private Map<String, Map<String, Map<String, Object>>> attrNameValueMap = null;
	private Map<String, Map<String, String>> idAccessInfoMap = null;
	
	
	// Fills the data for family item node all unrecognzied nodes
	@Override
	public void listUnrecognizedNodes(List<ENOIEFObjectItf> unrecognizedNodes,List<ENOIEFObjectItf> nodes, List<ENOIEFObjectItf> decodedObjects) throws Exception {
		
		try{
			// Holding the decoded objects' cvids in a set makes each aggregator check a hash
			// lookup instead of a list scan.
			Set<String> decObjsPhyIds = getPhidFrmDecObj(decodedObjects);
			for(ENOIEFObjectItf node : nodes){
				if(node.getClassification().contains("TYPE_FAMILY_ITEM_LIKE")){
					ENOIEFObjectItf aggregatorNode = node.getAggregatorNode();
					// Items with no aggregator, or whose aggregator was not decoded, stay out of
					// the map and so cannot be recognized by this class.
					if(null != aggregatorNode && decObjsPhyIds.contains(aggregatorNode.getCvid())){
						Set<ENOIEFObjectItf> childList = familyUnrecognizedItemsNodesLstMap.get(aggregatorNode);
						if(null == childList){
							Set<ENOIEFObjectItf> fListNodes = new HashSet<ENOIEFObjectItf>();
							fListNodes.add(node);
							familyUnrecognizedItemsNodesLstMap.put(aggregatorNode, fListNodes);
						}else{
							childList.add(node);
						}
					}
				}
			}
		}
		catch (Exception excp) {
			ENOIEFLogger.logError(excp.getMessage(),excp);
			throw excp;
	    }
	}

	@Override
	public void computeAllNodes(IEFXContext context, MCADIntegrationSessionData data, List<ENOIEFObjectItf> nodes) throws Exception {
		try{
			Set<ENOIEFObjectItf> aggregators = familyUnrecognizedItemsNodesLstMap.keySet();
			if(null != aggregators  && !aggregators.isEmpty()){
				ENOIEFExistingObjectItf eoInst = ENOIEFAppSerFactory.getENOIEFExistingObject();
				
				for(ENOIEFObjectItf aggregator : aggregators){
					Set<ENOIEFObjectItf> fAllListNodes = null;	
					fAllListNodes = eoInst.getFamilyAllItemWithOutExistingItems(context, aggregator, nodes);
					// Aggregators for which the service returns null or an empty set get no entry
					// here, so their grouped items find no match in the update step.
					if(null != fAllListNodes && !fAllListNodes.isEmpty()){
						familyAdditionalItemsNodesLstMap.put(aggregator,fAllListNodes);
					}
				}
			}
		}
		catch (Exception excp) {
			ENOIEFLogger.logError(excp.getMessage(),excp);
			throw excp;
	    }
	}

	// Fills and updates the data for Family Items
	@Override
	public void updateUnrecognizedNodes(MCADIntegrationSessionData data, List<ENOIEFObjectItf> unrecognizedNodes,List<ENOIEFProcessUpdatedNodesItf> updaters, List<ENOIEFObjectItf> recognizedNodes) throws Exception {
		try
		{
			Set<ENOIEFObjectItf> aggregators = familyUnrecognizedItemsNodesLstMap.keySet();
			if(null != aggregators && !aggregators.isEmpty()){
				ENOIEFExistingObjectItf eoInst = ENOIEFAppSerFactory.getENOIEFExistingObject();
				for(ENOIEFObjectItf aggregator : aggregators){
					Set<ENOIEFObjectItf> unrecNodesList = familyUnrecognizedItemsNodesLstMap.get(aggregator);
					
					// Each node's own UUID is compared with each fetched item's database UUID. For
					// example, a node with UUID U1 and a fetched item whose DB UUID is U1 match,
					// so the node takes that item's cvid.
					for(ENOIEFObjectItf unrecNode : unrecNodesList){
						String unrecNodeUuid = unrecNode.getUuid();
						Set<ENOIEFObjectItf> fAllItems = familyAdditionalItemsNodesLstMap.get(aggregator);
						if(null != fAllItems && !fAllItems.isEmpty()){
							Iterator<ENOIEFObjectItf> iterator = fAllItems.iterator();
							while(iterator.hasNext()){	
								ENOIEFObjectItf fItemNode = iterator.next();
								String fItemUuid = fItemNode.getUuidFromDB();
								if(unrecNodeUuid.equals(fItemUuid)) {
									unrecognizedNodes.remove(unrecNode);
									recognizedNodes.add(unrecNode);
									unrecNode.setCvid(fItemNode.getCvid());
									unrecNode.setIdentifiedByServerRecognition("true");
									// A modified node gets the local status MODIFIED and any other
									// node gets EXISTS; the server status is EXISTS in both cases.
									if(("true").equalsIgnoreCase(unrecNode.isModified())){
										unrecNode.setStatus("MODIFIED");
										unrecNode.setServerStatus("EXISTS");
									}else{
										unrecNode.setStatus("EXISTS");
										unrecNode.setServerStatus("EXISTS");
									}
									
									// A one-element list makes each updater and service call act
									// only on the node just recognized.
									List<ENOIEFObjectItf> recNodesLst = new ArrayList<ENOIEFObjectItf>();
									recNodesLst.add(unrecNode);
									for(ENOIEFProcessUpdatedNodesItf updaterItf : updaters){
										updaterItf.updateAllAttributes(eoInst, attrNameValueMap, recNodesLst);
									}
									eoInst.updateAccessAttributes(recNodesLst, idAccessInfoMap);
									eoInst.updateRevisionInformation(recNodesLst, attrNameValueMap);
									eoInst.setIsUpdatedAttribute(recNodesLst);
									// Removing the matched item through the iterator stops another
									// node with the same UUID from claiming it, and break ends the
									// search for this node.
									iterator.remove();
									break;
								}	
							}//while end
						}//if fAllItems != null
					}//for end
				}//aggregators for end
			} // if agr != null
		} catch(Exception excp) { 
			ENOIEFLogger.logError(excp.getMessage(),excp); 
			throw excp; 
		}
	}

	@Override
	public Set<ENOIEFObjectItf> getAllNodesFromDB() {
		// Merges the fetched family items still held in the map into one set across all
		// aggregators. After the update step, matched items have been removed, and the result is
		// empty when computeAllNodes stored nothing.
		Set<ENOIEFObjectItf> aggregators = familyAdditionalItemsNodesLstMap.keySet();
		Set<ENOIEFObjectItf> fAllNodesList = new HashSet<ENOIEFObjectItf>();
		if(null != aggregators && !aggregators.isEmpty()){
			for(ENOIEFObjectItf aggregator : aggregators){
				Set<ENOIEFObjectItf> fAllNodes = familyAdditionalItemsNodesLstMap.get(aggregator);
				if(null != fAllNodes && !fAllNodes.isEmpty()){
					fAllNodesList.addAll(fAllNodes);
				}
			}
		}
		return fAllNodesList;
	}

	private Set<String> getPhidFrmDecObj(List<ENOIEFObjectItf> decodedObjects) {
		Set<String> phyIdList = new HashSet<String>();
		for(ENOIEFObjectItf node : decodedObjects){
			phyIdList.add(node.getCvid());
		}
		return phyIdList;
	}

	@Override
	public void setAttributes(Map<String, Map<String, Map<String, Object>>> attrNameValueMap) {
		this.attrNameValueMap = attrNameValueMap;
	}

	@Override
	public void setAccessAttributes(Map<String, Map<String, String>> idAccessInfoMap) {
		this.idAccessInfoMap = idAccessInfoMap;
	}

}
