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
import java.util.Set;
import java.util.TreeSet;

import matrix.db.Context;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.store.Seed;
import stubs.store.Store;

/** The dependency completion of a check-out expand: which generic links (REL_GENERIC_LIKE) it keeps. */
class ENOIEFDepCompletionStepTest {

	private ENOIEFIntegrationSessionData session;

	@BeforeEach
	void seed() throws Exception {
		Store.get().reset();
		try (Reader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("iefstart/seed.txt"), StandardCharsets.UTF_8)) {
			Seed.load(in);
		}
		session = new ENOIEFIntegrationSessionData(new Context("jdoe"));
	}

	/** Expands asm2 as the check-out does; answers the names of the objects left in the structure. */
	private Set<String> expandAsm2(String attributes) throws Exception {
		IEFXmlNode node = MCADXMLUtils.parseXmlString("<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" " + attributes + "><cadobjectlist>"
				+ "<cadobject bustype=\"DemoCAD Assembly\" busname=\"asm2\" busrevision=\"A\" busid=\"" + Store.get().find("DemoCAD Assembly", "asm2", "A").id
				+ "\" type=\"assembly\"/></cadobjectlist></command>");
		IEFXContext ctx = new IEFXContext();
		ctx.init(session.getContext(), new HashMap<String, Object>());
		ctx.startTransaction(false, new HashMap<String, Object>());
		ENOIEFProductStructureItf ps = ENOIEFExpanderFactory.getCreateClassInstance("All_REL", session,
				ENOIEFCheckoutExRequest.getCheckoutCriteriaObject(node), ENOIEFCheckoutExRequest.prepareObjectList(node), null).expand(ctx);
		Set<String> names = new TreeSet<>();
		for (ENOIEFObjectItf o : ps.getAllObjects())
			names.add(Store.get().object(o.getCvid()).name);
		return names;
	}

	@Test
	void aGenericLinkNotAskedForTakesItsTargetOutOfTheStructure() throws Exception {
		// comp1 hangs below asm2 only by the generic link: without expandrel genericLink the link is cut, and comp1 went
		// with it instead of staying behind as a root of its own that no path reaches (an empty object to download)
		assertEquals(Set.of("asm2", "comp2", "ec1", "ec2"), expandAsm2("expandlevel=\"1\""));
		assertEquals(Set.of("asm2", "comp1"), expandAsm2("expandlevel=\"1\" expandrel=\"genericLink\""));
	}
}
