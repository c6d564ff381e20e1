/*
 * Command object for the create-new command, carrying only the shared header attributes parsed by
 * the base class.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateNewCommandObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFCreateNewCommandObjectImpl extends ENOIEFCommandObjectAbs implements ENOIEFCreateNewCommandObjectItf {
    
    public ENOIEFCreateNewCommandObjectImpl(IEFXmlNode xmlCommmandDocument) {
        super(xmlCommmandDocument);
    }
    
}
