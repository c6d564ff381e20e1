/*
 * Writes each rule report of a validation report to a plain-text file as one block: a name line,
 * the message, a tab-indented result and, for any result other than SUCCESS, tab-indented reasons,
 * with extra info lines when debug logging is on. setAppend and setPrintDebugLogs must be called
 * before execute, because execute reads both flags. Outside append mode an existing file is never
 * overwritten; output goes to a new timestamped file, and getLogFile returns the path actually
 * written.
 */
package com.gardalor.MCADIntegration.server.report;

import static com.gardalor.MCADIntegration.server.report.ENOIEFReportConstants.COLON;
import static com.gardalor.MCADIntegration.server.report.ENOIEFReportConstants.NEWLINE;
import static com.gardalor.MCADIntegration.server.report.ENOIEFReportConstants.REASON;
import static com.gardalor.MCADIntegration.server.report.ENOIEFReportConstants.RESULT;
import static com.gardalor.MCADIntegration.server.report.ENOIEFReportConstants.RULE_NAME;
import static com.gardalor.MCADIntegration.server.report.ENOIEFReportConstants.TAB;

import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFReportItf;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * This is a class for text report file
 *
 */
public class ENOIEFTextReport implements ENOIEFReportItf {

	File reportFile = null;
	boolean bAppend = false;
	boolean bprintDebugLogs = false;
	
	public ENOIEFTextReport(File reportFile) {
		this.reportFile = reportFile;
	}
	
	/**
	 * Writes the rule reports to the report file
	 */
	@Override
	public void execute(ENOIEFGCOValidationReport gcoValidationReport) {
		
		try {
			
			List<ENOIEFRuleReport> ruleReports = gcoValidationReport.getReportList();
			
			if(!bAppend) {
				if(reportFile.exists()) {
					// The field itself is replaced, so "report.txt" becomes "report.txt_" plus the
					// current epoch milliseconds, and getLogFile later reports this new path.
					reportFile = new File(reportFile.getPath()+"_"+new Date().getTime());
				}
			}
			
			/**
			 * true for append mode
			 * not thread safe
			 */
			FileWriter fileWriter = new FileWriter(reportFile,bAppend);
			
			for(ENOIEFRuleReport ruleReport : ruleReports) {
				
				String report = "";
				String ruleName = ruleReport.getName();
				String message = ruleReport.getMessage();
				
				report+=RULE_NAME+COLON+ruleName+NEWLINE;
				report+=message+NEWLINE;
				
				String result = ruleReport.getResult();
				
				report+=TAB+RESULT+COLON+result+NEWLINE;
				
				// The check ignores case, so "success" also skips the reasons, while an empty
				// result (setSuccess never called) still prints them.
				if(!result.equalsIgnoreCase("SUCCESS")) {
					
					List<String> reasons = ruleReport.getFailureReason();
					
					for(String reason : reasons)
						report+=TAB+REASON+COLON+reason+NEWLINE;
					
					
				}
				// Additional debug logs which will be printed when debug logs are enabled
				if(bprintDebugLogs) {
					report+= getAdditionalInfo(ruleReport);
				}
				
				// The extra newline leaves a blank line between rule blocks.
				fileWriter.write(report+NEWLINE);
				
			}
			
			fileWriter.flush();
			fileWriter.close();
			
			
		} catch (IOException e) {
			// Write errors are only printed here and are not passed on to the caller.
			e.printStackTrace();
		}
		
	}

	/**
	 * To get additional debug information
	 * @param rule
	 * @return
	 */
	private String getAdditionalInfo(ENOIEFRuleReport rule) {

		String info="";
		List<String> additionalInfo = rule.getAdditionalInfo();
		for(String stAdditionalInfo : additionalInfo) {
			info += stAdditionalInfo+NEWLINE;
		}
		return info;
	}

	/**
	 * set appending to the report file
	 */
	@Override
	public void setAppend(boolean append) {
		this.bAppend  = append;
		
	}

	@Override
	public void setPrintDebugLogs(String value) {
		// Only "true", in any case, turns debug output on; null or any other text turns it off.
		this.bprintDebugLogs = Boolean.valueOf(value);
	}

	@Override
	public File getLogFile() {
		return reportFile;
	}

}
