/*
 * Picks out the nodes that support macro CE stamps and passes only those to the existing-object
 * service. The service either refreshes just the macro CE stamp from database values or updates
 * all attributes together with it. Both entry points use the same filter, and both log any failure
 * before rethrowing it.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.ENOIEFLRDVersionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ENOIEFMacroCEStampSupportedNodes implements ENOIEFProcessUpdatedNodesItf {

	@Override
	public void updateCEStampFromDB(IEFXContext context,ENOIEFExistingObjectItf existingObject, Map<String, List<String>> idValuesMap, List<ENOIEFObjectItf> objects) throws Exception {
		try {
			List<ENOIEFObjectItf> nodesToBeProcessed=getNodesWithMacroCEStamp(objects);

			// An empty selection skips the service call, so updateOnlyMacroCestamp never receives
			// an empty list.
			if (!nodesToBeProcessed.isEmpty()) {
				existingObject.updateOnlyMacroCestamp(context, idValuesMap, nodesToBeProcessed);
			}
		}catch(Exception exp){
			// Logging here does not swallow the error: the same exception is rethrown to the
			// caller.
			ENOIEFLogger.logError(exp.getMessage(), exp);
			throw exp;
		}
	}

	@Override
	public void updateAllAttributes(ENOIEFExistingObjectItf existingObject, Map<String, Map<String, Map<String, Object>>> attrNameValueMap, List<ENOIEFObjectItf> objects) throws Exception {
		try {
			List<ENOIEFObjectItf> nodesToBeProcessed=getNodesWithMacroCEStamp(objects);

			if (!nodesToBeProcessed.isEmpty()) {
				// Only the filtered nodes are written, so nodes without macro stamp support keep
				// whatever the other updaters set.
				existingObject.updateAttributesIncludingMacroCestamp(nodesToBeProcessed, attrNameValueMap);
			}
		}catch(Exception exp){
			ENOIEFLogger.logError(exp.getMessage(), exp);
			throw exp;
		}
	}

	/*
	 * Gives Back the nodes which are eligible to have macro CE stamp 
	 */
	private List<ENOIEFObjectItf> getNodesWithMacroCEStamp(List<ENOIEFObjectItf> objects) {
		// Input order is kept. A node qualifies when its own LRD feature list names
		// SupportForMacroCEStamp, or when that list is empty and the latest default-write LRD
		// version lists the feature.
		List<ENOIEFObjectItf> list=new ArrayList<ENOIEFObjectItf>();

		for (ENOIEFObjectItf node : objects) {

			//Nodes without an LRD feature list fall back to the features of the latest default LRD version.
			if(node.getFeatureListFromLRD().contains("SupportForMacroCEStamp") || (node.getFeatureListFromLRD().isEmpty() && ENOIEFLRDVersionUtil.getFeatureList(ENOIEFLRDVersionUtil.getLatestLRDVersionDefaultWrite(null)).contains("SupportForMacroCEStamp"))){
				list.add(node);
			}
		}
		return list;
	}
}
