package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCompositeIdentityItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectIdentifierItf;

/**
 * 
 *  This class acts as the base class for all the classes that need to implement an ENOIEFObjectIdentifier interface
 *
 */
 

public abstract class ENOIEFObjectIdentifier implements ENOIEFObjectIdentifierItf{
	
	private String physicalId = "";
	private String uniqueId = "";
	private ENOIEFCompositeIdentityItf compositeIdentity = null;
	
	/*
	* ENOIEFObject's constructor.
	* @param1 uniqueId
	* @param2 physicalId
	* @throws Exception
	*/
	public ENOIEFObjectIdentifier(String uniqueId, String physicalId) throws Exception
	{
		// Only this constructor builds the composite identity, and it does so once from the values
		// given here; later calls to setUniqueId or setPhysicalId do not rebuild it.
		this.physicalId = physicalId;
		this.uniqueId = uniqueId;
		// Unlike setPhysicalId, a null physical id is passed on to the composite identity as it
		// is, not replaced by an empty string.
		setCompositeIdentity(this.uniqueId, this.physicalId);
	}
	
	/**
	* Parameterized constructor.
	* @param uniqueId
	* @param physicalId
	* @param compositeIdentity
	* @throws Exception
	*/
	public ENOIEFObjectIdentifier(String uniqueId, String physicalId, ENOIEFCompositeIdentityItf compositeIdentity) throws Exception
	{
		this.physicalId = physicalId;
		this.uniqueId = uniqueId;
		// Here the composite identity is taken from the caller as it is and is not derived from
		// the two ids, so it may not match them.
		this.compositeIdentity = compositeIdentity;
	}
	
	/**
	 *  This function sets the unique id attribute of ENOIEFObject
	 * @param uniqueId
	 */
	
	protected void setUniqueId(String uniqueId)
	{
		this.uniqueId = uniqueId;
	}

	/*
	* This function returns the unique id of ENOIEFObject
	* @return String : unique Id
	*/
	protected String getUniqueId()
	{
		return this.uniqueId;
	}
	
	/**
	*  This function sets the physical id attribute of ENOIEFObject; null is stored as an empty string
	* @param physicalId
	*/
	protected void setPhysicalId(String physicalId)
	{
		// Null becomes "" so callers such as ENOIEFRel.considerRelationshipForCompleteMapping can
		// call isEmpty() without a null check.
		if(null== physicalId)
			physicalId ="";
		this.physicalId = physicalId;
	}

	/**
	* This function returns the physical id of ENOIEFObject
	* @return String : physical Id
	*/
	protected String getPhysicalId()
	{
		return this.physicalId;
	}
	
	/**
	*  This function builds the composite identity of ENOIEFObject from the unique id and physical id
	* @param uniqueId
	* @param physicalId
	*/
	private void setCompositeIdentity(String uniqueId, String physicalId) throws Exception{
		compositeIdentity = new ENOIEFCompositeIdentity(uniqueId, physicalId);
	}

	/**
	* This function returns the composite identity of the ENOIEFObject
	* @return : ENOIEFCompositeIdentityItf : composite Identity
	*
	*/
	public ENOIEFCompositeIdentityItf getCompositeIdentity()
	{
		return this.compositeIdentity;
	}
}
