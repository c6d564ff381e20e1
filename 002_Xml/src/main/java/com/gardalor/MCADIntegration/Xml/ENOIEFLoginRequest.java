/*
 * Builds a login object from a login request XML and a table of request parameters. create reads
 * the warning text and three settings from the parameter table, parsing the two flags as booleans
 * and the version as a double. It also asks ENOIEFUserDetailsRequest which user details the
 * userdetaillist node requests. When some are requested, it writes that node back into the same
 * parameter table under userDetailRequestNode, so the caller's map changes. The static
 * getLoginCriteriaObject separately builds a criteria object from the XML.
 */
package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFLoginCriteriaObjectImpl;
import com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFLoginObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginObjectItf;
import com.gardalor.MCADIntegration.server.common.ENOIEFServerException;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNodeImpl;

import java.util.List;
import java.util.Map;

/**
 * This class handles the LoginRequest. It prepares the equivalent ENOIEFLoginObject from the passed XML and parameters.
 */
public class ENOIEFLoginRequest
{
    /**
     * Shared with the caller, not copied; create reads from it and may add the
     * userDetailRequestNode entry.
     */
    private Map<String, Object> parameterTable = null;

    private IEFXmlNode loginReqXml = null;

    public ENOIEFLoginRequest(IEFXmlNode loginReqEnvelopeNode, Map<String, Object> inParamTable)
    {
        loginReqXml = loginReqEnvelopeNode;
        this.parameterTable = inParamTable;
    }

    /**
     * prepares ENOIEFloginObject from LoginRequest XML.
     * 
     * @return instance of ENOIEFLoginObjectItf
     * @throws Exception
     */
    public ENOIEFLoginObjectItf create() throws Exception
    {
        ENOIEFLoginObjectItf loginObject = null;

        // prepare warning
        String warningStr = (String)this.parameterTable.get("WARNING");

        // prepare dorulelist flag
        String doruleListStr = (String)this.parameterTable.get("dorulelist");
        // Boolean.parseBoolean yields true only for "true" in any letter case; a missing, empty or
        // other value leaves the flag false.
        boolean dorulelist = false;
        if (null != doruleListStr && !doruleListStr.isEmpty())
            dorulelist = Boolean.parseBoolean(doruleListStr);

        // prepare Version
        String versionStr = (String)this.parameterTable.get("version");
        // Stays 0.0 when the value is absent or empty. A non-numeric value makes
        // Double.parseDouble throw NumberFormatException out of create, while "2.5" gives 2.5.
        double version = 0.0;
        if (null != versionStr && !versionStr.isEmpty())
            version = Double.parseDouble(versionStr);

        // prepare supportedprotocol flag
        String protocolStr = (String)this.parameterTable.get("getsupportedprotocol");
        boolean supportedprotocol = false;
        if (null != protocolStr && !protocolStr.isEmpty())
            supportedprotocol = Boolean.parseBoolean(protocolStr);

        // The child must be an IEFXmlNodeImpl, or the cast throws ClassCastException.
        IEFXmlNodeImpl userRequestNode = (IEFXmlNodeImpl)loginReqXml.getChildByName("userdetaillist");
        List userDetailRequestList = null;
        userDetailRequestList = new ENOIEFUserDetailsRequest().getDetailsRequested(userRequestNode);
        // Only a non-empty detail request list publishes the node to the parameter table; the list
        // itself is always set on the login object, even when it is null or empty.
        if (null != userDetailRequestList && !userDetailRequestList.isEmpty()) {
            this.parameterTable.put("userDetailRequestNode", userRequestNode);
        }
        ENOIEFLoginObject loginObject1 = new ENOIEFLoginObject();
        loginObject1.setWarning(warningStr);
        loginObject1.setUserDetailRequest(userDetailRequestList);
        loginObject1.setVersion(version);
        loginObject1.setDorulelist(dorulelist);
        loginObject1.setSupportedprotocol(supportedprotocol);
        loginObject = loginObject1;
        return loginObject;
    }
    
    
    /**
     * Get ENOIEFLoginCriteriaObject
     * 
     * @param lockUnlockXML
     *            {@link IEFXmlNode} object for Login xml
     * @return ENOIEFLoginCriteriaObjectItf
     * @throws MCADServerException
     */
    public static ENOIEFLoginCriteriaObjectItf getLoginCriteriaObject(IEFXmlNode lockUnlockXML) throws MCADServerException
    {
    	ENOIEFLoginCriteriaObjectImpl obLockUnlockCriteria = null;
        try
        {
        	// Builds the criteria from the whole login XML; a construction failure is passed to
        	// createException under the LockUnlockFailed key.
        	obLockUnlockCriteria = new ENOIEFLoginCriteriaObjectImpl(lockUnlockXML);
        }
        catch (Exception e)
        {
        	ENOIEFServerException.createException("mcadIntegration.Server.ErrorMessage.LockUnlockFailed", "mcadIntegration.Server.ErrorMessage.LockUnlockFailed",null,e);            
        }
        return obLockUnlockCriteria;
    }
}
