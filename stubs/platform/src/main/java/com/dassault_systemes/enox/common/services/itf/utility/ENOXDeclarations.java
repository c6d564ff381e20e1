/* Stand-in for the host platform's ENOXDeclarations, written from this project's calls. */
package com.dassault_systemes.enox.common.services.itf.utility;

public final class ENOXDeclarations {

	public static final String PROFILING_END_TRANSACTION = "PROFILING_END_TRANSACTION";
	public static final String PROFILING_START_AUTH_TRANS = "PROFILING_START_AUTH_TRANS";
	public static final String PROFILING_START_NAV_TRANS = "PROFILING_START_NAV_TRANS";
	public static final String sAddClassificationExtraStamp = "AddClassificationExtraStamp";
	public static final String sCADIntegration = "CADIntegration";
	public static final String sCADOrigin = "CADOrigin";
	public static final String sCADTool = "CADTool";
	public static final String sCasAssertion = "CasAssertion";
	public static final String sCommonSpaceProject = "CommonSpaceProject";
	public static final String sENOPSUModelName = "ENOPSUModelName";
	public static final String sErrorFunctionalActionKey = "ErrorFunctionalActionKey";
	public static final String sErrorInternalParametersKey = "ErrorInternalParametersKey";
	public static final String sErrorMessageKey = "ErrorMessageKey";
	public static final String sErrorObjectIdOrPathIdsRelatedKey = "ErrorObjectIdOrPathIdsRelatedKey";
	public static final String sImportSource = "ImportSource";
	public static final String sImportTransaction = "ImportTransaction";
	public static final String sMaturityInWork = "MaturityInWork";
	public static final String sMaturityPrivate = "MaturityPrivate";
	public static final String sMaturityReleased = "MaturityReleased";
	public static final String sStableItemsId = "StableItemsId";
	public static final String sUpdateTransaction = "UpdateTransaction";
	public static final String sWorkUnderIdentifier = "WorkUnderIdentifier";

	private ENOXDeclarations() {
	}
}
