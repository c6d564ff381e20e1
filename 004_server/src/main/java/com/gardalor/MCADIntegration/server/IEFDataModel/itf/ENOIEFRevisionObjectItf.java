package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

/**
 * This interface is data model for a revision of an object.
 *
 */
public interface ENOIEFRevisionObjectItf {
    
    /**
     * Revision entries are read-only; this interface has no setters.
     */
    public String getLocker();
    
    public String getLockStatus();

    public String getVersionAccess();

    public String getOverwriteAccess();

    public String getRevision();

    public String getNextVersion();

    public String getCurrentVersion();

    public String getLabel();
	
	/**
	 * The name is spelled without the second c; callers must use it as written.
	 */
	public String getRevAcess();
	
	public String getCopyAccess();
	
	public String getCATitleValue();
}
