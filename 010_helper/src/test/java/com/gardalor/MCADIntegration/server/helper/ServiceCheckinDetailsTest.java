/*
 * Builds a check-in request as CAD XML and turns it into criteria objects and a product structure,
 * which is then classified and has its data model updated. The test then opens an XCAD context and
 * runs the CAD object details helper over the structure, and reads back the first request object.
 * Each test starts from a store that is reset and reloaded from the same seed file, so a lookup
 * such as asm1 revision A resolves the same way every run. The helper is run only after this whole
 * chain: request parsed, criteria built, structure created, classified and updated, and context
 * opened.
 */
package com.gardalor.MCADIntegration.server.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFCadObjectRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFCheckinExRequest;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCadobjDetailsCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFClassificationSerFactory;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import matrix.db.Context;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.store.Seed;
import stubs.store.Store;

/** The object details of a check-in run as a service (no session), as the check-in data object runs them. */
class ServiceCheckinDetailsTest {

	@BeforeEach
	void seed() throws Exception {
		// Resetting before loading keeps objects that an earlier test creates, such as asm1
		// revision B, out of the next test.
		Store.get().reset();
		Seed.load(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("iefstart/seed.txt"), StandardCharsets.UTF_8));
	}

	/**
	 * commandAttributes is spliced raw into the root element's attribute list and status into the
	 * single cadobject, so each test varies only those two; phid ties the cadobject to the seeded
	 * asm1.
	 */
	private static ENOIEFObjectItf details(String commandAttributes, String status) throws Exception {
		Store.Obj asm1 = Store.get().find("DemoCAD Assembly", "asm1", "A");
		IEFXmlNode command = MCADXMLUtils.parseXmlString("<cadobjectlist cse=\"DemoCAD\" mode=\"\"" + commandAttributes
				+ "><output><table>DemoCADTable</table></output><cadobjectlist>"
				+ "<cadobject cadid=\"c1\" type=\"assembly\" name=\"asm1\" title=\"asm1\" filename=\"asm1.asm\" mxfilename=\"asm1.asm\""
				+ " dirname=\"/cad\" status=\"" + status + "\" targetrev=\"\" hashcode=\"h2\" selected=\"true\" phid=\"" + asm1.id + "\"/>"
				+ "</cadobjectlist><relationshiplist/><structure><active><cadobject cadid=\"c1\"/></active><family/></structure></cadobjectlist>");
		Context context = new Context("jdoe");
		ENOIEFGlobalConfigObjectItf gco = ENOIEFGlobalConfigObjectFactory.getGCOObject(context, "DemoCAD");
		ENOIEFCheckinCriteriaObjectItf checkin = ENOIEFCheckinExRequest.getCheckinCriteriaObject(command);
		checkin.setProtocalVersion(null);
		ENOIEFCadobjDetailsCriteriaObjectItf details = ENOIEFCadObjectRequest.getCadobjDetailsCriteriaObject(command);
		details.setIntent("IntentCODRegularDefault", "IntentCODForCheckinex");
		ENOIEFProductStructureItf structure = new ENOIEFCheckinExRequest(gco, checkin, true).createStructure(command);
		ENOIEFClassificationSerFactory.getENOIEFClassifier().classify(gco, structure);
		ENOIEFClassificationSerFactory.getENOIEFDataModelHelper().updateDataModel(structure);
		IEFXContext enox = new IEFXContext();
		// The context is initialised with isXCADContext set and opened before execute receives it,
		// giving the helper a context of its own besides the plain Context passed to its
		// constructor.
		enox.init(context, Map.of("isXCADContext", Boolean.TRUE));
		enox.open(true);

		new ENOIEFCadObjDetailsHelper(context, gco, "DemoCAD",
				ENOIEFServerRecognitionFactory.getRecognitionClassList(null, "DemoCAD", true), details, true).execute(enox, structure);
		// The request holds a single cadobject, so the first request object is asm1.
		return structure.getRequestObjects().get(0);
	}

	@Test
	void serviceCheckinOfAnExistingObjectReadsItsDatabaseState() throws Exception {
		ENOIEFObjectItf asm1 = details("", "EXISTS|MODIFIED");
		// The request sends EXISTS|MODIFIED, but the database status comes back as EXISTS alone,
		// together with the seeded revision.
		assertEquals("EXISTS", asm1.getDBStatus());
		assertEquals("A", asm1.getRevision());
	}

	@Test
	void tableAttributesAreReadThroughTheServiceContext() throws Exception {
		String table = " version=\"6.0\" settings=\"gettableattributes=true\"";
		// The table-attributes request must give EXISTS both with and without processupdatednodes.
		assertEquals("EXISTS", details(table + " processupdatednodes=\"true\"", "EXISTS|MODIFIED").getDBStatus());
		assertEquals("EXISTS", details(table, "EXISTS|MODIFIED").getDBStatus());
	}

	@Test
	void anOlderRevisionIsMarkedNotLatestWhenTheGcoChecksAcrossRevisions() throws Exception {
		// The flag is set on the seeded global config object before the run, so the helper reads
		// it when it checks revisions.
		Store.get().find("MCADInteg-GlobalConfig", "DemoCAD-GCO", "TEAM").attributes.put("IEF-CheckObsoleteAcrossRevisions", "true");
		// Adding revision B makes the seeded revision A an older one, so the request status EXISTS
		// comes back extended to EXISTS|NOTLATEST.
		Store.get().createObject("DemoCAD Assembly", "asm1", "B", "jdoe");

		assertEquals("EXISTS|NOTLATEST", details("", "EXISTS").getStatus());
	}
}
