/*
 * Records CAD-to-database attribute mappings as an ordered list of four-part entries and regroups
 * them by database type. Plain attributes come back as attribute names per type, and extension
 * attributes come back as the objects themselves, optionally restricted to one CAD type. The
 * instanceof tests split the two kinds, since ENOIEFMxExtensionAttribute does not extend
 * ENOIEFMxAttribute.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.values;

import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFValueItf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ENOIEFMappingAttribValue {
	
	/**
	 * Entries keep insertion order, and duplicates are not merged.
	 */
	List<ENOIEFMapping> mappingList = new ArrayList<ENOIEFMapping>();
	
	public void add(String cadType,  String cadAttribute,  String dbType,  ENOIEFValueItf dbAttribute){
		ENOIEFMapping enoieMapping = new ENOIEFMapping( cadType,   cadAttribute,  dbType,  dbAttribute);
		// add does not call validate on the database attribute.
		mappingList.add(enoieMapping);
	}
	
	public List<String> getMappedCadTypes(){
		List <String> mappedTypes = new ArrayList<String>();
		// Gives one CAD type per entry, so a type mapped several times repeats.
		for (ENOIEFMapping enoieMapping : mappingList) {
			mappedTypes.add(enoieMapping.getCadType());
		}
		return mappedTypes;
	}	
	
	public Map<String,Set<String>> getMappedDBData(){
		// LinkedHashMap keeps database types in first-seen order; each type's names go into a
		// HashSet, so repeats collapse.
		Map<String,Set<String>> mappedData = new LinkedHashMap<String,Set<String>>();
		for (ENOIEFMapping enoieMapping : mappingList) {
			
			String mappedMxType = enoieMapping.getDBType();
			ENOIEFValueItf mappedMxAttribDefObj = enoieMapping.getDBAttribute();
			// Example: (Part,w,T1,weight), (Part,m,T1,mass) and (Asm,w,T1,weight) give T1 ->
			// {weight, mass}.
			if(mappedMxAttribDefObj instanceof ENOIEFMxAttribute){
				String mappedMxAttrib = mappedMxAttribDefObj.getValue();
				if(mappedData.containsKey(mappedMxType))
					mappedData.get(mappedMxType).add(mappedMxAttrib);
				else
					mappedData.computeIfAbsent(mappedMxType, k -> new HashSet<String>()).add(mappedMxAttrib);
			}
		}
		return mappedData;
	}
	
	public Map<String,Set<ENOIEFMxExtensionAttribute>> getMappedExtensionDBData(){
		Map<String,Set<ENOIEFMxExtensionAttribute>> mappedData = new LinkedHashMap<String,Set<ENOIEFMxExtensionAttribute>>();
		for (ENOIEFMapping enoieMapping : mappingList) {
			
			String mappedMxType = enoieMapping.getDBType();
			ENOIEFValueItf mappedMxAttribDefObj = enoieMapping.getDBAttribute();
			// The set holds objects; ENOIEFMxExtensionAttribute overrides neither equals nor
			// hashCode, so two objects with the same text both stay.
			if(mappedMxAttribDefObj instanceof ENOIEFMxExtensionAttribute){
				if(mappedData.containsKey(mappedMxType))
					mappedData.get(mappedMxType).add((ENOIEFMxExtensionAttribute) mappedMxAttribDefObj);
				else
					mappedData.computeIfAbsent(mappedMxType, k -> new HashSet<ENOIEFMxExtensionAttribute>()).add((ENOIEFMxExtensionAttribute) mappedMxAttribDefObj);
			}
		}
		return mappedData;
	}
	
	
	public Map<String,Set<ENOIEFMxExtensionAttribute>> getMappedDBExtensionDataForCadType(String cadType){
		Map<String,Set<ENOIEFMxExtensionAttribute>> mappedData = new LinkedHashMap<String,Set<ENOIEFMxExtensionAttribute>>();
		for (ENOIEFMapping enoieMapping : mappingList) {
			// Exact, case-sensitive match on the stored CAD type.
			if(enoieMapping.getCadType().equals(cadType)){
				String mappedMxType = enoieMapping.getDBType();
				ENOIEFValueItf mappedMxAttribDefObj = enoieMapping.getDBAttribute();
				if(mappedMxAttribDefObj instanceof ENOIEFMxExtensionAttribute){
					if(mappedData.containsKey(mappedMxType))
						mappedData.get(mappedMxType).add((ENOIEFMxExtensionAttribute) mappedMxAttribDefObj);
					else
						mappedData.computeIfAbsent(mappedMxType, k -> new HashSet<ENOIEFMxExtensionAttribute>()).add((ENOIEFMxExtensionAttribute) mappedMxAttribDefObj);
				}
			}
			
		}
		return mappedData;
	}
	
	public String toString(){
		String returnValue = "";
		for(ENOIEFMapping enoieMapping:mappingList){
			returnValue += "cadType : "+enoieMapping.getCadType()+"\t";
			returnValue += "cadAttribute : "+enoieMapping.getCadAttribute()+"\t";
			returnValue += "dBType : "+enoieMapping.getDBType()+"\t";
			// A null database attribute makes getValue throw NullPointerException here.
			returnValue += "dBAttribute : "+enoieMapping.getDBAttribute().getValue()+"\n";
		}
		return returnValue;
	}
	
	class ENOIEFMapping{
		private String cadType="";
		private String cadAttribute="";
		private String dBType="";
		ENOIEFValueItf dBAttribute;
		
		public ENOIEFMapping(String cadType,  String cadAttribute,  String dBType,  ENOIEFValueItf dBAttribute){
			this.cadType= cadType;
			this.cadAttribute= cadAttribute;
			this.dBType= dBType;
			this.dBAttribute= dBAttribute;
		}
		
		/**
		 * Leaves all three strings empty and the database attribute null.
		 */
		public ENOIEFMapping(){}
		public String getCadType(){
			return cadType;
		}
		
		public String getCadAttribute(){
			return cadAttribute;
		}
		
		public String getDBType(){
			return dBType;
		}
		
		public ENOIEFValueItf getDBAttribute(){
			return dBAttribute;
		}
		
	}
}
