/* Stand-in for the host platform's Context, written from this project's calls. */
package matrix.db;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import matrix.util.MatrixException;
import stubs.store.Store;

/** A connection to the host: the user, the security context (role), locale, vault and session. Its
 * transaction is the store's one transaction. */
public class Context {

	private static final AtomicLong SESSIONS = new AtomicLong();

	private final String user;
	private String role;
	private Locale locale = Locale.ENGLISH;
	private final Vault vault = new Vault(Store.DEFAULT_VAULT);
	private final Session session = new Session("session-" + SESSIONS.incrementAndGet());
	private final ClientTaskList clientTasks = new ClientTaskList();

	/** Connects the user; the role is the person's default security context ("" when there is none). */
	public Context(String user) {
		this.user = user;
		Store.Person p = Store.get().person(user);
		role = p == null || p.defaultSecurityContext.isEmpty() ? "" : "ctx::" + p.defaultSecurityContext;
		Store.get().sessions.add(session.getSessionId());
	}

	public String getUser() {
		return user;
	}

	public String getRole() {
		return role;
	}

	/** Switches to a security context ("ctx::Role.Org.Project") assigned to the user. */
	public void resetRole(String role) throws MatrixException {
		String sc = role.startsWith("ctx::") ? role.substring("ctx::".length()) : role;
		Store.Person p = Store.get().person(user);
		if (p == null || !p.securityContexts.contains(sc))
			throw new MatrixException("security context '" + sc + "' is not assigned to " + user);
		this.role = role;
	}

	/** The tenant of the connection: none, on a single-tenant host. */
	public String getTenant() {
		return "";
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Vault getVault() {
		return vault;
	}

	public Session getSession() {
		return session;
	}

	/** The context this one runs in; a connection context is its own frame. */
	public Context getFrameContext() {
		return this;
	}

	public boolean isTransactionActive() {
		return Store.get().inTransaction();
	}

	public void start(boolean update) throws MatrixException {
		Store store = Store.get();
		synchronized (store) {
			if (store.inTransaction()) throw new MatrixException("a transaction is already active");
			store.begin();
		}
	}

	public void commit() throws MatrixException {
		Store store = Store.get();
		synchronized (store) {
			if (!store.inTransaction()) throw new MatrixException("no transaction is active");
			store.commit();
		}
	}

	public ClientTaskList getClientTasks() {
		return clientTasks;
	}

	/** Nothing in the store raises client tasks (it runs no triggers), so there is nothing to fetch and the list stays empty. */
	public void updateClientTasks() throws MatrixException {
	}

	public void clearClientTasks() {
		synchronized (clientTasks) {
			clientTasks.tasks.clear();
		}
	}
}
