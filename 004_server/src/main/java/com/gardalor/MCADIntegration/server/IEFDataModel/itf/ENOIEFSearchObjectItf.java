/*
 * Gives read access to the fields of a search request: query identity, criteria, flags and a
 * command node.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.List;

/**
 * This interface is data model for the Search Object.
 * 
 */
public interface ENOIEFSearchObjectItf {
    
    public String getAction();
    
    public String getCriteriaName();
    
    public String getMethodName();
    
    public String getName();
    
    public boolean isPredefinedQuery();
    
    public String getRevision();
    
    public String getType();
    
    public IEFXmlNode getCommandNode();
    
    /**
     * Returns a list, so order and repeated ids are kept.
     */
    public List<String> getCVIdList();
    
    public boolean isCaseSensitive();
    
    public String getDescription();
    
    public String getTitle();
    
    public String getOwner();
    
    public String getCadType();
}
