/* Stand-in for the host platform's MCADIntegrationSessionData, written from this project's calls. */
package com.matrixone.MCADIntegration.server.beans;

import com.dassault_systemes.enox.common.services.itf.def.ENOXConfiguratorFactory;
import com.dassault_systemes.enox.common.services.itf.def.IENOXConfigurator;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectFactory;
import com.gardalor.MCADIntegration.ENOIEFGlobalConfigObjectItf;
import com.gardalor.MCADIntegration.ENOIEFLocalConfigObjectItf;
import com.matrixone.MCADIntegration.server.MCADServerException;
import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.cache.IEFGlobalCache;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/** The data of one user's session: its context, config objects, caches and running transactions. */
public class MCADIntegrationSessionData {

	private static final String STRING_RESOURCE = "enoIEFUPSStringResource";

	private final Context context;
	private final String loginUser;
	private final MCADServerLogger logger = new MCADServerLogger();
	private final IEFGlobalCache globalCache = new IEFGlobalCache();
	private MCADServerResourceBundle resourceBundle = new MCADServerResourceBundle();
	private IENOXConfigurator configurator;
	private ENOIEFLocalConfigObjectItf localConfigObject;
	private final Map<String, ENOIEFGlobalConfigObjectItf> globalConfigObjects = new HashMap<>();
	private final Map<String, HashMap<String, String>> xGlobalConfigObjects = new HashMap<>();
	private final HashMap<String, IEFXContext> transactionContexts = new HashMap<>();
	private final Map<String, MCADBeanThread> operationThreads = new HashMap<>();
	private final Map<String, Object> sessionObjects = new HashMap<>();
	private final Map<String, Map<String, Object>> caches = new HashMap<>();
	private final List<String> lrdDisabledIntegrations = new ArrayList<>();
	private final int sessionTimeout = 1800;

	public MCADIntegrationSessionData(Context context) {
		this.context = context;
		this.loginUser = context.getUser();
	}

	public Context getContext() {
		return context;
	}

	public Context getSecContext() {
		return context;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public MCADServerLogger getLogger() {
		return logger;
	}

	public IEFGlobalCache getGlobalCache() {
		return globalCache;
	}

	public MCADServerResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/** A new bundle, for the locale the context was just switched to. */
	public void setResourceBundle(String locale) {
		resourceBundle = new MCADServerResourceBundle();
	}

	public String getStringResource(String key) {
		return EnoviaResourceBundle.getProperty(context, STRING_RESOURCE, context.getLocale(), key);
	}

	/** The text of the key with each {@code $<NAME>} replaced by the value of NAME in the table. */
	public String getStringResource(String key, Hashtable<String, Object> values) {
		String text = getStringResource(key);
		for (Map.Entry<String, Object> e : values.entrySet())
			text = text.replace("$<" + e.getKey() + ">", String.valueOf(e.getValue()));
		return text;
	}

	public synchronized IENOXConfigurator getConfigurator() {
		if (configurator == null)
			configurator = ENOXConfiguratorFactory.getConfigurator(context);
		return configurator;
	}

	/** The integration's global config object, read once through the factory. */
	public synchronized ENOIEFGlobalConfigObjectItf getENOIEFGlobalConfigObject(Context context, String integrationName)
			throws MCADServerException {
		ENOIEFGlobalConfigObjectItf gco = globalConfigObjects.get(integrationName);
		if (gco == null) {
			gco = ENOIEFGlobalConfigObjectFactory.getGCOObject(context, integrationName);
			if (gco == null)
				MCADServerException.createManagedException("mcadIntegration.Server.Message.FailedToGetGlobalConfigObject",
						integrationName, null);
			globalConfigObjects.put(integrationName, gco);
		}
		return gco;
	}

	/** The integration's configuration map, or null when it cannot be read. */
	public synchronized HashMap<String, String> getXGlobalConfigObject(Context context, String integrationName) {
		HashMap<String, String> xgco = xGlobalConfigObjects.get(integrationName);
		if (xgco == null) {
			try {
				xgco = ENOIEFGlobalConfigObjectFactory.getXGCOObject(context, integrationName);
			} catch (Exception e) {
				return null;
			}
			if (xgco != null)
				xGlobalConfigObjects.put(integrationName, xgco);
		}
		return xgco;
	}

	public synchronized ENOIEFLocalConfigObjectItf getENOIEFLocalConfigObject(Context context) throws Exception {
		if (localConfigObject == null)
			localConfigObject = ENOIEFGlobalConfigObjectFactory.getLCOObject(context);
		return localConfigObject;
	}

	/** The live context of the transaction, opened on first use and kept until removeTransactId. */
	public synchronized IEFXContext getENOXContext(String transactionUID, Map<String, Object> contextParameters) {
		IEFXContext xContext = transactionContexts.get(transactionUID);
		if (xContext == null) {
			xContext = new IEFXContext();
			xContext.init(context, contextParameters);
			xContext.open(true);
			transactionContexts.put(transactionUID, xContext);
		}
		return xContext;
	}

	public synchronized void removeTransactId(String transactionUID) {
		transactionContexts.remove(transactionUID);
	}

	public HashMap<String, IEFXContext> getTransactionIEFXContextMap() {
		return transactionContexts;
	}

	public synchronized void setOperationThread(String transactionUID, MCADBeanThread thread) {
		operationThreads.put(transactionUID, thread);
	}

	/** The operation thread last registered for the transaction (read by the command servlet). */
	public synchronized MCADBeanThread getOperationThread(String transactionUID) {
		return operationThreads.get(transactionUID);
	}

	public synchronized Object getSessionObjectByKey(String key) {
		return sessionObjects.get(key);
	}

	public synchronized void setSessionObjectByKey(String key, Object value) {
		sessionObjects.put(key, value);
	}

	public synchronized void addToCache(String scope, String level, String key, Map<String, Object> value) {
		caches.computeIfAbsent(scope + "|" + level, k -> new HashMap<>()).put(key, value);
	}

	/** The cached value, removed from the cache when remove is true. */
	public synchronized Object getFromCache(String scope, String level, String key, boolean remove) {
		Map<String, Object> cache = caches.get(scope + "|" + level);
		if (cache == null)
			return null;
		return remove ? cache.remove(key) : cache.get(key);
	}

	public synchronized void clearCache(String scope, String level) {
		caches.remove(scope + "|" + level);
	}

	public int getSessionTimeout() {
		return sessionTimeout;
	}

	public List<String> getLrdDisabledForInteg() {
		return lrdDisabledIntegrations;
	}

	/** Client and server run on the same machine here. */
	public boolean getClientOSIsWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}
}
