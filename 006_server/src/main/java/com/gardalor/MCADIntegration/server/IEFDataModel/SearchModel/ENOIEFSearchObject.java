/*
 * Wraps an XML search command and exposes the search criteria held in its first child element as
 * plain values. The constructor picks that first child as the criteria node and reads its
 * "advanced" block once to fill description and title. Every other getter reads the criteria node
 * again on each call. getName, getType, getRevision and getOwner fall back to "*" when their
 * element is absent, while getCadType falls back to null. getMethodName and getCVIdList expect a
 * "query" child to be present.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.SearchModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * This class provides abstraction of xml query request which contains xml
 * elements about the criteria to search objects.
 * 
 */
public class ENOIEFSearchObject implements ENOIEFSearchObjectItf {

	IEFXmlNode	xmlCommandNode	= null;

	IEFXmlNode	xmlCriteriaNode	= null;

	private String description = "*";
	private String title = "*";
	public ENOIEFSearchObject(IEFXmlNode xmlNode) {
		this.xmlCommandNode = xmlNode;
		// Only the first child element is used as the criteria node. Any later siblings are
		// ignored, and a command node with no children gives the enumeration nothing to return.
		this.xmlCriteriaNode = (IEFXmlNode) this.xmlCommandNode.elements().nextElement();
		// This must run after xmlCriteriaNode is set, because readAdvanceNode reads from it.
		this.readAdvanceNode();
	}

	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#getAction
	 * ()
	 */
	public String getAction() {
		return xmlCriteriaNode.getAttribute("action");
	}

	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#getCriteriaName
	 * ()
	 */
	public String getCriteriaName() {
		return xmlCriteriaNode.getAttribute("name");
	}

	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#getMethodName
	 * ()
	 */
	public String getMethodName() {
		// Returns the text of query/name. The "query" element, its "name" child and that child's
		// first node all have to exist.
		return ((IEFXmlNode) xmlCriteriaNode.getChildByName("query")).getChildByName("name").getFirstChild().getContent();
	}

	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#getName
	 * ()
	 */
	public String getName() {
		// "*" is the default, so a criteria block without a name element matches any name.
		String sObjName = "*";
		if ( xmlCriteriaNode.getChildByName("name") != null ) {
			sObjName = xmlCriteriaNode.getChildByName("name").getFirstChild().getContent();
		}
		return sObjName;
	}

	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#getCadType
	 * ()
	 */
	public String getCadType() {
		// Unlike the other criteria getters, this one returns null rather than "*" when there is
		// no cadtype element.
		String sCadType = null;
		if ( xmlCriteriaNode.getChildByName("cadtype") != null ) {
			sCadType = xmlCriteriaNode.getChildByName("cadtype").getFirstChild().getContent();
		}
		return sCadType;
	}



	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#isPredefinedQuery
	 * ()
	 */
	public boolean isPredefinedQuery() {

		boolean stdQuery = false;
		IEFXmlNode queryNode = xmlCriteriaNode.getChildByName("query");
		if ( queryNode != null ) {
			String sPredefined = queryNode.getAttribute("predefined");
			// A query node without a predefined attribute is treated as not predefined.
			stdQuery        = "true".equalsIgnoreCase(sPredefined);
		}
		return stdQuery;
	}

	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#getRevision
	 * ()
	 */
	public String getRevision() {
		String sRev = "*";
		if ( xmlCriteriaNode.getChildByName("revision") != null ) {
			sRev = xmlCriteriaNode.getChildByName("revision").getFirstChild().getContent();
		}
		return sRev;
	}

	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#getType
	 * ()
	 */
	public String getType() {
		String sType = "*";
		if ( xmlCriteriaNode.getChildByName("type") != null ) {
			sType = xmlCriteriaNode.getChildByName("type").getFirstChild().getContent();
		}
		return sType;
	}

	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#getCommandNode
	 * ()
	 */
	public IEFXmlNode getCommandNode() {
		return this.xmlCommandNode;
	}

	/*
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf#getCVIdList
	 * ()
	 */
	public List<String> getCVIdList() {

		List<String> lstCvIds = new ArrayList<String>();
		// Each "param" child of "query" adds one entry to the list, in document order.
		Enumeration parameters = ((IEFXmlNode) xmlCriteriaNode.getChildByName("query")).getChildrenByName("param");

		while (parameters.hasMoreElements()) {
			IEFXmlNode paramNode = (IEFXmlNode) parameters.nextElement();
			String sCVId = paramNode.getFirstChild().getContent();
			// A null or empty id only creates a managed exception, which is caught and printed.
			// The id is still added, so the list can contain null or "" entries.
			if ( (sCVId == null) || (sCVId.equalsIgnoreCase("")) ) {
				try {
					MCADServerException.createManagedException("mcadIntegration.Server.Message.IEF0072100247", null, null);
				} catch (MCADServerException e) {
					e.printStackTrace();
				}
			}
			lstCvIds.add(sCVId);
		}
		return lstCvIds;
	}
	public String getDescription() {
		return description;
	}
	public String getTitle() {
		return title;
	}
	public String getOwner() {
		String sOwner = "*";
		if ( xmlCriteriaNode.getChildByName("owner") != null ) {
			sOwner = xmlCriteriaNode.getChildByName("owner").getFirstChild().getContent();
		}
		return sOwner;
	}

	/**
	 * Scans advanced/property elements and matches the name attribute case-insensitively against
	 * "description" or "title". If the same property appears twice, the last one wins, and a
	 * property with a null name or content is skipped.
	 */
	public void readAdvanceNode()
	{
		IEFXmlNode advancedNode		= xmlCriteriaNode.getChildByName("advanced");
		if( advancedNode != null){
			Enumeration advancedProperty = advancedNode.getChildrenByName("property");
			while (advancedProperty.hasMoreElements()) {
					IEFXmlNode propertyNode = (IEFXmlNode)advancedProperty.nextElement();
					String name = propertyNode.getAttribute("name");
					String value = propertyNode.getFirstChild().getContent();
					if(name!=null && value!=null){
						if (name.equalsIgnoreCase("description")) {
							this.description = value;
						}
						if (name.equalsIgnoreCase("title")) {
							this.title = value;
						}
					}
				}
			}
	}

	public boolean isCaseSensitive(){

		String caseS = "";
		// The default is true. Only "false", in any letter case, turns it off, so "no" or a
		// missing attribute both leave true.
		boolean isCaseSensitive = true;

		if(null != xmlCriteriaNode.getAttribute("casesensitive")){
			caseS	= xmlCriteriaNode.getAttribute("casesensitive");
		}

		if (caseS.equalsIgnoreCase("true"))
			isCaseSensitive = true;
		else if(caseS.equalsIgnoreCase("false"))
			isCaseSensitive = false;

		return isCaseSensitive;
	}
}
