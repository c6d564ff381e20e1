/*
 * Declares what an object node in the data model exposes: scalar properties, plus links to other
 * nodes. Most yes/no properties come back as String rather than boolean, so callers compare text.
 * Nodes link through ENOIEFRelItf edges held in child and parent relationship sets, through
 * aggregator and aggregated node lists, derived outputs, PLM connection nodes and composite files.
 * A caller can therefore walk the structure node to relationship to node. Many properties come in
 * pairs, one plain and one suffixed FromDB, kept as separate values that callers can compare. Path
 * accessors use lists of string lists, with one inner list per path.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;

/**
 * This interface is data model for the MCADObject.
 */

public interface ENOIEFObjectItf extends ENOIEFObjectIdentifierItf, ENOIEFClassifierItf, ENOIEFCheckConcurrentEnggNodeItf {

    public void setCadType(String xcnValue);

    public String getObjName();

    /**
     * Like most is-prefixed accessors here, this returns a String, not a boolean, so any test must
     * compare text.
     */
    public String isModified();

    public String isUuidconflict();

    public String isModifiedobsoletet();

    public String getBustype();

    public String getTargetrev();

    public String isFilemodified();

    public String getStatus();

    public String getDirname();

    public String getRevision();

    public String getCvid();

    public String getPhid();

    public String getHashcode();

    public String getBusId();

    /**
     * A Set cannot hold two equal relationships, so equality of the ENOIEFRelItf implementation
     * decides what counts as a duplicate child link.
     */
    public Set<ENOIEFRelItf> getChildRelationshipList();

    public String getFormat();

    public String getFileName();

    public String getPhysicalId();

    public String getTitle();

    public String getType();

    public String getName();

    public String getMajorId();

    public String getCheckoutLocation();

    public String getBusName();

    public String getVersion();

    public String getCadId();

    public String getFileDate();

    public String getObjectCreatedDate();

    public String getObjectModifiedDate();

    public String getCadType();

    public String isSelected();

    public String getLock();

    public String getLoadStat();

    public String isLocked();

    public String isLockable();

    public String isDownloadable();

    public String getLocker();

    public String isLocalCheckout();

    public String getAggregatorCadid();

    public String getRenamedFrom();

    public String getClonedFrom();

    public String getModificationStatus();

    public String getUuid();

    public String getUuidFromDB();

    public String getFileSource();

    public String getFamilyName();

    public String getFamilyFilePath();

    public String getModifiedCADAttrVal();

    public String isLatestRevLockable();

    public String isDownload();

    public String getTargetFileName();

    public String getPrecheckoutEval();

    public String getLatestVersion();

    public String getOid();

    public String getRepresentation();

    public String getOwner();

    public String getProject();

    public String getOrganization();

    public String getState();

    /**
     * Derived outputs are themselves ENOIEFObjectItf nodes, so they carry the same full set of
     * accessors as the object they derive from.
     */
    public List<ENOIEFObjectItf> getDerivedOutputs();
    /**
     * Takes a whole list of outputs in one call, not a single object, despite the singular method
     * name.
     */
    public void addDerivedOutput(List<ENOIEFObjectItf> derivedOutputs);

    public String getSource();

    public List<ENOIEFRevisionObjectItf> getRevisions();


	
	public void setStatus(String status);
	
	public String getServerStatus(); 
	
	public void setServerStatus(String serverStatus);

    public void setCvid(String cvid);

    public String getChangeId();

    public String gethashcodeOnObject();

    public String getFamilyMode();

    public String getIsActiveInstance();

    public String getParentId();

    public String getOriginState();

    public String getDescription();

    public String getLockUnlockAction();

    /**
     * Unlike the neighbouring lock accessors, this one returns a primitive boolean, so it can
     * never be null.
     */
    public boolean getLockUnlockStatus();

    public String getLockUnlockFailReason();

    public String getFolderToAssign();

    /**
     * Two separate maps cover the two directions of attribute naming; the interface does not tie
     * one to the other, so each must be read on its own.
     */
    public Map<String, String> getCADToMxAttrMapping();
    public Map<String, String> getMxToCADAttrMapping();

    public Map<String, String> getTableAttributeMap();

    public String getCadOrigin();

    public List<String> getAllCadOrigin();

    public void setIsSelected(String isSelected);

    public void setIsDownload(String isDownload);

    /**
     * The argument is another instance of this same interface, used as the source for updating
     * this node.
     */
    public void updateObject(ENOIEFObjectItf object);
    
    public String isLatestRevision(); 

    public String getCadExposition();

    public void updateSynchronizationStatus(ENOIEFObjectItf clientObject);

    /**
     * Levels are held as a sorted set of distinct integers, so callers can take first() and last()
     * for the lowest and highest, and a level added twice appears once.
     */
    public NavigableSet<Integer> getLevels();

    /**
     * The aggregated nodes form a list, so order and duplicates are kept, unlike the relationship
     * sets.
     */
    public List<ENOIEFObjectItf> getAggregatedNodes();

    public void setAggregatedNodes(List<ENOIEFObjectItf> aggregatedNodes);

    /**
     * A single aggregator is exposed here, alongside the separate list from getAggregatorNodeList
     * and addAggregatorNode.
     */
    public ENOIEFObjectItf getAggregatorNode();

    public void setAggregatorNode(ENOIEFObjectItf aggregatorNode);

    public void addAggregatedNode(ENOIEFObjectItf aggregatedNode);

    public String getModelFileNameFromDB();

    public String getModelFiletypeFromDB();

    public String getModelSynchroStatus();

    public String getItemid();

    public String getItemIdFromDB();

    public String getItemName();

    public String getItemNameFromDB();

    public String getFamilyNameFromDB();

    public void setAggregatorCadid(String aggregatorCadId);

    public void setFormat(String format);

    public List<String> getFeatureListFromLRD();

    public boolean isUpdatedNode();

    public boolean isProcessedByParent();

    /**
     * Takes no argument and the interface has no way to clear the mark, so once set it stays set
     * for callers of this interface.
     */
    public void setProcessedByParent();

    public boolean hasEC();

    public boolean isEC();

    public boolean isCompleteObject();

    //To decide whether object is leaf in PatentProductStructure
    public boolean isLeafObject();

    public void setIsEC(boolean ec);

    public String getComposerId();

    public String getMxFilename();

    public String getConnectedFolderId();

    public String getConnectedFolderName();

    public String getTitleFromDB();
    
    public void setBusId(String busId);
    
    public String getModelSynchroStatusfromDB();

    public void setPhid(String phid);
    
    public String getMacroCEStampFromRequest();
    
    public String getMacroCEStampFromDB();
    
    public String getBgDerivedOutputs();

    public void setBgDerivedOutputs(String path);

    public String getAuthFileSize();

    public String getErrorCode();

    public String getCADTypeFromDB();

    public List<ENOIEFObjectItf> getAggregatorNodeList();

    public void addAggregatorNode(ENOIEFObjectItf aggregatorNode);

    public void removeChildRelationship(ENOIEFRelItf aggregatorNode);

    /**
     * This mirrors the child set on the parent side; each relationship also names both endpoints
     * through getFromConnectObject and getToConnectObject.
     */
    public Set<ENOIEFRelItf> getParentRelationshipList();
	
	public void removeParentRelationship(ENOIEFRelItf parentRel);

    public void setIsLatestRevision(String isLatestRevision);

    public String getLocalStatus();

    public void setLocalStatus(String localStatus);

    public String getModifyAccess();

    public void setModifyAccess(String modifyAccess);

    public String getReviseAccess();

    public void setReviseAccess(String reviseAccess);

    public boolean isCompletion();

    public String getCopyAccess();

    public void setCopyAccess(String copyaccess);

    /**
     * Returns a boxed Boolean, so a null result is possible, and auto-unboxing it in an if or a
     * boolean variable would throw NullPointerException.
     */
    public Boolean isCreateCopy();

    public String getStreamKind();

    /**
     * Held as a Set, so each classification appears at most once.
     */
    public Set<String> getStreamKindClassification();

    public void setStreamKindClassification(Set<String> streamKindClassification);

	public String getFoldersToUnassign();
	
	/**
	 * Paths here depend on the product structure passed in and may throw a checked Exception,
	 * whereas getAllPaths takes no argument and throws nothing.
	 */
	public List<List<String>> getPSPaths(ENOIEFProductStructureItf productStructure) throws Exception;
    
	public List<List<String>> getAllPaths();

    /**
     * Keys are whole paths as lists of strings; List equality compares element by element in
     * order, so the path [a, b] and a new list [a, b] find the same entry, but [b, a] does not.
     */
    public Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> getGraphicalProperties();

    public void setGraphicalProperties(Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> graphicalProperties);

    public void setCheckinAction(String action);

    public String getCheckinAction();

    public void setSourcePhid(String sourcePhid);

    public String getSourcePhid();

    public String getIdentifiedByServerRecognition();

    public void setIdentifiedByServerRecognition(String identifiedByServerRecognition);

    public String getVersionId();

    public String getLockerFullname();

    /**
     * Each key maps to a set of extensions, so one key never lists the same extension twice.
     */
    public Map<String,Set<String>> getCADToExtensionsMapping();

    public void setCADToExtensionsMapping(Map<String,Set<String>> mappings);

	/**
	 * The setter declares a checked Exception, so every caller must catch or rethrow it.
	 */
	public void setIEF3DEXPERIENCEObject(boolean isExperienceType) throws Exception;

	public boolean isIEF3DEXPERIENCEObject();

    public List<String> getExtension();

    public String getAction();

    public ENOIEFCommonPropertiesItf getCommonProperties();

    public String getCompleteMappingForObject();

    public void setCompleteMappingForObject(String isCompleteMappingForObject);
    
    public String getTargetType();
    
    public void setCadOrigin(String cadOrigin);

    /**
     * Attributes are nested two levels deep: an outer key selects a group, and the inner map holds
     * name to value pairs.
     */
    public void setAllAttributes(Map<String,Map<String,Object>> getAllAttributes);

    public Map<String,Map<String,Object>> getAllAttributes();

    public void setClassificationFromDB(String classification);

    public String getClassificationFromDB();

    public String getPartNumber();

    public void setDBStatus(String status);

    public String getDBStatus();
    
    public void setReplaceDO(String doReplace);
    
    public String getReplaceDO();
    
    /**
     * The signature requires a HashMap, not any Map, so callers must build or convert to that
     * class.
     */
    public void setInternalAttributes(HashMap<String,Object> internalAttributes);
    
    public HashMap<String,Object> getInternalAttributes();

    public String doesBelongToDifferentXCAD();
    
    public boolean considerObjectForCompleteMapping();

	/**
	 * Although it has no public modifier, this method is public like every interface method.
	 */
	Map<String, List<ENOIEFDerivedOutputPropertiesItf>> getFormatToProp();
	
	public void setFormatToProp(Map<String, List<ENOIEFDerivedOutputPropertiesItf>> formatToProp);

	public String getDOStatus();
	
	public String getDOClientStatus();

    public String getCheckconcurrenteng();
    
    public boolean isFilterObject();
    
    public String getFilterRootId();
    
    public void setDerivedOuputAction(String action);
    
    public String getDerivedOuputAction();

	public void setAggregatedBy(String aggregatedBy);

	public String getAggregatedBy(); 

	/**
	 * Each path entity pairs a full path string with the object it leads to.
	 */
	public List<IENOIEFPathEntity> getPathEntities() ;

	public void setPathEntities(List<IENOIEFPathEntity> pathEntities) ;
    
    public void addAggregatorForPLMConnection(ENOIEFObjectItf objectAggregator);

    public void setPLMConnectionNodes(List<ENOIEFObjectItf> plmConnectionNodes);

    public List<ENOIEFObjectItf> getPLMConnectionNodes();

    /**
     * Declares a checked Exception like setIEF3DEXPERIENCEObject, so callers must handle it.
     */
    public void setIEFGenericObject(boolean isGenericObject) throws Exception;

    public boolean isIEFGenericObject();

    public boolean getAutoName();
    
    public Map<String, Map<String,String>> getCadExtensionAttributes();

    public void setMappedAttributes(HashMap<String,Object> internalAttributes);
    
    public HashMap<String,Object> getMappedAttributes();

	public void setHtNonMappedPsAttriTable( HashMap<String,Object> htNonMappedPsAttriTable ) ;
	
	public HashMap<String,Object> getHtNonMappedPsAttriTable();
	
    public void setJobType(String jobType) ;
    
    public String getJobType() ;  
    
    public void setLevelMapping(String levelMap);
    
    public String getLevelMapping();
    
    public List<String> getBgDerivedOutputsJobList();

	public List<String> getJobTypeList();

	public void setJobTypeList(List<String> jobTypeList);
	
	public boolean isPostProcessMaterialJob();

	public boolean isPostProcessPublicationJob();

	public boolean isPostProcessMaterialPublicationJob();

	public void setPostProcessMaterialJob(boolean isPostProcessMaterial);

	public void setPostProcessPublicationJob(boolean isPostProcessPublication);

	public void setPostProcessMaterialPublicationJob(boolean isPostProcessMaterialPublication);

	public void setMappedAttributesforCheckin(HashMap<String, Object> mappedPasFromFile);

	public HashMap<String, Object> getMappedAttributesforCheckin();

	public String getCompatibleCADOrigin();
	
    public String getImportId();
	
	public void setImportId(String importId);
	
	public String getImportStamp();
	
	public void setImportStamp(String importStamp);
	
	/**
	 * Each entry in the list is its own map of string pairs, one map per stream.
	 */
	public List<Map<String,String>> getStreamInfoList() ;
	
	public void setObjectKeepAsPrivate(boolean isKeepAsPrivate);
	
	public boolean isObjectKeepAsPrivate();

	/**
	 * Returns the PMR entries as their own interface type, each with paths and attributes.
	 */
	public List<ENOIEFPMRObjectItf> getPMRObjects();

	public boolean isPMR();

	public String getFileUpload();

	public String getDOType();

	public List<String> getDOTypeList();

	public Map<String, String> getRuleIDPostProcessingMap();

	public String getCadFileVersion();

	public String getCadVersion();

	public String getHashcodeFromLRD();

	public String getStausUnderCAValue();
	public void setStatusUnderCAValue(String statusUnderCAVal);
	public String getCATitleValue();
    public void setCATitleValue(String CATitleValue);

    public String getCadVersionFromDB();

    public String getCadFileVersionFromDB();

    public String getIsReserved();

    public void setisReserved(String isReserved);

    public String getReservedBy();

    public void setReservedBy(String reservedBy);

	public boolean isMultiValue();
	
	public void setMultiValue(boolean isMultiValue);
	
	public void setManufacturableAttribute(String isManufacturable);
	
	public String isManufacturable();

    public List<String> getSettingParameters();
    
    public void setSettingParameters(List<String> settingParameters);
    
    public boolean isSkippedMetadataUpdate();

	public String getStreamId();

	public String getCustomState();

	/**
	 * A primitive boolean, unlike the String-returning flags, so it is never null.
	 */
	public boolean getIsCompositeFile();

	/**
	 * The adder below takes a whole list, and getBpsDocumentCompositeFiles returns nodes of this
	 * same interface.
	 */
	public List<ENOIEFObjectItf> getBpsDocumentCompositeFiles();
	public void addBpsDocumentCompositeFiles(List<ENOIEFObjectItf> compositeFiles);

	public List<ENOIEFBPSDocumentObjectItf> getMinorBPSDocNodes();

	public void setMinorBPSDocNodes(List<ENOIEFBPSDocumentObjectItf> minorBPSDocNodes);

	/**
	 * Unlike addBpsDocumentCompositeFiles, this adds one node per call.
	 */
	public void addMinorBPSDocNode(ENOIEFBPSDocumentObjectItf minorBPSDocNode);

	public boolean isDeletePMR();
	
	public String getPostProcessAction();
	
	public String getPostProcessInput();

	/**
	 * Boxed Boolean again, so null is a possible value and unboxing it would throw
	 * NullPointerException.
	 */
	public Boolean getIsStructureModified();

	public void setIsStructureModified(Boolean isStructureModified);
    
    /**
     * Sets one int, while getLevels returns a set of levels.
     */
    public void setLevel(int level);

}
