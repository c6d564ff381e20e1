package com.gardalor.MCADIntegration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GCO Interface
 */

public interface ENOIEFGlobalConfigObjectItf {

	/**
	 * Method to get the Global Config Object attribute map
	 * 
	 * @return GCO Attribute Map
	 */
	public Map<String, Object> getGCOAttributeMap();

	/**
	 * Method to get the Un-parsed list
	 * 
	 * @return the Un-Parsed List
	 */
	public List<String> getUnParsedList();

	/*****************************************************************************************
	 * Method to get the Integration name of the current configuration.
	 *
	 * @return String.
	 *****************************************************************************************/
	public  String getCSEName();

	/** ***************************************************************************************
	 * Method to get the Type - Template mapper .
	 *
	 * @return Map.
	 *****************************************************************************************/
	public  Map<String, List<String>> getTypeTemplateMap();

	/****************************************************************************************
	 * Method to get the cad type for given template type.
	 * 
	 * @param templateType
	 * @return String.
	 *****************************************************************************************/
	public  String getCADTypeForTemplateType(String templateType);

	/***************************************************************************************
	 * Method to get the MxBus TypeMapping .
	 *
	 * @return Map
	 ***************************************************************************************/
	public  Map<String, List<String>> getMCADMxBusTypeMapper();

	/*******************************************************************************************
	 * Method to get the Matrix types for given CAD type.
	 * 
	 * @param cadType
	 * @return List of Matrix types.
	 *******************************************************************************************/
	public  List<String> getMatrixTypeForCADType(String cadType);

	/***************************************************************************************
	 * Method to get the CAD relationship attribute
	 * @param cadRelName
	 * @param mxRelName
	 * @param mxCadName
	 * @return String.
	 ***************************************************************************************/
	public  String getCADRelAttribute(String cadRelName, String mxRelName, String mxCadName);

	/***************************************************************************************
	 * Method to get the Relationship Attributes Map .
	 *
	 * @return Map
	 ***************************************************************************************/
	public  Map<String, List<List<String>>> getMxCADRelAttributesMap();

	/**************************************************************************************
	 * Method to get the Extension map.
	 * 
	 * @return Map.
	 ***************************************************************************************/
	public  Map<String, List<String>> getCadToExtensionMap();

	/**
	 * Method to get the Type - Class Mapper .
	 *
	 * @return Map.
	 *************************************************************************************************/
	public  Map<String, List<String>> getTypeClassMap();

	/**Method to get the Type, defined for the given class
	 * @param className
	 * @return List<String>
	 */
	public  List<String> getTypeListForClass(String className);

	/*****************************************************************************************
	 * Method to check whether the given Type is of the ClassType specified.
	 * @param type
	 * @param className
	 * @return
	 */
	public  boolean isTypeOfClass(String type, String className);

	/*****************************************************************************************
	 * Method to check if the MO existence will be checked across revision or not
	 * @return true / False
	 */
	public  boolean getCheckObsoleteAcrossRevisions();

	/*****************************************************************************************
	 * Method to check whether classification attributes are considered for XS stamp computation.
	 *
	 * 
	 * @return true/False
	 *****************************************************************************************/
	public  Boolean getCheckClassifyAttrForXSStampComputation();

	/*******************************************************************************************
	 * Method to get the Relationship and Class Mapper.
	 *
	 * @return Map.
	 *******************************************************************************************/
	public  Map<String, List<String>> getRelationshipClassMap();

	/*******************************************************************************************
	 * Method to get the class of the given relationship
	 * 
	 * @param mcadRel
	 *            defined relationship name
	 * @return relationship class
	 *******************************************************************************************/

	public  String getRelationshipClass(String mcadRel);	




	/**
	 * @param relationship
	 * @param classtype
	 * @return
	 */
	public  boolean isCADRelOfThisClass(String relationship, String classtype);

	
	/** Method to retrieve all the rel of this class
	 * @param classtype
	 * @return
	 */
	public  List<String> getRelListOfClass(String classtype);

	/*******************************************************************************************
	 * Method to get the Relationship Mapper.
	 *
	 * @return Map.
	 *******************************************************************************************/
	public  Map<String, List<String>>  getRelationshipMap();

	/**
	 * Method to get the Rel name from MxrelType
	 * @param mxRelName
	 * @return
	 */
	public  String getRelationshipName(String mxRelName);

	/********************************************************************************************
	 * Method to get the list of cadrelnames for a given relation type
	 *
	 * @param mxtype Mx Relationship Name
	 *
	 * @return list of CAD Relationship Name.
	 *
	 ********************************************************************************************/
	public  List<String> getRelCadtypeFromMxRelType(String mxtype);


	/******************************************************************************************
	 * Method to get the type MCAD Type Format map.
	 *
	 * @return Map.
	 *******************************************************************************************/
	public  Map<String, List<String>> getMCADTypeFormatMap();

	/**
	 * Method to get the format for a given type
	 * @param type
	 * @param intName
	 * @return
	 */
	public  String getFormatsForType(String type, String intName );

	/*******************************************************************************************
	 * Method to get the CAD- MxBus Attributes map.
	 *
	 * @return Map.
	 *******************************************************************************************/
	public  Map<String, List<String>> getCADMxAttributesMap();

	/** Method to get Mx attribute for mcad Attribute
	 * @param classification
	 * @param intName
	 * @param attribute
	 * @return
	 */
	public  List<String>  getMxAttribute(String classification, String intName, String attribute);

	/** Method to get mcad attribute for Mx Attribute
	 * @param classification
	 * @param intName
	 * @param attribute
	 * @return
	 */
	public  List<String>  getCADAttribute(String classification, String intName, String attribute);

	/*****************************************************************************************
	 * Method to get the MxBus- CAD Attributes map.
	 *
	 * @return Map.
	 *******************************************************************************************/
	public  Map<String, List<String>> getMxCADAttributesMap();

	/*****************************************************************************************
	 * Method to get the CAD - Mx Relationship Attributes map.
	 *
	 * @return Map.
	 *******************************************************************************************/
	public  Map<String, List<Object>> getCADMxRelAttrib();

	
	  /**********************************************************************************************
    * Method to get the Rel and Attributes map.
    * 
    *
    * @return String.
    **********************************************************************************************/
	public  String getCADMxRelAttribString();


	/*******************************************************************************************
	 * Method to get the Relationship and Extension Mapper.
	 * 
	 * 
	 * @return Map.
	 *******************************************************************************************/
	public  Map<String, List<String>> getCadToRelExtensionMap();

	/**
	 * @param attName
	 * {DefaultNodeCreation, DisplayImages, WorkbenchEnabled}
	 * @return the preference value
	 * 
	 */
	public  String getPreferenceValue(String attName);

	// This method returns attributes actual name.
	public  String getAttrActualName(String attName);

	/**
	 * @param type
	 * @return
	 */
	public  String getPreferenceType(String type);

	/** Returns Type Classification
	 * @return
	 */
	public  Map<String, Set<String>> getDBTypeToClassification();

	public  String getENOIEFAdminTables() ;

}
