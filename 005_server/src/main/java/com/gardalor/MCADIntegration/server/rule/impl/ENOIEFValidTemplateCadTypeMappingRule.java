/*
 * Checks that each CAD type listed as a mapped value in the GCO's IEF-TypeTemplateMapping is
 * classed as TYPE_TEMPLATE_LIKE in MCADInteg-TypeClassMapping. Both attributes must hold CAD-based
 * mapping values, otherwise validate records a failure. When IEF-TypeTemplateMapping is absent,
 * the check is skipped and a note is appended to the report message. The outcome and any stack
 * trace go into one rule report, which validate passes to the validation report that setReport
 * must have supplied.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import matrix.db.Context;

public class ENOIEFValidTemplateCadTypeMappingRule implements ENOIEFGCORule{
	
	Context					context 			= null;
	ENOIEFGCO					gcoObject			= null;
	ENOIEFGCOValidationReport 	validationReport 	= null;

	@Override
	public void setObject(Context context, ENOIEFGCO gcoObject) {
		this.gcoObject = gcoObject;
		this.context = context;
		
	}

	@Override
	public void setReport(ENOIEFGCOValidationReport valRep) {
		this.validationReport = valRep;
	}

	@Override
	public void validate() {
		ENOIEFRuleReport rep = new ENOIEFRuleReport(ENOIEFValidTemplateCadTypeMappingRule.class.getName());
		rep.appendMessage("Validating template cad type of TemplateTypeMapping is mapped to the TypeClassMapping as TYPE_TEMPLATE_LIKE");
		try {
			ENOIEFGCOAttributeItf typeClassMappingFull = this.gcoObject.getAttribute("MCADInteg-TypeClassMapping");
			ENOIEFGCOAttributeItf typeTemplateMappingFull = this.gcoObject.getAttribute("IEF-TypeTemplateMapping");
			
			// The type class mapping is read only when the template mapping exists, so its value
			// class is not checked otherwise.
			if(typeTemplateMappingFull != null) {
				ENOIEFCADBasedMappingValue templateClassMap = null;
				ENOIEFCADBasedMappingValue typeTemplateMap = null;
				if(typeClassMappingFull.getValue() instanceof ENOIEFCADBasedMappingValue) {
					templateClassMap = (ENOIEFCADBasedMappingValue)typeClassMappingFull.getValue();
				}
				else {
					throw new Exception("Wrong attribute mapping value object MCADInteg-TypeClassMapping");
				}
				if(typeTemplateMappingFull.getValue() instanceof ENOIEFCADBasedMappingValue) {
					typeTemplateMap = (ENOIEFCADBasedMappingValue)typeTemplateMappingFull.getValue();
				}
				else {
					throw new Exception("Wrong attribute mapping value object IEF-TypeTemplateMapping");
				}
				// Mapped values of the template mapping are compared as CAD types against the CAD
				// types whose class value is TYPE_TEMPLATE_LIKE.
				List<String> cadTypesOfTemplateClass = templateClassMap.getCadTypesOfValue("TYPE_TEMPLATE_LIKE");
				List<String> mappedValues = typeTemplateMap.getMappedValues();
				// Example: template mapping values [T1, T2] and TYPE_TEMPLATE_LIKE types [T1]:
				// removeAll leaves [T2], which is named in the failure message.
				if(!cadTypesOfTemplateClass.containsAll(mappedValues)) {
					mappedValues.removeAll(cadTypesOfTemplateClass);
					// Thrown and caught at once only to place a stack trace and message in the
					// report.
					try {
						throw new Exception("Following template cadTypes are missing in MCADInteg-TypeClassMapping : \n" + mappedValues);
					} catch (Exception e) {
						StringWriter sw = new StringWriter();
			            e.printStackTrace(new PrintWriter(sw));
			            rep.addInfo("StackTrace :\n" +sw.toString());
			            rep.setFailure("FAIL", e.getMessage());
					}
				}
			}
			else {
				rep.appendMessage("Foliowing attributes are not present in GCO IEF-TypeTemplateMapping");
			}
			rep.setSuccess();
		}catch (Exception e) {
			StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            rep.addInfo("StackTrace :\n" +sw.toString());
            rep.setFailure("FAIL", e.getMessage());
		}
		this.validationReport.setReport(rep);
	}

}
