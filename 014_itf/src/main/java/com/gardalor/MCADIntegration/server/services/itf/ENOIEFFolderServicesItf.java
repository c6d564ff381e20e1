package com.gardalor.MCADIntegration.server.services.itf;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFCheckinCriteriaObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.matrixone.MCADIntegration.server.beans.IEFXContext;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Folder connection contract.
 */
public interface ENOIEFFolderServicesItf {

	
	
	/**
	     * Method to manage folder connections like add object, remove object 
	     * and disconnect folder
	     * 
	     * @param context
	     *            is a matrix.db.Context type object, representing the
	     *            Enovia session.
	     * @param icontext
	     *            is a IEFXContext type object, representing the icontext
	     *            object.
	     * @param objectsToConnect
	     *            is a list of objects that are to connect
	     * @param addObjects
	     *            flag to check for adding objects
	     * @param checkinCriteria
	     *            the checkin criteria
	     */
 public abstract void manageFolderConnections(Context context, IEFXContext icontext, List<ENOIEFObjectItf> objectsToConnect, boolean addObjects, ENOIEFCheckinCriteriaObjectItf checkinCriteria)
          throws Exception;
	 
	 
	  /**
	   * Takes no arguments, so its contents can only come from state kept by the implementing
	   * object.
	   */
	  public abstract List<Map<String,Object>> getWarningInfoList();
	  
	  /**
	   * Returns void, so folder information reaches the caller through the given objects.
	   */
	  public abstract void getXCADFolderInfo(IEFXContext icontext, List<ENOIEFObjectItf> objects)
	    throws Exception;
	
}
