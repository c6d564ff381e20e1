/*
 * Contract for one GCO validation rule: setObject supplies the context and GCO, setReport supplies
 * the shared report, then validate records its result.
 */
package com.gardalor.MCADIntegration.server.rule.itf;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;

import matrix.db.Context;

public interface ENOIEFGCORule {
	public void setObject(Context context, ENOIEFGCO GCOobject);

	public void setReport(ENOIEFGCOValidationReport validationReport);

	public void validate();
}
