package com.gardalor.MCADIntegration.server.report.dataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This is report for a single Rule
 *
 */
public class ENOIEFRuleReport {

	String ruleName = "";
	String message = "";
	String result = "";
	List<String> failureReason = new ArrayList<String>();
	List<String> additionalInfo = new ArrayList<String>();
	
	public ENOIEFRuleReport(String ruleName) {
		this.ruleName = ruleName;
	}
	
	public String getName() {
		return ruleName;
	}
	
	/**
	 * Marks the rule as successful unless it has already failed
	 */
	public void setSuccess() {
		// Once "FAIL" is set, later successes do not overwrite it, but a failure recorded with any
		// other result string can still be replaced.
		if(!result.equals("FAIL"))
			result = "SUCCESS";
	}
	
	/**
	 * Set if the execution success or not
	 * @param result
	 * @param reason
	 */
	public void setFailure(String result, String reason) {
		// The given result string replaces the current one, while reasons keep accumulating.
		this.result = result;
		failureReason.add(reason);
	}
	
	/**
	 * To get Result of rule
	 * @return
	 */
	public String getResult() {
		return result;
	}
	
	/**
	 * Get the reason for failure of rule
	 * @return
	 */
	public List<String> getFailureReason() {
		return failureReason;
	}
	/**
	 * Add the Additional info to be printed in debug logs
	 * @param info
	 */
	public void addInfo(String info) {
		additionalInfo.add(info);
	}
	
	/**
	 * Get the Additional Info
	 * @return
	 */
	public List<String> getAdditionalInfo(){
		return additionalInfo;
	}
	
	/**
	 * Set a normal message
	 * @param message
	 */
	public void addMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Append a message in normal line
	 * @param message
	 */
	public void appendMessage(String message) {
		// The newline goes in only between messages, so the first message has no leading
		// separator.
		if(this.message.isEmpty())
			this.message = this.message.concat(message);
		else
			this.message = this.message.concat("\n"+message);
	}
	
	/**
	 * Add a message with [WARNING] keyword
	 * @param warning
	 */
	public void appendWarning(String warning) {
		
		// The warning is prefixed on its own line, with a leading space when it is not the first.
		if(this.message.isEmpty())
			this.message = this.message.concat("[WARNING] : "+warning);
		else
			this.message = this.message.concat("\n [WARNING] : "+warning);
	}
	
	/**
	 * To get the message
	 * @return
	 */
	public String getMessage() {
		return message;
	}
}
