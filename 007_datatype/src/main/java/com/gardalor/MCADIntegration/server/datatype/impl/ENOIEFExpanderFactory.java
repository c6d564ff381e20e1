package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.datatype.itf.ENOIEFExapnderItf;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.List;

/**
 * The Class ENOIEFExpanderFactory.
 */
public class ENOIEFExpanderFactory {
	
	/**
	 * Gets the creates the class instance.
	 *
	 * @param expandType the expand type
	 * @param integSessionData the integ session data
	 * @param criteriaObject the criteria object
	 * @return the creates the class instance
	 * @throws Exception the exception
	 */
	public static ENOIEFExapnderItf getCreateClassInstance(String expandType,MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject, List<ENOIEFObjectItf> finalDecObjects, ENOIEFProductStructureItf eoProductStructureItf) throws Exception {
		
		ENOIEFExpanderAbs expanderItf = null;
		try{
		
		String processAllItems = criteriaObject.getCommandObject().getProcessallitems();
		String criteriaMode = criteriaObject.getCommandObject().getMode();
		String noCompletion = criteriaObject.getCommandObject().getNoCompletion();
		// Path mode with noCompletion exactly "true" or "false" (case-sensitive) uses the plain
		// path expander; any other value in path mode gets completion.
		if ((null != criteriaMode) && (criteriaMode.equalsIgnoreCase("path")) && (noCompletion!=null && (noCompletion.equals("true") || noCompletion.equals("false")))){
			expanderItf = new ENOIEFExpanderPath(integSessionData,criteriaObject,eoProductStructureItf);
		}
		else if((null != criteriaMode) && (criteriaMode.equalsIgnoreCase("path"))){
			expanderItf = new ENOIEFExpanderPathWithCompletion(integSessionData,criteriaObject,eoProductStructureItf);
		}else if(null != criteriaMode && criteriaMode.equalsIgnoreCase("whereused")){
			expanderItf = new ENOIEFWhereUsedExpander(integSessionData,criteriaObject,finalDecObjects);
		}else if((null != processAllItems && ("true".equalsIgnoreCase(processAllItems) || "false".equalsIgnoreCase(processAllItems)))){
			expanderItf = new ENOIEFExpanderAllItems(integSessionData,criteriaObject,finalDecObjects);
		}else if(isGenericExpand(integSessionData, criteriaObject)){
			expanderItf = new ENOIEFGenericExpander(integSessionData,criteriaObject,finalDecObjects);
		}else if(isFetchConnection(integSessionData, criteriaObject)){
			expanderItf = new ENOIEFConnectionExpander(integSessionData,criteriaObject,finalDecObjects);
		}else if (expandType.equalsIgnoreCase("All_REL")){
			expanderItf = new ENOIEFExpander(integSessionData,criteriaObject,finalDecObjects);
		}
		
		}catch (Exception e) {
            ENOIEFLogger.logError(e.getMessage(), e);
            throw e;
        }
		return expanderItf;
		
	}

	/**
	 * Gets the creates the class instance.
	 *
	 * @param integSessionData the integ session data
	 * @param criteriaObject the criteria object
	 * @return the creates the class instance
	 * @throws Exception the exception
	 */
	public static ENOIEFExapnderItf getCreateClassInstance(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject, List<ENOIEFObjectItf> finalDecObjects, ENOIEFProductStructureItf eoProductStructureItf,String finalExpandType) throws Exception {
		
		ENOIEFExpander expanderItf = null;
		try
		{
			
			// Only "expand" gives an instance; any other value or null returns null.
			if(finalExpandType!=null && finalExpandType.equalsIgnoreCase("expand")){
				expanderItf = new ENOIEFExpander(integSessionData,criteriaObject,finalDecObjects);
			}
			
		}catch (Exception e) {
            ENOIEFLogger.logError(e.getMessage(), e);
            throw e;
        }
		
		return expanderItf;
		
	}

	/**
	 * Checks if is fetch connection.
	 *
	 * @param integSessionData the integ session data
	 * @param criteriaObject the criteria object
	 * @return true, if is fetch connection
	 */
	private static boolean isFetchConnection(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject) {
		boolean isFetchConnectionRequest=false;
		
		String fetchConnection = criteriaObject.getCommandObject().getFetchconnection();
		double protocaolVersion = criteriaObject.getProtocalVersion();
		// Needs protocol version 1.0 or higher and fetchconnection equal to "true", ignoring case.
		if((protocaolVersion>=1.0) && null != fetchConnection && "true".equalsIgnoreCase(fetchConnection)){
			isFetchConnectionRequest=true;
		}
		
		return isFetchConnectionRequest;
	}

	
	/**
	 * True when any requested expand relationship maps to a non-empty relationship class the
	 * classifier does not support; null or empty classes are skipped.
	 */
	private static boolean isGenericExpand(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject) throws Exception{
		boolean isGenericExpand=false;
		
		ENOIEFClassificationFactoryItf enoiefClassifier = ENOIEFClassificationSerFactory.getENOIEFClassifier();
		String cse = criteriaObject.getCommandObject().getCse();
		ENOIEFGlobalConfigObjectItf enoiefGlobalConfigObject = integSessionData.getENOIEFGlobalConfigObject(integSessionData.getContext(), cse);
        List<String> expandRelList = (List<String>) (List) criteriaObject.getCommandObject().getExpandrelList();
		
		for(String expandRel : expandRelList){
			
			String slRelType = enoiefGlobalConfigObject.getRelationshipClass(expandRel);
			boolean supportedByIEF = enoiefClassifier.isSupportedByIEF(slRelType);
			/*
			* Non null and supportedByIEF=false will indicate those custom relationship which we have not supported in EHF
			* or any other sub-class of SL relationship.
			*/
			if(null != slRelType && !slRelType.isEmpty() && supportedByIEF == false){
				isGenericExpand=true;
				break;
			}
		}
		return isGenericExpand;
	}
}
