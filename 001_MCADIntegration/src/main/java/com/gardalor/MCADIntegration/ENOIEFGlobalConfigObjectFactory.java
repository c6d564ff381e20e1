/*
 * Builds a configuration loader by reflection and asks it for a global, extended global or local
 * configuration object. Each public getter first calls createConfigObjectLoaderInstance. That
 * helper loads the loader class by name, stores it in a shared static field, and builds a new
 * instance from the context plus a configurator obtained for that context. The getter then looks
 * up its method by name on the stored class and invokes it on that instance. Because the helper
 * sets the field, it must run before the lookup. getGCOObject swallows failures and returns null,
 * while the other two print and rethrow them.
 */
package com.gardalor.MCADIntegration;

import com.dassault_systemes.enox.common.services.itf.def.ENOXConfiguratorFactory;
import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import matrix.db.Context;

/**
 * Factory to get LCO & GCO Object
 * 
 */


public class ENOIEFGlobalConfigObjectFactory {

	private static final String sENOIEFConfigObjectLoader = "com.gardalor.MCADIntegration.impl.ENOIEFConfigObjectLoader";	
	/**
	 * Holds the last loaded loader class; each getter reads it right after the helper sets it, to
	 * find the method it invokes.
	 */
	private static Class<?> configObjectLoaderImplClass = null;


	/** 
	 * Get the instance of GlobalConfig object
	 * @param context
	 * @param intentgrationtype
	 * @return
	 */

	public static ENOIEFGlobalConfigObjectItf getGCOObject(Context context,
			String intentgrationtype) {
		ENOIEFGlobalConfigObjectItf gco = null;
		try {
			Object loaderInstance = createConfigObjectLoaderInstance(context);

			//Invoking the method using reflection
			Class<?>[] argumentTypes1 = {

					Class
					.forName("java.lang.String"),

					Class
					.forName("matrix.db.Context")
			};


			Method methodName0 = configObjectLoaderImplClass.getMethod("getGlobalConfigObject",
					argumentTypes1);
			Object args1[] = new Object[] { intentgrationtype, context};
			gco = (ENOIEFGlobalConfigObjectItf) methodName0.invoke(loaderInstance, args1);
		} catch (Exception e) {
			// Any failure is printed and turns into a null result instead of propagating,
			// including a missing loader class or an exception thrown inside the loader.
			e.printStackTrace();
		} 
		return gco;
	}


	/** 
	 * Get the instance of XGlobalConfig object
	 * @param context
	 * @param intentgrationtype
	 * @return
	 */

	public static HashMap<String, String> getXGCOObject(Context context,
			String intentgrationtype) throws Exception {
		HashMap<String, String> gco = new HashMap<String, String>();
		try {
			Object loaderInstance = createConfigObjectLoaderInstance(context);

			//Invoking the method using reflection
			Class<?>[] argumentTypes1 = {

					Class
					.forName("java.lang.String"),

					Class
					.forName("matrix.db.Context")
			};


			Method methodName0 = configObjectLoaderImplClass.getMethod("getXGlobalConfigObject",
					argumentTypes1);
			Object args1[] = new Object[] { intentgrationtype, context};
			gco = (HashMap<String, String>) methodName0.invoke(loaderInstance, args1);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and rethrown, so a failed call never returns the empty map
			// created above.
			throw e;
		}
		return gco;
	}


	/**
	 * Invokes the loader's no-argument getLocalConfigObject; the context only serves to build the
	 * loader.
	 */
	public static ENOIEFLocalConfigObjectItf getLCOObject(Context context)throws Exception {
		ENOIEFLocalConfigObjectItf lco = null;
		try {
			Object loaderInstance = createConfigObjectLoaderInstance(context);

			//Invoking the method using reflection
			Method methodName0 = configObjectLoaderImplClass.getMethod("getLocalConfigObject");

			lco = (ENOIEFLocalConfigObjectItf) methodName0.invoke(loaderInstance);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return lco;
	}


	private static Object createConfigObjectLoaderInstance(Context context)
			throws ClassNotFoundException, NoSuchMethodException, SecurityException,
			InstantiationException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// Reassigned on every call, so the caller's following getMethod lookup uses this freshly
		// loaded class.
		configObjectLoaderImplClass = Class.forName(sENOIEFConfigObjectLoader);
		Class<?> matrixCtx = Class.forName("matrix.db.Context");
		Class<?> configuratorCls = Class
				.forName("com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator");

		Class<?>[] argumentTypes = { matrixCtx,
				configuratorCls };

		Constructor<?> constr = configObjectLoaderImplClass.getConstructor(argumentTypes);
		// A configurator is fetched for the context on each call and passed with the context to
		// the loader's (Context, IENOXConfigurator) constructor.
		IENOXConfigurator iConfigurator = ENOXConfiguratorFactory.getConfigurator(context);
		Object[] args = { context, iConfigurator };

		Object loaderInstance = constr.newInstance( args);
		return loaderInstance;
	}
}
