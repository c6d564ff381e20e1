/*
 * Parses the login command node and records whether a securitycontext attribute was supplied.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginCommandObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFLoginCommandObjectImpl extends ENOIEFCommandObjectAbs implements  ENOIEFLoginCommandObjectItf {
	private boolean isSupportSecurityContext = false;
	
	public ENOIEFLoginCommandObjectImpl(IEFXmlNode cmdNode) {
		super(cmdNode);
		String attr = "";
		attr = cmdNode.getAttribute("securitycontext");
		setSupportSecurityContext(attr);
	}

	public void setSupportSecurityContext(String securityContext) {
		// Any non-empty value turns support on, so even securitycontext="false" gives true; null
		// or empty leaves the flag as it was.
		if (securityContext != null && !securityContext.isEmpty())
			this.isSupportSecurityContext = true;
	}

	@Override
	public boolean isSupportSecurityContext() {
		return this.isSupportSecurityContext;
	}

}
