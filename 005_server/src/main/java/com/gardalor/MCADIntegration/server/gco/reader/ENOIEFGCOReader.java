/*
 * Loads a GCO business object by type, name and revision, and turns each of its attributes into a
 * typed data-model object through ENOIEFAttributeFactory. It collects a pass or fail entry for
 * each attribute the factory recognises or fails on into a validation report. Call setReport
 * before read so the collected report is handed to a handler. The report object lives in a field,
 * so every read on the same reader instance shares it.
 */
package com.gardalor.MCADIntegration.server.gco.reader;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCOAttributeItf;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFGCOValidationReport;
import com.gardalor.MCADIntegration.server.report.dataModel.ENOIEFRuleReport;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFReportItf;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.ContextUtil;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public class ENOIEFGCOReader {
	
	/**
	 * Stays null until setReport is called; read then only prints a notice instead of delivering
	 * results.
	 */
	ENOIEFReportItf report = null;
	ENOIEFGCOValidationReport gcoValidationReport = new ENOIEFGCOValidationReport();

	
	/**
	 * Reads the attributes of the given GCO object, validates each one and
	 * passes the validation report to the configured report handler.
	 */
	public ENOIEFGCO read(Context context, String gcoType, String gcoName, String ver) throws MatrixException {
		
		ENOIEFGCO gco = new ENOIEFGCO(gcoType,gcoName, ver);
		
		try {
        	String[] gcoOIDArgs = new String[4];
        	gcoOIDArgs[0] = gcoType;
        	gcoOIDArgs[1] = gcoName;
        	gcoOIDArgs[2] = ver;
        	gcoOIDArgs[3] = "id";
        	
        	// Attribute reads happen inside a transaction that is committed after the loop. If an
        	// exception escapes before the commit, the transaction is aborted.
        	ContextUtil.startTransaction(context, true);
        	
        	BusinessObject bo = new BusinessObject(gcoType, gcoName, ver, "");
        	DomainObject gcoObj = new DomainObject(bo);
        	AttributeList attList = gcoObj.getAttributes(context, true).getAttributes();
        	AttributeItr attItr = new AttributeItr(attList);
        	String attName = null;
        	
        	ENOIEFAttributeFactory factory = new ENOIEFAttributeFactory();
        	ENOIEFGCOAttributeItf gcoAtt = null;
        	Attribute att;
        	while (attItr.next()) {
        		
        		att = attItr.obj();
        		attName = att.getName();
        		
        		// A fresh entry for each attribute; it is stored only when the factory recognises
        		// the attribute or throws, so unknown attributes leave no entry.
        		ENOIEFRuleReport rptObj = new ENOIEFRuleReport(attName);
        		rptObj.appendMessage("Validating syntax for the attribute : ");
        		
        		try {
        			gcoAtt = factory.getAttribute(context, att);
        			
        			if (null != gcoAtt) {
        				rptObj.addInfo(gcoAtt.getValue().toString());
        				gco.addAttribute(gcoAtt);
        				rptObj.setSuccess();
        				gcoValidationReport.setReport(rptObj);
        			}
        		} catch (Exception e) {
        			rptObj.setFailure("FAIL", e.getMessage());
        			gcoValidationReport.setReport(rptObj);
        		}
        	}
        	// Committed before the handler runs, so if execute throws, abortIfActive finds no
        	// active transaction and leaves it alone.
        	ContextUtil.commitTransaction(context);
        	if (null != report)
        		report.execute(gcoValidationReport);
        	else
        		System.out.println("ENOIEFReportItf object is not set on ENOIEFGCOReader object");
    	} catch (MatrixException e) {
    		abortIfActive(context);
    		e.printStackTrace();
    		throw e;
    	} catch (Exception e) {
    		abortIfActive(context);
    		e.printStackTrace();
    		throw e;
    	}
		return gco;
	}
	
	public void setReport(ENOIEFReportItf report) {
		this.report = report;
	}
	
	/**
	 * Swallows its own failures so the exception that triggered the abort is the one the caller
	 * sees.
	 */
	private void abortIfActive(Context context) {
		try {
			if (context.isTransactionActive())
				ContextUtil.abortTransaction(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
