/* Stand-in for the host platform's Attribute, written from this project's calls. */
package matrix.db;

/** An attribute value of an object. */
public class Attribute {

	private final AttributeType type;
	private final String value;

	public Attribute(AttributeType type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return type.name;
	}

	public String getValue() {
		return value;
	}
}
