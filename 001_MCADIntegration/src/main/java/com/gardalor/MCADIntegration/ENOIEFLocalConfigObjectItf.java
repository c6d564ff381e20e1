package com.gardalor.MCADIntegration;

import java.util.Map;

/**
 * LCO Interface
 * 
 */

public interface ENOIEFLocalConfigObjectItf {

	/**
	 * Method to get the type name
	 * @return the type name
	 */
	public String getTypeName();

	/**
	 * Method to get the name
	 * @return the name
	 */
	public String getName();


	public String getRev();

	/**
	 * @param uses
	 * @param gco
	 * @return
	 * @throws Exception
	 */
	Map<String, String> getLCOAttributeMap(String uses, ENOIEFGlobalConfigObjectItf gco) throws Exception;


	/**
	 * Get the Use ZipInCAD flag
	 * @param zipAttr the Flag to get from GCO
	 * @return the flag to denote if Use ZipInCAD is TRUE or FALSE
	 */
	public boolean isUseZipInCADFileOperationsFlagOn(String zipAttr) ;

	// Returns the attibute's actual name
	String getAttributeActualName(String attName);

	String getPreferenceValueForIntegration(String attName, String cadCompany);


}
