/* Stand-in for the host platform's MatrixException, written from this project's calls. */
package matrix.util;

public class MatrixException extends Exception {

	public MatrixException(String message) {
		super(message);
	}
}
