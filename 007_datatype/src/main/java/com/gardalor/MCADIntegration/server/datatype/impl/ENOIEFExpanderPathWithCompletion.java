/*
 * Expands a product structure by splitting its nodes on their completion flag and sending only the
 * completion nodes to a further expander. expand first marks the request objects selected.
 * getCompletionInfoOfNodes then sorts every node of the stored structure into two lists, and the
 * non-completion nodes get download flag false. When any completion node exists,
 * ENOIEFExpanderFactory supplies an expander for them, and its result is merged back into the same
 * structure, which is returned.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckoutCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.profiler.Profiler;
import org.slf4j.profiler.ProfilerRegistry;

public class ENOIEFExpanderPathWithCompletion extends ENOIEFExpanderAbs
{

	ENOIEFProductStructureItf productStructure = null;

	/**
	 * Map keys shared only by getCompletionInfoOfNodes and expand; both methods must use the same
	 * strings or the lookups in expand return null.
	 */
	private String PATHWITHCOMPLETION_COMPLETION_NODES_TO_EXPAND = "ENOIEFExpanderPathWithCompletion::completionNodesToExpand";
	private String PATHWITHCOMPLETION_COMPLETION_FALSE_NODES = "ENOIEFExpanderPathWithCompletion::completionFalseNodes";

	public ENOIEFExpanderPathWithCompletion(MCADIntegrationSessionData integSessionData, ENOIEFCheckoutCriteriaObjectItf criteriaObject, ENOIEFProductStructureItf productStructure) throws Exception
	{
		super(integSessionData, criteriaObject);
		this.productStructure = productStructure;
	}

	@Override
	public ENOIEFProductStructureItf expand(IEFXContext context) throws MCADServerException
	{
		// Profiling is optional: with no registry bound to the thread, or no profiler under the
		// expand key, every startNested call is skipped.
		ProfilerRegistry pReg = ProfilerRegistry.getThreadContextInstance();
		Profiler downloadCheckProfiler = null;
		if (pReg != null)
		{
			downloadCheckProfiler = pReg.get(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);
		}
		if (downloadCheckProfiler != null)
			downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDERPATHWITHCOMPLETION_STARTED);
		try
		{
			// Sets requestobjects selected flag true
			setSelctedFlag(productStructure.getRequestObjects(), "true");

			Map completionInfoOfNodes = getCompletionInfoOfNodes();

			List nodesWithoutCompletionElements = (List) completionInfoOfNodes.get(PATHWITHCOMPLETION_COMPLETION_FALSE_NODES);
			// This method sets a download flag only on nodes whose isCompletion is false;
			// completion nodes get none here.
			setDownloadFlag(nodesWithoutCompletionElements, "false");

			List nodesWithCompletionElements = (List) completionInfoOfNodes.get(PATHWITHCOMPLETION_COMPLETION_NODES_TO_EXPAND);

			// Both lists are always put in the map, possibly empty, so this check cannot meet
			// null. With no completion nodes, the structure is returned with only the flags set
			// above.
			if (!nodesWithCompletionElements.isEmpty())
			{

				ENOIEFProductStructureItf customExpandableStructure = null;

				if (downloadCheckProfiler != null)
					downloadCheckProfiler.startNested(ENOIEFConstants.PROFILING_ENOIEFEXPANDERITF_EXPAND);

				// The factory gets the completion nodes, the current structure and the operation
				// name expand; the cast requires it to return an ENOIEFExpanderAbs.
				ENOIEFExpanderAbs customExpander = (ENOIEFExpanderAbs) ENOIEFExpanderFactory.getCreateClassInstance(integSessionData, criteriaObject, nodesWithCompletionElements, productStructure,
						"expand");

				customExpandableStructure = customExpander.expand(context);

				// Merge the return productStructure object
				productStructure.merge(customExpandableStructure);
			}
		} catch (ENOIEFServerException de)
		{
			throw de;
		} catch (MCADServerException de)
		{
			throw de;
		} catch (Exception ex)
		{
			// for all other exceptions create a managed exception with
			// relavent error message.
			MCADServerException.createManagedException("mcadIntegration.Server.ErrorMessage.ExpandStructureFailed", null, ex);
		}
		return productStructure;
	}

	/**
	 * Walks getAllObjects once and puts each node into exactly one list by isCompletion, so the
	 * two lists together hold every node. Example: nodes A (completion), B and C (completion) give
	 * [A, C] under the expand key and [B] under the false key.
	 */
	private Map<String, List<ENOIEFObjectItf>> getCompletionInfoOfNodes()
	{

		Map<String, List<ENOIEFObjectItf>> completionInfoOfNodes = new HashMap<String, List<ENOIEFObjectItf>>();

		List<ENOIEFObjectItf> nodesWithCompletionElements = new ArrayList();
		List<ENOIEFObjectItf> nodesWithoutCompletionElements = new ArrayList();

		List<ENOIEFObjectItf> list = (List) productStructure.getAllObjects();

		for (ENOIEFObjectItf node : list)
		{
			if (node.isCompletion())
			{
				nodesWithCompletionElements.add(node);
			} else
			{
				nodesWithoutCompletionElements.add(node);
			}
		}
		completionInfoOfNodes.put(PATHWITHCOMPLETION_COMPLETION_NODES_TO_EXPAND, nodesWithCompletionElements);
		completionInfoOfNodes.put(PATHWITHCOMPLETION_COMPLETION_FALSE_NODES, nodesWithoutCompletionElements);

		return completionInfoOfNodes;
	}	
	
}
