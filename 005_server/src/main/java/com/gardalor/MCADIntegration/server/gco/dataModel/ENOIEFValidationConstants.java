package com.gardalor.MCADIntegration.server.gco.dataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * String constants shared by GCO validation: rule names, result markers, the classification
 * keywords a mapping may use, and GCO key names.
 */
public class ENOIEFValidationConstants {

	// constants related (names of the rules and fail/pass) to validation rules 	
	public static final String SUCCESS = "SUCCESS"; // NO I18N
	/**
	 * Rule outcomes are compared as strings, so SUCCESS and FAIL must stay distinct.
	 */
	public static final String FAIL = "FAIL"; // NO I18N
	
	/**
	 * Rule names are identifiers; renaming one changes the key under which its result is reported.
	 */
	public static final String VALID_CLASSIFICATION_RULE = "Valid_Classification_Rule"; // NO I18N
	public static final String VALID_CADTYPE_RULE = "Valid_CadType_Rule"; // NO I18N
	public static final String VALID_RELTYPE_RULE = "Valid_RelType_Rule"; // NO I18N
	public static final String VALID_TYPEFORMAT_RULE = "Valid_TypeFormat_Rule"; // NO I18N
	public static final String VALID_ATTRIBUTE_DB_RULE = "Valid_AttributeInDB_Rule"; // NO I18N
	public static final String VALID_MXTYPERELTYPE_DB_RULE = "Valid_MxTypeRelTypeInDB_Rule"; // NO I18N
	public static final String VALID_TYPEPOLICY_MAPPING_RULE = "Valid_TypePolicyMapping_Rule"; // NO I18N
	public static final String VALID_TEMPLATECADTYPE_RULE = "Valid_TemplateCadtype_Rule"; // NO I18N
	public static final String VALID_CADTOMXEXTENSIONMAPPING_RULE = "Valid_CadToMxExtensionMapping_Rule"; // NO I18N
	public static final String VALID_CADTOMXEXTENSIONMAPPING_DB_RULE = "Valid_CadToMxExtensionMapping_DB_Rule"; // NO I18N
	
	// constants related to reference valid values for the rules
	public static final String TYPE_CADMODEL_LIKE = "TYPE_CAD_MODEL_LIKE"; // NO I18N
	/**
	 * Each TYPE_ constant must also be added to allowedTypeClassifications below, or validation
	 * rejects it.
	 */
	public static final String TYPE_ASSEMBLY_LIKE = "TYPE_ASSEMBLY_LIKE"; // NO I18N
	public static final String TYPE_COMPONENT_LIKE = "TYPE_COMPONENT_LIKE"; // NO I18N
	/**
	 * The constant name is spelled EMBEDED, but the value is EMBEDDED; matching uses the value.
	 */
	public static final String TYPE_EMBEDEDCOMPONENT_LIKE = "TYPE_EMBEDDED_COMPONENT_LIKE"; // NO I18N
	public static final String TYPE_REPRESENTATION_LIKE = "TYPE_REPRESENTATION_LIKE"; // NO I18N
	public static final String TYPE_3DREPRESENTATION_LIKE = "TYPE_3DREPRESENTATION_LIKE"; // NO I18N
	public static final String TYPE_CADDOCUMENT_LIKE = "TYPE_CAD_DOCUMENT_LIKE"; // NO I18N
	public static final String TYPE_DRAWING_LIKE = "TYPE_DRAWING_LIKE"; // NO I18N
	public static final String TYPE_SECONDARYOUTPUT_LIKE = "TYPE_SECONDARY_OUTPUT_LIKE"; // NO I18N
	public static final String TYPE_DODOCUMENT_LIKE = "TYPE_DO_DOCUMENT_LIKE"; // NO I18N
	public static final String TYPE_DERIVEDOUTPUT_LIKE = "TYPE_DERIVED_OUTPUT_LIKE"; // NO I18N
	public static final String TYPE_VISUALIZATION_LIKE = "TYPE_VISUALIZATION_LIKE"; // NO I18N
	public static final String TYPE_BREP_LIKE = "TYPE_BREP_LIKE"; // NO I18N
	public static final String TYPE_FAMILY_LIKE = "TYPE_FAMILY_LIKE"; // NO I18N
	public static final String TYPE_VIRTUAL_PART_LIKE = "TYPE_VIRTUAL_PART_LIKE"; // NO I18N
	/**
	 * Its value has no _LIKE suffix, unlike the others, and input must match the value exactly.
	 */
	public static final String TYPE_OBJECTWITHOUTFILE_LIKE = "TYPE_OBJECT_WITHOUT_FILE"; // NO I18N
	public static final String TYPE_FAMILYITEM_LIKE = "TYPE_FAMILY_ITEM_LIKE"; // NO I18N
	public static final String TYPE_3DEXPERIENCE_LIKE = "TYPE_3DEXPERIENCE_LIKE"; // NO I18N
	public static final String TYPE_TEMPLATE_LIKE = "TYPE_TEMPLATE_LIKE"; // NO I18N
	
	/**
	 * Each REL_ constant must also be added to allowedRelClassifications below to be accepted.
	 */
	public static final String REL_CADMODEL_LIKE = "REL_CADMODEL_LIKE"; // NO I18N
	public static final String REL_INSTANCE_LIKE = "REL_INSTANCE_LIKE"; // NO I18N
	public static final String REL_REPRESENTATION_LIKE = "REL_REPRESENTATION_LIKE"; // NO I18N
	public static final String REL_CADDOCUMENT_LIKE = "REL_CAD_DOCUMENT_LIKE"; // NO I18N
	public static final String REL_PRIMARYDEPENDENCY_LIKE = "REL_PRIMARY_DEPENDENCY_LIKE"; // NO I18N
	public static final String REL_EXTERNALREFERENCE_LIKE = "REL_EXTERNAL_REFERENCE_LIKE"; // NO I18N
	public static final String REL_SECONDARYOUTPUT_LIKE = "REL_SECONDARY_OUTPUT_LIKE"; // NO I18N
	public static final String REL_DODOCUMENT_LIKE = "REL_DO_DOCUMENT_LIKE"; // NO I18N
	public static final String REL_DERIVEDOUTPUT_LIKE = "REL_DERIVED_OUTPUT_LIKE"; // NO I18N
	public static final String REL_VISUALIZATION_LIKE = "REL_VISUALIZATION_LIKE"; // NO I18N
	public static final String REL_BREP_LIKE = "REL_BREP_LIKE"; // NO I18N
	public static final String REL_XCADCOMPOSITION_LIKE = "REL_XCAD_COMPOSITION_LIKE"; // NO I18N
	public static final String REL_FAMILYITEM_LIKE = "REL_FAMILY_ITEM_LIKE"; // NO I18N
	
	// constants to identify GCO key-value pair
	public static final String GCONAME = "gconame"; // NO I18N
	/**
	 * Lower-case keys that identify the parts of a GCO key-value pair.
	 */
	public static final String GCOTYPE = "gcotype"; // NO I18N
	public static final String GCOREVISION = "gcorevision"; // NO I18N
	public static final String TYPE = "type"; // NO I18N
	public static final String RELATIONSHIP = "relationship"; // NO I18N
	
	/**
	 * GCO type name, kept verbatim as stored.
	 */
	public static final String sUPSGCOType = "MCADInteg-UPSGlobalConfig"; // NO I18N
	
	/**
	 * The list is mutable despite final; final fixes only the reference, so any caller can add or
	 * remove entries.
	 */
	public static final List<String> allowedTypeClassifications = new ArrayList<>();

	/**
	 * Assigned once in the static block; final requires exactly one assignment there.
	 */
	public static final List<String> allowedRelClassifications;

	/**
	 * Runs once at class load, so both lists are filled before any static access. Order of entries
	 * follows declaration order; the lists hold no duplicates only because each constant is added
	 * once.
	 */
	static
	{
		allowedTypeClassifications.add(TYPE_CADMODEL_LIKE);
		allowedTypeClassifications.add(TYPE_ASSEMBLY_LIKE);
		allowedTypeClassifications.add(TYPE_COMPONENT_LIKE);
		allowedTypeClassifications.add(TYPE_EMBEDEDCOMPONENT_LIKE);
		allowedTypeClassifications.add(TYPE_REPRESENTATION_LIKE);
		allowedTypeClassifications.add(TYPE_3DREPRESENTATION_LIKE);
		allowedTypeClassifications.add(TYPE_CADDOCUMENT_LIKE);
		allowedTypeClassifications.add(TYPE_DRAWING_LIKE);
		allowedTypeClassifications.add(TYPE_SECONDARYOUTPUT_LIKE);
		allowedTypeClassifications.add(TYPE_DODOCUMENT_LIKE);
		allowedTypeClassifications.add(TYPE_DERIVEDOUTPUT_LIKE);
		allowedTypeClassifications.add(TYPE_VISUALIZATION_LIKE);
		allowedTypeClassifications.add(TYPE_BREP_LIKE);
		allowedTypeClassifications.add(TYPE_FAMILY_LIKE);
		allowedTypeClassifications.add(TYPE_VIRTUAL_PART_LIKE);
		allowedTypeClassifications.add(TYPE_OBJECTWITHOUTFILE_LIKE);
		allowedTypeClassifications.add(TYPE_FAMILYITEM_LIKE);
		allowedTypeClassifications.add(TYPE_3DEXPERIENCE_LIKE);
		allowedTypeClassifications.add(TYPE_TEMPLATE_LIKE);

		// Must be assigned before the adds that follow, or class loading fails with a
		// NullPointerException.
		allowedRelClassifications = new ArrayList<>();
		allowedRelClassifications.add(REL_CADMODEL_LIKE);
		allowedRelClassifications.add(REL_INSTANCE_LIKE);
		allowedRelClassifications.add(REL_REPRESENTATION_LIKE);
		allowedRelClassifications.add(REL_CADDOCUMENT_LIKE);
		allowedRelClassifications.add(REL_PRIMARYDEPENDENCY_LIKE);
		allowedRelClassifications.add(REL_EXTERNALREFERENCE_LIKE);
		allowedRelClassifications.add(REL_SECONDARYOUTPUT_LIKE);
		allowedRelClassifications.add(REL_DODOCUMENT_LIKE);
		allowedRelClassifications.add(REL_DERIVEDOUTPUT_LIKE);
		allowedRelClassifications.add(REL_VISUALIZATION_LIKE);
		allowedRelClassifications.add(REL_BREP_LIKE);
		allowedRelClassifications.add(REL_XCADCOMPOSITION_LIKE);
		allowedRelClassifications.add(REL_FAMILYITEM_LIKE);
	}
}
