/*
 * Checks that each policy named in the GCO's MCADInteg-TypePolicyMapping or
 * IEF-Pref-MCADInteg-DefaultTypePolicySettings is a policy the database associates with the
 * MxTypes of MCADInteg-BusTypeMapping. setObject stores the GCO and builds the database type
 * helper from the context, so it must run before validate, as must setReport. validate gathers and
 * de-duplicates the policies and MxTypes, then asks the helper for the policies of those types. It
 * compares the two lists and writes details, success or failure to one rule report. Any exception,
 * including a wrong value class for one of the three attributes, is caught and recorded as a
 * failure.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFDBBasedMappingValue;
import com.gardalor.MCADIntegration.server.operations.db.ENOIEFDBTypeOperations;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

public class ENOIEFValidTypePolicyMappingRule implements ENOIEFGCORule{
	Context					context 			= null;
	ENOIEFGCO					gcoObject			= null;
	ENOIEFGCOValidationReport 	validationReport 	= null;
	/**
	 * Database lookup helper created in setObject from the context; it is null until then.
	 */
	ENOIEFDBTypeOperations	dbTypeOperation 	= null;
	
	@Override
	public void setObject(Context context, ENOIEFGCO gcoObject) {
		this.gcoObject = gcoObject;
		this.context = context;
		this.dbTypeOperation = new ENOIEFDBTypeOperations(context);
	}

	@Override
	public void setReport(ENOIEFGCOValidationReport valRep) {
		this.validationReport = valRep;
	}

	@Override
	public void validate() {
		ENOIEFRuleReport rep = new ENOIEFRuleReport(ENOIEFValidTypePolicyMappingRule.class.getName());
		rep.appendMessage("Validating if policy mentioned in MCADInteg-TypePolicyMapping & IEF-Pref-MCADInteg-DefaultTypePolicySettings is present in DB for each MxType in MCADInteg-BusTypeMapping");
		try {
			ENOIEFGCOAttributeItf typePolicyMappingFull = this.gcoObject.getAttribute("MCADInteg-TypePolicyMapping");
			ENOIEFGCOAttributeItf defaultPolicyFull = this.gcoObject.getAttribute("IEF-Pref-MCADInteg-DefaultTypePolicySettings");
			
			ENOIEFDBBasedMappingValue typePolicyMapping = null;
			ENOIEFDBBasedMappingValue defaultPolicy = null;
			if(typePolicyMappingFull.getValue() instanceof ENOIEFDBBasedMappingValue) {
				typePolicyMapping = (ENOIEFDBBasedMappingValue)typePolicyMappingFull.getValue();
			}
			else {
				throw new Exception("Wrong mapping value object MCADInteg-TypePolicyMapping");
			}
			if(defaultPolicyFull.getValue() instanceof ENOIEFDBBasedMappingValue) {
				defaultPolicy = (ENOIEFDBBasedMappingValue)defaultPolicyFull.getValue();
			}
			else {
				throw new Exception("Wrong mapping value object IEF-Pref-MCADInteg-DefaultTypePolicySettings");
			}
			
			// Policies from both attributes are merged into one list, then distinct produces a new
			// list without repeats.
			List<String> policies = typePolicyMapping.getMappedValues();
			policies.addAll(defaultPolicy.getMappedValues());
			policies = policies.stream().distinct().collect(Collectors.toList());
			
			ENOIEFGCOAttributeItf busTypeMappingFull = this.gcoObject.getAttribute("MCADInteg-BusTypeMapping");
			ENOIEFCADBasedMappingValue busTypeMappingValue = null;
			
			if(busTypeMappingFull.getValue() instanceof ENOIEFCADBasedMappingValue) {
				busTypeMappingValue = (ENOIEFCADBasedMappingValue)busTypeMappingFull.getValue();
			}
			else {
				throw new Exception("Wrong mapping value object MCADInteg-BusTypeMapping");
			}
			// MxTypes are de-duplicated before the lookup so each name is sent to the helper once.
			List<String> mxTypes = busTypeMappingValue.getMappedValues();
			mxTypes = mxTypes.stream().distinct().collect(Collectors.toList());
			
			rep.addInfo("mappedPolicy : " + policies);
			rep.addInfo("mappedMxTypes : " + mxTypes);
			
			// The helper returns a set of sets of policy names; flattening them and removing
			// repeats gives their union.
			Set<Set<String>> dbPolicies = this.dbTypeOperation.getPolicyMappedWithMxTypes(mxTypes);
			
			List<String> mappedDBMxPolicy = dbPolicies.stream().flatMap(set -> set.stream()).distinct().collect(Collectors.toList());

			rep.addInfo("mappedDBMxPolicy : " + mappedDBMxPolicy);
			
			// Because the comparison uses the union, a policy passes if the database links it to
			// any of the mapped MxTypes. Example: configured [P1, P2] and database sets {P1} and
			// {P3}: the union is [P1, P3], and removeAll leaves [P2], which is named in the
			// failure message.
			if(!mappedDBMxPolicy.containsAll(policies)) {
				policies.removeAll(mappedDBMxPolicy);
				// Thrown and caught at once only to put a stack trace and message in the report;
				// the outer catch is not reached.
				try {
					throw new Exception("Following policies are not present in DB for each MxType in MCADInteg-BusTypeMapping : \n" + policies);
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

}
