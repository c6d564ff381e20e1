/* Stand-in for the host platform's Person, written from this project's calls. */
package matrix.db;

import matrix.util.MatrixException;
import stubs.store.Store;

/** A person of the store. */
public class Person {

	private final String name;
	private Store.Person person;

	public Person(String name) {
		this.name = name;
	}

	public void open(Context context) throws MatrixException {
		person = Store.get().person(name);
		if (person == null) throw new MatrixException("person '" + name + "' does not exist");
	}

	public void close(Context context) throws MatrixException {
		person = null;
	}

	public boolean isBusinessAdmin() throws MatrixException {
		return opened().businessAdmin;
	}

	public boolean isSystemAdmin() throws MatrixException {
		return opened().systemAdmin;
	}

	private Store.Person opened() throws MatrixException {
		if (person == null) throw new MatrixException("person '" + name + "' is not open");
		return person;
	}
}
