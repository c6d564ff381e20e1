/* Stand-in for the host platform's Query, written from this project's calls. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;
import stubs.store.Mql;
import stubs.store.Store;

/** A search of the store's objects by type, name and revision patterns ('*', '?', comma lists). */
public class Query {

	private String type = "*", name = "*", revision = "*";

	public void setBusinessObjectType(String type) {
		this.type = type;
	}

	public void setBusinessObjectName(String name) {
		this.name = name;
	}

	public void setBusinessObjectRevision(String revision) {
		this.revision = revision;
	}

	/** The matching objects with the selects evaluated; the page size only bounds each fetch, so all are answered. */
	public QueryIterator getIterator(Context context, StringList selects, short pageSize) throws MatrixException {
		List<BusinessObjectWithSelect> found = new ArrayList<>();
		try {
			for (Store.Obj o : Store.get().objects())
				if (Mql.matches(type, o.type) && Mql.matches(name, o.name) && Mql.matches(revision, o.revision))
					found.add(new BusinessObjectWithSelect(Mql.selectAll(o, selects)));
		} catch (IllegalArgumentException e) {
			throw new MatrixException(e.getMessage());
		}
		return new QueryIterator(found);
	}
}
