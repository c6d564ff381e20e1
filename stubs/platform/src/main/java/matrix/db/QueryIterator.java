/* Stand-in for the host platform's QueryIterator, written from this project's calls. */
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class QueryIterator {

	private Iterator<BusinessObjectWithSelect> it;

	QueryIterator(List<BusinessObjectWithSelect> found) {
		it = found.iterator();
	}

	public boolean hasNext() {
		return it != null && it.hasNext();
	}

	public BusinessObjectWithSelect next() {
		return it.next();
	}

	public void close() {
		it = null;
	}
}
