/* Stand-in for the host platform's AttributeItr, written from this project's calls. */
package matrix.db;

/** Cursor over an AttributeList: next() moves to the following attribute, obj() answers it. */
public class AttributeItr {

	private final AttributeList list;
	private int index = -1;

	public AttributeItr(AttributeList list) {
		this.list = list;
	}

	public boolean next() {
		if (index + 1 >= list.attributes.size()) return false;
		index++;
		return true;
	}

	public Attribute obj() {
		return list.attributes.get(index);
	}
}
