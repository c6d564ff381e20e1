/* Stand-in for the host platform's IEFXContext, written from this project's calls. */
package com.matrixone.MCADIntegration.server.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import stubs.store.Store;

/** The per-transaction context: wraps the user's Context and owns a store transaction while one runs. */
public class IEFXContext {

	private Context context;
	private final Map<String, Object> parameters = new HashMap<>();
	private final List<Map<String, Object>> errors = new ArrayList<>();
	private boolean open;
	private boolean indexMode;
	private boolean inTransaction;
	private boolean ownsStoreTransaction;

	public IEFXContext() {
	}

	public IEFXContext(String mode) {
		this.indexMode = "indexMode".equals(mode);
	}

	public void init(Context context, Map<String, ?> params) {
		this.context = context;
		if (params != null)
			parameters.putAll(params);
	}

	public void open(boolean isXCADContext) {
		open = true;
		parameters.putIfAbsent("isXCADContext", isXCADContext);
	}

	public void close() {
		if (inTransaction)
			abortTransaction();
		open = false;
	}

	/** Opens a transaction; only the outermost context of the store begins (and later commits or rolls back) it. */
	public void startTransaction(boolean update, Map<String, ?> params) {
		if (params != null)
			parameters.putAll(params);
		if (inTransaction)
			return;
		Store store = Store.get();
		synchronized (store) {
			ownsStoreTransaction = !store.inTransaction();
			if (ownsStoreTransaction) {
				store.begin();
				store.transactionParameters.clear();
				parameters.forEach((k, v) -> { if (v != null) store.transactionParameters.put(k, v); });
			}
		}
		inTransaction = true;
	}

	public void endTransaction() {
		if (!inTransaction)
			return;
		if (ownsStoreTransaction)
			Store.get().commit();
		inTransaction = false;
		ownsStoreTransaction = false;
	}

	public void abortTransaction() {
		if (!inTransaction)
			return;
		if (ownsStoreTransaction)
			Store.get().abort();
		inTransaction = false;
		ownsStoreTransaction = false;
	}

	public Context getDBContext() {
		return context;
	}

	public Context getPSUContext() {
		return context;
	}

	public Context getSecondaryContext() {
		return context;
	}

	public String getUserName() {
		return context == null ? null : context.getUser();
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	public List<Map<String, Object>> getErrors() {
		return errors;
	}

	public boolean isIndexMode() {
		return indexMode;
	}

	public void setIndexMode(boolean indexMode) {
		this.indexMode = indexMode;
	}

	@Override
	public String toString() {
		return "IEFXContext[user=" + getUserName() + ", open=" + open + ", transaction=" + inTransaction
				+ (indexMode ? ", indexMode" : "") + "]";
	}
}
