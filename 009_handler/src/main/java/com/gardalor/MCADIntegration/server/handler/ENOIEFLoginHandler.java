/*
 * Answers a login command. It resolves the integration's GCO and the user's LCO from the session,
 * works out the CAD origin, has the login services update the login object, reads the user's
 * details, and builds the login response XML. The response is returned in a Hashtable under
 * ENOIEFConstants.XML_RESPONSE. Two paths lead into plmcsaExecute: execute() first builds the
 * login object and criteria from the parameter table, while the second constructor receives them
 * ready made, so plmcsaExecute can be called directly. The fields are set by the constructors,
 * with execute() able to replace the login object and criteria, and both methods read them.
 */
package com.gardalor.MCADIntegration.server.handler;

import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.ENOIEFLocalConfigObjectItf;
import com.gardalor.MCADIntegration.Xml.ENOIEFLoginRequest;
import com.gardalor.MCADIntegration.Xml.ENOIEFLoginResponse;
import com.gardalor.MCADIntegration.Xml.ENOIEFUserDetailsResponse;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFUserObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFConstants;
import com.gardalor.MCADIntegration.server.common.ENOIEFLogger;
import com.gardalor.MCADIntegration.server.services.itf.ENOIEFAppSerFactory;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.server.ups.ENOIEFIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Handles the login command: fills the login object with the login details, reads the user's
 * details and builds the login response under ENOIEFConstants.XML_RESPONSE.
 */
public class ENOIEFLoginHandler
{
	private IEFXContext enocontext								= null;
	private ENOIEFIntegrationSessionData integSessionData		= null;
	private String integrationName								= null;
	private String transactionUID								= null;
	private List<String> userDetails							= null;
	private Hashtable<String, Object> parameters				= null;
	private ENOIEFLoginObjectItf loginObject					= null;
	private ENOIEFLoginCriteriaObjectItf loginCriteriaObject	= null;

	/**
	 * Classic login: the login object and criteria are built from the parameters by execute().
	 */
	public ENOIEFLoginHandler(IEFXContext enocontext, MCADIntegrationSessionData integSessionData, String integrationName, String transactionUID, List userDetails, Hashtable params) throws Exception
	{
		this.enocontext = enocontext;
		// The cast fails at construction when the session data is not an
		// ENOIEFIntegrationSessionData.
		this.integSessionData = (ENOIEFIntegrationSessionData) integSessionData;
		this.integrationName = integrationName;
		this.transactionUID = transactionUID;
		this.userDetails = userDetails;
		this.parameters = params;
	}

	/**
	 * PLMCSA login: the login object and criteria come from the login request.
	 */
	public ENOIEFLoginHandler(IEFXContext enocontext, MCADIntegrationSessionData integSessionData, String integrationName, String transactionUID, Hashtable<String, Object> params, ENOIEFLoginObjectItf loginObject, ENOIEFLoginCriteriaObjectItf loginCriteriaObject) throws Exception
	{
		// The requested user details are taken from the login object, so loginObject must not be
		// null here.
		this(enocontext, integSessionData, integrationName, transactionUID, loginObject.getUserDetailRequest(), params);
		this.loginObject = loginObject;
		this.loginCriteriaObject = loginCriteriaObject;
	}

	/**
	 * The classic login has no command node: one is built from the string parameters, with the
	 * requested user detail list as its child, and read as ENOIEFLoginRequest reads a login node.
	 */
	public Hashtable execute() throws Exception
	{
		IEFXmlNodeImpl commandNode = new IEFXmlNodeImpl(1);
		commandNode.setName("command");
		// Only String parameters become attributes. Others, such as the userdetaillist node, are
		// left out here.
		for (Map.Entry<String, Object> parameter : parameters.entrySet())
		{
			if (parameter.getValue() instanceof String)
				commandNode.setAttributeValue(parameter.getKey(), (String) parameter.getValue());
		}
		// The cast throws a ClassCastException if userdetaillist holds anything other than an
		// IEFXmlNode. When the entry is absent, the command node gets no child.
		IEFXmlNode userDetailRequestNode = (IEFXmlNode) parameters.get("userdetaillist");
		if (null != userDetailRequestNode)
			commandNode.addNode(userDetailRequestNode);
		// The login object and criteria are both read from the same command node and replace any
		// values set by a constructor.
		loginObject = new ENOIEFLoginRequest(commandNode, parameters).create();
		loginCriteriaObject = ENOIEFLoginRequest.getLoginCriteriaObject(commandNode);
		return plmcsaExecute();
	}

	public Hashtable plmcsaExecute() throws Exception
	{
		ENOIEFLogger.logDebug("[ENOIEFLoginHandler.plmcsaExecute] integration: " + integrationName + " transaction: " + transactionUID);
		Hashtable<String, Object> loginResults = new Hashtable<String, Object>();
		Context context = integSessionData.getContext();
		ENOIEFGlobalConfigObjectItf globalConfigObject = integSessionData.getENOIEFGlobalConfigObject(context, integrationName);
		ENOIEFLocalConfigObjectItf localConfigObject = integSessionData.getENOIEFLocalConfigObject(context);

		// Called for its effect on the criteria, which the next line reads the CAD origin back
		// from, so this order is required and loginCriteriaObject must already be set.
		ENOIEFAppSerFactory.getENOIEFExistingObject().getCADOriginFromXCADIntegrationName(integSessionData, integrationName, loginCriteriaObject);
		String cadOrigin = loginCriteriaObject.getCadOriginfromXCADIntegrationName();

		ENOIEFLoginObjectItf loginDetails = ENOIEFAppSerFactory.getENOIEFLoginDetailsServices().updateLoginObject(parameters,
				ENOIEFAppSerFactory.getENOIEFServerResourceServices(), enocontext, integrationName, integSessionData, loginObject, cadOrigin, globalConfigObject);
		// userDetails may be null or empty; it is passed on as it is, and the check below decides
		// whether a detail list node is built.
		ENOIEFUserObjectItf userObject = ENOIEFAppSerFactory.getENOIEFUserInfoServices().getUserDetails(enocontext, userDetails);

		// The user detail list node is sent only when user details are asked for.
		IEFXmlNode userDetailListNode = null;
		if (null != userDetails && !userDetails.isEmpty())
			userDetailListNode = new ENOIEFUserDetailsResponse().create(userObject, userDetails);

		IEFXmlNode response = new ENOIEFLoginResponse(userObject, loginDetails, parameters, integrationName, integSessionData,
				userDetailListNode, localConfigObject, globalConfigObject, loginCriteriaObject).create();
		loginResults.put(ENOIEFConstants.XML_RESPONSE, response);
		return loginResults;
	}
}
