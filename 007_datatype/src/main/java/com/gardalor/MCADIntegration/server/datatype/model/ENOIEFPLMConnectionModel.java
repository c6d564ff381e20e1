/*
 * Links objects classified as PLM-connection-like to the objects that aggregate them. Each such
 * object's aggregated-by string is split on commas into CAD ids, and those ids are matched against
 * the other objects' CAD ids. Each link is recorded on both sides. The connection object gets the
 * aggregator added right away. The aggregator collects its connections in a map and receives them
 * in one call at the end. update runs this over every object of the product structure.
 * updateSpecifiedObjects runs it over a caller-chosen subset.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ENOIEFPLMConnectionModel implements ENOIEFDataModelItf
{
	@Override
	public void update(ENOIEFProductStructureItf productStructure) throws Exception
	{
		List<ENOIEFObjectItf> allObjects = productStructure.getAllObjects();
		updateSpecifiedObjects(productStructure, allObjects);
	}

	@Override
	public void updateSpecifiedObjects(ENOIEFProductStructureItf productStructure, List<ENOIEFObjectItf> objectsToBeUpdated)
	{
		Map<ENOIEFObjectItf, List<ENOIEFObjectItf>> plmConnectionsMap = new HashMap<>();

		for (ENOIEFObjectItf objectItf : objectsToBeUpdated)
		{
			// Objects whose classification lacks this marker are skipped and never linked.
			if (objectItf.getClassification().contains("TYPE_PLMCONNECTION_LIKE"))
			{
				// Aggregators are searched only within objectsToBeUpdated, so an aggregator
				// outside that list is not linked. For example, "A1,B2" yields ids "A1" and "B2".
				// Parts are not trimmed, so " B2" matches only a CAD id with that leading space.
				List<ENOIEFObjectItf> aggregattors = findObjectUsingCadid(objectsToBeUpdated, Arrays.asList(objectItf.getAggregatedBy().split(",")));
				if (aggregattors != null && !aggregattors.isEmpty())
				{
					for (ENOIEFObjectItf enoiefObjectItf : aggregattors)
					{
						if (plmConnectionsMap.containsKey(enoiefObjectItf))
						{
							plmConnectionsMap.get(enoiefObjectItf).add(objectItf);
						}
						else
						{
							List<ENOIEFObjectItf> plmNodes = new ArrayList<>();
							plmNodes.add(objectItf);
							plmConnectionsMap.put(enoiefObjectItf, plmNodes);
						}
						objectItf.addAggregatorForPLMConnection(enoiefObjectItf);
					}
				}
			}
		}
		// Setting nodes only after the loop gives each aggregator its complete list in a single
		// call. Objects that aggregate no connection are never touched.
		for (ENOIEFObjectItf enoiefObjectItf : plmConnectionsMap.keySet())
		{
			enoiefObjectItf.setPLMConnectionNodes(plmConnectionsMap.get(enoiefObjectItf));
		}

	}
	
	/**
	 * Returns every object whose CAD id equals any listed id, ignoring case. The result is empty,
	 * not null, when nothing matches. An object appears once per matching id, so "a,A" lists it
	 * twice.
	 */
	private List<ENOIEFObjectItf> findObjectUsingCadid(List<ENOIEFObjectItf> plmObjects, List<String> cadIds)
	{
		List<ENOIEFObjectItf> obejctsWithCadIdMatch = new ArrayList<>();
		for (ENOIEFObjectItf enoiefObject : plmObjects)
		{
			String cadid = enoiefObject.getCadId();
			for (String cadidAggregatedBy : cadIds)
			{
				if (cadid.equalsIgnoreCase(cadidAggregatedBy))
				{
					obejctsWithCadIdMatch.add(enoiefObject);
				}
			}
		}
		return obejctsWithCadIdMatch;
	}

	@Override
	public void validate(ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf globalConfigObject) throws Exception
	{

	}
}
