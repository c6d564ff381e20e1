/* Stand-in for the host platform's BusinessObject, written from this project's calls. */
package matrix.db;

import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;
import stubs.store.Mql;
import stubs.store.Store;

/** A business object of the store, addressed by id or by type, name and revision. */
public class BusinessObject {

	private final String id, type, name, revision, vault;

	public BusinessObject(String type, String name, String revision, String vault) {
		this.id = null;
		this.type = type;
		this.name = name;
		this.revision = revision;
		this.vault = vault == null || vault.isEmpty() ? Store.DEFAULT_VAULT : vault;
	}

	public BusinessObject(String id) {
		this.id = id;
		this.type = null;
		this.name = null;
		this.revision = null;
		this.vault = Store.DEFAULT_VAULT;
	}

	protected BusinessObject(BusinessObject other) {
		this.id = other.id;
		this.type = other.type;
		this.name = other.name;
		this.revision = other.revision;
		this.vault = other.vault;
	}

	private Store.Obj resolve() {
		Store store = Store.get();
		return id != null ? store.object(id) : store.find(type, name, revision);
	}

	private Store.Obj obj() throws MatrixException {
		Store.Obj o = resolve();
		if (o == null)
			throw new MatrixException("business object " + (id != null ? "'" + id + "'" : "'" + type + "' '" + name + "' '" + revision + "'") + " does not exist");
		return o;
	}

	public boolean exists(Context context) throws MatrixException {
		return resolve() != null;
	}

	/** Creates the object this one names, owned by the context user. */
	public void create(Context context, String policy) throws MatrixException {
		if (id != null || resolve() != null)
			throw new MatrixException("business object '" + type + "' '" + name + "' '" + revision + "' already exists");
		Store.Obj o = Store.get().createObject(type, name, revision, context.getUser());
		o.policy = policy;
		o.vault = vault;
	}

	public void open(Context context) throws MatrixException {
		obj();
	}

	public void close(Context context) throws MatrixException {
	}

	/** The object's id, "" when it does not exist. */
	public String getObjectId() {
		Store.Obj o = resolve();
		return o == null ? "" : o.id;
	}

	public String getObjectId(Context context) throws MatrixException {
		return obj().id;
	}

	public String getName() {
		if (name != null) return name;
		Store.Obj o = resolve();
		return o == null ? null : o.name;
	}

	public BusinessType getBusinessType(Context context) throws MatrixException {
		return new BusinessType(obj().type, context.getVault());
	}

	public AttributeList getAttributeValues(Context context) throws MatrixException {
		AttributeList list = new AttributeList();
		for (Map.Entry<String, String> e : obj().attributes.entrySet())
			list.addElement(new Attribute(new AttributeType(e.getKey()), e.getValue()));
		return list;
	}

	public BusinessObjectAttributes getAttributes(Context context) throws MatrixException {
		return new BusinessObjectAttributes(getAttributeValues(context));
	}

	/** The store holds only the attributes that are set, so all of them are answered whatever the flag. */
	public BusinessObjectAttributes getAttributes(Context context, boolean all) throws MatrixException {
		return getAttributes(context);
	}

	/** The named attributes the object has. */
	public AttributeList getAttributes(Context context, StringList names) throws MatrixException {
		Store.Obj o = obj();
		AttributeList list = new AttributeList();
		for (String n : names)
			if (o.attributes.containsKey(n))
				list.addElement(new Attribute(new AttributeType(n), o.attributes.get(n)));
		return list;
	}

	public void setAttributes(Context context, AttributeList attributes) throws MatrixException {
		Store.Obj o = obj();
		for (Attribute a : attributes.attributes)
			o.attributes.put(a.getName(), a.getValue());
	}

	/** The selects evaluated on each of the objects, in the order of the ids. */
	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects)
			throws MatrixException {
		BusinessObjectWithSelectList list = new BusinessObjectWithSelectList();
		for (String oid : ids) {
			Store.Obj o = new BusinessObject(oid).obj();
			try {
				list.elements.add(new BusinessObjectWithSelect(Mql.selectAll(o, selects)));
			} catch (IllegalArgumentException e) {
				throw new MatrixException(e.getMessage());
			}
		}
		return list;
	}
}
