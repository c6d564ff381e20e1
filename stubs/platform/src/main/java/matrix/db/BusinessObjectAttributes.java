/* Stand-in for the host platform's BusinessObjectAttributes, written from this project's calls. */
package matrix.db;

/** The attributes read from one business object. */
public class BusinessObjectAttributes {

	private final AttributeList attributes;

	BusinessObjectAttributes(AttributeList attributes) {
		this.attributes = attributes;
	}

	public AttributeList getAttributes() {
		return attributes;
	}
}
