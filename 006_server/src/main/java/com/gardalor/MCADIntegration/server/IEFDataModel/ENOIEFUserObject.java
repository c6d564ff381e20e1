/*
 * Holds the details of a user: the id, the default and available security contexts, the role,
 * project and organization name-to-display-name tables, the admin flags and a map of requested
 * details. Setters store the reference they are given and getters return that same reference, with
 * no copying. Every collection except requiredAttributeMap starts as null, so a caller must check
 * for null before using one that has not been set.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFUserObjectItf;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class ENOIEFUserObject implements ENOIEFUserObjectItf {

	/**
	 * These fields have no access modifier, so other classes in this package can read or change
	 * them directly, bypassing the setters.
	 */
	String userId = "";
	String defaultSecurityContext = "";
	/**
	 * Stays null until setSecurityContextList is called.
	 */
	Vector<String> securityContextList = null;
	Hashtable<String, String> roleNameDisplayNameMap = null;
	boolean isBusinessAdmin = false;
	boolean isSystemAdmin = false;
	/**
	 * Starts as an empty map, so getRequestedDetailsMap returns a non-null map unless null is
	 * passed to serRequiredAttributeMap.
	 */
	private Map<String, String> requiredAttributeMap = new HashMap<String, String>();
	private Hashtable<String, String> mProjectNameProjectDisplayName = null;
	private Hashtable<String, String> mOrgNameOrgDisplayName = null;


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDefaultSecurityContext() {
		return defaultSecurityContext;
	}

	public void setDefaultSecurityContext(String defaultSecurityContext) {
		this.defaultSecurityContext = defaultSecurityContext;
	}

	public Vector<String> getSecurityContextList() {
		return securityContextList;
	}

	public void setSecurityContextList(Vector<String> securityContextList) {
		this.securityContextList = securityContextList;
	}

	public Hashtable<String, String> getRoleNameDisplayNameMap() {
		return roleNameDisplayNameMap;
	}

	public void setRoleNameDisplayNameMap(Hashtable<String, String> roleNameDisplayNameMap) {
		this.roleNameDisplayNameMap = roleNameDisplayNameMap;
	}

	public boolean isBusinessAdmin() {
		return isBusinessAdmin;
	}

	public void setIsBusinessAdmin(boolean isBusinessAdmin) {
		this.isBusinessAdmin = isBusinessAdmin;
	}

	public boolean isSystemAdmin() {
		return isSystemAdmin;
	}

	public void setIsSystemAdmin(boolean isSystemAdmin) {
		this.isSystemAdmin = isSystemAdmin;
	}

	/**
	 * Returns the stored map itself, so entries a caller adds are kept in this object.
	 */
	public Map<String, String> getRequestedDetailsMap() {
		return requiredAttributeMap;
	}

	/**
	 * Replaces the whole map rather than merging into it; a null argument is stored, and
	 * getRequestedDetailsMap then returns null.
	 */
	public void serRequiredAttributeMap(
			Map<String, String> requiredAttributeMap) {
		this.requiredAttributeMap = requiredAttributeMap;
	}
	
	/**
	 * Setter for Project name and Project Display Name mapping
	 * @param mProjectNameProjectDisplayName
	 */
	public void setProjectNameProjectDisplayName(Hashtable<String, String> mProjectNameProjectDisplayName){
		this.mProjectNameProjectDisplayName = mProjectNameProjectDisplayName;
	}
	
	/**
	 * Getter for Project name and Project Display Name mapping
	 * 
	 */
	public Hashtable<String, String> getProjectNameProjectDisplayName(){
		return mProjectNameProjectDisplayName;
	}
	
	
	/**
	 * Setter for Organization name and Organization Display Name mapping
	 * @param mOrgNameOrgDisplayName
	 */
	public void setOrgNameOrgDisplayName(Hashtable<String, String> mOrgNameOrgDisplayName){
		this.mOrgNameOrgDisplayName = mOrgNameOrgDisplayName;
	}
	
	/**
	 * Getter for Organization name and Organization Display Name mapping
	 * 
	 */
	public Hashtable<String, String> getOrgNameOrgDisplayName(){
		return mOrgNameOrgDisplayName;
	}
}
