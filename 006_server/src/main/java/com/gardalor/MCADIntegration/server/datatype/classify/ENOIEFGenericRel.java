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
 * <b><u> ENOIEFGenericRel :</u></b> Classify a relationship as : REL_GENERIC_LIKE
 */


class ENOIEFGenericRel extends ENOIEFClassificationAbs
{
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier)
	{
		Map<String, String> attributes = new HashMap<String, String>();

		ENOIEFRelItf rel = (ENOIEFRelItf)classifier;
		// Acts only as a fallback: a relationship that any earlier classifier already classed is
		// left alone.
		if(rel.getClassification().isEmpty())
		{
			Set<String> classification = classifyRelPreProcessing(rel,attributes);
			classify(globalConfig,classification,attributes);
			rel.setClassification(classification);
		}
	};

	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, Set<String> classification, Map<String, String> attributes)
	{
		// Adds the configured class and REL_GENERIC_LIKE only when nothing else matched, so a
		// specific class always wins.
		if(classification.isEmpty())
		{
			classification.add(globalConfig.getRelationshipClass(attributes.get("type")));
			classification.add("REL_GENERIC_LIKE");
		}
	};

	/**
	 * This method returns the set of classes managed by this classification class
	 *
	 */
	protected Set<String> getClassification()
	{
		// Returns an empty set because the classes added here come from configuration, not from a
		// fixed list.
		return new HashSet<String>();
	}

	/**
	 * This method classifies an element (given its type, the type and relationship classes,
	 * and its classification) for a given classification class
	 *
	 */
	protected void classify(Map<String, ArrayList<String>> typeClasses, Map<String, ArrayList<String>> relClasses, Set<String> classification, Map<String, String> attributes)
	{
		if(classification.isEmpty())
		{
			// Unlike the other classifiers there is no null or empty type check; a type missing
			// from relClasses makes get return null and addAll throw.
			classification.addAll(relClasses.get(attributes.get("type")));
			classification.add("REL_GENERIC_LIKE");
		}
	};
}
