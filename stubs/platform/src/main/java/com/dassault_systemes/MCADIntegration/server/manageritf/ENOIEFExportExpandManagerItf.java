/* Stand-in for the host platform's ENOIEFExportExpandManagerItf, written from this project's calls. */
package com.dassault_systemes.MCADIntegration.server.manageritf;

import java.util.Map;

import jakarta.json.JsonObject;
import matrix.db.Context;

public interface ENOIEFExportExpandManagerItf {

	JsonObject handleExportExpand(Context context, String integrationName, JsonObject input,
			Map<String, Object> criteriaData) throws Exception;
}
