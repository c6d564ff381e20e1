/*
 * Converts a relative path of identity strings into physical ids, resolving each step through the
 * product structure's object and relationship lookups.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;

import java.util.ArrayList;
import java.util.List;

public class ENOIEFPathOperations {
	
	// The path alternates object and relationship ids; the whole path is dropped if a relationship is marked "ignore"
	public List<String> getUpdatedPath( ENOIEFProductStructureItf productStructure , List<String> relativeStringPath) throws Exception {
		List<String> updatedPath = new ArrayList<String>() ;
		List<String> stringPath  =  relativeStringPath ;
		List<String> phidPaths = new ArrayList<String>(); 
		// Tracks which kind of entry comes next: positions 0, 2, 4 are objects and 1, 3 are
		// relationships, so [A, R1, B] gives [phid(A), phid(R1), phid(B)].
		boolean lisLookingForObject = true ;
		boolean lisIgnoreRelRequired = false ;
		for ( int i=0 ; i < stringPath.size() ; i++) {
			if ( lisLookingForObject ) {
				ENOIEFObjectItf currentObj = productStructure.getObject(ENOIEFObjectFactory.getCompositeIdentity(stringPath.get(i), ""));
				phidPaths.add(currentObj.getPhid());
				lisLookingForObject = false ;
			}
			else {
				ENOIEFRelItf currentRel = productStructure.getRelationship(ENOIEFObjectFactory.getCompositeIdentity(stringPath.get(i), ""));
				String action = currentRel.getAction() ;
				// The match ignores case, so "IGNORE" also counts; a null action does not stop the
				// walk.
				if ( null != action && action.equalsIgnoreCase("ignore")) {
					lisIgnoreRelRequired = true ;
					break ;
				}
				phidPaths.add(currentRel.getPhid());
				lisLookingForObject = true ;
			}
		}
		
		
		
		// After a break the partial ids are dropped and an empty list is returned; an empty input
		// path also gives an empty list.
		if ( ! lisIgnoreRelRequired ) {
			updatedPath.addAll(phidPaths);
		}
		return updatedPath ;
		
	}

}
