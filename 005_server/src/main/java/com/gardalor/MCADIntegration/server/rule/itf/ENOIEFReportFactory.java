/*
 * Maps a report name to a report writer for the given file. Only "Text_Report" is known; any other
 * name returns null.
 */
package com.gardalor.MCADIntegration.server.rule.itf;

import com.gardalor.MCADIntegration.server.report.ENOIEFTextReport;

import java.io.File;

public class ENOIEFReportFactory {
	public static ENOIEFReportItf getReport(String reportName, File reportFile) {
		ENOIEFReportItf report = null;
		switch (reportName) {
		case "Text_Report":
			report = new ENOIEFTextReport(reportFile);
			break;
		}
		return report;
	}
}
