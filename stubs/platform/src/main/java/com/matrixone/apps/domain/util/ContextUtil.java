/* Stand-in for the host platform's ContextUtil, written from this project's calls. */
package com.matrixone.apps.domain.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import matrix.db.Context;
import stubs.store.Store;

/**
 * Transactions and pushed (privileged) contexts. A transaction started while the store already has
 * one joins it, and only the start that began it commits. The store has no access rules, so a pushed
 * context differs from its caller in nothing but the push count, which popContext must balance.
 */
public class ContextUtil {

	private static final Map<Context, Deque<Boolean>> TRANSACTIONS = new WeakHashMap<>();
	private static final Map<Context, Integer> PUSHES = new WeakHashMap<>();

	public static void startTransaction(Context context, boolean update) throws FrameworkException {
		Store store = Store.get();
		synchronized (store) {
			boolean began = !store.inTransaction();
			if (began) store.begin();
			TRANSACTIONS.computeIfAbsent(context, c -> new ArrayDeque<>()).push(began);
		}
	}

	public static void commitTransaction(Context context) throws FrameworkException {
		Store store = Store.get();
		synchronized (store) {
			Deque<Boolean> started = TRANSACTIONS.get(context);
			if (started == null || started.isEmpty())
				throw new FrameworkException("no transaction was started on this context");
			if (started.pop()) store.commit();
		}
	}

	/** Undoes the whole store transaction that this context's start took part in. */
	public static void abortTransaction(Context context) throws FrameworkException {
		Store store = Store.get();
		synchronized (store) {
			Deque<Boolean> started = TRANSACTIONS.get(context);
			if (started == null || started.isEmpty())
				throw new FrameworkException("no transaction was started on this context");
			started.pop();
			if (store.inTransaction()) store.abort();
		}
	}

	public static synchronized void pushContext(Context context) throws FrameworkException {
		PUSHES.merge(context, 1, Integer::sum);
	}

	public static synchronized void popContext(Context context) throws FrameworkException {
		Integer n = PUSHES.get(context);
		if (n == null || n == 0) throw new FrameworkException("no context was pushed");
		PUSHES.put(context, n - 1);
	}
}
