/*
 * Seeds one type with two policies and a GCO that maps assembly to that type, reads the GCO
 * through the reader, and runs Valid_TypePolicyMapping_Rule through the validator, taking the
 * first report. Each test supplies the value of the default type-policy setting. That value is
 * written as a mode prefix in parentheses, then the type, a bar, and the revision and version
 * policies separated by a comma.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.reader.ENOIEFGCOReader;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.controller.ENOIEFGCORuleValidator;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFRuleFactory;

import java.io.StringReader;

import matrix.db.Context;
import org.junit.jupiter.api.Test;
import stubs.store.Seed;
import stubs.store.Store;

/** The type-policy rule over a GCO read by the reader, as the validator runs it. */
class ENOIEFValidTypePolicyMappingRuleTest {

	private static final String SCHEMA = String.join("\n",
			"admin type T Assembly", "\tpolicy T Policy", "\tpolicy T Version Policy",
			"admin policy T Policy", "admin policy T Version Policy",
			"object MCADInteg-GlobalConfig | T-GCO | TEAM",
			"\tattribute MCADInteg-BusTypeMapping = assembly|T Assembly",
			"\tattribute MCADInteg-TypePolicyMapping = T Assembly|T Policy", "");

	private static ENOIEFRuleReport validate(String defaultTypePolicySettings) throws Exception {
		Store.get().reset();
		// The setting line starts with a tab and follows the GCO's own attribute lines, so it
		// becomes one more attribute of T-GCO.
		Seed.load(new StringReader(SCHEMA
				+ "\tattribute IEF-Pref-MCADInteg-DefaultTypePolicySettings = " + defaultTypePolicySettings + "\n"));
		Context context = new Context("jdoe");
		ENOIEFGCO gco = new ENOIEFGCOReader().read(context, "MCADInteg-GlobalConfig", "T-GCO", "TEAM");
		ENOIEFGCORuleValidator validator = new ENOIEFGCORuleValidator();
		validator.setRule(ENOIEFRuleFactory.getRule("Valid_TypePolicyMapping_Rule"));
		return validator.validateObject(context, gco).getReportList().get(0);
	}

	/** The setting names a revision and a version policy ("type|rev,ver", as the config object reads it). */
	@Test
	void revisionAndVersionPolicyOfTheTypePass() throws Exception {
		ENOIEFRuleReport report = validate("(DEFAULTVALUE)T Assembly|T Policy,T Version Policy");
		assertEquals("SUCCESS", report.getResult(), report.getFailureReason().toString());
	}

	@Test
	void aPolicyTheTypeDoesNotHaveFails() throws Exception {
		// Other Policy is not among T Assembly's policies, so the report is expected to be FAIL
		// even though the version policy is valid.
		ENOIEFRuleReport report = validate("(ENFORCED)T Assembly|Other Policy,T Version Policy");
		assertEquals("FAIL", report.getResult());
	}
}
