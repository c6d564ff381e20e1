package com.gardalor.MCADIntegration.server.operations.db;

import com.gardalor.MCADIntegration.server.gco.dataModel.values.ENOIEFMxExtensionAttribute;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class contains all the DB operations related to Type conversion.
 *
 */
public class ENOIEFDBTypeOperations {
	
	Context context = null;
	
	/**
	 * Call this constructor with user context
	 * @param context
	 */
	public ENOIEFDBTypeOperations(Context context) {
		
		this.context = context;
	}
	
	/**
	 * Method to get the Mapping between Type and it's Attributes for given DB objects.
	 * @param mxTypes
	 * @throws MatrixException
	 */
	public Map<String,Set<String>> getMxTypeAttributeMapping(Set<String> mxTypes, final String waitForValue) throws MatrixException {
			
		Map<String,Set<String>> mxTypeToMxAttrMapping = new LinkedHashMap<String,Set<String>>();
		// Each type is queried on its own, so a type without attributes still yields an (empty) set
		// in the iteration order of mxTypes.
		List<Set<String>> attributes = new ArrayList<Set<String>>();
		for(String mxType : mxTypes) {
			List<Set<String>> typeAttrs = getDataMappedWithTypeFromDB(Collections.singleton(mxType),"attribute",waitForValue);
			attributes.add(typeAttrs.isEmpty() ? new HashSet<String>() : typeAttrs.get(0));
		}
		
		// Types are paired with attribute sets by position, which matches the order built above.
		mxTypes.forEach(type -> {	
				Iterator<Set<String>> it = attributes.iterator();
				// When there are fewer output lines than types, the remaining types get no entry
				// at all.
				if(it.hasNext()) {
					Set<String> mxAttrs = it.next();
					// The set is copied, so later changes to the parsed data do not affect the
					// result.
					mxTypeToMxAttrMapping.put(type,new HashSet<String>(){ 
						{
							addAll(mxAttrs);
						}
					});
					// Removing the consumed set makes the next type take the following line,
					// because a fresh iterator starts at the head each time.
					it.remove();
				}
			}
		);
		
		
		return mxTypeToMxAttrMapping;
	}
	
	/**
	 * Method to get the policies of each of the given types<br>
	 * 
	 * @param policies
	 * @return
	 * @throws MatrixException 
	 */
	public Set<Set<String>> getPolicyMappedWithMxTypes(List<String> policies) throws MatrixException {
		
		return new LinkedHashSet<Set<String>>(getDataMappedWithTypeFromDB(new HashSet<>(policies),"policy","type"));
		
	}
	
	/**
	 * Get those of the given types which are present in the DB
	 * 
	 * @param policies
	 * @return 
	 * @throws MatrixException 
	 */
	public List<String> getMxTypes(List<String> policies) throws MatrixException {
		
		return getTypesPresentInDB(policies,"type");
	}
	
	/**
	 * Get those of the given relationship types which are present in the DB
	 * @param policies
	 * @return
	 * @throws MatrixException 
	 */
	public List<String> getRelTypes(List<String> policies) throws MatrixException {
		
		return getTypesPresentInDB(policies,"rel");
	}
	
	/**
	 * Method to get the selected data for each of the given admin objects, one set per output line
	 * 
	 * @param mxTypes
	 * @param selectString
	 * @param dataType
	 * @return
	 * @throws MatrixException
	 */
	private List<Set<String>> getDataMappedWithTypeFromDB(Set<String> mxTypes, String selectString, String dataType) throws MatrixException {
		
		// One entry per output line, kept even when two lines are equal, for the positional
		// pairing done by callers.
		List<Set<String>> mappedData = new ArrayList<Set<String>>();
		
		// The names are passed as one comma separated list in a single command, and the "|" dump
		// separator is split on below.
		String listInput = mxTypes.stream().collect(Collectors.joining(",")); 
		String mxMappedData =  MqlUtil.mqlCommand(context,"list $1 $2 select $3 dump $4",dataType,listInput,selectString,"|");
		StringTokenizer tokenizer = new StringTokenizer(mxMappedData,"\n");
		
		while(tokenizer.hasMoreElements()) {
			String rec = (String) tokenizer.nextElement();
			Set<String> individualMappedData = new HashSet<String>();
			// Each line holds the "|"-separated fields of one admin object; empty fields are
			// dropped by the tokenizer.
			StringTokenizer recTokenizer = new StringTokenizer(rec,"|");
			while(recTokenizer.hasMoreElements())
				individualMappedData.add((String) recTokenizer.nextElement());
			
			mappedData.add(individualMappedData);
		}
		
		return mappedData;
	}
	
	/**
	 * Method to get those of the given admin objects which are present in the DB
	 * 
	 * @param mxTypes
	 * @param dataType
	 * @return
	 * @throws MatrixException
	 */
	private List<String> getTypesPresentInDB(List<String> mxTypes, String dataType) throws MatrixException {
			
		List<String> typesInDB = new ArrayList<String>();
		
		String listInput = mxTypes.stream().collect(Collectors.joining(",")); 
		// Only names that the DB lists come back, one per line, so absent names are simply missing
		// from the result.
		String mxMappedData =  MqlUtil.mqlCommand(context,"list $1 $2",dataType,listInput);
		StringTokenizer tokenizer = new StringTokenizer(mxMappedData,"\n");
		
		while(tokenizer.hasMoreElements()) {
			typesInDB.add((String) tokenizer.nextElement());
		}
			
		
		return typesInDB;
	}
	
	/**
	 * Method to get the Package Extension Mapping
	 */
	public String getPackageExtensionTypeMapping(ENOIEFMxExtensionAttribute member, String dataType) throws FrameworkException {
		
		String result="";
		String packageName = member.getPackage();
		String extension = member.getInterface();
		String extAttrName = member.getAttribute();
		String[] arguments =new String[3];
		arguments[0] = packageName;
		// The select is split across two arguments, giving for example "member[attribute" followed
		// by "Ext.Attr]".
		arguments[1] = "member["+dataType;
		
		if(dataType.equals("attribute"))
			arguments[2] = extension+"."+extAttrName+"]";
		else
			arguments[2] = extension+"]";
		
		result = MqlUtil.mqlCommand(context, "print package $1 select $2 $3 dump", arguments);
	
		return result;
	}
	
	/**
	 * Method to get the selected data of the member's interface
	 */
	public String getMxExtTypeAttributeMapping(ENOIEFMxExtensionAttribute member, String dataType) throws FrameworkException {
		
		String result="";
		String extension = member.getInterface();
		String[] arguments =new String[2];
		arguments[0] = extension;
		arguments[1] = dataType;
		// The output is returned raw, with no splitting of the dumped values.
		result = MqlUtil.mqlCommand(context, "print interface $1 select $2 dump", arguments);
	
		return result;
	}
}
