package com.gardalor.MCADIntegration.server.datatype.impl;

import com.matrixone.MCADIntegration.server.beans.MCADIntegrationSessionData;

/**
 * Standard handling of derived output connections; this implementation does nothing.
 */
public class ENOIEFDerivedoutputLike {

  /**
   * Takes the session data only to match the expected constructor shape; nothing is stored.
   */
  public ENOIEFDerivedoutputLike(MCADIntegrationSessionData sessionData) {

  }

}
