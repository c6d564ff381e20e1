/*
 * Defines a document node in the data model, with plain getters and setters for file name, name,
 * revision, exposed type, CAD type and format, plus ids and an attribute map. It takes on
 * identity, classification and concurrent-engineering stamp reads by extending three other
 * interfaces. It also links a node to a major document node and to a list of composite file nodes.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.HashMap;
import java.util.List;

public interface ENOIEFBPSDocumentObjectItf extends ENOIEFObjectIdentifierItf, ENOIEFClassifierItf,
		ENOIEFCheckConcurrentEnggNodeItf {
	
    public String getFilename();

    public void setFilename(String filename);

    public String getName();

    public void setName(String name) ;

    public String getRevision() ;

    public void setRevision(String revision) ;

    public String getExposedType() ;

    public void setExposedType(String exposedType);

    public String getCadtype() ;

    public void setCadtype(String cadtype) ;
    
    public String getFormat() ;
    
    public void setFormat(String format);
    
    public ENOIEFObjectItf getMajorBPSDocNode();
    
    public void setMajorBPSDocNode(ENOIEFObjectItf majorBPSDocNode);
    
    public void setPhysicalId(String physicalid);
    
    public String getPhysicalId();
    
    public String getParentId();
    
    public boolean isProcessedByParent();
    
    /**
     * No method here clears the processed-by-parent flag once setProcessedByParent has been
     * called; isProcessedByParent only reads it.
     */
    public void setProcessedByParent();
    
    public String getTitleFromDB() ;
    
    public void setBusId(String s_busid);
    
    public void setPhid(String phid) ;
        
    /**
     * The internal attribute map holds Object values, so callers must cast each value they read
     * back.
     */
    public void setInternalAttributes(HashMap<String, Object> internalAttributes);

	public HashMap<String, Object> getInternalAttributes();

	public String getCustomState();
	
	 public boolean getIsCompositeFile();
	 
	 public List<ENOIEFObjectItf> getBpsDocumentCompositeFiles();
	 
	 public void setStructureSynchroStatus(String status);
	 
	 public String getStructureSynchroStatus();

}
