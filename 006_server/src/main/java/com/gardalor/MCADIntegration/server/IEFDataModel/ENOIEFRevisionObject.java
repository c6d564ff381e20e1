/*
 * Holds revision-level details of a business object as plain strings: the revision, lock status
 * and locker, the version, overwrite, revise and copy access values, the next and current version,
 * a label and a CATITLE value. Every field starts as ENOXIEFConstants.sEmptyString except the
 * revision, which the constructor replaces with its argument. Each setter stores the value exactly
 * as given, with no null check, so a getter returns null if null was set. No order of calls is
 * required.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRevisionObjectItf;

public class ENOIEFRevisionObject implements ENOIEFRevisionObjectItf {
	/**
	 * Replaced by the constructor argument, so this starting value is never seen from outside.
	 */
	private String revision = ENOXIEFConstants.sEmptyString;
	private String locker = ENOXIEFConstants.sEmptyString;
	/**
	 * The lock status is kept as a String rather than a boolean, so how the text is read is left
	 * to the caller.
	 */
	private String isLocked = ENOXIEFConstants.sEmptyString;
	private String verAccess = ENOXIEFConstants.sEmptyString;
	private String overAccess  = ENOXIEFConstants.sEmptyString;  
	private String nextRev  = ENOXIEFConstants.sEmptyString; 
	private String currntRev  = ENOXIEFConstants.sEmptyString;
	private String label  = ENOXIEFConstants.sEmptyString;
	private String revAcess  = ENOXIEFConstants.sEmptyString;
	private String copyAccess  = ENOXIEFConstants.sEmptyString;
	
	
	private String isUnderCA = ENOXIEFConstants.sEmptyString;
	
	private String caTitleValue = ENOXIEFConstants.sEmptyString;
	
	public String getCopyAccess() {
		return copyAccess;
	}

	public void setCopyAccess(String copyAccess) {
		this.copyAccess = copyAccess;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRevAcess() {
		return revAcess;
	}

	public void setRevAcess(String revAcess) {
		this.revAcess = revAcess;
	}

	/**
	 * Only the revision is set here; every other field keeps its starting value until its setter
	 * is called.
	 */
	public ENOIEFRevisionObject(String revision) {
		this.revision = revision;
	}
	
	/**
	* This function sets the locker of the object
	* @param locker
	*/
	public void setLocker(String locker) {
		this.locker = locker;
	}

	/**
	* This function returns the locker of the object
	* @return String : locker Information
	*
	*/
	public String getLocker() {
		return this.locker;
	}

	public void setLockStatus(String isLocked) {
		this.isLocked = isLocked;
	}
	
	public String getLockStatus() {
		return this.isLocked;
	}
	
	public void setVersionAccess(String verAccess) {
		this.verAccess = verAccess;
	}
	
	public String getVersionAccess() {
		return this.verAccess;
	}
	
	public void setOverwriteAccess(String overAccess) {
		this.overAccess = overAccess;
	}
	
	public String getOverwriteAccess() {
		return this.overAccess;
	}

	/**
	 * Overwrites the revision given to the constructor.
	 */
	public void setRevision(String revision) {
		this.revision = revision;
	}
	
	public String getRevision() {
		return this.revision;
	}
	
	/**
	 * The nextRev and currntRev fields are read and written through the Version-named methods
	 * below.
	 */
	public void setNextVersion(String nextRev){
		this.nextRev = nextRev;
	}
	
	public String getNextVersion(){
		return this.nextRev;
	}
	
	public void setCurrentVersion(String currntRev){
		this.currntRev = currntRev;
	}
	
	public String getCurrentVersion(){
		return this.currntRev;
	}
	
	/**
	 * In this function , we set the CATITLE value for the particular business
	 * object
	 *
	 */
	public void setCATitleValue(String caTitleValue){
		this.caTitleValue = caTitleValue;
	}
	
	
	/**
	 *  Returns the CATITLE value of the business object.
	 * @return String
	 */
	public String getCATitleValue(){
		return this.caTitleValue;
	}
	
}
