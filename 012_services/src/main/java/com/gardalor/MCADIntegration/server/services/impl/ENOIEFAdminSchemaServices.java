/*
 * Wraps the product-structure adapter services for three admin tasks: building an icon URL for a
 * type, moving request objects into a configured collaborative space, and looking up a translated
 * state name. The constructor obtains an authoring adapter, a navigation adapter and a server
 * resource service once, and the public methods reuse them. For the space change,
 * changeObjectsProject builds an object-to-space map, using getCSFromStandardPageMgt in import
 * mode, and then passes it to the authoring adapter. After that call it checks the context for
 * reported errors and turns any failure into an error list built by ENOIEFExceptionService.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enong.foundation.IconThumbnail;
import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectNavigationAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.dassault_systemes.standard.parameterization.mgmt.StandardPageMgt;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAdminSchemaServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFServerResourceServicesItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

/**
 * Implementation class Provides Generic wrapper implementation Of Schema APIs
 */

public class ENOIEFAdminSchemaServices implements ENOIEFAdminSchemaServicesItf {

    /**
     * Interface version string passed to both adapter factory lookups in the constructor.
     */
    private static final String sVersionImpl = "v1";

    /**
     * These three collaborators are null until the constructor assigns them and are shared by
     * every method of the instance.
     */
    private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;
    private ENOIEFServerResourceServicesItf serverResourceService = null;
    private IENOXIEFObjectNavigationAdapterServices psuObjectNavigationAdapter = null;

    /**
     * Constructor of the class
     * 
     * @throws Exception
     */
    public ENOIEFAdminSchemaServices() throws Exception
    {
        // Any exception from these lookups propagates out of the constructor, so no instance is
        // created without its adapters.
        psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory
                .getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
        serverResourceService = ENOIEFAppSerFactory.getENOIEFServerResourceServices();
        psuObjectNavigationAdapter = ENOXIEFServicesProviderFactory
                .getENOXIEFObjectNavigationAdapterServices(sVersionImpl,
                                                           ENOXDeclarations.sENOPSUModelName);
    }

    /*
     * Gets the icon path based on the type name passed
     */
    @Override
    public String getIconPathForType(Context iContext, String iIconName) throws Exception
    {
        IconThumbnail lIconthumbnail = null;
        String lMyappsURL = null; 
        
        try {
            // The MyApps URL and thumbnail instance are fetched before the icon name is checked,
            // so these lookups run even for a null or empty name; the catch rethrows the exception
            // unchanged.
            lMyappsURL = serverResourceService.getMyAppsURL(iContext, "3DSPACE");
            lIconthumbnail = IconThumbnail.getInstance();
        } catch (Exception lEx) {
            throw lEx;
        }

        // Stays empty when the name is null or empty, or when no icon path is found for it;
        // otherwise the result is the base URL followed directly by the icon path, with no
        // separator added.
        String lIconPathForType = "";
        if (iIconName != null && false == iIconName.isEmpty()) {
            StringBuffer lIconPath = new StringBuffer(lMyappsURL);
            String lImport = lIconthumbnail.getIcon(iIconName);
            if (lImport != null && false == lImport.isEmpty()) {
                lIconPath.append(lImport);
                lIconPathForType = lIconPath.toString();
            }
        }
        
        return lIconPathForType;
    }
    
    /**
     * In import mode, changes the collaborative space of the request objects to the one configured in the Standard Page Management
     * @param iContext PSU Context
     * @param iCol
     * @param iCriteriaObject
     * @throws Exception
     */
    public void changeObjectsProject(IEFXContext iContext, ENOIEFProductStructureItf iCol, ENOIEFCheckinCriteriaObjectItf iCriteriaObject) throws Exception {

        List<ENOIEFObjectItf> lObjects = iCol.getRequestObjects();
        // Keyed by PHID, with the target space as value; outside import mode it stays empty, so no
        // adapter call is made.
        Map<String, String> lIdentifierWithCollabSpace = new HashMap<String, String>();

        // Profiling is optional: lProfiler stays null when the thread has no registry, and every
        // profiler call below is guarded by that.
        ProfilerRegistry lProfilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler lProfiler = null;
        if(null != lProfilerRegistry)
            lProfiler = lProfilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFADMINSCHEMASERVICES_CHANGEOBJECTPROJECT);

        try {
            int lSequenceId = 1;
            // Mode comparison ignores case, so "IMPORT" and "Import" both take this branch.
            if("import".equalsIgnoreCase(iCriteriaObject.getMode())) {
                //get CS from the Standard Page Management 
                String lSharedFolderProject = getCSFromStandardPageMgt(iContext, iCriteriaObject);
                
                
                for (ENOIEFObjectItf lobjItf : lObjects) {
                    // Every request object gets the same space, and a repeated PHID collapses into
                    // one map entry.
                    lIdentifierWithCollabSpace.put(lobjItf.getPhid(), lSharedFolderProject);
                }
            }
            
            // The adapter is called only when at least one object was mapped, so zero request
            // objects or a non-import mode sends nothing.
            if (lIdentifierWithCollabSpace != null && !lIdentifierWithCollabSpace.isEmpty()) {
                if(null!=lProfiler) {
                    lProfiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_CHANGEOBJECTSCOLLABSPACE);
                    }
                Map<String, List<String>> lUpdatePolicyMapResult;
                
                ENOIEFLogger.logDebug(":Input to changeObjectsCS API:<-iObjectIdentifiersWithCSToApply->"+lIdentifierWithCollabSpace);
                // The result map is only logged and never inspected; failures are detected through
                // the context's error list below.
                lUpdatePolicyMapResult = psuObjectAuthoringAdapter
                        .changeObjectsCS(iContext.getPSUContext(),
                                         lIdentifierWithCollabSpace);
                
                ENOIEFLogger.logDebug(":Execution completed of changeObjectsCS API:<-updateStateMapResult->"+lUpdatePolicyMapResult);
            }
            // An empty Exception sends control to the generic catch, which converts the context
            // errors into the error list.
            if (iContext.hasErrors()) {
                throw new Exception();
            }

        } catch (MCADServerException lSErr) {
            // Server exceptions are rethrown as they are, without going through the error-list
            // conversion.
            lSErr.printStackTrace();
            throw lSErr;
        } catch (Exception Ex) {
            List<Map<String, Object>> lErrorList = null;
            try {
                Ex.printStackTrace();
                
                // Because no id map is passed, each context error becomes one entry whose "cadid"
                // holds that error's raw list of related ids. If building the list fails, the
                // failure is printed and the list stays null.
                lErrorList = ENOIEFExceptionService.getErrorMessagesList(iContext, "cadid", null, null);
                
            } catch (Exception iException) {
                iException.printStackTrace();
            }
            ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed",
                    "mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed", lErrorList, Ex);
        }
    }

    /**
     * This method will return the collaborative space string fetched with the help of  {@link StandardPageMgt#getPageInfoContent(Context iEMXContext)} 
     * @param iContext : this the <b>IEFXContext</b> containing User specific Information
     * @param iCriteriaObject :this the <b>ENOIEFCheckinCriteriaObjectItf</b> containing the command specific Info
     * @return lCollabSpace : this the <b>String</b> containing collaborative Space name
     */
    private String getCSFromStandardPageMgt(IEFXContext iContext, ENOIEFCheckinCriteriaObjectItf iCriteriaObject) {
        // The common space project is the fallback when there is no page info, no entry for the
        // import source, or an entry with a null or empty space.
        String lCollabSpace = ENOXDeclarations.sCommonSpaceProject;
        Map<String, Map<String, String>> hmMXStandardPageMgt = StandardPageMgt.getPageInfoContent(iContext.getDBContext());
        ENOIEFLogger.logDebug(":Execution completed of StandardPageMgt.getPageInfoContent API:-->"+hmMXStandardPageMgt);
        // The import source is upper-cased before lookup, so a source "abc" is matched against the
        // key "ABC".
        if (hmMXStandardPageMgt != null && (hmMXStandardPageMgt.containsKey(iCriteriaObject.getImportSource().toUpperCase()))) {
            Map<String, String> hmMXStandardPageInfo = (Map<String, String>) hmMXStandardPageMgt.get(iCriteriaObject.getImportSource().toUpperCase());
            lCollabSpace = hmMXStandardPageInfo.get(StandardPageMgt.collabSpace);
            if (lCollabSpace == null || lCollabSpace.isEmpty())
                lCollabSpace = ENOXDeclarations.sCommonSpaceProject;
        }
        return lCollabSpace;
    }

    /**
     * Get the NLS value for the state name.
     * @throws Exception
     */
    @Override
    public JsonObject getNlsStateName(IEFXContext iContext, String iAddress) throws Exception {
        // Pure delegation to the navigation adapter using the context's PSU context.
        return psuObjectNavigationAdapter.getNlsStateName(iContext.getPSUContext(), iAddress);
    }
}
