package com.gardalor.MCADIntegration.server.datatype.classify;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassifierItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class provide the common functionalities like classify set of class etc.
 * 
 * 
 */
abstract class ENOIEFClassificationAbs {

	static final String CLASS_TYPE_CAD_MODEL_LIKE = "TYPE_CAD_MODEL_LIKE";
	static final String CLASS_TYPE_EMBEDDED_COMPONENT_LIKE = "TYPE_EMBEDDED_COMPONENT_LIKE";
	static final String CLASS_TYPE_VIRTUAL_PART_LIKE = "TYPE_VIRTUAL_PART_LIKE";
	static final String CLASS_TYPE_COMPONENT_LIKE = "TYPE_COMPONENT_LIKE";
	static final String CLASS_TYPE_ASSEMBLY_LIKE = "TYPE_ASSEMBLY_LIKE";
	static final String CLASS_TYPE_PLMCONNECTION_LIKE = "TYPE_PLMCONNECTION_LIKE";
	static final String CLASS_TYPE_REPRESENTATION_LIKE = "TYPE_REPRESENTATION_LIKE";
	static final String CLASS_TYPE_AGGREGATED_REPRESENTATION_LIKE = "TYPE_AGGREGATED_REPRESENTATION_LIKE";
	static final String CLASS_TYPE_BPS_DOCUMENT_LIKE = "TYPE_BPS_DOCUMENT_LIKE";
	static final String CLASS_REL_CADMODEL_LIKE = "REL_CADMODEL_LIKE";
	static final String CLASS_TYPE_3DREPRESENTATION_LIKE = "TYPE_3DREPRESENTATION_LIKE";
	static final String CLASS_REL_BPS_DOCUMENT_LIKE = "REL_BPS_DOCUMENT_LIKE";
	/**
	 * classify
	 * 
	 * This method classifies the object.
	 * 
	 * @param iefGlobalConfig
	 * @param iefClassifierItf
	 */
	protected abstract void classify(ENOIEFGlobalConfigObjectItf iefGlobalConfig,
			ENOIEFClassifierItf iefClassifierItf);

	/**
	 * classify
	 * 
	 * method used to classify object based on the preprocessed data
	 * 
	 * @param iefGlobalConfig
	 * @param objCADType
	 * @param objAttrs
	 */
	protected abstract void classify(ENOIEFGlobalConfigObjectItf iefGlobalConfig,
			Set<String> objCADType, Map<String, String> objAttrs);

	/**
	 * classify
	 * 
	 * Method to classify object on server side without using data model
	 * 
	 * @param typeClassificationMap
	 * @param relClassificationMap
	 * @param objCADType
	 * @param extraObjParam
	 */
	protected abstract void classify(
			Map<String, ArrayList<String>> typeClassificationMap,
			Map<String, ArrayList<String>> relClassificationMap,
			Set<String> objCADType, Map<String, String> extraObjParam);

	/**
	 * getClassification
	 * 
	 * This will return list of IEF classification type
	 * 
	 * @return
	 */
	protected abstract Set<String> getClassification();

	/**
	 * classifyCadTypePreProcessing
	 * 
	 * This method preprocess the object. And classify the cad object
	 * 
	 * @param iefObj
	 * @param objAttrs
	 * @return
	 */
	protected Set<String> classifyCadTypePreProcessing(ENOIEFObjectItf iefObj,
			Map<String, String> objAttrs) {
		
		// An empty CAD type on the object falls back to the value stored in the database.
		String cadType = iefObj.getCadType();
		if(null == cadType || (null != cadType && cadType.equals(""))) {
			cadType = iefObj.getCADTypeFromDB();
		}
		
		Set<String> objCADType = new LinkedHashSet<String>();

		// Existing classes are copied first, so repeated passes, one per classifier, add to the
		// result without clearing it.
		Set<String> clzs = iefObj.getClassification();
		if (null != clzs)
			objCADType.addAll(clzs);

		// The keys "type", "cadorigin", "phid" and "composerid" are the ones the classify
		// overloads read.
		objAttrs.put("type", cadType);
		objAttrs.put("cadorigin", iefObj.getCadOrigin());
		objAttrs.put("phid", iefObj.getPhid());
		objAttrs.put("composerid", iefObj.getAggregatorCadid());
		return objCADType;
	}

	/**
	 * classifyRelPreProcessing
	 * 
	 * Method used to process relationship object and prepare data to be used
	 * further in classification process
	 * 
	 * @param iefObj
	 * @param objAttrs
	 * @return
	 */
	protected Set<String> classifyRelPreProcessing(ENOIEFRelItf iefObj,
			Map<String, String> objAttrs) {
		ENOIEFRelItf iefRelObj = (ENOIEFRelItf) iefObj;

		Set<String> objCADType = new LinkedHashSet<String>();
		
		Set<String> clzs = iefObj.getClassification();
		if (null != clzs)
			objCADType.addAll(clzs);
		
		// For relationships, "type" holds the CAD relationship name and "phid" holds the bus id.
		objAttrs.put("type", iefRelObj.getCADRelationshipName());
		objAttrs.put("phid", iefRelObj.getBusId());
		return objCADType;
	}

	/**
	 * This method preprocess the object. And classify the cad object
	 * 
	 * @param iefObj
	 * @param objAttrs
	 * @return
	 */
	protected Set<String> classifyStreamKindTypePreProcessing(ENOIEFObjectItf iefObj,
			Map<String, String> objAttrs) {
		// Starts from the existing stream-kind classes, so the file-format classes add up across
		// classifiers in the same way.
		Set<String> objCADType = new LinkedHashSet<String>();

		Set<String> clzs1 = iefObj.getStreamKindClassification();
		if (null != clzs1)
			objCADType.addAll(clzs1);
		objAttrs.put("type", iefObj.getStreamKind());
		objAttrs.put("cadorigin", iefObj.getCadOrigin());
		objAttrs.put("phid", iefObj.getPhid());

		return objCADType;
	}


	protected boolean isTypeOfClass(
			Map<String, ArrayList<String>> typeClassificationMap,
			String cadType, String className) {
		boolean bTypeClass = false;
		// check if the classes configured for cadType contain the class name

		if (typeClassificationMap.get(cadType).contains(className)) {
			bTypeClass = true;
		}

		return bTypeClass;

	}
	
	
	/**
	 * Method used for classifying rel object on server side
	 * 
	 * @param relClassificationMap
	 * @param className
	 * @param relType
	 * @return
	 */
	protected boolean isCADRelOfThisClass(
			Map<String, ArrayList<String>> relClassificationMap,
			String className, String relType) {
		
		boolean bRelClass = false;

		// check if the classes configured for relType contain the class name

		if (relClassificationMap.get(relType).contains(className)) {
			bRelClass = true;
		}

		return bRelClass;

	}
}
