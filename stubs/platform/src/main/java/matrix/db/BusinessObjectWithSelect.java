/* Stand-in for the host platform's BusinessObjectWithSelect, written from this project's calls. */
package matrix.db;

import java.util.Map;

/** The select values read from one object. */
public class BusinessObjectWithSelect {

	private final Map<String, String> data;

	BusinessObjectWithSelect(Map<String, String> data) {
		this.data = data;
	}

	/** The value of a select that was asked for, "" for any other. */
	public String getSelectData(String select) {
		return data.getOrDefault(select, "");
	}
}
