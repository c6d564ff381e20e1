/*
 * Holds attribute-to-value pairs keyed by attribute name, so each attribute has at most one value;
 * callers add pairs, then list the attributes and look up each value.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ENOIEFAttributeBasedMappingValue {
	
	/**
	 * A HashMap, so getMappedAttributes and toString list entries in no fixed order.
	 */
	Map<String,ENOIEFMapping> mappingList = new HashMap<String ,ENOIEFMapping>();
	
	public void add(String mappedAttribute, String mappedValue){
		ENOIEFMapping enoieMapping = null;
		enoieMapping = new ENOIEFMapping(mappedAttribute, mappedValue);
		// Adding an attribute again replaces its earlier value.
		mappingList.put(mappedAttribute,enoieMapping);
		
	}
	public List<String> getMappedAttributes(){
		List <String> mappedAttributeList = new ArrayList<String>();
		for (ENOIEFMapping mappedValues : mappingList.values()) {
			mappedAttributeList.add(mappedValues.getAttributeName());
		}
		return mappedAttributeList;
	}
	public String getMappedValue(String mappedAttribute){
		// An attribute never added makes get return null, so this throws NullPointerException.
		return mappingList.get(mappedAttribute).getValue();
	}
	
	public String toString(){
		String returnValue = "";
		for(ENOIEFMapping enoieMapping:mappingList.values()){
			returnValue += enoieMapping.getAttributeName()+" : "+enoieMapping.getValue()+"\n";
		}
		return returnValue;
	}
	
	class ENOIEFMapping{
		String attributeName="";
		String value="";
		
		public ENOIEFMapping(String attributeName, String value){
			this.attributeName= attributeName;
			this.value= value;
		}
		public String getAttributeName(){
			return attributeName;
		}
		public String getValue(){
			return value;
		}
	}
}
