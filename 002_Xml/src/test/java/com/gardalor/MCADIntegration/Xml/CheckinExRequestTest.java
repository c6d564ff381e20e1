/*
 * Runs a check-in command through request parsing, classification and response building on the
 * seeded DemoCAD configuration. Each test then checks the per-object attributes of the response,
 * or the error raised on the way. The helper resets and seeds the store, and wraps the given
 * cadobject elements in a cadobjectlist command with empty relationship and structure parts. It
 * then creates the structure, classifies it with the GCO, builds the response and indexes the
 * response's info/cadobjectlist children by cadid. Every call repeats all of these steps in this
 * order, so each test starts from fresh store data.
 */
package com.gardalor.MCADIntegration.Xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

import stubs.store.Seed;
import stubs.store.Store;

/** The check-in request as the check-in builds it, and the response it answers with. */
class CheckinExRequestTest {

	private static Map<String, IEFXmlNode> checkinResponse(String cadobjects) throws Exception {
		Store.get().reset();
		Seed.load(new InputStreamReader(CheckinExRequestTest.class.getClassLoader().getResourceAsStream("iefstart/seed.txt"), StandardCharsets.UTF_8));
		IEFXmlNode command = MCADXMLUtils.parseXmlString("<cadobjectlist cse=\"DemoCAD\" mode=\"\"><cadobjectlist>" + cadobjects
				+ "</cadobjectlist><relationshiplist/><structure><active/><family/></structure></cadobjectlist>");
		ENOIEFGlobalConfigObjectItf gco = ENOIEFGlobalConfigObjectFactory.getGCOObject(new Context("jdoe"), "DemoCAD");
		ENOIEFCheckinCriteriaObjectItf criteria = ENOIEFCheckinExRequest.getCheckinCriteriaObject(command);
		// The protocol version is set to null on the criteria before the request object is built
		// from them.
		criteria.setProtocalVersion(null);
		ENOIEFProductStructureItf structure = new ENOIEFCheckinExRequest(gco, criteria, true).createStructure(command);
		// Classification runs on the structure and GCO just created, before the response is built
		// from that same structure.
		ENOIEFClassificationSerFactory.getENOIEFClassifier().classify(gco, structure);
		IEFXmlNode response = (IEFXmlNode) new ENOIEFCheckinExResponse(structure, criteria, "ok").create().get("RESPONSEXML");
		Map<String, IEFXmlNode> byCadid = new HashMap<>();
		// The children are keyed by their cadid attribute, so a later child with the same cadid
		// replaces an earlier one in the map.
		for (Enumeration e = response.getChildByName("info").getChildByName("cadobjectlist").elements(); e.hasMoreElements();) {
			IEFXmlNode node = (IEFXmlNode) e.nextElement();
			byCadid.put(node.getAttribute("cadid"), node);
		}
		return byCadid;
	}

	@Test
	void aFamilyItemAnswersItsFamilyAsParentAndAnEmptyFamilyidKeepsTheParentid() throws Exception {
		// c-f-a names its family through familyid, and c-p has an empty familyid but names c-f as
		// its parentid. The expected answer gives c-f-a a familyid and a parentid of c-f, and c-p
		// keeps its parentid of c-f.
		Map<String, IEFXmlNode> answer = checkinResponse(
				"<cadobject cadid=\"c-f\" type=\"family\" name=\"f\" title=\"f\" filename=\"f.prt\" dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h\" selected=\"true\"/>"
				+ "<cadobject cadid=\"c-f-a\" type=\"familyItem\" name=\"f-a\" title=\"f-a\" filename=\"f.prt\" dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h\" selected=\"true\" familyid=\"c-f\" isactiveinstance=\"true\"/>"
				+ "<cadobject cadid=\"c-p\" type=\"component\" name=\"p\" title=\"p\" filename=\"p.prt\" dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h\" selected=\"true\" familyid=\"\" parentid=\"c-f\"/>");

		assertEquals("c-f", answer.get("c-f-a").getAttribute("familyid"));
		assertEquals("c-f", answer.get("c-f-a").getAttribute("parentid"));
		assertEquals("c-f", answer.get("c-p").getAttribute("parentid"));
	}

	@Test
	void aCadTypeWithoutBusTypeIsReportedAsSuch() {
		// The exception escapes the helper before any response is built, and only its error code
		// is compared, not its message.
		MCADServerException e = assertThrows(MCADServerException.class, () -> checkinResponse(
				"<cadobject cadid=\"c-x\" type=\"unmappedType\" name=\"x\" title=\"x\" filename=\"x.prt\" dirname=\"/cad\" status=\"NEW\" targetrev=\"\" hashcode=\"h\" selected=\"true\"/>"));

		assertEquals("mcadIntegration.Server.ErrorMessage.BusTypeNotDefinedForCADType", e.getErrorCode());
	}
}
