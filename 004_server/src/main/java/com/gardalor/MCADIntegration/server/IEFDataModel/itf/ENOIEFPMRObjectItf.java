/*
 * Exposes a PMR entry's paths, attribute map and reposition flag.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

import java.util.List;
import java.util.Map;

public interface ENOIEFPMRObjectItf {
	
	List<String> getPaths();
	
	Map<String, Object> getAttributes();
	
	boolean isPMRRepositionable();
	

}
