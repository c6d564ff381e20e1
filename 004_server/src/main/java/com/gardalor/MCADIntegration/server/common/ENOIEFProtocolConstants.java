/*
 * Defines protocol name strings, one public static final constant each, covering checkin, checkout
 * variants, finding and searching objects, locking, preview download, settings, local recognition,
 * table information and object creation. Values are exact, case-sensitive strings: most use camel
 * case, but findobjects and createnew are all lower case.
 */
package com.gardalor.MCADIntegration.server.common;

public class ENOIEFProtocolConstants {

    public static final String IEFUPS_PROTOCOL_CHECKIN             = "checkinEx";
    public static final String IEFUPS_PROTOCOL_FINDOBJECTS             = "findobjects";
    public static final String IEFUPS_PROTOCOL_CADOBJ             = "cadObjDetails";
    public static final String IEFUPS_PROTOCOL_SEARCH             = "search";

    /**
     * These six constants and IEFUPS_PROTOCOL_CHECKOUT_WHEREUSED all begin with checkoutEx, so
     * only a whole-string comparison tells them apart.
     */
    public static final String IEFUPS_PROTOCOL_CHECKOUT            = "checkoutEx";
    public static final String IEFUPS_PROTOCOL_CHECKOUT_EXPAND     = "checkoutExWithExpand";
    public static final String IEFUPS_PROTOCOL_CHECKOUT_DOWNLOAD   = "checkoutExWithDownload";
    public static final String IEFUPS_PROTOCOL_CHECKOUT_PATH       = "checkoutExWithPath";
    public static final String IEFUPS_PROTOCOL_CHECKOUT_LIGHT_EXPAND= "checkoutExWithLightExpand";
    public static final String IEFUPS_PROTOCOL_CHECKOUT_GENERIC_DOWNLOAD   = "checkoutExGenericDownload";

    public static final String IEFUPS_PROTOCOL_LOCK_UNLOCK         = "lockUnlock";

    public static final String IEFUPS_PROTOCOL_GET_NLS_FOR_ADMIN_TYPES= "getNlsForAdminTypes";

    public static final String IEFUPS_PROTOCOL_PREVIEW_FILE_DOWNLOAD="previewFileDownload";

    public static final String IEFUPS_PROTOCOL_CHANGE_SETTINGS="changeSettings";

    public static final String IEFUPS_PROTOCOL_SYNC_LOCAL_RECOGNITION = "localRecognition";

    public static final String IEFUPS_PROTOCOL_CHECKOUT_WHEREUSED = "checkoutExWithWhereUsed";

    public static final String IEFUPS_PROTOCOL_GET_TABLE_INFORMATION = "getTableInformation";

    public static final String IEFUPS_PROTOCOL_CREATE_NEW = "createnew";

}
