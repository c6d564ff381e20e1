/*
 * Checks that every business type named in the GCO's MCADInteg-BusTypeMapping and every
 * relationship type named in its MCADInteg-RelMapping exists in the database. setObject must run
 * before validate, because it stores the GCO and builds the database type helper from the context.
 * setReport must also run first, because validate writes its result into that report. validate
 * creates one rule report, runs the type check and then the relationship check against it, and
 * hands the report on. An exception from either check is caught there and recorded as a failure
 * with its stack trace.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFCADBasedMappingValue;
import com.gardalor.MCADIntegration.server.operations.db.ENOIEFDBTypeOperations;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import matrix.db.Context;

public class ENOIEFValidMxTypeRelTypeInDBRule implements ENOIEFGCORule{
	Context					context 			= null;
	ENOIEFGCO					gcoObject			= null;
	ENOIEFGCOValidationReport 	validationReport 	= null;
	/**
	 * Database lookup helper, built from the context in setObject; it is null until then.
	 */
	ENOIEFDBTypeOperations	dbTypeOperation		= null;
	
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
		ENOIEFRuleReport rep = new ENOIEFRuleReport(ENOIEFValidMxTypeRelTypeInDBRule.class.getName());
		rep.appendMessage("Validating if MxType & RelType is present in DB");
		// The relationship check runs only if the type check returns normally, so a wrong value
		// class for the bus type mapping skips it.
		try {
			validateMxTypesPresentInDB(rep);
			validateRelTypesPresentInDB(rep);
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			rep.addInfo("StackTrace :\n" +sw.toString());
			rep.setFailure("FAIL", e.getMessage());
		}
		this.validationReport.setReport(rep);
	}
	
	/**
	 * Takes the mapped MxType names from the bus type mapping, asks the database which of them
	 * exist, and marks the report failed or successful. Throws if the attribute value is not a
	 * CAD-based mapping value.
	 */
	private void validateMxTypesPresentInDB(ENOIEFRuleReport rep) throws Exception {
		ENOIEFGCOAttributeItf mappingValueFull = this.gcoObject.getAttribute("MCADInteg-BusTypeMapping");
		ENOIEFCADBasedMappingValue mappingValue = null;
		if(mappingValueFull.getValue() instanceof ENOIEFCADBasedMappingValue) {
			mappingValue = (ENOIEFCADBasedMappingValue)mappingValueFull.getValue();
		}
		else {
			throw new Exception("Wrong mapping value object MCADInteg-BusTypeMapping");
		}
		List<String> busTypeMapping = mappingValue.getMappedValues();
		List<String> dbMxTypes = this.dbTypeOperation.getMxTypes(busTypeMapping);
		rep.addInfo("MxTypes : " + busTypeMapping);
		rep.addInfo("DBMxTypes : " + dbMxTypes);
		// Example: mapped [A, B, C] with DB result [A, C]: containsAll is false, removeAll leaves
		// [B], and B is named in the failure message.
		if(!dbMxTypes.containsAll(busTypeMapping)) {
			busTypeMapping.removeAll(dbMxTypes);
			// The exception is thrown and caught at once only to put a stack trace and message
			// into the report; it does not leave the method.
			try {
				throw new Exception("Following MxTypes are missing in DB : \n" + busTypeMapping);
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
	}
	
	/**
	 * Same steps as the MxType check, applied to MCADInteg-RelMapping and the database
	 * relationship type lookup.
	 */
	private void validateRelTypesPresentInDB(ENOIEFRuleReport rep) throws Exception {
		ENOIEFGCOAttributeItf mappingValueFull = this.gcoObject.getAttribute("MCADInteg-RelMapping");
		ENOIEFCADBasedMappingValue mappingValue = null;
		if(mappingValueFull.getValue() instanceof ENOIEFCADBasedMappingValue) {
			mappingValue = (ENOIEFCADBasedMappingValue)mappingValueFull.getValue();
		}
		else {
			throw new Exception("Wrong mapping value object MCADInteg-RelMapping");
		}
		List<String> relTypeMapping = mappingValue.getMappedValues();
		List<String> dbRelTypes = this.dbTypeOperation.getRelTypes(relTypeMapping);
		rep.addInfo("RelTypes : " + relTypeMapping);
		rep.addInfo("DBRelTypes : " + dbRelTypes);
		if(!dbRelTypes.containsAll(relTypeMapping)) {
			relTypeMapping.removeAll(dbRelTypes);
			try {
				throw new Exception("Following RelTypes are missing in DB : \n" + relTypeMapping);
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
	}

}
