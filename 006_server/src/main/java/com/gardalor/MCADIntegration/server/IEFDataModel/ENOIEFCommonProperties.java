/*
 * Holds an optional revision comment, which stays null until setRevisionComment is called.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCommonPropertiesItf;

public class ENOIEFCommonProperties implements ENOIEFCommonPropertiesItf {
    private String revisionComment = null;
    
    @Override
    public String getRevisionComment() {
        return revisionComment;
    }
    
    public void setRevisionComment(String revisionComment) {
        this.revisionComment = revisionComment;
    }
}
