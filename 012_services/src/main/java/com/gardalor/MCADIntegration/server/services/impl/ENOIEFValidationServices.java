/*
 * Validation checks on objects: a license check that returns true without reading its arguments,
 * and a scan that flags non-CAD data before an open.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFValidationServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;

import java.util.List;

import matrix.db.Context;

public class ENOIEFValidationServices implements ENOIEFValidationServicesItf 
{
	public boolean checkPAULicense(Context context, List<ENOIEFObjectItf> sysObjectList) throws MCADServerException {
        return true;
    }
	public void checkForUnSupportedDataForOpen(List<ENOIEFObjectItf> sysObjectList) throws Exception
	{
		for (ENOIEFObjectItf objNode : sysObjectList)
		{
			String objCadType = objNode.getCadType();
			String objectType = objNode.getClassificationFromDB();
			
			if (objCadType!=null && objCadType.equalsIgnoreCase("undetermined"))
			{
				// Raised only when the CAD type is "undetermined", the database classification is
				// "Classification Undetermined" (both ignoring case) and the object is not a
				// filter object; null values never match.
				if(objectType!=null && objectType.equalsIgnoreCase("Classification Undetermined") && !objNode.isFilterObject()) 
				{	
					String sErrorMessage = "mcadIntegration.Server.ErrorMessage.ObjectIsNONCADTypeData";
					String sErrorMsgKey = "IEFNonCADDataOpenNotAllowed";
					ENOIEFServerException.createException(sErrorMsgKey, sErrorMessage,null,null);
				}
			}
		}
	}
}
