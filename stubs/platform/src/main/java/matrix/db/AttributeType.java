/* Stand-in for the host platform's AttributeType, written from this project's calls. */
package matrix.db;

public class AttributeType {

	final String name;

	public AttributeType(String name) {
		this.name = name;
	}
}
