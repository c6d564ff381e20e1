/*
 * Implements the server recognition callbacks for parent-child nodes without doing any work. Every
 * void method returns at once and leaves its lists and maps as they were passed in.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOEIEFParentChildServerRecognition implements ENOIEFServerRecognitionItf {

	@Override
	public void listUnrecognizedNodes(List<ENOIEFObjectItf> unrecognizedNodes,List<ENOIEFObjectItf> nodes, List<ENOIEFObjectItf> decodedObjects) throws Exception {
		
	}

	@Override
	public void computeAllNodes(IEFXContext context, MCADIntegrationSessionData data, List<ENOIEFObjectItf> nodes)throws Exception {
		
	}

	@Override
	public void updateUnrecognizedNodes(MCADIntegrationSessionData data, List<ENOIEFObjectItf> unrecognizedNodes,List<ENOIEFProcessUpdatedNodesItf> updaters, List<ENOIEFObjectItf> recognizedNodes) throws Exception {
		
	}

	@Override
	public Set<ENOIEFObjectItf> getAllNodesFromDB() {
		// Callers receive null here rather than an empty set, so a caller that merges or iterates
		// this result has to test for null first.
		return null;
	}

	@Override
	public void setAttributes(Map<String, Map<String, Map<String, Object>>> attrNameValueMap) {
		
	}

	@Override
	public void setAccessAttributes(Map<String, Map<String, String>> idAccessInfoMap) {
		
	}

}
