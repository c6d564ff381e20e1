/*
 * Checks that every extension listed in the GCO attribute "MCADInteg-CADToMxExtensionMapping" is
 * accepted by the database, asking ENOIEFDBTypeOperations about each one. setObject must run
 * before validate, because it stores the GCO and builds the database helper from the context. A
 * rejected extension adds a failure and the loop moves on to the next one. Any other exception
 * ends the check with a single failure. The result goes into the shared validation report only if
 * setReport was called.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFMxAttributeFactory;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMxExtensionAttribute;
import com.gardalor.MCADIntegration.server.operations.db.ENOIEFDBTypeOperations;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import java.io.PrintWriter;
import java.io.StringWriter;

import matrix.db.Context;

public class ENOIEFValidateCadToMxExtensionMappingDBRule implements ENOIEFGCORule {
	Context context = null;
	ENOIEFGCO gcoObject = null;
	ENOIEFGCOValidationReport validationReport = null;
	ENOIEFDBTypeOperations dbTypeOperation  = null;

	public void setObject(Context context, ENOIEFGCO GCOobject) {
		gcoObject = GCOobject;
		this.context = context;
		// A new database helper is built on each call, so it always uses the context passed most
		// recently.
		dbTypeOperation = new ENOIEFDBTypeOperations(context);
	}

	public void setReport(ENOIEFGCOValidationReport validationReport) {
		this.validationReport = validationReport;

	}

	public void validate() {
		ENOIEFGCOAttributeItf gcoAttribute = null;
		ENOIEFRuleReport report = new ENOIEFRuleReport(ENOIEFValidateCadToMxExtensionMappingDBRule.class.getName());
		report.appendMessage("Validating if mapped Extensions are present in DB");
		try {
			gcoAttribute = gcoObject.getAttribute("MCADInteg-CADToMxExtensionMapping");

			if (gcoAttribute != null) {

				ENOIEFCADBasedMappingValue cadBasedMapping = null;
				// A value of any other type is thrown to the outer catch, so the whole rule fails
				// without checking any extension.
				if (gcoAttribute.getValue() instanceof ENOIEFCADBasedMappingValue) {

					cadBasedMapping = (ENOIEFCADBasedMappingValue) gcoAttribute.getValue();
				} else {
					throw new Exception("Wrong attribute mapping value object MCADInteg-CADToMxExtensionMapping");
				}
				
				
				for (String mappedExtension : cadBasedMapping.getMappedValues()) {
					// The cast assumes the factory returns an extension attribute for each mapped
					// string; otherwise the ClassCastException reaches the outer catch and the
					// remaining extensions are skipped.
					ENOIEFMxExtensionAttribute mappedExtensionItf = (ENOIEFMxExtensionAttribute) ENOIEFMxAttributeFactory
							.getMXAttribute(mappedExtension);
					String result = dbTypeOperation.getPackageExtensionTypeMapping(mappedExtensionItf, "interface");
					// Only the exact string "FALSE" counts as a rejection; any other result
					// passes.
					if(result.equals("FALSE")) {
						// Throwing and catching here captures a stack trace for the report while
						// letting the loop continue, so each rejected extension records its own
						// failure.
						try {
							throw new Exception(mappedExtensionItf.getPackage()+" This Extension type is not applicable for this "+mappedExtensionItf.getInterface()+"type");	
						}
						catch(Exception e)
						{
							StringWriter errors = new StringWriter();
							e.printStackTrace(new PrintWriter(errors));
							
							report.addInfo("StackTrace :\n"+errors.toString());
							report.setFailure("FAIL",e.getMessage());
						}
					}
					
				}
				
				

			} else {
				// A missing mapping attribute is reported as a message, not a failure, and the
				// rule still reaches setSuccess.
				report.appendMessage("FOllowing attribute are not present in GCO MCADInteg-CADToMxExtensionMapping");
			}

			report.setSuccess();

		} catch (Exception exp) {
			StringWriter errors = new StringWriter();
			exp.printStackTrace(new PrintWriter(errors));
			
			report.addInfo("StackTrace :\n"+errors.toString());
			report.setFailure("FAIL",exp.getMessage());

		}

		// Without a prior setReport call, the rule report is built but never stored anywhere.
		if (validationReport != null) {
			validationReport.setReport(report);
		}
	}

}
