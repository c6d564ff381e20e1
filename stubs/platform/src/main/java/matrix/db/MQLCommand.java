/* Stand-in for the host platform's MQLCommand, written from this project's calls. */
package matrix.db;

import matrix.util.MatrixException;
import stubs.store.Mql;

/** Runs one MQL command against the store and keeps its outcome. */
public class MQLCommand {

	private String result = "";

	/**
	 * Runs the command with $1..$n bound to the arguments. The result is the success flag, a newline
	 * and the command's output (the form the callers read: "true", one separator, the output).
	 */
	public boolean executeCommand(Context context, String command, String[] args) throws MatrixException {
		try {
			result = "true\n" + Mql.execute(command, args);
			return true;
		} catch (IllegalArgumentException e) {
			result = "false\n" + e.getMessage();
			throw new MatrixException(e.getMessage());
		}
	}

	public String getResult() {
		return result;
	}
}
