/* Stand-in for the host platform's BusinessObjectWithSelectList, written from this project's calls. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

public class BusinessObjectWithSelectList {

	final List<BusinessObjectWithSelect> elements = new ArrayList<>();

	public BusinessObjectWithSelect getElement(int index) {
		return elements.get(index);
	}
}
