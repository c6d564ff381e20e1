/*
 * Converts between delimited text and maps of string lists, and looks up attribute names in such
 * maps. Parsers split the input into trimmed records with createListFromString, split each record
 * into a key and values, and usually fill a map the caller passes in. Serializers write one line
 * per entry or value and return the literal "null" when nothing was written. Each parser catches
 * exceptions around its record loop, so a bad record ends the loop and keeps earlier records in
 * the map.
 */
package com.gardalor.MCADIntegration.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class ENOIEFGlobalConfigObjectUtill {
    
	/**
	 * Each record is cut at the first strDataPairSep, and the value starts one character later, so
	 * the pair separator is taken as one character. Values for a repeated key are appended, e.g.
	 * "a|1\na|2\nb|3" with "\n" and "|" gives {a=[1,2], b=[3]}.
	 */
	public void getMapFromString(String strData, String strDataSep,
			String strDataPairSep, Map<String, List<String>> mapData) {

		List<String> listUnpack = new ArrayList<String>();

		createListFromString(strData,
		        strDataSep, listUnpack);
		
		try {
			//
			// Create a Map
			//
		    int unpackSize = listUnpack.size();
			for (int i = 0; i < unpackSize; i++) {
				String strPacked = listUnpack.get(i);
				// position of the pair separator in strPacked
				int intIndexOf = strPacked.indexOf(strDataPairSep);
				// part before the separator is the key
				String strKey = strPacked.substring(0, intIndexOf);
				// part after the separator is the value

				String strValue = strPacked.substring(intIndexOf + 1);

				List<String> listData = mapData.get(strKey);
				if (listData == null) {
					listData = new Vector<String>();
				}

				listData.add(strValue);

				mapData.put(strKey, listData);

			}
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}
	/**
	 * StringTokenizer treats every character of tokens as a delimiter and skips empty tokens, so
	 * "a,,b" gives [a, b]. Tokens are trimmed and appended to ret without clearing it. Callers run
	 * this before their try block, so anything it throws reaches them.
	 */
	public void createListFromString(String input,String tokens,List<String> ret)
    {
        StringTokenizer st= new StringTokenizer(input,tokens);
        while(st.hasMoreTokens())
        {
            ret.add(st.nextToken().trim());
        }
    }

	/**
	 * Field 0 of each record is the key, and field 1 is split on strKeyValueSep into the values;
	 * later fields are ignored. Records with fewer than two fields are dropped, and a repeated key
	 * replaces the earlier list. For example, "a|1,2\nb|3" with "\n", "|", "," gives {a=[1,2],
	 * b=[3]}.
	 */
	public void createMapFromString(String strData, String strDataSep,
            String strDataPairSep, String strKeyValueSep,
            Map<String, List<String>> mapData) {

	    List<String> listUnpack = new ArrayList<String>();

        createListFromString(strData,
                strDataSep, listUnpack);

        try {
            int unpackSize = listUnpack.size();
            for (int i = 0; i < unpackSize; i++) {
                List<String> listAllField = new ArrayList<String>();
                createListFromString(listUnpack.get(i), strDataPairSep,
                        listAllField);
                List<String> listData = new Vector<String>();

                if (listAllField.size() > 1) {
                    createListFromString(listAllField.get(1), strKeyValueSep,
                            listData);

                    mapData.put(listAllField.get(0), listData);

                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }
	
	/**
	 * {a=[1,2]} becomes "a|1,2\n", which createMapFromString with "\n", "|", "," reads back. A key
	 * with an empty list is written as "a|\n", which has one field, so reading drops it.
	 */
	public String MapToString(Map<String, List<String>> mapData){
		
		String strData = "";
		
		Iterator<Map.Entry<String, List<String>>> iterator = mapData.entrySet().iterator();
		while (iterator.hasNext()) {
			
			Map.Entry<String, List<String>> entry = iterator.next(); 
			
			strData += entry.getKey() + "|";
			
			for (Iterator<String> iter = entry.getValue().iterator(); iter.hasNext();) {
				
				strData += iter.next();
				
				if(iter.hasNext()){
					strData += ",";
				}
				
			}
			
			strData += "\n";
			
			
		}
		
		if(strData.length() == 0){
			
			strData = "null";
			
		}
		
		return strData;
		
	}
	
	/**
	 * Writes one line per inner list and repeats the key on each, so {k=[[x,y],[z]]} becomes
	 * "k|x,y\nk|z\n". createMapFromStringForRelMapping reads this back into the same nesting.
	 */
	public String HashtableToStringForRelAttMapping(Map<String, List<List<String>>> mapData) {
		String strData = "";
		Iterator<Map.Entry<String, List<List<String>>>> iterator = mapData.entrySet().iterator();
		while (iterator.hasNext()) {
			
			Map.Entry<String, List<List<String>>> entry = iterator.next(); 

			String strKey = entry.getKey();
			strData +=  strKey + "|";
			
			for (Iterator<List<String>> iter = entry.getValue().iterator(); iter.hasNext();) {
				List<String> list = (List<String>) iter.next();

				for (Iterator<String> iterator2 = list.iterator(); iterator2.hasNext();) {
					
					strData += iterator2.next();
					if(iterator2.hasNext()){
						strData += ",";
					}
				}
				strData += "\n";

				if(iter.hasNext()){
					strData += strKey + "|";
				}
			}
	    }
		
		if(strData.length()==0){
			strData = "null";
		}
		return strData;
	}
	
	/**
	 * Splits records like createMapFromString, but adds each record's value list to the key's
	 * outer list instead of replacing it. Repeated keys therefore collect one inner list per line.
	 */
	public void createMapFromStringForRelMapping(String strData,
			String strDataSep, String strDataPairSep, String strKeyValSep,
			Map<String, List<List<String>>> map) 
	{
				List<String> listUnpack = new ArrayList<String>();
				createListFromString(strData,strDataSep, listUnpack);
				try {
					int unpackSize = listUnpack.size();
					for (int i = 0; i < unpackSize; i++) {
						List<String> listAllField = new ArrayList<String>();
						createListFromString(listUnpack.get(i), strDataPairSep,listAllField);
						List<String> listData = new Vector<String>(2);
						if (listAllField.size() > 1) {
							createListFromString(listAllField.get(1), strKeyValSep,listData);
							if(map.containsKey(listAllField.get(0))) {
								map.get(listAllField.get(0)).add(listData);
							}else {
								List<List<String>> tempListData = new Vector<List<String>>();
								tempListData.add(listData);
								map.put(listAllField.get(0), tempListData);
								}
							}
						}
				} catch (Exception ex) {
					ex.printStackTrace();
				}	
       }
	
	
	
	
	/**
	 * Each line is cut at its last comma, so "a,b,c" gives key "a,b" and value "c". Empty keys or
	 * values and the value "Internal" in any case are skipped, and duplicate values under a key
	 * are not added again. A line without a comma makes substring(0, -1) throw, and the map built
	 * so far is returned. So the "null" that attributeMapToString writes for an empty map reads
	 * back as an empty map.
	 */
	public Map<String, List<Object>> createAttribMapFromString(String strData) {

		Map<String, List<Object>> mapData = new HashMap<String,  List<Object>>();
		String KeyValueSep= "\n";
		String strValSep = ",";		
		ArrayList<Object> listUnpack = new ArrayList<Object>();

		// listUnpack is an ArrayList<Object>, so this call resolves to the private overload below
		// rather than the List<String> one.
		createListFromString(strData,KeyValueSep, listUnpack);	
		try {
			//
			// Create a Map
			//
			int unpackSize = listUnpack.size();
			for (int i = 0; i < unpackSize; i++) {
				String strPacked = (String) listUnpack.get(i);
				String strKey = (String) strPacked.substring(0,strPacked.lastIndexOf(strValSep));
				String strValue = (String)strPacked.substring(strPacked.lastIndexOf(strValSep) + 1);
				if(strKey != null && strKey.length() > 0 && strValue != null && strValue.length() > 0 &&  !strValue.equalsIgnoreCase("Internal")){
					List<Object> listData = null;
					if((listData = (List<Object>)mapData.get(strKey)) != null){
						if(listData.contains(strValue) == false)
							listData.add(strValue); 
					}else{
						listData = new ArrayList<Object>();
						listData.add(strValue);
					}
					mapData.put(strKey, listData);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mapData;
	}

	private void createListFromString(String input, String tokens,ArrayList<Object> ret)
	{
		StringTokenizer st= new StringTokenizer(input,tokens);
		while(st.hasMoreTokens())
		{
			ret.add(st.nextToken().trim());
		}
	}

	/**
	 * Same last-separator split as the one-argument version, but with caller-chosen separators, no
	 * "Internal" filter and Vector lists. Exceptions are swallowed without output.
	 */
	protected void createAttribMapFromString(String strData,Map<String, List<String>> mapData,String strDataSep, String strDataPairSep, String strValSep) {
		List<String> listUnpack = new ArrayList<String>();
		createListFromString(strData,strDataSep, listUnpack);	
		try {
			//
			// Create a Map
			//
			int unpackSize = listUnpack.size();
			for (int i = 0; i < unpackSize; i++) {
				String strPacked = listUnpack.get(i);
				String strKey = strPacked.substring(0,strPacked.lastIndexOf(strValSep));
				String strValue = strPacked.substring(strPacked.lastIndexOf(strValSep) + 1);
				if(strKey != null && strKey.length() > 0 && strValue != null && strValue.length() > 0){
					List<String> listData = null;
					if((listData = mapData.get(strKey)) != null){
						if(listData.contains(strValue) == false)
							listData.add(strValue); 
					}else{
						listData = new Vector<String>();
						listData.add(strValue);
					}
					mapData.put(strKey, listData);
				}
			}
		} catch (Exception ex) {
		}
	}
	  
	/**
	 * Tries four keys in fixed priority, each built from the trimmed id and resource:
	 * "id,res|name", "all,res|name", "id,res|all", "all,res|all". For id "P1", resource "R" and
	 * name "N", the first key is "P1,R|N". The first key present returns the map's own list; if
	 * none is present, a new empty list is returned.
	 */
	public List<String> getAttributeNameFromMapping(Map<String, List<String>> attrMapping,String physicalId,String strStringRes,String strStringName) {

		String AttributeMapping = "";
		List<String> ListAttributes = new ArrayList<String>();

		String strPhisicalIdStringNameType = physicalId.trim()+","+strStringRes.trim()+"|"+strStringName;
		String strAllStringNameType = "all,"+strStringRes.trim()+"|"+strStringName;
		String strPhisicalIdStringResourceall = physicalId.trim()+","+strStringRes.trim()+"|all";
		String strallAllStringRes = "all,"+strStringRes.trim()+"|all";
		if (attrMapping.containsKey(strPhisicalIdStringNameType)) {					
			AttributeMapping = strPhisicalIdStringNameType;
			ListAttributes = attrMapping.get(AttributeMapping);
		} else if(attrMapping.containsKey(strAllStringNameType)){				
			AttributeMapping = strAllStringNameType;
			ListAttributes = attrMapping.get(AttributeMapping);
		}else if(attrMapping.containsKey(strPhisicalIdStringResourceall)){				
			AttributeMapping = strPhisicalIdStringResourceall;
			ListAttributes = attrMapping.get(AttributeMapping);
		}else if(attrMapping.containsKey(strallAllStringRes)){				
			AttributeMapping = strallAllStringRes;
			ListAttributes = attrMapping.get(AttributeMapping);
		}

		return ListAttributes;
	}
	
    /**
     * Splits on commas without trimming and skips empty tokens, so "a, b,,c" gives [a, " b", c].
     */
    public List<String> StringToList(String strInput) {
        StringTokenizer st = new StringTokenizer(strInput, ",");

        List<String> listStr = new Vector<>();

        while (st.hasMoreTokens()) {
            listStr.add(st.nextToken());
        }

        return listStr;
    }
    /**
     * {a=[1,2]} becomes "a,1\na,2\n", which the one-argument createAttribMapFromString reads back.
     * A key with an empty list writes nothing.
     */
    public String attributeMapToString(Map<String, List<String>> mapData) {

        String strData = "";

        Iterator<Map.Entry<String, List<String>>> iterator = mapData.entrySet()
                .iterator();

        while (iterator.hasNext()) {

            Map.Entry<String, List<String>> entry = iterator.next();
            String key = entry.getKey();
            List<String> listvalue = entry.getValue();
            for (int index = 0; index < listvalue.size(); index++) {
                strData += key + "," + listvalue.get(index) + "\n";
            }
        }

        if (strData.length() == 0) {
            strData = "null";
        }

        return strData;
    }
    
    /**
     * Key and values share the comma, so {t=[x,y]} becomes "t,x,y\n" and an empty list gives
     * "t,\n".
     */
    public String typeFormatMapToString(Map<String, List<String>> mapData) {

        String strData = "";        
        
        Iterator<Map.Entry<String, List<String>>> iterator = mapData.entrySet().iterator();
        
        while (iterator.hasNext()) {
            
            Map.Entry<String, List<String>> entry = iterator.next();
            
            strData += entry.getKey() + ",";
            
            for (Iterator<String> iter = entry.getValue().iterator(); iter.hasNext();) {
                
                strData += iter.next();
                
                if (iter.hasNext()) {
                    strData += ",";
                }
            }
            strData += "\n";
        }

        if (strData.length() == 0) {
            strData = "null";
        }

        return strData;
    }
    
    /**
     * Each element is followed by a comma, including the last, so [a, b] gives "a,b,". An empty
     * list gives "" instead of "null".
     */
    public String listToSting(List<String> listStrData) {

        StringBuffer strBuff = new StringBuffer();

        for (String data : listStrData) {
            strBuff.append(data);
            strBuff.append(",");
        }
        return strBuff.toString();
    }    
    
    /**
     * Looks each value up again by key. A null value is appended as the text "null" by
     * StringBuffer.
     */
    public String MapToStringForSingleValue(Map<String, String> mapData) {

        StringBuffer strBuffer = new StringBuffer();

        Iterator<Map.Entry<String, String>> iterator = mapData.entrySet()
                .iterator();

        while (iterator.hasNext()) {

            Map.Entry<String, String> entry = iterator.next();

            String strKey = entry.getKey();
            strBuffer.append(strKey);
            strBuffer.append(ENOIEFConfigObjectConstant.KEYVALUE_SEP);
            strBuffer.append(mapData.get(strKey));
            strBuffer.append(ENOIEFConfigObjectConstant.KEYVALUEPAIR_SEP);
        }
        
        if (strBuffer.length() == 0) {
            strBuffer.append("null");
        }
        
        return strBuffer.toString();
    }
    
    /**
     * Each inner list under "id,res" is checked for exactly [name, attribute]; the first match
     * gives the attribute. Otherwise "" is returned.
     */
    public String getAttributeFromRelMap(Map<String, List<List<String>>> attrMapping,String physicalId,String strStringRes,String strStringName) {

        String AttributeMapping = "";
        String strAttribute = "";

        // Only the trimmed id and resource form the key. The name is then compared with equals,
        // untrimmed and case-sensitive, and there is no "all" fallback as in
        // getAttributeNameFromMapping.
        String strPhisicalIdStringNameType = physicalId.trim()+","+strStringRes.trim();

        if (attrMapping.containsKey(strPhisicalIdStringNameType)) {                 
            AttributeMapping = strPhisicalIdStringNameType;
            List<List<String>> tempList = attrMapping.get(AttributeMapping);
            for (List<String> tterTempList : tempList) {
            if(tterTempList.size() == 2  && (tterTempList.get(0)).equals(strStringName)) {
                strAttribute = tterTempList.get(1);
                break;
            }
            }
        } 
        return strAttribute;
    }
	
}
