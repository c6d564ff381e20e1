/*
 * Holds one graphical property as a key, a value and an optional inheritance marker kept as a
 * string.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFGraphicalPropertiesItf;

public class ENOIEFGraphicalProperties implements ENOIEFGraphicalPropertiesItf {
	
	private String sKey = "";
	private String sGPValue = null;
	private String bInheritance;

	/**
	 * Leaves the inheritance marker null, so isInheritedObject returns null for objects made here.
	 */
	public ENOIEFGraphicalProperties(String sKey,String sGPValue){
		this.sKey = sKey;
		this.sGPValue =  sGPValue;
	}
	
	public ENOIEFGraphicalProperties(String sKey, String sGPValue,String bInheritance){
		this.sKey = sKey;
		this.sGPValue =  sGPValue;
		this.bInheritance =  bInheritance;
	}
	
	@Override
	public String getKey(){
		return sKey;
	}

	@Override
	public String getGPValue(){
		return sGPValue;
	}

	@Override
	public String isInheritedObject(){
		return bInheritance;
	}
	
	/**
	 * Prints all three fields, showing null for any that were left unset.
	 */
	public String toString(){
		return "[sKey: "+sKey+" sGPValue: "+sGPValue+" bInheritance: "+bInheritance+"]";
	}
}
