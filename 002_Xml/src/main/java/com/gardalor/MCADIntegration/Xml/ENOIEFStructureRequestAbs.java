/*
 * Links CAD objects that already exist in two maps into a relationship tree by walking the request
 * XML depth first. prepareStrucure hands each direct child of its node to buildStructureUnderNode,
 * which calls build on every "cadobject" child of that node; build recurses into that element's
 * own "cadobject" children before calling createRelationship, so the deepest links are made first.
 * Both maps must be filled before prepareStrucure runs, since createRelationship only looks
 * entries up and the XML walk creates no objects.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFRel;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public abstract class ENOIEFStructureRequestAbs
{
	/**
	 * Keyed by cadid; a LinkedHashMap keeps entries in insertion order.
	 */
	Map <String, ENOIEFObject> cadidDecObject = new LinkedHashMap<>();

	/**
	 * Keyed by rid; as a Hashtable, a lookup with a null rid throws NullPointerException instead
	 * of returning null.
	 */
	Map <String, ENOIEFRel> relIdRelObject = new Hashtable<>();

	MCADIntegrationSessionData integSessionData	= null;

	ENOIEFGlobalConfigObjectItf gco = null;



	/*
	 * Builds every "cadobject" child of the node and connects it to the node.
	 * Always returns true; failures are thrown.
	 */
	private boolean buildStructureUnderNode(IEFXmlNode node, IEFXmlNode parentNode) throws Exception {
		try {
			boolean iReturn = true;

			Vector<IEFXmlNode> vctObjectNodeList = getChildObjectNodeList(node, "cadobject");

			if (vctObjectNodeList != null && !vctObjectNodeList.isEmpty()) {
				Enumeration enumChildren = null;
				IEFXmlNode subNode = null;

				// The result of build is not checked, so a child with an unknown rid stays
				// unconnected while its siblings are still processed.
				for (enumChildren = vctObjectNodeList.elements(); enumChildren.hasMoreElements();) {
					subNode = (IEFXmlNode) enumChildren.nextElement();

					// node becomes the parent of subNode, so the recursion through build carries
					// the parent one level down at each step.
					build(subNode, node);
				}
			}
			return iReturn;
		} catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Collects the direct children of a node that carry the given name.
	 *
	 * @param nodeParent
	 * @param inNodeName
	 * @return
	 */
	private Vector<IEFXmlNode> getChildObjectNodeList(IEFXmlNode nodeParent, String inNodeName) {
		// Only direct children are checked, by exact, case-sensitive name, and they keep document
		// order; the result is an empty Vector, never null, when nothing matches.
		IEFXmlNode nodeChild = null;
		Enumeration enumChildren = nodeParent.elements();
		Vector<IEFXmlNode> objectNodeList = new Vector<>();
		while (enumChildren.hasMoreElements()) {
			nodeChild = (IEFXmlNode) enumChildren.nextElement();
			String nodeName = nodeChild.getName();
			if (nodeName.equals(inNodeName)) {
				objectNodeList.addElement(nodeChild);
			}
		}
		return objectNodeList;
	}

	/**
	 * Build the structure under the node first, then connect the node to its
	 * parent.
	 *
	 * @param node
	 * @param parentNode
	 * @return false if the node's relationship is unknown
	 * @throws Exception
	 */

	private boolean build(IEFXmlNode node, IEFXmlNode parentNode) throws Exception {
		int count = 1;
		try {
			buildStructureUnderNode(node, parentNode);
			return createRelationship(node, parentNode);
		} catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Create relationship between two objects
	 *
	 * @param node
	 * @param parentNode
	 * @return false if the relationship id is unknown
	 * @throws Exception
	 */
	private boolean createRelationship(IEFXmlNode node, IEFXmlNode parentNode) throws Exception {
		boolean bResult = true;
		String relId = "";
		String parentCadId = "";
		String childCadId = "";

		try {

			// The rid comes from the node's "relationship" child element, while both cadids come
			// from attributes of the two cadobject elements.
			relId = MCADXMLUtils.getChildNodeWithName(node, "relationship").getAttribute("rid");
			parentCadId = parentNode.getAttribute("cadid");
			childCadId = node.getAttribute("cadid");

			ENOIEFRel relData = relIdRelObject.get(relId);
			// An unknown rid skips this link and reports false without touching either object.
			if (null == relData) {
				bResult = false;
				return bResult;
			}

			ENOIEFObjectItf fromObject = null;
			ENOIEFObjectItf toObject = null;
			String topBottomNode = relData.getTopNode(); // "dpt": from="parent" and to="child"; "dpe": from="child" and to="parent"

			// Example: parent cadid P, child cadid C and top node "dpt" give from = P's object and
			// to = C's object, so C's object records the relationship as a parent link and P's
			// object records it as a child link.
			if (topBottomNode.equals("dpt")) {
				fromObject = cadidDecObject.get(parentCadId);
				toObject = cadidDecObject.get(childCadId);
			} else if (topBottomNode.equals("dpe")) {
				fromObject = cadidDecObject.get(childCadId);
				toObject = cadidDecObject.get(parentCadId);
			}

			((ENOIEFObject) toObject).addParentRelationship(relData);
			relData.fromConnectObject(fromObject);
			relData.toConnectObject(toObject);
			((ENOIEFObject) fromObject).addChildRelationship(relData);
		} catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
			throw e;
		}
		return bResult;
	}

	/**
	 * Each direct child of node is treated as a root whatever its name: its "cadobject" children
	 * are linked to it, but the root itself is not linked to parentNode.
	 */
	protected void prepareStrucure(IEFXmlNode node, IEFXmlNode parentNode) throws Exception {
		for (Enumeration enumChildren = node.elements(); enumChildren.hasMoreElements();) {
			IEFXmlNode subNode = (IEFXmlNode) enumChildren.nextElement();
			try {
				buildStructureUnderNode(subNode, parentNode);
			} catch (Exception e) {
				ENOIEFLogger.logError(e.getMessage(), e);
				throw e;
			}
		}
	}

	public abstract ENOIEFProductStructureItf createStructure(IEFXmlNode structureNode) throws MCADServerException ;
}
