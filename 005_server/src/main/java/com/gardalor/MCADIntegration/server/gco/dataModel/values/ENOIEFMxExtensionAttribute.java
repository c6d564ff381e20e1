/*
 * Parses an extension attribute name of the form Ext(package/interface).attribute into its three
 * parts and checks its syntax. It returns the original text as its value.
 */
package com.gardalor.MCADIntegration.server.gco.dataModel.values;

import com.gardalor.MCADIntegration.server.gco.dataModel.itf.ENOIEFValueItf;

public class ENOIEFMxExtensionAttribute implements ENOIEFValueItf{
	private String sPackage;
	private String sInterface;
	private String sMxExtensionAttribute;
	private String attribute="";
	
	public ENOIEFMxExtensionAttribute(String sMxExtensionAttribute){
		// Example: "Ext(Pkg/Ifc).Attr" gives package "Pkg" (from index 4 to the "/" at 7) and
		// interface "Ifc" (up to the ")" at 11); a name missing "/" or ")" throws
		// StringIndexOutOfBoundsException.
		this.sPackage = sMxExtensionAttribute.substring(4,sMxExtensionAttribute.indexOf("/"));
		this.sInterface = sMxExtensionAttribute.substring(sMxExtensionAttribute.indexOf("/")+1,sMxExtensionAttribute.indexOf(")"));
		this.sMxExtensionAttribute = sMxExtensionAttribute;
		this.attribute = setAttribute(sMxExtensionAttribute);
	}
	
	public String getPackage(){
		return sPackage;
	}
	
	public String getInterface(){
		return sInterface;
	}
	
	public String getAttribute(){
		return attribute;
	}
	
	private String setAttribute(String sExtAttributeValue){
		try {
			// Skips ")" and one more character, e.g. "Attr" from index 13 above; with nothing
			// after ")" the index passes the end, the exception is swallowed and attribute stays
			// empty.
			attribute = sExtAttributeValue.substring(sExtAttributeValue.indexOf(")")+2);
		} catch (Exception e) {
		}
		return attribute;
	}
	
	public String toString(){
		return getValue();
	}


	/**
	 * Throws when any check fails, and a name without "Ext(" cannot reach here
	 * because the constructor needs "/" and ")". Nothing may follow ")" but ".<<attribute>>";
	 * the extension mapping names the extension alone, "Ext(<<Package>>/<<Type>>)".
	 */
	@Override
	public void validate() throws Exception {

		// This is the text after ")", e.g. ".Attr"; it must be empty or start with "." and give a
		// non-empty attribute, so "Ext(P/I)." is rejected.
		String sAfterType = sMxExtensionAttribute.substring(sMxExtensionAttribute.indexOf(")")+1);
		if(! isExtensionAttribute(sMxExtensionAttribute) || 
				  ! sMxExtensionAttribute.contains(")")  ||
						 ! sMxExtensionAttribute.contains("/")  ||
						 (! sAfterType.equals("") &&
						 (! sAfterType.startsWith(".") || getAttribute().equals("")))
						){
			throw new Exception("Syntax of extension is not correct : "+sMxExtensionAttribute+
					"The right syntax is Ext(<<Package>>/<<Type>>).<<attribute>>");
		}
	}
	
	public static boolean isExtensionAttribute(String mxAttributeName){
		boolean isExtensionAttribute = false;
		if(mxAttributeName.startsWith("Ext(")){
			isExtensionAttribute=true;
		}
		return isExtensionAttribute;
	}


	@Override
	public String getValue() {
		String value = "Ext(";
		value += getPackage();
		value += "/"+getInterface();
		value +=")"+getAttribute();
		return sMxExtensionAttribute;
	}
}
