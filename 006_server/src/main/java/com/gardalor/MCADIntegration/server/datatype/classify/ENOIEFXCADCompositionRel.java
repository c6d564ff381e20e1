/*
 * Tags a CAD relationship with REL_XCAD_COMPOSITION_LIKE when its type is configured in that
 * class. The entry classify has the relationship pre-processing build the set and fill the
 * attributes map, checks the type, and writes the set back onto the relationship. The map-based
 * overload does the same check against relClasses.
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
 * <b><u> ENOIEFXCADCompositionRel :</u></b> Classify a relationship as : REL_XCAD_COMPOSITION_LIKE
 */

class ENOIEFXCADCompositionRel extends ENOIEFClassificationAbs
{
    protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier)
    {
        Map<String, String> attributes = new HashMap<String, String>();
        ENOIEFRelItf rel = (ENOIEFRelItf)classifier;
        // This call is the only step that can fill attributes, so the type key read next comes
        // from it.
        Set<String> classification = classifyRelPreProcessing(rel,attributes);
        classify(globalConfig,classification,attributes);
        rel.setClassification(classification);
    };

    protected void classify(ENOIEFGlobalConfigObjectItf globalConfig,Set<String> classification, Map<String, String> attributes)
    {
        String type = attributes.get("type");

        // A null or empty type leaves the set as pre-processing built it.
        if ((null != type) && !type.equals(""))
        {
            // This check takes the class name first and the type second.
            if (globalConfig.isCADRelOfThisClass("REL_XCAD_COMPOSITION_LIKE", type))
            {
                classification.add("REL_XCAD_COMPOSITION_LIKE");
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

        classification.add("REL_XCAD_COMPOSITION_LIKE");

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
            // typeClasses is not read; only the relationship map decides.
            if (isCADRelOfThisClass(relClasses, "REL_XCAD_COMPOSITION_LIKE", type))
            {
                classification.add("REL_XCAD_COMPOSITION_LIKE");
            }
        }
    }
}
