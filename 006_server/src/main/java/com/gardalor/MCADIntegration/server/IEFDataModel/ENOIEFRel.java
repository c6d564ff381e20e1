package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
* ENOIEFRel class implements the ENOIEFRelItf Interface which acts as the wrapper over the 
* Matrixone rel Object. ENOIEFRelItf Interface acts as a holder for all properties related to the
* ENOIEFRel Object
* 
*/

public class ENOIEFRel extends ENOIEFObjectIdentifier implements ENOIEFRelItf {
	private ENOIEFObjectItf fromObject = null;
	private ENOIEFObjectItf toObject = null;
	private String cadRelName = "assemblyComponent";
	private String mustinstructure = "true";
	private String topnode = "dpt";
	private String relClassName;
	private String action = "";
	private String reluuid="";
	private String relModStatus = "";
	private String relativeXform = "";
	private String componentId = "";
	private String treeOrder = "";
	private String relParentId = "";
	private String childdocid = "";
	private String mxid = "";
	
	private String connectionType = "";
	private String name = "";
	private String sDBStatus = "";	
	private String sServerStatus = "";	
	Map<String, Map<String, Object>> mAllAttributes = null;
	private boolean bCompleteMappingForObject = true;
	
	/**
	 * Stamps used for sync
	 */
	private String ceSteampFromDB = "";
	private String ceStampFromRequest = "";
	private String xssStampFromDB = "";
	private String xssStampFromRequest = "";
	
	private Set<String> classification = null;
	
	private Map<String, String> MxToCADRelAttrMapping = new HashMap<String, String>();
	private Map<String, String> CADToMxRelAttrMapping = new HashMap<String, String>();
	
	private Hashtable<String, String> attrNameValueTable =  new Hashtable<String, String>();
	
//	Relationship Extension
	private Map<String, Map<String, String>> mCadRelExtensionAttributes = null;
	private Map<String, Set<String>> CADToRelExtensionsMapping = null;
	
	private HashMap<String, Object> hmNonMappedAttriTable = null;
	private boolean bSelected = true;
	
	/*
	 * Getter and Setter for bSelected flag to store the status of user selected for synchronization
	 */
	public boolean getbSelected() {
		return bSelected;
	}
	public void setbSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}
	
	/**
	 * Constructor- Accepts the Rel ID and Bus ID and generates the Logical
	 * identity of the Rel
	 * 
	 * @param rid - Unique ID of  the Rel
	 * @param busid - Physical ID of the Rel
	 * @throws Exception
	 */
	public ENOIEFRel(String rid, String busid) throws Exception {
		// The rel id is used as the unique id and the bus id as the physical id, and the composite
		// identity is built from these two values.
		super(rid, busid);
	}
	
	
	/**
	 * 
	 * @return : String : Rel's Physical Id
	 */
	@Override
	public String getBusId() {
		return super.getPhysicalId();
	}
	@Override
	public String getCvid() {
		return getBusId();
	}
	
	public String getPhid() {
		return getBusId();
	}
	
	/**
	 * 
	 * @param physicalId : String : object's Physical Id
	 */
	public void setBusId(String physicalId) {
		super.setPhysicalId(physicalId);
	}
	
	
	/**
	 *  This function sets the toconnect relationship in ENOIEFObject
	 * @param castableTo Object of Interface ENOIEFObjectItf
	 */
	public void toConnectObject(ENOIEFObjectItf castableTo)
	{
		toObject = castableTo;
	}
	
	
	/**
	 * 
	 * @param castableFrom Object of Interface ENOIEFObjectItf
	 */
	public void fromConnectObject(ENOIEFObjectItf castableFrom)
	{
		fromObject = castableFrom;
	}
	
	
	/**
	 * Returns the from side object of the relationship.
	 */
	@Override
	public ENOIEFObjectItf getFromConnectObject()
	{
		return fromObject;
	}
	
	
	/**
	 * Returns the to side object of the relationship.
	 */
	@Override
	public ENOIEFObjectItf getToConnectObject()
	{
		return toObject;
	}
	
	
	/**
	 * Gets the classification of the cad object . Use this method to
	 * get values like 'CADAssembly' , 'CADDocument' , 'CATProcessClass'
	 * @return : Set<String>
	 */
	@Override
	public Set<String> getClassification()
	{
		return classification;
	}
	
	/**
	 * Sets the classification of the cad object . Use this method to 
	 * set the classification name like 'CADAssembly' , 'CADDocument' ,
	 * 'CATProcessClass'
	 * @param classificationMembers
	 */
	@Override
	public void setClassification(Set<String> classificationMembers)
	{
		this.classification = classificationMembers;
	}
	
	
	/**
	 * Check whether cad object is of the particular classification.
	 * @param classificationMember :String
	 * @return boolean
	 */
	@Override
	public boolean isClassOf(String classificationMember)
	{
		// The argument is trimmed but the stored members are not, so a member stored with spaces
		// never matches; a null argument throws NullPointerException.
		if(classification!=null && classification.contains(classificationMember.trim()))
		{
			return true;
		}
		return false;
	}
	
	/* Setter For attrNameValueTable*/
	public void setAttrNameValueTable(Hashtable<String, String> attrNameValueTable)
	{
		this.attrNameValueTable = attrNameValueTable;
	}
	
	/* Setter For non mapped attributes*/
	public void setNonMappedAttributes(HashMap<String, Object> nonMappedAttriTable)
	{
		this.hmNonMappedAttriTable = nonMappedAttriTable;
	}
	
	/* Getter For non mapped attributes, created empty on first access*/
	public HashMap<String, Object> getNonMappedAttributes()
	{
		// The map is created empty on first access, so callers can add to the returned map
		// directly.
		if(null == this.hmNonMappedAttriTable){
			this.hmNonMappedAttriTable = new HashMap<String, Object>();
		}
		return this.hmNonMappedAttriTable;
	}
	
	/* Getter For attrNameValueTable*/
	public Hashtable<String, String> getAttrNameValueTable(){
		return attrNameValueTable;
	}
	
	/**
	* Sets the Relationship ID.
	* @param rid : String
	*/
	public void setRid(String rid) {
		super.setUniqueId(rid);
	}

	public String getrId() {
		return super.getUniqueId();
	}
	
	public String getRId() {
		return super.getUniqueId();
	}
	
	
	/**
	 * 	get top node
	 */
	public String getTopNode() {
		return this.topnode;
	}
	
	/**
	 * 	set top node
	 */
	public void setTopnode(String topnode) {
		this.topnode = topnode;
	}

	public void setCADRelationshipName(String relName) {
		cadRelName = relName;
	}

	@Override
	public String getCADRelationshipName() {
		return cadRelName;
	}

	public String getParentInstanceName() {
		// This always returns the empty constant, whatever fields have been set.
		return ENOXIEFConstants.sEmptyString;
	}

	public String getMustInStructure() {
		return mustinstructure;
	}

	public void setMustinstructure(String mustinstructure) {
		this.mustinstructure = mustinstructure;
	}
	
	public String getRelModificationStatusVal(){
		// This always returns the empty constant; relModStatus is only returned by
		// getRelModStatus.
		return ENOXIEFConstants.sEmptyString;
	}
	public void setRelationshipClass(String relClassName) {
		this.relClassName = relClassName;
	}

	public String getRelationshipClass() {
		return this.relClassName;
	}
	
	@Override
	public String getAction() {
		return this.action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public Map<String, String> getCADToMxRelAttrMapping(){
		return this.CADToMxRelAttrMapping;
	}
	
	public void setCADToMxRelAttrMapping( Map<String, String> CADMxmapping){
		this.CADToMxRelAttrMapping = CADMxmapping;
	}
	
	public Map<String, String> getMxToCADRelAttrMapping(){
		return this.MxToCADRelAttrMapping;
	}
	public void setMxToCADRelAttrMapping(  Map<String, String> mxCADmapping){
		this.MxToCADRelAttrMapping = mxCADmapping; 
	}
	
	public String getReluuid() {
		return this.reluuid;
	}

	public void setReluuid(String reluuid) {
		this.reluuid = reluuid;
	}
	
	
	public String getChilddocid() {
		return this.childdocid;

	}
	public void setChilddocid(String childdocid) {
		this.childdocid = childdocid;
	}
	
	public String getRelModStatus() {
		return this.relModStatus;

	}
	public void setRelModStatus(String relModStatus) {
		this.relModStatus = relModStatus;
	}
	
	public String getRelativeXform() {
		return this.relativeXform;

	}
	public void setRelativeXform(String relXform) {
		this.relativeXform = relXform;
	}
	
	
	public String getComponentId() {
		return this.componentId;

	}
	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}
	
	
	public String getTreeOrder() {
		return this.treeOrder;

	}
	public void setTreeOrder(String treeOrder) {
		this.treeOrder = treeOrder;
	}
	
	
	public String getRelParentId() {
		return this.relParentId;

	}
	public void setRelParentId(String relParentId) {
		this.relParentId = relParentId;
	}
	
	/*
	 * CE stamp from the request payload
	 * */
	public void setCEStampFromRequest(String ceStampFromRequestFromDB) {
		this.ceStampFromRequest = ceStampFromRequestFromDB;
	}
	
	/*
	 * CE stamp from the object in DB
	 * */
	public void setCEStampFromObject(String ceSteampFromDB) {
		this.ceSteampFromDB = ceSteampFromDB;
	}
	
	/*
	 * CE stamp from the object in DB
	 * */
	public String getCEStampFromObject() {
		return this.ceSteampFromDB;
	}
	
	/*
	 * CE stamp from the request payload
	 * */
	public String getCEStampFromRequest() {
		return this.ceStampFromRequest;
	}

	
	
	/*
	 * XCAD synchro stamp from the object in DB
	 * */
	public void setXCADSynchroStampFromObject(String xssStampFromDB) {
		// a null stamp keeps the previous value
		if(null != xssStampFromDB){
			this.xssStampFromDB = xssStampFromDB;
		}
	}

	/*
	 * XCAD synchro stamp from the request payload
	 * */
	public void setXCADSynchroStampFromRequest(String xssStampFromRequestFromDB) {
		this.xssStampFromRequest = xssStampFromRequestFromDB;
	}

	
	
	/*
	 * XCAD synchro stamp from the object in DB
	 * */
	public String getXCADSynchroStampFromObject() {
		return this.xssStampFromDB;
	}
	
	/*
	 * XCAD synchro stamp from the request payload
	 * */
	public String getXCADSynchroStampFromRequest() {
		return this.xssStampFromRequest;
	}

	/**
	 *  set connection type
	 */
	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}
	
	/**
	 * 	get connection type
	 */
	public String getConnectionType() {
		return this.connectionType;
	}
	
	/**
	 * 	get name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 	set name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * Setter for sDBStatus
	 */
	public void setDBStatus(String sDBStatus) {
		this.sDBStatus = sDBStatus;
	}
	
	/**
	 * Getter for sDBStatus
	 */
	public String getDBStatus() {
		return this.sDBStatus;
	}
	
	
	
	/**
	 * Getter for sServerStatus
	 */
	public String getServerStatus() {
		return this.sServerStatus;
	}
	
	/**
	 * Setter for sServerStatus
	 */
	public void setServerStatus(String sServerStatus) {
		this.sServerStatus = sServerStatus;
	}
	
	public boolean isCompleteMappingForRelationship(){
		return this.bCompleteMappingForObject;
	}
	
	/*
	 * Set the flag depending on whether all the data required for the object could be obtained or not
	 */
	public void setCompleteMappingForObject(boolean isMappingComplete){
		this.bCompleteMappingForObject = isMappingComplete;	
	}
	
	public void setAllAttributes( Map<String, Map<String, Object>> hmRelAttributes){
		this.mAllAttributes = hmRelAttributes;
	}
	
	public Map<String, Map<String, Object>> getAllAttributes(){
		return this.mAllAttributes;
	}
	
	
	
	/**
	 * 	consider the relationship for complete mapping
	 */
	@Override
	public boolean considerRelationshipForCompleteMapping(){
		
		boolean bResult = true;
		String action = getAction();

		// The relationship is left out if its mapping is incomplete, its action is "ignore" in any
		// case, or it has no physical id.
		if(!isCompleteMappingForRelationship() || (null != action && action.equalsIgnoreCase("ignore")) || getBusId().isEmpty()){
			bResult = false;
		}
		
		return bResult;
	}
	
	/*
	 * ToString Method
	 */
	@Override
	public String toString() {
        String sData = "[";
        // Exceptions are swallowed so that building the text for logging can never fail; empty
        // fields are left out, so a bare rel prints "[]".
        try {
            if (null != this.getRId() && !"".equalsIgnoreCase(this.getRId())) {
                sData = sData + "RID: " + this.getRId() + "; ";
            } 
            
            if (this.getBusId() != null && !"".equalsIgnoreCase(this.getBusId())) {
                sData = sData + "BUSID: " + this.getBusId() + "; ";
            }
            if (this.cadRelName != null && !"".equalsIgnoreCase(this.cadRelName)) {
                sData = sData + "CADRELNAME: " + this.cadRelName + "; ";
            }
        } catch (Exception e) {

        }
		sData = sData + "]";
		return sData;
	}
	
	/*
	 * Relationship Extensions
	 */
	public Map<String, Set<String>> getCADToRelExtensionsMapping() {
		// The map is created empty on first access, so callers can put entries into the returned
		// map.
		if(null == this.CADToRelExtensionsMapping){
			this.CADToRelExtensionsMapping = new HashMap<String, Set<String>>();
		}
		return this.CADToRelExtensionsMapping;
	}
	
	
	/*
	 * set the mapping of CAD to rel extensions
	 */
	public void setCADToRelExtensionsMapping( Map<String, Set<String>> mCadRelExt){
		this.CADToRelExtensionsMapping = mCadRelExt;
	}
	
	/*
	 * return the list of rel extension attributes
	 */
	public Map<String, Map<String, String>> getCadRelExtensionAttributes() {
		if(null == this.mCadRelExtensionAttributes){
			this.mCadRelExtensionAttributes = new HashMap<String, Map<String, String>>();
		}
		return this.mCadRelExtensionAttributes;
	}
	
	/*
	 *  store the values for the attributes in rel extension
	 *  extensionAtribute : FrFrwks.titi
	 */
	public void setCadRelExtensionAttributes(Map<String, String> mAttributeValue) {
		
		// Each key must have the form "Extension.attribute". For example "FrFrwks.titi"="5" stores
		// titi=5 under FrFrwks.
		if(null != mAttributeValue ){
			
			for (Map.Entry<String, String> entry : mAttributeValue.entrySet()) {
				
				String extensionAtribute =  entry.getKey();
				String extensionAtributeValue =  entry.getValue();
				// A null value is stored as "", so readers never get null from the inner maps.
				extensionAtributeValue = null == extensionAtributeValue ? "" : extensionAtributeValue;
				// A key without a dot throws ArrayIndexOutOfBoundsException at index 1, and
				// anything after a second dot is dropped.
				String[] extensionsAtributeAndValue = extensionAtribute.split("\\.");
				
				String extenionType = extensionsAtributeAndValue[0];
				String extenionTypeAttribute = extensionsAtributeAndValue[1];
				
				
				Map<String, String> hmExtentisonAtrributeValue = null;
				Map<String, Map<String, String>> mRelExtensionAttribute = getCadRelExtensionAttributes();
				
				// Entries are merged into any inner map already stored for the extension, so
				// repeated calls add to it and replace values of the same name.
				if(mRelExtensionAttribute.containsKey(extenionType)){
					hmExtentisonAtrributeValue = mRelExtensionAttribute.get(extenionType);
				}else{
					hmExtentisonAtrributeValue = new HashMap<String, String>();
					mRelExtensionAttribute.put(extenionType, hmExtentisonAtrributeValue);
				}
				hmExtentisonAtrributeValue.put(extenionTypeAttribute, extensionAtributeValue);
			}
		}
	}
}
