/*
 * Identifier object that also carries a download flag, held as a string that starts as "false" and
 * is stored exactly as setIsDownload receives it.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

public class ENOIEF3DExpObject extends ENOIEFObjectIdentifier {
	
	private String isDownload = "false";
	
	
	public ENOIEF3DExpObject(String type, String value) throws Exception {
		super(value, type);		
	}
	
	public void setIsDownload(String s) {
		isDownload = s;
	}
	
	public String isDownload() {
		return isDownload;
	}
}
