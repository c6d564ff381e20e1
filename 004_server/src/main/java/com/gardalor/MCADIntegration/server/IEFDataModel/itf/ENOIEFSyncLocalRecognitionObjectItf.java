package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

/**
 * This interface is data model for the Criteria Object.
 * 
 */
public interface ENOIEFSyncLocalRecognitionObjectItf extends ENOIEFCriteriaObjectItf {

    /**
     * Narrows the command to the sync local recognition command type so callers can reach its
     * expansion settings.
     */
    public ENOIEFSyncLocalRecognitionCommandObjectItf getCommandObject();

}
