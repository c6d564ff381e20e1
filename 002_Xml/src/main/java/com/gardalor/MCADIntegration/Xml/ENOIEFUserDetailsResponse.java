/*
 * Writes the user details reply as a "userdetaillist" node. create adds a "userdetail" for each
 * key of the user object's requested-details map, writing the admin flags of "accessdetails" as
 * two attribute nodes built by createAttributeNode and any other key as a single value node.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFUserObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFUserDetailsResponse {

	public ENOIEFUserDetailsResponse() {
        super();
    }

	/**
	 *
	 * @param userObject user object Item Interface
	 * @param pecUserDetails requested user details; no detail is written when null
	 * @return the "userdetaillist" node
	 * @throws MCADServerException
	 */
	public IEFXmlNode create(ENOIEFUserObjectItf userObject, List<String> pecUserDetails) throws MCADServerException {
    	IEFXmlNode userDetails   = new IEFXmlNodeImpl(8);
        userDetails.setName("userdetaillist");
    	// The map is fetched before the try, so a failure here reaches the caller instead of being
    	// logged.
    	Map userDetailsMap = userObject.getRequestedDetailsMap();
    	try {
    	Set<String> keySet = userDetailsMap.keySet();
    	for(String keyString : keySet) {
    		// Only the nullness of pecUserDetails is checked; its entries do not filter which keys
    		// are written.
    		if(null != pecUserDetails) {
    				IEFXmlNode userDetail = new IEFXmlNodeImpl(1);
    		    	userDetail.setName("userdetail");
    		    	userDetail.setAttributeValue("name",keyString);
    		    	switch(keyString) {
    		    	case "accessdetails": {
    		    		// Example: a business admin who is not a system admin gives attribute
    		    		// nodes isbusinessadmin "true" and issystemadmin "false".
    		    		boolean isBAdmin = userObject.isBusinessAdmin();
    		    		boolean isSysAdmin = userObject.isSystemAdmin();
    		    		IEFXmlNode isBusAdmin = createAttributeNode("isbusinessadmin",String.valueOf(isBAdmin));
    		    		IEFXmlNode sysAdminNode = createAttributeNode("issystemadmin",String.valueOf(isSysAdmin));
    		    		userDetail.addNode(isBusAdmin);
    		    		userDetail.addNode(sysAdminNode);
    		    		userDetails.addNode(userDetail);
    		    		break;
    		    	}
        			default:{
        				IEFXmlNode value   = new IEFXmlNodeImpl(8);
        				value.setName("value");
        				// A value that is not a String throws ClassCastException, caught below; a
        				// null value is written as "".
        				String keyValue = (String) userDetailsMap.get(keyString);
        				if(null == keyValue)
        					keyValue = "";
        		    	value.setContent(keyValue);
        		    	userDetail.addNode(value);
        		    	userDetails.addNode(userDetail);
    		    	}
    		    	}
    		}
    	}
    	} catch(Exception e) {
    		// Errors are only logged, so the node returned holds the details written before the
    		// failure.
    		ENOIEFLogger.logError(e.getMessage(), e);
    	}
    	return userDetails;
    }
	/**
	 *
	 * @param attrName
	 * @param attrValue
	 * @return an "attribute" node holding a name and a value node
	 */
	private IEFXmlNodeImpl createAttributeNode(String attrName, String attrValue) {

		// Produces attribute > name > text and attribute > value > text, with attrName and
		// attrValue as the two text contents.
		IEFXmlNodeImpl attributeNode = new IEFXmlNodeImpl(1);
		attributeNode.setName("attribute");


		IEFXmlNodeImpl nameNode = new IEFXmlNodeImpl(1);
		nameNode.setName("name");
		IEFXmlNodeImpl nameTextNode = new IEFXmlNodeImpl(4);
		nameTextNode.setContent(attrName);
		nameNode.addNode(nameTextNode);

		attributeNode.addNode(nameNode);

		IEFXmlNodeImpl valNode = new IEFXmlNodeImpl(1);
		valNode.setName("value");
		IEFXmlNodeImpl valueTextNode = new IEFXmlNodeImpl(8);
		valueTextNode.setContent(attrValue);
		valNode.addNode(valueTextNode);

		attributeNode.addNode(valNode);

		return attributeNode;
	}

}
