/*
 * Holds the string literals that server code shares as keys and values. By their names they group
 * into XML tag and attribute keys, status words, map keys, intent names, property names and
 * profiling labels, plus one int and one Object. The class has no methods and keeps no instance
 * state, and every member is static, so readers use them as ENOIEFConstants.NAME. Most fields are
 * static final literals, which javac copies into each class that reads them, while the PROFILING_
 * labels, the s-prefixed property names and a few others are plain statics read at run time. Six
 * lists are filled by static initializer blocks during class initialization, and two fields take
 * their values from process environment variables read once at that same time.
 */
package com.gardalor.MCADIntegration.server.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public and static. Any class can read them, and the ones that are not final can
 * also be reassigned. Such an assignment is seen by all code that loaded this class through the
 * same class loader, because there is only one copy of each static field per loaded class.
 */
public class ENOIEFConstants {

    public static final String INITIALIZATION_STRING = "";

    /**
     * A static final String set to a literal is a compile-time constant, so javac copies the text
     * into every class that reads it. After changing a value here, those classes must be
     * recompiled or they keep the old text. Comparisons with String.equals or HashMap lookups are
     * case-sensitive, so "cadobjectlist" never matches "CadObjectList"; the mixed-case Java name
     * has no effect on the value.
     */
    public static final String CAD_Object_List = "cadobjectlist";

    public static final String Output = "output";

    public static final String Table = "table";
    /**
     * Object_List has the same value as XML_ATTR_OPTION_LIST... see XML_ATTR_OBJECT_LIST further
     * down ("objectlist"). Any test on the string alone accepts either constant, and changing only
     * one of them makes the pair diverge.
     */
    public static final String Object_List = "objectlist";
    public static final String RevisionInfo_List = "revisioninfolist";
    public static final String DerivedOutput_List = "derivedoutputlist";
    public static final String Streamkind_List = "streamkindlist";
    /**
     * Streamkind and STREAMKIND further down both hold "streamkind". They are interchangeable
     * wherever only the string is compared.
     */
    public static final String Streamkind = "streamkind";

    /**
     * JOBSTATUS and JOB_STATUS in the derived-output block both hold "jobstatus". A map keyed by
     * one is read by the other.
     */
    public static final String JOBSTATUS = "jobstatus";
    /**
     * STREAM_INFO_LIST equals XML_ATTR_STREAMINFOLIST ("streaminfolist"). STREAM_INFO
     * ("streaminfo") is a prefix of both, so a startsWith test on STREAM_INFO also accepts the
     * list key.
     */
    public static final String STREAM_INFO_LIST = "streaminfolist";
    public static final String STREAM_FORMAT_INFO = "streamformatinfo";
    public static final String STREAM_INFO = "streaminfo";
    public static final String FILE_SIZE = "filesize";
    /**
     * "synchroStatus" is camel-case, while MODEL_SYNCHRO_STATUS is the all-lower
     * "modelsynchrostatus". The two are separate keys, and neither is a case variant of the other.
     */
    public static final String SYNCHRO_STATUS = "synchroStatus";
    /**
     * The value keeps an upper-case V, so "isv5" or "ISV5" do not match it under equals.
     */
    public static final String XML_ISV5 = "isV5";
    public static final String XML_STREAMID = "streamid";

    /**
     * BUS_NAME "busname" and XML_BUS_NAME "busName" differ only in the case of one letter, as do
     * BUS_REVISION and XML_BUS_REVISION. Under case-sensitive comparison each pair is two distinct
     * keys, and equalsIgnoreCase would merge them.
     */
    public static final String BUS_NAME = "busname";
    public static final String XML_BUS_NAME = "busName";
    public static final String BUS_Type = "bustype";
    public static final String BUS_REVISION = "busrevision";
    public static final String XML_BUS_REVISION = "busRevision";

    public static final String TICKET = "ticket";
    public static final String XML = "xml";
    /**
     * The value is mixed case, "actionURL", unlike the all-lower neighbours. It has to be written
     * with the capitals when building or reading a key.
     */
    public static final String ACTION_URL = "actionURL";

    /**
     * The success marker here is "StateSuccessful". It is a different string from
     * XML_VALUE_SUCCESS ("success"), so a check written against one of them rejects the other.
     */
    public static final String CODE_SUCCESS = "StateSuccessful";

    public static final String PRODUCT_STRUCTURE = "productStructure";
    public static final String XML_RESPONSE = "xmlresponse";
    public static final String BUS_ID = "busid";
    public static final String SESSION_TIMEOUT = "sessionTimeout";
    /**
     * Despite the CAD in its name, the value is the generic "type". KEY_TYPE and sType hold the
     * same text, while XML_ATTR_CADTYPE is "cadtype" and sENODECIEFCADType is "CAD Type", which
     * are three other distinct keys.
     */
    public static final String CAD_TYPE = "type";
    /**
     * CAD_ID and sENODECIEFCADId both hold "cadid". sENODECIEFCADUUID ("caduuid") is a separate
     * key.
     */
    public static final String CAD_ID = "cadid";
    public static final String TITLE = "title";
    public static final String FILE_NAME = "filename";
    /**
     * NAME and XML_TAG_NAME both hold "name". ATTR_NAME is the capitalised "Name", which is a
     * different key under equals.
     */
    public static final String NAME = "name";
    public static final String DIR_NAME = "dirname";
    public static final String HASH_CODE = "hashcode";
    public static final String HASHCODEFROMLRD = "hashcodefromlrd";
    /**
     * "uuid" differs from ATTR_UUID ("UUID") only by case and from UID ("uid") by one letter. Each
     * of the three is its own key.
     */
    public static final String UUID = "uuid";
    public static final String UID = "uid";

    public static final String CHECKIN_EX = "checkinEx";
    public static final String TARGET_REV = "targetrev";
    public static final String FILE_MOD_STAMP = "filemodificationstamp";
    /**
     * The sENODECIEF values are lower-case ("owner", "description", "project", "organization"),
     * while the ATTR_ constants further down use capitalised forms such as "Owner" and "Project".
     * Mixing the two families leads to case-sensitive mismatches.
     */
    public static final String sENODECIEFOwner = "owner";
    public static final String sENODECIEFDescription = "description";
    /**
     * This is the only value near here that contains a space, "CAD Type". A key built by joining
     * words without the space, or by trimming and lower-casing, will not equal it.
     */
    public static final String sENODECIEFCADType = "CAD Type";
    public static final String sENODECIEFCADUUID = "caduuid";
    public static final String sENODECIEFCADId = "cadid";
    /**
     * sENODECIEFCADOrigin and CADORIGIN further down both hold "cadorigin".
     */
    public static final String sENODECIEFCADOrigin = "cadorigin";
    public static final String sENODECIEFProject = "project";
    public static final String sENODECIEFOrganization = "organization";

    public static final String CREATE_VERSION = "createversion";
    public static final String OVERWRITE_OBJECT = "overwriteobject";
    public static final String COMMAND = "command";
    public static final String PARENT_ID = "parentid";
    public static final String CSE = "cse";
    public static final String CSE_VERSION = "csever";
    public static final String RELATIONSHIPLIST = "relationshiplist";
    public static final String RID = "rid";
    public static final String DPT = "dpt";
    public static final String CADRELATIONSHIP = "cadrelationship";
    public static final String MUSTINSTRUCTURE = "mustinstructure";
    public static final String TOPNODE = "topnode";
    public static final String RELUUID = "reluuid";
    /**
     * These three keep mixed case ("ViewableOf", "assemblyComponent", "CADSubcomponent").
     * Lower-casing incoming text before comparing would make it miss all three.
     */
    public static final String VIEWABLE_OF = "ViewableOf";
    public static final String ASSEMBLY_COMPONENT = "assemblyComponent";
    public static final String CAD_SUBCOMPONENT = "CADSubcomponent";
    public static final String ATTRIBUTE = "attribute";
    public static final String DO = "do";
    /**
     * VALUE, XML_ATTR_PATHVALUE and XML_TAG_VALUE all hold "value". A map keyed by the string
     * cannot keep separate entries for them.
     */
    public static final String VALUE = "value";
    public static final String STRUCTURE = "structure";
    public static final String ACTIVE = "active";

    public static final String FAMILY = "family";
    public static final String CAD_OBJECT = "cadobject";
    public static final String RELATIONSHIP = "relationship";
    /**
     * The value is "All_REL", written exactly as the constant name with its mixed case. It is
     * distinct from EXPAND_ALL's "all" under equals and equalsIgnoreCase alike, because of the
     * "_REL" suffix.
     */
    public static final String All_REL = "All_REL";
    public static final String EXPAND_ALL = "all";

    public static final String PHID = "phid";
    public static final String TEMPLATE_PHID = "templatephid";
    public static final String CHANGE_ID = "chgid";
    public static final String CNAME = "cname";

    /**
     * Unlike the lower-case keys around it, this holds a fixed mixed-case type name, which is
     * matched as written.
     */
    public static final String BUS_OBJ_TYPE = "CATProduct";
    /**
     * MODIFIED and STATUS_MOD_MODIFIED both hold "modified", while STATUS_MODIFIED is upper-case
     * "MODIFIED". equals separates the lower-case pair from the upper-case one, and
     * equalsIgnoreCase treats all three as one.
     */
    public static final String MODIFIED = "modified";
    public static final String FAMILY_ID = "familyid";
    public static final String XML_COMPOSER_ID = "composerid";
    public static final String FAMILY_MODE = "familymode";
    public static final String IS_ACTIVE_INSTANCE = "isactiveinstance";
    public static final String SWCFG_ID = "swcfgid";
    /**
     * ORIGIN_STATE is "OriginState" and STATUS_UPTODATE is "UPTODATE". Both depart from the
     * lower-case style of this block, so they must be compared with their exact capitals.
     */
    public static final String ORIGIN_STATE = "OriginState";
    public static final String STATUS_UPTODATE = "UPTODATE";
    public static final String COPY = "copy";
    public static final String OBJECTTYPE = "objecttype";
    public static final String FILTERROOTID = "filterrootid";

    /**
     * The three version keys ("supportcadversion", "cadfileversion", "cadversion") overlap as
     * text. "cadversion" is a suffix of "supportcadversion", so an endsWith test on XML_CADVERSION
     * accepts both.
     */
    public static final String XML_SUPPORT_CADVERSION = "supportcadversion";
    public static final String XML_CADFILE_VERSION = "cadfileversion";
    public static final String XML_CADVERSION = "cadversion";
    /**
     * The value repeats the constant name without its leading "s" and keeps its mixed case.
     */
    public static final String sENOStrRefinementSpecification = "ENOStrRefinementSpecification";

    /* Modification status */
    public static final String STATUS_MODIFIED = "MODIFIED";
    /**
     * Status words in this block are upper-case. STATUS_NEW "NEW" and STATUS_MOD_NEW "new" further
     * down are distinct under equals, so a value from one family does not satisfy a check written
     * with the other.
     */
    public static final String STATUS_NEW = "NEW";
    public static final String STATUS_EXISTS = "EXISTS";
    /**
     * STATUS_OBSOLETE and ATTR_VALUE_ERRORCODE_OBSOLETE both hold "OBSOLETE". STATUS_MOD_OBSOLETE
     * is the lower-case "obsolete".
     */
    public static final String STATUS_OBSOLETE = "OBSOLETE";
    /**
     * NOTLATEST has no underscore, but NOT_ACCESSIBLE, NOT_MODIFIABLE and NOT_EXISTS have one
     * after "NOT". A status built by joining words has to follow each value exactly.
     */
    public static final String STATUS_NOTLATEST = "NOTLATEST";
    public static final String STATUS_NOTACCESSIBLE = "NOT_ACCESSIBLE";
    /**
     * A comma has no special meaning in a regular expression, so String.split(COMMA_SEPERATOR)
     * splits on commas literally. An element that itself contains a comma comes back as two
     * pieces, for example "a,b" joined with "c" splits into three.
     */
    public static final String COMMA_SEPERATOR = ",";
    public static final String STATUS_NOTMODIFIABLE = "NOT_MODIFIABLE";
    /**
     * This status is lower-case "unknown", unlike the upper-case STATUS_ words next to it. Only an
     * exact lower-case value equals it.
     */
    public static final String STATUS_UNKNOWN = "unknown";
    public static final String STATUS_NOTEXISTS = "NOT_EXISTS";
    public static final String SELECTED = "selected";
    /**
     * These are text, not booleans, and should be compared with equals, since == compares
     * references. Boolean.parseBoolean accepts "TRUE" or "True" as well and returns false for null
     * and any other text, which is looser than an equals test against TRUE.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * The stamp keys are camel-case: "ceStamp", "macroceStamp", "xsStamp". XML_ATTR_XSSTAMP
     * further down is "xsstamp", which differs from XCADSYNCHROSTAMP only by case, so the two are
     * separate keys under equals.
     */
    public static final String CESTAMP = "ceStamp";
    public static final String MACROCESTAMP = "macroceStamp";
    public static final String XCADSYNCHROSTAMP = "xsStamp";

    /* Status for Derived Outputs related tags */

    public static final String STATUS = "status";
    public static final String DO_CLIENT_STATUS = "doclientstatus";
    /**
     * Same text as JOBSTATUS, "jobstatus".
     */
    public static final String JOB_STATUS = "jobstatus";
    public static final String SERVER_STATUS = "serverstatus";
    public static final String LOCAL_STATUS = "localstatus";
    public static final String CVID = "cvid";

    /**
     * The STATUS_MOD_ values are lower-case words distinct from the upper-case STATUS_ family.
     * STATUS_MOD_DELETE is "deleted", past tense, so it does not equal ACTION_DELETE ("delete").
     */
    public static final String STATUS_MOD_EXISTING = "existing";
    public static final String STATUS_MOD_NEW = "new";
    public static final String STATUS_MOD_OBSOLETE = "obsolete";
    public static final String STATUS_MOD_DELETE = "deleted";
    public static final String STATUS_MOD_MODIFIED = "modified";
    public static final String STATUS_MOD_REPLACED = "replaced";

    /**
     * By name these two pair with FILE_SOURCE ("fileSource"). Their values are "template" and
     * "designtool", both lower-case.
     */
    public static final String FILE_SOURCE_TEMPLATE = "template";
    public static final String FILE_SOURCE_DESIGN = "designtool";

    /* Attribute names */
    public static final String ATTR_DESCRIPTION = "Description";
    /**
     * ATTR_ values are capitalised words. ATTR_REV "Rev" and ATTR_REVISION "Revision" are separate
     * keys, as are ATTR_VER "Ver" and VERSION "version". ATTR_REVISION also equals sRevision.
     */
    public static final String ATTR_TYPE = "Type";
    public static final String ATTR_TITLE = "Title";   
    public static final String ATTR_STATE = "State";
    public static final String ATTR_OWNER = "Owner";
    public static final String ATTR_REVISION = "Revision";
    public static final String ATTR_NAME = "Name";
    public static final String ATTR_UUID = "UUID";
    public static final String ATTR_LOCK = "Lock";
    public static final String ATTR_PROJECT = "Project";
    public static final String ATTR_REV = "Rev";
    public static final String ATTR_VER = "Ver";
    public static final String ATTR_LOCKEDBY = "LockedBy";
    public static final String ATTR_ORGANIZATION = "Organization";
    /**
     * ATTR_PREVIEW is the one lower-case value in this capitalised block ("preview"). Code that
     * capitalises attribute names before matching would miss it.
     */
    public static final String ATTR_PREVIEW = "preview";
    public static final String ATTR_STATUS = "Status";
    public static final String XML_ATTR_PROCESSUPDATEDNODES = "processupdatednodes";
    
    // Get DO Status Command Param
    public static final String XML_ATTR_GETDOSTATUS="getdostatus";
    /**
     * Three different strings name a derived-output status request: XML_ATTR_GETDOSTATUS
     * "getdostatus", this "getdoclientstatus", and XML_ATTR_ACTION_GETDOSTATUS
     * "getderivedoutputstatus". None is a case variant of another.
     */
    public static final String XML_ATTR_GETDOCLIENTSTATUS="getdoclientstatus";

    public static final String XML_ATTR_ISUPDATEDNODE = "isupdatednode";
    public static final String XML_ATTR_GETFOLDERINFO = "getfolderinfo";
    public static final String XML_ATTR_GETBPSDOCUMENTS = "getbpsdocuments";
    /**
     * The value "backgroundseldepdoc" shares no word with the constant name. To trace this key in
     * text data, search for the literal rather than the name.
     */
    public static final String XML_ATTR_BGDOTYPES = "backgroundseldepdoc";
    public static final String XML_ATTR_JOBTYPE = "jobtype";
    public static final String XML_ATTR_LEVELMAPPING = "levelmapping";
    public static final String XML_ATTR_FILTERRELATIONSHIP = "filterrelationship";
    /**
     * "nocompletion" ends with "completion", so a contains or endsWith test on XML_ATTR_COMPLETION
     * also matches XML_ATTR_NOCOMPLETION. Only equals tells them apart.
     */
    public static final String XML_ATTR_NOCOMPLETION = "nocompletion";
    public static final String XML_ATTR_COMPLETION = "completion";
    public static final String XML_ATTR_MCESON3DEXP = "mceson3dexp";
    public static final String XML_ATTR_CADEXTENSIONS = "cadextensions";
    public static final String XML_ATTR_CADEXTATTRIBUTES = "cadextattributes";

    public static final String XML_ATTR_GETSTREAMINFO = "getstreaminfo";
    public static final String XML_ATTR_SETTINGS = "settings";
    public static final String MULTICADFILEINFO = "multicadfileinfo";

    public static final String XML_ATTR_GETUSERATTRIBUTES = "getuseratributes";
    public static final String XML_ATTR_GETTABLEATTRIBUTES = "gettableattributes";

    public static final String XML_ATTR_CUSTOM_REVISION = "customrevision";
    public static final String XML_ATTR_CUSTOM_STATE = "customstate";

    /*
     * Attribute Table Constants
     */
    public static final String  cSelectDelimiter ="\007";

    /**
     * Same text as STREAM_INFO_LIST, "streaminfolist".
     */
    public static final String XML_ATTR_STREAMINFOLIST = "streaminfolist";

    public static final String XML_ATTR_PMRSAVE = "pmrsave";

    public static final String XML_ATTR_DODETAILSLIST = "dodetailslist";
    public static final String XML_ATTR_DORULELIST = "dorulelist";
    public static final String XML_ATTR_XSSTAMP = "xsstamp";
    /**
     * "pmr" is a prefix of "pmrrepositionable", so a startsWith check on XML_NODE_PMR accepts both
     * node names.
     */
    public static final String XML_NODE_PMR = "pmr";
    public static final String XML_NODE_PMRREPOSITIONALBLE= "pmrrepositionable";

    public static final String XML_ATTR_AGGREGATEDBY = "aggregatedby";

    /**
     * XML_TAG_PATHLIST equals PATH_LIST, XML_ATTR_CORELATIONID equals CORELATION_ID, and
     * XML_ATTR_PATHID equals PATH_ID, all further down. Each pair is interchangeable wherever only
     * the string counts.
     */
    public static final String XML_TAG_PATHLIST = "pathlist";

    /**
     * XML_TAG_PATH, XML_COMMAND_MODE_PATH, XML_ATTR_PATH and PATH all hold "path". A check on the
     * string alone cannot tell a command mode from a tag or attribute name.
     */
    public static final String XML_TAG_PATH = "path";

    public static final String XML_ATTR_CORELATIONID = "corelationid";

    public static final String XML_ATTR_PATHID = "pathid";

    public static final String XML_ATTR_PATHVALUE = "value";

    public static final String XML_ATTR_BALLOONNUMBER = "balloonnumber";
    /**
     * The value is "compositefile", without the "is" that the constant name carries.
     */
    public static final String XML_ATTR_ISCOMPOSITEFILE = "compositefile";

    /**
     * The value ends in an underscore, so concatenation such as REF_INST_OF + "Part" yields
     * "RefInstOf_Part" with no separator needed. A startsWith(REF_INST_OF) test accepts any such
     * joined name.
     */
    public static final String REF_INST_OF = "RefInstOf_";

    /**
     * The value is camel-case, "cadTypes".
     */
    public static final String CAD_TYPES = "cadTypes";

    /**
     * "mx_type" keeps an underscore, while MXTYPE further down is "mxtype". They are distinct keys
     * despite the similar names.
     */
    public static final String MX_TYPE = "mx_type";

    public static final String NEXT = "NEXT";

    public static final String MXID = "mxid";

    public static final String ACTION = "action";

    public static final String CHILDDOCID = "childdocid";

    /**
     * "folderassign" and XML_ATTR_FOLDER_TO_UNASSIGN's "folderunassign" differ by "un" in the
     * middle, so neither is a prefix of the other.
     */
    public static final String FOLDER_TO_ASSIGN = "folderassign";

    /**
     * The value is "itemid". Neither "uuid" nor "itemuuid" matches it.
     */
    public static final String ITEM_UUID = "itemid";

    public static final String ITEM_NAME = "itemname";

    public static final String FAMILY_NAME = "familyname";


    public static final String XML_TARGET_TYPE = "targettype";

    /**
     * XML_REPLACE_DO and REPLACE_DO both hold "replacedo". Either can be used, and both change
     * together only if both are edited.
     */
    public static final String XML_REPLACE_DO = "replacedo";

    public static final String REPLACE_DO = "replacedo";


    /**
     * "doaction" and "derivedOutputAction" are separate keys. The second is camel-case and must
     * keep its capitals.
     */
    public static final String XML_DERIVED_OUTPUT_ACTION = "doaction";
    public static final String DERIVED_OUTPUT_ACTION = "derivedOutputAction";
    public static final String XML_ATTR_FILEUPLOAD = "fileupload";

    /**
     * Camel-case "authWoVisuAllowed". Lower-case forms such as "authwovisuallowed" do not equal
     * it.
     */
    public static final String AUTH_WO_VISU_ALLOWED = "authWoVisuAllowed";
    public static final String MODEL_SYNCHRO_STATUS = "modelsynchrostatus";

    public static final String CAD_FILENAME = "cadfilename";
    public static final String CAD_FILETYPE = "cadfiletype";

    /*
     *******************************************************************************
     * Store layout tags
     ******************************************************************************/

    public static final String MAJORID = "majorid";
    
    /**
     * Distinct from MX_TYPE's "mx_type" by the underscore alone.
     */
    public static final String MXTYPE = "mxtype";
    
    public static final String MXVERSION = "mxversion";

    /**
     * "formatname" and FORMAT's "format" overlap as a prefix. startsWith(FORMAT) accepts both, and
     * only equals separates them.
     */
    public static final String FORMAT_NAME = "formatname";

    /** * Primary format */

    public static final String FORMAT = "format";

    /** * Streamclassification */

    public static final String XML_STREAMCLASSIFICATION = "streamclassification";

    public static final String LID = "lid";

    /* file modification */
    public static final String FILEDATE = "filedate";

    public static final String FILE_MODIFIED = "filemodified";
    public static final String OBJECT_CREATED = "objectcreated";
    public static final String OBJECT_MODIFIED = "objectmodified";

    /* Light checkoutex */
    public static final String CAD_EXPOSITION = "cadexposition";
    /**
     * LOCK "lock", ATTR_LOCK "Lock" and LOCK_STATUS "lockstatus" are three keys. The first two
     * differ only by case.
     */
    public static final String LOCK = "lock";
    public static final String LOAD = "load";
    public static final String ISLOCKED = "islocked";
    public static final String ISLOCKABLE = "islockable";
    public static final String ISDOWNLOADABLE = "isdownloadable";
    /**
     * LOCKER "locker", LOCKEDBY "lockedby" and ATTR_LOCKEDBY "LockedBy" are separate values. The
     * last two differ only in capitals.
     */
    public static final String LOCKER = "locker";
    public static final String LOCALCHECKOUT = "localcheckout";
    /**
     * Both values end in "from", "renamedfrom" and "clonedfrom". They are matched whole, not by
     * suffix.
     */
    public static final String RENAMED_FROM = "renamedfrom";
    public static final String CLONED_FROM = "clonedfrom";
    public static final String DESIGN = "design";
    public static final String MODIFICATION_STATUS = "modificationstatus";
    public static final String FILE_SOURCE = "fileSource";
    public static final String FAMILY_FILEPATH = "familyfilepath";
    /**
     * The value "modifiedcadattributes" starts with MODIFIED's "modified", so a startsWith test on
     * MODIFIED also accepts this key.
     */
    public static final String MOD_CAD_ATTRIBUTES = "modifiedcadattributes";
    /* Light checkoutex */

    public static final String ISLATESTREV_LOCKABLE = "islatestrevlockable";
    /**
     * "download" is a substring of ISDOWNLOADABLE's "isdownloadable", so contains(DOWNLOAD)
     * accepts both.
     */
    public static final String DOWNLOAD = "download";

    /* Used to rename the file */
    public static final String TARGET_FILENAME = "targetfilename";

    public static final String WSVERSION = "wsversion";

    public static final String PRE_CHECKOUT_EVAL = "precheckouteval";
    public static final String LATEST_VERSION = "latestversion";
    public static final String OID = "oid";
    public static final String REPRESENTATION = "representation";
    public static final String FILENAME_PATH = "filenamepath";

    public static final String MXFILENAME = "mxfilename";
    public static final String VERSION_POLICY = "versionpolicy";
    public static final String DESIGN_POLICY = "designpolicy";
    public static final String STORE = "store";

    /**
     * "hasuuidconflict" ends with "uuidconflict", so endsWith(UUID_CONFLICT) is true for
     * HAS_UUID_CONFLICT as well.
     */
    public static final String UUID_CONFLICT = "uuidconflict";
    public static final String HAS_UUID_CONFLICT = "hasuuidconflict";
    
    /**
     * "filenamewithpath" and FILENAME_PATH's "filenamepath" are distinct keys. Both start with
     * FILE_NAME's "filename".
     */
    public static final String FILENAME_WITHPATH = "filenamewithpath";

    /**
     * REVISION is lower-case "revision". ATTR_REVISION and sRevision hold "Revision", so equals
     * keeps them apart.
     */
    public static final String REVISION = "revision";

    public static final String ISMODIFIED_OBSOLETE = "ismodifiedobsolete";

    /**
     * Lower-case "lockedby", distinct under equals from ATTR_LOCKEDBY "LockedBy".
     */
    public static final String LOCKEDBY = "lockedby";

    /**
     * Connected workspace handling
     */
    public static final String CONNECTED_FOLDER = "connectedfolder";
    /**
     * The four access keys all end in "access" (checkin, version, overwrite, and revision and copy
     * further down). A suffix test on "access" alone would match every one of them.
     */
    public static final String AUTORECOGNIZED = "autorecognized";
    public static final String CHECKIN_ACCESS = "checkinaccess";
    public static final String VERSION_ACCESS = "versionaccess";
    public static final String OVERWRITE_ACCESS = "overwriteaccess";
    public static final String LOCK_STATUS = "lockstatus";
    public static final String CURRENT_VERSION = "currentversion";
    public static final String NEXT_VERSION = "nextversion";
    public static final String REVISION_INFO = "revisioninfo";

    /**
     * "islatestrevision" and ISLATESTREV_LOCKABLE's "islatestrevlockable" share only
     * "islatestrev". startsWith(ISLATESTREV) is false for the lockable key.
     */
    public static final String ISLATESTREV = "islatestrevision";
    public static final String TREEORDER = "treeorder";

    /**
     * "connectedfolderid" starts with CONNECTED_FOLDER's "connectedfolder", so only equals
     * separates them.
     */
    public static final String CONNECTEDFOLDERID = "connectedfolderid";

    /**
     * Both values end with FILE_SIZE's "filesize". endsWith(FILE_SIZE) is therefore true for
     * "authfilesize", "visufilesize" and "filesize" alike.
     */
    public static final String AUTH_FILESIZE = "authfilesize";
    public static final String VISU_FILESIZE = "visufilesize";

    public static final String LABEL = "label";
    public static final String REVISION_ACCESS = "revisionaccess";
    public static final String COPY_ACCESS = "copyaccess";

    /**
     * Same text as Streamkind, "streamkind".
     */
    public static final String STREAMKIND = "streamkind";

    /**
     * Capitalised "Orientation", unlike the lower-case keys around it.
     */
    public static final String XML_KEY_ORIENTATION = "Orientation";

    public static final String UNDER_CA_VALUE = "undercavalue";

    public static final String CA_TITLE_VALUE = "associatedcatitle";
    
    /**
     * With XML_COMMAND_MODE_IMPORT further down, these give five mode values: path, expand,
     * genericdownload, whereused and import. By its name, XML_COMMAND_MODE ("mode") is the key
     * they sit under.
     */
    public static final String XML_COMMAND_MODE_PATH = "path";   

    public static final String XML_COMMAND_MODE_EXPAND = "expand";   

    public static final String XML_COMMAND_MODE_GENERIC_DOWNLOAD = "genericdownload";  
    
    public static final String XML_COMMAND_MODE_WHERE_USED = "whereused";  
    
    public static final String PAULICENSE_NAME = "ENOPSTR_AP";

    /**
     * Constants holding the view containers keys
     */
    public static final String KEY_EXISTING_OBJECTS = "KEY_EXISTING_OBJECTS";
    /**
     * Most view-container keys equal their own constant names, for example "KEY_EXISTING_OBJECTS".
     * KEY_PRODUCTSTRUCTURE is a prefix of KEY_PRODUCTSTRUCTURE_REQUEST's value, so startsWith on
     * the shorter one matches both.
     */
    public static final String KEY_NOTACCESSIBLE_OBJECTS = "KEY_NOTACCESSIBLE_OBJECTS";
    public static final String KEY_NOTEXISTS_OBJECTS = "KEY_NOTEXISTS_OBJECTS";
    public static final String KEY_NOTMODIFIABLE_OBJECTS = "KEY_NOTMODIFIABLE_OBJECTS";
    public static final String KEY_NEW_RELATIONSHIPS = "KEY_NEW_RELATIONSHIPS";
    public static final String KEY_EXISTING_RELATIONSHIPS = "KEY_EXISTING_RELATIONSHIPS";
    public static final String KEY_NOTEXISTS_RELATIONSHIPS = "KEY_NOTEXISTS_RELATIONSHIPS";
    public static final String KEY_PRODUCTSTRUCTURE_REQUEST = "KEY_PRODUCTSTRUCTURE_REQUEST";
    public static final String KEY_PRODUCTSTRUCTURE = "KEY_PRODUCTSTRUCTURE";
    public static final String KEY_CHECKIN_RESPONSE = "KEY_CHECKIN_RESPONSE";
    /**
     * Unlike its neighbours, the value drops the KEY_ prefix and the separator:
     * "PRODUCTSTRUCTUREDB". Searching for the constant name as text finds nothing in stored data.
     */
    public static final String KEY_PRODUCTSTRUCTURE_DB = "PRODUCTSTRUCTUREDB";
    public static final String KEY_CACHEDINFO = "KEY_CACHEDINFO";
    /**
     * These three keys use readable camel-case values, such as "ObjectsForCEStampComparison",
     * instead of their constant names. Both CEStamp keys end in "CEStampComparison".
     */
    public static final String KEY_MOBJECTS_CESTAMPCOMPARISON = "ObjectsForCEStampComparison";
    public static final String KEY_MINSTANCES_CESTAMPCOMPARISON = "InstancesForCEStampComparison";
    public static final String KEY_MOBJECTS_MCESCOMPARISON = "ObjectsForMCESComparison";
    public static final String KEY_CHECKOUT_REQUEST = "KEY_CHECKOUT_REQUEST";
    public static final String KEY_OBJECTS_COMPLETEMAPPING = "KEY_OBJECTS_COMPLETEMAPPING";
    public static final String KEY_INSTACNE_COMPLETEMAPPING = "KEY_INSTACNE_COMPLETEMAPPING";
    public static final String KEY_CRITERIAOBJECT_CHECKINEX = "KEY_CRITERIAOBJECT_CHECKINEX";
    public static final String KEY_CRITERIAOBJECT_CADOBJECTDETAILS = "KEY_CRITERIAOBJECT_CADOBJECTDETAILS";
    public static final String KEY_CRITERIAOBJECT_LOCKUNLOCK="KEY_CRITERIAOBJECT_LOCKUNLOCK";
    /**
     * The only int here, and it is not final. The 100 is a starting value that any assignment
     * elsewhere replaces for every reader, and javac reads it at run time instead of copying it
     * into callers.
     */
    public static int filePerPackageForDownload=100;
    /**
     * Declared as Object, not String. It cannot be passed where a String parameter is needed
     * without a cast, and it is not a compile-time constant, so it is not inlined and cannot be a
     * switch case label. COMPONENT_ID.equals("componentID") is still true because the object is a
     * String at run time.
     */
    public static final Object COMPONENT_ID="componentID";
        
    /**
     * Only the first letter is upper-case, "Revisioncomment". Both "revisioncomment" and
     * "RevisionComment" fail an equals test.
     */
    public static final String XML_ATTR_REVISIONCOMMENT = "Revisioncomment";

    public static final String XML_COMMONATTRIBUTES = "commonattributes";

    public static final String CADORIGIN = "cadorigin";

    /**
     * KEY_TYPE, CAD_TYPE and sType all hold "type".
     */
    public static final String KEY_TYPE = "type";

    /**
     * ACTION_ values are lower-case verbs. Of these six, only modify, replace, delete and move go
     * into CHECKIN_USERACTION_OF_REL_FOR_CONCURRENTENG_CHECK below, while add and ignore do not.
     */
    public static final String ACTION_ADD = "add";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_REPLACE = "replace";
    public static final String ACTION_MODIFY = "modify";
    public static final String ACTION_IGNORE = "ignore";
    public static final String ACTION_MOVE = "move";
    /**
     * The ADAPTER_ACTION_ forms are upper-case ("MODIFY", "MOVE"). They do not equal ACTION_MODIFY
     * or ACTION_MOVE and are not found by contains on the concurrent-engineering list.
     */
    public static final String ADAPTER_ACTION_MODIFY = "MODIFY";
    public static final String ADAPTER_ACTION_MOVE = "MOVE";

    /**
     * If passed to ResourceBundle.getBundle, this is a base name. The JDK appends locale suffixes
     * and looks up files such as enoIEFUPSStringResource_fr.properties on the class path, then
     * falls back to the bare name.
     */
    public static final String PAU_SERVER_RESOURCEBUNDLE = "enoIEFUPSStringResource";

    /**
     * "Internal" is a prefix of INTERNAL_3DSHAPE's "Internal3DShape", so startsWith(INTERNAL)
     * accepts both.
     */
    public static final String INTERNAL = "Internal";

    /**Used for ticket file transfer**/
    public static final String TICKET_INFO = "TicketInfo";
    /**
     * "TicketFailedIds" is a prefix of TICKET_FAILED_ID_INFO's value "TicketFailedIdsList". The
     * second name says ID_INFO, but its value ends in "IdsList".
     */
    public static final String TICKET_FAILED_IDS ="TicketFailedIds";
    public static final String TICKET_FAILED_ID_INFO = "TicketFailedIdsList";

    /**
     * The value is "documentlist", and Document's "document" is a prefix of it. BPSDOC_Versionid
     * is plain "versionid".
     */
    public static final String MINORBPSDOCUMENT_List = "documentlist";
    public static final String Document = "document";
    public static final String BPSDOC_Versionid = "versionid";

    /**
     * "Internal3DShape" ends with TYPE_3DSHAPE's "3DShape", so an endsWith test on TYPE_3DSHAPE
     * matches both.
     */
    public static final String INTERNAL_3DSHAPE = "Internal3DShape";

    /**
     * From here the PROFILING_ labels are plain static Strings, not final. They are read at run
     * time, cannot serve as switch case labels, and can be reassigned by any code, which changes
     * the label that every later reader gets. Most values read "Class::method".
     */
    public static String PROFILING_ENOIEFCHECKINHANDLER_START = "ENOIEFCheckinHandler::start";
    public static String PROFILING_ENOIEFCHECKINHANDLER_CREATEOBJECTS = "ENOIEFCheckinHandler::createObjects";
    public static String PROFILING_ENOIEFCHECKINHANDLER_CREATERELATIONSHIPS = "ENOIEFCheckinHandler::createRelationships";
    /**
     * This label uses a single colon, "ENOIEFCheckoutExHandler:doCheckout". Splitting on "::"
     * leaves it whole, and several labels below do the same.
     */
    public static String PROFILING_ENOIEFCHECKOUTEXHANDLER_DOCHECKOUT = "ENOIEFCheckoutExHandler:doCheckout";
    public static String PROFILING_ENOIEFCHECKOUTEXHANDLER_GETTICKET = "ENOIEFCheckoutExHandler::getTicket";
    public static String PROFILING_ENOIEFCHECKOUTEXHANDLER_GETSTREAMINFO = "ENOIEFCheckoutExHandler::getStreamInfo";
    public static String PROFILING_ENOIEFCHECKOUTEXPANDHANDLER_EXPAND = "ENOIEFCheckoutExpandHandler::expand";
    public static String PROFILING_ENOIEFCHECKOUTEXPANDHANDLER_PATH = "ENOIEFCheckoutExpandHandler::path";
    public static String PROFILING_ENOIEFCHECKOUTLIGHTEXPANDHANDLER_EXPAND = "ENOIEFCheckoutLightExpandHandler::expand";
    public static String PROFILING_ENOIEFFILEOPERATIONHANDLER_COMMITCHEKINEX = "ENOIEFFileOperationHandler::commitCheckinEx";
    public static String PROFILING_ENOIEFFILEOPERATIONHANDLER_GETMULTIPLETICKETSFORCHECKIN = "ENOIEFFileOperationHandler::getMultipleTicketsForCheckin";
    public static String PROFILING_ENOIEFSEARCHHANDLER_EXECUTE = "ENOIEFSearchHandler::execute";
    public static String PROFILING_ENOIEFCADOBJECTDETAILSHANDLER_START = "ENOIEFCadObjectDetailsHandler::start";
    public static String PROFILING_ENOIEFCOMMITHANDLER_START = "ENOIEFCommitHandler::start";
    public static String PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATECONNECTIONSBULK = "ENOIEFConnectionItf::createOrUpdateConnectionsBulk";
    public static String PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATE3DEXPERIENCECONNECTIONS = "ENOIEFConnectionItf::createOrUpdate3DExpConnections";
    public static String PROFILING_ENOIEFCONNECTIONITF_CREATEORUPDATEOTHERXCADDATAREL = "ENOIEFConnectionItf::createOrUpdateOtherCadDataRel";
    public static String PROFILING_ENOIEFCONNECTIONITF_PROCESSSPECIALLINKS = "ENOIEFConnectionItf::processSpecialLinks";
    public static String PROFILING_ENOIEFEXPANDERITF_EXPAND = "ENOIEFExpanderItf::expand";
    public static String PROFILING_ENOIEFEXPANDERITF_COMPLETEMAPPINGANDCHECKLICENSE = "ENOIEFExpanderItf::completeMappingAndCheckLicense";
    public static String PROFILING_ENOIEFPRIMARYEXPANDSTEP_EXECUTE = "ENOIEFPrimaryExpandStep::execute";
    public static String PROFILING_ENOIEFDEPCOMPLETIONSTEP_EXECUTE = "ENOIEFDepCompletionStep::execute";
    public static String PROFILING_ENOIEFPRIMARYDEPENDENCYSTEP_EXECUTE = "ENOIEFPrimaryDependencyStep::execute";
    public static String PROFILING_ENOIEFDEPENDENCYFILTERSTEP_EXECUTE = "ENOIEFDependencyFilterStep::execute";
    public static String PROFILING_ENOIEFEXPANDPOINTEDSTEP_EXECUTE = "ENOIEFExpandPointedStep::execute";
    public static String PROFILING_ENOIEFNORMALDEPENDENCYSTEP_EXECUTE = "ENOIEFNormalDependencyStep::execute";
    public static String PROFILING_ENOIEFEXPANDERITF_EXPANDPRODUCTSTRUCTURE = "ENOIEFExpanderItf::expandProductStructure";
    public static String PROFILING_ENOIEFECCOMPLETIONSTEP_EXECUTE = "ENOIEFECCompletionStep::execute";
    public static String PROFILING_ENOIEFECCOMPLETIONSTEP_GETALLECS = "ENOIEFECCompletionStep::getAllECs";
    public static String PROFILING_ENOIEFECCOMPLETIONSTEP_COMPLETEECSTRUCTURE = "ENOIEFECCompletionStep::completeECStructure";
    public static String PROFILING_ENOIEFECCOMPLETIONSTEPALLITEMS_EXECUTE = "ENOIEFECCompletionStepAllItems::execute";
    public static String PROFILING_ENOIEFREVERSEEXPANDSTEP_EXECUTE = "ENOIEFReverseExpandStep::execute";
    public static String PROFILING_ENOIEFDEPCOMPLETIONSTEP_GETDEPENDENCY = "ENOIEFDepCompletionStep::getDependency";
    public static String PROFILING_ENOIEFECCOMPLETIONSTEP_EXPANDPRODUCTSTRUCTUREFORECS = "ENOIEFECCompletionStep::expandProductStructureForECs";
    /**
     * This label has no separator at all, "ENOIEFExpanderPathWithCompletionStarted". Any parsing
     * that expects a class and method pair finds only one part.
     */
    public static String PROFILING_ENOIEFEXPANDERPATHWITHCOMPLETION_STARTED = "ENOIEFExpanderPathWithCompletionStarted";
    public static String PROFILING_ENOIEFEXPANDERITF_COMPLETEPARTIALMAPPINGANDCHECKLICENSE = "ENOIEFExpanderItf::completePartialMappingAndCheckLicense";
    public static String PROFILING_ENOIEFGENERICMODELERIDENTIFIERSTEP_IDENTIFY = "ENOIEFGenericModelerIdentifierStep::identify";
    public static String PROFILING_ENOIEFGENERICEXPANDSTEP_EXECUTE = "ENOIEFGenericExpandStep::execute";
    public static String PROFILING_ENOIEFWHEREUSED_EXECUTE = "ENOIEFWhereUsed::execute";
    public static String PROFILING_ENOIEFEXPANDERITF_PATH = "ENOIEFExpanderItf::path";
    public static String PROFILING_ENOIEFOBJECTSERVICESITF_CREATEOBJECTSBULK = "ENOIEFObjectServicesItf::createObjectsBulk";
    public static String PROFILING_ENOIEFOBJECTSERVICESITF_UPDATEOBJECTSBULK = "ENOIEFObjectServicesItf::updateObjectsBulk";
    public static String PROFILING_ENOIEFOBJECTSERVICESITF_REVISE = "ENOIEFObjectServicesItf::revise";
    public static String PROFILING_ENOIEFOBJECTSERVICESITF_UPDATEAFTERCOMMIT = "ENOIEFObjectServicesItf::updateAfterCommit";
    public static String PROFILING_ENOIEFOBJECTSERVICESITF_COPYBULK = "ENOIEFObjectServicesItf:copyBulk";
    /**
     * The ENOIEFUpdateObject labels all use a single colon. Grouping by the text before "::" puts
     * none of them with the double-colon labels.
     */
    public static String PROFILING_ENOIEFUPDATEOBJECT_UPDATEENOIEFOBJECT = "ENOIEFUpdateObject:updateENOIEFObject";
    public static String PROFILING_ENOIEFUPDATEOBJECT_UPDATEONLYCESTAMP = "ENOIEFUpdateObject:updateOnlyCEStamp";
    public static String PROFILING_ENOIEFUPDATEOBJECT_UPDATEONLYMACROCESTAMP = "ENOIEFUpdateObject:updateOnlyMacroCEStamp";
    public static String PROFILING_ENOIEFUPDATEOBJECT_GETXCADATTRIBUTES = "ENOIEFUpdateObject:getXCADAttributes";
    public static String PROFILING_ENOIEFUPDATEOBJECT_GETXCADOBJECTSSTAMP = "ENOIEFUpdateObject:getXCADObjectsStamp";
    public static String PROFILING_ENOIEFUPDATEOBJECT_UPDATEENOIEFOBJECTWITHALLATTRIBUTES = "ENOIEFUpdateObject:updateENOIEFObjectWithAllAttributes";
    public static String PROFILING_ENOIEFUPDATEOBJECT_COMPUTEPREREQUISITESANDGETXCADATTRIBUTES = "ENOIEFUpdateObject:computePrerequisitesAndGetXCADAttributes";
    public static String PROFILING_ENOIEFUPDATEOBJECT_GETRELATIONSHIPSTAMP = "ENOIEFUpdateObject:getXCADRelationsStamp";
    public static String PROFILING_ENOIEFUPDATEOBJECT_GETRELATIONSHIPSTAMPANDSTATUS = "ENOIEFUpdateObject:getXCADRelationsStampANDStatus";
    public static String PROFILING_ENOIEFOBJECTSERVICESITF_CREATEBRANCHBULK = "ENOIEFObjectServicesItf:createBranchBulk";
    public static String PROFILING_ENOIEFRELATIONSHIPITF_CREATERELATIONSHIPSBULK = "ENOIEFRelationshipItf::CreateRelationshipsBulk";
    public static String PROFILING_ENOIEFRELATIONSHIPITF_UPDATESTRUCTUREBULK = "ENOIEFRelationshipItf::UpdateStructureBulk";
    public static String PROFILING_ENOIEFRELATIONSHIPITF_CREATEUPDATE3DEXPERIENCELINKS = "ENOIEFRelationshipItf::createUpdate3DExpRelationships";
    public static String PROFILING_ENOIEFRELATIONSHIPITF_CREATEUPDATELINKSFOROTHERXCADNODE = "ENOIEFRelationshipItf::createUpdateLinksForOtherXCADNode";
    public static String PROFILING_ENOIEFCONNECTIONSERVICES_IEFADD3DEXPERIENCEINSTANCE = "ENOIEFConnectionServices::iefAdd3DEXPInstance";
    public static String PROFILING_ENOIEFCONNECTIONSERVICES_IEFREPLACE3DEXPERIENCEINSTANCE = "ENOIEFConnectionServices::iefReplace3DEXPInstance";
    public static String PROFILING_ENOIEFCONNECTIONSERVICES_IEFMODIFY3DEXPERIENCEINSTANCE = "ENOIEFConnectionServices::iefModify3DEXPInstance";
    public static String PROFILING_ENOIEFCONNECTIONSERVICES_IEFDELETE3DEXPERIENCEINSTANCE = "ENOIEFConnectionServices::iefDelete3DEXPInstance";
    public static String PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTBULK = "ENOIEFConnectionServicesItf::connectBulk";
    public static String PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECT3DEXPERIENCELINKS = "ENOIEFConnectionServicesItf::connect3DEXPLinks";
    public static String PROFILING_ENOIEFCONNECTIONSERVICESITF_CONNECTNONPSREL = "ENOIEFConnectionServicesItf::connectNonPSRel";
    public static String PROFILING_ENOIEFCONNECTIONSERVICESITF_UPDATESTRUCTUREBULK = "ENOIEFConnectionServicesItf::updateStructureBulk";
    public static String PROFILING_ENOIEFCONNECTIONSERVICESITF_UPDATESTRUCTURE_2 = "ENOIEFConnectionServicesItf::updateStructure_2";
    public static String PROFILING_ENOIEFCONNECTIONSERVICESITF_UPDATENONPSSTRUCTUREBULK = "ENOIEFConnectionServicesItf::updateNonPSStructureBulk";
    public static String PROFILING_ENOIEFCONNECTIONSERVICESITF_DELETENONPSREL = "ENOIEFConnectionServicesItf::deleteNonPSLinks";
    public static String PROFILING_ENOIEFBULKOBJECT_CREATEOBJECTSBULK = "ENOIEFBulkObject::createObjectsBulk";
    public static String PROFILING_ENOIEFFILESERVICESITF_COMMITCHEKINEX = "ENOIEFFileServicesItf::commitCheckinEx";
    public static String PROFILING_ENOIEFFILESERVICESITF_GETCHECKINTICKET = "ENOIEFFileServicesItf::getCheckinTicket";
    public static String PROFILING_ENOIEFFILESERVICESITF_UPDATEFILEATTRIBUTES = "ENOIEFFileServicesItf::updateFileAttributes";
    public static String PROFILING_ENOIEFFILESERVICESITF_GETCHECKOUTFCSTICKET = "ENOIEFFileServicesItf::getCheckoutFCSTicket";
    public static String PROFILING_ENOIEFSTREAMINFOSERVICESITF_GETSTREAMINFO = "ENOIEFStreamInfoServicesItf::getStreamInfo";
    public static String PROFILING_ENOIEFSTREAMINFOSERVICESITF_GETALLSTREAMINFO = "ENOIEFStreamInfoServicesItf::getAllStreamInfo";
    public static String PROFILING_ENOIEFSEARCHSERVICESITF_SEARCH = "ENOIEFSearchServicesItf::search";
    public static String PROFILING_ENOIEFSEARCHSERVICESITF_GETVERSIONLIST = "ENOIEFSearchServicesItf::getVersionList";
    public static String PROFILING_ENOIEFOBJECTIDENTIFICATION_IDENTIFYOBJECT = "ENOIEFObjectIdentification::identifyObject";
    public static String PROFILING_ENOIEFCADOBJECTRESPONSE_GETRESPONSE = "ENOIEFCadObjectResponse::getResponse";
    public static String PROFILING_ENOIEFCADOBJECTRESPONSE_PREPARECADOBJECTLIST = "ENOIEFCadObjectResponse::prepareCadobjectList";
    public static String PROFILING_ENOIEFCADOBJECTRESPONSE_PREPARERELATIONSHIPLIST = "ENOIEFCadObjectResponse::prepareRelationshipList";
    public static String PROFILING_ENOIEFCADOBJDETAILSHANDLER_EXECUTE = "ENOIEFCadObjectDetailsHandler:execute";
    public static String PROFILING_ENOIEFCADOBJDETAILSHELPER_EXECUTE = "ENOIEFCadObjectDetailsHelper:execute";
    public static String PROFILING_ENOIEFCADOBJDETAILSHELPER_PROCESSEXISTINGOBJECTS = "ENOIEFCadObjectDetailsHelper:processExistingObjects";
    public static String PROFILING_ENOIEFCADOBJDETAILSHELPER_UPDATEEXISTINGOBJECT = "ENOIEFCadObjectDetailsHelper:updateExistingObject";
    public static String PROFILING_ENOIEFCADOBJDETAILSHELPER_GETDERIEVEDOUTPUTSTATUS = "ENOIEFCadObjectDetailsHelper:getDerivedOutputStatus";
    public static String PROFILING_ENOIEFCADOBJDETAILSHELPER_PROCESSUPDATEDNODES = "ENOIEFCadObjectDetailsHelper:processUpdatedNodes";
    public static String PROFILING_ENOIEFCADOBJDETAILSHELPER_FILTEROBJECTSBASEDONACCESSSTATUS = "ENOIEFCadObjectDetailsHelper:filterObjectsBasedOnAccessStatus";
    public static String PROFILING_ENOIEFEXISTINGEXISTINGOBJECT_GETOBJECTEXISTSSTATUS = "ENOIEFExistingObject:getObjectExistsStatus";
    public static String PROFILING_ENOIEFEXISTINGEXISTINGOBJECT_GETOBJECTACCESSINFORMATION = "ENOIEFExistingObject:getObjectAccessInformation";
    public static String PROFILING_ENOIEFEXISTINGEXISTINGOBJECT_GETXCADOBJECTSACCESS = "ENOIEFExistingObject:getXCADObjectsAccess";
    public static String PROFILING_ENOIEFOBJECTIDENTIFICATION_RECOGNIZEOBJECT = "ENOIEFObjectIdentification:recognizeObject";
    public static String PROFILING_ENOIEFOBJECTIDENTIFICATION_RECOGNIZEOBJECTFORCHECKIN = "ENOIEFObjectIdentification:recognizeObjectForCheckin";
    public static String PROFILING_ENOIEFCADOBJDETAILSHELPER_GETSTREAMINFO = "ENOIEFCadObjDetailsHelper:getStreamInfo";
    public static String PROFILING_ENOIEFPREDEFINEDSEARCHHELPER_EXECUTE = "ENOIEFPredefinedSearchHelper:execute";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_EXPANDPRODUCTSTRUCTURE = "ENOIEFObjectCheckoutServicesItf::expandProductStructure";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIES = "ENOIEFObjectCheckoutServicesItf::getDependencies";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_COMPLETEMAPPING = "ENOIEFObjectCheckoutServicesItf::completeMapping";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_IDENTIFYECS = "ENOIEFObjectCheckoutServicesItf::identifyECs";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETALLECS = "ENOIEFObjectCheckoutServicesItf::getAllECs";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETREVERSEDEPENDENCIES = "ENOIEFObjectCheckoutServicesItf::getReverseDependencies";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETDEPENDENCIESFROMADAPTER = "ENOIEFObjectCheckoutServicesItf::getDependenciesFromAdapter";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETXCADATTRIBUTES = "ENOIEFObjectCheckoutServicesItf::getXCADAttributes";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETXCADECS = "ENOIEFObjectCheckoutServicesItf::getXCADECs";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETRELATIONSHIPSTAMP = "ENOIEFObjectCheckoutServicesItf::getXCADRelationsStamp";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_UPDATEBASICATTRIBUTES = "ENOIEFObjectCheckoutServicesItf::updateBasicAttributes";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_COMPARECONSOLIDATEDSTAMPS = "ENOIEFObjectCheckoutServicesItf::compareConsolidatedStamps";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICES_HANDLEFILTEROBJECTS = "ENOIEFObjectCheckoutServices::handleFilterObjects";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICES_GETFFILTERRESULT = "ENOIEFObjectCheckoutServices::getFilterResult";
    /**
     * The class part of these two values is ENOIEFObjectCheckoutServices without "Itf", though the
     * constant names say SERVICESITF. Searches for recorded labels need the value, not the name.
     */
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_IDENTIFYOBJECTSFORMODELER = "ENOIEFObjectCheckoutServices::identifyObjectsForModeler";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETGENERICMODELERDEPENDENCIES = "ENOIEFObjectCheckoutServices::getGenericModelerDependencies";
    public static String PROFILING_ENOIEFNEWOBJECTITF_GETOBJECTSINFO = "ENOIEFNewObjectItf::getObjectsInfo";
    public static String PROFILING_ENOIEFEXISTINGOBJECTITF_GETEXISTINGOBJECTSINFO = "ENOIEFExistingObjectItf::getExistingObjectsInfo";
    public static String PROFILING_ENOIEFEXISTINGOBJECTITF_UPDATEONLYCESTAMP = "ENOIEFExistingObjectItf::updateOnlyCEStamp";
    public static String PROFILING_ENOIEFEXISTINGOBJECTITF_UPDATEONLYMACROCESTAMP = "ENOIEFExistingObjectItf::updateOnlyMacroCEStamp";
    public static String PROFILING_ENOIEFEXISTINGOBJECTITF_GETXCADATTRIBUTES = "ENOIEFExistingObjectItf::getXCADAttributes";
    public static String PROFILING_ENOIEFEXISTINGOBJECTITF_GETRELATIONSHIPSTAMPANDSTATUS = "ENOIEFExistingObjectItf::getXCADRelationsStampANDStatus";
    public static String PROFILING_ENOIEFPREVIWFILECOMMANDHANDLER_HANDLEPREVIEWFOROBJECT = "ENOIEFPreviewFileCommandHandler::handlePreviewForObject";
    public static String PROFILING_ENOIEFFILESERVICESITF_GETCHECKOUTFCSTICKECTFORPREVIEWFILE = "ENOIEFFileServicesItf::getCheckoutFCSTickectForPreviewFile";
    public static String PROFILING_ENOIEFLOCKUNLOCKITF_PERFORMLOCKUNLOCK = "ENOIEFLockUnlockServices::performLockUnlock";
    public static String PROFILING_ENOIEFREADGCOMAPPING_READGCOMAPPINGS = "ENOIEFReadGCOMapping::ReadGCOMappings";
    public static String PROFILING_ENOIEFREADGCOMAPPING_READGCOMAPPINGSFORMETADATACACHE = "ENOIEFReadGCOMapping::ReadGCOMappingsForMetaDataCache";
    public static String PROFILING_ENOIEFREADGCOMAPPING_READGCOMAPPINGSTOUPDATEBASICATTRIBUTES = "ENOIEFReadGCOMapping::ReadGCOMappingsToUpdateBasicAttibutes";
    public static String PROFILING_ENOIEFREADGCOMAPPING_READGCOMAPPINGSFOROBJECTIDENTIFICATION = "ENOIEFReadGCOMapping::readGCOMappingsForObjectIdentification";
    public static String PROFILING_ENOIEFOBJECTSERVICES_POPULATEMAPSFORAGGREGATORANDAGGREGATEDOBJECTS = "ENOIEFObjectServices::populateMapsForAggregatorAndAggregatedObjects";
    public static String PROFILING_ENOIEFFOLDERSERVICES_GETXCADFOLDERINFO = "ENOIEFFolderServices::getXCADFolderInfo";
    public static String PROFILING_ENOIEFOBJECTSERVICESITF_REVISEOBJECTSBULK = "ENOIEFObjectServicesItf::reviseObjectsBulk";
    public static String PROFILING_ENOIEFPLMCONNECTIONPROCESSOR_PREPROCESSCONNECTIONOBJECTS = "ENOIEFPLMConnectionProcessor::preProcessPLMConnectionObjects";
    public static String PROFILING_ENOIEFPLMCONNECTIONSERVICESITF_CREATEOBJECTSBULK = "ENOIEFPLMConnectionServicesItf::createObjectsBulk";
    public static String PROFILING_ENOIEFPLMCONNECTIONSERVICESITF_UPDATEOBJECTSBULK = "ENOIEFPLMConnectionServicesItf::updateObjectsBulk";
    public static String PROFILING_ENOIEFGETDOSTATUS_EXECUTE = "ENOIEFGetDOStatusHandler::execute";
    public static String PROFILING_ENOIEFGETDOSTATUSHANDLER_GETONLYDERIEVEDOUTPUTSTATUS = "ENOIEFGetDOStatusHandler::getOnlyDerivedOutputStatus";
    /**
     * The value names ENOIEFGetDOStatusHandler, the same class as
     * PROFILING_ENOIEFGETDOSTATUS_EXECUTE. The two differ only in the method part, getResponse
     * against execute.
     */
    public static String PROFILING_ENOIEFGETDOSTATUSRESPONSE_GETRESPONSE = "ENOIEFGetDOStatusHandler::getResponse";
    public static String PROFILING_ENOIEFBPSDOCUMENTSTEP_EXECUTE = "ENOIEFBPSDocumentStep::execute";
    
    /**
     * The constant names in this group drop the ENOIEF prefix, but the values still carry full
     * class names such as "ENOIEFLockUnlockReq".
     */
    public static String PROFILING_CREATE_OBJECTLIST="ENOIEFLockUnlockReq::createObjectList";

    public static String PROFILING_GETCRITERIAOBJECT="ENOIEFLockUnlockReq::getLockUnlockDetailsCriteriaObject";
    
    public static String PROFILING_LOCKUNLOCK_EXECUTE="ENOIEFLockUnlockHandler::execute";
    
    public static String PROFILING_LOCKUNLOCK_GETRESPONSEOBJECT="ENOIEFLockUnlockManager::getResponseObject";
    
    public static String PROFILING_ENOIEFLOCKUNLOCKITF_PROCESSOBJECTACTIONS="ENOIEFLockUnlockHandler::processObjectsActions";
    
    public static String PROFILING_ENOIEFLOCKUNLOCKITF_PROCESSUPDATENODES="ENOIEFLockUnlockHandler::processUpdatedNodes";
    
    public static String PROFILING_PROCESSOBJECTS="ENOIEFLockUnlockHandler::processObjects";
    
    public static String PROFILING_PROCESSUPDATEDNODESHELPER="ENOIEFProcessUpdatedNodesHelper::getUnMatchedNodes";
    
    public static String PROFILING_PREPARERESOBJECTS="ENOIEFLockUnlockServices::prepareResObjects";

    /**
     * The value's class part is ENOIEFExpanderAbs, while the constant name and its neighbours name
     * the graphical properties services class.
     */
    public static String PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_MANAGEGRAPHICALPROPERTIES = "ENOIEFExpanderAbs::manageGraphicalProperties";
    public static String PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_GETGRAPHICALPROPERTIES = "ENOIEFGraphicalPropertiesServicesItf::getGraphicalProperties";
    public static String PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_SETGRAPHICALPROPERTIES = "ENOIEFGraphicalPropertiesServicesItf::setGraphicalProperties";    
    public static String PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_PREPAREMAPOFGP = "ENOIEFGraphicalPropertiesServicesItf::prepareMapOfPathWithGraphicProperties";    
    public static String PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_GETUPDATEDPATHWITHGPFROMREQ = "ENOIEFGraphicalPropertiesServicesItf::getUpdatedPathWithGPFromRequestMap";
    public static String PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_GETADAPTERGPOBJECT = "ENOIEFGraphicalPropertiesServicesItf::getAdapterGraphicalPropertyObj";
    public static String PROFILING_ENOIEFGRAPHICALPROPERTIESSERVICESITF_ADDORUPDATEGP = "ENOIEFGraphicalPropertiesServicesItf::addOrUpdateGraphicProperties";

    public static String PROFILING_ENOIEFFOLDERSERVICES_MANAGEFOLDERCONNECTIONS = "ENOIEFFolderServicesItf::manageFolderConnections";
    public static String PROFILING_ENOIEFFOLDERSERVICES_PREPAREFOLDERCONTENTINFO = "ENOIEFFolderServicesItf::prepareFolderContentInfo";
    public static String PROFILING_ENOIEFFOLDERSERVICES_UPDATEFOLDERMAP = "ENOIEFFolderServicesItf::updateFolderMap";    
    public static String PROFILING_ENOIEFFOLDERSERVICES_ASSIGNFOLDERS = "ENOIEFFolderServicesItf::assignFolders";    
    public static String PROFILING_ENOIEFFOLDERSERVICES_CONNECTTOFOLDER = "ENOIEFFolderServicesItf::connectToFolder";
    public static String PROFILING_ENOIEFFOLDERSERVICES_UNASSIGNFOLDERS = "ENOIEFFolderServicesItf::unassignFolders";    
    public static String PROFILING_ENOIEFFOLDERSERVICES_DISCONNECTFROMFOLDER = "ENOIEFFolderServicesItf::disconnectFromFolder";    

    /**
     * The commit handler and the checkin helper both have a processBgDerivedOutputs label. Their
     * class parts differ, so the two labels stay distinct.
     */
    public static String PROFILING_ENOIEFCOMMITHANDLER_CREATEDOJOBS = "ENOIEFCommitHandler::processBgDerivedOutputs";
    public static String PROFILING_ENOIEFCHECKINHELPER_CREATEDOJOBS = "ENOIEFCheckinExHelper::processBgDerivedOutputs";
    public static String PROFILING_ENOIEFCHECKINHELPER_PROCESSGENERICJOBS = "ENOIEFCheckinExHelper::processGenericDOJobs";
    public static String PROFILING_ENOIEFJOBSERVICES_CREATEGENERICDOJOBS = "ENOIEFJobServicesItf::createGenericDerivedOutputJobs";    
    public static String PROFILING_ENOIEFJOBSERVICES_CREATEDOJOBS = "ENOIEFJobServicesItf::createDerivedOutputJobs";    
    public static String PROFILING_ENOIEFJOBSERVICES_GETDOJOBSSTATUS = "ENOIEFJobServicesItf::getStatusOfDerivedOutputAndJobs";
    public static String PROFILING_ENOIEFJOBSERVICES_GETCLIENTDOSTATUS = "ENOIEFJobServicesItf::getClientDerivedOutputStatus";    

    public static String PROFILING_ENOIEFMANAGEPMRITF_ADDORUPDATEFLEXIBLEPOSITIONS    = "ENOIEFManagePMRIft::addOrUpdateFlexiblePositions";       
    public static String PROFILING_ENOIEFMANAGEPMRITF_RESETFLEXIBLEPOSITIONS    = "ENOIEFManagePMRIft::resetFlexiblePositions";       

    public static String PROFILING_ENOIEFCOMMITHANDLER_CREATEXCADJOBS = "ENOIEFCommitHandler::processBgXCADJobs";
    /**
     * PROFILING_ENOIEFCHECKINHELPER_CREATEXCADJOBS and
     * PROFILING_ENOIEFCHECKINHELPER_PROCESSXCADJOBS hold the same text,
     * "ENOIEFCheckinExHelper::processBgXCADJobs". Timings recorded under either one cannot be told
     * apart by label.
     */
    public static String PROFILING_ENOIEFCHECKINHELPER_CREATEXCADJOBS = "ENOIEFCheckinExHelper::processBgXCADJobs";
    public static String PROFILING_ENOIEFCHECKINHELPER_PROCESSXCADJOBS = "ENOIEFCheckinExHelper::processBgXCADJobs";
    public static String PROFILING_ENOIEFJOBSERVICES_CREATEXCADJOBS = "ENOIEFJobServicesItf::createXCADJobs";
    
    public static String PROFILING_ENOIEFCOMMITHANDLER_PROCESSOBJLIFECYCLE = "ENOIEFCommitHandler::processObjectLifeCycle";
    public static String PROFILING_ENOIEFCOMMITHANDLER_FOLDERCONNECTIONS = "ENOIEFCommitHandler::manageFolderConnections";
    
    public static String PROFILING_ENOIEFMANAGELIFECYCLESTATE_PROCESSOBJLIFECYCLE = "ENOIEFManageLifeCycleStateServices::setProcessLifeCycleStateOfObject";
    public static String PROFILING_CHANGESETTINGS = "ENOIEFChangeSettingsHandler::getChangeSetting";
    public static String PROFILING_CHANGE_LOCALE = "ENOIEFChangeSettingsHandler::changeLocale";
    public static String PROFILING_UPDATE_SECURITY_CONTEXT = "ENOIEFChangeSettingsHandler::updateSecurityContext";
    public static String PROFILING_CHANGESETTINGS_RESPONSE = "ENOIEFChangeSettingsResponse::getResponse";
    public static String PROFILING_ENOIEFSYNCLOCALRECOGNITION_PREPAREOBJECTLIST = "ENOIEFSyncLocalRecognitionRequest::prepareObjectList";
    public static String PROFILING_ENOIEFSYNCLOCALRECOGNITION_GETOBJECT = "ENOIEFSyncLocalRecognitionRequest::getSyncLocalRecognitionObject";
    public static String PROFILING_ENOIEFSYNCLOCALRECOGNITION_LRDINFO = "ENOIEFSyncLocalRecognitionHandler::fetchLRDInfo";
    public static String PROFILING_ENOIEFSYNCLOCALRECOGNITION_SELECTEDFLAG = "ENOIEFSyncLocalRecognitionHandler::setSelctedFlag";
    public static String PROFILING_ENOIEFSYNCLOCALRECOGNITION_OBJECTSLIST = "ENOIEFSyncLocalRecognitionHandler::checkObjectsList";
    public static String PROFILING_ENOIEFOBJECTSERVICESITF_PATHSFOREXISTINGOBJECTS = "ENOIEFObjectServicesItf::getPathsForExistingObjects";
    public static String PROFILING_ENOIEFSYNCLOCALRENOGNITIONITF_UPDATEOBJECT = "ENOIEFSyncLocalRecognitionItf::updateObject";
    public static String PROFILING_ENOIEFSYNCLOCALRECOGNITION_RESPONSE = "ENOIEFSyncLocalRecognitionResponse::getResponse";
    public static String PROFILING_ENOIEFFINDOBJECTS_PREPAREOBJECTMAP = "ENOIEFFindObjectsRequest::prepareObjectMap";
    public static String PROFILING_ENOIEFFINDOBJECTS_EXECUTE = "ENOIEFFindObjectsHandler::execute";
    /**
     * Both this value and PROFILING_ENOIEFFINDOBJECTS_SEARCHOBJECTFORTNR end in
     * searchObjectIdentifiersFromTNR. They differ only in the class part, ServicesItf against
     * Helper.
     */
    public static String PROFILING_ENOIEFFINDOBJECTS_FINDOBJECTS = "ENOIEFFindObjectsServicesItf::searchObjectIdentifiersFromTNR";
    public static String PROFILING_ENOIEFFINDOBJECTS_RESPONSE = "ENOIEFFindObjectsResponse::getResponse";
    public static String PROFILING_ENOIEFFINDOBJECTS_PREPARETNRSEARCHRESULT = "ENOIEFFindObjectsServices::prepareTNRSearchResult";
    public static String PROFILING_ENOIEFFINDOBJECTS_PREPAREIMPORTDATASEARCHRESULT = "ENOIEFFindObjectsServices::prepareImportDataSearchResult";
    public static String PROFILING_ENOIEFFINDOBJECTS_SEARCHOBJECTFORTNR = "ENOIEFFindObjectsHelper::searchObjectIdentifiersFromTNR";
    public static String PROFILING_ENOIEFFINDOBJECTS_SEARCHTEMPLATE = "ENOIEFFindObjectsHelper::searchTemplateFromCadType";
    public static String PROFILING_ENOIEFFINDOBJECTS_FINDTEMPLATE = "ENOIEFFindObjectsServicesItf::getXCADTemplate";
    public static String PROFILING_ENOIEFFINDOBJECTS_PREPARETEMPLATESEARCHRESULT = "ENOIEFFindObjectsServices::prepareXCADTemplateSearchResult";
    public static String PROFILING_ENOIEFFINDOBJECTS_SEARCHOBJECTFORIMPORTDATA = "ENOIEFFindObjectsHelper::searchObjectFromImportData";
    public static String PROFILING_ENOIEFCONNECTIONEXPANDSTEP_EXECUTE = "ENOIEFConnectionExpandStep::execute";
    public static String PROFILING_ENOIEFOBJECTCHECKOUTSERVICESITF_GETPLMCONNECTIONS = "ENOIEFObjectCheckoutServices::getPLMConnections";
    public static String PROFILING_ENOIEFCOMMITHANDLER_COMMONPOSTPROCESSING = "ENOIEFCommitHandler::commonPostProcessing";
    
    public static String PROFILING_ENOIEFADMINSCHEMASERVICES_CHANGEOBJECTPROJECT = "ENOIEFAdminSchemaServices::changeObjecstProject";

    /**
     * The values drop the KEY_ prefix, and KEY_AGGP_FILENAME is "AGGP_FILE", not "AGGP_FILENAME".
     * Each value is upper-case and matched as written.
     */
    public static final String KEY_AGGP_ID = "AGGP_ID";
    public static final String KEY_AGGP_NAME = "AGGP_NAME";
    public static final String KEY_AGGP_FILENAME = "AGGP_FILE";
    public static final String KEY_AGGC_INFO  = "AGGC_INFO";
    public static final String KEY_AGGC_TYPE = "AGGC_TYPE";
    public static final String KEY_AGGC_ID = "AGGC_ID";
    public static final String KEY_AGGC_DO = "AGGC_DO";

    /**
     * Both DO type values are camel-case words, "ExactGeometry" and "NoConversion".
     */
    public static final String DO_TYPE_EXACTGEOMETRY = "ExactGeometry";
    public static final String DO_TYPE_NOCONVERSION="NoConversion";

    /**
     * "Unlock" is capitalised like the ATTR_ block, while XML_ATTR_RELEASE_LOCK is the lower-case
     * "releaselock".
     */
    public static final String ATTR_UNLOCK = "Unlock";
    public static final String XML_ATTR_RELEASE_LOCK = "releaselock";
    public static final String ATTR_VALUE_ERRORCODE_OBSOLETE = "OBSOLETE";
    /**
     * XML_ATTR_ERRORCODE and XML_ATTR_ERROR_CODEPEROBJ both hold "errorcode". A map keyed by the
     * string holds one entry for the pair.
     */
    public static final String XML_ATTR_ERRORCODE = "errorcode";
    /**
     * "cadtype" is a fourth form next to CAD_TYPE "type", sENODECIEFCADType "CAD Type" and
     * XML_ATTR_CADTYPE's own value. Only equal text matches.
     */
    public static final String XML_ATTR_CADTYPE = "cadtype";
    public static final String XML_ATTR_CHECK_CONCURRENT_ENGINEERING = "checkconcurrenteng";
    public static final String XML_ATTR_OPERATION = "operation";
    public static final String XML_ATTR_CHECK_FULL_FAILURE = "fullfailure";
    /**
     * VERSION and XML_ATTR_VERSION both hold "version".
     */
    public static final String VERSION = "version";
    /**
     * Upper-case "UNDETERMINED". A lower-case form does not equal it.
     */
    public static final String XML_ATTR_VALUE_CADORIGIN_UNDETERMINED = "UNDETERMINED";
    public static final String XML_ATTR_VALUE_CADORIGIN_BLANK = "";

    // Error details
    public static final String XML_ATTR_ERROR_DETAILMSG = "message";
    /**
     * The error keys are all lower-case. "errorcode" here is the same text as XML_ATTR_ERRORCODE.
     */
    public static final String XML_ATTR_ERROR_SHORTMSG = "shortmsg";
    public static final String XML_ATTR_ERROR_CODEPEROBJ = "errorcode";
    public static final String XML_ATTR_ERROR_PARAMETER = "parameter";
    public static final String XML_ATTR_ERROR_INTERNALCODE = "internalcode";

    // Intents
    public static final String INTENT_GETDELTANODES = "IntentGetDeltaNodesDefault";
    /**
     * Most intent values start with "Intent". The ones that start otherwise are
     * INTENT_MACROCESTAMP_SUPPORTED_NODES, INTENT_ADDITIONAL_USER_ATTRIBUTES and, further down,
     * INTENT_NON_MAP_ATTRIBUTES and INTENT_NON_MAP_ATTRIBUTES_V1, so a startsWith("Intent") filter
     * misses them.
     */
    public static final String INTENT_COD_UNMATCHEDNODES = "IntentCODUnmatchedNodesDefault";
    public static final String INTENT_COD_REGULAR_DEFAULT = "IntentCODRegularDefault";
    public static final String INTENT_CHECKOUTEX_REGULAR = "IntentCheckoutExRegularDefault";
    public static final String INTENT_CHECKOUTEX_LIGHT = "IntentCheckoutExLight";
    public static final String INTENT_CHECKOUTEX_UNMATCHEDNODES = "IntentCheckoutExUnmatchednodes";
    public static final String INTENT_CHECKINEX_COMMIT = "IntentCheckinExCommit";
    public static final String INTENT_USERATTRIBUTE_CHECKINEX_COMMIT = "IntentUserAttributeCheckinExCommit";
    /**
     * "IntentCheckoutEx" is a prefix of nine other intent values here, such as
     * "IntentCheckoutExLight". Only equals selects this one.
     */
    public static final String INTENT_CHECKOUTEX = "IntentCheckoutEx";
    /**
     * The value is "IntentCheckoutExAfterProcessing", which shares no word with the constant name
     * beyond "Intent".
     */
    public static final String INTENT_EXTENSIONS = "IntentCheckoutExAfterProcessing";
    public static final String INTENT_CHECKOUTEX_MEADATACACHE_LIGHT = "IntentCheckoutExMetadataCacheLight";
    public static final String INTENT_CHECKOUTEX_FAMILYITEMMODLER_LIGHT = "IntentCheckoutExFamilyItemModelerLight";
    public static final String INTENT_CHECKOUTEX_METADATACACHE_UNMATCHEDNODES = "IntentCheckoutExMetadataCacheUnmatchednodes";
    public static final String INTENT_CHECKOUTEX_FAMILYITEMMODLER = "IntentCheckoutExFamilyItemModeler";
    public static final String INTENT_COD_PROCESSUPDATEDNODES_GETDELTANODES = "IntentCODProcessUpdatedNodesGetDeltaNodes";
    public static final String INTENT_COD_PROCESSUPDATEDNODES_UNMATCHEDNODES = "IntentCODProcessUpdatedNodesUnmatchedNodes";
    public static final String INTENT_COD_REGULAR = "IntentCODRegular";
    public static final String INTENT_CREATE_NEW_DEFAULT = "IntentCreateNewDefault";
    public static final String INTENT_CESTAMP_SUPPORTED_NODES = "IntentCEStampSupportedNodes";
    /**
     * The value is identical to the constant name, all upper-case with underscores, unlike the
     * camel-case intents around it.
     */
    public static final String INTENT_MACROCESTAMP_SUPPORTED_NODES = "INTENT_MACROCESTAMP_SUPPORTED_NODES";
    public static final String INTENT_XCADSYNCHROSTAMP_SUPPORTED_NODES = "IntentXCADSynchroStampSupportedNodes";
    public static final String INTENT_XSSTAMP_AND_MD5 = "IntentXsstampAndMD5";
    public static final String INTENT_COD_FOR_CHECKINEX = "IntentCODForCheckinex";
    public static final String INTENT_LOCK_UNLOCK = "IntentLockUnlock";
    public static final String INTENT_LOCK_UNLOCK_PROCESSUPDATEDNODES = "IntentLockUnlockProcessUpdatedNodes";
    public static final String INTENT_MANUFACTURABLE_ATTRIBUTE = "IntentManufacturable";
    public static final String INTENT_LOCK_UNLOCK_DEFAULT = "IntentLockUnlockDefault";
    public static final String INTENT_LOCK_UNLOCK_PROCESSUPDATEDNODES_DEFAULT = "IntentLockUnlockProcessUpdatedNodesDefault";
    public static final String INTENT_OBJECT_IDENTIFICATION = "IntentObjectIdentification";
    public static final String INTENT_IPCLASSIFICATION = "IntentIPClassification";
    public static final String INTENT_CAD_EXTENSION_3DEXPERIENCE_ATTRIBUTES = "IntentCadExtensionFor3DEXPERIENCEAttributes";
    public static final String INTENT_INTERNAL_ATTRIBUTES = "IntentInternalAttributes";
    public static final String INTENT_USERINTERNAL_ATTRIBUTES = "IntentUserInternalAttributes";
    /**
     * The value lacks the "Intent" prefix: "AdditionalUserAttributes".
     */
    public static final String INTENT_ADDITIONAL_USER_ATTRIBUTES = "AdditionalUserAttributes";
    public static final String INTENT_XCAD_GENERIC_REP_EXTENTION = "IntentXcadGenericRepExtension";
    public static final String INTENT_EXPORT_EXPAND_REQUEST = "IntentExportExpandRequest";
    public static final String INTENT_EXPORT_EXPAND_REGULAR = "IntentExportExpandRegular";

    //Intent deactivation manager
    public static final String IS_INTENT_DEACTIVATED = System.getenv("DEACTIVATE_INTENTBASED_GETATTRIBUTE");

    // Feature toggle for scope data exchange
    public static final boolean ENABLE_SCOPE_DATAEXCHANGE = (System.getenv("ENABLE_SCOPE_DATAEXCHANGE") != null);

    /**
     * Upper-case like the STATUS_ block above. STATUS_COPIED and STATUS_BRANCHED below follow the
     * same style.
     */
    public static final String STATUS_REVISED = "REVISED"; // Revise option

    public static final String XML_ATTR_FOLDER_TO_UNASSIGN = "folderunassign";
    /**
     * String.split reads its argument as a regular expression, and a lone "|" there matches the
     * empty string. Splitting "a|b" on KEY_PIPE unquoted therefore breaks the text between every
     * character, while Pattern.quote(KEY_PIPE) gives "a" and "b".
     */
    public static final String KEY_PIPE = "|";
    /**
     * Values are camel-case and differ by "Connect" against "DisConnect", with a capital C in the
     * second.
     */
    public static final String KEY_PHID_FOLDERS_TO_ASSIGN = "PHIDToConnectFolders";
    public static final String KEY_PHID_FOLDERS_FROM_UNASSIGN = "PHIDToDisConnectFolders";

    public static final String XML_ATTR_GRAPHICALPROPERTIES = "graphicalproperties";

    public static final String XML_ATTR_PATH = "path";

    public static final String XML_ATTR_INHERITANCE = "inheritance";

    public static final String STATUS_COPIED = "COPIED"; // copy option

    public static final String STATUS_BRANCHED = "BRANCHED"; // branch version option

    /**
     * Checkin actions share the prefix "CheckinAction::". A startsWith("CheckinAction::") test
     * accepts all seven values.
     */
    public static final String CHECKIN_ACTION_NEW = "CheckinAction::New";

    public static final String CHECKIN_ACTION_COPY = "CheckinAction::Copy";

    public static final String CHECKIN_ACTION_REVISE = "CheckinAction::Revise";

    public static final String CHECKIN_ACTION_UPDATE = "CheckinAction::Update";

    public static final String CHECKIN_ACTION_MUTATE = "CheckinAction::Mutate";

    public static final String CHECKIN_ACTION_ITERATE = "CheckinAction::Iterate";

    /**
     * The method part is lower-case "createbranch", unlike the capitalised New, Copy, Revise,
     * Update, Mutate and Iterate. "CheckinAction::CreateBranch" does not match.
     */
    public static final String CHECKIN_ACTION_CREATEBRANCH = "CheckinAction::createbranch";

    public static final String XML_ATTR_SUPPORT_GRAPHICALPROPERTIES = "supportgraphicalproperties";

    public static final String XML_ATTR_SUPPORT_FOLDERWITHOUTSAVE = "supportfolderwithoutsave";

    public static final String XML_ATTR_SUPPORT_ASYNCDOJOBS = "supportasyncdojobs";

    /**
     * The value is "branchid", not "versionid". BPSDOC_Versionid holds "versionid".
     */
    public static final String XML_ATTR_VERSIONID = "branchid";
    
    public static final String TYPING_EXTENSIONS = "typingextensions";
    public static final String POSSIBLE_EXTENSIONS = "possibleextensions";
    public static final String XML_ATTR_ACTION_SETCADORIGIN = "setcadorigin";
    /**
     * "iterate" differs from CHECKIN_ACTION_ITERATE's "CheckinAction::Iterate", so the two forms
     * never match each other.
     */
    public static final String XML_ATTR_ACTION_ITERATE = "iterate";
    public static final String ACTION_SETEXTENSION = "setextension";
    public static final String XML_ATTR_ACTION_GETDOSTATUS = "getderivedoutputstatus";
    public static final String XML_ATTR_ACTION_CHANGETYPE = "changetype";
    public static final String XML_ATTR_ACTION_CREATEBRANCH = "createbranch";
    public static final String PATH = "path";
    public static final String CORELATION_ID = "corelationid";
    public static final String PATH_ID = "pathid";
    public static final String PATH_LIST = "pathlist";
    /**
     * The graphical keys are lower-case except "lineType", which keeps a capital T.
     */
    public static final String XML_ATTR_VALIDKEY_SHOW = "show";
    public static final String XML_ATTR_VALIDKEY_PICK = "pick";
    public static final String XML_ATTR_VALIDKEY_COLOR = "color";
    public static final String XML_ATTR_VALIDKEY_OPACITY = "opacity";
    public static final String XML_ATTR_VALIDKEY_WIDTH = "width";
    public static final String XML_ATTR_VALIDKEY_LINETYPE = "lineType";


    /**
     * PART_NUMBER and sPartNumber both hold "PartNumber".
     */
    public static final String PART_NUMBER="PartNumber";

    /**
     * An ArrayList assigned once and filled by the static block below during class initialization.
     * The block runs before any other class can read the list. The field is not final, so it can
     * be replaced, and the list can be changed through add or remove by any code.
     */
    public static List<String> CHECKIN_USERACTION_MAINTAIN_OLDPHID = new ArrayList<String>();

    static {
        // Four actions: Revise, Copy, Mutate and CreateBranch. New, Update and Iterate are absent,
        // so contains returns false for them, and matching is exact, case included.
        CHECKIN_USERACTION_MAINTAIN_OLDPHID.add(CHECKIN_ACTION_REVISE);
        CHECKIN_USERACTION_MAINTAIN_OLDPHID.add(CHECKIN_ACTION_COPY);
        CHECKIN_USERACTION_MAINTAIN_OLDPHID.add(CHECKIN_ACTION_MUTATE);
        CHECKIN_USERACTION_MAINTAIN_OLDPHID.add(CHECKIN_ACTION_CREATEBRANCH);
    }

    /**
     * Six members, made up of every MAINTAIN_OLDPHID member plus Update and Iterate.
     * CHECKIN_ACTION_NEW is the only checkin action here that is in neither list.
     */
    public static List<String> CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN = new ArrayList<String>();

    static {
        // Items are added in this order, and iteration returns them in the same order: Update,
        // Revise, Copy, Mutate, Iterate, CreateBranch. contains scans them one by one.
        CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN.add(CHECKIN_ACTION_UPDATE);
        CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN.add(CHECKIN_ACTION_REVISE);
        CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN.add(CHECKIN_ACTION_COPY);
        CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN.add(CHECKIN_ACTION_MUTATE);
        CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN.add(CHECKIN_ACTION_ITERATE);
        CHECKIN_USERACTION_FOR_SUBSEQUENT_CHECKIN.add(CHECKIN_ACTION_CREATEBRANCH);
    }

    /**
     * Relationship actions that enter this list are the lower-case ACTION_ values modify, replace,
     * delete and move. ACTION_ADD, ACTION_IGNORE and the upper-case ADAPTER_ACTION_ forms give
     * false from contains.
     */
    public static List<String> CHECKIN_USERACTION_OF_REL_FOR_CONCURRENTENG_CHECK = new ArrayList<String>();

    static {
        CHECKIN_USERACTION_OF_REL_FOR_CONCURRENTENG_CHECK.add(ACTION_MODIFY);
        CHECKIN_USERACTION_OF_REL_FOR_CONCURRENTENG_CHECK.add(ACTION_REPLACE);
        CHECKIN_USERACTION_OF_REL_FOR_CONCURRENTENG_CHECK.add(ACTION_DELETE);
        CHECKIN_USERACTION_OF_REL_FOR_CONCURRENTENG_CHECK.add(ACTION_MOVE);
    }

    /**
     * Same base-name rule as PAU_SERVER_RESOURCEBUNDLE if passed to ResourceBundle.getBundle.
     */
    public static final String THREEDX_RESOURCES_FILE = "x3DSpaceNlsResources";

	/**
	 * Like CLASSIFICATION_ATTRIBUTES_PARAMETER further down, the value repeats the name in
	 * camel-case and ends in "Parameter".
	 */
	public static final String sCADExtensionFor3DExpAttributesParameter = "CADExtensionFor3DExpAttributesParameter";
	
	/**
	 * "changelocale" and "changesecuritycontext" share the prefix "change". SECURITY_CONTEXT
	 * "securitycontext" is a suffix of the second one and a prefix of SECURITY_CONTEXT_NAME.
	 */
	public static final String CHANGE_LOCALE="changelocale";
	public static final String CHANGE_SECURITY_CONTEXT="changesecuritycontext";
	public static final String SECURITY_CONTEXT_NAME="securitycontextname";
	public static final String SECURITY_CONTEXT="securitycontext";
	public static final String XML_ATTR_USER_SECURITYCONTEXT="usersecuritycontext";
	public static final String XML_ATTR_ROLEDISPLAY_NAMELIST="roledisplaynamelist";	
    /**
     * The other keys in this group are lower-case, and so is this value, "projectdisplaynamelist",
     * even though the constant name keeps a capital P.
     */
    public static final String XML_ATTR_ProjectDISPLAY_NAMELIST="projectdisplaynamelist";   
	
    //Change setting result and reason variable.
    public static final String XML_KEY_RESULT="result";
    /**
     * The result and reason keys are lower-case. XML_VALUE_SUCCESS and XML_VALUE_FAILURE below
     * give the two result words this class defines.
     */
    public static final String XML_KEY_REASON="reason";
    
    public static final String XML_VALUE_SUCCESS="success";
    public static final String XML_VALUE_FAILURE="failure";
    
    /**
     * "response", "setting" and "info" are plain lower-case words. SETTING is distinct from
     * XML_ATTR_SETTINGS ("settings") by the final s.
     */
    public static final String RESPONSE="response";
    public static final String SETTING="setting";
    public static final String INFO="info";

    public static final String XML_KEY_LASTREVISION="lastrevision";
    /**
     * The value is "computeautoname", all lower-case.
     */
    public static final String XML_ATTR_COMPUTE_AUTONAME="computeautoname";

    /**
     * "IntentSyncLocalRecognition" is a prefix of the RegularDefault value, so only equals tells
     * them apart.
     */
    public static final String INTENT_SYNC_LOCALRECOGNITION="IntentSyncLocalRecognition";
    public static final String INTENT_SYNC_LOCALRECOGNITION_REGULAR="IntentSyncLocalRecognitionRegularDefault";

    /**
     * XML_TYPE_CLASSIFICATION and XML_TAG_CLASSIFICATION both hold "classification".
     */
    public static final String XML_TYPE_CLASSIFICATION="classification";

    /**
     * Short upper-case codes "MAT" and "PUB". KEY_ISXCADJOBCREATED is the camel-case
     * "XCADJobCreation".
     */
    public static final String KEY_MATERIAL="MAT";
    public static final String KEY_PUBLICATION="PUB";
    public static final String KEY_ISXCADJOBCREATED="XCADJobCreation";

    /**
     * Same pattern as the checkin lists: an ArrayList filled in the next static block during class
     * initialization, open to later changes by any code.
     */
    public static List<String> TYPE_SUPPORTING_CESTAMP = new ArrayList<String>();

    static {

        // Six type tokens, written as literals rather than named constants. A token is recognised
        // only if the same text is added here, and contains uses exact, case-sensitive matching.
        TYPE_SUPPORTING_CESTAMP.add("TYPE_CAD_DOCUMENT_LIKE");
        TYPE_SUPPORTING_CESTAMP.add("TYPE_FAMILY_LIKE");
        TYPE_SUPPORTING_CESTAMP.add("TYPE_REPRESENTATION_LIKE");
        TYPE_SUPPORTING_CESTAMP.add("TYPE_3DREPRESENTATION_LIKE");
        TYPE_SUPPORTING_CESTAMP.add("TYPE_3DEXPERIENCE_LIKE");
        TYPE_SUPPORTING_CESTAMP.add("TYPE_PLMCONNECTION_LIKE");
    }

    public static List<String> PS_OBJECT_LIST = new ArrayList<String>();

    static {

        // Four tokens. TYPE_REPRESENTATION_LIKE and TYPE_3DREPRESENTATION_LIKE are in both this
        // list and TYPE_SUPPORTING_CESTAMP, while TYPE_CAD_MODEL_LIKE and
        // TYPE_EMBEDDED_COMPONENT_LIKE are only here.
        PS_OBJECT_LIST.add("TYPE_CAD_MODEL_LIKE");
        PS_OBJECT_LIST.add("TYPE_EMBEDDED_COMPONENT_LIKE");
        PS_OBJECT_LIST.add("TYPE_REPRESENTATION_LIKE");
        PS_OBJECT_LIST.add("TYPE_3DREPRESENTATION_LIKE");
    }
    
    public static List<String> TYPE_SUPPORTING_SAVEWITHOUTVISU = new ArrayList<String>();
    static{
        	// None of these four tokens is in the other two type lists. "TYPE_COMPONENT_LIKE" is
        	// not equal to "TYPE_EMBEDDED_COMPONENT_LIKE", so contains keeps them apart.
        	TYPE_SUPPORTING_SAVEWITHOUTVISU.add("TYPE_BPS_DOCUMENT_LIKE");
        	TYPE_SUPPORTING_SAVEWITHOUTVISU.add("TYPE_COMPONENT_LIKE");
        	TYPE_SUPPORTING_SAVEWITHOUTVISU.add("TYPE_VIRTUAL_PART_LIKE");
        	TYPE_SUPPORTING_SAVEWITHOUTVISU.add("TYPE_DRAWING_LIKE");
    }

    /**
     * Upper-case map keys without separators, "RESPONSEXML" and "RESULTFORCLIENT".
     */
    public static final String KEY_CIN_MD_RESULT_RESPONSEXML = "RESPONSEXML";
    public static final String KEY_CIN_MD_RESULT_FORCLIENT = "RESULTFORCLIENT";


    //TNR
    public static final String XML_CRITERIARESULT="criteriaresult";
    /**
     * "id" is also sID's value, so the two are interchangeable on the string alone.
     */
    public static final String XML_ATTR_ID="id";
    /**
     * These values keep the ENOIEF prefix and camel-case, unlike the lower-case keys around them.
     */
    public static final String XML_ENOIEFTNRSEARCH="ENOIEFTNRSearch";
    public static final String XML_ENOIEFGETTEMPLATE="ENOIEFGetTemplate";
    public static final String XML_KEY_WEIGHT_BALANCE_PRO="weightbalanceproperties";
    public static final String XML_KEY_GEO_LOCATION_PROPERTIES="geolocationproperties";
    public static final String XML_ATTR_NONMAPPEDATTRIBUTE = "nonmappedattributes";

    //Import data
    public static final String XML_ATTR_NAME_COMISSION="commission";
    public static final String XML_ATTR_NAME_DRAWINGNUMBER="drawingnumber";
    public static final String XML_ATTR_NAME_ORIGINATOR="originator";
    public static final String XML_ATTR_NAME_CUSTOMERNAME="customername";
    public static final String XML_ATTR_NAME_PERSISTENCY_TYPE="persistencytype";
    public static final String XML_ATTR_NAME_CADINFO="cadinfo";
    /**
     * The type and attribute names in this group keep mixed case, and the attributes start with
     * "V_". The XML_ATTR_NAME_ keys above them are lower-case.
     */
    public static final String TYPE_EPLAN_PROJECT="XCADePlanProject";
    public static final String ATTRIBUTE_EPLAN_COMMISION="V_Commission";
    public static final String ATTRIBUTE_EPLAN_DRAWINGNUMBER="V_DrawingNumber";
    public static final String ATTRIBUTE_EPLAN_CREATOR="V_Creator";
    public static final String ATTRIBUTE_EPLAN_CUSTERMERNAME="V_CustomerName";
    
    /**
     * "XCADTemplate" with attributes V_CADInfo and V_PersistencyType. The lower-case keys
     * XML_ATTR_NAME_CADINFO and XML_ATTR_NAME_PERSISTENCY_TYPE above carry the same words.
     */
    public static final String TYPE_CAD_TEMPLATE="XCADTemplate";
    public static final String ATTRIBUTE_TEMPLATE_CADINFO="V_CADInfo";
    public static final String ATTRIBUTE_TEMPLATE_PERSISTENCYTYPE="V_PersistencyType";


    public static final String XML_ATTR_FILE_DISPLAY_NAME = "filedisplayname";
    /**
     * Upper-case format codes. A lower-case "cgr" does not equal RESTRICTED_FORMAT_CGR.
     */
    public static final String RESTRICTED_FORMAT_CGR = "CGR";
    public static final String RESTRICTED_FORMAT_SVG = "SVG";
    public static final String RESTRICTED_FORMAT_UDL = "UDL";

    //LP
    public static final String XML_ATTR_EXPOSED_PLM_PARAMETERS="exposedplmparameters";
    
    /**
     * Mixed-case "ENOIEFImportData", like the other ENOIEF-prefixed values. The import keys below
     * are lower-case.
     */
    public static final String XML_ENOIEFIMPORTDATA="ENOIEFImportData";
    public static final String XML_ATTR_IMPORTID="importid";
    public static final String XML_ATTR_IMPORTSOURCE = "importsource";
    public static final String XML_COMMAND_MODE = "mode";
    public static final String XML_COMMAND_MODE_IMPORT = "import";     
    public static final String XML_SOURCE_PARTSUPPLY = "partsupply";
    public static final String XML_SOURCE_TOOLBOX = "toolbox";  
    public static final String XML_ATTR_StableLogicalId = "stablelogicalid";
    /**
     * "ContentCenter" is capitalised, while the other two source values, "partsupply" and
     * "toolbox", are lower-case.
     */
    public static final String XML_SOURCE_CONTENTCENTER="ContentCenter";
    /**
     * Camel-case "relativeXform". The other import keys are lower-case.
     */
    public static final String XML_ATTR_RELATIVEXFORM = "relativeXform";
    public static final String XML_ATTR_IMPORTSTAMP = "importstamp";
    public static final String XML_ATTR_KEEPASPRIVATE = "keepasprivate";
    
    
    /**
     * "retrieveClassAttributes", "filterClasses" and "classList" keep camel-case. The other
     * class-related tags are lower-case, and ATTR_CATEGORY_CLASS_ATTRIBUTE is upper-case with an
     * underscore.
     */
    public static final String XML_ATTR_RETRIEVE_CLASS_ATTRIBUTES = "retrieveClassAttributes";
    public static final String XML_ATTR_FILTER_CLASSES = "filterClasses";
    public static final String XML_ATTR_VERSION = "version";
    public static final String CLASSIFICATION_ATTRIBUTES_PARAMETER = "ClassificationAttributesParameter";
    public static final String XML_TAG_NAME = "name";
    public static final String XML_TAG_CATEGORY = "category";
    public static final String ATTR_CATEGORY_CLASS_ATTRIBUTE = "CLASS_ATTRIBUTE";
    public static final String XML_TAG_VALUE = "value";
    public static final String XML_TAG_CLASSIFICATION = "classification";
    public static final String XML_TAG_CLASSID = "classid";
    public static final String XML_TAG_CLASS_LIST = "classList";
    
    //scale changes
    public static final String XML_ATTR_SCALE="scale";
    public static final String XML_ATTR_ISMANUFACTURABLE="ismanufacturable";
    /**
     * The value is spelled "rangeseparator", while the constant name spells it SEPERATOR. Search
     * for the value when tracing the key.
     */
    public static final String XML_ATTR_RANGE_SEPERATOR="rangeseparator";
    public static final String XML_TAG_RANGE="range";
    /**
     * The type names here keep mixed case. ATTRIBUTE_V_Scale holds "V_Scale", which follows the V_
     * prefix of the other attributes.
     */
    public static final String TYPE_LP_ABSTRACT_REF="LPAbstractReference";
    public static final String ATTRIBUTE_V_Scale="V_Scale";

    public static final String TYPE_VPM_REFERENCE= "VPMReference";     
    public static final String TYPE_3DSHAPE = "3DShape";

    // Manufacturable attribute support
    public static final String ATTRIBUTE_V_IsManufacturable="V_IsManufacturable";
    /**
     * A camel-case command name, "getManufacturableAttribute". The attribute it pairs with by name
     * is ATTRIBUTE_V_IsManufacturable.
     */
    public static final String COMMAND_NODE_ManufacturableEnable="getManufacturableAttribute";

    public static final String XML_ATTR_GET_NON_MAPPED_ATTRIBUTES="getnonmappedattributes";
    /**
     * The three ea_ names share the prefix "ea_released" in two cases: "ea_releasedby" and
     * "ea_releaseddate". A startsWith on one accepts neither the other nor "ea_createdby".
     */
    public static final String XML_ATTR_NAME_CREATED_BY="ea_createdby";
    public static final String XML_ATTR_NAME_RELEASED_BY="ea_releasedby";
    public static final String XML_ATTR_NAME_RELEASED_AT="ea_releaseddate";
    public static final String XML_ATTR_NAME_EA_ATTRIBUTES="ea_attributes";
    /**
     * Both values start with a lower-case "l", not "Intent", and the v1 value extends the first by
     * "v1". startsWith(INTENT_NON_MAP_ATTRIBUTES) therefore matches both.
     */
    public static final String INTENT_NON_MAP_ATTRIBUTES="lIntentNonMapAttributes";
    public static final String INTENT_NON_MAP_ATTRIBUTES_V1="lIntentNonMapAttributesv1";

    public static final String MAXLENGTH = "maxlength";

    //Multivalue
    public static String MULTIVALUE = "multivalue";
    /**
     * The value "savewithoutvisu" is lower-case, while the type list
     * TYPE_SUPPORTING_SAVEWITHOUTVISU holds type tokens, not this key.
     */
    public static final String XML_ATTR_SAVE_WITHOUTVISU = "savewithoutvisu";
    /**
     * Represent the exposed property "Doc id"
     */
    public static String sDocId = "Doc Id";
    /**
     * Represent the exposed property "ProjectionFileName"
     */
    public static String sProjectionFileName = "ProjectionFileName";
    /**
     * Represent the exposed property "AuthoringFileSize"
     */
    public static String sAuthoringFileSize = "AuthoringFileSize";
    /**
     * Represent the exposed property "maturityState"
     */
    public static String sMaturityState = "maturityState";

    /**
     * Represent the exposed property "Exposed Type"
     */
    public static String sExposedType = "Exposed Type";

    /**
     * Represent the exposed property "Displayed Name"
     */
    public static String sDisplayedName = "Displayed Name";

    /**
     * Represent the exposed property "External Identifier"
     */
    public static String sExternalIdentifier = "ExternalIdentifier";

    /**
     * Represent the exposed property "CAD Link Type"
     */
    public static String sCADLinkType = "CAD Link Type";

    /**
     * Represent the exposed property "Reserved By Full Name"
     */
    public static String sReservedByFullName = "ReservedByFullName";

    /**
     * Represent the exposed property "Internal Identifier".
     */
    public static String sInternalIdentifier = "InternalIdentifier";

    /**
     * Represent the exposed property "Revision"
     */
    public static String sRevision = "Revision";

    /**
     * Represent the exposed property "Owner"
     */
    public static String sOwner = "Owner";

    /**
     * Represent the exposed property "Part Number"
     */
    public static String sPartNumber = "PartNumber";

    /**
     * Setting names are lower-case single words such as "skipmetadataupdate" and "deletepmr".
     */
    public static final String SETTING_SKIP_METADATA_UPDATE = "skipmetadataupdate";	

    public static final String SETTING_DELETE_PMR = "deletepmr";

    public static final String LENIENT_SAVE = "lenientsave";

    /**
     * LENIENT_BOOKMARK is "bookmark", and the "bookmarktitle" and "bookmarkid" values start with
     * it. XML_ATTR_ERROR_TITLE holds "bookmarktitle".
     */
    public static final String LENIENT_BOOKMARK = "bookmark";
    public static final String XML_ATTR_ERROR_TITLE = "bookmarktitle";
    /**
     * Represent the exposed property "Project Title"
     */
    public static String sProjectTitle = "ProjectTitle";

    /**
     * Like the other s-prefixed property names, this is not final. Its value can be reassigned and
     * is read at run time.
     */
    public static String sReserved = "Reserved";

    public static String sOrganizationTitle = "OrganizationTitle";

    /**
     * The value is lower-case "templatestate", while XML_ATTR_UPDATE_RELATIONSHIP keeps camel-case
     * "updateRelationship".
     */
    public static final String ATTR_TEMPLATESTATE = "templatestate";
    public static final String XML_ATTR_UPDATE_RELATIONSHIP = "updateRelationship";

    /**
     * "postprocess" is a prefix of both "postprocessinput" and "postprocessaction", so startsWith
     * cannot tell the three apart.
     */
    public static final String XML_ATTR_POST_PROCESS = "postprocess";

    public static final String ATTR_POST_PROCESS_INPUT = "postprocessinput";

    public static final String ATTR_POST_PROCESS_ACTION = "postprocessaction";

    /**
     * These job keys are not final, and several repeat other values: sJobTitle equals TITLE, sID
     * equals XML_ATTR_ID, sType equals CAD_TYPE, and sJobAction equals ACTION. Reassigning one
     * changes only that field, not its twin.
     */
    public static String sJobTitle = "title";

    public static String sID = "id";

    public static String sType = "type";

    public static String sJobAction = "action";

    public static String sInput = "input";

    public static String sData = "data";

    public static String sOperations = "operations";

    //Organizational structure
    public static String GET_STRUCTURE_INFO="getstructureinfo";

    //Bookmark file
    public static final String WARNING_LIST = "warninglist";
    /**
     * "warninglist" and "bookmarkid" are lower-case. BOOKMARKID starts with LENIENT_BOOKMARK's
     * value, "bookmark".
     */
    public static final String BOOKMARKID = "bookmarkid";
    public static final String XML_ATTR_ERROR_CADIDLIST = "cadidlist"; 
    /**
     * XML_ATTR_OBJECT_LIST holds "objectlist", the same text as Object_List near the top.
     */
    public static final String XML_ATTR_OBJECT_LIST = "objectlist"; 
    /**
     * "bookmarkobject" also starts with "bookmark", like BOOKMARKID and XML_ATTR_ERROR_TITLE's
     * value. Only equals separates these keys.
     */
    public static final String XML_ATTR_BOOKMARK_OBJECT = "bookmarkobject"; 
    
}
