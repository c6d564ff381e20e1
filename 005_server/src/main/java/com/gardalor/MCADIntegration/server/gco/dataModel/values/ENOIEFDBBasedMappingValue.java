/*
 * Groups mapped values under database type names, each entry optionally tagged with a value type.
 * Values come in singly or as a list. Readers get the stored type names and the union of all
 * values.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFValueConstants.ValueType;

public class ENOIEFDBBasedMappingValue {
	
	/**
	 * Keyed by database type; HashMap order, so getMappedDBTypes and toString have no fixed order.
	 */
	Map<String,ENOIEFMapping> mappingList = new HashMap<String ,ENOIEFMapping>();
	
	public void add(String mappedValueType, String mappedValue){
		ENOIEFMapping enoieMapping = null;
		List <String> mappedValueList = null;
		 
		if(mappingList.containsKey(mappedValueType)){
			mappingList.get(mappedValueType).getValue().add(mappedValue);
		} else {
			mappedValueList = new ArrayList<String>();
			mappedValueList.add(mappedValue);
		}
		enoieMapping = new ENOIEFMapping(mappedValueType, mappedValue);
		mappingList.put(mappedValueType,enoieMapping);
		
	}

	/**
	 * The type name must match a ValueType constant, or the new entry throws
	 * IllegalArgumentException. A type added again keeps its entry, with the value appended.
	 */
	public void add(String typeName, String attrName, String valueType){
		ENOIEFMapping enoieMapping = null;
		List <String> mappedAttrList = null;
		 
		if(mappingList.containsKey(typeName)){
			mappingList.get(typeName).getValue().add(attrName);
		} else {
			mappedAttrList = new ArrayList<String>();
			mappedAttrList.add(attrName);
		}
		// The mapping is built before putIfAbsent, so ValueType.valueOf parses valueType, and can
		// throw IllegalArgumentException, even when the type already has an entry; the throw then
		// comes after the value was appended.
		enoieMapping = new ENOIEFMapping(typeName, attrName, valueType);
		mappingList.putIfAbsent(typeName,enoieMapping);
		
	}
	public void add(String mappedValueType, List<String> mappedValues){
		ENOIEFMapping enoieMapping = null;
		enoieMapping = new ENOIEFMapping(mappedValueType, mappedValues);
		// Replaces any earlier entry for the type; the list is copied into the mapping.
		mappingList.put(mappedValueType,enoieMapping);
		
	}
	public List<String> getMappedDBTypes(){
		List <String> mappedTypeList = new ArrayList<String>();
		for (ENOIEFMapping mappedValues : mappingList.values()) {
			mappedTypeList.add(mappedValues.getDBType());
		}
		return mappedTypeList;
	}
	
	public List<String> getMappedValues(){
		Set <String> mappedValuesSet = new HashSet<String>();
		for (ENOIEFMapping mappedValues : mappingList.values()) {
			// The set keeps each value once across all types, and its order is not fixed.
			mappedValuesSet.addAll(mappedValues.getValue());
		}
		return new ArrayList<String>(mappedValuesSet);
	}
	
	public String toString(){
		String returnValue = "";
		for(ENOIEFMapping enoieMapping:mappingList.values()){
			returnValue += enoieMapping.getDBType()+" : "+enoieMapping.getValue()+"\n";
		}
		return returnValue;
	}
	
	class ENOIEFMapping{
		String dbType="";
		ValueType valueType = null;
		List<String> value=new ArrayList<String>();
		
		public ENOIEFMapping(String cadType,  String mappedValue,  String valueTypeName){
			this.dbType= cadType;
			// valueOf needs the exact constant name, e.g. "HIDDEN"; "hidden" or null throws.
			this.valueType = ValueType.valueOf(valueTypeName);
			this.value.add(mappedValue);
		}
		public ENOIEFMapping(String cadType,  String mappedValue){
			this.dbType= cadType;
			// This form leaves valueType null.
			this.value.add(mappedValue);
		}
		public ENOIEFMapping(String cadType, List<String> value){
			this.dbType= cadType;
			this.value.addAll(value);
		}
		public String getDBType(){
			return dbType;
		}
		public List<String> getValue(){
			return value;
		}
	}
}
