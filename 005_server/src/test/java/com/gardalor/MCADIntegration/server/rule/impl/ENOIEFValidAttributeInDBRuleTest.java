/*
 * Seeds a small schema and one GCO object, reads the GCO through the reader, and runs
 * Valid_AttributeInDB_Rule on it through the validator, reading the first report. Each test
 * appends its own type attribute mapping lines to the GCO. The schema, the relationship mappings
 * and the type definitions are shared by all tests, while those type mappings vary. In the schema,
 * T Assembly derives from T Part, the interface TExt is placed on T Part, package TPkg lists
 * TExt.Material as a member, and T Bare has no attributes.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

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

/** The attribute-in-DB rule over a GCO read by the reader, as the validator runs it. */
class ENOIEFValidAttributeInDBRuleTest {

	/**
	 * The text ends with the GCO object line and its attribute lines, followed by an empty element
	 * that adds a newline. A test's tab-led lines therefore continue as attributes of T-GCO.
	 */
	private static final String SCHEMA = String.join("\n",
			"admin type T Part", "\tattribute Title",
			"admin type T Assembly", "\tderived T Part", "\tattribute Title", "\tattribute Description",
			"admin type T Component", "\tattribute Title", "\tattribute Description",
			"admin type T Bare",
			"admin relationship T Sub", "\tattribute Quantity",
			"admin package TPkg", "\tmember attribute TExt.Material",
			"admin interface TExt", "\ttype T Part",
			"object MCADInteg-GlobalConfig | T-GCO | TEAM",
			"\tattribute MCADInteg-CADToMxRelAttribMapping = sub,Qty|T Sub,Quantity",
			"\tattribute MCADInteg-MxToCADRelAttribMapping = T Sub,Quantity|sub,Qty", "");

	private static ENOIEFRuleReport validate(String gcoAttributes) throws Exception {
		Store.get().reset();
		Seed.load(new StringReader(SCHEMA + gcoAttributes));
		Context context = new Context("jdoe");
		ENOIEFGCO gco = new ENOIEFGCOReader().read(context, "MCADInteg-GlobalConfig", "T-GCO", "TEAM");
		ENOIEFGCORuleValidator validator = new ENOIEFGCORuleValidator();
		validator.setRule(ENOIEFRuleFactory.getRule("Valid_AttributeInDB_Rule"));
		// Only the first report is read; the validator holds the one rule set just above.
		return validator.validateObject(context, gco).getReportList().get(0);
	}

	/** Two mapped types whose DB attributes are the same: each must be checked against its own. */
	@Test
	void typesWithEqualAttributesEachMatchTheirOwn() throws Exception {
		// T Assembly and T Component each carry Title and Description, so every mapping here names
		// attributes its own type has, and the report is expected to be SUCCESS.
		ENOIEFRuleReport report = validate(String.join("\n",
				"\tattribute MCADInteg-CADToMxAttribMapping = assembly,Description|T Assembly,Description",
				"\tattribute MCADInteg-CADToMxAttribMapping = component,Description|T Component,Description",
				"\tattribute MCADInteg-MxToCADAttribMapping = T Assembly,Title|assembly,Title",
				"\tattribute MCADInteg-MxToCADAttribMapping = T Component,Title|component,Title", ""));
		assertEquals("SUCCESS", report.getResult(), report.getFailureReason().toString());
	}

	/** An extension of T Part applies to its child T Assembly, not to T Part's parents. */
	@Test
	void extensionAttributeMappedOnChildOfItsType() throws Exception {
		// Ext(TPkg/TExt).Material names the extension's attribute. TExt is placed on T Part, and T
		// Assembly derives from T Part, so the mapping on T Assembly is expected to pass.
		ENOIEFRuleReport report = validate(String.join("\n",
				"\tattribute MCADInteg-CADToMxAttribMapping = assembly,Material|T Assembly,Ext(TPkg/TExt).Material",
				"\tattribute MCADInteg-MxToCADAttribMapping = T Assembly,Title|assembly,Title", ""));
		assertEquals("SUCCESS", report.getResult(), report.getFailureReason().toString());
	}

	/** A mapped type without attributes before one with them: each is checked against its own. */
	@Test
	void typeWithoutAttributesDoesNotShiftTheNext() throws Exception {
		// T Bare has no attributes, so its Title mapping fails. The T Assembly mapping that
		// follows it is expected to pass, so the single failure reason names T Bare alone.
		ENOIEFRuleReport report = validate(String.join("\n",
				"\tattribute MCADInteg-CADToMxAttribMapping = bare,Title|T Bare,Title",
				"\tattribute MCADInteg-MxToCADAttribMapping = T Assembly,Title|assembly,Title", ""));
		assertEquals(List.of("Following MxAttributes are not present on corresponding MxType : T Bare\n[Title]"),
				report.getFailureReason());
	}
}
