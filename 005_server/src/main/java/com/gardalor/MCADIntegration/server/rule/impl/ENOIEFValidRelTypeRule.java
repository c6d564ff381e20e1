/*
 * Checks that every CAD type used in the GCO's relationship attribute mappings also appears among
 * the CAD types of MCADInteg-RelMapping. validate gathers CAD types from the standard CADToMx and
 * MxToCAD mappings and from their Cust- counterparts. It then compares the combined list with the
 * CAD types of the relationship mapping and records success or failure in a single rule report.
 * The two standard attributes must be present and hold mapping-attribute values. The Cust-
 * attributes may be absent, except on a GCO whose business type has MCADInteg-UPSGlobalConfig
 * among its parents. Any exception is caught in validate and recorded as a failure.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMappingAttribValue;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;

public class ENOIEFValidRelTypeRule implements ENOIEFGCORule{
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
		ENOIEFRuleReport rep = new ENOIEFRuleReport(ENOIEFValidRelTypeRule.class.getName());
		rep.appendMessage("Validating if cad type mentioned in relationship CADToMx and MxToCAD attribute mapping is present in rel type mapping");
		// Collected CAD types; duplicates are possible because the four sources are appended
		// without merging.
		List<String> cadTypes = new ArrayList<>();
		try {
			ENOIEFGCOAttributeItf relCADToMxMappingFull = this.gcoObject.getAttribute("MCADInteg-CADToMxRelAttribMapping");
			ENOIEFGCOAttributeItf relMxtoCadMappingFull = this.gcoObject.getAttribute("MCADInteg-MxToCADRelAttribMapping");
			ENOIEFGCOAttributeItf relCADToMxMappingFullCU = this.gcoObject.getAttribute("Cust-MCADInteg-CADToMxRelAttribMapping");
			ENOIEFGCOAttributeItf relMxtoCadMappingFullCU = this.gcoObject.getAttribute("Cust-MCADInteg-MxToCADRelAttribMapping");
			
			// The standard attributes go through getCadTypes, which does no null check; the Cust-
			// ones go through getCadTypesOfCustAttributes, which tolerates an absent attribute.
			cadTypes = getCadTypes(relCADToMxMappingFull, "MCADInteg-CADToMxRelAttribMapping", rep);
			cadTypes.addAll(getCadTypes(relMxtoCadMappingFull, "MCADInteg-MxToCADRelAttribMapping", rep));
			cadTypes.addAll(getCadTypesOfCustAttributes(relCADToMxMappingFullCU, "Cust-MCADInteg-CADToMxRelAttribMapping", rep));
			cadTypes.addAll(getCadTypesOfCustAttributes(relMxtoCadMappingFullCU, "Cust-MCADInteg-MxToCADRelAttribMapping", rep));
			
			
			ENOIEFGCOAttributeItf relTypeMappingFull = this.gcoObject.getAttribute("MCADInteg-RelMapping");
			ENOIEFCADBasedMappingValue relTypeMapping = null;
			if(relTypeMappingFull.getValue() instanceof ENOIEFCADBasedMappingValue) {
				relTypeMapping = (ENOIEFCADBasedMappingValue)relTypeMappingFull.getValue();
			}
			else {
				throw new Exception("Wrong mapping value object MCADInteg-RelMapping");
			}
			List<String> mappedCadTypes = relTypeMapping.getMappedCadTypes();
			rep.addInfo("mappedCadTypes : " + mappedCadTypes);
			rep.addInfo("cadTypes : " + cadTypes);
			// Example: the relationship attribute mappings name X and Y, but RelMapping covers
			// only X: removeAll leaves [Y], which is named in the failure message.
			if(!mappedCadTypes.containsAll(cadTypes)) {
				cadTypes.removeAll(mappedCadTypes);
				// Thrown and caught at once only to place a stack trace and message in the report;
				// the outer catch is not reached.
				try {
					throw new Exception("Following cadTypes are missing in MCADInteg-RelMapping : \n" + cadTypes);
				} catch (Exception e) {
					StringWriter sw = new StringWriter();
		            e.printStackTrace(new PrintWriter(sw));
		            rep.addInfo("StackTrace :\n" +sw.toString());
		            rep.setFailure("FAIL", e.getMessage());
				}
			}
			else {
				rep.setSuccess();
			}			
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            rep.addInfo("StackTrace :\n" +sw.toString());
            rep.setFailure("FAIL", e.getMessage());
		}
		this.validationReport.setReport(rep);		
	}
	
	/**
	 * Returns the CAD types of a Cust- mapping attribute, throwing if its value is not a
	 * mapping-attribute value. When the attribute is absent, it opens the GCO as a business object
	 * in the context's vault. It throws only if that object's business type has
	 * MCADInteg-UPSGlobalConfig as a parent; otherwise it returns an empty list, which adds
	 * nothing to the check.
	 */
	private List<String> getCadTypesOfCustAttributes(ENOIEFGCOAttributeItf custMappingAttributeFull, String attributeName, ENOIEFRuleReport rep) throws Exception {
		List<String> cadTypes = new ArrayList<>();
		ENOIEFMappingAttribValue mappingValue = null;
		if(custMappingAttributeFull != null) {
			if(custMappingAttributeFull.getValue() instanceof ENOIEFMappingAttribValue) {
				mappingValue = (ENOIEFMappingAttribValue)custMappingAttributeFull.getValue();
				cadTypes = mappingValue.getMappedCadTypes();
			}
			else {
				throw new Exception("Wrong attribute mapping value object "+attributeName);
			}
		}else {
			//throw error if Config Object is UPS global config
			BusinessObject configObject = new BusinessObject(gcoObject.getType(), gcoObject.getName(), gcoObject.getRevision(), this.context.getVault().getName());
	    	BusinessType businessType = configObject.getBusinessType(this.context);
	    	if(businessType.getParents(this.context).contains("MCADInteg-UPSGlobalConfig")) {
	    		throw new Exception("Following attributes are missing in GCO "+attributeName);
	    	}
		}
		return cadTypes;
	}
	
	/**
	 * Returns the CAD types of a mapping attribute, throwing if its value is not a
	 * mapping-attribute value; the attribute itself must not be null.
	 */
	private List<String> getCadTypes(ENOIEFGCOAttributeItf relMappingAttributeFull, String attributeName, ENOIEFRuleReport rep) throws Exception {
		List<String> cadTypes = new ArrayList<>();
		ENOIEFMappingAttribValue mappingValue = null;
		if(relMappingAttributeFull.getValue() instanceof ENOIEFMappingAttribValue) {
			mappingValue = (ENOIEFMappingAttribValue)relMappingAttributeFull.getValue();
			cadTypes = mappingValue.getMappedCadTypes();
		}
		else {
			throw new Exception("Wrong attribute mapping value object "+attributeName);
		}
		return cadTypes;
	}

}
