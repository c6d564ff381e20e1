/*
 * Hands out one shared classifier and one shared data model helper, each built by reflection from
 * a fixed class name on first use and cached in a static field. The private getters are static
 * synchronized, so concurrent first calls store at most one instance per field. The public methods
 * cast the cached object to its interface.
 */
package com.gardalor.MCADIntegration.server.IEFDataModel.itf;

public class ENOIEFClassificationSerFactory {
    private static final String sENOIEFClassificationFactoryServices = "com.gardalor.MCADIntegration.server.datatype.classify.ENOIEFClassifier";
    private static final String sENOIEFDataModelHelper = "com.gardalor.MCADIntegration.server.helper.ENOIEFDataModelHelper";
    private static Object classifierInstance = null;
    private static Object dataModelHelperInstance = null;
	
	/**
	 * The name argument matters only while the field is null; once an instance is cached, every
	 * later call returns it whatever name is passed.
	 */
	private synchronized static Object getClassifierInstance(String classifyFtyClass)
    {
    	if (classifierInstance == null) {
    		try {
    			Class novClass = null;
    			// Class.newInstance needs an accessible no-argument constructor. When loading or
    			// building fails, the trace is printed, null is returned, and the next call tries
    			// again.
    			classifierInstance = Class.forName(classifyFtyClass).newInstance(); 
    			
        	} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
    	} 
        return classifierInstance;
    }
	
	private synchronized static Object getDataModelHelperInstance(String dataModelHelperClass)
    {
    	if (dataModelHelperInstance == null) {
    		try {
    			Class novClass = null;
    			dataModelHelperInstance = Class.forName(dataModelHelperClass).newInstance(); 
    			
        	} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
    	} 
        return dataModelHelperInstance;
    }
	
    
	
	
    /**
     * <b>Public access</b> to a concrete ENOIEFClassificationFactoryItf
     * implementation
     * @return the shared {@link ENOIEFClassificationFactoryItf} object
     * @exception Exception if a generic error occurs
     */
    public static ENOIEFClassificationFactoryItf getENOIEFClassifier () throws Exception
    {

    	return ((ENOIEFClassificationFactoryItf) getClassifierInstance(sENOIEFClassificationFactoryServices));

    }
    
    public static ENOIEFDataModelHelperItf getENOIEFDataModelHelper() throws Exception
    {

    	return ((ENOIEFDataModelHelperItf) getDataModelHelperInstance(sENOIEFDataModelHelper));

    }
    
    
}
