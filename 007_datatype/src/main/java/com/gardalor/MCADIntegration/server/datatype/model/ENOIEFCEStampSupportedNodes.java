/*
 * Picks out the nodes that support baseline CE stamps and hands only those to the existing-object
 * service. The service then either refreshes just the CE stamp from database values or updates all
 * attributes including the stamp. Both entry points share the same filter, and both log any
 * failure and then rethrow it.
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

public class ENOIEFCEStampSupportedNodes implements ENOIEFProcessUpdatedNodesItf {

	@Override
	public void updateCEStampFromDB(IEFXContext context,ENOIEFExistingObjectItf existingObject, Map<String, List<String>> idValuesMap, List<ENOIEFObjectItf> objects) throws Exception {
		try {
			List<ENOIEFObjectItf> nodesToBeProcessed=getNodesWithCEStamp(objects);

			// An empty selection skips the service call entirely, so updateOnlyCestamp is never
			// handed an empty list.
			if (!nodesToBeProcessed.isEmpty()) {
				existingObject.updateOnlyCestamp(context, idValuesMap, nodesToBeProcessed);
			}
		}catch(Exception exp){
			// The exception is logged and rethrown unchanged, so callers still see the original
			// failure and can abort their own step.
			ENOIEFLogger.logError(exp.getMessage(), exp);
			throw exp;
		}
	}

	@Override
	public void updateAllAttributes(ENOIEFExistingObjectItf existingObject, Map<String, Map<String, Map<String, Object>>> attrNameValueMap, List<ENOIEFObjectItf> objects) throws Exception {
		try {
			List<ENOIEFObjectItf> nodesToBeProcessed=getNodesWithCEStamp(objects);

			if (!nodesToBeProcessed.isEmpty()) {
				existingObject.updateAttributesIncludingCestamp(nodesToBeProcessed, attrNameValueMap);
			}
		}catch(Exception exp){
			ENOIEFLogger.logError(exp.getMessage(), exp);
			throw exp;
		}
	}

	/*
	 * Gives Back the nodes which are eligible to have CE stamp 
	 */
	private List<ENOIEFObjectItf> getNodesWithCEStamp(List<ENOIEFObjectItf> objects) {
		// Input order is kept. A node qualifies when its own LRD feature list names
		// SupportForBaseline, or when that list is empty and the latest default-write LRD
		// version's features name it.
		List<ENOIEFObjectItf> list=new ArrayList<ENOIEFObjectItf>();

		for (ENOIEFObjectItf node : objects) {

			//Nodes without an LRD feature list fall back to the features of the latest default LRD version.
			if(node.getFeatureListFromLRD().contains("SupportForBaseline") || (node.getFeatureListFromLRD().isEmpty() && ENOIEFLRDVersionUtil.getFeatureList(ENOIEFLRDVersionUtil.getLatestLRDVersionDefaultWrite(null)).contains("SupportForBaseline"))){
				list.add(node);
			}
		}
		return list;
	}
}
