/*
 * Contract for refreshing nodes from database state. One method updates CE stamps of allNodes
 * using an existing object and stamps collected from ancestors. The other applies a three-level
 * attribute map, string keys down to Object values, to those nodes.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFExistingObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;

public interface ENOIEFProcessUpdatedNodesItf{

	public void updateCEStampFromDB(IEFXContext context, ENOIEFExistingObjectItf existingObject, Map<String, List<String>> existingCeStampsFromAncestors,
			List<ENOIEFObjectItf> allNodes) throws Exception;

	public void updateAllAttributes(ENOIEFExistingObjectItf existingObject, Map<String, Map<String, Map<String, Object>>> attributes, List<ENOIEFObjectItf> allNodes) throws Exception;

}
