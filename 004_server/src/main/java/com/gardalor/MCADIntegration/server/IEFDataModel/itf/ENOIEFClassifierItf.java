/*
 * Holds a node's set of classification names and tests membership in one class.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.Set;

public interface ENOIEFClassifierItf {
	
	Set<String> getClassification();

    void setClassification(Set<String> classification);  
    
    boolean isClassOf(String classType);

}
