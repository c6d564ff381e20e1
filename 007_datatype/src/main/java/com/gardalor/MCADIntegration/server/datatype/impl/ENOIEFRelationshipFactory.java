/*
 * Hands out one relationship handler per supported relationship name, creating it on first request
 * and reusing it afterwards. The method is synchronized, so two threads cannot both build the same
 * instance. A cached handler keeps the context and global config of the call that created it.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

/**
 * Factory class for getting the implementation class instance for the relationship objects passed.
 *
 */
public class ENOIEFRelationshipFactory {

	/**
	 * Static caches, one per supported name, filled lazily by getRelClassImpl and kept for the
	 * life of the class.
	 */
	private static ENOIEFCadSubComponentLike cadSubComponentLikeInstance = null;
	private static ENOIEFAssemblyLike assemblyLikeInstance = null;
	private static ENOIEFGenericLike genericLikeInstance = null;

	public static synchronized ENOIEFRelationshipItf getRelClassImpl(IEFXContext context, ENOIEFGlobalConfigObjectItf globalConfigObject, String relName) throws Exception {
		ENOIEFRelationshipItf relInstance = null;
		switch (relName) {
		case "REL_GENERIC_LIKE":
			if(genericLikeInstance == null)
				genericLikeInstance = new ENOIEFGenericLike(context, globalConfigObject, relName);
			relInstance = genericLikeInstance;
			break;
		case "REL_CADMODEL_LIKE":
			if(cadSubComponentLikeInstance == null)
				cadSubComponentLikeInstance = new ENOIEFCadSubComponentLike(context, globalConfigObject, relName);
			relInstance = cadSubComponentLikeInstance;
			break;
		case "REL_CAD_DOCUMENT_LIKE":
			if(assemblyLikeInstance == null)
				assemblyLikeInstance = new ENOIEFAssemblyLike(context, globalConfigObject, relName);
			relInstance = assemblyLikeInstance;
			break;
		default:
			StringBuffer sb = new StringBuffer();
			// An unknown name goes to createManagedException with the name followed by " .";
			// relInstance stays null in this branch.
			sb.append(relName).append(" .");
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.RelationshipNotSupported",sb.toString(), null);
		}
		return relInstance;
	}

}
