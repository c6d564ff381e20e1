/*
 * Gives a CAD object a simulation class, TYPE_SIM_DOC_LIKE or TYPE_SIM_OBJECT_LIKE, but only while
 * its classification is still empty. The entry classify builds a set through the CAD-type
 * pre-processing, which is also the only step here that can fill the attributes map whose type key
 * the checks read. It then stores that set on the object. getClassification returns an empty set,
 * so this class reports no managed classes even though it can add two.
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
 * <b><u> ENOIEFGenericType :</u></b> Classify a type as : TYPE_SIM_DOC_LIKE or TYPE_SIM_OBJECT_LIKE
 */

class ENOIEFGenericType extends ENOIEFClassificationAbs
{
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier)
	{
		Map<String, String> attributes = new HashMap<String, String>();
		ENOIEFObjectItf object = (ENOIEFObjectItf)classifier;
		
		// An object that already holds any class is left untouched, and no pre-processing runs for
		// it.
		if(object.getClassification().isEmpty()){
			Set<String> classification = classifyCadTypePreProcessing(object,attributes);
			classify(globalConfig,classification,attributes);
			object.setClassification(classification);
		}
	};

	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, Set<String> classification, Map<String, String> attributes)
	{
		String type = attributes.get("type");

		if ((null != type) && !type.equals(""))
		{
			// The checks are exclusive. A type configured in both classes gets only
			// TYPE_SIM_DOC_LIKE, and a type in neither gets nothing.
			if (globalConfig.isTypeOfClass(type, "TYPE_SIM_DOC_LIKE"))
            {
                classification.add("TYPE_SIM_DOC_LIKE");
            }
            else if (globalConfig.isTypeOfClass(type, "TYPE_SIM_OBJECT_LIKE"))
            {
                classification.add("TYPE_SIM_OBJECT_LIKE");
            }
		}

	};

	/**
	 * This method returns the set of classes managed by this classification class
	 *
	 */
	protected Set<String> getClassification()
	{
		return new HashSet<String>();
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
			if (isTypeOfClass(typeClasses,type, "TYPE_SIM_DOC_LIKE"))
            {
                classification.add("TYPE_SIM_DOC_LIKE");
            }
            else if (isTypeOfClass(typeClasses,type, "TYPE_SIM_OBJECT_LIKE"))
            {
                classification.add("TYPE_SIM_OBJECT_LIKE");
            }
		}

	};
}
