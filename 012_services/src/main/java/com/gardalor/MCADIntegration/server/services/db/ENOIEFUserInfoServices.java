/*
 * Assembles the current user's profile for the integration: person object id, default and assigned
 * security contexts, display names for roles, projects and organizations, admin flags, and any
 * requested attribute or relationship selects. getUserDetails gathers these through the private
 * helpers and PersonUtil and stores them on a new user object. It then calls
 * updateRequiredUserDetails, which issues one select query on the person object for the requested
 * items. Role display names come from framework string resources through
 * ENOIEFServerResourceServices. Project and organization titles come from the security-context map
 * list. setSecurityContext changes both the stored default and the live context role.
 */
package com.gardalor.MCADIntegration.server.services.db;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFUserObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFUserObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFUserInfoServicesItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.PersonUtil;
import com.matrixone.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Person;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOIEFUserInfoServices implements ENOIEFUserInfoServicesItf
{

    /**
     * Resolves the session user name to its person object id; this id is the one object that
     * updateRequiredUserDetails later queries.
     */
    private String getUserId(IEFXContext context) throws Exception
    {
        String userName = context.getUserName();
        String userId = "";
        userId = PersonUtil.getPersonObjectID(context.getDBContext(), userName);
        return userId;
    }

    private Vector<String> getSecurityContextAssignments(IEFXContext context) throws Exception
    {
        return PersonUtil.getSecurityContextAssignments(context.getDBContext());
    }

    private String getDefaultSecurityContext(IEFXContext context) throws Exception
    {
        return PersonUtil.getDefaultSecurityContext(context.getDBContext());
    }

    /**
     * Maps role names to localized display names: each security context is cut at its first dot,
     * so "Leader.Org1.ProjA" becomes role "Leader", looked up under key
     * "emxFramework.Role.Leader".
     */
    private Hashtable<String, String> getRoleNameDisplayName(IEFXContext context, Vector<String> securityContextList)
    {
        Hashtable<String, String> roleNameDisplayName = new Hashtable<String, String>();
        String displayName = "";
        ENOIEFServerResourceServices prServices = new ENOIEFServerResourceServices();
        for (int i = 0; i < securityContextList.size(); i++) {
            int index;
            String roleName = securityContextList.get(i);
            index = roleName.indexOf(".");
            if (index != -1) {
                roleName = roleName.substring(0, index);
            }

            String key = "emxFramework.Role." + roleName;
            // Contexts that share a role trigger only one resource lookup, because the first
            // display name found is kept.
            if (!roleNameDisplayName.containsKey(roleName)) {
                displayName = prServices.getFrameworkStringResource(context, key);
                roleNameDisplayName.put(roleName, displayName);
            }
        }
        return roleNameDisplayName;
    }

    /**
     * Get user details along with security context, roles, projects, organizations and all the other requested attributes.
     *
     * @param iefXContext IEFXContext
     * @param selects     List of attribute or custom select that are to be read
     * @return user details
     * @throws Exception if the user details cannot be read
     */
    public ENOIEFUserObjectItf getUserDetails(IEFXContext iefXContext, List<String> selects) throws Exception
    {
        ENOIEFUserObject userInfo = new ENOIEFUserObject();
        String userId = getUserId(iefXContext);
        String defaultSecurityContext = getDefaultSecurityContext(iefXContext);
        Vector<String> securityContextList = getSecurityContextAssignments(iefXContext);
        Hashtable<String, String> roleNameDisplayName = getRoleNameDisplayName(iefXContext, securityContextList);
        // Security contexts are read once here and reused for both the project map and the
        // organization map.
        MapList personSecurityContexts = PersonUtil.getSecurityContexts(iefXContext.getDBContext(),
                iefXContext.getDBContext().getUser(), null);
        Hashtable<String, String> projectNameProjectDisplayName = getNameTitleMap(iefXContext, personSecurityContexts,
                "relationship_SecurityContextProject");
        Hashtable<String, String> orgNameOrgDisplayName = getNameTitleMap(iefXContext, personSecurityContexts,
                "relationship_SecurityContextOrganization");

        // These setters must run before updateRequiredUserDetails, which reads the user id back
        // from userInfo to know which object to query.
        userInfo.setUserId(userId);
        userInfo.setDefaultSecurityContext(defaultSecurityContext);
        userInfo.setSecurityContextList(securityContextList);
        userInfo.setRoleNameDisplayNameMap(roleNameDisplayName);
        userInfo.setProjectNameProjectDisplayName(projectNameProjectDisplayName);
        userInfo.setOrgNameOrgDisplayName(orgNameOrgDisplayName);
        // A MatrixException in the extra selects is logged inside that helper, so the object is
        // still returned with the base details set.
        updateRequiredUserDetails(iefXContext, userInfo, selects);

        return userInfo;
    }

    /**
     * Get the project name display names for the user for all their security contexts.
     *
     * @param iefXContext IEFXContext
     * @return map of project name to project title
     * @throws Exception if the security contexts cannot be read
     */
    public Hashtable<String, String> getProjectNameProjectDisplayName(IEFXContext iefXContext) throws Exception
    {
        Hashtable<String, String> prjNameprjDisplayName = new Hashtable<String, String>();
        try {
            MapList personSecurityContexts = PersonUtil.getSecurityContexts(iefXContext.getDBContext(),
                    iefXContext.getDBContext().getUser(), null);
            prjNameprjDisplayName = getNameTitleMap(iefXContext, personSecurityContexts,
                    "relationship_SecurityContextProject");

        }
        catch (Exception ex) {
            ENOIEFLogger.logError("Error while getting user details Project title : ", ex);
            // Unlike getSecurityContextData, errors here are logged and then rethrown to the
            // caller.
            throw ex;
        }

        return prjNameprjDisplayName;

    }

    private Hashtable<String, String> getNameTitleMap(IEFXContext iefXContext, MapList personSecurityContexts,
                                                      String relName)
    {
        Hashtable<String, String> ret = new Hashtable<String, String>();
        // The symbolic relationship name is resolved to its schema name and built into select keys
        // such as "from[<rel>].to.name", which must match the keys present in the security-context
        // maps.
        String relKey = PropertyUtil.getSchemaProperty(iefXContext.getDBContext(), relName);
        String nameAttr = "from[" + relKey + "].to.name";
        String titleAttr = "from[" + relKey + "].to.attribute[Title]";
        for (int i = 0; i < personSecurityContexts.size(); i++) {
            Map map = (Map) personSecurityContexts.get(i);
            String name = (String) map.get(nameAttr);
            String title = (String) map.get(titleAttr);
            // Each security context adds one entry keyed by project or organization name; a later
            // context with the same name overwrites the earlier title.
            ret.put(name, title);
        }
        return ret;
    }

    private void updateRequiredUserDetails(IEFXContext iefXContext, ENOIEFUserObject userInfo, List<String> selects)
    {
        Context context = iefXContext.getDBContext();
        // Keyed by the caller's token, so a token repeated in selects is added to the query only
        // once.
        Map<String, String> requestedSelectabls = new HashMap<String, String>();
        String selectKey = "";
        String objectId = userInfo.getUserId();
        try {
            for (String next : selects) {
                boolean addToSelect = true;
                // Two type tokens and the location token map to relationship traversals to or from
                // the person, "accessdetails" is served by opening the person admin object, and
                // any other token is resolved as a symbolic name and wrapped as attribute[<schema
                // name>].
                switch (next) {
                    case "type_BusinessUnit":
                        selectKey = "to["
                                + PropertyUtil.getSchemaProperty(context, "relationship_BusinessUnitEmployee")
                                + "].from.name";
                        break;
                    case "type_Company":
                        selectKey = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_Employee")
                                + "].from.name";
                        break;
                    case "type_Location":
                        selectKey = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_WorkPlace")
                                + "].to.name";
                        break;
                    case "accessdetails":
                        addToSelect = false;
                        // Admin flags come from the person admin object named after the context
                        // user, which is opened before and closed after the two checks.
                        Person userPerson = new Person(context.getUser());
                        userPerson.open(context);
                        boolean isBusinessAdmin = userPerson.isBusinessAdmin();
                        boolean isSystemAdmin = userPerson.isSystemAdmin();
                        userPerson.close(context);
                        userInfo.setIsBusinessAdmin(isBusinessAdmin);
                        userInfo.setIsSystemAdmin(isSystemAdmin);
                        // falls through; the select key is not used since addToSelect is false
                    default:
                        selectKey = "attribute[" + PropertyUtil.getSchemaProperty(context, next) + "]";
                        break;
                }
                if (addToSelect) {
                    requestedSelectabls.put(next, selectKey);
                }
            }
            // All select expressions are fetched in one call for the single person id, so element
            // 0 of the result is that person.
            StringList selectables = new StringList();
            selectables.addAll(requestedSelectabls.values());
            BusinessObjectWithSelectList personData = BusinessObject.getSelectBusinessObjectData(context,
                    new String[]{objectId}, selectables);
            BusinessObjectWithSelect userPerson = (BusinessObjectWithSelect) personData.getElement(0);
            Map<String, String> requiredAttributeMap = new HashMap<String, String>();
            // Values are stored under the caller's original tokens rather than the select
            // expressions, so callers read results by what they asked for.
            for (String next : selects) {
                selectKey = requestedSelectabls.get(next);
                requiredAttributeMap.put(next, userPerson.getSelectData(selectKey));
            }
            userInfo.serRequiredAttributeMap(requiredAttributeMap);
        }
        catch (MatrixException ex) {
            // Only MatrixException is caught here; in that case the required-attribute map is not
            // set while the rest of userInfo stays populated.
            ENOIEFLogger.logError("Error while getting user details : ", ex);
        }
    }

    /**
     * Set the security context for the user.
     *
     * @param iefXContext IEFXContext
     * @param secConStr   security context to set
     * @throws Exception if the security context cannot be set
     */
    public void setSecurityContext(IEFXContext iefXContext, String secConStr) throws Exception
    {
        Context szContext = iefXContext.getDBContext();
        // A null or empty value leaves both the stored default and the current role unchanged.
        if (secConStr != null && !secConStr.equals("")) {
            PersonUtil.setDefaultSecurityContext(szContext, secConStr);
            // The stored default takes the string as given, while resetRole gets the "ctx::"
            // prefix, e.g. "Leader.Org1.ProjA" becomes "ctx::Leader.Org1.ProjA"; an already
            // prefixed value passes unchanged.
            if (!secConStr.startsWith("ctx::")) {
                secConStr = "ctx::" + secConStr;
            }
            szContext.resetRole(secConStr);
        }
    }

    public Hashtable<String, Object> getSecurityContextData(IEFXContext iefXContext) throws Exception
    {
        Hashtable<String, Object> retMap = new Hashtable<String, Object>();
        try {
            String defSecCon = getDefaultSecurityContext(iefXContext);
            Vector<String> globalSecConList = getSecurityContextAssignments(iefXContext);
            // Both keys are added only when the user has at least one assignment, so an empty map
            // means either no assignments or a logged read failure.
            if (!globalSecConList.isEmpty()) {
                retMap.put("securitycontextlist", globalSecConList);
                retMap.put("defaultsecuritycontext", defSecCon);
            }
        }
        catch (Exception ex) {
            ENOIEFLogger.logError("Error while getting securitycontext data : ", ex);
        }
        return retMap;
    }

    /**
     * Public variant that reads the user's assignments itself and returns a fresh copy of the map
     * built by the private overload.
     */
    public Hashtable<String, String> getRoleNameDisplayName(IEFXContext iefXContext) throws Exception
    {
        Vector<String> securityContextList = getSecurityContextAssignments(iefXContext);
        Hashtable<String, String> roleNameDisplayName = getRoleNameDisplayName(iefXContext, securityContextList);
        Hashtable<String, String> infoList = new Hashtable<String, String>();
        infoList.putAll(roleNameDisplayName);

        return infoList;
    }

}
