/*
 * Holds the state of one CAD object node as a request passes through the server. It keeps
 * request-side values, their database-side counterparts (the FromDB fields), and links to parent
 * and child relationships, aggregator and aggregated nodes, derived outputs, revisions and PMR
 * objects. Identity lives in the ENOIEFObjectIdentifier superclass: cvid, phid, busId, majorId,
 * oid and physicalId all read or write its physical id, and cadId reads or writes its unique id.
 * Many collection getters create an empty collection on first call and return that live instance,
 * so adding through them changes this node, while a few getters return null until set. Several
 * setters normalise flags or split comma and bracket lists, so the choice of setter and how often
 * it is called change what later getters report.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFBPSDocumentObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCommonPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCompositeIdentityItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFDerivedOutputPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFGraphicalPropertiesItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFPMRObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRevisionObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.IENOIEFPathEntity;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class ENOIEFObject extends ENOIEFObjectIdentifier	implements ENOIEFObjectItf{
	private String title="";
	private String format="";
	private String fileName="";
	private String fileDate="";
	private String objectCreatedDate="";
	private String objectModifiedDate="";
	private String representation="";
	private String latestVersion="";
	
	private String precheckoutEval="";
	private String targetName="";
	protected String isDownload="";
	private String isLatestRevLockable="";
	private String modifiedCADAttrVal="";
    private String familyFilePath="";
    private String familyName="";
    private String familyNameFromDB="";
    /**
     * Defaults to "designtool" until setFileSource or updateSynchronizationStatus overwrites it.
     */
    private String fileSource="designtool";
    private String uuid="";
    private String uuidFromDB="";
    private String modifiedStatus="";
    private String clonedFrom="";
    private String renamedFrom="";
    private String aggregatorCadid = "";
    private String isLocalCheckout ="";
    private String locker ="";
    private String isDownloadable ="";
    private String isLockable ="";
    /**
     * Starts as upper-case "FALSE", unlike the other flags, which start empty and usually hold
     * lower-case text.
     */
    private String isLocked = "FALSE";
    private String loadStat ="";
    private String lock ="";
    private String isSelected = "";
    private String cadType = "";
    private String owner ="";
    private String name = "";
    private String type = "";
    /**
     * Created on first use by addChildRelationship or getChildRelationshipList; a HashSet, so
     * iteration order is unspecified and duplicates depend on the relationship's equals and
     * hashCode.
     */
    private Set<ENOIEFRelItf> childRelationships = null;
    /**
     * Filled by addDerivedOutput and created lazily by getDerivedOutputs, which returns the live
     * list.
     */
    private List<ENOIEFObjectItf> derivedOutputObjects = null;
    private String project = "";
    private String organization ="";
	private String state = "";
	private String modified = "";
	private String uuidconflict = "";
	private String ismodifiedobsolete = "";
	private String bustype = "";
	/**
	 * Default target revision; setTargetrev ignores null, so the default survives a null request
	 * value.
	 */
	private String targetrev = "next";
	private String filemodified = "";
	private String status = "";
	private String serverStatus = "";
	private String localStatus = "";
	private String isLatestRevision = "";
	private String revision = "";
	private String dirname = "";
	private String hashcode = "";
	private String hashcodefromLRD = "";
	private String changeid = "";
	private String cadfileversion = "";
	private String cadversion ="";
	private String cadfileversionFromDB = "";
	private String cadversionFromDB = "";
	private String integrationName = "";
	/**
	 * Stays null until the first addRevisionObject, and getRevisions returns it as is, so callers
	 * must handle null.
	 */
	private List<ENOIEFRevisionObjectItf> revisionObjects = null;
	private String hashcodeOnObject = "";
	private String familyMode = "";
	private String isActiveInstance = "";
	private String parentId = "";
	private String originState = "";
	private String description = "";
	/**
	 * Read and written only through setCEStampFromObject and getCEStampFromObject, which accept
	 * and return null.
	 */
	private String ceSteampFromDB = "";
	private String ceStampFromRequest = "";
	private String xssStampFromDB = "";
	private String xssStampFromRequest = "";
	/**
	 * Shared by two accessor pairs: setLockUnlockAction and setAction both write it, and
	 * getLockUnlockAction and getAction both read it, so a checkin action can overwrite a lock
	 * action and the reverse.
	 */
	private String action = "";
	private String doStatus = "";
	private String doclientStatus = "";
	/**
	 * Starts true, so getLockUnlockStatus reports success until a caller records a failure.
	 */
	private boolean isLockUnlockSuccess = true;
	private String lockUnlockFailReason = "";
	private String folderToAssign = "";
    private String itemId="";
    private String itemIdFromDB="";
    private boolean processedByParent = false;
    /**
     * The only string field starting as null, so getComposerId returns null until setComposerId
     * runs.
     */
    private String composerid = null;
    private String mxFilename = "";
    private List<String> featureListFromLRD = null;
    private boolean isUpdatedNode = false;
    private String titleFromDB = "";
    
    /**
     * Each map is one connected folder; getConnectedFolderAttributes reads one key from each and
     * joins the values.
     */
    private List<Map<String,String>> folderinfo = null;
    private String sModelSynchroStatusfromDB = "";
    private String macroCEStampFromRequest = "";
	private String macroCEStampFromDB = "";
    private Boolean isStructureModified=false;

    // BackgroundDO
    private String bgDerivedOutputs = "";
    private String bgDerivedOutputsRuleBased = "";
    private String jobType = "";
	private String levelMapping = "";
	
	//To hold the list of background derived output
	private List<String> lbgDerivedOutputs = null;
	/**
	 * Token list built by setJobType; it grows with each call and can be replaced wholesale by
	 * setJobTypeList.
	 */
	private List<String> listJobType = null;
	
	/**
	 * Token list built by setDOType from its comma-separated argument.
	 */
	private List<String> listDOType 	         = null;
	/**
	 * Maps a rule id to its post-processing value; null until setRuleIDPostProcessingMap first
	 * runs.
	 */
	private Map<String, String> ruleIDPostProcessingMap = null;
	private boolean postProcessMaterialJob = false;
    private boolean postProcessPublicationJob = false;
	private boolean postProcessMaterialPublicationJob = false;
    private String authFileSize ="";
	private String errorCode = "";
	private String cadTypeFromDB = "";
	private Set<ENOIEFRelItf> parentRelationships = null;

	/**
	 * One-way flag: setCompletion can set it to true but nothing in this class sets it back.
	 */
	private boolean completion = false;

    /**
     * One-way flag like completion, raised only by a case-insensitive "true" passed to
     * setCreateCopy.
     */
    private boolean createCopy = false;
	private String copyAccess="";
    private String modifyAccess="";
    private String reviseAccess ="";
    
    private String isReserved = "";
    private String reservedBy = "";
    private String isUnderCA = "";
    private String caTitleValue = "";
    
    private Map<String, String> CADToMxAttrMapping = null;
    private Map<String, String> MxToCADAttrMapping = null;
	private Map<String, String> tableAttributeMap = null;
    private Map<String, Set<String>> CADToExtensionsMapping = null; 
    /**
     * Read by getAllCadOrigin as a bracketed comma list such as "[A,B]"; the default holds no
     * bracket, so it yields no entries.
     */
    private String cadOrigin = "UNDETERMINED"; 
    private String cadExposition = "";
    
    /**
     * Null until setClassification; while null, isClassOf returns false for every argument and
     * isEC then relies on bIsEC alone.
     */
    private Set<String> classification = null;

    private String streamKind = "";
    private Set<String> streamKindClassification = null;
    private String streamId="";

    private String itemName="";
    private String itemNameFromDB="";
    private String sModelFiletypeFromDB = "";
    private String sModelSynchroStatus = "";
    private String sModelFileNameFromDB = "";
    
    private String sFolderToUnAssign = "";

    private String checkinAction = "";
    
    private String sSourcePhid = null;
    
    /**
     * Companion object whose presence makes isIEF3DEXPERIENCEObject true and redirects isDownload
     * to it; built by setIEF3DEXPERIENCEObject(true).
     */
    private ENOIEF3DExpObject ief3DEXPERIENCEObject = null;
    
    /**
     * Companion whose presence alone makes isIEFGenericObject true; built by
     * setIEFGenericObject(true).
     */
    private ENOIEFGenericObject iefGenericObject = null;
    
    private String sIdentifiedByServerRecognition = null; 
    
    private String sVersionId = "";

    private String sLockerFullname = "";
    /**
     * Stored raw and parsed on each getExtension call as a bracketed comma list; null yields an
     * empty list.
     */
    private String extension = null;

    private String sReplacedo = "";
    private String derivedOutputAction = "";
	private ENOIEFCommonPropertiesItf commonProperties = null;
	private String sCompleteMappingForObject = "";
	private String targetType = "";
	private Map<String, Map<String, Object>> mAllAttributes = null;
	private String sClassificationFromDB = "";
	private String spartNumber = "";
	private String sDBStatus = "";
	private boolean bIsEC = false;
	/**
	 * Defaults to true, so a node counts as complete unless a caller clears the flag.
	 */
	private boolean bIsCompleteObject = true;
    private String isDifferentXCADNode = "";
    private String sCheckconcurrenteng = "";
    private String sFileUpload = "";
    private String importId = null;
    private String importStamp = null;
    private boolean bKeepAsPrivate = false;
    private String isManufracturable = "";
    private List<ENOIEFPMRObjectItf> lPMRObjects = null;

    private Map<String, Map<String, String>> mCadExtensionAttributes = null;
    
    private List<Map<String, String>> streamInfoList = null;

    /**
     * Created empty on first getInternalAttributes call; setInternalAttributes stores the caller's
     * map reference.
     */
    private HashMap<String, Object> htInternalTable = null;
    
    // Attributes created to hold aggregation relationship among EC and/or Drawing objects
	private List<ENOIEFObjectItf> aggregatedNodes = null;
	/**
	 * Ordered list of aggregators; getAggregatorNode reports only its first element.
	 */
	private List<ENOIEFObjectItf> aggregatorNodeList = null;
	/**
	 * Kept apart from aggregatorNodeList; filled only by addAggregatorForPLMConnection and read
	 * through getAggregatorOfPLMConnection.
	 */
	private List<ENOIEFObjectItf> aggregatorForConnectionList = null;
	private List<ENOIEFObjectItf> lPLMConnectionNodes = null;

	private HashMap<String, Object> htMappedAttriTable = null;
    private HashMap<String, Object> htNonMappedPsAttriTable = null;
	/**
	 * Package-private like the two lists after it; addIPClassificationAttr replaces the whole map
	 * reference.
	 */
	Map<String, Object> ipClassificationAttributes = null;
	List<String> ipClassificationClassList = null;
	/**
	 * Searched by isSkippedMetadataUpdate and isDeletePMR for exact lower-case setting names.
	 */
	List<String> settingParamList = null;
	
	private List<ENOIEFBPSDocumentObjectItf> minorBPSDocNodes = null;
	
	/**
	 * Creates the list on first call and returns the live instance, so adding to the result has
	 * the same effect as addMinorBPSDocNode.
	 */
	public List<ENOIEFBPSDocumentObjectItf> getMinorBPSDocNodes() {
		if (null == minorBPSDocNodes) {
			minorBPSDocNodes = new ArrayList<ENOIEFBPSDocumentObjectItf>();
		}
		return minorBPSDocNodes;
	}
	
	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getMinorBPSDocNodes.
	 */
	public void setMinorBPSDocNodes(List<ENOIEFBPSDocumentObjectItf> minorBPSDocNodes) {
		this.minorBPSDocNodes = minorBPSDocNodes;
	}
	
	/**
	 * Appends without a duplicate or null check, so the same node can appear more than once.
	 */
	public void addMinorBPSDocNode(ENOIEFBPSDocumentObjectItf node) {
		if (null == minorBPSDocNodes) {
			minorBPSDocNodes = new ArrayList<ENOIEFBPSDocumentObjectItf>();
		}
		minorBPSDocNodes.add(node);
	}
	
	private ENOIEFObjectItf majorBPSDoc = null;
	
	String sCustomState = "";
	
	String postProcessAction = "";
	String postProcessInput = "";
	private boolean isMultiValue = false;
	private boolean isCompositeFile = false;
	private List<ENOIEFObjectItf> bpsDocumentCompositeFiles = null;

	public boolean getIsCompositeFile() {
		return isCompositeFile;
	}

	public void setIsCompositeFile(boolean isCompositeFile) {
		this.isCompositeFile = isCompositeFile;
	}

	@Override
	public List<ENOIEFObjectItf> getBpsDocumentCompositeFiles() {
		if (null == bpsDocumentCompositeFiles) {
			bpsDocumentCompositeFiles = new ArrayList<ENOIEFObjectItf>();
		}
		return bpsDocumentCompositeFiles;
	}

	/**
	 * Appends every element with no duplicate check; the argument must not be null, since addAll
	 * throws NullPointerException on a null collection.
	 */
	public void addBpsDocumentCompositeFiles(List<ENOIEFObjectItf> compositeFiles) {
		if (null == bpsDocumentCompositeFiles) {
			bpsDocumentCompositeFiles = new ArrayList<ENOIEFObjectItf>();
		}
		bpsDocumentCompositeFiles.addAll(compositeFiles);
	}

	public boolean isMultiValue() {
		return isMultiValue;
	}

	public void setMultiValue(boolean isMultiValue) {
		this.isMultiValue = isMultiValue;
	}

	/**
	 * Replaces the stored map reference rather than merging entries, so attributes from an earlier
	 * call are dropped.
	 */
	public void addIPClassificationAttr(Map<String, Object> ipClassificationAttributes) {
		this.ipClassificationAttributes = ipClassificationAttributes;
	}

	public Map<String,Object> getIPClassificationAttributeMap() {
		return this.ipClassificationAttributes;
	}

	/**
	 * Replaces the class list reference; getIPClassificationClassList returns null until this is
	 * called.
	 */
	public void setIPClassification(List<String> ipClassificationClassList) {
		this.ipClassificationClassList = ipClassificationClassList;
	}
	
	public List<String> getIPClassificationClassList() {
		return this.ipClassificationClassList;
	}
	
	private String aggregatedBy = "";

	private Map<String, List<ENOIEFDerivedOutputPropertiesItf>> formatToProp = null;

	private List<IENOIEFPathEntity> lPathEntities = null;
	private String vUsage="";
	public String getvUsage() {
		return vUsage;
	}

	public void setvUsage(String vUsage) {
		this.vUsage = vUsage;
	}
 
	private String sOnceInstantiable="";

	public String getOnceInstantiable() {
		return sOnceInstantiable;
	}

	public void setOnceInstantiable(String sOnceInstantiable) {
		this.sOnceInstantiable = sOnceInstantiable;
	}

	/**
	 * Keyed by lists of strings, which hash by content, so a key list must not change after it is
	 * put or the entry can no longer be found.
	 */
	private Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> mpGraphicalProperties = null;
	/**
	 * Sorted ascending by TreeSet; repeated levels collapse, so the set records which levels were
	 * seen, not how often.
	 */
	NavigableSet<Integer> levelSet = null;
    private boolean isFilterObject = false;
    private String filterRootId= "";
    // Holds the autoName value; cleared only by an explicit "false"
    private boolean autoname = true; 
    // Holds the SameGCO value used by getCompatibleCADOrigin()
    private boolean isSameGCO=false;
    
    // Derived output attributes for background processing
    private String doType = "";
    private String ruleID = "";
    private String postProcessing = "";
	/**
	 * Passes both ids straight to the superclass, where getCvid and getCadId later read them.
	 */
	public ENOIEFObject(String physicalId,String uniqueId) throws Exception{
		 super(physicalId,uniqueId);
	}
	
	/**
	 * Leaves the physical id empty, so getCvid returns "" until setCvid or an alias setter runs;
	 * uniqueId becomes the cad id.
	 */
	public ENOIEFObject(String busType,String busName,String busRev,String uniqueId) throws Exception{
		 super("",uniqueId);
		 type = busType;
         name =busName;
         revision =busRev;
	}
	
	/**
	 * Leaves the unique id empty; targetLocation goes to dirname, which getCheckoutLocation and
	 * getDirname both return.
	 */
	public ENOIEFObject(String busType,String busName,String physicalId,String displayTitle,String displayFileName,String targetLocation) throws Exception{
		 super(physicalId,"");
		 type=busType;
		 name=busName;
		 title= displayTitle;
		 fileName=displayFileName;
		 dirname = targetLocation;
	}
	
	public Map<String, List<ENOIEFDerivedOutputPropertiesItf>> getFormatToProp() {
		return formatToProp;
	}

	public void setFormatToProp(Map<String, List<ENOIEFDerivedOutputPropertiesItf>> formatToProp) {
		this.formatToProp = formatToProp;
	}
	
	public String getIdentifiedByServerRecognition() {
		return sIdentifiedByServerRecognition;
	}

	public void setIdentifiedByServerRecognition(String sIdentifiedByServerRecognition) {
		this.sIdentifiedByServerRecognition = sIdentifiedByServerRecognition;
	}

	public String getVersionId() {
		return sVersionId;
	}

	public void setVersionId(String sVersionId) {
		this.sVersionId = sVersionId;
	}

	public String getLockerFullname() {
		return sLockerFullname;
	}

	public void setLockerFullname(String sLockerFullname) {
		this.sLockerFullname = sLockerFullname;
	}

	public String getSourcePhid() {
		return sSourcePhid;
	}

	public void setSourcePhid(String sSourcePhid) {
		this.sSourcePhid = sSourcePhid;
	}
	
	/**
	 * Returns the primitive flag boxed as Boolean; it is never null.
	 */
	public Boolean isCreateCopy() {
		return createCopy;
	}
	
	/**
	 * Only raises the flag: "false", null or any other text leaves the earlier value, so once true
	 * it stays true for the object's life.
	 */
	public void setCreateCopy(String createCopy) {
		if("true".equalsIgnoreCase(createCopy)) {
			this.createCopy = true;
		}
	}

	public String getCopyAccess() {
		return copyAccess;
	}

	public void setCopyAccess(String copyAccess) {
		this.copyAccess = copyAccess;
	}

	public String getModifyAccess() {
		return modifyAccess;
	}

	public void setModifyAccess(String modifyAccess) {
		this.modifyAccess = modifyAccess;
	}

	public String getReviseAccess() {
		return reviseAccess;
	}

	public void setReviseAccess(String reviseAccess) {
		this.reviseAccess = reviseAccess;
	}

	public String getAuthFileSize() {
		return authFileSize;
	}
	
	public void setAuthFileSize(String authFileSize) {
		this.authFileSize = authFileSize;
	}
	
	public String getCADTypeFromDB() {
		return cadTypeFromDB;
	}
	
	public void setCADTypeFromDB(String cadTypeFromDB) {
		this.cadTypeFromDB = cadTypeFromDB;
	}

	public String getMacroCEStampFromDB() {
		return macroCEStampFromDB;
	}
	
	public void setMacroCEStampFromDB(String macroCEStampFromDB) {
		this.macroCEStampFromDB = macroCEStampFromDB;
	}

	public String getMacroCEStampFromRequest() {
		return macroCEStampFromRequest;
	}
	
	/**
	 * Stores "" in place of null so later string comparisons on the request stamp need no null
	 * check.
	 */
	public void setMacroCEStampFromRequest(String macroCEStampFromRequest) {
		if (null == macroCEStampFromRequest) {
			macroCEStampFromRequest = "";
		}
		this.macroCEStampFromRequest = macroCEStampFromRequest;
	}
	
	public boolean isUpdatedNode() {
		return isUpdatedNode;
	}
	
	public void setIsUpdatedNode(boolean isUpdatedNode) {
		this.isUpdatedNode = isUpdatedNode;
	}
	
	/**
	 * Creates the list on first call and returns the live instance shared with
	 * setFeatureListFromLRD.
	 */
	public List<String> getFeatureListFromLRD() {
		if (null == featureListFromLRD) {
			featureListFromLRD = new ArrayList<String>();
		}
		return featureListFromLRD;
	}

	/**
	 * Appends rather than replaces: two calls with ["a"] and ["b"] leave ["a","b"]. The argument
	 * must not be null, since addAll throws on it.
	 */
	public void setFeatureListFromLRD(List<String> featureList) {
		if (null == featureListFromLRD) {
			featureListFromLRD = new ArrayList<String>();
		}
		
		featureListFromLRD.addAll(featureList);
	}
	
	public String getMxFilename() {
		return mxFilename;
	}
	
	public void setMxFilename(String filename) {
		mxFilename = filename;
	}
	
	public boolean isProcessedByParent() {
		return this.processedByParent;
	}
	
	/**
	 * One-way marker with no argument; nothing in this class clears it again.
	 */
	public void setProcessedByParent() {
		this.processedByParent = true;
	}

	public String getItemid() {
		return itemId;
	}

	public void setItemid(String itemid) {
		this.itemId = itemid;
	}

	public String getItemIdFromDB() {
		return this.itemIdFromDB;
	}
	public void setItemIdFromDB(String itemIdFromDB) {
		this.itemIdFromDB=itemIdFromDB;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String sItemName) {
		this.itemName = sItemName;
	}

	public String getItemNameFromDB() {
		return this.itemNameFromDB;
	}

	public void setItemNameFromDB(String sItemNameFromDB) {
		this.itemNameFromDB = sItemNameFromDB;
	}
	
	public String getModelFiletypeFromDB() {
		return sModelFiletypeFromDB;
	}

	public void setModelFiletypeFromDB(String sModelFiletypeFromDB) {
		this.sModelFiletypeFromDB = sModelFiletypeFromDB;
	}

	public String getModelSynchroStatus() {
		return sModelSynchroStatus;
	}

	public void setModelSynchroStatus(String sModelSynchroStatus) {
		this.sModelSynchroStatus = sModelSynchroStatus;
	}

	public String getModelFileNameFromDB() {
		return sModelFileNameFromDB;
	}

	public void setModelFileNameFromDB(String sModelFileNameFromDB) {
		this.sModelFileNameFromDB = sModelFileNameFromDB;
	}

	public List<ENOIEFObjectItf> getAggregatedNodes() {
		if (null == aggregatedNodes) {
			aggregatedNodes = new ArrayList<ENOIEFObjectItf>();
		}
		return aggregatedNodes;
	}

	public void setAggregatedNodes(List<ENOIEFObjectItf> lAggregatedNodes) {
		this.aggregatedNodes = lAggregatedNodes;
	}
	
	/**
	 * Skips a node whose cvid matches an existing one ignoring case, so "AB12" is not added beside
	 * "ab12"; a null node is ignored, and every stored node must have a non-null cvid.
	 */
	public void addAggregatedNode(ENOIEFObjectItf node) {
		if(null != node) {
			String sObjCvid = node.getCvid();
			for(ENOIEFObjectItf aggregated : getAggregatedNodes()) {

				if(aggregated.getCvid().equalsIgnoreCase(sObjCvid)) {
					return;
				}
			}
			// The getAggregatedNodes call in the loop header has already created the list, so it
			// is non-null here even when the loop body never ran.
			aggregatedNodes.add(node);
		}
	}
	
	/*
	 * Returns the first node of aggregatorNodeList, or null while the list is empty.
	 */
	public ENOIEFObjectItf getAggregatorNode() {
		if (null == aggregatorNodeList || aggregatorNodeList.isEmpty()) {
			return null;
		}
		// addAggregatorNode appends, so this is the earliest aggregator recorded; later ones are
		// visible only through getAggregatorNodeList.
		return aggregatorNodeList.get(0);
	}

	/**
	 * Creates the list on first call and returns the live instance that addAggregatorNode appends
	 * to.
	 */
	public List<ENOIEFObjectItf> getAggregatorNodeList() {
		if (null == aggregatorNodeList) {
			aggregatorNodeList = new ArrayList<ENOIEFObjectItf>();
		}
		return aggregatorNodeList;
	}
	
	/**
	 * Appends through addAggregatorNode instead of replacing, so an earlier aggregator stays first
	 * and keeps being returned by getAggregatorNode.
	 */
	public void setAggregatorNode(ENOIEFObjectItf node) {
		addAggregatorNode(node);
	}

	/**
	 * Duplicates are judged by the node's equals, unlike addAggregatedNode, which compares cvids.
	 * The getAggregatorNodeList call creates the list before the add runs; a null node skips both.
	 */
	public void addAggregatorNode(ENOIEFObjectItf node) {
		if(null != node && !getAggregatorNodeList().contains(node)) {
			aggregatorNodeList.add(node);
		}
	}

	public void setAggregatedBy(String sAggregatedBy) {
		aggregatedBy=sAggregatedBy;
	}
	
	public String getAggregatedBy() {
		return aggregatedBy;
	}

	/**
	 * Returns the first aggregator recorded for the PLM connection, or null while none has been
	 * added.
	 */
	public ENOIEFObjectItf getAggregatorOfPLMConnection() {
		if (null == aggregatorForConnectionList || aggregatorForConnectionList.isEmpty()) {
			return null;
		}
		return aggregatorForConnectionList.get(0);
	}

	/**
	 * Ignores null and nodes already present by equals, and creates the list on first non-null
	 * node.
	 */
	public void addAggregatorForPLMConnection(ENOIEFObjectItf node) {
		if(null != node) {
			if (null == aggregatorForConnectionList) {
				aggregatorForConnectionList = new ArrayList<ENOIEFObjectItf>();
			}
			if(!aggregatorForConnectionList.contains(node)) {
				aggregatorForConnectionList.add(node);				
			}
		}
	}

	public void setPLMConnectionNodes(List<ENOIEFObjectItf> lPLMConnectionNodes) {
		this.lPLMConnectionNodes = lPLMConnectionNodes;
	}

	/**
	 * Lazily creates and returns the live list; setPLMConnectionNodes replaces it with the
	 * caller's list.
	 */
	public List<ENOIEFObjectItf> getPLMConnectionNodes() {
		if (null == lPLMConnectionNodes) {
			lPLMConnectionNodes = new ArrayList<ENOIEFObjectItf>();
		}
		return lPLMConnectionNodes;
	}

	public void setFolderInfo(
			List<Map<String, String>> folderinfo) {
		this.folderinfo = folderinfo;
	}
	
	public Set<String> getClassification() {
		return classification;
	}

	public void setClassification(Set<String> classification) {
		this.classification = classification;
	}
	
	/**
	 * Trims only the argument, so " X " matches a stored "X" but a stored " X" is never matched.
	 * The argument must not be null, since trim is called on it.
	 */
	public boolean isClassOf(String busClassification) {
		if (null != classification && classification.contains(busClassification.trim())) {
			return true;
		}
		return false;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * Returns the same name field as getName and getBusName.
	 */
	public String getObjName(){
		return this.name;
	}
	
	
	public void setModified(String modified){
		this.modified = modified;
	}
	
	public String isModified(){
		return this.modified;
	}
	
	public void setUuidconflict(String uuidconflict){
		this.uuidconflict = uuidconflict;
	}
	
	public String isUuidconflict(){
		return this.uuidconflict;
	}
	
	public void setIsmodifiedobsolete(String ismodifiedobsolete){
		this.ismodifiedobsolete = ismodifiedobsolete;
	}
	
	public String isModifiedobsoletet(){
		return this.ismodifiedobsolete;
	}
	
	/**
	 * Writes both bustype and type, whereas setType writes only type, so getBustype can lag behind
	 * getType after a setType call.
	 */
	public void setBustype(String bustype){
		this.bustype=bustype;
		this.type = bustype;
	}
	
	public String getBustype(){
		return this.bustype;
	}
	
	/**
	 * A null argument keeps the current value, which starts as "next".
	 */
	public void setTargetrev(String targetrev){
		if(null!=targetrev)
			this.targetrev = targetrev;
	}
	
	public String getTargetrev(){
		return this.targetrev;
	}
	
	public void setFilemodified(String filemodified){
		this.filemodified = filemodified;
	}
	
	public String isFilemodified(){
		return this.filemodified;
	}
	
	public void setStatus(String status){
		this.status = status;
	}
	
	public String getStatus(){
		return this.status;
	}
	
	public void setDirname(String dirname){
		this.dirname = dirname;
	}
	
	public String getDirname(){
		return this.dirname;
	}
	
	public void setRevision(String revision){
		this.revision = revision;
	}
	
	public String getRevision(){
		return this.revision;
	}
	/**
	 * Stores the id as the superclass physical id; setPhid, setBusId and setMajorId all delegate
	 * here, so they overwrite one shared value.
	 */
	public void setCvid(String cvid){
		 super.setPhysicalId(cvid);
	}
	
	public String getCvid(){
		return super.getPhysicalId();
	}

	public void setPhid(String phid){
		setCvid(phid);
	}
	
	public String getPhid(){
		return getCvid();
	}

	
	/**
	 * Ignores null, so the hashcode stays "" or its last non-null value.
	 */
	public void setHashcode(String hashcode){
		if(null!=hashcode)
			this.hashcode = hashcode;
	}
	
	public String getHashcode(){
		return this.hashcode;
	}
	
	public void setHashcodefromLRD(String hashcodefromLRD){
		this.hashcodefromLRD = hashcodefromLRD;
	}
	
	public String getHashcodeFromLRD(){
		return this.hashcodefromLRD;
	}
	
	public void setChangeId(String changeid){
		this.changeid = changeid;
	}
	
	public String getChangeId(){
		return this.changeid;
	}
	
	public void setBusId(String busId){
		setCvid(busId);
	}
	
	public String getBusId(){
		return getCvid();
	}
	
	/**
	 * Hands this object to the relationship's fromConnectObject before storing it; null
	 * relationships are ignored and the set is created on first use.
	 */
	public void addChildRelationship(ENOIEFRel relationship){
		if(null != relationship){
			if(null == childRelationships)
				childRelationships =  new HashSet<ENOIEFRelItf>();
			relationship.fromConnectObject(this);
			childRelationships.add(relationship);
		}
	}
	
	/**
	 * Creates the set on first call and returns the live instance, so removals or additions
	 * through it change this node directly.
	 */
	public Set<ENOIEFRelItf> getChildRelationshipList(){
		if(null == childRelationships)
			childRelationships =  new HashSet<ENOIEFRelItf>();
		return childRelationships;
	}
	
    /**
     * Removes only this node's reference; it does not call anything on the relationship itself.
     */
    public void removeChildRelationship(ENOIEFRelItf childRelationship){
        if(null != childRelationships && null != childRelationship){
            childRelationships.remove(childRelationship);
        }
    }
	
	public String getFormat(){
		return format;
	}

	public void setFormat(String format){
		this.format=format;	
	}
	
	public String getFileName(){
		return fileName;
	}
	
	public void setFileName(String filename){
		this.fileName=filename;	
	}
	
	/**
	 * getCvid reads super.getPhysicalId directly; if it called this method instead, the two would
	 * recurse into each other.
	 */
	public String getPhysicalId(){
		return getCvid();
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title=title;
	}
	
	public void setType(String type) {
		this.type=type;
	}
	
	public String getType() {
		return type;
	}
	
	public String getName() {
		return name;
	}

	public void setMajorId(String majorId) {
		setCvid(majorId);
	}
	
	public String getMajorId() {
		return getCvid();
	}
	
	public String getCheckoutLocation() {
		return dirname;
	}
	
	public String getBusName() {
		return name;
	}
	
	public String getVersion() {
		return revision;
	}
	
	/**
	 * Stores the cad id as the superclass unique id, which getCadId and the companion-object
	 * constructors read.
	 */
	public void setCadId(String cadId) {
		super.setUniqueId(cadId);
	}
	
	public String getCadId() {
		return super.getUniqueId();
	}
	
	public void setFileDate(String fileDate) {
		this.fileDate=fileDate;
	}
	
	public String getFileDate() {
		return this.fileDate;
	}
	
	public void setObjectCreatedDate(String objectCreatedDate) {
		this.objectCreatedDate = objectCreatedDate;
	}
	
	public String getObjectCreatedDate() {
		return this.objectCreatedDate;
	}
	
	public void setObjectModifiedDate(String objectModifiedDate) {
		this.objectModifiedDate = objectModifiedDate;
	}
	
	public String getObjectModifiedDate() {
		return this.objectModifiedDate;
	}

	public void setCadType(String cadType) {
		this.cadType=cadType;
	}
	
	public String getCadType() {
		return this.cadType;
	}

	public void setCadOrigin(String cadOrigin) {
		this.cadOrigin=cadOrigin;
	}
	
	public String getCadOrigin() {
		return this.cadOrigin;
	}
	
	/**
	 * Parses the bracketed origin through getListFromString: "[A,B]" gives ["A","B"], a null or
	 * empty origin gives [""], and a non-empty value without "[" such as "UNDETERMINED" gives an
	 * empty list. Bracketed results come from Arrays.asList and have a fixed size, so callers must
	 * not add to or remove from them.
	 */
	public List<String> getAllCadOrigin() {
		String cadOrigin = getCadOrigin();
		List sCadOriginList = getListFromString(cadOrigin);
		
		if(MCADStringUtils.isNullOrEmpty(cadOrigin)) {
			// An empty origin is kept as a single empty entry
			sCadOriginList.add("");
		}
		
		return sCadOriginList;
	}

	/**
	 * Normalises the flag: only a case-insensitive "true" stores "true"; null, "" and every other
	 * value store "false".
	 */
	public void setCadExposition(String cadExposition) {
		if("true".equalsIgnoreCase(cadExposition)) {
			cadExposition = "true";
		} else {
			cadExposition = "false";
		}
		this.cadExposition=cadExposition;
	}
	
	public String getCadExposition() {
		return this.cadExposition;
	}

	/**
	 * Only an explicit "false", in any case, deselects; null, "" and unknown text all store
	 * "true".
	 */
	public void setIsSelected(String isSelected) {
		if("true".equalsIgnoreCase(isSelected)) {
			this.isSelected = "true";
		} else if("false".equalsIgnoreCase(isSelected)) {
			this.isSelected = "false";
		} else {
			this.isSelected = "true";
		}
		
	}
	
	/**
	 * For an embedded component with an aggregator list, returns "true" as soon as any aggregator
	 * is selected; otherwise it returns the last aggregator's value, not this node's. Example: own
	 * "true", aggregators "false" and "false" gives "false". With an empty list, or for a non-EC
	 * node, the own value is returned.
	 */
	public String isSelected() {
		String sIsSelected = this.isSelected;
		
		if(isEC() && null != aggregatorNodeList) {
			for(ENOIEFObjectItf node: getAggregatorNodeList()) {
				sIsSelected = node.isSelected();
				if("true".equalsIgnoreCase(sIsSelected)) {
					return sIsSelected;
				}
			}
		}
		
		return sIsSelected;
	}

	public void setLock(String lock) {
		this.lock=lock;
	}
	
	public String getLock() {
		return this.lock;
	}
	
	public void setLoadStat(String loadStat) {
		this.loadStat=loadStat;
	}
	
	public String getLoadStat() {
		return this.loadStat;
	}
	
	public void setIsLocked(String isLocked) {
		this.isLocked=isLocked;
	}
	
	public String isLocked() {
		return this.isLocked;
	}
	
	public void setIsLockable(String isLockable) {
		this.isLockable=isLockable;
	}
	
	public String isLockable() {
		return this.isLockable;
	}
	
	public void setIsDownloadable(String isDownloadable) {
		this.isDownloadable=isDownloadable;
	}
	
	public String isDownloadable() {
		return this.isDownloadable;
	}
	

	public void setLocker(String locker) {
		this.locker=locker;
	}
	
	public String getLocker() {
		return this.locker;
	}
	
	public void setLocalCheckout(String isLocalCheckout) {
		this.isLocalCheckout=isLocalCheckout;
	}
	
	public String isLocalCheckout() {
		return this.isLocalCheckout;
	}

	public void setAggregatorCadid(String aggregatorCadid) {
		this.aggregatorCadid=aggregatorCadid;
	}
	
	public String getAggregatorCadid() {
		return this.aggregatorCadid;
	}
	
	public void setRenamedFrom(String renamedFrom) {
		this.renamedFrom=renamedFrom;
	}
	
	public String getRenamedFrom() {
		return this.renamedFrom;
	}
	
	public void setClonedFrom(String clonedFrom) {
		this.clonedFrom=clonedFrom;
	}
	
	public String getClonedFrom() {
		return this.clonedFrom;
	}
	
	public void setModificationStatus(String modifiedStatus) {
		this.modifiedStatus=modifiedStatus;
	}
	
	public String getModificationStatus() {
		return this.modifiedStatus;
	}
	
	public void setUuid(String uuid) {
		this.uuid=uuid;
	}
	
	public String getUuid() {
		return this.uuid;
	}

	public String getUuidFromDB() {
		return this.uuidFromDB;
	}

	public void setUuidFromDB(String uuidFromDB) {
		this.uuidFromDB=uuidFromDB;
	}

	
	public void setFileSource(String fileSource) {
		this.fileSource=fileSource;
	}
	
	public String getFileSource() {
		return this.fileSource;
	}
	
	public void setFamilyName(String familyName) {
		this.familyName=familyName;
	}
	
	public String getFamilyName() {
		return this.familyName;
	}
	
	public String getFamilyNameFromDB() {
		return this.familyNameFromDB;
	}

	public void setFamilyNameFromDB(String familyNameFromDB) {
		this.familyNameFromDB=familyNameFromDB;
	}

	public void setFamilyFilePath(String familyFilePath) {
		this.familyFilePath = familyFilePath;
	}
	
	public String getFamilyFilePath() {
		return this.familyFilePath;
	}
	
	public void setModifiedCADAttrVal(String modifiedCADAttrVal) {
		this.modifiedCADAttrVal=modifiedCADAttrVal;
	}
	
	public String getModifiedCADAttrVal() {
		return this.modifiedCADAttrVal;
	}
	
	public void setIsLatestRevLockable(String isLatestRevLockable) {
		this.isLatestRevLockable = isLatestRevLockable;
	}
	
	public String isLatestRevLockable() {
		return this.isLatestRevLockable;
	}
	
	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}
	
	/**
	 * Does nothing unless setIEF3DEXPERIENCEObject(true) has built the companion object.
	 */
	public void set3DExpIsDownload(String isDownload) {
		if(null != ief3DEXPERIENCEObject){
		ief3DEXPERIENCEObject.setIsDownload(isDownload);
		}
	}
	
	/**
	 * When the companion object exists its value wins, so a value set with setIsDownload is not
	 * reported while the companion is present.
	 */
	public String isDownload() {
		String isDownload="";
		if(isIEF3DEXPERIENCEObject()){
			isDownload = ief3DEXPERIENCEObject.isDownload();
		}else{
			isDownload = this.isDownload;
		}
		return isDownload;
	}
	
	public void setTargetFileName(String targetName) {
		this.targetName= targetName;
	}
	
	public String getTargetFileName() {
		return this.targetName;
	}
	
	public void setPrecheckoutEval(String eval) {
		this.precheckoutEval= eval;
	}
	
	public String getPrecheckoutEval() {
		return this.precheckoutEval;
	}
	
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
	
	public String getLatestVersion() {
		return this.latestVersion;
	}

	public String getOid() {
		return getCvid();
	}
	
	public void setRepresentation(String representation) {
		this.representation=representation;
	}
	
	public String getRepresentation() {
		return this.representation;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public String getOwner() {
		return this.owner;
	}

	public void setProject(String project) {
		this.project= project;
	}
	
	public String getProject() {
		return this.project;
	}
	
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	
	public String getOrganization() {
		return this.organization;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public String getState() {
		return this.state;
	}

	/**
	 * Appends all entries of a non-null list; a null list is ignored and no duplicate check is
	 * made.
	 */
	public void addDerivedOutput(List<ENOIEFObjectItf> derivedOutputs){
		if(null != derivedOutputs){
			if(null == derivedOutputObjects)
				derivedOutputObjects =  new ArrayList<ENOIEFObjectItf>();
			derivedOutputObjects.addAll(derivedOutputs);
		}
	}
	
	public List<ENOIEFObjectItf> getDerivedOutputs(){
		if(null == derivedOutputObjects){
			derivedOutputObjects =  new ArrayList<ENOIEFObjectItf>();
		}
		return derivedOutputObjects;
	}
	
	/**
	 * Returns the integration name set by setIntegrationName.
	 */
	public String getSource() {
		return this.integrationName;
	}
	
	public void setIntegrationName(String integrationName) {
		this.integrationName = integrationName;
	}
	
	/**
	 * Creates the list on first add; no null or duplicate check is made.
	 */
	public void addRevisionObject(ENOIEFRevisionObject object){
		if(null == revisionObjects)
			revisionObjects = new ArrayList<ENOIEFRevisionObjectItf>();
		revisionObjects.add(object);
	}
	
	/**
	 * Returns null, not an empty list, while no revision has been added, and the live list
	 * afterwards.
	 */
	public List<ENOIEFRevisionObjectItf> getRevisions() {
	    return this.revisionObjects;
	}
	
	public String gethashcodeOnObject() {
        return this.hashcodeOnObject;
    }
	
	public void sethashcodeOnObject(String hashcodeOnObject) {
         this.hashcodeOnObject= hashcodeOnObject;
    }
	
	public void setFamilyMode(String familyMode) {
		this.familyMode = familyMode;
	}
	
	public String getFamilyMode() {
		return this.familyMode;
	}

	public void setIsActiveInstance(String isActiveInstance) {
		this.isActiveInstance=isActiveInstance;
	}
	
	public String getIsActiveInstance() {
		return this.isActiveInstance;
	}
	
	 public void setParentId(String parentId) {
	     this.parentId=parentId;
	}
	    
	public String getParentId() {
		return this.parentId;
	}
	
	public void setOriginState(String originState) {
		this.originState=originState;
	}
	
	public String getOriginState() {
		return this.originState;
	}

	public void setDescription(String description) {
		this.description=description;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setComposerId(String composerId) {
		composerid = composerId;
	}
	
	public String getComposerId() {
		return composerid;
	}
	
	/**
	 * Ignores null, so the request stamp keeps its "" default or its last non-null value.
	 */
	public void setCEStampFromRequest(String ceStamp) {
		if (null != ceStamp) {
			ceStampFromRequest = ceStamp;
		}
	}

	/**
	 * Unlike the request setter this accepts null, so getCEStampFromObject can return null.
	 */
	public void setCEStampFromObject(String ceStamp) {
		ceSteampFromDB=ceStamp;
	}
	
	public String getCEStampFromObject() {
		return this.ceSteampFromDB;
	}
	
	public String getCEStampFromRequest() {
		return this.ceStampFromRequest;
	}

	/**
	 * Ignores null here, while setXCADSynchroStampFromRequest accepts null, so only the
	 * request-side stamp can become null.
	 */
	public void setXCADSynchroStampFromObject(String xssStamp) {
		if (null != xssStamp) {
			xssStampFromDB = xssStamp;
		}
	}

	public void setXCADSynchroStampFromRequest(String xssStamp) {
		xssStampFromRequest = xssStamp;
	}

	public String getXCADSynchroStampFromObject() {
		return this.xssStampFromDB;
	}
	
	public String getXCADSynchroStampFromRequest() {
		return this.xssStampFromRequest;
	}
	
	
	/**
	 * Reads the same action field as getAction.
	 */
	public String getLockUnlockAction() {
		return action;
	}

	public void setLockUnlockAction(String action) {
		this.action = action;
	}

	public boolean getLockUnlockStatus() {
		return isLockUnlockSuccess;
	}

	public void setLockUnlockStatus(boolean isLockUnlockSuccess) {
		this.isLockUnlockSuccess = isLockUnlockSuccess;
	}

	public String getLockUnlockFailReason() {
		return lockUnlockFailReason;
	}
	
	public void setLockUnlockFailReason(String lockUnlockFailReason) {
		this.lockUnlockFailReason = lockUnlockFailReason;
	}
	
	/**
	 * Lazily creates and returns the live map; setCADToExtensionsMapping swaps in the caller's map
	 * reference.
	 */
	public Map<String, Set<String>> getCADToExtensionsMapping() {
		if(null == CADToExtensionsMapping) {
			CADToExtensionsMapping = new HashMap<String, Set<String>>();
		}
		return CADToExtensionsMapping;
	}

	public void setCADToExtensionsMapping(
			Map<String, Set<String>> CADToExtensionsMapping) {
		this.CADToExtensionsMapping = CADToExtensionsMapping;
	}
	
	/**
	 * Lazily creates and returns the live CAD-to-database attribute map.
	 */
	public Map<String, String> getCADToMxAttrMapping() {
		if(null == CADToMxAttrMapping) {
			CADToMxAttrMapping = new HashMap<String, String>();
		}
		return CADToMxAttrMapping;
	}

	public void setCADToMxAttrMapping(Map<String, String> CADToMxAttrMapping) {
		this.CADToMxAttrMapping = CADToMxAttrMapping;
	}
	
	/**
	 * Lazily creates and returns the live database-to-CAD attribute map; the two mapping
	 * directions are kept separately and not derived from each other.
	 */
	public Map<String, String> getMxToCADAttrMapping() {
		if(null == MxToCADAttrMapping) {
			MxToCADAttrMapping = new HashMap<String, String>();
		}
		return MxToCADAttrMapping;
	}

	public void setMxToCADAttrMapping(Map<String, String> mxToCADAttrMapping) {
		this.MxToCADAttrMapping = mxToCADAttrMapping;
	}

	/**
	 * Lazily creates and returns the live table attribute map.
	 */
	public Map<String, String> getTableAttributeMap() {
		if(null == tableAttributeMap) {
			tableAttributeMap = new HashMap<String, String>();
		}
		return tableAttributeMap;
	}

	public void setTableAttributeMap(Map<String, String> tableAttributeMap) {
		this.tableAttributeMap = tableAttributeMap;
	}
	
	public String getConnectedFolderId() {
		return getConnectedFolderAttributes(ENOXIEFConstants.sFolderId);
	}

	public String getConnectedFolderName() {
		return getConnectedFolderAttributes(ENOXIEFConstants.sFolderLabel);
	}
	
	/**
	 * Joins the requested key's value from each folder map with "|": folders with values "f1" and
	 * "f2" give "f1|f2". Returns "" when no folder info is set. An empty first value leaves the
	 * accumulator empty, so the next value is taken without a leading separator.
	 */
	private String getConnectedFolderAttributes(String sAttribute) {
		String sConnectedFolderAttributes = "";
		if(null != folderinfo) {
			for(Map<String, String> folderMap : folderinfo) {
				String sAttributeVal = folderMap.get(sAttribute);
				if("".equals(sConnectedFolderAttributes)) {
					sConnectedFolderAttributes = sAttributeVal;
				} else {
					
					sConnectedFolderAttributes += ("|" + sAttributeVal);
				} 
			}
		}

		return sConnectedFolderAttributes;
	}
	
	@Override
	public void updateObject(ENOIEFObjectItf oObjectItf) {
		setIsSelected(oObjectItf.isSelected());
		if(!"true".equalsIgnoreCase(isDownload())) { 
			setIsDownload(oObjectItf.isDownload());
		}
		
		Set<ENOIEFRelItf> lUpdatedChildRelationships = oObjectItf.getChildRelationshipList();
		// Built once before the loop from the current relationships, keyed by bus id; a null
		// relationship set gives an empty map, so every incoming relationship is added.
		Map<String, ENOIEFRelItf> mChild = preparePIdRelObjMap(childRelationships);
		for(ENOIEFRelItf upRel : lUpdatedChildRelationships) {
			ENOIEFRelItf employeeRel = mChild.get(upRel.getBusId());
			if(null == employeeRel) {
				addChildRelationship((ENOIEFRel)upRel);
				((ENOIEFRel)upRel).fromConnectObject(this);
			}
		}
		
		Set<ENOIEFRelItf> lUpdatedParentRelationships = oObjectItf.getParentRelationshipList();
		// Same bus-id matching as for children, applied to parent relationships, whose to end is
		// pointed at this node.
		Map<String, ENOIEFRelItf> mParent = preparePIdRelObjMap(parentRelationships);
		for(ENOIEFRelItf upRel : lUpdatedParentRelationships) {
			ENOIEFRelItf employeeRel = mParent.get(upRel.getBusId());
			if(null == employeeRel) {
				addParentRelationship((ENOIEFRel)upRel);
				((ENOIEFRel)upRel).toConnectObject(this);
			}
		}
	}
	
	@Override
	public void updateSynchronizationStatus(ENOIEFObjectItf oObjectItf) {
		// Copies only the modification status, modified CAD attribute value and file source; other
		// fields stay as they are.
		setModificationStatus(oObjectItf.getModificationStatus());
		setModifiedCADAttrVal(oObjectItf.getModifiedCADAttrVal());
		setFileSource(oObjectItf.getFileSource());
	}
	
	/**
	 * Keys relationships by bus id; when two share a bus id the later one in iteration order
	 * overwrites the earlier. A null set yields an empty map.
	 */
	private Map<String, ENOIEFRelItf> preparePIdRelObjMap(Set<ENOIEFRelItf> lENOIEFRelItf) {
		Map<String, ENOIEFRelItf> mENOIEFRelItf = new HashMap<String, ENOIEFRelItf>();
		
		if(null != lENOIEFRelItf) {
			for(ENOIEFRelItf employeeRel : lENOIEFRelItf) {
				mENOIEFRelItf.put(employeeRel.getBusId() ,employeeRel);
			}
		}
		
		return mENOIEFRelItf;
	}
	
	public String isLatestRevision(){
        return isLatestRevision;
    }
	
   /**
    * Null, "" and "null" in any case store "false"; any other value is stored lower-cased, so
    * "TRUE" becomes "true".
    */
   public void setIsLatestRevision(String isLatestRevision){
        if(null != isLatestRevision && !"".equalsIgnoreCase(isLatestRevision) && !"null".equalsIgnoreCase(isLatestRevision))   
            this.isLatestRevision = isLatestRevision.toLowerCase();
        else
            this.isLatestRevision = "false";
    }
    public String getFolderToAssign() {
        return this.folderToAssign ;
    }
    public void setFolderToAssign(String folderToAssign) {
        this.folderToAssign = folderToAssign;
    }

	/**
	 * Adds rather than replaces despite its name: setLevel(3), setLevel(1), setLevel(3) leave the
	 * set {1, 3}.
	 */
	public void setLevel(int level){
	    if(null == levelSet){
            levelSet= new TreeSet<Integer>();
        }
	    levelSet.add(level);
	}
	
	/**
	 * Lazily creates the set so callers always receive a non-null, ascending set.
	 */
	public NavigableSet<Integer> getLevels() {
		if(null == levelSet){
            levelSet= new TreeSet<Integer>();
        }
	    return levelSet;
	}
	/**
	 * True only when at least one aggregated node is recorded; it checks the field directly and
	 * does not create the list.
	 */
	public boolean hasEC() {
		boolean bHasEC = false;
		if (null != aggregatedNodes && !aggregatedNodes.isEmpty()) {
			bHasEC = true;
		}
		return bHasEC;
	}
	
	public void setIsEC(boolean bIsEC) {
		this.bIsEC = bIsEC;
	}

	/**
	 * True when the flag was set or the classification set contains the embedded-component class,
	 * so setIsEC(false) cannot clear a classification-based result.
	 */
	public boolean isEC() {
		boolean bIsEC = false;
		if (this.bIsEC || isClassOf("TYPE_EMBEDDED_COMPONENT_LIKE")) {
			bIsEC = true;
		}
		return bIsEC;
	}
	
	public void setIsCompleteObject(boolean bIsCompleteObject){
        this.bIsCompleteObject = bIsCompleteObject;
    }

	@Override
	public boolean isCompleteObject() {
		return bIsCompleteObject;
	}
	
	/**
	 * Looks only at child relationships, and creates the child set as a side effect through
	 * getChildRelationshipList.
	 */
	public boolean isLeafObject() {
		boolean bIsLeafObject = false;
		if (getChildRelationshipList().isEmpty()) {
			bIsLeafObject = true;
		}
		return bIsLeafObject;
	}
		
	@Override
	public String toString() {
		String buffer ="[";
		try {
			if(null != getCvid() && !"".equalsIgnoreCase(getCvid())){
				buffer += "CVID: "+getCvid()+"; ";
			}
			if(null != getCadId() && !"".equalsIgnoreCase(getCadId())){
				buffer += "CADID: "+getCadId()+"; ";
			}
			if(null != cadType && !"".equalsIgnoreCase(cadType)){
				buffer += "CADTYPE: "+cadType+"; ";
			}
			if(null != status && !"".equalsIgnoreCase(status)){
				buffer += "STATUS: "+status+"; ";
			}
			if(null != name && !"".equalsIgnoreCase(name)){
				buffer += "NAME: "+name+"; ";
			}
			
			buffer += "]";
			return buffer;
		}catch (Exception e) {
			return buffer + "]";
		}
		
	}

	
	public String getTitleFromDB() {
		return titleFromDB;
	}

	public void setTitleFromDB(String titleFromDB) {
		this.titleFromDB = titleFromDB;
	}

	/**
	 * @return the sModelSynchroStatusfromDB
	 */
	public String getModelSynchroStatusfromDB() {
		return sModelSynchroStatusfromDB;
	}

	/**
	 * @param sModelSynchroStatusfromDB the sModelSynchroStatusfromDB to set
	 */
	public void setModelSynchroStatusfromDB(String sModelSynchroStatusfromDB) {
		this.sModelSynchroStatusfromDB = sModelSynchroStatusfromDB;
	}

	public String getErrorCode() {
		return this.errorCode;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	/**
	 * Mirrors addChildRelationship: hands this object to toConnectObject before storing, ignores
	 * null and creates the set on first use.
	 */
	public void addParentRelationship(ENOIEFRel relationship) {
		if(null != relationship){
			if(null == parentRelationships)
				parentRelationships =  new HashSet<ENOIEFRelItf>();
			relationship.toConnectObject(this);
			parentRelationships.add(relationship);
		}
	}
	
	/**
	 * Lazily creates and returns the live parent set that updateObject and addParentRelationship
	 * write into.
	 */
	public Set<ENOIEFRelItf> getParentRelationshipList() {
		if(null == parentRelationships)
			parentRelationships =  new HashSet<ENOIEFRelItf>();
		return parentRelationships;
	}
	
	public void removeParentRelationship(ENOIEFRelItf parentRelationship) {
        if(null != parentRelationships && null != parentRelationship){
        	parentRelationships.remove(parentRelationship);
        }
	}

	/**
	 * Stores the raw string but appends its tokens to the list, so the list accumulates across
	 * calls while getBgDerivedOutputs shows only the last string. StringTokenizer drops empty
	 * tokens and does not trim: "a,,b" gives "a","b". Null or "" leaves the list unchanged.
	 */
	public void setBgDerivedOutputs(String bgDerivedOutputs) {
		this.bgDerivedOutputs = bgDerivedOutputs;
		if (null != this.bgDerivedOutputs && !this.bgDerivedOutputs.isEmpty()) {
			if (null == lbgDerivedOutputs) {
				lbgDerivedOutputs = new ArrayList<String>();
			}
			StringTokenizer st = new StringTokenizer(this.bgDerivedOutputs, ",");
			while (st.hasMoreTokens()) {
				lbgDerivedOutputs.add(st.nextToken());
			}
		}			
	}

	/**
	 * Lazily creates and returns the live token list filled by setBgDerivedOutputs.
	 */
	public List<String> getBgDerivedOutputsJobList() {
		if (null == lbgDerivedOutputs) {
			lbgDerivedOutputs = new ArrayList<String>();
		}
		return lbgDerivedOutputs;
	}
	
	public String getBgDerivedOutputs() {
		return bgDerivedOutputs;
	}
	
	/**
	 * Same accumulation as setBgDerivedOutputs: the string is replaced, while the token list keeps
	 * earlier tokens plus the new ones.
	 */
	public void setJobType(String jobType) {
		this.jobType = jobType;
		if (null != this.jobType && !this.jobType.isEmpty()) {
			if (null == listJobType) {
				listJobType = new ArrayList<String>();
			}
			StringTokenizer st = new StringTokenizer(this.jobType, ",");
			while (st.hasMoreTokens()) {
				listJobType.add(st.nextToken());
			}
		}			
	}

	public List<String> getJobTypeList() {
		if (null == listJobType) {
			listJobType = new ArrayList<String>();
		}
		return listJobType;
	}
	
	/**
	 * Replaces the token list without touching the jobType string, so the two can disagree
	 * afterwards.
	 */
	public void setJobTypeList(List<String> jobTypeList) {
		this.listJobType = jobTypeList;
	}

	public boolean isPostProcessMaterialJob() {
		return postProcessMaterialJob;
	}
	
	public void setPostProcessMaterialJob(boolean postProcessMaterialJob) {
		this.postProcessMaterialJob = postProcessMaterialJob;
	}

	public String getJobType() {
		return jobType;
	}
	
	public void setLevelMapping(String levelMapping) {
		this.levelMapping = levelMapping;
	}

	public String getLevelMapping() {
		return levelMapping;
	}

	public String getServerStatus() {
		return serverStatus;
	}
	
	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}
	
	public String getLocalStatus() {
		return localStatus;
	}
	
	public void setLocalStatus(String localStatus) {
		this.localStatus = localStatus;
	}

	/**
	 * Only a case-insensitive "true" raises the flag; other values, including "false", leave it as
	 * is.
	 */
	public void setCompletion(String completion) {
		if(null != completion && "true".equalsIgnoreCase(completion)) {
			this.completion = true;
		}
	}

	public boolean isCompletion() {
		return completion;
	}

	public String getStreamKind() {
		return this.streamKind;
	}

	public void setStreamKind(String streamKind) {
		this.streamKind = streamKind;
	}
	
	public Set<String> getStreamKindClassification() {
		return this.streamKindClassification;
	}

	public void setStreamKindClassification(Set<String> streamKindClassification) {
		this.streamKindClassification = streamKindClassification;
	}

	public String getFoldersToUnassign() {
        return this.sFolderToUnAssign ;
    }
	
	public void setFoldersToUnassign(String folderToAssign) {
        this.sFolderToUnAssign = folderToAssign;
    }
	
	/**
	 * Builds one [parentCvid, relBusId, childCvid] path per child relationship classified as a CAD
	 * model. For an "ignore" action the child is looked up again through the product structure by
	 * bus id, with an empty first identity part, and the looked-up relationship's to end is used
	 * when found. A child explicitly deselected with status "NEW" is left out. With no paths the
	 * result is the single path [parentCvid].
	 */
	public List<List<String>> getPSPaths(ENOIEFProductStructureItf oIEFProdStructureItf) throws Exception {

		
		ENOIEFLogger.logDebug(":calling getPSPaths() for "+getCvid());
		List<List<String>> pathHierarchyList = new ArrayList<List<String>>();
		try{
		Set<ENOIEFRelItf> lENOIEFRelItf = getChildRelationshipList();
		String sParentCvid = getCvid();

		if (!lENOIEFRelItf.isEmpty()) {
			for(ENOIEFRelItf oENOIEFRelItf: lENOIEFRelItf) {
				// Unlike getAllPaths there is no null check here, so every child relationship must
				// return a non-null classification set.
				if(oENOIEFRelItf.getClassification().contains("REL_CADMODEL_LIKE")) {
					String sRelBusId = oENOIEFRelItf.getBusId();
					String action = oENOIEFRelItf.getAction();
					ENOIEFObjectItf childObj = oENOIEFRelItf.getToConnectObject();
					if(null != action && action.equalsIgnoreCase("ignore")) {
						ENOIEFCompositeIdentityItf sRelId = ENOIEFObjectFactory.getCompositeIdentity("", sRelBusId);
						ENOIEFRelItf chRelationHip = oIEFProdStructureItf.getRelationship(sRelId);
						if(null != chRelationHip) {
							childObj = chRelationHip.getToConnectObject();
						}

					}
					if(null!=childObj)
					{
					// getStatus is evaluated only when the child is deselected, so a selected
					// child with a null status still passes; the child is dropped only when both
					// conditions hold.
					if(!("false".equalsIgnoreCase(childObj.isSelected()) && childObj.getStatus().equals("NEW"))) {
						String sChildCvid = childObj.getCvid();
						List<String> pathList = new ArrayList<String>();
						pathList.add(sParentCvid);
						pathList.add(sRelBusId);
						pathList.add(sChildCvid);
						pathHierarchyList.add(pathList);
						}
					}
				}
			}
		}
		if(pathHierarchyList.isEmpty()) {
			List<String> pathList = new ArrayList<String>();
			pathList.add(sParentCvid);
			pathHierarchyList.add(pathList);
		}
	}catch(Exception e){
		// The trace is printed and the same exception rethrown, so callers still see the original
		// failure.
		e.printStackTrace();
		throw e;
	}
		
		ENOIEFLogger.logDebug(":output of getPSPaths() for "+getCvid()+" :"+pathHierarchyList);
		return pathHierarchyList;
	}
	
	/**
	 * Unlike getPSPaths, this keeps every child relationship not filtered out below, ignores
	 * selection and status, and does not resolve "ignore" actions through the product structure;
	 * relationships without a to end are skipped.
	 */
	public List<List<String>> getAllPaths() {
		
		ENOIEFLogger.logDebug(":calling getAllPaths() for "+getCvid());
		List<List<String>> pathHierarchyList = new ArrayList<List<String>>();

		Set<ENOIEFRelItf> lENOIEFRelItf = getChildRelationshipList();
		String sParentCvid = getCvid();

		if (!lENOIEFRelItf.isEmpty()) {
			for(ENOIEFRelItf oENOIEFRelItf: lENOIEFRelItf) {
				Set<String> classification = oENOIEFRelItf.getClassification();
				// Skip CAD document relationships that are not CAD model relationships
				if (null != classification && !oENOIEFRelItf.isClassOf("REL_CADMODEL_LIKE") && classification.contains("REL_CAD_DOCUMENT_LIKE")) {

					// Example: a relationship classified only as a CAD document is skipped, one
					// classified both as CAD document and CAD model is kept, and one with a null
					// classification is kept.
					continue;
				}
				String sRelBusId = oENOIEFRelItf.getBusId();
				ENOIEFObjectItf childObj = oENOIEFRelItf.getToConnectObject();
				if(null != childObj){
					String sChildCvid = childObj.getCvid();
					List<String> pathList = new ArrayList<String>();
					pathList.add(sParentCvid);
					pathList.add(sRelBusId);
					pathList.add(sChildCvid);
					pathHierarchyList.add(pathList);
				}

			}
		}
		// A node with no usable child still yields one single-element path, so callers can rely on
		// a non-empty result.
		if(pathHierarchyList.isEmpty()) {
			List<String> pathList = new ArrayList<String>();
			pathList.add(sParentCvid);
			pathHierarchyList.add(pathList);
		}
		
		ENOIEFLogger.logDebug(":output of getAllPaths() for "+getCvid()+" :"+pathHierarchyList);
		
		return pathHierarchyList;
	}
	
	public String getCheckinAction() {
		return checkinAction;
	}
	
	public void setCheckinAction(String checkinAction) {
		this.checkinAction = checkinAction;
	}
	
	/**
	 * Lazily creates and returns the live map; see the field note on mutable list keys.
	 */
	public Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> getGraphicalProperties() {
		if (null == mpGraphicalProperties) {
			mpGraphicalProperties = new HashMap<List<String>, List<ENOIEFGraphicalPropertiesItf>>();
		}
		return mpGraphicalProperties;
	}

	public void setGraphicalProperties(Map<List<String>, List<ENOIEFGraphicalPropertiesItf>> mpGraphicalProperties) {
		this.mpGraphicalProperties = mpGraphicalProperties;
	}

	public List<IENOIEFPathEntity> getPathEntities() {
		if (null == lPathEntities) {
			lPathEntities = new ArrayList<IENOIEFPathEntity>();
		}
		return lPathEntities;
	}

	public void setPathEntities(List<IENOIEFPathEntity> lPathEntities) {
		this.lPathEntities = lPathEntities;
	}
	
	/**
	 * The companion receives the cvid and cad id current at the moment of the call, so both ids
	 * should be set first. Calling with true again replaces the companion, and false removes it so
	 * isDownload falls back to this node's own field.
	 */
	public void setIEF3DEXPERIENCEObject(boolean enable) throws Exception{
		
		if (enable) {
			ief3DEXPERIENCEObject = new ENOIEF3DExpObject(getCvid(), getCadId());
		} else {
			ief3DEXPERIENCEObject = null;
		}
	}
	public boolean isIEF3DEXPERIENCEObject(){
		boolean bIsIEF3DExperienceObject = false;
		if(null != ief3DEXPERIENCEObject){
			bIsIEF3DExperienceObject = true;
		}
		return bIsIEF3DExperienceObject;
	}
	/**
	 * Same pattern as the other companion: builds it from the current cvid and cad id on true and
	 * drops it on false.
	 */
	public void setIEFGenericObject(boolean enable) throws Exception{
		
		if (enable) {
			iefGenericObject = new ENOIEFGenericObject(getCvid(), getCadId());
		} else {
			iefGenericObject = null;
		}
	}
	public boolean isIEFGenericObject(){
		boolean bIsIEFGenericObject = false;
		if(null != iefGenericObject){
			bIsIEFGenericObject = true;
		}
		return bIsIEFGenericObject;
	}
	
	public void setExtension(String extension) {
		this.extension=extension;
	}
	
	private String getExtensionString(){
		return this.extension;
	}
	/**
	 * Splits only when the text contains "[": every "[" and "]" is removed and the rest split on
	 * commas, so "[stp,igs]" gives ["stp","igs"] and "[]" gives [""]. Spaces are kept, so "[a, b]"
	 * gives "a" and " b". Null or bracket-free text gives a new empty list.
	 */
	private List<String> getListFromString(String sValue) {
		List<String> partList = new ArrayList<String>();
		if(null != sValue && sValue.contains("["))
		{
			partList = Arrays.asList((sValue.replace("[", "")).replace("]", "").split(","));
		}
		return partList;
	}

	/**
	 * Returns an empty list when no extension is set or it has no brackets.
	 */
	public List<String> getExtension(){
		return getListFromString(getExtensionString());
	}
	
	public void setCommonProperties(ENOIEFCommonProperties commonProperties) {
		this.commonProperties = commonProperties;
	}

	public ENOIEFCommonPropertiesItf getCommonProperties() {
		return this.commonProperties;
	}

	public String getCompleteMappingForObject() {		
		return sCompleteMappingForObject;
	}

	public void setCompleteMappingForObject(String sCompleteMappingForObject) {
		this.sCompleteMappingForObject=sCompleteMappingForObject;
	}
	
	public String getAction() {
		return this.action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getDOStatus() {
		return doStatus;
	}
	
	public void setDOStatus(String sDOStatus) {
		this.doStatus = sDOStatus;
	}
	
	public String getDOClientStatus() {
		return doclientStatus;
	}
	
	public void setDOClientStatus(String sDOClientStatus) {
		this.doclientStatus = sDOClientStatus;
	}
	
	public String getTargetType() {
		return targetType;
	}
	
	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public void setAllAttributes(Map<String, Map<String, Object>> mAllAttributes){
		this.mAllAttributes = mAllAttributes;
	}
	
	public Map<String, Map<String, Object>> getAllAttributes(){
		return mAllAttributes;
	}
	
	public void setClassificationFromDB(String sClassificationFromDB){
		this.sClassificationFromDB = sClassificationFromDB;
	}
	
	public String getClassificationFromDB(){
		return sClassificationFromDB;
	}
	
	public String getPartNumber() {
		return spartNumber;
	}
	
	public void setPartNumber(String partnumber) {
		this.spartNumber = partnumber;
	}
	
	public void setReplaceDO(String relationreplace) {
		this.sReplacedo = relationreplace;
	}
	
	public String getReplaceDO() {
		return this.sReplacedo;
	}
	
	public void setDBStatus(String status) {
		this.sDBStatus = status;
	}
	
	public String getDBStatus() {
		return this.sDBStatus;
	}
	
	public void setInternalAttributes(HashMap<String, Object> htInternalTable) {
		this.htInternalTable = htInternalTable;
	}
	
	public HashMap<String, Object> getInternalAttributes(){
		if(null == htInternalTable){
			htInternalTable = new HashMap<String,Object>();
		}
		return htInternalTable;
	}
	
	public String doesBelongToDifferentXCAD(){
		return isDifferentXCADNode;
	}
	
	public void setAsDifferentXCADData(String isDifferentXCADNode){
		this.isDifferentXCADNode = isDifferentXCADNode;
	}

	public String getCheckconcurrenteng() {
		return sCheckconcurrenteng;
	}

	 public void setCheckconcurrenteng(String isconCurent)  {
		if(null!= isconCurent) {
			sCheckconcurrenteng=isconCurent;}
	}
	/**
	 * Decides from the node's own complete-mapping value, or, for an embedded component with an
	 * empty own value, from its first aggregator's value. With both empty the node counts only
	 * when selected. Otherwise only "true" counts: own "" on an EC whose aggregator holds "true"
	 * gives true, while an aggregator holding "false" gives false whatever the selection.
	 */
	public boolean considerObjectForCompleteMapping() {
		boolean bConsiderForCompleteMapping = false;
		if (!this.getCvid().isEmpty()) {
			
			// An EC with an empty own mapping reads its aggregator's mapping. getAggregatorNode()
			// returns null when no aggregator is recorded, and such an EC is then judged by its own
			// mapping alone. A non-empty cvid is required first, and getCvid() must not be null.
			if(getCompleteMappingForObject().isEmpty() && (!isEC() || null == getAggregatorNode() || getAggregatorNode().getCompleteMappingForObject().isEmpty())) {
				if ("true".equalsIgnoreCase(isSelected())) {
					bConsiderForCompleteMapping = true;
				}
			} else {
				// Example: own value "false" gives false even for a selected node, because a
				// non-empty value moves the decision to this branch and only "true" passes.
				if("true".equalsIgnoreCase(getCompleteMappingForObject()) || (isEC() && null != getAggregatorNode() && "true".equalsIgnoreCase(getAggregatorNode().getCompleteMappingForObject()))) {
					bConsiderForCompleteMapping = true;
				}
			}
		}
		return bConsiderForCompleteMapping;
	}
	
	public boolean isFilterObject() {
	    return this.isFilterObject;
	}
    public void setFilterObject(boolean isFilterObject) {
         this.isFilterObject=isFilterObject;
    }
    public String getFilterRootId() {
        return this.filterRootId;
    }
    public void setFilterRootId(String filterRootId) {
        this.filterRootId=filterRootId;
    }
    public boolean getAutoName() {
    	return this.autoname;
    }
    /**
     * The comparison is case-sensitive, so "FALSE" or "False" leave the flag true, and no call
     * sets it back to true.
     */
    public void setAutoName(String bValue) {
       if(null != bValue && "false".equals(bValue))
    	   autoname = false;
    }
    
	public void setDerivedOuputAction(String sDerivedOuputAction) {
		this.derivedOutputAction=sDerivedOuputAction;
	}
	
	public String getDerivedOuputAction() {
		return this.derivedOutputAction;
	}
	
	public Map<String, Map<String, String>> getCadExtensionAttributes() {
		if(null == mCadExtensionAttributes){
			mCadExtensionAttributes = new HashMap<String, Map<String,String>>();
		}
		return mCadExtensionAttributes;
	}

	/**
	 * Each key must contain a dot: "Ext1.color" files value under extension "Ext1", attribute
	 * "color". A key without a dot throws ArrayIndexOutOfBoundsException, and text after a second
	 * dot is dropped, so "A.b.c" becomes "A"/"b". Null values become "". Entries merge into the
	 * existing map rather than replacing it, and a null argument is ignored.
	 */
	public void setCadExtensionAttributes(Map<String, String> mCadExtensionAttributes) {
		Map<String, Map<String,String>> mAssemblyAttribute = null;
		Map<String, String> mAttributeDetails = null;
		String sAttribute = "";
		String sValue = "";

        if(null!=mCadExtensionAttributes) {
			for (Map.Entry<String, String> entry : mCadExtensionAttributes.entrySet()) {
				sAttribute = entry.getKey();
				sValue = entry.getValue();
				if(null == sValue) {
					sValue = "";
				}
				String[] split = sAttribute.split("\\.");
				String sCadExtension = split[0];
				String sCadExtensionAttribute = split[1];
				mAssemblyAttribute = getCadExtensionAttributes();
				if (mAssemblyAttribute.containsKey(sCadExtension)) {
					mAttributeDetails = mAssemblyAttribute.get(sCadExtension);
				} else {
					mAttributeDetails = new HashMap<String, String>();
					mAssemblyAttribute.put(sCadExtension, mAttributeDetails);
				}
				mAttributeDetails.put(sCadExtensionAttribute, sValue);
			}
        }


	}

	public void setMappedAttributes(HashMap<String, Object> htMappedAttriTable) {
		this.htMappedAttriTable = htMappedAttriTable;
	}
	
	/**
	 * Lazily creates and returns the live table, which the checkin accessors below share.
	 */
	public HashMap<String, Object> getMappedAttributes(){
		if(null == htMappedAttriTable){
			htMappedAttriTable = new HashMap<String, Object>();
		}
		return htMappedAttriTable;
	}
	
	/**
	 * Writes the same table as setMappedAttributes, so checkin and non-checkin callers see each
	 * other's changes.
	 */
	public void setMappedAttributesforCheckin(HashMap<String, Object> htMappedAttriTable) {
		setMappedAttributes(htMappedAttriTable);
	}
	
	public HashMap<String, Object> getMappedAttributesforCheckin(){
		return getMappedAttributes();
	}

	public String getImportId() 
	{
		return importId;
	}

	public void setImportId(String importId) 
	{
		this.importId = importId;
	}
	
	public String getImportStamp() {
		return importStamp;
	}

	public void setImportStamp(String importStamp) {
		this.importStamp = importStamp;
	}
	
	/**
	 * Returns "" unless isSameGCO was set and the origin is non-empty; then it returns the first
	 * parsed entry. Example: "[A,B]" gives "A", while a bracket-free value such as the
	 * "UNDETERMINED" default parses to no entries and gives "".
	 */
	public String getCompatibleCADOrigin() {
		String cadOrigin = "";
		
		if(null != this.cadOrigin && !this.cadOrigin.isEmpty() && isSameGCO) {
			List<String> sCadOriginList = getAllCadOrigin();
			if (!sCadOriginList.isEmpty() && sCadOriginList != null) {
				cadOrigin =  sCadOriginList.get(0);
			}
		} 
		
		return cadOrigin;
	}
	
	public void setIsSameGCO(boolean isSameGCO) {
	    this.isSameGCO=isSameGCO;
	}	

	public List<Map<String, String>> getStreamInfoList() {
		return streamInfoList;
	}

	public void setStreamInfoList(List<Map<String, String>> streamInfoList) {
		this.streamInfoList = streamInfoList;
	}

	/**
	 * Flag used to keep the objects as private
	 */
	public boolean isObjectKeepAsPrivate() {
		return bKeepAsPrivate;
	}
	
	public void setObjectKeepAsPrivate(boolean bKeepAsPrivate) {
		this.bKeepAsPrivate = bKeepAsPrivate;
	}

	/**
	 * Appends without a null or duplicate check; the first call creates the list.
	 */
	public void addPMRObject(ENOIEFPMRObjectItf pmrObject) {
		if(null == lPMRObjects) {
			lPMRObjects = new ArrayList<ENOIEFPMRObjectItf>();
		}
		lPMRObjects.add(pmrObject);
	}
	
	/*
	 * Returns a copy of all PMR Objects associated with the Node.
	 */
	public List<ENOIEFPMRObjectItf> getPMRObjects() {
		List <ENOIEFPMRObjectItf> pmrObjects = new ArrayList<ENOIEFPMRObjectItf>();
		if (null != lPMRObjects) {
			pmrObjects.addAll(lPMRObjects);
		}
		return pmrObjects;
	}
	
	/*
	 * To identify whether the node has PMRObject or Not.
	 */
	public boolean isPMR() {
		boolean bIsPMR = false;
		if (null != lPMRObjects) {
			bIsPMR = true;
		}
		return bIsPMR;
	}

	public void setFileUpload(String sFileUpload) {
		this.sFileUpload = sFileUpload;
	}
	
	public String getFileUpload() {
		return this.sFileUpload;
	}
    /**
     * Same accumulation as setJobType: the raw string is replaced, while its comma tokens are
     * appended to the existing list.
     */
    public void setDOType(String doType) {
        this.doType = doType;
        if (null != this.doType && !this.doType.isEmpty()) {
			if (null == listDOType) {
				listDOType = new ArrayList<String>();
			}
			StringTokenizer st = new StringTokenizer(this.doType, ",");
			while (st.hasMoreTokens()) {
				listDOType.add(st.nextToken());
			}
		}    
	
    }
    public String getDOType() {

        return this.doType ;
    }
    /**
     * Lazily creates and returns the live token list filled by setDOType.
     */
    public List<String> getDOTypeList() {
		if (null == listDOType) {
			listDOType = new ArrayList<String>();
		}
		return listDOType;
	}
 
	/**
	 * Records the latest rule id in ruleID and maps it to its value; calling again with the same
	 * rule id replaces that value.
	 */
	public void setRuleIDPostProcessingMap(String sRuleID, String sPostProcessingValue) {
        this.ruleID = sRuleID;
		if(null == ruleIDPostProcessingMap) {
			ruleIDPostProcessingMap = new HashMap<String, String>();
		}
		ruleIDPostProcessingMap.put(sRuleID, sPostProcessingValue);
	}
	
	/**
	 * Returns null until setRuleIDPostProcessingMap has run once.
	 */
	public Map<String, String> getRuleIDPostProcessingMap() {
		return this.ruleIDPostProcessingMap;
	}
	
	public void setPostProcessPublicationJob(boolean postProcessPublicationJob) {
		this.postProcessPublicationJob = postProcessPublicationJob;
	}

	public boolean isPostProcessPublicationJob() {
		return postProcessPublicationJob;
	}

	public void setPostProcessMaterialPublicationJob(
			boolean postProcessMaterialPublicationJob) {
		this.postProcessMaterialPublicationJob = postProcessMaterialPublicationJob;

	}

	public boolean isPostProcessMaterialPublicationJob() {
		return postProcessMaterialPublicationJob;
	}

	/**
	 * Ignores null, as do the three version setters below, so each version keeps "" or its last
	 * non-null value.
	 */
	public void setCadFileVersion(String cadFileVersion)
	{
		if (null != cadFileVersion) {
			cadfileversion = cadFileVersion;
		}
	}
	public String getCadFileVersion()
	{
		return cadfileversion;
	}
	public void setCadVersion(String cadVersion)
	{
		if (null != cadVersion) {
			cadversion = cadVersion;
		}
	}
	public String getCadVersion()
	{
		return cadversion;
	}
	public void setCadFileVersionFromDB(String cadFileVersionDB)
	{
		if (null != cadFileVersionDB) {
			cadfileversionFromDB = cadFileVersionDB;
		}
	}
	public String getCadFileVersionFromDB()
	{
		return cadfileversionFromDB;
	}
	public void setCadVersionFromDB(String cadVersionDB)
	{
		if (null != cadVersionDB) {
			cadversionFromDB = cadVersionDB;
		}
	}
	public String getCadVersionFromDB()
	{
		return cadversionFromDB;
	}
	public void setStatusUnderCAValue(String value){
		this.isUnderCA = value;		
	}
	
	public String getStausUnderCAValue(){
		return this.isUnderCA;		
	}
	
	public void setCATitleValue(String value){
		this.caTitleValue = value;		
	}
	
	public String getCATitleValue(){
		return this.caTitleValue;		
	}
	public String getIsReserved(){
		return isReserved;
	}
	
	public void setisReserved(String reservedVal){
		this.isReserved=reservedVal;
	}
	
	public String getReservedBy(){
		return reservedBy;
	}
	
	public void setReservedBy(String reservedBy){
		this.reservedBy=reservedBy;
	}
	
    /**
     * Null leaves the stored value unchanged at its "" default or last value; "false" in any case
     * stores "false"; any other text, including "", stores "true".
     */
    public void setManufacturableAttribute(String sManufacturabletype) {
		if (sManufacturabletype != null) {
			if (sManufacturabletype.equalsIgnoreCase("false"))
				isManufracturable = "false";
			else {
				isManufracturable = "true";
			}
		}
    }
 
	public String isManufacturable() {
		return isManufracturable;
	}
	
	public HashMap<String, Object> getHtNonMappedPsAttriTable() {
		return htNonMappedPsAttriTable;
	}

	public void setHtNonMappedPsAttriTable(HashMap<String, Object> htNonMappedPsAttriTable) {
		this.htNonMappedPsAttriTable = htNonMappedPsAttriTable;
	}
	
	public List<String> getSettingParameters() {
		return settingParamList;
	}

	/**
	 * Exact, case-sensitive search for "skipmetadataupdate"; with no setting list the answer is
	 * false.
	 */
	public boolean isSkippedMetadataUpdate() {
		boolean isMetaDataUpdateSkipped = false;		
		if(settingParamList != null){
			isMetaDataUpdateSkipped = settingParamList.contains("skipmetadataupdate");
		}
		return isMetaDataUpdateSkipped;
	}
	
	/**
	 * Exact, case-sensitive search for "deletepmr"; with no setting list the answer is false.
	 */
	public boolean isDeletePMR() {
		boolean isDeletePMRSetting = false;		
		if(settingParamList != null){
			isDeletePMRSetting = settingParamList.contains("deletepmr");
		}
		return isDeletePMRSetting;
	}

	public void setSettingParameters(List<String> settingParamList) {
		this.settingParamList = settingParamList;
	}	

	
	public String getStreamId() {
		return this.streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}
	
	public String getCustomState() {
		return sCustomState;
	}

	public void setCustomState(String sCustomState) {
		this.sCustomState = sCustomState;
	}

	// Getter and setter for postProcessAction
	public String getPostProcessAction() {
		return this.postProcessAction;
	}

	public void setPostProcessAction(String postProcessAction) {
		this.postProcessAction = postProcessAction;
	}
	
	public String getPostProcessInput() {
		return this.postProcessInput;
	}

	public void setPostProcessInput(String postProcessInput) {
		this.postProcessInput = postProcessInput;
	}
	
	/**
	 * Boxed Boolean, so setIsStructureModified(null) makes this return null and unboxing callers
	 * would throw.
	 */
	public Boolean getIsStructureModified() {
		return isStructureModified;
	}

	public void setIsStructureModified(Boolean isStructureModified) {
		this.isStructureModified = isStructureModified;
	}
	
}
