/*
 * Formats one command run as a JSON string for the activity monitoring log. The string holds the
 * integration, the UTC start and end times, the user and tenant from the database context, and the
 * operation label.
 */
package com.gardalor.MCADIntegration.server.handler;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import matrix.db.Context;

public class ENOIEFCommandLoggerUtil {

  public static String logOperation(matrix.db.Context dbContext, Date startTime, Date endTime, String operation, String integration) {
    // Times have second precision; the zone is forced to UTC so the literal 'Z' suffix is correct.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",  Locale.US);
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    JsonObjectBuilder json = Json.createObjectBuilder();
    json.add("integration", integration);
    json.add("startTime", dateFormat.format(startTime));
    json.add("endTime", dateFormat.format(endTime));
    json.add("userName", dbContext.getUser());
    json.add("tenant", dbContext.getTenant());
    json.add("operation", operation);
    return json.build().toString();
  }
}
