/* Stand-in for the host platform's Vault, written from this project's calls. */
package matrix.db;

public class Vault {

	private final String name;

	Vault(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
