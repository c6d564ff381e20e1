package com.gardalor.MCADIntegration.server.operations.db;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import matrix.db.Context;

/**
 * This class contains l10n message Operations of ENOIEFAdapter.
 *
 */
public class ENOIEFAdapterResourceBundle {

	/**
	 * Captured once at construction, so later locale changes on the Context do not affect this
	 * instance.
	 */
	Locale locale = null;
	
	/**
	 * Uses the locale of the given Context for the resource bundles
	 * @param context
	 */
	public ENOIEFAdapterResourceBundle(Context context) {
		locale = context.getLocale();
	}
	
	/**
	 * Get the ResourceBundle for the ENOXIEFAdapterResources.properties and return the results
	 * in form of Hashtable with Key,value where
	 *  Key -> Second level Key value
	 * @return
	 */
	public Hashtable<String, Object> getAdapterResourcesTable() {
		
		// The bundle lookup falls back through the usual locale chain and throws
		// MissingResourceException when no bundle of this name exists.
		ResourceBundle bundle = PropertyResourceBundle.getBundle("ENOXIEFAdapterResources",locale);
		return getPropertyResourceMapping(bundle);
	}
	
	/**
	 * Get the ResourceBundle for the ENOPSUResources.properties and return the results
	 * in form of Hashtable with Key,value where
	 *  Key -> Second level Key value
	 * @return
	 */
	public Hashtable<String, Object> getPSUResourcesTable() {
		
		ResourceBundle bundle = PropertyResourceBundle.getBundle("ENOPSUResources",locale);
		return getPropertyResourceMapping(bundle);
	}
	
	/**
	 * To get 2 level resource bundle, keyed by the part after the last dot
	 * @param bundle
	 * @return
	 */
	private Hashtable<String, Object> getPropertyResourceMapping(ResourceBundle bundle) {
		
		Hashtable<String, Object> propertyMessages = new Hashtable<String,Object>();
	
		Enumeration<String> keys = bundle.getKeys();
		while(keys.hasMoreElements()) {
			
			String keyMessage = keys.nextElement();
			// A key without a dot gives -1, so the whole key is kept; "a.b.title" is stored as
			// "title".
			int delimiterIndex = keyMessage.lastIndexOf(".");
			String key = keyMessage.substring(delimiterIndex+1);
			// Keys sharing the same last segment overwrite each other, and which one survives
			// depends on enumeration order.
			propertyMessages.put(key, bundle.getObject(keyMessage));
		}
		
		return propertyMessages;
	}
	
}
