package com.gardalor.MCADIntegration.Xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFPMRObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

import stubs.store.Seed;
import stubs.store.Store;

/** The flexible positions (pmr nodes) a check-in request carries, as the check-in reads them (protocol 14.0, pmrsave). */
class CheckinExRequestPmrTest {

	/** Fault mended: a PMR object was made per attribute of a pmr node, so a node with another attribute beside
	 * relativeXform gave a second position of the same occurrence without relativeXform, which could replace the
	 * position the client sent by none. */
	@Test
	void aPmrNodeIsOnePositionHoldingAllItsAttributes() throws Exception {
		Store.get().reset();
		Seed.load(new InputStreamReader(CheckinExRequestPmrTest.class.getClassLoader().getResourceAsStream("iefstart/seed.txt"), StandardCharsets.UTF_8));
		// pmrsave on the outer list makes the check-in read pmr nodes. This one pmr node has two
		// attributes, relativeXform and note, and must yield exactly one position.
		IEFXmlNode command = MCADXMLUtils.parseXmlString("<cadobjectlist cse=\"DemoCAD\" pmrsave=\"true\"><cadobjectlist>"
				+ "<cadobject cadid=\"c-asm2\" type=\"assembly\" name=\"asm2\" title=\"asm2\" status=\"EXISTS\" phid=\"1029\" targetrev=\"\" selected=\"true\">"
				+ "<pmr path=\"r-ec1,r-ec2\"><attribute><name>relativeXform</name><value>1,0,0,0,1,0,0,0,1,5,0,0</value></attribute>"
				+ "<attribute><name>note</name><value>moved</value></attribute></pmr></cadobject>"
				+ "</cadobjectlist><relationshiplist/><structure><active/><family/></structure></cadobjectlist>");
		ENOIEFGlobalConfigObjectItf gco = ENOIEFGlobalConfigObjectFactory.getGCOObject(new Context("jdoe"), "DemoCAD");
		ENOIEFCheckinCriteriaObjectItf criteria = ENOIEFCheckinExRequest.getCheckinCriteriaObject(command);
		// The protocol version is set by hand to 14.0, the version the pmr reading is tested
		// under.
		criteria.setProtocalVersion("14.0");
		ENOIEFProductStructureItf structure = new ENOIEFCheckinExRequest(gco, criteria, true).createStructure(command);

		// orElseThrow fails the test outright when no object with cadid c-asm2 comes out of the
		// request.
		ENOIEFObjectItf asm2 = structure.getAllObjects().stream().filter(o -> "c-asm2".equals(o.getCadId())).findFirst().orElseThrow();
		List<ENOIEFPMRObjectItf> positions = asm2.getPMRObjects();
		assertEquals(1, positions.size());
		// The path attribute "r-ec1,r-ec2" becomes a list of two paths, in the order they are
		// sent.
		assertEquals(List.of("r-ec1", "r-ec2"), positions.get(0).getPaths());
		// The twelve comma-separated values of relativeXform come back as a twelve-element String
		// array. The note value stays a plain String.
		assertArrayEquals(new String[] { "1", "0", "0", "0", "1", "0", "0", "0", "1", "5", "0", "0" }, (String[]) positions.get(0).getAttributes().get("relativeXform"));
		assertEquals("moved", positions.get(0).getAttributes().get("note"));
	}
}
