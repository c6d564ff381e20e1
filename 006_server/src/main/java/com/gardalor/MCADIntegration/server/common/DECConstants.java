/*
 * Holds the shared string keys used as request parameter names, XML element and attribute names,
 * tag keys and class names elsewhere in the program. It has no behaviour of its own, only
 * constants. Some names share a value, so two constants can read or write the same key.
 */
package com.gardalor.MCADIntegration.server.common;

public class DECConstants {
public static final String CAD_Object_List   = "cadobjectlist";
public static final String BUS_NAME   = "busname";
public static final String BUS_Type   = "bustype";
public static final String BUS_REVISION   = "busrevision";
public static final String TICKET   = "ticket";
public static final String XML   = "xml";
public static final String ACTION_URL   = "actionURL";
public static final String CODE_SUCCESS   = "StateSuccessful";
public static final String PRODUCT_STRUCTURE   = "productStructure";
public static final String XML_RESPONSE   = "xmlresponse";
public static final String BUS_ID   = "busid";
/**
 * "type" is the same literal key the classifiers in this document read from their tag maps.
 */
public static final String CAD_TYPE   = "type";
/**
 * Has the same value as sENODECIEFCADId, so either constant addresses the same key.
 */
public static final String CAD_ID   = "cadid";
public static final String TITLE   = "title";
public static final String FILE_NAME   = "filename";
public static final String NAME   = "name";
public static final String DIR_NAME   = "dirname";
public static final String HASH_CODE   = "hashcode";
public static final String UUID   = "uuid";
public static final String CHECKIN_EX   = "checkinEx";
public static final String TARGET_REV   = "targetrev";
public static final String FILE_MOD_STAMP   = "filemodificationstamp";
 /**
  * "owner" is also the element name read by the search criteria owner getter.
  */
 public static final String sENODECIEFOwner        = "owner";
/**
 * "description" is also the advanced property name that sets the search description.
 */
public static final String sENODECIEFDescription  = "description";
    /**
     * This value contains a space and capitals, so it is not interchangeable with CAD_TYPE, whose
     * value is "type".
     */
    public static final String sENODECIEFCADType      = "CAD Type";
    public static final String sENODECIEFCADUUID      = "caduuid";
    public static final String sENODECIEFCADId        = "cadid";
    /**
     * "cadorigin" is the tag key whose empty value marks an object as 3DEXPERIENCE-like.
     */
    public static final String sENODECIEFCADOrigin    = "cadorigin";
    public static final String sENODECIEFProject      = "project";
    public static final String sENODECIEFOrganization = "organization";
    public static final String CREATE_VERSION   = "createversion";
    public static final String OVERWRITE_OBJECT   = "overwriteobject";
    public static final String COMMAND   = "command";
    public static final String PARENT_ID   = "parentid";
    public static final String CSE   = "cse";
    
    public static final String CSE_VERSION   = "csever";
    public static final String RELATIONSHIPLIST   = "relationshiplist";
    public static final String RID   = "rid";
    public static final String CADRELATIONSHIP   = "cadrelationship";
    public static final String MUSTINSTRUCTURE   = "mustinstructure";
    public static final String TOPNODE   = "topnode";
    public static final String RELUUID   = "reluuid";
    public static final String VIEWABLE_OF   = "ViewableOf";
    public static final String ASSEMBLY_COMPONENT   = "assemblyComponent";
    public static final String ATTRIBUTE   = "attribute";
    public static final String VALUE   = "value";
    public static final String STRUCTURE   = "structure";
    public static final String ACTIVE   = "active";
    public static final String FAMILY   = "family";
    public static final String CAD_OBJECT   = "cadobject";
    public static final String RELATIONSHIP   = "relationship";
    public static final String ASSEMBLY_LIKE   = "AssemblyLike";
    public static final String DERIVEDOUTPUT_LIKE   = "DerivedOutputLike";
    public static final String EXTERNAL_REFERENCE_LIKE   = "ExternalReferenceLike";
    public static final String CIRCULAR_REFERENCE_LIKE   = "CircularExternalReferenceLike";
    /**
     * Not to be confused with EXPAND_ALL: the values differ ("All_REL" against "all").
     */
    public static final String All_REL   = "All_REL";
    public static final String EXPAND_ALL   = "all";
    public static final String PHID   = "phid";
    public static final String EXPANDRELONLY   = "expandrelonly";
    public static final String NONE   = "none";
}
