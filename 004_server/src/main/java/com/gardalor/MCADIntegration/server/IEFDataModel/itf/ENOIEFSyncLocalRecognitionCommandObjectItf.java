package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.List;

/**
 * This interface is data model for the command object.
 * 
 */
public interface ENOIEFSyncLocalRecognitionCommandObjectItf extends ENOIEFCommandObjectItf {
    /**
     * List of names to expand through, alongside the forward and reverse relationship names below.
     */
    public List<String> getExpandPointedList();
    public String getReverseexpandrel();
    public String getExpandrel();
    
}
