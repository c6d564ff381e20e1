/*
 * Declares three operations, all throwing Exception: getIconPathForType maps a type name to a
 * String under a plain Context, changeObjectsProject acts on a structure and criteria, and
 * getNlsStateName returns a JsonObject for a state name.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import jakarta.json.JsonObject;

import matrix.db.Context;

public interface ENOIEFAdminSchemaServicesItf {

    public String getIconPathForType(Context context , String typeName) throws Exception;
	
	public void changeObjectsProject(IEFXContext context , ENOIEFProductStructureItf structure, ENOIEFCheckinCriteriaObjectItf criteria) throws Exception;
	
	public JsonObject getNlsStateName(IEFXContext context , String stateName) throws Exception;
    

}
