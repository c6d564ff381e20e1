package com.gardalor.MCADIntegration.server.IEFDataModel;

import com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFPMRObjectItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class acts as a holder of all information contained in the PMR element of the MxID.
 *
 */

public class ENOIEFPMRObject implements ENOIEFPMRObjectItf{
	
	private boolean isPMRRepositionable = false;
	private List<String> lPaths = null;
	private Map<String, Object> mAttributes = null;
	
	/**
	 * Parameterized Constructor. The caller may pass the value of the repositionable status and
	 *  pass paths contained in PMR as a comma separated string. 
	 * @param isPMRRepositionable
	 * @param sPPath
	 */
	public ENOIEFPMRObject(Boolean isPMRRepositionable, String sPPath){
		
		// The paths are split before the flag is read, so a null flag still leaves the paths set
		// and isPMRRepositionable stays false.
		setPaths(sPPath);
		
		if(null != isPMRRepositionable)
			this.isPMRRepositionable = isPMRRepositionable;
	}

	
	/**
	 * This method sets the paths.
	 */
	private void setPaths(String sPPath){
		
		
		// A null or empty string leaves lPaths null, and getPaths then returns an empty list.
		if(null != sPPath && !sPPath.isEmpty()){
			if(null == lPaths){
				lPaths = new ArrayList<String>();			
			}
			// Items are not trimmed and empty items inside the string are kept, so "a, b" gives
			// "a" and " b", and "a,,b" gives three items.
			String[] paths = sPPath.split("\\,");
			for(String path : paths)
				lPaths.add(path);
		}
			
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFPMRObjectItf#getPaths()
	 */
	public List<String> getPaths(){
	
		// A new list is returned each time, so changes made by callers do not reach the stored
		// paths.
		List<String> lReturnPaths = new ArrayList<String>();
		if(null != lPaths)
			lReturnPaths.addAll(lPaths);
		return  lReturnPaths;
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFPMRObjectItf#getAttributes()
	 */
	public Map<String, Object>  getAttributes(){
		
		// The attributes are copied into a new map each time; values are shared, not copied, and
		// adding must go through addAttribute.
		Map<String, Object> mReturnAttributes  = new HashMap<String, Object>();
		
		if(null != mAttributes)
			mReturnAttributes.putAll(mAttributes);
		
		return mReturnAttributes;
	}
	
	/* (non-Javadoc)
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFPMRObjectItf#addAttribute(java.lang.String, java.lang.Object)
	 */
	public void addAttribute(String attributeName, Object attributeValue){
		
		if(null == mAttributes)
			mAttributes = new HashMap<String, Object>();
		
		mAttributes.put(attributeName, attributeValue);
	}

	/* (non-Javadoc)
	 * @see com.gardalor.MCADIntegration.server.IEFDataModel.itf.ENOIEFPMRObjectItf#isPMRRepositionable()
	 */
	public boolean isPMRRepositionable(){
		
		return this.isPMRRepositionable;
	}
}
