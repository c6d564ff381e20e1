/*
 * Builds new lists of server-recognition strategies and changed-node handlers on each call, so
 * callers never share instances. Recognition can be turned off per integration through the
 * session's LRD-disabled list, except for calls flagged as coming from EXIP. Both public methods
 * are synchronized on the class.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.server.datatype.model.ENOEIEFParentChildServerRecognition;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFCEStampSupportedNodes;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFFamilyItemServerRecognition;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFMacroCEStampSupportedNodes;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFProcessUpdatedNodesItf;
import com.gardalor.MCADIntegration.server.datatype.model.ENOIEFServerRecognitionItf;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.ArrayList;
import java.util.List;

public class ENOIEFServerRecognitionFactory {

	/**
	 * Returns family-item recognition followed by parent-child recognition. When LRD is disabled
	 * for this integration, it returns an empty list instead.
	 */
	public static synchronized List<ENOIEFServerRecognitionItf> getRecognitionClassList(MCADIntegrationSessionData mIntSessionData,String intName,Boolean fromEXIP) {
		List<ENOIEFServerRecognitionItf> lstRecognition = new ArrayList<ENOIEFServerRecognitionItf>();
		if (!isLRDDisabledForIntegration(mIntSessionData, intName, fromEXIP)) {
			ENOIEFFamilyItemServerRecognition abstractIEFRelationshipTypes = new ENOIEFFamilyItemServerRecognition();
			ENOEIEFParentChildServerRecognition parentChildServerRecognition = new ENOEIEFParentChildServerRecognition();
			lstRecognition.add(abstractIEFRelationshipTypes);
			lstRecognition.add(parentChildServerRecognition);
		}
		return lstRecognition;
	}

	/**
	 * Any exception while reading the list, including unboxing a null fromEXIP, is printed and
	 * leaves the result false, so recognition stays enabled.
	 */
	private static boolean isLRDDisabledForIntegration(MCADIntegrationSessionData mIntSessionData,
			String IntegName, Boolean fromEXIP) {
		boolean isLRDDisabled = false;
		try
		{
			// EXIP calls skip the lookup and are never disabled.
			if (!fromEXIP) {
				List<String> IntegList = mIntSessionData.getLrdDisabledForInteg();
				// The integration name must match an entry in the session's list exactly, as
				// List.contains uses equals.
				if (IntegList.contains(IntegName)) {
					isLRDDisabled = true;
				}
			}
		}catch(Exception e)
		{
			System.out.println("Error in reading key mcadIntegration.server.LRDDisabledForIntegrations in ief.properties file");
			e.printStackTrace();
		}

		return isLRDDisabled;
	}

	/**
	 * Always returns two handlers, CE-stamp nodes and then macro CE-stamp nodes, and callers run
	 * them in this order.
	 */
	public static synchronized List<ENOIEFProcessUpdatedNodesItf> getProcessedNodesClassList() {
		
		List<ENOIEFProcessUpdatedNodesItf> lstProcessedNodes = new ArrayList<ENOIEFProcessUpdatedNodesItf>();

		ENOIEFCEStampSupportedNodes ENOIEFCEStampSupportedNodes = new ENOIEFCEStampSupportedNodes();
		ENOIEFMacroCEStampSupportedNodes enoiefMacroCEStampSupportedNodes = new ENOIEFMacroCEStampSupportedNodes();
		lstProcessedNodes.add(ENOIEFCEStampSupportedNodes);
		lstProcessedNodes.add(enoiefMacroCEStampSupportedNodes);

		return lstProcessedNodes;
	}
}
