/*
 * Wraps a login command object parsed from the command XML node; no default intents are
 * registered.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginCommandObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLoginCriteriaObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFLoginCriteriaObjectImpl extends ENOIEFCriteriaObjectAbs implements ENOIEFLoginCriteriaObjectItf{
	
	private ENOIEFLoginCommandObjectItf loginObjectItf = null;
	
	public ENOIEFLoginCriteriaObjectImpl(IEFXmlNode cmdNode) {	
		this.loginObjectItf =  new ENOIEFLoginCommandObjectImpl(cmdNode);	
		this.initializeDefaultIntents();		
	}
	
	@Override
	public ENOIEFLoginCommandObjectItf getCommandObject() {
		return loginObjectItf;
	}

	@Override
	protected void initializeDefaultIntents() {
		
	}

}
