/*
 * Reads three attributes of an XML node, in addition to what ENOIEFCommandObjectAbs reads from it:
 * expandrel, reverseexpandrel and expandpointed, which is split on '|' into a list. All values are
 * set once in the constructor, and the getters return what was stored.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSyncLocalRecognitionCommandObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.List;

public class ENOIEFSyncLocalRecognitionCommandObjectImpl extends ENOIEFCommandObjectAbs
		implements ENOIEFSyncLocalRecognitionCommandObjectItf {

	private String expandrel = ENOXIEFConstants.sEmptyString;
	private String reverseexpandrel = ENOXIEFConstants.sEmptyString;
	private List<String> expandPointedList = new ArrayList<String>();

	/**
	 * super(node) runs first, so the base class has read its own part of the node before these
	 * attributes are taken.
	 */
	public ENOIEFSyncLocalRecognitionCommandObjectImpl(IEFXmlNode node) {
		super(node);
		expandrel = node.getAttribute("expandrel");
		reverseexpandrel = node.getAttribute("reverseexpandrel");
		setExpandPointed(node.getAttribute("expandpointed"));
	}

	// expandPointedStr is a '|' separated list
	private void setExpandPointed(String expandPointedStr) {
		// A null or empty value leaves the list empty; "a|b" gives [a, b], while "a||b" gives [a,
		// "", b] because split keeps inner empty pieces.
		if (expandPointedStr != null && !"".equalsIgnoreCase(expandPointedStr)) {
			String pointedArr[] = expandPointedStr.split("\\|");
			for (String pointed : pointedArr) {
				expandPointedList.add(pointed);
			}

		}
	}

	/**
	 * Returns the list itself, not a copy, so changes made by the caller show up in this object.
	 */
	public List<String> getExpandPointedList() {
		return expandPointedList;
	}

	public String getReverseexpandrel() {
		return reverseexpandrel;
	}

	public String getExpandrel() {
		return expandrel;
	}


}
