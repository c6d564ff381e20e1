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

import org.junit.jupiter.api.Test;

import stubs.store.Seed;
import stubs.store.Store;

/** The check-in through the service (no session) identifies the existing objects of its request. */
class CadObjDetailsHelperServiceTest {

	@Test
	void serviceCheckinOfAnExistingObjectReadsItsDatabaseState() throws Exception {
		Store.get().reset();
		Seed.load(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("iefstart/seed.txt"), StandardCharsets.UTF_8));
		Store.Obj asm1 = Store.get().find("DemoCAD Assembly", "asm1", "A");
		IEFXmlNode command = MCADXMLUtils.parseXmlString("<cadobjectlist cse=\"DemoCAD\" mode=\"\"><cadobjectlist>"
				+ "<cadobject cadid=\"c1\" type=\"assembly\" name=\"asm1\" title=\"asm1\" filename=\"asm1.asm\" mxfilename=\"asm1.asm\""
				+ " dirname=\"/cad\" status=\"EXISTS|MODIFIED\" targetrev=\"\" hashcode=\"h2\" selected=\"true\" phid=\"" + asm1.id + "\"/>"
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
		enox.init(context, Map.of("isXCADContext", Boolean.TRUE));
		enox.open(true);

		new ENOIEFCadObjDetailsHelper(context, gco, "DemoCAD",
				ENOIEFServerRecognitionFactory.getRecognitionClassList(null, "DemoCAD", true), details, true).execute(enox, structure);

		ENOIEFObjectItf c1 = structure.getRequestObjects().get(0);
		assertEquals("EXISTS", c1.getDBStatus());
		assertEquals("A", c1.getRevision());
	}
}
