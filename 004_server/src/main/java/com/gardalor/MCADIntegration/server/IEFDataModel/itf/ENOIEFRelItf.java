/*
 * Describes a relationship edge between two object nodes, exposed through getFromConnectObject and
 * getToConnectObject. It also carries identifiers, CAD and database attribute maps, status values
 * and a selection flag.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * This interface is data model for Relationship (Composition)
 */

public interface ENOIEFRelItf extends ENOIEFObjectIdentifierItf, ENOIEFClassifierItf, ENOIEFCheckConcurrentEnggNodeItf {
    public String getBusId();

    public String getCvid();

    /**
     * Returns the node at one end of the edge, so a walk can go from a relationship back to an
     * object and on to its relationships.
     */
    public ENOIEFObjectItf getFromConnectObject();

    public ENOIEFObjectItf getToConnectObject();

    /**
     * Hashtable rejects null keys and values with a NullPointerException, so every attribute
     * stored here must have a non-null name and value.
     */
    public Hashtable<String, String> getAttrNameValueTable();

    public String getrId();

    /**
     * Two accessors, getrId and getRId, differ only in letter case, and both must be supplied by
     * implementations.
     */
    public String getRId();

    public String getTopNode();

    public String getCADRelationshipName();

    public String getParentInstanceName();

    public String getMustInStructure();

    public String getRelModificationStatusVal();

    public String getChilddocid();

    public void setTreeOrder(String sTreeOrder);

    public String getAction();

    public String getReluuid();

    public String getRelModStatus();

    public String getRelativeXform();

    public String getComponentId();

    public String getRelParentId();

    /**
     * The mappings run in two directions and the interface does not enforce that they match.
     */
    public Map<String, String> getMxToCADRelAttrMapping();

    public Map<String, String> getCADToMxRelAttrMapping();

    public String getTreeOrder();

    public String getConnectionType();

    public String getName();

    public String getPhid();
	
	public void setDBStatus(String dbStatus);
	
	public String getDBStatus();
	
	public String getServerStatus(); 
	
	public void setServerStatus(String serverStatus);
	
	public void setAllAttributes(Map<String,Map<String,Object>> getAllAttributes);

    public Map<String,Map<String,Object>> getAllAttributes();

	public boolean isCompleteMappingForRelationship();
	
	public boolean considerRelationshipForCompleteMapping();
	
	public void setBusId(String busId);

    public Map<String, Map<String,String>> getCadRelExtensionAttributes();

    public Map<String, Set<String>> getCADToRelExtensionsMapping(); 

    public void setCADToRelExtensionsMapping(Map<String,Set<String>> cadToRelExtensionsMapping); 

    public void setNonMappedAttributes(HashMap<String,Object> internalAttributes);
    
    public HashMap<String,Object> getNonMappedAttributes();
    
    public boolean getbSelected();
    
    /**
     * Paired with getbSelected, this holds a primitive boolean, so selection is never null.
     */
    public void setbSelected(boolean Selected);
}
