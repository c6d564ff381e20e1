package com.gardalor.MCADIntegration.server.report.dataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a data model for GCO Validation
 * 
 *
 */
public class ENOIEFGCOValidationReport {
	
	/**
	 * Rules add to this shared list, and the returned reference is the live list, not a copy.
	 */
	List<ENOIEFRuleReport> reportList = new ArrayList<ENOIEFRuleReport>();
	
	/**
	 * To get report list for the GCO
	 * @return
	 */
	public List<ENOIEFRuleReport> getReportList() {
		return reportList;
	}
	
	/**
	 * To add report
	 * @param rule
	 */
	public void setReport(ENOIEFRuleReport rule) {
		reportList.add(rule);
	}
}
