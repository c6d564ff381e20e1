package com.gardalor.MCADIntegration.server.datatype.classify;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationFactoryItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFClassifier implements ENOIEFClassificationFactoryItf {

	/**
	 * This methods allows to classify each object/rel based on there type
	 */
	@Override
	public void classify(ENOIEFGlobalConfigObjectItf gSetting,
			ENOIEFProductStructureItf productStructureItf) {
		classifyType(gSetting, productStructureItf.getAllObjects());
		classifyRel(gSetting, productStructureItf.getAllRelationships());
	}

	/**
	 * This method allows to classify the TYPED objects
	 * 
	 * @param gSetting
	 * @param ilstObjs
	 */
	@Override
	public void classifyType(ENOIEFGlobalConfigObjectItf gSetting,
			List<ENOIEFObjectItf> ilstObjs) {
		// get the type iterator
		List<ENOIEFClassificationAbs> lIterators = ENOIEFClassificationFactory
				.getTypeClassList();

		// Each object is passed through every type classifier in turn.
		for (ENOIEFObjectItf obj : ilstObjs) {
			// iterate and classify the object
			Iterator<ENOIEFClassificationAbs> cadTypeIt = lIterators.iterator();
			while (cadTypeIt.hasNext()) {
				ENOIEFClassificationAbs classifier = cadTypeIt.next();
				classifier.classify(gSetting, obj);
				
				// Derived outputs and composite files are classified again for every classifier in
				// the loop, not once per object, so nested lists are processed repeatedly.
				List<ENOIEFObjectItf> derivedOutputList = obj.getDerivedOutputs();
				
				if(null != derivedOutputList && !derivedOutputList.isEmpty()) {
					classifyType(gSetting, derivedOutputList);
				}

				List<ENOIEFObjectItf> bpsComposite = obj.getBpsDocumentCompositeFiles();
				
				if(null != bpsComposite && !bpsComposite.isEmpty()) {
					classifyType(gSetting, bpsComposite);
				}
			}
		}
	}

	/**
	 * This method allows to classify the RELATIONSHIP objects
	 * 
	 * @param gSetting
	 * @param ilstRels
	 */
	@Override
	public void classifyRel(ENOIEFGlobalConfigObjectItf gSetting,
			List<ENOIEFRelItf> ilstRels) {
		// get the rel iterator
		List<ENOIEFClassificationAbs> lIterators = ENOIEFClassificationFactory
				.getRelClassList();

		for (ENOIEFRelItf rel : ilstRels) {

			// iterate and classify the relationship
			Iterator<ENOIEFClassificationAbs> cadRelIt = lIterators.iterator();
			while (cadRelIt.hasNext()) {
				ENOIEFClassificationAbs classifier = cadRelIt.next();
				classifier.classify(gSetting, rel);
			}

		}
	}

	/**
	 * This method allows to classify the RELATIONSHIP objects on server side
	 * 
	 * @param gSetting
	 * @param extraRelParam
	 */
	@Override
	public Set<String> classifyRel(ENOIEFGlobalConfigObjectItf gSetting,
			Map<String, String> extraRelParam) {
		// get the rel iterator
		List<ENOIEFClassificationAbs> lIterators = ENOIEFClassificationFactory
				.getRelClassList();
		// One shared set gathers the classes from all relationship classifiers; the result is the
		// union in insertion order.
		Set<String> objCADRel = new LinkedHashSet<String>();

		// iterate and classify the relationship
		Iterator<ENOIEFClassificationAbs> cadRelIt = lIterators.iterator();
		while (cadRelIt.hasNext()) {
			ENOIEFClassificationAbs classifier = cadRelIt.next();
			classifier.classify(gSetting, objCADRel, extraRelParam);
		}

		return objCADRel;
	}

	/**
	 * This method allows to classify the TYPED objects on server side
	 * 
	 * @param gSetting
	 * @param extraObjParam
	 * @return
	 */
	@Override
	public Set<String> classifyType(ENOIEFGlobalConfigObjectItf gSetting,
			Map<String, String> extraObjParam) {
		// get the type iterator
		List<ENOIEFClassificationAbs> lIterators = ENOIEFClassificationFactory
				.getTypeClassList();

		Set<String> objCADType = new LinkedHashSet<String>();

		Iterator<ENOIEFClassificationAbs> cadTypeIt = lIterators.iterator();
		while (cadTypeIt.hasNext()) {
			ENOIEFClassificationAbs classifier = cadTypeIt.next();
			classifier.classify(gSetting, objCADType, extraObjParam);
		}

		return objCADType;
	}

	/**
	 * This method classify the object and its immediate childs based on the
	 * info pass in by client side
	 * 
	 * @param gSetting
	 * @param ilstObjs
	 */
	@Override
	public void classifyTypeAndRel(ENOIEFGlobalConfigObjectItf gSetting,
			List<ENOIEFObjectItf> ilstObjs) {

		try {
			// Child relationships are classified before the objects themselves; any exception is
			// printed and the remaining work is skipped.
			for (ENOIEFObjectItf obj : ilstObjs) {
				Set<ENOIEFRelItf> alRelObjects = obj.getChildRelationshipList();
				classifyRel(gSetting, new ArrayList<ENOIEFRelItf>(alRelObjects));
			}
			classifyType(gSetting, ilstObjs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method will get the list of CAD types which can be classified by the
	 * classifier
	 * 
	 * @return setTypeClassification
	 */
	private Set<String> getTypeClassifications() {
		Set<String> setTypeClassification = new HashSet<String>();
		Iterator<ENOIEFClassificationAbs> typeClassifierIt = ENOIEFClassificationFactory
				.getTypeClassList().iterator();
		while (typeClassifierIt.hasNext()) {
			ENOIEFClassificationAbs classifier = typeClassifierIt.next();
			setTypeClassification.addAll(classifier.getClassification());
		}

		return setTypeClassification;
	}

	/**
	 * This method will get the list of CAD rel type which can be classified by
	 * the classifier
	 * 
	 * @return setRelClassification
	 */
	private Set<String> getRelClassifications() {
		Set<String> setRelClassification = new HashSet<String>();
		Iterator<ENOIEFClassificationAbs> relClassifierIt = ENOIEFClassificationFactory
				.getRelClassList().iterator();
		while (relClassifierIt.hasNext()) {
			ENOIEFClassificationAbs classifier = relClassifierIt.next();
			setRelClassification.addAll(classifier.getClassification());
		}

		return setRelClassification;
	}

	/**
	 * isSupportedByIEF
	 * 
	 * method for figure out weatherthe given CAD type can be classified by
	 * classifier
	 * 
	 * @param sCADTypeName
	 * @return true|false
	 */
	@Override
	public boolean isSupportedByIEF(String sCADTypeName) {
		Set<String> setTypeClassification = getTypeClassifications();
		Set<String> setRelClassification = getRelClassifications();

		// A name counts as supported if it is one of the class names, for types or relationships,
		// that the classifiers can produce.
		boolean bSupportedByIEF = setTypeClassification
				.contains(sCADTypeName) ? true : setRelClassification
				.contains(sCADTypeName);

		return bSupportedByIEF;
	}

	/**
	 * classifyCADType
	 * 
	 * this method allows classification of type object based on the tracker
	 * hierarchy
	 * 
	 * @param typeClassMap
	 * @param extraObjParam
	 * @return
	 */
	private Set<String> classifyCADType(
			Map<String, ArrayList<String>> typeClassMap,
			Map<String, String> extraObjParam) {
		List<ENOIEFClassificationAbs> lIterators = ENOIEFClassificationFactory
				.getTypeClassList();
		Set<String> objCADType = new LinkedHashSet<String>();

		Iterator<ENOIEFClassificationAbs> cadTypeIt = lIterators.iterator();
		while (cadTypeIt.hasNext()) {
			ENOIEFClassificationAbs classifier = cadTypeIt.next();
			// A null relationship map is passed; type classifiers here read only the type map.
			classifier.classify(typeClassMap, null, objCADType, extraObjParam);
		}

		return objCADType;
	}

	/**
	 * classifyCadtypes
	 * 
	 * this method allows to classify cad type and rel type based on the tracker
	 * hierarchy
	 * 
	 * @param typeClassMap
	 * @param relClassMap
	 * @param list
	 * @param listRels
	 * @return
	 */
	@Override
	public Map<String, Map<String, Set>> classifyCadtypes(
			Map<String, ArrayList<String>> typeClassMap,
			Map<String, ArrayList<String>> relClassMap, ArrayList list,
			ArrayList listRels) {
		Map<String, Map<String, Set>> returnMap = new HashMap<String, Map<String, Set>>();

		getClassInfoForCadtypes(typeClassMap, list, returnMap);

		getClassInfoForReltypes(relClassMap, listRels, returnMap);

		return returnMap;

	}

	/**
	 * getClassInfoForReltypes
	 * 
	 * this method gets rel class info for rel type
	 * 
	 * @param relClassMap
	 * @param listRels
	 * @param returnMap
	 */
	private void getClassInfoForReltypes(
			Map<String, ArrayList<String>> relClassMap, ArrayList listRels,
			Map returnMap) {
		// Null or empty names are skipped; a repeated name replaces its earlier entry with the
		// same result.
		Map<String, Set<String>> relTypeMap = new HashMap<String, Set<String>>();

		for (int i = 0; i < listRels.size(); i++) {
			String relName = (String) listRels.get(i);
			if (relName == null || relName.isEmpty())
				continue;

			Map<String, String> extraRelParam = new HashMap<String, String>();
			extraRelParam.put("type", relName);
			Set<String> relClassification = classifyCADRelType(relClassMap, extraRelParam);
			relTypeMap.put(relName, relClassification);
		}

		// The result is stored under the key "CADRELTYPE", beside "CADTYPE" for types, in the same
		// map.
		returnMap.put("CADRELTYPE", relTypeMap);

	}

	/**
	 * getClassInfoForCadtypes
	 * 
	 * this method gets type class info for cad type
	 * 
	 * @param typeClassMap
	 * @param list
	 * @param returnMap
	 */
	private void getClassInfoForCadtypes(
			Map<String, ArrayList<String>> typeClassMap, ArrayList list,
			Map returnMap) {
		Map<String, Set<String>> typeMap = new HashMap<String, Set<String>>();

		System.out.println("---Inside classifyCadtypes--------");
		for (int i = 0; i < list.size(); i++) {
			String typeName = (String) list.get(i);
			if (typeName == null || typeName.isEmpty()) {
				continue;
			}
			Map<String, String> extraObjParam = new HashMap<String, String>();
			extraObjParam.put("type", typeName);

			Set<String> typeClassification = classifyCADType(typeClassMap, extraObjParam);

			typeMap.put(typeName, typeClassification);
		}

		returnMap.put("CADTYPE", typeMap);

	}

	/**
	 * classifyCADRelType
	 * 
	 * method used to figure out relationship classification
	 * 
	 * @param relClassMap
	 * @param extraRelParam
	 * @return
	 */
	private Set<String> classifyCADRelType(
			Map<String, ArrayList<String>> relClassMap,
			Map<String, String> extraRelParam) {
		List<ENOIEFClassificationAbs> lIterators = ENOIEFClassificationFactory
				.getRelClassList();
		Set<String> objCADRel = new LinkedHashSet<String>();

		Iterator<ENOIEFClassificationAbs> cadRelIt = lIterators.iterator();
		while (cadRelIt.hasNext()) {
			ENOIEFClassificationAbs classifier = cadRelIt.next();
			// A null global config is passed, so the relationship classifiers must use the
			// map-based overload only.
			classifier
					.classify(null, relClassMap, objCADRel, extraRelParam);
		}

		return objCADRel;
	}
}
