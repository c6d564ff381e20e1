/*
 * Common command fields: several strings, the XML command document, and a float version beside the
 * string from getVer.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public interface ENOIEFCommandObjectItf {
	
	public String getCname();
	
	public String getCsever();
	
	public String getVer();
	
	public String getIid();
	
	public String getCse();
	
	public IEFXmlNode getXmlCommandDocument();
	
	public float getVersion();
}
