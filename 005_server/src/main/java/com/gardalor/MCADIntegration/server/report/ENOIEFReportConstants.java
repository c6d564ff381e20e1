/*
 * Holds the string pieces the text report joins into its output: line and tab separators, the
 * "RuleName", "Result" and "Reason" labels, and bracket, slash, dollar and dot tokens.
 */
package com.gardalor.MCADIntegration.server.report;

/**
 * Class will have all the constants used in report class
 *
 */
public class ENOIEFReportConstants {

	public static final String NEWLINE 	                         = "\n";
	public static final String TAB 		                         = "\t";
	
	public static final String TEXT_REPORT 			             = "Text_Report";
	public static final String RULE_NAME                         = "RuleName";
	/**
	 * Has a space on each side, so RULE_NAME+COLON+"R1" reads "RuleName : R1".
	 */
	public static final String COLON 	                         = " : ";
	
	public static final String RESULT 		                     = "Result";		
	public static final String REASON 		                     = "Reason";		
	
	public static final String EXTENSION                         = "Ext(";
	public static final String SLASH 	                         = "/";
	public static final String CLOSINGBRACKET 	                 = ")";
	public static final String OPENBRACKET 	                     = "(";
	public static final String DOLLAR 	                         = "$";
	public static final String DOT 	                             = ".";

}
