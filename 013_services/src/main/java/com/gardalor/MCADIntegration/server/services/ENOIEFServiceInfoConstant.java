/*
 * Holds the JSON key names that ENOIEFServiceInfo uses when building the service-info response. It
 * also holds the map key under which callers store the HTTP request.
 */
package com.gardalor.MCADIntegration.server.services;

public class ENOIEFServiceInfoConstant {
    public static final String	SERVICEINFO_CODE = "code";
    public static final String	SERVICEINFO_PLATFORM = "platforms";
    public static final String	SERVICEINFO_ID = "id";
    public static final String	SERVICEINFO_NAME = "name";
    public static final String	SERVICEINFO_MESSAGING = "messaging";
    public static final String	SERVICEINFO_SHARE = "share";
    public static final String	SERVICEINFO_CONFIG = "config";
    public static final String	SERVICEINFO_SERVICES = "services";
    public static final String	SERVICEINFO_URL = "url";
    public static final String	SERVICEINFO_PUBLIC = "public";     

    /**
     * Key looked up in the parameters map given to ENOIEFServiceInfo; its value must be an
     * HttpServletRequest.
     */
    public static final String	LOGIN_HTTPREQUEST = "request";
    public ENOIEFServiceInfoConstant() {
    }    
}
