/*
 * Links embedded components, virtual parts and representations to the aggregator nodes named in
 * their aggregator CAD id. For each such node it finds every object whose CAD id matches one of
 * the comma-separated ids, records that aggregator on the node and marks the node processed by
 * parent. Meanwhile it builds a list of embedded nodes for each aggregator, and only after the
 * scan does each aggregator receive its complete list.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFEmbeddedComponentModel implements ENOIEFDataModelItf {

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
    public void updateSpecifiedObjects(ENOIEFProductStructureItf productStructure, List<ENOIEFObjectItf> allObjects) {

		Map<ENOIEFObjectItf, List<ENOIEFObjectItf>> aggregatorNodeEmbeddedNodeMap = new HashMap<ENOIEFObjectItf, List<ENOIEFObjectItf>>();
		for (ENOIEFObjectItf nodeObj : allObjects) {

			Set<String> nodeClassifications = nodeObj.getClassification();
			if (nodeClassifications.contains("TYPE_EMBEDDED_COMPONENT_LIKE")
					|| nodeClassifications.contains("TYPE_VIRTUAL_PART_LIKE")
					|| nodeClassifications.contains("TYPE_REPRESENTATION_LIKE")) {

				// A value such as "A1,B2" yields the ids A1 and B2. Parts are not trimmed, so "
				// B2" would not match a CAD id of B2.
				List<String> aggregatorCadIdList = Arrays.asList(nodeObj.getAggregatorCadid().split(","));

				List<ENOIEFObjectItf> aggregatorNodeList = findObjectUsingCadid(allObjects, aggregatorCadIdList);
				// Nodes whose ids match nothing get no aggregator and keep their processed state
				// unchanged.
				if (aggregatorNodeList != null && !aggregatorNodeList.isEmpty()) {

					List<ENOIEFObjectItf> embeddedNodeList = null;
					for (ENOIEFObjectItf aggregatorNode : aggregatorNodeList) {
						if (aggregatorNodeEmbeddedNodeMap.containsKey(aggregatorNode)) {
							embeddedNodeList = aggregatorNodeEmbeddedNodeMap.get(aggregatorNode);
							embeddedNodeList.add(nodeObj);
							aggregatorNodeEmbeddedNodeMap.put(aggregatorNode, embeddedNodeList);
						} else {
							embeddedNodeList = new ArrayList<ENOIEFObjectItf>();
							embeddedNodeList.add(nodeObj);
							aggregatorNodeEmbeddedNodeMap.put(aggregatorNode, embeddedNodeList);
						}

	        			/*
						 * to add aggregator node.
						 */
						nodeObj.addAggregatorNode(aggregatorNode);

						nodeObj.setProcessedByParent();
					}
				}
			}
		}


		// Setting the lists after the scan hands each aggregator its full set of embedded nodes in
		// one call, including nodes found late in allObjects.
		for (Map.Entry<ENOIEFObjectItf, List<ENOIEFObjectItf>> entry : aggregatorNodeEmbeddedNodeMap.entrySet()) {
			entry.getKey().setAggregatedNodes(entry.getValue());
		}

	}

	/**
	 * Matching ignores case and tests every id for each object, so an object is added once per
	 * matching id; a repeated id in the list adds it twice.
	 */
	private List<ENOIEFObjectItf> findObjectUsingCadid(List<ENOIEFObjectItf> allObjects, List<String> cadIdList) {
		List<ENOIEFObjectItf> list = new ArrayList<ENOIEFObjectItf>();
		for (ENOIEFObjectItf nodeObj : allObjects) {

			String nodeObjCadId = nodeObj.getCadId();
			for (String cadId : cadIdList) {
				if (nodeObjCadId.equalsIgnoreCase(cadId)) {
					list.add(nodeObj);
				}
			}

		}
		return list;
	}

}
