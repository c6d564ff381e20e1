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
 * <b><u> ENOIEFFamilyItemRel :</u></b> Classify a relationship as : REL_FAMILY_ITEM_LIKE
 */


class ENOIEFFamilyItemRel extends ENOIEFClassificationAbs
{
	/**
	 * Casts the classifier to a relationship, so it throws ClassCastException if given an object;
	 * the pre-processing fills the attribute map that the next call reads.
	 */
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier)
	{
		Map<String, String> attributes = new HashMap<String, String>();
		ENOIEFRelItf rel= (ENOIEFRelItf)classifier;
		Set<String> classification = classifyRelPreProcessing(rel,attributes);
		classify(globalConfig,classification,attributes);
		rel.setClassification(classification);
	};

	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, Set<String> classification, Map<String, String> attributes)
	{
		// A null or empty type leaves the set unchanged, so the relationship keeps whatever
		// classes pre-processing put there.
		String type = attributes.get("type");

		if ((null != type) && !type.equals(""))
		{
			if (globalConfig.isCADRelOfThisClass("REL_FAMILY_ITEM_LIKE", type))
			{
				classification.add("REL_FAMILY_ITEM_LIKE");
			}
		}
	};

	/**
	 * This method returns the set of classes managed by this classification class
	 *
	 */
	protected Set<String> getClassification()
	{
		Set<String> classification = new HashSet<String>();

		classification.add("REL_FAMILY_ITEM_LIKE");

		return classification;
	}

	/**
	 * This method classifies an element (given its type, the type and relationship classes,
	 * and its classification) for a given classification class
	 *
	 */
	protected void classify(Map<String, ArrayList<String>> typeClasses, Map<String, ArrayList<String>> relClasses, Set<String> classification, Map<String, String> attributes)
	{
		// Same rule as the global-config overload, but reads class membership from the supplied
		// relationship map instead of the config object.
		String type = attributes.get("type");

		if ((null != type) && !type.equals(""))
		{
			if (isCADRelOfThisClass(relClasses, "REL_FAMILY_ITEM_LIKE", type))
			{
				classification.add("REL_FAMILY_ITEM_LIKE");
			}
		}
	};

}
