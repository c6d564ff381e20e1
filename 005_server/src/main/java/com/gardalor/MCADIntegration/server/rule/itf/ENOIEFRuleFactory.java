/*
 * Turns a configured rule name into a new, unconfigured rule, so callers can run rules chosen by
 * name through the ENOIEFGCORule interface. The caller then calls setObject and setReport on that
 * rule before validate, and reads the outcome from the shared validation report. Each name maps to
 * exactly one implementation class, and the same class is never reached through two names.
 */
package com.gardalor.MCADIntegration.server.rule.itf;

import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidAttributeInDBRule;
import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidCadTypeRule;
import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidClassificationRule;
import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidMxTypeRelTypeInDBRule;
import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidRelTypeRule;
import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidTemplateCadTypeMappingRule;
import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidTypeFormatRule;
import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidTypePolicyMappingRule;
import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidateCadToMxExtensionMappingDBRule;
import com.gardalor.MCADIntegration.server.rule.impl.ENOIEFValidateCadToMxExtensionMappingRule;

public class ENOIEFRuleFactory {

	/**
	 * Each call builds a new instance, so the stored context, GCO and report are never shared
	 * between rules. Names are matched exactly and case-sensitively. A null name makes the string
	 * switch throw NullPointerException.
	 */
	public static ENOIEFGCORule getRule(String rule) {
		ENOIEFGCORule returnRule = null;

		switch (rule) {
		case "Valid_CadType_Rule":
			returnRule = new ENOIEFValidCadTypeRule();
			break;
		case "Valid_Classification_Rule":
			returnRule = new ENOIEFValidClassificationRule();
			break;
		case "Valid_RelType_Rule":
			returnRule = new ENOIEFValidRelTypeRule();
			break;
		case "Valid_TypeFormat_Rule":
			returnRule = new ENOIEFValidTypeFormatRule();
			break;
		case "Valid_AttributeInDB_Rule":
			returnRule = new ENOIEFValidAttributeInDBRule();
			break;
		case "Valid_MxTypeRelTypeInDB_Rule":
			returnRule = new ENOIEFValidMxTypeRelTypeInDBRule();
			break;
		case "Valid_TypePolicyMapping_Rule":
			returnRule = new ENOIEFValidTypePolicyMappingRule();
			break;
		case "Valid_TemplateCadtype_Rule":
			returnRule = new ENOIEFValidTemplateCadTypeMappingRule();
			break;
		// The plain rule checks the mappings against each other, while the DB rule below asks the
		// database about each mapped extension; both can be listed together.
		case "Valid_CadToMxExtensionMapping_Rule":
			returnRule = new ENOIEFValidateCadToMxExtensionMappingRule();
			break;
		case "Valid_CadToMxExtensionMapping_DB_Rule":
			returnRule = new ENOIEFValidateCadToMxExtensionMappingDBRule();
			break;

		// An unknown name is not an error here; the caller gets null and must check for it before
		// calling setObject.
		default:
			break;
		}

		return returnRule;

	}

}
