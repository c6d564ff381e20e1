/*
 * Builds the XML response tree for a login command: a success tree from login, user, configuration
 * and session data, or a failure tree from an error message and code. On success, create() makes a
 * response root with an info child and then appends, in order, the optional warning, global and
 * local settings (local settings patched with default folder data fetched through a browser
 * command), other settings, date settings, user name and id, case sensitivity, search mode,
 * additional info with schema and locale details, the active modeler, page object data, user
 * details, security context lists, services info and tenant. The security context lists are built
 * into four static fields shared by every instance, so they are built and read under the class
 * lock. The success path needs the first constructor, since it reads the login, user and criteria
 * objects that the failure constructor leaves null.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.ENOIEFLocalConfigObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFLoginObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFUserObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFGCOServicesItf;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFLCOServicesItf;
import com.matrixone.MCADIntegration.server.managers.IEFBrowserCommandsManager;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.server.ups.ENOIEFUPSCommonCompatibilityChecker;
import com.matrixone.MCADIntegration.server.ups.ENOIEFUPSConstant;
import com.matrixone.MCADIntegration.utils.MCADStringUtils;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class wraps around the response DOM object of Login command.
 * This class is responsible for returning user preferences on which integration runs, user local and global configuration XML
 */
public class ENOIEFLoginResponse
{
	
	/**
	 * Instance of the ENOIEFUserObjectItf interface.
	 */
	private ENOIEFUserObjectItf userObject=null;
	
	/**
	 * Instance of the ENOIEFLoginObject.
	 */
	private ENOIEFLoginObject loginObject=null;
		
	/**
	 * Parameters of the login command.
	 */
	private  Map<String,Object> parameterTable=null;
	
	/**
	 * Error msg corresponding to login failure 
	 */
	private String errorMessage=null;
		
	/**
	 * Error code corresponding to login failure 
	 */
	private String errorCode=null;
	
	
	/**
	 * name of integration for which the data has been requested.
	 */
	private String integrationName=null;
	
	/**
	 * Instance of the ENOIEFIntegrationSessionData.
	 */
	private ENOIEFIntegrationSessionData integSessionData =null;
	
	/**
	 * User detail list node added to the login response.
	 */
	private IEFXmlNode userDetailListNode=null;
	
	/**
	 * default local config data
	 */
	private ENOIEFLocalConfigObjectItf localConfigObject=null;
	
	/**
	 * default global config data
	 */
	private ENOIEFGlobalConfigObjectItf globalConfigObject=null;
	
	/**
	 * Instance of the ENOIEFLoginCriteriaObjectItf.
	 */
	private ENOIEFLoginCriteriaObjectItf loginCriteriaObjectItf=null;
	
	
	/**
	 * Shared by all instances and rebuilt on each success response that includes security
	 * contexts. getSecurityContextNodeForResponse writes all four and createLoginExCommandResponse
	 * reads them back inside one synchronized block, so one login's lists are not mixed with
	 * another's.
	 */
	protected static IEFXmlNode securityContextListNode = null;
	protected static IEFXmlNode roledisplaynameListNode = null;
	protected static IEFXmlNode projdisplaynameListNode = null;
	protected static IEFXmlNode orgdisplaynameListNode = null;
	/**
	 * 
	 * Constructor to generate LoginResponse data objects.
	 * @param userObject - data corresponding to <userobjectId>
	 * @param loginObjectItf - login data of the user
	 * @param localConfigObject -  holds  data to create local configXML
	 * @param globalConfigObject - default global config data.
     */
	public ENOIEFLoginResponse(ENOIEFUserObjectItf userObject,
			ENOIEFLoginObjectItf loginObjectItf,
			Map<String,Object> parameterTable,
			String integrationName,
			ENOIEFIntegrationSessionData intgSessData,
			IEFXmlNode userDetailListNode,
			ENOIEFLocalConfigObjectItf localConfigObject,
			ENOIEFGlobalConfigObjectItf globalConfigObject, 
			ENOIEFLoginCriteriaObjectItf loginCriteriaObjectItf)
	{
		// The login object is cast to the concrete ENOIEFLoginObject, so an argument of any other
		// ENOIEFLoginObjectItf implementation fails here with a ClassCastException.
		this.userObject=userObject;
		this.loginObject=(ENOIEFLoginObject)loginObjectItf;
		this.parameterTable=parameterTable;
		this.integrationName=integrationName;
		this.integSessionData= intgSessData;
		this.userDetailListNode=userDetailListNode;
		this.localConfigObject=localConfigObject;
		this.globalConfigObject=globalConfigObject;
		this.loginCriteriaObjectItf=loginCriteriaObjectItf;
	}
	
	/**
	 * Failure constructor: it sets only the error message, the error code and the parameter table,
	 * which are the fields createFailureResponse reads. The login, user and criteria fields stay
	 * null, so create() is meant for objects built by the first constructor.
	 */
	public ENOIEFLoginResponse(String errorMessage,
			String errorCode,
			Map<String,Object> parameterTable)
	{
		this.errorCode=errorCode;
		this.errorMessage=errorMessage;
		this.parameterTable=parameterTable;
	}
	
	
	
	/**
	 * Method to create the DOM object from the data 

	 * @return IEFXmlNode containing root node of the the response DOM object
	 * @throws Exception
	 */
	public IEFXmlNode create() throws Exception
	{
		// Always builds the success response; a failure response comes only from
		// createFailureResponse.
		return createLoginExCommandResponse();
	}
	/**
	*Method to create login ex command response
	 * @return IEFXmlNode containing root node of the the response DOM object
	 * @throws Exception
	*/
	private IEFXmlNode createLoginExCommandResponse() throws Exception {
		// Both configuration services are fetched up front, but they are used only when a global
		// configuration object was supplied.
		ENOIEFGCOServicesItf enoiefgcoService = ENOIEFAppSerFactory.getENOIEFGCOService();
		ENOIEFLCOServicesItf enoieflcoService = ENOIEFAppSerFactory.getENOIEFLCOService();
		
		IEFXmlNode responseXMLNode = getResponseXMLNode();
		// getResponseXMLNode always adds an info child, so infoNode is never null here and every
		// later section is appended beneath it.
		IEFXmlNode infoNode = responseXMLNode.getChildByName("info");
		
		// A warning node is added only when the login object carries a warning; a null warning
		// leaves no warning element at all.
		String warning =  loginObject.getWarning();
		if(warning!=null){
			IEFXmlNodeImpl warningNode=new IEFXmlNodeImpl(8);
			warningNode.setName("warning");
			warningNode.setContent(warning);
			infoNode.addNode(warningNode);
		}
		IEFXmlNode globalSettingsNode = null;
		IEFXmlNode localSettingsNode =null;
		// The local settings node is built only together with the global one, because the local
		// settings service takes the global configuration as input. Without a global
		// configuration, both nodes come from the fallbacks below.
		if (globalConfigObject != null) {
			globalSettingsNode = enoiefgcoService.getXmlNode(globalConfigObject);
			localSettingsNode = enoieflcoService.getXmlNode(integrationName, localConfigObject, globalConfigObject);
		}
		// The fallbacks ensure the info node always carries a gsettings and an lsettings element,
		// even if they are empty. A client therefore finds both names whether or not configuration
		// data existed.
		if(globalSettingsNode==null){
			globalSettingsNode =new IEFXmlNodeImpl(1);
			globalSettingsNode.setName("gsettings");
		}
		if(localSettingsNode==null){
			localSettingsNode =new IEFXmlNodeImpl(1);
			localSettingsNode.setName("lsettings");
		}
		if(globalSettingsNode != null){
			infoNode.addNode(globalSettingsNode);
		}
		if(localSettingsNode != null){

				String folderPathData= null;
				// Default folder data is requested only when an integration name is present and
				// differs from the one literal name excluded here; otherwise folderPathData stays
				// null and the local settings are left unchanged.
				if(!(MCADStringUtils.isNullOrEmpty(integrationName))&&!"DesignerCentral".equals(this.integrationName))
				{
					folderPathData = getDefaultFolderData(this.integrationName,this.integSessionData);
				}

				//only update the local setting node if some folder path data is there
				if(null != folderPathData && !folderPathData.equals(""))
				{
					// The folder data must hold at least four '|' separated fields; see
					// updateLSettingNodeForFolderPath.
					updateLSettingNodeForFolderPath(localSettingsNode,folderPathData);
				}

				infoNode.addNode(localSettingsNode);
		}
		
		// Other settings are added on every success response, with a single
		// IEF-RapidFileAccessPath attribute whose value is empty.
		infoNode.addNode(getOtherSettings(this.loginObject));
		
		// The date settings element is added only when the table has at least one entry; a null or
		// empty table omits the element entirely.
		Hashtable dateSetting = this.loginObject.getDateSetting();
		if((dateSetting != null) && !dateSetting.isEmpty()){
			infoNode.addNode(getDateSettingsNode(dateSetting));
		}

		String userName = this.loginObject.getUserName();
		IEFXmlNodeImpl usernameNode=new IEFXmlNodeImpl(1);
		usernameNode.setName("username");
		usernameNode.setContent(userName);
		infoNode.addNode(usernameNode);

		IEFXmlNodeImpl userObjectIdNode=new IEFXmlNodeImpl(8);
		userObjectIdNode.setName("userobjectid");
		String userId=userObject.getUserId();
		userObjectIdNode.setContent(userId);
		infoNode.addNode(userObjectIdNode);


		String isSystemCaseSensitive = this.loginObject.getIsSystemCaseSensitive();
		IEFXmlNodeImpl systemCaseSensitivityNode=new IEFXmlNodeImpl(8);
		systemCaseSensitivityNode.setName("systemcasesensitivity");
		systemCaseSensitivityNode.setContent(isSystemCaseSensitive);
		infoNode.addNode(systemCaseSensitivityNode);

		String searchMode = this.loginObject.getSearchMode();
		IEFXmlNodeImpl searchModeNode=new IEFXmlNodeImpl(8);
		searchModeNode.setName("searchmode");
		searchModeNode.setContent(searchMode);
		infoNode.addNode(searchModeNode);

		boolean isModelerActive = Boolean.parseBoolean(this.loginObject.isXModelerActive());
		if(isModelerActive){
		}
		IEFXmlNode additionalInfoContent = null;

		// The formatter is passed on as the source of the dateformat pattern, and the attribute
		// map supplies the schema entries for the server details.
		additionalInfoContent = getAdditionalInfoContent(this.loginObject.getFormatter(), this.loginObject.getLoginAttributeMap(), this.loginObject.getReturnDORuleList());

		if(additionalInfoContent!=null){
			infoNode.addNode(additionalInfoContent);
		}

		IEFXmlNodeImpl activeModelerNode=new IEFXmlNodeImpl(8);
		activeModelerNode.setName("activeModeler");
		// The content is the fixed string UPS on every success response.
		activeModelerNode.setContent("UPS");
		infoNode.addNode(activeModelerNode);
		String pageObjectData = this.loginObject.getPageObjectData();
		IEFXmlNodeImpl pageObjectDataNode=new IEFXmlNodeImpl(8);
		pageObjectDataNode.setName("pageobjectdata");
		pageObjectDataNode.setContent(pageObjectData);
		infoNode.addNode(pageObjectDataNode);

		IEFXmlNode userDetailRequestNode = null;
		// A user detail request is looked up only in the parameter table. The server is queried
		// only when no user detail list node was passed to the constructor, so a list given by the
		// caller takes precedence over a new query.
		if(this.parameterTable.containsKey("userDetailRequestNode"))
			userDetailRequestNode=(IEFXmlNode)this.parameterTable.get("userDetailRequestNode");
		if(userDetailRequestNode!= null && this.userDetailListNode == null)
			this.userDetailListNode = getUserDetailNode(userDetailRequestNode,this.integSessionData);
		// An empty or missing user detail list is left out of the response.
		if((this.userDetailListNode != null) && !(this.userDetailListNode.isEmpty())){
			infoNode.addNode(userDetailListNode);
		}

		// The security context lists are added only when the command object reports that it does
		// not support security context.
		if(!this.loginCriteriaObjectItf.getCommandObject().isSupportSecurityContext()) {
			Map <String, Object> securityContextData = getSecurityContextData (this.userObject);
			// The static list nodes are written and read inside one lock on the class. Without it,
			// a concurrent login could replace them between the build and the addNode calls, and
			// this response would carry another user's contexts.
			synchronized (ENOIEFLoginResponse.class) {
			securityContextListNode = getSecurityContextNodeForResponse(securityContextData, this.userObject.getRoleNameDisplayNameMap(), this.userObject.getProjectNameProjectDisplayName(), this.userObject.getOrgNameOrgDisplayName());
			if ((securityContextListNode != null) && !(securityContextListNode.isEmpty()))
				infoNode.addNode(securityContextListNode);
			if ((roledisplaynameListNode != null) && !(roledisplaynameListNode.isEmpty()))
				infoNode.addNode(roledisplaynameListNode);
			if ((projdisplaynameListNode != null) && !(projdisplaynameListNode.isEmpty()))
				infoNode.addNode(projdisplaynameListNode);
			if ((orgdisplaynameListNode != null) && !(orgdisplaynameListNode.isEmpty()))
				infoNode.addNode(orgdisplaynameListNode);
			}
		}
		// Any exception while reading or adding the services info is logged and skipped, so the
		// tenant node is still added and the response is still returned.
		try{
			IEFXmlNodeImpl  servicesInfo = new IEFXmlNodeImpl(8);
			servicesInfo.setName("services_info"); 
			servicesInfo.setContent(this.loginObject.getServiceInfo());
			infoNode.addNode(servicesInfo);
		}catch(Exception ex){
			ENOIEFLogger.logError(ex.getMessage(), ex);
		}
		
		IEFXmlNodeImpl tenantNode=new IEFXmlNodeImpl(8);
		tenantNode.setName("tenant");
		tenantNode.setContent(this.loginObject.getTenantName());
		infoNode.addNode(tenantNode);
	
		// The same tree is returned that getResponseXMLNode created, now with every section
		// appended to its info child.
		return responseXMLNode;
	}
	/*
	 * Adds path, busid, phid and lid nodes, taken from the '|' separated folder path data,
	 * to the IEF-DefaultFolder attribute of the local settings node.
	 */
	public static void updateLSettingNodeForFolderPath(IEFXmlNode localSettingsNode, String folderPathData)
	{
		// StringTokenizer skips empty fields, so the data needs four non-empty '|' separated
		// values. For example, "p|b|h|l" gives path p, busid b, phid h and lid l, and any fifth or
		// later token is ignored. Input such as "p||h|l" yields only three tokens, and the fourth
		// nextToken call throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(folderPathData,"|");
		String path = (String) st.nextToken();
		String busid = (String) st.nextToken();
		String phid = (String) st.nextToken();
		String lid = (String) st.nextToken();
		//get the child node in local settings having attrribute name =IEF-DefaultFolder
		Enumeration nodeListEnum = localSettingsNode.getChildrenByName("attribute");
		while(nodeListEnum.hasMoreElements())
		{
			IEFXmlNode attributeNodeItr=(IEFXmlNode)nodeListEnum.nextElement();
			IEFXmlNode nameNode=attributeNodeItr.getChildByName("name");
			// The name is read from the first child of the name element, which is the layout
			// createAttributeNode produces: attribute, then name, then a content child.
			String nameStr=(String)((IEFXmlNode)nameNode.getFirstChild()).getContent();



			// Only attributes named IEF-DefaultFolder are extended. If several attributes carry
			// that name, each one gets its own set of four child nodes, and if none does, the
			// local settings node is returned unchanged.
			if("IEF-DefaultFolder".equals(nameStr))
			{
				IEFXmlNode valueNode =	attributeNodeItr.getChildByName("value");
				// The type of the existing value element decides whether the four new nodes are
				// marked as enforced.
				String folderType = valueNode.getAttribute("type");

					//  create four nodes and add path ,busid,phid,lid
				IEFXmlNodeImpl pathNode =new IEFXmlNodeImpl(1);
				pathNode.setName("path");
				IEFXmlNodeImpl pathContentNode =new IEFXmlNodeImpl(8);
				pathContentNode.setContent(path);

				IEFXmlNodeImpl busidNode =new IEFXmlNodeImpl(1);
				busidNode.setName("busid");
				IEFXmlNodeImpl busidContentNode =new IEFXmlNodeImpl(8);
				busidContentNode.setContent(busid);

				IEFXmlNodeImpl phidNode =new IEFXmlNodeImpl(1);
				phidNode.setName("phid");
				IEFXmlNodeImpl phidContentNode =new IEFXmlNodeImpl(8);
				phidContentNode.setContent(phid);

				IEFXmlNodeImpl lidNode =new IEFXmlNodeImpl(1);
				lidNode.setName("lid");
				IEFXmlNodeImpl lidContentNode =new IEFXmlNodeImpl(8);
				lidContentNode.setContent(lid);
				
				Locale locale = Locale.getDefault();
				// A type attribute is set only when the value type is ENFORCED, compared ignoring
				// case. It is lowercased with the English locale, so the attribute reads
				// "enforced" whatever the default locale is. Any other type, or a missing one,
				// leaves the four nodes without a type attribute.
				if(folderType!=null && !folderType.equals("")){
					// change for enforced
					if(folderType.equalsIgnoreCase("ENFORCED"))
					{
						pathNode.setAttributeValue("type", folderType.toLowerCase(Locale.ENGLISH));
						busidNode.setAttributeValue("type", folderType.toLowerCase(Locale.ENGLISH));
						phidNode.setAttributeValue("type", folderType.toLowerCase(Locale.ENGLISH));
						lidNode.setAttributeValue("type", folderType.toLowerCase(Locale.ENGLISH));
					}

				}
				// Each content node is attached to its named element before the four elements are
				// appended to the attribute, giving path, busid, phid and lid in that order.
				pathNode.addNode(pathContentNode);
				busidNode.addNode(busidContentNode);
				phidNode.addNode(phidContentNode);
				lidNode.addNode(lidContentNode);
				attributeNodeItr.addNode(pathNode);
				attributeNodeItr.addNode(busidNode);
				attributeNodeItr.addNode(phidNode);
				attributeNodeItr.addNode(lidNode);
			}
		}
	}
	/**
	 * Builds the root response element with its fixed attributes and an empty info child, which
	 * createLoginExCommandResponse then fills.
	 */
	private IEFXmlNode getResponseXMLNode()
	{
		IEFXmlNodeImpl responseNode=new IEFXmlNodeImpl(1);
		responseNode.setName("response");
		String cname="";

			// The command name is copied from the login criteria's command object, so the response
			// echoes the command it answers.
			cname=this.loginCriteriaObjectItf.getCommandObject().getCname();

		Hashtable<String, Object> attributes=new Hashtable<String, Object>();
		attributes.put("cname", cname);
		// The success root always carries iid "1" and result "success"; createFailureResponse
		// instead takes its attributes from the parameter table.
		attributes.put("iid", "1");
		attributes.put("result", "success");
		attributes.put("displayversion", "3DEXPERIENCE R2024x.HF05");
		
		responseNode.setAttributes(attributes);

		IEFXmlNodeImpl infoNode=new IEFXmlNodeImpl(1);
		infoNode.setName("info");
		responseNode.addNode(infoNode);
		return responseNode;
	}
	/**
	 * Method to get the user security context data in a Map
	 *
	 * @param userObjectItf - user object 
	 * @return Map<String, Object> : user security context data in hashtable 
	 */
	private Map<String, Object> getSecurityContextData(ENOIEFUserObjectItf userObjectItf){	
		// A Hashtable rejects null values. If the default security context is null, the second put
		// throws and the exception is logged, so the map keeps only the list. If the list itself
		// is null, isEmpty throws first and an empty map is returned.
		Map<String, Object> hashtable = new Hashtable<String, Object>();
		try{
			Vector<String> securityContextList = userObjectItf.getSecurityContextList();
			String defaultSecurityContext = userObjectItf.getDefaultSecurityContext();
			// With an empty list, neither key is stored, so the security context node built from
			// this map stays empty and is not added to the response.
			if(!securityContextList.isEmpty()){
				hashtable.put("securitycontextlist", securityContextList);
				hashtable.put("defaultsecuritycontext", defaultSecurityContext);
			}
		} catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
		}
		return hashtable;

	}

	
	protected static IEFXmlNodeImpl getOtherSettings(ENOIEFLoginObject loginObject) {

		IEFXmlNodeImpl othersettingsnode = new IEFXmlNodeImpl(1);
		othersettingsnode.setName("othersettings");
		// Uses createAttributeNode, so this entry has the same attribute, name and value layout
		// that the local settings parsing relies on.
		othersettingsnode.addNode(createAttributeNode(
				"IEF-RapidFileAccessPath", ""));

		return othersettingsnode;
	}
	
	/**
	 * Builds an attribute element with a name child and a value child, each holding one content
	 * node. For example, ("IEF-RapidFileAccessPath", "") yields an attribute whose name content is
	 * that string and whose value content is empty.
	 */
	protected static IEFXmlNodeImpl createAttributeNode(String fname,
			String fvalue) {
		IEFXmlNodeImpl attrnode = new IEFXmlNodeImpl(1);
		attrnode.setName("attribute");

		IEFXmlNodeImpl namenode = new IEFXmlNodeImpl(1);
		namenode.setName("name");
		IEFXmlNodeImpl datanode = new IEFXmlNodeImpl(4);
		datanode.setContent(fname);
		namenode.addNode(datanode);
		attrnode.addNode(namenode);

		IEFXmlNodeImpl valnode = new IEFXmlNodeImpl(1);
		valnode.setName("value");
		datanode = new IEFXmlNodeImpl(8);
		datanode.setContent(fvalue);
		valnode.addNode(datanode);
		attrnode.addNode(valnode);

		return attrnode;
	}
	/**
	 * Reads three date format entries from the settings map and places each under its own named
	 * element. A missing key produces an element whose content node holds null.
	 */
	protected static IEFXmlNodeImpl getDateSettingsNode(Map<String, Object> dateSetting){

		IEFXmlNodeImpl datesettings = new IEFXmlNodeImpl(1);
		datesettings.setName("datesettings");

		IEFXmlNodeImpl bpsDisplayFormatNode = new IEFXmlNodeImpl(1);
		bpsDisplayFormatNode.setName("bpsdisplayformat");

		IEFXmlNodeImpl macroInputDataFormatNode =new IEFXmlNodeImpl(1);
		macroInputDataFormatNode.setName("inputdateformat");

		IEFXmlNodeImpl macroOutputDataFormatNode = new IEFXmlNodeImpl(1);
		macroOutputDataFormatNode.setName("outputdateformat");    

		String dateFormat=null;
		String  macroDateFormat = null;
		String macroInputFormat = null;
		try{
			// The three casts all run before any node is added. If one value is not a String, the
			// exception is logged and all three format elements are still appended, but with no
			// content children.
			dateFormat = (String)dateSetting.get("emxFramework.DateTime.DisplayFormat");
			macroDateFormat = (String)dateSetting.get("eServiceSuites.eMatrixDateFormat");
			macroInputFormat = (String)dateSetting.get("eServiceSuites.eMatrixInputDateFormat");

			IEFXmlNodeImpl bpsFormatNode = new IEFXmlNodeImpl(8);
			bpsFormatNode.setContent(dateFormat);
			IEFXmlNodeImpl macroInputNode = new IEFXmlNodeImpl(8);
			macroInputNode.setContent(macroInputFormat);
			IEFXmlNodeImpl macroOutputNode = new IEFXmlNodeImpl(8);
			macroOutputNode.setContent(macroDateFormat);
			bpsDisplayFormatNode.addNode(bpsFormatNode);
			macroInputDataFormatNode.addNode(macroInputNode);
			macroOutputDataFormatNode.addNode(macroOutputNode);
		} catch (Exception e) {
			ENOIEFLogger.logError(e.getMessage(), e);
		}

		datesettings.addNode(bpsDisplayFormatNode);
		datesettings.addNode(macroInputDataFormatNode);
		datesettings.addNode(macroOutputDataFormatNode);
		return datesettings;
	}
	
	/**
	 * Method to generate the DOM(sub-tree) object for security context data.
	 * @param dataMap : security context list and default security context
	 * @param roleNameDisplayNameMap : display names of the roles
	 * @param projectNameProjectDisplayName : display names of the projects
	 * @param orgNameOrgDisplayName : display names of the organizations
	 * @return IEFXmlNode : DOM object node containing  user security context data
	 */
	private static IEFXmlNode getSecurityContextNodeForResponse(Map<String, Object> dataMap, Map<String, String> roleNameDisplayNameMap, Map<String, String> projectNameProjectDisplayName, Map<String, String> orgNameOrgDisplayName){
		// Every call replaces the four shared static list nodes; createLoginExCommandResponse
		// holds the class lock while it calls this and reads them back.
		securityContextListNode = new IEFXmlNodeImpl(1);
		roledisplaynameListNode = new IEFXmlNodeImpl(1);
		projdisplaynameListNode = null;
		orgdisplaynameListNode = null;
		securityContextListNode.setName("usersecuritycontext");
		roledisplaynameListNode.setName("roledisplaynamelist");

		// The cast to Hashtable holds because getSecurityContextData always builds its map as a
		// Hashtable.
		String defaultSecurityContext = (String)((Hashtable<String, Object>)dataMap).get("defaultsecuritycontext");
		Vector<String> securityContextList = (Vector<String>)dataMap.get("securitycontextlist");
		// With no security context list, the context and role nodes stay empty, so the caller
		// skips them; the project and organization nodes stay null.
		if (securityContextList != null) {

			// Each security context becomes one securitycontext element named after it. Only an
			// entry equal to the default context gets isdefault="true", so a null default marks
			// none. For example, contexts A and B with default B mark only B.
			for (int index = 0; index < securityContextList.size(); index++) {
				String securitycontextname = (String) securityContextList.elementAt(index);
				IEFXmlNodeImpl securityContextNode = new IEFXmlNodeImpl(1);
				securityContextNode.setName("securitycontext");
				securityContextNode.setAttributeValue("name", securitycontextname);
				if (securitycontextname.equals(defaultSecurityContext))
					securityContextNode.setAttributeValue("isdefault","true");
				securityContextListNode.addNode(securityContextNode);
			}

			// The role map is read only when a context list exists and must then be non-null.
			// Every entry becomes a roledisplayname element holding the role name and its display
			// name.
			Iterator<String> roleIterator = roleNameDisplayNameMap.keySet().iterator();
			while (roleIterator.hasNext()) {
				String roleName = (String)roleIterator.next();
				String displayName = (String)roleNameDisplayNameMap.get(roleName);

				IEFXmlNodeImpl roleDisplayName = new IEFXmlNodeImpl(1);
				roleDisplayName.setName("roledisplayname");
				roleDisplayName.setAttributeValue("rolename", roleName);
				roleDisplayName.setAttributeValue("displayname", displayName);
				roledisplaynameListNode.addNode(roleDisplayName);
			}


			// The project and organization lists are rebuilt only when their map is non-null; with
			// a null map the node stays null, as cleared above, and is left out of this response.
			if(projectNameProjectDisplayName!=null)
			{
				projdisplaynameListNode = new IEFXmlNodeImpl(1);
				projdisplaynameListNode.setName("projectdisplaynamelist");

				// Each project entry becomes a projectdisplayname element holding the project name
				// and its display name, in the map's iteration order.
				Iterator<String> projIterator = projectNameProjectDisplayName.keySet().iterator();
				while (projIterator.hasNext()) {
					String projectName = (String)projIterator.next();
					String displayName = (String) projectNameProjectDisplayName.get(projectName);

					IEFXmlNodeImpl projectDisplayName = new IEFXmlNodeImpl(1);
					projectDisplayName.setName("projectdisplayname");
					projectDisplayName.setAttributeValue("projectname", projectName);
					projectDisplayName.setAttributeValue("displayname", displayName);
					projdisplaynameListNode.addNode(projectDisplayName);
				}
			}
			
			if(orgNameOrgDisplayName!=null)
			{
				orgdisplaynameListNode = new IEFXmlNodeImpl(1);
				orgdisplaynameListNode.setName("organizationdisplaynamelist");

				// Each organization entry becomes an organizationdisplayname element, built the
				// same way as the project entries.
				Iterator<String> orgIterator = orgNameOrgDisplayName.keySet().iterator();
				while (orgIterator.hasNext()) {
					String orgName = (String)orgIterator.next();
					String displayName = (String) orgNameOrgDisplayName.get(orgName);

					IEFXmlNodeImpl orgDisplayName = new IEFXmlNodeImpl(1);
					orgDisplayName.setName("organizationdisplayname");
					orgDisplayName.setAttributeValue("organizationname", orgName);
					orgDisplayName.setAttributeValue("displayname", displayName);
					orgdisplaynameListNode.addNode(orgDisplayName);
				}
			}
		}

		// Only the context list node is returned; the role, project and organization nodes reach
		// the caller through the static fields.
		return securityContextListNode;
	}
	/**
	 * Runs the getUserDetail browser command with the request node as its userdetaillist parameter
	 * and returns its output object, cast to an XML node.
	 */
	private IEFXmlNode getUserDetailNode(IEFXmlNode userDetailRequestNode,
			ENOIEFIntegrationSessionData intgSessionData) throws Exception {
				IEFXmlNode getUserDetailResp= null;
				Hashtable<Object, Object> parameterTable= null;
				String cname = "getUserDetail";
				parameterTable = new Hashtable<Object, Object>();
				parameterTable.put("Command", cname);
				parameterTable.put("userdetaillist", userDetailRequestNode);
				IEFBrowserCommandsManager browserCommand = new IEFBrowserCommandsManager(parameterTable);
				getUserDetailResp = (IEFXmlNode)browserCommand.getUserDetail(
						(Hashtable<?,?>)parameterTable,
						cname,
						intgSessionData).getOutputObject();
				
				return getUserDetailResp;
			
			}
	
		/**
		 * Runs the getDefaultFolderPath browser command for the integration and returns its output
		 * as a String. That string is what updateLSettingNodeForFolderPath splits on '|'.
		 */
		private String getDefaultFolderData(String integrationName, ENOIEFIntegrationSessionData intgSessionData) throws Exception {
				String folderPathdata = "";

				Hashtable<Object,Object> parameterTable = new Hashtable<Object,Object>();
				parameterTable.put("Command", "getDefaultFolderPath");
				parameterTable.put("IntegrationName", integrationName);

				IEFBrowserCommandsManager browserCommand = new IEFBrowserCommandsManager(parameterTable);

				folderPathdata = (String)browserCommand.getDefaultFolderPath(
						parameterTable, "someThing",
						intgSessionData).getOutputObject();

				return folderPathdata;
			}


	
	/**
	 * Method to generate the DOM object for login failure.
	 * This method populates the result attribute to failure. The reason node also stores the 
	 * error message(errorMessage).
	 * 
	 * @return IEFXmlNode
	 */
	public IEFXmlNode createFailureResponse(){
		// The commandNodeAttr entry must be a Hashtable. It is changed in place, so the caller's
		// table also gains result=failure and any error code.
		Hashtable parameterTableHC =(Hashtable)this.parameterTable.get("commandNodeAttr");
		parameterTableHC.put("result", "failure");
		
		// The error code is added only when it is non-null, non-empty and not "StateFailed". For
		// example, the code "StateFailed" yields a failure response with no errorcode attribute.
		if(null != this.errorCode && !this.errorCode.equals("") && !this.errorCode.equals("StateFailed")){
			parameterTableHC.put("errorcode", this.errorCode);
		}
		
		IEFXmlNodeImpl responseXMLNode =new IEFXmlNodeImpl(1);
		responseXMLNode.setName("response");
		responseXMLNode.setAttributes(parameterTableHC);
		
		IEFXmlNodeImpl infoNode =new IEFXmlNodeImpl(1);
		infoNode.setName("info");
		
		IEFXmlNodeImpl reasonNode =new IEFXmlNodeImpl(1);
		reasonNode.setName("reason");
		// The reason element holds the error message as its content; a null message gives an empty
		// reason.
		reasonNode.setContent(this.errorMessage);
		infoNode.addNode(reasonNode);
		responseXMLNode.addNode(infoNode);
		return responseXMLNode;
	}
	
	/**
	 * This method is used to get additional info content for responseNode.
	 * @param dateFormat SimpleDateFormat specifying the date format of the current user's locale.
	 * @param loginAttributeMap Map<String, Map<String, Map<String, String>>> containing schemaNode attributes .
	 * @param doRuleList String containing the DO rule list.
	 * @return IEFXmlNode containing additionnal information node.
	 * @throws Exception
	 */
	public IEFXmlNode getAdditionalInfoContent(SimpleDateFormat dateFormat, Map<String, Map<String, Map<String, String>>> loginAttributeMap, String doRuleList) throws Exception{
		IEFXmlNode xmlNodeFromENOIEFServerDetails = null;
		IEFXmlNodeImpl additionalInfoNode =new IEFXmlNodeImpl(1);
		additionalInfoNode.setName("additionalinfo");
		// The server details carry the schema and locale information, and they come first inside
		// additionalinfo.
		xmlNodeFromENOIEFServerDetails = getXmlNodeForServerDetails(dateFormat, loginAttributeMap);
		
		if (xmlNodeFromENOIEFServerDetails != null){
			additionalInfoNode.addNode(xmlNodeFromENOIEFServerDetails);
		}
		
		Double dClientProtocolVersion = this.loginObject.getVersion();
		Boolean bSupportedProtocol = this.loginObject.isSupportedprotocol();
		Boolean bDoRuleListSupported = this.loginObject.isDorulelist();
		
		// Protocol version details come from the session's compatibility checker. If there is no
		// checker, or it returns no details, the element is left out.
		ENOIEFUPSCommonCompatibilityChecker iefupsCommonCompatibilityChecker = this.integSessionData.getIEFUPSCommonCompatibilityChecker();

		if(iefupsCommonCompatibilityChecker != null){			
			IEFXmlNodeImpl getSupportedProtocolVersionDetails = iefupsCommonCompatibilityChecker.getSupportedProtocolVersionDetails();
			
			if(getSupportedProtocolVersionDetails != null){
				// The condition reduces to a version below 4.0 or a supported protocol. For
				// example, version 3.5 always gets the details, while version 4.2 gets them only
				// when isSupportedprotocol is true.
				if((dClientProtocolVersion < 4.0) || (dClientProtocolVersion >= 4.0 && bSupportedProtocol)){
					additionalInfoNode.addNode(getSupportedProtocolVersionDetails);
				}
			}	
		}
	
		//the DO rule list is sent only to clients with protocol version 4.0 or higher that support it
		if((dClientProtocolVersion >= 4.0) && bDoRuleListSupported){
			// The DO rule list string is sent as it is, as the content of a dorulelist element.
			IEFXmlNodeImpl doRuleListNode = new IEFXmlNodeImpl(8);
			doRuleListNode.setName("dorulelist");
			doRuleListNode.setContent(doRuleList);
			additionalInfoNode.addNode(doRuleListNode);
		}		
		return additionalInfoNode;
	}
	
	/**
	 * This method is used to get iefXmlNodeItf containing schemaNode and dateFormat 
	 * @param dateFormat SimpleDateFormat specifying the date format of the current user's locale.
	 * @param loginAttributeMap Map<String, Map<String, Map<String, String>>> containing definition for each model.
	 * @return IEFXmlNodeImpl containing serverdetail node according to server.
	 * @throws Exception
	 */
	public IEFXmlNodeImpl getXmlNodeForServerDetails(SimpleDateFormat dateFormat, Map<String, Map<String, Map<String, String>>> loginAttributeMap) throws Exception{
		// Builds serverdetails with the schema, then the date format pattern, currency symbol,
		// grouping separator, decimal separator and minus sign.
		IEFXmlNodeImpl serverdetailsNode = new IEFXmlNodeImpl(1);
		serverdetailsNode.setName("serverdetails");
		
		IEFXmlNodeImpl schemaNode = new IEFXmlNodeImpl(1);
		schemaNode.setName("schema");
		
		/*If there are chances in future where two models have same attribute name but different nativetype value; then it should be handled carefully.
		 * Similar problem: If Two models have one attribute name but their NativeType value is not same*/
		Set<Map<String, String>> schemaNodeSet = new HashSet<Map<String, String>>();
				
		// Attributes are deduplicated across models by their name together with their native type,
		// because HashSet compares the maps by content. For example, Weight:real in two models
		// yields one element, while Weight:real and Weight:string yield two elements with the same
		// name. The map's iteration order decides which model's properties are kept.
		for(String sModel : loginAttributeMap.keySet()){
			Map<String, Map<String, String>> modelAttributeToPropMap = loginAttributeMap.get(sModel);
			for(String sModelAttribute : modelAttributeToPropMap.keySet()){
				Hashtable<String, String> attrNodeAttr = new Hashtable<String, String>();
				Map<String, String> modelAttrToProp = modelAttributeToPropMap.get(sModelAttribute);
				Map<String, String> modelAttrToNativeType = new HashMap<String, String>();
				// The pair map stores only the attribute name and its native type, so two
				// attributes with equal pairs but other differing properties count as duplicates.
				modelAttrToNativeType.put(sModelAttribute, modelAttrToProp.get(ENOIEFUPSConstant.sNativeType));
				
				if(!schemaNodeSet.contains(modelAttrToNativeType)){ //skip attributes already added with the same nativeType value
			
					IEFXmlNodeImpl attributeNode = new IEFXmlNodeImpl(1);
					attributeNode.setName("attribute");
					
					attrNodeAttr.put("name", sModelAttribute);
					// Properties are matched ignoring case. The native type, mandatory flag,
					// maximum length and dimension become XML attributes, while the multivalue
					// flag, default value, unit and authorized values become child elements. Other
					// properties are ignored.
					for(String attrProp : modelAttrToProp.keySet()){
						String value = modelAttrToProp.get(attrProp);
						if(attrProp.equalsIgnoreCase(ENOIEFUPSConstant.sNativeType)){
							attrNodeAttr.put("value", value);
						}else if(attrProp.equalsIgnoreCase(ENOIEFUPSConstant.sMandatory)){
							attrNodeAttr.put("mandatory", value);
						}else if(attrProp.equalsIgnoreCase(ENOIEFUPSConstant.sIsMultivaluated)){
							IEFXmlNodeImpl multivaluenode = new IEFXmlNodeImpl(8);
							multivaluenode.setName(ENOIEFConstants.MULTIVALUE);
							multivaluenode.setContent(value);
							attributeNode.addNode(multivaluenode);
						}else if(attrProp.equalsIgnoreCase(ENOIEFUPSConstant.sMaxLength)){
							attrNodeAttr.put("maxlength", value);
						}else if(attrProp.equalsIgnoreCase(ENOIEFUPSConstant.sDefaultValue)){
							IEFXmlNodeImpl defaultvaluenode = new IEFXmlNodeImpl(8);
							defaultvaluenode.setName("defaultvalue");
							defaultvaluenode.setContent(value);
							attributeNode.addNode(defaultvaluenode);
						}else if(attrProp.equalsIgnoreCase(ENOIEFUPSConstant.sPreferredUnit)){
							IEFXmlNodeImpl rangenode = new IEFXmlNodeImpl(8);
							rangenode.setName("unit");
							rangenode.setContent(value);
							attributeNode.addNode(rangenode);
						}else if(attrProp.equalsIgnoreCase(ENOIEFUPSConstant.sDimension)){
							attrNodeAttr.put("dimension", value);
						}else if (attrProp.equalsIgnoreCase(ENOIEFUPSConstant.sAuthorizedValues)){
							IEFXmlNodeImpl rangeNode = new IEFXmlNodeImpl(8);
							if(value != null && !value.isEmpty()){
								// All square brackets are removed, so "[1,2,3]" becomes "1,2,3". A
								// null or empty value adds no range element.
								String modifiedValue = value.replaceAll("[\\[\\]]", "");
								rangeNode.setName("range");
								rangeNode.setContent(modifiedValue);
								attributeNode.addNode(rangeNode);
							}
						}
					}
					attributeNode.setAttributes(attrNodeAttr);
					schemaNode.addNode(attributeNode);
					schemaNodeSet.add(modelAttrToNativeType);
				}
			}
		}
		IEFXmlNodeImpl dateFormatNode = new IEFXmlNodeImpl(8);
		dateFormatNode.setName("dateformat");
		// The formatter must be non-null, since its pattern is read directly.
		dateFormatNode.setContent(dateFormat.toPattern());
		Locale locale = Locale.getDefault();
		
		// Currency.getInstance needs a default locale with a supported country and throws
		// IllegalArgumentException otherwise. For Locale.US the symbol is "$".
		Currency currency =Currency.getInstance(locale);
		IEFXmlNodeImpl currencyNode = new IEFXmlNodeImpl(1);
		currencyNode.setName("currency");
		currencyNode.setContent(currency.getSymbol());
		
		IEFXmlNodeImpl thousandSeparatorNode = new IEFXmlNodeImpl(1);
		thousandSeparatorNode.setName("thousandseparator");
		NumberFormat numberformat =  NumberFormat.getInstance(locale);
		// The cast assumes that NumberFormat.getInstance returns a DecimalFormat for the default
		// locale. For Locale.US the separators are ',' for grouping and '.' for decimals; for
		// Locale.GERMANY they are '.' and ','.
		DecimalFormat decimalFormat = (DecimalFormat)numberformat;
	        thousandSeparatorNode.setContent(Character.toString(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()));
	
	        IEFXmlNodeImpl decimalSeparatorNode = new IEFXmlNodeImpl(1);
		decimalSeparatorNode.setName("decimalseparator");
	        decimalSeparatorNode.setContent(Character.toString(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
	    
	        IEFXmlNodeImpl negativeSymbolNode = new IEFXmlNodeImpl(1);
	        negativeSymbolNode.setName("negativesign");
	        negativeSymbolNode.setContent(Character.toString(decimalFormat.getDecimalFormatSymbols().getMinusSign()));
	        
		// These children are added in a fixed order, with the schema first and the locale details
		// after it.
		serverdetailsNode.addNode(schemaNode);
		serverdetailsNode.addNode(dateFormatNode);
		serverdetailsNode.addNode(currencyNode);
		serverdetailsNode.addNode(thousandSeparatorNode);
		serverdetailsNode.addNode(decimalSeparatorNode);
		serverdetailsNode.addNode(negativeSymbolNode);
		return serverdetailsNode;
	}
	

}
