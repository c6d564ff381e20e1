/* Stand-in for the host platform's IEFXmlNodeImpl, written from this project's calls. */
package com.matrixone.MCADIntegration.utils.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

/**
 * A serializable XML tree node: name, attributes (kept in the order they were set), content,
 * children and parent. Node type 8 prints its content as a CDATA section; a node without a
 * name prints only its content (a text node).
 */
public class IEFXmlNodeImpl implements IEFXmlNode, Serializable {

	private static final long serialVersionUID = 1L;

	private static final int CDATA_TYPE = 8;

	private final int nodeType;
	private String name;
	private String content;
	private final Hashtable<String, Object> attributes = new Hashtable<>();
	private final List<String> attributeOrder = new ArrayList<>();
	private final List<IEFXmlNode> children = new ArrayList<>();
	private IEFXmlNodeImpl parent;

	public IEFXmlNodeImpl(int nodeType) {
		this.nodeType = nodeType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttribute(String attrName) {
		Object value = attrName == null ? null : attributes.get(attrName);
		return value == null ? null : value.toString();
	}

	public void setAttributeValue(String attrName, String value) {
		if (value == null) {
			removeAttribute(attrName);
			return;
		}
		if (attributes.put(attrName, value) == null) {
			attributeOrder.remove(attrName);
			attributeOrder.add(attrName);
		}
	}

	public void removeAttribute(String attrName) {
		if (attrName != null) {
			attributes.remove(attrName);
			attributeOrder.remove(attrName);
		}
	}

	public Hashtable<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(Hashtable<String, ?> newAttributes) {
		// The table may be this node's own table (read through getAttributes), so copy it first.
		List<String> keys = newAttributes == null ? new ArrayList<>() : new ArrayList<>(newAttributes.keySet());
		Collections.sort(keys);
		Hashtable<String, Object> copy = newAttributes == null ? new Hashtable<>() : new Hashtable<>(newAttributes);
		attributes.clear();
		attributeOrder.clear();
		for (String key : keys) {
			attributes.put(key, copy.get(key));
			attributeOrder.add(key);
		}
	}

	public void addNode(IEFXmlNode node) {
		if (node == null) {
			return;
		}
		IEFXmlNodeImpl child = (IEFXmlNodeImpl) node;
		for (IEFXmlNodeImpl p = this; p != null; p = p.parent) {
			if (p == child) {
				throw new IllegalArgumentException("A node cannot be added below itself: " + child.name);
			}
		}
		if (child.parent != null) {
			child.parent.children.remove(child);
		}
		child.parent = this;
		children.add(child);
	}

	public Enumeration<IEFXmlNode> elements() {
		return Collections.enumeration(new ArrayList<>(children));
	}

	public IEFXmlNode getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	public IEFXmlNode getChildByName(String childName) {
		for (IEFXmlNode child : children) {
			if (childName != null && childName.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}

	public Enumeration<IEFXmlNode> getChildrenByName(String childName) {
		List<IEFXmlNode> found = new ArrayList<>();
		for (IEFXmlNode child : children) {
			if (childName != null && childName.equals(child.getName())) {
				found.add(child);
			}
		}
		return Collections.enumeration(found);
	}

	public boolean isEmpty() {
		return children.isEmpty() && (content == null || content.isEmpty());
	}

	public String getXmlString() {
		StringBuilder sb = new StringBuilder();
		write(sb);
		return sb.toString();
	}

	private void write(StringBuilder sb) {
		if (name == null) {
			writeContent(sb);
			for (IEFXmlNode child : children) {
				((IEFXmlNodeImpl) child).write(sb);
			}
			return;
		}
		sb.append('<').append(name);
		List<String> keys = new ArrayList<>();
		for (String key : attributeOrder) {
			if (attributes.containsKey(key)) {
				keys.add(key);
			}
		}
		// Entries put straight into the table from getAttributes() follow, in name order.
		TreeSet<String> others = new TreeSet<>(attributes.keySet());
		others.removeAll(keys);
		keys.addAll(others);
		for (String key : keys) {
			sb.append(' ').append(key).append("=\"").append(escape(String.valueOf(attributes.get(key)), true)).append('"');
		}
		if (children.isEmpty() && (content == null || content.isEmpty())) {
			sb.append("/>");
			return;
		}
		sb.append('>');
		writeContent(sb);
		for (IEFXmlNode child : children) {
			((IEFXmlNodeImpl) child).write(sb);
		}
		sb.append("</").append(name).append('>');
	}

	private void writeContent(StringBuilder sb) {
		if (content == null || content.isEmpty()) {
			return;
		}
		if (nodeType == CDATA_TYPE) {
			sb.append("<![CDATA[").append(content.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
		} else {
			sb.append(escape(content, false));
		}
	}

	private static String escape(String text, boolean inAttribute) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append(inAttribute ? "&quot;" : "\""); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
