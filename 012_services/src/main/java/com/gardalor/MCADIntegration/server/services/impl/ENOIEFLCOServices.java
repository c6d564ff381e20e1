/*
 * Builds an "lsettings" XML node from the attribute map a local config object returns for a named
 * configuration and global config. Each map entry becomes one "attribute" child holding a "name"
 * node with the attribute name and a "value" node with its value, added in the map's iteration
 * order.
 */
package com.gardalor.MCADIntegration.server.services.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.ENOIEFLocalConfigObjectItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFLCOServicesItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Map;
import java.util.function.BiConsumer;

public class ENOIEFLCOServices implements ENOIEFLCOServicesItf {


	@Override
	public IEFXmlNodeImpl getXmlNode(String Configname, ENOIEFLocalConfigObjectItf objlocalConfig,  ENOIEFGlobalConfigObjectItf objGCO) throws Exception {
		Map<String,String> hmpLCOAttribute = objlocalConfig.getLCOAttributeMap(Configname, objGCO) ;
		IEFXmlNodeImpl nodeLSettings = new IEFXmlNodeImpl(1);
		nodeLSettings.setName("lsettings");
		
		// Every entry is built with an empty request type, which matches neither HIDDEN nor
		// ENFORCED, so no type attribute is set on these value nodes.
		BiConsumer<String,String> biconsumerpredicate = (attributename,attributevalue) -> {			
			
			IEFXmlNodeImpl childnodesreturned = createChildNode(attributename,attributevalue, "") ;
			nodeLSettings.addNode(childnodesreturned);
		};
		hmpLCOAttribute.forEach(biconsumerpredicate);
		return nodeLSettings;
	}
	
	
	/**
	 * Returns an attribute node with exactly two children, name then value, each wrapping one
	 * content node that holds the given text.
	 */
	protected IEFXmlNodeImpl createChildNode(String sAtrributeName, String sAttributeValue, String sAttributeRequestType) {
		IEFXmlNodeImpl nodeattInLSEttings = new IEFXmlNodeImpl(1);
		nodeattInLSEttings.setName("attribute");
		
		IEFXmlNodeImpl nodeCHildinLSettings = new IEFXmlNodeImpl(1);
		nodeCHildinLSettings.setName("name") ;
		
		IEFXmlNodeImpl nodeChildSettingsofName = new IEFXmlNodeImpl(4) ;
		nodeChildSettingsofName.setContent(sAtrributeName);
		nodeCHildinLSettings.addNode(  nodeChildSettingsofName );
		
		IEFXmlNodeImpl nodeCHildUnderAttInLSettings = new IEFXmlNodeImpl(1);
		nodeCHildUnderAttInLSettings.setName("value") ;
		
		IEFXmlNodeImpl nodeChildSettings = new IEFXmlNodeImpl(8) ;
		nodeChildSettings.setContent(sAttributeValue);
		
		nodeCHildUnderAttInLSettings.addNode(nodeChildSettings);

			
		nodeattInLSEttings.addNode(nodeCHildinLSettings);
		nodeattInLSEttings.addNode(nodeCHildUnderAttInLSettings);
		
		// The match ignores case and the stored type is lowercased, so "Enforced" gives
		// type="enforced" on the value node; a null request type throws NullPointerException here.
		if (sAttributeRequestType.equalsIgnoreCase("HIDDEN")
				|| sAttributeRequestType.equalsIgnoreCase("ENFORCED")) {
			nodeCHildUnderAttInLSettings.setAttributeValue("type", sAttributeRequestType.toLowerCase());
		}
		
		return nodeattInLSEttings;

	
	
}

	
}
