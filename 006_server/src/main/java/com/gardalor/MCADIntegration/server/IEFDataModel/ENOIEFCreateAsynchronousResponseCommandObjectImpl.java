/*
 * Command object for the create-asynchronous-response command, using only the shared header
 * attributes parsed by the base class.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCreateAsynchronousResponseCommandObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFCreateAsynchronousResponseCommandObjectImpl extends ENOIEFCommandObjectAbs implements ENOIEFCreateAsynchronousResponseCommandObjectItf  {

    public ENOIEFCreateAsynchronousResponseCommandObjectImpl(IEFXmlNode xmlCommmandDocument) {
        super(xmlCommmandDocument);
    }

}
