/*
 * Classifies a relationship into CAD model relationship classes from its "type" tag. The entry
 * point builds tags through the base-class preprocessing, runs the checks against the global
 * configuration, and stores the set on the classifier. The checks run instance, then
 * representation, then generic CAD model. The first match wins, and each specific class also adds
 * REL_CADMODEL_LIKE. The map-based overload repeats the chain using the base-class lookup over the
 * supplied relationship class map.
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
 * Generic CAD Model rel classifier
 * Classifies a relationship on the basis of derived class and Type
 * Instance like and representation like relationships are also classified as REL_CADMODEL_LIKE
 * 
 *
 */
class ENOIEFCADModelRel extends ENOIEFClassificationAbs{

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier) {

		Map<String, String> cadTags = new HashMap<String, String>();
		// set the relationship classification
		Set<String> relClassification = classifyRelPreProcessing((ENOIEFRelItf) classifier, cadTags);

		classify(globalConfig, relClassification, cadTags);

		// The set is stored through the classifier interface, so no cast back to the relationship
		// type is needed here.
		classifier.setClassification(relClassification);
	}

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig,Set<String> relClassification, Map<String, String> cadTags) {

		String cadType= cadTags.get("type");

		// A missing or empty type leaves the set unchanged. Example: if the type is configured as
		// REL_REPRESENTATION_LIKE but not REL_INSTANCE_LIKE, the set gains REL_REPRESENTATION_LIKE
		// and REL_CADMODEL_LIKE.
		if(null != cadType && !cadType.equals("")){
			String className= "REL_INSTANCE_LIKE";
			if(globalConfig.isCADRelOfThisClass(className,cadType)){
				relClassification.add(className);
				relClassification.add("REL_CADMODEL_LIKE");
			}
			else
			{
				className= "REL_REPRESENTATION_LIKE";
				if(globalConfig.isCADRelOfThisClass(className, cadType)){
					relClassification.add(className);
					relClassification.add("REL_CADMODEL_LIKE");
				}
				else{
					// This last check adds only the generic class when neither instance nor
					// representation matched.
					className= "REL_CADMODEL_LIKE";
					if(globalConfig.isCADRelOfThisClass(className, cadType)){
						relClassification.add(className);
					}
				}
			}
		}
	}

	@Override
	protected Set<String> getClassification(){

		// Lists all three classes the chain can add.
		Set<String> defaultClasses= new HashSet<String>();
		defaultClasses.add("REL_INSTANCE_LIKE");
		defaultClasses.add("REL_CADMODEL_LIKE");
		defaultClasses.add("REL_REPRESENTATION_LIKE");

		return defaultClasses;
	}
	@Override
	protected void classify(Map<String,ArrayList<String>> allTypeClasses,Map<String,ArrayList<String>> allRelClasses,
			Set<String> relClassification,Map<String, String> cadTags) {

		String cadType= cadTags.get("type");

		// Same order and results as the configuration-based overload, with membership taken from
		// allRelClasses. allTypeClasses is not read.
		if(null != cadType && !cadType.equals("")){
			String className= "REL_INSTANCE_LIKE";
			if(isCADRelOfThisClass(allRelClasses,className,cadType))
			{   relClassification.add(className);
				relClassification.add("REL_CADMODEL_LIKE");
			}
			else
			{
				className= "REL_REPRESENTATION_LIKE";
				if(isCADRelOfThisClass(allRelClasses,className, cadType))
				{
					relClassification.add(className);
					relClassification.add("REL_CADMODEL_LIKE");
				}
				else
				{
					className= "REL_CADMODEL_LIKE";
					if(isCADRelOfThisClass(allRelClasses,className, cadType))
					{
						relClassification.add(className);
					}
				}
			}

		}

	}
}
