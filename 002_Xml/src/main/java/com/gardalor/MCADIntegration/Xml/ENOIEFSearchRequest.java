package com.gardalor.MCADIntegration.Xml;

import com.gardalor.MCADIntegration.server.IEFDataModel.SearchModel.ENOIEFSearchObject;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFSearchObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

/**
 * ENOIEFSearchRequest creates search objects from search request XML nodes
 *
 */
public class ENOIEFSearchRequest {

    /**
     * Session data, integration name, resource bundle and logger are stored here but not used by
     * getSearchObject.
     */
    MCADIntegrationSessionData integSessionData = null;

    String integrationName      = "";

    MCADServerResourceBundle serverResourceBundle = null;
    MCADServerLogger logger   = null;

    /**
     * Constructor for ENOIEFSearchRequest
     * @param integSession
     * @param integName
     */
    public ENOIEFSearchRequest ( MCADIntegrationSessionData     integSession,
                                 String                         integName
    ) {
        integSessionData  = integSession;
        integrationName   = integName;

        // integSession must not be null, or the constructor throws NullPointerException.
        serverResourceBundle = integSession.getResourceBundle();
        logger             = integSession.getLogger();
    }

    /**
     * getSearchObject : Creates the search object from the xmlNode
     * @param xmlNode
     * @return ENOIEFSearchObjectItf
     */
    public ENOIEFSearchObjectItf getSearchObject (IEFXmlNode xmlNode) {
        // A new search object is built on every call; nothing is cached.
        return new ENOIEFSearchObject (xmlNode);
    }

}
