/*
 * Classifies a CAD relationship into one specific secondary-output class plus the umbrella
 * REL_SECONDARY_OUTPUT_LIKE. The entry classify lets the relationship pre-processing build the set
 * and fill the attributes map. It then adds classes derived from the relationship type and writes
 * the set back onto the relationship. getClassification lists all five classes this code can add.
 * The map-based overload repeats the same chain, but checks against relClasses through the
 * inherited helper instead of the global configuration.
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
 * <b><u> ENOIEFSecondaryOutputRel :</u></b> Classify a relationship according to a set of classes
 */

class ENOIEFSecondaryOutputRel extends ENOIEFClassificationAbs
{
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier)
	{
		Map<String, String> attributes = new HashMap<String, String>();

		ENOIEFRelItf rel = (ENOIEFRelItf)classifier;
		// Pre-processing must run before the next call: it is the only step here that can put the
		// type key into the freshly created attributes map. If the map were left empty, type would
		// be null and nothing would be added.
		Set<String> classification = classifyRelPreProcessing(rel,attributes);
		classify(globalConfig,classification,attributes);
		rel.setClassification(classification);
	};

	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig,Set<String> classification, Map<String, String> attributes)
	{
		String type = attributes.get("type");

		if ((null != type) && !type.equals(""))
		{
			// This check takes the class first and the type second, the reverse of isTypeOfClass.
			// The chain is first-match: a type configured as both REL_DO_DOCUMENT_LIKE and
			// REL_BREP_LIKE gets only REL_DO_DOCUMENT_LIKE and REL_SECONDARY_OUTPUT_LIKE.
			if (globalConfig.isCADRelOfThisClass("REL_DO_DOCUMENT_LIKE", type))
			{
				classification.add("REL_DO_DOCUMENT_LIKE");
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
			else if (globalConfig.isCADRelOfThisClass("REL_DERIVED_OUTPUT_LIKE", type))
			{
				classification.add("REL_DERIVED_OUTPUT_LIKE");
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
			else if (globalConfig.isCADRelOfThisClass("REL_VISUALIZATION_LIKE", type))
			{
				classification.add("REL_VISUALIZATION_LIKE");
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
			else if (globalConfig.isCADRelOfThisClass("REL_BREP_LIKE", type))
			{
				classification.add("REL_BREP_LIKE");
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
			else if (globalConfig.isCADRelOfThisClass("REL_SECONDARY_OUTPUT_LIKE", type))
			{
				// This is the last fallback, for a type configured only in the umbrella class. So
				// each match adds one or two classes, and a type with no match adds none.
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
		}
	}

	/**
	 * This method returns the set of classes managed by this classification class
	 *
	 */
	protected Set<String> getClassification()
	{
		Set<String> classification = new HashSet<String>();

		classification.add("REL_DO_DOCUMENT_LIKE");
		classification.add("REL_SECONDARY_OUTPUT_LIKE");
		classification.add("REL_DERIVED_OUTPUT_LIKE");
		classification.add("REL_VISUALIZATION_LIKE");
		classification.add("REL_BREP_LIKE");

		return classification;
	}

	/**
	 * This method classifies an element (given its type, the type and relationship classes,
	 * and its classification) for a given classification class
	 *
	 */
	protected void classify(Map<String, ArrayList<String>> typeClasses, Map<String, ArrayList<String>> relClasses, Set<String> classification, Map<String, String> attributes)
	{
		String type = attributes.get("type");

		if ((null != type) && !type.equals(""))
		{
			// The mapping comes from relClasses here; typeClasses is not read. Branch order and
			// the pairs added match the configuration-based overload.
			if (isCADRelOfThisClass(relClasses,"REL_DO_DOCUMENT_LIKE", type))
			{
				classification.add("REL_DO_DOCUMENT_LIKE");
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
			else if (isCADRelOfThisClass(relClasses,"REL_DERIVED_OUTPUT_LIKE", type))
			{
				classification.add("REL_DERIVED_OUTPUT_LIKE");
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
			else if (isCADRelOfThisClass(relClasses,"REL_VISUALIZATION_LIKE", type))
			{
				classification.add("REL_VISUALIZATION_LIKE");
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
			else if (isCADRelOfThisClass(relClasses,"REL_BREP_LIKE", type))
			{
				classification.add("REL_BREP_LIKE");
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
			else if (isCADRelOfThisClass(relClasses,"REL_SECONDARY_OUTPUT_LIKE", type))
			{
				classification.add("REL_SECONDARY_OUTPUT_LIKE");
			}
		}
	}
}
