/*
 * Contract for a writer that outputs a GCO validation report, with append and debug-log switches
 * and access to its log file.
 */
package com.gardalor.MCADIntegration.server.rule.itf;

import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;

import java.io.File;

public interface ENOIEFReportItf {
public void execute( ENOIEFGCOValidationReport report);

public void setAppend(boolean bool);


public void setPrintDebugLogs(String printDebugLogs);
public File getLogFile();

}
