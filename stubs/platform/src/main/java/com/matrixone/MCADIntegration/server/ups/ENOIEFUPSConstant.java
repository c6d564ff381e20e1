/* Stand-in for the host platform's ENOIEFUPSConstant, written from this project's calls. */
package com.matrixone.MCADIntegration.server.ups;

import com.dassault_systemes.enoxief.adapterservices.itf.utility.ENOXIEFConstants;

/** Property names of an attribute definition, as the adapter reports them. */
public class ENOIEFUPSConstant {

	public static final String sNativeType = ENOXIEFConstants.sNativeType;
	public static final String sMandatory = "Mandatory";
	public static final String sIsMultivaluated = "IsMultivaluated";
	public static final String sMaxLength = "MaxLength";
	public static final String sDefaultValue = "DefaultValue";
	public static final String sPreferredUnit = "PreferredUnit";
	public static final String sDimension = "Dimension";
	public static final String sAuthorizedValues = "AuthorizedValues";
}
