/*
 * Holds the fields used to look up one object: type and name fixed at construction, plus revision,
 * phid, lastrevision, CAD type, import ID and import source set afterwards. Every field starts as
 * an empty string. Setters store what they are given, null included.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFFindObjectItf;

public class ENOIEFFindObject implements ENOIEFFindObjectItf{
	
	private String type = "";   
	private String name = "";  
	private String revision = "";
	private String phid = "";
	private String lastrevision = "";
	private String cadtype = "";
	private String importid = "";
	private String importsource = "";
	
	/**
	 * Leaves type and name empty, and since no setter exists for them, they stay empty for objects
	 * made this way.
	 */
	public ENOIEFFindObject() {
	}
	
	/**
	 * Null arguments are stored as they are, replacing the empty defaults.
	 */
	public ENOIEFFindObject(String type, String name) {
		this.type = type;
		this.name = name;
	}
	
	@Override
	public String getType() {
		return type;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public String getRevision() {
		return revision;
	}
	
	@Override
	public void setRevision(String revision) {
		this.revision=revision;		
	}

	@Override
	public String getPhid() {
		return phid;
	}
	
	@Override
	public void setPhid(String phid) {
		this.phid=phid;		
	}
	
	@Override
	public String getLastrevision() {
		return lastrevision;
	}
	
	@Override
	public void setLastrevision(String lastrevision) {
		this.lastrevision=lastrevision;		
	}
	
	@Override
	public String getCadType() {
		return cadtype;
	}
	
	@Override
	public void setCadType(String cadType) {
		this.cadtype = cadType;
	}
	
	@Override
	public void setImportID(String importId) {
		this.importid = importId;
	}
	
	@Override
	public void setImportSource(String importSource) {
		this.importsource = importSource; 	
	}

	@Override
	public String getImportID() {
		return this.importid;
	}
	
	@Override
	public String getImportSource() {
		return this.importsource;	
	}	

}
