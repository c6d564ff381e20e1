/* Stand-in for the host platform's StringList, written from this project's calls. */
package matrix.util;

import java.util.ArrayList;

/** A list of strings (select lists, type names). */
public class StringList extends ArrayList<String> {
}
