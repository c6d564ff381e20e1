/*
 * Implements the GCO rule interface by storing the context, GCO object and validation report
 * passed to setObject and setReport; validate does nothing, so this rule adds no rule report to
 * the validation report.
 */
package com.gardalor.MCADIntegration.server.rule.impl;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;

import matrix.db.Context;

public class ENOIEFValidGCORule implements ENOIEFGCORule{
	Context				context			= null;
	ENOIEFGCO				gcoObject			= null;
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
		
	}

}
