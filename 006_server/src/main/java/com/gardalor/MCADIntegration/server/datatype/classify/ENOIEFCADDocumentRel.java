/*
 * Classifies a relationship into CAD document relationship classes based on its "type" tag. The
 * entry point builds tags through the base-class preprocessing, runs the checks against the global
 * configuration, and stores the resulting set on the relationship. The checks run in a fixed
 * order: primary dependency, then external reference, then plain CAD document. The first match
 * wins, and each of the two specific classes also adds REL_CAD_DOCUMENT_LIKE. The map-based
 * overload repeats the same chain using the base-class lookup over the supplied relationship class
 * map.
 */
package com.gardalor.MCADIntegration.server.datatype.classify;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassifierItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Generic CAD Document rel classifier
 * Classifies a relationship on its type and derived class.
 * 
 *
 */
class ENOIEFCADDocumentRel extends ENOIEFClassificationAbs{

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier) {

		Map<String, String> cadTags = new HashMap<String, String>();
		ENOIEFRelItf enoiefRel = (ENOIEFRelItf) classifier;
		// set the relationship classification
		Set<String> relClassification = classifyRelPreProcessing(enoiefRel, cadTags);

		classify(globalConfig, relClassification, cadTags);

		// The set is stored only after classify has added to it, so the relationship gets the
		// final result.
		enoiefRel.setClassification(relClassification);

	}


	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig,Set<String> relClassification, Map<String, String> cadTags) {

		String cadType			= cadTags.get("type");
		String className		= null;

		// A missing or empty type leaves the set unchanged. Example: if the configuration places
		// the type under REL_PRIMARY_DEPENDENCY_LIKE, the set gains that class and
		// REL_CAD_DOCUMENT_LIKE, and the later checks are skipped.
		if(null != cadType && !cadType.equals("")){
			className			= "REL_PRIMARY_DEPENDENCY_LIKE";
			// Argument order here is class name first, then type.
			if(globalConfig.isCADRelOfThisClass(className,cadType)){
				relClassification.add(className);
				relClassification.add("REL_CAD_DOCUMENT_LIKE");
			} else{
				className	= "REL_EXTERNAL_REFERENCE_LIKE";
				if(globalConfig.isCADRelOfThisClass(className, cadType)){
					relClassification.add(className);
					relClassification.add("REL_CAD_DOCUMENT_LIKE");
				}else{
					// This last check adds only the generic class when neither specific class
					// matched.
					className	= "REL_CAD_DOCUMENT_LIKE";
					if(globalConfig.isCADRelOfThisClass(className, cadType)){
						relClassification.add(className);
					}
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.gardalor.MCADIntegration.server.datatype.classify.ENOIEFClassificationAbs#getClassification()
	 */
	@Override
	protected Set<String> getClassification() {

		// Lists all three classes the chain below can add.
		Set<String> defaultClasses = new HashSet<String>();
		defaultClasses.add("REL_PRIMARY_DEPENDENCY_LIKE");
		defaultClasses.add("REL_CAD_DOCUMENT_LIKE");
		defaultClasses.add("REL_EXTERNAL_REFERENCE_LIKE");

		return defaultClasses;
	}
	@Override
	protected void classify(Map<String,ArrayList<String>> allTypeClasses,Map<String,ArrayList<String>> allRelClasses,
			Set<String> relClassification,Map<String, String> cadTags) {

		String cadType			= cadTags.get("type");
		String className		= null;

		// Same order and results as the configuration-based overload, but class membership comes
		// from allRelClasses. allTypeClasses is not read.
		if(null != cadType && !cadType.equals("")){
			className			= "REL_PRIMARY_DEPENDENCY_LIKE";
			if(isCADRelOfThisClass(allRelClasses,className, cadType)){
				relClassification.add(className);
				relClassification.add("REL_CAD_DOCUMENT_LIKE");
			}
			else
			{
				className	= "REL_EXTERNAL_REFERENCE_LIKE";
				if(isCADRelOfThisClass(allRelClasses,className, cadType)){
					relClassification.add(className);
					relClassification.add("REL_CAD_DOCUMENT_LIKE");
				}
				else
				{
					className	= "REL_CAD_DOCUMENT_LIKE";
					if(isCADRelOfThisClass(allRelClasses,className, cadType)){
						relClassification.add(className);
					}
				}
			}
		}
	}

}
