/*
 * Builds a product structure by hand, with one master CAD object carrying one minor document node,
 * and checks the document element that the check-out answer's cadobject list writes for it. The
 * store is first reset and loaded from the shared seed, so the DemoCAD configuration the list
 * reads is present. The session and the checkoutEx criteria are made next, then the structure. The
 * test walks the list's XML from cadobject to documentlist to document and compares the file name
 * and format given to the minor.
 */
package com.gardalor.MCADIntegration.Xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFBPSDocumentObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFCheckoutCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.v2.ENOIEFProductStructure;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

import stubs.store.Seed;
import stubs.store.Store;

/** The cadobject list of a check-out answer, built on the seed's DemoCAD configuration. */
class CadObjectListTest {

	@Test
	void aMinorDocumentKeepsItsFormatAndItsFileName() throws Exception {
		// The reset comes before the seed load, so the seed goes into an empty store and leaves
		// nothing from an earlier test behind.
		Store.get().reset();
		try (InputStreamReader in = new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("iefstart/seed.txt"), StandardCharsets.UTF_8)) {
			Seed.load(in);
		}
		ENOIEFIntegrationSessionData session = new ENOIEFIntegrationSessionData(new Context("jdoe"));
		ENOIEFCheckoutCriteriaObjectImpl criteria = new ENOIEFCheckoutCriteriaObjectImpl(
				MCADXMLUtils.parseXmlString("<command cname=\"checkoutEx\" cse=\"DemoCAD\"/>"));

		ENOIEFObject master = new ENOIEFObject("doc-cad", "2001");
		master.setCadType("component");
		// The minor document's name, revision, file name and format are set one at a time. Only
		// the file name and format are read back below.
		ENOIEFBPSDocumentObject minor = new ENOIEFBPSDocumentObject("", "2002");
		minor.setPhysicalId("2002");
		minor.setName("doc1");
		minor.setRevision("A");
		minor.setFilename("doc1.pdf");
		minor.setFormat("pdf");
		master.addMinorBPSDocNode(minor);
		List<ENOIEFObjectItf> objects = new ArrayList<>(List.of(master));
		// The same list is passed as both object arguments, with an empty relationship list, so
		// the master is the structure's only top-level object.
		ENOIEFProductStructure structure = new ENOIEFProductStructure(objects, objects, new ArrayList<ENOIEFRelItf>());

		// The integration name given here matches the cse of the criteria.
		IEFXmlNode list = new ENOIEFCadObjectList(structure, criteria, null, new Hashtable<String, String>(), session, "DemoCAD").getXML();

		IEFXmlNode document = list.getChildByName("cadobject").getChildByName("documentlist").getChildByName("document");
		// The list's XML string is the failure message, so a failing run shows the whole answer.
		assertEquals("doc1.pdf", document.getAttribute("filename"), list.getXmlString());
		assertEquals("pdf", document.getAttribute("format"), list.getXmlString());
	}
}
