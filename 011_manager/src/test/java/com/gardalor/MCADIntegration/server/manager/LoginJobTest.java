/*
 * Sends both login commands in one run with the same userdetail list: the first as the bare list,
 * the second wrapped in a command element carrying an iid. The combined output is then checked for
 * jdoe's seeded first name and company, the default security context, integration settings, an
 * attribute definition, date formats and page object data.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** login and loginPLMCSA run through the command servlet's start on the seed data. */
class LoginJobTest {

	/**
	 * The first two details are checked for their seeded values below.
	 */
	private static final String USER_DETAILS = "<userdetaillist><userdetail name=\"attribute_FirstName\"/>"
			+ "<userdetail name=\"type_Company\"/><userdetail name=\"accessdetails\"/></userdetaillist>";

	@Test
	void bothLoginsAnswerJdoesDetailsAndTheIntegrationsSettings(@TempDir Path dir) throws Exception {
		String printed = ServletRun.run(dir, "login", USER_DETAILS,
				"loginPLMCSA", "<command cname=\"login\" iid=\"1\">" + USER_DETAILS + "</command>");
		// Two different positions of the success marker prove that at least two steps succeeded;
		// with only one, indexOf and lastIndexOf would be equal.
		assertTrue(printed.indexOf("state: StateSuccessful") != printed.lastIndexOf("state: StateSuccessful"), printed);
		assertTrue(printed.contains("<response cname=\"login\""), printed);
		assertTrue(printed.contains("<userdetail name=\"attribute_FirstName\"><value><![CDATA[John]]>"), printed);
		assertTrue(printed.contains("<userdetail name=\"type_Company\"><value><![CDATA[Company Name]]>"), printed);
		// The default context is built from role, company and space names, e.g.
		// VPLMProjectLeader.Company Name.Common Space.
		assertTrue(printed.contains("<securitycontext name=\"VPLMProjectLeader.Company Name.Common Space\" isdefault=\"true\"/>"), printed);
		assertTrue(printed.contains("<name>MCADInteg-BusTypeMapping</name>"), printed);
		assertTrue(printed.contains("<lsettings><attribute><name>MCADInteg-WarnForFileOverwrite</name><value><![CDATA[true]]>"), printed);
		assertTrue(printed.contains("<attribute maxlength=\"256\" name=\"Description\" value=\"string\"/>"), printed);
		// Both formats must appear next to each other, input first.
		assertTrue(printed.contains("<inputdateformat><![CDATA[MM/dd/yyyy]]></inputdateformat>"
				+ "<outputdateformat><![CDATA[MM/dd/yyyy hh:mm:ss a]]></outputdateformat>"), printed);
		// The page object data must begin with the DemoCAD file extensions asm, prt and drw.
		assertTrue(printed.contains("<pageobjectdata><![CDATA[DemoCAD.FileExtensions=asm,prt,drw"), printed);
	}
}
