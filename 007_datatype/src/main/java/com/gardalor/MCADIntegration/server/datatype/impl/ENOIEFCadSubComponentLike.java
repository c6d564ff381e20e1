/*
 * Handles the relationships stored under one key, REL_CADMODEL_LIKE, for a CAD sub-component
 * object. Each method pulls that key's list out of a parent-to-relationships map and hands the
 * result to the inherited connectionServices. One method runs bulk connection, one updates the
 * structure, and one links to BPS documents. One sorts 3DEXPERIENCE instances into add, replace,
 * modify, move and delete groups, then reorders the modified and moved ones. Most methods wrap
 * unexpected exceptions into a CreateUpdateRelsFailed server exception, while server exceptions
 * already raised are rethrown as they are.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFRelItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFCadSubComponentLike extends ENOIEFAssemblyLike {
    /**
     * Every method looks up only this key in each parent's relationship map, so relationships
     * under other keys are ignored here.
     */
    private static final String relClassName = "REL_CADMODEL_LIKE";

    /**
     * The parameter shadows the static constant, and the check compares the caller's name against
     * REL_CADMODEL_LIKE; a null name throws a NullPointerException.
     */
    public ENOIEFCadSubComponentLike(IEFXContext context, ENOIEFGlobalConfigObjectItf globalConfigObjectItf,String relClassName) throws Exception{
        super(context,globalConfigObjectItf);
        if(!relClassName.equals(ENOIEFCadSubComponentLike.relClassName)){
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.RelationshipNotSupported", ENOIEFCadSubComponentLike.relClassName, null);
        }
    }

    /**
     * Created new connections
     * @param connections
     * @throws MCADServerException
     */
    @Override
    public void createRelationshipsBulk(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> connections,ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx)
            throws MCADServerException {
        try {

            ProfilerRegistry profRegistry = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler  = null;
            if(profRegistry !=null) profiler = profRegistry.get(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATERELATIONSHIPSBULK);

            // A null context or an empty or null map makes the call a no-op.
            if (context != null && connections != null && !connections.isEmpty()) {
                String source = "";
                List<ENOIEFRelItf> listOfRel = new ArrayList<ENOIEFRelItf>();
                // source is overwritten for each parent, so the value passed to connectBulk is
                // that of the last parent in the map's iteration order.
                for (ENOIEFObjectItf parent : connections.keySet()) {
                    source = parent.getSource();
                    Map<String,List<ENOIEFRelItf>> childrenRel = connections.get(parent);
                    // Each parent must map to a non-null inner map; otherwise the
                    // NullPointerException is caught below and wrapped.
                    List<ENOIEFRelItf> listOfRelChild = childrenRel.get(relClassName);
                    if(listOfRelChild != null  && !listOfRelChild.isEmpty()) 
                        listOfRel.addAll(listOfRelChild);
                }
                if(!listOfRel.isEmpty()) {
                    if(profiler !=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTBULK);
                    connectionServices.connectBulk(context, listOfRel, source, criteriaObjectCheckinEx);
                }
                    
            }
        } catch (ENOIEFServerException e) {
            throw e;
        }catch (MCADServerException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, including a NullPointerException from a missing inner map, is
            // rethrown as CreateUpdateRelsFailed with the original as cause.
            ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", "mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
        }
    }

    /**
     * Add, replace, modify, move or delete 3DEXPERIENCE instances depending on the action of each relationship
     * @param connections
     * @throws MCADServerException
     */
    @Override
    public void createUpdate3DEXPRelationships(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> connections,ENOIEFProductStructureItf productStructure,ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx)
            throws MCADServerException {
        try {
            ProfilerRegistry profRegistry = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler  = null;
            if(profRegistry !=null) profiler = profRegistry.get(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATEUPDATE3DEXPERIENCELINKS);
            if (context != null && connections != null && !connections.isEmpty()) {
                // As in createRelationshipsBulk, only the last parent's source reaches
                // add3DEXPInstances.
                String source = "";
                List<ENOIEFRelItf> listOfRel = new ArrayList<ENOIEFRelItf>();
                for (ENOIEFObjectItf parent : connections.keySet()) {
                    source = parent.getSource();
                    Map<String,List<ENOIEFRelItf>> childrenRel = connections.get(parent);
                    List<ENOIEFRelItf> listOfRelChild = childrenRel.get(relClassName);
                    if(listOfRelChild != null  && !listOfRelChild.isEmpty())
                        listOfRel.addAll(listOfRelChild);
                }
                if (listOfRel != null && !listOfRel.isEmpty()) {
                    if(profiler !=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS);
                    List<ENOIEFRelItf> listToCreate = new ArrayList<ENOIEFRelItf>();
                    List<ENOIEFRelItf> listToReplaceCreate = new ArrayList<ENOIEFRelItf>();
                    List<ENOIEFRelItf> listToModify = new ArrayList<ENOIEFRelItf>();
                    List<ENOIEFRelItf> listToDelete = new ArrayList<ENOIEFRelItf>();
                    List<ENOIEFRelItf> listToMove = new ArrayList<ENOIEFRelItf>();
                    for(ENOIEFRelItf rel : listOfRel) {
                        ENOIEFObjectItf childObj = rel.getToConnectObject();
                        // Rules out unselected children that are new, unless the command updates
                        // relationships. Status "new" with selected "FALSE" and no relationship
                        // update skips the rel, whereas status "NEW" with selected "true" goes on.
                        if(null!=childObj) {
                            //Skip unselected new children unless relationships are to be updated
                            String status = childObj.getStatus();
                            String selected = childObj.isSelected();
                            if("NEW".equalsIgnoreCase(status) && "false".equalsIgnoreCase(selected) && !criteriaObjectCheckinEx.getCommandObject().isUpdateRelationship()) {
                                continue;
                            }
                        }

                        String action = rel.getAction();
                        // Only rels flagged as selected are sorted, and an action matching none of
                        // the five keywords, compared ignoring case, is silently dropped.
                        if(rel.getbSelected()){
                            // A rel with no action is only logged and goes into no list.
                            if(null==action || ("").equalsIgnoreCase(action)){
                                ENOIEFLogger.logDebug("[ENOIEFConnectionServices:connect3DEXPLinks] : 3DEXPERIENCE Object is found without action on rel with rid as " +rel.getrId());
                            }
                            if( null!=action && action.equalsIgnoreCase("add")){
                                listToCreate.add(rel);
                            }
                            if( null!=action && action.equalsIgnoreCase("replace")){
                                listToReplaceCreate.add(rel);
                            }
                            if( null!=action && action.equalsIgnoreCase("modify")){
                                listToModify.add(rel);
                            }
                            if( null!=action && action.equalsIgnoreCase("delete")){
                                listToDelete.add(rel);
                            }
                            if( null!=action && action.equalsIgnoreCase("move")){
                                listToMove.add(rel);
                            }
                        }
                    }
                    // Calls run in a fixed order: add, replace, modify, move, delete, then
                    // reorder.
                    if (!listToCreate.isEmpty())
                        connectionServices.add3DEXPInstances(context, listToCreate, source);
                    
                    if (!listToReplaceCreate.isEmpty())
                        connectionServices.replace3DEXPInstances(context, listToReplaceCreate);
                    
                    // Replaced rels are added to the modify group after replace3DEXPInstances, so
                    // a "replace" rel is both replaced and modified.
                    listToModify.addAll(listToReplaceCreate);
                    if (!listToModify.isEmpty())
                        connectionServices.modifyOrMove3DEXPInstances(context, listToModify, "modify");
                    
                    if (!listToMove.isEmpty())
                        connectionServices.modifyOrMove3DEXPInstances(context, listToMove, "move");
                    
                    if (!listToDelete.isEmpty())
                        connectionServices.delete3DEXPInstances(context, listToDelete, productStructure);
                    
                    // Reordering covers modified, replaced and moved rels, and runs after the
                    // deletions; added and deleted rels are not reordered.
                    List<ENOIEFRelItf> listOfRelecoPoints = new ArrayList<ENOIEFRelItf>();
                    listOfRelecoPoints.addAll(listToModify);
                    listOfRelecoPoints.addAll(listToMove);                    
                    if (!listOfRelecoPoints.isEmpty())
                        connectionServices.reorderInstances(context, listOfRelecoPoints);
                }
            }
        } catch (MCADServerException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure becomes a managed CreateUpdateRelsFailed exception carrying the
            // original as cause.
            MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed",null, e);
        }

    }

    @Override
    public void updateStructureBulk(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> connections, ENOIEFProductStructureItf productStructure,
            ENOIEFProductStructureItf decProductStructure, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx) throws MCADServerException {
        try {
            ProfilerRegistry profRegistry = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler  = null;
            if(profRegistry !=null) profiler = profRegistry.get(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_UPDATESTRUCTUREBULK);
            if (context != null && connections != null && !connections.isEmpty()) {
                // Builds a copy in which each parent keeps only its REL_CADMODEL_LIKE list, so
                // relationships under other keys are not passed on.
                Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> connectionsUpated = new HashMap<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>>();
                for (ENOIEFObjectItf parent : connections.keySet()) {
                    Map<String, List<ENOIEFRelItf>> childrenRel = connections.get(parent);
                    List<ENOIEFRelItf> listOfRel = null;
                    // Unlike the other methods, a null inner map is tolerated: such a parent gets
                    // an empty list and is still passed on.
                    if(childrenRel != null && childrenRel.get(relClassName) != null){
                        listOfRel = childrenRel.get(relClassName);
                    }else{
                        listOfRel = new ArrayList<ENOIEFRelItf>();
                    }

                    Map<String, List<ENOIEFRelItf>> hmRels = new HashMap<String, List<ENOIEFRelItf>>();
                    hmRels.put(relClassName, listOfRel);
                    connectionsUpated.put(parent, hmRels);
                }
                if(profiler !=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_UPDATESTRUCTURE_2);
                // Called whenever the map is non-empty, even if every parent's list is empty.
                connectionServices.updateStructureBulk(context, connectionsUpated, productStructure, decProductStructure, criteriaObjectCheckinEx);
            }
        } catch (ENOIEFServerException e) {
            throw e;
        }catch (MCADServerException e) {
            throw e;
        } catch (Exception e) {
            ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", "mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
        }
    }

    /**
     * Created new links to other than XCAD source nodes
     * @param connections
     * @throws MCADServerException
     */
    @Override
    public void createUpdateLinksForOtherXCADNode(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> connections, 
            ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx) throws MCADServerException{
    	// Links to nodes from a non-XCAD source are handled by the same add, replace, modify, move
    	// and delete sorting as 3DEXPERIENCE relationships.
    	createUpdate3DEXPRelationships(context, connections, productStructure, criteriaObjectCheckinEx);
    }

    /**
     * Adding Document links under BPS Document
     * @param context
     * @param connections
     * @param productStructure
     * @param criteriaObjectCheckinEx
     * @throws Exception
     */
    @Override
    public void createOrUpdateLinksToBPSDocument(IEFXContext context, Map<ENOIEFObjectItf, Map<String, List<ENOIEFRelItf>>> connections, 
            ENOIEFProductStructureItf productStructure, ENOIEFCheckinCriteriaObjectItf criteriaObjectCheckinEx) throws Exception {
        ENOIEFLogger.logDebug("In createOrUpdateLinksToBPSDocument(): Adding Document links under BPS Document ");

        try {
            ProfilerRegistry profRegistry = ProfilerRegistry.getThreadContextInstance();
            Profiler profiler  = null;
            if(profRegistry !=null) profiler = profRegistry.get(ENOIEFConstants.PROFILING_ENOIEFRELATIONSHIPITF_CREATERELATIONSHIPSBULK);

            // Collects rels the same way as createRelationshipsBulk, with the last parent's
            // source, but connects them under a BPS document instead.
            if (context != null && connections != null && !connections.isEmpty()) {
                String source = "";
                List<ENOIEFRelItf> listOfRel = new ArrayList<ENOIEFRelItf>();
                for (ENOIEFObjectItf parent : connections.keySet()) {
                    source = parent.getSource();
                    Map<String,List<ENOIEFRelItf>> childrenRel = connections.get(parent);
                    List<ENOIEFRelItf> listOfRelChild = childrenRel.get(relClassName);
                    if(listOfRelChild != null  && !listOfRelChild.isEmpty()) 
                        listOfRel.addAll(listOfRelChild);
                }
                if(!listOfRel.isEmpty()) {
                    if(profiler !=null) profiler.startNested(ENOIEFConstants.PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTBULK);
                    // Reached only when at least one parent has a non-empty REL_CADMODEL_LIKE
                    // list.
                    connectionServices.connectToBPSDocument(context, listOfRel, source, criteriaObjectCheckinEx);
                }

            }
        } catch (ENOIEFServerException e) {
            throw e;
        }catch (MCADServerException e) {
            throw e;
        } catch (Exception e) {
            ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", "mcadIntegration.Server.ErrorMessage.CreateUpdateRelsFailed", null, e);
        }
    }
}
