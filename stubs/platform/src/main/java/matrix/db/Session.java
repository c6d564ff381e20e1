/* Stand-in for the host platform's Session, written from this project's calls. */
package matrix.db;

/** The server session of a connection context. */
public class Session {

	private final String sessionId;

	Session(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
