/*
 * Holds the integration's global configuration in memory. Setters take delimited text, usually
 * with records split on newline, columns on "|" and values on ",", and fill maps of CAD-to-Matrix
 * type, relationship, format, attribute, class and template mappings; getters answer lookups
 * against those maps. Several setters hand parsing to a shared ENOIEFGlobalConfigObjectUtill
 * instance, and the ToString methods send the maps back through it so getGCOAttributeMap can
 * rebuild attribute values. Attribute names resolve through the symbolic-to-actual name table, so
 * setAttrActualNameTable must run before getGCOAttributeMap, getUnParsedList or any
 * default-settings reader. Preference strings kept in one table carry an optional "(type)" prefix
 * that separate getters split off.
 */
package com.gardalor.MCADIntegration.impl;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class ENOIEFGlobalConfigObject implements ENOIEFGlobalConfigObjectItf {

	private Map<String, List<String>>			_CADToMxRelExtensionMapping = null;
	private Map<String, List<String>>  			_MCADMxBusTypeMapper = null;
	/**
	 * Key is the CAD relationship entry; value is a two-element list, index 0 the CAD-side name
	 * and index 1 the Matrix-side name, as setRelationshipMap builds it and getRelationshipName
	 * reads it.
	 */
	private Map<String, List<String>>  			_MCADTypeRelMap = null;
	/**
	 * Reverse of _MCADTypeRelMap (the Matrix-side name at index 1 mapped to every key that carries
	 * it), filled lazily by getRelCadtypeFromMxRelType and never cleared.
	 */
	private Map<String, List<String>>  			enoviaRelTypeToCadRelTypeMap = null;
	private Map<String, List<String>>  			_MxTypePolicyMap = null;
	/**
	 * Keys are composite "type|format" strings, and each value list holds exactly one CAD format;
	 * see setTypeFormatMap.
	 */
	private Map<String, List<String>>  			_MCADTypeFormatMap = null;
	private Map<String, List<String>>  			_CADMxAttributesMap = null;
	private Map<String, List<String>>  			_MxCADAttributesMap = null;
	private Map<String, List<String>>  			_CADMxRelAttributesMap = null;
	/**
	 * Each value is a list of lists rather than a flat list, built by the helper's
	 * relationship-specific parser and read back by getAttributeFromRelMap.
	 */
	private Map<String, List<List<String>>>  	_MxCADRelAttributesMap = null;
	/**
	 * Key is a relationship name; value is its ordered list of class names, the first being the
	 * one getRelationshipClass reports.
	 */
	private Map<String, List<String>>			_MxRelationshipClassMap = null;
	private Map<String, List<String>>			m_MxCadTypeToDerivedOutputMapping = null;
	/**
	 * Keyed by class name, with the list of types in that class as value, which is how
	 * getTypeListForClass and getClassForType read it.
	 */
	private Map<String, List<String>>			_MxTypeClassMap = null;
	private List<String>						_AdminTables = null;
	private List<String>						_WebForms = null;
	/**
	 * Entity name to a string of characters; setEntityTypeUnsupportedCharMapping prefixes some
	 * derived entries with their base entry.
	 */
	private Map<String, String>					_EntityTypeUnsupportedCharMappingMap = null;
	private Map<String, List<String>>			_MxCadToLRDMap = null;
	private Map<String, List<String>>			_TypeTemplateMap = null;
	/**
	 * getAttrActualName answers "" for any symbolic name missing from this table.
	 */
	private Hashtable<String, String>			_mxAttrSymbolicNameActualNameTable = new Hashtable();
	/**
	 * Preference values keyed by name with the "IEF-Pref-" prefix removed; a value may begin with
	 * "(type)".
	 */
	private Hashtable<String, String>			_preferenceNameValMap = null;
	protected Hashtable<String, String>			customAttributesTable = null;
	private Map<String, List<String>>			_CADMxExtensionAttributesMap = null ;
	private Map<String, List<String>>		    _IEFAutoNameSeries = null;
	/**
	 * The boxed flags are unboxed when read; the constructor gives each one a value and
	 * Boolean.valueOf never returns null, so they stay non-null through the setters shown.
	 */
	private Boolean								_bCheckUUIDConflict;
	private Boolean								_bEnableHashcodeComputation;
	private Boolean								_bCheckObsoleteAcrossRevisions = null;
	/**
	 * Newline-joined accumulation of raw relationship-attribute mapping text; getCADMxRelAttrib
	 * parses it afresh on each call.
	 */
	protected  String          					cadMxRelAttribMapping = "";
	private Boolean								_bCheckClassifyAttrForXSStampComputation = false;
	private Boolean								_bEnableMajorRevCreation;
	private Boolean								_bDisableConfigurations;
	private String								_sCSEName = null;
	private Map<String, List<String>>			_MxTypeChangeMap = null;
	private Hashtable<String, String>	        _ExcludedTypeMap = null;
	private ENOIEFGlobalConfigObjectUtill       globalCongigObjectUtil = new ENOIEFGlobalConfigObjectUtill();
	private String								_sNonSupportedCharacters = null;
	private String								_sNamingStrategy = null;
	private Hashtable <String,String>					_mxSymbolicNameActualName = null;
	private String ENOIEFAdminTables = null;
	
	/**
	 * Creates every map and list empty so setters and getters can use them without null checks;
	 * _ExcludedTypeMap and _sNamingStrategy stay null until their setters run. Hashcode
	 * computation and UUID conflict checks start true; the other flags start false.
	 */
	public ENOIEFGlobalConfigObject() {
		_CADToMxRelExtensionMapping = new HashMap<String, List<String>>() ;
		_MCADMxBusTypeMapper = new HashMap<String, List<String>>();
		_MCADTypeRelMap = new HashMap<String, List<String>>();
		enoviaRelTypeToCadRelTypeMap  = new HashMap<String, List<String>>();
		_MxTypePolicyMap = new HashMap<String, List<String>>();
		_MCADTypeFormatMap = new HashMap<String, List<String>>();
		_CADMxAttributesMap = new HashMap<String, List<String>>();
		_MxCADAttributesMap = new HashMap<String, List<String>>();
		_CADMxRelAttributesMap = new HashMap<String, List<String>>();
		_MxCADRelAttributesMap = new HashMap<String, List<List<String>>>();
		_MxRelationshipClassMap = new HashMap<String, List<String>>();
		_MxTypeClassMap = new HashMap<String, List<String>>();
		m_MxCadTypeToDerivedOutputMapping = new HashMap<String, List<String>>();
		_mxSymbolicNameActualName = new Hashtable();
		_AdminTables = new ArrayList<String>(4);
		_WebForms = new ArrayList<String>(4);
		_EntityTypeUnsupportedCharMappingMap = new HashMap<String,String>();
		_MxCadToLRDMap = new HashMap<String, List<String>>();
		_TypeTemplateMap = new HashMap<String, List<String>>();
		_preferenceNameValMap  = new Hashtable();
		customAttributesTable = new Hashtable<String, String>() ;
		_MxTypeChangeMap = new HashMap<String, List<String>>();
		_CADMxExtensionAttributesMap = new HashMap<String, List<String>>();
		_IEFAutoNameSeries  = new HashMap<String, List<String>>(); 
		_sNonSupportedCharacters  = "";
		_bEnableHashcodeComputation = new Boolean(true);
		_bCheckUUIDConflict = new Boolean(true);
		// Boolean(String) is true only for "true" ignoring case, so the empty string gives false
		// here.
		_bCheckObsoleteAcrossRevisions = new Boolean("");
		_bCheckClassifyAttrForXSStampComputation = new Boolean(false);
		_bEnableMajorRevCreation = new Boolean(false);
		_bDisableConfigurations = new Boolean(false);
		_sCSEName = "";
		ENOIEFAdminTables = "";
	}
	
	/**
	 * Builds an insertion-ordered map from actual attribute name to each setting's serialized
	 * value. Keys come from getAttrActualName, which returns "" for unknown names, so if the name
	 * table lacks several entries they collide on the key "" and only the last value survives.
	 * Values are mostly Strings, but "Custom_Attributes" is a literal key holding
	 * customAttributesTable and the two preference keys hold a Hashtable, so callers must check
	 * value types.
	 */
	public Map<String, Object> getGCOAttributeMap() {
		
		Map<String,Object> gcoAttributeMap = new LinkedHashMap<String,Object>();
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-BusTypeMapping"), MCADMxBusTypeMapperToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-RelMapping"), MCADTypeRelMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-TypePolicyMapping"), MxTypePolicyMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-TypeFormatMapping"), MCADTypeFormatMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-CADToMxAttribMapping"), CADMxAttributesMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-MxToCADAttribMapping"), MxCADAttributesMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-CADToMxRelAttribMapping"), CADMxRelAttributesMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-MxToCADRelAttribMapping"), MxCADRelAttributesMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-NonSupportedCharacters"), _sNonSupportedCharacters);
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-RelationShipClassMapping"), relationshipClassMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-TypeClassMapping"), TypeClassMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-TypeDerivedOutputMapping"), MxCADTypeDependentDocMapToString());
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-EnableHashcodeComputation"), EnableHashcodeComputationToString());
		gcoAttributeMap.put(getAttrActualName("attribute_IEF-AdminTables"), AdminTablesToString());
		gcoAttributeMap.put(getAttrActualName("attribute_IEF-Webforms"), WebformToString());
		gcoAttributeMap.put(getAttrActualName("attribute_IEF-CheckUUIDConflict"), String.valueOf(getCheckUUIDConflict()));
		gcoAttributeMap.put(getAttrActualName("attribute_IEF-CheckObsoleteAcrossRevisions"), checkObsoleteAcrossRevisionsToString());
		gcoAttributeMap.put(getAttrActualName("attribute_IEF-UnsupportedCharacterMapping"), globalCongigObjectUtil.MapToStringForSingleValue(getEntityTypeUnsupportedCharacterMapping()));
		gcoAttributeMap.put(getAttrActualName("attribute_MCADInteg-CADToLRDMapping"), MxCADToLRDToString());
		gcoAttributeMap.put(getAttrActualName("attribute_IEF-TypeTemplateMapping"), TypeTemplateMapToString());
		// Both preference keys receive the same preference table object, not a copy, so later
		// setPreferenceValue calls show through a map returned earlier.
		gcoAttributeMap.put(getAttrActualName("attribute_IEF-Pref-MCADInteg-SelectedDerivedOutputs"), _preferenceNameValMap);
		gcoAttributeMap.put(getAttrActualName("attribute_IEF-Pref-IEF-SelectedBackgroundDerivedOutputs"), _preferenceNameValMap);
		gcoAttributeMap.put("Custom_Attributes", customAttributesTable);
		return gcoAttributeMap;
	}
	
	/**
	 * Names the four attributes that getGCOAttributeMap writes as plain scalar strings (the raw
	 * non-supported character string and three "true"/"false" flags) rather than as mapping text
	 * produced by a helper serializer.
	 */
	public List<String> getUnParsedList() {
		
		List<String> unParsedList = new ArrayList<String>();
		unParsedList.add(getAttrActualName("attribute_MCADInteg-NonSupportedCharacters"));
		unParsedList.add(getAttrActualName("attribute_MCADInteg-EnableHashcodeComputation"));
		unParsedList.add(getAttrActualName("attribute_IEF-CheckUUIDConflict"));
		unParsedList.add(getAttrActualName("attribute_IEF-CheckObsoleteAcrossRevisions"));
		return unParsedList;
	}
	
	/**
	 * Appends with a newline separator once the field holds text; the first non-empty call stores
	 * the argument as is. Example: "A|x" then "B|y" leaves "A|x\nB|y".
	 */
	public void setCADMxRelAttribString(String cadMxRelAttribMap) {
		if (!(cadMxRelAttribMapping.isEmpty())) {
			cadMxRelAttribMapping = cadMxRelAttribMapping + "\n" + cadMxRelAttribMap;
		} else {
			cadMxRelAttribMapping = cadMxRelAttribMap;
		}
	}
	
	public String getCADMxRelAttribString() {
		return cadMxRelAttribMapping;
	}
	
	public Map<String, List<Object>> getCADMxRelAttrib() {
		
		// Parses on every call with no caching, so text appended later by setCADMxRelAttribString
		// shows up on the next call.
		return globalCongigObjectUtil.createAttribMapFromString(this.getCADMxRelAttribString());
		
	}
	
	/**
	 * Parses straight into _CADMxRelAttributesMap with newline, "|" and "," delimiters,
	 * independent of the accumulated string above. Like every boolean setter here, it returns true
	 * whenever it returns at all.
	 */
	public boolean setCADMxRelAttribMap(String mapping) 
	{
		boolean bStatus = true;
		globalCongigObjectUtil.createAttribMapFromString(mapping, _CADMxRelAttributesMap,"\n", "|", ",");
		return bStatus;
	}

	public boolean setCADtoMxRelExtensionMap(String mapping) {
		boolean bStatus = true;
		globalCongigObjectUtil.getMapFromString(mapping,"\n", "|", _CADToMxRelExtensionMapping);
		return bStatus;
	}

	public Map<String, List<String>> getCadToRelExtensionMap() {
		return _CADToMxRelExtensionMapping;
	}
	
	public void setEnableHashcodeComputation(String enableHashcodeComputation) {
		// Boolean.valueOf maps null or anything but "true" (ignoring case) to false, so a missing
		// attribute value turns hashcode computation off.
		_bEnableHashcodeComputation = Boolean.valueOf(enableHashcodeComputation);
	}
	
	private boolean isEnableHashcodeComputation() {
		return _bEnableHashcodeComputation;
	}
	
	public boolean getCheckObsoleteAcrossRevisions() 
	{
		// Unboxes the flag, which starts false and holds whatever setCheckObsoleteAcrossRevisions
		// last parsed.
		return _bCheckObsoleteAcrossRevisions;
	}
	
	public void setCheckObsoleteAcrossRevisions(String checkObsoleteAcrossRevisions) 
	{
		_bCheckObsoleteAcrossRevisions = Boolean.valueOf(checkObsoleteAcrossRevisions);
	}
	
    public void setCustomAttribute(String name, String value) {
		// These entries reach getGCOAttributeMap under "Custom_Attributes"; Hashtable rejects a
		// null name or value with NullPointerException.
		customAttributesTable.put(name, value);
	}

	///*************************************************
	//  To String Map Values
	////*************************************************
	/**
		 * Returns the CAD type to Matrix type mapping as a string.
		 */
		public String MCADMxBusTypeMapperToString() {
			String string = globalCongigObjectUtil.MapToString(this._MCADMxBusTypeMapper);
			return string;    
		}
		
		private String MxTypePolicyMapToString() {
			
			String string = globalCongigObjectUtil.MapToString(this._MxTypePolicyMap);
			
			return string;    
		}

		/**
		 * Returns the relationship mapping as a string.
		 */
		public String MCADTypeRelMapToString() {
			String string = globalCongigObjectUtil.MapToString(this._MCADTypeRelMap);
			return string;
		}
		/**
		 * Returns the type format mapping as a string.
		 */
	    private String MCADTypeFormatMapToString() {
			String string = globalCongigObjectUtil.typeFormatMapToString(this._MCADTypeFormatMap);
			return string;
		}
	    /**
		 * Returns the CAD to Matrix attribute mapping as a string.
		 */
		public String CADMxAttributesMapToString() 
		{
			String string = globalCongigObjectUtil.attributeMapToString(this._CADMxAttributesMap);
			
			return string;    
			
		}
		
		/**
		 * Returns the Matrix to CAD attribute mapping as a string.
		 */
		public String MxCADAttributesMapToString() {
			String string = globalCongigObjectUtil.attributeMapToString(this._MxCADAttributesMap);
			
			
			return string;    
		}
	    /**
		 * Returns the CAD to Matrix relationship attribute mapping as a string.
		 */
		public String CADMxRelAttributesMapToString() {
			
			String string = globalCongigObjectUtil.attributeMapToString(this._CADMxRelAttributesMap);
			
			
			return string;  
		}
		
		/**
		 * Returns the Matrix to CAD relationship attribute mapping as a string.
		 */
		public String MxCADRelAttributesMapToString() {
			
			String string = globalCongigObjectUtil.HashtableToStringForRelAttMapping(this._MxCADRelAttributesMap);
			
			return string;
			
		}
		
		/**
		 * Returns the relationship class mapping as a string.
		 */
		public String relationshipClassMapToString() {
			String string = globalCongigObjectUtil.MapToString(this._MxRelationshipClassMap);
			return string;
		}
		
		/**
		 * Returns the type class mapping as a string.
		 */
		public String TypeClassMapToString() {
			String string = globalCongigObjectUtil.MapToString(this._MxTypeClassMap);
			return string;
		}
		
		public String MxCADTypeDependentDocMapToString() {
			String string = globalCongigObjectUtil.MapToString(this.m_MxCadTypeToDerivedOutputMapping);
			return string;
		}
		
		private String EnableHashcodeComputationToString() 
		{
			if (isEnableHashcodeComputation())
				return "true";
			else 
				return "false";	
		}

		private String AdminTablesToString() {
			return globalCongigObjectUtil.listToSting(_AdminTables);
		}
		
		private String WebformToString() {
			return globalCongigObjectUtil.listToSting(_WebForms);
		}
		
		private boolean getCheckUUIDConflict() {
			return _bCheckUUIDConflict.booleanValue();	
		}
		
		public void setCheckUUIDConflict(String checkUUIDConflict) {
			_bCheckUUIDConflict = Boolean.valueOf(checkUUIDConflict);
		}
		private String checkObsoleteAcrossRevisionsToString() 
		{
			if(getCheckObsoleteAcrossRevisions())
			{
				return "true";
			}else 
			{
				return "false";
			}
		}
		private Map<String, String> getEntityTypeUnsupportedCharacterMapping() {
			// Returns a new HashMap copy, so changes to the result do not reach the stored
			// mapping.
			Map<String, String> entityTypeUnsupportedCharacterMappingMap = new HashMap<String, String>(_EntityTypeUnsupportedCharMappingMap);
			return entityTypeUnsupportedCharacterMappingMap;
		}
		
		public String MxCADToLRDToString() {
			String string = globalCongigObjectUtil.MapToString(this._MxCadToLRDMap);
			return string;
		}
		
		public String TypeTemplateMapToString() {
			String string = globalCongigObjectUtil.MapToString(this._TypeTemplateMap);
			return string;
		}
	 /* ********************************************************
		 *             Getters and Setters
		 *         
		 * *******************************************************/
		public String getAttrActualName(String symbolicName) 
		{
			// Unknown symbolic names give "" rather than null, and callers such as
			// getGCOAttributeMap and the preference readers then use "" as a key.
			String actualName = "";
			
			if(_mxAttrSymbolicNameActualNameTable.containsKey(symbolicName))
			{
				actualName = (String)_mxAttrSymbolicNameActualNameTable.get(symbolicName);
			}
			
			return actualName;
		}
		
		public void setAttrActualNameTable(Hashtable<String, String> hashMap) {
			// Keeps the caller's table object rather than copying it, so later changes the caller
			// makes are seen here.
			_mxAttrSymbolicNameActualNameTable = hashMap;
		}

		public boolean setBusTypeMap(String busTypeMapping) {
			boolean bStatus = true;
			// Fills the existing map, so entries from an earlier call stay unless a later line
			// reuses their key.
			globalCongigObjectUtil.createMapFromString(busTypeMapping,"\n", "|", ",",
					_MCADMxBusTypeMapper);
			return bStatus;
		}

		/**
		 * Returns the CAD type to Matrix type mapping.
		 */
		public Map<String, List<String>> getMCADMxBusTypeMapper() {
			// Like the other map getters, hands out the stored map itself, so callers that change
			// it change the configuration.
			return _MCADMxBusTypeMapper;
		}
		
		/**
		 * Returns the list of Matrix types mapped to the given CAD type.
		 */
		public List<String> getMatrixTypeForCADType(String cadType) {
			// Gives null, not an empty list, for an unmapped CAD type.
			return _MCADMxBusTypeMapper.get(cadType);
		}
		
		/**
		 * Each line must read "key | cadRel, mxRel"; the key and both names are trimmed and stored
		 * as a pair. Example: "K | a , b" stores K -> [a, b], so getRelationshipName("K") returns
		 * "b". Tokens after the second name are ignored. A line lacking the "|" column or the
		 * comma pair makes nextToken throw NoSuchElementException, and earlier lines of the same
		 * call stay stored.
		 */
		public boolean setRelationshipMap(String mapping) {
			boolean bStatus = true;
			String rDelim = "\n";
			String cDelim = "|";
			StringTokenizer rec = new StringTokenizer(mapping, rDelim);
			while (rec.hasMoreTokens()) {
				String line = rec.nextToken();
				StringTokenizer colTok = new StringTokenizer(line, cDelim);
				String key = colTok.nextToken();
				key = key.trim();
				String relValues = colTok.nextToken();
				relValues = relValues.trim();
				StringTokenizer relTok = new StringTokenizer(relValues, ",");
				String relCAD = relTok.nextToken();
				String relMX = relTok.nextToken();
				relCAD = relCAD.trim();
				relMX = relMX.trim();
				List relValuesList = new Vector<String>();
				relValuesList.add(relCAD);
				relValuesList.add(relMX);
				_MCADTypeRelMap.put(key, relValuesList);
			}
			return bStatus;
		}
		
		/**
		 * Returns the relationship mapping.
		 */
		public Map<String, List<String>> getRelationshipMap() {
			return _MCADTypeRelMap;
		}
		
		/**
		 * Returns the Matrix Relationship Name for a CAD Specific Relationship Type.
		 */
		public String getRelationshipName(String specificTyp) {
			// Returns index 1 of the stored pair, the name after the comma; an unknown key or an
			// empty map gives "".
			String relName = "";
			if (_MCADTypeRelMap.size() > 0) {
				List relMapping = _MCADTypeRelMap.get(specificTyp);
				if (relMapping != null)
					relName = (String) relMapping.get(1);
			}
			return relName;
		}
		
		// Returns the adapter relationship names mapped to the given Mx
		// relationship name; the reverse map is built on first use.
		public List<String> getRelCadtypeFromMxRelType(String enoviaAdapterRelName) {
			// The reverse map is filled only while it is empty, so it reflects _MCADTypeRelMap as
			// it stood at the first call that found entries; setRelationshipMap entries added
			// afterwards are not seen. Example: K1 -> [a, m] and K2 -> [b, m] give m -> [K1, K2],
			// in HashMap iteration order. While the forward map is empty, every call rescans and
			// returns null.
			if(enoviaRelTypeToCadRelTypeMap.isEmpty()) {
				Set<String> key = _MCADTypeRelMap.keySet();
				Iterator<String> iterate = key.iterator();
				while (iterate.hasNext()) {
					String relName = (String) iterate.next();
					List relMapping = _MCADTypeRelMap.get(relName);
					if (relMapping != null) {
						String cadAdapterRelType = (String) relMapping.get(1);
						List arrayList = null;
						if (enoviaRelTypeToCadRelTypeMap.containsKey(cadAdapterRelType)) {
							arrayList = enoviaRelTypeToCadRelTypeMap.get(cadAdapterRelType);
						} else {
							arrayList = new ArrayList();
							enoviaRelTypeToCadRelTypeMap.put(cadAdapterRelType, arrayList);
						}
						arrayList.add(relName);
					}
				}
			}
			// Gives null, not an empty list, for a name with no entry.
			return enoviaRelTypeToCadRelTypeMap.get(enoviaAdapterRelName);
		}
		
		public boolean setTypePolicyMap(String mapping) {
			boolean bStatus = true;
			
			globalCongigObjectUtil.createMapFromString(mapping,"\n", "|", ",",
					_MxTypePolicyMap);
			return bStatus;
		}
		
		/**
		 * Creates the type format mapping from the given string and returns
		 * true.
		 * 
		 * @param typeFormatsMapping
		 * @return true/false
		 */
		public boolean setTypeFormatMap(String typeFormatsMapping) {
			// Example: "Part | f3, fc" stores key "Part|f3" with list ["fc"]; tokens are trimmed
			// before the key is joined, so the key has no spaces. Comma values after the second
			// are ignored, and a repeated type and 3D format pair replaces the earlier CAD format.
			// A line missing either column or the comma pair throws NoSuchElementException.
			boolean bStatus = true;
			String rDelim = "\n";
			String cDelim = "|";
			String wDelim = ",";
			StringTokenizer rec = new StringTokenizer(typeFormatsMapping, rDelim);
			while (rec.hasMoreTokens()) {
				String line = rec.nextToken();
				StringTokenizer colTok = new StringTokenizer(line, cDelim);
				// For type| 3dxFormat, cadFormat
				// First token is type.
				String type = colTok.nextToken();
				type = type.trim();
				// 3dxFormat, cadFormat
				String str = colTok.nextToken();
				str = str.trim();
				StringTokenizer format3DCad = new StringTokenizer(str, wDelim);
				String format3DX = format3DCad.nextToken();
				format3DX = format3DX.trim();
				// Adding cad format value to the list
				String formatValue = format3DCad.nextToken();
				formatValue = formatValue.trim();
				List formatList = new Vector<String>();
				formatList.add(formatValue);
				_MCADTypeFormatMap.put(type + "|" + format3DX, formatList);
			}
			return bStatus;
		}
		
		
		/**
		 * Returns the type format mapping. Key is "type|format".
		 */
        public Map<String, List<String>> getMCADTypeFormatMap() {
			return _MCADTypeFormatMap;
		}
		
		/**
		 * The format argument comes first, but the key is built type first:
		 * getFormatsForType("f3", "Part") reads "Part|f3" and returns "fc". Unmapped pairs give
		 * "".
		 */
		public String getFormatsForType(String format, String type) {
			_MCADTypeFormatMap = getMCADTypeFormatMap();
			String formatString = "";
			List formatList = _MCADTypeFormatMap.get(type + "|" + format);
			if (formatList != null&& formatList.size() > 0) {
				formatString = (String) formatList.get(0);
				
			}
			return formatString;
		}
		
		public boolean setAttribMap(String attribMapping) {
			boolean bStatus = true;
			
			globalCongigObjectUtil.createAttribMapFromString(attribMapping, _CADMxAttributesMap,
					"\n", "|", ",");
			return bStatus;
		}
		
		/**
		 * Returns the CAD to Matrix attributes mapping.
		 */
		public Map<String, List<String>> getCADMxAttributesMap() {
			return _CADMxAttributesMap;
		}
		
		public List<String> getMxAttribute(String cadAttribValue, String selectedValue,
				String type) {
			// Uses the same helper lookup that getCADAttribute applies to the Matrix-to-CAD map,
			// so both directions follow one lookup rule.
			return globalCongigObjectUtil.getAttributeNameFromMapping(_CADMxAttributesMap, cadAttribValue,
					selectedValue, type);
		}
	
	    public boolean setMxCADAttribMap(String attribMapping) {
			boolean bStatus = true;
			globalCongigObjectUtil.createAttribMapFromString(attribMapping, _MxCADAttributesMap, "\n", "|", ",");
			return bStatus;
		}
		
		/**
		 * Returns the Matrix to CAD attributes mapping.
		 */
		public Map<String, List<String>> getMxCADAttributesMap() {
			return _MxCADAttributesMap;
		}
		
		public List<String> getCADAttribute(String mxAttribValue, String selectedValue,
				String type) 
		{
			return globalCongigObjectUtil.getAttributeNameFromMapping(_MxCADAttributesMap, mxAttribValue,
					selectedValue, type);
		}
	    /**
		 * Reads the relationship attribute mapping from the given string and
		 * stores it in a map.
		 * 
		 * @param relMapping
		 * @return boolean
		 */
		public boolean setMxCADRelAttribMap(String relMapping) {
			boolean bStatus = true;
			
			// Uses the helper's relationship-specific parser because these values are lists of
			// lists rather than flat lists.
			globalCongigObjectUtil.createMapFromStringForRelMapping(relMapping, "\n", "|",
					",", _MxCADRelAttributesMap);
			return bStatus;
		}
		
		public Map<String, List<List<String>>> getMxCADRelAttributesMap() {
			return _MxCADRelAttributesMap;
		}
		
		public String getCADRelAttribute(String relType, String mxAttribName,
				String cadAttribName) {
			String mxAttribValue = globalCongigObjectUtil.getAttributeFromRelMap(_MxCADRelAttributesMap, relType,
					mxAttribName, cadAttribName);
			return mxAttribValue;
		}
		
		/**
		 * Example: "R | c1, c2" stores R -> [c1, c2], with names trimmed and order kept. A line
		 * with a name but no class column is skipped, and a repeated relationship name replaces
		 * its earlier list. The class name ExternalReferenceLike is stored as
		 * ExternalRefereneLike, so class tests against it must pass the stored spelling.
		 */
		public boolean setRelationshipClassMap(String relationshipMap) {

			boolean bStatus = true;
			String rDelim = "\n";
			String cDelim = "|";
			String vDelim = ",";
			StringTokenizer rec = new StringTokenizer(relationshipMap, rDelim);
			while (rec.hasMoreTokens()) {
				String line = rec.nextToken();
				StringTokenizer colTok = new StringTokenizer(line, cDelim);
				if (colTok.hasMoreTokens()) {
					// Its a Relationship mapping
					String relName = colTok.nextToken().trim();
					if (colTok.hasMoreTokens()) {
						List<String> classList = new Vector<String>();
						String classNames = colTok.nextToken();
						classNames = classNames.trim();
						StringTokenizer vecElements = new StringTokenizer(classNames,
								vDelim);
						while (vecElements.hasMoreTokens()) {
							String className = vecElements.nextToken().trim();
							if ("ExternalReferenceLike".equals(className))
								className = "ExternalRefereneLike";
							classList.add(className);
						}
						_MxRelationshipClassMap.put(relName, classList);
					}
				}
			}
			return bStatus;
		}
		
		public Map<String, List<String>> getRelationshipClassMap() {
			return _MxRelationshipClassMap;
		}
		
		public String getRelationshipClass(String relName) {
			String relClass = "";
			// Trims only the argument, since stored keys were already trimmed, and reports just
			// the first class in the list.
			List classList = _MxRelationshipClassMap.get(relName.trim());
			if (classList != null) {
				// return first class name in the list.
				relClass = (String) classList.get(0);
			}
			return relClass;
		}
		
		
		/**
		 * Matches against every class in the list, ignoring case. getRelListOfClass checks only
		 * the first class and compares case-sensitively, so the two can disagree for a
		 * relationship whose class sits second or differs in case.
		 */
		public boolean isCADRelOfThisClass(String classToTest, String cadRelName) {
			boolean retBool = false;
			List classList = _MxRelationshipClassMap.get(cadRelName.trim());
			if (classList != null) {
				Iterator itr = classList.iterator();
				while (itr.hasNext()) {
					String cls = (String) itr.next();
					if (classToTest.equalsIgnoreCase(cls)) {
						retBool = true;
						break;
					}
				}
			}
			return retBool;
		}
	    public List<String> getRelListOfClass(String classToTest) {
			Set<String> mapKeySet = _MxRelationshipClassMap.keySet();
			Iterator iterate = mapKeySet.iterator();
			// Result order follows HashMap iteration over relationship names.
			List relList = new ArrayList();
			while (iterate.hasNext()) {
				String relName = (String) iterate.next();
				List classList = _MxRelationshipClassMap.get(relName);
				if (classList.get(0).equals(classToTest))
					relList.add(relName);
			}
			return relList;
		}
		
		public boolean setTypeClassMap(String relationshipMap) {
			boolean bStatus = true;
			// The getters treat keys of this map as class names and values as the types in each
			// class.
			globalCongigObjectUtil.createMapFromString(relationshipMap, "\n","|",",",_MxTypeClassMap);
			return bStatus;
		}
		
		public Map<String, List<String>> getTypeClassMap() {
			return _MxTypeClassMap;
		}
		
		public List<String> getTypeListForClass(String classToTest) {
			// When the class is present, returns the stored list itself, so callers that modify it
			// change the map; otherwise returns a new empty list.
			List<String> classList = new ArrayList<String>();
			if (_MxTypeClassMap.containsKey(classToTest)) {
				classList = _MxTypeClassMap.get(classToTest);
			}
			return classList;
		}
		
		public boolean isTypeOfClass(String cadType, String classToTest) {
			boolean retBool = false;
			List<String> classList = getTypeListForClass(classToTest);
			Iterator itr = classList.iterator();
			while (itr.hasNext()) {
				String typ = (String) itr.next();
				// Compares ignoring case, whereas getClassForType uses an exact List.contains.
				if (cadType.equalsIgnoreCase(typ)) {
					retBool = true;
					break;
				}
			}
			return retBool;
		}
		
		/**
		 * Example: "T | D1,D2" stores key "T" with the list StringToList makes from "D1,D2". A
		 * line without "|" uses the whole trimmed line as key with "" as its outputs. Because key
		 * persists across iterations, a line made only of "|" characters reuses the previous
		 * line's key (null on the first line) and replaces that key's list.
		 */
		public boolean setCadTypeDependentDocMap(String mapping) {
			boolean bStatus = true;
			String rDelim = "\n";
			String cDelim = "|";
			StringTokenizer rec = new StringTokenizer(mapping, rDelim);
			String line = null;
			List<String> derivedOutputList = null;
			String derivedOutputs = null;
			String key = null;
			while (rec.hasMoreTokens()) {
				// 3dx type | Derivedoutput Name01,Derivedoutput Name02.
				// key - 3dx type, Value is List of derivedoutput.
				line = rec.nextToken();
				StringTokenizer colTok = new StringTokenizer(line, cDelim);

				if (colTok.hasMoreTokens()) {
					// We have a mapping.
					key = colTok.nextToken().trim();
				}
				if (colTok.hasMoreTokens()) {
					derivedOutputs = colTok.nextToken().trim();
				} else {
					derivedOutputs = "";
				}
				derivedOutputList = globalCongigObjectUtil.StringToList(derivedOutputs);
				m_MxCadTypeToDerivedOutputMapping.put(key, derivedOutputList);
			}
			return bStatus;
		}
		
		public boolean setAdminTables(String AdminTables) {
			// Admin tables and webforms use "|" as their only separator, unlike the
			// newline-separated mappings.
			globalCongigObjectUtil.createListFromString(AdminTables, "|", _AdminTables);
			return true;
		}
		
		public boolean setWebforms(String webforms) {
			globalCongigObjectUtil.createListFromString(webforms, "|", _WebForms);
			return true;

		}
		
		/**
		 * Each line splits at its first "|": text before it is the key and everything after it,
		 * later "|" included, is the value. Neither part is trimmed, so spaces belong to both.
		 * Lines without "|" are dropped, and a repeated key keeps the later value.
		 */
		public void setEntityTypeUnsupportedCharMapping(String unsupportedCharsMapping) {
			StringTokenizer rec = new StringTokenizer(unsupportedCharsMapping, "\n");
			String line = null; // Temporary string for storing each record
			String key = null;
			String val = null;
			// Process each record and populate the
			// HashMap with those records
			while (rec.hasMoreTokens()) {
				line = rec.nextToken();
				if (line.indexOf("|") > -1) {
					key = line.substring(0, line.indexOf("|"));
					val = line.substring(line.indexOf("|") + 1);
					_EntityTypeUnsupportedCharMappingMap.put(key, val);
				}
			}
			
			// After loading, the busname characters are prefixed to the family, instance and
			// folder name entries, and the title characters to the family and instance title
			// entries. Example: busname "ab" and familybusname "c" give familybusname "abc". The
			// prefix is added only when both entries are non-empty, and it runs on every call, so
			// an entry kept from an earlier call gets the base prefixed again.
			updateEntityMapForAddtionalChar("busname","familybusname");
			updateEntityMapForAddtionalChar("busname","instancebusname");
			updateEntityMapForAddtionalChar("busname","foldername");
			updateEntityMapForAddtionalChar("title","familytitle");
			updateEntityMapForAddtionalChar("title","instancetitle");
		}
		
		private void updateEntityMapForAddtionalChar(String keyFrom , String keyTo )
		{
			String valDash = _EntityTypeUnsupportedCharMappingMap.get(keyFrom);
			if (!isNullOrEmpty(valDash))
			{
				String famDash = _EntityTypeUnsupportedCharMappingMap.get(keyTo);
				if (!isNullOrEmpty(famDash))
				{
					StringBuffer finalDash = new StringBuffer(valDash).append(famDash);
					_EntityTypeUnsupportedCharMappingMap.put(keyTo,finalDash.toString());
				}
			}
		}
		 
		private boolean isNullOrEmpty(String value)
		{
			boolean isNullOrEmpty = false;
			// Treats both null and "" as absent, so an empty base or target entry leaves the
			// target unchanged.
			if(null == value || value.equals(""))
			{
				isNullOrEmpty = true;
			}
			return isNullOrEmpty;
		}
		
		public boolean setCADToLRDMap(String cadToLRDMapping) {
			boolean bStatus = true;
			globalCongigObjectUtil.getMapFromString(cadToLRDMapping,"\n", "|", _MxCadToLRDMap);
			return bStatus;
		}

		public boolean setTypeTemplateMap(String TypeTemplateMapping) {
			boolean bStatus = true;
			globalCongigObjectUtil.createMapFromString(TypeTemplateMapping, "\n", "|",",", _TypeTemplateMap);
			return bStatus;
		}
		
		public Map<String, List<String>> getTypeTemplateMap() {
			return _TypeTemplateMap;
		}

		/**
		 * Returns the first CAD type whose template list contains the argument, matched exactly.
		 * HashMap iteration order is unspecified, so when several lists contain it, which type
		 * wins is not fixed. No match gives "".
		 */
		public String getCADTypeForTemplateType(String templateType) {
			String cadType = "";
			Set templateMapKeySet = _TypeTemplateMap.keySet();
			Iterator IT = templateMapKeySet.iterator();
			while (IT.hasNext()) {
				String type = (String) IT.next();
				if(_TypeTemplateMap.get(type).contains(templateType)) {
					cadType = type;
					break;
				}	                
			}
			return cadType;	
		}

		/**
		 * Strips an optional "IEF-Pref-" prefix, then returns the text between the first "(" and
		 * the first ")" of the stored value. Example: "(X)val" gives "X"; a value lacking either
		 * parenthesis, or a missing preference, gives "".
		 */
		public String getPreferenceType(String prefName) {
			String prefNamePrefix = "IEF-Pref-";
			if (prefName.startsWith(prefNamePrefix)) {
				prefName = prefName.substring(prefNamePrefix.length(),
						prefName.length());
			}
			String prefVal = (String) _preferenceNameValMap.get(prefName);
			String preturnVal = "";
			if (null != prefVal) {
				int indx1 = prefVal.indexOf("(");
				int indx2 = prefVal.indexOf(")");
				if (indx1 >= 0 && indx2 >= 0) {
					preturnVal = prefVal.substring(indx1 + 1, indx2);
				}
			}
			return preturnVal;
		}

		public void setPreferenceValue(String prefName, String prefValue) {
			String prefNamePrefix = "IEF-Pref-";
			// Unlike the getters, always drops the first nine characters (the length of
			// "IEF-Pref-") without checking them, so the name must carry the prefix. Example:
			// "IEF-Pref-Foo" is stored under "Foo". A shorter name throws
			// StringIndexOutOfBoundsException.
			String newKey = prefName.substring(prefNamePrefix.length(), prefName
					.length());
			_preferenceNameValMap.put(newKey, prefValue);
		}

	    public String getPreferenceValue(String prefName) {
			String prefNamePrefix = "IEF-Pref-";
			if (prefName.startsWith(prefNamePrefix)) {
				prefName = prefName.substring(prefNamePrefix.length(),
						prefName.length());
			}
			String prefVal = _preferenceNameValMap.get(prefName);
			String preturnVal = "";

			// Returns the text after the first ")" when the value holds both parentheses, and
			// otherwise the whole value: "(X)val" and "val" both give "val", and a missing
			// preference gives "".
			if (null != prefVal) {
				int indx1 = prefVal.indexOf("(");
				int indx2 = prefVal.indexOf(")");
				if (indx1 >= 0 && indx2 >= 0) {
					preturnVal = prefVal.substring(indx2 + 1, prefVal.length());
				} else {
					preturnVal = prefVal;
				}
			}
			return preturnVal;
		}
		
		public void setCheckClassifyAttrForXSStampComputation(String checkClassifyAttrForXSStampComputation) {
			_bCheckClassifyAttrForXSStampComputation = Boolean.valueOf(checkClassifyAttrForXSStampComputation);
		}
		
		
		public Boolean getCheckClassifyAttrForXSStampComputation() {
			return _bCheckClassifyAttrForXSStampComputation;
		}	
		
		
		public void setCSEName(String name) {
			_sCSEName = name;
		}
		
		public String getCSEName() {
			return _sCSEName;
		}
		
		public boolean setTypeChangeMap(String typeChangeMapping) {
			boolean bStatus = true;
			globalCongigObjectUtil.createMapFromString(typeChangeMapping, "\n","|",",",_MxTypeChangeMap);
			return bStatus;
		}

	    public boolean setCADtoMxExtensionMap(String extensionMapping) {
			boolean bStatus = true;
			globalCongigObjectUtil.getMapFromString(extensionMapping,"\n", "|", _CADMxExtensionAttributesMap);
			return bStatus;
		}
		public Map<String, List<String>> getCadToExtensionMap() {
			return _CADMxExtensionAttributesMap;
		}
		
		public String CADMxExtensionMapToString() 
		{
			String string = globalCongigObjectUtil.MapToString(this._CADMxExtensionAttributesMap);
			
			return string;
		}
		
	    public void setMCADIntegEnableMajorRevCreation(String enableMajorRevCreation) {
			_bEnableMajorRevCreation = Boolean.valueOf(enableMajorRevCreation);
		}
		
		public boolean isMajorRevCreationEnabled() {
			// Unboxes the flag, which stays false unless the setter received "true" in any case.
			return _bEnableMajorRevCreation;
		}

	    public void setDisableConfigurations(String disableConfigurations) {
			_bDisableConfigurations = Boolean.valueOf(disableConfigurations);
		}

	    public void setExcludedTypeMap(Hashtable<String, String> excludedTypeTable){
			// Keeps the caller's table object without copying it.
			_ExcludedTypeMap = excludedTypeTable;
		}
		

	    /**
		 * Forms the List of Mapped Matrix types including Derived Output
		 * 
		 * @return mappedTypesList
		 */
		public Vector<String> getAllMappedTypesIncludingDerivedOutputs() {
			// Flattens every value list of the bus type map into one Vector, keeping duplicates
			// when two CAD types share a Matrix type; order follows HashMap iteration.
			Vector<String> mappedTypesList = new Vector<String>();
			// Getting the Mapped types,
			Set keySet = _MCADMxBusTypeMapper.entrySet();
			Iterator iterate = keySet.iterator(); 
			while (iterate.hasNext()) {
				String cadType = (String) ((Map.Entry) iterate.next()).getKey();
				List mappedTypes = _MCADMxBusTypeMapper.get(cadType);
				// MappedTypes may have count greater than 1, if because of
				// Derived Outputs
				if (mappedTypes != null) {
					for (int i = 0; i < mappedTypes.size(); i++) {
						mappedTypesList.addElement((String) mappedTypes.get(i));
					}
				}
			}

			return mappedTypesList;
		}

		public void setSymbolicNameActualNameTable(Hashtable 	mxSymbolicNameActualName)
		{
			_mxSymbolicNameActualName = mxSymbolicNameActualName;
		}
		
		 public Hashtable<String,String> getMxTypesPrefTypesMapFromDefaultTypePolicySettingsAttr()
		    {
		    	
		    	// The key is the first "|" field of each record's text after ")", and the value is
		    	// the type in parentheses. Example: "(P)T|pol1,pol2" gives T -> P. Two records for
		    	// the same Matrix type leave whichever the Hashtable enumeration reaches last.
		    	Hashtable<String,String> mxTypesPrefTypesMapFromDefaultTypePolicySettingsAttr = new Hashtable<String,String>();
		    	
		    	// Return PrefValsPrefTypesMap from _DefaultTypePolicySettings
		    	Hashtable<String,String> prefValsPrefTypesMapFromDefaultTypePolicySettingsAttr = getPrefValsPrefTypesMapFromDefaultTypePolicySettingsAttr();
		    	// Create Types- Pref types map
		    	Enumeration<String> url = prefValsPrefTypesMapFromDefaultTypePolicySettingsAttr.keys();

		    	while (url.hasMoreElements()) {
		    		String pNameVal = url.nextElement();
		    		String ppURL = prefValsPrefTypesMapFromDefaultTypePolicySettingsAttr.get(pNameVal);
		    		StringTokenizer checkMxType = new StringTokenizer(pNameVal, "|");
		    		if (checkMxType.hasMoreElements()) {
		    			String mType = (String) checkMxType.nextElement();
		    			mxTypesPrefTypesMapFromDefaultTypePolicySettingsAttr.put(mType,ppURL);
		    		}
		    	}
		    	
		    	return mxTypesPrefTypesMapFromDefaultTypePolicySettingsAttr;
		    }

		 
	    public Vector<String> getMxTypesFromDefaultTypePolicySettingsAttr()
	    {
	    	
	    	Vector<String> mxTypesDefaultTypePolicySettingsAttr = new Vector<String>();
	    	
	    	// Get the text of  _DefaultTypePolicySettings
	    	String gDefaultTypePolicySetting = (String) _preferenceNameValMap.get(getAttrActualName("attribute_MCADInteg-DefaultTypePolicySettings"));

	    	StringTokenizer laststkn = new StringTokenizer(gDefaultTypePolicySetting, "\n");
	    	// read all the records
	    	while (laststkn.hasMoreElements()) {

	    		String cfgRecord = (String) laststkn.nextElement();

	    		// Example: "(P)T|pol1,pol2" adds T. Records without both parentheses are skipped,
	    		// and duplicate types are kept in record order.
	    		int idx1 = cfgRecord.indexOf("(");
	    		int idx2 = cfgRecord.indexOf(")");

	    		// records with a pref type in parentheses
	    		if (idx1 >= 0 && idx2 >= 0) {
	    			String pState = cfgRecord.substring(idx2 + 1, cfgRecord
	    					.length());
	    			// first token after the pref type is the Matrix type
	    			StringTokenizer mxTypesStokner = new StringTokenizer(pState, "|");

	    			if (mxTypesStokner.hasMoreElements()) {

	    				String mTypes = mxTypesStokner.nextToken();
	    				mxTypesDefaultTypePolicySettingsAttr.addElement(mTypes);
	    			}

	    		}

	    	}
	    	return mxTypesDefaultTypePolicySettingsAttr;
	    }
		/*
		 * getMxTypesDefPolsMapFromDefaultTypePolicySettingsAttr()
		 * 
		 * To return the mapping between Matrix Types and their policies. This is
		 * a Hashtable having key as the Matrix Type and the value is a
		 * Vector containing the policies
		 * 
		 * @return typePolsMap
		 */
		public Hashtable<String,Vector<String>> getMxTypesDefPolsMapFromDefaultTypePolicySettingsAttr()
	    {
			
			// Example: "(P)T|pol1,pol2" gives T -> [pol1, pol2], with policies left untrimmed. A
			// record whose text after ")" has no second "|" field makes nextElement throw
			// NoSuchElementException.
			Hashtable<String,Vector<String>> typePolsMap = new Hashtable();
	    	// Get DefaultTypePolicySettings
	    	Hashtable pNameValsDPSMap = getPrefValsPrefTypesMapFromDefaultTypePolicySettingsAttr();
	    	Enumeration<String> url = pNameValsDPSMap.keys();

	    	
	    	while (url.hasMoreElements()) {
	    		// get pnamevalue
	    		Vector<String> defPolicies = new Vector<String>();
	    		String pNameVal = url.nextElement();
	    		// Check mxtypes
	    		StringTokenizer checkMxType = new StringTokenizer(pNameVal, "|");
	    		if (checkMxType.hasMoreElements()) {
	    			String mType = (String) checkMxType.nextElement();
	    			String defPol = (String) checkMxType.nextElement();
	    			StringTokenizer polStrToken = new StringTokenizer(defPol, ",");
	    			while (polStrToken.hasMoreElements()) {
	    				String pol = (String) polStrToken.nextElement();
	    				defPolicies.addElement(pol);
	    			}
	    			typePolsMap.put(mType, defPolicies);
	    		}
	    		
	    	}
	    	
	    	return typePolsMap;
	    }
	    
	    
		/**
		 * getPrefValsPrefTypesMapFromDefaultTypePolicySettingsAttr: gets
		 * preference names and correspondent values
		 * 
		 * @return Hashtable prefValsPrefTypesMap
		 * 
		 * 
		 */
		private Hashtable<String,String> getPrefValsPrefTypesMapFromDefaultTypePolicySettingsAttr() 
	    {
	        // From each newline record holding both parentheses, the key is the text after the
	        // first ")" and the value is the text inside. Example: "(P)T|pol1,pol2" gives
	        // "T|pol1,pol2" -> "P". Identical key text in two records keeps the later value.
	        Hashtable<String,String> prefValsPrefTypesMap = new Hashtable<String,String>();
	    	
	    	//Get _DefaultTypePolicySettings
	    	 String gDefaultTypePolicySetting = (String) _preferenceNameValMap.get(getAttrActualName("attribute_MCADInteg-DefaultTypePolicySettings"));
	    	 
	    	 // tokenize to read pref values and pref types
	    	 StringTokenizer laststkn = new StringTokenizer(gDefaultTypePolicySetting,
	    	 "\n");
	    	 // read all the records
	    	 while (laststkn.hasMoreElements()) {
	    	 String lCfgRecordStr = (String) laststkn.nextElement();
	    	 int lPrefTypeIdx1 = lCfgRecordStr.indexOf("(");
	    	 int lPrefTypeIdx2 = lCfgRecordStr.indexOf(")");
	    	 // in case of pref type
	    	 if (lPrefTypeIdx1 >= 0 && lPrefTypeIdx2 >= 0) {
	    	 String lLastKey = lCfgRecordStr.substring(lPrefTypeIdx2 + 1,
	    	 lCfgRecordStr.length());

	    	 String lLastValue = lCfgRecordStr.substring(lPrefTypeIdx1 + 1,
	    	 lPrefTypeIdx2);
	    	 prefValsPrefTypesMap.put(lLastKey, lLastValue);
	    	 }

	    	 }
	    	 
	    	 return prefValsPrefTypesMap;
	    	
	    }
		
		
		 /* WebForms*/
	    public String getDefaultWebformForPage(String pageType) {
			// Re-parses the webform settings on every call through getConfigWebformAttrValue; a
			// page with no "page$form" entry gives "".
			String webformName = "";
			Hashtable ht = getConfigWebformAttrValue();
			if (ht.containsKey(pageType)) {
				webformName = (String) ht.get(pageType);
			}
			return webformName;

		}

	    public String getWebFormPreferenceType(String pageType) {
			// Looks up the raw record key from getConfigWebformAttr, which is the whole text after
			// ")", such as "page$form". Only an argument equal to that key yields its type; any
			// other argument gives "DEFAULTVALUE".
			String preferenceType = "DEFAULTVALUE";
			Hashtable ht = getConfigWebformAttr();
			if (ht.containsKey(pageType)) {
				preferenceType = (String) ht.get(pageType);
			}
			return preferenceType;
		}

	    /**
	     * Records are separated by "@", not newline. "(P)page$form" maps "page$form" -> "P", and a
	     * record without both parentheses maps whole to "DEFAULTVALUE". The preference must be
	     * present, since the tokenizer is built directly on it.
	     */
	    public Hashtable<String, String> getConfigWebformAttr() {
			// Return webform preference types map from _DefaultWebforms
			Hashtable configWebformAttrTable = new Hashtable();
			String gAdminTables = (String) _preferenceNameValMap
					.get(getAttrActualName("attribute_IEF-DefaultWebforms"));

			StringTokenizer wekWebforms = new StringTokenizer(gAdminTables, "@");

			// read all the records
			while (wekWebforms.hasMoreElements()) {
				String lCfgRecordStr = (String) wekWebforms.nextElement();
				int lPrefTypeIdx1 = lCfgRecordStr.indexOf("(");
				int lPrefTypeIdx2 = lCfgRecordStr.indexOf(")");
				// in case of pref type
				if (lPrefTypeIdx1 >= 0 && lPrefTypeIdx2 >= 0) {
					String lLastKey = lCfgRecordStr.substring(lPrefTypeIdx2 + 1,
							lCfgRecordStr.length());
					String lLastValue = lCfgRecordStr.substring(lPrefTypeIdx1 + 1,
							lPrefTypeIdx2);
					configWebformAttrTable.put(lLastKey, lLastValue);
				} else {
					configWebformAttrTable.put(lCfgRecordStr, "DEFAULTVALUE");
				}
			}

			return configWebformAttrTable;
		}
		
		/* AdminTables*/
		
		public String getDefaultTableForPage(String pageType) {
			// Re-parses the table settings on every call through getConfigTableAttrValue; a page
			// with no "page$table" entry gives "".
			String tableName = "";
			Hashtable ht = getConfigTableAttrValue();
			if (ht.containsKey(pageType)) {
				tableName = (String) ht.get(pageType);
			}
			return tableName;

		}

		public String getPagePreferenceType(String pageType) {
			// As with webforms, the argument must equal the full record key (text after ")") to
			// yield other than "DEFAULTVALUE".
			String preferenceType = "DEFAULTVALUE";
			Hashtable ht = getConfigTableAttr();
			if (ht.containsKey(pageType)) {
				preferenceType = (String) ht.get(pageType);
			}
			return preferenceType;

		}

		public Hashtable<String, String> getConfigTableAttr() {
			// Return AdminTablesPrefTypesMap from _DefaultTables
			Hashtable adminTablesAttrTable = new Hashtable();
			// Reads the same "@"-separated, "(type)key" format as the webform settings, from the
			// default config tables preference.
			String gAdminTables = (String) _preferenceNameValMap
					.get(getAttrActualName("attribute_IEF-DefaultConfigTables"));

			StringTokenizer decoateAdminTables = new StringTokenizer(gAdminTables,
					"@");

			// read all the records
			while (decoateAdminTables.hasMoreElements()) {
				String lCfgRecordStr = (String) decoateAdminTables.nextElement();
				int lPrefTypeIdx1 = lCfgRecordStr.indexOf("(");
				int lPrefTypeIdx2 = lCfgRecordStr.indexOf(")");
				// in case of pref type
				if (lPrefTypeIdx1 >= 0 && lPrefTypeIdx2 >= 0) {
					String lLastKey = lCfgRecordStr.substring(lPrefTypeIdx2 + 1,
							lCfgRecordStr.length());
					String lLastValue = lCfgRecordStr.substring(lPrefTypeIdx1 + 1,
							lPrefTypeIdx2);
					adminTablesAttrTable.put(lLastKey, lLastValue);
				} else {
					adminTablesAttrTable.put(lCfgRecordStr, "DEFAULTVALUE");
				}
			}

			return adminTablesAttrTable;
		}
		
		
		public Hashtable<String, String> getConfigTableAttrValue() {

			Hashtable adminTablesAttrTable = new Hashtable();
			// Get the Definiions of _DefaultTables
			Hashtable pNameValTDMap = getConfigTableAttr();
			Enumeration url = pNameValTDMap.keys();
			while (url.hasMoreElements()) {
				String pNameVal = (String) (url.nextElement());
				StringTokenizer checkMxType = new StringTokenizer(pNameVal, "$");
				// Keeps only keys that split on "$" into exactly two tokens: "page$table" gives
				// page -> table. "page", "page$" and "a$b$c" are dropped, since the tokenizer
				// skips empty tokens.
				if (checkMxType.countTokens() == 2) {
					String mType = (String) checkMxType.nextToken();
					String bustype = (String) checkMxType.nextToken();
					adminTablesAttrTable.put(mType, bustype);
				}
			}

			return adminTablesAttrTable;
		}
		
		public Hashtable<String, String> getConfigWebformAttrValue() {
			Hashtable adminTablesAttrTable = new Hashtable();
			// Get the Definiions of _DefaultWebforms
			Hashtable pNameValTDMap = getConfigWebformAttr();
			Enumeration url = pNameValTDMap.keys();
			
			while (url.hasMoreElements()) {
				
				String pNameVal = (String) (url.nextElement());
				StringTokenizer checkMxType = new StringTokenizer(pNameVal, "$");
				// Applies the same two-token "$" rule to webform keys: "page$form" gives page ->
				// form.
				if (checkMxType.countTokens() == 2) {
					String mType = (String) checkMxType.nextToken();
					String bustype = (String) checkMxType.nextToken();
					adminTablesAttrTable.put(mType, bustype);
				}
			}

			return adminTablesAttrTable;
		}
		
		
		/**
		 * Reads the auto name series mapping string and stores the data in a
		 * map.
		 * 
		 * @param mapping
		 */
		public boolean setAutoNameSeries(String mapping)
		{
			boolean bStatus = true;
			// Fills the existing map through the helper's two-delimiter parser, so entries from an
			// earlier call stay unless a key repeats.
			globalCongigObjectUtil.getMapFromString(mapping,"\n", "|", _IEFAutoNameSeries);
			return bStatus;
		}

		/**
		 * Sets the string value of the naming strategy.
		 * 
		 * @param namingStrategy
		 *            
		 */
		public void setNamingStrategy(String namingStrategy)
		{
			_sNamingStrategy = namingStrategy;
		}
		
		public String CADMxRelExtensionMapToString()
		{
			String string = globalCongigObjectUtil.MapToString(this._CADToMxRelExtensionMapping);
			
			return string;
		}
		
		
		

		/**
		 * @return returns a Map containing DBtype vs Set of Classification names
		 */
		public Map<String, Set<String>> getDBTypeToClassification() {
			
			// Skips CAD types listed under class TYPE_DERIVED_OUTPUT_LIKE (compared ignoring case)
			// and maps each Matrix type of the remaining CAD types to the classes containing that
			// CAD type. Example: C -> [M1, M2] in class K gives M1 -> {K} and M2 -> {K}, sharing
			// one Set object. When two CAD types map to one Matrix type, the later in HashMap
			// iteration wins.
			Map<String, Set<String>> returnMap = new HashMap<String, Set<String>>();
			Map<String, List<String>> typeMapper = getMCADMxBusTypeMapper();
			Iterator<String> itr = typeMapper.keySet().iterator();
			while(itr.hasNext()){
				String type = itr.next();
				if(isTypeOfClass(type, "TYPE_DERIVED_OUTPUT_LIKE"))
					continue;
				Set<String> classSet = getClassForType(type);
				List<String> dbTypeList = typeMapper.get(type);
				
				Iterator<String> dbTypeItr = dbTypeList.iterator();
				while(dbTypeItr.hasNext()){
					String dbType = dbTypeItr.next();
					returnMap.put(dbType, classSet);
				}
				
			}
			
			return returnMap;
		}
		
		public Set<String> getClassForType(String type){
			// Scans every class entry with List.contains, an exact case-sensitive match unlike
			// isTypeOfClass; an unclassified type gives an empty set.
			Set<String> classKeySet = _MxTypeClassMap.keySet();
			Set<String> classForTypeSet = new HashSet<String>();
			Iterator<String> classItr = classKeySet.iterator();
			while(classItr.hasNext()){
				String className = classItr.next();
				List<String> typeList = _MxTypeClassMap.get(className);
				if(typeList.contains(type))
					classForTypeSet.add(className);
			}
			return classForTypeSet;
		}
		
		public void setENOIEFAdminTables(String enoiefadmintables)
		{
			ENOIEFAdminTables = enoiefadmintables;
		}
		
		public String getENOIEFAdminTables()
		{
			return ENOIEFAdminTables;
		}
}
