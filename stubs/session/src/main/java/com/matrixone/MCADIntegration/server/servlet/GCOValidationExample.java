/* The caller's part, not host code: an example of what the host's admin tool does to check a global
 * config object with 005_server, and no more. */
package com.matrixone.MCADIntegration.server.servlet;

import static com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFValidationConstants.*;

import com.gardalor.MCADIntegration.server.gco.dataModel.ENOIEFGCO;
import com.gardalor.MCADIntegration.server.gco.reader.ENOIEFGCOReader;
import com.gardalor.MCADIntegration.server.rule.controller.ENOIEFGCORuleValidator;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFReportFactory;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFReportItf;
import com.gardalor.MCADIntegration.server.rule.itf.ENOIEFRuleFactory;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import stubs.store.Seed;

/**
 * {@code [-seed FILE ...] <gco-type> <gco-name> <gco-revision> <report-file>}: loads the seed data and
 * the seed files given (records in the seed's format), reads the GCO with the report set, runs every
 * rule the rule factory names with the same text report, and prints where the report went.
 */
public class GCOValidationExample {

	public static void main(String[] args) throws Exception {
		List<String> seeds = new ArrayList<>(), gco = new ArrayList<>();
		for (int i = 0; i < args.length; i++)
			if (args[i].equals("-seed") && i + 1 < args.length) seeds.add(args[++i]);
			else gco.add(args[i]);
		if (gco.size() != 4)
			throw new IllegalArgumentException("usage: [-seed FILE ...] <gco-type> <gco-name> <gco-revision> <report-file>");
		IEFCommandsServlet.loadSeed();
		for (String seed : seeds)
			try (Reader in = Files.newBufferedReader(Path.of(seed))) {
				Seed.load(in);
			}
		Context context = new Context("jdoe"); // the seed's user
		ENOIEFReportItf report = ENOIEFReportFactory.getReport("Text_Report", new File(gco.get(3)));
		ENOIEFGCOReader reader = new ENOIEFGCOReader();
		reader.setReport(report);
		ENOIEFGCO object = reader.read(context, gco.get(0), gco.get(1), gco.get(2));
		report.setAppend(true); // the rules' results follow the attributes' in the file the reader wrote
		ENOIEFGCORuleValidator validator = new ENOIEFGCORuleValidator();
		for (String rule : List.of(VALID_CADTYPE_RULE, VALID_CLASSIFICATION_RULE, VALID_RELTYPE_RULE, VALID_TYPEFORMAT_RULE,
				VALID_ATTRIBUTE_DB_RULE, VALID_MXTYPERELTYPE_DB_RULE, VALID_TYPEPOLICY_MAPPING_RULE, VALID_TEMPLATECADTYPE_RULE,
				VALID_CADTOMXEXTENSIONMAPPING_RULE, VALID_CADTOMXEXTENSIONMAPPING_DB_RULE))
			validator.setRule(ENOIEFRuleFactory.getRule(rule));
		validator.setReport(report);
		validator.validateObject(context, object);
		System.out.println("report: " + report.getLogFile());
	}
}
