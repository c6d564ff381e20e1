/*
 * Keeps an ordered list of value groups, each tagged with a value type, and flattens them on
 * request.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.values;

import java.util.ArrayList;
import java.util.List;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFValueConstants.ValueType;

public class ENOIEFList {
	
	/**
	 * A list, not a map, so groups keep insertion order and repeats are kept.
	 */
	List<MappingList> mappingList = new ArrayList<MappingList>();
	
	public void add(List<String> mappedAttribute, String valueType){
		MappingList enoieMappingList = null;
		enoieMappingList = new MappingList(mappedAttribute, valueType);
		mappingList.add(enoieMappingList);
	}
	
	public void add(String mappedAttribute, String valueType){
		MappingList enoieMappingList = null;
		enoieMappingList = new MappingList(mappedAttribute, valueType);
		mappingList.add(enoieMappingList);
	}
	
	public List<String> getMappedValues(){
		List <String> mappedValues = new ArrayList<String>();
		for (MappingList enoieMappingList : mappingList) {
			// Concatenates groups in order without removing duplicates, e.g. [a,b] then [b] gives
			// a, b, b.
			mappedValues.addAll(enoieMappingList.getMappedValues());
		}
		return mappedValues;
	}
	

	public String toString(){
		String returnValue = "";
		for(MappingList enoieMappingList:mappingList){
			returnValue += enoieMappingList.getMappedValues()+"\n";
			
		}
		return returnValue;
	}
	
	class MappingList{
		ValueType valueType = null;
		List<String> values=new ArrayList<String>();
		
		public MappingList(List<String> value, String valueType){
			// An unknown or null type name throws, and the group is never added.
			this.valueType = ValueType.valueOf(valueType);
			// Stores the caller's list itself, so later changes to it show up in getMappedValues.
			this.values= value;
		}
		public MappingList(String value, String valueType){
			this.values.add(value);
			this.valueType = ValueType.valueOf(valueType);
		}
		public List<String> getMappedValues(){
			return values;
		}
	}
}
