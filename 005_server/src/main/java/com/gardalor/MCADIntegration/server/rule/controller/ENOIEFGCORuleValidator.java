package com.gardalor.MCADIntegration.server.rule.controller;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFGCORule;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFReportItf;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * This a controller class which will execute the list of Operations
 * 1. Validation for GCO
 * 2. Generate the report for GCO validation
 * 
 *
 */

public class ENOIEFGCORuleValidator {

	List<ENOIEFGCORule> ruleList = new ArrayList<ENOIEFGCORule>();
	List<ENOIEFReportItf> reportList = new ArrayList<ENOIEFReportItf>();
	
	/**
	 * Set the rules
	 * @param ruleList
	 */
	public void setRules(List<ENOIEFGCORule> ruleList) {
		// The given list is stored by reference, so setRule will add to the caller's list and fail
		// if that list is unmodifiable.
		this.ruleList = ruleList;
	}
	
	/**
	 * To add a single rule
	 * @param rule
	 */
	public void setRule(ENOIEFGCORule rule) {
		this.ruleList.add(rule);
	}
	
	/**
	 * Add the reports to be generated
	 * @param reportList
	 */
	public void setReports(List<ENOIEFReportItf> reportList) {
		this.reportList = reportList;
	}
	
	public void setReport(ENOIEFReportItf report) {
		this.reportList.add(report);
	}
	/**
	 * Method to execute the validation of GCO for rules and report
	 * @param context
	 * @param oGCO
	 * @return
	 */
	public ENOIEFGCOValidationReport validateObject(Context context, ENOIEFGCO oGCO) {
		
		ENOIEFGCOValidationReport gcoValidationReport = new ENOIEFGCOValidationReport();
		
		// Each rule is given the object and the report before it validates, and all rules share
		// one report, so results build up in rule order.
		for(ENOIEFGCORule rule : ruleList) {
			rule.setObject(context, oGCO);
			rule.setReport(gcoValidationReport);
			rule.validate();
		}
		
		// Reports run only after every rule has finished, so each one sees the complete result
		// set.
		for(ENOIEFReportItf report : reportList) {
			report.execute(gcoValidationReport);
		}
		
		return gcoValidationReport;
	}
	
	
}
