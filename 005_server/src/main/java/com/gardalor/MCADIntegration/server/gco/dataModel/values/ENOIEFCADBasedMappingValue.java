/*
 * Groups mapped values under CAD type names, each entry holding a list of values and a
 * relationship direction. The add overloads either append to a type's list or replace its entry.
 * The getters read the types, the union of values, the types holding a given value, or one type's
 * values.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFCADBasedMappingValue {
	
	/**
	 * Keyed by CAD type, with one entry per type; HashMap order means the list results have no
	 * fixed order.
	 */
	Map<String,ENOIEFMapping> mappingList = new HashMap<String ,ENOIEFMapping>();
	
	public void add(String mappedValueType, String mappedValue){
		ENOIEFMapping enoieMapping = null;
		// An existing type gets the value appended; a new one starts a one-value list with an
		// empty direction.
		if(mappingList.containsKey(mappedValueType)){
			mappingList.get(mappedValueType).getValue().add(mappedValue);
		} else {
			enoieMapping = new ENOIEFMapping(mappedValueType, mappedValue, "");
			mappingList.put(mappedValueType,enoieMapping);
		}
	}
	
	public void add(String mappedValueType, String mappedValue, String relDirection){
		ENOIEFMapping enoieMapping = null;
		enoieMapping = new ENOIEFMapping(mappedValueType, mappedValue, relDirection);
		// Replaces any earlier entry for the type, dropping its values.
		mappingList.put(mappedValueType,enoieMapping);
		
	}
	public void add(String mappedValueType, List<String> mappedValues){
		ENOIEFMapping enoieMapping = null;
			enoieMapping = new ENOIEFMapping(mappedValueType, mappedValues);
			mappingList.put(mappedValueType,enoieMapping);
	}
	
	public List<String> getMappedCadTypes(){
		List <String> mappedTypeList = new ArrayList<String>();
		for (ENOIEFMapping mappedValues : mappingList.values()) {
			mappedTypeList.add(mappedValues.getCadType());
		}
		return mappedTypeList;
	}
	
	public List<String> getMappedValues(){
		// A set drops values shared by several types, e.g. A:[x,y] and B:[y] give x and y once.
		Set <String> mappedValuesSet = new HashSet<String>();
		for (ENOIEFMapping mappedValues : mappingList.values()) {
			mappedValuesSet.addAll(mappedValues.getValue());
		}
		return new ArrayList<String>(mappedValuesSet);
	}
	
	public List<String> getCadTypesOfValue(String value){
		List <String> valueTypeList = new ArrayList<String>();
		for (ENOIEFMapping mappedValues:mappingList.values()) {
			String typeName = mappedValues.getCadType();
			// Reverse lookup: with A:[x,y] and B:[y], value y yields A and B.
			if(mappedValues.getValue().contains(value)){
				valueTypeList.add(typeName);
			}
		}
		return valueTypeList;
	}
	
	public List<String> getValueForCadType(String typeName){
		List <String> valueList = new ArrayList<String>();
		// An unknown type makes get return null, so this throws NullPointerException.
		List<String> mappedValues = mappingList.get(typeName).getValue();
		if(mappedValues!=null)
			valueList.addAll(mappedValues);
		return valueList;
	}
	
	public String toString(){
		String returnValue = "";
		for(ENOIEFMapping enoieMapping:mappingList.values()){
			returnValue += enoieMapping.getCadType()+" : "+enoieMapping.getValue()+"\n";
		}
		return returnValue;
	}
	
	class ENOIEFMapping{
		String cadType="";
		List<String> value=new ArrayList<String>();
		String direction="";
		
		public ENOIEFMapping(String cadType, String value, String relDirection){
			this.cadType= cadType;
			this.value.add(value);
			this.direction= relDirection;
		}
		public ENOIEFMapping(String cadType, List<String> value){
			this.cadType= cadType;
			this.value.addAll(value);
		}
		public String getCadType(){
			return cadType;
		}
		public List<String> getValue(){
			return value;
		}
	}
}
