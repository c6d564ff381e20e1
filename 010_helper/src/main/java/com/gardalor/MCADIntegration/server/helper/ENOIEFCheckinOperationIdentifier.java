/*
 * Assigns a check-in action string to each selected object of a product structure, then makes
 * aggregated children follow their topmost aggregator. populateObjectsWithCheckinAction tests each
 * selected object against the private predicates in a fixed priority order, and the first match
 * decides the action. Only after that does it call populateCheckinActionForAggregatedNodes, which
 * depends on the roots already carrying their action. Objects not marked selected keep whatever
 * action they had before.
 */
package com.gardalor.MCADIntegration.server.helper;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class ENOIEFCheckinOperationIdentifier {

	public void populateObjectsWithCheckinAction(ENOIEFProductStructureItf productStructure,ENOIEFCheckinCriteriaObjectItf checkinCriteriaObject) {
		
		List<ENOIEFObjectItf> allObjects = productStructure.getAllObjects();
		
		for(ENOIEFObjectItf object: allObjects) {
			if("true".equalsIgnoreCase(object.isSelected())) {
				Set<String> classification = object.getClassification();
				// Priority order matters: a NEW status wins over any action. createbranch is
				// chosen only when the criteria protocol version is at least 6.0; otherwise the
				// object falls through to the copy, revise and update checks.
				if(isNew(object)) 
					object.setCheckinAction("CheckinAction::New");
				else if(isIterate(object))
					object.setCheckinAction("CheckinAction::Iterate");
				else if(isMutate(object))
					object.setCheckinAction("CheckinAction::Mutate");
				else if(isCreateBranch(object) && checkinCriteriaObject.getProtocalVersion() >= 6.0 )
					object.setCheckinAction("CheckinAction::createbranch");
				else if(object.isCreateCopy() && !classification.contains("TYPE_PLMCONNECTION_LIKE") )
					object.setCheckinAction("CheckinAction::Copy");
				else if(isRevise(object))
						object.setCheckinAction("CheckinAction::Revise");
				else 
					object.setCheckinAction("CheckinAction::Update");
			}
		}
		populateCheckinActionForAggregatedNodes(allObjects);
	}

	public void populateCheckinActionForAggregatedNodes(List<ENOIEFObjectItf> allObjects) {
		
		List<String> checkinActionForReviseIterate = ENOIEFConstants.CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN;
		
		for(ENOIEFObjectItf childObject : allObjects  ) {
			ENOIEFObjectItf parentObject = childObject.getAggregatorNode();
			ENOIEFObjectItf rootObject 	 = parentObject;
			// Walks up the aggregator chain, so for child→A→B the loop ends with rootObject B; an
			// object with no aggregator has a null root and is skipped below.
			while(null != parentObject) {
				parentObject = parentObject.getAggregatorNode();
				if(null != parentObject)
					rootObject = parentObject;
			}
			if(null != rootObject && "true".equalsIgnoreCase(rootObject.isSelected())) {
				String rootCheckinAction  = rootObject.getCheckinAction();
				String childCheckinAction = childObject.getCheckinAction();
				String childAction 		  = childObject.getAction();
				String rootStatus		  = rootObject.getStatus();
				// The child takes the root's action only when all three hold: that action is in
				// the subsequent check-in list, the child is not New, and the child is not a
				// setcadorigin object under a root with UNKNOWN status.
				if( ! ("setcadorigin".equals(childAction) 	
						&& rootStatus.equalsIgnoreCase("UNKNOWN"))
						&& checkinActionForReviseIterate.contains(rootCheckinAction) 
								&& ! "CheckinAction::New".equals(childCheckinAction)) { 
						childObject.setCheckinAction(rootCheckinAction);
				}
				// This test uses the child's action as read before the assignment above. Under an
				// Iterate root, a child that already had a non-empty action, New included, ends up
				// with an empty one, while a child that started empty keeps the Iterate it may
				// just have received.
				if("CheckinAction::Iterate".equals(rootCheckinAction) 
						&& ! "".equals(childCheckinAction)) {
					childObject.setCheckinAction("");
				}
						
			}
		}
	}

	private boolean isMutate(ENOIEFObjectItf productStructure) {
		boolean result = false;
		String action = productStructure.getAction();
		Set<String> classification = productStructure.getClassification();
		if("setcadorigin".equals(action) 
				|| ("changetype".equals(action) && !classification.contains("TYPE_PLMCONNECTION_LIKE"))) {
			result = true;
		}
		return result;
	}
	private boolean isIterate(ENOIEFObjectItf productStructure) {
		boolean result = false;
		String action = productStructure.getAction();
		Set<String> classification = productStructure.getClassification();
		if("iterate".equals(action) 
				&& !classification.contains("TYPE_PLMCONNECTION_LIKE")) {
			result = true;
		}
		return result;
	}

	private boolean isNew(ENOIEFObjectItf productStructure) {
		boolean result = false;
		if(productStructure.getStatus().equalsIgnoreCase("NEW")) {
			result = true;
		}
		return result;
	}
	
	private boolean isRevise(ENOIEFObjectItf productStructure) {
		boolean result = false;
		Set<String> classification   = productStructure.getClassification();
		List<String> statusList = new ArrayList<>();  
		// Status may hold several values separated by '|', so "EXISTS|MODIFIED" splits into two
		// entries and matches on EXISTS; the target revision must also be NEXT, ignoring case.
		statusList = Arrays.asList(productStructure.getStatus().split("\\|"));
		if((statusList.contains("EXISTS") || statusList.contains("MODIFIED") || statusList.contains("OBSOLETE")) 
				&& productStructure.getTargetrev().equalsIgnoreCase("NEXT") 
				    && !classification.contains("TYPE_PLMCONNECTION_LIKE"))  {
			result = true;
			}
		return result;
	}

	private boolean isCreateBranch(ENOIEFObjectItf objectItf) {
		boolean result = false;
		if("createbranch".equals(objectItf.getAction())) {
			result = true;
		}
		return result;
	}

}
