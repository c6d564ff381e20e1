/* Stand-in for the host platform's IEFXmlNode, written from this project's calls. */
package com.matrixone.MCADIntegration.utils.xml;

import java.util.Enumeration;
import java.util.Hashtable;

public interface IEFXmlNode {

	String getName();

	void setName(String name);

	String getContent();

	void setContent(String content);

	/** Value of the attribute, or null when the node has no such attribute. */
	String getAttribute(String name);

	void setAttributeValue(String name, String value);

	void removeAttribute(String name);

	/** The node's own attribute table (changes to it change the node). */
	Hashtable<String, Object> getAttributes();

	/** Replaces all attributes of the node by the entries of the table. */
	void setAttributes(Hashtable<String, ?> attributes);

	/** Appends the node as last child; a node that has a parent is moved here. */
	void addNode(IEFXmlNode node);

	Enumeration<IEFXmlNode> elements();

	IEFXmlNode getFirstChild();

	IEFXmlNode getChildByName(String name);

	Enumeration<IEFXmlNode> getChildrenByName(String name);

	/** True when the node has neither children nor content. */
	boolean isEmpty();

	String getXmlString();
}
