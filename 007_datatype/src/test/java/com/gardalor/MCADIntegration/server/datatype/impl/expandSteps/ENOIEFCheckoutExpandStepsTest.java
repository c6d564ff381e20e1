package com.gardalor.MCADIntegration.server.datatype.impl.expandSteps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gardalor.MCADIntegration.Xml.ENOIEFCheckoutExRequest;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.datatype.impl.ENOIEFExpanderFactory;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.MCADXMLUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.Context;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.store.Seed;
import stubs.store.Store;

/** The check-out expand steps, run by the expander the check-out builds, over the seed data of the start. */
class ENOIEFCheckoutExpandStepsTest {

	private ENOIEFIntegrationSessionData session;

	@BeforeEach
	void seed() throws Exception {
		Store.get().reset();
		try (Reader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("iefstart/seed.txt"), StandardCharsets.UTF_8)) {
			Seed.load(in);
		}
		session = new ENOIEFIntegrationSessionData(new Context("jdoe"));
	}

	/** Expands the objects of a checkoutEx request as the check-out does; answers busName -> download flag. */
	private Map<String, String> downloadFlags(String request) throws Exception {
		IEFXmlNode node = MCADXMLUtils.parseXmlString(request);
		IEFXContext ctx = new IEFXContext();
		ctx.init(session.getContext(), new HashMap<String, Object>());
		ctx.startTransaction(false, new HashMap<String, Object>());
		ENOIEFProductStructureItf ps = ENOIEFExpanderFactory.getCreateClassInstance("All_REL", session,
				ENOIEFCheckoutExRequest.getCheckoutCriteriaObject(node), ENOIEFCheckoutExRequest.prepareObjectList(node), null).expand(ctx);
		Map<String, String> flags = new TreeMap<>();
		for (ENOIEFObjectItf o : ps.getAllObjectsExcept3DExp())
			flags.put(Store.get().object(o.getCvid()).name, o.isDownload());
		return flags;
	}

	private String checkout(String name, String level) {
		return "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"" + level + "\"><cadobjectlist>"
				+ "<cadobject bustype=\"DemoCAD Assembly\" busname=\"" + name + "\" busrevision=\"A\" busid=\""
				+ Store.get().find("DemoCAD Assembly", name, "A").id + "\" type=\"assembly\"/></cadobjectlist></command>";
	}

	@Test
	void everyEmbeddedComponentIsLeftOutOfTheDownload() throws Exception {
		// at level 0 ec2 comes in only through the EC completion, merged over the partial object of asm2's ECs
		Map<String, String> flags = downloadFlags(checkout("asm2", "0"));
		assertEquals("false", flags.get("ec1"), flags.toString());
		assertEquals("false", flags.get("ec2"), flags.toString());
	}
}
