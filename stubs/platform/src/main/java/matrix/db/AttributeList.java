/* Stand-in for the host platform's AttributeList, written from this project's calls. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

public class AttributeList {

	final List<Attribute> attributes;

	public AttributeList() {
		attributes = new ArrayList<>();
	}

	public AttributeList(int capacity) {
		attributes = new ArrayList<>(capacity);
	}

	public void addElement(Attribute attribute) {
		attributes.add(attribute);
	}
}
