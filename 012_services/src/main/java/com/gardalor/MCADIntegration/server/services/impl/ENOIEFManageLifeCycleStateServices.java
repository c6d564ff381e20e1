/*
 * Changes the maturity of checked-in or imported objects through the authoring adapter.
 * setProcessLifeCycleStateOfObject builds a map from physical id to target state and collects the
 * selected objects that are now in the private state. It promotes those objects to in-work via
 * setPromoteToInWork, then applies the map in one changeObjectsMaturity call. In import mode every
 * object gets the state configured for the import source, and the adapter runs as super user.
 * Failures, including errors left on the context, surface as server exceptions carrying CAD ids.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.dassault_systemes.enox.common.services.itf.utility.ENOXDeclarations;
import com.dassault_systemes.enoxief.adapterservices.itf.def.v1.IENOXIEFObjectAuthoringAdapterServices;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;
import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFServicesProviderFactory;
import com.dassault_systemes.standard.parameterization.mgmt.StandardPageMgt;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFManageLifeCycleStateIft;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFManageLifeCycleStateServices implements ENOIEFManageLifeCycleStateIft
{

    private static final String sVersionImpl = "v1";

    /**
     * Set once in the constructor for version v1; every maturity change in this class goes through
     * it.
     */
    private IENOXIEFObjectAuthoringAdapterServices psuObjectAuthoringAdapter = null;

    public ENOIEFManageLifeCycleStateServices() throws Exception
    {
        psuObjectAuthoringAdapter = ENOXIEFServicesProviderFactory.getENOXIEFObjectAuthoringAdapterServices(sVersionImpl, ENOXDeclarations.sENOPSUModelName);
    }

    /**
     * Outside import mode, only template-like objects with a New or Revise action get a state.
     * Such an object gets its custom state when one is named, the command allows custom states and
     * the object is not kept private. It gets the private maturity when kept private. Otherwise it
     * is released, after recording whether the object is currently private.
     */
    public void setProcessLifeCycleStateOfObject(IEFXContext iScontext, ENOIEFProductStructureItf productstrcObj, ENOIEFGlobalConfigObjectItf globalConfigObject,
            ENOIEFCheckinCriteriaObjectItf iLoggedInContext1) throws Exception
    {
        List<ENOIEFObjectItf> requestedObjects = productstrcObj.getRequestObjects();
        Map<String, String> updateStateMap = new HashMap<String, String>();
        List<ENOIEFObjectItf> allFailedList = new ArrayList();
        ProfilerRegistry profilerRegistry = ProfilerRegistry.getThreadContextInstance();
        Profiler profiler = null;
        // Profiling is optional: with no registry or no registered profiler, the nested timing
        // below is skipped.
        if (profilerRegistry != null)
        {
            profiler = (Profiler) profilerRegistry.get(ENOIEFConstants.PROFILING_ENOIEFMANAGELIFECYCLESTATE_PROCESSOBJLIFECYCLE);
        }
        try
        {
            Map<String, Object> iParams = new HashMap<String, Object>();
            List<String> privateStateList = new ArrayList<String>();
            List<String> promoteInWorkList = new ArrayList<String>();
            boolean isImport = false;
            String importState = "";
            // Import mode is detected ignoring case, and its target state is read once and reused
            // for every object.
            if ("import".equalsIgnoreCase(iLoggedInContext1.getMode()))
            {
                isImport = true;
                importState = getStateFromStandardPageMgt(iScontext, iLoggedInContext1);
            }

            for (ENOIEFObjectItf checkoutObj : requestedObjects)
            {
                String phid = checkoutObj.getPhid();
                String cadType = checkoutObj.getCadType();
                if (globalConfigObject.isTypeOfClass(cadType, "TYPE_TEMPLATE_LIKE"))
                {
                    String changeAction = checkoutObj.getCheckinAction();
                    String customStateName = checkoutObj.getCustomState();
                    if ((changeAction != null) && (!changeAction.isEmpty()) && ((changeAction.equalsIgnoreCase("CheckinAction::New"))
                            || (changeAction.equalsIgnoreCase("CheckinAction::Revise"))))
                    {
                        if ((customStateName != null) && (!customStateName.isEmpty()) && (iLoggedInContext1.getCommandObject().getCustomStateValue())
                                && (!checkoutObj.isObjectKeepAsPrivate()))
                        {
                            updateStateMap.put(phid, customStateName);
                        }
                        else if (checkoutObj.isObjectKeepAsPrivate())
                        {
                            updateStateMap.put(phid, ENOXDeclarations.sMaturityPrivate);
                        }
                        else
                        {
                            privateStateList = checkForPrivateStateObj(checkoutObj, privateStateList);
                            updateStateMap.put(phid, ENOXDeclarations.sMaturityReleased);
                        }
                    }
                }

                // In import mode this overrides any state chosen above, so a template being
                // revised to a custom state still ends in the import state. The super-user flag
                // goes into the single params map used by the final adapter call.
                Boolean executeAsSuperUser = Boolean.valueOf(false);
                if (isImport)
                {
                    executeAsSuperUser = Boolean.valueOf(true);
                    iParams.put(ENOXIEFConstants.sExecuteAsSuperUser, executeAsSuperUser);
                    // The contains check keeps a phid from being listed twice when the template
                    // branch has already collected it.
                    if (!privateStateList.contains(phid))
                    {
                        privateStateList = checkForPrivateStateObj(checkoutObj, privateStateList);
                    }
                    updateStateMap.put(phid, importState);
                }
            }
            if ((allFailedList != null) && (!allFailedList.isEmpty()))
            {
                List<String> cadIdsList = (List) allFailedList.stream().map(itf4 -> {
                    return itf4.getCadId();
                }).collect(Collectors.toList());
                List<Map<String, Object>> errorMap = ENOIEFExceptionService.createErrorMap(cadIdsList, "mcadIntegration.Server.ErrorMessage.IEFErrorCustomTargetState",
                        "IEFErrorCustomTargetState", "templatestate", "cadid");
                ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed", "mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed",
                        errorMap, null);
            }
            // Runs before the main state change, so listed private objects reach in-work first; in
            // import mode this promotion also runs as super user.
            setPromoteToInWork(iScontext, privateStateList, isImport);
            if ((updateStateMap != null) && (!updateStateMap.isEmpty()))
            {
                if (profiler != null)
                {
                    profiler.startNested(ENOXIEFConstants.PROFILING_IENOXIEFOBJECTAUTHORINGADAPTERSERVICES_CHANGEOBJECTSMATURITY);
                }
                ENOIEFLogger.logDebug(":Input to setProcessManageLifeCycleState API:<-iObjectIdentifiersWithStateToApply->" + updateStateMap + "iParams->" + iParams);
                // The adapter's result map is only logged and is not inspected here.
                Map<String, String> updatedMap = psuObjectAuthoringAdapter.changeObjectsMaturity(iScontext.getPSUContext(), updateStateMap, iParams);
                ENOIEFLogger.logDebug(":Execution completed of setProcessManageLifeCycleState API:<-updateStateMapResult->" + updatedMap);
            }
            // Errors recorded on the context without an exception are turned into a plain
            // Exception, so the generic handler below reports them.
            if (iScontext.hasErrors())
            {
                throw new Exception();
            }
        }
        catch (MCADServerException e)
        {
            // Server exceptions pass through unchanged rather than being wrapped again.
            e.printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure is wrapped with the CAD ids taken from the context errors; if
            // collecting those ids fails, the list stays null.
            List cadIdsList = null;
            try
            {
                e.printStackTrace();
                cadIdsList = ENOIEFExceptionService.getErrorMessagesList(iScontext, "cadid", null, null);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed", "mcadIntegration.Server.ErrorMessage.UpdateObjectsFailed",
                    cadIdsList, e);
        }
    }

    /**
     * Adds the phid only when the object is selected (the string true, in any case) and its
     * current state is the private maturity. The same list is mutated and returned. isSelected and
     * getState must not return null here, since both results are dereferenced.
     */
    private List<String> checkForPrivateStateObj(ENOIEFObjectItf checkoutObj, List<String> privateStateList)
    {
        String phid = checkoutObj.getPhid();
        String isFileSelected = checkoutObj.isSelected();
        String previousState = checkoutObj.getState();
        if ((isFileSelected.equalsIgnoreCase("true")) && (previousState.equalsIgnoreCase(ENOXDeclarations.sMaturityPrivate)))
        {
            privateStateList.add(phid);
        }
        return privateStateList;
    }

    /**
     * Maps each listed phid to in-work, so duplicates collapse, and adds the super-user flag in
     * import mode. An empty list makes no adapter call.
     */
    public void setPromoteToInWork(IEFXContext iScontext, List<String> promoteInWorkList, boolean isImport) throws Exception
    {
        Map<String, String> updateStateMap = new HashMap<String, String>();
        Map<String, Object> iParams = new HashMap<String, Object>();
        int count = 0;

        if (isImport)
        {
            iParams.put(ENOXIEFConstants.sExecuteAsSuperUser, true);
        }
        for (String phid : promoteInWorkList)
        {
            updateStateMap.put(phid, ENOXDeclarations.sMaturityInWork);
        }
        if ((updateStateMap != null) && (!updateStateMap.isEmpty()))
        {
            ENOIEFLogger.logDebug(":Input to setProcessManageLifeCycleState API:<-iObjectIdentifiersWithStateToApply->" + updateStateMap + "--iParams->" + iParams);
            Map<String, String> updatedMap = psuObjectAuthoringAdapter.changeObjectsMaturity(iScontext.getPSUContext(), updateStateMap, iParams);
            ENOIEFLogger.logDebug(":Execution completed of setProcessManageLifeCycleState API:<-updateStateMapResult->" + updatedMap);
        }
    }

    /**
     * Works like the in-work promotion but targets released, with an empty params map, so it never
     * runs as super user; an empty list makes no call.
     */
    public void setPromoteToRelease(IEFXContext iScontext, List<String> inputList) throws Exception
    {
        Map<String, String> updateStateMap = new HashMap<String, String>();
        Map<String, Object> iParams = new HashMap();
        for (String phid : inputList)
        {
            updateStateMap.put(phid, ENOXDeclarations.sMaturityReleased);
        }
        if ((updateStateMap != null) && (!updateStateMap.isEmpty()))
        {
            ENOIEFLogger.logDebug(":Input to setProcessManageLifeCycleState API:<-iObjectIdentifiersWithStateToApply->" + updateStateMap + "--iParams->" + iParams);
            Map<String, String> updatedMap = psuObjectAuthoringAdapter.changeObjectsMaturity(iScontext.getPSUContext(), updateStateMap, iParams);
            ENOIEFLogger.logDebug(":Execution completed of setProcessManageLifeCycleState API:<-updateStateMapResult->" + updatedMap);
        }
    }

    /**
     * Looks up the upper-cased import source in the standard page info. Released is the default
     * when the map is null, the source is absent, or its state is null or empty. For example,
     * source step with a page entry STEP whose state is empty still returns released.
     */
    private String getStateFromStandardPageMgt(IEFXContext iScontext, ENOIEFCheckinCriteriaObjectItf iLoggedInContext1)
    {
        String state = ENOXDeclarations.sMaturityReleased;
        Map importPagesMap = StandardPageMgt.getPageInfoContent(iScontext.getDBContext());
        ENOIEFLogger.logDebug(":Execution completed of StandardPageMgt.getPageInfoContent API:-->" + importPagesMap);
        if ((importPagesMap != null) && (importPagesMap.containsKey(iLoggedInContext1.getImportSource().toUpperCase())))
        {
            Map pageMap = (Map) importPagesMap.get(iLoggedInContext1.getImportSource().toUpperCase());
            state = (String) pageMap.get(StandardPageMgt.state);
            if ((state == null) || (state.isEmpty()))
            {
                state = ENOXDeclarations.sMaturityReleased;
            }
        }
        return state;
    }
}
