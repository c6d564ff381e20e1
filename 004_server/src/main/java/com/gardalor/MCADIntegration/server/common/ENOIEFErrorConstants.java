/*
 * Holds fixed string identifiers for server errors as public static final constants, with no
 * methods or state. Names starting ERRCODE are error codes, and names starting ERRMSG are keys
 * under the mcadIntegration.Server.ErrorMessage prefix. Many ERRCODE fields are initialised from
 * their ERRMSG partner, so the code and the key are the same string. Every field is a compile-time
 * constant, so Java copies its value into each class that reads it, and a changed value only
 * reaches those classes once they are recompiled. ENOIEFServerException.createException takes a
 * messageKey described as a resource file key, which is the form the ERRMSG values have.
 */
package com.gardalor.MCADIntegration.server.common;

/**
 * Constants for Exception
 */
public class ENOIEFErrorConstants {

    // UPS Specific Error Codes

    public static final String ERRCODE_NO_MODIFY_ACCESS = "IEFNoModifyAccess";
    /**
     * Unlike the other codes in this group, this value has the full
     * mcadIntegration.Server.ErrorMessage key form, so the same string can serve as both code and
     * message key.
     */
    public static final String ERRCODE_EC_AS_ROOT_NODE = "mcadIntegration.Server.ErrorMessage.EmbeddedComponentFoundWithoutParent";

    /**
     * IEFObjectNotAccessible, ObjectNotAccessible and ObjectIsNotAccessible further down are three
     * distinct strings, so a check against one of them will not match errors raised with the
     * others.
     */
    public static final String ERRCODE_NO_ACCESSIBLE_OBJ = "IEFObjectNotAccessible";

    public static final String ERRCODE_NO_REVISE_ACCESS = "IEFNoReviseAccess";

    public static final String ERRCODE_NO_COPY_ACCESS = "IEFNoCopyAccess";

    // Common Library Exceptions

    public static final String ERRCODE_INVALID_REQUEST = "IEFInvalidRequest";

    /**
     * Holds only the last segment of ERRMSG_SET_GRAPHICALPROPERTIES_FAILED, not the full key, so
     * it is a different string from ERRCODE_SET_GRAPHICALPROPERTIES_FAILED.
     */
    public static final String ERRCODE_ERR_CREATE_OR_UPDATE_GP = "ErrorCreateOrUpdateGP";

    public static final String ERRCODE_ERR_DELETE_GP = "ErrorDeleteGP";

    public static final String ERRCODE_OVERWRITE_OBSOLETE = "IEFOverwriteObsoleteDesignNotAllowed";

    /**
     * Not equal to ERRCODE_SAVE_JOBCREATE_FAILED, which is the CreateJobFailed message key, so a
     * check against one of the two will not catch errors raised with the other.
     */
    public static final String ERRCODE_SAVE_JOBCREATE_FAIL = "IEFSaveJobCreateFailure";

    public static final String ERRCODE_NON_CAD_DATA_OPEN_NOTALLOWED = "IEFNonCADDataOpenNotAllowed";

    public static final String ERRCODE_NON_EXISTENT_3DEXP = "IEF3DEXPObjectDoesNotExist";

    public static final String ERRCODE_NON_EXISTENT_NODE = "IEFNodeDoesNotExist";

    /**
     * Same string as ERRCODE_GET_GRAPHICALPROPERTIES_FAILED, so comparing by value cannot tell
     * which of the two constants was used.
     */
    public static final String ERRCODE_GET_GRAPHICAL_PROPS = "IEFErrorGetGP";

    /**
     * Its message key is ERRMSG_ADD_ACCESS_TO_FOLDER, which is written out separately rather than
     * derived from this code; the key's last segment equals this value.
     */
    public static final String ERRCODE_ADD_ACCESS_TO_FOLDER = "ErrorAddAccessPrivilege";

    public static final String ERRCODE_DELETE_COMP_WITH_PARENT = "ErrorDeleteComponentWithParent";

    public static final String ERRCODE_GET_DOJOBSTATUS_FAIL = "IEFGetDOJobStatusFailure";

    /**
     * Paired with ERRMSG_FILTER_EXPAND_FAIL, whose key ends in FilterUnsupportedCombination rather
     * than repeating this code, so code and key cannot be derived from each other.
     */
    public static final String ERRCODE_FILTER_EXPAND_FAIL = "IEFOnlyFilterObjectsSupported";

    /**
     * These three protocol codes pair with the ERRMSG constants of the same names, whose values
     * are exactly these strings with the message prefix added in front.
     */
    public static final String ERRCODE_UNSUPPORTED_PROTOCOLVERSION = "IEFUnsupportedProtocolVersion";

    public static final String ERRCODE_INVALID_PROTOCOLVERSION = "IEFInvalidProtocolVersion";

    public static final String ERRCODE_UNSUPPORTED_PROTOCOL = "IEFUnsupportedProtocol";

    public static final String ERRCODE_RESTRICTED_DERIVEOUTPUT = "IEFTemplateRestrictedFormat";

    public static final String ERRCODE_OBJECT_NOTACCESSIBLE = "ObjectNotAccessible";

    public static final String ERRCODE_OBJECT_ISNOTACCESSIBLE = "ObjectIsNotAccessible";

    /**
     * Paired with ERRMSG_COMMONSPACE_NOTASSIGNED, and the next code with
     * ERRMSG_TARGETSPACE_NOTASSIGNED; each key is the code with the message prefix added.
     */
    public static final String ERRCODE_COMMONSPACE_NOTASSIGNED = "CommonSpaceNotAssigned";

    public static final String ERRCODE_TARGETSPACE_NOTASSIGNED = "TargetSpaceNotAssigned";

    public static final String ERRCODE_ERR_LOCKEDBY_OTHER_USER = "LockedByOtherUser";

    public static final String ERRCODE_ERR_WRONG_CA_ASSIGNED = "WrongCAAssigned";

    // *****************************************************
    // Error Codes and Messages

    // Save Command Errors
    public static final String ERRMSG_SAVE_COMMIT_FAILED   = "mcadIntegration.Server.ErrorMessage.SavingFilesFailed";
    /**
     * From here on most codes are initialised from their message key, so both are one string, and
     * editing the key also changes the code that callers compare against.
     */
    public static final String ERRCODE_SAVE_COMMIT_FAILED  = ERRMSG_SAVE_COMMIT_FAILED;
    public static final String ERRMSG_CREATE_HANDLER_FAILED   = "mcadIntegration.Server.ErrorMessage.CreatingCommandHandlerFailed";
    public static final String ERRCODE_CREATE_HANDLER_FAILED  = ERRMSG_CREATE_HANDLER_FAILED;
    public static final String ERRMSG_LOCKUNLOCK_FAILED = "mcadIntegration.Server.ErrorMessage.LockUnlockFailed";
    public static final String ERRCODE_LOCKUNLOCK_FAILED = ERRMSG_LOCKUNLOCK_FAILED;
    public static final String ERRMSG_UPDATEOBJECT_FAILED   = "mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed";
    public static final String ERRCODE_UPDATEOBJECT_FAILED  = ERRMSG_UPDATEOBJECT_FAILED;
    public static final String ERRMSG_CREATEOBJECT_FAILED   = "mcadIntegration.Server.ErrorMessage.CreateObjectsFailed";
    public static final String ERRCODE_CREATEOBJECT_FAILED  = ERRMSG_CREATEOBJECT_FAILED;
    public static final String ERRMSG_SAVE_GETTKT_FAILED   = "mcadIntegration.Server.ErrorMessage.GetCheckinTicketsFailed";
    public static final String ERRCODE_SAVE_GETTKT_FAILED  = ERRMSG_SAVE_GETTKT_FAILED;


    // Open Command Errors
    public static final String ERRMSG_OPEN_GETTKT_FAILED   = "mcadIntegration.Server.ErrorMessage.GetCheckoutTicketsFailed";
    public static final String ERRCODE_OPEN_GETTKT_FAILED  = ERRMSG_OPEN_GETTKT_FAILED;


    public static final String ERRMSG_OBJECT_NO_ACCESS = "mcadIntegration.Server.ErrorMessage.ObjectNoAccessRight";
    public static final String ERRCODE_OBJECT_NO_ACCESS  = ERRMSG_OBJECT_NO_ACCESS;

    public static final String ERRMSG_PREVIEW_GETTKT_FAILED   = "mcadIntegration.Server.ErrorMessage.GetPreviewTicketsFailed";
    public static final String ERRCODE_PREVIEW_GETTKT_FAILED  = ERRMSG_PREVIEW_GETTKT_FAILED;

    /**
     * Neither this key nor ERRMSG_UNEXPECTED has an ERRCODE constant derived from it in this
     * class.
     */
    public static final String ERRMSG_COMMONEXPECTION = "mcadIntegration.Server.ErrorMessage.CommandExecutionFailed";

    public static final String ERRMSG_UNEXPECTED = "mcadIntegration.Server.ErrorMessage.UnexpectedError";

    /**
     * A bare code with no ERRMSG key defined alongside it in this class.
     */
    public static final String ERRCODE_ERROR_SET_ATTR = "ErrorSetAttribute";

    // *****************************************************

    public static final String ERRMSG_SAVE_EXECUTION_FAILED   = "mcadIntegration.Server.ErrorMessage.IEFErrorWhileExecutingSave";
    /**
     * Breaks the pairing pattern: the code is the key's last segment without the prefix, so code
     * and key differ. ERRCODE_CUSTOMNEWREVISION_FAILED, ERRCODE_CUSTOMTARGET_STATE_FAILED and
     * ERRCODE_BOOKMARK_DELETED are split the same way.
     */
    public static final String ERRCODE_SAVE_EXECUTION_FAILED  = "IEFErrorWhileExecutingSave";
    public static final String ERRMSG_COPYOBJECT_FAILED   = "mcadIntegration.Server.ErrorMessage.CopyObjectsFailed";
    public static final String ERRCODE_COPYOBJECT_FAILED  = ERRMSG_COPYOBJECT_FAILED;
    public static final String ERRMSG_REVISEOBJECT_FAILED   = "mcadIntegration.Server.ErrorMessage.ReviseObjectsFailed";
    public static final String ERRCODE_REVISEOBJECT_FAILED  = ERRMSG_REVISEOBJECT_FAILED;
    public static final String ERRMSG_MUTATEOBJECT_FAILED   = "mcadIntegration.Server.ErrorMessage.MutateObjectsFailed";
    public static final String ERRCODE_MUTATEOBJECT_FAILED  = ERRMSG_MUTATEOBJECT_FAILED;
    public static final String ERRMSG_CREATEREL_FAILED   = "mcadIntegration.Server.ErrorMessage.CreateRelOrAddInstanceFailed";
    public static final String ERRCODE_CREATEREL_FAILED  = ERRMSG_CREATEREL_FAILED;
    public static final String ERRMSG_UPDATESTR_FAILED   = "mcadIntegration.Server.ErrorMessage.UpdateStructureFailed";
    public static final String ERRCODE_UPDATESTR_FAILED  = ERRMSG_UPDATESTR_FAILED;
    public static final String ERRMSG_CREATEBRANCHOBJECT_FAILED   = "mcadIntegration.Server.ErrorMessage.CreateBranchObjectsFailed";
    public static final String ERRCODE_CREATEBRANCHOBJECT_FAILED  = ERRMSG_CREATEBRANCHOBJECT_FAILED;

    public static final String ERRMSG_CREATEANDUPDATEREL_FAILED = "mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed";
    public static final String ERRCODE_CREATEANDUPDATEREL_FAILED  = ERRMSG_CREATEANDUPDATEREL_FAILED;

    public static final String ERRMSG_CONNECTTOFOLDER_FAILED   = "mcadIntegration.Server.ErrorMessage.ConnectToFolderFailed";
    public static final String ERRCODE_CONNECTTOFOLDER_FAILED  = ERRMSG_CONNECTTOFOLDER_FAILED;

    public static final String ERRMSG_DISCONNECTTOFOLDER_FAILED   = "mcadIntegration.Server.ErrorMessage.DisconnectFromFolderFailed";
    public static final String ERRCODE_DISCONNECTTOFOLDER_FAILED  = ERRMSG_DISCONNECTTOFOLDER_FAILED;

    public static final String ERRMSG_SET_GRAPHICALPROPERTIES_FAILED = "mcadIntegration.Server.ErrorMessage.ErrorCreateOrUpdateGP";
    public static final String ERRCODE_SET_GRAPHICALPROPERTIES_FAILED = ERRMSG_SET_GRAPHICALPROPERTIES_FAILED;
    public static final String ERRMSG_GET_GRAPHICALPROPERTIES_FAILED = "mcadIntegration.Server.ErrorMessage.ErrorGetGP";
    /**
     * Not derived from its key: the code carries an IEF prefix that the key's last segment
     * ErrorGetGP lacks, and it equals ERRCODE_GET_GRAPHICAL_PROPS.
     */
    public static final String ERRCODE_GET_GRAPHICALPROPERTIES_FAILED = "IEFErrorGetGP";

    public static final String ERRMSG_GETSTREAMINFO_FAILED = "mcadIntegration.Server.ErrorMessage.ErrorGetStreamInfo";
    public static final String ERRCODE_GETSTREAMINFO_FAILED = ERRMSG_GETSTREAMINFO_FAILED;

    public static final String ERRMSG_SAVE_JOBCREATE_FAILED   = "mcadIntegration.Server.ErrorMessage.CreateJobFailed";
    public static final String ERRCODE_SAVE_JOBCREATE_FAILED  = ERRMSG_SAVE_JOBCREATE_FAILED;

    public static final String ERRMSG_GET_DOJOBSTATUS_FAILED = "mcadIntegration.Server.ErrorMessage.GetDOJobStatusFailed";
    public static final String ERRCODE_GET_DOJOBSTATUS_FAILED = ERRMSG_GET_DOJOBSTATUS_FAILED;
    /**
     * Close in name to ERRMSG_GETSTREAMINFO_FAILED but a different key string, so the two codes
     * derived from them also differ.
     */
    public static final String ERRMSG_GET_STREAMINFO_FAILED   = "mcadIntegration.Server.ErrorMessage.GetStreamInfoFailed";
    public static final String ERRCODE_GET_STREAMINFO_FAILED  = ERRMSG_GET_STREAMINFO_FAILED;


    /**
     * Message key for ERRCODE_NON_CAD_DATA_OPEN_NOTALLOWED; its last segment differs from that
     * code's value.
     */
    public static final String ERRMSG_NON_CAD_DATA_OPEN_NOTALLOWED   = "mcadIntegration.Server.ErrorMessage.ObjectIsNONCADTypeData";

    public static final String ERRMSG_ADD_ACCESS_TO_FOLDER = "mcadIntegration.Server.ErrorMessage.ErrorAddAccessPrivilege";

    public static final String ERRMSG_RETRIEVEOBJECT_FAILED = "mcadIntegration.Server.ErrorMessage.ErrorRetrieveObject";
    public static final String ERRCODE_RETRIEVEOBJECT_FAILED = ERRMSG_RETRIEVEOBJECT_FAILED;

    /**
     * Message key for ERRCODE_DELETE_COMP_WITH_PARENT, whose value is this key's last segment.
     */
    public static final String ERRMSG_DELETE_COMP_WITH_PARENT = "mcadIntegration.Server.ErrorMessage.ErrorDeleteComponentWithParent";

    public static final String ERRMSG_FINDOBJECTCOMMAND_FAILED = "mcadIntegration.Server.ErrorMessage.FindObjectsCommandFailed";
    public static final String ERRCODE_FINDOBJECTCOMMAND_FAILED = ERRMSG_FINDOBJECTCOMMAND_FAILED;

    public static final String ERRMSG_FILTER_EXPAND_FAIL = "mcadIntegration.Server.ErrorMessage.FilterUnsupportedCombination";

    public static final String ERRMSG_UNSUPPORTED_PROTOCOLVERSION   = "mcadIntegration.Server.ErrorMessage.IEFUnsupportedProtocolVersion";

    public static final String ERRMSG_INVALID_PROTOCOLVERSION   = "mcadIntegration.Server.ErrorMessage.IEFInvalidProtocolVersion";

    public static final String ERRMSG_UNSUPPORTED_PROTOCOL   = "mcadIntegration.Server.ErrorMessage.IEFUnsupportedProtocol";

    // Restricted Errors
    public static final String ERRMSG_RESTRICTED_FOR_COMPONENT   = "mcadIntegration.Server.ErrorMessage.IEFTemplateRestrictedForComponent";
    /**
     * None of the restricted-template keys has an ERRCODE derived from it;
     * ERRCODE_RESTRICTED_DERIVEOUTPUT is the one restricted code in this class.
     */
    public static final String ERRMSG_RESTRICTED_FOR_DRAWING   = "mcadIntegration.Server.ErrorMessage.IEFTemplateRestrictedForDrawing";
    public static final String ERRMSG_RESTRICTED_FOR_DERIVEDOUTPUT   = "mcadIntegration.Server.ErrorMessage.IEFTemplateRestrictedDerivedOutput";
    /**
     * Uses a key outside the IEFTemplateRestricted family used by the three constants above it.
     */
    public static final String ERRMSG_RESTRICTED_FOR_OTHERCADDATA   = "mcadIntegration.Server.ErrorMessage.sErrorUpdateXCADComponents";


    public static final String ERRMSG_NOACCESS_IN_CURRENTSTATE   = "mcadIntegration.Server.ErrorMessage.sErrorChangeComponentsMaturity";

    public static final String ERRMSG_COMMONSPACE_NOTASSIGNED  = "mcadIntegration.Server.ErrorMessage.CommonSpaceNotAssigned";

    public static final String ERRMSG_TARGETSPACE_NOTASSIGNED  = "mcadIntegration.Server.ErrorMessage.TargetSpaceNotAssigned";


    public static final String ERRMSG_EXPANDFILTER_FAILED = "mcadIntegration.Server.ErrorMessage.ExpandFilterFailed";
    public static final String ERRCODE_EXPANDFILTER_FAILED = ERRMSG_EXPANDFILTER_FAILED;

    public static final String ERRMSG_CUSTOMNEWREVISION_FAILED = "mcadIntegration.Server.ErrorMessage.ErrorApplyingRevision";
    public static final String ERRCODE_CUSTOMNEWREVISION_FAILED   = "ErrorApplyingRevision";

    public static final String ERRMSG_CUSTOMTARGET_STATE_FAILED   = "mcadIntegration.Server.ErrorMessage.IEFErrorCustomTargetState";
    public static final String ERRCODE_CUSTOMTARGET_STATE_FAILED  = "IEFErrorCustomTargetState";

    /**
     * Same key string as ERRMSG_CREATEOBJECT_FAILED, so ERRCODE_CREATENEW_FAILED and
     * ERRCODE_CREATEOBJECT_FAILED are equal and cannot be told apart by value.
     */
    public static final String ERRMSG_CREATENEW_FAILED = "mcadIntegration.Server.ErrorMessage.CreateObjectsFailed";
    public static final String ERRCODE_CREATENEW_FAILED  = ERRMSG_CREATENEW_FAILED;

    public static final String ERRMSG_BOOKMARK_DELETED   = "mcadIntegration.Server.ErrorMessage.ErrorObjectNotFound";
    public static final String ERRCODE_BOOKMARK_DELETED  = "ErrorObjectNotFound";

}
