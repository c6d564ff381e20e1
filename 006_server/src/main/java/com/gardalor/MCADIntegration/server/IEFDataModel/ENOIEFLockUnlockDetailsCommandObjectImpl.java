/*
 * Reads lock/unlock options from a command XML node into flags: process updated nodes,
 * checkconcurrenteng, full failure and xsstamp, plus the raw version text. Each flag starts false,
 * and only its private setter turns it on; nothing here clears it again.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFLockUnlockDetailsCommandObjectItf;
import com.matrixone.MCADIntegration.utils.xml.IEFXmlNode;

public class ENOIEFLockUnlockDetailsCommandObjectImpl extends ENOIEFCommandObjectAbs implements ENOIEFLockUnlockDetailsCommandObjectItf {
	
	private boolean processUpdatedNodes=false;
	boolean checkconcurrenteng = false;
	boolean isFullFailure = false;
	private String version = "";
	private boolean bXssStamp = false;
	
	public ENOIEFLockUnlockDetailsCommandObjectImpl(IEFXmlNode cmdNode){
		super(cmdNode);
		setProcessUpdatedNodes(cmdNode.getAttribute("processupdatednodes")); 
		setCheckconcurrenteng(cmdNode.getAttribute("checkconcurrenteng"));
		// This runs before version is read below; the full failure check uses getVersion() rather
		// than that field.
		setFullFailure(cmdNode.getAttribute("fullfailure"));
		version = cmdNode.getAttribute("version");
		// This must stay after version is assigned, because setXssStamp parses that field.
		setXssStamp(cmdNode.getAttribute("xsstamp"));
	}

	/**
	 * @param processUpdatedNodes
	 *            the processUpdatedNodes to set
	 */
	private void setProcessUpdatedNodes(String processUpdatedNodes) {
		if (null != processUpdatedNodes && "true".equals(processUpdatedNodes)) {
			this.processUpdatedNodes = true;
		}
	}

	/**
	 * @return the processUpdatedNodes
	 */
	@Override
	public boolean isProcessUpdatedNodes() {
		return processUpdatedNodes;
	}
	
	/**
	 * @param concurrentCheckEng CheckConcurrentEng,by default it will be false
	 */
	private void setCheckconcurrenteng(String concurrentCheckEng) {
		if (null != concurrentCheckEng && "true".equals(concurrentCheckEng)) {
			this.checkconcurrenteng = true;
		}
	}
	
	/**
	 * @return boolean CheckConcurrentEng,by default it will be false
	 */
	@Override
	public boolean isCheckconcurrenteng() {
		return checkconcurrenteng;
	}

	private void setFullFailure(String fullFailure) {
		// Accepts "true" in any case, while the other flags need exactly lowercase "true".
		if (null != fullFailure && "true".equalsIgnoreCase(fullFailure) && getVersion() >= 1.0) {
			this.isFullFailure = true;
		}
	}
	
	/**
	 * @return boolean isFullFailure.
	 */
	@Override
	public boolean isFullFailure() {
		return isFullFailure;
	}
	
	@Override
	public boolean isXssStamp() {
		return bXssStamp;
	}
	
	private void setXssStamp(String xsstamp) {
		// For example, xsstamp "true" with version "2.0" sets the flag, while version "1.5" or
		// xsstamp "TRUE" leaves it false.
		if(null != xsstamp && "true".equals(xsstamp) && null != version && Double.valueOf(version) >= 2.0) {
			this.bXssStamp = true;
		}
		
	}
}
