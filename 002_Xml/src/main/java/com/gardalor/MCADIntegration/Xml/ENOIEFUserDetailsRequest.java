/*
 * Reads which user details a request asks for: getDetailsRequested returns the "name" attribute of
 * each "userdetail" child in order, and an empty list when the node is null.
 */
package com.gardalor.MCADIntegration.Xml;

import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ENOIEFUserDetailsRequest {

	public ENOIEFUserDetailsRequest() {
	    super();
	}

	public List<String> getDetailsRequested(IEFXmlNode userDetails) {
	    List<String> details = new ArrayList<String>();
	    if(null != userDetails) {
		    for(Enumeration enumChildren = userDetails.getChildrenByName("userdetail"); enumChildren.hasMoreElements();) {
		    	IEFXmlNode eachDetail = (IEFXmlNode) enumChildren.nextElement();
		        details.add(eachDetail.getAttribute("name"));
		    }
	    }
	    return details;
	}

}
