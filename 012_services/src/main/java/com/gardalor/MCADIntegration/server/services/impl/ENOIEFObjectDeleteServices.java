/*
 * Deletes server objects by physical id through the PSU authoring adapter obtained in the
 * constructor. deleteObjects passes the id list straight to the adapter and treats errors recorded
 * on the context as failure. Any failure is wrapped under the delete-failed message key, together
 * with the messages collected from the context.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFObjectDeleteServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

public class ENOIEFObjectDeleteServices implements ENOIEFObjectDeleteServicesItf {

	private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;
	private static final String sVersionImpl = "v1";

	public ENOIEFObjectDeleteServices() throws Exception {
		psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
	}

	public void deleteObjects(IEFXContext context, List<String> phyIdList) throws Exception {
		try {

			ENOIEFLogger.logDebug("[ENOIEFObjectDeleteServices:deleteObjects] input to the deleteXCADObjects : " + phyIdList);
			//Delete the object
			psuObjectAuthoringAdapter.deleteXCADObjects(context.getPSUContext(), phyIdList);
			ENOIEFLogger.logDebug("[ENOIEFObjectDeleteServices:deleteObjects] return deleteXCADObjects :");
			// Errors recorded on the context become a plain Exception so that the catch below can
			// gather their messages.
			if (context.hasErrors()) {
				throw new Exception();
			}
		} catch (Exception ex) {
			List msgList = null;
			try {
				ex.printStackTrace();
				msgList = ENOIEFExceptionService.getErrorMessagesList(context, "cadid", null, null);
			} catch (Exception ex1) {
				// If message collection fails, only its stack trace is printed and msgList stays
				// null for the wrapped exception.
				ex1.printStackTrace();
			}
			ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.DeleteObjectsFailed", "mcadIntegration.Server.ErrorMessage.DeleteObjectsFailed",
					msgList, ex);
		}

	}
}
