/*
 * Checks that every CAD type classed as TYPE_DERIVED_OUTPUT_LIKE in the GCO's
 * MCADInteg-TypeClassMapping also has an entry in MCADInteg-TypeFormatMapping. Both attributes are
 * required and must hold CAD-based mapping values. A missing attribute or another value class ends
 * in the outer catch, which records a failure with its stack trace. The result goes into one rule
 * report that validate hands to the validation report set through setReport.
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

public class ENOIEFValidTypeFormatRule implements ENOIEFGCORule{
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
		ENOIEFRuleReport rep = new ENOIEFRuleReport(ENOIEFValidTypeFormatRule.class.getName());
		rep.appendMessage("Validating if cad type mentioned as TYPE_DERIVEDOUTPUT_LIKE is present in type format mapping");
		try {
			ENOIEFGCOAttributeItf typeClassMappingFull = this.gcoObject.getAttribute("MCADInteg-TypeClassMapping");
			ENOIEFGCOAttributeItf typeFormatMappingFull =this.gcoObject.getAttribute("MCADInteg-TypeFormatMapping");
			
			ENOIEFCADBasedMappingValue typeClassMap = null;
			ENOIEFCADBasedMappingValue typeFormatMap = null;
			if(typeClassMappingFull.getValue() instanceof ENOIEFCADBasedMappingValue) {
				typeClassMap = (ENOIEFCADBasedMappingValue)typeClassMappingFull.getValue();
			}
			else {
				throw new Exception("Wrong attribute mapping value object MCADInteg-TypeClassMapping");
			}
			if(typeFormatMappingFull.getValue() instanceof ENOIEFCADBasedMappingValue) {
				typeFormatMap = (ENOIEFCADBasedMappingValue)typeFormatMappingFull.getValue();
			}
			else {
				throw new Exception("Wrong attribute mapping value object MCADInteg-TypeFormatMapping");
			}
			// The direction is the reverse of the template check: here the class list must be
			// contained in the format mapping's CAD types.
			List<String> typeFormatCadTypes = typeFormatMap.getMappedCadTypes();
			List<String> cadTypesOfTypeOutputClass = typeClassMap.getCadTypesOfValue("TYPE_DERIVED_OUTPUT_LIKE");
			
			// Example: derived-output types [D1, D2] and format mapping CAD types [D1]: removeAll
			// leaves [D2], which is named in the failure message.
			if(!typeFormatCadTypes.containsAll(cadTypesOfTypeOutputClass)) {
				cadTypesOfTypeOutputClass.removeAll(typeFormatCadTypes);
				// Thrown and caught at once only to record a stack trace and message; the method
				// goes on.
				try {
					throw new Exception("Following cad type should be present in MCADInteg-TypeFormatMapping as they are marked as TYPE_DERIVED_OUTPUT_LIKE : \n" + cadTypesOfTypeOutputClass);
				} catch (Exception e) {
					StringWriter sw = new StringWriter();
		            e.printStackTrace(new PrintWriter(sw));
		            rep.addInfo("StackTrace :\n" +sw.toString());
		            rep.setFailure("FAIL", e.getMessage());
				}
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
