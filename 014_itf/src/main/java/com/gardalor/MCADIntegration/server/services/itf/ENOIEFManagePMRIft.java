/*
 * Declares an add-or-update and a delete operation with identical parameter lists, check-in
 * criteria before the product structure; both return void and may throw any checked exception.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

public abstract interface ENOIEFManagePMRIft
{

	public abstract void addOrUpdateFlexiblePositions(IEFXContext icontext,
			ENOIEFCheckinCriteriaObjectItf checkinCriteria, ENOIEFProductStructureItf productStructure) throws Exception;
			
	public abstract void deleteFlexiablePositions(IEFXContext icontext,
			ENOIEFCheckinCriteriaObjectItf checkinCriteria, ENOIEFProductStructureItf productStructure) throws Exception;
}
