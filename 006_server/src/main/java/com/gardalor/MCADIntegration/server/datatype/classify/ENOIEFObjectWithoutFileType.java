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
 * <b><u> ENOIEFObjectWithoutFileType :</u></b> Classify a type as : TYPE_OBJECT_WITHOUT_FILE
 */
class ENOIEFObjectWithoutFileType extends ENOIEFClassificationAbs
{
	/**
	 * Sets both the CAD type classification and the stream kind classification of the object
	 * @param classifier classifier that will have his classification set
	 */
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig,ENOIEFClassifierItf classifier)
	{
		// One attribute map serves both passes below, so the stream kind pass sees what the CAD
		// type pass left in it.
		Map<String, String> attributes = new HashMap<String, String>();
		ENOIEFObjectItf object = (ENOIEFObjectItf)classifier;
		
		// First pass sets the CAD type classification through the classifier interface.
		Set<String> classification = classifyCadTypePreProcessing(object,attributes);
		classify(globalConfig, classification,attributes);
		classifier.setClassification(classification);
		
		// Second pass builds a new set for the stream kind classification, tested with the same
		// rule.
		classification = classifyStreamKindTypePreProcessing(object,attributes);
		classify(globalConfig,classification,attributes);
		object.setStreamKindClassification(classification);
	};

	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig,Set<String> classification, Map<String, String> attributes)
	{
		// Null or empty type adds nothing and the pre-processed set is kept as is.
		String type = attributes.get("type");

		if ((null != type) && !type.equals(""))
		{
			if (globalConfig.isTypeOfClass(type,"TYPE_OBJECT_WITHOUT_FILE"))
			{
				classification.add("TYPE_OBJECT_WITHOUT_FILE");
			}
		}
		
		return ;
	}

	/**
	 * This method returns the set of classes managed by this classification class
	 *
	 */
	protected Set<String> getClassification()
	{
		Set<String> classification = new HashSet<String>();

		classification.add("TYPE_OBJECT_WITHOUT_FILE");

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
			if (isTypeOfClass(typeClasses,type,"TYPE_OBJECT_WITHOUT_FILE"))
			{
				classification.add("TYPE_OBJECT_WITHOUT_FILE");
			}
		}
	}
}
