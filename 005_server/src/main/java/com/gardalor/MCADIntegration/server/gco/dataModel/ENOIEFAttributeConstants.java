/*
 * Collects the attribute names found in a GCO file as public string constants, one per attribute,
 * so code can refer to an attribute by field instead of retyping its text. Several names line up
 * with wrapper classes in this package, whose constructors take the name as iAttributeName and
 * parse the raw value with a parser of their own; for example IEF-AdminTables pairs with
 * ENOIEFAdminTables, whose value becomes a List of strings. The class holds only static final
 * fields, with no state or behavior.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel;

public class ENOIEFAttributeConstants 
{
	public static final String attribute_IEF_Webforms 														=  "IEF-Webforms";
	/**
	 * Matches ENOIEFPrefIEFDefaultWebforms, which parses its value into an ENOIEFList; the
	 * DefaultConfigTables key below works the same way.
	 */
	public static final String attribute_IEF_Pref_IEF_DefaultWebforms 										=  "IEF-Pref-IEF-DefaultWebforms";
	public static final String attribute_MCADInteg_CADToLRDMapping 											=  "MCADInteg-CADToLRDMapping";
    public static final String attribute_IEF_AdminTables                                                    =  "IEF-AdminTables";
    /**
     * This key, CheckUUIDConflict, EnableHashcodeComputation and the two CopyRelAttrib preferences
     * map to wrapper classes that all parse through ENOIEFBooleanParser into an ENOIEFBoolean.
     */
    public static final String attribute_IEF_CheckObsoleteAcrossRevisions                                   =  "IEF-CheckObsoleteAcrossRevisions";
    public static final String attribute_IEF_CheckUUIDConflict                                              =  "IEF-CheckUUIDConflict";
    public static final String attribute_IEF_Pref_IEF_DefaultConfigTables                                   =  "IEF-Pref-IEF-DefaultConfigTables";
    public static final String attribute_IEF_Pref_IEF_DefaultFolder                                         =  "IEF-Pref-IEF-DefaultFolder";
    public static final String attribute_IEF_Pref_MCADInteg_CopyRelAttribOnCheckin                          =  "IEF-Pref-MCADInteg-CopyRelAttribOnCheckin";
    public static final String attribute_IEF_Pref_MCADInteg_CopyRelAttribOnCheckout                         =  "IEF-Pref-MCADInteg-CopyRelAttribOnCheckout";
    public static final String attribute_IEF_Pref_MCADInteg_DefaultTypePolicySettings                       =  "IEF-Pref-MCADInteg-DefaultTypePolicySettings";
    public static final String attribute_IEF_Pref_MCADInteg_SelectedDerivedOutputs                          =  "IEF-Pref-MCADInteg-SelectedDerivedOutputs";
    /**
     * A separate key from the UseZipInCADFileOperations constant further down; the two strings
     * differ only by the word CAD.
     */
    public static final String attribute_IEF_Pref_MCADInteg_UseZipInFileOperations                          =  "IEF-Pref-MCADInteg-UseZipInFileOperations";
    public static final String attribute_IEF_Pref_MCADInteg_WarnForFileOverwrite                            =  "IEF-Pref-MCADInteg-WarnForFileOverwrite";
    public static final String attribute_MCADInteg_BusTypeMapping                                           =  "MCADInteg-BusTypeMapping";
    /**
     * CADToMxAttribMapping and CADToMxRelAttribMapping name two attributes, but their wrapper
     * classes share ENOIEFMCADInteg_CADToMxAttribMappingParser and yield the same
     * ENOIEFMappingAttribValue type; the MxToCAD pair below shares its parser the same way.
     */
    public static final String attribute_MCADInteg_CADToMxAttribMapping                                     =  "MCADInteg-CADToMxAttribMapping";
    public static final String attribute_MCADInteg_CADToMxRelAttribMapping                                  =  "MCADInteg-CADToMxRelAttribMapping";
    public static final String attribute_MCADInteg_EnableHashcodeComputation                                =  "MCADInteg-EnableHashcodeComputation";
    public static final String attribute_MCADInteg_MxToCADAttribMapping                                     =  "MCADInteg-MxToCADAttribMapping";
    public static final String attribute_MCADInteg_MxToCADRelAttribMapping                                  =  "MCADInteg-MxToCADRelAttribMapping";
    public static final String attribute_MCADInteg_RelationShipClassMapping                                 =  "MCADInteg-RelationShipClassMapping";
    public static final String attribute_MCADInteg_RelMapping                                                =  "MCADInteg-RelMapping";
    public static final String attribute_MCADInteg_TypeClassMapping                                          =  "MCADInteg-TypeClassMapping";
    public static final String attribute_MCADInteg_TypeDerivedOutputMapping                                 =  "MCADInteg-TypeDerivedOutputMapping";
    public static final String attribute_MCADInteg_TypeFormatMapping                                        =  "MCADInteg-TypeFormatMapping";
    /**
     * The other mapping keys with shown wrappers yield ENOIEFCADBasedMappingValue or
     * ENOIEFMappingAttribValue, but the type-policy wrapper yields an ENOIEFDBBasedMappingValue.
     */
    public static final String attribute_MCADInteg_TypePolicyMapping                                        =  "MCADInteg-TypePolicyMapping";
    public static final String attribute_IEF_Pref_MCADInteg_UseZipInCADFileOperations                       =  "IEF-Pref-MCADInteg-UseZipInCADFileOperations";
    public static final String attribute_IEF_UnsupportedCharacterMapping                                    =  "IEF-UnsupportedCharacterMapping";
	/**
	 * The Cust- keys repeat the four attribute-mapping names above with a prefix, so they are
	 * distinct strings.
	 */
	public static final String attribute_Cust_MCADInteg_MxToCADAttribMapping 								=  "Cust-MCADInteg-MxToCADAttribMapping";
	public static final String attribute_Cust_MCADInteg_CADToMxAttribMapping 								=  "Cust-MCADInteg-CADToMxAttribMapping";
	public static final String attribute_Cust_MCADInteg_CADToMxRelAttribMapping 							=  "Cust-MCADInteg-CADToMxRelAttribMapping";
	public static final String attribute_Cust_MCADInteg_MxToCADRelAttribMapping 							=  "Cust-MCADInteg-MxToCADRelAttribMapping";
    public static final String attribute_IEF_TypeTemplateMapping                                            =  "IEF-TypeTemplateMapping";
    /**
     * Pairs with ENOIEFCADToMxExtensionMapping, whose parser builds an ENOIEFCADBasedMappingValue.
     */
    public static final String attribute_MCADInteg_CADToMxExtensionMapping                                  =  "MCADInteg-CADToMxExtensionMapping";
}
