/*
 * Classifies an object into CAD document type classes from its "type" tag, and does this twice.
 * The first pass fills the CAD type classification. The second pass starts from the stream-kind
 * preprocessing and fills the stream-kind classification. Each pass adds at most one specific
 * class (drawing, CATIA V5 or template), together with TYPE_CAD_DOCUMENT_LIKE. When none of those
 * match, only the generic class is added, and only if it matches. The map-based overload does the
 * same against a supplied type class map.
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
 * Generic CAD Document classifier
 * Classifies an object on type and derived class.
 * 
 *
 */
class ENOIEFCADDocumentType extends ENOIEFClassificationAbs{

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig, ENOIEFClassifierItf classifier) {

		Map<String, String> cadTags = new HashMap<String, String>();
		ENOIEFObjectItf enoiefObject = (ENOIEFObjectItf) classifier;
		// set the cadType classification
		Set<String> cadTypeClassification = classifyCadTypePreProcessing((ENOIEFObjectItf) classifier, cadTags);

		classify(globalConfig, cadTypeClassification, cadTags);
		((ENOIEFObjectItf)enoiefObject).setClassification(cadTypeClassification);

		// set the streamkind Classification
		Set<String> streamKindClassification = classifyStreamKindTypePreProcessing((ENOIEFObjectItf) classifier, cadTags);

		classify(globalConfig, streamKindClassification, cadTags);
		((ENOIEFObjectItf)enoiefObject).setStreamKindClassification(streamKindClassification);
	}

	@Override
	protected void classify(ENOIEFGlobalConfigObjectItf globalConfig,Set<String> cadTypeClassification, Map<String, String> cadTags) {


		// This overload checks drawing, then CATIA V5, then template, then generic. When a type
		// belongs to more than one class, that order decides which specific class is added.
		String cadType= cadTags.get("type");

		if(null != cadType && !cadType.equals("")){
			String className = "TYPE_DRAWING_LIKE";
			// Argument order here is type first, then class name, which is the reverse of the
			// relationship checks.
			if(globalConfig.isTypeOfClass(cadType,className)){
				cadTypeClassification.add(className);
				cadTypeClassification.add("TYPE_CAD_DOCUMENT_LIKE");
			}else{
				className = "TYPE_CATV5_DOCUMENT_LIKE";
				if(globalConfig.isTypeOfClass(cadType, className)){
					cadTypeClassification.add(className);
					cadTypeClassification.add("TYPE_CAD_DOCUMENT_LIKE");
				}else{
					className = "TYPE_TEMPLATE_LIKE";
					if(globalConfig.isTypeOfClass(cadType, className)){
						cadTypeClassification.add(className);
						cadTypeClassification.add("TYPE_CAD_DOCUMENT_LIKE");
					}else{// At last we consider that the objects type is atleast CADDocument
						// Reached only when no specific class matched. The generic class is then
						// added only if the configuration lists the type under it, so an unknown
						// type leaves the set empty.
						className = "TYPE_CAD_DOCUMENT_LIKE";
						if(globalConfig.isTypeOfClass(cadType, className)){
							cadTypeClassification.add(className);
						}
					}
				}
			}
		}


	}

	@Override
	protected Set<String> getClassification() {

		// Lists all four classes the chains can add.
		Set<String> defaultClasses = new HashSet<String>();
		defaultClasses.add("TYPE_DRAWING_LIKE");
		defaultClasses.add("TYPE_CAD_DOCUMENT_LIKE");
		defaultClasses.add("TYPE_TEMPLATE_LIKE");
		defaultClasses.add("TYPE_CATV5_DOCUMENT_LIKE");

		return defaultClasses;
	}
	@Override
	protected void classify(Map<String,ArrayList<String>> allTypeClasses,Map<String,ArrayList<String>> allRelClasses,
			Set<String> cadTypeClassification,Map<String, String> cadTags) {


		// The order here is drawing, template, CATIA V5. Each specific match also adds
		// TYPE_CAD_DOCUMENT_LIKE.
		String cadType		= cadTags.get("type");
		String className		= null;
		// A missing or empty type leaves the set unchanged. Class membership comes from
		// allTypeClasses, and allRelClasses is not read.
		if(null != cadType && !cadType.equals("")){
			className= "TYPE_DRAWING_LIKE";
			if(isTypeOfClass(allTypeClasses,cadType, className)){
				cadTypeClassification.add(className);
				cadTypeClassification.add("TYPE_CAD_DOCUMENT_LIKE");
			}
			else
			{
				className = "TYPE_TEMPLATE_LIKE";
				if(isTypeOfClass(allTypeClasses,cadType, className)){
					cadTypeClassification.add(className);
					cadTypeClassification.add("TYPE_CAD_DOCUMENT_LIKE");
				}
				else
				{
					className = "TYPE_CATV5_DOCUMENT_LIKE";
					if(isTypeOfClass(allTypeClasses,cadType, className)){
						cadTypeClassification.add(className);
						cadTypeClassification.add("TYPE_CAD_DOCUMENT_LIKE");
					}
					else
					{
						// At last we consider that the objects type is atleast CADDocument
						className = "TYPE_CAD_DOCUMENT_LIKE";
						if(isTypeOfClass(allTypeClasses,cadType, className)){
							cadTypeClassification.add(className);

						}

					}

				}

			}

		}
	}

}
