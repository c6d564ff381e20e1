/*
 * Holds no state; its constructor accepts session data and ignores it.
 */
package com.gardalor.MCADIntegration.server.datatype.impl;

import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

public class ENOIEFExternalRefLike
{

	public ENOIEFExternalRefLike(MCADIntegrationSessionData integSessionData)
	{
	}

}
