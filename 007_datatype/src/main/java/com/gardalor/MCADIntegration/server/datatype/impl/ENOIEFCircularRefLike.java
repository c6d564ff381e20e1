/*
 * Holds no state; its constructor takes session data and does nothing with it.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

public class ENOIEFCircularRefLike {

    public ENOIEFCircularRefLike(MCADIntegrationSessionData sessionData)
    {

    }
}
