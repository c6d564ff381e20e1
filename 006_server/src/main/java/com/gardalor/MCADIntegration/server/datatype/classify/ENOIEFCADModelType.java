/*
 * Assigns CAD-model classes (assembly, component, representation and the like) to an object from
 * its CAD type, using either the global configuration or a plain type-to-classes map. For an
 * object, the base-class preprocessing fills an attribute map. The configuration-based branch
 * chain then runs once on the CAD type and once on the stream kind, and each resulting set is
 * stored back on the object. Each chain stops at the first class the type belongs to and adds that
 * class with its broader parents, so the order of the checks decides the result.
 */
package com.gardalor.MCADIntegration.server.datatype.classify;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassifierItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class ENOIEFCADModelType extends ENOIEFClassificationAbs {

	/**
	 * Both passes share one objAttrs map: the stream-kind preprocessing overwrites type, cadorigin
	 * and phid but leaves composerid from the first pass, so a stream kind in a representation
	 * class can still get the aggregated class. Each set starts from the object's stored
	 * classification, so classes already there are kept.
	 */
	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf iefGlobalConfig,
			ENOIEFClassifierItf iefClassifierItf) {
		Map<String, String> objAttrs = new HashMap<String, String>();
		ENOIEFObjectItf iefObj = (ENOIEFObjectItf) iefClassifierItf;

		Set<String> objCADType = classifyCadTypePreProcessing(iefObj,
				objAttrs);
		classify(iefGlobalConfig, objCADType, objAttrs);
		iefObj.setClassification(objCADType);

		Set<String> fileFormat = classifyStreamKindTypePreProcessing(iefObj,
				objAttrs);
		classify(iefGlobalConfig, fileFormat, objAttrs);
		iefObj.setStreamKindClassification(fileFormat);
	}

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf iefGlobalConfig,
			Set<String> objCADType, Map<String, String> objAttrs) {

		String cadType = objAttrs.get("type");
		// A missing or empty type adds nothing and leaves the set as preprocessing built it.
		if(null == cadType || cadType.equals("")) {
			return;
		}
		// Only the first matching class counts; for example, a type the configuration puts in both
		// the assembly and component classes gets assembly and CAD model only. The 3D
		// representation check comes after representation and CAD model, so it applies only to
		// types in neither.
		if (iefGlobalConfig.isTypeOfClass(cadType,
				CLASS_TYPE_PLMCONNECTION_LIKE)) {
			objCADType.add(CLASS_TYPE_PLMCONNECTION_LIKE);
		} else if (iefGlobalConfig.isTypeOfClass(cadType,
				CLASS_TYPE_EMBEDDED_COMPONENT_LIKE)) {
			objCADType.add(CLASS_TYPE_EMBEDDED_COMPONENT_LIKE);
			objCADType.add(CLASS_TYPE_ASSEMBLY_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (iefGlobalConfig.isTypeOfClass(cadType,
				CLASS_TYPE_ASSEMBLY_LIKE)) {
			objCADType.add(CLASS_TYPE_ASSEMBLY_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (iefGlobalConfig.isTypeOfClass(cadType,
				CLASS_TYPE_COMPONENT_LIKE)) {
			objCADType.add(CLASS_TYPE_COMPONENT_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (iefGlobalConfig.isTypeOfClass(cadType,
				CLASS_TYPE_VIRTUAL_PART_LIKE)) {
			objCADType.add(CLASS_TYPE_VIRTUAL_PART_LIKE);
			objCADType.add(CLASS_TYPE_COMPONENT_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (iefGlobalConfig.isTypeOfClass(cadType,
				CLASS_TYPE_REPRESENTATION_LIKE)) {
			// A non-empty composerid (the aggregator CAD id from preprocessing) adds the
			// aggregated-representation class; composerid "A1" gives aggregated, representation
			// and CAD model, while null or "" gives only the last two.
			String phid = objAttrs.get("composerid");
			if (null != phid && !phid.isEmpty()) {
				objCADType.add(CLASS_TYPE_AGGREGATED_REPRESENTATION_LIKE);
			}
			objCADType.add(CLASS_TYPE_REPRESENTATION_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (iefGlobalConfig.isTypeOfClass(cadType,
				CLASS_TYPE_CAD_MODEL_LIKE)) {
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		}
		else if (iefGlobalConfig.isTypeOfClass(cadType,
				CLASS_TYPE_3DREPRESENTATION_LIKE)) {
				String phid = objAttrs.get("composerid");
				if (null != phid && !phid.isEmpty()) {
					objCADType.add(CLASS_TYPE_AGGREGATED_REPRESENTATION_LIKE);
				}
				objCADType.add(CLASS_TYPE_3DREPRESENTATION_LIKE);
				objCADType.add(CLASS_TYPE_REPRESENTATION_LIKE);
				objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		}

	}

	/**
	 * Builds a new set on each call, listing seven classes; the connection and
	 * aggregated-representation classes that classify can add are not among them.
	 */
	@Override
	protected Set<String> getClassification() {
		Set<String> classifications = new HashSet<String>();

		classifications.add(CLASS_TYPE_EMBEDDED_COMPONENT_LIKE);
		classifications.add(CLASS_TYPE_ASSEMBLY_LIKE);
		classifications.add(CLASS_TYPE_CAD_MODEL_LIKE);
		classifications.add(CLASS_TYPE_COMPONENT_LIKE);
		classifications.add(CLASS_TYPE_VIRTUAL_PART_LIKE);
		classifications.add(CLASS_TYPE_REPRESENTATION_LIKE);
		// class for 3D representations
		classifications.add(CLASS_TYPE_3DREPRESENTATION_LIKE);

		return classifications;
	}

	/**
	 * Same chain as the configuration-based variant, but membership comes from isTypeOfClass,
	 * which calls contains on the list mapped to cadType, so cadType must be a key of
	 * typeClassificationMap.
	 */
	@Override
	protected void classify(
			Map<String, ArrayList<String>> typeClassificationMap,
			Map<String, ArrayList<String>> relClassificationMap,
			Set<String> objCADType, Map<String, String> extraObjParam){

		String cadType = extraObjParam.get("type");
		if(null == cadType || cadType.equals("")) {
			return;
		}
		// The 3D representation branch comes last, so such a type gets no 3D class here when an
		// earlier branch matches it.
		if (isTypeOfClass(typeClassificationMap, cadType,
				CLASS_TYPE_PLMCONNECTION_LIKE)) {
			objCADType.add(CLASS_TYPE_PLMCONNECTION_LIKE);
		} else if (isTypeOfClass(typeClassificationMap, cadType,
				CLASS_TYPE_EMBEDDED_COMPONENT_LIKE)) {
			objCADType.add(CLASS_TYPE_EMBEDDED_COMPONENT_LIKE);
			objCADType.add(CLASS_TYPE_ASSEMBLY_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (isTypeOfClass(typeClassificationMap, cadType,
				CLASS_TYPE_ASSEMBLY_LIKE)) {
			objCADType.add(CLASS_TYPE_ASSEMBLY_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (isTypeOfClass(typeClassificationMap, cadType,
				CLASS_TYPE_COMPONENT_LIKE)) {
			objCADType.add(CLASS_TYPE_COMPONENT_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (isTypeOfClass(typeClassificationMap, cadType,
				CLASS_TYPE_VIRTUAL_PART_LIKE)) {
			objCADType.add(CLASS_TYPE_VIRTUAL_PART_LIKE);
			objCADType.add(CLASS_TYPE_COMPONENT_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (isTypeOfClass(typeClassificationMap, cadType,
				CLASS_TYPE_REPRESENTATION_LIKE)) {
			String phid = extraObjParam.get("composerid");
			if (null != phid && !phid.isEmpty()) {
				objCADType.add(CLASS_TYPE_AGGREGATED_REPRESENTATION_LIKE);
			}
			objCADType.add(CLASS_TYPE_REPRESENTATION_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (isTypeOfClass(typeClassificationMap, cadType,
				CLASS_TYPE_CAD_MODEL_LIKE)) {
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		} else if (isTypeOfClass(typeClassificationMap, cadType,
				CLASS_TYPE_3DREPRESENTATION_LIKE)) {
			String phid = extraObjParam.get("composerid");
			if (null != phid && !phid.isEmpty()) {
				objCADType.add(CLASS_TYPE_AGGREGATED_REPRESENTATION_LIKE);
			}
			objCADType.add(CLASS_TYPE_3DREPRESENTATION_LIKE);
			objCADType.add(CLASS_TYPE_REPRESENTATION_LIKE);
			objCADType.add(CLASS_TYPE_CAD_MODEL_LIKE);
		}

	}

}
