/*
 * Returns one shared internal attribute maps object. It is built by reflection from a fixed class
 * name under a class-level lock and cached in a static field.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public class ENOIEFInternalAttributesMapsFactory {
	private static final String sENOIEFInternalAttributesMaps = "com.gardalor.MCADIntegration.server.IEFDataModel.ENOIEFInternalAttributesMaps";
	private static Object internalAttributesMapInstance = null;


	public static ENOIEFInternalAttributesMapsItf getInternalAttributesMapInstance() {
		return (ENOIEFInternalAttributesMapsItf) getInternalAttributesMapClassInstance(sENOIEFInternalAttributesMaps);
	
	}


	/**
	 * If loading or building fails, the trace is printed and null is returned, so the caller's
	 * cast yields null and the next call tries again.
	 */
	private synchronized static Object getInternalAttributesMapClassInstance(String className)
	{
		if (internalAttributesMapInstance == null) {
			try {
				internalAttributesMapInstance = Class.forName(className).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return internalAttributesMapInstance;
	}
	
}
