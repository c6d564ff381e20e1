/* Stand-in for the host platform's BusinessType, written from this project's calls. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;
import stubs.store.Store;

/** A type of the schema; its parent is the "derived" select of the store's type admin object. */
public class BusinessType {

	private final String name;
	private final Vault vault;

	public BusinessType(String name, Vault vault) {
		this.name = name;
		this.vault = vault;
	}

	public String getName() {
		return name;
	}

	public boolean hasChildren() {
		return !childNames().isEmpty();
	}

	/** The types derived directly from this one. */
	public BusinessTypeList getChildren(Context context) throws MatrixException {
		check();
		BusinessTypeList list = new BusinessTypeList();
		for (String t : childNames())
			list.types.add(new BusinessType(t, vault));
		return list;
	}

	private List<String> childNames() {
		Store store = Store.get();
		List<String> children = new ArrayList<>();
		for (String t : store.schemaNames("type"))
			if (store.findAdmin("type", t).values("derived").contains(name)) children.add(t);
		return children;
	}

	/** The ancestors of this type, nearest first. */
	public StringList getParents(Context context) throws MatrixException {
		check();
		Store store = Store.get();
		StringList parents = new StringList();
		for (String t = name; ; ) {
			Store.Admin a = store.findAdmin("type", t);
			if (a == null || a.values("derived").isEmpty() || parents.contains(a.values("derived").get(0))) return parents;
			t = a.values("derived").get(0);
			parents.add(t);
		}
	}

	private void check() throws MatrixException {
		if (!Store.get().schemaNames("type").contains(name))
			throw new MatrixException("type '" + name + "' does not exist");
	}
}
