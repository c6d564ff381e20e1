/*
 * Applies setting changes that a client sends as child elements of one XML node and builds the
 * reply from the collected results. getChangeSetting reads each child's "action" attribute and
 * sends "changelocale" to changeLocale and "changesecuritycontext" to updateSecurityContext; it
 * ignores other actions. Each action returns its own Hashtable, which is stored under the action
 * name and passed with the input node to the response builder. Action failures are recorded as
 * result "failure" with localized error text rather than thrown. Any failure in getChangeSetting
 * itself is logged and yields a null response. The constructor takes the user info and resource
 * bundle services from the service factory, and both action methods rely on them and on the cached
 * contexts.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.Xml.ENOIEFChangeSettingsResponse;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFResourceBundleServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFUserInfoServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFChangeSettingsHandler
{

    /**The logger instance for ENOIEFChangeSettingsHandler.*/
    private MCADServerLogger logger = null;

    /** Integration session data*/
    private MCADIntegrationSessionData integSessionData = null;

    /**Database context*/
    private Context context = null;

    /**User info services */
    private ENOIEFUserInfoServicesItf userInfoService = null;

    /**IEFXContext enocontext*/
    private IEFXContext enocontext = null;

    /**ENOIEFResourceBundleServicesItf for resource bundle services*/
    private ENOIEFResourceBundleServicesItf enoIEFSrvResourceBundle = null;

    /** logger instance for profiling */

    static XLogger loggerProfiling = XLoggerFactory
    .getXLogger("IEF_Profiling");

    /**
     * Constructor ENOIEFChangeSettingsHandler.
     *
     * @param integSessionData MCADIntegrationSessionData
     * @param context Context
     * @param integrationName String
     * @param enocontext IEFXContext
     * @throws Exception if the operation fails
     */
    public ENOIEFChangeSettingsHandler(MCADIntegrationSessionData integSessionData, Context context, String integrationName,IEFXContext enocontext) throws Exception {
        this.integSessionData      = integSessionData;
        this.logger                = integSessionData.getLogger();
        this.context               = context;
        this.enocontext            = enocontext;
        this.userInfoService = ENOIEFAppSerFactory.getENOIEFUserInfoServices();
        this.enoIEFSrvResourceBundle = ENOIEFAppSerFactory.getENOIEFResourceBundleServices();

    }


    /**
     * Profiler timing for each action is nested under the PROFILING_CHANGESETTINGS profiler, but
     * only if one is registered on the calling thread.
     */
    public IEFXmlNode getChangeSetting(IEFXmlNode inputNode) throws Exception
    {
        Profiler profiler = null;

        IEFXmlNode response = null;
        // Results are keyed by action name, so if an action repeats in the input, the later result
        // replaces the earlier one.
        Hashtable<String,Object> hTable = new Hashtable<String, Object>();
        try
        {
            // A profiler found in the registry gets the profiling logger and is registered with
            // the registry again before any nested timing starts.
            ProfilerRegistry reg = ProfilerRegistry.getThreadContextInstance();
            if(reg != null)
                profiler = reg.get(ENOIEFConstants.PROFILING_CHANGESETTINGS);

            if(profiler != null){
                profiler.setLogger(loggerProfiling);
                profiler.registerWith(reg);
            }

            Enumeration<IEFXmlNode> enumChangeSettging = inputNode.elements();
            while(enumChangeSettging.hasMoreElements())
            {

                IEFXmlNode changeSettingNode = enumChangeSettging.nextElement();
                // If methodName is null, the string switch throws NullPointerException, the outer
                // catch handles it, and the method returns null.
                String methodName = changeSettingNode.getAttribute("action");

                // There is no default branch, so children with any other action value are skipped
                // and leave no entry in the results.
                switch(methodName)
                {
                    case "changelocale":

                        if(profiler != null){
                            profiler.startNested(ENOIEFConstants.PROFILING_CHANGE_LOCALE);
                        }
                        hTable.put(methodName, changeLocale(changeSettingNode,methodName));
                        break;

                    case "changesecuritycontext":                                  
                        if(profiler != null){
                            profiler.startNested(ENOIEFConstants.PROFILING_UPDATE_SECURITY_CONTEXT);
                        }
                        hTable.put(methodName, updateSecurityContext(changeSettingNode,methodName));
                        break;
                }
                
            }

            if(profiler != null){
                profiler.startNested(ENOIEFConstants.PROFILING_CHANGESETTINGS_RESPONSE);
            }
            // The response is built from the original input node together with the per-action
            // results, after all children are processed.
            ENOIEFChangeSettingsResponse chageSettingResponse = new ENOIEFChangeSettingsResponse(inputNode);
            response = chageSettingResponse.getResponse(hTable);
        }
        catch(Throwable ex)
        {
            // Catching Throwable means no exception reaches the caller; a failed request shows up
            // only as a null return value.
            ENOIEFLogger.logDebug("[ENOIEFChangeSettingsHandler.getChangeSetting] Exception :" + ex.getMessage());
            ex.printStackTrace();
        }

        return response;
    }


    /**
     * Reads the "language" attribute, builds a Locale from it and applies it in three places: the
     * database context, the session's security context and the session resource bundle. It then
     * reloads the security context data and the role and project display names for the reply. For
     * example, "fr" gives new Locale("fr") on all three.
     */
    private Hashtable<String,Object> changeLocale(IEFXmlNode changeLocaleNode,String methodName) throws Exception
    {
        logger.logDebug(this, "changeLocale: Entering..... ");
        Hashtable<String,Object> hTable = new Hashtable<String, Object>();
        try
        {
            ProfilerRegistry reg = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler = null;
            if(reg != null)
                profiler = reg.get(ENOIEFConstants.PROFILING_CHANGE_LOCALE);

            String sLocale = changeLocaleNode.getAttribute("language");
            // Hashtable rejects null values, so a missing language attribute, if it comes back as
            // null, throws here and the method reports failure.
            hTable.put("language", sLocale);
            Locale locale = new Locale(sLocale);

            context.setLocale(locale);
            integSessionData.getSecContext().setLocale(locale);
            integSessionData.setResourceBundle(sLocale);

            // "success" is written before the user info lookups, so a failing lookup overwrites it
            // with "failure" while entries already stored stay in the table.
            hTable.put("result", "success");
            // A null from any of these three service calls also throws inside Hashtable.put and
            // turns the result into failure.
            hTable.put("usersecuritycontext", userInfoService.getSecurityContextData(enocontext));
            hTable.put("roledisplaynamelist", userInfoService.getRoleNameDisplayName(enocontext));
            hTable.put("projectdisplaynamelist", userInfoService.getProjectNameProjectDisplayName(enocontext));

            logger.logDebug(this, "changeLocale: Locale set on Context..... ");
        }
        catch(Exception ex)
        {
            hTable.put("result", "failure");
            // The "errorcode" entry holds the localized text looked up for the key, not the key
            // itself.
            hTable.put("errorcode", enoIEFSrvResourceBundle.getProperty(enocontext.getDBContext(), "mcadIntegration.Server.ErrorMessage.ChangeLocale"));
        }

        return hTable;
    }

    /**
     * Reads the "securitycontextname" attribute and passes it to the user info service to switch
     * the security context of enocontext; the outcome is reported in the returned table rather
     * than thrown.
     */
    private Hashtable<String,Object> updateSecurityContext(IEFXmlNode changeLocaleNode,String methodName) throws Exception
    {
        logger.logDebug(this, "updateSecurityContext: Entering..... ");
        Hashtable<String,Object> hTable = new Hashtable<String, Object>();
        try
        {
            ProfilerRegistry reg = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler = null;
            if(reg != null)
                profiler = reg.get(ENOIEFConstants.PROFILING_UPDATE_SECURITY_CONTEXT);

            String sSecurityContext = changeLocaleNode.getAttribute("securitycontextname");
            // As in changeLocale, a null attribute value makes this put throw, and the result
            // becomes failure before the service call runs.
            hTable.put("securitycontextname", sSecurityContext);

            userInfoService.setSecurityContext(enocontext,sSecurityContext);            
            // "success" is recorded only after setSecurityContext returns, so an exception from
            // the service leaves only the name and the failure entries.
            hTable.put("result", "success");
            logger.logDebug(this, "updateSecurityContext: updated securitycontext..... ");
        }
        catch(Exception ex)
        {
            hTable.put("result", "failure");
            // The error text is looked up through the database context of enocontext, the same
            // context the security change was applied to.
            hTable.put("errorcode", enoIEFSrvResourceBundle.getProperty(enocontext.getDBContext(), "mcadIntegration.Server.ErrorMessage.ChangeSecurityContext"));
        }

        return hTable;
    }

}
