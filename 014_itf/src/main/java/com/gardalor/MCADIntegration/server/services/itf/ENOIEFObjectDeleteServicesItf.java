/*
 * Declares one void call taking an IEFXContext and a list of string ids, free to throw any checked
 * exception.
 */
package com.gardalor.MCADIntegration.server.services.itf;

import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;

public abstract interface ENOIEFObjectDeleteServicesItf
{
  public abstract void deleteObjects(IEFXContext icontext, List<String> objectIds)
    throws Exception;
}
