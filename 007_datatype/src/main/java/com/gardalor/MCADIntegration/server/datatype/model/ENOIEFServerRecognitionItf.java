/*
 * Declares how serialized nodes are split into recognized and non-recognized lists. The
 * non-recognized nodes are then passed, with the full node list, to a list of
 * ENOIEFProcessUpdatedNodesItf handlers. The map given to setAttributes has the same three-level
 * shape as the one those handlers' updateAllAttributes receives, so an implementation can hand it
 * straight through.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ENOIEFServerRecognitionItf
{

	public void listUnrecognizedNodes(List<ENOIEFObjectItf> seriaizedNodes, List<ENOIEFObjectItf> recognizedNodes, List<ENOIEFObjectItf> nonRecognizedNodes) throws Exception;

	public void computeAllNodes(IEFXContext p_context, MCADIntegrationSessionData p_sessionData, List<ENOIEFObjectItf> p_allNodes) throws Exception;

	public Set<ENOIEFObjectItf> getAllNodesFromDB();

	public void updateUnrecognizedNodes(MCADIntegrationSessionData sessionData, List<ENOIEFObjectItf> unrecognizedNodes, List<ENOIEFProcessUpdatedNodesItf> processUpdatedNodesItfList, List<ENOIEFObjectItf> allNodes) throws Exception;
	
	public void setAttributes(Map<String, Map<String, Map<String, Object>>> dbTimeStamps);
	public void setAccessAttributes(Map<String, Map<String, String>> dbAccessTimeStamps);

}
