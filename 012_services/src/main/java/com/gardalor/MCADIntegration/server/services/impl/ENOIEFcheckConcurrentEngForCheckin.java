/*
 * Check-in variant of the relationship-level concurrency check. It runs the same walk over the
 * child relationships of 3DEXPERIENCE-like top objects as the base class, but reports a
 * relationship only when its action is in the check-in action list.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ENOIEFcheckConcurrentEngForCheckin extends ENOIEFcheckConcurrentEngServices 
{

	@Override
	protected List<String> checkConcurrencyForV6Structure(List<ENOIEFObjectItf> selectedObjectList) {

		List<String> concurrentRIDList = new ArrayList<String>();

		// Relationship actions from ENOIEFConstants that make a relationship subject to the CE
		// stamp check during check-in.
		List<String> actionOfRelListFrConcurrentEng = ENOIEFConstants.CHECKIN_USERACTION_OF_REL_FOR_CONCURRENTENG_CHECK;

		for(ENOIEFObjectItf topObject : selectedObjectList) 
		{
			//top object is 3dx item
			if(topObject.isClassOf("TYPE_3DEXPERIENCE_LIKE"))
			{
				Set<ENOIEFRelItf> childRelnList = topObject.getChildRelationshipList();

				for (ENOIEFRelItf childRel : childRelnList) 
				{					
					String actionOfRel = childRel.getAction();

					//concurrent eng applicable only if child object is existing in 3dx and the relationship action is checked

					if(childRel.getDBStatus().equals("EXISTS") && actionOfRelListFrConcurrentEng.contains(actionOfRel)
							&& !(isCEStampMatches(childRel)))

					{

						concurrentRIDList.add(childRel.getRId());
					}				
				}
			}
		}
		return concurrentRIDList;
	}

}
