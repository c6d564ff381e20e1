/*
 * Gives read access to a user's id, security contexts, admin flags and name to display-name
 * tables.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * This interface is data model for the User Object.
 * 
 */
public interface ENOIEFUserObjectItf {
    public String getUserId();

    public String getDefaultSecurityContext();

    /**
     * Vector and Hashtable are synchronized collections, and Hashtable refuses null keys or
     * values.
     */
    public Vector<String> getSecurityContextList();

    public Hashtable<String, String> getRoleNameDisplayNameMap();

    public boolean isSystemAdmin();

    public boolean isBusinessAdmin();
    
    public Map<String,String> getRequestedDetailsMap();
    
    public Hashtable<String, String> getProjectNameProjectDisplayName();
    
    public Hashtable<String, String> getOrgNameOrgDisplayName();
    
}
