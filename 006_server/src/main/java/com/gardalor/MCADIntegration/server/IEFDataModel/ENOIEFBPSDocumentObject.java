/*
 * Holds the descriptive fields of a document object on top of the identifier base class: filename,
 * name, revision, exposed and CAD types, format, physical id, structure synchro status and a link
 * to a major document node. The stored string fields start as empty strings rather than null.
 * Setters that keep state store their argument as given, except setPhysicalId, which turns null
 * into an empty string. Several interface methods keep no state here: their getters return null or
 * false, and their setters discard the argument, so a caller never gets back a value it passed to
 * them.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFBPSDocumentObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ENOIEFBPSDocumentObject extends ENOIEFObjectIdentifier implements ENOIEFBPSDocumentObjectItf{
	
	private String physicalId = "";
	private String structureStatus = "";
	
	public ENOIEFBPSDocumentObject(String id, String type) throws Exception {
		super(id, type);
	}
	
	// major bps doc node
	private ENOIEFObjectItf majorBPSDocNode = null;
	private String filename = "";
	
	public String getFilename() {
		return filename;
	}
	@Override
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	private String name = "";
	public String getName() {
		return name;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}	
	
	private String revision = "";
	public String getRevision() {
		return revision;
	}
	@Override
	public void setRevision(String revision) {
		this.revision = revision;
	}
	
	private String exposedType = "";
	public String getExposedType() {
		return exposedType;
	}
	@Override
	public void setExposedType(String exposedType) {
		this.exposedType = exposedType;
	}
	
	private String cadtype = "";
	public String getCadtype() {
		return cadtype;
	}
	@Override
	public void setCadtype(String cadtype) {
		this.cadtype = cadtype;
	}
	
	private String format = "";
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public ENOIEFObjectItf getMajorBPSDocNode() {
		return majorBPSDocNode;
	}
	@Override
	public void setMajorBPSDocNode(ENOIEFObjectItf majorBPSDocNode) {
		this.majorBPSDocNode = majorBPSDocNode;
	}
	@Override
	public void setPhysicalId(String physicalId) {
		// A null id is stored as an empty string, so getPhysicalId never returns null.
		if(null == physicalId)
			physicalId = "";
		this.physicalId = physicalId;
	}
	@Override
	public String getPhysicalId() {
		return physicalId;
	}
	public String getParentId() {
		return null;
	}
	public boolean isProcessedByParent() {
		return false;
	}
	public void setProcessedByParent() {
		
	}
	public String getTitleFromDB() {
		return null;
	}
	public void setBusId(String s) {
		
	}
	/**
	 * These setters accept values for the interface but keep nothing, so getInternalAttributes
	 * still returns null after setInternalAttributes is called.
	 */
	public void setPhid(String s) { }
	public void setInternalAttributes(HashMap<String, Object> s) {}
	public HashMap<String, Object> getInternalAttributes() {
		return null;
	}
	public String getCustomState() {
		return null;
	}
	public boolean getIsCompositeFile(){
		return false;
	}
	/**
	 * Returns null, not an empty list, so a caller must check for null before iterating.
	 */
	public List<ENOIEFObjectItf> getBpsDocumentCompositeFiles() {
		return null;
	}
	public Set<String> getClassification() {
		return null;
	}
	@Override
	public void setClassification(Set<String> classification) {
	}
	public boolean isClassOf(String s) {
		return false;
	}
	
	public String getCEStampFromObject() {
		return null;
	}
	public String getCEStampFromRequest() {
		return null;
	}
	public String getXCADSynchroStampFromObject() {
		return null;
	}
	public String getXCADSynchroStampFromRequest() {
		return null;
	}
	
	/**
	 * Unlike setPhysicalId, this stores null as given, so getStructureSynchroStatus can return
	 * null after such a call.
	 */
	@Override
	public void setStructureSynchroStatus(String structureSynchroStatus) {
		
		this.structureStatus = structureSynchroStatus;
	
	}
	public String getStructureSynchroStatus() {
		return structureStatus;
	}
}
