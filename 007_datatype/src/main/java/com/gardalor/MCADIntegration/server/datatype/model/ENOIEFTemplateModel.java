/*
 * Data model whose update, validate and updateSpecifiedObjects bodies are all empty. Using it
 * leaves the product structure and the given objects unchanged. Although each method declares
 * Exception, none of these bodies throws.
 */
package com.gardalor.MCADIntegration.server.datatype.model;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFProductStructureItf;

import java.util.List;

public class ENOIEFTemplateModel implements ENOIEFDataModelItf
{

	@Override
	public void update(ENOIEFProductStructureItf productStructure) throws Exception
	{

	}

	@Override
	public void validate(ENOIEFProductStructureItf productStructure, ENOIEFGlobalConfigObjectItf globalConfigObject) throws Exception
	{

	}

	@Override
	public void updateSpecifiedObjects(ENOIEFProductStructureItf productStructure, List<ENOIEFObjectItf> objectsToBeUpdated) throws Exception 
	{
		
	}

}
