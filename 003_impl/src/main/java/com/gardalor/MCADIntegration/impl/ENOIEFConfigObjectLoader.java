/*
 * Builds the configuration objects that the CAD integration reads for the context user. The
 * constructor finds or creates the user's local configuration object (LCO) in the database. It
 * fills the LCO's per-integration mapping attributes from the global configuration objects (GCOs)
 * that the configurator names for each supported integration, writes them back, and loads the LCO
 * into an in-memory object. Later GCO requests pick a GCO name, type and revision from a static
 * ODT mapping, the LCO or the configurator. They find that object by query and copy its attributes
 * into a populated GCO object or a plain map. Actual attribute names resolved from symbolic names
 * are kept in loader fields and tables, which are shared with the objects built.
 */
package com.gardalor.MCADIntegration.impl;

import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.ENOIEFLocalConfigObjectItf;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.FrameworkUtil;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.PersonUtil;
import com.matrixone.apps.domain.util.PropertyUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.BusinessTypeList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * An instance is bound to one Context and its user. Construction already reads and writes the
 * database, so creating a loader is not free of side effects.
 */
public class ENOIEFConfigObjectLoader {
	
	/**
	 * May be null; setConfigObjects then does nothing, _LocalConf stays null, and only ODT-mapped
	 * integrations can still resolve a GCO.
	 */
	private IENOXConfigurator configurator	= null;
	/**
	 * Kept for localized error messages; the methods that take their own Context still read the
	 * locale and resource bundle through this one.
	 */
	private Context			  context		= null;
	/**
	 * Set only in setConfigObjects; stays null when the configurator is null, the LCO business
	 * object cannot be created, or loading it fails.
	 */
	private ENOIEFLocalConfigObjectItf 			_LocalConf = null;
	/**
	 * Nothing in this class assigns it, so setExcludedTypeList tokenizes an empty string and each
	 * GCO receives an empty excluded-type map.
	 */
	private String 				sIEFExcludedTypeList = "";
	
	 
	 
	/**
	 * Static, so one mapping is seen by every loader in the JVM; keyed by integration name, each
	 * inner map holding the gcotype, gconame and gcorevision entries read by the ODT lookups.
	 */
	private static Map<String, Map<String, String>> integGCOMappingUPSODT = new HashMap<String, Map<String, String>>();
	
	/**
	 * Filled as a side effect of every getActualNameForAttribute call, keyed by the alias that
	 * call resolves, and handed to each GCO this loader builds.
	 */
	private Hashtable<String, String> gcoAttrSymbolicNameActualNameTable = new Hashtable<String, String>();

	// Actual names of the GCO attributes, resolved from their symbolic names
	private String sMCADIntegBusTypeMapping			   						= "";
	private String sMCADIntegTypeFormatMapping		   						= "";
	private String sMCADIntegRelMapping				   						= "";
	private String sMCADIntegTypePolicyMapping		   						= "";
	private String sMCADIntegAttribMapping			   						= "";
	private String sMCADIntegMxCADAttribMapping		   						= "";
	private String sMCADIntegTypeChangeMapping		   						= "";
	/**
	 * Private and never reassigned here, so setWSMIntegrationsExclusion gives each LCO an empty
	 * exclusion vector.
	 */
	private String sWSMIntegrationsExclusion           						= "";
	private String sIEFCheckUUIDConflict									= "";
	private String sMCADIntegCADMxRelAttribMapping      					= "";
	private String sMCADIntegMxCADRelAttribMapping      					= "";
	private String sMCADIntegEnableMajorRevCreation     					= "";
	private String sMCADIntegRelationShipClassMapping   					= "";
	private String sMCADIntegDisableConfigurations      					= "";
	private String sMCADIntegTypeClassMapping           					= "";
	private String sMCADIntegCSEName                    					= "";
	private String sMCADIntegMxCADTypeDerivedOutputMapping 					= "";
	private String sMCADIntegEnableHashcodeComputation	   					= "";
	private String sIEFTypeTemplateMapping			   						= "";
	private String sIEFAdminTables			   								= "";
	private String sIEFWebforms			   							    	= "";
	private String sIEFUnsupportedCharMapping								= "";
	private String sNamingStrategy											= "";
	private String sIEFAutoNameSeries										= "";
	private String sCadToLRDMapping											= "";
	private String sCheckObsoleteAcrossRevisions							= "";
	private String sMCADIntegExtensionMapping					            = "";
	private String sNonSupportedCharacters							        = "";
    /**
     * A literal name rather than one resolved through getActualNameForAttribute; it is compared
     * only in the custom-attribute fallback of setOldGlobalConfigAttribute.
     */
    private String sENOIEFAdminTable = "ENOIEF-AdminTables";
	
	// Symbolic names of the LCO attributes
	private HashSet<String> lcoAttrSymbolicNameList = new HashSet<String>();
	
	// Passed to new local configuration objects; blank by default.
	protected String ignoreIntegrations = "";
	
	/**
	 * Keyed by the "attribute_..." strings from lcoAttrSymbolicNameList; it lives as long as the
	 * loader and is handed to the LCO on each load.
	 */
	private Hashtable<String, String> lcoAttrSymbolicNameActualNameTable = new Hashtable<String, String>();
	
	/**
	 * Creates the loader and sets up the local configuration object of the
	 * context user.
	 * <p>
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param configurator
	 *            the IENOXConfigurator used to look up integrations and their GCOs
	 * 
	 */
	public ENOIEFConfigObjectLoader(Context context, IENOXConfigurator configurator) 
	{
		// Both fields must be set before setConfigObjects runs, because it reads configurator and
		// the error paths read this.context.
		this.configurator = configurator;
		this.context = context;
		// The return code is discarded; a caller sees failure only as a null from
		// getLocalConfigObject.
		setConfigObjects(context);
        
	}
	
	/**
	 * Returns true here, so setOldGlobalConfigAttribute takes the branch that appends the fixed
	 * assemblyComponent mappings unless a subclass overrides this.
	 */
	protected boolean isXModelerActive(String cSEName) {
        return true;
    }
		

	
	/**
	 * Returns 0 when the configurator is null or the LCO was created; returns 1 when
	 * createDBLocalConfigObject returns null or throws. A null result from createLocalConfigObject
	 * still returns 0 with _LocalConf left null.
	 */
	protected int setConfigObjects(Context context)
	{
		int iError =0;
		String sUserName = context.getUser();
		String sLCOType=""; 
		String sLCORev="";
     if(null!=configurator) 
		{
		// Every integration in this list gets an entry in the LCO mapping attribute; integrations
		// already mapped but absent from it are stripped.
		List<String> intgNames = configurator.getAllUPSSupportedIntegrations();
			// Create DB object
			try 
			{
				// Used as the revision of the LCO, so each user has one LCO of this type
				// identified by type, user name and revision "TEAM".
				String sPolicy = "TEAM";				
				 sLCOType = PropertyUtil.getSchemaProperty(context, "type_MCADInteg-UPSLocalConfig");
				BusinessObject boLCO = createDBLocalConfigObject(context,sLCOType, sUserName, sPolicy,intgNames);
				if(null != boLCO){
					// Reads back the same type, name and revision just written, so the in-memory
					// LCO reflects the mappings stored by createDBLocalConfigObject.
					_LocalConf = createLocalConfigObject(sLCOType, sUserName,sPolicy, context);
				}
				else{
					iError  = 1;
				}
			} 
			catch (Exception e2) 
			{
				iError  = 1;
			}
			}
			return iError;
			}
	
	/**
	 * Finds the user's LCO or creates it with the UPS configuration policy, then refreshes its
	 * integration mappings. Any exception is printed and turned into a null return, which
	 * setConfigObjects reports as error code 1.
	 */
	private BusinessObject createDBLocalConfigObject(Context context,String sLCOType, String sUserName, String sPolicy, List<String> intgNames)
	throws Exception
	{
		BusinessObject boLCO = null;
		try {
			boolean bCreateDefaultLCO = false;
			// Create the DB objects
			boLCO = new BusinessObject(sLCOType, sUserName, sPolicy, "");

			if (!boLCO.exists(context)) {
				boLCO.create(context, PropertyUtil.getSchemaProperty(context, "policy_UPSConfigObjectPolicy"));
				// Marks a first-time creation, which alone triggers the migration from the older
				// LCO type below.
				bCreateDefaultLCO = true;
			}
			// The object is opened before its attributes are read and written and closed at the
			// end of the try block.
			boLCO.open(context);

			// Update the Integration to GCO mapping for UPS specific
			// integrations
			updateLCOAttributes(context, boLCO, intgNames, false);

			// Runs once per user: the new LCO takes two attributes from the older-type LCO, and
			// that older object is deleted only when no DesignerCentral version is reported.
			if(bCreateDefaultLCO)
			{
				/*
				 * Copy the attributes IEF-DefaultFolder, IEF-SelectedDerivedOutputs 
				 * from the old LCO to existing DEC DS LCO.
				 */
				copyAttribuesFromOldLCO(context,boLCO);
				if(!IsDECInstalled(context))
				{
					deleteOldLCO(context);
					}
				}
			
			boLCO.close(context);
			}catch (Exception e) {
			e.printStackTrace();
			String s1 = "Failed in creating Local Config Object.";
			if (null != e && !"null".equals(e.getMessage())) {
				s1 = s1 + " " + e.getMessage();
			}
			boLCO = null;
		}
		
		return boLCO;
	}
	
	/*
	 * Check if DEC DS is installed.
	 */
	private static Boolean IsDECInstalled(Context context)
	{
		// Stays false when the version lookup throws, so an error is treated as not installed and
		// lets deleteOldLCO run.
		Boolean bIsDECInstalled = false;
		try
		{
			// Any non-empty version string counts as installed; null or empty does not.
			String version = FrameworkUtil.getApplicationVersion(context, "DesignerCentral");
			if(version != null && !version.isEmpty())
				bIsDECInstalled = true;
			else
				bIsDECInstalled = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			}
		return bIsDECInstalled;
		}
	
	
	public ENOIEFLocalConfigObjectItf getLocalConfigObject()
	{
		return _LocalConf;
	}
	
	
	/**
	 * Resolves and builds the GCO for one integration. An ODT mapping entry wins; otherwise a
	 * non-UPS integration takes its GCO name from the LCO mapping, the GCO type and the role-based
	 * revision, and a UPS integration takes all three from the configurator. Every failure,
	 * including the no-access message thrown inside, is caught and rethrown as the generic
	 * FailedToGetGlobalConfigObject message.
	 */
	public ENOIEFGlobalConfigObjectItf getGlobalConfigObject(String integNameForContextUser, Context context)
									throws Exception
	{
	String sGCOName = null;
	String sGCOType = null;
	String sGCORev	= null;
	String sUser	= context.getUser();	
	ENOIEFGlobalConfigObjectItf codGlobalConfigObject = null;
	try
	{
		// The isEmpty check skips the key lookup when no ODT mapping was ever installed.
		if(!integGCOMappingUPSODT.isEmpty()){
			if(integGCOMappingUPSODT.containsKey(integNameForContextUser)){
				return getGlobalConfigObjectForUPSODT(integNameForContextUser, context);
			}
		}
		/* 1) In case of UPS Specific Integrations you need to get the TNR 
		 * of GCO where it is hidden from the End User. 
		 * 2) In case of Normal Integrations you need to get the GCO Name of GCO that User has already selected 
		 * from IEF-IntegrationToGCOMapping Attribute on LCO 
		 */		
		if(_LocalConf != null){
		 // Only reached with a loaded LCO; with _LocalConf null and no ODT entry, the name stays
		 // null and the no-access branch below throws.
		 if(!configurator.isUPSSpecificIntegration(integNameForContextUser))
		 {
			// The name comes from the user's IEF-IntegrationToGCOMapping entry, which
			// createDBLocalConfigObject filled for supported integrations.
			sGCOName = ((ENOIEFLocalConfigObject)_LocalConf).getGCONameForIntegration(integNameForContextUser);
			sGCOType = PropertyUtil.getSchemaProperty(context, "type_MCADInteg-GlobalConfig");
			sGCORev = getConfigObjectRevision(context);
		 }
		 else
		 {
			// UPS integrations use the configurator's GCO directly, regardless of what the LCO
			// mapping holds.
			Map<String, String> map_gcoTNR = configurator.getGCOTNRForIntegration(integNameForContextUser);
			sGCOName		= map_gcoTNR.get("gconame");
			sGCOType		= map_gcoTNR.get("gcotype");
			sGCORev			= map_gcoTNR.get("gcorevision");
			
		 }	
		 }
		// A null or empty name means the user has no GCO for this integration, which is reported
		// as denied access.
		if (sGCOName == null || sGCOName.equals(""))
		{
			String sUserDeniedAccess = EnoviaResourceBundle.getProperty(this.context,
					"enoIEFUPSStringResource", this.context.getLocale(),"mcadIntegration.Server.Message.NoAccessToUserForIntegration");
        	throw new Exception(sUserDeniedAccess);
		}	
		
		codGlobalConfigObject = createGlobalConfigObject(sGCOType,sGCOName,sGCORev,context,integNameForContextUser);
		return codGlobalConfigObject;
	}
	catch(Exception e)
	{
		String sErrorMsg = EnoviaResourceBundle.getProperty(this.context,
				"enoIEFUPSStringResource", this.context.getLocale(),"mcadIntegration.Server.Message.FailedToGetGlobalConfigObject");
		throw new Exception(sErrorMsg);
			
	}	
	}
	
	/**
	 * Derives the GCO revision from the user's role. The role is the context role or, when empty,
	 * the default security context; the text after the last dot is looked up as a role and its
	 * IEF-GCORevision admin property is used when non-empty. For example "Lead.Org.Standard" gives
	 * role "Standard", whose property supplies the revision. Otherwise the default is "TEAM".
	 */
	private static String getConfigObjectRevision(Context context) throws Exception
	{
		String sRevision = "TEAM";
		try
		{
			String userRole = context.getRole();
			String sDefaultRole = userRole;
			if(userRole == null || userRole.isEmpty()){
				sDefaultRole = PersonUtil.getDefaultSecurityContext(context);
			}
			String regAccessRole = "";
			if(null != sDefaultRole && !"".equals(sDefaultRole)){
				String sRole = "";
				StringBuffer sAdminRole = new StringBuffer(sDefaultRole);
				// lastIndexOf returns -1 when there is no dot, so the whole string is used as the
				// role name.
				regAccessRole = sAdminRole.substring(sDefaultRole.lastIndexOf(".")+1);
				regAccessRole = PropertyUtil.getAdminProperty(context, "role",regAccessRole,"IEF-GCORevision");
			}
			if(!regAccessRole.isEmpty() && null != regAccessRole && !"".equals(regAccessRole)){
				sRevision = regAccessRole;
			}
		}
		catch(Exception e)
		{
			// Rethrown unchanged; callers wrap it in their own messages.
			throw e;
		}
		return sRevision;
		
	}	
		
	/**
	 * Sets the attribute of the global configuration object based on its name
	 * 
	 * @param codGlobalConfigObject
	 *            the object to set
	 * @param sAttrName
	 * @param sAttrValue
	 */
	protected boolean setGlobalConfigAttribute(ENOIEFGlobalConfigObject codGlobalConfigObject,
			String sAttrName,String sAttrValue)
	{
		// Six names are resolved on every call, and each resolution also records its alias in
		// gcoAttrSymbolicNameActualNameTable. Despite the variable names, the first holds the
		// resolved Cust CADToMx name and feeds setAttribMap, and the second holds the MxToCAD name
		// and feeds setMxCADAttribMap.
		String sAttrNameEffectiveBaseline = getActualNameForAttribute(context, "Cust-MCADInteg-CADToMxAttribMapping");
		String sAttrNameCadToMx = getActualNameForAttribute(context,"Cust-MCADInteg-MxToCADAttribMapping");
		String sAttrNameCADMxRelAttrib = getActualNameForAttribute(context, "Cust-MCADInteg-CADToMxRelAttribMapping");
		String sAttrNameMxCADRelAttrib = getActualNameForAttribute(context, "Cust-MCADInteg-MxToCADRelAttribMapping");
		String sIEFIncludeClassifyAttrs = getActualNameForAttribute(context, "IEF-IncludeClassificationAttrForXSStampComputation");
		String sCADToMxRelExtensionMapping = getActualNameForAttribute(context, "IEF-CADToMxRelExtensionMapping");
		
		// The six direct branches leave this false, so only the fallback's result is ever returned
		// as true.
		boolean bSet = false;

		if(sAttrName.equals(sAttrNameEffectiveBaseline))
		{
			codGlobalConfigObject.setAttribMap(sAttrValue);
		}
		else if(sAttrName.equals(sAttrNameCadToMx))
		{
			codGlobalConfigObject.setMxCADAttribMap(sAttrValue);
		}
		else if(sAttrName.equals(sAttrNameCADMxRelAttrib))
		{
			// The relation attribute mapping is stored both as a parsed map and as the raw string.
			codGlobalConfigObject.setCADMxRelAttribMap(sAttrValue);
			codGlobalConfigObject.setCADMxRelAttribString(sAttrValue);
		}
		else if(sAttrName.equals(sAttrNameMxCADRelAttrib))
		{
			codGlobalConfigObject.setMxCADRelAttribMap(sAttrValue);
		}
		else if(sAttrName.equals(sIEFIncludeClassifyAttrs))
		{
			codGlobalConfigObject.setCheckClassifyAttrForXSStampComputation(sAttrValue);	
		}
		else if(sAttrName.equals(sCADToMxRelExtensionMapping))
		{
			codGlobalConfigObject.setCADtoMxRelExtensionMap(sAttrValue);
		}
		else
		{
			// Names not matched here go through the main dispatch, which compares against the
			// fields filled by getActualNamesForGCO.
			bSet = setOldGlobalConfigAttribute(codGlobalConfigObject, sAttrName, sAttrValue);
		}
		
		
		return bSet;
	}
	
	
	/**
	 * Converts an admin name to its alias with getAliasForAdmin, then resolves that alias back to
	 * the schema's actual name, trimmed. Returns "" when no alias is found or any step throws, and
	 * that "" never equals a real attribute name in the dispatch methods.
	 */
	private String getActualNameForAttribute(Context context,String sAttrSymbolicName)
	{
		String sAttrActualName = "";
		String sSymbolicAttrName = sAttrSymbolicName;
		try
		{			
			sSymbolicAttrName = FrameworkUtil.getAliasForAdmin(context, "attribute", sSymbolicAttrName, true);
			if(null != sSymbolicAttrName)
			{
				sAttrActualName = PropertyUtil.getSchemaProperty(context, sSymbolicAttrName);
				sAttrActualName = sAttrActualName.trim();
				// Recorded under the alias, not the name passed in.
				gcoAttrSymbolicNameActualNameTable.put(sSymbolicAttrName, sAttrActualName);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return sAttrActualName;
	}
	
	/**
	 * Builds the GCO, then sets its excluded-type map and the alias table for its mapped types.
	 * The order matters because the mapped types read by setSymbolicNameActualNameTable exist only
	 * after the attributes have been loaded.
	 */
	private ENOIEFGlobalConfigObjectItf createGlobalConfigObject(String sGCOType,String sGCOName,String sGCORev,
			Context context,String sIntegrationName)
		throws Exception	
	{
		ENOIEFGlobalConfigObjectItf codGlobalConfigObject = null;
		try
		{
			codGlobalConfigObject = createGlobalConfigObject(context,sGCOType,sGCOName,sGCORev,sIntegrationName);
			setExcludedTypeList(context, (ENOIEFGlobalConfigObject)codGlobalConfigObject, sIEFExcludedTypeList);
			setSymbolicNameActualNameTable(context, (ENOIEFGlobalConfigObject)codGlobalConfigObject);	
						
		}
		catch(Exception e)
		{
			// Any exception is printed and rethrown, so callers never get a half-built object back
			// from this method.
			codGlobalConfigObject = null;
			e.printStackTrace();
			throw e;
		}	
		
		
		return codGlobalConfigObject;
	}
	
	/**
	 * Looks up the object id by type, name and revision and delegates to the id-based builder,
	 * which returns null when nothing was found.
	 */
	public ENOIEFGlobalConfigObject createGlobalConfigObject(Context context,String sGCOType,String sGCOName,String sGCORev,
			String sIntegrationName)
		throws Exception
	{
		String strObjectId = findObject(context,sGCOType,sGCOName,sGCORev);
		
		return createGlobalConfigObject(context,strObjectId,sIntegrationName);
	}	
	
	/**
	 * Returns the id of the first query result whose name equals strName exactly, or "" when there
	 * is none. A read transaction is started only when none is active, and only that one is
	 * committed, so a caller's open transaction is left alone.
	 */
	private static String findObject(Context context, String strType,String strName,String strRevision)
	throws Exception
	{		
	   String strObjectId   = "";
	   try
	   {
	   	String 		strWhereClause	= "";
	   	String strRev = strRevision;
	   	boolean bStop = false;
		
	   	// bStop records ownership of the transaction so the commit below affects only a
	   	// transaction started here.
	   	if(!context.isTransactionActive())
	   	{
	   		context.start(false);
	   		bStop = true;
	   	}
		
		Query query	= new Query();
		query.setBusinessObjectType(strType);
		query.setBusinessObjectName(strName);
		query.setBusinessObjectRevision(strRev);
		StringList selects = new StringList();
		selects.add("id");
		selects.add("name");
		QueryIterator iter = query.getIterator(context,selects,(short)10);
		try
		{
			// first match with exactly the requested name
			while(iter.hasNext())
			{
				BusinessObjectWithSelect bo	= (BusinessObjectWithSelect)iter.next();
				String 					 nm = bo.getSelectData("name");
					if(nm.equals(strName))
					{
						strObjectId	= bo.getSelectData("id");
						break;
					}
			}
		}
		finally
		{
			// Closing in finally releases the query iterator even when reading a result throws.
			if(iter != null)
			{
				iter.close();
			}
		}
		   	
	   	if(bStop)
	   	{
	   		context.commit();
	   	}
	   }
	   catch(Exception e)
	   {
		   throw e;
	   }
		return strObjectId;	
	}	
	
	/**
	 * Returns a fresh object on each call, so GCOs built for different integrations share no state
	 * except the actual-name table.
	 */
	private ENOIEFGlobalConfigObject getGlobalConfigObjectInstance()
	{
		return new ENOIEFGlobalConfigObject();
	}
	
	/**
	 * The ignoreIntegrations value is passed through to the LCO constructor.
	 */
	private ENOIEFLocalConfigObjectItf getLocalConfigObjectInstance(String ignoreIntegrations)
	{
		return new ENOIEFLocalConfigObject(ignoreIntegrations);
	}

	/**
	 * Deletes the user's older-type LCO by object id through a parameterized MQL command. All
	 * failures are printed and ignored, so creation of the new LCO still succeeds.
	 */
	private void deleteOldLCO(Context context)
	{
		BusinessObject boLCO = null;
		try 
		{
			boLCO = gelOldLCO(context);
			if (boLCO.exists(context)) 
			{
				MqlUtil.mqlCommand(context, "delete bus  $1",
						boLCO.getObjectId(context));
			}
		} 
		catch (MatrixException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	} 

/**
 * Only builds a handle and does not check existence. Unlike the new LCO's fixed "TEAM", the
 * revision here is role-based from getConfigObjectRevision, and the variable named sPolicy holds
 * that revision.
 */
private BusinessObject gelOldLCO(Context context) throws Exception
{
	String sUserName = context.getUser();
	String sPolicy = getConfigObjectRevision(context);
	String sLCOOldType = PropertyUtil.getSchemaProperty(context, "type_MCADInteg-LocalConfig");
	BusinessObject boLCO = new BusinessObject(sLCOOldType, sUserName, sPolicy, "");
	return boLCO;
}

	
	private void copyAttribuesFromOldLCO(Context context, BusinessObject boLCO) throws Exception
	{
		// Used only to copy from; a missing older LCO just leaves the defaults of the new one.
		BusinessObject boOldLCO = gelOldLCO(context);
		if(boOldLCO.exists(context))
		{
			StringList slLCO = new StringList();
			slLCO.add("IEF-DefaultFolder");
			slLCO.add("MCADInteg-SelectedDerivedOutputs");
			// Only these two attributes are copied; both names are literals rather than resolved
			// symbolic names.
			boLCO.setAttributes(context,boOldLCO.getAttributes(context, slLCO));
		}
	}

	/**
	 * Parses every LCO attribute into per-integration tables and checks whether any supported
	 * integration lacks an IEF-IntegrationToGCOMapping entry. Only then does it assign, unassign
	 * and write the whole table back. Any exception is replaced by the IEF0013200025 message.
	 */
	private void updateLCOAttributes(Context context, BusinessObject boLCO, List<String> upsIntgsList, boolean bDelete)
		throws Exception 
		{
		try 			
		{
			/**
			 * This will load the LCO attribute values into a table of attributes. Each
			 * attribute maps to its name and value pairs.
			 * 
			 * For example :
			 * dassault_systemes.includes	|EXCLUDE
			 */
			Hashtable<String, Hashtable<String, String>> attrTable = loadLCOAttributes(context, boLCO);
			
			/** 
			 * Now check if IEF-IntegrationToGCOMapping has any mapping for UPS specific integrations.
			 * If it does not then update the IEF-IntegrationToGCOMapping attribute, and subsequent 
			 * attributes for the mapping. 
			 */
			
			boolean bNeedUpdate = false;
			// Looked up by the literal attribute name; when the LCO has no such attribute,
			// assignments is null, bNeedUpdate stays false and nothing is written.
			Hashtable<String, String> assignments = (Hashtable<String, String>) attrTable.get("IEF-IntegrationToGCOMapping");
			
			// An empty integration list leaves bNeedUpdate false, so the LCO is not touched.
			for(String integrationName:upsIntgsList){
				if(null != assignments){
					if(!assignments.containsKey(integrationName)){
						bNeedUpdate=true;
						break;
					}
					
				}	
			}
			
			// Assignment runs before unassignment, so a supported integration is added before
			// stale ones are stripped from every attribute.
			if (bNeedUpdate) 
			{
				// Update the attrTable with the assignment from the mapping file.
				updateLCOAttributesForAssignment(context,boLCO.getName(), attrTable, upsIntgsList, bDelete);
				// Remove from the attrTable if UPS specific integrations are not mapped
				updateLCOAttributesForUnassignment(context,attrTable, upsIntgsList);

				// Now that the attrTable has been updated, update the actual LCO object.
				AttributeList al = getAttributesListFromHashtable(attrTable);
				// Every parsed attribute is written back, including those that did not change.
				boLCO.setAttributes(context, al);
			}
		} 
		catch (Exception e)	
		{
			String sErrorMsg = EnoviaResourceBundle.getProperty(context,
					"enoIEFUPSStringResource", context.getLocale(),"mcadIntegration.Server.Message.IEF0013200025");
			throw new Exception(sErrorMsg);
		}
	}
	
	/**
	 * Parses every LCO attribute value into a table by splitting entries on newlines and keys from
	 * values on "|". Any read or parse failure becomes the IEF0013200026 message.
	 */
	protected Hashtable<String, Hashtable<String, String>> loadLCOAttributes(Context context, BusinessObject boLCO) 
	throws Exception
	{
		/**
		 * hastTable will contain attribute name as key and 
		 * value as a Hashtable of key value pairs for that attribute.
		 * 
		 * For example :
		 * IEF-DefaultFolder would return string |/common/reqs
		 * IEF-IntegrationToGCOMapping would return dassault_systemes.base|dme_config
		 */
		Hashtable<String, Hashtable<String, String>> hashTable = new Hashtable<String, Hashtable<String,String>>();
		
		try
		{
			AttributeList al = boLCO.getAttributeValues(context);
			AttributeItr itr = new AttributeItr(al);
			while(itr.next())
			{
				Attribute aValue= itr.obj();
				// For example a value "x.base|cfg1\ny.ext|cfg2" becomes {x.base=cfg1, y.ext=cfg2}
				// under that attribute's name.
				hashTable.put(aValue.getName(), getTableFromString(aValue.getValue(),"\n","|"));
			}
		}
		catch(Exception e)
	{
			String sErrorMsg = EnoviaResourceBundle.getProperty(context,
					"enoIEFUPSStringResource", context.getLocale(),"mcadIntegration.Server.Message.IEF0013200026");
			throw new Exception(sErrorMsg);
		}
		return hashTable;
	}
	
	/**
	 * Splits sTable into entries on sEntryDelim. Each entry's key runs to the first sValueDelim,
	 * and its value is everything after that delimiter, so "k|v|w" maps k to "v|w". An entry
	 * without the delimiter maps to "dummy", a later duplicate key replaces an earlier one, and an
	 * empty string gives an empty table.
	 */
	private static Hashtable<String, String> getTableFromString(String sTable, 
			String sEntryDelim,
			String sValueDelim)
	{
		Hashtable<String, String> newTable = new Hashtable<String, String>();
		
		StringTokenizer st = new StringTokenizer(sTable, sEntryDelim);
		while(st.hasMoreTokens())
		{
			String sItem = st.nextToken();
			if(!sValueDelim.equals("") && sItem.indexOf(sValueDelim) > -1)
			{
				// StringTokenizer skips a leading delimiter, so "|/common/reqs" yields key
				// "/common/reqs" and value "/common/reqs".
				StringTokenizer stItem = new StringTokenizer(sItem, sValueDelim);
				if(stItem.hasMoreTokens())
				{
					newTable.put(stItem.nextToken(),
							sItem.substring(sItem.indexOf(sValueDelim)+1));
				}
			}
			else
			{
				// "dummy" marks a key-only entry; getStringFromTable writes such entries back
				// without a delimiter.
				newTable.put(sItem,"dummy");
			}
		}
		return newTable;
	}
    
	/**
	 * Update the attributes as defined for IEF-IntegrationToGCOMapping 
	 * for UPS specific integrations. Update also the effected attributes :
	 * * MCADInteg-DefaultTypePolicySettings
	 * * IEF-DefaultConfigTables
	 * * IEF-DefaultWebforms
	 * 
	 * @param sLCOName lco name
	 * @param attrTable Hashtable of LCO attributes
	 * @param upsIntgsList UPS specific integrations
	 * @param bKeepExistingAssignments true to keep existing GCO assignments of the integrations
	 * @throws Exception
	 */
protected void updateLCOAttributesForAssignment(Context context,String sLCOName, Hashtable<String, Hashtable<String, String>> attrTable, 
		List<String> upsIntgsList, 
		boolean bKeepExistingAssignments) 
	throws Exception
	{
	// Here the mapping table is looked up by its resolved schema name, whereas updateLCOAttributes
	// uses the literal name.
	String sAttrName  = PropertyUtil.getSchemaProperty(context,"attribute_IEF-IntegrationToGCOMapping");
	Hashtable tableAssignment = (Hashtable)attrTable.get(sAttrName);		

	for (int i = 0; i < upsIntgsList.size(); i++) 
	{
		String sIntgName = (String) upsIntgsList.get(i);
		// The configurator's map supplies the GCO as gcotype, gconame and gcorevision entries.
		Map mGCOInfo = configurator.getGCOTNRForIntegration(sIntgName);
		String sGCOType = (String) mGCOInfo.get("gcotype");
		String sGCOName = (String)mGCOInfo.get("gconame");
		String sGCORev	= (String)mGCOInfo.get("gcorevision");
		// The call in updateLCOAttributes passes false, so there each supported integration's
		// mapping is replaced by the configurator's GCO name.
		if (bKeepExistingAssignments) 
		{
			// Assign the default ups gco only if no assignment exists.
			if (!tableAssignment.containsKey(sIntgName))
				tableAssignment.put(sIntgName, sGCOName);
		} 
		else
		{
			tableAssignment.put(sIntgName, sGCOName);
		}

		// A new empty cache is passed on each iteration, so the GCO is queried again for every
		// integration.
		AttributeList gcoAL = getMappedAttributesList(sGCOType, sGCOName,sGCORev,context, new Hashtable<String, AttributeList>());
		AttributeItr itr = new AttributeItr(gcoAL);
		while (itr.next()) 
		{
			Attribute gcoAttr = itr.obj();
			String sNameGCOAttr = gcoAttr.getName();
			String sValueGCOAttr = gcoAttr.getValue();
			// Relies on getMappedAttributesList returning only names starting with "IEF-Pref-";
			// for example "IEF-Pref-IEF-DefaultFolder" becomes the LCO attribute
			// "IEF-DefaultFolder".
			String sNameLCOAttr = sNameGCOAttr.substring("IEF-Pref-".length());
			Hashtable tableValue = (Hashtable)attrTable.get(sNameLCOAttr);
			
			String sValue = "";
			// These three names are resolved again for every attribute of every GCO.
			String sAttribDefaultTypePolicy = PropertyUtil.getSchemaProperty(context,
					"attribute_IEF-Pref-MCADInteg-DefaultTypePolicySettings");
			String sAttribDefaultConfig = PropertyUtil.getSchemaProperty(context,
					"attribute_IEF-Pref-IEF-DefaultConfigTables");
			String sAttribDefaultWeb = PropertyUtil.getSchemaProperty(context,
					"attribute_IEF-Pref-IEF-DefaultWebforms");

				// Type-policy settings are newline-separated; each line keeps only the text after
				// its first ")", and the pieces are joined with "@". For example "(A)x\n(B)y\nz"
				// gives "x@y", and z is dropped because it has no ")".
				if (sNameGCOAttr.equals(sAttribDefaultTypePolicy)) 
				{
					StringTokenizer stMxMapTokens = new StringTokenizer(sValueGCOAttr,"\n");
					while (stMxMapTokens.hasMoreElements()) 
					{
						String sTypePolicyMap = (String) stMxMapTokens.nextElement();
						int keyIndex = sTypePolicyMap.indexOf(")");
						if (keyIndex >= 0) 
						{
							sValue = sValue + sTypePolicyMap.substring(keyIndex+ 1)	+ "@";
						}
					}
					if (sValue.length() > 0) 
					{
						// Removes the trailing "@" left by the join.
						sValue = sValue.substring(0, sValue.length() - 1);
					}
				} 
				
				else if(sNameGCOAttr.equals(sAttribDefaultConfig) || sNameGCOAttr.equals(sAttribDefaultWeb))
				{
					StringTokenizer stMxMapTokens = new StringTokenizer(sValueGCOAttr,"@");
					while (stMxMapTokens.hasMoreElements()) 
					{
						String sTypePolicyMap = (String) stMxMapTokens.nextElement();
						int keyIndex = sTypePolicyMap.indexOf(")");
						if (keyIndex >= 0) 
						{
						sValue = sValue + sTypePolicyMap.substring(keyIndex+ 1)	+ "@";
						}
						else
						{
							if(!sTypePolicyMap.equals("")){
							sValue = sValue + sTypePolicyMap	+ "@";
						}
						}
					}
					if (sValue.length() > 0) 
					{
						sValue = sValue.substring(0, sValue.length() - 1);
					}
				}
				else
				{
					// Other preferences keep the text after the first ")"; with no ")", indexOf
					// returns -1, so the whole value is kept ("(x)true" and "true" both give
					// "true").
					sValue = sValueGCOAttr.substring(sValueGCOAttr.indexOf(")")+1);
				}
			// Only LCO attributes already on the object are updated, and an existing entry for the
			// integration is never replaced, so user preferences survive while the mapping itself
			// is overwritten.
			if (tableValue != null)
			{
				if(!tableValue.containsKey(sIntgName))
				tableValue.put(sIntgName, sValue);
				attrTable.put(sNameLCOAttr, tableValue);
			}
		}

	}
	}
	
/**
 * Remove the attributes for UPS specific integrations.
 * upsIntgsList will contain list of integrations supported. Integrations
 * currently saved in LCO and not in the upsIntgsList will be removed.
 * 
 * @param attrTable
 * @param upsIntgsList
 * @throws Exception
 */
protected void updateLCOAttributesForUnassignment(Context context,Hashtable<String, Hashtable<String, String>> attrTable,
		List<String> upsIntgsList)
throws Exception
{
	// Every integration in the current mapping that is missing from upsIntgsList has its key
	// removed from every parsed LCO attribute, including the mapping table itself.
	String sLCOIntegToGCOMapping = "IEF-IntegrationToGCOMapping";
	String sLCOIntegToGCOMappingAttrName = PropertyUtil.getSchemaProperty(context,"attribute_"+sLCOIntegToGCOMapping);		
	
	// The mapping is looked up under its resolved schema name.
	Hashtable tableAssignment = (Hashtable)attrTable.get(sLCOIntegToGCOMappingAttrName);
	Enumeration enume = tableAssignment.keys();
	for(;enume.hasMoreElements();)
	{
		String sIntgName = (String)enume.nextElement();		
		if(!upsIntgsList.contains(sIntgName))
		{
			// Remove this integration name from all attributes of LCO
			Enumeration enAttrNames = attrTable.keys();
			for(;enAttrNames.hasMoreElements();)
			{				
				String sLCOAttrName= (String)enAttrNames.nextElement();
				Hashtable attributes = (Hashtable)attrTable.get(sLCOAttrName);
				if(attributes.containsKey(sIntgName))
				{
					attributes.remove(sIntgName);
					
					attrTable.put(sLCOAttrName, attributes);
				}
				
			}
		}
	}	
}

/**
 * Turns each parsed attribute back into one Attribute whose value is rebuilt by
 * getStringFromTable; the order follows Hashtable enumeration, not the original object.
 */
protected AttributeList getAttributesListFromHashtable(Hashtable<String, Hashtable<String, String>> table)
{
	AttributeList attrList = new AttributeList(table.size());
	Enumeration enum1 = table.keys();
	for(;enum1.hasMoreElements();)
	{
		String sKey = (String)enum1.nextElement();
		// Uses the same newline and "|" delimiters as loadLCOAttributes, so a parse followed by
		// this rebuild keeps the entries but not necessarily their order.
		String sValue     = getStringFromTable((Hashtable<String, String>)table.get(sKey), "\n", "|");
		Attribute attr = new Attribute(new AttributeType(sKey), sValue);
		attrList.addElement(attr);
	}
	return attrList;
	}

/**
 * Reverses getTableFromString. Each entry becomes key, delimiter and value, or just the key for
 * "dummy", followed by sEntryDelim. For example {k1=v1, flag=dummy} gives "k1|v1\nflag" in
 * enumeration order, and an empty table gives "".
 */
protected String getStringFromTable(Hashtable<String, String> table, String sEntryDelim, String sValueDelim)
{
	Enumeration enume = null;
	StringBuffer sbFinal = new StringBuffer("");
	String sKey 	 = null;
	String sItem 	 = null;
	for(enume=table.keys();enume.hasMoreElements();)
	{
		sKey  = (String) enume.nextElement();
		sItem = (String)table.get(sKey);
		{
			sbFinal.append(sKey);
			// entries without a value are stored as key only
			if(!sItem.equals("dummy"))
				{
			sbFinal.append(sValueDelim);
			sbFinal.append(sItem);
		}
			sbFinal.append(sEntryDelim);
	}
	}

	// Cuts at the last entry delimiter to drop the trailing one; values cannot contain it because
	// entries were split on it.
	int index = sbFinal.length();
	if(index > 0 )
	{
		String sString = sbFinal.toString();
		index          = sString.lastIndexOf(sEntryDelim);
		if(index > -1)
			sbFinal.delete(index, sbFinal.length());
	}
	return sbFinal.toString();
}

/**
 * Reads the GCO named sTNR and returns only its attributes whose names start with "IEF-Pref-".
 * Results are cached by name alone, and any exception leaves the list held at that point, empty
 * when the lookup itself failed.
 */
private AttributeList getMappedAttributesList(String sType, String sTNR,String sRev ,Context context,
		Hashtable<String, AttributeList> mapCache) 
	{
		AttributeList attributeList = new AttributeList();
		try 
	{
			if (!mapCache.containsKey(sTNR)) 
		{
					String strId             = "";
											
					// An unmatched name returns "", and building the object from it then fails
					// inside this try block.
					strId = findObject(context,sType,sTNR,sRev);
					BusinessObject object = new BusinessObject(strId);
					
					attributeList = object.getAttributeValues(context);
					
					// keep only the preference attributes
					AttributeList attributenewList = new AttributeList();
					AttributeItr itr = new AttributeItr(attributeList);
					while(itr.next())
					{
						Attribute atr = itr.obj();
						String sAttrKey = atr.getName();
						if(sAttrKey.startsWith("IEF-Pref-")) 
							{
								attributenewList.addElement(atr);
							
					}
					}
					
					attributeList = attributenewList;

					mapCache.put(sTNR, attributeList);
			} else {
				attributeList = (AttributeList) mapCache.get(sTNR);
			}
			
		} catch (Exception e) {
			// a GCO that cannot be read contributes no preferences
		}
	
		return attributeList;
	}
	
	/**
	 * Returns the attribute values of the global configuration object
	 * assigned to the given integration.
	 * @param integNameForContextUser the integration name
	 * @param context the eMatrix <code>Context</code> 
	 * @throws Exception
	 */	
	
	
	public HashMap<String,String> getXGlobalConfigObject(String integNameForContextUser, Context context)
	throws Exception
{
String sGCOName = null;
String sGCOType = null;
String sGCORev	= null;
String sUser	= context.getUser();	
HashMap<String,String> codGlobalConfigObject= null;
try
{
	System.out.println("[ENOIEFConfigObjectLoader:getXGlobalConfigObject: ] : integrationName : " +integNameForContextUser );
	System.out.println("[ENOIEFConfigObjectLoader:getXGlobalConfigObject: ] : integGCOMappingUPSODT : " +integGCOMappingUPSODT );
	// A key present with a null value map leaves the name null, which ends in the no-access
	// exception below.
	if(!integGCOMappingUPSODT.isEmpty() && integGCOMappingUPSODT.containsKey(integNameForContextUser)){
			System.out.println("[ENOIEFConfigObjectLoader:getXGlobalConfigObject: In context of ODT] : Referring to ODT GCO from Mapping for : " +integNameForContextUser);
			Map<String, String> mapGcoTNRForIntegration = 	integGCOMappingUPSODT.get(integNameForContextUser);
			if(null != mapGcoTNRForIntegration){
			sGCOType = (String) mapGcoTNRForIntegration.get("gcotype");
			sGCOName = (String) mapGcoTNRForIntegration.get("gconame");
			sGCORev = (String) mapGcoTNRForIntegration.get("gcorevision");
			}
	}
	else if(_LocalConf != null){
	 if(!configurator.isUPSSpecificIntegration(integNameForContextUser))
	 {
		sGCOName = ((ENOIEFLocalConfigObject)_LocalConf).getGCONameForIntegration(integNameForContextUser);
		sGCOType = PropertyUtil.getSchemaProperty(context, "type_MCADInteg-GlobalConfig");
		sGCORev = getConfigObjectRevision(context);
	 }
	 else
	 {
		Map<String, String> map_gcoTNR = configurator.getGCOTNRForIntegration(integNameForContextUser);
		sGCOName		= map_gcoTNR.get("gconame");
		sGCOType		= map_gcoTNR.get("gcotype");
		sGCORev			= map_gcoTNR.get("gcorevision");
		
	 }	
	 }
	
	System.out.println("[ENOIEFConfigObjectLoader:getXGlobalConfigObject: ]"+ ":GCO T: "+sGCOType+ " |N: "+sGCOName+" |R: "+sGCORev);
	// Thrown here and caught below, so callers see only the generic failure message.
	if (sGCOName == null || sGCOName.equals(""))
	{
		String sUserDeniedAccess = EnoviaResourceBundle.getProperty(this.context,
				"enoIEFUPSStringResource", this.context.getLocale(),"mcadIntegration.Server.Message.NoAccessToUserForIntegration");
    	throw new Exception(sUserDeniedAccess);
	}	
	
	String sGCOID = findObject(context,sGCOType,sGCOName,sGCORev);
	System.out.println("[ENOIEFConfigObjectLoader:getXGlobalConfigObject: ]"+ ":gcoId: "+sGCOID);		
	codGlobalConfigObject = getAttributeValues(context,sGCOID);		

	return codGlobalConfigObject;
}
catch(Exception e)
{
	String sErrorMsg = EnoviaResourceBundle.getProperty(this.context,
			"enoIEFUPSStringResource", this.context.getLocale(),"mcadIntegration.Server.Message.FailedToGetGlobalConfigObject");
	throw new Exception(sErrorMsg);
		
}	
}
	
/**
 * Opens the object by id, copies each attribute name and value into a new map and closes it. A
 * null or empty id gives null, and a repeated name keeps the last value.
 */
public static HashMap<String, String> getAttributeValues(Context context,String objectId) throws Exception
{
	HashMap<String, String> attributeValuesMap = null;
	String sObjectId = objectId;
	if(sObjectId != null && !"".equals(sObjectId))
	{
		BusinessObject bo = new BusinessObject(sObjectId);
		bo.open(context);
		AttributeList list = bo.getAttributes(context,true).getAttributes();
		AttributeItr attrItr = new AttributeItr(list);
		
		attributeValuesMap = new HashMap<String, String>();
		while(attrItr.next())
		{
			Attribute attr = (Attribute)attrItr.obj();
			attributeValuesMap.put(attr.getName(), attr.getValue());
			
		}
		bo.close(context);
	}
	return attributeValuesMap;

}

	/**
	 * Sets type, name and revision first because loadLocalConfigObject reads them back to open the
	 * business object. Any failure is printed and gives null, which setConfigObjects stores as
	 * _LocalConf without changing its error code.
	 */
	public ENOIEFLocalConfigObjectItf createLocalConfigObject(String sLCOType, String sName,
															  String sRev, Context context) 
	{
		ENOIEFLocalConfigObjectItf ocdLocalConfigObject = getLocalConfigObjectInstance(ignoreIntegrations);
		
		try
		{
			((ENOIEFLocalConfigObject)ocdLocalConfigObject).setTypeName(sLCOType);
			((ENOIEFLocalConfigObject)ocdLocalConfigObject).setName(sName);
			((ENOIEFLocalConfigObject)ocdLocalConfigObject).setRev(sRev);
			loadLocalConfigObject(context, ocdLocalConfigObject);
		}
		catch(Exception e)
	{
			e.printStackTrace();
			ocdLocalConfigObject = null;
		}	
		
		return ocdLocalConfigObject;
	}
	/**
	 * The function is to set mapping of integration and GCO from ODT for UPS specific Integrations
	 * @param integGCOMapping 
	 * 
	 */
	public static void setIntegGCOMappingODT(Map<String, Map<String, String>> integGCOMapping) {
		// Stores the caller's map object itself, so later changes the caller makes to it are
		// visible to every loader.
		integGCOMappingUPSODT = integGCOMapping;
		
	}
	
	/**
	 * Builds the GCO from the static ODT mapping; a key present with a null value gives a null
	 * return. Errors are replaced by the generic FailedToGetGlobalConfigObject message.
	 */
	private ENOIEFGlobalConfigObjectItf getGlobalConfigObjectForUPSODT(String integNameForContextUser, Context context)
	throws Exception
	{
			String sGCOName = "";
			String sGCOType = "";
			String sGCORev	= "";
	ENOIEFGlobalConfigObjectItf codGlobalConfigObject = null;
	try
	{
		System.out.println("[UPS] : Referring to ODT GCO from Mapping for : " +integNameForContextUser);
		Map<String, String> mapGcoTNRForIntegration = 	integGCOMappingUPSODT.get(integNameForContextUser);
		if(null != mapGcoTNRForIntegration){
		sGCOType = (String) mapGcoTNRForIntegration.get("gcotype");
		sGCOName = (String) mapGcoTNRForIntegration.get("gconame");
		sGCORev = (String) mapGcoTNRForIntegration.get("gcorevision");
			codGlobalConfigObject = createGlobalConfigObject(sGCOType,sGCOName,sGCORev,context,integNameForContextUser);
		}
			return codGlobalConfigObject;
		}
	catch (Exception e)
	{
		String sErrorMsg = EnoviaResourceBundle.getProperty(this.context,
				"enoIEFUPSStringResource", this.context.getLocale(),"mcadIntegration.Server.Message.FailedToGetGlobalConfigObject");
		throw new Exception(sErrorMsg);
			
	}	

	}

	/**
	 * Routes one GCO attribute to its setter by comparing its name with the fields that
	 * getActualNamesForGCO fills. Those must be filled first, or every attribute falls through to
	 * the prefix and custom branches. The result is false when the name or value is empty, yet the
	 * setter is still called.
	 */
	protected boolean setOldGlobalConfigAttribute(ENOIEFGlobalConfigObject codGlobalConfigObject,
			String sAttrName,String sAttrValue)
	{
		boolean bSet = true;
		if (sAttrName.length() == 0 || sAttrValue.length() == 0)
			bSet = false;
		
		if(sAttrName.equals(sMCADIntegBusTypeMapping)) 
		{ 
			codGlobalConfigObject.setBusTypeMap(sAttrValue);
		}
		else if(sAttrName.equals(sMCADIntegTypeFormatMapping)) 
		{ 
			codGlobalConfigObject.setTypeFormatMap(sAttrValue);
		}
		else if(sAttrName.equals(sMCADIntegRelMapping)) 
		{ 
			codGlobalConfigObject.setRelationshipMap(sAttrValue);
		}
		else if(sAttrName.equals(sMCADIntegTypePolicyMapping)) 
		{ 
			codGlobalConfigObject.setTypePolicyMap(sAttrValue); 
		}
		else if(sAttrName.equals(sMCADIntegTypeChangeMapping))
		{
			codGlobalConfigObject.setTypeChangeMap(sAttrValue);
		}
		else if(sAttrName.equals(sMCADIntegAttribMapping)) 
		{ 
			codGlobalConfigObject.setAttribMap(sAttrValue); 
		}
		else if(sAttrName.equals(sMCADIntegMxCADTypeDerivedOutputMapping))
		{
			codGlobalConfigObject.setCadTypeDependentDocMap(sAttrValue);
		}
		else if (sAttrName.equals(sMCADIntegMxCADAttribMapping)) 
		{
			codGlobalConfigObject.setMxCADAttribMap(sAttrValue); 
		}
		else if (sAttrName.equals(sMCADIntegCADMxRelAttribMapping))
		{
			// Because isXModelerActive returns true here, three fixed relation mappings are
			// appended after the GCO value. For example "a|b" becomes "a|b" followed by the three
			// lines, and an empty value gives only the three lines.
			if(isXModelerActive(codGlobalConfigObject.getCSEName()))     
			{
			
				String newValue = "assemblyComponent,relativeXform|Internal,Internal\n"
					+ "assemblyComponent,componentID|Internal,Internal\n"
					+ "assemblyComponent,UUID|Internal,Internal";

				//append with existing values
				if(sAttrValue!=null && sAttrValue.length()>0)
				{
					newValue = sAttrValue + "\n" + newValue;
				}

				// Both map and string are set here, as in setGlobalConfigAttribute's CAD-to-Mx
				// relation branch.
				codGlobalConfigObject.setCADMxRelAttribMap(newValue);
				codGlobalConfigObject.setCADMxRelAttribString(newValue);

			}
			else
			{
			codGlobalConfigObject.setCADMxRelAttribMap(sAttrValue); 
		}
		}
		else if (sAttrName.equals(sMCADIntegMxCADRelAttribMapping))
			{
				if(isXModelerActive(codGlobalConfigObject.getCSEName())) {
				
				// Five fixed reverse mappings, including newtransform and physicalid, appended the
				// same way; this branch sets only the map, not a raw string.
				String newValue = "Internal,Internal|assemblyComponent,relativeXform\n"
					+ "Internal,Internal|assemblyComponent,newtransform\n"
					+ "Internal,Internal|assemblyComponent,componentID\n"
					+ "Internal,Internal|assemblyComponent,UUID\n"
					+ "Internal,Internal|assemblyComponent,physicalid";
				
					if(sAttrValue!=null && sAttrValue.length()>0)
					{
					newValue = sAttrValue + "\n" + newValue;
					}
				
				codGlobalConfigObject.setMxCADRelAttribMap(newValue);
			}
			else
			{
				codGlobalConfigObject.setMxCADRelAttribMap(sAttrValue); 
			}
			
		}
		else if (sAttrName.equals(sMCADIntegExtensionMapping))
		{
			codGlobalConfigObject.setCADtoMxExtensionMap(sAttrValue);
		}
		else if (sAttrName.equals(sMCADIntegEnableMajorRevCreation))
		{
			codGlobalConfigObject.setMCADIntegEnableMajorRevCreation(sAttrValue);
		}
		else if (sAttrName.equals(sMCADIntegRelationShipClassMapping))
		{
			codGlobalConfigObject.setRelationshipClassMap(sAttrValue);
		}
		else if (sAttrName.equals(sMCADIntegDisableConfigurations))
		{
			codGlobalConfigObject.setDisableConfigurations(sAttrValue);
		}
		else if (sAttrName.equals(sMCADIntegTypeClassMapping))
		{
			codGlobalConfigObject.setTypeClassMap(sAttrValue);
		}
		else if (sAttrName.equals(sMCADIntegCSEName)) 
		{ 
			codGlobalConfigObject.setCSEName(sAttrValue); 
		}
		else if (sAttrName.equals(sMCADIntegEnableHashcodeComputation))
		{ 
			codGlobalConfigObject.setEnableHashcodeComputation(sAttrValue); 
		}
		else if (sAttrName.equals(sIEFTypeTemplateMapping)) 
		{ 
			codGlobalConfigObject.setTypeTemplateMap(sAttrValue); 
		}
		
		else if (sAttrName.startsWith("IEF-Pref-")) 
		{
			codGlobalConfigObject.setPreferenceValue(sAttrName, sAttrValue);
		}
		else if (sAttrName.equals(sIEFAdminTables))
		{
			codGlobalConfigObject.setAdminTables(sAttrValue);
		}
		else if (sAttrName.equals(sIEFWebforms))
		{
			codGlobalConfigObject.setWebforms(sAttrValue);
		}
		else if (sAttrName.equals(sIEFCheckUUIDConflict))
		{
			codGlobalConfigObject.setCheckUUIDConflict(sAttrValue);
		}
		else if (sAttrName.equals(sCheckObsoleteAcrossRevisions))
		{
			codGlobalConfigObject.setCheckObsoleteAcrossRevisions(sAttrValue);
		}
		else if (sAttrName.equals(sIEFUnsupportedCharMapping))
		{
			codGlobalConfigObject.setEntityTypeUnsupportedCharMapping(sAttrValue);
		}
		else if (sAttrName.equals(sCadToLRDMapping))
		{
			codGlobalConfigObject.setCADToLRDMap(sAttrValue);
		}
		else
		{
			// The extended hook returns false here, so each remaining attribute is stored as a
			// custom attribute. The naming strategy, auto-name series and admin tables are then
			// also set from those same values.
			if(!setExtendedGlobalConfigAttribute(codGlobalConfigObject,sAttrName,sAttrValue))
			{
				codGlobalConfigObject.setCustomAttribute(sAttrName,sAttrValue);
			
			if(sAttrName.equals(sIEFAutoNameSeries))
			{
				codGlobalConfigObject.setAutoNameSeries(sAttrValue);
			}
			else if (sAttrName.equals(sNamingStrategy)) 
			{ 
				codGlobalConfigObject.setNamingStrategy(sAttrValue);
			}
			else if (sAttrName.equals(sENOIEFAdminTable)) 
			{ 
				codGlobalConfigObject.setENOIEFAdminTables(sAttrValue);
			}
			}
			}
		return bSet;
	}
	
	/**
	 * Splits a comma-separated type list and stores each type with all of its descendants in one
	 * map on the GCO. A type whose lookup throws is printed and skipped. A null list leaves the
	 * GCO's map unset, while an empty one sets an empty map.
	 */
	private void setExcludedTypeList(Context context, ENOIEFGlobalConfigObject codGlobalConfigObject,
			String sExcludedTypeList) 
			{
		if (sExcludedTypeList != null) 
		{
			Hashtable excludedTypeMap = new Hashtable();
			StringTokenizer stTypes = new StringTokenizer(sExcludedTypeList,
			",");
			while (stTypes.hasMoreElements()) 
	{
				String sType = (String) stTypes.nextElement();
				try
		{
					findChildrenTypes(sType, excludedTypeMap, context);
		}
		catch (MatrixException e)
		{
					e.printStackTrace();
				}
			}
			codGlobalConfigObject.setExcludedTypeMap(excludedTypeMap);
		}
	}
	
	/**
	 * Adds sParentType and every descendant type in the context vault to the map, children before
	 * their parent. For example, if A has children B and C and B has child D, the map receives D,
	 * B, C, then A, each mapped to itself.
	 */
	public void findChildrenTypes(String sParentType, Map<String, String> excludedTypeMap,
			Context context) throws MatrixException 
	{
		if (excludedTypeMap == null) {
			// A replacement map created here is local to this call, so the caller should always
			// pass a map to see the result.
			excludedTypeMap = new Hashtable<String, String>();
		}
		// A type already present is skipped, so a subtree reached twice is walked only once.
		if (excludedTypeMap.get(sParentType) != null) {
			return;
		}
		BusinessType btSource = new BusinessType(sParentType, context.getVault());
		if (btSource.hasChildren()) {
			BusinessTypeList btlChildren = btSource.getChildren(context);
			for (int i = 0; i < btlChildren.size(); i++) {
				BusinessType btChild = (BusinessType) btlChildren.get(i);
				String sChildName = btChild.getName();
			
				if (sChildName != null) {
					findChildrenTypes(sChildName, excludedTypeMap, context);
				}
			}
		}
		excludedTypeMap.put(sParentType, sParentType);
	}
		
	
	/**
	 * Builds an alias-to-actual-name table for every type the GCO maps, including derived outputs.
	 * Types whose alias lookup returns null or "" are left out, and a failing lookup is printed
	 * and skipped.
	 */
	private void setSymbolicNameActualNameTable(Context context, ENOIEFGlobalConfigObject codGlobalConfigObject)
	{
		Hashtable<String, String>  symbolicNameActualNameTable = new Hashtable<String, String>();
		Vector vTypes = codGlobalConfigObject.getAllMappedTypesIncludingDerivedOutputs();
		String sType  = "";
		String sAlias = "";
		for(int iDx=0; iDx<vTypes.size(); iDx++)
		{
			sType = (String)vTypes.elementAt(iDx);
			try
			{
				sAlias = getSymbolicName(context, "type", sType);
				if(null != sAlias && !sAlias.equals(""))
				symbolicNameActualNameTable.put(sAlias, sType);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		codGlobalConfigObject.setSymbolicNameActualNameTable(symbolicNameActualNameTable);
	}

	

		/**
		 * This method is used to return Symbolic Name corresponding to Type/Interface Name
		 * @param context the eMatrix <code>Context</code> 
		 * @param sAdmnType SAdmin Type - attribute, type , policy , interface , relationship etc
		 * @param sCatName Actual Name of Attribute, type , policy , interface , relationship etc
		 * @return String Symbolic Name, or the actual name if the lookup fails
		 * @throws FrameworkException
		 */


		public static String getSymbolicName(Context context, String sAdmnType, String sCatName
		) throws FrameworkException
		{
			// When getAliasForAdmin throws, the actual name is returned unchanged, so
			// setSymbolicNameActualNameTable then maps that type to itself.
			String symbolicName = sCatName;
		
			try
			{
				symbolicName = FrameworkUtil.getAliasForAdmin(context,sAdmnType,symbolicName,true);
			}
			catch (FrameworkException e) 
			{
			// If Symbolic Name is not found, the ActualName is returned instead
			}
			
			return symbolicName;
		}
	

	
		/**
		 * Returns null for a null or empty id. Otherwise it sets the CSE name from the integration
		 * name first, then resolves the actual names and copies every attribute through
		 * setGlobalConfigAttribute; a later CSEName attribute overwrites the name set first.
		 */
		public ENOIEFGlobalConfigObject createGlobalConfigObject(Context context,String strObjectId,
				String sIntegrationName)
			throws Exception	
	{
			ENOIEFGlobalConfigObject codGlobalConfigObject = null;
			
			if(strObjectId != null && !"".equals(strObjectId))
			{
				codGlobalConfigObject = getGlobalConfigObjectInstance();
				if(sIntegrationName != null && !sIntegrationName.isEmpty())
				{
			    codGlobalConfigObject.setCSEName(sIntegrationName);
				}
			    // Must run before the attribute loop, because the dispatch compares each name
			    // against the fields filled here.
			    getActualNamesForGCO(context);
				setGCOAttrSymbolicNameActualNameTable(context,codGlobalConfigObject);
				
				BusinessObject object = new BusinessObject(strObjectId);
				object.open(context);
				
				AttributeList al = object.getAttributes(context,true).getAttributes();
				AttributeItr itr = new AttributeItr(al);
				while(itr.next())
				{
					Attribute aValue= itr.obj();
					setGlobalConfigAttribute(codGlobalConfigObject,aValue.getName(),aValue.getValue());
				}	
				
				object.close(context);
			}
			
			return codGlobalConfigObject;
	}

	/**
	 * Resolves the actual names used by setOldGlobalConfigAttribute into fields. It runs again for
	 * each GCO built, and the calls whose result is not kept only register names in
	 * gcoAttrSymbolicNameActualNameTable. getActualNameForAttribute returns "" on failure, so an
	 * unresolved name just never matches.
	 */
	private void getActualNamesForGCO(Context context)
	{
		try
		{					
			sMCADIntegBusTypeMapping			    = getActualNameForAttribute(context,"MCADInteg-BusTypeMapping").trim();
			sMCADIntegTypeFormatMapping	            = getActualNameForAttribute(context,"MCADInteg-TypeFormatMapping").trim();
			sMCADIntegRelMapping			        = getActualNameForAttribute(context,"MCADInteg-RelMapping").trim();
			sMCADIntegTypePolicyMapping             = getActualNameForAttribute(context,"MCADInteg-TypePolicyMapping").trim();
			sMCADIntegTypeChangeMapping             = getActualNameForAttribute(context,"MCADInteg-TypeChangeMapping").trim();
			sMCADIntegAttribMapping                 = getActualNameForAttribute(context,"MCADInteg-CADToMxAttribMapping").trim();
			sMCADIntegMxCADAttribMapping            = getActualNameForAttribute(context,"MCADInteg-MxToCADAttribMapping").trim();
			sMCADIntegCADMxRelAttribMapping         = getActualNameForAttribute(context,"MCADInteg-CADToMxRelAttribMapping").trim();
			sMCADIntegMxCADRelAttribMapping         = getActualNameForAttribute(context,"MCADInteg-MxToCADRelAttribMapping").trim();
			sMCADIntegEnableMajorRevCreation        = getActualNameForAttribute(context,"MCADInteg-EnableMajorRevCreation").trim();
			sMCADIntegRelationShipClassMapping      = getActualNameForAttribute(context,"MCADInteg-RelationShipClassMapping").trim();
			sMCADIntegDisableConfigurations         = getActualNameForAttribute(context,"MCADInteg-DisableConfigurations").trim();
			sMCADIntegMxCADTypeDerivedOutputMapping = getActualNameForAttribute(context,"MCADInteg-TypeDerivedOutputMapping").trim();
			sMCADIntegTypeClassMapping				= getActualNameForAttribute(context,"MCADInteg-TypeClassMapping").trim();
			sMCADIntegEnableHashcodeComputation		= getActualNameForAttribute(context,"MCADInteg-EnableHashcodeComputation").trim();
			sIEFTypeTemplateMapping					= getActualNameForAttribute(context,"IEF-TypeTemplateMapping").trim();
			sIEFAdminTables							= getActualNameForAttribute(context,"IEF-AdminTables").trim();
			sIEFWebforms							= getActualNameForAttribute(context,"IEF-Webforms").trim();
			// Called only to register this name in the actual-name table.
			getActualNameForAttribute(context,"IEF-UsePreviousObjectStore");
			sIEFCheckUUIDConflict					= getActualNameForAttribute(context,"IEF-CheckUUIDConflict").trim();
			sCheckObsoleteAcrossRevisions			= getActualNameForAttribute(context,"IEF-CheckObsoleteAcrossRevisions").trim();
			sNamingStrategy							= getActualNameForAttribute(context,"MCADInteg-NamingStrategy").trim();
			sIEFAutoNameSeries						= getActualNameForAttribute(context,"IEF-AutoNameSeries").trim();
			sCadToLRDMapping						= getActualNameForAttribute(context,"MCADInteg-CADToLRDMapping").trim();
			sMCADIntegExtensionMapping				= getActualNameForAttribute(context,"MCADInteg-CADToMxExtensionMapping").trim();
			sNonSupportedCharacters                 = getActualNameForAttribute(context,"MCADInteg-NonSupportedCharacters").trim();
			sIEFUnsupportedCharMapping				= getActualNameForAttribute(context,"IEF-UnsupportedCharacterMapping").trim();
			//Pref Attributes, resolved only to register them in the actual name table
			
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-DeleteLocalFileOnCheckin").trim();
			getActualNameForAttribute(context,"IEF-Pref-IEF-DefaultFolder").trim();
			getActualNameForAttribute(context,"IEF-Pref-IEF-DeleteFilesBehaviourOnCheckin").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-CreateVersionOnCheckin").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-LockObjectOnCheckin").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-BackgroundCheckin").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-CheckOutDirectory").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-CopyRelAttribOnCheckin").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-CopyRelAttribOnCheckout").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-LockObjectOnCheckout").trim();
			getActualNameForAttribute(context,"IEF-Pref-IEF-LocalCheckout").trim();
			getActualNameForAttribute(context,"IEF-BackgroundCheckinDirectory").trim();
			getActualNameForAttribute(context,"IEF-Pref-IEF-DefaultLateralView").trim();
			getActualNameForAttribute(context,"IEF-Pref-IEF-DefaultVerticalView").trim();
			getActualNameForAttribute(context,"IEF-Pref-IEF-ApplyViewToChildrenOnly").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-LoadObjectsInCADTool").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-SelectChildItems").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-SelectFirstLevelChildren").trim();
			getActualNameForAttribute(context,"MCADInteg-DefaultTypePolicySettings").trim();
			getActualNameForAttribute(context,"IEF-DefaultConfigTables").trim();
			getActualNameForAttribute(context,"IEF-DefaultWebforms").trim();
			getActualNameForAttribute(context,"IEF-Pref-IEF-AllowPromoteFloatingDrawing").trim();
			getActualNameForAttribute(context,"IEF-Pref-MCADInteg-SelectedDerivedOutputs");
			getActualNameForAttribute(context,"IEF-Pref-IEF-SelectedManualDerivedOutputs");
			getActualNameForAttribute(context,"IEF-Pref-IEF-SelectedBackgroundDerivedOutputs");
			getActualNameForAttribute(context, "IEF-Pref-MCADInteg-UseZipInFileOperations");
			getActualNameForAttribute(context, "IEF-Pref-MCADInteg-UseZipInCADFileOperations");

			
			// The hook below does nothing, so only the names listed above are registered.
			getExtendedActualNamesForGCO(context);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void setGCOAttrSymbolicNameActualNameTable(Context context, ENOIEFGlobalConfigObject codGlobalConfigObject)
	{
		// The loader's table is handed over as it stands, including every name resolved so far.
		codGlobalConfigObject.setAttrActualNameTable(gcoAttrSymbolicNameActualNameTable);
	}
	
	/**
	 * Empty, so no names beyond those in getActualNamesForGCO are resolved.
	 */
	private void getExtendedActualNamesForGCO(Context context)
	{
		
	}	
	
	private boolean setExtendedGlobalConfigAttribute(ENOIEFGlobalConfigObjectItf codGlobalConfigObject,
			String sAttrName,String sAttrValue)
	{
		// Always false here, which sends every unmatched attribute to the custom-attribute branch
		// of setOldGlobalConfigAttribute.
		boolean bSet = false;
		return bSet;
	}
	
	/**
	 * Fills the in-memory LCO from the business object named by its type, name and revision. The
	 * exclusion list and the actual-name table are set before any attribute value is copied.
	 * Opening fails when the object does not exist, and the exception reaches
	 * createLocalConfigObject, which returns null.
	 */
	private void loadLocalConfigObject(Context context, ENOIEFLocalConfigObjectItf orbLocalConfigObject) throws Exception
	{
		String sType = orbLocalConfigObject.getTypeName();
		String sName = orbLocalConfigObject.getName();
		String sRev  = orbLocalConfigObject.getRev();
		
		setWSMIntegrationsExclusion(orbLocalConfigObject); 
		populateLCOAttrSymbolicNameList();
		setLCOAttrSymbolicNameActualNameTable(context, orbLocalConfigObject);
		
		BusinessObject object = new BusinessObject(sType,sName,sRev,"");
		object.open(context);
		String sAttrName = "";
		String sAttrValue= "";
		
		/**
		 * The object ID is kept so that attribute changes are made on this LCO.
		 */
		((ENOIEFLocalConfigObject)orbLocalConfigObject).setObjId(object.getObjectId());

		
		// Each attribute is handed over by its actual name and raw value; parsing is left to the
		// LCO object.
		AttributeList al = object.getAttributes(context).getAttributes();
		AttributeItr itr = new AttributeItr(al);
		while(itr.next())
		{
			Attribute attr = itr.obj();
			sAttrName = attr.getName();
			sAttrValue = attr.getValue();
			((ENOIEFLocalConfigObject)orbLocalConfigObject).setAttributeValue(sAttrName, sAttrValue);
		}
		
		object.close(context);
	}
	
	/**
	 * Splits the comma-separated exclusion field into a vector; with the field empty, the LCO
	 * receives an empty vector.
	 */
	private void setWSMIntegrationsExclusion(ENOIEFLocalConfigObjectItf orbLocalConfigObject)
	{
		if(sWSMIntegrationsExclusion != null)
		{
			StringTokenizer stIntegrationName = new StringTokenizer(sWSMIntegrationsExclusion,",");
			Vector vIntegNames = new Vector();
			while(stIntegrationName.hasMoreElements())
			{
				vIntegNames.addElement((String)stIntegrationName.nextElement());
			}
			((ENOIEFLocalConfigObject)orbLocalConfigObject).setWSMIntegrationsExclusion(vIntegNames);
		}
	}
	
	/**
	 * Adds the symbolic names of the LCO attributes to lcoAttrSymbolicNameList.
	 */
	private void populateLCOAttrSymbolicNameList()
	{

		// A HashSet, so repeated LCO loads do not add duplicates.
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-LockObjectOnCheckout");
		lcoAttrSymbolicNameList.add("attribute_IEF-LocalCheckout");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-LoadObjectsInCADTool");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-WarnForFileOverwrite");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-CheckOutDirectory");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-SelectChildItems");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-CopyRelAttribOnCheckout");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-SelectFirstLevelChildren");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-PreCheckOutEvaluation");
		lcoAttrSymbolicNameList.add("attribute_IEF-SelectRequiredChildren");

		lcoAttrSymbolicNameList.add("attribute_IEF-DefaultVerticalView");
		lcoAttrSymbolicNameList.add("attribute_IEF-DefaultLateralView");
		lcoAttrSymbolicNameList.add("attribute_IEF-ApplyViewToChildrenOnly");

		lcoAttrSymbolicNameList.add("attribute_MCADInteg-DeleteLocalFileOnCheckin");
		lcoAttrSymbolicNameList.add("attribute_IEF-DeleteFilesBehaviourOnCheckin");   
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-LockObjectOnCheckin");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-CreateVersionOnCheckin");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-CopyRelAttribOnCheckin");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-UseZipInFileOperations");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-UseZipInCADFileOperations");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-ApplyToChildren");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-ShowDetailsPopUpOnCheckin");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-BackgroundCheckin");
		lcoAttrSymbolicNameList.add("attribute_IEF-BackgroundCheckinDirectory");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-PreCheckInEvaluation");		

		lcoAttrSymbolicNameList.add("attribute_MCADInteg-SelectedDerivedOutputs");
		lcoAttrSymbolicNameList.add("attribute_IEF-UseBulkLoading");

		lcoAttrSymbolicNameList.add("attribute_MCADInteg-TurnOnDebug");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-ViewRegistryName");

		lcoAttrSymbolicNameList.add("attribute_MCADInteg-PingInterval");

		// The same symbolic name that updateLCOAttributesForAssignment resolves, so both sides
		// agree on the mapping attribute's actual name.
		lcoAttrSymbolicNameList.add("attribute_IEF-IntegrationToGCOMapping");

		lcoAttrSymbolicNameList.add("attribute_IEF-AutoRFAUpdate");
		lcoAttrSymbolicNameList.add("attribute_IEF-DefaultWebforms");
		lcoAttrSymbolicNameList.add("attribute_MCADInteg-DefaultTypePolicySettings");
		lcoAttrSymbolicNameList.add("attribute_IEF-DefaultConfigTables");
		
		lcoAttrSymbolicNameList.add("attribute_IEF-PreferredIntegrationName");

		lcoAttrSymbolicNameList.add("attribute_IEF-SharedDrivesList");
		lcoAttrSymbolicNameList.add("attribute_IEF-ClientSideRenamedFileDetails");
		lcoAttrSymbolicNameList.add("attribute_IEF-DefaultFolder");
		lcoAttrSymbolicNameList.add("attribute_IEF-UserDirectoryAlias-Mode");
		lcoAttrSymbolicNameList.add("attribute_IEF-UserDirectoryAlias-Map");

		lcoAttrSymbolicNameList.add("attribute_IEF-DefaultExpandLevel");
		lcoAttrSymbolicNameList.add("attribute_IEF-EnableProgressiveLoading");		

		lcoAttrSymbolicNameList.add("attribute_IEF-SelectedBackgroundDerivedOutputs");
		lcoAttrSymbolicNameList.add("attribute_IEF-SelectedManualDerivedOutputs");

		lcoAttrSymbolicNameList.add("attribute_IEF-EBOMSync-ObjectAttrMapping");
		lcoAttrSymbolicNameList.add("attribute_IEF-EBOMSync-RelAttrMapping");
		lcoAttrSymbolicNameList.add("attribute_IEF-DesignChangesReportInterval");
		lcoAttrSymbolicNameList.add("attribute_IEF-ImplicitlyIncludeUnrequiredChildren");
		lcoAttrSymbolicNameList.add("attribute_IEF-AllowPromoteFloatingDrawing");
		
		
		
	}
	
	/**
	 * For every item present in the lcoAttrSymbolicNameList, a corresponding
	 * lcoAttrSymbolicNameActualNameTable is populated with the actual names.
	 * @param context
	 * @param orbLocalConfigObject
	 */
	private void setLCOAttrSymbolicNameActualNameTable(Context context, ENOIEFLocalConfigObjectItf orbLocalConfigObject)
	{
		// HashSet order is arbitrary, which does not matter because each result is stored under
		// its own key.
		Iterator itr = lcoAttrSymbolicNameList.iterator();
		while (itr.hasNext()) {
			String aSymbolicName = (String)itr.next();
			String aName = "";
			try 
		{
				// A lookup that throws leaves that symbolic name out of the table without notice.
				aName = getActualNameForAEFData(context, aSymbolicName);
				lcoAttrSymbolicNameActualNameTable.put(aSymbolicName, aName);
			} 
		catch (Exception e) 
		{
			}
		}
		((ENOIEFLocalConfigObject)orbLocalConfigObject).setAttrActualNameTable(lcoAttrSymbolicNameActualNameTable);
	}
	

	/**
	 * Returns the actual name of an admin object for its symbolic name.
	 * 
	 * @param context
	 * @param aAttrSymbolicName symbolic name of an attribute.
	 * @return actual name of the attribute
	 * @throws Exception
	 */
	public static String getActualNameForAEFData(Context context, String aAttrSymbolicName) throws Exception
	{
		String sActualName = "";
		
		// Resolves a symbolic name such as "attribute_IEF-DefaultFolder" through the schema
		// properties; it adds no lookup of its own.
		sActualName = PropertyUtil.getSchemaProperty(context, aAttrSymbolicName);
		return sActualName;
	}
}
