/*
 * Marks each node of a product structure as a 3DEXPERIENCE object or not, judged only by whether
 * its classification set holds TYPE_3DEXPERIENCE_LIKE. update passes every object of the structure
 * to that pass, and validate does nothing.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;

import java.util.List;

public class ENOIEF3DExpDataModel implements ENOIEFDataModelItf {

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

		for (ENOIEFObjectItf nodeObj : allObjects) {

			// Both branches set the flag, so a node that has lost the tag since an earlier pass is
			// reset to false rather than keeping a stale true.
			if (nodeObj.getClassification().contains("TYPE_3DEXPERIENCE_LIKE")) {
				nodeObj.setIEF3DEXPERIENCEObject(true);
			} else {
				nodeObj.setIEF3DEXPERIENCEObject(false);
			}
		}
	}

}
