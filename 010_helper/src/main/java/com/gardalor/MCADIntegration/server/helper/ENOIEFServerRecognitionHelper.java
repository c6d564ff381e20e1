/*
 * Runs a list of recognition strategies, supplied by the caller, over the request's nodes. This
 * finds child nodes the server does not recognize and gathers their parents' nodes from the
 * database. Each method loops over the strategies in list order, and the node lists passed in are
 * shared and filled by the strategies themselves.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFProcessUpdatedNodesItf;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFServerRecognitionItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ENOIEFServerRecognitionHelper {

	public void computeAllNodesOfParentForUnrecognizedChildNodes(final IEFXContext context, final MCADIntegrationSessionData integSessionData,final List<ENOIEFServerRecognitionItf> lstRecognitionClasses, final List<ENOIEFObjectItf> lstEnoiefObjects, final List<ENOIEFObjectItf> lstEnoiefObjectsUnrecognized, final List<ENOIEFObjectItf> lstEnoiefAllNodes) throws Exception{

		try {
			// For each strategy, unrecognized nodes are listed before all nodes are computed, so
			// computeAllNodes sees whatever listUnrecognizedNodes added to the shared lists.
			for (ENOIEFServerRecognitionItf enoiefServerRecognitionItf : lstRecognitionClasses) {
				enoiefServerRecognitionItf.listUnrecognizedNodes(lstEnoiefObjects, lstEnoiefObjectsUnrecognized, lstEnoiefAllNodes);
				enoiefServerRecognitionItf.computeAllNodes(context, integSessionData, lstEnoiefAllNodes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}		
	}

	/**
	 * Joins each strategy's database node set into one list. Null or empty sets are skipped, and a
	 * node returned by two strategies appears twice.
	 */
	public List<ENOIEFObjectItf> getAllNodesOfParentForUnrecognizedChildNodes(final List<ENOIEFServerRecognitionItf> lstRecognitionClasses) {
		List<ENOIEFObjectItf> lstNodes = new ArrayList<ENOIEFObjectItf>();

		for (ENOIEFServerRecognitionItf enoiefServerRecognitionItf : lstRecognitionClasses) {
			Set<ENOIEFObjectItf> objectItf = enoiefServerRecognitionItf.getAllNodesFromDB();			
			if(null != objectItf && !objectItf.isEmpty()){
				lstNodes.addAll(objectItf);
			}
		}
		return lstNodes;
	}

	public void updateUnrecognizedItemWithInfoFromDB(final List<ENOIEFServerRecognitionItf> lstRecognitionClasses, final MCADIntegrationSessionData integSessionData,final List<ENOIEFObjectItf> lstEnoiefObjectAll, final List<ENOIEFObjectItf> lstExistingNodes) throws Exception{
		
		// The handler list is fetched once and passed to every strategy, so all strategies work
		// with the same handler instances.
		List<ENOIEFProcessUpdatedNodesItf> enoiefProcessUpdatedNodesList =	ENOIEFServerRecognitionFactory.getProcessedNodesClassList();
		
		for (ENOIEFServerRecognitionItf enoiefServerRecognitionItf : lstRecognitionClasses) {
			enoiefServerRecognitionItf.updateUnrecognizedNodes(integSessionData, lstEnoiefObjectAll, enoiefProcessUpdatedNodesList, lstExistingNodes);
		}
	}
}
