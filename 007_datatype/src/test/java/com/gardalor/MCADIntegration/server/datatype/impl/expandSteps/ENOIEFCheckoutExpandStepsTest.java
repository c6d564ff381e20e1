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
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import matrix.db.Context;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubs.store.Seed;
import stubs.store.Store;

/** The check-out expand steps (EC completion, dependency completion), run by the expander the check-out builds, over the seed data of the start. */
class ENOIEFCheckoutExpandStepsTest {

	private ENOIEFIntegrationSessionData session;

	@BeforeEach
	void seed() throws Exception {
		// Each test starts from an empty store, the start seed and a fresh session for jdoe.
		Store.get().reset();
		try (Reader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("iefstart/seed.txt"), StandardCharsets.UTF_8)) {
			Seed.load(in);
		}
		session = new ENOIEFIntegrationSessionData(new Context("jdoe"));
	}

	/** Expands the objects of a checkoutEx request with the expander the check-out builds. */
	private ENOIEFProductStructureItf expand(String request) throws Exception {
		IEFXmlNode node = MCADXMLUtils.parseXmlString(request);
		// The expander runs inside a context that is initialised and has a transaction started, as
		// in the check-out.
		IEFXContext ctx = new IEFXContext();
		ctx.init(session.getContext(), new HashMap<String, Object>());
		ctx.startTransaction(false, new HashMap<String, Object>());
		// The expander is built for "All_REL" from the request's criteria and object list, with
		// null as the last argument.
		return ENOIEFExpanderFactory.getCreateClassInstance("All_REL", session,
				ENOIEFCheckoutExRequest.getCheckoutCriteriaObject(node), ENOIEFCheckoutExRequest.prepareObjectList(node), null).expand(ctx);
	}

	/** busName -> download flag of the expanded objects. */
	private Map<String, String> downloadFlags(String request) throws Exception {
		Map<String, String> flags = new TreeMap<>();
		// Objects are keyed by the store name of their cvid. Two objects with one name collapse,
		// and the later flag wins.
		for (ENOIEFObjectItf o : expand(request).getAllObjectsExcept3DExp())
			flags.put(Store.get().object(o.getCvid()).name, o.isDownload());
		return flags;
	}

	/** The names of the objects left in the structure. */
	private Set<String> names(String request) throws Exception {
		Set<String> names = new TreeSet<>();
		for (ENOIEFObjectItf o : expand(request).getAllObjects())
			names.add(Store.get().object(o.getCvid()).name);
		return names;
	}

	private String checkout(String name, String level) {
		return checkout(name, level, "");
	}

	/**
	 * The attributes are pasted verbatim into the command tag, so they must start with a space.
	 * The busid is looked up in the seeded store by type, name and revision A.
	 */
	private String checkout(String name, String level, String attributes) {
		return "<command cname=\"checkoutEx\" cse=\"DemoCAD\" mode=\"expand\" expandlevel=\"" + level + "\"" + attributes + "><cadobjectlist>"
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

	@Test
	void aGenericLinkNotAskedForTakesItsTargetOutOfTheStructure() throws Exception {
		// comp1 hangs below asm2 only by the generic link: without expandrel genericLink the link is cut, and comp1 went
		// with it instead of staying behind as a root of its own that no path reaches (an empty object to download)
		assertEquals(Set.of("asm2", "comp2", "ec1", "ec2"), names(checkout("asm2", "1")));
		// Asking for genericLink keeps comp1 through the link, and only asm2 and comp1 remain.
		assertEquals(Set.of("asm2", "comp1"), names(checkout("asm2", "1", " expandrel=\"genericLink\"")));
	}
}
