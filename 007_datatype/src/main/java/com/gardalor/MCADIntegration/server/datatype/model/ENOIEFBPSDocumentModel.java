/*
 * Flags composite-file BPS documents in a product structure as handled by their parent node.
 * update passes every object of the structure to updateSpecifiedObjects, which marks only nodes
 * classified TYPE_BPS_DOCUMENT_LIKE whose composite-file flag is true. validate does nothing.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;

import java.util.List;

public class ENOIEFBPSDocumentModel implements ENOIEFDataModelItf {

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
		
		ENOIEFLogger.logDebug("inside com.gardalor.MCADIntegration.server.datatype.model.ENOIEFBPSDocumentModel");
		for (ENOIEFObjectItf nodeObj : allObjects) {

			// BPS documents stored as composite files are handled by their parent
			if (nodeObj.getClassification().contains("TYPE_BPS_DOCUMENT_LIKE") && nodeObj.getIsCompositeFile()) {
				ENOIEFLogger.logDebug("Setting Bps document for cad id: "+nodeObj.getCadId());
				// Nodes that fail either test are left untouched, and this pass only ever sets the
				// mark, never clears it.
				nodeObj.setProcessedByParent();
			}
		}
	}
}
