/* Stand-in for the host platform's MCADXMLUtils, written from this project's calls. */
package com.matrixone.MCADIntegration.utils;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.ext.DefaultHandler2;

import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

public class MCADXMLUtils {

	private static final int ELEMENT_TYPE = 1;
	private static final int TEXT_TYPE = 4;
	private static final int CDATA_TYPE = 8;

	/**
	 * First node named childName below the node, searched level by level (direct children
	 * first); null when there is none.
	 */
	public static IEFXmlNode getChildNodeWithName(IEFXmlNode node, String childName) {
		if (node == null || childName == null) {
			return null;
		}
		Deque<IEFXmlNode> queue = new ArrayDeque<>();
		queue.add(node);
		while (!queue.isEmpty()) {
			IEFXmlNode current = queue.poll();
			for (Enumeration<IEFXmlNode> e = current.elements(); e.hasMoreElements();) {
				IEFXmlNode child = e.nextElement();
				if (childName.equals(child.getName())) {
					return child;
				}
				queue.add(child);
			}
		}
		return null;
	}

	/**
	 * Appends to the node a child element named childName holding value as its text (a CDATA
	 * section when isCDATA is true).
	 */
	public static void setChildNode(IEFXmlNode node, String childName, String value, boolean isCDATA) {
		IEFXmlNode child = new IEFXmlNodeImpl(ELEMENT_TYPE);
		child.setName(childName);
		if (value != null) {
			IEFXmlNode text = new IEFXmlNodeImpl(isCDATA ? CDATA_TYPE : TEXT_TYPE);
			text.setContent(value);
			child.addNode(text);
		}
		node.addNode(child);
	}

	/**
	 * Parses an XML document into an IEFXmlNode tree: elements keep their attributes in document
	 * order, text and CDATA sections become unnamed child nodes (blank text between elements is
	 * dropped).
	 */
	public static IEFXmlNode parseXmlString(String xml) throws MCADException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			SAXParser parser = factory.newSAXParser();
			TreeBuilder builder = new TreeBuilder();
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
			parser.parse(new InputSource(new StringReader(xml)), builder);
			return builder.root;
		} catch (Exception e) {
			throw new MCADException("Invalid XML: " + e.getMessage(), null, e);
		}
	}

	private static class TreeBuilder extends DefaultHandler2 {
		private IEFXmlNode root;
		private final Deque<IEFXmlNode> open = new ArrayDeque<>();
		private final StringBuilder text = new StringBuilder();
		private boolean inCDATA;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attrs) {
			flushText();
			IEFXmlNode node = new IEFXmlNodeImpl(ELEMENT_TYPE);
			node.setName(qName);
			for (int i = 0; i < attrs.getLength(); i++) {
				node.setAttributeValue(attrs.getQName(i), attrs.getValue(i));
			}
			if (open.isEmpty()) {
				root = node;
			} else {
				open.peek().addNode(node);
			}
			open.push(node);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			flushText();
			open.pop();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void startCDATA() {
			flushText();
			inCDATA = true;
		}

		@Override
		public void endCDATA() {
			IEFXmlNode node = new IEFXmlNodeImpl(CDATA_TYPE);
			node.setContent(text.toString());
			text.setLength(0);
			open.peek().addNode(node);
			inCDATA = false;
		}

		private void flushText() {
			if (!inCDATA && !text.toString().isBlank() && !open.isEmpty()) {
				IEFXmlNode node = new IEFXmlNodeImpl(TEXT_TYPE);
				node.setContent(text.toString());
				open.peek().addNode(node);
			}
			if (!inCDATA) {
				text.setLength(0);
			}
		}
	}
}
