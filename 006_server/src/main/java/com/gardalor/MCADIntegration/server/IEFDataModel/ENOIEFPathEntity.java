package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFObjectItf;
import com.gardalor.MCADIntegration.server.IEFDataModel.itf.IENOIEFPathEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This Class act as a holder of all path info obtained from dpt related elements of the MxID.
 *
 */

public class ENOIEFPathEntity implements IENOIEFPathEntity {
	public ENOIEFPathEntity() {
	}

	private String corelationId = "";
	private List<String> pathList = new ArrayList<String>();
	private String pathValue = "";
	
	private ENOIEFObjectItf valueObject = null;

	public void setPathValue(String value) {
		this.pathValue = value;
	}

	public String getPathValue() {
		return this.pathValue;
	}

	public List<String> getPathList() {
		
		// Each call rebuilds pathList from the current pathValue, so calling this twice
		// on "a, b" returns [a, b]. Tokens are trimmed and empty ones are skipped.
		this.pathList.clear();
		StringTokenizer stringTokenizer = new StringTokenizer(this.pathValue, ",");
		while (stringTokenizer.hasMoreTokens()) {
			String pathVal = stringTokenizer.nextToken().trim();
			this.pathList.add(pathVal);
		}
		return this.pathList;
	}

	public void setValueObject(ENOIEFObjectItf enoIEFObjectItf) {
		this.valueObject = enoIEFObjectItf;
		
	}
	
	public ENOIEFObjectItf getValueObject() {
		return valueObject;
	}
	
	
	

}
