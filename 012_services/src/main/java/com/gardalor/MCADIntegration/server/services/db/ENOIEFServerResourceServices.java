/*
 * Reads server-side configuration for the integration: the registry and service URLs, framework
 * property values such as the date formats and the full-text search query type, localized
 * framework strings, and the content of page admin objects. Six of the readers catch their
 * failures, log them and return an empty string, so their callers get "" rather than an exception.
 * getRegistryURL and getFrameworkStringResource do not catch. The service URL lookup combines the
 * REGISTRY_URL environment property with a tenant chosen from process environment variables. Page
 * content is read only after a separate list query confirms that the page exists.
 */
package com.gardalor.MCADIntegration.server.services.db;

import com.dassault_systemes.registry.client.RegistryClient;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFServerResourceServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.PropertyUtil;

import java.util.Locale;

import matrix.db.Context;
import matrix.db.MQLCommand;

public class ENOIEFServerResourceServices implements ENOIEFServerResourceServicesItf
{
    @Override
    public String getMyAppsURL(Context context, String serviceName) throws Exception {

        // Stays empty if any step below throws, so callers receive "" rather than an exception
        // even though the signature declares one.
        String myAppsURL = "";

        try {

            String registryURL = PropertyUtil.getEnvironmentProperty(context, "REGISTRY_URL");
            ENOIEFLogger.logDebug("registryURL ::" + registryURL);
            String tenant = context.getTenant();

            // Outside the cloud the registry is queried under the fixed tenant "OnPremise" instead
            // of the context's tenant.
            if (!isCloudEnvironment()) {
                tenant = "OnPremise";
            }

            ENOIEFLogger.logDebug("tenant ::" + tenant);

            RegistryClient client = RegistryClient.getInstance();
            // The client returned by getInstance is pointed at the REGISTRY_URL value before every
            // lookup, so a changed property takes effect on the next call.
            client.setUrl(registryURL);
            // The same tenant and service name are used both to fetch the platform's service list
            // without authentication and to pick the URL out of it.
            myAppsURL = client.getServicesByPlatformNoAuth(tenant, serviceName).getServiceUrl(tenant, serviceName);
            ENOIEFLogger.logDebug("myAppsURL ::" + myAppsURL);

        } catch (Exception ex) {
            ENOIEFLogger.logDebug("[ENOIEFServerResourceServices:getMyAppsURL] Error while reading " + "myAppsURL");
        }
        return myAppsURL;
    }


    /**
     * Returns the raw REGISTRY_URL property with no fallback; unlike getMyAppsURL, failures
     * propagate to the caller.
     */
    public String getRegistryURL(Context context) throws Exception {
        return PropertyUtil.getEnvironmentProperty(context, "REGISTRY_URL");
    }


    /**
     * Treats the process as cloud-hosted when either DS_IN_CLOUD or PodDefinitionName is set to a
     * non-empty value; unset and empty variables count alike, and the values themselves are not
     * inspected further.
     */
    private boolean isCloudEnvironment() {

        boolean cloudEnv = false;
        String inCloud = System.getenv("DS_IN_CLOUD");
        String podDefName = System.getenv("PodDefinitionName");

        if ((inCloud != null && !inCloud.isEmpty()) || (podDefName != null && !podDefName.isEmpty())) {
            cloudEnv = true;
        }
        return cloudEnv;

    }


    /**
     * Returns the Full Text Search Query Type.
     *
     * @param context IEFXContext
     * @return Full Text Search Query Type
     */
    @Override
    public String getFullTextSearchQueryType(IEFXContext context) {
        // The empty string is returned when the property lookup raises FrameworkException; the
        // error is logged with the property key.
        String fullTextSearchQuery = "";
        try {
            fullTextSearchQuery = EnoviaResourceBundle.getProperty(context.getDBContext(),
                    "emxFramework.FullTextSearch.QueryType");
        }
        catch (FrameworkException e) {
            ENOIEFLogger.logError("Error while reading emxFramework.FullTextSearch.QueryType", e);
        }
        return fullTextSearchQuery;
    }

    /**
     * Get the framework string resource property value for the key that is passed
     *
     * @param iefXContext IEFXContext
     * @param key         framework string resource property key
     * @return framework string resource property value
     */
    public String getFrameworkStringResource(IEFXContext iefXContext, String key) {
        // Uses the database context's locale, so the same key yields the string in the session's
        // language; this lookup is not wrapped in a catch.
        Locale locale = iefXContext.getDBContext().getLocale();
        return EnoviaResourceBundle.getProperty(iefXContext.getDBContext(), "emxFrameworkStringResource", locale, key);
    }

    /**
     * Returns the date display format.
     *
     * @param context IEFXContext
     * @return Date Display Format
     */
    @Override
    public String getDateDisplayFormat(IEFXContext context) {
        // As in the other property readers, "" tells the caller the value could not be read.
        String dateDisplayFormat = "";
        try {
            dateDisplayFormat = EnoviaResourceBundle.getProperty(context.getDBContext(),
                    "emxFramework.DateTime.DisplayFormat");
        }
        catch (FrameworkException e) {
            ENOIEFLogger.logError("Error while reading emxFramework.DateTime.DisplayFormat", e);
        }
        return dateDisplayFormat;
    }

    /**
     * Returns the server Date format.
     *
     * @param context IEFXContext
     * @return Server Date Format
     */
    @Override
    public String getMatrixDateFormat(IEFXContext context) {
        String serverDateFormat = "";
        try {
            serverDateFormat = EnoviaResourceBundle.getProperty(context.getDBContext(),
                    "eServiceSuites.eMatrixDateFormat");
        }
        catch (FrameworkException e) {
            ENOIEFLogger.logError("Error while reading eServiceSuites.eMatrixDateFormat", e);
        }
        return serverDateFormat;
    }

    /**
     * Returns the server input date format.
     *
     * @param context IEFXContext
     * @return Server Input Date Format
     */
    @Override
    public String getMatrixInputDateFormat(IEFXContext context) {
        // The input format is a separate property from the eMatrixDateFormat read above, so the
        // format used to parse input is configured apart from the server date format.
        String serverInputDateFormat = "";
        try {
            serverInputDateFormat = EnoviaResourceBundle.getProperty(context.getDBContext(),
                    "eServiceSuites.eMatrixInputDateFormat");
        }
        catch (FrameworkException e) {
            ENOIEFLogger.logError("Error while reading eServiceSuites.eMatrixInputDateFormat", e);
        }
        return serverInputDateFormat;
    }

    /**
     * Returns the Page Content
     *
     * @param context    IEFXContext
     * @param ppageName Page Name
     * @return Page Content
     */
    @Override
    public String getIntegrationPageContent(IEFXContext context, String ppageName) {
        String pageContent = "";
        try {
            // Null or empty names, and pages the list query does not confirm, skip the print
            // command and leave the result as "".
            if (null != ppageName && !"".equals(ppageName) && doesAdminObjectExist(context, "page", ppageName)
                    .equalsIgnoreCase("true")) {
                String[] args = new String[1];
                args[0] = ppageName;
                // The page name is passed as the $1 argument rather than concatenated into the
                // command text.
                pageContent = MqlUtil.mqlCommand(context.getDBContext(), "print page $1 select content dump", args);
                // Normalizes a null result to "", so callers never receive null from this method.
                if ((null == pageContent || pageContent.length() == 0)) {
                    pageContent = "";
                }
            }
        }
        catch (Exception e) {
            // Any exception, including one from the existence check, is logged with the page name
            // and yields "".
            ENOIEFLogger.logError("Error while reading page object : " + ppageName, e);
        }
        return pageContent;
    }

    /**
     * Checks whether an admin object of the given type and name exists; returns "true" or "false".
     */
    @SuppressWarnings("deprecation")
    private String doesAdminObjectExist(IEFXContext context, String strType, String strName) throws Exception {
        // Returned as the string "true" or "false", which the caller compares case-insensitively.
        String objectExists = "false";
        MQLCommand mqlCmd = new MQLCommand();
        String objectName;
        mqlCmd.executeCommand(context.getDBContext(), "list $1 $2", new String[] { strType, strName });
        objectName = mqlCmd.getResult();
        // The result must begin with "true"; its first five characters are then dropped and the
        // remainder is compared case-insensitively with the requested name, so a result "true
        // MyPage" checked against "mypage" matches.
        if (objectName.startsWith("true") && strName.equalsIgnoreCase(objectName.substring(5))) {
            objectExists = "true";
        }
        return objectExists;
    }

}
