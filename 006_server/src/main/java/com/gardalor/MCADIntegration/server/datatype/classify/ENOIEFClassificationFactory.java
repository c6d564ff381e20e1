/*
 * Builds and caches the classifier instances that ENOIEFClassifier runs over objects and
 * relationships. Each getter is synchronized and creates its list or instance on the first call,
 * then returns that same one afterwards, so all callers share these classifiers and their order.
 */
package com.gardalor.MCADIntegration.server.datatype.classify;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provide the factory methods for retrieving different factor
 * classes required for classifying the object/Rel objects
 * 
 *
 */
class ENOIEFClassificationFactory {

	/**
	 * The order of this list is the order in which the type classifiers run on each object; in the
	 * map-based paths they all add to one shared set.
	 */
	static List<ENOIEFClassificationAbs> lTypeVisitors = null;
	static List<ENOIEFClassificationAbs> lRelVisitors = null;
	static ENOIEFClassificationAbs obj3DEXPERIENCEType = null;

	/**
	 * getTypeClassList
	 * 
	 * It will create list of classes required for on server side classification
	 * 
	 * @return
	 */
	static synchronized List<ENOIEFClassificationAbs> getTypeClassList() {
		if (lTypeVisitors == null) {
			lTypeVisitors = new ArrayList<ENOIEFClassificationAbs>();

			ENOIEFCADModelType cadtype = new ENOIEFCADModelType();
			ENOIEFCADDocumentType cadDocType = new ENOIEFCADDocumentType();
			ENOIEFSecondaryOutputType secOutput = new ENOIEFSecondaryOutputType();
			ENOIEFFamilyType fmType = new ENOIEFFamilyType();
			ENOIEFObjectWithoutFileType objWithoutType = new ENOIEFObjectWithoutFileType();
			ENOIEFFamilyItemType fmItemType = new ENOIEFFamilyItemType();
			ENOIEF3DEXPERIENCEType repType = new ENOIEF3DEXPERIENCEType();
			ENOIEFGenericType genType = new ENOIEFGenericType();
			ENOIEFDocumentType docType = new ENOIEFDocumentType();
			
			// The order of adding differs from the order of creation: the document and generic
			// classifiers run before the object-without-file, family item and 3D classifiers.
			lTypeVisitors.add(cadtype);
			lTypeVisitors.add(cadDocType);
			lTypeVisitors.add(secOutput);
			lTypeVisitors.add(fmType);
			lTypeVisitors.add(docType);
			lTypeVisitors.add(genType);
			lTypeVisitors.add(objWithoutType);
			lTypeVisitors.add(fmItemType);
			lTypeVisitors.add(repType);
		}

		return lTypeVisitors;
	}

	/**
	 * getRelClassList
	 * 
	 * It will create list of class required for on server side for rel class
	 * classification
	 * 
	 * @return
	 */
	static synchronized List<ENOIEFClassificationAbs> getRelClassList() {
		if (lRelVisitors == null) {
			lRelVisitors = new ArrayList<ENOIEFClassificationAbs>();

			ENOIEFCADModelRel cadModel = new ENOIEFCADModelRel();
			ENOIEFCADDocumentRel cadDocRel = new ENOIEFCADDocumentRel();
			ENOIEFSecondaryOutputRel secRel = new ENOIEFSecondaryOutputRel();
			ENOIEFXCADCompositionRel xcadCompRel = new ENOIEFXCADCompositionRel();
			ENOIEFFamilyItemRel famRel = new ENOIEFFamilyItemRel();
			ENOIEFDocumentRel docRel = new ENOIEFDocumentRel();

			lRelVisitors.add(cadModel);
			lRelVisitors.add(cadDocRel);
			lRelVisitors.add(secRel);
			lRelVisitors.add(xcadCompRel);
			lRelVisitors.add(famRel);
			lRelVisitors.add(docRel);
			/* generic relationship types */
			ENOIEFGenericRel genericRel = new ENOIEFGenericRel();
			// The generic relationship classifier is appended last, after the six specific ones.
			lRelVisitors.add(genericRel);
		}
		return lRelVisitors;
	}

	/**
	 * Returns a 3D classifier separate from the one held in lTypeVisitors; this instance is in
	 * neither list.
	 */
	static synchronized ENOIEFClassificationAbs get3DEXPERIENCETypeClass() {
		if (null == obj3DEXPERIENCEType) {
			obj3DEXPERIENCEType = new ENOIEF3DEXPERIENCEType();
		}
		return obj3DEXPERIENCEType;
	}
}
