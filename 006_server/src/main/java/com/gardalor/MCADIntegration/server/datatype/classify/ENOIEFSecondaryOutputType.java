/*
 * Classifies a CAD object into one specific secondary-output type class plus the umbrella
 * TYPE_SECONDARY_OUTPUT_LIKE. The entry classify runs the same chain twice on the object. The set
 * from the CAD-type pre-processing is stored as its classification. The set from the stream-kind
 * pre-processing is stored as its stream-kind classification. Both passes share one attributes
 * map. getClassification lists the five classes this code can add, and the map-based overload
 * applies the same chain to typeClasses.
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

/**
 * <b><u> ENOIEFSecondaryOutputType :</u></b> Classify a type according to a set of classes
 */

class ENOIEFSecondaryOutputType extends ENOIEFClassificationAbs
{
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier)
	{
		Map<String, String> attributes = new HashMap<String, String>();
		ENOIEFObjectItf object = (ENOIEFObjectItf)classifier;
		
		Set<String> classification = classifyCadTypePreProcessing(object,attributes);
		classify(globalConfig,classification,attributes);
		object.setClassification(classification);
		
		// The second pass reuses the attributes map as left by the first pass and by the
		// stream-kind pre-processing. The fresh set it returns goes through the same chain.
		classification = classifyStreamKindTypePreProcessing(object,attributes);
		classify(globalConfig,classification,attributes);
		object.setStreamKindClassification(classification);
	};

	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig,Set<String> classification, Map<String, String> attributes)
	{
		String type = attributes.get("type");

		// With a null or empty type, neither set gets a class from this code.
		if ((null != type) && !type.equals(""))
		{
			// First match wins. Example: a type configured as TYPE_VISUALIZATION_LIKE, but not as
			// TYPE_DO_DOCUMENT_LIKE or TYPE_DERIVED_OUTPUT_LIKE, fails the first two checks. It
			// then adds TYPE_VISUALIZATION_LIKE and TYPE_SECONDARY_OUTPUT_LIKE, and the later
			// checks are never evaluated.
			if (globalConfig.isTypeOfClass(type,"TYPE_DO_DOCUMENT_LIKE"))
			{
				classification.add("TYPE_DO_DOCUMENT_LIKE");
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
			}
			else if (globalConfig.isTypeOfClass(type, "TYPE_DERIVED_OUTPUT_LIKE"))
			{
				classification.add("TYPE_DERIVED_OUTPUT_LIKE");
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
			}
			else if (globalConfig.isTypeOfClass(type, "TYPE_VISUALIZATION_LIKE"))
			{
				classification.add("TYPE_VISUALIZATION_LIKE");
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
			}
			else if (globalConfig.isTypeOfClass(type, "TYPE_BREP_LIKE"))
			{
				classification.add("TYPE_BREP_LIKE");
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
			}
			else if (globalConfig.isTypeOfClass(type,"TYPE_SECONDARY_OUTPUT_LIKE"))
			{
				// Reached only when no specific class matched, so the umbrella class is added
				// alone.
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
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

		classification.add("TYPE_DO_DOCUMENT_LIKE");
		classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
		classification.add("TYPE_DERIVED_OUTPUT_LIKE");
		classification.add("TYPE_VISUALIZATION_LIKE");
		classification.add("TYPE_BREP_LIKE");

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
			// Same order and same pairs as the configuration-based chain, checked against
			// typeClasses; relClasses is not read.
			if (isTypeOfClass(typeClasses,type,"TYPE_DO_DOCUMENT_LIKE"))
			{
				classification.add("TYPE_DO_DOCUMENT_LIKE");
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
			}
			else if (isTypeOfClass(typeClasses, type, "TYPE_DERIVED_OUTPUT_LIKE"))
			{
				classification.add("TYPE_DERIVED_OUTPUT_LIKE");
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
			}
			else if (isTypeOfClass(typeClasses, type, "TYPE_VISUALIZATION_LIKE"))
			{
				classification.add("TYPE_VISUALIZATION_LIKE");
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
			}
			else if (isTypeOfClass(typeClasses, type, "TYPE_BREP_LIKE"))
			{
				classification.add("TYPE_BREP_LIKE");
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
			}
			else if (isTypeOfClass(typeClasses,type,"TYPE_SECONDARY_OUTPUT_LIKE"))
			{
				classification.add("TYPE_SECONDARY_OUTPUT_LIKE");
			}
		}
	}

}
