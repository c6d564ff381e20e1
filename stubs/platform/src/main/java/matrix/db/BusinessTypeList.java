/* Stand-in for the host platform's BusinessTypeList, written from this project's calls. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

public class BusinessTypeList {

	final List<BusinessType> types = new ArrayList<>();

	public int size() {
		return types.size();
	}

	public BusinessType get(int index) {
		return types.get(index);
	}
}
