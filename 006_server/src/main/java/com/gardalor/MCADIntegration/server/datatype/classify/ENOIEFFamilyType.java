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
 * <b><u> ENOIEFFamilyType :</u></b> Classify a type as : TYPE_FAMILY_LIKE
 */


class ENOIEFFamilyType extends ENOIEFClassificationAbs
{
	/**
	 * Only the CAD type classification is set here; unlike the family item type, no stream kind
	 * pass runs.
	 */
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier)
	{
		Map<String, String> attributes = new HashMap<String, String>();

		ENOIEFObjectItf object =(ENOIEFObjectItf)classifier;
		Set<String> classification = classifyCadTypePreProcessing(object,attributes);
		classify(globalConfig,classification,attributes);
		classifier.setClassification(classification);
	};

	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, Set<String> classification, Map<String, String> attributes)
	{
		// Null or empty type leaves the pre-processed set untouched.
		String type = attributes.get("type");

		if ((null != type) && !type.equals(""))
		{
			if (globalConfig.isTypeOfClass(type, "TYPE_FAMILY_LIKE"))
			{
				classification.add("TYPE_FAMILY_LIKE");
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

		classification.add("TYPE_FAMILY_LIKE");

		return classification;
	}

	/**
	 * This method classifies an element (given its type, the type and relationship classes,
	 * and its classification) for a given classification class
	 *
	 */
	protected void classify(Map<String, ArrayList<String>> typeClasses, Map<String, ArrayList<String>> relClasses, Set<String> classification, Map<String, String> attributes)
	{
		// Mirrors the global-config overload using the supplied type-class map.
		String type = attributes.get("type");

		if ((null != type) && !type.equals(""))
		{
			if (isTypeOfClass(typeClasses,type, "TYPE_FAMILY_LIKE"))
			{
				classification.add("TYPE_FAMILY_LIKE");
			}
		}
	};
}
