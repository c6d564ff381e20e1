/*
 * Search key for an object: type and name are read-only, while revision, physical id, last
 * revision, CAD type, import source and import id can also be set.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public interface ENOIEFFindObjectItf {

	public String getType();

	public String getName() ;

	public String getRevision() ;

	public void setRevision(String revision);

	public String getPhid();

	public void setPhid(String phid);

	public String getLastrevision() ;

	public void setLastrevision(String lastrevision);

	public String getCadType();

	public void setCadType(String cadtype) ;
	
	public String getImportSource() ;
	
	public String getImportID();
	
	public void setImportSource(String importSource);
	
	public void setImportID(String importid);

}
